/*
 * Stand-in for the device's EGL context (stubs/): android-all's EGLContextImpl builds a native
 * GLImpl, which EGL10.EGL_NO_CONTEXT triggers as soon as EGL10 loads. This one builds none.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
