package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

/**
 * The class that defines a path manager. This class is a singleton class
 * and all clients should get instance of this class with getInstance method.
 * The clients should use this class to get path information.
 */
public final class PathManager {

    /**
     * The prefix of user path.
     */
    public static final String PREFIX_USERPATH = "style/usersettings/";

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(PathManager.class, "IVIEW");

    private static final PathManager INSTANCE = new PathManager();

    private String userInfoPath = null;

    private PathManager() {
    }

    /**
     * gets the instance of itself.
     * 
     * @return the instance of itself.
     */
    public static PathManager getInstance() {
        return INSTANCE;
    }

    /**
     * Set User Info Path.
     * 
     * @param path the user Info path
     */
    public void setUserInfoPath(String path) {

        // Empty or null paths are rejected here, though filterPath itself passes them through
        // unchanged.
        if (path == null || path.length() == 0) {
            throw new IllegalArgumentException("Invalid path: " + path);
        }
        LOGGER.debug("Begin: the path is " + path);
        // Example: "\\john\\" becomes "style/usersettings/john/".
        userInfoPath = PREFIX_USERPATH + filterPath(path);
        LOGGER.debug("End: the path is " + userInfoPath);
    }

    /**
     * This method will remove the "/" from path in front of the parameter, and
     * add"/" into the end of the parameter. It will also replace "\" by "/".
     * 
     * @param filePath The filePath name to be filtered.
     * @return The filtered filePath name.
     */
    public String filterPath(String filePath) {
        String path = filePath;
        if (path == null || path.length() == 0) {
            return path;
        }

        // replace "\" by "/"
        if (path.indexOf('\\') != -1) {
            // Backslashes are turned into slashes first so the leading and trailing checks see one
            // separator.
            path = path.replace('\\', '/');
        }

        /* remove the "/" from path in front of the parameter */
        boolean containsSlash = CommonUtil.checkStartsWith(path, "/");

        if (containsSlash == true) {
            // Only one leading slash is removed; "//a" becomes "/a/".
            path = path.substring(1);
        }

        /* add"/" into the end of the parameter */
        if (CommonUtil.checkEndsWith(path, "/") == false) {
            path += '/';
        }

        return path;
    }

    /**
     * gets the userinfo path
     * 
     * @return the userinfo path
     */
    public String getUserInfoPath() {

        return userInfoPath;
    }
}
