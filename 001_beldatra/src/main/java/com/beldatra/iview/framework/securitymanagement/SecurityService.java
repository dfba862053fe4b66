package com.beldatra.iview.framework.securitymanagement;

import com.beldatra.iview.commstyle.commini.DescContainer;

/**
 * Interface which defines the data security provider request and process
 * services. The interface is an operate interface which can included operation
 * requests, and used for login and log out request.
 *
 */
public interface SecurityService {
	/**
	 * Invoking when and only when CAS login call this method.
	 *
	 * @return - boolean.
	 */
	public boolean login();

	/**
	 * Invoking when required.
	 *
	 * @return - boolean.
	 */
	public boolean logout();


	/**
	 * This method is used for get IVIEW Framework user name.
	 *
	 * @return - user name.
	 */
	public String getUsername();

	/**
	 * This method is used for verify the password of the current user.
	 *
	 * @param password -
	 *            password to verify.
	 *
	 * @return - true: the password is correct; false: the password is not
	 *         correct.
	 */
	public boolean verifyPassword(char[] password);

	/**
	 * This method used for check whether has enough security right for these
	 * commands.
	 *
	 * @param command -
	 *            command def objects.
	 *
	 * @return - true: these commands in these definitions are enough rights to
	 *         be executed; false: these commands in these definitions have no
	 *         enough rights to be executed.
	 */
	public boolean checkCommandAreaDesc(DescContainer command);

	/**
	 * get user information maintained in security service, for system
	 * supervision UI.
	 */
	public Object[] getSecurityInfo();

	/**
	 * Checks rights for a batch of entries in one call and returns one short per entry. What each
	 * value means is left to the implementation, so callers should not assume a fixed mapping
	 * without checking it.
	 */
	public short[] checkRight(Object[][] dataOriginal);

}
