package com.beldatra.external.topo.dialog.common;

import java.util.HashMap;

/**
 * Adds attribute change maps keyed by edit box. Each inner map may carry a "label" entry.
 */
public interface EmfTopoPropertyDetailPanelIfV3R5C00 extends EmfTopoPropertyDetailPanelIf {
	
	/**
	 *  LABEL.
	 */
	public static final String LABEL     = "label";
	
	
	/**
	 * get editBox and label value to map.
	 * @return map<EditBoxkey,value>
	 * */
	public HashMap<String, HashMap<String, Object>> getAttributeChangeObjs();
	
}
