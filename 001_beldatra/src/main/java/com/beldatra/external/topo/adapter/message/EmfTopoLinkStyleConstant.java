/*
 * Integer constants for link styling: arrow direction, line width and line type, plus boxed
 * Integer keys for naming style attributes.
 */
package com.beldatra.external.topo.adapter.message;

public class EmfTopoLinkStyleConstant {
	/**
	 * Direction codes run from 0 to 3, and BOTH equals ONLY_LEFT plus ONLY_RIGHT.
	 */
	public static final int DIRECTION_NONE=0;
	public static final int DIRECTION_ONLY_LEFT=1;
	public static final int DIRECTION_ONLY_RIGHT=2;
	public static final int DIRECTION_BOTH=3;
	public static final int LINE_WIDTH_1=1;
	public static final int LINE_WIDTH_2=2;
	public static final int LINE_WIDTH_3=3;
	public static final int LINE_WIDTH_4=4;
	public static final int LINE_WIDTH_5=5;
	public static final int LINE_TYPE_0=0;
	public static final int LINE_TYPE_1=1;
	public static final int LINE_TYPE_2=2;
	public static final int LINE_TYPE_3=3;
	public static final int LINE_TYPE_4=4;
	public static final int LINE_TYPE_5=5;
	
	
	public static final int LINE_TYPE_6=6;
	/**
	 * The keys are boxed Integer so they fit maps keyed by Integer, such as the
	 * Map<Integer,Object> style that path lighting accepts.
	 */
	public static final Integer LINEKEY_TYPE=1;
	public static final Integer LINEKEY_WIDTH=2;
	public static final Integer LINEKEY_DIRECTION=3;
	public static final Integer LINEKEY_COLOR=4;
	public static final Integer LINEKEY_NAME=5;
}
