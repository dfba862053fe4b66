/*
 * Caches UIObjStyleInfo objects built from common style files and hands out menu sets, popup menus
 * and tool group sets taken from them. One shared instance comes from getInstance, which uses
 * double-checked locking on a volatile field. Each getter looks up a cache key; on a miss it
 * builds a new UIObjStyleInfo and stores it, then asks it for the requested object. Keys are the
 * file name, the file name plus PopupMenuSet, or combinations of a CommStyleInfo's file name and
 * app ID. Entries created for tool group sets are also recorded in a list, so clearToolbarGroups
 * can drop just those, while cleanupWhileOSGIExit tears down every entry and the instance itself.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.exresource.MenuSet;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * UI Object Manager, Manager all UI Object Info in iView System
 * this class should be Singleton mode->only one instance
 * the unique instance should be obtained by the getInstance() method
 * 
 */
public final class UIObjMng {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(UIObjMng.class, "IVIEW");

    /**
     * volatile makes the instance written inside the lock fully visible to threads that read it in
     * the unlocked first check.
     */
    private static volatile UIObjMng instance; // make the instance volatile

    /**
     * Cache of UIObjStyleInfo by key. The plain file-name key is shared by the menu set, popup
     * menu, tool group set and getUIObjStyleInfo lookups, so whichever call builds an entry first
     * decides which build method produced it for all of them.
     */
    private Hashtable theUIObjStyleInfoHashtable = new Hashtable();

    /**
     * Keys of cache entries created by the tool group set getters, in creation order;
     * clearToolbarGroups walks this list and then empties it.
     */
    private Vector toolgroupsCommonStyleFileInfos = new Vector();

    /**
     * constructor
     */
    private UIObjMng() {
    }

    /**
     * get the unique instance
     * 
     * @return UIObjMng
     */
    public static UIObjMng getInstance() {
        // The outer check avoids locking once the instance exists; the inner check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (null == instance) {
            // is the current instance exists?
            synchronized (UIObjMng.class) // is the current thread lock the UIObjMng?
            {
                if (null == instance) {
                    // double check the current instance exists?
                    instance = new UIObjMng(); // create the instance
                }
            }
        }

        return instance;
    }

    /**
     * return MenuSet
     * 
     * @param commStyleFileName
     *            common style file name
     * @param menuSetID
     *            MenuSetID
     * @return MenuSet
     */
    public MenuSet getMenuSet(String commStyleFileName, String menuSetID) {
        // Same as getMenuSetOfExtPath with no extra path, so it shares that method's cache entry
        // for the file name.
        return getMenuSetOfExtPath(commStyleFileName, menuSetID, null);
    }

    /**
     * Resolves the path through CommStyleManager and builds from the returned CommStyleInfo. The
     * entry is keyed by the path alone, which is the same key the plain file-name getters use.
     */
    public MenuSet getMenuSetFromAbsoluteFile(String absCommStyleFileName, String menuSetID) {
        int buildResult = 0;

        if (absCommStyleFileName == null) {
            return null;
        }

        UIObjStyleInfo theUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(absCommStyleFileName);

        if (theUIObjStyleInfo == null) {
            CommStyleInfo commStyleInfo = null;
            commStyleInfo = CommStyleManager.getInstance().getCommonStyleFileByPath(absCommStyleFileName);
            theUIObjStyleInfo = new UIObjStyleInfo();
            buildResult = theUIObjStyleInfo.buildFromStyle(commStyleInfo);

            theUIObjStyleInfoHashtable.put(absCommStyleFileName, theUIObjStyleInfo);
        }

        // buildResult is set only when an entry is built during this call, so a negative result
        // returns null just for that call. Later calls find the stored entry, leave buildResult at
        // 0 and query the entry anyway.
        if (buildResult < 0) {
            return null;
        }

        return theUIObjStyleInfo.getMenuSet(menuSetID);
    }

    public MenuSet getAppPopupMenuSetFromAbsoluteFile(String absCommStyleFileName, String menuSetID) {
        int buildResult = 0;

        if (absCommStyleFileName == null) {
            return null;
        }

        // The PopupMenuSet suffix keeps application popup menu sets in a separate entry from
        // ordinary menu sets of the same file; for example, path p is stored under pPopupMenuSet.
        String storekey = absCommStyleFileName + "PopupMenuSet";
        UIObjStyleInfo theUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(storekey);

        if (theUIObjStyleInfo == null) {
            CommStyleInfo commStyleInfo = null;
            commStyleInfo = CommStyleManager.getInstance().getCommonStyleFileByPath(absCommStyleFileName);
            theUIObjStyleInfo = new UIObjStyleInfo();
            buildResult = theUIObjStyleInfo.buildFromStyle(commStyleInfo);

            theUIObjStyleInfoHashtable.put(storekey, theUIObjStyleInfo);
        }

        if (buildResult < 0) {
            return null;
        }

        return theUIObjStyleInfo.getAppPopuMenuSet(menuSetID);
    }

    public MenuSet getMenuSetOfExtPath(String commStyleFileName, String menuSetID, String extPath) {
        int buildResult = 0;

        if (commStyleFileName == null) {
            return null;
        }

        UIObjStyleInfo theUIObjStyleInformation = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(commStyleFileName);

        if (theUIObjStyleInformation == null) {
            theUIObjStyleInformation = new UIObjStyleInfo();

            // With no extra path the two-argument build is used; otherwise extPath is passed as
            // well. The extra path matters only on a miss, since the key is the file name alone.
            if (null == extPath) {
                buildResult = theUIObjStyleInformation.buildFromStyle(commStyleFileName, false);
            } else {
                buildResult = theUIObjStyleInformation.buildFromStyleOfExtPath(commStyleFileName, false, extPath);
            }

            theUIObjStyleInfoHashtable.put(commStyleFileName, theUIObjStyleInformation);
        }

        if (buildResult < 0) {
            return null;
        }

        return theUIObjStyleInformation.getMenuSet(menuSetID);
    }

    /**
     * Popup counterpart of getMenuSetOfExtPath, keyed by file name plus PopupMenuSet and answered
     * through getAppPopuMenuSet.
     */
    public MenuSet getApppopupMenuSetOfExtPath(String commStyleFileName, String menuSetID, String extPath) {
        int buildResult = 0;

        if (commStyleFileName == null) {
            return null;
        }

        String storeKey = commStyleFileName + "PopupMenuSet";
        UIObjStyleInfo theUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(storeKey);

        if (null == theUIObjStyleInfo) {
            theUIObjStyleInfo = new UIObjStyleInfo();

            if (null == extPath) {
                buildResult = theUIObjStyleInfo.buildFromStyle(commStyleFileName, false);
            } else {
                buildResult = theUIObjStyleInfo.buildFromStyleOfExtPath(commStyleFileName, false, extPath);
            }

            theUIObjStyleInfoHashtable.put(storeKey, theUIObjStyleInfo);
        }

        if (buildResult < 0) {
            return null;
        }

        return theUIObjStyleInfo.getAppPopuMenuSet(menuSetID);
    }

    /**
     * return UIObjectStyleInformation
     * 
     * @param commStyleConfigFileName
     *            common style config file name
     * @return UIObjectStyleInformation
     */
    public UIObjStyleInfo getUIObjStyleInfo(String commStyleConfigFileName) {
        if (commStyleConfigFileName == null) {
            return null;
        }

        UIObjStyleInfo theUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable
                .get(commStyleConfigFileName);

        // A build failure is wrapped in ImapClientException and caught at once for logging. The
        // new object is still returned but is not stored, because put runs only after a successful
        // build, so the next call builds again.
        if (theUIObjStyleInfo == null) {
            theUIObjStyleInfo = new UIObjStyleInfo();

            try {
                try {
                    theUIObjStyleInfo.buildFromStyle(commStyleConfigFileName);
                    theUIObjStyleInfoHashtable.put(commStyleConfigFileName, theUIObjStyleInfo);
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
                LOGGER.error("can not build UI Object style Info from file: " + commStyleConfigFileName);
            }

            return theUIObjStyleInfo;
        }

        return theUIObjStyleInfo;
    }

    /**
     * save the UI Object Style Info
     * 
     * @param commStyleFileName
     *            common style file name
     */
    public void saveUIObjStyleInfo(String commStyleFileName) {
        // Only saves an entry that is already loaded; an unknown name is logged and nothing is
        // built.
        if (commStyleFileName == null) {
            return;
        }

        UIObjStyleInfo theUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(commStyleFileName);

        if (theUIObjStyleInfo != null) {
            theUIObjStyleInfo.saveUIObjStyleInfo();
        }
        else {
            LOGGER.error("the UI Object style info have not been loaded." + commStyleFileName);
        }
    }

    /**
     * return PopupMenu
     * 
     * @param commStyleFileName
     *            common style file name
     * @param popupMenuID
     *            popupMenuID
     * @return JPopupMenu
     */
    public JPopupMenu getPopupMenu(String commStyleFileName, String popupMenuID) {
        if (commStyleFileName == null) {
            return null;
        }

        UIObjStyleInfo theUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(commStyleFileName);

        if (theUIObjStyleInfo == null) {
            theUIObjStyleInfo = new UIObjStyleInfo();
            // The build result is not checked here; the entry is stored whatever the build yields.
            theUIObjStyleInfo.buildFromStyle(commStyleFileName);
            theUIObjStyleInfoHashtable.put(commStyleFileName, theUIObjStyleInfo);
        }

        return theUIObjStyleInfo.getPopupMenu(popupMenuID);
    }

    /**
     * return the ToolbarGroup
     * 
     * @param commStyleFileName
     *            common style file name
     * @param toolGroupSetID
     *            ToolGroupSetID
     * @return ToolGroupSet
     */
    public ToolGroupSet getToolGroupSet(String commStyleFileName, String toolGroupSetID) {
        // Delegates to the user-product variant with no extra path, not to
        // getToolGroupSetOfExtPath.
        return getToolGroupSetOfExtPathOfUserProduct(commStyleFileName, toolGroupSetID, null);
    }

    public ToolGroupSet getToolGroupSetOfExtPath(String commStyleFileName, String toolGroupSetID,
            String extPath) {

        if (commStyleFileName == null) {
            return null;
        }

        UIObjStyleInfo theUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(commStyleFileName);

        if (theUIObjStyleInfo == null) {
            theUIObjStyleInfo = new UIObjStyleInfo();

            if (null == extPath) {
                theUIObjStyleInfo.buildFromStyle(commStyleFileName);
            } else {
                theUIObjStyleInfo.buildFromStyleOfExtPath(commStyleFileName, extPath);
            }

            // Records the key so clearToolbarGroups can later clean and remove this entry.
            toolgroupsCommonStyleFileInfos.add(commStyleFileName);
            theUIObjStyleInfoHashtable.put(commStyleFileName, theUIObjStyleInfo);
        }

        return theUIObjStyleInfo.getToolGroupSet(toolGroupSetID);
    }

    /**
     * Always builds with the user-product method, whatever extPath is (including null), and
     * records the key for clearToolbarGroups.
     */
    public ToolGroupSet getToolGroupSetOfExtPathOfUserProduct(String commStyleFileName,
            String toolGroupSetId, String extPath) {
        if (commStyleFileName == null) {
            return null;
        }

        UIObjStyleInfo theUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable.get(commStyleFileName);

        if (theUIObjStyleInfo == null) {
            theUIObjStyleInfo = new UIObjStyleInfo();

            theUIObjStyleInfo.buildFromStyleOfExtPathOfUserProduct(commStyleFileName, extPath);
            toolgroupsCommonStyleFileInfos.add(commStyleFileName);
            theUIObjStyleInfoHashtable.put(commStyleFileName, theUIObjStyleInfo);
        }

        return theUIObjStyleInfo.getToolGroupSet(toolGroupSetId);
    }

    /**
     * remove the UIObjStyleInfo loaded for the given file
     * 
     * @param commStyleFileName
     *            common style file name
     * @return true: success false: fail
     */
    public boolean removeUIObjStyleInfo(String commStyleFileName) {
        if (commStyleFileName == null) {
            return false;
        }

        // Returns true only when an entry was stored under this key; if the key was recorded in
        // toolgroupsCommonStyleFileInfos, it stays there.
        UIObjStyleInfo uiobjs = (UIObjStyleInfo) theUIObjStyleInfoHashtable.remove(commStyleFileName);

        if (uiobjs == null) {
            return false;
        }
        else {
            uiobjs = null;

            return true;
        }
    }

    /**
     * Empties the cache without calling cleanupWhileOSGIExit on the entries and without touching
     * toolgroupsCommonStyleFileInfos.
     */
    public void removeAllUIObjStyleInfo() {
        theUIObjStyleInfoHashtable.clear();
    }

    /**
     * return ToolGroupSet
     * 
     * @param styleInfo
     *            the ini file which should be searched for the application, example can be obtained by
     *            {@link CommStyleInfo}
     * @param toolGroupSetID
     *            toolgroupsetID
     * @return ToolGroupSet
     */
    public ToolGroupSet getToolGroupSet(CommStyleInfo styleInfo, String toolGroupSetID) {
        if (null != styleInfo && null != toolGroupSetID) {
            // The key is the file name followed by the app ID. getMenuSet(CommStyleInfo, String)
            // and getPopupMenu(CommStyleInfo, String) use the same key, so the three share one
            // entry per file and app.
            String storeKey = styleInfo.getFileName() + styleInfo.getAppID();
            UIObjStyleInfo theUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable
                    .get(storeKey);

            if (null == theUIObjStyleInfo) {
                theUIObjStyleInfo = new UIObjStyleInfo();

                theUIObjStyleInfo.buildFromStyle(styleInfo);
                toolgroupsCommonStyleFileInfos.add(storeKey);
                theUIObjStyleInfoHashtable.put(storeKey, theUIObjStyleInfo);
            }

            return theUIObjStyleInfo.getToolGroupSet(toolGroupSetID);
        }

        // Reached when either argument is null; the problem is logged at debug level and null is
        // returned.
        LOGGER.debug("styleInfo and toolGroupSetID should not be null.");

        return null;
    }

    /**
     * return popup MenuSet which will be used in the application
     * 
     * @param styleInfo
     *            the ini file which should be searched for the application, example can be obtained by
     *            {@link CommStyleInfo}
     * @param menuSetId
     *            MenuSetID
     * @return MenuSet
     */
    public MenuSet getAppPopupMenuSet(CommStyleInfo styleInfo, String menuSetId) {
        int buildResult = 0;

        if (null != styleInfo && null != menuSetId) {
            // The key is the app ID, then PopupMenuSet_, then the file name, which keeps
            // application popup sets apart from the file-plus-app-ID entry used for menu and tool
            // group sets.
            String storeKey = styleInfo.getAppID() + "PopupMenuSet_" + styleInfo.getFileName();
            UIObjStyleInfo theUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable
                    .get(storeKey);

            if (null == theUIObjStyleInfo) {
                theUIObjStyleInfo = new UIObjStyleInfo();
                buildResult = theUIObjStyleInfo.buildFromStyle(styleInfo);

                theUIObjStyleInfoHashtable.put(storeKey, theUIObjStyleInfo);
            }

            if (buildResult < 0) {
                return null;
            }

            return theUIObjStyleInfo.getAppPopuMenuSet(menuSetId);
        }

        LOGGER.debug("styleInfo and menuSetId should not be null.");

        return null;
    }

    /**
     * return MenuSet which will be used in the application
     * 
     * @param styleInfo
     *            the ini file which should be searched for the application,example can be obtained by
     *            {@link CommStyleInfo}
     * @param menuSetId
     *            MenuSetID
     * @return the MenuSet
     */
    public MenuSet getMenuSet(CommStyleInfo styleInfo, String menuSetId) {
        int buildResult = 0;

        if (null != styleInfo && null != menuSetId) {
            String storeKey = styleInfo.getFileName() + styleInfo.getAppID();
            UIObjStyleInfo theUIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable
                    .get(storeKey);

            if (null == theUIObjStyleInfo) {
                theUIObjStyleInfo = new UIObjStyleInfo();
                buildResult = theUIObjStyleInfo.buildFromStyle(styleInfo);

                theUIObjStyleInfoHashtable.put(storeKey, theUIObjStyleInfo);
            }

            if (buildResult < 0) {
                return null;
            }

            return theUIObjStyleInfo.getMenuSet(menuSetId);
        }

        LOGGER.debug("styleInfo and menuSetId should not be null.");

        return null;
    }

    /**
     * return a PopupMenu which will be used in the application
     * 
     * @param commStyleInfo
     *            the ini file which should be searched for the application, example can be obtained by
     *            {@link CommStyleInfo}
     * @param popupMenuID
     *            popupMenuID
     * @return JPopupMenu
     */
    public JPopupMenu getPopupMenu(CommStyleInfo commStyleInfo, final String popupMenuID) {
        // Start time for the cost that is logged below when a menu is found.
        final long beginGPT = System.currentTimeMillis();

        if (null != commStyleInfo && null != popupMenuID) {
            String storeKey = commStyleInfo.getFileName() + commStyleInfo.getAppID();
            UIObjStyleInfo theUIObjectStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable
                    .get(storeKey);

            if (null == theUIObjectStyleInfo) {
                theUIObjectStyleInfo = new UIObjStyleInfo();

                theUIObjectStyleInfo.buildFromStyle(commStyleInfo);
                theUIObjStyleInfoHashtable.put(storeKey, theUIObjectStyleInfo);
            }

            JPopupMenu popupMenu = theUIObjectStyleInfo.getPopupMenu(popupMenuID);

            // Both log lines are written only when a menu is found; a null result is returned
            // without logging.
            if (null != popupMenu) {
                LOGGER.trace(
                        new StringBuilder().append("Popup menu has created by iview successfully with ")
                                .append(popupMenu.getComponentCount()).append("items.").toString());

                LOGGER.debug(
                        new StringBuilder().append("getPopupMenu total cost time:")
                                .append(System.currentTimeMillis() - beginGPT).append(" for  ")
                                .append(popupMenuID).toString());
            }

            return popupMenu;
        }

        LOGGER.trace("styleInfo and popupMenuID should not be null.");

        return null;
    }

    public JPopupMenu getPopupMenu(CommStyleInfo info, String popupMenuID, boolean isFirstValidate) {
        JPopupMenu popupMenu = getPopupMenu(info, popupMenuID);

        // Separators are validated only when isFirstValidate is false, and then with false. The
        // cast requires the cached style info to have produced a PopupMenu; otherwise it throws
        // ClassCastException.
        if (null != popupMenu && false == isFirstValidate)
            ((PopupMenu) popupMenu).validatePopUpSeparators(isFirstValidate);

        return popupMenu;
    }

    public void cleanupWhileOSGIExit() {
        // Hashtable holds no null values, so every entry looked up from its own keys can be
        // cleaned without a null check.
        Enumeration enumeration = theUIObjStyleInfoHashtable.keys();
        while (enumeration.hasMoreElements()) {
            UIObjStyleInfo uIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable
                    .get(enumeration.nextElement());
            uIObjStyleInfo.cleanupWhileOSGIExit();
        }
        theUIObjStyleInfoHashtable.clear();
        // After the table and the instance are set to null, this object can no longer serve
        // lookups; the next getInstance call builds a fresh manager.
        theUIObjStyleInfoHashtable = null;
        instance = null;
    }

    public void clearToolbarGroups() {
        // Cleans and removes each recorded tool-group entry, then clears the recorded keys;
        // entries created by other getters stay cached.
        int size = toolgroupsCommonStyleFileInfos.size();
        UIObjStyleInfo uIObjStyleInfo = null;
        for (int i = 0; i < size; i++) {
            uIObjStyleInfo = (UIObjStyleInfo) theUIObjStyleInfoHashtable
                    .get(toolgroupsCommonStyleFileInfos.get(i));
            // the entry may already have been removed from the table
            if (uIObjStyleInfo != null) {
                uIObjStyleInfo.cleanupWhileOSGIExit();
            }
            theUIObjStyleInfoHashtable.remove(toolgroupsCommonStyleFileInfos.get(i));
        }
        toolgroupsCommonStyleFileInfos.clear();
    }
}
