package com.beldatra.iview.templates.filtertree;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;

import javax.swing.Icon;

/**
 * <p>
 * Title:FilterTreeCell
 * </p>
 * <p>
 * Description: FilterTreeCell describes the node cell in filter tree.
 * </p>
 * 
 * <p>
 * setHideCheckbox setRadio决定当前节点是否显示checkbox或者是radi.
 * </p>
 * 
 */
public class FilterTreeCell implements Cloneable {
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FilterTreeCell.class, "IVIEW");
	/**
	 * Check states held in iState; the renderer draws one icon per state and the event handler
	 * toggles between them.
	 */
	public static final int NONE_SELECT = 0;
	public static final int ALL_SELECT = 1;

	/**
	 * PART_SELECT : state of this cell. there are three state such as: select everything, select nothing, select a part.
	 */
	public static final int PART_SELECT = 2;

	/**
	 * Not range-checked; a value other than the three constants is stored as given, draws no state
	 * icon and is left unchanged by changeState().
	 */
	private int iState = NONE_SELECT;
	private boolean bSelectedState = false;
	private boolean bHideCheckbox = false;

	private Object filterObject = null;
	private String toolTipText = null;

	private Icon uncheckableLeafIcon = null;
	private Icon uncheckableOpenedIcon = null;
	private Icon uncheckableClosedIcon = null;

	private boolean bChildrenSingleSelect = false;

	private Color foreColor = null;
	private Color selectionForeColor = null;

	private boolean bIsEditable = true;

	public void setHideCheckbox(boolean bHide) {
		bHideCheckbox = bHide;
	}

	public boolean isHideCheckbox() {
		return bHideCheckbox;
	}

	public FilterTreeCell(Object filterObject, int iState, boolean bHide, boolean bChildrenSingleSelect, boolean bIsEditable, String toolTipText) {

		this(filterObject, iState, bHide, bChildrenSingleSelect, bIsEditable, toolTipText, null);
	}

	public FilterTreeCell(Object filterObject, int iState, boolean bHide, boolean bChildrenSingleSelect, boolean bIsEditable, String toolTipText, Color foreColor) {

		this.iState = iState;
		this.filterObject = filterObject;

		setHideCheckbox(bHide);
		setRadio(bChildrenSingleSelect);
		this.bIsEditable = bIsEditable;
		this.toolTipText = toolTipText;
		this.foreColor = foreColor;
	}

	public FilterTreeCell(Object filterObject, int iState, boolean bHide, boolean bChildrenSingleSelect, boolean bIsEditable) {

		this(filterObject, iState, bHide, bChildrenSingleSelect, bIsEditable, null);
	}

	public FilterTreeCell(Object filterObject, int iState, boolean bHide, boolean bChildrenSingleSelect) {

		this(filterObject, iState, bHide, bChildrenSingleSelect, true);
	}

	public FilterTreeCell(Object filterObject, int iState, boolean bHide) {

		this(filterObject, iState, bHide, false, true);
	}

	public FilterTreeCell(Object filterObject, int iState) {

		this(filterObject, iState, false, false, true);
	}

	public FilterTreeCell(Object filterObject) {

		this(filterObject, NONE_SELECT, false, false, true);
	}

	public FilterTreeCell() {

		// The empty-string filter object keeps toString() from throwing on a cell built without
		// arguments.
		this("", NONE_SELECT, false, false, true);
	}

	/**
	 * A null color is ignored, so once set, the fore color can't be cleared back to the renderer's
	 * default through this setter.
	 */
	public void setForeColor(Color color) {
		if (color != null) {
			foreColor = color;
		}
	}

	public void setSelectionForeColor(Color color) {
		if (color != null) {
			selectionForeColor = color;
		}
	}

	/**
	 * get ForeColor
	 * 
	 * @return Returns foreColor.
	 */
	public Color getForeColor() {
		return foreColor;
	}

	/**
	 * get SelectionForeColor
	 * 
	 * @return Returns SelectionForeColor.
	 */
	public Color getSelectionForeColor() {
		return selectionForeColor;
	}

	/**
	 * set a group flag to style the radio between all children.
	 */
	public void setRadio(boolean bChildrenSingleSelect) {
		this.bChildrenSingleSelect = bChildrenSingleSelect;
	}

	/**
	 * get a group flag to style the radio between all children.
	 */
	public boolean isRadio() {
		return bChildrenSingleSelect;
	}

	/**
	 * set editable.
	 */
	public void setEditable(boolean bIsEditable) {
		this.bIsEditable = bIsEditable;
	}

	/**
	 * get editable.
	 */
	public boolean isEditable() {
		return bIsEditable;
	}

	public Object getFilterObject() {
		return filterObject;
	}

	/**
	 * set model to be a filter.
	 */
	public void setFilterObject(Object filter) {
		filterObject = filter;
	}

	/**
	 * override toString: return string representation of FilterObject.
	 * 
	 */
	public String toString() {
		// Throws NullPointerException when the filter object is null; the renderer reads
		// getFilterObject() itself to avoid this.
		return filterObject.toString();
	}

	/**
	 * use to change the state of this node. 0-> 1 2-> 0 1-> 0
	 */
	public void changeState() {
		// NONE goes to ALL, and both PART and ALL go to NONE, so toggling a partly checked node
		// always clears it.
		if (iState == PART_SELECT || iState == ALL_SELECT) {
			changeState(NONE_SELECT);
		} else if (NONE_SELECT == iState) {
			changeState(ALL_SELECT);
		}
	}

	/**
	 * use to change the state of this node. if the new state is diff from old state then set the new state.again.
	 * 
	 * @param : iState State value.
	 */
	public void changeState(int iState) {
		// Setting the current state again returns early, so processChange() runs only on a real
		// change.
		if (this.iState == iState) {
			return;
		}

		this.iState = iState;
		processChange();
	}

	/**
	 * call this function when some changes have been made to the cell (only the state now), can be overrided to perform some callbacks.
	 */
	public void processChange() {
	}

	/**
	 * get state of current node.
	 * 
	 * @return the state (NoneSelect,AllSelect,PartSelect) of current node.
	 */
	public int getState() {
		return iState;
	}

	/**
	 * used to set the selected status of this node.
	 * 
	 */
	public void setSelectedState(boolean bSelected) {
		bSelectedState = bSelected;
	}

	/**
	 * get the selected status.
	 */
	public boolean getSelectedState() {
		return bSelectedState;
	}

	/**
	 * hook for sending change messages to models; does nothing here.
	 */
	public void fireStateChanged() {

	}

	/**
	 * copy of this cell.
	 */
	public Object clone() {
		FilterTreeCell cell = null;
		try {
			// super.clone() already copies every field, so the calls below see no difference and
			// changeState returns early without calling processChange(). The icons, colors and
			// filter object are shared with the original, not copied.
			cell = (FilterTreeCell) super.clone();
			cell.changeState(this.getState());
			cell.setHideCheckbox(this.isHideCheckbox());
			cell.setRadio(this.isRadio());
			cell.setEditable(this.isEditable());
			cell.setToolTipText(toolTipText);
		} catch (Exception e) {
			ImapClientException imapException = new ImapClientException(e);
			LOGGER.error(imapException.getMessage(), imapException);
		}
		// Null when cloning fails; the error is only logged, so callers must handle a null result.
		return cell;
	}

	/**
	 * get/set leaf, opened and closed Icon used for this cell when its checkbox is hidden.
	 */
	public Icon getUncheckableLeafIcon() {
		return uncheckableLeafIcon;
	}

	public void setUncheckableLeafIcon(Icon leaf) {
		uncheckableLeafIcon = leaf;
	}

	public Icon getUncheckableOpenedIcon() {
		return uncheckableOpenedIcon;
	}

	public void setUncheckableOpenedIcon(Icon opened) {
		uncheckableOpenedIcon = opened;
	}

	public Icon getUncheckableClosedIcon() {
		return uncheckableClosedIcon;
	}

	public void setUncheckableClosedIcon(Icon closed) {
		uncheckableClosedIcon = closed;
	}

	/**
	 * set/get the tooltip text
	 * @param toolTipText
	 */
	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}

	public String getToolTipText() {
		return this.toolTipText;
	}
	/**
	 * user icon shown before the label; returns null by default.
	 * @param expanded
	 * @param leaf
	 * @param enabled tree enable
	 * @return
	 */
	protected Icon getUserIcon(boolean expanded, boolean leaf, boolean enabled) {
		// Subclasses return an icon to draw between the checkbox and the label; its height can
		// make the row taller than 20 pixels.
		return null;
	}
}
