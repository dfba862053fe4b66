package com.beldatra.iview.templates.tree;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ObjectManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;

/**
 * This class implements "ITreeStyleInterface" Interface. It has functionality
 * to load tree style information from the file and save tree style
 * information to the file. This class will directly interacting with the file
 * where Tree style information is saved. If any change in the Tree style, the
 * behaviour of this class will change.
 */
public class TreeStyleInformationManager implements ITreeStyleInterface {

  /**
   * Class by which log messages will be logged.
   */
  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
      TreeStyleInformationManager.class, "IVIEW");

  /**
   * File object for saving and retrieving style parameters for Tree Component.
   */
  private File styleInformationFile = null;

  /**
   * Constructor of TreeStyleInformationManager class takes the valid
   * "styleInformationFile" parameter in the constructor. private File
   * styleInformationFile is used for holding the Tree style information.
   * @param styleInformationFileName The property file identifier for the file name
   *        with Tree style information.
   */
  public TreeStyleInformationManager(final String styleInformationFileName) {
    // A null name throws NullPointerException here, so no instance is ever built with a null name.
    setStyleInformationFile(styleInformationFileName);
  }

  /**
   * This method is used for loading the Tree Style information of type
   * "TreeStyleInformation". The method load the object "TreeStyleInformation".
   * This is normally used during the Tree component initialisation where the
   * method is called with set of valid parameters available. It reads object
   * from the corresponding file and return object of type TreeStyleInformation.
   * @throws ClassNotFoundException if object could not be de-serialised.
   * @throws SecurityException if there are any security problems on the local
   *         file system.
   * @throws IOException if there is an I/O error.
   * @return Returns the saved object of type TreeStyleInformation, previously
   *         done during the save operation.
   */
  @Override
  public TreeStyleInformation loadInformation() throws NullPointerException,
      ClassNotFoundException, SecurityException, IOException {
    // The file can only become null through a failed setStyleInformationFile call. That call
    // throws, but leaves the field null for later loads.
    if (styleInformationFile == null) {
      LOGGER.error("Error while loading information:Null pointer exception");
      throw new NullPointerException("TreeStyleInformationManager.styleInformationFile is null");
    }
    // A file written from an object of another type passes this call but fails the cast below with
    // ClassCastException. That exception is not among the declared ones.
    Object info = ObjectManager.loadObject(styleInformationFile);
    return (TreeStyleInformation) info;
  }

  /**
   * This method is used for saving the Tree Style information of type
   * "TreeStyleInformation". The method save the object "TreeStyleInformation" in
   * the corresponding file. It takes Target as Tree Style bean.
   * @param info Tree style information of type TreeStyleInformation.
   * @throws IOException Throws when an I/O error occurs during serialization.
   * @throws NullPointerException when the style information file is null.
   */
  @Override
  public void saveInformation(final TreeStyleInformation info) throws IOException, NullPointerException {
    // This is the same guard as in loadInformation. Nothing is written when the file is unset.
    if (styleInformationFile == null) {
      LOGGER.error("Error while saving information:Null pointer exception");
      throw new NullPointerException("TreeStyleInformationManager.styleInformationFile is null");
    }
    // A null info is passed on unchanged to ObjectManager.saveObject.
    ObjectManager.saveObject(styleInformationFile, info);
  }

  /**
   * This method is to set the file name of the filetype File. The method
   * "setStyleInformationFile" sets the file object. This will throws
   * NullPointerException if styleInformationFileName is null.
   * @param styleInformationFileName filename to set to the file object.
   * @throws NullPointerException if parameter passed is null.
   */
  public void setStyleInformationFile(final String styleInformationFileName) {
    String styInfoFileName = styleInformationFileName;
    if (null == styInfoFileName) {
      // The field is cleared before throwing. After a failed call, load and save on this instance
      // throw NullPointerException until a valid name is set.
      styleInformationFile = null;
      LOGGER.error("Error while settinf the styleInformationFile.");
      throw new NullPointerException("Passed Paramter is null.");
    } else {
      // The name is resolved through CommonUtil.getAbsolutePath before the File is built, so load
      // and save both use the resolved path.
      styInfoFileName = CommonUtil.getAbsolutePath(styInfoFileName);
      styleInformationFile = new File(styInfoFileName);
    }
  }
}
