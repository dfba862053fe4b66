/*
 * Accepts any set of license keys, including null, by always returning true.
 */
package com.beldatra.iview.framework.licensemanagement;

public class DefaultLicenseService implements LicenseService {

  /**
   * @see LicenseService#checkLicense(java.lang.String[])
   */
  public boolean checkLicense(final String[] licenceKeys) {
    return true;
  }

}
