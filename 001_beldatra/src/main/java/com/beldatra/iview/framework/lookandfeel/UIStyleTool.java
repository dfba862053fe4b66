/*
 * Sets up the application's Swing look and feel. setBeldatraStyle installs a Metal theme and the
 * Metal look and feel, then installBeldatraStyle fills the UIManager defaults with fonts, colours,
 * borders, key maps, icons and UI delegate class names, and finally a plugin named in a settings
 * file may be started through reflection. The static font and colour fields are shared state: the
 * setters and the skin colours from SkinManager change them, and they are read again only on the
 * next install. Nested Icon and Border classes paint menu arrows, internal frame title buttons,
 * check boxes, radio buttons and a table header focus border, some reading static fields at paint
 * time. getBorderLessTabbedPaneUI needs setBeldatraStyle to have run first.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenu;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.lookandfeel.borders.BeldatraTextAreaBorder;
import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonBorder;
import com.beldatra.iview.framework.lookandfeel.skin.SkinColors;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * <p>
 * Title: UI loof and feel tool class.
 * <p>
 * Description: This is a tool class to be responsible for controlling UI loof
 * and feel style.
 * <p>
 */

public class UIStyleTool {

    /**
     * Passed to getCommonStyleFile in setBeldatraStyle to locate the settings whose "laf" area and
     * "aui2laf" container decide whether the plugin step runs.
     */
    public final static String LAF_SETTIGNS_FILE = "conf/mainfrm/lafsettings";

    /**
     * Public and mutable: loadSkinUIColors may replace it from the skin key HYPERLINK_COLOR, and
     * installBeldatraStyle then installs it under "hyperlinktext".
     */
    public static Color HYPERLINK_COLOR = new Color(0, 102, 153);

    /**
     * Also replaceable by the skin key BORDER_COLOR. installCommonStyle builds the split pane
     * border before loadSkinUIColors runs, so that border takes the value BORDER_COLOR held before
     * the current call's skin override, while the grid, separator and text field focus border take
     * the overridden one.
     */
    public static Color BORDER_COLOR = new Color(119, 119, 119);

    /**
     * Used for the rejected font settings and for errors caught while installing the look and feel
     * or starting the plugin.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            UIStyleTool.class, "IVIEW");

    /**
     * Metal look and feel class name.
     */
    private static final String METAL_CLASS_NAME =
            "javax.swing.plaf.metal.MetalLookAndFeel";

    /**
     * Relative path with backslash separators, appended to the user.dir system property in
     * setBeldatraStyle when the plugin is enabled.
     */
    private static final String
            AUI2_IMAGES = "\\style\\AUI2.0\\images\\";

    /**
     * The flag.True is on windows platform, false is not.
     */
    private static boolean isWindows = true;

    /**
     * The default font size of Windows.
     */
    private static final int DEFAULT_FONT_SIZE_WIN = 12;
    /**
     * Font size of Windows.
     */
    private static int winFontSize = DEFAULT_FONT_SIZE_WIN;
    /**
     * The default font size of UNIX.
     */
    private static final int DEFAULT_FONT_SIZE_UNIX = 12;
    /**
     * Font size of UNIX.
     */
    private static int unixFontSize = DEFAULT_FONT_SIZE_UNIX;
    /**
     * The default font.
     */
    private static final String DEFAULT_FONT = "Dialog";
    /**
     * The font name.
     */
    private static String fontName = DEFAULT_FONT;
    /**
     * Default arrow icon width.
     */
    private static final int DEFAULT_ICON_WIDTH = 16;
    /**
     * Default arrow icon height.
     */
    private static final int DEFAULT_ICON_HEIGHT = 14;

    /**
     * Stays null until installBeldatraStyle finishes, and is replaced by a new factory on every
     * install.
     */
    private static StyleFactory styleFactory = null;

    /**
     * The back ground color of main frame
     */
    private static Color mainBackgroudColor = new Color(239, 239, 239);

    /**
     * The back ground color of desktop.
     */
    private static Color desktopColor = new Color(224, 224, 224);

    /**
     * The back ground color of tool bar.
     */
    private static Color toolbarBackground = new Color(239, 239, 239);

    /**
     * The background color of table/tree selected item.
     */
    private static Color selectedBackground = new Color(0, 102, 153);

    /**
     * The background color of editable components.
     */
    private static Color editBackground = Color.white;

    /**
     * The background for tree.
     */
    private static Color treeBackground = Color.white;

    /**
     * The background for tree text.
     */
    private static Color TREE_TEXT_BACKGROUND = Color.white;

    /**
     * The table header back ground color.
     */
    private static Color tableHeaderBackground =
            new Color(239, 239, 239);

    /**
     * The table header border color.
     */
    private static Color tableHeaderBorder = new Color(153, 153, 204);

    /**
     * Disabled field background color
     */
    private static Color disabledBackground = new Color(252, 251, 253);

    /**
     * Final, so no skin can change it. It is the inactive background for text fields, password
     * fields, text areas, text panes and editor panes, unlike disabledBackground, which is
     * skinnable but only handed out through getDISABLED_BACKGROUND.
     */
    private static final Color DISABLED_TEXT_BACKGROUND =
            new Color(239, 239, 239);

    /**
     * Disabled field foreground color
     */
    private static Color disabledForeground = new Color(92, 92, 92);

    /**
     * Minimum unix size
     */
    private static final int MIN_UNIX_FONTSIZE = 11;

    /**
     * Maximum unix size
     */
    private static final int MAX_UNIX_FONTSIZE = 20;

    /**
     * Min windows size
     */
    private static final int MIN_WINDOWS_FONTSIZE = 10;

    /**
     * Max windows size
     */
    private static final int MAX_WINDOWS_FONTSIZE = 20;

    /**
     * Width of menu arrow icon
     */
    private static final int MENUARROW_ICON_WIDTH = 11;

    /**
     * Height of menu arrow icon
     */
    private static final int MENUARROW_ICON_HEIGHT = 10;

    /**
     * Arrow position
     */
    private static final int MENU_ARROW_POSS = 7;

    /**
     * MenuArrowIcon draws its four columns at offsets MENU_ARROW_POSS, _ONE, _TWO and _SIX, that
     * is 7, 8, 9 and 10, each further shifted right by portalArrowInsets.
     */
    private static final int MENU_ARROW_POSS_ONE = 8;

    private static final int MENU_ARROW_POSS_TWO = 9;

    private static final int MENU_ARROW_POSS_THR = 3;

    private static final int MENU_ARROW_POSS_FOUR = 4;
    private static final int MENU_ARROW_POSS_FIVE = 11;

    /**
     * Fourth and rightmost column of the menu arrow, the tip of the triangle.
     */
    private static final int MENU_ARROW_POSS_SIX = 10;

    private static final int MENU_ARROW_POSS_SEV = 6;

    private static final int MENU_ARROW_POSS_EIG = 5;

    /**
     * Loaded once when the class initialises. installBeldatraStyle reads the keys Cancel,
     * modifyTime, Open, Save, FileType, LookIn, SaveIn and FileName from it; setResource swaps it.
     */
    private static ResourceBundle res =
            ResourceMngHelper.getResourceBundleFromPropertyFile(
                    "mainfrm/iview/framework/lookandfeel/Res");

    /**
     * Shifts the menu arrow right and down and enlarges MenuArrowIcon: with the default 6 the icon
     * is 17 by 16 pixels instead of 11 by 10.
     */
    private static int portalArrowInsets = 6;

    static {
        // Unix-like platforms are not treated as Windows
        String osName = CommonUtil.getSystemProperty("os.name");
        // Only names containing Solaris, SunOS, Linux or HP-UX clear the flag; a null os.name or
        // any other name, including AIX, leaves isWindows true. installCommonStyle uses its own,
        // different test on os.name to choose the font size, so the two decisions do not always
        // agree.
        if (osName != null && (osName.indexOf("Solaris") != -1 || osName.indexOf("SunOS") != -1
                || osName.indexOf("Linux") != -1 || osName.indexOf("HP-UX") != -1)) {
            // Read by installBeldatraStyle to choose between the project-drawn and the Motif-style
            // internal frame icons and title colours.
            isWindows = false;
        }
    }

    /**
     * No range check. The value is read each time MenuArrowIcon paints or reports its size, so it
     * changes arrows without a new install; for example 0 gives an 11 by 10 icon.
     */
    public static void setPortalArrowInsets(int ins) {
        // Shared by every MenuArrowIcon instance, since the field is static.
        portalArrowInsets = ins;
    }

    /**
     * <p>
     * Title: MenuArrowIcon.
     * <p>
     * Description: The implements of right arrow icon to replace the default
     * icon.
     * <p>
     */
    private static class MenuArrowIcon implements Icon {

        /**
         * {@inheritDoc}
         */
        public void paintIcon(Component component, Graphics graphics,
                              int iconX, int iconY) {

            // The colour is restored at the end so the caller's later painting with the same
            // Graphics is unaffected.
            Color orgColor = graphics.getColor();
            // All four columns end relative to this height, so a larger portalArrowInsets makes
            // the icon taller and moves the arrow down by half the inset.
            int iconHeight = getIconHeight();
            // A white current colour is swapped for black; any other colour set by the caller is
            // used as is.
            if (Color.WHITE.equals(orgColor)) {
                graphics.setColor(Color.BLACK);
            }

            /**
             * draw the arrow icon.
             */
            graphics.drawLine(iconX + UIStyleTool.MENU_ARROW_POSS + UIStyleTool.portalArrowInsets,
                    iconY + 2 + UIStyleTool.portalArrowInsets / 2,
                    iconX + UIStyleTool.MENU_ARROW_POSS + UIStyleTool.portalArrowInsets,
                    iconY + iconHeight - 1 - UIStyleTool.portalArrowInsets / 2);

            // Each column is one pixel further right and one pixel shorter at both ends, giving a
            // right-pointing triangle. With inset 6 and height 16 the columns sit at x offsets 13,
            // 14, 15, 16 and span y 5 to 12, 6 to 11, 7 to 10 and 8 to 9. The division by 2 is
            // integer, so an odd inset such as 5 moves the arrow down by 2.
            graphics.drawLine(iconX + UIStyleTool.MENU_ARROW_POSS_ONE + UIStyleTool.portalArrowInsets,
                    iconY + 3 + UIStyleTool.portalArrowInsets / 2,
                    iconX + UIStyleTool.MENU_ARROW_POSS_ONE + UIStyleTool.portalArrowInsets,
                    iconY + iconHeight - 2 - UIStyleTool.portalArrowInsets / 2);

            graphics.drawLine(iconX + UIStyleTool.MENU_ARROW_POSS_TWO + UIStyleTool.portalArrowInsets,
                    iconY + 4 + UIStyleTool.portalArrowInsets / 2,
                    iconX + UIStyleTool.MENU_ARROW_POSS_TWO + UIStyleTool.portalArrowInsets,
                    iconY + iconHeight - 3 - UIStyleTool.portalArrowInsets / 2);
            graphics.drawLine(iconX + UIStyleTool.MENU_ARROW_POSS_SIX + UIStyleTool.portalArrowInsets,
                    iconY + 5 + UIStyleTool.portalArrowInsets / 2,
                    iconX + UIStyleTool.MENU_ARROW_POSS_SIX + UIStyleTool.portalArrowInsets,
                    iconY + iconHeight - 4 - UIStyleTool.portalArrowInsets / 2);

            // Restores the colour saved on entry, including when it was white and black was drawn
            // instead.
            graphics.setColor(orgColor);

        }

        /**
         * {@inheritDoc}
         */
        public int getIconWidth() {
            // 11 plus portalArrowInsets, for example 17 with the default inset of 6.
            return UIStyleTool.MENUARROW_ICON_WIDTH + UIStyleTool.portalArrowInsets;
        }

        /**
         * Return the icon height.
         *
         * @return the integer of icon height.
         */
        public int getIconHeight() {

            // 10 plus portalArrowInsets, for example 16 with the default inset of 6; paintIcon
            // derives its line ends from this value.
            return UIStyleTool.MENUARROW_ICON_HEIGHT + UIStyleTool.portalArrowInsets;

        }
    }

    /**
     * Loads the skin defined UI colors.
     *
     * @param skinColors the UI colors defined by user
     */
    private static void loadSkinUIColors(SkinColors skinColors) {
        /**
         * Gets the defined UI colors
         */
        HashMap<String, Color> preColors = skinColors.getPreDefinedColors();
        // An empty map leaves every colour field as it is, so the palette from the previous
        // install, or the built-in defaults on the first one, stays in force.
        if (preColors.size() == 0) {
            return;
        }

        // Each field is passed as its own fallback, so a key absent from this skin keeps whatever
        // value the field already holds, including a value from an earlier skin, and is never
        // reset to the built-in default. Only the fields listed here are skinnable;
        // tableHeaderBorder and the fixed colours in installBeldatraStyle are not.
        mainBackgroudColor = getColors(mainBackgroudColor,
                "MAIN_BACKGROUD_COLOR", preColors);

        toolbarBackground = getColors(toolbarBackground,
                "TOOLBAR_BACKGROUND", preColors);

        desktopColor = getColors(desktopColor, "DESKTOP_COLOR", preColors);

        // HYPERLINK_COLOR is public, so other classes see the skin value directly once this runs.
        HYPERLINK_COLOR = getColors(HYPERLINK_COLOR,
                "HYPERLINK_COLOR", preColors);

        selectedBackground = getColors(selectedBackground,
                "SELECTED_BACKGROUND", preColors);

        editBackground = getColors(editBackground,
                "EDIT_BACKGROUND", preColors);

        // The new value reaches the table grid, separator and text field focus border built later
        // in installBeldatraStyle, but not the split pane border already built by
        // installCommonStyle.
        BORDER_COLOR = getColors(BORDER_COLOR, "BORDER_COLOR", preColors);

        tableHeaderBackground = getColors(tableHeaderBackground,
                "TABLE_HEADER_BACKGROUND", preColors);

        disabledBackground = getColors(disabledBackground,
                "DISABLED_BACKGROUND", preColors);

        disabledForeground = getColors(disabledForeground,
                "DISABLED_FOREGROUND", preColors);

        treeBackground = getColors(treeBackground,
                "TREE_BACKGROUND", preColors);

        // Despite its constant-style name this field is not final and is replaced here like the
        // others.
        TREE_TEXT_BACKGROUND = getColors(TREE_TEXT_BACKGROUND,
                "TREE_TEXT_BACKGROUND", preColors);
    }

    /**
     * Gets the color with the color tag
     *
     * @param orgColor the original color
     * @param colorTag the tag of the required color
     * @param preColors the colors defined by user
     * @return the color with provided tag
     */
    private static Color getColors(Color orgColor, String colorTag, HashMap<String, Color> preColors) {

        // A tag that is missing and a tag mapped to null both fall back to orgColor; for example
        // with no "DESKTOP_COLOR" entry desktopColor keeps its current value.
        Color userColor = preColors.get(colorTag);
        if (null == userColor) {
            return orgColor;
        }
        // Returned as stored in the map, so several fields can end up sharing one Color instance.
        return userColor;

    }

    /**
     * Set the font name.
     *
     * @param font font name.
     */
    public static void setFontName(String font) {
        // A null font is logged and ignored. A new name is used only when fonts are next built by
        // setBeldatraStyle.
        if (font == null) {
            LOGGER.error("param font is null");
            return;
        }
        // The name is not checked against installed fonts; it is only stored.
        if (!font.equals(fontName)) {
            fontName = font;
        }
    }

    /**
     * Set the font points size of Unix platform.
     *
     * @param value font points size.
     */
    public static void setUnixFontSize(int value) {
        // The range is inclusive, 11 to 20. Rejected values are logged and the previous size is
        // kept. Any accepted size takes effect only on the next setBeldatraStyle call.
        if ((value < MIN_UNIX_FONTSIZE) || (value > MAX_UNIX_FONTSIZE)) {
            //wrong font size and return.
            LOGGER.error("value is invalid, it should be between 12 and 20");
            return;
        }
        // Unix and Windows sizes are kept apart; installCommonStyle picks one of them from
        // os.name.
        unixFontSize = value;
    }

    /**
     * Set the font points size of Windows platform.
     *
     * @param value font points size.
     */
    public static void setWinFontSize(int value) {
        // The range is inclusive, 10 to 20. Rejected values are logged and the previous size is
        // kept. Any accepted size takes effect only on the next setBeldatraStyle call.
        if ((value < MIN_WINDOWS_FONTSIZE) || (value > MAX_WINDOWS_FONTSIZE)) {
            //wrong font size and return.
            LOGGER.error("value is invalid, it should be between 12 and 20");
            return;
        }
        // Used by installCommonStyle only when os.name contains Windows and none of SunOS, HP-UX,
        // Solaris or AIX.
        winFontSize = value;
    }

    /**
     * Set the default font style to the beldatra style and update the
     * component tree UI of the frame.
     *
     * @param frame JFrame the main frame that need set the style.
     */
    public static void setBeldatraStyle(JFrame frame) {
        // Changes only the UIManager defaults, which affect components whose UI is created
        // afterwards.
        setBeldatraStyle();

        // With a null frame only the defaults change and existing components keep their old look.
        if (null != frame) {
            // Recreates the UI delegates of the frame and all its children so they pick up the new
            // defaults; other windows, such as open dialogs, are not walked by this call.
            SwingUtilities.updateComponentTreeUI(frame);
        }
    }

    /**
     * Set the default font style to the beldatra style.
     */
    public static void setBeldatraStyle() {
        // The whole method is not a single guarded block: installBeldatraStyle runs outside both
        // try blocks, so an exception from it, such as the IllegalArgumentException for a null
        // os.name, reaches the caller and the plugin step is skipped.
        try {
            // The inner block wraps any exception into ImapClientException and the outer block
            // only logs it. A failed look and feel install is therefore not fatal and the Beldatra
            // defaults are still installed on top.
            try {
                // The theme is set before the look and feel is installed, because MetalLookAndFeel
                // takes its colours and fonts from the current theme when it is installed.
                MetalLookAndFeel.setCurrentTheme(new BeldatraTheme());
                // Installing a look and feel replaces the look and feel's own defaults, which is
                // why the project defaults are added afterwards.
                UIManager.setLookAndFeel(METAL_CLASS_NAME);
            } catch (Exception ex) {
                // Wrapping lets the outer catch handle every failure of the two calls in one
                // place.
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            // After a failure the previously installed look and feel stays active and
            // installBeldatraStyle still applies its defaults on top of it.
            LOGGER.error(ex.getMessage(), ex);
        }

        // Runs after the look and feel is installed so the values put here take precedence over
        // the ones the Metal look and feel supplies.
        installBeldatraStyle();

        try {
            try {

                // The style manager is reached purely by reflection using its fully qualified
                // name; any Throwable from this whole chain is wrapped below and only logged, so
                // the look and feel installed above stays in place.
                Object commStylemanager = ReflectionUtilities.callStaticMethod(
                        "com.beldatra.iview.commstyle.commini.CommStyleManager",
                        "getInstance", null, null);

                // A null manager skips the plugin step quietly, without logging.
                if (null != commStylemanager) {

                    // Asks the manager for the settings named by LAF_SETTIGNS_FILE; a null result
                    // also skips the plugin quietly.
                    Object styleInfo = ReflectionUtilities.callTheMethod(
                            commStylemanager, "getCommonStyleFile", new Class[]{String.class},
                            new Object[]{UIStyleTool.LAF_SETTIGNS_FILE});

                    if (null != styleInfo) {

                        // Walks area "laf", then container "aui2laf", inside the settings; the
                        // value read next comes from that container.
                        Object areaDesc = ReflectionUtilities.callTheMethod(
                                styleInfo, "getAreaDescContainer",
                                new Class[]{String.class}, new Object[]{"laf"});

                        Object confDescContainer = ReflectionUtilities.callTheMethod(
                                areaDesc, "getDescContainer",
                                new Class[]{String.class}, new Object[]{"aui2laf"});

                        // The "enabled" setting is read as a string and decides whether the plugin
                        // starts.
                        String enabled = (String) ReflectionUtilities.callTheMethod(
                                confDescContainer, "getParasItemValue",
                                new Class[]{String.class}, new Object[]{"enabled"});

                        // A missing or empty setting ends the method; nothing follows this step,
                        // so no other setup is skipped.
                        if (null == enabled || enabled.length() <= 0) {
                            return;
                        }

                        // Boolean.parseBoolean returns true only for "true" in any letter case, so
                        // values such as "yes" or "1" leave the plugin off.
                        boolean isEnabled = Boolean.parseBoolean(enabled);

                        if (isEnabled) {
                            // Applies only to dialogs created after this call; dialogs that
                            // already exist keep their native decorations.
                            JDialog.setDefaultLookAndFeelDecorated(true);

                            // The "initClassFqn" setting names the class whose static, no-argument
                            // init method starts the plugin.
                            String clsName = (String) ReflectionUtilities.callTheMethod(
                                    confDescContainer, "getParasItemValue",
                                    new Class[]{String.class}, new Object[]{"initClassFqn"});

                            ReflectionUtilities.callStaticMethod(
                                    clsName, "init",
                                    null, null);

                            // The property value is the working directory followed by the relative
                            // images path, so it depends on where the process was started.
                            System.setProperty("webswing.theme",
                                    System.getProperty("user.dir")
                                            + UIStyleTool.AUI2_IMAGES);
                        }
                    }
                }

            } catch (Throwable ex) {
                // Catching Throwable also covers errors such as a class that cannot be loaded, so
                // they are logged instead of ending startup.
                throw new ImapClientException(ex);
            }
        }
        /**
         * Ignore failure when initializing AUI 2.0 Plugin
         */ catch (ImapClientException ex) {
            // Failures in the plugin step are logged and the method returns normally.
            LOGGER.error("Failed to initialize AUI 2.0 LaF Plugin", ex);
        }
    }

    /**
     * Builds one map of defaults, installs it with a single putAll, then adds the skin's Java
     * colours and further keys one by one. The order matters: fonts and key maps first, then the
     * skin colours into the static fields, then every entry that reads those fields, then the Java
     * colours, which can override any entry of the map.
     */
    private static void installBeldatraStyle() {
        // The capacity 1 is only a starting size; the map grows as the many entries below are
        // added.
        HashMap<String, Object> attributes = new HashMap<String, Object>(1);

        // Fonts, button focus input maps, the split pane border, the check box menu item icon and
        // the key maps go into the map first. It throws IllegalArgumentException when os.name is
        // null, and then nothing from this method is installed.
        installCommonStyle(attributes);

        // The selected skin supplies both the palette fields read below and the Java colours
        // applied after putAll.
        SkinColors skinColors = SkinManager.getInstance().getSelectedSkinSettings();

        /**
         * Load self-defined UI colors
         */
        loadSkinUIColors(skinColors);

        // Entries whose key ends in UI map a UI class ID to a delegate class name; UIManager
        // creates the delegate from that name when a component with that ID updates its UI.
        attributes.put("TreeUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraMetalTreeUI");

        attributes.put("ToolBarHandleUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraToolBarHandleUI");

        // ResourceBundle.getString throws MissingResourceException for a missing key, which would
        // end the install before putAll. The Cancel text is reused for three choosers.
        attributes.put("FileChooser.cancelButtonText", res.getString("Cancel"));
        attributes.put("OptionPane.cancelButtonText", res.getString("Cancel"));
        attributes.put("ColorChooser.cancelText", res.getString("Cancel"));
        attributes.put("FileChooser.fileDateHeaderText", res
                .getString("modifyTime"));
        attributes.put("FileChooser.directoryOpenButtonText", res
                .getString("Open"));
        attributes.put("FileChooser.openButtonText", res.getString("Open"));
        attributes.put("FileChooser.saveButtonText", res.getString("Save"));
        attributes.put("FileChooser.filesOfTypeLabelText", res
                .getString("FileType"));
        // lookin
        String strLookIn = res.getString("LookIn");
        // An empty value leaves the look and feel's own label in place; a key missing from the
        // bundle has already thrown in getString.
        if (null != strLookIn && !"".equals(strLookIn)) {
            attributes.put("FileChooser.lookInLabelText", strLookIn);
        }
        // savein
        String strSaveIn = res.getString("SaveIn");
        if (null != strSaveIn && !"".equals(strSaveIn)) {
            attributes.put("FileChooser.saveInLabelText", strSaveIn);
        }
        // filename
        String strFileName = res.getString("FileName");
        if (null != strFileName && !"".equals(strFileName)) {
            attributes.put("FileChooser.fileNameLabelText", strFileName);
        }

        // Both "desktop" and "Desktop.background" come from desktopColor, so a skin value for
        // DESKTOP_COLOR changes both.
        attributes.put("desktop", desktopColor);

        // editBackground after the skin override; it becomes the background of every editable and
        // list-like component below.
        Color windowColor = editBackground;

        attributes.put("window", windowColor);
        // Swing's "text" system colour is the background of text controls, which is why it takes
        // the same value as "window".
        attributes.put("text", windowColor);
        attributes.put("hyperlinktext", HYPERLINK_COLOR);
        // The tab close icon colours are fixed and not affected by any skin.
        attributes.put("TabCloseIcon.mouse.hover", new Color(255, 153, 0));
        attributes.put("TabCloseIcon.mouse.pressed", new Color(153, 102, 0));
        attributes.put("TabCloseIcon.mouse.normal", new Color(94, 94, 94));

        // selectedBackground after the skin override, shared by every selection background
        // installed below.
        Color textHighlightColor = selectedBackground;

        attributes.put("textHighlight", textHighlightColor);

        // Selection text is always white, whatever the skin, so a light SELECTED_BACKGROUND would
        // give poor contrast.
        Color textHighlightTextColor = new Color(255, 255, 255);

        attributes.put("textHighlightText", textHighlightTextColor);

        // mainBackgroudColor after the skin override; most container and control backgrounds below
        // use it.
        Color controlColor = mainBackgroudColor;

        attributes.put("control", controlColor);

        // The control shades are fixed. The internal frame icons read "control" and
        // "controlShadow" back from UIManager each time they paint.
        Color controlLtHighlightColor = new Color(255, 255, 255);

        attributes.put("controlLtHighlight", controlLtHighlightColor);

        Color controlShadowColor = new Color(128, 128, 128);

        attributes.put("controlShadow", controlShadowColor);

        Color controlDkShadowColor = new Color(64, 64, 64);

        attributes.put("controlDkShadow", controlDkShadowColor);

        attributes.put("scrollbar.thumb", controlColor);

        // "tableGrid" and "Table.gridColor" both come from BORDER_COLOR.
        attributes.put("tableGrid", BORDER_COLOR);

        Color treelineColor = new Color(169, 166, 169);

        // The same grey is used again for "Tree.line" and "Tree.hash" further down, as a separate
        // Color.
        attributes.put("treeline", treelineColor);

        attributes.put("Button.background", mainBackgroudColor);
        attributes.put("Button.disabledText", disabledForeground);
        attributes.put("Button.select", mainBackgroudColor);
        // The outer border paints the button edge and the inner MarginBorder adds the button's own
        // margin as insets. Being a BorderUIResource, it is replaced when the UI is updated, while
        // a border set by application code on a button is kept.
        attributes.put("Button.border", new BorderUIResource.CompoundBorderUIResource(
                new BeldatraButtonBorder(),
                new BasicBorders.MarginBorder()));

        // These toolbar button keys are not standard Swing keys; only code that looks them up by
        // exactly these names uses them.
        attributes.put("ToolbarButton.background", toolbarBackground);
        attributes.put("ToolbarButton.borderColor", new Color(130, 133, 171));
        attributes.put("ToolbarButton.reoverBackground",
                new Color(211, 212, 223));
        attributes.put("ToolbarButton.pressedBackground", new Color(188, 190,
                212));
        attributes.put("ToggleButton.background", toolbarBackground);

        // Toggle buttons get their own delegate and a plain BeldatraButtonBorder, without the
        // margin border used for ordinary buttons.
        attributes.put("ToggleButtonUI",
                "com.beldatra.iview.framework.lookandfeel.button.BeldatraToggleButtonUI");
        attributes.put("ToggleButton.border", new BeldatraButtonBorder());

        attributes.put("RadioButton.background", controlColor);
        // One icon instance is shared by every radio button; it keeps no per-button state and
        // reads the button's model on each paint.
        attributes.put("RadioButton.icon", new BeldatraRadioButtonIcon());

        attributes.put("CheckBox.background", controlColor);
        // Shared the same way as the radio button icon; its interior colour depends on
        // editBackground at paint time.
        attributes.put("CheckBox.icon", new BeldatraCheckBoxIcon());

        attributes.put("CheckBox.disabledText", disabledForeground);

        // Combo boxes take the editable background and the shared selection colours.
        attributes.put("ComboBox.background", windowColor);
        attributes.put("ComboBox.listBackground", windowColor);
        attributes.put("ComboBox.selectionForeground", textHighlightTextColor);
        attributes.put("ComboBox.selectionBackground", textHighlightColor);
        attributes.put("ComboBox.disabledForeground", disabledForeground);

        // Label text is fixed to black and does not follow any skin.
        attributes.put("Label.foreground", Color.black);
        attributes.put("Label.background", controlColor);
        attributes.put("Label.disabledForeground", disabledForeground);

        attributes.put("List.background", windowColor);
        attributes.put("List.selectionBackground", textHighlightColor);
        attributes.put("List.selectionForeground", textHighlightTextColor);

        // Menu bar and all menu item kinds share controlColor as background and the shared
        // selection colours.
        attributes.put("MenuBar.background", controlColor);

        attributes.put("RadioButtonMenuItem.background", controlColor);
        attributes.put("RadioButtonMenuItem.acceleratorForeground", Color.black);
        attributes.put("RadioButtonMenuItem.acceleratorSelectionForeground",
                textHighlightTextColor);
        attributes.put("RadioButtonMenuItem.selectionBackground",
                textHighlightColor);
        attributes.put("RadioButtonMenuItem.selectionForeground",
                textHighlightTextColor);

        attributes.put("CheckBoxMenuItem.background", controlColor);
        attributes.put("CheckBoxMenuItem.acceleratorForeground", Color.black);
        attributes.put("CheckBoxMenuItem.acceleratorSelectionForeground",
                textHighlightTextColor);
        attributes.put("CheckBoxMenuItem.selectionBackground", textHighlightColor);
        attributes.put("CheckBoxMenuItem.selectionForeground",
                textHighlightTextColor);

        attributes.put("Menu.background", controlColor);
        attributes.put("Menu.selectionBackground", textHighlightColor);
        attributes.put("Menu.selectionForeground", textHighlightTextColor);
        attributes.put("Menu.acceleratorForeground", Color.black);
        attributes.put("Menu.acceleratorSelectionForeground",
                textHighlightTextColor);

        // A lazy value builds the check icon by calling the static factory method on first lookup;
        // the same proxy serves both Menu.checkIcon and MenuItem.checkIcon.
        Object menuItemCheckIcon = new UIDefaults.ProxyLazyValue(
                "javax.swing.plaf.basic.BasicIconFactory", "getMenuItemCheckIcon");

        attributes.put("Menu.checkIcon", menuItemCheckIcon);
        // Menus use MenuArrowIcon, so portalArrowInsets controls their arrow size and position.
        attributes.put("Menu.arrowIcon", new MenuArrowIcon());

        attributes.put("MenuItem.background", controlColor);
        attributes.put("MenuItem.acceleratorForeground", Color.black);
        attributes.put("MenuItem.acceleratorSelectionForeground",
                textHighlightTextColor);
        attributes.put("MenuItem.selectionBackground", textHighlightColor);
        attributes.put("MenuItem.selectionForeground", textHighlightTextColor);
        attributes.put("MenuItem.checkIcon", menuItemCheckIcon);

        attributes.put("PopupMenu.background", controlColor);
        attributes.put("PopupMenu.selectionBackground", textHighlightColor);
        attributes.put("PopupMenu.selectionForeground", textHighlightTextColor);

        attributes.put("OptionPane.background", controlColor);

        attributes.put("Panel.background", controlColor);

        // Progress bar fill and highlight both use the selection colour on a white track.
        attributes.put("ProgressBar.foreground", textHighlightColor);
        attributes.put("ProgressBar.background", Color.white);
        attributes.put("ProgressBar.backgroundHighlight", textHighlightColor);
        attributes.put("ProgressBar.selectionBackground", textHighlightColor);
        attributes.put("ProgressBar.selectionForeground", textHighlightTextColor);

        attributes.put("ScrollPane.background", controlColor);

        // Keys beyond Swing's standard ScrollBar set only matter to code that reads them by name;
        // the scroll bar width is 15 pixels and the thumb is never smaller than 12 by 12.
        attributes.put("ScrollBar.thumb", controlColor);
        attributes.put("ScrollBar.thumbHighlight", new Color(157, 160, 176));
        attributes.put("ScrollBar.thumbDarkShadow", new Color(64, 64, 64));
        attributes.put("ScrollBar.thumbLightShadow", new Color(128, 128, 128));
        attributes.put("ScrollBar.width", new Integer(15));
        attributes.put("ScrollBar.minimumThumbSize", new Dimension(12, 12));
        attributes.put("ScrollBar.thumbNormalHighlight", new Color(121, 124,
                162));
        attributes.put("ScrollBar.thumbNormalDark", new Color(231, 231, 249));
        attributes
                .put("ScrollBar.thumbDisableHighlight", new Color(126, 126, 126));
        attributes.put("ScrollBar.thumbDisableDark", new Color(232, 232, 232));
        attributes.put("ScrollBar.thumbActiveHighlight", new Color(64, 67, 98));
        attributes.put("ScrollBar.thumbActiveDark", new Color(255, 255, 255));
        attributes.put("ScrollBar.arrowEnableColor", new Color(92, 95, 130));

        // Sliders, split panes, viewports and tabbed panes share controlColor, keeping container
        // backgrounds uniform with panels.
        attributes.put("Slider.background", controlColor);

        attributes.put("SplitPane.background", controlColor);
        attributes.put("SplitPane.highlight", mainBackgroudColor);

        attributes.put("Viewport.background", controlColor);

        attributes.put("TabbedPane.background", controlColor);
        attributes.put("TabbedPane.selected", controlColor);
        attributes.put("TabbedPane.highlight", controlColor);

        // Custom UI class IDs: a component whose getUIClassID returns one of these names gets the
        // delegate named here.
        attributes.put("WindowTabbedItemUI",
                "com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedItemUI");

        attributes.put("WindowTabbedPaneUI",
                "com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedPaneUI");

        attributes.put("TreeTableViewUI",
                "com.beldatra.iview.templates.filtertreetable.TreeTableViewUI");

        // The same delegate class is registered again under CloseableMetalTabbedPaneUI further
        // down.
        attributes.put("TabbedPaneUI",
                "com.beldatra.iview.framework.lookandfeel.TabbedPaneEclipseStyleUI");

        attributes.put("ButtonUI",
                "com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonUI");

        attributes.put("CheckBoxUI",
                "com.beldatra.iview.framework.lookandfeel.button.BeldatraCheckBoxUI");

        attributes.put("RadioButtonUI",
                "com.beldatra.iview.framework.lookandfeel.button.BeldatraRadioButtonUI");

        attributes.put("ScrollBarUI",
                "com.beldatra.iview.framework.lookandfeel.scrollbar.BeldatraScrollBarUI");

        attributes.put("TableUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraTableUI");

        // Tables use the editable background, the border grid colour and the shared selection
        // colours.
        attributes.put("Table.background", windowColor);
        attributes.put("Table.gridColor", BORDER_COLOR);
        attributes.put("Table.selectionBackground", textHighlightColor);
        attributes.put("Table.selectionForeground", textHighlightTextColor);

        attributes.put("TableHeaderUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraTableHeaderUI");

        attributes.put("TableHeader.background", tableHeaderBackground);
        attributes.put("TableHeader.focusCellBackground",
                tableHeaderBackground);

        // One border instance serves every table header; it reads tableHeaderBorder when it
        // paints.
        Border border = new BeldatraTableHeaderFocusBorder();

        attributes.put("TableHeader.focusCellBorder", border);

        attributes.put("TextField.background", windowColor);
        // A 1-pixel empty margin around a 1-pixel line gives insets of 2 on each side; the error
        // border below has the same geometry in red, so swapping one for the other does not change
        // the field's size.
        attributes.put("TextField.focusBorder", BorderFactory
                .createCompoundBorder(new EmptyBorder(1, 1, 1, 1),
                        new LineBorder(BORDER_COLOR)));

        attributes.put("TextField.errorBorder", BorderFactory
                .createCompoundBorder(new EmptyBorder(1, 1, 1, 1),
                        new LineBorder(Color.red)));

        attributes.put("TextField.selectionBackground", textHighlightColor);
        // Uses tableHeaderBorder, which no skin can change.
        attributes.put("TreeCell.highlightColor", tableHeaderBorder);
        attributes
                .put("TextField.selectionForeground", textHighlightTextColor);
        attributes.put("TextField.inactiveForeground", disabledForeground);
        // Inactive text components share the fixed DISABLED_TEXT_BACKGROUND, not the skinnable
        // disabledBackground.
        attributes.put(
                "TextField.inactiveBackground",
                DISABLED_TEXT_BACKGROUND);

        // Text fields, password fields, text areas, text panes and editor panes each get their own
        // delegate plus matching background, selection and inactive colours.
        attributes.put("TextFieldUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraTextFieldUI");

        attributes.put("PasswordField.background", windowColor);
        attributes.put("PasswordField.selectionBackground", textHighlightColor);
        attributes.put("PasswordField.selectionForeground",
                textHighlightTextColor);
        attributes.put("PasswordField.inactiveForeground", disabledForeground);
        attributes.put("PasswordField.inactiveBackground",
                DISABLED_TEXT_BACKGROUND);

        attributes.put("PasswordFieldUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraPasswordFieldUI");

        attributes.put("TextArea.background", windowColor);
        attributes.put("TextArea.selectionBackground", textHighlightColor);
        attributes
                .put("TextArea.selectionForeground", textHighlightTextColor);
        // Only the text area gets a custom border from this map.
        attributes.put("TextArea.border", new BeldatraTextAreaBorder());

        attributes.put("TextArea.inactiveForeground", disabledForeground);
        attributes.put("TextArea.inactiveBackground",
                DISABLED_TEXT_BACKGROUND);

        attributes.put("TextAreaUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraTextAreaUI");

        attributes.put("TextPane.background", windowColor);
        attributes.put("TextPane.selectionBackground", textHighlightColor);
        attributes.put("TextPane.selectionForeground", textHighlightTextColor);
        attributes.put("TextPane.inactiveForeground", disabledForeground);
        attributes.put("TextPane.inactiveBackground",
                DISABLED_TEXT_BACKGROUND);

        attributes.put("TextPaneUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraTextPaneUI");

        attributes.put("EditorPane.background", windowColor);
        attributes.put("EditorPane.selectionBackground", textHighlightColor);
        attributes
                .put("EditorPane.selectionForeground", textHighlightTextColor);
        attributes.put("EditorPane.inactiveForeground", disabledForeground);
        attributes.put("EditorPane.inactiveBackground",
                DISABLED_TEXT_BACKGROUND);

        attributes.put("EditorPaneUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraEditorPaneUI");

        // Titled border text is fixed to black.
        attributes.put("TitledBorder.titleColor", Color.black);

        attributes.put("ToolBar.background", mainBackgroudColor);

        // Tool tips use the editable background, so a skin EDIT_BACKGROUND changes them too.
        attributes.put("ToolTip.background", windowColor);
        attributes.put("ToolTip.acceleratorForeground", Color.black);

        attributes.put("ToolTipUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraToolTipUI");

        attributes.put("OptionPaneUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraOptionPaneUI");

        // Separators follow BORDER_COLOR after the skin override.
        attributes.put("Separator.foreground", BORDER_COLOR);

        // isWindows comes from the static block. Both branches install the same border and
        // delegate; only the Windows branch sets a background and active title background, and it
        // uses the project icons where the other branch uses the Motif-style ones.
        if (isWindows) {
            attributes.put("InternalFrame.background", desktopColor);
            attributes.put("InternalFrame.border",
                    new BeldatraInternalFrameBorder());

            attributes.put("InternalFrame.activeTitleBackground", new Color(52,
                    97, 139));

            attributes.put("InternalFrame.activeTitleForeground", Color.black);

            attributes.put("InternalFrame.inactiveTitleForeground", new Color(
                    92, 92, 92));

            attributes
                    .put("InternalFrameUI",
                            "com.beldatra.iview.framework.lookandfeel.BeldatraInternalFrameUI");

            // In Swing's internal frame title pane, iconifyIcon is shown on the iconify button and
            // minimizeIcon on the maximize button while the frame is maximized, which is why the
            // two-window AltMaximize icon is installed under minimizeIcon.
            attributes.put("InternalFrame.maximizeIcon", new BeldatraInternalFrameMaximizeIcon());
            attributes.put("InternalFrame.iconifyIcon", new BeldatraInternalFrameMinimizeIcon());
            attributes.put("InternalFrame.minimizeIcon", new BeldatraInternalFrameAltMaximizeIcon());
            attributes.put("InternalFrame.closeIcon", new BeldatraInternalFrameCloseIcon());
        } else {

            // Unix system's style.
            attributes.put("InternalFrame.border",
                    new BeldatraInternalFrameBorder());

            // Only the non-Windows branch sets this key; internal frame background and active
            // title background keep the look and feel's values there.
            attributes.put("activeCaptionBorder", new Color(178, 77, 122));

            attributes.put("InternalFrame.activeTitleForeground", Color.black);

            attributes.put("InternalFrame.inactiveTitleForeground", new Color(
                    92, 92, 92));

            attributes
                    .put("InternalFrameUI",
                            "com.beldatra.iview.framework.lookandfeel.BeldatraInternalFrameUI");
            // The same key meanings as the Windows branch: MotifMinimizeIcon appears on the
            // maximize button while the frame is maximized.
            attributes.put("InternalFrame.maximizeIcon", new MotifMaximizeIcon());
            attributes.put("InternalFrame.iconifyIcon", new MotifIconifyIcon());
            attributes.put("InternalFrame.minimizeIcon", new MotifMinimizeIcon());
            attributes.put("InternalFrame.closeIcon", new MotifCloseIcon());
        }

        // Desktop icons get their own delegate plus the font and background set elsewhere in this
        // install.
        attributes.put("DesktopIconUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraDesktopIconUI");

        // Tree and tree text backgrounds are separately skinnable; the selection colours are the
        // shared ones.
        attributes.put("Tree.background", treeBackground);
        attributes.put("Tree.textBackground", TREE_TEXT_BACKGROUND);
        attributes.put("Tree.selectionBackground", textHighlightColor);
        attributes.put("Tree.selectionForeground", textHighlightTextColor);
        attributes.put("Tree.line", new Color(169, 166, 169));
        attributes.put("Tree.hash", new Color(169, 166, 169));

        // Same source as the "desktop" entry above.
        attributes.put("Desktop.background", desktopColor);

        attributes.put("DesktopIcon.background", controlColor);

        attributes.put("FileChooserUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraFileChooseUI");

        // Placed between modifiers and key in menu accelerator text, for example Ctrl+S.
        attributes.put("MenuItem.acceleratorDelimiter", "+");

        attributes.put("SplitPaneUI",
                "com.beldatra.iview.framework.lookandfeel.BeldatraMetalSplitPaneUI");

        attributes.put("TreeComboBoxUI",
                "com.beldatra.iview.templates.treecombobox.MetalJTreeComboBoxUI");

        attributes.put("BeldatraColorChooserUI",
                "com.beldatra.iview.templates.colorchooser.BeldatraColorChooserUI");

        // Maps to the same class as TabbedPaneUI above.
        attributes.put("CloseableMetalTabbedPaneUI",
                "com.beldatra.iview.framework.lookandfeel.TabbedPaneEclipseStyleUI");

        // Install the collected attributes into the UI defaults
        UIManager.getDefaults().putAll(attributes);

        // Runs after putAll, so a Java colour in the skin with the same key as an entry above, for
        // example "Panel.background", replaces it.
        loadJavaUIColors(skinColors);

        /**
         * Default values of bubble component
         */
        UIManager.put("BubbleComponent.defaultWidth", 90);

        // Bubble and MAC address field values are plain constants read by code that looks them up
        // by these names; a skin's Java colours cannot affect them because they are set
        // afterwards.
        UIManager.put("BubbleComponent.arrowHeight", 19);

        UIManager.put("BubbleComponent.textAreaDimension", 2);

        /**
         * Default values for MACAddressTextField
         */
        UIManager.put("MACAddressTextField.defaultTwoFormatValue", "00-00-00-00-00-00");
        // Default text values and separator for the MAC address field; they do not depend on any
        // field of this class.
        UIManager.put("MACAddressTextField.defaultFourFormatValue", "0000-0000-0000-0000-0000-0000");
        UIManager.put("MACAddressTextField.defaultSeparator", "-");

        /**
         * The default icon of the popup buttons in page navigation
         */
        UIManager.put("popupButton.forward", new ImageIcon(
                UIStyleTool.class.getResource("Right.png")));
        // Image files are resolved relative to this class's package; getResource returns null when
        // a file is absent.
        UIManager.put("popupButton.backward", new ImageIcon(
                UIStyleTool.class.getResource("Left.png")));

        /**
         * The default icon of search
         */
        UIManager.put("searchIcon", new ImageIcon(
                UIStyleTool.class.getResource("search.png")));

        // The cast requires ResourceMng to return an ImageIcon; any other Icon type throws
        // ClassCastException here.
        UIManager.put("WindowList.downIcon", (ImageIcon) ResourceMng
                .getInstance().getIcon("DownIcon", false));

        UIManager.put("WindowList.leftIcon", (ImageIcon) ResourceMng
                .getInstance().getIcon("LeftIcon", false));

        UIManager.put("WindowList.rightIcon", (ImageIcon) ResourceMng
                .getInstance().getIcon("RightIcon", false));

        // Resolved relative to FoldingMenu's package, not this one.
        UIManager.put("Menu.downArrow", new ImageIcon(FoldingMenu.class
                .getResource("menu_down_arrow.gif")));

        // Option pane icons replace the look and feel's information, error, question and warning
        // icons.
        UIManager.put("OptionPane.informationIcon", new ImageIcon(
                UIStyleTool.class.getResource("informationIcon.png")));
        UIManager.put("OptionPane.errorIcon", new ImageIcon(
                UIStyleTool.class.getResource("errorIcon.png")));
        UIManager.put("OptionPane.questionIcon", new ImageIcon(
                UIStyleTool.class.getResource("questionIcon.png")));
        UIManager.put("OptionPane.warningIcon", new ImageIcon(
                UIStyleTool.class.getResource("warningIcon.png")));

        // Tree expand and collapse handles come from image files rather than painted icons.
        UIManager.put("Tree.expandedIcon", new ImageIcon(UIStyleTool.class
                .getResource("expand.gif")));
        UIManager.put("Tree.collapsedIcon", new ImageIcon(UIStyleTool.class
                .getResource("collapse.gif")));

        // Colors for the date chooser
        UIManager.put("DateChooser.background", Color.lightGray);
        // Date chooser colours are fixed and not skinnable.
        UIManager.put("DateChooser.foreground", new Color(149, 0, 0));

        // Last step of the install: if anything above throws, styleFactory keeps its previous
        // value, which is null before the first successful install.
        styleFactory = new BeldatraStyleFactory();
    }

    /**
     * Load the colors defined in JAVA(java.awt.Color)
     *
     * @param skinColors the self-defined UI color container
     */
    private static void loadJavaUIColors(SkinColors skinColors) {
        // Every entry is applied as is; an empty map changes nothing.
        HashMap<String, Color> javaColors = skinColors.getJavaColors();
        Set<Map.Entry<String, Color>> entries = javaColors.entrySet();
        for (Map.Entry<String, Color> entry : entries) {
            // UIDefaults.put removes the key when the value is null, so a null entry in the skin
            // deletes that default instead of setting it.
            UIManager.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Builds the shared fonts from fontName and the platform size, using Monospaced for multi-line
     * text components, and adds them with button focus maps, the split pane border, the check box
     * menu item icon and the key maps to the map.
     */
    private static void installCommonStyle(HashMap<String, Object> attributes) {
        // Both fonts are always assigned in one of the three branches below before use.
        Font font = null;
        Font inputFont = null;
        // 输入栏字体
        String inputFontName = "Monospaced";
        // Operating system.
        String osName =
                CommonUtil.getSystemProperty("os.name");

        // Thrown out of setBeldatraStyle to its caller, because installBeldatraStyle runs outside
        // that method's try blocks.
        if (osName == null) {
            throw new IllegalArgumentException("the os.name is null.");
        }
        // setting the same font-name to unix platform as Windows
        if (0 > osName.indexOf("SunOS") && 0 > osName.indexOf("HP-UX")
                && 0 > osName.indexOf("Solaris")
                && 0 > osName.indexOf("AIX")) {
            // Only os.name containing Windows and none of SunOS, HP-UX, Solaris or AIX uses
            // winFontSize; every other name uses unixFontSize. For example "Linux" and "AIX" both
            // reach unixFontSize through different branches.
            if (osName.indexOf("Windows") >= 0) {
                // Plain style at the configured Windows size, 12 by default.
                font = new Font(fontName, Font.PLAIN, winFontSize);
                // 输入栏固定宽度字体
                inputFont = new Font(inputFontName,Font.PLAIN,winFontSize);

            } else {
                // Other platforms outside the listed Unix names, such as Linux, use unixFontSize
                // with the same family.
                font = new Font(fontName, Font.PLAIN, unixFontSize);
                // 输入栏固定宽度字体
                inputFont = new Font(inputFontName,Font.PLAIN,unixFontSize);
            }
        } else {
            // The listed Unix names get the same font as the branch above.
            font = new Font(fontName, Font.PLAIN, unixFontSize);
            // 输入栏字体
            inputFont = new Font(inputFontName,Font.PLAIN,unixFontSize);
        }
        // Fixed 12pt font used for combo boxes at font size 13
        Font combofont = new Font(fontName, Font.PLAIN, 12);

        // One Font instance is shared by every key that uses font, so all these components render
        // in the same family and size.
        attributes.put("Button.font", font);

        attributes.put("ToggleButton.font", font);

        attributes.put("RadioButton.font", font);

        attributes.put("CheckBox.font", font);

        attributes.put("ColorChooser.font", font);

        // When UIStyleManager reports size 13, combo boxes use the fixed 12-point font; at any
        // other size they get the shared font. This size comes from UIStyleManager, not from
        // winFontSize or unixFontSize.
        if(UIStyleManager.getFontSize()==13){
            attributes.put("ComboBox.font", combofont);
        }
        else{
            attributes.put("ComboBox.font", font);
        }

        attributes.put("Label.font", font);

        attributes.put("List.font", font);

        attributes.put("MenuBar.font", font);

        attributes.put("RadioButtonMenuItem.font", font);
        attributes.put("RadioButtonMenuItem.acceleratorFont", font);

        attributes.put("CheckBoxMenuItem.font", font);
        attributes.put("CheckBoxMenuItem.acceleratorFont", font);

        attributes.put("Menu.font", font);
        attributes.put("Menu.acceleratorFont", font);

        attributes.put("MenuItem.font", font);
        attributes.put("MenuItem.acceleratorFont", font);

        attributes.put("PopupMenu.font", font);

        attributes.put("OptionPane.font", font);

        attributes.put("OptionPane.buttonFont", font);

        attributes.put("OptionPane.messageFont", font);

        attributes.put("ProgressBar.font", font);

        attributes.put("Panel.font", font);

        attributes.put("ScrollPane.font", font);

        attributes.put("Viewport.font", font);

        attributes.put("TabbedPane.font", font);

        attributes.put("Table.font", font);

        attributes.put("TableHeader.font", font);

        attributes.put("TextField.font", font);

        attributes.put("PasswordField.font", font);

        // Text areas, text panes and editor panes get the Monospaced font, while single-line text
        // and password fields keep the proportional font.
        attributes.put("TextArea.font", inputFont); // 输入栏固定宽度字体

        attributes.put("TextPane.font", inputFont); // 输入栏固定宽度字体

        attributes.put("EditorPane.font", inputFont); // 输入栏固定宽度字体

        attributes.put("TitledBorder.font", font);

        attributes.put("ToolBar.font", font);

        attributes.put("ToolTip.font", font);

        attributes.put("InternalFrame.font", font);

        attributes.put("InternalFrame.titleFont", font);

        attributes.put("Tree.font", font);

        attributes.put("DesktopIcon.font", font);

        // Binding ENTER as well as SPACE lets a focused button be operated with either key: the
        // press happens on key down and the button fires on key up.
        attributes
                .put("Button.focusInputMap", new UIDefaults.LazyInputMap(new Object[]{
                        "ENTER", "pressed", "released ENTER", "released",
                        "SPACE", "pressed", "released SPACE", "released"}));

        // Toggle buttons get the same ENTER and SPACE bindings as ordinary buttons.
        attributes.put("ToggleButton.focusInputMap", new UIDefaults.LazyInputMap(
                new Object[]{"ENTER", "pressed", "released ENTER",
                        "released", "SPACE", "pressed",
                        "released SPACE", "released"}));

        // The anonymous subclass returns new zero insets on every call, so the split pane reserves
        // no space for its border; the white and BORDER_COLOR colours are fixed when the border is
        // built here.
        Border splitPaneBorder = new BasicBorders.SplitPaneBorder(Color.WHITE,
                BORDER_COLOR) {
            public Insets getBorderInsets(Component component) {
                return new Insets(0, 0, 0, 0);
            }
        };

        // Built before the skin colours load, so this border does not reflect a skin BORDER_COLOR
        // until a later install.
        attributes.put("SplitPane.border", splitPaneBorder);

        Object checkBoxMenuItemIcon = new CheckBoxMenuItemIcon();

        // Check box menu items get the 9 by 9 painted check, while Menu and MenuItem get the
        // lazily created icon set in installBeldatraStyle.
        attributes.put("CheckBoxMenuItem.checkIcon", checkBoxMenuItemIcon);

        // Key maps go into the same map, so they are installed by the one putAll along with
        // everything else.
        installKeyMap(attributes);
    }

    /**
     * Each LazyInputMap takes alternating key stroke strings and action names and builds the
     * InputMap on first lookup, so every array must have an even length.
     */
    private static void installKeyMap(HashMap<String, Object> attributes) {
        // Arrows and keypad arrows step the divider, HOME and END move it to its minimum and
        // maximum, and ctrl shift TAB moves focus out of the split pane backwards.
        attributes.put("SplitPane.ancestorInputMap", new UIDefaults.LazyInputMap(
                new Object[]{"UP", "negativeIncrement", "DOWN",
                        "positiveIncrement", "LEFT", "negativeIncrement",
                        "RIGHT", "positiveIncrement", "KP_UP",
                        "negativeIncrement", "KP_DOWN", "positiveIncrement",
                        "KP_LEFT", "negativeIncrement", "KP_RIGHT",
                        "positiveIncrement", "HOME", "selectMin", "END",
                        "selectMax", "ctrl shift TAB", "focusOutBackward"}));

        // Both arrays are rebuilt on every install because the getters return new arrays.
        attributes.put("Table.ancestorInputMap", new UIDefaults.LazyInputMap(
                getTableAncestorInputArray()));

        // A focus map, so these keys work while the tree itself has focus.
        attributes.put("Tree.focusInputMap", new UIDefaults.LazyInputMap(
                getTreeFocusInputArray()));
    }

    /**
     * Pairs of key stroke and tree action. Shift extends the selection, ctrl with arrows or paging
     * moves only the lead, SPACE toggles while keeping the anchor, ctrl A and ctrl SLASH select
     * all, and ctrl BACK_SLASH clears the selection; both the main and the clipboard keys map to
     * cut, copy and paste.
     */
    private static Object[] getTreeFocusInputArray() {
        return new Object[]{"PASTE", "paste", "ctrl V", "paste",
                "COPY", "copy", "shift KP_DOWN",
                "selectNextExtendSelection", "ctrl X", "cut", "CUT",
                "cut", "shift UP", "selectPreviousExtendSelection",
                "ctrl C", "copy", "KP_UP", "selectPrevious", "UP",
                "selectPrevious", "HOME", "selectFirst",
                "shift PAGE_DOWN",
                "scrollDownExtendSelection",
                "shift PAGE_UP",
                "scrollUpExtendSelection", "PAGE_DOWN",
                "scrollDownChangeSelection", "PAGE_UP",
                "scrollUpChangeSelection", "LEFT", "selectParent",
                "shift END", "selectLastExtendSelection",
                "KP_RIGHT", "selectChild", "DOWN", "selectNext",
                "shift DOWN", "selectNextExtendSelection",
                "shift HOME", "selectFirstExtendSelection", "RIGHT",
                "selectChild", "KP_DOWN", "selectNext", "shift KP_UP",
                "selectPreviousExtendSelection", "KP_LEFT",
                "selectParent", "END", "selectLast", "SPACE",
                "toggleSelectionPreserveAnchor", "ctrl BACK_SLASH",
                "clearSelection", "ctrl shift PAGE_UP",
                "scrollUpExtendSelection", "ctrl LEFT", "scrollLeft",
                "ctrl PAGE_UP", "scrollUpChangeLead",
                "ctrl shift PAGE_DOWN",
                "scrollDownExtendSelection",
                "ctrl PAGE_DOWN", "scrollDownChangeLead",
                "ctrl RIGHT", "scrollRight", "ctrl DOWN",
                "selectNextChangeLead", "ctrl END",
                "selectLastChangeLead", "ctrl KP_DOWN",
                "selectNextChangeLead", "ctrl HOME",
                "selectFirstChangeLead", "ctrl KP_UP",
                "selectPreviousChangeLead", "ctrl UP",
                "selectPreviousChangeLead", "shift SPACE",
                "extendSelection", "ctrl KP_LEFT", "scrollLeft",
                "ctrl SPACE", "toggleSelectionPreserveAnchor",
                "ctrl SLASH", "selectAll", "ctrl A", "selectAll",
                "ctrl KP_RIGHT", "scrollRight"};
    }

    /**
     * Pairs of key stroke and table action. Arrows move by cell, shift extends, ENTER and shift
     * ENTER move down and up within the selection, TAB and shift TAB move across columns, F2
     * starts editing, ESCAPE cancels it, and ctrl HOME and ctrl END jump to the first and last
     * row.
     */
    private static Object[] getTableAncestorInputArray() {
        return new Object[]{"LEFT", "selectPreviousColumn",
                "RIGHT", "selectNextColumn", "KP_UP",
                "selectPreviousRow", "KP_DOWN", "selectNextRow",
                "DOWN", "selectNextRow", "KP_LEFT",
                "selectPreviousColumn", "UP", "selectPreviousRow",
                "KP_RIGHT", "selectNextColumn", "ctrl C", "copy", "CUT",
                "cut", "ctrl V", "paste", "COPY", "copy",
                "ctrl X", "cut", "PASTE", "paste", "ESCAPE",
                "cancel", "shift HOME", "selectFirstColumnExtendSelection",
                "shift PAGE_UP", "scrollUpExtendSelection", "HOME",
                "selectFirstColumn", "PAGE_UP", "scrollUpChangeSelection",
                "shift KP_UP", "selectPreviousRowExtendSelection",
                "shift UP", "selectPreviousRowExtendSelection",
                "shift KP_DOWN", "selectNextRowExtendSelection",
                "ctrl shift PAGE_UP", "scrollRightExtendSelection",
                "shift DOWN", "selectNextRowExtendSelection",
                "shift KP_LEFT", "selectPreviousColumnExtendSelection",
                "END", "selectLastColumn", "shift LEFT",
                "selectPreviousColumnExtendSelection",
                "shift KP_RIGHT", "selectNextColumnExtendSelection",
                "PAGE_DOWN", "scrollDownChangeSelection", "shift RIGHT",
                "selectNextColumnExtendSelection", "shift PAGE_DOWN",
                "scrollDownExtendSelection", "ctrl END",
                "selectLastRow", "shift END",
                "selectLastColumnExtendSelection", "F2", "startEditing",
                "shift ENTER", "selectPreviousRowCell",
                "ctrl shift PAGE_DOWN",
                "scrollLeftExtendSelection", "ctrl A",
                "selectAll", "ctrl PAGE_UP",
                "scrollLeftChangeSelection", "ctrl HOME",
                "selectFirstRow", "shift TAB",
                "selectPreviousColumnCell", "ctrl PAGE_DOWN",
                "scrollRightChangeSelection", "ENTER",
                "selectNextRowCell", "ctrl shift END",
                "selectLastRowExtendSelection",
                "ctrl shift HOME", "selectFirstRowExtendSelection",
                "TAB", "selectNextColumnCell"};
    }

    /**
     * <p>Title: LightBevelBorder.</p>
     * <p>Description: Light bevel border.</p>
     * <p></p>
     */
    public static class LightBevelBorder extends BevelBorder {
        /**
         * BevelBorder is serializable, so the subclass pins its serial version.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The constructory of LightBevelBorder.
         *
         * @param bevelType int bevel type.
         */
        LightBevelBorder(int bevelType) {
            // Package-private, so only code in this package can create this border.
            super(bevelType);
        }

        /**
         * {@inheritDoc}
         */
        protected void paintLoweredBevel(Component comp, Graphics graphics,
                                         int axisX, int axisY, int width, int height) {
            // The caller's colour is saved and restored at the end so later painting is
            // unaffected.
            Color oldColor = graphics.getColor();
            int bevelHeight = height;
            int bevelWidth = width;

            // Translating lets all lines use local coordinates; the matching negative translate
            // below restores the origin for the caller.
            graphics.translate(axisX, axisY);
            graphics.setColor(getShadowInnerColor(comp));
            // The top and left edges get two lines, inner shadow colour on the outside and outer
            // shadow colour one pixel in, while bottom and right get a single highlight line, so
            // the area looks pressed in. For width 20 and height 10 the top line runs from (1,0)
            // to (19,0).
            graphics.drawLine(0, 0, 0, bevelHeight - 1);
            graphics.drawLine(1, 0, bevelWidth - 1, 0);
            graphics.setColor(getShadowOuterColor(comp));
            graphics.drawLine(1, 1, 1, bevelHeight - 2);
            graphics.drawLine(2, 1, bevelWidth - 2, 1);
            graphics.setColor(getHighlightOuterColor(comp));
            // The bottom and right highlight is one pixel wide, lighter than the two-pixel dark
            // top and left.
            graphics.drawLine(1, bevelHeight - 1, bevelWidth - 1,
                    bevelHeight - 1);
            graphics.drawLine(bevelWidth - 1, 1, bevelWidth - 1,
                    bevelHeight - 2);
            graphics.translate(-axisX, -axisY);

            graphics.setColor(oldColor);
        }

        /**
         * {@inheritDoc}
         */
        protected void paintRaisedBevel(Component comp, Graphics graphics,
                                        int axisX, int axisY, int width, int height) {
            Color oldColor = graphics.getColor();
            int bevelHeight = height;
            int bevelWidth = width;

            graphics.translate(axisX, axisY);
            // The raised bevel reverses the lowered one: a single highlight line on top and left,
            // an outer shadow line on bottom and right, then an inner shadow line one pixel inside
            // it.
            graphics.setColor(getHighlightOuterColor(comp));
            graphics.drawLine(0, 0, 0, bevelHeight - 1);
            graphics.drawLine(1, 0, bevelWidth - 1, 0);
            graphics.setColor(getShadowOuterColor(comp));
            graphics.drawLine(1, bevelHeight - 1, bevelWidth - 1,
                    bevelHeight - 1);
            graphics.drawLine(bevelWidth - 1, 1, bevelWidth - 1,
                    bevelHeight - 2);
            graphics.setColor(getShadowInnerColor(comp));
            // The inner shadow stops two pixels short of each corner, so it stays inside the outer
            // shadow.
            graphics.drawLine(2, bevelHeight - 2, bevelWidth - 2,
                    bevelHeight - 2);
            graphics.drawLine(bevelWidth - 2, 2, bevelWidth - 2,
                    bevelHeight - 3);
            graphics.translate(-axisX, -axisY);
            graphics.setColor(oldColor);
        }
    }

    /**
     * <p>Title: BeldatraInternalFrameCloseIcon.</p>
     * <p>Description: Beldatra internal frame Close Icon.</p>
     * <p></p>
     */
    private static class BeldatraInternalFrameCloseIcon
            implements Icon, UIResource, Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 16 by 14 pixels, the same size as every other title button icon in this class.
         */
        private int width = DEFAULT_ICON_WIDTH;
        private int height = DEFAULT_ICON_HEIGHT;

        /**
         * The constructor of BeldatraInternalFrameCloseIcon.
         */
        public BeldatraInternalFrameCloseIcon() {
        }

        /**
         * {@inheritDoc}
         */
        public void paintIcon(Component component, Graphics grphcs,
                              int axisX, int axisY) {
            // Only JButtons are supported; any other component throws ClassCastException here.
            JButton parentButton = (JButton) component;
            ButtonModel buttonModel = parentButton.getModel();

            // Read on each paint, so a later change to "control" shows without new icons.
            Color backgroundColor = (Color) UIManager.get("control");
            grphcs.translate(axisX, axisY);
            grphcs.setColor(backgroundColor);
            grphcs.fillRect(0, 0, width, height);

            // A sunken look, black top and left with white bottom and right, is drawn only when
            // the button is pressed, armed and enabled; otherwise the edges are reversed for a
            // raised look.
            if (buttonModel.isPressed()
                    && buttonModel.isArmed()
                    && buttonModel.isEnabled()) {
                grphcs.setColor(Color.black);
                grphcs.drawLine(0, 0, width - 1, 0);
                grphcs.drawLine(0, 1, 0, height - 1);
                grphcs.setColor(Color.white);
                grphcs.drawLine(width - 1, 0, width - 1, height - 1);
                grphcs.drawLine(0, height - 1, width - 1, height - 1);
            } else {
                grphcs.setColor(Color.white);
                grphcs.drawLine(0, 0, width - 1, 0);
                grphcs.drawLine(0, 1, 0, height - 1);
                grphcs.setColor(Color.black);
                grphcs.drawLine(width - 1, 0, width - 1, height - 1);
                grphcs.drawLine(0, height - 1, width - 1, height - 1);
            }

            // A disabled button draws its cross in the controlShadow colour instead of black.
            if (!buttonModel.isEnabled()) {
                grphcs.setColor(UIManager.getColor("controlShadow"));
            } else
                grphcs.setColor(Color.black);


            // Each diagonal is two lines one pixel apart, making a 2-pixel-wide cross; at 16 by 14
            // they run from (4,3) to (10,9) and (5,3) to (11,9), and from (4,9) to (10,3) and
            // (5,9) to (11,3).
            grphcs.drawLine(4, 3, width - 6, height - 5);
            grphcs.drawLine(5, 3, width - 5, height - 5);
            grphcs.drawLine(4, height - 5, width - 6, 3);
            grphcs.drawLine(5, height - 5, width - 5, 3);

            // Restores the origin for the caller; the colour is left as last set.
            grphcs.translate(-axisX, -axisY);
        }

        /**
         * {@inheritDoc}
         */
        public int getIconWidth() {
            return width;
        }

        /**
         * {@inheritDoc}
         */
        public int getIconHeight() {
            return height;
        }
    }

    /**
     * <p>Title: BeldatraInternalFrameMaximizeIcon.</p>
     * <p>Description: Beldatra internal frame maximize Icon.</p>
     * <p></p>
     */
    private static class BeldatraInternalFrameMaximizeIcon
            implements Icon, UIResource, Serializable {

        private static final long serialVersionUID = 1L;

        private int width = DEFAULT_ICON_WIDTH;
        private int height = DEFAULT_ICON_HEIGHT;

        /**
         * The constructor of BeldatraInternalFrameMaximizeIcon.
         */
        public BeldatraInternalFrameMaximizeIcon() {
        }

        /**
         * {@inheritDoc}
         */
        public void paintIcon(Component c, Graphics graphcs,
                              int x, int y) {
            // Same JButton requirement and background source as the close icon.
            JButton parentButton = (JButton) c;
            ButtonModel buttonModel = parentButton.getModel();

            Color backgroundColour = (Color) UIManager.get("control");
            graphcs.translate(x, y);
            graphcs.setColor(backgroundColour);
            graphcs.fillRect(0, 0, width, height);

            // Unlike the close icon, this test does not check isEnabled, and the glyph below is
            // always black.
            if (buttonModel.isPressed() && buttonModel.isArmed()) {
                graphcs.setColor(Color.black);
                graphcs.drawLine(0, 0, width - 1, 0);
                graphcs.drawLine(0, 1, 0, height - 1);
                graphcs.setColor(Color.white);
                graphcs.drawLine(width - 1, 0, width - 1, height - 1);
                graphcs.drawLine(0, height - 1, width - 1, height - 1);
            } else {
                graphcs.setColor(Color.white);
                graphcs.drawLine(0, 0, width - 1, 0);
                graphcs.drawLine(0, 1, 0, height - 1);
                graphcs.setColor(Color.black);
                graphcs.drawLine(width - 1, 0, width - 1, height - 1);
                graphcs.drawLine(0, height - 1, width - 1, height - 1);
            }
            // At 16 by 14 the rectangle covers x 3 to 11 and y 3 to 10, and the extra line at y 4
            // thickens its top edge like a window title bar.
            graphcs.setColor(Color.black);
            graphcs.drawRect(3, 3, width - 8, height - 7);
            graphcs.drawLine(3, 4, width - 5, 4);

            graphcs.translate(-x, -y);
        }

        /**
         * {@inheritDoc}
         */
        public int getIconWidth() {
            return width;
        }

        /**
         * {@inheritDoc}
         */
        public int getIconHeight() {
            return height;
        }
    }

    /**
     * <p>Title: BeldatraInternalFrameMinimizeIcon.</p>
     * <p>Description: Beldatra internal frame minimize Icon.</p>
     * <p></p>
     */
    private static class BeldatraInternalFrameMinimizeIcon
            implements Icon, UIResource, Serializable {

        private static final long serialVersionUID = 1L;

        private int width = DEFAULT_ICON_WIDTH;
        private int height = DEFAULT_ICON_HEIGHT;

        /**
         * The constructor of BeldatraInternalFrameMinimizeIcon.
         */
        public BeldatraInternalFrameMinimizeIcon() {
        }

        /**
         * {@inheritDoc}
         */
        public void paintIcon(Component component, Graphics graphics,
                              int axisX, int axisY) {
            // Same JButton requirement and background source as the close icon.
            JButton parentButton = (JButton) component;
            ButtonModel buttonModel = parentButton.getModel();

            Color backgroundColor = (Color) UIManager.get("control");

            graphics.translate(axisX, axisY);
            graphics.setColor(backgroundColor);
            graphics.fillRect(0, 0, width, height);

            // Same pressed-and-armed rule as the maximize icon, with no enabled check.
            if (buttonModel.isPressed() && buttonModel.isArmed()) {
                graphics.setColor(Color.black);
                graphics.drawLine(0, 0, width - 1, 0);
                graphics.drawLine(0, 1, 0, height - 1);
                graphics.setColor(Color.white);
                graphics.drawLine(width - 1, 0, width - 1, height - 1);
                graphics.drawLine(0, height - 1, width - 1,
                        height - 1);
            } else {
                graphics.setColor(Color.white);
                graphics.drawLine(0, 0, width - 1, 0);
                graphics.drawLine(0, 1, 0, height - 1);
                graphics.setColor(Color.black);
                graphics.drawLine(width - 1, 0, width - 1,
                        height - 1);
                graphics.drawLine(0, height - 1, width - 1,
                        height - 1);
            }
            // Two lines at y height-4 and height-5, 10 and 9 at the default height, from x 4 to 9
            // form a 2-pixel bar near the bottom.
            graphics.setColor(Color.black);
            graphics.drawLine(4, height - 4, 9, height - 4);
            graphics.drawLine(4, height - 5, 9, height - 5);

            graphics.translate(-axisX, -axisY);
        }

        /**
         * {@inheritDoc}
         */
        public int getIconWidth() {
            return width;
        }

        /**
         * {@inheritDoc}
         */
        public int getIconHeight() {
            return height;
        }
    }

    /**
     * <p>Title: BeldatraInternalFrameAltMaximizeIcon.</p>
     * <p>Description: Beldatra internal frame Alt maximize Icon.</p>
     * <p></p>
     */
    private static class BeldatraInternalFrameAltMaximizeIcon
            implements Icon, UIResource, Serializable {

        private static final long serialVersionUID = 1L;

        private int width = DEFAULT_ICON_WIDTH;
        private int height = DEFAULT_ICON_HEIGHT;

        /**
         * Installed under InternalFrame.minimizeIcon, so it appears on the maximize button while
         * the frame is maximized.
         */
        public BeldatraInternalFrameAltMaximizeIcon() {
        }

        public void paintIcon(Component component, Graphics graphics,
                              int axisX, int axisY) {
            // Same JButton requirement and background source as the close icon.
            JButton parentBtn = (JButton) component;
            ButtonModel buttonModel = parentBtn.getModel();

            Color backgrndColor = (Color) UIManager.get("control");

            graphics.translate(axisX, axisY);
            graphics.setColor(backgrndColor);
            graphics.fillRect(0, 0, width, height);

            // Same pressed-and-armed rule as the maximize icon, with no enabled check.
            if (buttonModel.isPressed()
                    && buttonModel.isArmed()) {
                graphics.setColor(Color.black);
                graphics.drawLine(0, 0, width - 1, 0);
                graphics.drawLine(0, 1, 0, height - 1);
                graphics.setColor(Color.white);
                graphics.drawLine(width - 1, 0, width - 1,
                        height - 1);
                graphics.drawLine(0, height - 1, width - 1,
                        height - 1);
            } else {
                graphics.setColor(Color.white);
                graphics.drawLine(0, 0, width - 1, 0);
                graphics.drawLine(0, 1, 0, height - 1);
                graphics.setColor(Color.black);
                graphics.drawLine(width - 1, 0, width - 1,
                        height - 1);
                graphics.drawLine(0, height - 1, width - 1,
                        height - 1);
            }
            // The back window: at height 14 the rectangle spans x 6 to 11 and y 3 to 8, with a
            // title line at y 4.
            graphics.setColor(Color.black);
            graphics.drawRect(6, height - 11, 5, 5);
            graphics.drawLine(6, height - 10, 11, height - 10);

            // Fills the front window's area with the background first so the back window's lines
            // are hidden behind it.
            graphics.setColor(backgrndColor);
            graphics.fillRect(4, height - 8, 5, 5);

            graphics.setColor(Color.black);
            // The front window spans x 4 to 9 and y 6 to 11 at height 14, overlapping the back one
            // at its lower left, with its own title line at y 7.
            graphics.drawRect(4, height - 8, 5, 5);
            graphics.drawLine(4, height - 7, 9, height - 7);

            graphics.translate(-axisX, -axisY);
        }

        /**
         * {@inheritDoc}
         */
        public int getIconWidth() {
            return width;
        }

        /**
         * {@inheritDoc}
         */
        public int getIconHeight() {
            return height;
        }
    }

    /**
     * Used only in the non-Windows branch, under InternalFrame.iconifyIcon.
     */
    private static class MotifIconifyIcon implements Icon, Serializable {
        private static final long serialVersionUID = 1L;
        private int iconWidth = DEFAULT_ICON_WIDTH;
        private int iconHeight = DEFAULT_ICON_HEIGHT;

        public void paintIcon(Component component, Graphics graphics,
                              int axisX, int axisY) {
            JButton parentButton = (JButton) component;
            ButtonModel buttonModel = parentButton.getModel();

            // Unlike the Beldatra icons, this takes the background from the button itself.
            Color bgColor = parentButton.getBackground();
            Color highlightColor = Color.white;
            Color shadowColor = Color.black;

            graphics.translate(axisX, axisY);
            graphics.setColor(bgColor);
            // Fills one pixel less than the icon in each direction; the edge lines drawn next
            // cover the last row and column.
            graphics.fillRect(0, 0, iconWidth - 1, iconHeight - 1);

            // Pressed and armed gives a sunken look with black top and left; otherwise the raised
            // look with white top and left.
            if (buttonModel.isPressed() && buttonModel.isArmed()) {
                graphics.setColor(shadowColor);
                graphics.drawLine(0, 0, iconWidth - 1, 0);
                graphics.drawLine(0, 1, 0, iconHeight - 1);
                graphics.setColor(highlightColor);
                graphics.drawLine(0, iconHeight - 1, iconWidth - 1,
                        iconHeight - 1);
                graphics.drawLine(iconWidth - 1, 1, iconWidth - 1,
                        iconHeight - 1);
            } else {
                graphics.setColor(highlightColor);
                graphics.drawLine(0, 0, iconWidth - 1, 0);
                graphics.drawLine(0, 1, 0, iconHeight - 1);
                graphics.setColor(shadowColor);
                graphics.drawLine(0, iconHeight - 1, iconWidth - 1,
                        iconHeight - 1);
                graphics.drawLine(iconWidth - 1, 1, iconWidth - 1,
                        iconHeight - 1);
            }
            graphics.setColor(highlightColor);
            // A small box at the centre: at 16 by 14 the centre is (8,7), giving white top and
            // left edges from (7,6) and black bottom and right edges ending at (10,8), a raised 4
            // by 3 box.
            graphics.drawLine(iconWidth / 2 - 1, iconHeight / 2 - 1,
                    iconWidth / 2 + 2, iconHeight / 2 - 1);
            graphics.drawLine(iconWidth / 2 - 1, iconHeight / 2 - 1,
                    iconWidth / 2 - 1, iconHeight / 2 + 1);
            graphics.setColor(shadowColor);
            graphics.drawLine(iconWidth / 2 - 1, iconHeight / 2 + 1,
                    iconWidth / 2 + 2, iconHeight / 2 + 1);
            graphics.drawLine(iconWidth / 2 + 2, iconHeight / 2 - 1,
                    iconWidth / 2 + 2, iconHeight / 2 + 1);

            graphics.translate(-axisX, -axisY);
        }

        /**
         * {@inheritDoc}
         */
        public int getIconWidth() {
            return iconWidth;
        }

        /**
         * {@inheritDoc}
         */
        public int getIconHeight() {
            return iconHeight;
        }
    }

    private static class MotifMaximizeIcon implements Icon, Serializable {
        private static final long serialVersionUID = 1L;
        private int width = DEFAULT_ICON_WIDTH;
        private int height = DEFAULT_ICON_HEIGHT;

        public void paintIcon(Component component, Graphics grp,
                              int axisX, int axisY) {
            // Same JButton requirement and button background as the iconify icon.
            JButton parentBtn = (JButton) component;
            ButtonModel buttonModel = parentBtn.getModel();

            Color background = parentBtn.getBackground();
            Color highlightColor = Color.white;
            Color shadowColor = Color.black;

            grp.translate(axisX, axisY);
            grp.setColor(background);
            grp.fillRect(0, 0, width - 1, height - 1);

            // Same pressed-and-armed rule as the iconify icon.
            if (buttonModel.isPressed() && buttonModel.isArmed()) {
                grp.setColor(shadowColor);
                grp.drawLine(0, 0, width - 1, 0);
                grp.drawLine(0, 1, 0, height - 1);
                grp.setColor(highlightColor);
                grp.drawLine(0, height - 1, width - 1, height - 1);
                grp.drawLine(width - 1, 1, width - 1, height - 1);
            } else {
                grp.setColor(highlightColor);
                grp.drawLine(0, 0, width - 1, 0);
                grp.drawLine(0, 1, 0, height - 1);
                grp.setColor(shadowColor);
                grp.drawLine(0, height - 1, width - 1, height - 1);
                grp.drawLine(width - 1, 1, width - 1, height - 1);
            }

            // A 9 by 9 square around the centre, from (4,3) to (12,11) at 16 by 14, with white top
            // and left and black bottom and right, so it looks raised.
            grp.setColor(highlightColor);
            grp.drawLine(width / 2 - 4, height / 2 - 4,
                    width / 2 + 4, height / 2 - 4);
            grp.drawLine(width / 2 - 4, height / 2 - 4, width / 2 - 4,
                    height / 2 + 4);
            grp.setColor(shadowColor);
            grp.drawLine(width / 2 - 4, height / 2 + 4,
                    width / 2 + 4, height / 2 + 4);
            grp.drawLine(width / 2 + 4, height / 2 - 4, width / 2 + 4,
                    height / 2 + 4);

            grp.translate(-axisX, -axisY);
        }

        /**
         * {@inheritDoc}
         */
        public int getIconWidth() {
            return width;
        }

        /**
         * {@inheritDoc}
         */
        public int getIconHeight() {
            return height;
        }
    }

    private static class MotifMinimizeIcon implements Icon, Serializable {
        private static final long serialVersionUID = 1L;
        private int width = DEFAULT_ICON_WIDTH;
        private int height = DEFAULT_ICON_HEIGHT;

        public void paintIcon(Component component, Graphics graphics,
                              int axisX, int axisY) {
            // Same JButton requirement and button background as the iconify icon.
            JButton parentButton = (JButton) component;
            ButtonModel buttonModel = parentButton.getModel();

            Color background = parentButton.getBackground();
            Color highlightColour = Color.white;
            Color shadowColor = Color.black;

            graphics.translate(axisX, axisY);
            graphics.setColor(background);
            graphics.fillRect(0, 0, width - 1, height - 1);

            // Same pressed-and-armed rule as the iconify icon.
            if (buttonModel.isPressed() && buttonModel.isArmed()) {
                graphics.setColor(shadowColor);
                graphics.drawLine(0, 0, width - 1, 0);
                graphics.drawLine(0, 1, 0, height - 1);
                graphics.setColor(highlightColour);
                graphics.drawLine(0, height - 1, width - 1, height - 1);
                graphics.drawLine(width - 1, 1, width - 1, height - 1);
            } else {
                graphics.setColor(highlightColour);
                graphics.drawLine(0, 0, width - 1, 0);
                graphics.drawLine(0, 1, 0, height - 1);
                graphics.setColor(shadowColor);
                graphics.drawLine(0, height - 1, width - 1, height - 1);
                graphics.drawLine(width - 1, 1, width - 1, height - 1);
            }

            // The same square as MotifMaximizeIcon with the colours swapped, black top and left
            // and white bottom and right, so it looks sunken.
            graphics.setColor(shadowColor);
            graphics.drawLine(width / 2 - 4, height / 2 - 4,
                    width / 2 + 4, height / 2 - 4);
            graphics.drawLine(width / 2 - 4, height / 2 - 4, width / 2 - 4,
                    height / 2 + 4);
            graphics.setColor(highlightColour);
            graphics.drawLine(width / 2 - 4, height / 2 + 4,
                    width / 2 + 4, height / 2 + 4);
            graphics.drawLine(width / 2 + 4, height / 2 - 4, width / 2 + 4,
                    height / 2 + 4);

            graphics.translate(-axisX, -axisY);
        }

        /**
         * {@inheritDoc}
         */
        public int getIconWidth() {
            return width;
        }

        /**
         * {@inheritDoc}
         */
        public int getIconHeight() {
            return height;
        }
    }

    private static class MotifCloseIcon implements Icon, Serializable {
        private static final long serialVersionUID = 1L;
        private int width = DEFAULT_ICON_WIDTH;
        private int height = DEFAULT_ICON_HEIGHT;

        public void paintIcon(Component component, Graphics graphics,
                              int axisX, int axisY) {
            // Same JButton requirement as the other Motif icons.
            JButton parentButton = (JButton) component;
            ButtonModel buttonModel = parentButton.getModel();

            // Unlike the other Motif icons, the background comes from UIManager "control" rather
            // than from the button.
            Color background = (Color) UIManager.get("control");
            Color highlightColor = Color.white;
            Color shadowColor = Color.black;

            graphics.translate(axisX, axisY);
            graphics.setColor(background);
            graphics.fillRect(0, 0, width - 1, height - 1);

            // Like the project close icon, the sunken look also needs the button to be enabled.
            if (buttonModel.isPressed()
                    && buttonModel.isArmed()
                    && buttonModel.isEnabled()) {
                graphics.setColor(shadowColor);
                graphics.drawLine(0, 0, width - 1, 0);
                graphics.drawLine(0, 1, 0, height - 1);
                graphics.setColor(highlightColor);
                graphics.drawLine(0, height - 1, width - 1, height - 1);
                graphics.drawLine(width - 1, 1, width - 1, height - 1);
            } else {
                graphics.setColor(highlightColor);
                graphics.drawLine(0, 0, width - 1, 0);
                graphics.drawLine(0, 1, 0, height - 1);
                graphics.setColor(shadowColor);
                graphics.drawLine(0, height - 1, width - 1, height - 1);
                graphics.drawLine(width - 1, 1, width - 1, height - 1);
            }

            // if the MotifCloseIcon is disabled, it is drawed with a gray color.
            if (!buttonModel.isEnabled()) {
                // A disabled button draws a single-pixel cross in controlShadow, from (4,3) to
                // (10,9) and (4,9) to (10,3) at 16 by 14.
                graphics.setColor(UIManager.getColor("controlShadow"));
                graphics.drawLine(4, 3, width - 6, height - 5);
                graphics.drawLine(4, height - 5, width - 6, 3);
                graphics.drawLine(4, 3, width - 6, height - 5);
                graphics.drawLine(4, height - 5, width - 6, 3);
            } else {

                // White and then black are drawn along the same two diagonals, so the black pass
                // is what remains visible.
                graphics.setColor(highlightColor);
                graphics.drawLine(4, 3, width - 6, height - 5);
                graphics.drawLine(4, height - 5, width - 6, 3);
                graphics.setColor(shadowColor);
                graphics.drawLine(4, 3, width - 6, height - 5);
                graphics.drawLine(4, height - 5, width - 6, 3);
            }
            graphics.translate(-axisX, -axisY);
        }

        /**
         * {@inheritDoc}
         */
        public int getIconWidth() {
            return width;
        }

        /**
         * {@inheritDoc}
         */
        public int getIconHeight() {
            return height;
        }
    }

    /**
     * Installed as TableHeader.focusCellBorder; one shared instance serves every header.
     */
    private static class BeldatraTableHeaderFocusBorder extends AbstractBorder {
        private static final long serialVersionUID = 1L;
        /**
         * Top, left and bottom insets of 2 and no right inset; this same object is returned to
         * every caller.
         */
        protected Insets editorBorderInsets = new Insets(2, 2, 2, 0);

        public void paintBorder(Component c, Graphics g, int x,
                                int y, int w, int h) {
            Color oldColor = g.getColor();
            g.translate(x, y);
            // Read on each paint, so the border follows any change to tableHeaderBorder.
            g.setColor(tableHeaderBorder);

            // Right and bottom lines first, then top and left, closing a rectangle. For width 50
            // and height 20: right at x 49 over y 0 to 19, bottom at y 19 over x 1 to 49, top at y
            // 0 over x 0 to 48, left at x 0 over y 0 to 18.
            g.drawLine(w - 1, 0, w - 1, h - 1);
            g.drawLine(1, h - 1, w - 1, h - 1);

            g.drawLine(0, 0, w - 2, 0);
            g.drawLine(0, 0, 0, h - 2);
            g.translate(-x, -y);

            g.setColor(oldColor);

        }

        public Insets getBorderInsets(Component c) {
            return editorBorderInsets;
        }

        /**
         * Fills the caller's Insets with the same values as the single-argument version, avoiding
         * the shared object.
         */
        public Insets getBorderInsets(Component c, Insets insets) {
            insets.set(2, 2, 2, 0);
            return insets;
        }

    }

    private static class CheckBoxMenuItemIcon implements Icon, UIResource,
            Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A 9 by 9 box; only the check inside it is painted.
         */
        private static final int ICON_WIDTH = 9;

        private static final int ICON_HEIGHT = 9;

        public void paintIcon(Component component, Graphics graphics,
                              int axisX, int axisY) {
            AbstractButton button = (AbstractButton) component;
            ButtonModel model = button.getModel();
            boolean isSelected = model.isSelected();
            boolean isEnabled = model.isEnabled();

            // Nothing is painted for an unselected item, so only the reserved space shows.
            if (isSelected) {
                // A disabled item uses the Metal disabled control colour; an enabled one draws in
                // whatever colour the Graphics already holds.
                if (!isEnabled) {
                    graphics.setColor(MetalLookAndFeel.getControlDisabled());
                }
                // Seven 3-pixel vertical strokes from x 7 down to x 1, with tops at y 1, 2, 3, 4,
                // 5, 4 and 3, form a check mark whose lowest point is at x 3, y 7.
                graphics.drawLine(axisX + 7, axisY + 1,
                        axisX + 7, axisY + 3);
                graphics.drawLine(axisX + 6, axisY + 2, axisX + 6,
                        axisY + 4);
                graphics.drawLine(axisX + 5, axisY + 3, axisX + 5,
                        axisY + 5);
                graphics.drawLine(axisX + 4, axisY + 4, axisX + 4,
                        axisY + 6);
                graphics.drawLine(axisX + 3, axisY + 5, axisX + 3,
                        axisY + 7);
                graphics.drawLine(axisX + 2, axisY + 4, axisX + 2,
                        axisY + 6);
                graphics.drawLine(axisX + 1, axisY + 3, axisX + 1,
                        axisY + 5);
            }
        }

        public int getIconWidth() {
            return ICON_WIDTH;
        }

        public int getIconHeight() {
            return ICON_HEIGHT;
        }
    }

    private static class BeldatraCheckBoxIcon implements Icon, UIResource,
            Serializable {
        private static final long serialVersionUID = 553647327933664558L;

        /**
         * The 13-pixel size drives the icon size, the border and the check geometry.
         */
        protected int getControlSize() {
            return 13;
        }

        /**
         * Draw the check box icon.
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Only JCheckBox components are supported; any other component throws
            // ClassCastException.
            ButtonModel model = ((JCheckBox) c).getModel();

            int controlSize = getControlSize();

            if (model.isEnabled()) {
                // Pressed and armed fills the box with the Metal shadow colour and draws the
                // pressed border; otherwise only the flush border is drawn.
                if (model.isPressed() && model.isArmed()) {
                    g.setColor(MetalLookAndFeel.getControlShadow());
                    g.fillRect(x, y, controlSize - 1, controlSize - 1);
                    drawPressed3DBorder(g, x, y, controlSize, controlSize);
                } else {
                    drawFlush3DBorder(g, x, y, controlSize, controlSize);
                }
                // The interior is normally editBackground. If the foreground equals editBackground
                // the check would vanish, so the component's background is used instead; with the
                // default white editBackground, a white foreground gets the box's own background
                // behind it.
                Color foreground = c.getForeground();
                if (UIStyleTool.editBackground.equals(foreground)) {
                    g.setColor(c.getBackground());
                } else {
                    g.setColor(UIStyleTool.editBackground);
                }
                // A 9 by 9 interior inside the 2-pixel border at the default size of 13.
                g.fillRect(x + 2, y + 2, controlSize - 4, controlSize - 4);

                // The check below is drawn in the foreground colour.
                g.setColor(foreground);
            } else {
                // A disabled box draws only a shadow-coloured outline covering 12 by 12 pixels,
                // and a selected one still gets its check in that shadow colour.
                g.setColor(MetalLookAndFeel.getControlShadow());
                g.drawRect(x, y, controlSize - 2, controlSize - 2);
            }

            if (model.isSelected()) {
                drawCheck(c, g, x, y);
            }
        }

        /**
         * Draws the flush border, then lines at x 1 and y 1 in the highlight colour left by
         * drawFlush3DBorder, for a pressed-in top and left edge.
         */
        void drawPressed3DBorder(Graphics g, int x, int y,
                                 int width, int height) {
            g.translate(x, y);
            drawFlush3DBorder(g, 0, 0, width, height);
            g.drawLine(1, 1, 1, height - 2);
            g.drawLine(1, 1, width - 2, 1);
            g.translate(-x, -y);
        }

        /**
         * A dark rectangle over 0 to w-2, two control-coloured corner pixels, then a highlight
         * rectangle offset by one pixel, the flat Metal control border.
         */
        void drawFlush3DBorder(Graphics g, int x, int y, int w, int h) {
            g.translate(x, y);
            g.setColor(MetalLookAndFeel.getControlDarkShadow());
            g.drawRect(0, 0, w - 2, h - 2);
            g.setColor(MetalLookAndFeel.getControl());
            g.drawLine(0, h - 1, 1, h - 2);
            g.drawLine(w - 1, 0, w - 2, 1);
            g.setColor(MetalLookAndFeel.getControlHighlight());
            g.drawRect(1, 1, w - 2, h - 2);
            g.translate(-x, -y);
        }

        /**
         * At size 13: a 2 by 5 block at (x+3,y+5) for the short stroke, and two lines one pixel
         * apart from (x+9,y+3) to (x+5,y+7) and from (x+9,y+4) to (x+5,y+8) for the long stroke.
         */
        protected void drawCheck(Component c, Graphics g, int x, int y) {
            int controlSize = getControlSize();
            g.fillRect(x + 3, y + 5, 2, controlSize - 8);
            g.drawLine(x + (controlSize - 4), y + 3, x + 5,
                    y + (controlSize - 6));
            g.drawLine(x + (controlSize - 4), y + 4, x + 5,
                    y + (controlSize - 5));
        }

        public int getIconWidth() {
            return getControlSize();
        }

        public int getIconHeight() {
            return getControlSize();
        }

    }

    private static class BeldatraRadioButtonIcon implements Icon, UIResource,
            Serializable {
        private static final long serialVersionUID = 8901181671783190093L;

        public void paintIcon(Component component, Graphics graphics, int iconX, int iconY) {
            // Only JRadioButton components are supported; any other component throws
            // ClassCastException.
            ButtonModel model = ((JRadioButton) component).getModel();
            Color background = component.getBackground();
            Color dotColor = component.getForeground();
            Color darkCircle = MetalLookAndFeel.getControlDarkShadow();
            Color shadow = MetalLookAndFeel.getControlShadow();
            Color whiteOuterRightArc = MetalLookAndFeel.getControlHighlight();
            Color whiteInnerLeftArc = MetalLookAndFeel.getControlHighlight();
            Color interiorColor = background;

            // A disabled button paints both white arcs in its background so they disappear, and
            // draws the circle and dot in the shadow colour.
            if (!model.isEnabled()) {
                whiteInnerLeftArc = background;
                whiteOuterRightArc = background;
                darkCircle = shadow;
                dotColor = shadow;
            } else {
                // Pressed and armed darkens the inner upper-left arc.
                if (model.isPressed() && model.isArmed()) {
                    whiteInnerLeftArc = shadow;
                    interiorColor = shadow;
                }
            }
            graphics.translate(iconX, iconY);

            // draw interior
            if (model.isEnabled())
                graphics.setColor(UIStyleTool.editBackground);
            else
                graphics.setColor(interiorColor);
            // Fills 9 by 9 inside the circle; an enabled button always uses editBackground here, a
            // disabled one its interior colour.
            graphics.fillRect(2, 2, 9, 9);

            // draw dark circle
            graphics.setColor(darkCircle);
            // The circle is built from short lines rather than drawOval, so every pixel sits at a
            // fixed position.
            drawDarkCircle(graphics);

            // draw inner white arc
            graphics.setColor(whiteInnerLeftArc);
            drawInnerWhiteArc(graphics);

            // draw outer white arc
            graphics.setColor(whiteOuterRightArc);
            drawOuterWhiteArc(graphics);

            // draw dot
            if (model.isSelected()) {
                graphics.setColor(dotColor);
                // Drawn only for a selected button, in the foreground colour, or the shadow colour
                // when disabled.
                drawDot(graphics);
            }
            graphics.translate(-iconX, -iconY);
        }

        private void drawDot(Graphics graphics) {
            // A 4 by 4 square with a one-pixel rim on each side gives a rounded 6 by 6 dot
            // covering x and y 3 to 8.
            graphics.fillRect(4, 4, 4, 4);
            graphics.drawLine(4, 3, 7, 3);
            graphics.drawLine(8, 4, 8, 7);
            graphics.drawLine(7, 8, 4, 8);
            graphics.drawLine(3, 7, 3, 4);
        }

        /**
         * Runs along the lower right one pixel outside the dark circle, giving a raised edge.
         */
        private void drawOuterWhiteArc(Graphics graphics) {
            graphics.drawLine(10, 1, 10, 1);
            graphics.drawLine(11, 2, 11, 3);
            graphics.drawLine(12, 4, 12, 7);
            graphics.drawLine(11, 8, 11, 9);
            graphics.drawLine(10, 10, 10, 10);
            graphics.drawLine(9, 11, 8, 11);
            graphics.drawLine(7, 12, 4, 12);
            graphics.drawLine(3, 11, 2, 11);
        }

        /**
         * Runs along the upper left one pixel inside the dark circle.
         */
        private void drawInnerWhiteArc(Graphics graphics) {
            graphics.drawLine(2, 9, 2, 8);
            graphics.drawLine(1, 7, 1, 4);
            graphics.drawLine(2, 2, 2, 3);
            graphics.drawLine(2, 2, 3, 2);
            graphics.drawLine(4, 1, 7, 1);
            graphics.drawLine(8, 2, 9, 2);
        }

        /**
         * Twelve segments trace a rounded outline within x and y 0 to 11.
         */
        private void drawDarkCircle(Graphics graphics) {
            graphics.drawLine(4, 0, 7, 0);
            graphics.drawLine(8, 1, 9, 1);
            graphics.drawLine(10, 2, 10, 3);
            graphics.drawLine(11, 4, 11, 7);
            graphics.drawLine(10, 8, 10, 9);
            graphics.drawLine(9, 10, 8, 10);
            graphics.drawLine(7, 11, 4, 11);
            graphics.drawLine(3, 10, 2, 10);
            graphics.drawLine(1, 9, 1, 8);
            graphics.drawLine(0, 7, 0, 4);
            graphics.drawLine(1, 3, 1, 2);
            graphics.drawLine(2, 1, 3, 1);
        }

        /**
         * 13 by 13, matching the check box icon's size.
         */
        public int getIconWidth() {
            return 13;
        }

        public int getIconHeight() {
            return 13;
        }
    }

    /**
     * Each call asks the factory created by the most recent install.
     */
    public static TabbedPaneUI getBorderLessTabbedPaneUI() {
        // styleFactory is assigned only at the end of installBeldatraStyle, so calling this before
        // setBeldatraStyle throws NullPointerException.
        return styleFactory.createBorderLessTabbedPaneUI();
    }

    /**
     * Passing null leaves res null, and the next install then throws at its first getString.
     */
    public static void setResource(ResourceBundle resource) {
        // The bundle is read only in installBeldatraStyle, so a new bundle shows only after the next
        // setBeldatraStyle call.
        res = resource;
    }

    /**
     * Returns the current field, which reflects the latest skin override of TOOLBAR_BACKGROUND.
     */
    public static final Color getTOOLBAR_BACKGROUND() {
        return toolbarBackground;
    }

    /**
     * disabledBackground is not put into the UIManager defaults by this class; this getter is the
     * only way it is handed out.
     */
    public static final Color getDISABLED_BACKGROUND() {
        return disabledBackground;
    }

}
