/*
 * Calls a public method on an object by name, looking it up from the runtime classes of the
 * arguments.
 */
package amin.com.reminder.uitils;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static Object invokeMethod(@NonNull Object instance, String methodName, Object... parameters) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int paramLength = parameters != null && parameters.length != 0 ? parameters.length : 0;
        Class<?>[] parameterTypes = null;
        if (paramLength != 0) {
            // Each parameter type is its argument's class
            parameterTypes = new Class[paramLength];

            for(int i = 0; i < parameterTypes.length; ++i) {
                // getClass gives the boxed runtime type, so an Integer argument finds m(Integer)
                // but not m(int), and a null argument throws.
                parameterTypes[i] = parameters[i].getClass();
            }
        }

        // With no arguments parameterTypes stays null, which getMethod treats as a no-argument
        // lookup.
        Method method = instance.getClass().getMethod(methodName, parameterTypes);
        return method.invoke(instance, parameters);
    }

}
