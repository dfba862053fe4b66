/*
 * Loads and caches one LicenseService whose implementation class name is read from the "license"
 * item of the "conf/mainfrm/license" common style file, creating it by reflection.
 * getLicenseService starts loading on first use, and a failed load sets a static flag that stops
 * every later attempt and can be queried through isLicenseSeviceLoadFail.
 */
package com.beldatra.iview.framework.licensemanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

public class LicenseUtilities {

  private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
      LicenseUtilities.class, "IVIEW");

  private static LicenseService licenseService = null;

  private static boolean isLicenseSeviceFailed = false;

  /**
   * load LicenseService.
   */
  public static void loadLicenseService() {
    // Once a service is cached, later calls return at once, so the class is instantiated at most
    // once per successful load.
    if (null != licenseService) {
      return;
    }
    String licenseClass = null;
    CommStyleInfo commStyleInfo = CommStyleManager.getInstance()
        .getCommonStyleFile("conf/mainfrm/license");
    // Without style info licenseClass stays null, so nothing is created and the failure flag stays
    // false; getLicenseService then returns null and tries again on its next call.
    if (commStyleInfo != null) {
      DescContainer settingDesc = commStyleInfo.getAreaDescContainer(0)
          .getDescContainer("license");
      licenseClass = settingDesc.getParasItemValue("license");
    } else {
      LOGGER.trace("commStyleInfo is null");
    }

    // Any exception from class lookup, instantiation or the cast is wrapped in ImapClientException
    // by the inner block and handled by the outer one.
    try {
      try {
        if (null != licenseClass) {
          Class serviceInstantiate = ReflectionUtilities.forName(licenseClass);

          LOGGER.debug(" Begin invoke className " + licenseClass);

          licenseService = (LicenseService) ReflectionUtilities
              .newInstance(serviceInstantiate);
        }
      }
      catch (Exception e) {
        throw new ImapClientException(e);
      }
    }
    catch (ImapClientException e) {
      LOGGER.error("Loading License service is failed." + e.getMessage());
      // With this flag set, getLicenseService no longer retries and keeps returning null.
      isLicenseSeviceFailed = true;
    }
  }

  /**
   * get LicenseService object.
   * 
   * @return LicenseService object
   */
  public static LicenseService getLicenseService() {
    if (false == isLicenseSeviceFailed && null == licenseService) {
      loadLicenseService();
      LOGGER.trace("License Service is loaded in getLicenseService");
    }
    return licenseService;
  }

  /**
   * whether load license file is success.
   * 
   * @return boolean value
   */
  public static boolean isLicenseSeviceLoadFail() {
    return isLicenseSeviceFailed;
  }
}
