/*
 * Resolves the component class for an environment item read from XML. With no class name
 * configured, the item's type text picks a built-in class for a power shelf, temperature or fan
 * item, and any other type falls back to EnvironmentItem. A configured class name is loaded by
 * name, then through the given class loader if one is supplied. It must be a subclass of
 * EnvironmentItem, otherwise XMLFileNotValidException is thrown. The font size is a plain property
 * set after construction.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.component.EnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.xml.EnvItem;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

class EnvItemType extends ComponentType {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(EnvItemType.class, "IVIEW");
    
    /**
     * 环境字体展现
     */
    private int fontSize = 0;
    
    /**
     * Passes no class loader, so a configured class name that cannot be found by name always ends
     * in an exception.
     */
    EnvItemType(EnvItem envItem) throws XMLFileNotValidException {
        
        this(envItem, null);
    }
    
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
    
    public int getFontSize() {
        return fontSize;
    }
    
    EnvItemType(EnvItem envItem, ClassLoader classLoader) throws XMLFileNotValidException {
        
        // The superclass takes the type, popup menu reference and icon text; the inherited type is
        // what the error messages below report.
        super(envItem.getTypeText(), envItem.getPopupmenuRefText(), envItem.getIconText());
        
        Class environmentItemClass = EnvironmentItem.class;
        // Each built-in type matches either a localized literal exactly or an English word
        // ignoring case. A built-in class that cannot be loaded is only logged at debug level,
        // leaving componentClass unassigned by this constructor. The built-in classes also skip
        // the subclass check below.
        if (null == envItem.getClassNameText() || "".equals(envItem.getClassNameText())) {
            //无className属性，根据状态类型，选择相应的状态类
            if ("\u914d\u7535\u6846".equals(envItem.getTypeText()) || "Power".equalsIgnoreCase(envItem.getTypeText())) {
                //配电框
                try {
                    componentClass = ReflectionUtilities.forName("com.beldatra.iview.templates.devicepanel.model.component.PowerShelf");
                } catch (ClassNotFoundException exception) {
                    LOGGER.debug("class PowerShelf didn't found.");
                }  
            } else if ("\u6e29\u5ea6".equals(envItem.getTypeText()) || "Temperature".equalsIgnoreCase(envItem.getTypeText())) {
                //温度 
                try {
                    componentClass = ReflectionUtilities.forName("com.beldatra.iview.templates.devicepanel.model.component.TemperatureEnvironmentItem");
                } catch (ClassNotFoundException exception) {
                    LOGGER.debug("class TemperatureEnvironmentItem didn't found.");
                }
            } else if ("\u98ce\u6247".equals(envItem.getTypeText()) || "Fan".equalsIgnoreCase(envItem.getTypeText())) {
                //风扇
                try {
                    componentClass = ReflectionUtilities.forName("com.beldatra.iview.templates.devicepanel.model.component.FansEnvironmentItem");
                } catch (ClassNotFoundException exception) {
                    LOGGER.debug("class FansEnvironmentItem didn't found.");
                }
            } else {
                //默认选择EnvironmentItem类
                componentClass = environmentItemClass;
            }
        } else {
            try {
                componentClass  = ReflectionUtilities.forName(envItem.getClassNameText());
            } catch (Exception exception) { 
                StringBuffer tmpStr = new StringBuffer("The envItem with the type of '");
                tmpStr.append(this.type);
                tmpStr.append("' in xml file configures with a invalid class name : '");
                tmpStr.append(envItem.getClassNameText());
                tmpStr.append("', because can not found the class");
                //没有类加载器，则抛出异常
                if(null == classLoader) {
                    throw new XMLFileNotValidException(tmpStr.toString());
                }
                //尝试使用自定义的类加载其加载该类
                try {
                    // The loader's own exception is replaced, so only the accumulated message
                    // reaches the caller.
                    componentClass = classLoader.loadClass(envItem.getClassNameText());
                } catch (Exception findBugs) {
                    tmpStr.append("and classLoader load class faile");
                    throw new XMLFileNotValidException(tmpStr.toString());
                }
                //如果该类为空，则抛出异常 
                if(null == this.componentClass) {
                    tmpStr.append("and classLoader load a null class ");
                    throw new XMLFileNotValidException(tmpStr.toString());
                }
            }
            //检查组件类是否为EnvironmentItem类的子类
            if (!environmentItemClass.isAssignableFrom(componentClass)) {
                // Applied to classes found either way; a class that loads but does not extend
                // EnvironmentItem is rejected.
                final StringBuffer tmpStr = new StringBuffer("The env-item with the type of '");
                tmpStr.append(this.type);
                tmpStr.append("' in xml file configures with a invalid class name : '");
                tmpStr.append(envItem.getClassNameText());
                tmpStr.append("', because the class is not subclass of EnvironmentItem class");
                throw new XMLFileNotValidException(tmpStr.toString());
            }
        }
    }
 
}
