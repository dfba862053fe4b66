/*
 * Groups the framework's shared constants into static nested holder classes: manager and service
 * names, event codes, menu descriptors, configuration paths, default sizes, a local message id,
 * help-set keys and a parameter name. Nothing here has logic; callers read the fields directly.
 * Two of the fields are not final, so they can be reassigned while the program runs.
 */
package com.beldatra.iview.framework.util;

/**
 * At present,put all global variable in the class,after,maybe separating out
 * them to different class according module name
 * 
 */
public class FrameworkGlobalInfo {

    /**
     * String keys for the framework's main managers and services; all fourteen values are
     * distinct.
     */
    public static class ModuleName {
        public static final String FRAMEWORK = "framework";

        public static final String MODULE_MANAGER_NAME = "mainmodulemanager";

        public static final String WINDOW_MANAGER_NAME = "mainwindowmanager";

        public static final String MENU_MANAGER_NAME = "mainmenumanager";

        public static final String TOOLBAR_MANAGER_NAME = "maintoolbarmanager";

        public static final String STATUSBAR_MANAGER_NAME = "mainstatusbarmanager";

        public static final String OUTPUT_MANAGER_NAME = "mainoutputbarmanager";
        
        public static final String OUTPUT_SETTING_NAME = "mainoutputbarsetting";

        public static final String PREFERENCE_MANAGER_NAME = "preferencemanager";

        public static final String SYSTEMSETTING_MANAGER_NAME = "mainsystemsettingmanager";

        public static final String TERMINAL_MANAGER_NAME = "mainterminalmanager";

        /**
         * Unlike the other names, this one is not final, so code may assign another security
         * service name at runtime, and every reader then sees that value.
         */
        public static String SECURITY_MANAGER_NAME = "securityservice";

        public static final String COMM_MANAGER_NAME = "communicateservice";
        public static final String WINDOW_TABBED_MANAGER_NAME = "mainwindowtabbedmanager";
    }

    /**
     * Integer event codes; the six values are all different, so each code stands for exactly one
     * of these events.
     */
    public static class EventType {
        public static final int SYSTEM_EXIT = 4;

        public static final int MODULE_REGISTERED = 10;

        public static final int IDLE_TIME_CHANGED = 101;

        public static final int OUTPUT_MAX_LINENUM_CHANGED = 111;

        public static final int OUTPUT_LOCK_STATE_CHANGED = 112;
        
        public static final int LOOK_AND_FEEL_CHANGED = 121;
    }

    /**
     * Java string comparison is case-sensitive, so the differing capitalisation of these
     * descriptors ("mainMenu" versus "FileMenu") has to be reproduced exactly wherever they are
     * matched.
     */
    public static class MenuStyle {
        public static final String MAIN_MENU_DESC = "mainMenu";

        public static final String FILE_MENU_DESC = "FileMenu";
        
        public static final String WINDOW_MENU_DESC = "WindowMenu";

        /**
         * Not final, so 3 is only the starting position and the value can be changed while
         * running.
         */
        public static int INSERT_INDEX = 3;// used for inserting modules help
        // menu
    }

    /**
     * Relative paths given without a file extension; most lie under conf/mainfrm, while others lie
     * under conf/views, conf/help, conf/templates and integrate.
     */
    public static class StyleFile {
        public static final String MODULE_LIST_FILE = "conf/mainfrm/modulelist";

        public static final String MENU_SET_FILE = "conf/mainfrm/menu";
        
        public static final String APP_MENU_SET_FILE = "conf/mainfrm/app/menu";
        
        public static final String TOOLBAR_GROUP_FILE = "conf/mainfrm/toolbar";

        public static final String STATUSBAR_FILE = "conf/mainfrm/statusbar";

        public static final String VIEW_PATH = "conf/views/layout";

        public static final String WINDOWSTYLE_FILE = "conf/mainfrm/windowstyle";

        public static final String STYLE_SETTING_FILE = "conf/mainfrm/lookandfeel";
        
        public static final String SKIN_SETTING_FILE = "conf/mainfrm/UISkin";

        public static final String OUTPUT_STYLE_FILE = "conf/mainfrm/outputpane";

        public static final String TERMINAL_STYLE_FILE = "conf/mainfrm/terminalmanager";

        public static final String STARTUP_TYPE_FILE = "conf/mainfrm/logintype";
        
        public static final String COMMAND_FILE = "conf/mainfrm/frameworkcommand";
        
        public static final String HELP_SET_STYLE_FILE = "conf/help/help";
        
        public static final String WELCOME_PAGE_FILE = "conf/mainfrm/welcomepagesetting";
        
        public static final String USER_SETTING_FILENAME = "conf/mainfrm/regionusersetting";

        public static final String DEFAULT_PATH = "conf/mainfrm/menusettings";
        
        public static final String ACTIVITY_STORE_FILE = "conf/mainfrm/activitystore";
        
        public static final String COMPLEX_WELCOME_FILE = "integrate/complex/welcomebutton";
        
        public static final String SINGLE_WELCOME_FILE = "integrate/single/welcomebutton";
        
        public static final String PAGEDTABLE_FILE = "conf/templates/pagedtablesetting";
        
        public static final String TOOLBAR_LOCKINFO_FILE = "conf/mainfrm/toolbarlockinfo";
    }

    /**
     * Both default sizes are 10.
     */
    public static class CollectionSize {
        public static final int VECTOR_SIZE = 10;

        public static final int BUFFER_SIZE = 10;
    }

    /**
     * The only local message id, and negative, unlike every EventType code.
     */
    public static class LocalMsgID {
        public static final int INTEGRATE_CMD = -1000;
    }

    /**
     * Dotted help keys rooted at "iVIEW"; the system-setting entries share the
     * "iVIEW.systemsetting." prefix.
     */
    public static class HelpSetID {
        public static final String WINDOW_TITLE = "iVIEW.WindowTitle";

        public static final String COMMON = "iVIEW.Common";

        public static final String LOOKANDFEEL = "iVIEW.systemsetting.lookandfeel";

        public static final String OUTPUT = "iVIEW.systemsetting.output";

        public static final String TERMINAL = "iVIEW.systemsetting.terminal";

        public static final String TIME = "iVIEW.systemsetting.time";

        public static final String DATE = "iVIEW.systemsetting.date";

        public static final String LOGINTYPE = "iVIEW.systemsetting.logintype";

    }

    /**
     * Empty holder with no members.
     */
    public static class DataShareName {

    }

    public static class Constant {

        public static final String PARAM_LICENSE = "license";

    }
}
