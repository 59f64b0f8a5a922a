package com.ralnevio.common.references;

import com.ralnevio.common.utils.RegulaLog;

import java.lang.reflect.Method;

/**
 * Looks up and calls methods of optional libraries by name, so this module compiles and runs
 * without them. A missing target or method and a failing call all give null instead of an
 * exception.
 */
public final class ReferenceManager {

    private ReferenceManager() {
    }

    /**
     * A Class target is searched for its own (static) methods; any other object for the methods of
     * its class. The parameter types must match exactly.
     */
    public static Method getExecutionCallbackMethod(Object target, String name, Class<?>... parameterTypes) {
        if (target == null) return null;
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        try {
            // getMethod finds only public methods, inherited ones included.
            return cls.getMethod(name, parameterTypes);
        } catch (Exception e) {
            // A missing method is expected, so it is logged at debug level only.
            RegulaLog.d(e);
            return null;
        }
    }

    /**
     * The target is null for static methods. Arrays meant as one argument must be wrapped in an
     * Object[] by the caller.
     */
    public static Object executeCallback(Object target, Method method, Object... args) {
        if (method == null) return null;
        try {
            // An exception thrown inside the called method also ends as null.
            return method.invoke(target, args);
        } catch (Exception e) {
            RegulaLog.e(e);
            return null;
        }
    }
}
