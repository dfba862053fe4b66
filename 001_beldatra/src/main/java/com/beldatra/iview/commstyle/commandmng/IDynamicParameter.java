package com.beldatra.iview.commstyle.commandmng;

/**
 * 动态参数的提供者
 * 
 */
public interface IDynamicParameter
{

    /**
     * 实现本方法，把你的参数命令传回
     *
     * @return String 参数命令值
     */
    String getDynamicParameter();

    /**
     * 获取注入对象
     *
     * @return String 注入接口
     */
    String getDirectory();
}
