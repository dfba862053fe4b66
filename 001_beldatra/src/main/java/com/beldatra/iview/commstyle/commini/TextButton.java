package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commini.exresource.ImageButtonIconInfo;
import com.beldatra.iview.commstyle.commini.exresource.ImageTextButton;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationfavourites.FavouriteButton;
import com.beldatra.iview.framework.applicationmanagement.gui.ApplicationButton;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.CommStyleParser;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.framework.windowmanagement.welcomepage.ConfigUtilities;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeTextButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * The class <code>TextButton</code> represents a < text > Button.
 */
public abstract class TextButton extends JPanel {
	
	public static final String SERIAL_NUMBER = "serialnumber";
	public static final String IS_USER_ENABLE = "isUserEnable";
	public static final String CATEGORY = "category";
	public static final String IS_EXECUTABLE = "isExecutable";
	public static final String ACTION = "action";
	public static final String IS_REMOVABLE = "isRemovable";
	public static final String IS_SELECTED = "isSelected";
	public static final String NAME = "name";
	public static final String COMMAND = "command";
	public static final String MENUID = "menuid";
	public static final String DESCRIPTION = "description";
	public static final String ICON = "icon";
	public static final String IMPORTED = "imported";

	public static final String PLUGIN_NAME = "exportedPluginName";
	
	public static final int MARGIN = 20;

	public static final String SEQUENCE_NUMBER = "linkseqnumber";
	
	protected static final float TRANSPARENCY_LEVEL = 0.5f;

	/**
	 * The Serial id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The logger object.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(TextButton.class, "IVIEW");

	/**
	 * The default size of the button label text height.
	 */
	private static final int TITLE_DEFAULT_HEIGHT = 15;

	/**
	 * The default icon width; updated by the constructors taking an icon dimension.
	 */
	
	private static int DEFAULT_WIDTH = 90;

	/**
	 * The default icon height; updated by the constructors taking an icon dimension.
	 */
	private static int DEFAULT_HEIGHT = 90;

	/**
	 * The size increment of a focused icon.
	 */
	private static final int IMAGE_INCR = 10;


	/**
	 * The maximum length of the configurable button name; longer names are truncated.
	 */
	private static final int MAX_BUTTON_NAME_SIZE = 127;

	private static final int TITLE_GAP = 4;

	/**
	 * Line wrapper constant.
	 */
	private static final String LINE_WRAPPER = CommonUtil.LINE_SEPERATOR;
	
	private static final int MAX_TEXT_HEIGHT = 35;

	private static final String DOTS = "...";

	/**
	 * Selected text color.
	 */
	private static final Color TEXT_SELECTED_COLOR = new Color(10, 36, 106);

	/**
	 * Text button currently hovered
	 */
	private static TextButton hoveredTextButton = null;

	/**
	 * Text gap
	 */
	private static final int TEXTGAP = 5;
	
	private static final int APPICON_BUFFER_GAP = 60;

	
	/**
	 * Single click select state
	 */
	private boolean isSingleSelected = false;
	
	/**
	 * The icon image component.
	 */
	private JLabel iconComp = null;

	/**
	 * The key abstracted class to help support text wrapping.
	 */
	private TitleComponent titleComponent = null;

	/**
	 * The default icon width.
	 */
	private int ICON_DEFAULT_WIDTH = DEFAULT_WIDTH;

	/**
	 * The default icon height.
	 */
	private int ICON_DEFAULT_HEIGHT = DEFAULT_HEIGHT;
	
	/**
	 * The default width of the title.
	 */
	private int TITLE_DEFAULT_WIDTH = 65;

	/**
	 * The icon width when the button is focused.
	 */
	private int ICON_FOCUS_WIDTH = ICON_DEFAULT_WIDTH + IMAGE_INCR;

	/**
	 * The icon height when the button is focused.
	 */
	private int ICON_FOCUS_HEIGHT = ICON_DEFAULT_HEIGHT + IMAGE_INCR;

	/**
	 * The focused flag, which determines the text button size.
	 */
	private boolean focused = false;

	/**
	 * The DescContainer for the < text > button.
	 */
	private DescContainer mDesc = null;

	/**
	 * The name of the button that is displayed in text on a text button icon.
	 */
	private String name = null;

	/**
	 * The command of the < text > button.
	 */
	private String command = null;

	/**
	 * The tooltip of the < text > button.
	 */
	private String tooltip = null;

	/**
	 * The image icon of the < text > button.
	 */
	private ImageIcon image = null;

	/**
	 * The serial number of the < text > button.
	 */
	private int serialNo = Integer.MAX_VALUE;

	/**
	 * The user enable of the < text > button.
	 */
	private boolean userEnable = false;

	/**
	 * The category of the < text > button.
	 */
	private String category = null;

	/**
	 * The resolved resource name of the category, if applicable, for the < text > button.
	 */
	private String categoryResName = null;

	/**
	 * The executable flag of the < text > button.
	 */
	private boolean executable = false;

	/**
	 * The image path of the < text > button.
	 */
	private String imagePath = null;

	/**
	 * The removable flag of the < text > button.
	 */
	private boolean removable = true;

	/**
	 * The selected flag of the < text > button.
	 */
	private boolean selected = true;

	/**
	 * The transparent flag of the < text > button.
	 */
	private boolean transparent = false;
	
	/**
	 * The full, unabbreviated name of the button.
	 */
	private String fullName = null;

	/**
	 * The path of the default icon of the < text > button.
	 */
	private String defaultIcon = "exresource/default.png";

	/**
	 * The action to be defined for a button
	 */
	private AuthorityAction action = null;
	
	/**
	 * The class represents the Action
	 */
	private String actionName = null;

	/**
	 * The boolean flag to identifies the an action button or not
	 */
	private boolean actionButton = false;

	private String menuID = null;

	private int seqNo = Integer.MAX_VALUE;
	
	private boolean isHovered = false;

	/**
	 * Constructor
	 * 
	 * @param desc the descriptor
	 */
	public TextButton(DescContainer desc) {
		// The single-argument constructor always builds the title component. Icon components are
		// added later by initializeButton.
		init(desc);
	}
	
	/**
	 * Constructor
	 * 
	 * @param desc The DescContainer
	 * @param isButtonCreate The boolean flag which tells whether the create button or not
	 */
	public TextButton(DescContainer desc, boolean isButtonCreate) {
		// When isButtonCreate is false only the descriptor values are read. No layout or title
		// component is created, so titleComponent stays null and the sizing and painting methods
		// must not be called on such a button.
		if (isButtonCreate) {
			init(desc);
		} else {
			/** The mDesc*/
			this.mDesc = desc;
			/** The read  details from the DescContainer */
			readDescContainer();
		}
	}
	
	/**
	 * @param clickSelected Boolean flag for single click action
	 */
	public void setSingleSelected(boolean clickSelected) {
		this.isSingleSelected = clickSelected;
		// Portal-style buttons are never wrapped-only; their names are always abbreviated to two
		// lines, even when single-selected.
		if (clickSelected && false == this.isPortalStyleButton()) {
			/** The name */
			name = getAbbrevString(this.fullName, this.TITLE_DEFAULT_WIDTH, true);

		} else {
			/** The name */
			name = getAbbrevString(this.fullName, this.TITLE_DEFAULT_WIDTH, false);

		}
		if (false == this.isPortalStyleButton()) {
			// The old title is replaced rather than updated, because its preferred height depends
			// on how many lines the new name has. Its popup menu is carried over to the
			// replacement first.
			remove(titleComponent);
			/** The getPopupMenu */
			JPopupMenu popupMenu = null;
			if (null != titleComponent) {
				popupMenu = titleComponent.getComponentPopupMenu();
			}
			// This title takes the icon width, whereas init uses TITLE_DEFAULT_WIDTH, so the title
			// width can change once selection is toggled.
			titleComponent = new TitleComponent(new Dimension(this.ICON_DEFAULT_WIDTH, this.getTitleHeight()));
			/** The setPopupMenu */
			titleComponent.setComponentPopupMenu(popupMenu);
			this.add(titleComponent, BorderLayout.SOUTH);
			/** The repaint For TitleComponent */  
			titleComponent.initGUI();
			/** The resetSize */
			this.resetSize();
			/** The setSize */
			super.setPreferredSize(this.getSize());
		} else {
			/** The resetSize */
			this.resetSize();
			/** The setSize */
			super.setPreferredSize(this.getSize());
			/** The repaints */
			this.repaint(0);
		}
	}
	
	/**
	 * @return the Clicked or not
	 */
	public boolean isSingleSelected() {
		return this.isSingleSelected;
	}

	/**
	 * Constructor
	 * 
	 * @param desc the descriptor
	 * @param iconDimesion the dimension
	 */
	public TextButton(DescContainer desc, Dimension iconDimesion) {
		// The static DEFAULT_WIDTH and DEFAULT_HEIGHT are shared by every TextButton, so this
		// constructor changes the size that later buttons, and refreshButton on existing ones,
		// fall back to. Only the icon height per instance is taken from the width, so the icon
		// area is always square here: a 90x60 dimension gives a 90x90 icon and a 100x100 focused
		// icon.
		this.DEFAULT_WIDTH = iconDimesion.width;
		this.DEFAULT_HEIGHT = iconDimesion.height;
		this.ICON_DEFAULT_WIDTH = DEFAULT_WIDTH;
		this.ICON_DEFAULT_HEIGHT = DEFAULT_WIDTH;
		this.ICON_FOCUS_WIDTH = ICON_DEFAULT_WIDTH + IMAGE_INCR;
		this.ICON_FOCUS_HEIGHT = ICON_DEFAULT_HEIGHT + IMAGE_INCR;
		this.TITLE_DEFAULT_WIDTH = ICON_DEFAULT_WIDTH;
		init(desc);
	}

	/**
	 * Constructor
	 * 
	 * @param desc desc
	 * @param defaultIcon defaultIcon
	 * @param iconDimesion iconDimesion
	 */
	protected TextButton(DescContainer desc, String defaultIcon, Dimension iconDimesion) {
		/** The defaultIcon */
		this.defaultIcon = defaultIcon;
		// Writes the class-wide default size, as the constructor taking only a dimension does;
		// every button refreshed afterwards picks up this size. The instance icon height copies
		// the width, so the icon area comes out square.
		this.DEFAULT_WIDTH = iconDimesion.width;
		this.DEFAULT_HEIGHT = iconDimesion.height;
		this.ICON_DEFAULT_WIDTH = DEFAULT_WIDTH;
		this.ICON_DEFAULT_HEIGHT = DEFAULT_WIDTH;
		this.ICON_FOCUS_WIDTH = ICON_DEFAULT_WIDTH + IMAGE_INCR;
		this.ICON_FOCUS_HEIGHT = ICON_DEFAULT_HEIGHT + IMAGE_INCR;
		this.TITLE_DEFAULT_WIDTH = ICON_DEFAULT_WIDTH;
		init(desc);
	}
	
	/**
	 * Constructor
	 * 
	 * @param desc desc
	 * @param defaultIcon defaultIcon
	 * @param iconDimesion dimension
	 * @param titleWidth titleWidth
	 */
	protected TextButton(DescContainer desc, String defaultIcon, Dimension iconDimesion, int titleWidth) {
		/** The defaultIcon */
		this.defaultIcon = defaultIcon;
		// Same class-wide size update as the other dimension constructors, but here the title
		// width is taken from titleWidth and not from the icon width.
		this.DEFAULT_WIDTH = iconDimesion.width;
		this.DEFAULT_HEIGHT = iconDimesion.height;
		this.ICON_DEFAULT_WIDTH = DEFAULT_WIDTH;
		this.ICON_DEFAULT_HEIGHT = DEFAULT_WIDTH;
		this.ICON_FOCUS_WIDTH = ICON_DEFAULT_WIDTH + IMAGE_INCR;
		this.ICON_FOCUS_HEIGHT = ICON_DEFAULT_HEIGHT + IMAGE_INCR;
		this.TITLE_DEFAULT_WIDTH = titleWidth;
		init(desc);
	}
	
	/**
	 * Constructor
	 * 
	 * @param desc the descriptor
	 * @param defaultIcon the icon path
	 */
	protected TextButton(DescContainer desc, String defaultIcon) {
		/** The defaultIcon */
		this.defaultIcon = defaultIcon;
		init(desc);
	}

	/**
	 * Initializes the < text > button.
	 * 
	 * @param desc the descriptor
	 */
	private void init(DescContainer desc) {
		/** The mDesc*/
		this.mDesc = desc;
		// The descriptor has to be read before the title component is built, because
		// getTitleHeight splits name, and name is only set by readModifiableValues.
		readDescContainer();
		setOpaque(false);
		setLayout(new BorderLayout());
		titleComponent = new TitleComponent(new Dimension(TITLE_DEFAULT_WIDTH, getTitleHeight()));
		add(titleComponent, BorderLayout.SOUTH);
	}

	/**
	 * Get method to provide Title component.
	 * 
	 * @return titleComp
	 */
	public JTextArea getTitleComponent() {
		return titleComponent;
	}

	/**
	 * Get method to provide icon component.
	 * 
	 * @return iconComp - iconComp
	 */
	public abstract JLabel getImageComponent();
	
	/**
	 * Initializes the button components.
	 */
	public void initializeButton() {
		/** The commInfo */
		CommStyleInfo commInfo = (CommStyleInfo) this.mDesc._getRootParent();
		/** The readIcon */
		readIcon(commInfo);
		/** The getImageComponent */
		iconComp = getImageComponent();
		if (null != iconComp) {
			add(iconComp, BorderLayout.CENTER);
		}
		/** The setName */
		this.setName("TextButton");
		/** The initialize the dependent GUI Component */
		initGUIComponent();
		/** The resetSize */
		this.resetSize();
		/** The setSize */
		super.setPreferredSize(getSize());
	}

	/**
	 * Remove the icon object from original text button.
	 */
	public void removeIconComponent() {
		if (null != iconComp) {
			/** The mouseListener */
			MouseListener[] listener = iconComp.getMouseListeners();
			if (null != listener) {
				for (int i = 0; i < listener.length; i++) {
					iconComp.removeMouseListener(listener[i]);
					listener[i] = null;
				}
			}
			/** The remove */
			this.remove(iconComp);
			// Turning the shared ToolTipManager off and on again hides any tooltip that is still
			// showing for the icon being removed. The cast assumes that every portal-style button
			// is an ApplicationButton.
			if (this.focused || (this.isPortalStyleButton() && ((ApplicationButton) this).isHovered())) {
				/** The set Enable as false */
				ToolTipManager.sharedInstance().setEnabled(false);
				/** The set Enable as true */
				ToolTipManager.sharedInstance().setEnabled(true);
			}
			iconComp = null;
		}
		if (null != image) {
			/** The image */
			image = null;
			/** The imagePath */
			imagePath = null;
		}
		/** The repaint */
		this.repaint();
	}

	/**
	 * The component popup menu.
	 * @param popupMenu
	 */
	public void setPopupMenu(JPopupMenu popupMenu) {
		/** The popupMenu for the TitleComponent */
		this.titleComponent.setComponentPopupMenu(popupMenu);
		/** The popupMenu for the TextButton */
		this.setComponentPopupMenu(popupMenu);
	}
	
	/**
	 * Reads the DescContainer and sets the attributes of the < text > button.
	 */
	public void readDescContainer() {
		/** The commInfo */
		CommStyleInfo commInfo = (CommStyleInfo) this.mDesc._getRootParent();

		// A missing, non-numeric or negative serial number leaves serialNo at Integer.MAX_VALUE,
		// which places the button after numbered ones when sorting by serial number.
		try {
			/** The serialNumber */
			int numStr = Integer.parseInt(mDesc.getParasItemValue(SERIAL_NUMBER));
			if (numStr >= 0) {
				/** The serialNo */
				serialNo = numStr;
			}
		} catch (NumberFormatException ex) {
			serialNo = Integer.MAX_VALUE;
		}
		
		// The sequence number follows the same rule: a negative value keeps the previous value,
		// and a value that cannot be parsed gives Integer.MAX_VALUE.
		try {
			int numStr = Integer.parseInt(mDesc.getParasItemValue(SEQUENCE_NUMBER));
			if (numStr >= 0) {
				this.seqNo = numStr;
			}
		} catch (NumberFormatException ex) {
			this.seqNo = Integer.MAX_VALUE;
		}
		/** The isUserEnable */
		userEnable = Boolean.valueOf(mDesc.getParasItemValue(IS_USER_ENABLE));
		/** The category */
		category = mDesc.getParasItemValue(CATEGORY);

		// The category is used as its own display name when the resources give no string for it.
		categoryResName = commInfo.getResString(category);
		if (categoryResName == null) {
			categoryResName = category;
		}
		/** The isExecutable */
		executable = Boolean.valueOf(mDesc.getParasItemValue(IS_EXECUTABLE));

		/** The initAction */
		this.initAction();

		/** The isRemovable */
		String removablePara = mDesc.getParasItemValue(IS_REMOVABLE);
		// Any value other than true or false, compared without regard to case, keeps the current
		// removable flag, which starts as true.
		if ("false".equalsIgnoreCase(removablePara) || "true".equalsIgnoreCase(removablePara)) {
			/** The removable */
			removable = Boolean.valueOf(removablePara);
		}

		// With no isSelected entry, a button the user can enable starts unselected; all other
		// buttons start selected. Only selected buttons have their icon read in
		// readModifiableValues.
		if (null == mDesc.getParasItemValue(IS_SELECTED)) {
			if (userEnable) {
				/** The selected */
				selected = false;
			}
		} else {
			/** The selected */
			selected = Boolean.valueOf(mDesc.getParasItemValue(IS_SELECTED));
		}
		/** The read,icon and tooltip*/
		readModifiableValues(commInfo);
		
		// The parameter is looked up twice. Whitespace around the menu id is trimmed.
		if (null != mDesc.getParasItemValue(MENUID)) {
			menuID = mDesc.getParasItemValue(MENUID).trim();
		}
	}

	/**
	 * Initializes the action class information.
	 */
	protected void initAction() {
		/** The actionCls */
		String actionCls = null;
		if (null != mDesc.getParasItem(ACTION)) {
			actionCls = mDesc.getParasItem(ACTION).getValue();
			// A value starting with "class" has 6 characters dropped, which removes "class" plus
			// one separator: "class a.B" becomes "a.B".
			if (null != actionCls && CommonUtil.checkStartsWith(actionCls, "class")) {
				/** The actionCls */
				actionCls = actionCls.substring(6);
			}
		}

		if (null != actionCls) {
			/** The actionName */
			actionName = actionCls;
			// Any failure in loading the class, creating it, casting it to AuthorityAction or
			// setting its source is logged and nothing more. actionName is still set, even though
			// action may stay null or keep a partly set-up instance.
			try {
				try {
					/** The classInstance */
					Class classInstance = null;

					classInstance = ReflectionUtilities.forName(actionCls);
					/** The action */
					action = (AuthorityAction) ReflectionUtilities.newInstance(classInstance);
					/** The action source*/
					action.setSource(TextButton.this);
				} catch (Throwable e) {
					throw new ImapClientException(e);
				}
			} catch (ImapClientException ex) {
				/** Exception occurred while instantiating the action class */
				LOGGER.error(ex);
			}
		}
	}
	
	/**
	 * Gets abbreviated string from the string passed.
	 * 
	 * @param str
	 * @param oneLineLength
	 * @param isOnlyWrap
	 * @return wrappedTxts
	 */
	private String getAbbrevString(String str, int oneLineLength, boolean isOnlyWrap) {
		/** The font */
		Font font = UIManager.getFont("Label.font");
		/** The dotWidth */
		int dotWidth = SwingUtilities.computeStringWidth(getFontMetrics(font), DOTS);
		// Portal-style buttons have 40 more pixels per line to wrap into. A width of 65, for
		// example, becomes 105.
		int oneLineLen = oneLineLength;
		if (this.isPortalStyleButton()) {
			oneLineLen += 40;
		}
		/** The wrappedTxt */
		String wrappedTxt = ScreenToolKit.getLineWrapString(str, oneLineLen, font);
		// Returns null when the wrapper returns null; callers then store a null name.
		if (null == wrappedTxt) {
			return wrappedTxt;
		}
		String[] wrappedTxts = wrappedTxt.split(LINE_WRAPPER);
		StringBuffer secondAbbrLine = new StringBuffer("");
		int secondAbbrWidth = 0;
		int secondLineLength = 0;

		StringBuffer abbrString = new StringBuffer("");
		/** The abbrString */
		abbrString.append(wrappedTxt);
		// Text that wraps to 3 or more lines is cut down to the first line plus as much of the
		// second line as fits alongside "...". Text of 1 or 2 lines, and any text when isOnlyWrap
		// is true, is returned as wrapped.
		if (wrappedTxts.length > 2 && !isOnlyWrap) {
			String secondLine = wrappedTxts[1];
			/** The abbrString */
			abbrString = new StringBuffer("");
			/** The secondLine*/
			secondLineLength = secondLine.length();
			for (int i = 0; i < secondLineLength; i++) {
				/** The secondAbbrLine */
				secondAbbrLine.append(secondLine.charAt(i));
				/** The secondAbbrWidth */
				secondAbbrWidth = SwingUtilities.computeStringWidth(getFontMetrics(font), secondAbbrLine.toString());
				// Characters are added until the second line plus the dot width reaches the line
				// width. At the first index i where it no longer fits, the first i-1 characters
				// are kept, so the last one that fit is dropped as well.
				if (secondAbbrWidth + dotWidth < oneLineLen) {
					continue;
				}
				// When the limit is hit at index 2 or earlier, nothing is appended here. The empty
				// check below then keeps the partial second line as built so far.
				if (i > 2) {
					/** The abbrString */
					abbrString.append(wrappedTxts[0]).append(LINE_WRAPPER).append(secondAbbrLine.toString().substring(0, i - 1));
				}
				break;
			}
			// This also covers a second line that fits completely before the loop ends. The whole
			// second line is then kept, followed by dots.
			if (abbrString.toString().trim().length() == 0) {
				/** The abbrString */
				abbrString.append(wrappedTxts[0]).append(LINE_WRAPPER).append(secondAbbrLine.toString());
			}
			/** The abbrString */
			abbrString.append(DOTS);
		}
		return abbrString.toString();
	}
	
	/**
	 * This method is used by child operation buttons to append the application name. <br> By default will be empty
	 * 
	 * @return the application name to be appended
	 */
	protected String getAppName() {
		return "";
	}

	/**
	 * Read values from descContainer that can change.
	 * 
	 * @param commInfo commInfo
	 */
	private void readModifiableValues(CommStyleInfo commInfo) {
		/** The text */
		String text = mDesc.getParasItemValue(NAME);

		// The raw name is limited to 127 characters before the resource lookup, so a longer key is
		// looked up by its first 127 characters.
		if (null != text) {
			/** The len */
			int length = text.length();
			if (length > MAX_BUTTON_NAME_SIZE) {
				/** The text */
				text = text.substring(0, MAX_BUTTON_NAME_SIZE);
			}
		}
		// The component name is set from the untrimmed, possibly null text. The display name, by
		// contrast, is trimmed.
		this.setName(text);
		name = commInfo.getResString(text);
		text = null == text ? "" : text.trim();
		if (name == null) {
			name = text;
		}
		
		// The application suffix is appended after the resource lookup, so the suffix is never
		// translated.
		name = name + this.getAppName();
		this.fullName = name;
		// Subclasses may rewrite the full name through getUpdatedButtonName. The abbreviated
		// display name is then derived from that rewritten value.
		this.fullName = this.getUpdatedButtonName();
		if (this.isSingleSelected) {
			name = getAbbrevString(fullName, this.TITLE_DEFAULT_WIDTH, true);
		} else {
			name = getAbbrevString(fullName, this.TITLE_DEFAULT_WIDTH, false);
		}

		/** The command */
		command = mDesc.getParasItemValue(COMMAND);

		/** The description */
		String description = mDesc.getParasItemValue(DESCRIPTION);
		// With no description, the tooltip falls back to the full name, and this is also tried as
		// a resource key.
		if (description == null || description.length() == 0) {
			description = fullName;
		}
		/** The tooltip */
		tooltip = commInfo.getResString(description);
		if (tooltip == null) {
			tooltip = description;
		}

		if (selected) {
			readIcon(commInfo);
		}
	}

	/**
	 * Read Icon from the DescContainer.
	 * 
	 * @param commInfo commInfo
	 */
	protected void readIcon(CommStyleInfo commInfo) {
		/** The imgbtnIconInfo */
		ImageButtonIconInfo iconInfo = getImageInformation(mDesc.getParasItemValue(ICON), commInfo);

		if (null != iconInfo) {
			/** The imagePath */
			imagePath = iconInfo.getImagePath();
			/** The image */
			image = iconInfo.getIcon();
		}

		// The default icon from the classpath is used when no image could be loaded or the image
		// has a negative width, which is how an ImageIcon reports a failed load.
		if (image == null || image.getIconWidth() < 0 || ICON_FOCUS_WIDTH < 0) {
			image = new ImageIcon(TextButton.class.getResource(defaultIcon));
			imagePath = defaultIcon;
		}
		// A file URL keeps what follows its first slash. A jar URL keeps only the last path
		// segment. Encoded spaces are decoded in both cases, and in every other case too.
		if (CommonUtil.checkStartsWith(imagePath, "file:/")) {
			imagePath = imagePath.substring(imagePath.indexOf("/") + 1);
		} else if (CommonUtil.checkStartsWith(imagePath, "jar:file:/")) {
			imagePath = imagePath.substring(CommonUtil.getLastIndexOf(imagePath, "/") + 1);
		}
		imagePath = imagePath.replaceAll("%20", " ");
	}

	/**
	 * This method set the ResourceBundle from the content specified in DescContainer by 'type' and
	 * 'resourceBundleName'.
	 * 
	 * @param commStyleInfo commStyleInfo
	 */
	public static void setResourceBundle(CommStyleInfo commStyleInfo) {
		/** The type */
		String type = null;
		/** The areaDescContainer */
		AreaDescContainer areaDesc = commStyleInfo.getAreaDescContainer(0);
		/** The rootDescCount */
		int rootDescCount = areaDesc.getDescCount();
		/** The desc */
		DescContainer desc = null;

		// Each descriptor that declares a type replaces the bundle again, so the last typed entry
		// wins. An unknown type sets the bundle to null.
		for (int i = 0; i < rootDescCount; i++) {
			desc = areaDesc.getDescContainer(i);
			type = desc.getParasItemValue("type");
			if (type == null) {
				LOGGER.trace("this desc have no type tag (" + "descname: " + desc.getDescName() + ')');
				continue;
			}
			/** The bundle */
			ResourceBundle bundle = null;
			/** The rsrcBundleName */
			String rsrcBundleName = desc.getParasItemValue("resourceBundleName");
			/** The res (Object)*/
			Object obj = null;
			// Descriptors that do not belong to a plugin read their bundles from the global
			// ResourceMng; plugin descriptors use the plugin's own Resource.
			if (commStyleInfo.getPluginName() == null) {

				obj = ResourceMng.getInstance();
			} else {
				obj = commStyleInfo.getResource();
			}
			if ("ResourceBundle".equals(type)) {
				bundle = getBundle(obj, true, rsrcBundleName);
			} else if ("PropertyFile".equals(type)) {
				bundle = getBundle(obj, true, rsrcBundleName);
			} else if ("XmlFile".equals(type)) {
				bundle = getBundle(obj, false, rsrcBundleName);
			}
			commStyleInfo.setResourceBundle(bundle);
		}
	}

	/**
	 * @param obj obj
	 * @param isProp isProp
	 * @param param param
	 * @return bundle
	 */
	private static ResourceBundle getBundle(Object obj, boolean isProp, String param) {
		/** The bundle */
		ResourceBundle bundle = null;
		// Any object that is not a plugin Resource is read through the global ResourceMng.
		if (obj instanceof Resource) {
			bundle = isProp ? ((Resource) obj).getResourceBundleFromPropertyFile(param)
					: ((Resource) obj).getResourceBundleFromXmlFile(param);
		} else {
			bundle = isProp ? ResourceMng.getInstance().getResourceBundleFromPropertyFile(param) : ResourceMng.getInstance()
					.getResourceBundleFromXmlFile(param);
		}
		return bundle;
	}

	/**
	 * @param iconPath Icon path from descriptor.
	 * @param commStyleInfo for plugin resource.
	 * @return ImageButtonIconInfo
	 */
	protected ImageButtonIconInfo getImageInformation(String iconPath, CommStyleInfo commStyleInfo) {
		/** The icon */
		ImageIcon imageIcon = null;
		/** The iconPath */
		String iconImagePath = iconPath;
		// Backslashes are normalised to forward slashes so that plugin entry lookups and URL
		// building work with Windows-style paths.
		if (null != iconImagePath) {
			iconImagePath = iconImagePath.replace('\\', '/');
		}
		/** The exportPluginName */
		String exportPluginName = getExportedPluginName();

		/** The commInfo */
		CommStyleInfo commInfo = commStyleInfo;
		try {
			try {
				/** The isReadFromPlugin */
				boolean isReadFromPlugin = null != iconImagePath
						&& (null != commInfo.getPluginName() || (this.isImported() && null != exportPluginName));
				if (isReadFromPlugin) {
					if (this.isImported()) {
						/** The plugin */
						Plugin plugin = PluginManager.getInstance().getPluginFromFolder(exportPluginName);
						if (null != plugin) {
							commInfo = getCommstyleInfoForPluginImageInformation(commInfo, plugin);
						}
					}

					/** The icon */
					imageIcon = (ImageIcon) commInfo.getResource().getIcon(iconImagePath);
					// A path such as "plug:img/a.png" refers to a plugin folder by name. The URL
					// after the '!' in the jar entry is attached to that plugin's URL, and two
					// characters are skipped so that "!/" is dropped.
					if (iconImagePath.lastIndexOf(':') > 0) {
						String temp[] = iconImagePath.split(":");
						Plugin plugin = PluginManager.getInstance().getPluginFromFolder(temp[0]);
						/** The urlString */
						String urlString = "";
						if (plugin != null) {
							URL url = commInfo.getResource().getEntry(temp[temp.length - 1]);
							urlString = url.toString();
							urlString = urlString.substring(urlString.indexOf('!') + 2);
							/** The url */
							iconImagePath = plugin.getURL() + urlString;
						}
					} else {
						// A URL from the jar is preferred. If there is none, the resource entry is
						// used, and a null entry throws an exception, which is handled below.
						URL url = CommStyleManager.getURLFromJar(iconImagePath);
						if (url != null) {
							iconImagePath = url.toString();
						} else {
							/** The url */
							url = commInfo.getResource().getEntry(iconImagePath);
							iconImagePath = url.toString();
						}
					}
				} else {
					/** The icon */
					imageIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect(iconImagePath);
					iconImagePath = getUrlFromImagePath(iconImagePath);
				}
			} catch (Exception e) {
				// Any failure while resolving the icon discards both the icon and the path, so the
				// absolute lookup below is tried with a null path.
				throw new ImapClientException(e.getMessage());
			}
		} catch (ImapClientException e) {
			/** The icon */
			imageIcon = null;
			iconImagePath = null;
		}
		// Last resort: an absolute lookup. The returned info can still carry a null icon, and
		// readIcon then replaces it with the default icon.
		if (imageIcon == null) {
			/** The imageIcon */
			imageIcon = (ImageIcon) ResourceMng.getInstance().getIconAbsolute(iconImagePath);
			iconImagePath = getUrlFromImagePath(iconImagePath);
		}
		return new ImageButtonIconInfo(imageIcon, iconImagePath);
	}
	
	/**
	 * 
	 * @param commStyleInfo
	 * @param plugin
	 * @return commStyleInfo
	 */
	private CommStyleInfo getCommstyleInfoForPluginImageInformation(CommStyleInfo commStyleInfo, Plugin plugin) {
		/** The pluginInfo */
		CommStyleInfo pluginInfo = null;
		/** The commInfo */
		CommStyleInfo commInfo = commStyleInfo;
		// All-user buttons look up the plugin's "alluser" welcome info and other buttons look up
		// "user". When there is none, the info passed in is kept.
		if (this.isPersistenceToAllUsers()) {
			pluginInfo = getPluginInfoAndSetResourceBundle(plugin, true);
		} else {
			pluginInfo = getPluginInfoAndSetResourceBundle(plugin, false);
		}
		if (null != pluginInfo) {
			/** The commInfo */
			commInfo = pluginInfo;
		}
		return commInfo;
	}
	
	/**
	 * 
	 * @param iconImagePath
	 * @return path
	 */
	private String getUrlFromImagePath(String iconImagePath) {
		/** The path */
		String path = iconImagePath;
		/** The url */
		URL url = ResourceMng.getInstance().getURLFromProOrDefault(path);
		if (url != null) {
			path = url.toString();
		}
		return path;
	}
	
	/**
	 * 
	 * @param plugin
	 * @param isAllUsers
	 * @return pluginInfo
	 */
	private CommStyleInfo getPluginInfoAndSetResourceBundle(Plugin plugin, boolean isAllUsers) {
		/** The integrateCommStyleReader */
		CommStyleParser integrateCommStyleReader = plugin.getIntegrateCommStyleReader();
		/** The pluginInfo */
		CommStyleInfo pluginInfo = null;
		// Info already known to WelcomeManager is used first; only when it is missing is the
		// plugin's descriptor parsed again.
		if (isAllUsers) {
			pluginInfo = WelcomeManager.getWelcomeButtonInfo(plugin.getPluginName() + "/alluser");
			if (null == pluginInfo) {
				pluginInfo = integrateCommStyleReader.getAllUserCommStyleInfo("welcomebutton");
			}
		} else {
			pluginInfo = WelcomeManager.getWelcomeButtonInfo(plugin.getPluginName() + "/user");

			if (null == pluginInfo) {
				pluginInfo = integrateCommStyleReader.getUserCommStyleInfo("welcomebutton");
			}
		}
		// Resource bundles are attached so that the plugin's resource strings resolve against the
		// info that is returned.
		if (null != pluginInfo) {
			/** The setResourceBundle */
			setResourceBundle(pluginInfo);
		}
		return pluginInfo;
	}

	/**
	 * Method to get scope of a text button. By default each button will be mark this property as <b>false</b>. If
	 * a button is present only in <b>allUsers</b> welcomePage then persistent to all users set to <b>true</b>
	 * 
	 * @return isPersistenceToAllUsers - indicate whether to allUsers or user. By default will be false.
	 */
	protected boolean isPersistenceToAllUsers() {
		/** The property for implementing the method used only in operation buttons */
		return false;
	}

	/**
	 * Initialization of dependent GUI component.
	 */
	public void initGUIComponent() {
		if (null != iconComp) {
			iconComp.setToolTipText(getTooltip());
			iconComp.setName("IconButton_" + getTooltip());
			iconComp.repaint();
			// Each call adds a further exit listener, so calling refreshButton again piles up
			// listeners on the same icon.
			iconComp.addMouseListener(new MouseAdapter() {

				/**
				 * Invoked when a mouse button has been exited on a component.
				 * 
				 * @param e the mouse event
				 */
				@Override
				public void mouseExited(MouseEvent e) {
					/** The set Enable as false */
					ToolTipManager.sharedInstance().setEnabled(false);

					/** The set Enable as true */
					ToolTipManager.sharedInstance().setEnabled(true);
				}

			});
		}
		/** The repaint */
		titleComponent.initGUI();
	}

	/**
	 * Returns the icon component of the < text > button. 
	 * 
	 * @return iconComp - returns the icon object
	 */
	public JLabel getIconComponent() {
		return iconComp;
	}

	/**
	 * Resets the size of the TextButton, and its components.
	 */
	protected void resetSize() {
		/** The width */
		int width = (focused ? ICON_FOCUS_WIDTH : ICON_DEFAULT_WIDTH);
		/** The textWdith */
		int textWdith = (int)titleComponent.getPreferredSize().getWidth();
		// The button is as wide as the icon or the title, whichever is wider. The icon grows by
		// IMAGE_INCR while focused.
		width = Math.max(width, textWdith);
		/** The titleHeight */
		int titleHeight = (int)titleComponent.getPreferredSize().getHeight();
		/** The height */
		int height = (focused ? ICON_FOCUS_HEIGHT : ICON_DEFAULT_HEIGHT) + titleHeight;
		
		// Portal style adds 60 px of width and 26 px of height. The bottom border is TEXTGAP or 10
		// for two-line names, -5 for single-selected one-line names, and 0 otherwise.
		if (this.isPortalStyleButton()) {
			width += APPICON_BUFFER_GAP;
			height += 26;
			int bottom = 0;
			if ( this.name.split(LINE_WRAPPER).length > 1) {
				if (this.isSingleSelected) {
					bottom = TEXTGAP;
				} else {
					bottom = 10;
				}
			} else if (this.isSingleSelected) {
				bottom = -5;
			} 
			/** The border */
			this.setBorder(BorderFactory.createEmptyBorder(TITLE_DEFAULT_HEIGHT, 0, bottom, 0));
		}
		/** The setSize */
		super.setSize(width, height);
		/** The resetSize */
		titleComponent.resetSize();
		/** The panel is layout */
		revalidate();
	}

	/**
	 * @return string
	 */
	protected String getUpdatedButtonName() {
		return fullName;
	}
	
	/**
	 * Resets to the default image.
	 */
	protected void resetDefaultImage() {
		/** The image */
		image = new ImageIcon(TextButton.class.getResource(defaultIcon));
		/** The imagePath */
		imagePath = defaultIcon;
	}

	/**
	 * Returns the image path.
	 * 
	 * @return imagePath - imagePath
	 */
	public String getImagePath() {
		return imagePath;
	}

	/**
	 * Returns the serial number of the < text > button.
	 * 
	 * @return serialNo - serialNo
	 */
	public int getSerialNumber() {
		return serialNo;
	}

	/**
	 * Returns the user enable flag.
	 * 
	 * @return userEnable - userEnable
	 */
	public boolean isUserEnable() {
		return userEnable;
	}

	/**
	 * Returns the category of the < text > button.
	 * 
	 * @return category - category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Returns the category resource name if the it is found in the property files, otherwise returns the
	 * category.
	 * 
	 * @return categoryResName - category
	 */
	public String getCategoryResName() {
		return categoryResName;
	}

	/**
	 * Returns the flag indicating whether the < text > button is removable.
	 * 
	 * @return removable - removable
	 */
	public boolean isRemovable() {
		return removable;
	}

	/**
	 * Returns the flag indicating whether the < text > button is selected.
	 * 
	 * @return selected - selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Returns the command of the < text > button.
	 * 
	 * @return command - command
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * Returns the description of the < text > button.
	 * 
	 * @return tooltip - description
	 */
	public String getDescription() {
		return tooltip;
	}

	/**
	 * This method used to get the actual description fetched from plugin descriptor.
	 * 
	 * @return desc - actual description
	 */
	public String getActualDescription() {
		return mDesc.getParasItemValue("description");
	}
	
	/**
	 * Returns the name of the < text > button.
	 * 
	 * @return fullName - name
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * set the name of the button to full name
	 * 
	 * @param nameArg nameArg
	 */
	public void setFullName(String nameArg) {
		// Setters write to the descriptor first so that the change persists, and then update the
		// cached field.
		mDesc.setParasItem(NAME, nameArg, true);
		this.fullName = nameArg;
		if (this.isSingleSelected) {
			name = getAbbrevString(nameArg, this.TITLE_DEFAULT_WIDTH, true);
		} else {
			name = getAbbrevString(nameArg, this.TITLE_DEFAULT_WIDTH, false);
		}
	}
	
	/**
	 * set the description of the < text > button tooltip description.
	 * 
	 * @param descr descr
	 */
	public void setDescription(String descr) {
		mDesc.setParasItem(DESCRIPTION, descr, true);

		/** The tooltip */
		tooltip = descr;
	}
	
	/**
	 * set the command for the < text > button.
	 * 
	 * @param cmd cmd
	 */
	public void setCommand(String cmd) {
		mDesc.setParasItem(COMMAND, cmd, true);
		/** The command */
		command = cmd;
	}

	/**
	 * set the image path of the selected text button and update the icon according to the path.
	 * 
	 * @param imagePathArg imagePath
	 */
	public void setImagePath(String imagePathArg) {
		// The icon is loaded again from the new path. The icon component is not rebuilt here.
		mDesc.setParasItem(ICON, imagePathArg, true);

		/** The commInfo */
		CommStyleInfo commInfo = (CommStyleInfo) this.mDesc._getRootParent();

		/** The icon */
		readIcon(commInfo);

	}

	/**
	 * set selected of the selected text button and update the CommstyleInfo according to the
	 * selected..
	 * 
	 * @param selected the selection state
	 */
	public void setSelected(boolean selected) {
		/** The selected */
		this.selected = selected;
		mDesc.setParasItem(IS_SELECTED, String.valueOf(selected), true);
	}
	
	/**
	 * set serialNo of the < text > button.
	 * 
	 * @param serialNo serialNo.
	 */
	public void setSerialNo(int serialNo) {
		/** The serialNo */
		this.serialNo = serialNo;
		mDesc.setParasItem(SERIAL_NUMBER, String.valueOf(serialNo), true);
	}

	/**
	 * Returns the flag indicating whether the < text > button is executable.
	 * 
	 * @return executable - executable
	 */
	public boolean isExecutable() {
		return executable;
	}

	/**
	 * Returns a string representation of this object, which is the button name.
	 * 
	 * @return name string
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Returns the DescContainer of the < text > button
	 * 
	 * @return DescContainer returns the DescContainer object
	 */
	public DescContainer getDescContainer() {
		return mDesc;
	}

	/**
	 * Refreshes the text button for the custom changes, can be called when the property is changed by the
	 * propertydialog. This method re-reads the modifiable values of the DescContainer.
	 * 
	 * @param updateTitleHeight try to update the title Height
	 */
	public void refreshButton(boolean updateTitleHeight) {
		// The icon size is reset from the static defaults, so a button built with its own
		// dimension takes on whatever size the most recently built sized button wrote. Only here
		// does ICON_DEFAULT_HEIGHT come from DEFAULT_HEIGHT and not from the width.
		this.ICON_DEFAULT_HEIGHT = DEFAULT_HEIGHT;
		this.ICON_DEFAULT_WIDTH = DEFAULT_WIDTH;

		// The focused size has to be recomputed after the default size so that it stays IMAGE_INCR
		// larger, for example 90 becomes 100.
		this.ICON_FOCUS_HEIGHT = ICON_DEFAULT_HEIGHT + IMAGE_INCR;
		this.ICON_FOCUS_WIDTH = ICON_DEFAULT_WIDTH + IMAGE_INCR;
		/** The commInfo */
		CommStyleInfo commInfo = (CommStyleInfo) this.mDesc._getRootParent();
		// Reading the values first rebuilds name, which initGUIComponent and resetSize rely on for
		// the tooltip, the title text and the line count.
		readModifiableValues(commInfo);
		// JTextArea to be initialized prior to resetSize!!
		initGUIComponent();
		if (updateTitleHeight) {
			/** The titleWidth */
			int titleWidth = (int)titleComponent.getPreferredSize().getWidth();
			// The title keeps its current width, and its height becomes the line count times
			// TITLE_DEFAULT_HEIGHT plus TITLE_GAP, for example 2 lines give 2*15+4 = 34.
			titleComponent.setPreferredSize(new Dimension(titleWidth, getTitleHeight()));
			LOGGER.trace("MMTest titleComponent name : " + this.fullName + " width " + titleWidth + " height "
					+ getTitleHeight());
		}
		/** The resetSize */
		resetSize();
		/** The setSize */
		super.setPreferredSize(getSize());
	}
	
	/**
	 * 
	 * @param source parameter source. For time being the source is considered as component.
	 */
	protected void processTextClick(Object source) {
		try {
			try {
				// The cast assumes this method is only reached from WelcomeTextButton subclasses;
				// any other subclass fails with ClassCastException, which is handled below.
				if (!((WelcomeTextButton)this).isEnabled()) {
					return;
				}

				// Executable buttons only show the command in an information dialog and never run
				// it.
				if (isExecutable()) {
					/** The res */
					ResourceBundle res = ResourceMng.getInstance()
							.getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/welcomepage/Res");

					/** The title */
					String title = res.getString("infoDialog_title");
					/** The exeWelPage_info */
					String mesgInformation = res.getString("exeWelPage_info");
					OptionPane.showMessageDialog(TextButton.this, mesgInformation + getCommand(), title, JOptionPane.INFORMATION_MESSAGE);
					/** Clicked the button executable */
					return;
				}

				// Order of handling: a registered command, then an enabled action. Draggable or
				// image buttons that have neither are removed from the welcome page.
				if (null != getCommand() && hasValidCommand()) {
					if (((WelcomeTextButton)this).getCommandProcessor() != null) {
						CommandManager.getInstance().invokeCommand(getCommand(), ((WelcomeTextButton)this).getCommandProcessor());
					} else {
						CommandManager.getInstance().invokeCommand(getCommand(), (WelcomeTextButton)this);
					}
				} else if (null != getAction() && getAction().isActionEnabled()) {
					/** The triggering event. */
					ActionEvent event = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, null);
					getAction().actionPerformed(event);
				} else if ((this instanceof DraggableButton) || (this instanceof ImageTextButton)) {
					WelcomeManager.getWelcomeRef().removeTextButton(this);
				}

			} catch (Throwable e) {
				/** Exception in actionPerformed */
				throw new ImapClientException(e);
			}
		} catch (ImapClientException excep) {
			// Any failure in handling the click, including a failed cast, removes this button from
			// the welcome page.
			WelcomeManager.getWelcomeRef().removeTextButton(this);
			LOGGER.error("IView Handled error in welcome text Button mouse clickAction" + excep);
		}
	}	

	/**
	 * The <code>TitleComponent</code> class is used to display wrapped text and
	 * auto resize current button.
	 * 
	 */
	private class TitleComponent extends JTextArea {

		/** The serialVersionUID. */
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor for text area.
		 * 
		 * @param dimension Dimension for Text Area.
		 */
		private TitleComponent(Dimension dimension) {
			setEditable(false);
			setFocusable(false);
			setFont(UIManager.getFont("Label.font"));
			setOpaque(false);
			/** The margin */
			super.setMargin(getInsetsForText());
			setPreferredSize(dimension);
			setSize(getPreferredSize());
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Only a double click with button 1 and no other modifiers runs the click
					// handling.
					if (2 == e.getClickCount() && InputEvent.BUTTON1_MASK == e.getModifiers()) {
						try {
							try {
								processTextClick(e.getSource());
							} catch (Throwable ex) {
								throw new ImapClientException(ex);
							}
						} catch (ImapClientException ex) {
							WelcomeManager.getWelcomeRef().removeTextButton(TextButton.this);
							LOGGER.error("IView Handled error in welcome text Button mouse clickAction" + ex);
						}
					}
				}
				public void mousePressed(MouseEvent event) {
					// Ctrl with the left button takes precedence over the single-click handling.
					if (SwingUtilities.isLeftMouseButton(event) && (event.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) {
						fireControlClick();
					} else if (1 == event.getClickCount()) {
						fireClickAction(SwingUtilities.isLeftMouseButton(event));
					}
				}

				/**
				 * Invoked when a mouse button has been exited on a component.
				 * 
				 * @param e e
				 */
				@Override
				public void mouseExited(MouseEvent e) {
					/** The set Enable as false */
					ToolTipManager.sharedInstance().setEnabled(false);
					/** The set Enable as true */
					ToolTipManager.sharedInstance().setEnabled(true);
				}
			});
		}

		/**
		 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
		 * @param g Graphics
		 */
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			updateFontForWelcomeTextButton(g);
			/** Length of the Text - Title value of the Button */
			int textLen = SwingUtilities.computeStringWidth(getFontMetrics(UIManager.getFont("Label.font")), TextButton.this.name);
			/** The width of the Button */
			int btnWidth = TextButton.this.getSize().width;
			if (isPortalStyleButton()) {
				btnWidth -= MARGIN;
			}
			/** Boolean to tell whether the text is single line. Initialize as true */
			boolean isOneLine = true;
			/** The coordinate x value */
			int coordinateX = (btnWidth - textLen) / 2;
			/** The coordinate y value */
			int coordinateY = TITLE_DEFAULT_HEIGHT;
			// Text wider than the button is drawn from x = 0 as wrapped lines rather than centred.
			if (textLen > btnWidth) {
				coordinateX = 0;
				isOneLine = false;
				textLen = btnWidth;
			}

			/** The boolean value to check whether we need to set the color */
			boolean isSetColor = TextButton.this.isEnabled() && TextButton.this.isSingleSelected && false == TextButton.this.isPortalStyleButton();
			if (isSetColor) {
				g.setColor(TEXT_SELECTED_COLOR);
				// The selection background sits 2 px beyond the text on each side and is as tall
				// as the title.
				g.fillRect(coordinateX - 2, 2, textLen + 4, TextButton.this.getTitleHeight());
				g.setColor(Color.white);
			}
			
			if (TextButton.this.isPortalStyleButton()) {
				coordinateX = setForeGroundPaintComponent(coordinateX);
				if (isOneLine) {
					coordinateX += 10;

					g.drawString(TextButton.this.name, coordinateX, coordinateY);
				} else {
					String[] lines = TextButton.this.name.split(LINE_WRAPPER);
					if (lines.length > 1) {
						for (int i = 0; i < lines.length; i++) {
							int length = SwingUtilities.computeStringWidth(getFontMetrics(UIManager.getFont("Label.font")), lines[i]);
							coordinateX = (btnWidth - length) / 2;
							if (coordinateX < 0) {
								coordinateX = 0;
							}
							// Each wrapped line in portal style is centred on its own, clamped at
							// 0, and shifted 7 px right, plus TEXTGAP more for a single-selected
							// ApplicationButton.
							coordinateX += 7;
							/** The boolean value to identify the single slection */
							boolean isAppSingleSelected = TextButton.this.isSingleSelected && TextButton.this instanceof ApplicationButton;
							if (isAppSingleSelected) {
								coordinateX += TEXTGAP;
							}
							// Line i is placed on baseline 15*(i+1), so the second line sits at
							// 30.
							g.drawString(lines[i], coordinateX, coordinateY * (i + 1));
						}
					}
				}
			} else {
				handleDrawStringIconComponent(g, textLen, btnWidth, isOneLine, coordinateX);
			}
		}

		/**
		 * @param gap gap
		 * @return gapValue
		 */
		private int setForeGroundPaintComponent(int gap) {
			int gapValue = gap;
			if (TextButton.this.isSingleSelected && TextButton.this instanceof ApplicationButton) {
				setForeground(Color.blue);
				gapValue += TEXTGAP;
			} else {
				setForeground(SystemColor.textText);
			}
			return gapValue;
		}

		/**
		 * @param graphics graphics
		 * @param textLen textLen
		 * @param btnWidth btnWidth
		 * @param isOneLine isOneLine
		 * @param iconX iconX
		 */
		private void handleDrawStringIconComponent(Graphics graphics, int textLen, int btnWidth, boolean isOneLine, int iconX) {
			if (isOneLine) {
				/**
				 * Var Note: y value is modified to 14 to get the icon component(title component and icon component) in
				 * the GUI at center position.
				 */
				int y = 14;
				graphics.drawString(TextButton.this.name, (btnWidth - textLen) / 2, y);

			} else {
				String[] names = TextButton.this.name.split(LINE_WRAPPER);
				if (names.length > 1) {
					for (int i = 0; i < names.length; i++) {
						// All wrapped lines share the left edge x, which is 0 whenever wrapping
						// happens.
						graphics.drawString(names[i], iconX, TITLE_DEFAULT_HEIGHT * (i + 1));
					}
				}
			}
		}

		/**
		 * 
		 * @param g Graphics
		 */
		private void updateFontForWelcomeTextButton(Graphics g) {
			if (TextButton.this instanceof WelcomeTextButton) {
				WelcomeTextButton btn = (WelcomeTextButton) TextButton.this;
				if (ConfigUtilities.isDefaultOpenWindowEnable() && btn.isEnabled() && btn.isButtonDefault(btn)) {
					g.setFont(UIManager.getFont("Label.font").deriveFont(Font.BOLD));
				} else {
					g.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN));
				}
			}
		}

		/**
		 * Initialization of Title Component.
		 */
		private void initGUI() {
			/** The set the Name */
			this.setName("TitleComponent_" + TextButton.this.name);
			/** The set Tooltip*/
			this.setToolTipText(TextButton.this.getTooltip());
			/** The repaints */
			this.repaint();
		}

		/**
		 * @return in Insets for Textarea.
		 */
		private Insets getInsetsForText() {
			/** The insets */
			Insets in = new Insets(0, 0, 0, 0);
			/** The length of string */
			int textLen = SwingUtilities.computeStringWidth(getFontMetrics(UIManager.getFont("Label.font")), TextButton.this.name);
			// The text is centred with equal side margins when it is narrower than the button: a
			// 40 px name in a 90 px button gets margins of 25.
			if (textLen < TextButton.this.getSize().width) {
				/** The gap between the button and the text */
				int gap = TextButton.this.getSize().width - textLen;
				/** The insets */
				in = new Insets(0, gap / 2, 0, gap / 2);
			}
			return in;
		}

		/**
		 * Reset the size of the Title Component.
		 */
		private void resetSize() {
			super.setMargin(getInsetsForText());
		}
	}

	/**
	 * Sets the focused field.
	 * 
	 * @param focusedVlaue focusedVlaue
	 */
	protected final void setFocused(boolean focusedVlaue) {
		this.focused = focusedVlaue;
	}

	/**
	 * property to identify the portal ui style button.
	 * 
	 * @return {@link Boolean}
	 */
	protected boolean isPortalStyleButton() {
		// whenever the portal style needs to set, this value to be true
		return false;
	}

	/**
	 * get the Button name with its lines joined by spaces.
	 * 
	 * @return name buttonname
	 */
	public final String getButtonName() {
		/** Name of button */
		String buttNameAbbr = "";
		// If splitting fails, the unjoined full name is returned as it is.
		String buttName = (null == this.fullName) ? "" : this.fullName;
		try {
			try {
				String[] lines = buttName.split(LINE_WRAPPER);
				for (String line : lines) {
					buttNameAbbr += line.trim() + " ";
				}
			} catch (Exception ex) {
				throw new ImapClientException(ex.getMessage());
			}
		} catch (ImapClientException ex) {
			buttNameAbbr = buttName;
		}

		return buttNameAbbr.trim();
	}
	
	/**
	 * @param flag <code>boolean</code>.
	 */
	public void setTransparency(boolean flag) {
		this.transparent = flag;
		updateUI();
	}

	/**
	 * This method returns the action belongs to the Button
	 * 
	 * @return action
	 */
	public AuthorityAction getAction() {
		return action;
	}

	/**
	 * Tells whether the button is action button or not
	 * 
	 * @return actionButton
	 */
	public boolean isActionButton() {
		return actionButton;
	}

	/**
	 * Sets the boolean flag to the actionButton property of the button
	 * 
	 * @param isActionButton boolean
	 */
	public void setActionButton(boolean isActionButton) {
		this.actionButton = isActionButton;
	}

	/**
	 * Gets the Icon Information
	 * 
	 * @return iconInfo
	 */
	public String getIconInfo() {
		/** The iconInfo */
		String iconInfo = getDescContainer().getParasItemValue(ICON);
		return null == iconInfo ? "" : iconInfo;
	}

	/**
	 * Gets the pluginName
	 * 
	 * @return pluginName
	 */
	public String getPluginName() {
		/** The pluginName */
		String pluginName = "";
		DescContainer desc = getDescContainer();
		if (desc._getRootParent() instanceof CommStyleInfo) {
			/** The style */
			CommStyleInfo style = (CommStyleInfo) desc._getRootParent();
			pluginName = null == style.getPluginName() ? "" : style.getPluginName().trim();
		}
		return pluginName;
	}

	/**
	 * This method allows to identify the button is imported from other plugin or not.
	 * 
	 * @return isImported - true if imported.
	 */
	public final boolean isImported() {
		/** The isImported */
		return Boolean.valueOf(this.getDescContainer().getParasItemValue(IMPORTED));
	}

	/**
	 * Used only for imported button to get the Plugin name from which the button is imported.
	 * 
	 * @return exportedPluginName - the original plugin
	 */
	public String getExportedPluginName() {
		return this.getDescContainer().getParasItemValue(PLUGIN_NAME);
	}

	/**
	 * This method helps to get the plugin extra information set for the button.
	 * 
	 * @param key <code>key</code>
	 * @return the information found for the key, return null if no value found.
	 */
	public String getExtButtonInfo(String key) {
		return this.getDescContainer().getParasItemValue(key);
	}
	
	/**
	 * This method helps to set the extra information for the plugin button. <br> If the key is <b>null</b> or the prefix
	 * of the key not matching with "ext_", then the information setting will not succeed
	 * 
	 * @param key <code>String</code> to set the information
	 * @param value <code>String</code> as information
	 * @return true if the information added successfully.
	 */
	public boolean setExtButtonInfo(String key, String value) {
		// Only keys starting with "ext_" are stored, and a null key is refused.
		if (null != key && false != CommonUtil.checkStartsWith(key, "ext_")) {
			this.getDescContainer().setParasItem(key, value, true);
			return true;
		}
		return false;
	}

	/**
	 * Returns extra information set other than the standard welcome button.
	 * 
	 * @return <code>Map<key,value></code> of all the information set thru plugin. Key tells description about the
	 *        information and value tells the actual info.
	 */
	public final Map<String, String> getExtButtonInfo() {
		/** The extraInfo */
		Map<String, String> extraInfo = new HashMap<String, String>(16);
		// Collects every descriptor parameter whose name starts with "ext_". The map is empty when
		// there are none.
		if (null != mDesc && mDesc.getParasItemCount() > 0) {
			/** The infoCount */
			int infoCount = mDesc.getParasItemCount();
			String key = "";
			for (int i = 0; i < infoCount; i++) {
				key = mDesc.getParasItem(i).getName();
				if (CommonUtil.checkStartsWith(key, "ext_")) {
					extraInfo.put(key, mDesc.getParasItem(i).getValue());
				}
			}
			return extraInfo;
		}
		return extraInfo;
	}

	/**
	 * Method to make the button as user removable. This should be used only for welcomebuttons.
	 * 
	 * @param userEnable User Enable Flag.
	 */

	protected void setUserEnable(boolean userEnable) {
		this.userEnable = userEnable;
	}
	
	/**
	 * @param isRemovable - User ability to remove the button.
	 */
	protected void setRemovable(boolean isRemovable) {
		this.removable = isRemovable;
	}
	
	/**
	 * @return tooltip
	 */
	protected String getTooltip() {
		return tooltip;
	}

	/**
	 * @return ICON_FOCUS_WIDTH
	 */
	protected int getIconFocusWidth() {
		return ICON_FOCUS_WIDTH;
	}

	/**
	 * @return ICON_DEFAULT_WIDTH
	 */
	protected int getIconDefualtWidth() {
		return ICON_DEFAULT_WIDTH;
	}

	/**
	 * @return ICON_FOCUS_HEIGHT
	 */
	protected int getIconFocusHeight() {
		return ICON_FOCUS_HEIGHT;
	}

	/**
	 * @return ICON_DEFAULT_HEIGHT
	 */
	protected int getIconDefualtHeight() {
		return ICON_DEFAULT_HEIGHT;
	}

	/**
	 * @return focused
	 */
	protected boolean isFocused() {
		return focused;
	}

	/**
	 * @return transparent
	 */
	protected boolean isTransparent() {
		return transparent;
	}

	/**
	 * @return image
	 */
	protected ImageIcon getImage() {
		return image;
	}

	/**
	 * @param icon icon
	 */
	protected void setImage(ImageIcon icon) {
		this.image = icon;
	}

	/**
	 * Executes the command.
	 */
	protected void executeCommand() {
		// Common method to execute the command.
		CommonUtil.executeCommand(command);
	}

	/**
	 * Process to execute action on single click.
	 * 
	 * @param isClick isClick
	 */
	public void fireClickAction(boolean isClick) {
	}

	/**
	 * Process to execute action on control click.
	 */
	public void fireControlClick() {
	}
	
	/**
	 * @return the seqNo
	 */
	public int getSeqenceNumber() {
		return seqNo;
	}

	/**
	 * @return int number
	 */
	private int getTitleHeight() {
		/** The titleLine */
		int length = this.name.split(LINE_WRAPPER).length;
		// Portal-style buttons always reserve at least two lines. For example, 2*15+4 gives 34 px.
		if (this.isPortalStyleButton() && length == 1) {
			length++;
		}
		return length * TITLE_DEFAULT_HEIGHT + TITLE_GAP;
	}

	/**
	 * Will return the Menu ID to be set in the JMenuItem if the button has any sub menu mapped
	 * 
	 * @return String
	 */
	public String getMenuID() {
		return menuID;
	}
	
	/**
	 * Will set the menu id to identify the submenu mapped with the button
	 * 
	 * @param menuIDarg String
	 */
	public void setMenuID(String menuIDarg) {
		if (null != menuIDarg) {
			mDesc.setParasItem(MENUID, menuIDarg, true);
			this.menuID = menuIDarg;
		}
	}

	/**
	 * Will return the action class as string.
	 * 
	 * @return classname
	 */
	public String getActionName() {
		return actionName;
	}

	/**
	 * Checks if this button has a valid command
	 * 
	 * @return boolean
	 */
	protected final boolean hasValidCommand() {
		DescContainer commandDescContainer = CommandManager.getInstance().getCommandDescContainer(this.getCommand());
		return null != commandDescContainer;
	}

	/**
	 * 
	 * @return boolean
	 */
	protected boolean isHovered() {
		return isHovered;
	}
	
	/** MouseListener to track mouse events */
	private MouseAdapter hoveredListener = new MouseAdapter() {
		@Override
		public void mouseEntered(MouseEvent event) {
			// Only one button is hovered at a time: entering this one clears the previous hovered
			// button's flag and repaints it.
			if (TextButton.hoveredTextButton != null && TextButton.hoveredTextButton != TextButton.this) {
				TextButton.hoveredTextButton.isHovered = false;
				TextButton.hoveredTextButton.repaint(0);
			}
			isHovered = true;
			repaint(0);
			hoveredTextButton = TextButton.this;
		}

		@Override
		public void mouseExited(MouseEvent event) {
			isHovered = false;
			repaint(0);
		}
	};
	
	/**
	 * Initializes the action class information.
	 */
	protected void initAction(FavouriteButton button) {
		/** The actionCls */
		String actionClass = null;
		if (null != button.getDescContainer().getParasItem(ACTION)) {
			actionClass = button.getDescContainer().getParasItem(ACTION).getValue();
			// Same prefix rule as initAction(): "class" and one separator are removed. The
			// descriptor read is the favourite button's, but the action's source is this button.
			if (null != actionClass && CommonUtil.checkStartsWith(actionClass, "class")) {
				actionClass = actionClass.substring(6);
			}
		}

		if (null != actionClass) {
			/** The actionName */
			actionName = actionClass;
			try {
				try {
					/** The classInstance */
					Class klass = null;

					klass = ReflectionUtilities.forName(actionClass);
					/** The action */
					action = (AuthorityAction) ReflectionUtilities.newInstance(klass);
					/** The action source*/
					action.setSource(TextButton.this);
				} catch (Throwable e) {
					throw new ImapClientException(e);
				}
			} catch (ImapClientException ex) {
				/** Exception occurred while instantiating the action class */
				LOGGER.error("Exception occured while instantiating the action class:" + ex.getMessage());
			}
		}
	}
	
}
