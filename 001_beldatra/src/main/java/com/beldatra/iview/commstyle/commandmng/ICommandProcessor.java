package com.beldatra.iview.commstyle.commandmng;

/**
 * 命令处理接口
 * 
 */
public interface ICommandProcessor
{
}
