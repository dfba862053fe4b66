/*
 * Reads and writes serialized resource data for three stores in a fixed order: ResourceMng, then
 * CommStyleManager, then PluginSerializationHandler, all under one folder name. No reads or writes
 * happen unless the JVM was started with the system property serialize set to true. The
 * no-argument read first loads CommStyleManager's folder list and reads the folder named by its
 * last entry, falling back to the serFolder property. The no-argument write saves the folder list
 * and then writes under the serFolder property. One shared instance is handed out by getInstance.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.pluginmanagement.PluginSerializationHandler;
import com.beldatra.iview.util.log.IviewLoggerProxy;

public final class SerializationHandler 
{  
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            SerializationHandler.class, "IVIEW");

    private static SerializationHandler instance = null;
    /**
     * Read once at class load; when serFolder is unset the folder name is the literal "Default".
     */
    private static String serializeFolder = System.getProperty("serFolder",
            "Default");
    /**
     * Boolean.getBoolean is true only when the property's value equals "true" ignoring case, so a
     * missing property or a value like "yes" leaves every read and write method doing nothing.
     */
    private static boolean enableSerialization = Boolean.getBoolean("serialize");

    private SerializationHandler()
    {
    }

    public static SerializationHandler getInstance()
    {
        if (null == instance)
        {
            synchronized (SerializationHandler.class)
            {
                // Tested again inside the class lock so that two threads that both passed the
                // outer test still create only one instance.
                if (null == instance)
                {
                    instance = new SerializationHandler();
                }
            }
        }

        return instance;
    }

    public static boolean isEnableSerialization()
    {
        return enableSerialization;
    }
    
    public void readSerializedData()
    {
        if (enableSerialization)
        {
            // The folder list has to be loaded first, otherwise getLastFolderEntry has nothing
            // recorded to return.
            CommStyleManager.readFolderList();
            String key = CommStyleManager.getLastFolderEntry();
            // With no recorded folder, the read falls back to the same serFolder property the
            // writer uses, so a first run reads from where the last write went.
            if (key == null)
            {
                String readFolder = System.getProperty("serFolder",
                	"Default");
                this.readSerializedData(readFolder);
            }
            else
            {
                this.readSerializedData(key);
            }  
        }
    }

    public void writeSerializedData()
    {
        if (enableSerialization)
        {
            CommStyleManager.writeFolderList();
            String writeFolder = System.getProperty("serFolder",
            "Default");
            this.writeSerializedData(writeFolder);  
            PluginSerializationHandler.writeSerializedResource(serializeFolder);
        }
    }

    public void writeSerializedData(String serializeFolder)
    {
        if (enableSerialization)
        {
            ResourceMng.getInstance().writeSerializedResource(serializeFolder);
            CommStyleManager.writeSerializedResource(serializeFolder);
            PluginSerializationHandler.writeSerializedResource(serializeFolder);
            
        }
    }

    public void readSerializedData(String serializeFolder)
    {
    	// This line and the matching one after the reads log wall-clock times that bracket the
    	// read, for timing its cost.
    	LOGGER.debug("@iviewPerf: readSErialziedData started:"  + serializeFolder + "time:" + System.currentTimeMillis());
        if (enableSerialization)
        {
            ResourceMng.getInstance().readSerializedResource(serializeFolder);
            CommStyleManager.readSerializedResource(serializeFolder);
            PluginSerializationHandler.readSerializedResource(serializeFolder);
            
        }
        LOGGER.debug("@iviewPerf: readSErialziedData started:"  + serializeFolder + "time:" + System.currentTimeMillis());
    }


}
