/*
 * A checked exception, named for an invalid IP address, that carries only a text message.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

/**
 * <p>Title:InvalueIPAddress Exception 不合法IP地址异常类</p>
 * <p>Description:IP地址不合法异常类</p>
 */
public class InValideIPAddressException extends Exception{
	private static final long serialVersionUID = 1L;

	public InValideIPAddressException(String text) {
		super(text);
	}

}
