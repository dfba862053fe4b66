/*
 * Callback a dump-setting panel uses to report parameter edits via ParamModifyEvent.
 */
package com.beldatra.external.general.adapter.message;

public interface EmfDumpSetListener {
	void valueChanged(ParamModifyEvent event);
}
