package com.beldatra.iview.portal.external;

/**
 * abstract operator interface to support open custom applications
 *
 */
public interface AppOperator {
	/**
	 * func is the function value from the portal parameters for the application this operator was
	 * registered under.
	 */
	void open(String func);
}
