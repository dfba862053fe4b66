package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * The class is to encapsulate validation result information which consists of a result id and an error message.
 *
 */
public final class ButtonValidationInfo {

	/**
	 * Success tag.
	 */
	public static final int SUCCESS = 0;
	/**
	 * Failure tag.
	 */
	public static final int FAILURE = 1;

	/**
	 * The default stays SUCCESS only in the field; the constructor always overwrites it with the
	 * given id.
	 */
	private int result = SUCCESS;
	private String errMessage = null;

	/**
	 * Constructor
	 * 
	 * @param errorId is a flag
	 * @param errorMessage the error msg
	 */
	public ButtonValidationInfo(int errorId, String errorMessage) {
		this.result = errorId;
		this.errMessage = errorMessage;
	}

	/**
	 * Gets error Id .
	 * @return int error id
	 */
	public int getResult() {
		return result;
	}

	/**
	 * Returns whether is success or not.
	 * @return boolean is success
	 */
	public boolean isSuccess() {
		// Any id other than SUCCESS counts as failure, not just FAILURE.
		return (result == SUCCESS);
	}
	
	/**
	 * Gets error message of this information.
	 * @return String error message
	 */
	public String getErrMessage() {
		return errMessage;
	}

}
