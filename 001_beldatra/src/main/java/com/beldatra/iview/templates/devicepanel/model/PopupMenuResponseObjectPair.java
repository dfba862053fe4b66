/*
 * Ties a Swing popup menu to a default ResponseObject and turns each menu-item click into a
 * reflective call of the method named by the item's action command. The constructor builds one
 * handler that registers itself on the menu items. Callers must give that handler its target
 * component through getPopupMenu or getClonePopupMenu before the menu is shown, because the
 * handler keeps the component as state and passes it as the second argument of the call. A menu
 * item can carry its own ResponseObject in a client property to override the default. endTask
 * detaches the handler from the original menu and drops the references.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.devicepanel.datasource.ResponseObject;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * When user has operation on a DevicePanelComponent, a popup menu will be drawn on client's screen.
 * This class bind a popup menu with the ResponseObject which response for the actions from user.
 */
public class PopupMenuResponseObjectPair
{

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PopupMenuResponseObjectPair.class,
            "IVIEW");

    /**
     * Client-property key under which a menu item may hold its own ResponseObject; when present,
     * the handler uses it instead of the pair's default.
     */
    public static final String RESPONSE_OBJECT_PROPERTY = "ResponseObject";
    /**
     * Client-property key holding the Integer panel index that getClonePopupMenu puts on top-level
     * cloned items; the handler uses 0 or 1 to pick one half of a '+'-joined parent ID.
     */
    public static final String ID_FLAG = "idFlag";

    private JPopupMenu popupMenu = null;
    /**
     * 在popupmenu中没有单独设置ResponseObject时，使用此ResponseObject
     */
    private ResponseObject responseObject = null;

    /**
     * @see ActionHandler
     */
    private ActionHandler actionListener = null;

    /**
     * Constructing a PopupMenuResponseObjectPair
     *
     * @param popupMenu      the popup menu in the pair
     * @param responseObject the response object for the action events of the menu.
     */
    public PopupMenuResponseObjectPair(final JPopupMenu popupMenu, final ResponseObject responseObject,
            boolean isDevicePanelPopupMenu)
    {
        // popupMenu must be assigned before the handler is built, because both handler
        // constructors walk this.popupMenu to register themselves; building the handler first
        // would throw a NullPointerException.
        this.popupMenu = popupMenu;
        this.responseObject = responseObject;
        // The extended handler passes a plain Component, set by getPopupMenu(Component), instead
        // of a DevicePanelComponent as the second argument of the invoked method.
        if (isDevicePanelPopupMenu) actionListener = new ActionHandlerEx();
        else actionListener = new ActionHandler();

    }

    /**
     * Constructing a PopupMenuResponseObjectPair
     *
     * @param popupMenu      the popup menu in the pair
     * @param responseObject the response object for the action events of the menu.
     */
    public PopupMenuResponseObjectPair(final JPopupMenu popupMenu, final ResponseObject responseObject)
    {
        // Defaults to the base handler, whose response methods take (ActionEvent,
        // DevicePanelComponent).
        this(popupMenu, responseObject, false);
    }

    /**
     * get the popup menu in the pair.
     *
     * @return JPopupMenu the popup menu as a single object
     */
    public JPopupMenu getPopupMenu(DevicePanelComponent component)
    {
        // The component is stored in the single shared handler, so the most recent call decides
        // which component every later click on this menu reports; call this right before showing
        // the menu.
        actionListener.setDevicePanelComponent(component);
        return popupMenu;
    }

    public JPopupMenu getPopupMenu(Component component)
    {
        // Only a pair built with isDevicePanelPopupMenu true accepts a generic Component;
        // otherwise null is returned and nothing is stored.
        if (actionListener instanceof ActionHandlerEx)
        {
            ((ActionHandlerEx) actionListener).setActionComponent(component);
            return popupMenu;
        } else
            return null;
    }

    /**
     * get a newly created popup menu in the pair.
     * 
     * @return JPopupMenu the popup menu as a single object
     */
    public JPopupMenu getClonePopupMenu(DevicePanelComponent component, int devicePanelIndex)
    {
        // Builds a fresh copy rather than reusing popupMenu, so the same template can be shown for
        // several components. Items keep their text, name, mnemonic, accelerator, action command,
        // per-item ResponseObject and enabled state, and submenus keep their text, name and
        // mnemonic.
        JPopupMenu newPopupMenu = new JPopupMenu();
        actionListener.setDevicePanelComponent(component);
        // Only JMenu, JMenuItem and separator children are copied; any other component in the
        // popup is left out of the copy.
        Component[] menuElement = popupMenu.getComponents();
        for (int i = 0; i < menuElement.length; i++)
        {
            if (menuElement[i] instanceof JMenu)
            {
                JMenu menu = (JMenu) menuElement[i];
                JMenu nmenu = new JMenu(menu.getText());
                nmenu.setName(menu.getName());
                nmenu.setMnemonic(menu.getMnemonic());
                cloneMenu(menu, nmenu);
                newPopupMenu.add(nmenu);
            } else if (menuElement[i] instanceof JMenuItem)
            {
                JMenuItem childMenuItem = (JMenuItem) menuElement[i];
                // A new item is created instead of adding the original, because a Swing component
                // has a single parent and adding it here would remove it from the template menu.
                JMenuItem nmenuItem = new JMenuItem(childMenuItem.getText());
                nmenuItem.setName(childMenuItem.getName());
                nmenuItem.setMnemonic(childMenuItem.getMnemonic());
                nmenuItem.setAccelerator(childMenuItem.getAccelerator());
                nmenuItem.setActionCommand(childMenuItem.getActionCommand());
                nmenuItem.putClientProperty(RESPONSE_OBJECT_PROPERTY,
                        childMenuItem.getClientProperty(RESPONSE_OBJECT_PROPERTY));
                // Only top-level items get the index; items inside submenus are copied by
                // cloneMenu without it, so their clicks skip the parent-ID adjustment in the
                // handler.
                nmenuItem.putClientProperty(ID_FLAG, devicePanelIndex);
                // The copy shares the pair's handler, so a click on it reports whichever component
                // was set most recently.
                nmenuItem.addActionListener(actionListener);
                nmenuItem.setEnabled(childMenuItem.isEnabled());
                newPopupMenu.add(nmenuItem);
            } else if (menuElement[i] instanceof JPopupMenu.Separator)
            {
                newPopupMenu.addSeparator();
            }
        }
        return newPopupMenu;
    }

    /**
     * Recursively mirrors oldMenu into newMenu with the same copying rules as getClonePopupMenu,
     * except that no ID_FLAG property is set.
     */
    private void cloneMenu(JMenu oldMenu, JMenu newMenu)
    {
        for (int i = 0; i < oldMenu.getMenuComponentCount(); i++)
        {
            if (oldMenu.getMenuComponent(i) instanceof JMenu)
            {
                JMenu childMenu = (JMenu) oldMenu.getMenuComponent(i);
                JMenu nmenu = new JMenu(childMenu.getText());
                nmenu.setName(childMenu.getName());
                nmenu.setMnemonic(childMenu.getMnemonic());
                cloneMenu(childMenu, nmenu);
                newMenu.add(nmenu);
            } else if (oldMenu.getMenuComponent(i) instanceof JMenuItem)
            {
                JMenuItem childMenuItem = (JMenuItem) oldMenu.getMenuComponent(i);
                JMenuItem nmenuItem = new JMenuItem(childMenuItem.getText());
                nmenuItem.setName(childMenuItem.getName());
                nmenuItem.setMnemonic(childMenuItem.getMnemonic());
                nmenuItem.setAccelerator(childMenuItem.getAccelerator());
                nmenuItem.setActionCommand(childMenuItem.getActionCommand());
                nmenuItem.putClientProperty(RESPONSE_OBJECT_PROPERTY,
                        childMenuItem.getClientProperty(RESPONSE_OBJECT_PROPERTY));
                nmenuItem.addActionListener(actionListener);
                nmenuItem.setEnabled(childMenuItem.isEnabled());
                newMenu.add(nmenuItem);
            } else if (oldMenu.getMenuComponent(i) instanceof JPopupMenu.Separator)
            {
                newMenu.addSeparator();
            }
        }
    }

    /**
     * get the ActionListener for the popup menu. By now, just use the ActionHandler as the default
     * action listener;
     */
    public ActionListener getActionListener()
    {
        // Returns the shared handler that the constructor already registered on the original
        // menu's items.
        return actionListener;
    }

    /**
     * set the reference to null.
     */
    public void endTask()
    {
        // After this call the pair cannot be reused: getPopupMenu and getClonePopupMenu
        // dereference the handler, which is now null.
        if (actionListener != null)
        {
            // Runs before popupMenu is cleared because removeFromAll walks popupMenu's items to
            // detach the listener.
            actionListener.removeFromAll();
            actionListener = null;
        }
        popupMenu = null;
        responseObject = null;
    }

    /**
     * Listens to the menu items of the popup menu and invokes the method named by the action
     * command of the selected item on the ResponseObject.
     * 
     */
    class ActionHandler implements ActionListener
    {

        /**
         * Usually, it is the menu item instance that causes the ActionEvent to be fired.
         * 
         * @see ActionListener#actionPerformed(ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent event)
        {
            // The event source is cast to JMenuItem, so this handler serves only menu items; the
            // action command names the method to call.
            JMenuItem menuItem = (JMenuItem) event.getSource();
            String methodName = menuItem.getActionCommand();
            ResponseObject response = null;
            // parameters is a field reused by every click, filled with the event and the component
            // last given to setDevicePanelComponent.
            parameters[0] = event;
            parameters[1] = component;
            try
            {
                try
                {
                    // Starts from the pair's default response; a ResponseObject stored on the item
                    // itself takes precedence.
                    response = responseObject;
                    // 如果设置了 RESPONSE_OBJECT_PROPERTY ，那么使用它
                    if (menuItem.getClientProperty(RESPONSE_OBJECT_PROPERTY) != null)
                        response = (ResponseObject) menuItem.getClientProperty(RESPONSE_OBJECT_PROPERTY);
                    // Present only on items made by getClonePopupMenu. The component's tree parent
                    // holds a DevicePanelComponent whose ID may join two IDs with '+'. For parent
                    // ID 'A+B', index 0 sets the component's parent ID to 'A' and index 1 sets it
                    // to 'B'; any other index, or an ID without '+', leaves it unchanged.
                    if (menuItem.getClientProperty(ID_FLAG) != null)
                    {
                        int index = (Integer) menuItem.getClientProperty(ID_FLAG);
                        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) component.getRelatedTreeNode()
                                .getParent();
                        DevicePanelComponent parentComponent = (DevicePanelComponent) parentTreeNode.getUserObject();
                        String parentID = parentComponent.getID();
                        // The else binds to the inner if (index == 0), so both index checks run
                        // only when the ID contains '+'.
                        if (parentID != null && parentID.indexOf("+") != -1) if (index == 0)
                            component.setParentID(parentID.substring(0, parentID.indexOf("+")));
                        else if (index == 1) component.setParentID(parentID.substring(parentID.indexOf("+") + 1));

                    }
                    // For example, an item whose action command is 'refresh' calls refresh(event,
                    // component) on the chosen response object.
                    Method method = ReflectionUtilities.getMethod(response.getClass(), methodName, parameterTypes);
                    ReflectionUtilities.methodInvoke(method, response, parameters);
                } catch (NoSuchMethodException ex)
                {
                    // A missing method is not treated as an error: it is only logged at debug
                    // level, and the click does nothing.
                    StringBuffer message = new StringBuffer("The class of '");
                    message.append(response.getClass().getName());
                    message.append("' has no method : '");
                    message.append(methodName);
                    message.append("', which contains two parameter types of ");
                    message.append("ActionEvent.class and DevicePanelComponent.class");
                    LOGGER.debug(message.toString());
                } catch (Exception ex)
                {
                    // Any other failure, such as a null response or a failing cast, is wrapped and
                    // then caught by the outer block, which logs it at debug level.
                    throw new ImapClientException(ex);
                }

            } catch (ImapClientException ex)
            {
                // if can not get method, just debug the exception message, won't throw
                // exception
                LOGGER.debug(ex.toString());
            }
        }

        /**
         * Registers this handler on every leaf menu item, recursing into submenus through
         * equipMenu. Because equipMenu is overridable and is called here during construction, an
         * ActionHandlerEx runs its own override at this point.
         */
        ActionHandler()
        {
            MenuElement[] menuElement = popupMenu.getSubElements();
            for (int i = 0; i < menuElement.length; i++)
                if (menuElement[i].getComponent() instanceof JMenu)
                {
                    JMenu menu = (JMenu) menuElement[i].getComponent();
                    equipMenu(menu);
                } else if (menuElement[i].getComponent() instanceof JMenuItem)
                {
                    JMenuItem menuItem = (JMenuItem) menuElement[i].getComponent();
                    menuItem.addActionListener(this);
                }
            // These values go into this class's own arrays; ActionHandlerEx declares separate
            // arrays with the same names, and its methods use those.
            parameterTypes[0] = ActionEvent.class;
            parameterTypes[1] = DevicePanelComponent.class;
        }

        /**
         * The DevicePanelComponent passed as the second argument to the invoked response method;
         * it is set before the popup menu is shown.
         */
        private DevicePanelComponent component = null;

        void setDevicePanelComponent(DevicePanelComponent component)
        {
            this.component = component;
        }

        /**
         * Repeats the constructor's walk so that each item that received this listener loses it
         * again.
         */
        void removeFromAll()
        {
            MenuElement[] menuElement = popupMenu.getSubElements();
            for (int i = 0; i < menuElement.length; i++)
                if (menuElement[i].getComponent() instanceof JMenu)
                {
                    JMenu menu = (JMenu) menuElement[i].getComponent();
                    removeFromMenu(menu);
                } else if (menuElement[i].getComponent() instanceof JMenuItem)
                {
                    JMenuItem menuItem = (JMenuItem) menuElement[i].getComponent();
                    menuItem.removeActionListener(this);
                }

        }

        /**
         * JMenu is tested before JMenuItem because JMenu is a subclass of JMenuItem; reversing the
         * tests would attach the listener to submenu headers instead of recursing into them.
         */
        protected void equipMenu(JMenu menu)
        {
            int menuCount = menu.getMenuComponentCount();
            for (int i = 0; i < menuCount; i++)
                if (menu.getMenuComponent(i) instanceof JMenu)
                {
                    JMenu childMenu = (JMenu) menu.getMenuComponent(i);
                    equipMenu(childMenu);
                } else if (menu.getMenuComponent(i) instanceof JMenuItem)
                {
                    JMenuItem childMenuItem = (JMenuItem) menu.getMenuComponent(i);
                    childMenuItem.addActionListener(this);
                }
        }

        /**
         * Recursive counterpart of equipMenu, used by removeFromAll.
         */
        protected void removeFromMenu(JMenu menu)
        {
            for (int i = 0; i < menu.getMenuComponentCount(); i++)
                if (menu.getMenuComponent(i) instanceof JMenu)
                {
                    JMenu childMenu = (JMenu) menu.getMenuComponent(i);
                    removeFromMenu(childMenu);
                } else if (menu.getMenuComponent(i) instanceof JMenuItem)
                {
                    JMenuItem childMenuItem = (JMenuItem) menu.getMenuComponent(i);
                    childMenuItem.removeActionListener(this);
                }
        }

        /**
         * Read by ActionHandler.actionPerformed; the same-named fields in ActionHandlerEx shadow
         * these in that class's methods.
         */
        private Class[] parameterTypes = new Class[2];
        private Object[] parameters = new Object[2];
    };

    /**
     * when popup menu is used for some purpose, such as be equipped by the activeComponent in
     * DevicePanel, the original event.getSource() of the actionEvent may not be the
     * ActionComponent.
     */
    private final class ActionHandlerEx extends ActionHandler
    {
        /**
         * Second argument of the invoked response method; set through setActionComponent by
         * getPopupMenu(Component).
         */
        private Component actionComponent = null;

        /**
         * super() has already attached this listener once. Removing it before adding again leaves
         * each top-level item with a single registration, since Swing allows the same listener to
         * be added twice.
         */
        ActionHandlerEx()
        {
            super();
            // These assignments fill the arrays declared in ActionHandlerEx, which are initialised
            // after super() returns, so the invoked method must take (ActionEvent, Component).
            parameterTypes[0] = ActionEvent.class;
            parameterTypes[1] = Component.class;
            MenuElement[] menuElement = popupMenu.getSubElements();
            for (int i = 0; i < menuElement.length; i++)
                if (menuElement[i].getComponent() instanceof JMenu)
                {
                    JMenu menu = (JMenu) menuElement[i].getComponent();
                    equipMenu(menu);
                } else if (menuElement[i].getComponent() instanceof JMenuItem)
                {
                    JMenuItem menuItem = (JMenuItem) menuElement[i].getComponent();
                    menuItem.removeActionListener(this);
                    menuItem.addActionListener(this);
                }
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Same dispatch as the base handler, but without the ID_FLAG parent-ID adjustment and
            // with actionComponent as the second argument.
            JMenuItem menuItem = (JMenuItem) event.getSource();
            String methodName = menuItem.getActionCommand();
            ResponseObject response = null;
            parameters[0] = event;
            parameters[1] = actionComponent;
            try
            {
                try
                {
                    response = responseObject;
                    // 如果设置了 RESPONSE_OBJECT_PROPERTY ，那么使用它
                    if (menuItem.getClientProperty(RESPONSE_OBJECT_PROPERTY) != null)
                        response = (ResponseObject) menuItem.getClientProperty(RESPONSE_OBJECT_PROPERTY);
                    Method method = ReflectionUtilities.getMethod(response.getClass(), methodName, parameterTypes);
                    ReflectionUtilities.methodInvoke(method, response, parameters);
                } catch (NoSuchMethodException ex)
                {
                    StringBuffer message = new StringBuffer("The class of '");
                    message.append(response.getClass().getName());
                    message.append("' has no method : '");
                    message.append(methodName);
                    message.append("', which contains two parameter types of ");
                    message.append("ActionEvent.class and DevicePanelComponent.class");
                    LOGGER.debug(message.toString());
                } catch (Exception ex)
                {
                    throw new ImapClientException(ex);
                }

            } catch (ImapClientException ex)
            {
                // if can not get method, just debug the exception message, won't throw
                // exception
                LOGGER.debug(ex.toString());
            }
        }

        /**
         * if the actionComponent is not the ActionComponent fired by JPopupMenu, need to reset the
         * actionComponent before the popupmenu is showd up.
         */
        void setActionComponent(Component component)
        {
            this.actionComponent = component;
        }

        private Class[] parameterTypes = new Class[2];
        private Object[] parameters = new Object[2];

        /**
         * Gives submenu items the same remove-then-add treatment. The base constructor already ran
         * this override once, and the repeat call still leaves each item with one registration.
         */
        @Override
        protected void equipMenu(JMenu menu)
        {
            for (int i = 0; i < menu.getMenuComponentCount(); i++)
                if (menu.getMenuComponent(i) instanceof JMenu)
                {
                    JMenu childMenu = (JMenu) menu.getMenuComponent(i);
                    equipMenu(childMenu);
                } else if (menu.getMenuComponent(i) instanceof JMenuItem)
                {
                    JMenuItem childMenuItem = (JMenuItem) menu.getMenuComponent(i);
                    childMenuItem.removeActionListener(this);
                    childMenuItem.addActionListener(this);
                }
        }
    };

}
