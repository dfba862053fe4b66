/*
 * A rollover action for IviewRollOverStrategy: execute has DebugTracer zip the log files, then
 * returns true unless that call throws.
 */
package com.beldatra.iview.util.log;

import com.beldatra.iview.util.DebugTracer;

import java.io.IOException;

import org.apache.logging.log4j.core.appender.rolling.action.AbstractAction;

public class IviewZipFileAction extends AbstractAction {

	/* (non-Javadoc)
	 * @see org.apache.logging.log4j.core.appender.rolling.action.AbstractAction#execute()
	 */
	@Override
	public boolean execute() throws IOException {
		DebugTracer.makeLogFileZip();
		return true;
	}

}
