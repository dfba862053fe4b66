/*
 * Creates panel components by reflection. A component class is built through its (ComponentData,
 * Rectangle) constructor, and an empty-slot class through its (Rectangle) constructor. Both
 * methods log at debug level and return null on any failure, so callers must check for null. The
 * parameter-type and argument arrays are static and shared, which is why both methods are
 * synchronized.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Rectangle;
import java.lang.reflect.Constructor;

/**
 * <p/>Description: 根据传入的Class Type 与数据对象，创建 {@link DevicePanelComponent}
 * <p/>子类实例。
 */
final class ComponentFactory {

    /** Log */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ComponentFactory.class, "IVIEW");

    /**
     * Filled once in the static block below and read by every call afterward.
     */
    private static Class[] componentParameterTypes = new Class[2];

    /**
     * Overwritten on every call. Because both methods are synchronized, one call's arguments
     * cannot mix with another's.
     */
    private static Object[] componentParameters = new Object[2];

    private static Class[] emptyParameterTypes = new Class[1];

    private static Object[] emptyParameters = new Object[1];
    static {

        componentParameterTypes[0] = com.beldatra.iview.templates.devicepanel.datasource.ComponentData.class;
        componentParameterTypes[1] = Rectangle.class;
        emptyParameterTypes[0] = Rectangle.class;
    }

    /**
     * private constructor ，创建类的实例工具类，此类不允许构造
     */
    private ComponentFactory() {
    }

    /**
     * 创建一个DevicePanelComponent 的实例，并将传入的 componentClass、data 以及 bound
     * 传递给创建的类构造其实例
     * 
     * @param componentClass 创建的类
     * @param data 元件用于描述数据模型
     * @param bound 元件所在的面板的位置
     * @return DevicePanelComponent，创建失败时返回 null
     */
    static synchronized DevicePanelComponent createDevicePanelComponent(Class componentClass,
            ComponentData data, Rectangle bound) {

        DevicePanelComponent component;
        // The arguments must follow componentParameterTypes order: data first, then bound.
        componentParameters[0] = data;
        componentParameters[1] = bound;
        try {

            Constructor constructor = ReflectionUtilities.getConstructor(componentClass, componentParameterTypes);
            // A class that has the right constructor but is not a DevicePanelComponent fails on
            // this cast. The catch below then turns that into null.
            component = (DevicePanelComponent) ReflectionUtilities.newInstance(constructor, componentParameters);

        } catch (Exception e) {
            LOGGER.debug("creat a " + componentClass + ' ' + data.id + "failed");
            return null;
        }
        return component;

    }
    
    /**
     * 创建一个 EmptyComponent 的实例，创建失败时返回 null
     */
    static synchronized EmptyComponent createEmptyComponent(Class emptyComponentClass, Rectangle bound ){
        EmptyComponent emptyComponent;
        emptyParameters[0] = bound;
        try {
            // Class.getConstructor finds only public constructors, so the empty class needs a
            // public (Rectangle) constructor.
            Constructor constructor = emptyComponentClass.getConstructor(emptyParameterTypes);
            emptyComponent = (EmptyComponent) ReflectionUtilities.newInstance(constructor,
                    emptyParameters);
        } catch (Exception e) {
            // Any lookup, instantiation or cast error ends here, so a failure never propagates to
            // the caller.
            LOGGER.debug("creat a " + emptyComponentClass + "failed");
            return null;
        }
        return emptyComponent;
    }
}
