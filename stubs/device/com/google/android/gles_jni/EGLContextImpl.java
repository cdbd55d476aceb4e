package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Test stand-in for the phone's EGL context handle (EGL10.EGL_NO_CONTEXT is one). It holds the
 * handle and, unlike the phone's, builds no native GL object.
 */
public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		// Null here; Android's version returns a GL object.
		return null;
	}
}
