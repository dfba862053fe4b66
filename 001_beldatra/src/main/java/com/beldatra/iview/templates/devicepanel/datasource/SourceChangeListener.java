package com.beldatra.iview.templates.devicepanel.datasource;

import java.awt.Color;
import java.awt.Point;
import java.util.EventListener;

import javax.swing.Icon;

/**
 * Receives changes from a DataSource; array arguments pair entries by index.
 */
public interface SourceChangeListener extends EventListener {
    /**
     *  Fired when state of one component has changed.
     */
    void stateChanged(String[] componentIDs, int[] stateValue);

    /**
     *  Fired when progress of one component has changed.
     */
    void progressChanged(String[] componentIDs, double[] progressValues,
                         Color progressColor);

    /**
     *  Fired when alarm of one component has changed.
     */
    void alarmChanged(String[] componentIDs, int[] alarmValues);

    /**
     *  Fired when one component added.
     */
    void componentAdded(String parentID, ComponentData componentData, int childIndex);

    /**
     *  Fired when one component has been removed.
     */
    void componentRemoved(String componentID);

    /**
     *  Fired when one alarm of one component has changed.
     */
    void alarmColorChanged(int[] alarmValues, Color[] alarmColors);

    /**
     *  Fired when one state of one component has changed.
     */
    void stateColorChanged(int[] stateValues, Color[] stateColors);

    /**
     *  Fired when user icons are added to components.
     */
    void userIconsAdded(String[] componentID, Icon[] iconID, Point[] location);

    /**
     *  Fired when user icons are removed from components.
     */
    void userIconsRemoved(String[] componentID, Icon[] iconID);

    /**
     *  Fired when label of one component has changed.
     */
    void labelChanged(String[] componentID, String[] label);
    
    /**
     * Fired when <code>componentID</code> need to show or hide.
     */
    void changeComponentVisibilty(String[] componentID, boolean isHide);
    
    /**
     *  Fired when one component added to the hide shelf frame.
     */
    void hideAddedComponent(String parentID, ComponentData componentData, int childIndex);
    
    /**
     *  Fired when temperature of one component has changed.
     */
    void temperatureChanged(String[] componentIDs, int[] temperatureValues);
}
