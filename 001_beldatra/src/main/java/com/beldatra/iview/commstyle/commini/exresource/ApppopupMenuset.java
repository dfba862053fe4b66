package com.beldatra.iview.commstyle.commini.exresource;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * Provides a MenuSet UIObject for an application popup menu.
 * <p>
 * <code>ApppopupMenuset</code> builds its menu in
 * {@link #createMenu(com.beldatra.iview.commstyle.commini.DescContainer)}
 * from the portal popup menu provided by <code>Menu</code>.
 * </p>
 */
public class ApppopupMenuset extends MenuSet
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ApppopupMenuset.class, "IVIEW");

    /**
     * Provides a method that is called by reflection which instantiates
     * <code>MenuSet</code> objects with a configurated <code>DescContainer</code>.
     * 
     * @param descContainer the settings source needed to modify the object's appearance
     * 
     * @return the {@link MenuSet} composed from the <code>DescContainer</code>
     *         parameter, or <code>null</code> if the description is not correct
     */
    public static Object getUIObject(DescContainer descContainer)
    {
        // Stays null when the constructor rejects the description, so reflective callers must
        // handle a null result instead of an exception.
        MenuSet menuset = null;
        try
        {
            menuset = new ApppopupMenuset(descContainer);
        }
        catch (UIObjectDescriptionNotCorrectException ex)
        {
            // Only the message is logged; the stack trace of the rejected description is dropped.
            LOGGER.error(ex.getMessage());
        }

        return menuset;
    }

    /**
     * Provides the constructor of an app popup menu set.
     * 
     * @param descContainer the settings source needed to modify the menu set's
     *            appearance
     * 
     * @throws UIObjectDescriptionNotCorrectException thrown when the
     *             description is not correct
     */
    public ApppopupMenuset(DescContainer descContainer) throws UIObjectDescriptionNotCorrectException
    {
        super(descContainer);
    }

    /**
     * Provides a method which creates the menu.
     * 
     * @param descContainer the settings source needed to modify the menu's
     *            appearance
     */
    @Override
    protected void createMenu(DescContainer descContainer)
    {
        // The menu comes from the portal popup description; when none is produced, the set is left
        // without an inserted menu.
        Menu menu = (Menu) Menu.getPortalPopupUIObject(descContainer);
        if (null != menu)
        {
            insertMenu(menu);
        }
    }
}
