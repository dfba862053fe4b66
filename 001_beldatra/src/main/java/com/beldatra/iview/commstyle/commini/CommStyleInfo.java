package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.parsers.IParser;
import com.beldatra.iview.commstyle.commini.parsers.ParserFactory;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.IViewStringBuffer;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;

public class CommStyleInfo extends XmlObject implements Printable {
	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CommStyleInfo.class, "IVIEW");
    private static IParser parser = ParserFactory.getParser();

    static final String RES_BUNDLE_PATH = "mainfrm/iview/commstyle/commini/Res";
    static ResourceBundle thisRes = ResourceMngHelper.getResourceBundleFromPropertyFile(RES_BUNDLE_PATH);

    private Vector styleRes = new Vector();

    private String fileName = null;
    
    private String appID = "";

    private String objFileName = null;

    private String encoding = null;

    private int integrateKey = 0;

    private boolean hasDtdHeader = true;

    public static final String SPACESTR = "    ";

    public static final String lineSeparator = CommonUtil.LINE_SEPERATOR;

    public static final String leftXMLBracket = "<";

    public static final String rightXMLBracket = ">";

    public static final String endXMLBracket = "/>";

    public static final String endLeftXMLBracket = "</";

    public static final String equal = "=";

    public static final String leftQuota = "\"";

    public static final String rightQuota = "\" ";
    
    public static final String rightQuotaAndSpace = "\" ";

    public static final String oneSpace = " ";

    private static final String BACKUP_FILE_EXT = ".iviewbak";

    private volatile boolean writeStyleInfoSuccess = false;

    /**
     * Use setHasDtdHeader and hasDtdHeader to operate the private boolean
     * hasDtdHeader. If hasDtdHeader is true, print head "<!DOCTYPE COMMINIDATA
     * SYSTEM "commini.dtd">" after current version of commini.xml.
     * 
     * @param hasDtdHeader whether the DTD header is printed.
     */
    public void setHasDtdHeader(boolean hasDtdHeader) {
        this.hasDtdHeader = hasDtdHeader;
    }

    /**
     * Use setHasDtdHeader and hasDtdHeader to operate the private boolean
     * hasDtdHeader. If hasDtdHeader is true, print head "<!DOCTYPE COMMINIDATA
     * SYSTEM "commini.dtd">" after current version of commini.xml.
     * 
     * @return true if hasDtdHeader, false no hasDtdHeader.
     */
    public boolean hasDtdHeader() {
        return hasDtdHeader;
    }

    /**
     * Set xml file name, it may be null if user did not create it.
     * 
     * @param fullFileName full xml file name.
     */
    public void setFileName(String fullFileName) {

        // A null name is ignored, so a previously set name is kept rather than cleared.
        if (null != fullFileName) {
            this.fileName = CommStyleManager.getRelativeFileNameFromURL(fullFileName);
        }
    }
    
    /**
     * Set xml file AppID
     * 
     * @param appID the AppID.
     */
    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * 
     * Get AppID
     * 
     * @return AppID
     */
    public String getAppID(){
    	return appID;
    }

    /**
     * Set object xml file name.
     * 
     * @param fullFileName full xml filename path, null if user did not do
     *            create it.
     */
    void setObjFileName(String fullFileName) {
        this.objFileName = fullFileName;
    }

    /**
     * Set resource bundle for this xml.
     * 
     * @param resourceBundle Object Resource Bundle.
     */
    public void setResourceBundle(ResourceBundle resourceBundle) {
        // Adds a bundle rather than replacing one; getResourceBundle still returns the first one
        // added.
        styleRes.addElement(resourceBundle);
    }

    /**
     * Get the first resource bundle for this xml.
     * 
     * @return the first resource bundle, or null if there is none.
     */
    ResourceBundle getResourceBundle() {
        if (styleRes.size() > 0) {
            return (ResourceBundle) styleRes.elementAt(0);
        }

        return null;
    }

    /**
     * Get all the resource bundle for this xml.
     * 
     * @return all resource bundles.
     */
    Vector getResourceBundleVector() {
        return styleRes;
    }

    /**
     * Get resource string according to key.
     * 
     * @param key key to the resource.
     * 
     * @return value of the key.
     */
    public String getResString(String key) {
        // Searches bundles in the order they were added; the first one that has the key wins.
        ResourceBundle res = null;
        String value = null;

        for (int i = 0; i < styleRes.size(); i++) {
            res = (ResourceBundle) styleRes.elementAt(i);

            try {
                try {
                    value = res.getString(key);
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                // A missing key in one bundle is expected and only traced; returns null if no
                // bundle has it.
                LOGGER.trace(key + " String is not found in properties file");
            }

            if (value != null) {
                return value;
            }
        }

        return value;
    }

    /**
     * currently not stored in xml only same as client codeset.
     * 
     * @param encoding encoding.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Get count of AreaDescContainer.
     * 
     * @return Count of AreaDescContainer.
     */
    public int getAreaDescCount() {

        return getAreaDescContainerCount();
    }

    /**
     * Set AreaDescContainer Object; an Object with the same AreaDescContainer
     * name is replaced if it exists.
     * 
     * @param areaDescContainer the AreaDescContainer to set.
     * @param bCreateWhileNotExisted add it when no AreaDescContainer with that name exists.
     * 
     * @return boolean value.
     */
    public boolean setAreaDescContainer(AreaDescContainer areaDescContainer, boolean bCreateWhileNotExisted) {
        int iter = getIndexFromName(areaDescContainer.getAreaName());

        if (iter != -1) {
            setAreaDescContainer(iter, areaDescContainer);

            return true;
        } else {
            if (bCreateWhileNotExisted) {
                return addAreaDescContainer(areaDescContainer);
            } else {
                return false;
            }
        }
    }

    /**
     * Remove the AreaDescContainer Object according the name.
     * 
     * @param areaName AreaDescContainer name.
     */
    public void removeAreaDescContainer(String areaName) {
        int i = 0;
        int count = getAreaDescContainerCount();

        for (i = 0; i < count; i++) {
            if (ResourceUtil.areEquals(getAreaDescContainer(i).getAreaName(), areaName)) {
                removeAreaDescContainer(i);

                break;
            }
        }
    }
    
    /**
     * Remove all AreaDescContainer Objects.
     * 
     */
    public void removeAreaDescContainer() {
        clearAreaDescContainerList();
    }

    /**
     * Get AreaDescContainer object by the name area.
     * 
     * @param areaName name of the areaName
     * 
     * @return AreaDescContainer object.
     */
    public AreaDescContainer getAreaDescContainer(String areaName) {
        int iter = getAreaDescContainerCount();
        int i = 0;
        String name = null;

        for (i = 0; i < iter; i++) {
            name = getAreaDescContainer(i).getAreaName();

            if (name != null) {
                if (ResourceUtil.areEquals(name, areaName)) {
                    return getAreaDescContainer(i);
                }
            }
        }

        return null;
    }

    /**
     * Get Index of AreaDescContainer from AreaDescContainer name.
     * 
     * @param name AreaDescContainer name.
     * 
     * @return Index value based on the name.
     */
    private int getIndexFromName(String name) {
        int iter = getAreaDescContainerCount();

        for (int i = 0; i < iter; i++) {
            if (ResourceUtil.areEquals(getAreaDescContainer(i).getAreaName(), name)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Get xml file name If could return null if user did not create the
     * commstyleinfo manually.
     * 
     * @return name of the file.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Get object xml file name.
     * 
     * @return path + filename; null if setObjFileName was not called.
     */
    public String getObjFileName() {
        return objFileName;
    }

    /**
     * Remove DescContainer in the AreaDescContainer.
     * 
     * @param areaName areaName.
     */
    public void removeDesc(String areaName) {
        // Throws NullPointerException when no container has that area name.
        AreaDescContainer areaDescContainer = getAreaDescContainer(areaName);
        areaDescContainer.clear();
    }

    /**
     * Remove DescContainer in the AreaDescContainer.
     * 
     * @param areaName areaname.
     * @param descName descName.
     */
    public void removeDesc(String areaName, String descName) {
        getAreaDescContainer(areaName).removeDescContainer(descName);
    }

    /**
     * Remove DescContainer in the AreaDescContainer.
     * 
     * @param areaName areaName.
     * @param index index.
     */
    public void removeDesc(String areaName, int index) {
        getAreaDescContainer(areaName).removeDescContainer(index);
    }

    /**
     * Write all the properties back to the xml file and the obj file, for
     * whichever file names are set.
     */
    public void writeBack() {
        if (fileName != null) {
            writeBackToFile(false);
            
        }

        if (objFileName != null) {
            writeBackToFile(true);
        }

    }

    /**
     * Write back data to personal XML style file.
     * 
     */
    public void writeBackPersonal() {
        if (fileName != null) {
            writeStyle(CommStyleManager.getInstance().checkPersonalStyleFile(fileName));
        }

        if (objFileName != null) {
            writeStyle(CommStyleManager.getInstance().checkPersonalStyleFile(objFileName));
        }
    }

    /**
     * Write back data to the specified XML style file.
     * 
     * @param fullFileName style file name relative to the runtime directory.
     */
    public synchronized void writeStyle(String fullFileName) {
	 	// Clears the flag; only the obj branch, through writeObjetToFile, can set it true again.
	 	// The xml branch goes through parser.marshal(this, String), which leaves it false.
	 	writeStyleInfoSuccess=false;
    	String styleFileName=fullFileName;
			
		// The argument is taken relative to the runtime directory, e.g. "style/x.xml" becomes
		// "<runtime>/style/x.xml".
		String completfileN =  CommonUtil.getRuntimeDirectory() + File.separator + styleFileName;
		CommonUtil.checkDirectory(completfileN);
		styleFileName = CommonUtil.getAbsolutePath(completfileN);
        File file = new File(styleFileName);

        if (file.exists()) {
            // A read-only file stops the save with a dialog; nothing is written and nothing is
            // logged.
            if (false == file.canWrite()) {
                JFrame mainFrame = FrameworkHelper.getMainFrame();
                StringBuffer message = new StringBuffer(55);
    
	        	message.append(thisRes.getString("The_File_"));
		        message.append(styleFileName);
		        message.append(thisRes.getString("_Is_ReadOnly_And_Can"));
	            OptionPane.showMessageDialog(mainFrame, message.toString());
	            return;
            }
        } else {
	        try {
	        	CommonUtil.createNewFile(file);
	            
	        } catch (IOException e) {
	            LOGGER.debug("Error : Can not create File " + fileName);
	            LOGGER.trace(e.getMessage(), e);
	            
	            return;
	        }
        }
		
        // style type switch: 0 writes xml, 1 writes obj
        if (CommStyleManager.STYLE_TYPE_SWITCH == 0) {
            try {
                try {
                	parser.marshal(this, styleFileName);
                }
                catch (Exception exception) {
                    throw new ImapClientException(exception);
                }
            }
            catch (ImapClientException ex) {
                LOGGER.debug("cannot write xml style");
                LOGGER.trace(ex.getMessage(),ex);
            }
        } else if (CommStyleManager.STYLE_TYPE_SWITCH == 1) {
			// Writes to the same styleFileName that was checked and created above.
			writeObjetToFile(styleFileName);
        }
    }

    /**
     * Writes style to the given file in xml format, or to the obj file in
     * obj format.
     * 
     * @param fullFileName specified file name full path
     * 
     * @param bWriteInObjFormat write in obj format instead of xml.
     */
    public synchronized void writeStyle(String fullFileName, boolean bWriteInObjFormat) {
    	writeStyleInfoSuccess=false;
        String savedFileName = CommonUtil.getAbsolutePath(fullFileName);
        CommonUtil.checkDirectory(savedFileName);
        // In obj format the existence and writability checks apply to objFileName taken as is,
        // while the stream below opens its absolute path.
        String finalFileName = (bWriteInObjFormat) ? (this.objFileName) : (savedFileName);
        File file = new File(finalFileName);

        if (file.exists()) {
            if (false == file.canWrite()) {
	        	JFrame mainFrame = FrameworkHelper.getMainFrame();
            	StringBuffer msgBuffer = new StringBuffer(55);
        
 	        	msgBuffer.append(thisRes.getString("The_File_"));
				msgBuffer.append(savedFileName);
				msgBuffer.append(thisRes.getString("_Is_ReadOnly_And_Can"));
	            OptionPane.showMessageDialog(mainFrame, msgBuffer.toString());
	            return;
            }
        } else {
        	
            try {
            	CommonUtil.createNewFile(file);
            } catch (IOException ioex) {
                LOGGER.debug("Error : Can not create File " + fileName);
                return;
            }
        }

        if (false == bWriteInObjFormat) {
			try {
                try {
                	parser.marshal(this, savedFileName);
                }
                catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            }
            catch (ImapClientException ex) {
                LOGGER.debug("can not write xml style");
                LOGGER.trace(ex.getMessage(),ex);
            }
        } else {
            FileOutputStream out = null;
            ObjectOutputStream objectOut = null;
            
            try {
                try {
                	String tempPath = CommonUtil.getAbsolutePath(this.objFileName);
                    // Outside the allowed directory nothing is written and no error is logged.
                    if (FortifyTools.isInSecureDir(tempPath)) {
                        out = FortifyTools.createFileOutPutstream(tempPath);
                        objectOut = new ObjectOutputStream(out);
                        objectOut.writeObject(this);
                        objectOut.flush();
                        // reset clears the stream's back-reference table; each call writes a
                        // single object, so it does not change the output.
                        objectOut.reset();
                    }
                }
                catch (Exception exception) {
                    throw new ImapClientException(exception);
                }
                    finally{
                    	closeStream(out, objectOut);
                    }
            }
            catch (ImapClientException exception) {
                LOGGER.debug("can not write obj style");
                LOGGER.error(exception.getMessage(),exception);
            }
        }
    }

	private void closeStream(FileOutputStream out, ObjectOutputStream s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				LOGGER.trace(e.getMessage(),e);
			}
		}

		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				LOGGER.trace(e.getMessage(),e);
			}
		}
	}

    /**
     * Method writeDefaultStyle.
     * 
     * @param relativeFileName String
     */
    public void writeDefaultStyle(String relativeFileName) {
        if (null == relativeFileName) {
            LOGGER.error("file name is null for CommstyleInfo");
            throw new IllegalArgumentException();
        }

        String fullFileName = CommStyleManager.getFullFileName(relativeFileName);
        writeStyle(fullFileName);
    }

    /**
     * Write current commstyle info objects data to personal file.
     * 
     * @param relativeFileName - the personal profile file name
     */
    public void writePersonlStyle(String relativeFileName) {
        if (null == relativeFileName) {
            LOGGER.error("file name is null for CommstyleInfo");
            throw new IllegalArgumentException();
        }

        CommStyleParserFactory parserFactory = CommStyleParserFactory.getInstance();
        IProfileParser profileParser = parserFactory.createProfileParser();
        if (null == profileParser) {
            LOGGER.trace("CommStyleInfo is : " + this + " Profileparser is : null");
        	
            return;
        }

        OutputStream outStream = new ByteArrayOutputStream();
        String fullFileName = CommStyleManager.getInstance().getPersonalFullFileName(relativeFileName);
        try {
            this.marshal(outStream);
            profileParser.write(outStream.toString(), fullFileName);
        }
        catch (IOException e) {
            LOGGER.debug("Error : Can not create File " + fullFileName);
            LOGGER.trace(e.getMessage(),e);
        }
        finally {
            if (null != outStream) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    LOGGER.trace(e.getMessage(),e);
                }
            }
        }
    }

    /**
     * writes the persoanl style information to all users.
     */
    public void writeToAllUsers() {

        if (fileName != null) {
            writeStyle(CommStyleManager.getInstance().checkAllUsersStyleFile(fileName));
        }

        if (objFileName != null) {
            writeStyle(CommStyleManager.getInstance().checkAllUsersStyleFile(objFileName));
        }
    }

    /**
     * Write back data to the specified XML style or SER file.
     * 
     * @param bObj write the obj file instead of the xml file.
     */
    synchronized void writeBackToFile(boolean bObj) {
        writeStyleInfoSuccess=false;
    	if (false == bObj) {
            if (fileName != null) {
                // Turns URL-encoded spaces back into real spaces, e.g. "My%20Styles/a.xml" becomes
                // "My Styles/a.xml"; fileName itself is updated.
                fileName = fileName.replaceAll("%20", " ");
                String fileN=getRuntimeFileName(fileName);
                File file = new File(fileN);
                
                if (false == file.exists()) {
                
                    try {
                    	CommonUtil.createNewFile(file);
                    } catch (IOException e) {
                        LOGGER.debug("Error : Can not create File " + fileName);
                        return;
                    }
                }
                if (false == file.canWrite()) {
                	JFrame mainFrame = FrameworkHelper.getMainFrame();
                	StringBuffer message = new StringBuffer(55);
            
		        	message.append(thisRes.getString("The_File_"));
				    message.append(fileName);
				    message.append(thisRes.getString("_Is_ReadOnly_And_Can"));
	            	OptionPane.showMessageDialog(mainFrame, message.toString());
	            	return;
                }
                
                try {
                    try {
                    	marshal(file);
                    }
                    catch (Exception ex) {
                        throw new ImapClientException(ex);
                    }
                }
                catch (ImapClientException ex) {
                    LOGGER.trace(ex.getMessage(),ex);
                }
            }
        } else if (objFileName != null) {
            String fileN = CommonUtil.getRuntimeDirectory() + File.separator + this.objFileName;
        	File file = new File(CommonUtil.getAbsolutePath(fileN));
	            
            if (false == file.exists()) {
       
	            try {
	            	CommonUtil.createNewFile(file);
	                
	            } catch (IOException e) {
	                LOGGER.debug("Error : Can not create File " + objFileName);
	                return;
	            }
          }

          if (false == file.canWrite()) {
	        	JFrame mainFrame = FrameworkHelper.getMainFrame();
	        	StringBuffer message = new StringBuffer(55);
	    
			    message.append(thisRes.getString("The_File_"));
				message.append(objFileName);
			    message.append(thisRes.getString("_Is_ReadOnly_And_Can"));
	            OptionPane.showMessageDialog(mainFrame, message.toString());
	            return;
          }
            writeObjetToFile(objFileName);
        }
    }

    /**
     * returns the File Name given the path.
     * 
     * @param fileName file name, possibly below the client directory.
     * 
     * @return file name below the runtime directory.
     */
    private String getRuntimeFileName(String fileName){
        String fileN=fileName;
        String userDirectory=getClientDirPath();
        
        int index=fileName.lastIndexOf(userDirectory);
        
        if(index!=-1){
            // Cuts by prefix length even though the match was found with lastIndexOf, so it
            // assumes the client path sits at the start of the name.
            String finalF=fileName.substring(userDirectory.length());
            fileN=CommonUtil.getRuntimeDirectory()+File.separator+finalF;
            CommonUtil.checkDirectory(fileN);
            
        }
        
        return fileN;
        
    }
    
    /**
     * Checks whether given filel is locked for writing.
     * @param file Given file object that need to check
     * @return boolean returns true if file is locked else false.
     */
    private boolean isFileLocked(File file) {
	    FileOutputStream fileOputStream = null;
	    FileChannel fileChannel = null;
	    FileLock fileLock = null;
	    if (file == null) {
	    	throw new IllegalArgumentException("File cannot be null.");
	    }
	    
	    if (file.exists()) {
	      String path = CommonUtil.getCanonicalizedPath(file);
	      if(!FortifyTools.isInSecureDir(path))
	      {
	    	  return false;
	      }
	      try {
	        // Opened in append mode so the probe takes a lock without truncating the content.
	        fileOputStream = FortifyTools.createFileOutPutstream(file,true);
	        fileChannel = fileOputStream.getChannel();
	        fileLock = fileChannel.tryLock();
	        if (null == fileLock) {
	        	return true;
	        }
	      } catch (IOException e) {
	    	  LOGGER.trace(e.getMessage(), e);
	      } finally {
	        if(fileLock != null) {
	        	try {
	        		fileLock.release();
	        		// The lock is released at once; this only tests availability and keeps no hold
	        		// on the file.
	        		fileLock = null;
	        	}catch(IOException excep) {
	        		LOGGER.trace(excep.getMessage(), excep);
	        	}
	        }
	        if(fileChannel != null) {
	        	try {
	        		fileChannel.close();
	        		fileChannel = null;
	        	}catch(IOException ex) {
	        		LOGGER.trace(ex.getMessage(), ex);
	        	}
	        }
	        if (fileOputStream != null) {
	        	try {
	        		fileOputStream.close();
	        		fileOputStream = null;
	        	}catch(IOException ioex) {
	        		LOGGER.trace(ioex.getMessage(), ioex);
	        	}
	        }
	      }
	    }
	    return false;
	  }

	/**
     * Write xml to file in obj format.
     * 
     * @param fileName target file name.
     */
    private void writeObjetToFile(String fileName) {
    	writeStyleInfoSuccess=false;
        boolean writeSuccess=false;
        File file=CommonUtil.getAbsoluteFile(fileName);
    	// The backup lives beside the target, e.g. "styles/a.obj" backs up to
    	// "styles/a.obj.iviewbak".
    	String path = CommonUtil.getCanonicalizedPath(file)+BACKUP_FILE_EXT;
		File backFile=new File(path);
		if(!FortifyTools.isInSecureDir(path))
		{
			return;
		}
		// We always delete bakfile first
		deleteBakFileIfPresent(backFile);
		
		// We check if file lock is applied or not. if .obj file is not locked only after copy we do the save operation...
		if(isFileLocked(file)) {
			LOGGER.trace("File is locked, cannot be renamed.");
			return;
		}
		
		// If Original is not empty we backup the original
		if (file.length() > 0) {
			backFile = backupFile(file);
			if(backFile == null) {
				LOGGER.trace(file.getPath() + " backup failed.");
				return;
			}
	    }
		// Start FileOperations
        FileOutputStream out = null;
        ObjectOutputStream object = null;
        FileChannel fileChannel = null;
        
        try {
            try {
                // Truncates the target; safe only because a backup of any non-empty content was
                // taken above.
                out = FortifyTools.createFileOutPutstream(file);
                fileChannel = out.getChannel();
                FileLock flock = fileChannel.tryLock();
                // Without a valid lock nothing is written, writeSuccess stays false, and the
                // finally block restores the backup.
                if(flock != null && flock.isValid()) {
                	object = new ObjectOutputStream(out);
                object.writeObject(this);
                object.flush();
                object.reset();
                writeSuccess=true;
                } else {
                	LOGGER.warn("Because failed to get file lock, failed to write back file:" + fileName);
                }
            }
            catch (Exception ex) {
                throw new ImapClientException(ex);
            }
            finally {
                try {
                	closeFileChannel(fileChannel);
                }
                catch (IOException ex) {
                	LOGGER.debug(ex.getMessage(),ex);
                }
                		
                try {
                	closeFileOutput(out);
                } catch (IOException ex) {
                	LOGGER.debug(ex.getMessage(),ex);
                }

				try {
					if (null != object) {
						object.close();
						object = null;
					}
				}catch (IOException ex) {
                    LOGGER.debug(ex.getMessage(),ex);
                }
				// Runs for success and failure alike so the backup is either discarded or restored
				// before the flag is published.
				handleSuccessFailureOperation(writeSuccess,file,backFile);
				// isWriteStyleInfoSuccess reads this volatile flag; it is true only after a
				// serialized object was written under a lock.
				writeStyleInfoSuccess=writeSuccess;
			}
    	}
        	catch(ImapClientException ex) {
                LOGGER.debug("can not write obj style");
                LOGGER.trace(ex.getMessage(),ex);
            }
        }
    /**
     * On success only the backup is removed. On failure the half-written file is deleted and the
     * backup renamed into its place; if the rename fails the backup stays on disk under the backup
     * extension.
     */
    private void handleSuccessFailureOperation(boolean writeSuccess, File file, File bakFile) {
		if(writeSuccess) {
			deleteBakFile(file, bakFile);
		}else {
			// in case of failure we restore the backup file by renaming it to the original file
			boolean delFlg=file.delete();
			 if(false==delFlg){
				 LOGGER.debug("Failed to delete the file");
			 }
			// The backup is deleted only after a successful rename, which on most platforms
			// already leaves no file at the backup path, so this delete usually reports false.
			if(bakFile.renameTo(file)) {
				boolean delFlg1=bakFile.delete();
				 if(false==delFlg1){
					 LOGGER.debug("Failed to delete the bak  file");
				 }
			}
		}
	}

	public boolean isWriteStyleInfoSuccess() {
        return writeStyleInfoSuccess;
    }

	/**
     * Get Hash table of ParasItem in DescContainer.
     * 
     * @param areaName area name.
     * @param descName desc name.
     * 
     * @return Hash table of ParasItem.
     */
    public HashMap getParasItemHash(String areaName, String descName) {
        DescContainer desc;
        HashMap parasItemHash = new HashMap();

        try {
            try {
                desc = getAreaDescContainer(areaName).getDescContainer(descName);

                for (int i = 0; i < desc.getParasItemCount(); i++) {
                    parasItemHash.put(desc.getParasItem(i).getName(), desc.getParasItem(i).getValue());
                }
            }
            catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            parasItemHash = null;
        }

        return parasItemHash;
    }

    /**
     * Get Value of ParasItem according to paramName of DescContainer
     * 
     * @param areaName area name.
     * @param descName desc name.
     * @param parasItemName ParasItem name.
     * 
     * @return value of ParasItem.
     */
    public String getParasItemValue(String areaName, String descName, String parasItemName) {
        String parasItemValue = null;

        try {
            try {
                parasItemValue = getAreaDescContainer(areaName).getDescContainer(descName).getParasItemValue(parasItemName);
            }
            catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            StringBuffer sbDebugTracer = new StringBuffer(100);
            sbDebugTracer.append(" can not get [areaName:");
            sbDebugTracer.append(areaName);
            sbDebugTracer.append(" descName:");
            sbDebugTracer.append(descName);
            sbDebugTracer.append(" parasItemName:");
            sbDebugTracer.append(parasItemName);
            sbDebugTracer.append("], null will be return.");
            LOGGER.debug(sbDebugTracer.toString());
        }

        return parasItemValue;
    }

    /**
     * This function can be used for DescContainer list by index.
     * 
     * @param descName desc name.
     * @param parasItemName ParasItem name.
     * 
     * @return value according to descName and parasItemName.
     */
    public String getParasItemValue(String descName, String parasItemName) {
        String parasItemValue = null;

        try {
            try {
                parasItemValue = getAreaDescContainer(0).getDescContainer(descName).getParasItemValue(parasItemName);
            }
            catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.debug(" can not get [areaName :index 0, descName:" +
                         descName + " parasItemName:" +
                         parasItemName + "], null will be return.");
        }

        return parasItemValue;
    }

    /**
     * Set Hash table of ParasItem at one time.
     * 
     * @param areaName area name.
     * @param descName desc name.
     * @param parasItemHash ParasItem names mapped to their values.
     */
    public void setParasItemHash(String areaName, String descName,
                                 Hashtable parasItemHash) {
        try {
            try {
                DescContainer descContainer = getAreaDescContainer(areaName).getDescContainer(descName);
                String name;

                // Every entry is set with creation enabled, so missing items are added. Keys and
                // values must be Strings or the cast fails and the rest are skipped.
                for (Enumeration enumeration = parasItemHash.keys();
                     enumeration.hasMoreElements();) {
                    name = (String) enumeration.nextElement();
                    descContainer.setParasItem(name, (String) parasItemHash.get(name), true);
                }
            }
            catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.debug("set the value failed");
        }
    }

    /**
     * save the style manager data in obj format.
     */
    public synchronized void saveInObjFormat() {
        if (fileName != null) {
            FileOutputStream out = null;
            ObjectOutputStream objectOut = null;

            try {
                try {
                    // Drops the last four characters, meant for a ".xml" extension, e.g. "a/b.xml"
                    // becomes "a/b.obj"; names shorter than four characters throw and are only
                    // logged.
                    String tempName = fileName.substring(0, fileName.length() - 4);
                    
                	out = FortifyTools.createFileOutPutstream(CommonUtil.getAbsolutePath(tempName + ".obj"));
                    
                    objectOut = new ObjectOutputStream(out);
                    objectOut.writeObject(this);
                    objectOut.flush();
                    objectOut.reset();
                }
                catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
                finally {
                	closeStream(out, objectOut);
                }
            } catch (ImapClientException ex) {
                LOGGER.trace(ex.getMessage(),ex);
            }
        }
    }

    /**
     * Set the value of ParasItem. if parasItem is not exist it will be created.
     * 
     * @param areaName area name.
     * @param descName desc name.
     * @param parasItemName ParasItem name.
     * @param value new value.
     */
    public void setParasItemValue(String areaName, String descName,
                                  String parasItemName, String value) {
        try {
            try {
                getAreaDescContainer(areaName).getDescContainer(descName).setParasItem(parasItemName,
                    value, true);
            }
            catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.debug("set the value failed");
        }
    }

    /**
     * Set the value of ParasItem. use this function for DescContainer list by
     * index. if parasItem is not exist it will be created.
     * 
     * @param descName desc name.
     * @param parasItemName ParasItem name.
     * @param value new value.
     */
    public void setParasItemValue(String descName, String parasItemName,
                                  String value) {
        try {
            try {
                getAreaDescContainer(0).getDescContainer(descName).setParasItem(parasItemName,
                    value, true);
            }
            catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.debug("set the value failed");
        }
    }

    protected ArrayList objAreaDescContainer = new ArrayList();

    protected String publicId = "";

    protected String systemId = "commini.dtd";

    public CommStyleInfo() {
        XmlUtil.setEncoding(CommStyleManager.ENCODING_SWITCH);
    }

    public AreaDescContainer[] getAreaDescContainer() {
        return (AreaDescContainer[]) objAreaDescContainer.toArray(new AreaDescContainer[0]);
    }

    /**
     * Null or empty clears the list; otherwise the list is replaced by a copy and each non-null
     * element gets this as parent.
     */
    public void setAreaDescContainer(AreaDescContainer[] _objArray) {
        if ((_objArray == null) || (_objArray.length == 0)) {
            objAreaDescContainer.clear();
        } else {
            objAreaDescContainer = new ArrayList(Arrays.asList(_objArray));

            for (int i = 0; i < _objArray.length; i++) {
                if (_objArray[i] != null) {
                    _objArray[i]._setParent(this);
                }
            }
        }
    }

    public AreaDescContainer getAreaDescContainer(int _index) {
        return (AreaDescContainer) objAreaDescContainer.get(_index);
    }

    /**
     * A null element removes the entry at that index, so later indexes shift down by one.
     */
    public void setAreaDescContainer(int _index, AreaDescContainer _obj) {
        if (_obj == null) {
            removeAreaDescContainer(_index);
        } else {
            objAreaDescContainer.set(_index, _obj);
            _obj._setParent(this);
        }
    }

    public int getAreaDescContainerCount() {
        return objAreaDescContainer.size();
    }

    public boolean isNoAreaDescContainer() {
        return (objAreaDescContainer.size() == 0);
    }

    /**
     * Read-only view backed by the live list; it reflects later changes.
     */
    public List getAreaDescContainerList() {
        return Collections.unmodifiableList(objAreaDescContainer);
    }

    /**
     * Null is refused and false returned; otherwise the container gets this as parent before it is
     * added.
     */
    public boolean addAreaDescContainer(AreaDescContainer obj) {
        if (obj == null) {
        } else {
            obj._setParent(this);

            return objAreaDescContainer.add(obj);
        }

        return false;
    }

    public AreaDescContainer removeAreaDescContainer(int index) {
        return (AreaDescContainer) objAreaDescContainer.remove(index);
    }

    public boolean removeAreaDescContainer(AreaDescContainer obj) {
        return objAreaDescContainer.remove(obj);
    }

    public void clearAreaDescContainerList() {
        objAreaDescContainer.clear();
    }

    public void marshal(OutputStream _out) throws IOException {
    	parser.marshal(this,_out);
    }

    /**
     * Write xml into file.
     * 
     * @param fileName filename.
     * 
     * @throws IOException io error.
     */
    public void marshal(String fileName) throws IOException {
    	parser.marshal(this,fileName);

    	}

    /**
     * Write xml into the file, backing up the existing content first and
     * restoring it if the write fails.
     * 
     * @param _file target file.
     * 
     * @throws IOException io error.
     */
    public void marshal(File _file) throws IOException {
    	// Resets the success flag up front so every early return below (insecure path, locked
    	// file, failed backup) leaves it false.
    	writeStyleInfoSuccess=false;
    	boolean writeSuccess=false;
    	String path = CommonUtil.getCanonicalizedPath(_file)+BACKUP_FILE_EXT;
		File bakFile=new File(path);
		if(!FortifyTools.isInSecureDir(path))
		{
			return;
		}
		
		// A leftover backup from an earlier run is removed first, so the file checked and restored
		// later is always the one made in this call.
		deleteBakFileIfPresent(bakFile);
		
		//We check if file lock is applied or not. if xml file is not locked only after copy we do the save operation...
		if(isFileLocked(_file)) {
			LOGGER.trace("File is locked, cannot be renamed.");
			return;
		}
		
	 // If Original is not empty we back up the original
		if (_file.length() > 0) {
			bakFile = backupFile(_file);
			if (bakFile == null) {
				LOGGER.trace(_file.getPath() + " backup failed.");
				return;
			}
		}
        BufferedWriter out = null;
        FileOutputStream fileOutput = null;
        FileChannel fileChannel = null;
        
        try {
			// Opening the stream truncates the file, which is why the backup must exist before
			// this line.
			fileOutput = FortifyTools.createFileOutPutstream(_file);
        	fileChannel = fileOutput.getChannel();
            // tryLock returns null instead of blocking when another process holds the lock; the
            // write is then skipped and counted as a failure, which restores the backup.
            FileLock flock = fileChannel.tryLock();
            if (flock != null && flock.isValid()) {
			out = new BufferedWriter(new OutputStreamWriter(fileOutput));
					marshal(out);
					writeSuccess=true;
            } else {
            	LOGGER.warn("Because failed to get file lock, failed to write back file:" + CommonUtil.getCanonicalizedPath(_file));
            }
        } catch (IOException ex) {
        	LOGGER.trace(_file.getPath() + " write failed.");
        	LOGGER.trace(ex.getMessage(),ex);
        }finally {
        	// The channel and stream are closed before the writer, so buffered text not yet
        	// flushed by marshal(Writer) is not written after this point.
        	try {
              	   closeFileChannel(fileChannel);
                    }
                  catch (IOException ex) {
                      LOGGER.trace(ex.getMessage(),ex);
                  }
			try {
				closeFileOutput(fileOutput);
			} catch (IOException ex) {
				LOGGER.trace(ex.getMessage(),ex);
			}
			try {
				outClose(out);
			} catch (IOException ex) {
				LOGGER.trace(ex.getMessage(),ex);
			}
			// Runs whether or not the write succeeded: on success the backup is deleted, on
			// failure the file is replaced by the backup.
			handleSuccessFailureOperation(writeSuccess,_file,bakFile);
			writeStyleInfoSuccess=writeSuccess;
        }
    }
    private void deleteBakFileIfPresent(File bakFile) {
		if(bakFile.exists()){
		 boolean delFlg=bakFile.delete();
		 if(false==delFlg){
			 LOGGER.debug("Failed to delete the file");
		 }
		 LOGGER.trace(bakFile.getPath() + " is exist, and delete it to backup the latest one.");
		}
	}
	
    private void deleteBakFile(File file, File bakFile) {
		if(file.exists()){
				boolean delFlg=bakFile.delete();
				if(false==delFlg){
					 LOGGER.debug("Failed to delete the file");
				 }
		}
	}
    private void outClose(BufferedWriter writer) throws IOException {
		BufferedWriter out = writer;
    	  if (out != null) {
              out.close();
              out = null;
            }
		
	}
    private void closeFileOutput(FileOutputStream outputStream) throws IOException {
		FileOutputStream fileOutput = outputStream;
		if (fileOutput != null) {
            fileOutput.close();
            fileOutput = null;
          }
		
	}

	private void closeFileChannel(FileChannel channel) throws IOException {
		FileChannel fileChannel = channel;
		if(fileChannel != null) {
            fileChannel.close();
            fileChannel = null;
        }
		
	}

	/**
     * Write the document in specify buffer.
     * 
     * @param writer Writer which write in
     * @param content characters to write.
     * @param off offset in content.
     * @param len number of characters to write.
     * 
     * @exception IOException IOException when write.ArrayByteIndexOutOfBound
     */
    static void writeDocument(Writer writer, char[] content, int off, int len) throws IOException {
        writer.write(content, off, len);
        writer.flush();
    }

    /**
     * Method marshal.
     * 
     * @param writer Writer
     * 
     * @throws IOException io error.
     */
    public void marshal(Writer writer) throws IOException {
    	    // Copies the parser's success flag, so callers of marshal(File) see the parser's
    	    // result too.
    	    parser.marshal(this,writer);
        	writeStyleInfoSuccess=parser.isWriteInfoSuccess();

    }

    public static CommStyleInfo unmarshal(InputStream _in) {
    	return parser.unmarshal(_in);
    }

    /**
     * Reads CommstyleInfo object from XML file
     * 
     * @param file XML file
     * 
     * @return CommstyleInfo object
     */
    public static CommStyleInfo unmarshal(File file) {
    	return parser.unmarshal(file);
    }

    /**
     * Reads CommstyleInfo object from XML file
     * 
     * @param fileName XML file name
     * 
     * @return CommstyleInfo object
     */
    public static CommStyleInfo unmarshal(String fileName) {
    	// Under OSGi the file is opened as a stream here; otherwise the parser opens it by name.
    	String isOSGi = CommonUtil.getSystemProperty("iview.osgi");
    			
    	if("true".equals(isOSGi))
    	{
    		InputStream in = null;
    		CommStyleInfo info = null;
    		String path=CommonUtil.getAbsolutePath(fileName);
    		try {
    			in = FortifyTools.createFileInPutstream(path);
    		} catch (FileNotFoundException e) {
    			LOGGER.trace("File may not exist :"+fileName+e.getMessage());
    			return null;
    		}
    		// Uses the platform default charset.
    		InputStreamReader reader = new InputStreamReader(in);
    		info = parser.unmarshal(reader);
    		if(null != in)
    		{
    			try {
				in.close();
    			} catch (IOException e) {
    				LOGGER.trace("fail to close stream "+e);
    			}
    		}
    		return info;
    	}
    	else
    		return parser.unmarshal(fileName);
    }


    /**
     * Read xml from character stream.
     * 
     * @param _reader character stream.
     * 
     * @return Document object.
     */
    public static CommStyleInfo unmarshal(Reader _reader) {
    	return parser.unmarshal(_reader);
    }

    public String getPublicId() {
        return publicId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    @Deprecated
    public com.beldatra.iview.commstyle.commini.xmlimpl.write.Element marshal() {
    	return parser.marshal(this);
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public static CommStyleInfo unmarshal(Element _element) {
    	return parser.unmarshal(_element);
    }

    /**
     * Validates the AreaDescContainer children.
     * 
     * @param firstError stop at the first error.
     * 
     * @return the errors found, or null if there are none.
     */
    public ErrorList validate(boolean firstError) {
        // An empty list counts as one error. Returns null, not an empty list, when there are no
        // errors.
        ErrorList errors = new ErrorList();

        if (objAreaDescContainer.size() == 0) {
            errors.add(new ElementError(this, AreaDescContainer.class));

            if (firstError) {
                return errors;
            }
        } else {
            AreaDescContainer obj = null;

            for (Iterator it = objAreaDescContainer.iterator(); it.hasNext();) {
                obj = (AreaDescContainer) it.next();

                if (obj != null) {
                    errors.add(obj.validate(firstError));

                    // With firstError set, stops at the first child that added any error.
                    if (firstError && (errors.size() > 0)) {
                        return errors;
                    }
                }
            }
        }

        return (errors.size() == 0) ? null : errors;
    }

    public List _getChildren() {
        List children = new ArrayList();

        if ((objAreaDescContainer != null) && (objAreaDescContainer.size() > 0)) {
            children.add(objAreaDescContainer);
        }

        return children;
    }

    public static final String _tagName = "COMMINIDATA";

    public String get_TagName() {
        return _tagName;
    }

    /*
     * For Printable
     */
    /**
     * Method print.
     * 
     * @param graphics Graphics
     * @param pf PageFormat
     * @param pageIndex int
     * 
     * @return int
     * 
     * @throws PrinterException
     * 
     * @see java.awt.print.Printable#print(Graphics, PageFormat, int)
     */
    public int print(Graphics graphics, PageFormat pf, int pageIndex)
            throws PrinterException {

        // Everything is drawn on page 0; higher pages return NO_SUCH_PAGE so a print job ends
        // after one page.
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }

        Graphics2D g2d = (Graphics2D) graphics;
        g2d.translate(pf.getImageableX(), pf.getImageableY());

        StringWriter writer = new StringWriter();
        StringReader stringReader = null;
        BufferedReader reader = null;
        String line;
        // Lines are drawn 10 units apart from y=10 with no wrap or page break, so long output runs
        // past the page.
        int locationY = 10;

        try {
            try {
                marshal(writer);
                stringReader = new StringReader(writer.toString());
                reader = new BufferedReader(stringReader);

                for (line = CommonUtil.readBufferedLine(reader);
                     line != null; line = CommonUtil.readBufferedLine(reader)) {
                    g2d.drawString(line, 10, locationY);
                    locationY += 10;
                }
            }
            catch (Exception ex) {
                throw new ImapClientException(ex);
            }
            finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    	LOGGER.trace(e.getMessage(),e);
                    }
                }

                if (stringReader != null) {
                    stringReader.close();
                }
            }
        } catch (ImapClientException ex) {
        	LOGGER.trace(ex.getMessage(),ex);
        }

        // Reports the page as printed even when marshalling failed and nothing was drawn.
        return Printable.PAGE_EXISTS;
    }

    @Deprecated
    public void toPrinter() {
        PrinterJob pjob = PrinterJob.getPrinterJob();
        PageFormat pf = pjob.defaultPage();
        pjob.setPrintable(this, pf);

        try {
            pjob.print();
        } catch (PrinterException e) {
        	LOGGER.trace(e.getMessage(),e);
        }
    }

    /**
     * Writes the style info as xml.
     * 
     * @param writer writer the document is written to.
     * @param buffer style info stringbuffer.
     * 
     * @throws IOException io error.
     */
    public void toString(Writer writer, IViewStringBuffer buffer)
            throws IOException {
        buffer.append(headString());
        buffer.append(lineSeparator);
        buffer.append(leftXMLBracket);
        buffer.append(get_TagName());
        buffer.append(rightXMLBracket);
        buffer.append(lineSeparator);

        AreaDescContainer obj;
        int spaceNum = 1;

        for (Iterator it = objAreaDescContainer.iterator(); it.hasNext();) {
            obj = (AreaDescContainer) it.next();

            if (obj != null) {
                obj.toString(writer, buffer, spaceNum);
                buffer.append(lineSeparator);
            }

            writeDocument(writer, buffer.getValue(), 0, buffer.length());
            buffer.setLength(0);
        }

        buffer.append(endLeftXMLBracket);
        buffer.append(get_TagName());
        buffer.append(rightXMLBracket);
    }

    private String headString() {
        StringBuffer buff = new StringBuffer(100);
        buff.append("<?xml version=\"1.0\" encoding=\"");
        buff.append(getEncoding());
        buff.append("\"?>");
        buff.append(lineSeparator);
        buff.append(getDTDHeader());
        
        return buff.toString();
    }

    /**
     * getEncoding
     * 
     * @return the set encoding, or the client encoding if none is set.
     */
    public String getEncoding() {
        if (null == encoding) {
            return getResourceEncoding();
        } else {
            return encoding;
        }
    }

    /**
     * getResourceBundleEncoding.
     * 
     * @return the client encoding.
     */
    public static String getResourceEncoding() {

        return ResourceUtil.CLIENT_ENCODING;

    }

    /**
     * getDTDHeader
     * 
     * @return the DOCTYPE line, or an empty string without DTD header.
     */
    public String getDTDHeader() {
        StringBuffer buff = new StringBuffer(50);

        if (hasDtdHeader) {
            buff.append("<!DOCTYPE COMMINIDATA SYSTEM \"");
            buff.append(systemId);
            buff.append("\">");
        }

        return buff.toString();
    }

    /**
     * Escapes xml special characters.
     * 
     * @param s text to escape.
     * 
     * @return the escaped text.
     */
    public static String normalize(String s) {
        IViewStringBuffer buff = new IViewStringBuffer();
        normalizeToStrBuffer(buff, s);

        return buff.toString();
    }

    /**
     * Appends the text to the buffer with xml special characters escaped.
     * 
     * @param buffer target buffer.
     * @param s text to escape.
     */
    public static void normalizeToStrBuffer(IViewStringBuffer buffer, String s) {
        if (buffer == null) {
            throw new IllegalArgumentException("the parameters is null.");
        }

        int len = (s != null) ? s.length() : 0;

        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);

            switch (ch) {
            case '<':
                buffer.append("&lt;");

                break;

            case '>':
                buffer.append("&gt;");

                break;

            case '&':
                buffer.append("&amp;");

                break;

            case '"':
                buffer.append("&quot;");

                break;

            case '\'':
                buffer.append("&apos;");

                break;

            default:
                buffer.append(ch);
            }
        }
    }

    /**
     * Append a standard SPACE string to the buffer, the number appended is
     * specify by num.
     * 
     * @param buffer The String Buffer
     * @param num The number of the standard SPACE string to appended.
     */
    public static void appSPACE(IViewStringBuffer buffer, int num) {
        // num of 0 or less appends nothing; each level is four spaces.
        for (int i = 0; i < num; i++) {
            buffer.append(SPACESTR);
        }
    }

    /**
     * merge the CommStyleInfo object.
     * 
     * @param anothInfo anothInfo.
     */
    public void mergeCommStyleInfo(CommStyleInfo anothInfo) {
        if (anothInfo == null) {
            return;
        }

        AreaDescContainer tempAreaDesc = null;
        AreaDescContainer oldAreaDesc = null;

        for (int i = 0; i < anothInfo.getAreaDescContainerCount(); i++) {
            tempAreaDesc = anothInfo.getAreaDescContainer(i);

            if ((tempAreaDesc.getAreaName() != null) &&
                (tempAreaDesc.getAreaName().length() >= 1)) {
                oldAreaDesc = getAreaDescContainer(tempAreaDesc.getAreaName());
            } else {
                // When this object has fewer areas than the position being merged, the area is
                // added instead.
                oldAreaDesc = (i < getAreaDescContainerCount()) ? getAreaDescContainer(i) : null;
            }

            if (oldAreaDesc != null) {
                oldAreaDesc.mergeAreaDesc(tempAreaDesc);
            } else {
                addAreaDescContainer(tempAreaDesc);
            }
        }
    }
    
    private static String getClientDirPath(){
        String clientURL=PluginSubsystemUtilities.getClientURL();
        clientURL=clientURL.replaceAll("%20"," ");
        
        return clientURL;
    }
    /**
     * Copies the file to a sibling with the backup extension while holding locks on both. Returns
     * null when either lock cannot be taken or the copy length differs from the original, and
     * callers then abort the write.
     */
    private File backupFile(File file) {
		RandomAccessFile raf =null;
		FileOutputStream fileOutput = null;
		  FileChannel sourecChannel = null;
		  FileChannel dstchannel =null;
		String path = CommonUtil.getCanonicalizedPath(file) + BACKUP_FILE_EXT;
		File bakFile = new File(path);
		// Outside the allowed directory the backup File is returned without being written; its
		// length is then compared below only if execution continued, so callers here get an
		// unwritten path.
		if (!FortifyTools.isInSecureDir(path)) {
			return bakFile;
		}
		FileLock backFileLock = null;
		FileLock mainFileLock = null;
		try {
			raf = FortifyTools.createRadomFile(file,"rw");
			sourecChannel = raf.getChannel();
			// Locks the whole current length of the source, non-shared, so no other writer can
			// change it during the copy.
			mainFileLock = sourecChannel.tryLock(0, sourecChannel.size(),
					false);
			if (mainFileLock == null || !mainFileLock.isValid()) {
				LOGGER.trace(" read file ######### return null ");
				return null;
			}
			fileOutput = FortifyTools.createFileOutPutstream(bakFile);
			dstchannel = fileOutput.getChannel();
			backFileLock = dstchannel.tryLock();
			if (backFileLock == null || !backFileLock.isValid()) {
				LOGGER.trace(" backupFile return null ");
				return null;
			}
			// transferFrom may copy fewer bytes than asked; the length comparison below catches a
			// short copy.
			dstchannel.transferFrom(sourecChannel, 0, sourecChannel.size());
		} catch (FileNotFoundException e) {
			LOGGER.trace(file.getPath() + " read failed.");
        	LOGGER.trace(e.getMessage(),e);
		} catch (IOException ex) {
        	LOGGER.trace(bakFile.getPath() + " write failed.");
        	LOGGER.trace(ex.getMessage(),ex);
        } finally {
        	
        	releaseLock(mainFileLock);
        	releaseLock(backFileLock);
        	closeChannel(sourecChannel);
        	closeChannel(dstchannel);
        	closeStream(raf);
        	closeStream(fileOutput);
        }
		// Also catches exceptions swallowed above: a failed copy leaves a length mismatch, so null
		// is returned.
		if (bakFile.length() != file.length()) {
			bakFile = null;
		}
		return bakFile;
	}
    private void releaseLock(FileLock lock) {
		if(null != lock){
			try {
				lock.release();
				
			} catch (IOException ex) {
				 LOGGER.trace(ex.getMessage(),ex);
				
			}
		}
	}
    private void closeChannel(FileChannel channel) {
		if(null != channel){
			try {
				channel.close();
				
			} catch (IOException ex) {
				 LOGGER.trace(ex.getMessage(),ex);
				
			}
		}
	}
	private void closeStream(Closeable closeable) {
		Closeable stream = closeable;
		try {
			if(stream != null) {
				stream.close();
				stream= null;
		    }
		}
		catch (IOException ex) {
		      LOGGER.trace(ex);
		}
	}
	  /**
	    * Resource
	    *
	    * Resource this CommStyleInfo is loaded from. It is transient, it should be reset when it is loaded.
	    */
	public Resource getResource() {
		final String lPluginName = getPluginName();
		if( null != lPluginName ) {
			return pluginRes;
		}
		else {
			return null;
		}
	}
	public void setPluginResource(Resource resource) {
		this.pluginRes = resource;
	}
	  
    public void setPluginName(String name){
    	this.pluginName = name;
	}
    
    public String getPluginName(){
    	return this.pluginName;
	}
    /**
     * The RelatFileName of this CommStyleInfo is loaded from.
     */
    public String getRelatFileName() {
		return relatFileName;
	}

	/**
	 * set the RelatFileName.
	 * @param lRelatFileName the relative file name.
	 */
	public void setRelatFileName(String lRelatFileName) {
		this.relatFileName = lRelatFileName;
	}
	
	public void setUrlExternalForm(String lUrlExternalForm) {
		this.urlExternalForm = lUrlExternalForm;
	}
	
	public String getUrlExternalForm() {
		return this.urlExternalForm;
	}
	  
	private String pluginName = null;
	private String relatFileName = null;
	/**
	 * Not serialized, so it is null after deserialization and must be set again.
	 */
	private transient Resource pluginRes = null;
	private String urlExternalForm = null;
}
