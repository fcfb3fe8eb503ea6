/*
 * Stand-in for the GPU (stubs/): GL10 and GL20 that draw nothing. Handles count up from 1,
 * shaders compile and link, programs report no active attributes or uniforms, the maximum
 * texture size is 4096 and strings are empty; every other call returns zero.
 */
package com.lorvivex.meteorlivewall.stubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class StandInGL {
    private static int nextHandle = 1;

    private static final InvocationHandler HANDLER = (proxy, method, args) -> {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) {
            return nextHandle++;
        }
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int pname = (Integer) args[1];
            boolean none = pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS;
            ((IntBuffer) args[2]).put(0, none ? 0 : 1);
        } else if (name.equals("glGetIntegerv")) {
            ((IntBuffer) args[1]).put(0, 4096);
        }
        if (type == String.class) {
            return "";
        }
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    };

    private StandInGL() {
    }

    public static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, HANDLER);
    }

    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, HANDLER);
    }
}
