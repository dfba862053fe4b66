package com.beldatra.iview.framework.menumanagement;

import com.beldatra.iview.commstyle.commini.exresource.MenuSet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Menuset store class for storing the menu definitions.
 *
 */
public class MenuSetStore {
    /**
     * This is an instance of vector which is used to store the menuset information.
     */
    private Vector<MenuSet> menuSetVct = new Vector<MenuSet>();
    /**
     * This is an instance of hashtable which is used to store the menuset information.
     */
    private Hashtable<String, MenuSet> menuSetHash =
            new Hashtable<String, MenuSet>();

    /**
     * Default Constructor.
     */
    public MenuSetStore() {

    }

    /**
     * Adds the menuset to the datastore.
     *
     * @param aMenuSet
     *            MenuSet object
     */
    public void addMenuSet(final MenuSet aMenuSet) {
        // The vector keeps insertion order for enumeration while the table gives lookup by ID;
        // both must be updated together.
        menuSetVct.addElement(aMenuSet);
        // A duplicate ID replaces the table entry but the vector keeps both, so enumeration still
        // yields the older set.
        menuSetHash.put(aMenuSet.getID(), aMenuSet);
    }

    /**
     * Gets a MenuSet from the collection store.
     *
     * @param menuSetID
     *            String
     * @return MenuSet
     */
    public MenuSet getMenuSet(final String menuSetID) {
        return menuSetHash.get(menuSetID);
    }

    /**
     * Removes a MenuSet from the store.
     *
     * @param menuSetID
     *            String
     * @return boolean
     */
    public boolean removeMenuSet(final String menuSetID) {
        MenuSet menuSet = getMenuSet(menuSetID);

        if (null == menuSet) {
            return false;
        }

        menuSetHash.remove(menuSetID);
        // Removes the instance found in the table; with duplicate IDs an older entry stays in the
        // vector.
        menuSetVct.remove(menuSet);
        
        return true;
    }

    /**
     * Clears the store.
     */
    public void clear() {
        menuSetHash.clear();
        menuSetVct.removeAllElements();
    }

    /**
     * This method returns all MenuSet in this store.
     *
     * @return Enumeration of MenuSet.
     */
    public Enumeration getAllMenuSet() {
        // Enumerates the live vector in insertion order.
        return menuSetVct.elements();
    }
}
