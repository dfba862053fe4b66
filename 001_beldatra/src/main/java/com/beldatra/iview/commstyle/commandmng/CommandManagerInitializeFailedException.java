/*
 * Checked exception that carries only a message and is raised when the command list cannot be
 * initialized.
 */
package com.beldatra.iview.commstyle.commandmng;

/**
 * 初始化命令列表失败时抛出此异常
 */
public class CommandManagerInitializeFailedException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * 构造函数
     * @param msg 错误信息
     */
    public CommandManagerInitializeFailedException(String msg)
    {
        super(msg);
    }
}
