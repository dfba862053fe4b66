package com.beldatra.iview.commstyle.resource;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Enumeration support for resource string
 * 
 */
public class ResourceBundleEnumerationEx implements Enumeration {

	// The keys of this bundle, also used to skip duplicates from the parent
	private Set set = null;

	// Local iterator to go through the keys
	private Iterator iterator = null;

	// The parent enumeration we are obtaining keys from
	private Enumeration enumeration = null;

	// Next key on which to dispatch
	private Object nxt = null;

	/**
	 * Construct an enumeration on a key set and the given Enumeration
	 * 
	 * @param s
	 *            The set to read keys from first
	 * @param e
	 *            The Enumeration to read the remaining keys from
	 */
	public ResourceBundleEnumerationEx(Set s, Enumeration e) {
		// The set is iterated lazily, so it must not be modified while this enumeration is in use.
		this.set = s;
		iterator = this.set.iterator();
		this.enumeration = e;
	}

	/**
	 * Tell if there are more keys to enumerate over
	 * 
	 * @return existence of another element
	 */
	@Override
	public boolean hasMoreElements() {
		// nxt holds one prefetched key, so repeated hasMoreElements calls do not consume keys.
		if (nxt == null) {

			// Refill from iterator if we can
			if (iterator.hasNext()) {
				nxt = iterator.next();
			} else if (enumeration != null) {
				// Need to get the parent's ones
				while ((nxt == null) && enumeration.hasMoreElements()) {
					nxt = enumeration.nextElement();
					if (set.contains(nxt)) {
						nxt = null; // Get rid of duplicates
					}
				}
			}
		}

		// If there's another, return it
		return (nxt != null);
	}

	/**
	 * Retrieve the next element from the Enumeration
	 * 
	 * @return the next element from the Enumeration
	 */
	@Override
	public Object nextElement() {
		// Goes through hasMoreElements so the next key is fetched on demand when it was not
		// prefetched.
		if (hasMoreElements()) {
			Object res = nxt;
			nxt = null;
			return res;
		} else {
			throw new NoSuchElementException();
		}
	}
}
