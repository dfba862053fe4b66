package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.templates.devicepanel.model.EmulationalListener;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is to display the Facility Device Panel. It is the sub-class of DrawingPanel class.
 *
 */
class FacilityDrawingPanel extends DrawingPanel {

	/** serialVersionUID is the serial version UID for the class.*/
	private static final long serialVersionUID = 1L;

	/** field to store the log object for the class.*/
	private static final IviewLoggerProxy LOGGER =
		IviewLoggerProxy.getLogger(FacilityDrawingPanel.class, "IVIEW");

	/** field to store the shelf which is for emulational shelf.*/
	transient Shelf emulationalShelf = null;

	/** field to store the drawingPanel of facilityDrawingPanel.
	 * Here declare it as LmtEmulationalDrawingPanel class, this DrawingPanel class
	 * for LMT program.
	 * */
	private LmtEmulationalDrawingPanel drawingPanel = null;

   /** field to store DevicePanelTreeModel object.*/
	private DevicePanelTreeModel emulationalModel = null;

	/** field to store the facility shelf. */
	private transient Shelf facilityShelf = null;

	/** field to store the object of the EmulationalListener interface. */
	private transient EmulationalListener emulationalListener = null;

	/**
	 * Method to create the emulation model with the specified parameters.
	 *
	 * @param shelf the shelf to use.
	 *
	 * @return an instance of DevicePanelTreeModel instance.
	 */
	private DevicePanelTreeModel createEmulationalModel(Shelf shelf) {
		DevicePanelTreeModel model = null;
		// The listener is fetched again on each call, so a listener set on the device panel later
		// is picked up.
		this.emulationalListener = devicePanel.getEmulationalListener();

		// No emulation listener available, no model can be created.
		if (null == this.emulationalListener) {
			return null;
		}

		// Check isOpenEmulational static value. If the value is not
		// agreed with the current dialog's display status, like if "isOpenEmulational"
		// return "true", dialog is false, fix it to false!
		checkAndFixFlag();

		if (false == DevicePanelComponent.isOpenEmulational) {
			// Emulational panel is not open.
			DevicePanelComponent.isOpenEmulational = true;
			model = this.emulationalListener.openEmulationalPanel(shelf);
			if (null == model) {
				DevicePanelComponent.isOpenEmulational = false;
			}
		} else {
			// If this shelf is already open, use the cached model,
			// don't call switchEmulationalPanel again.
			if ((null != this.facilityShelf)
					&& (null != this.emulationalModel)
					&& (this.facilityShelf == shelf)) {
				model = this.emulationalModel;
			} else {
				// switch the old shelf for new shelf.
				model = this.emulationalListener.switchEmulationalPanel(shelf);
			}
		}

		return model;
	}

	/**
	 * Constructor to create a new instance of the FacilityDrawingPanel class within the specified
	 * parameters.
	 *
	 * @param container the container
	 * @param devicePanel the device panel
	 */
	FacilityDrawingPanel(DevicePanelComponent container, DevicePanel devicePanel) {
		super(container, devicePanel);
	}

	/**
	 * Release DrawingPanel resources.
	 */
	void endTask() {
		super.endTask();

		this.drawingPanel = null;
		this.emulationalModel = null;
		this.emulationalListener = null;
	}

	/*
     * This method is overrode from DrawingPanel method.
	 */
	public void mouseReleased(MouseEvent event) {
		super.mouseReleased(event);
		// The flag only matters if it shows the current dialog state. Both panels can show a
		// selection, and only the facility panel is meant to keep it.
		if (this.devicePanel.getEmulationalDevicePanel().isVisible()) {
			keepOneSelected();
		}
	}

	/**
	 * After opening emulational shelf first time, keep only one currentComponent is in selected
	 * status.
	 */
	protected void keepOneSelected() {
		if (null == this.devicePanel.getEmulationalDevicePanel().getDrawingPanel()) {
			return;
		}

		if (null != this.devicePanel.getEmulationalDevicePanel().getDrawingPanel().selectedComponent) {
			Graphics2D graphics2D = devicePanel.getEmulationalDevicePanel().getDrawingPanel().getDrawingGraphics();
			// The emulational container is redrawn, and the selection cleared, before repaint.
			// This removes the old highlight so only one component looks selected across both
			// panels.
			this.devicePanel.getEmulationalDevicePanel().getDrawingPanel().container.draw(graphics2D);
			this.devicePanel.getEmulationalDevicePanel().getDrawingPanel().selectedComponent = null;
			this.devicePanel.getEmulationalDevicePanel().getDrawingPanel().repaint();
			graphics2D.dispose();
		}
	}

	/*
     * This method is overrode from DrawingPanel.
     * A chance for FacilityDrawingPanel to call keepOneSelected.
	 */
	public void mousePressed(MouseEvent mouseEvent) {
		super.mousePressed(mouseEvent);
		if (this.devicePanel.getEmulationalDialog().isVisible()) {
			keepOneSelected();
		}
	}

	/**
	 * Show emulation shelf for the facilityShelf.
	 *
	 * @param shelf the facilityShelf
	 * @param mouseEvent the mouse event
	 */
	private void firstOpenEmulational(Shelf shelf, MouseEvent mouseEvent) {
		this.facilityShelf = shelf;

		// A click outside the shelf's inner area means the front was chosen, and a click inside it
		// means the back.
		if (false == this.facilityShelf.isInArea(mouseEvent.getX(), mouseEvent.getY())) {
			showFrontEmulationDialog();
		} else {
			showBackEmulationDialog();
		}
	}

	/**
	 * Show front emulational dialog.
	 */
	private void showFrontEmulationDialog() {
		// If the tree node has no more children than the front side, there is no back side. While
		// the shelf is showing its back (behind enabled), the front dialog is then not opened.
		if (this.facilityShelf.getRelatedTreeNode().getChildCount() <= this.facilityShelf
				.getFrontChildCount()) {
			if (true == this.facilityShelf.getBehindEnabled()) {
				// do nothing.
				return;
			} else {
				openEmulationShelf(this.facilityShelf);
			}
		} else {
			openEmulationShelf(this.facilityShelf);
		}
	}

	/**
	 * Show back emulational dialog.
	 */
	private void showBackEmulationDialog() {
		if (this.facilityShelf.getRelatedTreeNode().getChildCount() <= this.facilityShelf
				.getFrontChildCount()) {
			// A shelf with no back children, shown from the front, falls back to the plain open.
			if (false == this.facilityShelf.getBehindEnabled()) {
				openEmulationShelf(this.facilityShelf);
				return;
			}
		}

		boolean isBehind = this.facilityShelf.getBehindEnabled();

		this.emulationalShelf = getEmulationalShelf(this.facilityShelf);
		if (null == this.emulationalShelf) {
			traceMessage("firstOpenEmulational",
					"emulationShelf is null, will be returned. ");
			this.facilityShelf = null;
			return;
		}

		// The emulational shelf is set to the opposite of the facility shelf's side, so the dialog
		// shows the side that is not currently displayed.
		this.emulationalShelf.setBehindEnabled(!isBehind);

		this.drawingPanel = new LmtEmulationalDrawingPanel(
		        this.emulationalShelf, this.devicePanel);

		// emulationalModel is set by getEmulationalShelf just above, so it is non-null whenever
		// this point is reached.
		if (null != this.emulationalModel) {
			this.drawingPanel.setEmuModel(this.emulationalModel);

			this.devicePanel.getEmulationalDevicePanel().setFacilityDrawingPanel(this);
			this.devicePanel.getEmulationalDevicePanel().setDrawingPanel(this.drawingPanel);

			this.drawingPanel.repaint();
		} else {
			traceMessage("firstOpenEmulational",
					"emulationalModel is null, will be returned. ");
		}
	}

	/**
	 * Switch emulation shelf for other facilityShelf.
	 *
	 * @param shelf the newly selected facility shelf.
	 * @param mouseEvent the mouse event.
	 */
	private void switchInDifferentShelf(Shelf shelf, MouseEvent mouseEvent) {
		// The current pair is saved so a failed lookup for the new shelf can restore it, and the
		// open dialog keeps showing the old shelf.
		Shelf tempFacilityShelf = this.facilityShelf;
		Shelf tempEmulationalShelf = this.emulationalShelf;

		if (false == shelf.isInArea(mouseEvent.getX(), mouseEvent.getY())) {
			if ((shelf.getRelatedTreeNode().getChildCount() <= shelf
					.getFrontChildCount()) && (true == shelf.getBehindEnabled())) {
				traceMessage("switchInDifferentShelf",
						" emulationShelf " + shelf.getID()
								+ " haven't  back shelf to show when behind shelfs are visible");
				return;
			}

			boolean isBehind = this.facilityShelf.getBehindEnabled();

			this.emulationalShelf = getEmulationalShelf(shelf);
			if (null == this.emulationalShelf) {
				traceMessage("switchInDifferentShelf",
						" emulationShelf " + shelf.getID()
								+ " is null, will be returned when behind shelfs are visible");
				this.facilityShelf = tempFacilityShelf;
				this.emulationalShelf = tempEmulationalShelf;
				tempFacilityShelf = null;
				tempEmulationalShelf = null;

				return;
			}

			this.facilityShelf = shelf;
			// The old emulational drawing panel is cleared and ended before it is replaced, so its
			// resources are released.
			drawingPanel.clear();
			drawingPanel.endTask();
			drawingPanel = new LmtEmulationalDrawingPanel(
			        this.emulationalShelf, this.devicePanel);
			drawingPanel.setEmuModel(this.emulationalModel);
			// On a front click the new shelf keeps the side of the previous facility shelf. On a
			// back click, further below, it takes the opposite side.
			drawingPanel.shelf.setBehindEnabled(isBehind);

			devicePanel.getEmulationalDevicePanel().setFacilityDrawingPanel(this);
			// The false argument is a different setDrawingPanel overload from the one used on
			// first open.
			devicePanel.getEmulationalDevicePanel().setDrawingPanel(this.drawingPanel, false);
		} else {
			if ((shelf.getRelatedTreeNode().getChildCount() <= shelf
					.getFrontChildCount()) && (false == shelf.getBehindEnabled())) {
				traceMessage("switchInDifferentShelf",
						" emulationShelf " + shelf.getID()
								+ " haven't back shelf to show when front shelfs are visible");
				return;
			}

			boolean isBehind = this.facilityShelf.getBehindEnabled();

			this.emulationalShelf = getEmulationalShelf(shelf);
			if (null == this.emulationalShelf) {
				traceMessage("switchInDifferentShelf",
						" emulationShelf " + shelf.getID()
								+ " is null, will be returned when " + " behind shelfs are visible");
				this.facilityShelf = tempFacilityShelf;
				this.emulationalShelf = tempEmulationalShelf;
				tempFacilityShelf = null;
				tempEmulationalShelf = null;

				return;
			}

			this.facilityShelf = shelf;
			this.drawingPanel.clear();
			this.drawingPanel.endTask();
			this.drawingPanel = new LmtEmulationalDrawingPanel(
			        this.emulationalShelf, this.devicePanel);
			this.drawingPanel.setEmuModel(this.emulationalModel);
			this.drawingPanel.shelf.setBehindEnabled(!isBehind);

			this.devicePanel.getEmulationalDevicePanel().setFacilityDrawingPanel(this);
			this.devicePanel.getEmulationalDevicePanel().setDrawingPanel(this.drawingPanel, false);
		}

		this.drawEmulationalShelf();
	}

	/**
	 * Get the correspond emulationl shelf of facilityShelf.
	 *
	 * @param facilityShelf the facilityShelf object.   Shelf.
	 *
	 * @return the emulation shelf   Shelf object.
	 */
	private Shelf getEmulationalShelf(Shelf facilityShelf) {
		// create a emulational model corresponding with this facility Shelf
		this.emulationalModel = createEmulationalModel(facilityShelf);
		if (null == this.emulationalModel) {
			traceMessage("getEmulationalShelf",
					"the emulationalModel created by use is null." +
					"EmulationalShelf will not be refresh");
			return null;
		}

		DefaultMutableTreeNode shelfTreeNode =
			this.emulationalModel.findTreeNode(facilityShelf.getID());

		if (null == shelfTreeNode) {
			traceMessage("getEmulationalShelf",
				"Can't find the facilityShelf "
					+ facilityShelf.getID()
					+ "from the emulationalModel created by use."
					+ "EmulationalShelf will not be refresh");
			return null;
		}

		// The tree node's user object is taken to be a Shelf, because it was found under the
		// facility shelf's ID.
		return (Shelf) shelfTreeNode.getUserObject();
	}

	/**
	 * If double clicked on shelf, display emulation shelf;
	 *
	 * @param mouseEvent the mouse event.
	 */
	public void mouseClicked(MouseEvent mouseEvent) {
		super.mouseClicked(mouseEvent);
		this.currentComponent = this.container.matchCurrentComponent(mouseEvent
				.getX(), mouseEvent.getY());

		if (null == this.currentComponent) {
			return;
		}

		// If is not selectable, return.
		if (false == this.currentComponent.isSelectable()) {
			return;
		}

		// The click must use only button 1, with no other modifier, and a selection must already
		// exist. An even click count, such as 2 or 4, counts as a double click.
		if ((mouseEvent.getModifiers() == InputEvent.BUTTON1_MASK) && (null != selectedComponent)) {
			selectedComponent = currentComponent;
			if ((mouseEvent.getClickCount()) % 2 == 0) {
				if (selectedComponent instanceof Shelf) {
					// Here all four values must be set and the flag must be open. Otherwise the
					// click is treated as a first open, even if a shelf was shown before.
					if ((null != this.facilityShelf) && (null != this.drawingPanel)
							&& (null != this.emulationalShelf)
							&& (true == DevicePanelComponent.isOpenEmulational)) {
						// If a shelf has been shown, switch the displayed side or shelf.
						if (this.facilityShelf == selectedComponent) {
							switchInSameShelf((Shelf) selectedComponent, mouseEvent);
						} else {
							// need to changeShelf
							switchInDifferentShelf((Shelf) selectedComponent, mouseEvent);
						}
					} else {
						firstOpenEmulational((Shelf) selectedComponent, mouseEvent);
					}
				}
			}
		}
	}

	/**
	 * Switch in the same shelf like from front side to back side.
	 *
	 * @param shelf the shelf to use.
	 * @param mouseEvent the mouseEvent to use.
	 */
	private void switchInSameShelf(Shelf shelf, MouseEvent mouseEvent) {
		this.facilityShelf = shelf;

		if (null == this.facilityShelf) {
			LOGGER.debug("facilityShelf is null");
			return;
		}

		if (null == this.emulationalShelf) {
			LOGGER.debug("emulationalShelf is null");
			return;
		}

		if (this.facilityShelf.isInArea(mouseEvent.getX(), mouseEvent.getY())
		    && (this.facilityShelf.getBehindEnabled() == this.emulationalShelf.getBehindEnabled())) {
			if ((this.facilityShelf.getRelatedTreeNode().getChildCount() <= this.facilityShelf
					.getFrontChildCount()) && (false == this.facilityShelf.getBehindEnabled())) {
				return;
			}

			this.emulationalShelf.setBehindEnabled(!this.emulationalShelf.getBehindEnabled());
			this.drawEmulationalShelf();
		} else if ((false == this.facilityShelf.isInArea(mouseEvent.getX(), mouseEvent.getY()))
		    && (this.facilityShelf.getBehindEnabled() != this.emulationalShelf.getBehindEnabled())) {
			if ((this.facilityShelf.getRelatedTreeNode().getChildCount() <= this.facilityShelf
					.getFrontChildCount()) && (false == this.emulationalShelf.getBehindEnabled())) {
				return;
			}
			this.emulationalShelf.setBehindEnabled(!this.emulationalShelf.getBehindEnabled());
			this.drawEmulationalShelf();
		}

		// The dialog is shown again even when no toggle happened, which brings back a hidden
		// dialog.
		devicePanel.getEmulationalDialog().setVisible(true);
	}

	/**
	 * Draw emulation shelf.
	 */
	private void drawEmulationalShelf() {
		Graphics2D graphics2D = devicePanel.getEmulationalDevicePanel()
				.getDrawingPanel().getDrawingGraphics();
		emulationalShelf.draw(graphics2D);
		// The Graphics2D from getDrawingGraphics is disposed here, after drawing, and the repaint
		// follows.
		graphics2D.dispose();

		devicePanel.getEmulationalDevicePanel().getDrawingPanel().repaint();

		devicePanel.updateEmulationalDialogTitle();

		devicePanel.getEmulationalDialog().setVisible(true);
	}

	/**
	 * If the mouse is over shelf component, display emulational tooltip.
	 *
	 * @param mouseEvent the mouse event.
	 */
	public void mouseMoved(MouseEvent mouseEvent) {
		super.mouseMoved(mouseEvent);
		this.currentComponent = this.container.matchCurrentComponent(mouseEvent
				.getX(), mouseEvent.getY());

	    if ((null != this.currentComponent)
	            && (this.currentComponent instanceof Shelf)) {
	        Shelf shelf = (Shelf) this.currentComponent;
	        // The open-front or open-behind hint appears only over a shelf's inner area, when
	        // behind children are allowed and the shelf allows the tooltip. Everywhere else the
	        // component's own tooltip is shown.
	        if (shelf.isBehindChildrenDisplayingAllowed(mouseEvent.getX(), mouseEvent.getY())
	                && (true == shelf.isInArea(mouseEvent.getX(), mouseEvent.getY()))
	                && (true == shelf.getIsShowOpenEmulationalToolTip())) {
				if (true == shelf.getBehindEnabled()) {
					this.setToolTipText(this.res.getString("OpenFront"));
				} else {
					this.setToolTipText(this.res.getString("OpenBehind"));
				}
			} else {
				this.setToolTipText(this.currentComponent.getToolTipText());
			}
		}
	}

	/**
	 * Get the size of the container, including the area height of a frame.
	 *
	 * @return the dimension of the container.
	 */
	public Dimension getDimension() {
		// A Frame container adds its extra area height, so the preferred size covers that strip as
		// well.
		if (this.container instanceof Frame) {
			return new Dimension(this.container.getWidth(),
					this.container.getHeight()
							+ ((Frame) (this.container)).getAreaHeight());
		} else {
			return new Dimension(this.container.getWidth(), this.container
					.getHeight());
		}
	}

	/**
	 * Open emulation shelf
	 *
	 * @param component the component to use.
	 */
	void openEmulationShelf(DevicePanelComponent component) {
		Shelf shelf = null;

		if (component instanceof Shelf) {
			shelf = (Shelf) component;

			// Get the shelf's emulation shelf instance.
			emulationalShelf = getEmulationalShelf(shelf);
			if (null == emulationalShelf) {
				traceMessage("openEmulationShelf", "shelf " + component.getID()
						+ "'s emulationShelf is null, will be returned. ");
				// facilityShelf is cleared so a later click does not take the switch path for a
				// shelf that failed to open.
				this.facilityShelf = null;
				return;
			}

			this.facilityShelf = shelf;

			// A plain open shows the same side the facility shelf is showing.
			this.emulationalShelf.setBehindEnabled(shelf.getBehindEnabled());

			// create the drawingPanel of facilityDrawingPanel.
			this.drawingPanel = new LmtEmulationalDrawingPanel(this.emulationalShelf, this.devicePanel);

			this.drawingPanel.setEmuModel(this.emulationalModel);

			EmulationalDevicePanel emuDevicePanel = this.devicePanel.getEmulationalDevicePanel();
			emuDevicePanel.setFacilityDrawingPanel(this);

			emuDevicePanel.setDrawingPanel(this.drawingPanel);

			this.drawingPanel.repaint();
		} else {
			traceMessage("openEmulationShelf", "component " + component.getID()
					+ "is not a shelf, will be returned. ");
		}
	}

	/**
	 * Only the shelf and model references are reset; the drawing panel and listener are kept until
	 * endTask.
	 */
	public void clear() {
		this.emulationalModel = null;
		this.emulationalShelf = null;
		this.facilityShelf = null;
	}

	/**
	 * Check isOpenEmulational static value. If the value is not agreed with the current dialog's
	 * display status, like if "isOpenEmulational" return "true", dialog is false, fix it to false!
	 */
	private void checkAndFixFlag() {
		if (null == this.devicePanel) {
			traceMessage("checkAndFixFlag", "DevicePanel is null, will be return true.");
			return;
		}

		// isShowing is used, not isVisible, so the dialog must also be on screen inside a
		// displayed hierarchy.
		boolean dlgFlag = this.devicePanel.getEmulationalDialog().isShowing();
		boolean staticFlag = DevicePanelComponent.isOpenEmulational;

		if (dlgFlag != staticFlag) { // if not matched, need to fix the flag bug.
			String message =
				new StringBuffer().append("Flag is not matched. DlgFlag = ")
								.append(dlgFlag).append(", staticFlag = ").append(staticFlag)
								.append(", will fix staticFlag to dlgFlag").toString();

			// reset the static value.
			DevicePanelComponent.isOpenEmulational = dlgFlag;

			traceMessage("checkandFixFlag", message);
		}
	}

    /**
     * Private method to write the debug message to the log file for the class. Only the message
     * is logged.
     *
     * @param methodName the method name to use
     * @param message the message to use.
     */
    private void traceMessage(String methodName, String message) {
        LOGGER.debug(message);
    }

	/**
	 * Open the front or back emulation dialog for the selected shelf.
	 *
	 * @param selectedComponent the selected shelf.
	 * @param isFrontEmulation whether the front side is to be shown.
	 */
	protected void handleCtrlEnterAction(DevicePanelComponent selectedComponent, boolean isFrontEmulation) {
		// The cast throws ClassCastException if the component is not a Shelf.
		this.facilityShelf = (Shelf) selectedComponent;

		if (isFrontEmulation) {
            showFrontEmulationDialog();
		} else {
			showBackEmulationDialog();
		}
	}
}
