/*
 * Combines several ConfigureUtilities behind the single ConfigureUtilities interface by holding an
 * array and forwarding each call to it. Popup menu and component type lookups walk the array in
 * order and return the first non-null answer. Response objects are concatenated across all
 * entries. Background, states, alarms and without-alarm values are read from the first entry
 * alone. A null or empty array makes most methods return null, except the background, which falls
 * back to the superclass, and getWithoutAlarmValue, which returns -1.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.datasource.ResponseObject;

import java.awt.Color;
import java.util.LinkedList;

public class ConfigureUtilitiesEx extends ConfigureUtilities {
   
    
    /**
     * Array order matters: earlier entries win in the search methods, and entry 0 alone answers
     * the single-source methods.
     */
    private ConfigureUtilities[] configureUtilities = null;
    
    /**
     *构造函数
     */
    public ConfigureUtilitiesEx(ConfigureUtilities[] configureUtilities) {
        // The caller's array is kept by reference, so later changes to its elements are seen here.
        this.configureUtilities = configureUtilities;
    }
    
    public PopupMenuResponseObjectPair getPopupMenuResponseObjectPair(String popupMenuReferrenceName) {       
        // An empty array skips the loop below and also yields null.
        if (configureUtilities == null) {
            return null;
        }
        PopupMenuResponseObjectPair newPopupMenuResponseObjectPair = null;
        for (int i = 0; i < configureUtilities.length; i++) {
            newPopupMenuResponseObjectPair = configureUtilities[i].getPopupMenuResponseObjectPair(popupMenuReferrenceName);
            if (newPopupMenuResponseObjectPair != null) {
                return newPopupMenuResponseObjectPair;
            }
        }
        return null;
    }
    
    public Color getBackground() {
        if(configureUtilities == null || configureUtilities.length == 0) {
            return super.getBackground();
        }else {
            return configureUtilities[0].getBackground();
        }        
    }
    
    public StateObject[] getAllStateObject() {
        if(configureUtilities == null || configureUtilities.length == 0) {
            return null;
        }else{
            return configureUtilities[0].getAllStateObject();
        }
    }
    
    public StateObject getStateObject(int stateValue) {
        if(configureUtilities == null || configureUtilities.length == 0) {
            return null;
        }else{
            return configureUtilities[0].getStateObject(stateValue);
        }
    }
    
    public AlarmObject[] getAllAlarmObject() {
        if(configureUtilities == null || configureUtilities.length == 0) {
            return null;
        }else{
            return configureUtilities[0].getAllAlarmObject();
        }
    }
    
    public AlarmObject getAlarmObject(int alarmValue) {
        if(configureUtilities == null || configureUtilities.length == 0) {
            return null;
        }else{
            return configureUtilities[0].getAlarmObject(alarmValue);
        }
    }


    @Deprecated
    public int getWithoutAlarmValue() {
        if(configureUtilities == null || configureUtilities.length == 0) {
            return -1;
        }else{
            if (configureUtilities[0].getWithoutAlarmValues().isEmpty()) {
                return -1;
            } else {
                // Takes the first entry of the first element's list, which must be an Integer for
                // the cast to succeed.
                Integer alarmValue = (Integer) configureUtilities[0].getWithoutAlarmValues().getFirst();
                return alarmValue.intValue();
            }
        }
    }

    public LinkedList getWithoutAlarmValues() {
        if(configureUtilities == null || configureUtilities.length == 0) {
            return null;
        }else{
            return configureUtilities[0].getWithoutAlarmValues();
        }
    }
    
    public ResponseObject[] getAllResponseObjects() {
        if(configureUtilities == null || configureUtilities.length == 0) {
            return null;
        }else{
            // Starts from an empty array and grows it once per element, keeping earlier entries
            // first: with 2 objects from entry 0 and 3 from entry 1, the result holds 5, with
            // entry 0's two at indices 0 and 1. Each element must return a non-null array, since
            // its length is read.
            ResponseObject[] responseObjects = new ResponseObject[0];
            ResponseObject[] addedObjects = null;
            ResponseObject[] collectedObjects = null;
            for(int i = 0; i < configureUtilities.length; i++) {
                addedObjects = configureUtilities[i].getAllResponseObjects();
                collectedObjects = responseObjects;
                responseObjects = new ResponseObject[addedObjects.length + collectedObjects.length];
                System.arraycopy(collectedObjects, 0, responseObjects, 0, collectedObjects.length);
                System.arraycopy(addedObjects, 0, responseObjects, collectedObjects.length, addedObjects.length);
            }
            return responseObjects;
        }
    }

    public ComponentType getComponentType(String type) {
        if(configureUtilities == null || configureUtilities.length == 0) {
            return null;
        }else{
            ComponentType componentType = null;
            // Stops at the first entry that knows the type, so a type defined in two entries
            // resolves to the earlier one.
            for(int i = 0; i < configureUtilities.length; i++) {
                componentType = configureUtilities[i].getComponentType(type);
                if (componentType != null) {
                    return componentType;
                }
            }
            return null;
        }
    }
}
