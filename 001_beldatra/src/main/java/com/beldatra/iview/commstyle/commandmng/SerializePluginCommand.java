package com.beldatra.iview.commstyle.commandmng;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 序列化插件命令和调用的Key
 * 
 */
public class SerializePluginCommand implements Serializable
{

    /**
     * 定义序列化版本号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 插件名称
     */
    String pluginName = null;

    /**
     * 插件调用Key
     */
    int handlerKey = 0;

    /**
     * 命令列表
     */
    Map<String, CommandInfo> map = new HashMap<String, CommandInfo>(16);

    /**
     * 构造函数
     * @param pluginName 插件名称
     * @param handler 插件调用Key
     */
    public SerializePluginCommand(String pluginName, int handler)
    {
        // The command map starts empty and is filled afterwards through setCommandMap.
        this.pluginName = pluginName;
        this.handlerKey = handler;
    }

    /**
     * 
     * 获取插件名称
     *
     * @return String 插件名称
     */
    public String getPluginName()
    {
        return this.pluginName;
    }

    /**
     * 
     * 获取插件调用Key
     *
     * @return int 插件调用Key
     */
    public int getKey()
    {
        return this.handlerKey;
    }

    /**
     * 
     * 设置命令信息列表
     *
     * @param map 命令信息
     */
    public void setCommandMap(Map<String, CommandInfo> map)
    {
        // Stores the caller's map as given, so null is kept and later changes to it show here.
        this.map = map;
    }

    /**
     * 
     * 获取命令信息列表
     *
     * @return Map 命令信息
     */
    public Map<String, CommandInfo> getCommandMap()
    {
        // Returns the live map, not a copy.
        return this.map;
    }
}
