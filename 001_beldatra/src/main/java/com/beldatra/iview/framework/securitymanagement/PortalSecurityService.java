/*
 * Adds a session check and a client lock query to the extended security service.
 */
package com.beldatra.iview.framework.securitymanagement;

import java.util.Map;

public interface PortalSecurityService extends ExSecurityService {
	public boolean checkSession(Map<String, Object> sessionProperties);
	public boolean isClientRequireToLock();
}
