/*
 * Creates a GlideModule from a class name by reflection. The class is loaded, built through its
 * no-argument constructor and checked to be a GlideModule before it is returned.
 */
package app.moduleloader;

import androidx.lifecycle.M_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class GlideModuleLoader {
    public static GlideModule loadModule(String clsName) {
        Class<?> clazz;
        try {
            clazz = Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            // A missing class fails as IllegalArgumentException, with the lookup error as its
            // cause.
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        Object module = null;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            module = constructor.newInstance();
        } catch (InstantiationException e) {
            reportInstantiationFailure(clazz, e);
        } catch (IllegalAccessException e) {
            reportInstantiationFailure(clazz, e);
        } catch (NoSuchMethodException e) {
            reportInstantiationFailure(clazz, e);
        } catch (InvocationTargetException e) {
            reportInstantiationFailure(clazz, e);
        }
        // Rejects a class that constructs fine but is not a GlideModule.
        if (!(module instanceof GlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }
        return (GlideModule) module;
    }

    public static void reportInstantiationFailure(Class<?> clazz, ReflectiveOperationException e) {
        throw new RuntimeException(M_2.a(clazz, "Unable to instantiate GlideModule implementation for "), e);
    }
}
