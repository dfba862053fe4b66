/*
 * Base class for actions whose visibility, selection and enabled state follow permission checks
 * that subclasses write. It keeps the visibled and selected flags as Action values so that changes
 * reach property change listeners, such as the ones ActionManager.configActionToButton attaches to
 * buttons. update calls isActionVisible and isActionEnabled and passes their results to setVisible
 * and the inherited setEnabled, treating any failure in a check as false.
 */
package com.beldatra.iview.commstyle.commandmng.authority;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 这是是一个抽象类，根据权限机制概念，该抽象类语义上相当于AuthorityEntity
 * ，子类须实现对应方法以达到权限控制要求，一般对于ActionEvent的控制只是可视性以及可用性，只需要实现isActionEnabled
 * ()和isActionVisible()。<br>
 * 继承该类时一般只需要处理权限机制，触发的事件直接在AuthorityView中的方法处理，不需要定义actionPerformed方法，根据Action机制，一个Action的行为即在于权限控制，若有特殊需要不妨实现。
 * 
 */
public abstract class AuthorityAction extends AbstractAction
{

    /**
     * 定义属性可视性标签
     */
    public static final String VISIBLED = "visibled";

    /**
     * 定义属性被选择标签
     */
    public static final String SELECTED = "selected";// 是否被选择

    /**
     * 定义序列化版本号
     */
    private static final long serialVersionUID = 1L;
    
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(AuthorityAction.class,
        "IVIEW");

    /**
     * 操作目标
     */
    private Component source = null;

    {
        // Both flags start as TRUE in every instance, so the Boolean casts in the getters and
        // setters below find a value before any setter runs.
        super.putValue(VISIBLED, Boolean.TRUE);
        super.putValue(SELECTED, Boolean.TRUE);
    }

    /**
     * 该属性返回该本权限对象是否可见<br>
     * 对于不同的子类该属性可能有不同的语义
     *
     * @return boolean 该权限是否可见
     */
    public boolean isVisible()
    {
        boolean isvisibled = true;
        try 
        {
            try
            {
                Object value = super.getValue(VISIBLED);
                // A missing or non-Boolean value fails here; the failure is wrapped, caught just
                // below and logged, and the getter then returns its default of true.
                isvisibled = ((Boolean)value).booleanValue();
            }
            catch (Exception e)
            {
                ImapClientException exception = new ImapClientException(e);
                throw exception;
            }
        } 
        catch (ImapClientException exception)
        {
            LOGGER.error(exception.getMessage(), exception);
        }
        return isvisibled;
    }


    /**
     * 该属性返回该本权限对象是否被选择<br>
     * 对于不同的子类该属性可能有不同的语义
     *
     * @return boolean 该权限是否被选择
     */
    public boolean isSelected()
    {
        boolean isSelected = true;
        try
        {
            try
            {
                Object value = super.getValue(AuthorityAction.SELECTED);
                // Same fallback as isVisible: on any failure the error is logged and true is
                // returned.
                isSelected = ((Boolean)value).booleanValue();
            }
            catch (Exception ex)
            {
                ImapClientException e = new ImapClientException(ex);
                throw e;
            }
        }
        catch (ImapClientException ex)
        {
            //添加对异常的处理
            LOGGER.error(ex.getMessage(), ex);
        }
        return isSelected;
    }

    /**
     * 设置 该权限对象是否可见
     * 
     *
     * @param newValue 是否可见
     */
    public void setVisible(boolean newValue)
    {
        Object oldValue = super.getValue(VISIBLED);
        // If the value would not change, putValue would send no event, so a change is fired by
        // hand with the opposite value as the old one, and listeners hear the current state on
        // every call. Otherwise putValue stores the new value and fires the change itself.
        if (((Boolean)oldValue).booleanValue() == newValue)
        {
            this.firePropertyChange(VISIBLED, newValue ? Boolean.FALSE : Boolean.TRUE,
                newValue ? Boolean.TRUE : Boolean.FALSE);
        }
        else
        {
            super.putValue(VISIBLED, newValue);
        }
    }

    /**
     * 设置该权限对象是否被选择<br>
     * 当该方法调用时，会影响相关UI组件的选择状态
     *
     * @param newValue 是否选择 
     */
    public void setSelected(boolean newValue)
    {
        Object oldValue = super.getValue(SELECTED);
        // Same pattern as setVisible: an unchanged value still fires a selected event, so linked
        // buttons are told again.
        if (((Boolean)oldValue).booleanValue() == newValue)
        {
            this.firePropertyChange(SELECTED, newValue ? Boolean.FALSE : Boolean.TRUE, newValue ? Boolean.TRUE
                : Boolean.FALSE);
        }
        else
        {
            super.putValue(SELECTED, newValue);
        }

    }

    /**
     * 根据isActionVisible ()与isActionEnabled()方法设置相关属性
     */
    public void update()
    {
        // Starting from false means a check that throws, an Error included, leaves the action
        // hidden and, below, disabled; the failure is logged only at trace level.
        boolean isVisible = false;
        try
        {
            try
            {
                isVisible = this.isActionVisible();
            }
            catch (Throwable ex)
            {
                ImapClientException e = new ImapClientException(ex);
                throw e;
            }
        }
        catch (ImapClientException ex)
        {
            LOGGER.trace("IView Handled exception during isActionVisible");
        }
        this.setVisible(isVisible);
        boolean isEnabled = false;//初始为不可用
        try 
        {
            try
            {
                isEnabled = this.isActionEnabled();
            }
            catch (Throwable ex)
            {
                ImapClientException e = new ImapClientException(ex);
                throw e;
            }
        }
        catch (ImapClientException ex) 
        {
            LOGGER.trace("IView handled exception during isActionEnabled");
        }
        // This is the inherited AbstractAction setter, so the change reaches listeners under the
        // standard enabled property rather than under VISIBLED or SELECTED.
        this.setEnabled(isEnabled);
    }

    /**
     * 当该事件可用时返回true，否则返回false
     */
    public abstract boolean isActionEnabled();

    /**
     * 当该事件可见时返回true，否则返回false
     */
    public abstract boolean isActionVisible();

    /**
     * 重载actionPerformed方法，一般不需要实现，如果该Action的事件处理确实需要在本类中实现，需要符合其语义
     */
    public abstract void actionPerformed(ActionEvent e);

    /**
     * 设置具体的处理对象
     *
     * @param component 处理对象
     */
    public void setSource(Component component)
    {
        // The component is only stored here; nothing in this class reads it except getSource.
        this.source = component;
    }

    /**
     * 获取处理该操作对象
     *
     * @return Component 处理该操作对象
     */
    public Component getSource()
    {
        return this.source;
    }

}
