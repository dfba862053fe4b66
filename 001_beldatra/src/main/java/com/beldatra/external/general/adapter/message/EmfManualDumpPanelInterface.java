/*
 * Contract for a manual-dump panel: lifecycle calls, an AWT Container, a title, and dump-file
 * deletion.
 */
package com.beldatra.external.general.adapter.message;

import java.awt.Container;
import java.util.Vector;

public interface EmfManualDumpPanelInterface {
	public int actived();
	public int deactived();
	public String getTitle();
	public Container initContainer();
	public Vector delAllDumpFile();
	public int dispose();
	public int restore();
}
