package com.beldatra.iview.templates.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds a listener that forwards one method of a listener interface to a named method of a
 * handler object, by reflection. The other methods of the interface do nothing.
 */
public final class GenericListener
{
    private GenericListener()
    {
    }

    /**
     * Creates a listener of the given interface whose method <code>listenerMethodName</code> calls
     * <code>target.targetMethodName(event)</code> with the listener method's arguments.
     * 
     * @param listenerInterface
     *            the listener interface, e.g. MouseListener.class
     * @param listenerMethodName
     *            the interface method to forward, e.g. "mouseClicked"
     * @param target
     *            the handler object
     * @param targetMethodName
     *            the handler method, taking the same arguments as the listener method
     * @return the listener, an instance of listenerInterface
     */
    public static Object create(Class<?> listenerInterface, String listenerMethodName, Object target,
                                String targetMethodName)
    {
        // Proxy instances can only implement interfaces, and the target is needed to look up the
        // handler method.
        if (listenerInterface == null || !listenerInterface.isInterface() || target == null)
        {
            throw new IllegalArgumentException("GenericListener: an interface and a target are needed.");
        }
        // If the interface has overloaded methods with this name, the first one returned by
        // getMethods is used, and that order is not fixed.
        Method listenerMethod = findListenerMethod(listenerInterface, listenerMethodName);
        Method targetMethod = findTargetMethod(target.getClass(), targetMethodName,
                                               listenerMethod.getParameterTypes());
        // The interface's own class loader is used because it can see the interface the proxy
        // implements.
        return Proxy.newProxyInstance(listenerInterface.getClassLoader(),
                                      new Class<?>[] {listenerInterface},
                                      new ForwardHandler(listenerMethod, target, targetMethod));
    }

    /**
     * The search includes methods inherited from superinterfaces, because getMethods returns all
     * public ones.
     */
    private static Method findListenerMethod(Class<?> listenerInterface, String name)
    {
        for (Method method : listenerInterface.getMethods())
        {
            if (method.getName().equals(name))
            {
                return method;
            }
        }
        throw new IllegalArgumentException("GenericListener: " + listenerInterface.getName() + " has no method "
                                           + name);
    }

    /**
     * Finds a public method of the target class with the given name whose parameters accept the
     * listener method's arguments.
     */
    private static Method findTargetMethod(Class<?> targetClass, String name, Class<?>[] argTypes)
    {
        Method found = null;
        try
        {
            // An exact parameter match is preferred. Only if there is none are the methods with
            // assignable parameters tried.
            found = targetClass.getMethod(name, argTypes);
        }
        catch (NoSuchMethodException e)
        {
            // With several compatible overloads, the first one getMethods returns wins, and that
            // order is not fixed.
            for (Method method : targetClass.getMethods())
            {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), argTypes))
                {
                    found = method;
                    break;
                }
            }
        }
        if (found == null)
        {
            throw new IllegalArgumentException("GenericListener: " + targetClass.getName() + " has no method "
                                               + name);
        }
        // A public method of a non-public class (e.g. an anonymous handler) is otherwise not callable.
        try
        {
            found.setAccessible(true);
        }
        catch (RuntimeException e)
        {
            // still callable when the class is public
        }
        return found;
    }

    private static boolean accepts(Class<?>[] params, Class<?>[] argTypes)
    {
        // Each parameter must be the argument type or a supertype of it. For example,
        // mouseClicked(MouseEvent) can go to a handler taking MouseEvent or AWTEvent.
        if (params.length != argTypes.length)
        {
            return false;
        }
        for (int i = 0; i < params.length; i++)
        {
            if (!params[i].isAssignableFrom(argTypes[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Invocation handler of the listener proxy.
     */
    private static final class ForwardHandler implements InvocationHandler
    {
        private final Method listenerMethod;

        private final Object target;

        private final Method targetMethod;

        ForwardHandler(Method listenerMethod, Object target, Method targetMethod)
        {
            this.listenerMethod = listenerMethod;
            this.target = target;
            this.targetMethod = targetMethod;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class)
            {
                // Identity semantics, so the listener can be removed again from its source.
                if ("equals".equals(name))
                {
                    return Boolean.valueOf(proxy == args[0]);
                }
                if ("hashCode".equals(name))
                {
                    return Integer.valueOf(System.identityHashCode(proxy));
                }
                if ("toString".equals(name))
                {
                    return "GenericListener[" + listenerMethod.getName() + " -> " + target.getClass().getName()
                           + "." + targetMethod.getName() + "]";
                }
                return method.invoke(this, args);
            }
            // The parameter types are compared as well, so an overload with the same name does not
            // reach the handler.
            if (name.equals(listenerMethod.getName())
                && java.util.Arrays.equals(method.getParameterTypes(), listenerMethod.getParameterTypes()))
            {
                try
                {
                    // The handler's return value is discarded, and the listener call returns null.
                    targetMethod.invoke(target, args);
                }
                catch (InvocationTargetException e)
                {
                    // The handler's own exception is rethrown, so the event source sees it instead
                    // of the reflection wrapper.
                    throw e.getCause();
                }
            }
            // Every other interface method does nothing and returns null.
            return null;
        }
    }
}
