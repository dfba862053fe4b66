package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Workbench launcher.
 *
 */
public interface IWBLauncher
{
    /**
     * USERS
     */
    public static final int USERS = 0;

    /**
     * ALL_USERS
     */
    public static final int ALL_USERS = 1;

    /**
     * Button creation for popup menu.
     *
     * @return button info object.
     */
    public ButtonInfo createButton ();

    /**
     * Modify popup menu button.
     *
     * @param info
     */
    public void modifyButton (ButtonInfo info);

    /**
     * Execution of popup menu button.
     *
     * @param info
     */
    public void execute (ButtonInfo info);

    /**
     * Display in PopUp menu.
     *
     * @return Name of Popup Menu Item.
     */
    public String getPopupMenuItemName ();

    /**
     * Persistence location for menu Item.
     *
     * @return persistence location.
     */
    public int getPersistenceLocation ();
}
