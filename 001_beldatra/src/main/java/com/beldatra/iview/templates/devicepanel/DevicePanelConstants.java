package com.beldatra.iview.templates.devicepanel;

import java.awt.Color;

/**
 * Constants of device panel
 *
 */
public interface DevicePanelConstants {

	String LEFT = "left";
	String TOP = "top";
	String RIGHT = "right";
	String BOTTOM = "bottom";

	/**
	 * Placement codes for drawing relative to a card; each side has its own value.
	 */
	int DRAW_IN_CARD_BOTTOM = 1;
	int DRAW_IN_CARD_TOP = 2;
	int DRAW_IN_CARD_RIGHT = 3;
	int DRAW_IN_CARD_LEFT = 4;

	/**
	 * Booleans naming whether a component takes two slots or one.
	 */
	boolean OCCUPY_TWO_SLOTS = true;
 	boolean OCCUPY_ONE_SLOT = false;

	String TRUE = "true";
	String FALSE = "false";

	//panel bottom
	int EMPTY_SHELF_HIGHT = 70;

	int SLOT_HEIGHT = 20;

	//for composite shelf
	int FRAME_SUB_MAX_SHELF_WEIGHT = 5;

	int FRAME_SUB_MAX_SHELF_HIGHT = 10;

	String TITLE_SEPARATOR = "-";

	int DEFAULT_FILTE_DEGREE = 40;
	// Default background color
	Color BACKGROUND_COLOR = new Color(212, 214, 199);

	/** Empty component color */
	Color EMPTYCOMPONENT_COLOR = new Color(186, 186, 186);

	/** Shelf background color */
	Color SHELF_BACKGROUND_COLOR = new Color(186, 186, 186);

	/** Selected component background color. */
	Color SELECTED_COLOR = new Color(0, 102, 153);

	/**
	 * Marks a component that has no alarm value.
	 */
	int WITHOUT_ALARM_VALUE = -1;

	int DEFAULT_ALARM_PICTURE_WAITH =20;

	int TOP_GIRDER_HEIGHT = 20;

	int BOTTOM_GIRDER_HEIGHT = 25;

	int LEFT_RIGHT_GIRDER_WIDTH = 20;

	int MAX_LEFT_RIGHT_GIRDER_WIDTH = 25;


	int LEFT_RIGHT_GIRDER_SPACE = 20;

	int RECT_ANGLE = 90;

	int DEFAULT_SHELF_FONT_SIZE = 20;

	/** green triangle*/

	int GREEN_TRAINANGLE_X1 = 4;

	int GREEN_TRAINANGLE_X2 = 15;

	int GREEN_TRAINANGLE_Y1 = 2;

	int GREEN_TRAINANGLE_Y2 = 11;

	int GREEN_TRAINANGLE_Y3 = 20;

	/**
	 * The triangle's overall height equals its lowest vertex, 20.
	 */
	int GREEN_TRAINANGLE_Y = GREEN_TRAINANGLE_Y3;


	// constants for TemperatureUnit widget
	int TEMPERATURE_MIX= 0;
	int TEMPERATURE_CELSIUS = 1;
	int TEMPERATURE_FAHRENHEIT = 2;

	/**
	 * Constants used to specify a vertical shelf or a horizontal one.
	 */
	int VERTICAL = 0;
	/**
	 * Shelf orientation codes; VERTICAL is 0 and HORIZONTAL is 1.
	 */
	int HORIZONTAL = 1;

}
