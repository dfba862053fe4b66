package com.beldatra.iview.portal.external;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.portal.PortalManager;
import com.beldatra.iview.portal.PortalParam;

public class CloudSopEnv {

	public static String getUserName() {
		// Every getter returns an empty string rather than null when the client is not a portal
		// client.
		PortalParam res = validatePara();
		if (null != res) {
			return res.getUserName();
		}
		return "";
	}

	public static String getClientInstanceInfo() {
		PortalParam res = validatePara();
		if (null != res) {
			return res.getFunc();
		}
		return "";
	}

	/**
	 * Returns the portal parameters when running as a portal client.
	 * 
	 * @return the PortalParam, or null if not a portal client
	 */
	private static PortalParam validatePara() {
		if (Main.instance().isPortalClient()) {
			return PortalManager.getInstance().getPortalParam();
		}
		
		return null;
	}
	
	public static String getERHost(){
	    //use system parameter instead
	    if(CloudSopEnv.isRemote()){
            // Only when both transfer paths are configured does the REMOTE_ERIP system property
            // override the portal value; port 31943 is appended to it.
            String localERIP = System.getProperty("REMOTE_ERIP");
            if(localERIP != null){
                return localERIP + ":31943";
            }
        }
	    
	    // Used when not remote or when the property is unset; returns whatever the portal
	    // parameters hold.
	    return getExternalERHost();
	}

	public static String getExternalERHost() {
		PortalParam res = validatePara();
		if (null != res) {
			return res.getERHost();
		}
		return "";
	}

	public static String getDSPort() {
		PortalParam res = validatePara();
		if (null != res) {
			return res.getPort();
		}
		return "";
	}

	public static String getDSNATInfo() {
		PortalParam res = validatePara();
		if (null != res) {
			return res.getDSNatInfo();
		}
		return "";
	}

	/**
	 * Checks whether both the download and the upload path are configured.
	 * @return true if both paths are configured
	 */
	public static boolean isRemote() {
		// Both getters cache their first result in PortalManager, so the environment is read only
		// once per path.
		String loadPath = getDefaultDownloadPath();
		String savePath = getDefaultUploadPath();

		boolean isConfiguredDownloadPath = (null != loadPath && false == loadPath
				.isEmpty()) ? true : false;
		boolean isConfiguredUploadPath = (null != savePath && false == savePath
				.isEmpty()) ? true : false;

		if (isConfiguredDownloadPath && isConfiguredUploadPath) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * get default download path
	 * @return the download path
	 */
	public static String getDefaultDownloadPath(){
		
		if(PortalManager.getInstance().getClientDownloadPath() == null){
			// getEnvProperty never returns null, so after this the cached path is at least an
			// empty string and this branch does not run again.
			String str = getEnvProperty("WEBSWING_DOWNLOAD_PATH");
			PortalManager.getInstance().setClientDownloadPath(str);
		}
		return PortalManager.getInstance().getClientDownloadPath();
	}
	
	/**
	 *  get default upload path
	 * @return the upload path
	 */
	public static String getDefaultUploadPath(){
		
		if(PortalManager.getInstance().getClientImportPath() == null){
			String str = getEnvProperty("WEBSWING_UPLOAD_PATH");
			PortalManager.getInstance().setClientImportPath(str);
		}
		return PortalManager.getInstance().getClientImportPath();
	}
	
	/**
	 * get env parameters
	 * @param propertyName
	 * @return propertyValue
	 */
	private static String getEnvProperty(String propertyName){	
		// Missing variables become an empty string, and values are trimmed, so a whitespace-only
		// value counts as not configured.
		String retStr = "";
		String str = System.getenv(propertyName);
		if(str != null){
			retStr = str.trim();
		}
		return retStr;
	}
}
