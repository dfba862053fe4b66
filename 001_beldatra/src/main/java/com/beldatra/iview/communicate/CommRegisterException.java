/*
 * Checked exception for failures in registering for network data; the no-argument form uses the
 * class name as message.
 */
package com.beldatra.iview.communicate;

/**
 * 
 * <p>
 * 网络数据的注册服务异常
 */
public class CommRegisterException extends Exception
{
    private static final long serialVersionUID = 1L;

    public CommRegisterException()
    {
        super("CommRegisterException");
    }

    public CommRegisterException(String err)
    {
        super(err);
    }
}
