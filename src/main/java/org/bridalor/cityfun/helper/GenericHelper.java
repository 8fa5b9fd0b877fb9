/*
 * Looks up the first type argument of a class's direct generic superclass, so for class A extends
 * B<V> it returns V.
 */
package org.bridalor.cityfun.helper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericHelper {

    public static <T> Class<T> getViewClass(Class<?> klass) {
        Type superType = klass.getGenericSuperclass();
        Class<T> cls = null;

        // Returns null when the superclass is raw, is plain Object, or is absent.
        if (superType != null && superType instanceof ParameterizedType) {
            Type[] typeArr = ((ParameterizedType) superType).getActualTypeArguments();
            if (typeArr != null && typeArr.length != 0)
                cls = (Class<T>) typeArr[0];
        }

        return cls;
    }

}
