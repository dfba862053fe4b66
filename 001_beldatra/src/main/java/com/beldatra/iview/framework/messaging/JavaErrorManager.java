package com.beldatra.iview.framework.messaging;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.messaging.external.IMessage;
import com.beldatra.iview.framework.messaging.external.JavaResponseMessage;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ResourceBundle;

/**
 * Error manager which handles error responses related to Java clients.
 * @exclude
 */
public class JavaErrorManager implements IErrorManager {

	
	/** white iview logger static property. */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(JavaErrorManager.class,
			"IVIEW");
	
	/** application utility msg properties. */
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/framework/messaging/Res");
	/**
	 * handleErrorResponse.
	 * @param msg 
	 */
	public void handleErrorResponse(final IMessage msg) {
		LOGGER.debug("inside JavaErrorManager to handle response message of java type");
		// The cast assumes a JavaResponseMessage. Any other IMessage type throws
		// ClassCastException here.
		JavaResponseMessage jrm = (JavaResponseMessage) msg;
		String errorMsg = "";
		int errorcode = 0;
		// A null message or a missing Response parameter leaves the code at 0, which shows no
		// dialog.
		if (null != jrm && null != jrm.getParameter("Response")) {
			// The Response text must be a decimal integer. For example, "2" maps to the
			// invalid-application text, while non-numeric text throws NumberFormatException.
			errorcode = Integer.parseInt(jrm.getParameter("Response"));
		}
		errorMsg = getErrorMsg(errorcode);
		// Only code 0 yields null, so the dialog is skipped only in that case.
		if (null != errorMsg && errorMsg.length() != 0) {
		OptionPane.showErrorDialog(FrameworkUtilities.getCurrentActiveFrame(), errorMsg);
		}
		LOGGER.debug("exit JavaErrorManager to handle response message of java type");
	}
	
	/**
	 * Method to generate the errormsg for gien error code.
	 * @param errorcode
	 * @return the error message, or null for code 0
	 */
	private String getErrorMsg(final int errorcode) {
		String errorMsg = null;
		switch (errorcode) {
			case 0:
				break;
			case 1:
				errorMsg = res.getString("failStartClient");
				break;
			case 2:
				errorMsg = res.getString("invalidApp");
				break;
			case 3: 
				errorMsg = res.getString("invalidModule");
				break;
			// Any code outside 0 to 3, including negatives, falls back to the unknown-error text.
			default:
				errorMsg = res.getString("unknowerror");
				break;
		}
		return errorMsg;
	}

}
