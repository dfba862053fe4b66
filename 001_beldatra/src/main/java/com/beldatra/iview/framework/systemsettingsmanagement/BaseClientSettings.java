package com.beldatra.iview.framework.systemsettingsmanagement;

import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;

import org.omg.CORBA.ORB;

/**
 * Base for a settings node that lives in the local settings tree and registers itself with the
 * module manager as soon as it is built.
 */
public abstract class BaseClientSettings extends BaseModule implements IClientSettings
{
    /**
     * Registration happens inside the constructor, so a subclass is already registered before its
     * own constructor body runs.
     */
    public BaseClientSettings(ModuleManager moduleMgr, ORB orbRef, String terminalIdValue, String instanceIdValue) throws ModuleManagementException
    {
        super(moduleMgr, orbRef, terminalIdValue, instanceIdValue);
        register(this);
    }

    /**
     * Passes null for the ORB, terminal id and instance id, so the module runs with no CORBA
     * references.
     */
    public BaseClientSettings(ModuleManager moduleMgr) throws ModuleManagementException
    {
        this(moduleMgr, null, null, null);
    }
    /**
     * The three class-name hooks return empty strings because no POA tie, interface or helper
     * class is supplied for these settings.
     */
    @Override
    protected String getPOATieClassName()
    {
        return "";
    }

    @Override
    protected String getModuleInterfaceClassName()
    {
        return "";
    }

    @Override
    protected String getModuleHelperClassName()
    {
        return "";
    }

    /**
     * Always reports active; subclasses override this to take part in activation checks.
     */
    @Override
    public boolean actived()
    {
        return true;
    }

    /**
     * The sub node should override this method to provide info about where add the node in tree.
     * By default, it just add the new node to the root.
     *
     * @return true if add to parent node in tree; false if add to root in tree.
     */
    public boolean isParentNodeInTree()
    {
        return false;
    }

    /**
     * The sub node should override this method to provide info about if it prohibit inactive event instance or not
     * By default, it just return true, which will not prohibit to inactive the event instance.
     *
     * @return false if prohibit to inactive the event instance; true if allow to inactive the event instance.
     */
    public boolean notifyClose()
    {
        return true;
    }

    /**
     * The sub node should override this method to provide info about which type title description of this node.
     * Node title description could be separated into five types as following:
     * 1)User setting (USER_SETTING)
     * 2)Client setting(CLIENT_SETTING)
     * 3)Server setting(SERVER_SETTING)
     * 4)Unknown setting (UNKNOWN_SETTING)
     * 5)Client_user_setting
     *
     * @return title description type of this node.
     */
    public int getTitleDescription()
    {
        return IClientSettings.UNKNOWN_SETTING;
    }

    /**
     * The sub node should override this method to provide info about the detail description of this node.
     *
     * @return the detail description of this node.
     */
    public String getSettingDescription()
    {
        return null;
    }
}
