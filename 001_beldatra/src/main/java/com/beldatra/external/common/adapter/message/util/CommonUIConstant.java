/*
 * Shared spacing, height, size and border constants for Swing layouts; the border and Dimension
 * values are built from the length and height constants above them.
 */
package com.beldatra.external.common.adapter.message.util;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class CommonUIConstant
	{


	public static final int TOP_LENGTH =10;

	public static final int BOTTOM_LENGTH =10;

	public static final int LEFT_LENGTH =10;

	public static final int RIGHT_LENGTH =10;
	
	/**
	 * The bottom inset is 0, unlike DETAILINFO_PANEL_BORDER, so panels using it have padding only
	 * on the top, left and right.
	 */
	public static final Border PANEL_BORDER = BorderFactory.createEmptyBorder(TOP_LENGTH, LEFT_LENGTH, 0, RIGHT_LENGTH);

	public static final int LABEL_COMPONENT_SPERATOR =12;
	
	public static final int ROW_SPERATOR =4;

	public static final int BUTTON_SEPERATOR =4;
	
	public static final int BUTTON_HEIGHT=21;
	
	public static final int TEXTFIELD_HEIGHT=20;
	
	public static final int COMBOX_HEIGHT=20;
	
	/**
	 * Each button Dimension shares BUTTON_HEIGHT of 21 and differs only in width: 80, 85 or 120.
	 */
	public static final Dimension BUTTON_DIMENSION = new Dimension(80, BUTTON_HEIGHT);
	
	public static final Dimension BIG_BUTTON_DIMENSION = new Dimension(85, BUTTON_HEIGHT);
	
	public static final Dimension LARGE_BUTTON_DIMENSION = new Dimension(120, BUTTON_HEIGHT);

	/**
	 * This Dimension, the checkbox one and TEXTFIELD_DIMENSION are 20 high, one pixel less than
	 * the button sizes.
	 */
	public static final Dimension COMBO_BOX_BUTTON_DIMENSION = new Dimension(85, COMBOX_HEIGHT);

    public static final Dimension CheckBox_BUTTON_DIMENSION =new Dimension (145, COMBOX_HEIGHT);
	
	public static final Dimension TEXTFIELD_DIMENSION=new Dimension(85, TEXTFIELD_HEIGHT);

	/**
	 * Right inset is RIGHT_LENGTH * 5 = 50, while the other three sides are 10 each.
	 */
	public static final Border DETAILINFO_PANEL_BORDER = BorderFactory.createEmptyBorder(TOP_LENGTH, LEFT_LENGTH, BOTTOM_LENGTH,
			RIGHT_LENGTH * 5);
	
	
	/**
	 * The private constructor stops instances; all members are static.
	 */
	private CommonUIConstant()
		{
		}

	}
