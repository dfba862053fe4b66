package com.beldatra.iview.framework.securitymanagement;

/**
 * Interface which defines additional data security provider request and process
 * services. The interface is an operate interface which can included operation
 * requests, and used for login and log out request.
 *
 */
public interface ExSecurityService extends SecurityService {
	/**
	 * This method is used for update the lock token.
	 *
	 */
	public abstract void updateLockToken();
	/**
	 * This method is used for check whether need user key to unlock or
	 * bring back from lock device.
	 *
	 */
	public abstract boolean isNeedDualFactorAuthentication();
	/**
	 * This method is used for refresh session time
	 *
	 */
	public abstract void refreshSessionTime();

}
