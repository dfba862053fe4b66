/*
 * Holds one shared, thread-safe map from a class to the object that handles values of that class.
 * A static block maps Boolean, Integer, Double and Float to a single BasicImplementation.
 * registerClasses adds an entry only if the class has none yet, and getImpl looks up the exact
 * class.
 */
package com.beldatra.iview.templates.extendedtable;

import java.util.concurrent.ConcurrentHashMap;

public class ObjectCreator
{
    /** 从类到实现对象的映射 */
    static ConcurrentHashMap<Class<?>, Object> regClasses = new ConcurrentHashMap<Class<?>, Object>();

    static
    {
        BasicImplementation baseimpl = new BasicImplementation();
        regClasses.put(Boolean.class, baseimpl);
        regClasses.put(Integer.class, baseimpl);
        regClasses.put(Double.class, baseimpl);
        regClasses.put(Float.class, baseimpl);
    }
    
    public static void registerClasses(Class<?> klas, ICustomObject obj)
    {
        if (null != klas && null != obj)
        {
            // The first registration wins, so the four built-in types cannot be remapped. A null
            // class or object is ignored rather than stored.
            regClasses.putIfAbsent(klas, obj);
        }
    }
    
    public static Object getImpl(Class<?> klass)
    {
        // Matches only the exact Class object; superclasses are not searched. Returns null when
        // nothing is registered.
        return regClasses.get(klass);
    }
}
