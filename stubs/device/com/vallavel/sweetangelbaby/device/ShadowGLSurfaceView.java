package com.vallavel.sweetangelbaby.device;

import android.opengl.GLSurfaceView;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test stand-in for the phone's GL thread and GPU. It keeps the renderer from setRenderer and,
 * from onResume to onPause, drives it on a thread of its own as Android does: once the view is
 * laid out, onSurfaceCreated and onSurfaceChanged, then onDrawFrame about 60 times a second, each
 * after the queued events. The GL it hands over draws nothing: glGetString answers
 * "OpenGL ES 2.0", shaders compile and link, glCreate and glGen give fresh names, every other call
 * gives its default.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	private static final AtomicInteger names = new AtomicInteger(1);
	private static final Object GL = Proxy.newProxyInstance(ShadowGLSurfaceView.class.getClassLoader(),
			new Class<?>[] { GL20.class, GL10.class }, (proxy, method, args) -> {
				String name = method.getName();
				Class<?> type = method.getReturnType();
				if (name.equals("glGetString")) return "OpenGL ES 2.0";
				if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
						&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
					((java.nio.IntBuffer) args[2]).put(0, 1);
				}
				if (type == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? names.getAndIncrement() : 0;
				if (type == boolean.class) return name.equals("equals") && proxy == args[0];
				if (type == float.class) return 0f;
				if (type == long.class) return 0L;
				return null;
			});

	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<>();
	private volatile boolean running;
	private Thread glThread;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	@Implementation
	protected void requestRender() {
	}

	@Implementation
	protected void queueEvent(Runnable event) {
		events.add(event);
	}

	@Implementation
	protected void onResume() {
		if (glThread != null) return;
		running = true;
		glThread = new Thread(this::run, "GLThread");
		glThread.start();
	}

	@Implementation
	protected void onPause() throws InterruptedException {
		running = false;
		if (glThread != null) glThread.join();
		glThread = null;
	}

	private void run() {
		try {
			while (running && view.getWidth() == 0) Thread.sleep(10);
			if (!running) return;
			((Graphics) renderer).setGL20((GL20) GL);
			renderer.onSurfaceCreated((GL10) GL, null);
			renderer.onSurfaceChanged((GL10) GL, view.getWidth(), view.getHeight());
			while (running) {
				for (Runnable event; (event = events.poll()) != null;) event.run();
				renderer.onDrawFrame((GL10) GL);
				Thread.sleep(16);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
