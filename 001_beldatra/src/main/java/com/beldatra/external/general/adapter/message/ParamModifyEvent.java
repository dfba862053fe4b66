/*
 * Event carrying a flag that tells listeners whether the apply button should be enabled.
 */
package com.beldatra.external.general.adapter.message;

import java.util.EventObject;

public class ParamModifyEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The constructor always overwrites this initial true.
	 */
	private boolean applyBtnEnable = true;

	public ParamModifyEvent(Object source, boolean applyBtnEnable){
		super(source);
		this.applyBtnEnable = applyBtnEnable;
	}
	
	public boolean getApplyBtnEnable(){
		return applyBtnEnable;
	}
}
