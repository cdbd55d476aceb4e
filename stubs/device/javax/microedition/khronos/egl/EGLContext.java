package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test stand-in for the phone's EGL entry point, which Robolectric does not instrument: getEGL()
 * gives an EGL10 that initialises, reports one config and answers every other call with its
 * default, so libGDX's GL 2.0 check passes without native code.
 */
public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
				switch (method.getName()) {
				// Reports one config but puts nothing in the configs array, unlike EGL, which
				// fills it.
				case "eglChooseConfig":
					((int[]) args[4])[0] = 1;
					return true;
				case "eglInitialize":
				case "eglTerminate":
					return true;
				case "eglGetCurrentContext":
					return EGL10.EGL_NO_CONTEXT;
				default:
					return method.getReturnType() == boolean.class ? (Object) false : null;
				}
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
