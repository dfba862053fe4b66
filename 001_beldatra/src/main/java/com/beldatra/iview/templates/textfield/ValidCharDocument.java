package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * ValidCharDocument is a PlainDocument, implement the valid check of the
 * Document input.
 */
public class ValidCharDocument extends PlainDocument {
	/**
	 * characters not allowed in file names by default.
	 */
	public static final String defaultInVaildFileNameChar = "`~!@#$%^&*()\":;?/\\,|{}[]<> '+=-";

	private static final long serialVersionUID = 1L;
	
	private static final int EXCEL_FILENAME_MAX_LENGTH = 218;

	private static final IviewLoggerProxy LOGGER =  IviewLoggerProxy.getLogger(ValidCharDocument.class, "IVIEW");

	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/textfield/Res");
	/**
	 * default max length of Document;
	 */
	private static final int DEFAULT_MAX_LENGTH = 50;

	private boolean isValidExcel = true;
	/**
	 * Excel files TYPE
	 */
	private String[] excelFileType 	= {"xls", "xlsx", "csv"};
	/**
	 * characters rejected on input.
	 */
	private String inValidChar = "`~!@#$%^&*()\":;?/\\,.|{}[]<> '+=-";
	/**
	 * characters allowed on input, used when no invalid characters are set.
	 */
	private String validChar = null;
	/**
	 * maximal length of Document,default the maxlength is 50.
	 */
	private int maxLength = DEFAULT_MAX_LENGTH;
	/**
	 * use to show to the user when wrong input happen.
	 */
	private String[] infos = new String[4];
	/**
	 * default the value is false.
	 */
	private boolean isCheckFileName = false;
	
	private boolean isClickNewFolder = false;
	/**
	 * whether support the Charaters of asian language
	 */
	private boolean isSupportChinese = true;
	
	private boolean isLanguageRelative = false;

	private boolean isOk =false;
	
	private Component component = null;
	/**
	 * the length of file name is limit by GBK.
	 * Default is false;
	 */
	private boolean fileLengthByGBK = false;
	/**
	 * whether custom error messages have been set.
	 */
	private boolean setErrorInfo = false;
	/**
	 * whether the default error messages are used.
	 */
	private boolean setDefaultErrorInfo = false;

	/**
	 * Default constructor.
	 */
	public ValidCharDocument() {
		super();
	}

	/**
	 * Constructor which can set the max Length.
	 * 
	 * @param docMaxLength
	 *            the maxLength.
	 */
	public ValidCharDocument(int docMaxLength) {
		super();
		setMaxLength(docMaxLength);
	}

	/**
	 * Constructor which can set the max Length and In valid String
	 * 
	 * @param docMaxLength
	 * @param InValidString
	 */
	public ValidCharDocument(int docMaxLength, String InValidString) {
		super();
		setMaxLength(docMaxLength);
		setInValidCharString(InValidString);
	}

	/**
	 * default isOk is false;
	 * @return whether an error prompt has been shown.
	 */
	public boolean getOk() {
		return this.isOk;
	}

	/**
	 * set whether an error prompt has been shown.
	 * @param isok
	 */
	public void setOk(boolean isok) {
		this.isOk =  isok;
	}

	/**
	 * make the value check file name.
	 * @param isCheckFileName(true)
	 */
	public void setCheckFileName(boolean isCheckFileName){
		this.isCheckFileName = isCheckFileName;
	}

	/**
	 * make the value judge clicking new folder or not.
	 * 
	 * @param isClickNewFolder
	 */
	public void setIsClickNewFolder(boolean isClickNewFolder) {
		this.isClickNewFolder = isClickNewFolder;
	}

	/**
	 * 
	 * @param isSupportChinese:
	 *            whether support the Charaters of asian language
	 */
	public void setIsSupportChinese(boolean isSupportChinese) {
		this.isSupportChinese = isSupportChinese;
	}

	public void setLanguageRelative(boolean isLanguageRelative) {
		this.isLanguageRelative = isLanguageRelative;
	}
	
	/**
	 * Make the length is defined by GBK.
	 * 
	 * @param judgeLengthByGBK if true then represents the file length is limited by GBK bytes
	 */
	public void setJudgeLengthByGBK(boolean judgeLengthByGBK) {
		this.fileLengthByGBK = judgeLengthByGBK;
	}
	/**
	 * Judge whether length is defined by GBK.
	 * @return true if the length is defined by GBK
	 */
	public boolean isJudgeLengthByGBK() {
		return this.fileLengthByGBK;
	}

	/**
	 * @see javax.swing.text.Document#insertString(int, java.lang.String,
	 *      javax.swing.text.AttributeSet)
	 */
	@Override
    public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		if (doFileNamevalidation(offs, str, a)) {
			insertValidString(offs, str, a);
		}
	}

	void insertValidString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		super.insertString(offs, str, a);
	}

	/**
	 * Checks whether the string may be inserted at the given offset.
	 * 
	 * @return true if the string is accepted
	 */
	boolean doFileNamevalidation(int offs, String str, AttributeSet a)
			throws BadLocationException {
		try {
			try {
			    String oldValue = null;
				if(!this.isSupportChinese) {
					// With Asian characters disallowed, any character that takes more than one
					// byte in UTF-8 makes the byte count exceed the char count, and the whole
					// insert is rejected.
					if (str.getBytes(Charset.forName("UTF-8")).length != str.length()) {
						return false;
					}
				}
				oldValue = getText(0, getLength());
				int oldValueLength = 0;
				if (oldValue != null) {
					oldValueLength = getStringLength(oldValue);
				}
				int strLength = 0;
				strLength = getStringLength(str);			
				// The flag is reset on every insert; it becomes false only when the chooser's
				// first filter extension is xls, xlsx or csv.
				this.isValidExcel = true;
				
				String fileType = null;
				int extensionLength = 0;
				FileFilter filter = null;
				if (component instanceof SaveFileChooser) {
					filter = ((SaveFileChooser) component).getFileFilter();
				}
				if (filter instanceof FileChooserFilter) {
					// Only the first filter's extension is used, and its length plus one for the
					// dot is counted toward the name length.
					fileType = (String) ((FileChooserFilter) filter).getAllFilters().get(0);
					
					for (String string : excelFileType) {
						if (string.equalsIgnoreCase(fileType)) {
							this.isValidExcel = false;
							break;						
						}				
					}
				}
				if (null != fileType) {
					extensionLength = fileType.length() + 1; //1 for (.)
				}
				
				// Over 218 the prompt is queued, but the insert is rejected only for the
				// spreadsheet types; other types fall through to the maxLength check.
				if (extensionLength > 0 && oldValueLength + strLength + extensionLength > EXCEL_FILENAME_MAX_LENGTH) {				
					this.promtMaxLengthExcel();
					if (!this.isValidExcel) {
						isClickNewFolder = false;
						return false;
					}
				}
				
				//check the total length against the max length of the Document
				if (oldValueLength + strLength + extensionLength > maxLength) {
					if (infos[0] != null && infos[0].length() > 0) {
						// After a new-folder click the over-length input is rejected without a
						// prompt; the flag is consumed by every path that reaches here.
						if (isClickNewFolder) {
							isClickNewFolder = false;
							return false;
						}
						showPromptAndResetOk(infos[0]);
					}
					isClickNewFolder = false;
					return false;
				}

				isClickNewFolder = false;

				//check the entered character is valid or not .
				if (inValidChar != null && inValidChar.length() > 0) {
					int length = str.length();
					for (int i = 0; i < length; i++) {
						if (inValidChar.indexOf(String.valueOf(str.charAt(i))) >= 0) {
							handleNullCheckAndShowPrompt(infos[1]);
							return false;
						}
					}
				} else {
					if (validChar != null && validChar.length() > 0) {
						int length = str.length();
						for (int i = 0; i < length; i++) {
							if (validChar.indexOf(String.valueOf(str.charAt(i))) < 0) {
								handleNullCheckAndShowPrompt(infos[2]);
								return false;
							}
						}
					}
				}
				
				if (!isCheckFileName) {
					return true;
				}
				//if find the string which contain the three slash,then show the value is fault.
				return performCheckFileNameTask(offs, str, oldValue);
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.trace("file name is in valid or Location is not found  at" + ex);
			return false;
		}
	}

	private void handleNullCheckAndShowPrompt(String info) {
		if (info != null && info.length() > 0) {
			showPromptAndResetOk(info);
		}
	}

	private boolean performCheckFileNameTask(int offs, String str, String oldValue) {
		// Checks the text as it would look after the insert: three backslashes anywhere, or two
		// after the first character, are refused. This leaves a leading pair possible.
		String temp = oldValue.substring(0, offs) + str + oldValue.substring(offs);
		if (temp.indexOf("\\\\\\") >= 0) {
			handleNullCheckAndShowPrompt(infos[3]);
			return false;
		} else if (temp.length() >= 2 && temp.substring(1).indexOf("\\\\") >= 0) {
			handleNullCheckAndShowPrompt(infos[3]);
			return false;
		} 
		return true;
	}

	private void promtMaxLengthExcel(){		
		// Dialogs are deferred with invokeLater so they are not shown while the document is being
		// changed; isOk is set only once the dialog returns.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
            public void run() {
				if (!isValidExcel) {
					final String errorMessage = MessageFormat.format(res.getString("Length_too_long"),
							String.valueOf(EXCEL_FILENAME_MAX_LENGTH));
					OptionPane.showErrorDialog(getParentComponent(), errorMessage);
					isOk = true;
				}
			}
		});
	}
	
	/**
	 * @param oldValue
	 * @return the length of the string, in bytes when language relative
	 */
	private int getStringLength(String oldValue) {
		// Counts chars by default; when language relative, UTF-8 bytes, or GBK length when
		// setJudgeLengthByGBK is on, so multibyte names reach maxLength sooner.
		int oldValueLength;
		if (isLanguageRelative) {
			oldValueLength = oldValue.getBytes(Charset.forName("UTF-8")).length;
			//When language is relative, file name is limit by GBK.
			if (this.isJudgeLengthByGBK()) {
				oldValueLength = CommonUtil.getUTFStringGBKLength(oldValue);
			}
			
		} else {
			oldValueLength = oldValue.length();
		}
		return oldValueLength;
	}

	/**
	 * Shows the error prompt later and marks it as shown.
	 * @param info
	 */
	private void showPromptAndResetOk(final String info) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
            public void run() {
				OptionPane.showErrorDialog(getParentComponent(), info);
				isOk = true;

			}
		});

	}
    public void remove(int offset, int length) throws BadLocationException {
    	// The deletion is refused if the remaining text would contain a forbidden run of
    	// backslashes, so a removal cannot create one.
    	if (isCheckFileName) {//if Document on file viewer panel,showing file name, let it has valid file name. 
			String s1 = getText(0, offset);
			String s2 = getText(offset + length, getLength() - offset - length);
			String s = s1 + s2;
			if (s.indexOf("\\\\\\") >= 0) {
				if (infos[3] != null && infos[3].length() > 0) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
                        public void run() {
							OptionPane.showErrorDialog(getParentComponent(), infos[3]);
							isOk = true;
						}
					});
				}
				return;
			}else if (s.indexOf("\\\\") > 0) {
				if (infos[3] != null && infos[3].length() > 0) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
                        public void run() {
							OptionPane.showErrorDialog(getParentComponent(), infos[3]);
							isOk = true;
						}
					});
				}
				return;
			} else if (s.length() >= 2 && s.substring(2, s.length()).indexOf("\\\\") >= 0) {
				if (infos[3] != null && infos[3].length() > 0) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
                        public void run() {
							OptionPane.showErrorDialog(getParentComponent(), infos[3]);
							isOk = true;
						}
					});
				}
				return;
			}
		}
		super.remove(offset, length);
    }

	/**
	 * Set the maxLength of the Document default is 50.
	 * 
	 * @param docMaxLength
	 *            <code>int</code> the maxLength of the Document
	 */
	public void setMaxLength(int docMaxLength) {
		// Zero and negative limits are rejected; the default messages are rebuilt so the length
		// prompt shows the new limit.
		if (docMaxLength <= 0) {
			throw new IllegalArgumentException(
					"docMaxLength can not less then 0");
		}
		this.maxLength = docMaxLength;
		// Default messages are regenerated only after setDefaultErrorInfo and until custom
		// messages are set through setErrorInfo.
		if (!setErrorInfo && setDefaultErrorInfo) {
			this.infos[0] = MessageFormat.format(res
					.getString("MaxCharLengthReached"),
					String.valueOf(maxLength));
		}
	}

	/**
	 * Set the invalid char list.
	 * 
	 * @param inValidStr
	 *            <code>String</code> the invalid String set.
	 */
	public void setInValidCharString(String inValidStr) {
		this.inValidChar = inValidStr;
		if (!setErrorInfo && setDefaultErrorInfo) {
			this.infos[1] = res.getString("InvalidChar")
					+ this.inValidChar;
		}
	}

	/**
	 * Set the valid char list, valid char list with
	 * <code>setInValidCharString</code> only one can be set in one Document
	 * time.
	 * 
	 * @param validStr
	 *            <code>String</code> the valid String set.
	 */
	public void setValidCharString(String validStr) {
		this.validChar = validStr;
		inValidChar = null;
		if (!setErrorInfo && setDefaultErrorInfo) {
			this.infos[2] = res.getString("NotAValidChar")
					+ this.validChar;
		}
	}

	/**
	 * Return the max length of the Document.
	 * 
	 * @return <code>int</code> the max length of the Document.
	 */
	public int getMaxLength() {
		return this.maxLength;
	}

	/**
	 * 
	 * @return the invalid char set.
	 */
	public String getInValidCharString() {
		return this.inValidChar;
	}
	/**
	 * Checks a file name against the default invalid characters.
	 * 
	 * @return 0 if valid, 1 if null, 2 if empty or too long, 3 if the dots are
	 *         misplaced, 4 if it contains an invalid character.
	 */
	public static int isValidFilename(String fileName, int Maxlength) {
		return isValidFilename(fileName, Maxlength, defaultInVaildFileNameChar);
	}
	/**
	 * Checks a file name against the given invalid characters.
	 * 
	 * @param fileName
	 * @param Maxlength
	 * @param inValidStr
	 * @return 0 if valid, 1 if null, 2 if empty or too long, 3 if the dots are
	 *         misplaced, 4 if it contains an invalid character.
	 */
	public static int isValidFilename(String fileName, int Maxlength,
			String inValidStr) {
		if (fileName == null) {
			return 1;
		}
		String tempString = fileName.trim();
		// The name is trimmed before the empty and length checks, so surrounding spaces neither
		// count toward Maxlength nor make a blank name valid.
		if ((tempString.length() == 0) || tempString.length() > Maxlength) {
			return 2;// The name is empty or out of the max length.
		}
		// Filter the string input, the first character should not be "."
		if (tempString.charAt(0) == '.') {
			return 3;
		} else if (CommonUtil.getLastIndexOf(tempString, ".") > 0
						&&  tempString.substring(0, CommonUtil.getLastIndexOf(tempString, ".")).endsWith(".")) { //last character just can be one '.'
							return 3;

		}
		if (inValidStr != null && inValidStr.length() > 0) {
			int length = tempString.length();
			for (int i = 0; i < length; i++) {
				if (inValidStr.indexOf(String.valueOf(tempString.charAt(i))) >= 0) {
					return 4;
				}
			}
		}
		return 0;
	}

	/**
	 * Get the valid char set.
	 * 
	 * @return <code>String</code> the valid char set.
	 */
	public String getValidCharString() {
		return this.validChar;
	}

	/**
	 * Set the error message.
	 * 
	 * @param longInfo
	 *            <code>String</code> when the max length is reach the prompt
	 *            will show
	 * @param invalidStrInfo
	 *            <code>String</code> when the input char in the invalid char
	 *            list , the prompt message will show
	 * @param validStrInfo
	 *            <code>String</code> when the input char not in the valid
	 *            char list, the prompt message will show
	 * @param moreSlashesInfo
	 *            <code>String</code> the prompt message when there are more
	 *            than 2 slash
	 */
	public void setErrorInfo(String longInfo, String invalidStrInfo,
			String validStrInfo, String moreSlashesInfo) {
		// Custom messages turn off regeneration by the setters; an empty or null entry suppresses
		// that prompt.
		this.setDefaultErrorInfo = false;
		this.setErrorInfo = true;
		infos[0] = longInfo;
		infos[1] = invalidStrInfo;
		infos[2] = validStrInfo;
		infos[3] = moreSlashesInfo;
	}

    /**
     * Switches to the default error messages from the resource bundle.
     */
    public void setDefaultErrorInfo() {
        this.setDefaultErrorInfo = true;
        setErrorInfo = false;
        this.infos[0] = MessageFormat.format(res
                .getString("MaxCharLengthReached"), String.valueOf(maxLength));
        this.infos[1] = res.getString("InvalidChar")
                + this.inValidChar;
        this.infos[2] = res.getString("NotAValidChar")
                + this.validChar;
        this.infos[3] = res.getString("MoreSlashes");
    }
	
	/**
	 * Sets the parent of the error dialogs shown when wrong input happens.
	 * 
	 * @param component <code>Component</code>
	 */
	public void setParentComponent(Component component) {
		this.component = component;
	}
	/**
	 * 
	 * @return the parent component, or the main frame if none is set
	 */
	private Component getParentComponent() {
		return component == null ? FrameworkUtilities.getMainFrame() : component;
	}
}
