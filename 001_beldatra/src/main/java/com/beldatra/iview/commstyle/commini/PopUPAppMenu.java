package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.framework.applicationmanagement.AppMenu;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JSeparator;

class PopUPAppMenu extends AppMenu {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for PopUPAppMenu.
     * 
     * @param aDescContainer
     * 
     * @throws UIObjectDescriptionNotCorrectException
     */
    public PopUPAppMenu(DescContainer aDescContainer) throws UIObjectDescriptionNotCorrectException {
        super(aDescContainer);
    }

    /**
     * This method creates Component and insert to the AppMenu
     * 
     * @param parasType type of paras to be retrieve from the Description.
     * @param subDesc THis describes the information of AppMenu.
     */
    protected void createComponent(String parasType, DescContainer subDesc) {
        CommandManager commandMng = CommandManager.getInstance();
        Component component = null;
        if ("JMenuItem".equals(parasType)) {
            String commandID = subDesc.getParasItemValue("command");
            // Unlicensed commands are left out of the popup entirely.
            boolean licensed = commandMng.isCommandLicensed(commandID);
            if (!licensed) {
                return;
            }
            component = createMenuItem(subDesc);
        } else if ("JMenu".equals(parasType)) {
            // Submenus are built through the portal popup factory so nested menus keep the popup
            // behaviour.
            component = (JMenu) Menu.getPortalPopupUIObject(subDesc);
        } else {
            // Any type other than JMenuItem or JMenu is treated as a separator.
            component = (JSeparator) Separator.getUIObject(subDesc);
        }
        insertComponent(component);
    }

    @Override
    public boolean isPortalPopupMenu() {
        return true;
    }
}
