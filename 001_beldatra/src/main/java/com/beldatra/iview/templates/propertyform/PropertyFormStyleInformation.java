/*
 * Holds the per-property display settings of a property form: names, renderer and editor class
 * names, editable flags, listener class names, groups of associated properties, notification
 * messages and two colours. It is persisted by Java serialization. Renderer, editor and listener
 * objects are transient, so each setter stores the class names and instantiates them reflectively.
 * The getters re-instantiate from those names when an object array is null, as after
 * deserialization. A class that fails to instantiate is logged, leaves a null slot and sets
 * errorEncountered rather than stopping the loop. The per-property arrays run in parallel by
 * position in propertyNames, and insertProperty and removeProperty rebuild names, renderers,
 * editors, flags and messages together.
 */
package com.beldatra.iview.templates.propertyform;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public class PropertyFormStyleInformation implements Serializable {

	private static final long serialVersionUID = 5112829417217098846L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PropertyFormStyleInformation.class,
			"IVIEW");

	/**
	 * Length the parallel per-property arrays are meant to have; setPropertyCount,
	 * setPropertyNames, insertProperty and removeProperty keep it in step.
	 */
	private int    propertyCount               = 0;

	private String[] propertyNames             = null;
	private String[] propertyCellRendererNames = null;
	/**
	 * Not serialized; getPropertyCellRenderers rebuilds it from propertyCellRendererNames when it
	 * is null.
	 */
	private transient IRendererInterface[]    propertyCellRenderers     = null;
	private String[] propertyCellEditorNames   = null;
	private transient IEditorInterface[]      propertyCellEditors       = null;
	/**
	 * editable[i] says whether the property at position i may be edited; the slots start false
	 * after setPropertyCount.
	 */
	private boolean[] editable    = null;
	/**
	 * Maps an association id to an array of property names.
	 */
	private Hashtable associations = new Hashtable(11);
	/**
	 * listenerNames[i] holds the listener class names for property i; listeners mirrors it with
	 * instances.
	 */
	private String[][] listenerNames = null;
	private transient IPropertyFormListener[][]       listeners = null;
	private Color    backgroundColor                     = null;
	private Color    foregroundColor                     = null;
	private String[] notificationMessages = null;
	/**
	 * Set to true on any renderer, editor or listener instantiation failure and never cleared by
	 * this class.
	 */
	private boolean  errorEncountered     = false;
	
	public int getPropertyCount() {
		return propertyCount;
	}
	
	public String[] getPropertyNames() {
		return propertyNames;
	}
	
	/**
	 * Renderers are transient, so they are re-created from their class names when missing.
	 */
	public IRendererInterface[] getPropertyCellRenderers() {
		// Rebuilds only when the array is null. An array allocated by setPropertyCount is non-null
		// with null slots, so it is returned as it is even when class names are stored.
		if (propertyCellRenderers == null && propertyCellRendererNames != null)
			instantiatePropertyCellRenderers(propertyCellRendererNames);
		return propertyCellRenderers;
	}
	
	public IEditorInterface[] getPropertyCellEditors() {
		// Same lazy rebuild as the renderers, from propertyCellEditorNames.
		if (propertyCellEditors == null && propertyCellEditorNames != null)
			instantiatePropertyCellEditors(propertyCellEditorNames);
		return propertyCellEditors;
	}
	
	/**
	 * Returns the live array, so changes by the caller alter this object.
	 */
	public boolean[] isPropertyEditable() {
		return editable;
	}
	
	public Hashtable getAssociations() {
		return associations;
	}
	
	public String[] getAssociations(Object associationId) {
		// Returns null when nothing is stored under the id.
		return (String[]) associations.get(associationId);
	}
	
	public IPropertyFormListener[][] getPropertyListeners() {
		// Same lazy rebuild, from listenerNames, when listeners is null.
		if (listeners == null && listenerNames != null)
			instantiatePropertyListeners(listenerNames);
		return listeners;
	}
	
	public String[] getNotificationMessages() {
		return notificationMessages;
	}
	
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	
	public Color getForegroundColor() {
		return foregroundColor;
	}
	
	public void setNotificationMessages(String[] msgs) {
		this.notificationMessages = msgs;
	}
	
	/**
	 * Replaces every per-property array except the names with fresh ones of the given length, so
	 * earlier renderers, editors, flags, listeners and messages are dropped. The stored class
	 * names stay, but the getters will not rebuild from them because the arrays are now non-null.
	 */
	public void setPropertyCount(int count) {
		this.propertyCount = count;
		this.propertyCellRenderers = new IRendererInterface[count];
		this.propertyCellEditors = new IEditorInterface[count];
		this.editable = new boolean[count];
		this.listeners = new IPropertyFormListener[count][];
		this.notificationMessages = new String[count];
	}
	
	public void setPropertyNames(String[] names) {
		this.propertyNames = names;
		// Resizes the other arrays only when the length differs. For example, count 0 with 3 names
		// calls setPropertyCount(3), while an equal length keeps the existing renderers and flags.
		// A null array throws NullPointerException here.
		if (names.length != propertyCount)
			setPropertyCount(names.length);
	}
	
	public void setPropertyCellRenderers(String[] renderers) {
		// Instantiates first and then keeps the names for later lazy rebuilds; the array length
		// follows renderers.length, not propertyCount.
		instantiatePropertyCellRenderers(renderers);
		this.propertyCellRendererNames = renderers;
	}
	
	public void instantiatePropertyCellRenderers(String[] renderers) {
		propertyCellRenderers = new IRendererInterface[renderers.length];
		for (int i = 0; i < renderers.length; i++) {
			// A null or empty class name just leaves the slot null and does not set the error
			// flag.
			if (renderers[i] != null && !"".equals(renderers[i])) {
				try {
					try {
						// A class that is not an IRendererInterface raises ClassCastException,
						// which the inner catch below handles.
						propertyCellRenderers[i] = (IRendererInterface) ReflectionUtilities.instantiateTheClass(renderers[i]);
					}
					catch (ClassCastException cce) {
						StringBuffer msg = new StringBuffer(
								"ClassCastException encountered while instantiating the property form cell renderer named \"").append(
								renderers[i]).append(
								"\". DefaultCellRenderer will be used for column ").append(i).append(System.lineSeparator()).append(
								"Details of the exception is ").append(System.lineSeparator()).append(cce);
						LOGGER.warn(msg.toString());
						propertyCellRenderers[i] = null;
						errorEncountered = true;
					}
					catch (Exception e) {
						// Any other failure is wrapped so the outer catch logs it the same way.
						// Both paths null the slot and set errorEncountered, so one bad name does
						// not stop the remaining columns.
						throw new ImapClientException(e);
					}
				}
				catch (ImapClientException ex) {
					StringBuffer msg = new StringBuffer(
							"Exception encountered while instantiating the property form cell renderer named \"").append(
							renderers[i]).append(
							"\". DefaultCellRenderer will be used for column ").append(i).append(System.lineSeparator()).append(
							"Details of the exception is ").append(System.lineSeparator()).append(ex);
					LOGGER.warn(msg.toString());
					propertyCellRenderers[i] = null;
					errorEncountered = true;
				}
			}
			else {
				propertyCellRenderers[i] = null;
			}
		}
	}
	
	public void setPropertyCellEditors(String[] editors) {
		instantiatePropertyCellEditors(editors);
		this.propertyCellEditorNames = editors;
	}
	
	public void instantiatePropertyCellEditors(String[] editors) {
		propertyCellEditors = new IEditorInterface[editors.length];
		for (int i = 0; i < editors.length; i++) {
			// Same null or empty rule as the renderers: a blank name leaves the slot null without
			// an error.
			if (editors[i] != null && !"".equals(editors[i])) {
				try {
					try {
						propertyCellEditors[i] = (IEditorInterface) ReflectionUtilities.instantiateTheClass(
								editors[i]);
					}
					catch (ClassCastException cce) {
						StringBuffer msg = new StringBuffer(
								"ClassCastException encountered while instantiating the property form cell editor named \"").append(
								editors[i]).append(
								"\". DefaultCellEditor will be used for column ").append(i).append(System.lineSeparator()).append(
								"Details of the exception is ").append(System.lineSeparator()).append(cce);
						LOGGER.warn(msg.toString());
						propertyCellEditors[i] = null;
						errorEncountered = true;
					}
					catch (Exception e) {
						throw new ImapClientException(e);
					}
				}
				catch (ImapClientException ex) {
					StringBuffer msg = new StringBuffer(
							"Exception encountered while instantiating the property form cell editor named \"").append(
							editors[i]).append(
							"\". DefaultCellEditor will be used for column ").append(i).append(System.lineSeparator()).append(
							"Details of the exception is ").append(System.lineSeparator()).append(ex);
					LOGGER.warn(msg.toString());
					propertyCellEditors[i] = null;
					errorEncountered = true;
				}
			}
			else {
				propertyCellEditors[i] = null;
			}
		}
	}
	
	public void setPropertyEditable(String[] editable) {
		// An entry is true only when it equals "true" in any letter case; null, "yes" or "1" give
		// false.
		this.editable = new boolean[editable.length];
		for (int i = 0; i < editable.length; i++) {
			this.editable[i] = Boolean.TRUE.toString().equalsIgnoreCase(editable[i]);
		}
	}
	
	public void addAssociation(Object associationId, String[] associatedProperties) {
		// Hashtable rejects a null id or null array with NullPointerException; an existing id has
		// its array replaced.
		associations.put(associationId, associatedProperties);
	}
	
	public void removeAssociation(Object associationId) {
		associations.remove(associationId);
	}
	
	public void setPropertyListeners(String[][] listeners) {
		instantiatePropertyListeners(listeners);
		listenerNames = listeners;
	}
	
	public void instantiatePropertyListeners(String[][] listeners) {
		// Unlike renderers and editors, names are not checked for null or empty before going to
		// ReflectionUtilities.instantiateTheClass. A null inner array throws NullPointerException
		// when its length is read.
		this.listeners = new IPropertyFormListener[listeners.length][];
		for (int i = 0; i < listeners.length; i++) {
			this.listeners[i] = new IPropertyFormListener[listeners[i].length];
			for (int j = 0; j < listeners[i].length; j++) {
				try {
					try {
						this.listeners[i][j] = (IPropertyFormListener) ReflectionUtilities.instantiateTheClass(
								listeners[i][j]);
					}
					catch (ClassCastException cce) {
						StringBuffer msg = new StringBuffer(
								"ClassCastException encountered while instantiating the property form cell listener named \"").append(
								listeners[i][j]).append(
								"\". This listener will not be registered with property at ").append(i).append(
								System.lineSeparator()).append("Details of the exception is ").append(
								System.lineSeparator()).append(cce);
						LOGGER.warn(msg.toString());
						this.listeners[i][j] = null;
						errorEncountered = true;
					}
					catch (Exception e) {
						throw new ImapClientException(e);
					}
				}
				catch (ImapClientException ex) {
					StringBuffer msg = new StringBuffer(
							"Exception encountered while instantiating the property form cell listener named \"").append(
							listeners[i][j]).append(
							"\". This listener will not be registered with property at ").append(i).append(
							System.lineSeparator()).append("Details of the exception is ").append(
							System.lineSeparator()).append(ex);
					LOGGER.warn(msg.toString());
					this.listeners[i][j] = null;
					errorEncountered = true;
				}
			}
		}
	}
	
	public void setBackgroundColor(String[] rgb)
			throws NumberFormatException {
		try {
			try {
				// Needs at least three entries, and extra entries are ignored; a shorter array is
				// handled as a parse error. Out-of-range values such as {"300","0","0"} make Color
				// throw IllegalArgumentException, which reaches the generic catch instead.
				if (rgb.length > 2)
					backgroundColor = new Color(Integer.parseInt(rgb[0]),
							Integer.parseInt(rgb[1]),
							Integer.parseInt(rgb[2]));
				else
					throw new NumberFormatException();
			} catch (NumberFormatException nfe) {
				LOGGER.warn("NumberFormatException occurred while parsing the r, g and b values of background color. "
								+ "Error message obtained is\n " + nfe);
				backgroundColor = null;
				// After the colour is cleared, the parse error is rethrown, so the caller sees it.
				throw nfe;
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		}
		catch (ImapClientException ex) {
			// Failures other than parsing are only logged with the raw entries, and the previous
			// colour is kept.
			StringBuffer msg = new StringBuffer("instantiate");
			for (int i = 0;i < rgb.length;i++) {
				msg.append(rgb[i]);
				msg.append('\t');
			}
			msg.append(" to " + " background color error");
			LOGGER.warn(msg.toString());
		}
	}

	public void setForegroundColor(String[] rgb)
			throws NumberFormatException 
  {
            try {
                try {
                    // Same rules as setBackgroundColor: three entries are required, parse errors
                    // clear the colour and are rethrown, and other failures are only logged.
                    if (rgb.length > 2)
                        foregroundColor = new Color(Integer.parseInt(rgb[0]),
                                Integer.parseInt(rgb[1]),
                                Integer.parseInt(rgb[2]));
                    else
                        throw new NumberFormatException();
                } catch (NumberFormatException nfe) {
                    LOGGER.warn("NumberFormatException occurred while parsing the r, g and b values of foreground color. "
                            + "Error message obtained is\n " + nfe);
                    foregroundColor = null;
                    throw nfe;
                } catch (Exception exception) {
                      throw new ImapClientException(exception);
                }
            }
            catch (ImapClientException exception) {
                StringBuffer msg = new StringBuffer("instantiate");
                for (int i = 0;i < rgb.length;i++) {
                    msg.append(rgb[i]);
                    msg.append('\t');
                }
                msg.append(" to " + " background color error");
                LOGGER.warn(msg.toString());

            }
	}
	
	public void setPropertyEditable(String propertyName, boolean canEdit) throws NoSuchElementException {
		// Allocates a fresh all-false array when it is missing or shorter than propertyCount,
		// which drops any existing flags. For example, two flags with count 3 are all reset.
		if (editable == null || editable.length < propertyCount)
			editable = new boolean[propertyCount];
		// An unknown name throws NoSuchElementException from getPropertyIndex.
		editable[getPropertyIndex(propertyName)] = canEdit;
	}
	
	public boolean isPropertyEditable(String propertyName) throws NoSuchElementException {
		if (editable == null || editable.length < propertyCount)
			editable = new boolean[propertyCount];
		// Even a read may replace the array with fresh false flags under the same length rule.
		return editable[getPropertyIndex(propertyName)];
	}
	
	/**
	 * Looks up the property case-insensitively after trimming the given name.
	 */
	protected int getPropertyIndex(String propertyName) throws NoSuchElementException {
		// propertyName and propertyNames must be non-null; with duplicate names the first match
		// wins.
		String name = propertyName.trim();
		for (int i = 0; i < propertyNames.length; i++) {
			if (name.equalsIgnoreCase(propertyNames[i]))
				return i;
		}
		LOGGER.warn(name + " not found in property list");
		throw new NoSuchElementException(name + " not found in property list");
	}
	
	public void insertProperty(String propertyName, int index) {
		// index must lie in 0..propertyCount, or an index exception is thrown before any field
		// changes.
		String[]   names           = new String[  this.propertyCount + 1];
		IRendererInterface[] renderers       = new IRendererInterface[this.propertyCount + 1];
		IEditorInterface[]   editors         = new IEditorInterface[  this.propertyCount + 1];
		boolean[] canEdit        = new boolean[ this.propertyCount + 1];
		String[]   msg             = new String[  this.propertyCount + 1];
		// Calling the getters gives the lazy rebuild a chance. If the array is still null, an
		// empty one is allocated so the arraycopy calls have a source.
		if (getPropertyCellRenderers() == null)
			propertyCellRenderers = new IRendererInterface[this.propertyCount];
		if (getPropertyCellEditors() == null)
			propertyCellEditors = new IEditorInterface[this.propertyCount];
		// Copies the entries before index unchanged into the new arrays.
		if (index > 0) {
			System.arraycopy(propertyNames,           0, names,   0, index);
			System.arraycopy(propertyCellRenderers,   0, renderers, 0, index);
			System.arraycopy(propertyCellEditors,     0, editors,   0, index);
			System.arraycopy(editable,    0, canEdit, 0, index);
			System.arraycopy(notificationMessages, 0, msg,     0, index);
		}
		names[index]   = propertyName;
		renderers[index] = null;
		editors[index]   = null;
		// The new property starts editable, with an empty message and null renderer and editor
		// slots.
		canEdit[index]   = true;
		msg[index]       = "";
		// Shifts the tail up by one. For example, count 3 and index 1 copies old slot 0 to 0, puts
		// the new property at 1 and moves old slots 1..2 to 2..3.
		if (index < this.propertyCount) {
			System.arraycopy(propertyNames, index,
					names,   index + 1, this.propertyCount - index);
			System.arraycopy(propertyCellRenderers, index,
					renderers, index + 1, this.propertyCount - index);
			System.arraycopy(propertyCellEditors,  index,
					editors,   index + 1, this.propertyCount - index);
			System.arraycopy(editable, index,
					canEdit, index + 1, this.propertyCount - index);
			System.arraycopy(notificationMessages, index,
					msg,     index + 1, this.propertyCount - index);
		}
		this.propertyNames             = names;
		this.propertyCellRenderers     = renderers;
		this.propertyCellEditors       = editors;
		this.editable    = canEdit;
		this.notificationMessages = msg;
		this.propertyCount++;
	}
	
	public void updateProperty(String oldName, String newName) throws NoSuchElementException {
		propertyNames[getPropertyIndex(oldName)] = newName;
	}
	
	public void removeProperty(String propertyName) throws NoSuchElementException {
		// Looks up the name first, so an unknown name throws before any array is replaced.
		int index = getPropertyIndex(propertyName);
		String[]   names           = new String[  this.propertyCount - 1];
		IRendererInterface[] renderers       = new IRendererInterface[this.propertyCount - 1];
		IEditorInterface[]   editors         = new IEditorInterface[  this.propertyCount - 1];
		boolean[] canEdit        = new boolean[ this.propertyCount - 1];
		String[]   msg             = new String[  this.propertyCount - 1];
		if (getPropertyCellRenderers() == null)
			propertyCellRenderers = new IRendererInterface[this.propertyCount];
		if (getPropertyCellEditors() == null)
			propertyCellEditors = new IEditorInterface[this.propertyCount];
		if (index > 0) {
			System.arraycopy(propertyNames,           0, names,   0, index);
			System.arraycopy(propertyCellRenderers,   0, renderers, 0, index);
			System.arraycopy(propertyCellEditors,     0, editors,   0, index);
			System.arraycopy(editable,    0, canEdit, 0, index);
			System.arraycopy(notificationMessages, 0, msg,     0, index);
		}
		// Shifts the tail down over the removed slot. For example, count 4 and index 1 keeps old
		// slot 0 and moves old slots 2..3 to 1..2; removing the last index skips this.
		if (index < this.propertyCount - 1) {
			System.arraycopy(propertyNames, index + 1,
					names,   index,     this.propertyCount - index - 1);
			System.arraycopy(propertyCellRenderers, index + 1,
					renderers, index,     this.propertyCount - index - 1);
			System.arraycopy(propertyCellEditors,   index + 1,
					editors,   index,     this.propertyCount - index - 1);
			System.arraycopy(editable,    index + 1,
					canEdit, index,     this.propertyCount - index - 1);
			System.arraycopy(notificationMessages, index + 1,
					msg,     index,     this.propertyCount - index - 1);
		}
		this.propertyNames             = names;
		this.propertyCellRenderers     = renderers;
		this.propertyCellEditors       = editors;
		this.editable    = canEdit;
		this.notificationMessages = msg;
		this.propertyCount--;
	}
	
	public boolean contains(String property) {
		boolean found = false;
		for (int i = 0; i < propertyNames.length; i++) {
			// Compares with ResourceUtil.areEquals rather than getPropertyIndex's trimmed,
			// case-insensitive match; propertyNames must be non-null.
			if (ResourceUtil.areEquals(propertyNames[i], property)) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	public boolean isErrorEncountered() {
		// Reports whether any renderer, editor or listener class failed to instantiate since this
		// object was created.
		return errorEncountered;
	}
}
