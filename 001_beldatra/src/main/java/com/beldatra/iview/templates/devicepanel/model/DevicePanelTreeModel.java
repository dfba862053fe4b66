/*
 * Keeps a Swing tree of device panel components in step with a DataSource and tells registered
 * listeners what changed. The inner SourceChangeHandler is registered on the data source by the
 * three-argument constructor; each callback looks nodes up by ID through findTreeNode and a
 * '+'-aware Comparator, updates the component objects in place, and fires ModelChangeListener
 * events for the batch. Double cards and compose environment items have two sides, and after each
 * state or alarm update the model picks which side is current, ranking the sides with the shared
 * static CompareAlarmAndState when one is set. Adding and removing components swaps a slot node's
 * user object between an EmptyComponent and a real component and recomputes its offsets. endTask
 * detaches from the data source and tears the tree down.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.datasource.DataSource;
import com.beldatra.iview.templates.devicepanel.datasource.SourceChangeListener;
import com.beldatra.iview.templates.devicepanel.model.component.BuckledCard;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.ComposeEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem;
import com.beldatra.iview.templates.devicepanel.model.component.DoubleCard;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyShelf;
import com.beldatra.iview.templates.devicepanel.model.component.EnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.templates.devicepanel.model.component.TemperatureEnvironmentItem;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Extends DefaultTreeModel so its listenerList also carries ModelChangeListener,
 * ModelRefreshListener and EmulationalListener entries next to the tree model listeners; the
 * methods below cast each node's user object to DevicePanelComponent.
 */
public class DevicePanelTreeModel extends DefaultTreeModel implements
		DevicePanelConstants {
	/**
	 * Static, so one comparator is shared by every model instance; when it is null the double card
	 * and compose item routines prefer the side that just changed instead of ranking the two
	 * sides.
	 */
	protected static CompareAlarmAndState alarmAndStateCompare;

	private static final long serialVersionUID = 1L;
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DevicePanelTreeModel.class,
                "IVIEW");
	
	/**
	 * Transient fields are skipped by serialization. dataSource and configureUtilities are only
	 * set by the three-argument constructor and stay null with the one-argument one.
	 */
	protected transient DataSource dataSource = null;
	/**
	 * Created with the object, so it exists under both constructors, but only the three-argument
	 * constructor registers it; endTask unregisters it and then sets it to null.
	 */
	protected transient SourceChangeListener sourceChangeListener = new SourceChangeHandler();
	protected transient ConfigureUtilities configureUtilities = null;

	/**
	 * Cache filled by getEmulationalListener; it keeps its last value when no EmulationalListener
	 * is registered.
	 */
	private transient EmulationalListener emulationalListener = null;

	/**
	 * Builds a bare model with no data source or configuration; methods that read
	 * configureUtilities need the other constructor.
	 */
	public DevicePanelTreeModel(DefaultMutableTreeNode rootTreeNode) {
		super(rootTreeNode);
	}

	/**
	 * Wires the model to its data source, registers the change handler, sets the root component's
	 * facility flag and lays the tree out from the origin.
	 */
	public DevicePanelTreeModel(DefaultMutableTreeNode rootTreeNode,
			DataSource dataSource, ConfigureUtilities configureUtilities) {
		super(rootTreeNode);

		this.dataSource = dataSource;
		this.configureUtilities = configureUtilities;

		// From here on, data source callbacks reach processStateAlarmValues and the other handlers
		// through SourceChangeHandler.
		this.dataSource.addSourceChangeListener(this.sourceChangeListener);

		//
		// Determines wether it will be in facility mode or not
		//
		boolean isFacility = false;

		if (configureUtilities.getIsFacility()) {
			isFacility = true;
		}

		DevicePanelComponent rootComponent = (DevicePanelComponent) rootTreeNode
				.getUserObject();

		// set the facility flags
		ComponentData[] framedata = dataSource.getComponentDatas();
		// Each pass overwrites the root's flag, so the value left is the last entry's facility
		// flag OR the configured mode; for example entries [true, false] with facility mode off
		// leave false. With no component data the flag is not touched.
		for (int i = 0; i < framedata.length; i++) {
			rootComponent.setIsFacility(framedata[i].getIsFacility()
					|| isFacility);
		}

		// The root has no parent, so (0, 0) is passed as the parent offset; the other call sites
		// pass the parent's start point.
		rootComponent.adjustToAbsaluteCordination(0, 0);
	}

	/**
	 * Sets the comparator for all instances at once; passing null switches the two-sided items to
	 * change-driven selection.
	 */
	public static void setCompareAlarmAndState(CompareAlarmAndState c) {
		alarmAndStateCompare = c;
	}

	public static CompareAlarmAndState getCompareAlarmAndState() {
		return alarmAndStateCompare;
	}

	/**
	 * Returns the width and height of the first child of the root's first child, without checking
	 * its type. getChildAt throws on a node with no children, so callers need a root with a frame
	 * that has at least one child.
	 */
	public Dimension getFirstShelfSize() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.getRoot();
		DefaultMutableTreeNode frameNode = (DefaultMutableTreeNode) root
				.getChildAt(0);
		if (frameNode != null) {
			DevicePanelComponent component = (DevicePanelComponent) ((DefaultMutableTreeNode) frameNode
					.getChildAt(0)).getUserObject();
			return new Dimension(component.getWidth(), component.getHeight());
		}

		return null;
	}

	/**
	 * Like getFirstShelfSize but asks the component for its size inside a composite frame, and
	 * returns null when that first child is neither a Shelf nor an EmptyShelf.
	 */
	public Dimension getFirstShelfRealSize() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.getRoot();
		DefaultMutableTreeNode frameNode = (DefaultMutableTreeNode) root
				.getChildAt(0);
		if (frameNode != null) {
			DevicePanelComponent component = (DevicePanelComponent) ((DefaultMutableTreeNode) frameNode
					.getChildAt(0)).getUserObject();

			if (!(component instanceof Shelf)
					&& !(component instanceof EmptyShelf)) {
				LOGGER
						.debug("The first child of frame in compose devicepanel is not shelf retrun null.");
				return null;
			}

			return component.getSizeInCompositeFrame();
		}

		return null;
	}

	public ConfigureUtilities getConfigureUtilities() {
		return this.configureUtilities;
	}

	/**
	 * Null listeners are ignored; EventListenerList does not reject duplicates, so a listener
	 * added twice is notified twice.
	 */
	public void addModelChangeListener(ModelChangeListener modelChangeListener) {
		if (modelChangeListener != null) {
			this.listenerList.add(ModelChangeListener.class,
					modelChangeListener);
		}
	}

	public void addEmulationalListener(
			EmulationalListener aEmulationalListener) {
		if (aEmulationalListener != null) {
			this.listenerList.add(EmulationalListener.class,
					aEmulationalListener);
		}
	}

	/**
	 * Removing a listener that was never added leaves the list unchanged.
	 */
	public void removeEmulationalListener(
			EmulationalListener aEmulationalListener) {
		this.listenerList.remove(EmulationalListener.class,
				aEmulationalListener);
	}

	public void removeModelChangeListener(
			ModelChangeListener modelChangeListener) {
		this.listenerList.remove(ModelChangeListener.class,
				modelChangeListener);
	}

	public void addModelRefreshListener(ModelRefreshListener l) {
		if (l != null) {
			this.listenerList.add(ModelRefreshListener.class, l);
		}
	}

	public void removeModelRefreshListener(ModelRefreshListener l) {
		this.listenerList.remove(ModelRefreshListener.class, l);
	}

	/**
	 * Depth-first search from the root for the first node whose component ID matches under the
	 * Comparator rules; a null or empty id returns null without searching. Because of the '+'
	 * handling, an ID 'a' also finds a node whose component ID is 'a+b'.
	 */
	public DefaultMutableTreeNode findTreeNode(String id) {
		if (id == null || "".equals(id)) {
			return null;
		}

		DefaultMutableTreeNode treeNode = null;
		Comparator comparator = new Comparator();
		comparator.setID(id);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.getRoot();
		treeNode = searchTreeNode(root, comparator);
		return treeNode;
	}

	/**
	 * Unregisters from the data source before destroying the tree so later source callbacks stop
	 * reaching this model; afterwards the handler field is null and every node has lost its
	 * component.
	 */
	public void endTask() {
		if (this.dataSource != null) {
			this.dataSource.removeSourceChangeListener(sourceChangeListener);
		}

		this.sourceChangeListener = null;

		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) this
				.getRoot();
		this.destroyTreeNode(rootTreeNode);
	}

	/**
	 * Listeners are stored as class/instance pairs, so the loop steps by two from the end and
	 * notifies the most recently added ModelChangeListener first; the other item events below use
	 * the same walk.
	 */
	protected void fireItemStateChangedEvent(DevicePanelItem[] items) {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelChangeListener.class) {
				((ModelChangeListener) listeners[i + 1]).stateChanged(items);
			}
		}
	}

	private void fireItemProgressChangedEvent(DevicePanelItem[] items) {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelChangeListener.class) {
				((ModelChangeListener) listeners[i + 1])
						.progressChanged(items);
			}
		}
	}

	protected void fireItemTemperatureChangedEvent(DevicePanelItem[] items) {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelChangeListener.class) {
				((ModelChangeListener) listeners[i + 1])
						.temperatureChanged(items);
			}
		}
	}

	protected void fireItemAlarmChangedEvent(DevicePanelItem[] items) {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelChangeListener.class) {
				((ModelChangeListener) listeners[i + 1]).alarmChanged(items);
			}
		}
	}

	/**
	 * Passes the raw state values on, including any that configureUtilities did not know.
	 */
	protected void fireStateColorChanged(int[] values) {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelChangeListener.class) {
				((ModelChangeListener) listeners[i + 1])
						.stateColorChanged(values);
			}
		}
	}

	protected void fireAlarmColorChanged() {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelChangeListener.class) {
				((ModelChangeListener) listeners[i + 1]).alarmColorChanged();
			}
		}
	}

	protected void fireModelChanged() {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelChangeListener.class) {
				((ModelChangeListener) listeners[i + 1]).modelChanged();
			}
		}
	}

	/**
	 * Only ModelRefreshListeners are notified, and each receives this model as the argument.
	 */
	protected void fireModelRefreshEvent() {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelRefreshListener.class) {
				((ModelRefreshListener) listeners[i + 1]).modelRefresh(this);
			}
		}
	}

	/**
	 * Walks from the end to the start and keeps overwriting the cached field, so the result is the
	 * earliest registered EmulationalListener; with none registered, the previously cached value
	 * (initially null) is returned.
	 */
	public EmulationalListener getEmulationalListener() {
		Object[] listeners = this.listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == EmulationalListener.class) {
				emulationalListener = (EmulationalListener) listeners[i + 1];
			}
		}
		return emulationalListener;
	}

	/**
	 * Unlike the item events above, the component added, removed and visibility events walk the
	 * list forward, so the earliest registered listener hears first.
	 */
	protected void fireComponentAddedEvent(DevicePanelComponent component,
			EmptyComponent emptyComponent) {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == ModelChangeListener.class) {
				((ModelChangeListener) listeners[i + 1]).componentAdded(
						component, emptyComponent);
			}
		}
	}

	protected void fireComponentRemovedEvent(DevicePanelComponent component,
			EmptyComponent emptyComponent) {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == ModelChangeListener.class) {
				((ModelChangeListener) listeners[i + 1]).componentRemoved(
						component, emptyComponent);
			}
		}
	}

	protected void fireComponentVisiblityEvent(DevicePanelComponent component) {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == ModelChangeListener.class) {
				((ModelChangeListener) listeners[i + 1])
						.componentVisibiltyChanged(component);
			}
		}
	}

	/**
	 * Clears each component's back link to its node and the node's user object, recursing before
	 * removeAllChildren so every descendant is cleared too. Each visited node must hold a
	 * component.
	 */
	protected void destroyTreeNode(DefaultMutableTreeNode treeNode) {
		if (treeNode == null) {
			return;
		}

		((DevicePanelComponent) treeNode.getUserObject())
				.setRelatedTreeNode(null);
		treeNode.setUserObject(null);

		for (int i = 0; i < treeNode.getChildCount(); i++) {
			this.destroyTreeNode((DefaultMutableTreeNode) treeNode.getChildAt(i));
		}

		treeNode.removeAllChildren();
	}

	/**
	 * Pre-order depth-first: the current node is tested before its children and the first match is
	 * returned, so with duplicate IDs the node earliest in pre-order wins.
	 */
	private DefaultMutableTreeNode searchTreeNode(
			DefaultMutableTreeNode currentNode, Comparable c) {
		if (currentNode == null || c == null) {
			return null;
		}

		if (c.compareTo(currentNode.getUserObject()) == 0) {
			return currentNode;
		} else {
			Enumeration children = currentNode.children();

			if (children == null) {
				return null;
			}

			DefaultMutableTreeNode nextChild = null;
			DefaultMutableTreeNode node = null;

			while (children.hasMoreElements()) {
				nextChild = (DefaultMutableTreeNode) children.nextElement();

				node = this.searchTreeNode(nextChild, c);

				if (node != null) {
					return node;
				}
			}

			return null;
		}
	}

	/**
	 * Applies one bar color to every listed card, with one progress value per ID; IDs whose node
	 * is missing or not a Card are logged and skipped. Runs under the model's lock and fires a
	 * single progress event only when at least one card changed.
	 */
	private synchronized void processProgressChange(String[] itemIDs,
			double[] progressValue, Color barColor) {

		// Values are paired with IDs by index, so mismatched arrays reject the whole batch.
		if (itemIDs.length != progressValue.length) {
			LOGGER.debug("itemIDs.length != progressValue.length, itemIDs.len = "
							+ itemIDs.length
							+ " values.len = "
							+ progressValue.length);
			return;
		}

		DefaultMutableTreeNode itemTreeNode = null;
		Card card = null;
		LinkedList itemLinkedList = new LinkedList();

		for (int i = 0; i < itemIDs.length; i++) {
			itemTreeNode = this.findTreeNode(itemIDs[i]);

			if (itemTreeNode != null
					&& itemTreeNode.getUserObject() instanceof Card) {
				card = (Card) itemTreeNode.getUserObject();

				itemLinkedList.add(card);
				card.setProgressValue(progressValue[i]);
				card.setProgressBarColor(barColor);
			} else {
				LOGGER.debug(itemIDs[i]
						+ " 'card is not found. itemTreeNode = " + itemTreeNode);
			}
		}

		if (itemLinkedList.size() == 0) {
			LOGGER.debug("itemLinkedList.size () == 0, returned");
			return;
		}

		DevicePanelItem[] items = new DevicePanelItem[itemLinkedList.size()];
		itemLinkedList.toArray(items);

		this.fireItemProgressChangedEvent(items);
	}

	/**
	 * Shared path for state and alarm updates: stateEnabled picks whether values are looked up as
	 * StateObjects or AlarmObjects and which event fires. Matched items join the event list before
	 * the lookup, so an item whose value is unknown is still reported although it was left
	 * unchanged.
	 */
	protected synchronized void processStateAlarmValues(String[] itemIDs, int[] values,
			boolean stateEnabled) {

		int iDslength = itemIDs.length;
		int valuesLength = values.length;
		if (iDslength != valuesLength) {
			LOGGER
					.debug("itemID.length != values.length, itemIDs.len = "
							+ iDslength + "values.len = " + valuesLength);
			return;
		}

		DevicePanelItem item = null;
		DefaultMutableTreeNode itemTreeNode = null;
		StateObject stateObject = null;

		LinkedList itemLinkedList = new LinkedList();

		for (int i = 0; i < iDslength; i++) {
			itemTreeNode = this.findTreeNode(itemIDs[i]);

			// A node holding some other component type is skipped silently; only a missing node is
			// logged.
			boolean checkTreeNodeIsDevicePanelItem = itemTreeNode != null
					&& itemTreeNode.getUserObject() instanceof DevicePanelItem ? true
					: false;
			if (checkTreeNodeIsDevicePanelItem) {
				item = (DevicePanelItem) itemTreeNode.getUserObject();
				if (item == null) {
					LOGGER.debug("nullitem");
					continue;
				}
				itemLinkedList.add(item);

				if (stateEnabled == true) {
					stateObject = this.configureUtilities.getStateObject(values[i]);

					if (stateObject != null) {
						processStateObject(itemIDs, i, item, stateObject);
					} else {
						LOGGER
								.debug("state value can not found and ignored. pos : 1, returned");
						continue;
					}
				} else {

					// Values in the configured without-alarm set clear the item's alarm instead of
					// looking one up; if the set held 0, for instance, an alarm value of 0 would
					// set the alarm object to null.
					if (isWithOutAlarm(values[i])) {
						item.setAlarmObject(null);
					} else {
						processAlarmObject(itemIDs, values, i, item);
					}
				}
			} else if (itemTreeNode == null) {
				LOGGER.debug(itemIDs[i] + "not find.");
			}
		}

		if (itemLinkedList.size() == 0) {
			LOGGER.debug("itemLinkedList.size () == 0, returned");
			return;
		}

		// Copies the list into an array of exactly the matched count for the single event.
		DevicePanelItem[] items = new DevicePanelItem[itemLinkedList.size()];

		int itemIndex = 0;
		for (Iterator iterator = itemLinkedList.iterator(); iterator.hasNext();) {
			item = (DevicePanelItem) iterator.next();

			items[itemIndex] = item;
			itemIndex++;
		}

		if (stateEnabled) {
			this.fireItemStateChangedEvent(items);
		} else {
			this.fireItemAlarmChangedEvent(items);
		}
	}

	/**
	 * For a double card or compose item the alarm goes to the side whose ID equals itemIDs[i] and
	 * the current side is then recomputed; any other item takes the alarm directly. An unknown
	 * alarm value changes nothing.
	 */
	private void processAlarmObject(String[] itemIDs, int[] values, int i,
			DevicePanelItem item) {
		AlarmObject alarmObject = this.configureUtilities
				.getAlarmObject(values[i]);
		if (alarmObject != null) {
			if (item instanceof DoubleCard) {
				processAlarmForDoubleType(itemIDs, i, item, alarmObject);
			} else if (item instanceof ComposeEnvironmentItem) {
				processAlarmForCompseType(itemIDs, i, item, alarmObject);
			} else {
				item.setAlarmObject(alarmObject);
			}
		} else {
			LOGGER.debug("state value can not found and ignored. pos : 2, returned");
			return;
		}
	}

	/**
	 * The back item is tested before the front item. If neither side's ID equals the reported ID
	 * no alarm is stored, but the current side is still reselected by the alarm rules.
	 */
	private void processAlarmForCompseType(String[] itemIDs, int i,
			DevicePanelItem item, AlarmObject alarmObject) {
		ComposeEnvironmentItem composeEnvItem = (ComposeEnvironmentItem) item;
		if (composeEnvItem.getBackEnvironmentItem() != null
				&& composeEnvItem.getBackEnvironmentItem().getID().compareTo(
						itemIDs[i]) == 0) {
			composeEnvItem.getBackEnvironmentItem().setAlarmObject(alarmObject);
		} else if (composeEnvItem.getFrontEnvironmentItem() != null
				&& composeEnvItem.getFrontEnvironmentItem().getID().compareTo(
						itemIDs[i]) == 0) {
			composeEnvItem.getFrontEnvironmentItem()
					.setAlarmObject(alarmObject);
		}
		processComposeEIAlarmValues(item, itemIDs[i]);
	}

	/**
	 * Same matching as the compose case, but reselection goes through
	 * processDoubleCardStateValues, so states are ranked first and alarms only decide when states
	 * tie or are both absent.
	 */
	private void processAlarmForDoubleType(String[] itemIDs, int i,
			DevicePanelItem item, AlarmObject alarmObject) {
		DoubleCard doubleCardItem = (DoubleCard) item;
		if (doubleCardItem.getBackCard() != null
				&& doubleCardItem.getBackCard().getID().compareTo(itemIDs[i]) == 0) {
			doubleCardItem.getBackCard().setAlarmObject(alarmObject);
		} else if (doubleCardItem.getFrontCard() != null
				&& doubleCardItem.getFrontCard().getID()
						.compareTo(itemIDs[i]) == 0) {
			doubleCardItem.getFrontCard().setAlarmObject(alarmObject);
		}
		processDoubleCardStateValues(item, itemIDs[i]);
	}

	/**
	 * Routes a state to the matching side of a two-sided item and reselects its current side, or
	 * sets it directly on any other item.
	 */
	private void processStateObject(String[] itemIDs, int i,
			DevicePanelItem item, StateObject stateObject) {

		if (item instanceof DoubleCard) {
			processStateForDoubleCard(itemIDs, i, item, stateObject);
		} else if (item instanceof ComposeEnvironmentItem) {
			processStateForComposeType(itemIDs, i, item, stateObject);
		} else {
			item.setStateObject(stateObject);
		}
	}

	private void processStateForComposeType(String[] itemIDs, int i,
			DevicePanelItem item, StateObject stateObject) {
		ComposeEnvironmentItem composeItem = (ComposeEnvironmentItem) item;
		if (composeItem.getBackEnvironmentItem() != null
				&& composeItem.getBackEnvironmentItem().getID().compareTo(
						itemIDs[i]) == 0) {
			composeItem.getBackEnvironmentItem().setStateObject(stateObject);
		} else if (composeItem.getFrontEnvironmentItem() != null
				&& composeItem.getFrontEnvironmentItem().getID().compareTo(
						itemIDs[i]) == 0) {
			composeItem.getFrontEnvironmentItem().setStateObject(stateObject);
		}
		processComposeEIStateValues(item, itemIDs[i]);
	}

	/**
	 * The back card is tested first, then the front card; the state rules then decide which card
	 * is current.
	 */
	private void processStateForDoubleCard(String[] itemIDs, int i,
			DevicePanelItem item, StateObject stateObject) {
		if (((DoubleCard) item).getBackCard() != null
				&& ((DoubleCard) item).getBackCard().getID().compareTo(
						itemIDs[i]) == 0) {
			((DoubleCard) item).getBackCard().setStateObject(
					stateObject);
		} else if (((DoubleCard) item).getFrontCard() != null
				&& ((DoubleCard) item).getFrontCard().getID().compareTo(
						itemIDs[i]) == 0) {
			((DoubleCard) item).getFrontCard().setStateObject(
					stateObject);
		}
		processDoubleCardStateValues(item, itemIDs[i]);
	}

	/**
	 * Recolors in place the alarm objects that configureUtilities knows, skipping values it does
	 * not know, then fires alarmColorChanged even if none matched. Mismatched array lengths drop
	 * the whole batch.
	 */
	private void processAlarmColorChanged(int[] alarmValues, Color[] alarmColors) {
		if (alarmValues.length != alarmColors.length) {
			LOGGER
					.trace("alarmValues.length != alarmColors.length, itemIDs.len = "
							+ alarmValues.length
							+ "values.len = " + alarmColors.length);
			return;
		}

		AlarmObject alarmObject = null;

		for (int i = 0; i < alarmValues.length; i++) {
			alarmObject = this.configureUtilities.getAlarmObject(alarmValues[i]);

			if (null != alarmObject) {
				alarmObject.setColor(alarmColors[i]);
			}
		}

		this.fireAlarmColorChanged();

	}

	/**
	 * Same as processAlarmColorChanged for state objects; the event carries every requested state
	 * value.
	 */
	private void processStateColorChanged(int[] stateValues, Color[] stateColors) {
		if (stateValues.length != stateColors.length) {
			LOGGER
					.trace("stateValues.length != stateColors.length, itemIDs.len = "
							+ stateValues.length
							+ "values.len = " + stateColors.length);
			return;
		}

		StateObject stateObject = null;

		for (int i = 0; i < stateValues.length; i++) {
			stateObject = this.configureUtilities.getStateObject(stateValues[i]);

			if (null != stateObject) {
				stateObject.setColor(stateColors[i]);

			}
		}

		this.fireStateColorChanged(stateValues);

	}

	/**
	 * Only TemperatureEnvironmentItem nodes are updated; unlike the other handlers, mismatched
	 * lengths and misses return without logging.
	 */
	private void processTemperatureValues(String[] itemIDs, int[] values) {

		if (itemIDs.length != values.length) {
			return;
		}

		DefaultMutableTreeNode itemTreeNode = null;
		TemperatureEnvironmentItem item = null;

		LinkedList itemLinkedList = new LinkedList();

		for (int i = 0; i < itemIDs.length; i++) {
			itemTreeNode = this.findTreeNode(itemIDs[i]);

			if (itemTreeNode != null
					&& itemTreeNode.getUserObject() instanceof TemperatureEnvironmentItem) {
				item = (TemperatureEnvironmentItem) itemTreeNode
						.getUserObject();

				item.setTemperature(values[i]);
				itemLinkedList.add(item);
			}
		}

		if (itemLinkedList.size() == 0) {
			return;
		}

		TemperatureEnvironmentItem[] items = new TemperatureEnvironmentItem[itemLinkedList
				.size()];

		int itemIndex = 0;

		for (Iterator iterator = itemLinkedList.iterator(); iterator.hasNext();) {
			item = (TemperatureEnvironmentItem) iterator.next();

			items[itemIndex] = item;
			itemIndex++;
		}

		if (items.length != 0) {
			this.fireItemTemperatureChangedEvent(items);
		}
	}

	/**
	 * Chooses the shown card of a double card after one side's state changed. A lone card is
	 * shown. With both cards present, a set comparator ranks the two states, otherwise the card
	 * named by stateChangeItemID is preferred; equal or absent states hand over to
	 * processDoubleCardAlarmValues. Items that are not DoubleCards are ignored.
	 */
	protected synchronized void processDoubleCardStateValues(DevicePanelItem item,
			String stateChangeItemID) {
		if (item instanceof DoubleCard) {
			DoubleCard doublCard = (DoubleCard) item;
			Card frontCard = doublCard.getFrontCard();
			Card backCard = doublCard.getBackCard();

			if (DevicePanelTreeModel.alarmAndStateCompare != null) {
				if (frontCard != null && backCard != null) {
					checkCardTypeAndProcessDoubleAlarmVals(item, stateChangeItemID,
							doublCard, frontCard, backCard);
				} else if (frontCard != null) {
					doublCard.swichCurrentCard(frontCard.getID());
				} else if (backCard != null) {
					doublCard.swichCurrentCard(backCard.getID());
				}
			} else {
				if (frontCard != null && backCard != null) {
					processDoubleStateValsBasedOnCardType(item, stateChangeItemID,
							doublCard, frontCard, backCard);

				} else if (frontCard != null) {
					doublCard.swichCurrentCard(frontCard.getID());
				} else if (backCard != null) {
					doublCard.swichCurrentCard(backCard.getID());
				}
			}
		}
	}

	/**
	 * A positive compareState shows the back card, a negative one the front card, and 0 defers to
	 * the alarm rules; for example compareState(front, back) = 2 switches to the back card. When
	 * only one card has a state that card is shown.
	 */
	private void checkCardTypeAndProcessDoubleAlarmVals(DevicePanelItem item,
			String stateChangeItemID, DoubleCard doubleCard, Card frontCard,
			Card backCard) {
		if (frontCard.getStateObject() != null
				&& backCard.getStateObject() != null) {
			int result = DevicePanelTreeModel.alarmAndStateCompare.compareState(frontCard
					.getStateObject(), backCard.getStateObject());

			if (result > 0) {
				doubleCard.swichCurrentCard(backCard.getID());
			} else if (result == 0) {
				processDoubleCardAlarmValues(item, stateChangeItemID);
			} else {
				doubleCard.swichCurrentCard(frontCard.getID());
			}
		} else if (frontCard.getStateObject() != null
				&& backCard.getStateObject() == null) {
			doubleCard.swichCurrentCard(frontCard.getID());
		} else if (frontCard.getStateObject() == null
				&& backCard.getStateObject() != null) {
			doubleCard.swichCurrentCard(backCard.getID());
		} else {
			processDoubleCardAlarmValues(item, stateChangeItemID);
		}
	}

	/**
	 * Without a comparator, two cards with states show the one that just changed, provided
	 * stateChangeItemID names one of them and it is not already current; if it names neither card
	 * nothing switches.
	 */
	private void processDoubleStateValsBasedOnCardType(DevicePanelItem item,
			String stateChangeItemID, DoubleCard doubleCard, Card frontCard,
			Card backCard) {
		if (frontCard.getStateObject() != null
				&& backCard.getStateObject() != null) {
			if ((frontCard.getID().compareTo(stateChangeItemID) == 0 || backCard
					.getID().compareTo(stateChangeItemID) == 0)
					&& doubleCard.getCurrentCardID().compareTo(stateChangeItemID) != 0) {
				doubleCard.swichCurrentCard(stateChangeItemID);
			}
		} else if (frontCard.getStateObject() != null
				&& backCard.getStateObject() == null) {
			doubleCard.swichCurrentCard(frontCard.getID());
		} else if (frontCard.getStateObject() == null
				&& backCard.getStateObject() != null) {
			doubleCard.swichCurrentCard(backCard.getID());
		} else {
			processDoubleCardAlarmValues(item, stateChangeItemID);
		}
	}

	/**
	 * Chooses the shown card from alarms with the same lone-card rule as the state version; two
	 * cards are ranked by the comparator when one is set, otherwise the changed card is preferred.
	 */
	protected synchronized void processDoubleCardAlarmValues(DevicePanelItem item,
			String stateChangeItemID) {
		if (item instanceof DoubleCard) {
			DoubleCard doubleCard = (DoubleCard) item;
			Card frontCard = doubleCard.getFrontCard();
			Card backCard = doubleCard.getBackCard();

			if (DevicePanelTreeModel.alarmAndStateCompare != null) {
				if (frontCard != null && backCard != null) {
					processDoubleAlarmValsAndSwitchCurrItem(stateChangeItemID,
							doubleCard, frontCard, backCard);
				} else if (frontCard != null) {
					doubleCard.swichCurrentCard(frontCard.getID());
				} else if (backCard != null) {
					doubleCard.swichCurrentCard(backCard.getID());
				}
			} else {
				if (frontCard != null && backCard != null) {
					processDoubleCardAlarmValsBasedOnCard(stateChangeItemID,
							doubleCard, frontCard, backCard);
				} else if (frontCard != null) {
					doubleCard.swichCurrentCard(frontCard.getID());
				} else if (backCard != null) {
					doubleCard.swichCurrentCard(backCard.getID());
				}
			}
		}
	}

	/**
	 * compareAlarm(front, back) > 0 shows the back card and 0 or less shows the front, so ties
	 * favour the front card. With no alarms on either card the changed card is shown if it belongs
	 * to this pair and is not already current.
	 */
	private void processDoubleAlarmValsAndSwitchCurrItem(
			String stateChangeItemID, DoubleCard doubleCard, Card frontCard,
			Card backCard) {
		if (frontCard.getAlarmObject() != null
				&& backCard.getAlarmObject() != null) {
			if (DevicePanelTreeModel.alarmAndStateCompare.compareAlarm(frontCard
					.getAlarmObject(), backCard.getAlarmObject()) > 0) {
				doubleCard.swichCurrentCard(backCard.getID());
			} else {
				doubleCard.swichCurrentCard(frontCard.getID());
			}
		} else if (frontCard.getAlarmObject() != null
				&& backCard.getAlarmObject() == null) {
			doubleCard.swichCurrentCard(frontCard.getID());
		} else if (frontCard.getAlarmObject() == null
				&& backCard.getAlarmObject() != null) {
			doubleCard.swichCurrentCard(backCard.getID());
		} else if ((frontCard.getID().compareTo(stateChangeItemID) == 0 || backCard
				.getID().compareTo(stateChangeItemID) == 0)
				&& doubleCard.getCurrentCardID().compareTo(stateChangeItemID) != 0) {
			doubleCard.swichCurrentCard(stateChangeItemID);
		}
	}

	/**
	 * Without a comparator, the both-alarm and no-alarm cases follow the same rule and show the
	 * changed card; only a card holding the sole alarm overrides it.
	 */
	private void processDoubleCardAlarmValsBasedOnCard(String stateChangeItemID,
			DoubleCard doubleCard, Card frontCard, Card backCard) {

		if (frontCard.getAlarmObject() != null
				&& backCard.getAlarmObject() != null) {
			if ((frontCard.getID().compareTo(stateChangeItemID) == 0 || backCard
					.getID().compareTo(stateChangeItemID) == 0)
					&& doubleCard.getCurrentCardID().compareTo(stateChangeItemID) != 0) {
				doubleCard.swichCurrentCard(stateChangeItemID);
			}
		} else if (frontCard.getAlarmObject() != null
				&& backCard.getAlarmObject() == null) {
			doubleCard.swichCurrentCard(frontCard.getID());
		} else if (frontCard.getAlarmObject() == null
				&& backCard.getAlarmObject() != null) {
			doubleCard.swichCurrentCard(backCard.getID());
		} else if ((frontCard.getID().compareTo(stateChangeItemID) == 0 || backCard
				.getID().compareTo(stateChangeItemID) == 0)
				&& doubleCard.getCurrentCardID().compareTo(stateChangeItemID) != 0) {
			doubleCard.swichCurrentCard(stateChangeItemID);
		}
	}

	/**
	 * Mirror of processDoubleCardStateValues for compose environment items, switching with
	 * swichCurrentItem and falling through to processComposeEIAlarmValues.
	 */
	protected synchronized void processComposeEIStateValues(DevicePanelItem item,
			String stateChangeItemID) {
		if (item instanceof ComposeEnvironmentItem) {
			ComposeEnvironmentItem composeEI = (ComposeEnvironmentItem) item;
			EnvironmentItem frontItem = composeEI.getFrontEnvironmentItem();
			EnvironmentItem backItem = composeEI.getBackEnvironmentItem();

			if (DevicePanelTreeModel.alarmAndStateCompare != null) {
				if (frontItem != null && backItem != null) {
					processComposeStatValAndSwitchCurrItem(item,
							stateChangeItemID, composeEI, frontItem, backItem);
				} else if (null != frontItem) {
					composeEI.swichCurrentItem(frontItem.getID());
				} else if (null != backItem) {
					composeEI.swichCurrentItem(backItem.getID());
				}
			} else {
				if (frontItem != null && backItem != null) {
					checkFrontBackItemAndSwitchCurrItem(item, stateChangeItemID,
							composeEI, frontItem, backItem);
				} else if (frontItem != null) {
					composeEI.swichCurrentItem(frontItem.getID());
				} else if (backItem != null) {
					composeEI.swichCurrentItem(backItem.getID());
				}
			}
		}
	}

	/**
	 * Example: compareState(front, back) = -1 shows the front item, while a result of 0 hands over
	 * to the alarm rules.
	 */
	private void processComposeStatValAndSwitchCurrItem(DevicePanelItem item,
			String stateChangeItemID, ComposeEnvironmentItem composeEI,
			EnvironmentItem frontItem, EnvironmentItem backItem) {
		if (frontItem.getStateObject() != null
				&& backItem.getStateObject() != null) {
			int result = DevicePanelTreeModel.alarmAndStateCompare.compareState(frontItem
					.getStateObject(), backItem.getStateObject());
			if (result > 0) {
				composeEI.swichCurrentItem(backItem.getID());
			} else if (result == 0) {
				processComposeEIAlarmValues(item, stateChangeItemID);
			} else {
				composeEI.swichCurrentItem(frontItem.getID());
			}
		} else if (null != frontItem.getStateObject()
				&& null == backItem.getStateObject()) {
			composeEI.swichCurrentItem(frontItem.getID());
		} else if (null == frontItem.getStateObject()
				&& null != backItem.getStateObject()) {
			composeEI.swichCurrentItem(backItem.getID());
		} else {
			processComposeEIAlarmValues(item, stateChangeItemID);
		}
	}

	/**
	 * Without a comparator, two items with states show the one named by stateChangeItemID if it is
	 * one of them and not already current.
	 */
	private void checkFrontBackItemAndSwitchCurrItem(DevicePanelItem item,
			String stateChangeItemID, ComposeEnvironmentItem composeEI,
			EnvironmentItem frontItem, EnvironmentItem backItem) {
		if (frontItem.getStateObject() != null
				&& backItem.getStateObject() != null) {
			if ((frontItem.getID().compareTo(stateChangeItemID) == 0 || backItem
					.getID().compareTo(stateChangeItemID) == 0)
					&& composeEI.getCurrentEnvironmentItemID().compareTo(
							stateChangeItemID) != 0) {
				composeEI.swichCurrentItem(stateChangeItemID);
			}
		} else if (frontItem.getStateObject() != null
				&& backItem.getStateObject() == null) {
			composeEI.swichCurrentItem(frontItem.getID());
		} else if (frontItem.getStateObject() == null
				&& backItem.getStateObject() != null) {
			composeEI.swichCurrentItem(backItem.getID());
		} else {
			processComposeEIAlarmValues(item, stateChangeItemID);
		}
	}

	/**
	 * Mirror of processDoubleCardAlarmValues for compose items; the locals named card hold
	 * environment items.
	 */
	protected synchronized void processComposeEIAlarmValues(DevicePanelItem item,
			String stateChangeItemID) {
		if (item instanceof ComposeEnvironmentItem) {
			ComposeEnvironmentItem composeEI = (ComposeEnvironmentItem) item;
			EnvironmentItem frontCard = composeEI.getFrontEnvironmentItem();
			EnvironmentItem backCard = composeEI.getBackEnvironmentItem();

			if (DevicePanelTreeModel.alarmAndStateCompare != null) {
				if (frontCard != null && backCard != null) {
					checkFrontBackCardAndProcessAlarmVal(stateChangeItemID,
							composeEI, frontCard, backCard);
				} else if (frontCard != null) {
					composeEI.swichCurrentItem(frontCard.getID());
				} else if (backCard != null) {
					composeEI.swichCurrentItem(backCard.getID());
				}
			} else {
				if (frontCard != null && backCard != null) {
					checkBackFrontAndComposeAlarmVal(stateChangeItemID,
							composeEI, frontCard, backCard);
				} else if (frontCard != null) {
					composeEI.swichCurrentItem(frontCard.getID());
				} else if (backCard != null) {
					composeEI.swichCurrentItem(backCard.getID());
				}
			}
		}
	}

	/**
	 * Ties in compareAlarm favour the front item, as for double cards.
	 */
	private void checkFrontBackCardAndProcessAlarmVal(String stateChangeItemID,
			ComposeEnvironmentItem composeEI, EnvironmentItem frontCard,
			EnvironmentItem backCard) {
		if (frontCard.getAlarmObject() != null
				&& backCard.getAlarmObject() != null) {
			if (DevicePanelTreeModel.alarmAndStateCompare.compareAlarm(frontCard
					.getAlarmObject(), backCard.getAlarmObject()) > 0) {
				composeEI.swichCurrentItem(backCard.getID());
			} else {
				composeEI.swichCurrentItem(frontCard.getID());
			}
		} else if (frontCard.getAlarmObject() != null
				&& backCard.getAlarmObject() == null) {
			composeEI.swichCurrentItem(frontCard.getID());
		} else if (frontCard.getAlarmObject() == null
				&& backCard.getAlarmObject() != null) {
			composeEI.swichCurrentItem(backCard.getID());
		} else if ((frontCard.getID().compareTo(stateChangeItemID) == 0 || backCard
				.getID().compareTo(stateChangeItemID) == 0)
				&& composeEI.getCurrentEnvironmentItemID().compareTo(
						stateChangeItemID) != 0) {
			composeEI.swichCurrentItem(stateChangeItemID);
		}
	}

	/**
	 * The both-alarm and no-alarm cases both prefer the changed item when it belongs to this pair
	 * and is not already current.
	 */
	private void checkBackFrontAndComposeAlarmVal(String stateChangeItemID,
			ComposeEnvironmentItem composeEI, EnvironmentItem frontCard,
			EnvironmentItem backCard) {
		if (frontCard.getAlarmObject() != null
				&& backCard.getAlarmObject() != null) {
			if ((frontCard.getID().compareTo(stateChangeItemID) == 0 || backCard
					.getID().compareTo(stateChangeItemID) == 0)
					&& composeEI.getCurrentEnvironmentItemID().compareTo(
							stateChangeItemID) != 0) {
				composeEI.swichCurrentItem(stateChangeItemID);
			}
		} else if (frontCard.getAlarmObject() != null
				&& backCard.getAlarmObject() == null) {
			composeEI.swichCurrentItem(frontCard.getID());
		} else if (frontCard.getAlarmObject() == null
				&& backCard.getAlarmObject() != null) {
			composeEI.swichCurrentItem(backCard.getID());
		} else if ((frontCard.getID().compareTo(stateChangeItemID) == 0 || backCard
				.getID().compareTo(stateChangeItemID) == 0)
				&& composeEI.getCurrentEnvironmentItemID().compareTo(
						stateChangeItemID) != 0) {
			composeEI.swichCurrentItem(stateChangeItemID);
		}
	}

	/**
	 * The listener for component data source object.
	 */
	private class SourceChangeHandler implements SourceChangeListener {
		@Override
		public void stateChanged(String[] itemIDs, int[] stateValues) {
			// State and alarm callbacks share processStateAlarmValues; this flag decides both the
			// lookup and the kind of event fired.
			boolean stateEnabled = true;
			DevicePanelTreeModel.this
					.processStateAlarmValues(itemIDs, stateValues, stateEnabled);
		}

		@Override
		public void progressChanged(String[] itemIDs, double[] progressValue,
				Color barColor) {
			DevicePanelTreeModel.this.processProgressChange(itemIDs, progressValue,
					barColor);
		}

		@Override
		public void alarmChanged(String[] itemIDs, int[] alarmValues) {
			boolean stateEnabled = false;
			DevicePanelTreeModel.this.processStateAlarmValues(itemIDs, alarmValues,
					stateEnabled);
		}

		@Override
		public void alarmColorChanged(int[] alarmValues, Color[] alarmColors) {
			DevicePanelTreeModel.this.processAlarmColorChanged(alarmValues, alarmColors);
		}

		@Override
		public void stateColorChanged(int[] stateValues, Color[] stateColors) {
			DevicePanelTreeModel.this.processStateColorChanged(stateValues, stateColors);
		}

		@Override
		public void componentAdded(String parentID, ComponentData componentData,
				int childIndex) {
			DevicePanelTreeModel.this.addComponent(parentID, componentData, childIndex);
		}

		@Override
		public void hideAddedComponent(String parentID,
				ComponentData componentData, int childIndex) {
			DevicePanelTreeModel.this
					.hideAddedItem(parentID, componentData, childIndex);
		}

		@Override
		public void temperatureChanged(String[] itemIDs, int[] temperature) {
			DevicePanelTreeModel.this.processTemperatureValues(itemIDs, temperature);
		}

		@Override
		public void componentRemoved(String componentID) {
			DevicePanelTreeModel.traceMessage("SourceChangeHandler:componentRemoved()",
					"start removing, componentID=" + componentID);
			DefaultMutableTreeNode treeNode = DevicePanelTreeModel.this
					.findTreeNode(componentID);

			// The root, an already empty slot and a frame are never replaced; each case is logged
			// and ignored.
			if (treeNode == null
					|| treeNode == DevicePanelTreeModel.this.getRoot()) {
				DevicePanelTreeModel.traceMessage("SourceChangeHandler:componentRemoved()",
						"Can not find parentTreeNode with id of " + componentID);
				return;
			}

			if (treeNode.getUserObject() instanceof EmptyComponent) {
				DevicePanelTreeModel.traceMessage("SourceChangeHandler:componentRemoved()",
						"Already is empty component.");
				return;
			}

			DevicePanelComponent component = (DevicePanelComponent) treeNode
					.getUserObject();

			if (component instanceof Frame) {
				DevicePanelTreeModel.traceMessage("SourceChangeHandler:componentRemoved()",
						"Frame can not be removed. ");
				return;
			}

			// Any exception from the removal is wrapped and logged here, so a failed removal does
			// not propagate back into the data source callback.
			try {
				try {
					DevicePanelTreeModel.this.removeComponet(treeNode, component);
				} catch (Exception e) {
					throw new ImapClientException(e);
				}
			} catch (ImapClientException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}

		@Override
		public void userIconsAdded(String[] itemIDs, Icon[] icons,
				Point[] positions) {
			DevicePanelTreeModel.this.processUserIconsAdded(itemIDs, icons, positions);
		}

		@Override
		public void userIconsRemoved(String[] itemIDs, Icon[] icons) {
			DevicePanelTreeModel.this.processUserIconsRemoved(itemIDs, icons);
		}

		@Override
		public void changeComponentVisibilty(String[] itemIDs, boolean isShow) {
			DevicePanelTreeModel.this.processComponentVisibilty(itemIDs, isShow);
		}

		@Override
		public void labelChanged(String[] itemIDs, String[] labels) {
			DevicePanelTreeModel.this.processLabelChanged(itemIDs, labels);
		}

	}

	/**
	 * addComponentToModel returns {new component, replaced empty slot}, or null when nothing was
	 * added; listeners are told only on success.
	 */
	protected void addComponent(String parentID, ComponentData data,
			int childIndex) {
		DevicePanelComponent[] components = this.addComponentToModel(parentID,
				data, childIndex);
		if (null != components) {
			this.fireComponentAddedEvent(components[0],
					(EmptyComponent) components[1]);
		}
	}

	/**
	 * Replaces a component with an EmptyComponent in the same slot and places it where the
	 * component was. The parent's type from configureUtilities supplies the slot's
	 * ChildPositionType, so childIndex must be a valid index into that array. A removed two-slot
	 * card also fills its neighbouring slot with an empty component.
	 */
	protected void removeComponet(DefaultMutableTreeNode treeNode,
			DevicePanelComponent component) throws DataNotValidException {
		DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) treeNode
				.getParent();
		DevicePanelComponent parentComponent = (DevicePanelComponent) parentTreeNode
				.getUserObject();
		int childIndex = parentTreeNode.getIndex(treeNode);

		ComponentType componentType = this.configureUtilities
				.getComponentType(parentComponent.getType());
		ChildPositionType[] childPositionTypes = componentType
				.getChildPositionTypes();

		// Replace the node that will be deleted.
		this.destroyTreeNode(treeNode);
		// The node is kept and only cleared; a non-facility Shelf is re-linked to that node
		// afterwards, and the empty component is then read back from the same node, so the factory
		// must place it on the node at childIndex.
		if (!component.isIsFacility() && (component instanceof Shelf)) {
			component.setRelatedTreeNode(treeNode);
		}

		ModelFactory.createEmptyComponent(parentTreeNode,
				childPositionTypes[childIndex], childIndex, this.configureUtilities);
		EmptyComponent emptyComponent = (EmptyComponent) treeNode
				.getUserObject();

		int parentX = parentComponent.getStartX();
		int parentY = parentComponent.getStartY();
		int frontChildCount = 0;

		if (parentComponent instanceof Shelf) {
			Shelf shelf = (Shelf) parentComponent;
			frontChildCount = shelf.getFrontChildCount();

			// Rear slots (index at or past the front count) of a non-facility shelf that is not on
			// a behind frame use (0, 0) as parent offset; with 10 front slots, slot 12 gets (0, 0)
			// while slot 3 keeps the shelf's start point.
			if (childIndex >= shelf.getFrontChildCount()
					&& false == shelf.isIsFacility()) {
				if (false == shelf.isOnBehindFrame()) {
					parentX = 0;
					parentY = 0;
				}
			}
		}

		// A removed two-slot card also frees its neighbouring slot
		if (component instanceof Card) {
			Card card = (Card) component;
			// frontChildCount stays 0 unless the parent is a Shelf, and slot 0 and the first rear
			// slot never free a neighbour. Example: a two-slot card at index 3 marked insert-after
			// also empties index 4; otherwise index 2.
			if (card.getOccupiedTwoSlots() && childIndex != 0
					&& childIndex != frontChildCount) {
				if (card.isInsertTwoSlotCardAfter()) {
					childIndex++;
					ModelFactory.createEmptyComponent(parentTreeNode,
							childPositionTypes[childIndex], childIndex);
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) parentTreeNode
							.getChildAt(childIndex);
					EmptyComponent emptyComp = (EmptyComponent) node
							.getUserObject();
					emptyComp.adjustToAbsaluteCordination(parentX, parentY);
					emptyComp.setBelongingPageIndex(component
							.getBelongingPageIndex());
					emptyComp.setCurrentPageIndex(component
							.getCurrentPageIndex());
				} else {
					childIndex--;
					ModelFactory.createEmptyComponent(parentTreeNode,
							childPositionTypes[childIndex], childIndex);
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) parentTreeNode
							.getChildAt(childIndex);
					EmptyComponent emptyComp = (EmptyComponent) node
							.getUserObject();
					emptyComp.adjustToAbsaluteCordination(parentX, parentY);
					emptyComp.setBelongingPageIndex(component
							.getBelongingPageIndex());
					emptyComp.setCurrentPageIndex(component
							.getCurrentPageIndex());
				}
			}
		}

		// A tall two-slot card parent (height above width) moves the offset left by its width, a
		// wide one moves it up by its height; a start x of 100 with width 20 gives 80.
		if (parentComponent instanceof Card) {
			Card card = (Card) parentComponent;
			if (card.getOccupiedTwoSlots()) {
				if (card.getHeight() > card.getWidth()) {
					// it's two slot card got from bottom
					parentX = parentX - parentComponent.getWidth();
				} else {
					// it's two slot card got from right
					parentY = parentY - parentComponent.getHeight();
				}
			}
		}

		// The empty slot copies the removed component's belonging and current page indexes before
		// the removal event fires.
		emptyComponent.adjustToAbsaluteCordination(parentX, parentY);
		emptyComponent.setBelongingPageIndex(component
				.getBelongingPageIndex());
		emptyComponent.setCurrentPageIndex(component.getCurrentPageIndex());
		this.fireComponentRemovedEvent(component, emptyComponent);
	}

	/**
	 * Deprecated pass-throughs that expose the protected selection routines.
	 */
	@Deprecated
	public void testProcessDoubleCardAlarmValues(DevicePanelItem item,
			String stateChangeItemID) {
		this.processDoubleCardAlarmValues(item, stateChangeItemID);
		return;
	}

	@Deprecated
	public void testProcessDoubleCardStateAlarmValues(DevicePanelItem item,
			String stateChangeItemID) {
		this.processDoubleCardStateValues(item, stateChangeItemID);
		return;
	}

	/**
	 * Compares device panel components by their ID.
	 */
	private static class Comparator implements Comparable {
		private String id = null;

		public void setID(String id) {
			this.id = id;
		}

		/**
		 * Only 0 carries meaning: 0 for a component whose ID matches, -1 for anything else
		 * including null, so this serves searchTreeNode as an equality test rather than an
		 * ordering.
		 */
		@Override
		public int compareTo(Object other) {
			DevicePanelComponent component = (DevicePanelComponent) other;

			if ((component != null) && compareID(component.getID())) {
				return 0;
			}

			return -1;
		}

		// An ID containing "+" is a pair of IDs; it matches a single ID equal to either part.
		private boolean compareID(String componentId) {
			int idIndex = this.id.indexOf("+");
			int index = componentId.indexOf("+");

			// Both plain or both paired compare whole strings; otherwise the paired side is split
			// at its first '+'. Search 'a' matches component 'a+b' and 'b+a', search 'a+b' matches
			// component 'b', but search 'a+b' does not match component 'b+a'.
			if ((idIndex == -1 && index == -1)
					|| (idIndex != -1 && index != -1)) {
				return ResourceUtil.areEquals(componentId, this.id);
			} else if (index != -1) {
				String id1 = componentId.substring(0, index);
				String id2 = componentId.substring(index + 1);
				return ResourceUtil.areEquals(id1, this.id)
						|| ResourceUtil.areEquals(id2, this.id);
			} else {
				String id1 = this.id.substring(0, idIndex);
				String id2 = this.id.substring(idIndex + 1);
				return componentId.equals(id1) || componentId.equals(id2);
			}
		}
	}

	/**
	 * The method name argument is not logged; only the message goes out, at debug level.
	 */
	private static void traceMessage(String method, String message) {
		LOGGER.debug(message);
	}

	/**
	 * The int is autoboxed for the contains check; with no configuration or no set, every value
	 * counts as carrying an alarm.
	 */
	private boolean isWithOutAlarm(int alarm) {
		if ((this.configureUtilities != null)
				&& (this.configureUtilities.getWithoutAlarmValues() != null)) {
			return this.configureUtilities.getWithoutAlarmValues().contains(alarm);
		}
		return false;
	}

	protected void fireUserIconsAdded(DevicePanelItem[] items) {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelChangeListener.class) {
				((ModelChangeListener) listeners[i + 1]).userIconsAdded(items);
			}
		}
	}

	protected void fireUserIconsRemoved(DevicePanelItem[] items) {
		Object[] listeners = this.listenerList.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ModelChangeListener.class) {
				((ModelChangeListener) listeners[i + 1]).userIconsRemoved(items);
			}
		}
	}

	/**
	 * All three arrays are paired by index and must have equal length. Each matched item gets its
	 * icon at the given position, and one userIconsAdded event lists them all.
	 */
	private void processUserIconsAdded(String[] itemIDs, Icon[] icons,
			Point[] positions) {

		if (itemIDs.length != icons.length || itemIDs.length != positions.length) {
			LOGGER
					.trace("itemIDs.length != progressValue.length, itemIDs.len = "
							+ itemIDs.length
							+ " values.len = "
							+ icons.length);
			return;
		}

		DefaultMutableTreeNode itemTreeNode = null;

		LinkedList itemLinkedList = new LinkedList();

		for (int i = 0; i < itemIDs.length; i++) {
			itemTreeNode = this.findTreeNode(itemIDs[i]);

			if (itemTreeNode != null
					&& itemTreeNode.getUserObject() instanceof DevicePanelItem) {
				DevicePanelItem item = (DevicePanelItem) itemTreeNode
						.getUserObject();
				if (item == null) {
					LOGGER.trace("null item");
					continue;
				}

				item.addUserImageIcon(icons[i], positions[i]);
				itemLinkedList.add(item);
			} else {
				LOGGER.trace(itemIDs[i]
						+ " 'card is not found. itemTreeNode = " + itemTreeNode);
			}
		}

		if (itemLinkedList.size() == 0) {
			LOGGER.trace("itemLinkedList.size () == 0, returned");
			return;
		}

		DevicePanelItem[] items = new DevicePanelItem[itemLinkedList.size()];
		itemLinkedList.toArray(items);

		if (items.length > 0) {
			this.fireUserIconsAdded(items);
		}
	}

	/**
	 * Unlike label and visibility changes, a missing ID, the root, an empty slot or a frame ends
	 * the whole call with no event, including for items already handled earlier in the loop.
	 */
	private void processUserIconsRemoved(String[] itemIDs, Icon[] icons) {
		DefaultMutableTreeNode treeNode = null;
		Object userObj = null;
		DevicePanelComponent component = null;
		LinkedList itemLinkedList = new LinkedList();

		for (int i = 0; i < itemIDs.length; i++) {
			DevicePanelTreeModel.traceMessage("SourceChangeHandler:UserIconsRemoved()",
					"start removing, componentID=" + itemIDs[i]);
			treeNode = this.findTreeNode(itemIDs[i]);

			if (treeNode == null || treeNode == this.getRoot()) {
				DevicePanelTreeModel.traceMessage("SourceChangeHandler:UserIconsRemoved()",
						"Can not find parentTreeNode with id of " + itemIDs[i]);
				return;
			}

			userObj = treeNode.getUserObject();
			if (userObj instanceof EmptyComponent) {
				DevicePanelTreeModel.traceMessage("SourceChangeHandler:UserIconsRemoved()",
						"Already is empty component.");
				return;
			}

			component = (DevicePanelComponent) userObj;

			if (component instanceof Frame) {
				DevicePanelTreeModel.traceMessage("SourceChangeHandler:UserIconsRemoved()",
						"Frame can not be removed. ");
				return;
			}

			// Find the user set icon, if found, remove it.
			if (userObj instanceof DevicePanelItem) {
				DevicePanelItem item = (DevicePanelItem) userObj;

				item.removeUserImageIcon(icons[i]);

				itemLinkedList.add(item);
			}
		}

		if (itemLinkedList.size() == 0) {
			LOGGER.trace("itemLinkedList.size () == 0, returned");
			return;
		}

		DevicePanelItem[] items = new DevicePanelItem[itemLinkedList.size()];
		itemLinkedList.toArray(items);

		if (items.length > 0) {
			this.fireUserIconsRemoved(items);
		}
	}

	/**
	 * Only cards whose visibility differs from isShow are collected; each is then set and
	 * announced with its own event, so repeating the same request fires nothing.
	 */
	private void processComponentVisibilty(String[] itemIDs, boolean isShow) {
		DefaultMutableTreeNode treeNode = null;
		Object userObj = null;
		LinkedList itemLinkedList = new LinkedList();

		for (int i = 0; i < itemIDs.length; i++) {
			DevicePanelTreeModel
					.traceMessage(
							"SourceChangeHandler:processChangeComponentVisibilty()",
							"change visibility, componentID=" + itemIDs[i]);

			treeNode = this.findTreeNode(itemIDs[i]);
			if (null == treeNode) {
				DevicePanelTreeModel.traceMessage(
						"ProcessChangeComponentVisibilty()",
						"Can not find TreeNode with id of " + itemIDs[i]);
				continue;
			}

			userObj = treeNode.getUserObject();
			if (!(userObj instanceof Card)) {
				DevicePanelTreeModel.traceMessage(
						"ProcessChangeComponentVisibilty",
						"Component type is not CARD.");

				continue;
			}

			DevicePanelItem item = (DevicePanelItem) userObj;

			if (isShow != item.isVisible()) {
				itemLinkedList.add(item);
			}
		}

		if (itemLinkedList.size() == 0) {
			LOGGER.trace("itemLinkedList.size () == 0, returned");
			return;
		}

		DevicePanelItem[] items = new DevicePanelItem[itemLinkedList.size()];
		itemLinkedList.toArray(items);

		if (items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				items[i].setVisibility(isShow);
				this.fireComponentVisiblityEvent(items[i]);
			}
		}
	}

	/**
	 * Same as addComponent, but the new component is hidden before listeners hear about it.
	 */
	protected void hideAddedItem(String parentID, ComponentData data,
			int childIndex) {
		DevicePanelComponent[] components = this.addComponentToModel(parentID,
				data, childIndex);
		if (components != null) {
			// This node is hidden.
			components[0].setVisibility(false);
			this.fireComponentAddedEvent(components[0],
					(EmptyComponent) components[1]);
		}
	}

	/**
	 * Builds a real component into an empty slot of the parent named by parentID, choosing the
	 * ModelFactory call by parent type: frame, shelf, card or buckled card; any other parent is
	 * refused. Returns {newComponent, emptyComponent}, or null when the parent, index or slot is
	 * unsuitable or the data is rejected.
	 */
	private DevicePanelComponent[] addComponentToModel(String parentID,
			ComponentData data, int childIndex) {
		DevicePanelTreeModel.traceMessage("SourceChangeHandler:addComponentToModel()",
				"start adding.. parentID=" + parentID + ", index="
						+ childIndex);
		DefaultMutableTreeNode parentTreeNode = this.findTreeNode(parentID);

		if (checkNode(parentID, childIndex, parentTreeNode)) {
			return null;
		}

		DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) parentTreeNode
				.getChildAt(childIndex);

		if (!(childTreeNode.getUserObject() instanceof EmptyComponent)) {
			DevicePanelTreeModel.traceMessage("SourceChangeHandler:addComponentToModel()",
					"The position is not empty and can not add a new component");
			return null;
		}

		EmptyComponent emptyComponent = (EmptyComponent) childTreeNode
				.getUserObject();
		DevicePanelComponent parentComponent = (DevicePanelComponent) parentTreeNode
				.getUserObject();

		ComponentType parentType = this.configureUtilities
				.getComponentType(parentComponent.getType());
		ChildPositionType[] childPositionTypes = parentType
				.getChildPositionTypes();

		try {
			if (parentComponent instanceof Frame) {
				ModelFactory.establishEnvironmentItemAndShelf(parentTreeNode, data,
						childPositionTypes[childIndex], childIndex,
						this.configureUtilities, null);
			} else if (parentComponent instanceof Shelf) {
				ModelFactory.establishCardAndPort(parentTreeNode, data,
						childPositionTypes[childIndex], childIndex,
						this.configureUtilities, null);
			} else if (parentComponent instanceof Card) {
				ModelFactory.establishBuckledCardAndPort(parentTreeNode, data,
						childPositionTypes[childIndex], childIndex,
						this.configureUtilities, null);
			} else if (parentComponent instanceof BuckledCard) {
				ModelFactory.establishPort(parentTreeNode, data,
						childPositionTypes[childIndex], childIndex,
						this.configureUtilities);
			} else {
				LOGGER
						.trace("IVDevicePanel: Add component returned: component is "
								+ parentComponent);
				return null;
			}

			// Reset some of these properties of this new component, since it is
			// now created
			DevicePanelComponent newComponent = (DevicePanelComponent) childTreeNode
					.getUserObject();
			newComponent.setBehindEnabled(parentComponent.getBehindEnabled());
			newComponent.setIsFacility(parentComponent.isIsFacility());

			int parentX = parentComponent.getStartX();
			int parentY = parentComponent.getStartY();

			if (parentComponent instanceof Shelf) {
				// Specific modifications for shelves
				Shelf shelf = (Shelf) parentComponent;

				// Replaces the inherited flag for shelves: slots at or past the front count are
				// behind slots, so with 8 front slots index 8 is behind and index 7 is not.
				newComponent.setBehindEnabled(childIndex >= shelf
						.getFrontChildCount());
				if (childIndex >= shelf.getFrontChildCount() && false == shelf.isIsFacility()) {
					if (false == shelf.isOnBehindFrame()) {
						parentX = 0;
						parentY = 0;
					}
				}
			}

			if (parentComponent instanceof Card) {
				Card card = (Card) parentComponent;
				if (card.getOccupiedTwoSlots()) {
					if (card.getHeight() > card.getWidth()) {
						// it's two slot card got from bottom
						parentX = parentX - parentComponent.getWidth();
					} else {
						// it's two slot card got from right
						parentY = parentY - parentComponent.getHeight();
					}
				}
			}

			newComponent.adjustToAbsaluteCordination(parentX, parentY);
			newComponent.setBelongingPageIndex(emptyComponent
					.getBelongingPageIndex());
			newComponent.setCurrentPageIndex(emptyComponent
					.getCurrentPageIndex());

			return new DevicePanelComponent[] { newComponent, emptyComponent };
		} catch (DataNotValidException e) {
			this.destroyTreeNode(childTreeNode);
			childTreeNode.setUserObject(emptyComponent);
			LOGGER.trace(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns true when the add must be refused: the parent is missing or is the root, or
	 * childIndex lies outside 0 to childCount - 1.
	 */
	private boolean checkNode(String parentID, int childIndex,
			DefaultMutableTreeNode parentTreeNode) {
		if (parentTreeNode == null || parentTreeNode == this.getRoot()) {
			DevicePanelTreeModel.traceMessage("SourceChangeHandler:addComponentToModel()",
					"Can not find parentTreeNode with id of " + parentID);
			return true;
		}

		if (childIndex < 0 || childIndex >= parentTreeNode.getChildCount()) {
			DevicePanelTreeModel.traceMessage("SourceChangeHandler:addComponentToModel()",
					"The child index of '" + childIndex + "' is out of bounds");
			return true;
		}
		return false;
	}

	/**
	 * Missing, empty and non-card nodes are skipped without stopping the loop. A null labels
	 * array, or one shorter than itemIDs, gives null labels, and labels are trimmed, so ' Slot 3 '
	 * becomes 'Slot 3'. One modelChanged event fires if any card was updated.
	 */
	private void processLabelChanged(String[] itemIDs, String[] labels) {
		int validItemCount = 0;
		DefaultMutableTreeNode treeNode = null;
		Object userObj = null;
		DevicePanelComponent component = null;
		Card card = null;
		String label = null;

		for (int i = 0; i < itemIDs.length; i++) {
			DevicePanelTreeModel.traceMessage("SourceChangeHandler:LabelChanged()",
					"start label change, componentID=" + itemIDs[i]);
			treeNode = this.findTreeNode(itemIDs[i]);

			if (treeNode == null || treeNode == this.getRoot()) {
				DevicePanelTreeModel.traceMessage("SourceChangeHandler:labelChanged()",
						"Can not find parentTreeNode with id of " + itemIDs[i]);
				continue;
			}

			userObj = treeNode.getUserObject();
			if (userObj instanceof EmptyComponent) {
				DevicePanelTreeModel.traceMessage("SourceChangeHandler:labelChanged()",
						"Already is empty component.");
				continue;
			}

			component = (DevicePanelComponent) userObj;

			if (!(component instanceof Card)) {
				DevicePanelTreeModel.traceMessage("SourceChangeHandler:labelChanged()",
						"Label can be changed only for cards.");
				continue;
			}

			card = (Card) userObj;
			label = labels == null ? null
					: labels.length <= i ? null : labels[i];
			card.setLabel(label == null ? null : label.trim());
			validItemCount++;
		}

		if (validItemCount > 0) {
			// This fired event indicates refresh for whole device panel.
			this.fireModelChanged();
		}
	}
}
