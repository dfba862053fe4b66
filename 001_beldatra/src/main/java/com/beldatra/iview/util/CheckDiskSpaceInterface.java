package com.beldatra.iview.util;

/**
 * Checks whether a folder chosen for saving has enough free space
 * (see {@link SaveFolderChooser}).
 */
public interface CheckDiskSpaceInterface {
    /**
     * Whether the disk holding the path has enough free space for what is to be saved.
     * 
     * @param path the selected path
     * @return true when the space is sufficient
     */
    boolean isDiskSpaceSufficient(String path);

    /**
     * Message shown when the space is not sufficient.
     * 
     * @return the message, or null for the default one
     */
    String getDiskSpaceINSufficientMsg();
}
