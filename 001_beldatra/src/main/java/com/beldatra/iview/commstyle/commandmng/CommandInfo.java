package com.beldatra.iview.commstyle.commandmng;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 该类用以存储命令的信息，包括命令名称，参数列表等信息
 * 
 * CommandInfo
 * 
 */
public class CommandInfo implements Serializable
{

    /**
     * 定义序列化版本号
     */
    private static final long serialVersionUID = 6853927192056927976L;

    /**
     * 模块唯一标识
     */
    private String moduleID = null;

    /**
     * 命令唯一标识
     */
    private String commandId = null;

    /**
     * 参数列表
     */
    private HashMap<String, String> otherParaList;

    /**
     * 构造函数
     */
    public CommandInfo()
    {
        // Starts empty with a small initial capacity; the map is never replaced, so
        // getOtherParaList never returns null.
        this.otherParaList = new HashMap<String, String>(10);
    }

    /**
     * 
     * 设置模块唯一标识
     *
     * @param mId 模块唯一标识
     */
    public void setModuleId(String mId)
    {
        this.moduleID = mId;
    }

    /**
     * 
     * 获取模块唯一标识
     *
     * @return 模块唯一标识
     */
    public String getModuleId()
    {
        return this.moduleID;
    }

    /**
     * 
     * 设置命令唯一标识
     *
     * @param cId 命令唯一标识
     */
    public void setCommandId(String cId)
    {
        this.commandId = cId;
    }

    /**
     * 
     * 获取命令唯一标识
     *
     * @return String 命令唯一标识
     */
    public String getCommandId()
    {
        return this.commandId;
    }

    /**
     * 
     * 设置参数列表
     *
     * @param para 参数名称
     * @param valt 参数值
     */
    public void setOtherParaList(String para, String valt)
    {
        // A repeated parameter name overwrites the earlier value; HashMap also accepts a null name
        // or value.
        this.otherParaList.put(para, valt);
    }

    /**
     * 
     * 获取参数列表
     *
     * @return HashMap<String, String> 参数列表
     */
    public HashMap<String, String> getOtherParaList()
    {
        // Returns the live map, so changes by the caller alter this command's parameters directly.
        return this.otherParaList;
    }

    /**
     * 获取命令信息描述
     *
     * @return String 返回命令信息
     */
    public String toString()
    {
        // Null module or command IDs print as "null"; the parameter list prints in HashMap order,
        // which is not insertion order.
        StringBuffer sb = new StringBuffer();
        sb.append("Module ID: " + this.moduleID + "\n");
        sb.append("Command ID: " + this.commandId + "\n");
        sb.append("Other PARA list: " + this.otherParaList);
        return sb.toString();
    }
}
