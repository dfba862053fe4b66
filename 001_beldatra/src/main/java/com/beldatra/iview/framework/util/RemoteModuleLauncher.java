/*
 * Starts a CORBA-backed module host from command-line arguments. The constructor reads the debug
 * settings and the -terminalid, -instanceid and -modulelist options, and stops with a warning if
 * any of the three is missing. Otherwise it initialises an ORB from the same arguments, runs it on
 * its own thread through run, and loads each listed module class with that ORB and the two ids.
 * Exceptions during this are wrapped in ImapClientException and logged, so construction itself
 * does not throw them.
 */
package com.beldatra.iview.framework.util;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.ORB;

/**
 * This class is the launcher for remote call.
 * 
 * 
 */
public class RemoteModuleLauncher implements Runnable
{
    public static final String TERMINAL_ID_PARAM_NAME = "-terminalid";

    public static final String INSTANCE_ID_PARAM_NAME = "-instanceid";

    public static final String MODULE_LIST_PARAM_NAME = "-modulelist";

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
        RemoteModuleLauncher.class, "IVIEW");

    protected org.omg.CORBA.ORB orb = null;

    protected String terminalId = null;

    protected String instanceId = null;

    protected Vector moduleList = null;

    public RemoteModuleLauncher(String[] args)
    {
        try
        {
            DebugTracer.identifyDebugParam(args);
            // Identify the remote call param
            identifyRemoteLanuchParam(args);

            // An option given with no values is only logged during parsing and leaves its field
            // null, which also ends startup here.
            if(null == this.terminalId || null == this.instanceId || null == this.moduleList)
            {
                LOGGER.warn("RemoteModuleLauncher started with " + "insufficient parameters");
                return;
            }

            this.orb = org.omg.CORBA.ORB.init(args, null);

            // The ORB thread is started before any module is loaded, so the ORB is already running
            // when each module receives it.
            Thread orbThread = new Thread(this);
            CommonUtil.startThread(orbThread);

            // add all modules needed to run the remote invoking
            Enumeration enumeration = this.moduleList.elements();
            Object obj = null;
            String moduleClassName = null;
            while(enumeration.hasMoreElements())
            {
                obj = enumeration.nextElement();
                // Null entries and empty names in the list are skipped without loading anything.
                if(null == obj)
                    continue;
                moduleClassName = obj.toString();
                if(!"".equals(moduleClassName))
                {
                    FrameworkUtilities.loadModule(moduleClassName, this.orb, this.terminalId,
                        this.instanceId);
                }
            }
        }
        catch(Exception e)
        {
            ImapClientException ece = new ImapClientException(e);

            LOGGER.error(ece.getMessage(), ece);
        }
    }

    /**
     * Starts the launcher in a process of its own, as ModuleManager.loadRemoteModules does.
     */
    public static void main(String[] args)
    {
        new RemoteModuleLauncher(args);
    }

    /**
     * Example: {"-terminalid","T1","-instanceid","7","-modulelist","a.B","c.D"} sets terminalId
     * "T1", instanceId "7" and moduleList [a.B, c.D]. Values before the first dash option are
     * dropped, option names match case-insensitively, and unknown options such as debug flags are
     * ignored.
     */
    public void identifyRemoteLanuchParam(String[] args)
    {
        if(null == args)
            return;

        int paramCount = args.length;

        String currentSettingName = null;

        Vector settingVlaueVector = new Vector();

        String inputvalue = null;

        for(int i = 0;i < paramCount;i++)
        {
            inputvalue = args[i];

            // A null element ends parsing at once, and the option being gathered is then not
            // processed, because the flush for the last index is never reached.
            if(null == inputvalue)
                break;

            // If input a new argument
            if(inputvalue.length() > 0 && inputvalue.charAt(0) == '-')
            {
                // The previous option's values are flushed before the next option begins, so each
                // option is processed when its successor or the end of the array appears.
                processSetting(currentSettingName, settingVlaueVector);
                currentSettingName = inputvalue;
                settingVlaueVector.clear();
            }
            else
            {
                // Add the value to the settings vector
                settingVlaueVector.add(inputvalue);
            }

            // Make sure that the setting of the last curSettingName will be
            // processed
            if(i == paramCount - 1)
            {
                processSetting(currentSettingName, settingVlaueVector);
            }
        }
    }

    private void processSetting(String settingName, Vector settingValues)
    {
        if(null == settingName)
            return;
        if(null == settingValues)
        {
            LOGGER.error("Unidentified input : " + settingName);
            return;
        }
        if(settingValues.size() <= 0)
        {
            LOGGER.error("The Value must be set: " + settingName);
            return;
        }

        // For the two id options only the first value is kept and any further values are ignored.
        if(RemoteModuleLauncher.TERMINAL_ID_PARAM_NAME.equalsIgnoreCase(settingName))
        {
            String value = settingValues.firstElement().toString();
            if(null != value)
            {
                this.terminalId = value;
            }
            else
            {
                LOGGER.error("The Value must be set: " + settingName);
            }
        }
        else if(RemoteModuleLauncher.INSTANCE_ID_PARAM_NAME.equalsIgnoreCase(settingName))
        {
            String value = settingValues.firstElement().toString();
            if(null != value)
            {
                this.instanceId = value;
            }
            else
            {
                LOGGER.error("The Value of " + settingName + " must be set");
            }
        }
        else if(RemoteModuleLauncher.MODULE_LIST_PARAM_NAME.equalsIgnoreCase(settingName))
        {
            // copy, since the caller reuses and clears the given vector
            this.moduleList = new Vector(settingValues);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
        // Blocks this thread for as long as the ORB runs.
        this.orb.run();
    }
}
