package com.beldatra.iview.framework.outputmanagement;

import javax.swing.JPanel;

/**
 * Interface for the component of output.
 * 
 */
public interface IOutputManager {

	/**
	 * <b>Processing manner:</b><br>
	 * Log messages with severity higher than / equal to the log threshold are
	 * added to the main pane of message display window. <br>
	 * <b>Log threshold:</b> DEBUG </br> <b>Default Log message format:</b><br>
	 * <pre>
[Log message] 12:14:00,078 E(96)&nbsp;&nbsp;&nbsp;&nbsp;&lt;Process info&gt;&nbsp;&nbsp;Log message. Format: Time, Severity, ThreadID, ProcessInfo, Message
[Log message] 12:14:00,078 D(96)&nbsp;&nbsp;&nbsp;&nbsp;&lt;Process info&gt;&nbsp;&nbsp;Log message.
	 * </pre>
	 * If logs contain sensitive information such as credit card number,
	 * customers SSN, or passwords, format the log message as the following:
	 * 
	 * <br>
	 * <br>
	 * <b>Desensitization format:</b> Format,@senInfoStart@,@senInfoEnd@
	 * <br> 
	 * <b>Format:</b> Any customized string. </br>
	 * <b>@senInfoStart@</b> Identifier of sensitive information start position. </br>
	 * <b>@senInfoEnd@</b> Identifier of sensitive information end position. </br>
	 * <br><b>Example:</b><br>
	 * Original message: <br>
	 * <pre>E1E30700del: del IIRI_TIL_CASH_B TIL_CASH_BATCH_NO =  &amp;CASHBATCHNO</pre>
	 * Desensitization format:</br>
	 * <pre>[TILTCS_CASH],del: del IIRI_TIL_CASH_B TIL_CASH_BATCH_NO =  @senInfoStart@&amp;CASHBATCHNO@senInfoEnd@</pre>
	 * The message will be like the following: </br>
	 * <pre>[TILTCS_CASH]del: del IIRI_TIL_CASH_B TIL_CASH_BATCH_NO =  ******</pre>
	 * <br>
	 * @param logMessage
	 *            Log Message.
	 * @param logMessageFormat
	 *            LogMessage Format: "E" for Error, "W" for Warning, any other
	 *            value will be parsed as normal message, no specified color.
	 * @return True if the message is added successfully, otherwise, false.
	 */
	boolean addMessage(String logMessage, String logMessageFormat);

	/**
	 * Sets logged messages as to whether automatically scrolls.
	 * 
	 * @param autoScrolls
	 *            True if message area will automatically scroll, otherwise,
	 *            false.
	 * @return true if set successful, otherwise, false.
	 */
	boolean setAutoScrolls(boolean autoScrolls);

	/**
	 * Clears messages in the main message pane of the message display window.
	 * 
	 * @return true if cleared successful, otherwise, false.
	 */
	boolean clearSelectedLogs();

	/**
	 * Clears messages in all cached pages.
	 * 
	 * @return true.
	 */
	boolean clearAllLogs();

	/**
	 * Gets the advanced output manager panel.
	 * 
	 * @return Panel.
	 */
	JPanel getOutputPane();

	/**
	 * Sets maximum of the lines hold in the panel.
	 * 
	 * @param maxNum
	 *            Maximum of the lines hold in the panel.
	 */
	void setMaxLineNum(int maxNum);

	/**
	 * Get maximum lines of panel
	 * @return Maximum of the lines hold in the panel
	 */
	int getMaxLineNum();
	/**
	 * Launches maximum line number setting dialog.
	 */
	void launchMaxLineNumSetting();
}
