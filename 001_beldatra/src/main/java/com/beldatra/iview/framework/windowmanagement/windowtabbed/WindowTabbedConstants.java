package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.framework.lookandfeel.UIStyleTool;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The WindowTabbedConstants.
 */
interface WindowTabbedConstants extends SwingConstants {

    /** The constant of ViewPort. */
    String VIEWPORT = "viewport";

    /** The flag indicating Right direction. */
    String ARROW_RIGHT = "right";

    /** The flag indicating Left direction. */
    String ARROW_LEFT = "left";

    /** The flag indicating Down direction. */
    String ARROW_DOWN = "down";

    /** The position of tab bar. */
    int TAB_BAR_BOTTOM = 4;

    /** The tab arrow button size. */
    int ARROW_BUTTON_SIZE = 20;

    /** The tab minimum height.   */
    int TAB_HEIGHT_MIN = 24;

    /** The top gap between tab and tab bar. */
    int TAB_GAP_TOP = 3;

    /** The top gap of the selected tab. */
    int TAB_GAP_TOP_SELECTED = 1;

    /** The left gap between tab and tab bar. */
    int TAB_GAP_LEFT = 0;

    /** The tab insets distance on top. */
    int TAB_INSETS_TOP = 2;

    /** The tab insets distance on bottom. */
    int TAB_INSETS_BOTTOM = 2;

    /** The tab insets distance on left. */
    int TAB_INSETS_LEFT = 4;

    /** The tab insets distance on right. */
    int TAB_INSETS_RIGHT = 10;

    /** The tab minimum width. */
    int TAB_WIDTH_MIN = 80;

    /** The tab maximum width. */
    int TAB_WIDTH_MAX = 100;

    /** The tab corner width. */
    int TAB_CORNER = 2;

    /** The tab icon width. */
    int TAB_ICON_WIDTH = 16;

    /** The tab icon height. */
    int TAB_ICON_HEIGHT = 16;

    /** The tab icon insets distance on right. */
    int TAB_ICON_INSETS_RIGHT = 4;

    /** The tab text insets distance on right. */
    int TAB_TEXT_INSETS_RIGHT = 4;

    /** The tab text font. */
    Font TAB_TEXT_FONT = UIManager.getFont("Label.font");

    /** The selected label text display color. */
    Color COLOR_TEXT_SELECTED = Color.BLUE;

    /** The unselected label text display color. */
    Color COLOR_TEXT_UNSELECTED = Color.black;

    /** The selected label background display color. */
    Color COLOR_BACKGROUND_SELECTED = UIManager.getColor("Label.background").brighter();

    /** The unselected label background display color. */
    Color COLOR_BACKGROUND_UNSELECTED = UIManager.getColor("Label.background");

    /** The border light color. */
    Color COLOR_BORDER_LIGHT = UIStyleTool.BORDER_COLOR.brighter();

    /** The border shadow color. */
    Color COLOR_BORDER_SHADOW = UIStyleTool.BORDER_COLOR.darker();

}
