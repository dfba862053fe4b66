package com.beldatra.iview.util;

import java.util.ArrayList;

class DuplicationFilter {

    /**
     * This is a shared static list guarded by the class lock, and lookup is linear in its size.
     */
    private static ArrayList objects = new ArrayList(5);

    /**
     * Add an object to an internal list.
     *
     * @param Key
     *          the object
     * @return if the specified element was previously in, return <code>false</code>.
     */
    public synchronized static boolean addObjectByKey(String Key) {
        boolean result = true;

        // Adding the same key twice is reported as false and stored only once.
        if (objects.contains(Key)) {
            result = false;
        } else {
            objects.add(Key);
        }

        return result;
    }

    /**
     * Remove an object from the internal list.
     *
     * @param Key
     *          the object
     */
    public synchronized static void remove(String Key) {
        objects.remove(Key);
    }
}
