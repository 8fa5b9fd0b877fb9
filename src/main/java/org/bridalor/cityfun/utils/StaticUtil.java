/*
 * Clears a named static field of a class by reflection, logging and not throwing when the field is
 * missing or cannot be set.
 */
package org.bridalor.cityfun.utils;

import java.lang.reflect.Field;

public final class StaticUtil {

    private StaticUtil(){}

    /**
     * Sets the given static field of the class to null.
     */
    public static void fixStaticLeak(Class clazz, String s){
        if (clazz != null){
            try {
                Field mInstance = clazz.getDeclaredField(s);
                mInstance.setAccessible(true);
                // A null target works only for static fields; an instance field throws here and is
                // logged.
                mInstance.set(null,null);
            } catch (Exception e){
                LogUtil.d("fixStaticLeak" + clazz.getSimpleName() + "    " + e.toString());
            }
        }
    }
}
