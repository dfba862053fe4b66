/*
 * Holds one alarm level: its numeric value, name, default icon, an optional color, and a cache of
 * custom icons keyed by color. Equality and hash code depend only on the numeric value, so two
 * instances with the same value but different names or icons count as the same alarm.
 */
package com.beldatra.iview.templates.devicepanel.model;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class AlarmObject {

    private int value = 0;

    private String name = null;

    private ImageIcon icon = null;

    /**
     * The synchronized wrapper lets callers on different threads get and put per-color icons
     * without their own locking. A color that was never set gives null.
     */
    private Map tempIcons = Collections.synchronizedMap(new HashMap(10));
    
    private Color color=null;

    public AlarmObject(int value, String name, ImageIcon icon) {
        this.value = value;
        this.name = name;
        this.icon = icon;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public ImageIcon getImageIcon() {
        return this.icon;
    }

    /**
     * Agrees with equals: both use only value, so hashing stays consistent for alarms used as map
     * keys.
     */
    public int hashCode() {
        return value;
    }

    public boolean equals(Object other) {

        if (other instanceof AlarmObject) {

            AlarmObject otherAlarmObject = (AlarmObject) other;

            return value == otherAlarmObject.getValue();
        }
        return false;
    }
    public void setColor(Color color){
        this.color=color;
    }
    public Color getColor(){
        return this.color;
    }
    public ImageIcon getCustormIcon(Color key){
        return (ImageIcon)tempIcons.get(key);
    }
    public void setCustormIcon(Color key,ImageIcon icon){
        tempIcons.put(key,icon);
    }

}
