package com.beldatra.iview.framework.licensemanagement;

/**
 * LicenseService is interface of license service manager.
 * 
 */
public interface LicenseService {

  /**
   * checkLicense.
   * 
   * @param licenceKeys licence keys
   * @return true or false
   */
  boolean checkLicense(String[] licenceKeys);
}
