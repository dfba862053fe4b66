/*
 * Process-wide registry that maps command IDs to AuthorityAction and AuthorityView objects, and
 * action names to menu items. Callers register entries with putAction and putAuthorityView. They
 * call update to make every registered action recompute its visibility and enabled state, and
 * clear to detach actions from the buttons CommandManager reports for each command ID before both
 * maps are emptied. configActionToButton links one button to one action so that later visibility
 * and selection changes on the action reach the button.
 */
package com.beldatra.iview.commstyle.commandmng.authority;

import com.beldatra.iview.commstyle.commandmng.CommandManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * 权限的事件管理器
 * 
 */
public final class ActionManager
{

    /**
     * 实例化一个ActionManager类
     */
    private static ActionManager instance = new ActionManager();

    /**
     * actionMap
     */
    private Map actionMap = null;

    /**
     * actionView
     */
    private Map actionView = null;

    /**
     * actionToButtonMap
     */
    private Hashtable<String, JMenuItem> actionToButtonMap = new Hashtable<String, JMenuItem>();

    /**
     * 构造函数
     */
    private ActionManager()
    {
        // The wrappers keep single put, get and remove calls from different threads from
        // interleaving; because the maps are raw, values are cast when read.
        this.actionMap = Collections.synchronizedMap(new HashMap());
        this.actionView = Collections.synchronizedMap(new HashMap());
    }

    /**
     * 获取ActionManager实例
     *
     * @return ActionManager 业务类ActionManager
     */
    public static ActionManager getInstance()
    {
        // The instance is created when the class is initialized, so every caller shares the same
        // maps.
        return instance;
    }

    /**
     * 添加权限事件到事件管理器中
     *
     * @param commandID 命令唯一标识
     * @param action 权限处理类
     */
    public void putAction(String commandID, AuthorityAction action)
    {
        if (commandID == null)
        {
            throw new IllegalArgumentException("commandID cannot be null.");
        }
        if (action == null)
        {
            throw new IllegalArgumentException("action cannot be null.");
        }
        // A second call with the same ID replaces the earlier action.
        actionMap.put(commandID, action);
    }

    /**
     * 添加权限视图
     *
     * @param commandID 命令唯一标识
     * @param view 权限视图
     */
    public void putAuthorityView(String commandID, AuthorityView view)
    {
        if (commandID == null)
        {
            throw new IllegalArgumentException("commandID cannot be null.");
        }
        if (view == null)
        {
            throw new IllegalArgumentException("AuthorityView cannot be null.");
        }
        actionView.put(commandID, view);
    }

    /**
     * 添加权限事件
     *
     * @param map 命令唯一标识到权限处理类的映射
     */
    public void putAction(Map map)
    {
        if (map == null)
        {
            throw new IllegalArgumentException("map cannot be null.");
        }
        // Entries are copied as given; getAction and update cast values to AuthorityAction, so a
        // value of another type fails with ClassCastException there, not here.
        this.actionMap.putAll(map);
    }

    /**
     * 获取Action
     *
     * @param commandID 命令唯一标识
     * @return AuthorityAction 权限处理类
     */
    public AuthorityAction getAction(String commandID)
    {
        return (AuthorityAction)this.actionMap.get(commandID);
    }

    /**
     * 获取权限视图AuthorityView
     *
     * @param commandID 命令唯一标识
     * @return AuthorityView 权限视图
     */
    public AuthorityView getAuthorityView(String commandID)
    {
        return (AuthorityView)this.actionView.get(commandID);
    }

    /**
     * 获取权限事件Map
     *
     * @return Map 权限事件Map
     */
    public Map getActionMap()
    {
        // Callers get a read-only view backed by the live map, so later puts and removes show
        // through it.
        return Collections.unmodifiableMap(this.actionMap);
    }

    /**
     * 移除权限事件
     *
     * @param commandID 命令唯一标识
     */
    public void removeAction(String commandID)
    {
        // Only the action is removed; a view registered under the same ID stays in actionView.
        actionMap.remove(commandID);
    }

    /**
     * 更新权限管理器
     */
    public void update()
    {
        Collection actions = actionMap.values();
        // Each action re-runs its own isActionVisible and isActionEnabled checks, which fires
        // property changes to any buttons linked through configActionToButton.
        for (AuthorityAction action : (Collection<AuthorityAction>)actions)
        {
            action.update();
        }
    }

    /**
     * 移除权限事件
     */
    public void clear()
    {
        Set keySet = actionMap.keySet();
        Iterator<String> keyIter = keySet.iterator();
        String commandID = null;
        ArrayList buttonList = null;
        while (keyIter.hasNext())
        {
            commandID = keyIter.next();
            buttonList = CommandManager.getInstance().getAbstractButton(commandID);
            // Command IDs for which CommandManager returns no button list are skipped, but their
            // entries are still cleared below.
            if (buttonList != null)
            {
                int count = buttonList.size();
                AbstractButton button = null;
                for (int i = 0; i < count; i++)
                {
                    button = (AbstractButton)buttonList.get(i);
                    // Setting each property back to its value from before detaching fixes it as a
                    // plain value on the button.
                    Icon icon = button.getIcon();
                    String text = button.getText();
                    int mnemonic = button.getMnemonic();
                    String actionCommand = button.getActionCommand();
                    String toolTipText = button.getToolTipText();
                    button.setAction(null);
                    button.setIcon(icon);
                    button.setText(text);
                    button.setMnemonic(mnemonic);
                    button.setActionCommand(actionCommand);
                    button.setToolTipText(toolTipText);

                }
            }
        }
        // Both maps are emptied only after every listed button has been detached;
        // actionToButtonMap is left as is and is emptied by clearActionToButtonMap.
        actionMap.clear();
        actionView.clear();
    }

    /**
     * 配置权限管理器
     *
     * @param button 按键
     * @param action 权限处理类
     */
    public static final void configActionToButton(final AbstractButton button, AuthorityAction action)
    {
        if (button == null)
        {
            throw new IllegalArgumentException("button is null.");
        }
        if (action == null)
        {
            // A null action is ignored and leaves the button unchanged, while a null button is
            // rejected above.
            return;
        }
        // Only the visibled and selected properties are copied to the button; other property
        // changes, enabled included, are ignored here. The new value is cast to Boolean, so these
        // two names must be fired with Boolean values.
        PropertyChangeListener visibleAndSelectedListener = new PropertyChangeListener()
        {
            /**
             * 权限属性改变时的操作
             */
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (AuthorityAction.VISIBLED.equals(evt.getPropertyName()))
                {
                    Boolean newValue = (Boolean)evt.getNewValue();
                    button.setVisible(newValue.booleanValue());
                }
                else if (AuthorityAction.SELECTED.equals(evt.getPropertyName()))
                {
                    Boolean newValue = (Boolean)evt.getNewValue();
                    button.setSelected(newValue.booleanValue());
                }
            }

        };
        // The button is first brought in line with the action's current state, because the
        // listener reacts only to later changes.
        button.setVisible(action.isVisible());
        button.setSelected(action.isSelected());
        action.addPropertyChangeListener(visibleAndSelectedListener);
    }

    /**
     * 添加菜单子项
     *
     * @param className 事件名称
     * @param item 菜单子项
     */
    public void addMenuItemToActionMap(String className, JMenuItem item)
    {
        Object obj = this.actionToButtonMap.get(className);
        if (null == obj)
        {
            // The first item stored under a name wins, and later items for the same name are
            // ignored; Hashtable rejects null keys and values with NullPointerException.
            actionToButtonMap.put(className, item);
        }
    }

    /**
     * 获取菜单子项
     *
     * @param action 事件名称
     * @return JMenuItem 菜单子项
     */
    public JMenuItem getMenuItemByAction(String action)
    {
        JMenuItem result = null;
        // A null or empty name returns null without a lookup.
        if (null != action && !action.isEmpty())
        {
            Object obj = this.actionToButtonMap.get(action);
            if (null != obj)
            {
                result = (JMenuItem)obj;
            }
        }
        return result;
    }

    /**
     * 清空菜单子项
     */
    public void clearActionToButtonMap()
    {
        this.actionToButtonMap.clear();
    }

}
