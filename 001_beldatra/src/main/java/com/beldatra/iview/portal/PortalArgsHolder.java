/*
 * Parses the launch arguments once for portal mode and hands the resulting PortalParam to
 * PortalManager. It also records whether per-user tracing was requested and for which user name.
 */
package com.beldatra.iview.portal;

/**
 * Parser Utility class for portal args support.
 * 
 *
 */
public class PortalArgsHolder {
    private static final String USER_SPECIFIC_TRACE_ENABLE = "-userSpecificTraceEnable";
    private static boolean hasParsed = false;
    private static boolean specificLoggerEnabled;
    private static String userName;
    static {
        userName = "";
    }

    /**
     * parse arguments.
     * 
     * @param args
     */
    public static boolean parse(String[] args) {
        // Boolean.getBoolean reads the system property Portal, so nothing is parsed unless that
        // property is set to true, ignoring case.
        if (!Boolean.getBoolean("Portal")) {
            return false;
        }
        if (hasParsed) {
            return hasParsed;
        }
        String param = PortalCommandParser.getMatchedParam(args);
        // Only a successful match sets hasParsed, so a call that finds no portal argument can be
        // retried with other args. A match whose parse still yields null stores null in
        // PortalManager and leaves userName empty.
        hasParsed = param != null;
        if (hasParsed) {
            PortalParam portalParam = PortalCommandParser.parseParam(param);
            specificLoggerEnabled = checkArgsForLogMode(args);
            if (specificLoggerEnabled && portalParam != null) {
                userName = portalParam.getUserName();
            }
            PortalManager.getInstance().setPortalArgument(portalParam);
        }

        return hasParsed;
    }

    public static boolean isSpecificLoggerEnabled() {
        return specificLoggerEnabled;
    }

    public static String getUserName() {
        return userName;
    }

    /**
     * check if args have log mode.
     * 
     * @param args
     * @return boolean flag.
     */
    private static boolean checkArgsForLogMode(String[] args) {
        if (args == null) {
            return false;
        }
        int index = -1;
        for (int i = 0; i < args.length; i++) {
            if (USER_SPECIFIC_TRACE_ENABLE.equalsIgnoreCase(args[i])) {
                // Reads the argument after the flag, compared without case:
                // {"-USERSPECIFICTRACEENABLE", "TRUE"} gives true, and a flag in last position
                // gives false.
                index = i + 1;
                break;
            }

        }
        if (index != -1 && index < args.length) {
            return Boolean.parseBoolean(args[index]);
        }
        return false;
    }
}
