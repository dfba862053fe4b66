package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class reads all the information parameters for application node in application manifest file and
 *                                  stores the information parameters.
 *                                  
 */
class ApplicationBaseInfo{

  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ApplicationBaseInfo.class,"IVIEW");  
  private static final String APPLICATION_INFO = "applicationInfo";
  private static final String BLANK_PAGE_INFO = "blankPageInfo";
  private static final String ID = "id";
  private static final String SERIAL_NUMBER = "serialnumber";
  private static final String NAME = "name";
  private static final String DESCRIPTION = "description"; 
  private static final String ICON = "icon";  
  private static final String BLANK_NAME = "name";
  private static final String BLANK_PAGE_DESCRIPTION = "description";
  private static final String HELP_ID = "helpid";  
  private String appId = null;
  /**
   * Stays Integer.MAX_VALUE when the serialnumber text is not a valid integer, so such an
   * application sorts after every numbered one wherever this value is used for ordering.
   */
  private Integer serialNumber = Integer.MAX_VALUE;
  private String name = null;
  private String description = null;
  private String iconPath = null;
  /**
   * The blank page fields start as empty strings rather than null, so callers get "" when the
   * blankPageInfo container or one of its entries is absent.
   */
  private String blankName = "";
  private String blankDesc = "";
  private String blankHelpId = "";
  /**
   * Kept so setResource can look up the display texts; null means the raw manifest values are used
   * as they are.
   */
  private ResourceBundle resBundle = null;
  
  /**
   * 
   * This method will return the Application id.
   * 
   * @return String
   */
  String getAppId()
  {
    return appId;
  }

  /**
   * 
   * This method will return the serial number.
   * 
   * @return int
   */
  int getSerialNumber()
  {
    return serialNumber;
  }
  
  /**
   * 
   * This method will return the Name.
   * 
   * @return String
   */
  String getName()
  {
    return name;
  }

/**
 * 
 * This method will return the description.
 * 
 * @return String
 */
  String getDescription()
  {
    return description;
  }

  
  /**
   * 
   * This method will return the icon path.
   * 
   * @return String
   */
  String getIconPath()
  {
    return iconPath;
  }
  
  
  
  /**
   * This method will return the blank name
   * 
   * @return String
   */
  String getblankName()
    {
        return blankName;
    }

  /**
   * This method will return the blank description
   * 
   * @return String 
   */
  String getblankDesc()
  {
      return blankDesc;
  }
  
  /**
   * This method will return the blank help id.
   * 
   * @return String
   */
  String getblankHelpId()
  {
      return blankHelpId;
  }
  
  
  /**
   * This is the constructor to create the application manifest object and get it loaded. It will read all the
   * information parameters from application node and store the information parameters in corresponding attributes.
   * 
   * @param applicationBaseXML
   *          It is a File. It is application manifest file.
   * @throws InvalidDescException
   *          It will be thrown, if any of the below condition occur:<br>
   *          1. If file content is not proper. <br>
   *          2. If declaration of elements are not proper.
   */

   ApplicationBaseInfo(File applicationBaseXML) throws InvalidDescException
  {
    PARA appIDPara;
    PARA serialNumberPara;
    PARA namePara;
    PARA descriptionPara; 
    PARA iconPara;
    String appIDStr;
    String serialNumberStr; 
    String nameStr;
    String descriptionStr; 
    String iconStr;
    // create the CommStyleInfo object using input xml file
    CommStyleInfo applicationBaseInfo = CommStyleManager.getInstance().getCommonStyleFileByPath(applicationBaseXML.getParent() + "/application_base");
    if (null == applicationBaseInfo)
    {
      throw new InvalidDescException("No info in the file");
    }
    // Only the first area container is read; any further containers in the manifest are ignored.
    AreaDescContainer areaDescContainer = applicationBaseInfo.getAreaDescContainer(0);
    if (null == areaDescContainer)
    {
      throw new InvalidDescException("No AreaDescContainer");
    }
    DescContainer descContainer = areaDescContainer.getDescContainer(APPLICATION_INFO);
    // The blank page container is optional, unlike applicationInfo, so its absence is not checked
    // here.
    DescContainer blankDescContainer = areaDescContainer.getDescContainer(BLANK_PAGE_INFO);
    if (null == descContainer)
    {
      throw new InvalidDescException("No DescContainer defined");
    }
    appIDPara = descContainer.getParasItem(ID);
    serialNumberPara = descContainer.getParasItem(SERIAL_NUMBER);
    namePara = descContainer.getParasItem(NAME);
    descriptionPara = descContainer.getParasItem(DESCRIPTION);    
    iconPara = descContainer.getParasItem(ICON);
    // All five application entries are mandatory; a missing entry rejects the whole manifest
    // before any field is assigned.
    checkForNull(appIDPara, serialNumberPara, namePara, descriptionPara, iconPara);
    appIDStr = appIDPara.getValue();
    serialNumberStr = serialNumberPara.getValue(); 
    nameStr = namePara.getValue();
    descriptionStr = descriptionPara.getValue(); 
    iconStr = iconPara.getValue();
    // A present entry with no value is rejected in the same way as a missing entry.
    checkForNull(appIDStr, serialNumberStr, nameStr,descriptionStr, iconStr);

    appId = appIDStr;
     try
    {
      // A non-numeric serial number is only logged, so the application still loads and keeps the
      // MAX_VALUE default.
      serialNumber = Integer.valueOf(serialNumberStr);
    }
    catch (NumberFormatException e)
    {
      LOGGER.debug(e.getMessage());
    }
     name = nameStr;
     description = descriptionStr; 
     iconPath = iconStr;
// Any failure while reading the optional blank page entries is wrapped and then logged, so it
// never stops construction; the blank fields then keep their defaults.
try
     {
      try{
        String blankNameStr = "";
        String blankDescStr = "";
        String blankHelpStr ="";
        // Each blank page entry falls back to "" on its own, so a container with only some of the
        // entries still gives partial texts.
        if(null != blankDescContainer)
        {
          PARA blankNamePara = blankDescContainer.getParasItem(BLANK_NAME);
          PARA blankPageDescription =blankDescContainer.getParasItem(BLANK_PAGE_DESCRIPTION);
          PARA blankHelpDesc = blankDescContainer.getParasItem(HELP_ID);
            if(blankNamePara!=null && blankNamePara.getValue() != null)
            {
              blankNameStr = blankNamePara.getValue();
            }
            if(blankPageDescription != null && blankPageDescription.getValue() != null)
            {
              blankDescStr = blankPageDescription.getValue();
            }
            if(blankHelpDesc != null)
            {
              blankHelpStr = blankHelpDesc.getValue();
            }
            blankName = blankNameStr;
            blankDesc = blankDescStr;
            blankHelpId=blankHelpStr;
        }
       }
      catch(Exception ex)
      {
      throw new ImapClientException(ex);
      }
    }
    catch(com.beldatra.iview.framework.exception.ImapClientException ex)
    {
       LOGGER.error(ex.getMessage());
    }
  }

   /**
    * This method allows to check any parameter is null or not
    * 
    * @param paraList
    *          It is array of objects. It is set of parameters to be validated for null.
    * @param <T> reference type          
    * @throws InvalidDescException
    *          It will be thrown if any parameter is set to null.
    */
  
  private <T> void checkForNull(T... paraList) throws InvalidDescException
  {
    for (T para : paraList)
    {
      if (null == para)
      {
        throw new InvalidDescException("PARA definition is not proper");
      }
    }
  }
   
  /**
   * 
   * This method sets the ResourceBundle
   * 
   * @param resBundles
   *          It is a ResourceBundle. It is resource bundle.
   *          
   */
  void setResource(ResourceBundle resBundles)
   {
     resBundle = resBundles;
     // Each lookup is tried on its own, so a missing key leaves only that field unchanged. The
     // blank help id is never localized.
     if(null!=resBundle){
     try{
     name = resBundle.getString(name);
     }
     catch(MissingResourceException e){
       LOGGER.debug("Resource not found");
     }
     try{
     description = resBundle.getString(description);
     }
     catch(MissingResourceException e){
       LOGGER.debug("Resource not found");
     }
     try{
       blankDesc=resBundle.getString(blankDesc);
       }
       catch(MissingResourceException e){
         LOGGER.debug("Resource not found");
       }
       
       try{
         blankName=resBundle.getString(blankName);
       }
       catch(MissingResourceException e){
         LOGGER.debug("Resource not found");
       }
     }
   }
  
 
}
