/*
 * Turns the numeric Response parameter of a web response into an error dialog. Code 1 shows a
 * fixed message about failed token generation. Code 0 shows nothing, and any other code only logs.
 */
package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.framework.messaging.external.IMessage;
import com.beldatra.iview.framework.messaging.external.WebResponseMessage;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * Error manager which handles error responses 
 * related to Web clients.
 * @exclude
 */
public class WebErrorManager implements IErrorManager {
	
	/** white iview logger static property. */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WebErrorManager.class,
			"IVIEW");
	
	
	/**
	 * handleErrorResponse.
	 * @param msg message
	 */
	public void handleErrorResponse(final IMessage msg) {
		LOGGER.debug("inside WebErrorManager to handle response message of web type");
		// The caller must pass a WebResponseMessage, or this cast throws ClassCastException.
		WebResponseMessage wrm = (WebResponseMessage) msg;
		String errorMsg = "";
		int errorcode = 0;
		// A null message or a missing Response leaves the code at 0, so no dialog appears; a
		// non-numeric value makes parseInt throw.
		if (null != wrm && null != wrm.getParameter("Response")) {
			errorcode = Integer.parseInt(wrm.getParameter("Response"));
		}
		
		switch (errorcode) {
			case 0:
				break;
			case 1:
				errorMsg = "Browser client could not be started because otp generation failed.";
				break;
			default:
				LOGGER.info("unknown error code returned");
				break;
		}
		// errorMsg stays empty unless the code is 1.
		if (errorMsg.length() != 0) {
			OptionPane.showErrorDialog(FrameworkUtilities.getCurrentActiveFrame(), errorMsg);
		}
		LOGGER.debug("exit WebErrorManager to handle response message of web type");
		
	}

}
