package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p>
 * Class <code>InmDateChooserBeanInfo</code> is a Bean descriptor implementation
 * class, which provides the property descriptors and icon information
 * of the <code>InmDateChooser</code> class.
 * </p>
 * 
 * @Audience General
 * 
 * @see InmDateChooser
 * @see java.beans.SimpleBeanInfo
 */
public class InmDateChooserBeanInfo extends SimpleBeanInfo {

    /** Log instance */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(InmDateChooserBeanInfo.class,"IVIEW");

    /**
     * Variable member <code>beanClass</code>, the class described by this bean info.
     * 
     */
    private Class beanClass = InmDateChooser.class;

    /**
     * Variable member <code>iconColor16x16Name</code>, Name of the default
     * 16*16 color icon.
     * 
     */
    private String iconColor16x16Name = "InternationalClockIconColor32.gif";

    /**
     * Variable member <code>iconColor32x32Name</code>, Name of the default
     * 32*32 color icon.
     * 
     */
    private String iconColor32x32Name = "InternationalClockIconColor32.gif";

    /**
     * Variable member <code>iconMono16x16Name</code>, Name of the default
     * 16*16 monochrome icon.
     * 
     */
    private String iconMono16x16Name = "InternationalClockIconColor32.gif";

    /**
     * Variable member <code>iconMono32x32Name</code>, Name of the default
     * 32*32 monochrome icon.
     * 
     */
    private String iconMono32x32Name = "InternationalClockIconColor32.gif";
    
    /**
	 * This should return an image object representing the component
	 * in the specified number of colors.
	 *
	 */
    @Override
    public Image getIcon(int iconType) {
        // Returns an Image (java.awt.Image) object 
        // containing an icon that represents this bean.
        // iconType
        // Specifies the desired size or kind of icon.
        // The valid values for iconType are 
        // ICON_COLOR_16x16, ICON_COLOR_32x32,
        // ICON_MONO_16x16, and ICON_MONO_32x32.
        switch (iconType) {
            case BeanInfo.ICON_COLOR_16x16 :
                // All four icon kinds load the same image file. loadImage resolves the name as a
                // resource next to this class, and a null name gives no icon.
                return (iconColor16x16Name == null) ? null : loadImage(iconColor16x16Name);
            case BeanInfo.ICON_COLOR_32x32 :
                return (iconColor32x32Name == null) ? null : loadImage(iconColor32x32Name);
            case BeanInfo.ICON_MONO_16x16 :
                return (iconMono16x16Name == null) ? null : loadImage(iconMono16x16Name);
            case BeanInfo.ICON_MONO_32x32 :
                return (iconMono32x32Name == null) ? null : loadImage(iconMono32x32Name);
            default :
                // Unknown icon types get no icon.
                return null;
        }
    }

    /**
	 * Property getPropertyDescriptors.
	 *
	 */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // A null method name makes the property one-way. For example, "button" is read-only,
            // while "day" is write-only.
            final PropertyDescriptor button = new PropertyDescriptor("button",
                    beanClass, "getButton", null);

            final PropertyDescriptor calendar = new PropertyDescriptor("calendar",
                    beanClass, "getCalendar", "setCalendar");

            final PropertyDescriptor day = new PropertyDescriptor("day", beanClass,
                    null, "setDay");

            final PropertyDescriptor hour = new PropertyDescriptor("hour", beanClass,
                    null, "setHour");

            final PropertyDescriptor minute = new PropertyDescriptor("minute",
                    beanClass, null, "setMinute");

            final PropertyDescriptor month = new PropertyDescriptor("month",
                    beanClass, null, "setMonth");

            final PropertyDescriptor parentFrame = new PropertyDescriptor("parentFrame",
                    beanClass, null, "setParentFrame");

            final PropertyDescriptor second = new PropertyDescriptor("second",
                    beanClass, null, "setSecond");

            final PropertyDescriptor textField = new PropertyDescriptor("textField",
                    beanClass, "getTextField", null);

            final PropertyDescriptor year = new PropertyDescriptor("year", beanClass,
                    null, "setYear");

            // The array order is the order in which bean tools list the properties.
            final PropertyDescriptor[] pds = new PropertyDescriptor[] { button,
                    calendar, day, hour, minute, month, parentFrame, second, textField,
                    year };

            return pds;
        } catch (IntrospectionException ex) {
            LOGGER.trace(ex.getMessage(),ex);
            // Returning null tells the Introspector to fall back to automatic analysis of the bean
            // class.
            return null;
        }
    }
}
