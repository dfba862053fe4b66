package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.exresource.ImageButtonIconInfo;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.WorkbenchButtonTransferHandler;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

/**
 * Represents the workbench button used in welcome page. Clicking the button selects
 * the workbench and shows its background image.
 */
public class WorkbenchButton extends WelcomeTextButton implements Transferable {

	private static final long serialVersionUID = -8828436625584939946L;

	/** the default workbench id to be used in iview */
	public static final String DEFAULT_WORKBENCH = "_default_iview_workbenches";

	static final String DYNAMIC = "dynamic";
	static final String DYNAMIC_WORKBENCH = "_dynamic_iview_workbench_";
	static final String DEFAULT_ICON = "exresource/default_wbench.png";
	static final String DYNAMIC_ICON = "exresource/default_wbench_created.png";

	/** for selected button */
	private static final String IS_CLICK_SELECTED = "isClickSelected";

	/** background image name in desc container */
	public static final String BACKGROUND_IMAGE = "background";
	/** Y position in desc container */
	public static final String Y_POSITION = "yPosition";

	private static final String CLICK_SELECTED = "true";
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WorkbenchButton.class, "IVIEW");

	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/framework/windowmanagement/welcomepage/Res");

	/** text width of length defaults to 75 */
	private static final int DEFAULT_TEXT_WIDTH = 75;
	/** initial capacity of the focus listener map */
	private static final int ARRAY_INDEX = 10;

	/** default height to be used in iview */
	public static final int DEFAULT_HEIGHT = 104;

	/** listeners which listen for change of color with the selection of other workbench buttons */
	private static ConcurrentHashMap<WorkbenchButton, IFocusLostListener> focusListener
			= new ConcurrentHashMap<WorkbenchButton, WorkbenchButton.IFocusLostListener>(ARRAY_INDEX);

	private static final String MIME_TYPE = "application/x-java-jvm-local-objectref;class="
			+ WorkbenchButton.class.getName();
	private static DataFlavor dragAndDropPanelDataFlavor = null;

	/** selected state of the button */
	private boolean clickSelected = false;
	/** original selected state of the button */
	private boolean orgClickSelectedState = false;
	/** workbench id */
	private String workbenchId = null;

	/** to know whether its a fresh install */
	private boolean freshLoading = true;
	/** background image to be shown for the workbench button */
	private String backgroundImage = null;
	/** save required or not */
	private boolean saveRequired = false;

	/**
	 * Mouse listener that selects this workbench button when clicked or pressed.
	 */
	private transient MouseAdapter mouseAdapter = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			/* only plain left button clicks are processed */
			if (16 != e.getModifiers()) {
				return;
			}
			processClick();
		}

		@Override
		public void mousePressed(MouseEvent e) {
			LOGGER.trace("WorkbenchButton mouse pressed");
			// Selection already happens on press, so the later click event normally returns early
			// because clickSelected is then true.
			processClick();
		}
	};


	/**
	 * DragAndDrop handler for initiating the drag of the button.
	 */
	private WorkbenchButtonTransferHandler transferListener = new WorkbenchButtonTransferHandler();


	/** Y Position */
	private int yPosition = DEFAULT_POSITION;

	/** default position. Consider it as last */
	public static final int DEFAULT_POSITION = -1;

	/*
	 * (non-Javadoc)
	 * @see com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeTextButton#resetSize()
	 */
	@Override
	protected void resetSize() {
		super.resetSize();
		/* add a small gap below the button */
		this.setSize(this.getWidth(), getHeight() + 4);
	}

	/**
	 * Constructs the workbench button.
	 * @param desc DescContainer of the workbench button
	 * @param dynamic dynamic created workbench calls this
	 */
	WorkbenchButton(final DescContainer desc, final boolean dynamic) {
		// The icon differs for dynamic buttons; the text width is fixed at 75 regardless of the
		// label.
		super(desc, dynamic ? DYNAMIC_ICON : DEFAULT_ICON, ConfigUtilities.getDefaultIconSize(), DEFAULT_TEXT_WIDTH);
		this.workbenchId = desc.getDescName();

		String isClickSelected = desc.getParasItemValue(IS_CLICK_SELECTED);
		// Only the exact value "true", after trimming, selects the button; a missing or any other
		// value leaves it unselected.
		if (null != isClickSelected && CLICK_SELECTED.equals(isClickSelected.trim())) {
			this.clickSelected = true;
		} else {
			this.clickSelected = false;
		}

		/* for save options only */
		this.orgClickSelectedState = this.clickSelected;

		/** set the Y Position  from desc container */
		String yPos = desc.getParasItemValue(Y_POSITION);
		if (null != yPos) {
			// A non-numeric yPosition throws NumberFormatException out of the constructor, unlike
			// storeYInfo, which maps bad values to -1.
			int pos = Integer.parseInt(yPos);
			this.setYPosition(pos);
		}

		/* add for focus listener in welcome page for colour change. */
		WorkbenchButton.addFocusLostListener(this, new IFocusLostListener() {
			@Override
			public void focusLost() {
				WorkbenchButton.this.setFocusSelected(false);
				WorkbenchButton.this.repaint();
			}
		});
	}

	/**
	 * Adds a mouse listener on the workbench button.
	 */
	void addClickListener() {
		for (Component comp : this.getComponents()) {
			comp.addMouseListener(this.mouseAdapter);
		}
	}

	/**
	 * Removes mouse listener for the workbench button.
	 */
	void removeClickListener() {
		for (Component comp : this.getComponents()) {
			comp.removeMouseListener(this.mouseAdapter);
		}
	}

	/**
	 * Selects the focus on the workbench button and changes the background colour to highlight
	 * the background. It also will change background image to the corresponding
	 * workbench welcome page.
	 */
	protected void processClick() {
		LOGGER.trace("Process Click is called");
		// Returns when already selected or when isSelected() is false, so repeated clicks do no
		// work; forceClick clears clickSelected first to get past this check.
		if ((this.clickSelected) || (!this.isSelected())) {
			LOGGER.trace("Process Click Click selected" + this.clickSelected);
			LOGGER.trace("Process Click Click selected" + this.isSelected());
			return;
		}
		// Deselects every registered button, this one included, before this one is marked selected
		// again; reversing the order would leave no button selected.
		fireAllFocusLost();
		this.setClickSelected(true);
		this.setFocusSelected(true);
		WelcomeManager.getWorkbenchManager().setSelectedWorkBench(this);

		// Must follow setSelectedWorkBench so the refresh below sees the new selection and its
		// image.
		changeBackGroundImage();

		/* refresh welcome button */
		WelcomeManager.getWelcomePageReference().refreshWelcomePage();

		/** Scroll the focus */
		WelcomeManager.getWelcomePageReference().scrollToWorkbench();
	}

	/** Changes the background image */
	void changeBackGroundImage() {
		ImageIcon image = null;
		// Assumes the root parent of the desc container is a CommStyleInfo; any other root type
		// throws ClassCastException.
		CommStyleInfo commInfo = (CommStyleInfo) this.getDescContainer()._getRootParent();
		ImageButtonIconInfo backInfo = super.getImageInformation(backgroundImage, commInfo);

		if (null != backInfo) {
			image = backInfo.getIcon();
		}

		// A missing or unresolvable background image falls back to the default background instead
		// of keeping the previous workbench's image.
		if (null != image) {
			WelcomeManager.getWelcomePageReference().changeBackGroundImage(image);
		} else {
			/* reset default background image - Default background */
			WelcomeManager.getWelcomePageReference().resetToDefaultBackground();
		}
	}

	/**
	 * Whenever we click on any focus, need  to change the background for no focus all other
	 * background.
	 */
	private void fireAllFocusLost() {
		// Iterating a ConcurrentHashMap key set does not throw if listeners are added or removed
		// during the loop.
		for (WorkbenchButton button : focusListener.keySet()) {
			button.setClickSelected(false);
			// A button removed by another thread between keySet and get would make get return null
			// here.
			focusListener.get(button).focusLost();
		}
	}

	/**
	 * Returns the workbench button object for the given desc container.
	 * @param descContainer areadesc container from commini
	 * @param dynamic whether the workbench is dynamically created
	 * @return workbench button
	 */
	public static Object getUIObject(final DescContainer descContainer, final boolean dynamic) {
		WorkbenchButton button = new WorkbenchButton(descContainer, dynamic);
		if (null != button) {
			button.setBackgroundImage(descContainer.getParasItemValue(BACKGROUND_IMAGE));
		}
		return button;
	}

	/**
	 * Sets the background image.
	 * @param imagePath image path of background image
	 */
	protected void setBackgroundImage(String imagePath) {
		this.backgroundImage = imagePath;
	}

	/**
	 * Creates the default workbench button.
	 * @return created Workbench Button object
	 */
	@Deprecated
	public static Object getUIObject() {
		CommStyleInfo info = new CommStyleInfo();
		AreaDescContainer areaDescContainer = new AreaDescContainer();
		DescContainer descContainer = new DescContainer("welcomebuttonsetting");
		DescContainer desc = new DescContainer(DEFAULT_WORKBENCH);
		desc.setParasItem("name", res.getString("Default_Workbench_Name"), true);
		desc.setParasItem("description", res.getString("Default_Workbench_Description"), true);
		// The largest int value, used as the serial number, so under sorting by serial number the
		// default workbench comes last.
		desc.setParasItem("serialnumber", "2147483647", true);
		desc.setParasItem("isRemovable", "false", true);
		descContainer.addDescContainer(desc);
		areaDescContainer.addDescContainer(descContainer);
		info.addAreaDescContainer(areaDescContainer);

		// Walks back down the same structure built above to the "_default_iview_workbenches"
		// container.
		return new WorkbenchButton(info.getAreaDescContainer(0).getDescContainer(0).getDescContainer(0), false);
	}

	/**
	 * All listeners stored together to fire the focus lost change.
	 * @param button workbench button
	 * @param listener listener to be added
	 */
	private static void addFocusLostListener(final WorkbenchButton button, IFocusLostListener listener) {
		if (null == button || null == listener) {
			return;
		}

		// Keyed by button, so registering the same button again replaces its earlier listener.
		focusListener.put(button, listener);
	}

	/**
	 * Removes all the registered focus lost listeners.
	 */
	protected static void removeFocusLostListener() {
		focusListener.clear();
	}

	/**
	 * Sets the button selection status.
	 * @param selected select the button or not
	 */
	protected void setClickSelected(boolean selected) {
		this.clickSelected = selected;
	}

	/**
	 * Returns the workbench id associated to workbench button.
	 * @return workbench id
	 */
	public final String getWorkbenchId() {
		return this.workbenchId;
	}

	/**
	 * Checks whether its fresh loading i.e, called after iview launches.
	 * @return true if fresh loading else false
	 */
	protected final boolean isFreshLoading() {
		return this.freshLoading;
	}

	/**
	 * Sets the laucnhing status.
	 * @param fresh set the launching status
	 */
	protected final void setFreshLoading(boolean fresh) {
		this.freshLoading = fresh;

	}

	/**
	 * Stores the workbench information into the file (either user's file or any application file).
	 * @param commStyleInfo CommStyleInfo object
	 */
	protected void storelink(final CommStyleInfo commStyleInfo) {
		if (null == commStyleInfo) {
			return;
		}

		try {
			// Only the first area container is used; the selection flag is written into this
			// button's own desc before it is persisted.
			AreaDescContainer area = commStyleInfo.getAreaDescContainer(0);
			// to store only data which is required.
			this.getDescContainer().setParasItem(
					IS_CLICK_SELECTED, this.clickSelected ? CLICK_SELECTED : "false", true);

			DescContainer buttonDescParent = area.getDescContainer("workbenchsetting");

			// Chooses the all-users store or the per-user store; an IOException from either is
			// only logged at trace level and the save is dropped.
			if (WorkbenchManager.isAllUserPersistance()) {
				writeToAllUser(commStyleInfo, buttonDescParent);
			} else {
				writeToUser(commStyleInfo, buttonDescParent);
			}

		} catch (IOException e) {
			LOGGER.trace("Failed to save the " + this.getButtonName() + " workbench informations", e);
		}
	}

	/**
	 * Writes the commini data into user file.
	 * @param style commstyle info object
	 * @param descParent button desc container
	 * @throws IOException if fails to read or write file
	 */
	private void writeToUser(final CommStyleInfo style, final DescContainer descParent) throws IOException {
		Plugin plugin = null;
		/* Writing to user data */
		if (null != style.getPluginName()) {
			plugin = PluginManager.getInstance().getPluginFromFolder(style.getPluginName());
			if (null != plugin) {
				// When the plugin has a user file, it is re-read and the workbench section is
				// replaced in that fresh copy rather than in the passed style.
				CommStyleInfo latest = plugin.getIntegrateCommStyleReader().getUserCommStyleInfo(
						"welcomebutton");
				if (null != latest) {
					this.replaceDesc(latest, descParent);
				}
				// Called even when latest is null, so the plugin reader receives null in that
				// case.
				plugin.getIntegrateCommStyleReader().writeToUser(latest);
			}
		} else {
			this.replaceDesc(style, descParent);
			CommStyleManager.getInstance().writeToUser(style);
		}
	}

	/**
	 * Writes the commini data into all users file.
	 * @param style commstyle info object
	 * @param descParent button desc container
	 * @throws IOException if fails to read or write file
	 */
	private void writeToAllUser(final CommStyleInfo style, final DescContainer descParent) throws IOException {
		Plugin plugin = null;
		/* Writing to all user data */
		if (null != style.getPluginName()) {
			plugin = PluginManager.getInstance().getPluginFromFolder(style.getPluginName());
			if (null != plugin) {
				CommStyleInfo latest = plugin.getIntegrateCommStyleReader()
						.getAllUserCommStyleInfo("welcomebutton");
				if (null != latest) {
					this.replaceDesc(latest, descParent);
				}
				// Called even when latest is null, as in writeToUser.
				plugin.getIntegrateCommStyleReader().writeToAllUsers(latest);
			}
		} else {
			this.replaceDesc(style, descParent);
			WelcomeManager.getWelcomePageReference().writeToPath(style, style.getFileName());
		}
	}

	/**
	 * Removes the existing workbench info and replaces with latest data.
	 * @param style comstyle info object
	 * @param descParent button desc container
	 */
	private void replaceDesc(final CommStyleInfo style, final DescContainer descParent) {
		AreaDescContainer area = style.getAreaDescContainer(0);
		DescContainer buttonDescParent = area.getDescContainer("workbenchsetting");
		// Removes the existing "workbenchsetting" container and appends descParent, so the
		// section's position inside the area can change.
		area.removeDescContainer(buttonDescParent);
		area.addDescContainer(descParent);
	}

	/**
	 * Checks whether it is focus selected or not.
	 * @return returns whether it is selected
	 */
	final boolean isClickSelected() {
		return this.clickSelected;
	}

	/**
	 * Returns background image or URL.
	 * @return image or URL of backgorund image
	 */
	public final String getBackgroundImage() {
		return backgroundImage;
	}

	/*
	 * (non-Javadoc)
	 * @see com.beldatra.iview.commstyle.commini.TextButton#getAction()
	 */
	@Override
	public AuthorityAction getAction() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.beldatra.iview.commstyle.commini.TextButton#isActionButton()
	 */
	@Override
	public boolean isActionButton() {
		return false;
	}

	/**
	 * Checks whether any change has been done in the workbench button which needs
	 * to be updated in the appropriate file.
	 * @return returns true if any change is there
	 */
	boolean isSaveRequired() {
		// True when an explicit flag was set or when the selection differs from the value it had
		// at load time.
		return this.saveRequired || (this.clickSelected != this.orgClickSelectedState);
	}

	/**
	 * Sets the save required, which will be used while saving this button information
	 * in corresponding file.
	 * @param isSaveRequired set the flag
	 */
	public void setSaveRequired(boolean isSaveRequired) {
		this.saveRequired = isSaveRequired;
	}

	/**
	 * Trigger the click event of this button. It will highlight this button and show its
	 * associated background image.
	 */
	public void forceClick() {
		// Clearing the flag first is what lets processClick run for an already selected button.
		setClickSelected(false);
		processClick();
	}

	/**
	 * Returns the background image access information.
	 * @return the image information corresponding to the icon
	 */
	String getBackgroundInfo() {
		String iconInfo = getDescContainer().getParasItemValue(BACKGROUND_IMAGE);
		/* falls back to the default welcome image when no background is configured */
		return null == iconInfo ? getDefaultImage() : iconInfo;
	}

	/**
	 * Returns the file path of the default welcome image.
	 * @return the actual image path where the image is available, or an empty string
	 */
	protected String getDefaultImage() {
		String filePath = "";
		try {
			// Any failure, including a null description or a bad URL, is wrapped and then caught
			// below, so the method returns "" instead of throwing.
			try {
				ImageIcon icon = ConfigUtilities.getWelcomeImage();
				String iconDescrption = icon.getDescription();
				URL url = null;
				// Example: "jar:file:/a.jar!/img.png" is used as is, while "/a.jar!/img.png" is
				// given the jar scheme.
				if ((iconDescrption != null) && (iconDescrption.contains("jar!"))) {
					if (CommonUtil.checkStartsWith(iconDescrption, "jar:"))
						url = new URL(iconDescrption);
					else
						url = new URL("jar", null, iconDescrption);
				} else if ((null != iconDescrption) && (false == CommonUtil.checkStartsWith(iconDescrption, "file:/")))
					url = new URL("file", null, iconDescrption);
				else {
					url = new URL(iconDescrption);
				}
				// A jar URL is opaque, so getPath returns null and the result stays "" for images
				// inside a jar.
				String path = url.toURI().getPath();
				if (null != path) {
					File file = new File(path);
					if (file.exists()) {
						filePath = CommonUtil.getCanonicalizedPath(file);
					}
				}
			} catch (Exception e) {
				throw new ImapClientException(e.getMessage());
			}
		} catch (ImapClientException e) {
			filePath = "";
		}
		return filePath;
	}

	/**
	 * Sets the user enable status for this button.
	 * @param userEnable user enable status
	 */
	final void setUserEnableStatus(boolean userEnable) {
		super.setUserEnable(userEnable);
	}

	/**
	 * Sets the removable status for this button.
	 * @param isRemovable removable status
	 */
	final void setRemovableStatus(boolean isRemovable) {
		super.setRemovable(isRemovable);
	}

	/**
	 * Checks whether this button is dynamics created or not.
	 * @return returns whether this button is dynamic created or not
	 */
	final boolean isDynamic() {
		boolean dynamic = false;
		DescContainer desc = getDescContainer();
		if (null != desc) {
			// Boolean.valueOf returns false for a null or non-"true" value, so a missing "dynamic"
			// entry means not dynamic.
			dynamic = Boolean.valueOf(desc.getParasItemValue(DYNAMIC));
		}

		return dynamic;
	}

	/*
	 * (non-Javadoc)
	 * @see com.beldatra.iview.commstyle.commini.TextButton#isDrawBorder()
	 */
	@Override
	public boolean isDrawBorder() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.beldatra.iview.commstyle.commini.TextButton#initializeButton()
	 */
	@Override
	public void initializeButton() {
		super.initializeButton();
		setHandlerAndListener();
	}

	/*(non-Javadoc)
	 * @see javax.swing.JComponent#processKeyBinding(javax.swing.KeyStroke, java.awt.event.KeyEvent, int, boolean)
	 */
	@Override
	protected boolean processKeyBinding(final KeyStroke keyStroke, final KeyEvent event, final int condition,
			final boolean pressed) {
		// A plain Tab moves focus to the welcome page; Shift+Tab is not handled here. Returning
		// false reports that no binding consumed the key.
		if ((event.getKeyCode() == KeyEvent.VK_TAB) && !event.isShiftDown()) {
			if (pressed) {
				WelcomeManager.getWelcomePageReference().requestFocus(true);
			}
		}
		return false;
	}

	/**
	 * This method will assign the drag and drop and mouse listener to every workbench buttons.
	 */
	private void setHandlerAndListener() {
		setTransferHandler(transferListener);
		for (Component comp : getComponents()) {
			if (comp instanceof JLabel) {
				((JLabel) comp).setTransferHandler(transferListener);
			} else if (comp instanceof JTextArea) {
				((JTextArea) comp).setTransferHandler(transferListener);
			}

			comp.addMouseMotionListener(draggingListener);
		}

		this.addMouseMotionListener(draggingListener);
	}

	/** MouseListener for dragging the workbench button. */
	private transient MouseMotionListener draggingListener = new MouseAdapter() {
		/*
		 * (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseDragged(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseDragged(final MouseEvent event) {
			// Child labels and text areas hand over to the parent button, whose focus is cleared
			// before the drag starts.
			JComponent jc = (JComponent) event.getSource();
			WorkbenchButton button = null;
			if ((jc instanceof JLabel) || (jc instanceof JTextArea)) {
				button = (WorkbenchButton) jc.getParent();
				button.setFocused(false);
			}
			TransferHandler th = jc.getTransferHandler();
			// The drag uses the transfer handler of the component under the mouse, which
			// setHandlerAndListener sets to the shared handler.
			th.exportAsDrag(jc, event, TransferHandler.COPY);
		}
	};

	/**
	 * Provides the data flavor used to transfer workbench buttons by DnD.
	 * @return data flavor of the workbench button
	 * @throws ClassNotFoundException in case when DataFlavor instantiation fails
	 */
	public static DataFlavor getDragAndDropPanelDataFlavor() throws ClassNotFoundException {
		// Lazily created without synchronization; concurrent first calls may each build an equal
		// flavor.
		if (dragAndDropPanelDataFlavor == null) {
			dragAndDropPanelDataFlavor = new DataFlavor(MIME_TYPE);
		}
		return dragAndDropPanelDataFlavor;
	}

	/* Javadoc comment inherited */
	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		DataFlavor thisFlavor = null;
		try {
			thisFlavor = WorkbenchButton.getDragAndDropPanelDataFlavor();
		} catch (ClassNotFoundException ex) {
			return null;
		}
		if (thisFlavor != null && thisFlavor.equals(flavor)) {
			return this;
		}
		return null;
	}

	/* Javadoc comment inherited */
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// If the flavor cannot be built, the array holds a single null entry instead of being
		// empty.
		DataFlavor[] flaavors = { null };
		try {
			flaavors[0] = WorkbenchButton.getDragAndDropPanelDataFlavor();
			return flaavors;
		} catch (ClassNotFoundException e) {
			return flaavors;
		}
	}

	/* Javadoc comment inherited */
	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		DataFlavor[] dataFlavors = { null };
		try {
			dataFlavors[0] = WorkbenchButton.getDragAndDropPanelDataFlavor();
		} catch (ClassNotFoundException ex) {
			return false;
		}
		for (DataFlavor dataFlavor : dataFlavors) {
			// Never reaches this with a null entry, because the catch above returns first.
			if (dataFlavor.equals(flavor)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the actual Y position of this workbench button.
	 * @return the actual position
	 */
	public final int getYPosition() {
		return yPosition;
	}

	/**
	 * Saves Y position of existing workbench icon location.
	 * @param pos Y position of the button on the panel
	 */
	public void setYPosition(int pos) {
		this.yPosition = pos;
	}

	/**
	 * Replace the Y position and check whether the position is modified or not. 
	 * @return true is position changed else false
	 */
	public boolean storeYInfo() {
		boolean dataChanged = false;
		DescContainer desc = getDescContainer();
		String yValue = desc.getParasItemValue(Y_POSITION);
		int oldY = -1;

		if (null != yValue) {
			// An unparsable stored value counts as -1, the same as a missing one.
			oldY = getNum(yValue);
		}
		desc.setParasItem(Y_POSITION, this.yPosition + "", true);
		/* based upon logic for event generation */
		if ((oldY != this.yPosition) && (oldY != -1)) {
			dataChanged = true;
		}

		return dataChanged;
	}

	/**
	 * Converts the string to integer format.
	 * @param numberStr number in string format which will be converted to integer
	 * @return integer value of the passed string else returns -1
	 */
	private int getNum(String numberStr) {
		int number = -1;
		try {
			number = Integer.parseInt(numberStr);
		} catch (NumberFormatException e) {
			number = -1;
		}

		return number;
	}

	/** interface to fire focus lost lister. */
	interface IFocusLostListener {
		/** Fire all the focus lost.*/
		void focusLost();
	}

	/**
	 * Removes the focus lost listener registered for this button.
	 */
	protected void removeFocusListener() {
		focusListener.remove(this);
	}

}
