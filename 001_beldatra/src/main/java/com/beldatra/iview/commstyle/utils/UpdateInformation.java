package com.beldatra.iview.commstyle.utils;

/**
 * One entry of an update list: the method {@code className.methodName} that
 * is invoked while the client is updated.
 */
public class UpdateInformation {

	/**
	 * Stored as given. UpdateList trims both names before it constructs an entry.
	 */
	private String className = null;

	private String methodName = null;

	/**
	 * Construct an update entry.
	 * 
	 * @param className
	 *            full name of the class to instantiate.
	 * @param methodName
	 *            name of the public no-argument method to invoke.
	 */
	public UpdateInformation(String className, String methodName) {
		// No null check here. UpdateList only creates entries where both names are present.
		this.className = className;
		this.methodName = methodName;
	}

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}
}
