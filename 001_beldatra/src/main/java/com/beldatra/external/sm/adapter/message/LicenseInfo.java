/*
 * Placeholder for license details that keeps no state: the setters ignore their arguments, and
 * getLicenseMaxNum returns an empty string.
 */
package com.beldatra.external.sm.adapter.message;

public class LicenseInfo {

	public String getLicenseMaxNum() {
		return "";
	}

	public void setLicenseMaxNum(String strLicenseMaxNum) {
	}

	public void setSupportDetailInfoDisplay(boolean bDisplay) {
	}
	
	public void setLicenseProductName(String strLicenseProductName){
		
	}
}
