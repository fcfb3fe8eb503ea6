/*
 * Stand-in for the device's EGL (stubs/): android-all's EGLContext hands out a native EGL that a
 * JVM cannot load. This one, ahead of android-all on the test class path, hands out an EGL10
 * that succeeds at everything and reports one matching config, so libGDX's Android backend can
 * set up its surface view under Robolectric. Nothing is drawn.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig") && args[4] != null) {
                    ((int[]) args[4])[0] = 1;
                }
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
