/*
 * Holds a button file name and plugin id, queued on LoadButtonThread and later passed to
 * WelcomeManager.loadWelcomeButtonsfromFile.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

public class LoadButtonTask
{
    private String fileName;
    private String pluginId;


    public LoadButtonTask(String fileName, String pluginId)
    {
        this.fileName = fileName;
        this.pluginId = pluginId;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getPluginId()
    {
        return pluginId;
    }

}
