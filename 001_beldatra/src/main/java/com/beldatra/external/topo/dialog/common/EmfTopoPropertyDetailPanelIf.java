package com.beldatra.external.topo.dialog.common;

import com.beldatra.external.resource.client.emf.EmfTopoElementIf;
import com.beldatra.external.topo.adapter.message.EmfTopoValueChangeListener;

import javax.swing.JComponent;

/**
 * A property tab for a selected topology element. The tab is validated before processApply, and
 * processCancel discards its edits.
 */
public interface EmfTopoPropertyDetailPanelIf  extends EmfTopoValueChangeListener {

	/** obj class type mapinfo attribute. */
	public static final int OBJ_CLASS_TYPE_SUBMAP = 1;
	
	/** obj class type object attribute. */
	public static final int OBJ_CLASS_TYPE_NODE = 2;
	
	/** obj class type link attribute. */
	public static final int OBJ_CLASS_TYPE_LINK = 3;
	
	/**
	 * Gets the detail panel.
	 *
	 * @param adSelectedObject the ad selected object
	 * @return the detail panel
	 */
	public abstract JComponent getDetailPanel(EmfTopoElementIf adSelectedObject);
	
	/**
	 * Checks if is valid data.
	 *
	 * @return true, if is valid data
	 */
	public abstract boolean isValidData(EmfTopoElementIf adSelectedObject);

	/**
	 * Checks if is default show.
	 * @return true, if is default show
	 */
	public abstract boolean isDefaultShow();
	
	/**
	 * @return 标签页标题
	 */
	public abstract String getTABTitle();
	
	/**
	 * 请求焦点.
	 */
	public abstract void requestFocus();
	
	/**
	 * Process apply.
	 *
	 * @return true, if process apply
	 */
	public abstract boolean processApply();
	/**
	 * Process cancel.
	 */
	public abstract void processCancel();
}
