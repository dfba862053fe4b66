/*
 * Length-limited text field for topology dialogs that, while disabled, passes each new text to a
 * tooltip helper, shows values from their first character, and reports a 120 by 21 preferred size
 * until one is set.
 */
package com.beldatra.external.topo.dialog.common;

import com.beldatra.external.common.adapter.message.util.EmfTopoUtilExternal;
import com.beldatra.imap.common.textfield.EmfCommonLimitTextField;

import java.awt.Dimension;

public class EmfTopoCommonLimitTextField extends EmfCommonLimitTextField{
	/**
	 * Size last passed to setPreferredSize; while null, getPreferredSize falls back to 120 by 21.
	 */
	private Dimension preferredSize = null;
	
	/**
	 * 构造函数.
	 */
	public EmfTopoCommonLimitTextField(){
		super();
	}
	
	/**
	 * 构造函数.
	 * @param iLimitLength 拓扑名称长度限制
	 */
	public EmfTopoCommonLimitTextField(final int iLimitLength){
		super(iLimitLength);
	}
	/**
	 * 构造函数.
	 * @param stLimitInput 文本框里的内容
	 */
	public EmfTopoCommonLimitTextField(final String stLimitInput){
		super(stLimitInput);
	}
	/**
	 * 构造函数.
	 * @param iLimitLength 拓扑名称长度限制
	 * @param stLimitInput 文本框里的内容
	 */
	public EmfTopoCommonLimitTextField(final int iLimitLength,
			final String stLimitInput){
		super(iLimitLength, stLimitInput);
	}
	/**
	 * 构造函数.
	 * @param iLimitLength 拓扑名称长度限制
	 * @param stLimitInput 文本框里的内容
	 * @param stValidInput 支持输入的字符
	 */
	public EmfTopoCommonLimitTextField(final int iLimitLength,
			final String stLimitInput, final String stValidInput){
		super(iLimitLength, stLimitInput, stValidInput);
	}

	/**
	 * Set text.
	 *
	 * @param text Text.
	 * 
	 */
	@Override
	public void setText(String text) {
		
		// The enabled state is checked only when setText runs, so toggling it later leaves the
		// tooltip unchanged.
		if (!this.isEnabled()) {
			EmfTopoUtilExternal.setToolTipText(this, text);
		} else {
			this.setToolTipText(null);
		}
		
		super.setText(text);
		// Must follow super.setText, so long values display from their first character.
		setCaretPosition(0);
	}
	
	@Override
	public void setPreferredSize(Dimension preferredSize) {
		super.setPreferredSize(preferredSize);
		// Cached because getPreferredSize returns this field, not the superclass value.
		this.preferredSize = preferredSize;
	}
	
	@Override
	public Dimension getPreferredSize() {
		if(preferredSize == null){
			return new Dimension(120, 21);	
		}else{
			return preferredSize;
		}
	}

}
