/*
 * Keeps the frame component data given at construction and passes device panel updates on to
 * registered SourceChangeListener instances. Each notify method may validate and log its
 * arguments. It then walks the EventListenerList pair array and calls the matching listener
 * method. State, color, progress, alarm, temperature and icon-added events run from the last
 * registered listener back to the first. Add, remove, icon-removed, label, visibility and
 * hidden-add events run in registration order. Listeners are called directly on the caller's
 * thread.
 */
package com.beldatra.iview.templates.devicepanel.datasource;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;

public class DataSource {
    /**
     * Shared logger for the debug and trace lines that the notifications write.
     */
    private static final IviewLoggerProxy LOGGER =
        IviewLoggerProxy.getLogger(DataSource.class, "IVIEW");
    /**
     * Root component data passed to the constructor. getComponentDatas returns this same array
     * reference, and this class never changes it.
     */
    private ComponentData[] frameDatas = null;
    /**
     * Holds listeners as alternating (class, instance) entries; this class only adds
     * SourceChangeListener entries.
     */
    private EventListenerList listeners = new EventListenerList();

    public DataSource(ComponentData[] frameDatas) {
        this.frameDatas = frameDatas;
    }

    /**
     * componentIDs and stateValues are matched by index. stateValues needs at least as many
     * entries as componentIDs, or the logging loop throws ArrayIndexOutOfBoundsException before
     * any listener is called. A null componentIDs throws NullPointerException.
     */
    public void notifyStateChanged(String[] componentIDs, int[] stateValues) {
        for (int i = 0; i < componentIDs.length; i++) {
            LOGGER.debug(new StringBuffer("ID:").
                         append(componentIDs[i]).
                         append("\tstateValues:").
                         append(stateValues[i]).toString());
        }
        // getListenerList returns an array like [SourceChangeListener.class, l1,
        // SourceChangeListener.class, l2], so each class sits at an even index and its listener at
        // the next odd index.
        Object[] objects = listeners.getListenerList();
        SourceChangeListener listener = null;
        // Starting at length - 2 and stepping by 2 lands on each class entry from the end. With
        // two listeners, i is 2 and then 0, so l2 is told before l1.
        for (int i = objects.length - 2; i >= 0; i -= 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                listener = (SourceChangeListener)objects[i + 1];
                listener.stateChanged(componentIDs, stateValues);
            }
        }
    }

    /**
     * Rejects null arrays up front. Lengths are not compared, so listeners receive the arrays
     * exactly as given.
     */
    public void notifyStateColorChanged(int[] stateValues, Color[] stateColors) {
        if (null == stateValues || null == stateColors) {
            throw new IllegalArgumentException("stateValues or stateColors cannot be null.");
        }
        Object[] objects = listeners.getListenerList();
        SourceChangeListener listener = null;
        for (int i = objects.length - 2; i >= 0; i -= 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                listener = (SourceChangeListener)objects[i + 1];
                listener.stateColorChanged(stateValues, stateColors);
            }
        }
    }

    /**
     * Unlike the other update methods, this one neither validates nor logs, so null arrays reach
     * every listener unchanged.
     */
    public void notifyProgressChanged(String[] componentIDs, double[] progressValue,
                                      Color barColor) {
        Object[] objects = listeners.getListenerList();
        SourceChangeListener listener = null;
        for (int i = objects.length - 2; i >= 0; i -= 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                listener = (SourceChangeListener)objects[i + 1];
                listener.progressChanged(componentIDs, progressValue, barColor);
            }
        }
    }

    /**
     * Uses the same index pairing as notifyStateChanged, so alarmValues needs at least
     * componentIDs.length entries for the logging loop.
     */
    public void notifyAlarmChanged(String[] componentIDs, int[] alarmValues) {
        for (int i = 0; i < componentIDs.length; i++) {
            LOGGER.debug(new StringBuffer("ID:").
                         append(componentIDs[i]).
                         append("\talarmValues:").
                         append(alarmValues[i]).toString());
        }
        Object[] objects = listeners.getListenerList();
        SourceChangeListener listener = null;
        for (int i = objects.length - 2; i >= 0; i -= 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                listener = (SourceChangeListener)objects[i + 1];
                listener.alarmChanged(componentIDs, alarmValues);
            }
        }
    }

    /**
     * Checks only for null, then notifies the last registered listener first.
     */
    public void notifyAlarmColorChanged(int[] alarmValues, Color[] alarmColors) {
        if (null == alarmValues || null == alarmColors) {
            throw new IllegalArgumentException("alarmValues or alarmColors cannot be null.");
        }
        Object[] objects = listeners.getListenerList();
        SourceChangeListener listener = null;
        for (int i = objects.length - 2; i >= 0; i -= 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                listener = (SourceChangeListener)objects[i + 1];
                listener.alarmColorChanged(alarmValues, alarmColors);
            }
        }
    }
    
    /**
     * temperatureValues must cover every index of componentIDs, because each pair is logged before
     * any listener is told.
     */
    public void notifyTemperatureChanged(String[] componentIDs, int[] temperatureValues) {
        for (int i = 0; i < componentIDs.length; i++) {
            LOGGER.debug(new StringBuffer("ID:").
                         append(componentIDs[i]).
                         append("\ttemperatureValues:").
                         append(temperatureValues[i]).toString());
        }
        Object[] objects = listeners.getListenerList();
        SourceChangeListener listener = null;
        for (int i = objects.length - 2; i >= 0; i -= 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                listener = (SourceChangeListener)objects[i + 1];
                listener.temperatureChanged(componentIDs, temperatureValues);
            }
        }
    }    


    /**
     * componentData is logged through its toString, which prints its id and type. A null
     * componentData is appended as the text null rather than failing.
     */
    public void notifyComponentAdded(String parentID, ComponentData componentData,
                                     int childIndex) {
        LOGGER.debug(new StringBuffer("parentID:").
                     append(parentID).
                     append("\tchildIndex:").
                     append(childIndex).
                     append("\tcomponentData:").
                     append(componentData).toString());
        Object[] objects = listeners.getListenerList();
        SourceChangeListener listener = null;
        // Counts upward from 0, so this event reaches listeners in the order they were added,
        // which is the reverse of the state and alarm events.
        for (int i = 0; i < objects.length; i += 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                listener = (SourceChangeListener)objects[i + 1];
                listener.componentAdded(parentID, componentData, childIndex);
            }
        }
    }

    /**
     * Only logs and forwards the ID. Nothing is removed from the stored component array.
     */
    public void notifyComponentRemoved(String componentID) {
        LOGGER.debug(new StringBuffer("componentID:").append(componentID).toString());
        Object[] objects = listeners.getListenerList();
        SourceChangeListener listener = null;
        for (int i = 0; i < objects.length; i += 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                listener = (SourceChangeListener)objects[i + 1];
                listener.componentRemoved(componentID);
            }
        }
    }

    /**
     * Registering the same listener twice creates two entries, so it is then called twice for each
     * event; each remove call drops one entry.
     */
    public void addSourceChangeListener(SourceChangeListener sourceChangeListener) {
        listeners.add(SourceChangeListener.class, sourceChangeListener);
    }

    public void removeSourceChangeListener(SourceChangeListener sourceChangeListener) {
        listeners.remove(SourceChangeListener.class, sourceChangeListener);
    }

    /**
     * Returns the constructor's array itself, so any change the caller makes to it shows through
     * here.
     */
    public ComponentData[] getComponentDatas() {
        return frameDatas;
    }

    /**
     * parentID, iconID and location are parallel arrays. location needs an entry for each parentID
     * index and no null entry, because each position's toString is traced.
     */
    public void notifyUserIconAdded(String[] parentID, Icon[] iconID, Point[] location) {
        if (null == parentID || null == iconID || null == location) {
            throw new IllegalArgumentException("parameters cannot be null.");
        }
        for (int i = 0; i < parentID.length; i++) {
            LOGGER.trace("\tpositions: " + location[i].toString());
        }
        Object[] objects = listeners.getListenerList();
        SourceChangeListener listener = null;
        for (int i = objects.length - 2; i >= 0; i -= 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                listener = (SourceChangeListener)objects[i + 1];
                listener.userIconsAdded(parentID, iconID, location);
            }
        }
    }

    /**
     * Iterates forward, so icon removal reaches listeners in registration order, while icon
     * addition runs in reverse.
     */
    public void notifyUserIconRemoved(String[] componentID, Icon[] iconID) {
        if (null == componentID || null == iconID) {
            throw new IllegalArgumentException("parameters cannot be null.");
        }
        for (int i = 0; i < componentID.length; i++) {
            LOGGER.trace("componentID: " + componentID[i]);
        }
        Object[] objects = listeners.getListenerList();
        SourceChangeListener listener = null;
        for (int i = 0; i < objects.length; i += 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                listener = (SourceChangeListener)objects[i + 1];
                listener.userIconsRemoved(componentID, iconID);
            }
        }
    }

    /**
     * Only the ID array is checked; labels may be null and is passed on as is.
     */
    public void notifyLabelChanged(String[] componentID, String[] labels) {
        if (null == componentID) {
            throw new IllegalArgumentException("item IDs cannot be null.");
        }
        Object[] objects = listeners.getListenerList();
        SourceChangeListener listener = null;
        for (int i = 0; i < objects.length; i += 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                listener = (SourceChangeListener)objects[i + 1];
                listener.labelChanged(componentID, labels);
            }
        }
    }

    /**
     * Rejects an empty array as well as null, then traces the flag once and each ID in turn.
     */
    public void notifyComponentVisibility(String[] componentID, boolean isShow) {
        if (null == componentID || componentID.length < 1) {
            throw new IllegalArgumentException("Parameters cannot be null.");
        }
        LOGGER.trace("NotifyComponentVisibility : Show/Hide = " + isShow);
        for (int i = 0; i < componentID.length; i++) {
            LOGGER.trace("ComponentID: " + componentID[i]);
        }
        Object[] objects = listeners.getListenerList();
        for (int i = 0; i < objects.length; i += 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                SourceChangeListener listener = (SourceChangeListener)objects[i + 1];
                listener.changeComponentVisibilty(componentID, isShow);
            }
        }
    }

    /**
     * Follows notifyComponentAdded, with the same logging and registration-order delivery, but
     * calls hideAddedComponent on each listener.
     */
    public void notifyHideAddedComponent(String parentID, ComponentData componentData,
                                         int childIndex) {
        LOGGER.debug(new StringBuffer("parentID:").
                     append(parentID).
                     append("\tchildIndex:").
                     append(childIndex).
                     append("\tcomponentData:").
                     append(componentData).toString());
        Object[] objects = listeners.getListenerList();
        for (int i = 0; i < objects.length; i += 2) {
            if (objects[i].equals(SourceChangeListener.class)) {
                SourceChangeListener listener = (SourceChangeListener)objects[i + 1];
                listener.hideAddedComponent(parentID, componentData, childIndex);
            }
        }
    }

}
