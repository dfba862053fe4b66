package com.beldatra.mdi;

/**
 * The state of the internal frame.<br>
 */
public final class WindowState {

	/**
	 * The normal state of the internal frame.
	 */
	public static final int NORMAL_STATE_VALUE = 0;

	/**
	 * The icon state of the internal frame.
	 */
	public static final int ICON_STATE_VALUE = 1;

	/**
	 * The maximum state of the internal frame.
	 */
	public static final int MAX_STATE_VALUE = 2;

	/**
	 * The normal state of the internal frame.
	 */
	public static final WindowState NORMAL_STATE = new WindowState(NORMAL_STATE_VALUE);

	/**
	 * The icon state of the internal frame.
	 */
	public static final WindowState ICON_STATE = new WindowState(ICON_STATE_VALUE);

	/**
	 * The maximum state of the internal frame.
	 */
	public static final WindowState MAX_STATE = new WindowState(MAX_STATE_VALUE);

	/**
	 * Holds one of the *_STATE_VALUE constants, for example 2 for MAX_STATE.
	 */
	private int state;

	/**
	 * Private, so only the three constants exist and identity comparison is enough.
	 */
	private WindowState(int value) {
		this.state = value;
	}

	/**
	 * Gets the value of the current state.
	 * 
	 * @return the value of the state.<br>
	 */
	public int getValue() {
		return this.state;
	}

	/**
	 * Gets the string representation of the current state.
	 * 
	 * @return the string representation of the state.<br>
	 */
	@Override
	public String toString() {
		// Gives the numeric value, for example "1" for ICON_STATE, not a name.
		return String.valueOf(state);
	}

}
