/*
 * Records, for each link, the extension names stored with it, and, for each extension, the first
 * link seen in product style and the first default one. Both are kept in static collections shared
 * by every caller; storeLinkExtInfo fills both, and the getters only read them.
 */
package com.beldatra.iview.framework.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It collects ext name (for the module) and correspond link number.
 * 
 */
public class LinkUtil {
    /**
     * Searched linearly with indexOf, which works because Ext matches by name alone.
     */
    private static List<Ext> extList = new ArrayList();

    private static Map<String, List<String>> linkExtsMap = new HashMap<String, List<String>>();

    /**
     * @return the ext names stored for the link, or an empty list
     */
    public static List<String> getExts(String link) {
        List<String> list = linkExtsMap.get(link);
        // An unknown link gets a fresh empty list that is not stored, so adding to it changes
        // nothing here.
        return list == null ? new ArrayList() : list;
    }

    public static String getProductLink(String extName) {
        Ext ext;
        Ext tempExt = new Ext(extName);
        int indexOf = extList.indexOf(tempExt);
        if (indexOf == -1) {
            return null;
        }
        else {
            ext = extList.get(indexOf);
        }
        return ext.getProductLink();
    }

    public static String getDefaultLink(String extName) {
        Ext ext;
        Ext tempExt = new Ext(extName);
        int indexOf = extList.indexOf(tempExt);
        if (indexOf == -1) {
            return null;
        }
        else {
            ext = extList.get(indexOf);
        }
        return ext.getDefaultLink();
    }

    private static Ext getExt(String extName) {
        Ext ext;
        Ext tempExt = new Ext(extName);
        int indexOf = extList.indexOf(tempExt);
        if (indexOf == -1) {
            return null;
        }
        else {
            ext = extList.get(indexOf);
        }
        return ext;
    }

    /**
     * Example: storing (A, x, true) then (B, x, true) leaves x's product link at A while both A
     * and B list x; storing (A, x, false) twice puts x into A's list twice.
     */
    public static void storeLinkExtInfo(String linkName, String extName, boolean extIsInLinkProductstyle) {
        List<String> list = linkExtsMap.get(linkName);
        if (null == list) {
            list = new ArrayList();
            linkExtsMap.put(linkName, list);
        }
        list.add(extName);
        Ext ext = getExt(extName);
        if (null == ext) {
            ext = new Ext(extName);
            extList.add(ext);
        }
        if (extIsInLinkProductstyle) {
            ext.setProductLink(linkName);
        }
        else {
            ext.setDefaultLink(linkName);
        }
    }
}
