package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.GUICompCommStyleInfo;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.BeldatraFileChooseUI;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.templates.textfield.SaveValidCharDocument;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.Document;

/**
 * <code>SaveFileChooser</code> - the file chooser for save operations.
 */
public class SaveFileChooser extends FileChooser {
	
   /**
    * The Encoding HashMap
    */
   public final static HashMap<String, String> ENCODING_KEY_VALUE_MAP = new HashMap<String, String>(2);
   
   static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");

   private static final long serialVersionUID = 1L;

   private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(SaveFileChooser.class, "IVIEW");
   
   private static final int FILE_NAME_DEFAULT_LENGTH = 255;// The Default FileName Length
   
   private static String[] utfEncodingInfo = new String[] { res.getString("UTF-8"), res.getString("UTF8") };
   
   private static String[] systemEncodingInfo = null;

   /**
    * Global File Type
    */
   private static final String GLOABALFILETYPE = "FileType";
   
   /**
    * Global File persistent file name
    */
   private static final String GLOBALFILETYPENAME = "GlobalSaveTypeFile";
   
   /**
    * filter paramaeter name
    */
   private static final String FILTER_PARA_NAME="fileType";
   
   // whether saving is allowed when the current directory is not writable
   private static boolean canWriteInReadOnly = true;
	
   /**
    * local dir path for saving file 
    */
   private static String localHistoryDir = null;
	
   private static String lastUsedFilterType = null;//laste save File filter type, shared among all saveFielChooser
   
   /**
    * the invalid characters string 
    */
   String invalidStr = "*\"?/|<>";
   
   private int fileNameLength = FILE_NAME_DEFAULT_LENGTH;
   
   private String[] supportedFileType = new String[]{ "xls", "xlsx", "txt", "xml", "html","csv","pdf"};
   private String[] excelFileType = new String[]{ "xls", "xlsx","csv"};
   
   private boolean isFileNameError = false;
   private String currentFileName = "";
   // whether the last edit of the file name was an insertion
   private boolean isInsert = false;
   // whether set uncomplete path in text field 
   private boolean isSelect = false;
   // the input file name which is edited
   private JTextField inputTextFiled = null;
   // when click浏览， set fileName to invalid path,this flag is true.
   private boolean isNotSetDir = false;
   // the Document which controls the validation of file path
   private SaveValidCharDocument fileHeadDocument = null;
   // approve button of saveOrOpen button
   private final int SAVEOROPENBTN = 0;
   // approve button of fileName text field
   private final int FILENAMETEXTFIELD = 1;
   // File list
   private final int FILELIST = 2;
   // New folder button
   private final int NEWFOLDERBTN = 3;
   // "FileType" combo box
   private final int FILTERCOMBOBOX = 4;
   // cancel button of dialog
   private final int CANCELBUTTON = 5;
   // check the file name and file path
   private boolean isCheck = false;
   // The file full path valid checker, default is its own implementation, also allow user to pass in customized one
   private transient AbstractFileStateChecker checker = FileLockTool.getInstance();
   
   // the current index for combo box 
   private int comboBoxIndex = 0;
   
   // file prefix for save file path vaildation
   private String[] filePrefixOrPostfix = {""};
   
   private boolean postfixDefined = false;
   
   private boolean isEncodingEnabled = false;
   
   // save button
   private JButton save = null;
   
   /**
    * to memorize last used file type
    */
   private boolean isNeedTOMemorize=true;
   
   /**
    * flag to know if text file support IS08859
    */
   private boolean isTxtSupportIS08859 = true;
   
   // get the system encoding according to the Locale.
   static {
      // Index 0 is the encoding's display text and index 1 its key; both are the same charset name
      // here, and the map pairs them the same way for UTF-8.
      systemEncodingInfo = new String[2];
      String localeString = ResourceMng.getInstance().getLocaleString();
      ENCODING_KEY_VALUE_MAP.put(utfEncodingInfo[0], utfEncodingInfo[1]);
      if (localeString.equalsIgnoreCase("zh_CN")) {
         systemEncodingInfo[0] = "GBK";
         systemEncodingInfo[1] = "GBK";
      } else {
         systemEncodingInfo[0] = "ISO-8859-1";
         systemEncodingInfo[1] = "ISO-8859-1";
      }
      ENCODING_KEY_VALUE_MAP.put(systemEncodingInfo[0], systemEncodingInfo[1]);
   }

   /**
    * Instantiates a new save file chooser.
    * 
    * @param currentDirectoryPath
    *           <p>
    *           the base directory path for file chooser
    *           </p>
    * @param maxLength
    *           <p>
    *           the max length of filename
    *           </p>
    */
   public SaveFileChooser(String currentDirectoryPath, int maxLength) {
      super(currentDirectoryPath);
		// Values of zero or less keep the default length of 255.
		if (0 < maxLength) {
	      this.fileNameLength = maxLength;
		}
		this.init();
		this.setFileHidingEnabled(false);
   }
   
   /**
    * Instantiates a new save file chooser.
    * 
    * @param currentDirectoryPath
    *           base directory path of this file chooser
    */
   public SaveFileChooser(String currentDirectoryPath) {
      super(currentDirectoryPath);
		this.init();
		this.setFileHidingEnabled(false);
   }
   
   /**
    * Instantiates a new save file chooser.
    */
   public SaveFileChooser() {
      super(FileChooser.currentDir);
		this.init();
		this.setFileHidingEnabled(false);
   }
   
   /**
    * Instantiates a new save file chooser.
    * 
    * @param directoryPath
    *           the directory path
    * @param isHistory
    *           the is history
    */
   public SaveFileChooser(String directoryPath, boolean isHistory) {
      super((null != localHistoryDir) ? localHistoryDir : directoryPath, true, true);
       this.init();
		this.setFileHidingEnabled(false); 
   }
   
   /**
    * Instantiates a new save file chooser.
    * 
    * @param directoryPath
    *           the directory path
    * @param isSet
    *           the is set
    * @param isHistory
    *           the is history
    */
	public SaveFileChooser(String directoryPath, boolean isSet, boolean isHistory) {
		super(directoryPath, isSet, isHistory);
	
		this.init();
		this.setFileHidingEnabled(false);
	}
   
   /**
    * Sets the file name max length.
    * 
    * @param fileNameLength
    *           the new file name max length
    */
        public void setFileNameMaxLength(int fileNameLength) {
		// A non-positive length or an unchanged one does nothing; otherwise the document's limit
		// and its error text are updated together so the message shows the new number.
		if (fileNameLength <= 0 || this.fileNameLength == fileNameLength) {
			return;
		}

		this.fileNameLength = fileNameLength;
		JTextField field = getTextField(this);
		Document doc = field.getDocument();
		if (doc instanceof SaveValidCharDocument) {
			((SaveValidCharDocument) doc).setMaxLength(fileNameLength);
			String errorMessage = MessageFormat.format(res.getString("Length_too_long"),
					String.valueOf(fileNameLength));
			((SaveValidCharDocument) doc).setErrorInfo(errorMessage, res.getString("InvalidStr") + invalidStr, null,
					res.getString("MoreSlashes"));
		}
	}

  
   @Override
	public void setFileFilter(String[] fileType, String[] description) {
		super.setFileFilter(fileType, description);
	}
  
   /**
    * Inits the input text field.
    */
   private void initInputTextField() {
      // deal with the InputTextField Area
      Component comp = getComponent(this, FILENAMETEXTFIELD);
      if (comp != null) {
         inputTextFiled = (JTextField) comp;
         inputTextFiled.setName("SaveFileChooser_inputTextFiled");
         fileHeadDocument = new SaveValidCharDocument(fileNameLength, invalidStr, this);
         fileHeadDocument.setParentComponent(this);
         String errorMessage = MessageFormat.format(res.getString("Length_too_long"),
               String.valueOf(fileNameLength));
         fileHeadDocument.setErrorInfo(errorMessage, res.getString("InvalidStr") + invalidStr, null, res
               .getString("MoreSlashes"));
         fileHeadDocument.setCheckFileName(true);
         inputTextFiled.setDocument(fileHeadDocument);
         inputTextFiled.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
				isInsert = true;
			}
			
            public void removeUpdate(DocumentEvent e) {
				isInsert = false;
				
			}
			
           public void changedUpdate(DocumentEvent e) {
				//nothing needed 
			}
		});

		inputTextFiled.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
				if (isSelect && !fileHeadDocument.getOk()) {
					inputTextFiled.selectAll();
				} else if (fileHeadDocument.getOk()) {
					fileHeadDocument.setOk(false);
				}
            }

            public void focusLost(FocusEvent e) {
				isSelect = false;
			}
		});

		inputTextFiled.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent keyPressEvt) {
				if (keyPressEvt.getKeyCode() == KeyEvent.VK_ENTER) {
					determineWhetherSetDir();
					setCheck();
				}
			}
		});
      }
   }
   
   /**
    * initialize
    */
   private void init() {
      this.setName("SaveFileChooser");
      
      CommonUtil.setSystemProperty("isFileExtensionChange", "true");
      
      String pathSeparator = File.separator;
      // On systems using "/" as the separator the backslash is allowed in names while "$" is
      // refused, and "/" itself is dropped from the invalid set because it separates path parts.
      if (null != pathSeparator && pathSeparator.equals("/")) {
         invalidStr = "*\"?|<>$";
      }
      
      // A failure while locating components is only logged, so the chooser still opens but the
      // fields that failed stay null.
      try {
         try {
            // deal with the InputTextField Area
            initInputTextField();
            // deal with the FileList Area
            initFileJList();
            // deal with the "SAVEORopen" Btn
            initSaveOrOpenBtn();
            // deal with the "NewFolderBtn" Btn
            initNewFolderBtn(this.fileHeadDocument);
            // initialize cancel button
            JButton cancel = (JButton) this.getComponent(this, CANCELBUTTON);
            if (null != cancel) {
               cancel.setName("SaveFileChooser_cancelBtn");
            }
            // initialize filter combo box
            JComboBox filterCombo = (JComboBox) this.getComponent(this, FILTERCOMBOBOX);
            if (null != filterCombo) {
               filterCombo.setName("SaveFileChooser_filterCombo");
            }
         } catch (Exception exp) {
            throw new ImapClientException(exp);
         }
      } catch (ImapClientException exp) {
         LOGGER.error(exp.getMessage(), exp);
      }

   }
   /**
    * Inner method for getting the JTextField and initialising it.
    * 
    * @param component
    *           initial component of dialog
    * @return JTextField
    */
   public JTextField getTextField(Component component) {
      if (component instanceof JTextField) {
         return (JTextField) component;
      } else if (component instanceof Container) {
         Container cont = (Container) component;
         int componentCount = cont.getComponentCount();
         JTextField field = null;
         for (int i = 0; i < componentCount; i++) {
            field = getTextField(cont.getComponent(i));
            if (field != null) {
               return field;
            }
         }
      }
      return null;
   }
   
   /**
    * get the component according to the type, where, <li>0: approve button <li>1: file text command field <li>2: file
    * list <li>3: new folder button <li>4: filter combo box <li>5: cancel button
    * 
    * @param comp
    *           SaveFileChooser
    * @param type
    *           component type
    * @return {@link Component}
    */
   private Component getComponent(Component comp, int type) {
      if (isEqual(comp, type)) {
         return comp;
      } else if (comp instanceof Container) {
         Container cont = (Container) comp;
         int componentCount = cont.getComponentCount();
         Component component = null;
         for (int j = 0; j < componentCount; j++) {
            component = getComponent(cont.getComponent(j), type);
            if (component != null) {
               return component;
            }
         }
      }
      return null;
   }
   
   /**
    * determine whether the current component is equals to the specific type component
    * 
    * @param comp
    *           component to be compare
    * @param compType
    *           specific type
    * @return true,if two are equal
    */
   private boolean isEqual(Component comp, int compType) {
      switch (compType) {
         // The approve button is found by matching its text against the look and feel's save or
         // open title for the default locale; a button with custom text is not found and save
         // stays null.
         case SAVEOROPENBTN: {
            if (!(comp instanceof JButton)) {
               return false;
            }
            Locale loc = Locale.getDefault();
            String text = ((JButton) comp).getText();
            return (text != null && (text.equals(UIManager.getString("FileChooser.saveDialogTitleText", loc)) || text
                  .equals(UIManager.getString("FileChooser.openDialogTitleText", loc))));
         }
         case FILENAMETEXTFIELD: {
            return (comp instanceof JTextField);
         }
         case FILELIST: {
            return (comp instanceof JList);
         }
         // The new folder button is recognised by its icon, not by its text.
         case NEWFOLDERBTN: {
            return (comp instanceof JButton)
                  && (((JButton) comp).getIcon() != null && CommonUtil.isEquals(((JButton) comp).getIcon(), UIManager
                        .getIcon("FileChooser.newFolderIcon")));
         }
         // The filter combo box is taken to be the second JComboBox met in the depth-first walk;
         // comboBoxIndex counts across calls and is reset only on a match, so a search that finds
         // fewer than two boxes leaves the count off for the next search.
         case FILTERCOMBOBOX: {
            if (comp instanceof JComboBox) {
               // the filter combo box is the second combo box found
               comboBoxIndex++;
               if (comboBoxIndex == 2) {
                  comboBoxIndex = 0;
                  return true;
               }
            }
            return false;
         }
         case CANCELBUTTON: {
            if (!(comp instanceof JButton)) {
               return false;
            }
            Locale currloc = Locale.getDefault();
            String buttext = ((JButton) comp).getText();
            return (buttext != null && buttext.equals(UIManager.getString("FileChooser.cancelButtonText", currloc)));
         }
         default: {
            return false;
         }
      }
   }

   /**
	 * Sets the current directory.
	 * 
	 * @param dir
	 *           the new current directory
	 */
	@Override
	public void setCurrentDirectory(File dir) {
		// an invalid directory or file name is rejected and the current dir stays unchanged
		if (dir != null 
				&& (".".equals(dir.getName())|| "..".equals(dir.getName()) || !this.checkFileName(this
						.getInputTextField().getText().trim()))) {
			String msg =  res.getString("FileName_Invalid");
			OptionPane.showErrorDialog(this, msg);
			isCheck = false;
			isFileNameError = true;
			isSelect = true;
			this.getInputTextField().requestFocus(true);
			// reset  "isNotSetDir"
			isNotSetDir = false;
			return;
		}
		// determineWhetherSetDir raises isNotSetDir when the typed name is neither a directory nor
		// inside the current one; one navigation request is then skipped and the flag is consumed.
		if (isNotSetDir) {
			isNotSetDir = false;
			return;
		}
		isCheck = false;
		super.setCurrentDirectory(dir);
	}
   
   @Override
   public void setSelectedFile(File file) {
      // The typed text is captured before super.setSelectedFile, which can rewrite the field; it
      // is put back only when it resolves to the same canonical path and the same name as the file
      // being selected.
      this.currentFileName = this.getInputTextField().getText();
      this.isSelect = false;
      this.isFileNameError = false;
      File dir = this.getCurrentDirectory();
      super.setSelectedFile(file);
     
      try {
         try {
            FileSystemView fs = this.getFileSystemView();
            File resolvedFile = fs.createFileObject(currentFileName);
            if (!resolvedFile.isAbsolute()) {
               resolvedFile = fs.getChild(dir, currentFileName);
            }
          if (file != null 
             && CommonUtil.getCanonicalizedPath(file).equals(CommonUtil.getCanonicalizedPath(resolvedFile))
             && file.getName().equals(resolvedFile.getName())) {
               this.getTextField(this).setText(currentFileName);
            }
         } catch (Exception exp) {
            throw new ImapClientException(exp);
         }
      } catch (ImapClientException exp) {
         LOGGER.error(exp.getMessage(), exp);
      }

   }

   /**
    * check the file name, if it contains "\\\" or "\\" after the first two characters, or if it starts with "."
    * 
    * @param fileName
    *           file name need to be validated
    * @return true,if valid.
    */
   private boolean checkFileName(String fileName) {
      //unification the string to be processed
      String name = CommonUtil.getNormalizedString(fileName);
      // Any run of three backslashes is invalid; a pair of backslashes is tolerated only in the
      // first two characters, so a UNC prefix such as "\\server" passes while "a\\b" does not.
      if (name.indexOf("\\\\\\") >= 0) {
         return false;
      }
      if (name.length() >= 2) {
         // 从第三位开始判断是否含有"\\"
         if (name.substring(2).indexOf("\\\\") >= 0) {
            return false;
         }
      }
      // not start which ".", like: ..|.|.txt|..txt 
      if (CommonUtil.checkStartsWith(name, ".")) {
         return false;
      }
      return true;
   }
   
   
   
   /**
    * Sets the validate path.
    * 
    * @param path
    *           the path which you want to limit
    * @param isPostfix
    *           determine whether set the limit path as postfix or prefix
    */
   public void setValidatePath(String[] path, boolean isPostfix) {
      if (null == path || 0 == path.length) {
      	return;
      }
      this.postfixDefined = isPostfix;
      this.filePrefixOrPostfix = path;
   }
 
   /**
    * rewrite approveSelection() in JFileChooser
    */
   @Override
   public void approveSelection() {
      // A file name error already reported by setCurrentDirectory swallows this approve once; both
      // flags are reset so the next approve runs the full checks.
      if (isFileNameError) {
         this.isCheck = false;
         this.isFileNameError = false;
         return;
      }
      // isCheck is set by setCheck when the typed name ends in a backslash; such input is refused
      // with the save-failed message instead of being treated as a file.
      if (isCheck) {
         this.isCheck = false;
         StringBuffer info = OptionPane.separateStringWith(res.getString("SAVE_EXIT"), "\n");
         handlePrompt(info.toString());
         return;
      }
      String fileName = getName(getSelectedFile());
      FileFilter filter = getFileFilter();
      String usedFilter = null;

      usedFilter = getUsedFilter(filter);
      
      boolean cofirmOverwrite = false;
      String fileNameWithFilter = null;
      StringBuffer fileNameBuffer = null;
      StringBuffer fileNameWithFilterBuffer = null;
      boolean isValidLength = false;
      // Each pass builds one candidate name from one prefix or postfix; the loop stops early once
      // the user confirms an overwrite, and otherwise tries every entry, so the last entry's
      // candidate is what the final checks and the approve call act on.
      for (int i = 0; i < filePrefixOrPostfix.length && !cofirmOverwrite; i++) {
         fileNameWithFilter = getSelectedFile().getPath();
         fileNameBuffer = new StringBuffer(fileName);
         fileNameWithFilterBuffer = new StringBuffer(fileNameWithFilter);
         // The extension is compared lowercased, so a name typed as "Report.XLS" already counts as
         // ending in ".xls" and gets no second extension appended.
         if (!CommonUtil.convertStrToLowerCase(fileNameWithFilterBuffer.toString()).endsWith(usedFilter)) {
            appendFileNameWithPostFixFilter(usedFilter, fileNameBuffer, fileNameWithFilterBuffer, i);
         } else if (this.postfixDefined) {
            appendFileNameWithEmptyFilterBuffer(fileName, usedFilter, fileNameBuffer, fileNameWithFilterBuffer, i);
         } else {
            // if not postfix but prefix, insert the prefix in front
            fileNameWithFilterBuffer.insert(fileNameWithFilterBuffer.lastIndexOf(File.separator) + 1, filePrefixOrPostfix[i]);
            fileNameBuffer.insert(0, filePrefixOrPostfix[i]);
         }
         
      // A path that resolves to an empty file name (for example one ending in a separator) is
      // resolved a second time with the variant that throws, so the IOException can tell a
      // relative virtual folder apart from a path with an illegal colon.
      File file = new File(CommonUtil.getAbsolutePath(fileNameWithFilterBuffer.toString()));
		if (file.getName().isEmpty()) {
			try {
				file = new File(CommonUtil.getAbsolutePathWithIOException(fileNameWithFilterBuffer.toString()));
			} catch (IOException ex) {
				file = new File(fileNameWithFilterBuffer.toString());
				if (!file.isAbsolute()) {
					LOGGER.trace("The File Name is error,Because system not allowing to save the files in virtual folders");
					StringBuffer info = OptionPane
							.separateStringWith(res.getString("Invalid_windows_folder"), "\n");
					handlePrompt(info.toString());
					return;
				} else {
					LOGGER.trace("The File Name is error,Because it contain \"\\:\" ");
					StringBuffer info = OptionPane.separateStringWith(res.getString("invalid_str_prefix"), "\n");
					handlePrompt(info.toString());
					return;
				}
			}
		}
		
		// The validator's return codes are used as they stand: 2 means the name is longer than
		// fileNameLength, and 3 or 4 mean an invalid name; any other value lets the name pass
		// here.
		isValidLength = ValidCharDocument.isValidFilename(fileNameBuffer.toString(), this.fileNameLength,
				this.invalidStr) == 2;
			if (isValidLength) {
            // The too-long message is suppressed only when the text field is empty and the last
            // edit was an insertion; isInsert is cleared afterwards so the next approve reports
            // again.
            if ((null != this.getInputTextField() && this.getInputTextField().getText().length() != 0)
                  || !this.isInsert) {
               String errorMessage = res.getString("LongFileName");
               handlePrompt(errorMessage);
            }
            this.isInsert = false;
				return;
			}

			// isValidFilename is called twice here with the same arguments; both calls must stay
			// in step with the codes checked above.
			if (ValidCharDocument.isValidFilename(fileNameBuffer.toString(), this.fileNameLength,
					this.invalidStr) == 3
					|| ValidCharDocument.isValidFilename(fileNameBuffer.toString(), this.fileNameLength,
							this.invalidStr) == 4) {
				
				String errorMessage = res.getString("FileName_Invalid");
				handlePrompt(errorMessage);
				return;
			}
			
			// Excel-type names get a tighter limit (218 characters of canonical path) than the
			// general 255 checked next; the order matters only for which message the user sees.
			if (!isExcelFilePathValid(file)) {
				String errorMessage = res.getString("ExlLongFileName");
				handlePrompt(errorMessage);
				return;
			}

			// avoid long folder name error
			if (false == CloudSopEnv.isRemote()
					&& CommonUtil.getCanonicalizedPath(file).length() > 255) {
				String errorMessage = res.getString("LongFileName");
				handlePrompt(errorMessage);
				return;
			}
			  // A colon left in the final file name component is rejected after the path checks,
			  // because on Windows it would name a stream rather than a file.
			  if (file.getName().indexOf(":") >= 0) {
	            LOGGER.trace("The File Name is error,Because it contain \":\" ");
	            StringBuffer info = OptionPane.separateStringWith(res.getString("SAVE_EXIT"), "\n");
	            handlePrompt(info.toString());
	            return;
			  }
			if (!canWriteInReadOnly) {
				if (!this.getCurrentDirectory().canWrite()) {
					LOGGER.trace("The currentDirectory is not writable.");
					String errorMessage = res.getString("SAVE_EXIT");
					handlePrompt(errorMessage);
               return;
				}
			}

               // For a new file, writability is proved by creating it and taking an exclusive
               // lock; releaseLock always deletes it again in finally, so a probe file is never
               // left behind even on success.
               if (!file.exists()) {
                  FileOutputStream lockStream = null;
                  FileLock lock = null;
                        try {
                           try {
                              lockStream = FortifyTools.createFileOutPutstream(file);
                              // try to lock the file
                              lock = lockStream.getChannel().lock();
                          } catch (Throwable e) {
                                 throw new ImapClientException(e);
                          }
                  } catch (ImapClientException ex) {
                  LOGGER.trace(ex.getMessage(), ex);
                  StringBuffer info = OptionPane.separateStringWith(res.getString("SAVE_EXIT"), "\n");
                     handlePrompt(info.toString());
                     return;
                  } finally {
                     this.releaseLock(file, lockStream, lock);
                               }
               } else if (!file.canWrite()) {
                  String errorMessage = res.getString("readOnly");
                  handlePrompt(errorMessage);
                  return;
		} else {
				// With no checker set, result stays 0 and the flow falls through to the overwrite
				// confirmation alone.
				int result = 0;
				if (checker != null) {
					checker.setParentComponent(this);
					result = checker.checkFileState(CommonUtil.getCanonicalizedPath(file));
				}
			// The checker's contract is: 0 asks the user to confirm the overwrite, 1 blocks the
			// save and refocuses the field, 2 approves without asking; any other value is a
			// programming error and throws.
			switch (result) {
				case 0:
                     if (isConfirmOverwrite(file)) {
						cofirmOverwrite = true;
						break;
					}
						return;
				case 1:
							// the checker reports that the file cannot be saved
							isSelect = true;
							this.getInputTextField().requestFocus(true);
							return;

					case 2:
						break;
					default:
						throw new IllegalStateException("checkFileState return value undefined: " + result);
				}
			}
      }
      
      // Approval happens only after every candidate has passed; any return above leaves the dialog
      // open with focus back in the file name field.
      super.approveSelection(false);
      // if not in cloudsopRemote, save local directory
      if (false == CloudSopEnv.isRemote()) {
         if (this.getSelectedFile().isDirectory()) {
            if (!FileChooser.isHistoryShared()) {
		   localHistoryDir = CommonUtil.getCanonicalizedPath(this.getSelectedFile());
            }
         } else {
            if (!FileChooser.isHistoryShared()) {
		   localHistoryDir = this.getSelectedFile().getParent();
            }
         }
      }
   }
   /**
    * @param filter
    * @return the first extension of the filter with a leading dot, or an empty string
    */
   private String getUsedFilter(FileFilter filter) {
      String usedFilter;
      if (filter instanceof FileChooserFilter) {
         FileChooserFilter fileChooserFilter = (FileChooserFilter) filter;
         LinkedList allFilters = fileChooserFilter.getAllFilters();
         usedFilter = allFilters.isEmpty() ? "" : (String) allFilters.get(0);
         usedFilter = '.' + usedFilter;
      } else {
         usedFilter = "";
      }
      return usedFilter;
   }
   /**
    * @param fileName
    * @param usedFilter
    * @param fileNameBuffer
    * @param fileNameWithFilterBuffer
    * @param i
    */
   private void appendFileNameWithEmptyFilterBuffer(String fileName, String usedFilter, StringBuffer fileNameBuffer,
         StringBuffer fileNameWithFilterBuffer, int i) {
      // With no filter extension, the postfix goes before the last dot, or at the very end of the
      // path when there is no dot, for example "a.txt" with "_x" becomes "a_x.txt". For the bare
      // name with no dot, the index is length minus one, so "ab" becomes "a_xb" while its path
      // becomes "ab_x".
      if (0 == usedFilter.length()) {
         int fileNameLastIndex = -1 == fileName.lastIndexOf('.') ? fileName.length() - 1 : fileName
               .lastIndexOf('.');
         int filePathLastIndex = -1 == fileNameWithFilterBuffer.lastIndexOf(".") ? fileNameWithFilterBuffer
               .length() : fileNameWithFilterBuffer.lastIndexOf(".");
         fileNameWithFilterBuffer.insert(filePathLastIndex, this.filePrefixOrPostfix[i]);
         fileNameBuffer.insert(fileNameLastIndex, this.filePrefixOrPostfix[i]);
      } else {
         // With an extension, the postfix goes before the first occurrence of that extension, for
         // example "a.xls" with postfix "_1" becomes "a_1.xls".
         fileNameWithFilterBuffer.insert(CommonUtil.convertStrToLowerCase(fileNameWithFilterBuffer.toString()).indexOf(usedFilter),
         this.filePrefixOrPostfix[i]);
         fileNameBuffer.insert(CommonUtil.convertStrToLowerCase(fileNameBuffer.toString()).indexOf(usedFilter),
         this.filePrefixOrPostfix[i]);
      }
   }

   /**
    * @param usedFilter
    * @param fileNameBuffer
    * @param fileNameWithFilterBuffer
    * @param i
    */
   private void appendFileNameWithPostFixFilter(String usedFilter, StringBuffer fileNameBuffer,
         StringBuffer fileNameWithFilterBuffer, int i) {
      if (this.postfixDefined) {
         fileNameWithFilterBuffer.append(this.filePrefixOrPostfix[i]);
         fileNameWithFilterBuffer.append(usedFilter);
         fileNameBuffer.append(this.filePrefixOrPostfix[i]);
         fileNameBuffer.append(usedFilter);
      } else {
         // The prefix is placed after the last separator so it lands at the start of the file
         // name, not the directory, for example "/d/a" with prefix "p_" and ".txt" becomes
         // "/d/p_a.txt".
         int fileNameBeginIndex = fileNameWithFilterBuffer.lastIndexOf(File.separator) + 1;
          // if need prefix, insert the prefix at the begin of file name
         fileNameWithFilterBuffer.append(usedFilter);
         fileNameWithFilterBuffer.insert(fileNameBeginIndex, this.filePrefixOrPostfix[i]);
         fileNameBuffer.insert(0, this.filePrefixOrPostfix[i]);
         fileNameBuffer.append(usedFilter);
      }
   }

   /**
    * @param errorMessage
    */
   private void handlePrompt(String errorMessage) {
      OptionPane.showErrorDialog(this, errorMessage);
      isSelect = true;
      this.getInputTextField().requestFocus(true);
   }

   /**
    * @param file
    * @param lockStream
    * @param lock
    */
   private void releaseLock(File file, FileOutputStream lockStream, FileLock lock) {
      if (null != lock) {
         try {
            lock.release();
         } catch (IOException e) {
            LOGGER.trace(e.getMessage(), e);
         }
      }

      if (null != lockStream) {
         try {
            lockStream.close();
         } catch (IOException e) {
            LOGGER.trace(e.getMessage(), e);
         }
      }

      // The file is deleted here whenever it exists, which is correct only because callers pass a
      // file that did not exist before the lock probe.
      if (null != file && file.exists()) {
         boolean delFlg = file.delete();
         if (false == delFlg) {
            LOGGER.debug("Failed to delete the file");
         }
      }
   }

   /**
    * @param file
    * @return true, if the user confirmed overwriting and the file can be opened for writing
    */
   private boolean isConfirmOverwrite(File file) {
      int option = OptionPane.showExtConfirmDialog(this, res.getString("coverFile"), res.getString("confirmTitle"),
            0);
      // Option 0 is the confirm choice of the dialog; anything else, including closing it, counts
      // as a refusal and refocuses the name field.
      if (option == 0) {
         try {
            // Opening in append mode and closing at once checks that the file can be written
            // without changing its contents.
            BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
            out.close();
            return true;
         } catch (IOException e) {
            LOGGER.trace(e.getMessage(), e);
            OptionPane.showErrorDialog(this,res.getString("Save_Conflict"));
            isSelect = true;
            this.getInputTextField().requestFocus(true);
            return false;
         }
      } else {
         // 点击了否
         isSelect = true;
         this.getInputTextField().requestFocus(true);
         return false;
      }
   }

   /**
    * <rb>getInputTextField</rb>.
    * 
    * @return the input text filed
    */
   private JTextField getInputTextField() {
      if (this.inputTextFiled != null) {
         return this.inputTextFiled;
      }
      Component compnt = this.getComponent(this, FILENAMETEXTFIELD);
      JTextField txtField = null;
      if (compnt != null) {
         txtField = (JTextField) compnt;
      }
      return txtField;
   }

   private void initFileJList() {
      Component comp = getComponent(this, FILELIST);
      if (comp != null) {
         JList list = (JList) comp;
         list.setName("SaveFileChooser_list");
         list.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
               if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                  determineWhetherSetDir();
                  setCheck();
               }
            }
         });
      }
   }

   /**
    * Shows the dialog and keeps the approve button enabled only while a file name is entered or a directory is
    * selected.
    * 
    * @param parent
    *           parent Component of the file chooser dialog
    * @param approveButtonText
    *           "Save" or "Open" of the file chooser dialog
    * @param isEnable
    *           determine whether the approveButton should be enabled
    * @return one of the following values:<br>
    *         APPROVE_OPTION CANCEL_OPTION ERROR_OPTION
    */
   public int showDialog(Component parent, String approveButtonText, boolean isEnable) {
      // The approve button is enabled while the field has non-blank text, or while a directory is
      // selected when the button's text changes; each call adds new listeners, so calling
      // repeatedly stacks them.
      if (null != this.save) {
         this.save.setEnabled(isEnable);
         this.save.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
               if ("text".equals(evt.getPropertyName())) {
                  boolean isDirectory = ((BeldatraFileChooseUI) getUI()).isDirectorySelected();
                  save.setEnabled(isDirectory || ((getTextField(SaveFileChooser.this).getText().trim().length()) > 0));
               }

            }
         });
      }
      // inputTextFiled and save must have been found by init; if either is null this throws.
      Document document = inputTextFiled.getDocument();
      document.addDocumentListener(new DocumentListener() {

         public void removeUpdate(DocumentEvent e) {
            save.setEnabled(((getTextField(SaveFileChooser.this).getText().trim().length()) > 0));
         }

         public void insertUpdate(DocumentEvent e) {
            save.setEnabled(((getTextField(SaveFileChooser.this).getText().trim().length()) > 0));
         }

         public void changedUpdate(DocumentEvent e) {
         }
      });
      return showDialog(parent, approveButtonText);
   }
   
   /**
    * initialise the dialog approve buttons.
    */
   private void initSaveOrOpenBtn() {
      this.save = (JButton) getComponent(this, SAVEOROPENBTN);
      if (this.save != null) {
         this.save.setName("SaveFileChooser_saveOrOpenBtn");
         this.save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               determineWhetherSetDir();
               setCheck();
            }
         });
      }
   }
   
   /**
    * 
    * Initialize the new folder dialog button.
    * 
    * @param document
    *           the Document which controls the validation of file path
    */
   private void initNewFolderBtn(final SaveValidCharDocument document) {
      Component comp = getComponent(this, NEWFOLDERBTN);
      if (comp != null) {
         JButton newFolderBtn = (JButton) comp;
         newFolderBtn.setName("SaveFileChooser_newFolderBtn");
         ((JButton) comp).addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
               if (document != null) {
                  document.setIsClickNewFolder(true);
               }
            }
         });
      }
   }

   /**
    * <rb>determineWhetherSetDir</rb> - save directly, compare filePath which user input with {@link #getCurrentDirectory()}.
    *
    */
   private void determineWhetherSetDir() {
      try {
         try {
            this.isNotSetDir = false;
            String fileName = "";
            if (!(getUI() instanceof BeldatraFileChooseUI)) {
               return;
            }
            BeldatraFileChooseUI fileChooseUI = (BeldatraFileChooseUI) getUI();
            if (fileChooseUI.isDirectorySelected()) {
               return;
            }
            fileName = fileChooseUI.getFileName();
            File directory = this.getCurrentDirectory();
            FileSystemView fileSysView = this.getFileSystemView();
            File file = fileSysView.createFileObject(fileName);
            if (!file.isAbsolute()) {
               file = fileSysView.getChild(directory, fileName);
            }
            // Setting the directory is suppressed only for a typed target that is not a directory
            // and not directly in the current directory; a directory selected in the list always
            // navigates.
            if (!file.isDirectory() && !fileSysView.isParent(directory, file)) {
               this.isNotSetDir = true;
            }
         } catch (Exception excep) {
            throw new ImapClientException(excep);
         }
      } catch (ImapClientException exp) {
         LOGGER.error(exp.getMessage(), exp);
         this.isNotSetDir = false;
      }
   }
   
   /**
    * <rb>setCheck</rb> - marks the input for checking if the file name which user input ends with a backslash.
    *
    */
   private void setCheck() {
      try {
         try {
            this.isCheck = false;
            String fileName = this.getInputTextField().getText();
            fileName = CommonUtil.getNormalizedString(fileName);
            // The check runs on the normalized text, so a trailing backslash is caught after
            // normalization.
            if (CommonUtil.checkEndsWith(fileName, "\\")) {
               this.isCheck = true;
            }
         } catch (Exception ex) {
            throw new ImapClientException(ex);
         }
      } catch (ImapClientException ex) {
         this.isCheck = false;
         LOGGER.error(ex.getMessage(), ex);
      }
   }

   /**
    * 
    * <rb>setCanWriteInReadOnly</rb> - Setting method.
    *
    * @param canWrite canWriteInReadOnly
    */
   public static void setCanWriteInReadOnly(boolean canWrite) {
      SaveFileChooser.canWriteInReadOnly = canWrite;
   }

   /**
    * 
    * <rb>getCanWriteInReadOnly</rb> - Getting method.
    *
    * @return the canWriteInReadOnly
    */
   public static boolean getCanWriteInReadOnly() {
      return SaveFileChooser.canWriteInReadOnly;
   }
   
   /**
    * <rb>setFileStateChecker</rb> - full path checker setter method.
    *
    * @param fileStateChecker the fullPathChecker to set
    */
   public void setFileStateChecker(IFileStateChecker fileStateChecker) {
      if (fileStateChecker instanceof AbstractFileStateChecker) {
         checker = (AbstractFileStateChecker)fileStateChecker;
      }
   }
   
	@Override
   public int showSaveDialog(Component parent) throws HeadlessException {
		// only wrapper this method for getting saving file filter.
      selectFileFilterCombo();
		return super.showSaveDialog(parent);
	}
   
	/**
	 * store the last used file type
	 */
   private void saveLastUsedFilterType() {
		FileFilter filter = getFileFilter();
      if (filter instanceof FileChooserFilter) {
         // Only the first extension of the filter is remembered, and only if it is one of
         // supportedFileType; a filter with an empty list throws here.
         String fileType = (String) ((FileChooserFilter)filter).getAllFilters().get(0);
         if (isFileTypeSupported(fileType)) {
            lastUsedFilterType = fileType;
         }
      }
	}

   private boolean isFileTypeSupported(String type) {
      boolean isSupported = false;
      for (int i = 0; i < supportedFileType.length; i++) {
         if (supportedFileType[i].equals(type)) {
            isSupported = true;
            break;
         }
      }
      return isSupported;
   }

	@Override
   public int showOpenDialog(Component parent) throws HeadlessException {
		// only wrapper this method for getting saving file filter.
      selectFileFilterCombo();
		return super.showOpenDialog(parent);
	}
   
	@Override
	public int showDialog(Component parent, String approveButtonText) {
		// only wrapper this method for getting saving file filter.
      selectFileFilterCombo();

		int result = super.showDialog(parent, approveButtonText);
		if(result==APPROVE_OPTION && isNeedTOMemorize) {
			saveLastUsedFilterType();
		}
		return result;
	}
	
	/**
	 * select file combo filter combo box with suitable file 
	 * filter according to the file name user input
	 * 
	 * filename的后缀与combobox中的filter保持一致，即选中filter
	 * 如果combobox中没有匹配的file filter，
	 * 则选中最后一个，一般为Acceptall（如果有的话）
	 * 
	 */
   private void selectFileFilterCombo() {
		JTextField field = getInputTextField();
		String text = field.getText();
      String temp = "";
      String extendsion = "";
      if (text.length() > 0) {
			text = CommonUtil.getNormalizedString(text);
         int index = text.lastIndexOf('.');
         // The extension is taken after the last dot only when the dot is not the final character,
         // for example "rep.xls" gives "xls" and keeps "rep." as the base; an unsupported
         // extension keeps the whole raw text as the base.
         if (index >= 0 && index < text.length() - 1) {
            extendsion = CommonUtil.convertStrToLowerCase(text.substring(index + 1));
            temp = text.substring(0, index + 1);
         }
			if (!isFileTypeSupported(extendsion)) {
				temp = field.getText();
			}
      }
		JComboBox combo = (JComboBox) getComponent(this, FILTERCOMBOBOX);
		int showIndex = -1;
		Object item = null;
		if (combo == null) {
			return;
		}

		if (null == lastUsedFilterType) {
			lastUsedFilterType = SaveFileChooser.readSaveType();
		}

		// refresh extension part of textfield only when the current extension and global stored ext is valid
		if (lastUsedFilterType != null && !lastUsedFilterType.isEmpty() && isNeedTOMemorize && !extendsion.equals(lastUsedFilterType)) {
			for (int i = 0; i < combo.getItemCount(); i++) {
				item = combo.getItemAt(i);
            if (item instanceof FileChooserFilter) {
					FileChooserFilter filter = (FileChooserFilter) item;
               LinkedList list = filter.getAllFilters();
               if (list.contains(lastUsedFilterType)) {
                  if (!(extendsion.isEmpty()) && isFileTypeSupported(extendsion)) {
                     field.setText(temp + lastUsedFilterType);
                  }
                  extendsion = lastUsedFilterType;
						break;
					}
				}
			}
		}

		// A matching FileChooserFilter wins at once; the accept-all filter is chosen only when no
		// earlier match was found, text is present, and it is in use, and a later match still
		// overrides it.
		for (int index = 0; index < combo.getItemCount(); index++) {
			item = combo.getItemAt(index);
			if (item instanceof FileChooserFilter) {
				FileChooserFilter filter = (FileChooserFilter) item;
				LinkedList list = filter.getAllFilters();
            if (list.contains(extendsion)) {
					showIndex = index;
					break;
				}
            } else if (isAcceptAllFileFilterUsed() && CommonUtil.isEquals(item, getAcceptAllFileFilter())
                  && (text.length() != 0)) {
				showIndex = index;
			}
		}

      // With no match and nothing selected, the last item is chosen, which is usually the
      // accept-all filter when one exists.
      if (showIndex == -1 && combo.getSelectedIndex() == -1 && combo.getItemCount() > 0) {
         showIndex = combo.getItemCount() - 1;
      }



		if (showIndex != -1 && showIndex != combo.getSelectedIndex()) {
			final int selectedIndx = showIndex;
			combo.setSelectedIndex(selectedIndx);
			field.setSelectionStart(0);
         // The selection end uses the length of the normalized text from before any extension
         // swap, so the highlighted range can differ from the new text length.
         field.setSelectionEnd(text.length());
		}

	}
   
	@Override
	protected JDialog createDialog(Component parent) throws HeadlessException {
		return super.createDialog(parent);
	}

	/**
	 * <rb>writeData()</rb> - .
	 * used for SaveTypeFile iView side
	 * when logout should be called
	 * save last used file type to server
	 *
	 */
	public static void writeData() {
		// Nothing is written when no type was recorded; the shared path is still written and the
		// cached type is always cleared, so the next read goes back to the stored settings.
		if (lastUsedFilterType != null && 0 != lastUsedFilterType.length()) {
			try {
				try {
					CommStyleManager mgr = CommStyleManager.getInstance();
					GUICompCommStyleInfo info = mgr.readGUIInfoFromUser(SaveFileChooser.GLOBALFILETYPENAME,
							SaveFileChooser.GLOABALFILETYPE);
					// info=null while no file present,so we create one
					if (null == info) {
						info = new GUICompCommStyleInfo(SaveFileChooser.GLOABALFILETYPE);
						AreaDescContainer areaDesc = new AreaDescContainer(SaveFileChooser.GLOABALFILETYPE);
						DescContainer desc = new DescContainer(SaveFileChooser.GLOBALFILETYPENAME);
						areaDesc.addDescContainer(desc);
						info.addAreaDescContainer(areaDesc);
					}
					info.setParasItemValue(SaveFileChooser.GLOABALFILETYPE, SaveFileChooser.GLOBALFILETYPENAME,
							SaveFileChooser.FILTER_PARA_NAME, lastUsedFilterType);
					mgr.writeGUIInfoToUser(SaveFileChooser.GLOBALFILETYPENAME, info);

					LOGGER.trace("writeData() saved file type :" + lastUsedFilterType);
				} catch (Exception e) {
					throw new ImapClientException(e);
				}
			} catch (ImapClientException e) {
		LOGGER.error(e.getMessage(), e);
			}
		}
		
		writeSharedPath();
		lastUsedFilterType = null;
	}
	
	/**
	 * <rb>readSaveType()</rb>.
	 * 
	 * @return the saved type file file type which is last used.
	 */
	private static String readSaveType() {
		// An empty string, not null, is returned when no settings exist, so callers that check
		// only for null read nothing from the store again until it is cleared.
		String ext = "";
		CommStyleManager mgr = CommStyleManager.getInstance();
		GUICompCommStyleInfo info = mgr.readGUIInfoFromUser(SaveFileChooser.GLOBALFILETYPENAME,
				SaveFileChooser.GLOABALFILETYPE);
		// if no file presents (first time in particular)
      if (null != info) {
			ext = info.getParasItemValue(SaveFileChooser.GLOABALFILETYPE, SaveFileChooser.GLOBALFILETYPENAME, SaveFileChooser.FILTER_PARA_NAME);
      }
		LOGGER.trace("readSaveType() returned:" + ext);
		return ext;
	}
   
   private boolean isExcelFilePathValid(File file) {
      boolean isValid = true;
      String fileName = file.getName();
      // When the name has no dot this relies on getLastIndexOf returning -1, so the whole name is
      // compared as the type.
      String fileType = fileName.substring(CommonUtil.getLastIndexOf(fileName, ".") + 1, fileName.length());
      for (String excelType : excelFileType) {
         //只有excel文件类型才有字符长度限制
         if (excelType.equalsIgnoreCase(fileType) && !CloudSopEnv.isRemote()
               && CommonUtil.getCanonicalizedPath(file).length() > 218) {
            return false;
         }
      }
      return isValid;
   }
   /**
    * encoding information include system and UTF-8, where 0) The description of encoding 1) The key which will to the
    * encoding class file
    * 
    * @return {String[ ] } array of encoding information
    */
   public static String[] getSystemEncodingInfo() {
      return systemEncodingInfo;
   }

   public static String[] getUtfEncodingInfo() {
      return utfEncodingInfo;
   }
   
   public static String getSystemEncoding() {
      if (null != SaveFileChooser.systemEncodingInfo && 2 == SaveFileChooser.systemEncodingInfo.length) {
         return SaveFileChooser.systemEncodingInfo[0];
      }
      return null;
   }
   
   public String getUserEncoding() {
      String userEncoding = null;
      if (getUI() instanceof BeldatraFileChooseUI && this.isEncodingEnabled) {
         BeldatraFileChooseUI fileChooseUI = (BeldatraFileChooseUI) getUI();
         userEncoding = fileChooseUI.getEncodingType();
         if (userEncoding == null) {
            userEncoding = CommonUtil.getSystemProperty("file.encoding"); //$NON-NLS-1$
            FileFilter filter = this.getFileFilter();
            if (filter instanceof FileChooserFilter) {
               // A "fileType" field on the filter is read by reflection first; when it is null the
               // filter's first extension is used instead, and html or xml then default to UTF-8.
               String fileType = (String) ReflectionUtilities.getFieldByObject(filter, "fileType");
               if (null == fileType) {
                  LinkedList allFilterList = ((FileChooserFilter)filter).getAllFilters();
                  fileType = allFilterList.size() > 0 ? allFilterList.get(0).toString().trim() : "";
               }
               if (fileType.equals("html") || fileType.equals("xml")) {
                  userEncoding = "UTF-8";
               }
            }
         }
      }
      return userEncoding;
   }
   
   /**
    * encoding is enabled or not
    * 
    * @param isEncoding
    *           encoding is enabled or not
    */
   public void setEncodingEnabled(boolean isEncoding) {
      // Changing the encoding option rebuilds the UI, so init must run again to find the new
      // components and reattach the listeners.
      this.isEncodingEnabled = isEncoding;
      this.updateUI();
      this.init();
   }

   /**
    * encoding is enabled or not
    * 
    * @return encoding is enabled or not
    */
   public boolean isEncodingEnabled() {
      return isEncodingEnabled;
   }
   
	public void setMemorized(boolean needToMemorize) {
		isNeedTOMemorize = needToMemorize;
		LOGGER.debug("file type need to memorize: " + needToMemorize);

	}
   
	public static String getLastUsedFilterType() {

		if (null == lastUsedFilterType) {
			LOGGER.info("client lastused file type is null, need to  get from server");
			try {
				try {
					lastUsedFilterType = SaveFileChooser.readSaveType();
				} catch (Exception e) {
					// A read failure leaves the cached type null, so the next call tries the store
					// again.
					throw new ImapClientException(e.getMessage());
				}
			} catch (ImapClientException e) {
				LOGGER.error("Exception while getting last used file type ");
			}
			LOGGER.info(" last used file type read from server is: " + lastUsedFilterType);
		}
		return lastUsedFilterType;
	}

	public void setTxtSupportISO8859(boolean isSupport) {
		String localeString = ResourceMng.getInstance().getLocaleString();
		String chLocaleString = "zh_CN";
		// Under zh_CN the system encoding is GBK, so the ISO-8859-1 option is left unchanged.
		if (localeString.equalsIgnoreCase(chLocaleString)) {
			return;
		}
		isTxtSupportIS08859 = isSupport;
	}
   
	public boolean isTxtSupportISO8859() {
		return isTxtSupportIS08859;
	}

}
