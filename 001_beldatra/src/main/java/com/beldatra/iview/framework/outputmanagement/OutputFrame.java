package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import com.beldatra.mdi.ExtendedWindow;

/**
 * <b>Default UI: Log output and display window.</b> Message display window can
 * display message from output framework.
 */
@Deprecated
public class OutputFrame extends ExtendedWindow {
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER =
		IviewLoggerProxy.getLogger(OutputFrame.class, "IVIEW");

	/**
	 * Constructor with resource.
	 */
	public OutputFrame() {
		// Any failure in jbInit is wrapped and then logged, so constructing the window never
		// throws from initialisation.
		try {
			try {
				this.jbInit();
			}
			catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		}
		catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Initializes the UI component.
	 *
	 * @throws Exception
	 *             Exception.
	 */
	private void jbInit() throws Exception {
		setTitle(OutputManager.res.getString("OutputFrame_Title"));
		setName("OutputFrame");
	}

	/**
	 * Overriding for closable flag.
	 *
	 * @return False, the frame can not be closed.
	 */
	public boolean isClosable() {
		// Always returns false, so this window cannot be closed by the user.
		return false;
	}
}
