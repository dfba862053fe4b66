package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.templates.utils.FileUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.RegistryUtilities;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.helpmanagement.xml.Index;
import com.beldatra.iview.util.helpmanagement.xml.Indexitem;
import com.beldatra.iview.util.helpmanagement.xml.Toc;
import com.beldatra.iview.util.helpmanagement.xml.Tocitem;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Button;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;
import org.webswing.toolkit.WebDesktopPeer;

/**
 * HelpManager is a manager class which contains the HelpIntegrator.
 */
public final class HelpManager implements IHelpManager {

    /**
     * This is the anchor separator string.
     */
    public final static String ANCHOR_SEPARATOR = "ANCHOR200703130318";
    /**
     * This is Help Id property.
     */
    public static final String HELP_ID_PROPERTY = "HELP_ID_PROPERTY";

    public final static String CONFIRMEXITCMD = "mainprogramexitwithconfirm";
    public final static String ENDFLG = "mainprogramexit";
    public final static String CHANGEHELPSET = "changehelpsetcommand";
    public final static String SHAKEHANDCOMMAND = "shakehandcommand";

    public static final String SHOWHELPMENUFLG = "showhelpmenuflg";
    public static final String HELPSETPATHANDNAME = "helpsetpathandname";
    public static final String SUBHELPSETFILENAME = "subhelpsetfilename";
    public static final String REMOVESUBHELPSETFILENAME = "removesubhelpsetfilename";
    public static final String ADDSUBHELPSET = "addsubhelpsetcommand";
    public static final String REMOVESUBHELPSET = "removesubhelpsetcommand";

    public static final String Index_suffix = "_index.xml";
    public static final String Toc_suffix = "_toc.xml";
    public static final String Map_suffix = "_map.jhm";
    public static final String HS_FILE = "help.hs";
    public static final String Index_Dir = "plugin/index/";
    public static final String Toc_Dir = "plugin/toc/";
    public static final String Map_Dir = "plugin/map/";
    public static final String HELPSET_DIR = "plugin/hs/";
    public static final String SUBSYSTEM_HELP_DIR = "subsystemhelp";

    static ResourceBundle res =
        ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/helpmanagement/Res");

    static final int BUFFER_LENGTH = 1024;
    /**
     * Browsers tried in this order on non-Windows platforms.
     */
    static final String[] browsers =
        { "firefox", "netscape", "opera", "konqueror", "epiphany", "seamonkey", "galeon", "kazehakase", "mozilla" };
    private static final String DTDPATTERN = "helpset_(\\d)_(\\d).dtd";
    private static final String HS_MERGE_COMMENT_BEGIN =
        "For_Subhelp_merge_Begin";

    private static final String HS_MERGE_COMMENT_END =
        "For_Subhelp_merge_End";
    private static final IviewLoggerProxy LOGGER =
        IviewLoggerProxy.getLogger(HelpManager.class, "IVIEW");

    private static String destinationFileNameHeader = "help";

    private static final String HELP_FAST_LOAD = "fasthelpmode";
    private static JFrame defaultMainFrame = null;
    private static String baseFileNameHeader = "base";
    private static boolean showHelpMenuFlg = true;
    private static String mainClassName =
        "com.beldatra.iview.util.helpmanagement.HelpAdapter";

    /** Help frame's icon **/
    private static ImageIcon helpFrameIcon = null;
    private static String aboutDlgClassName = "javax.swing.JDialog";
    private static String helpSetName = "";
    private static String startTime = null;
    private static ResourceBundle helpIDRes = null;
    private static File tmpFileDir = CommonUtil.getAbsoluteFile("./help");
    private static final String HELP_CLASSNAME_PARAM_NAME = "-DProductHelpClass";
    private static boolean isPreLaunch = false;
    // If specifiying the helper class name in command, then not the defaulthelper class will
    // be invoked. rather user specified helper class will be used
    private static IHelpIntegrator productHelpImp = null;

    private Hashtable subHelpTable = new Hashtable(15);
    private Hashtable subHelpSetInHelpConfigureFile = new Hashtable(12);

    private static HashMap<String, String> hedexParamMap = new HashMap<String, String>(5);
    private static List<IHedexHelpInterface> hedexHelpListeners = null;
    private static List<HelpLauncherListener> helpLaunchListeners = null;

    private IViewHelpBroker helpBroker = null;
    private volatile boolean started = false;
    private volatile boolean starting = false;

    //singleton pattern
    private static volatile HelpManager instance;

    private static final String SUBHELPSET = "subhelpset";

    private static String browserPath = null;

    static {
        // Try to get Product helper class from main venue.
        productHelpImp = getPruductHelpImp();

        // Local help ids are read only when no product implementation was found. If the file
        // cannot be read, helpIDRes stays null and later lookups fall back to the raw help ID.
        if (null == productHelpImp) { // If can not get the prduct help implement class, then use local helper.

            BufferedInputStream in = null;

            try {
                try {
                    in =
                            new BufferedInputStream(FortifyTools.createFileInPutstream(CommonUtil
                                                                                               .getAbsolutePath("./help/helpid.properties")));
                    helpIDRes = new PropertyResourceBundle(in);
                }
                catch (Exception e) {
                    // Wrapping in ImapClientException funnels every failure into the single
                    // warning and error log below, so class initialization never fails because of
                    // a missing or broken properties file.
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException ex) {
                LOGGER.warn("Read resource file helpid.properties error: ");
                LOGGER.error(ex.getMessage(), ex);
            }
            finally {
                try {
                    if (null != in) {
                        in.close();
                        in = null;
                    }
                }
                catch (IOException ex) {
                    LOGGER.debug(ex.getMessage(), ex);
                }
            }
        }
        instance = new HelpManager();
    }

    /**
     * In local mode, the merged index, toc and map files are rebuilt only when one of them is
     * missing. The help set is loaded afterwards so that it sees the merged files.
     */
    private HelpManager() {
        if (null == productHelpImp) {
            if (isNeedMerge()) {
                merge(baseFileNameHeader);

            }
            this.loadHelpSet();
        }

        // The shutdown hook is registered only for the non-web help. It releases the read lock
        // first and then sends ENDFLG, which sendRemoteHelp ignores in web mode.
        if (false == isWebBrowserEnabled()) {
            Runtime runtime = Runtime.getRuntime();
            runtime.addShutdownHook(new Thread() {

                @Override
                public void run() {
                    // Release the help read lock before exiting.
                    HelpManagerUtil.getInstance().removeReadLock();
                    HelpManager.getInstance().launchHelper(HelpManager.ENDFLG);
                    DebugTracer.cleanup();
                }
            });
        }
    }

    /**
     * Get the instance of the HelpManager.
     *
     * @return the instance of the HelpManager
     */
    public static HelpManager getInstance() {

        // Double-checked creation on the volatile field. It only runs if the eagerly created
        // instance is null.
        if (null == instance) {
            synchronized (HelpManager.class) {
                if (null == instance) {
                    instance = new HelpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the default locale. Falls back to Locale.US if it can not be set.
     *
     * @param locale The locale which want to using.
     */
    public static void setDefaultLocale(Locale locale) {
        try {
            try {
                Locale.setDefault(locale);
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex) {
            // Any failure to set the requested locale falls back to Locale.US, so the default
            // locale is always set afterwards.
            Locale.setDefault(Locale.US);
        }
    }

    /**
     * Sets the destination file name header.
     *
     * @param headname String the base name of help set file.
     *
     */
    public static void setDestinationFileNameHeader(String headname) {
        // A null header is ignored and keeps the previous value, which starts as "help".
        if (headname != null) {
            destinationFileNameHeader = headname;
        }
    }

    /**
     * Sets the main frame of iview application.
     *
     * @param frame The JFrame for indicate the main frame.
     */
    public static void setMainFrame(JFrame frame) {
        defaultMainFrame = frame;

    }

    /**
     * Gets the main frame of iview application.
     *
     * @return The JFrame for indicate the main frame.
     */
    public static JFrame getMainFrame() {
        return defaultMainFrame;

    }

    /**
     * Sets the Help frame's icon.
     *
     * @param icon ImageIcon, help frame's icon
     *
     */
    public static void setHelpFrameIcon(ImageIcon icon) {
        helpFrameIcon = icon;
    }

    /**
     * Gets the Help frame's icon.
     *
     * @return ImageIcon, the help frame's icon.
     */
    public static ImageIcon getHelpFrameIcon() {
        return helpFrameIcon;
    }

    /**
     * If you want user your company's about dialog file,
     * you need to write your class name.
     * @param name The full qualified name.
     */
    public static void setAboutDlgClassName(String name) {
        aboutDlgClassName = name;
    }

    /**
     * Get user's about dialog class name.
     * @return The full qualified class name using by user.
     */
    public static String getAboutDlgClassName() {
        return aboutDlgClassName;
    }

    /**
     * Set main class name to the help.
     * @param className The full qualified class name.
     */
    public static void setMainClassName(String className) {
        mainClassName = className;
    }

    /**
      * get main class name.
      * @return The full qualified name.
      */
    public static String getMainClassName() {
        return mainClassName;
    }

    /**
     * Updates the helpset used by the frame.
     */
    public static void updateHelpSet() {
        // Builds help/<locale>/<header>.hs, for example "help/en_US/help.hs" with the default
        // header and locale en_US. ".hs" is appended only when the header does not already end
        // with it.
        LOGGER.debug("invoke the updateHelpSet() method!");

        StringBuffer helpSetNameBuf = new StringBuffer("");

        helpSetNameBuf.append("help");
        helpSetNameBuf.append(File.separator);
        helpSetNameBuf.append(Locale.getDefault().toString());
        helpSetNameBuf.append(File.separator);
        try {
            try {
                helpSetNameBuf.append(destinationFileNameHeader);

                if (!helpSetNameBuf.toString().endsWith(".hs")) {
                    helpSetNameBuf.append(".hs");
                }

                setHelpSetName(helpSetNameBuf.toString());
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    /**
     * Change help file. You can use this method to dynamic load your help file.
     * @param helpsetName New help file's name.
     */
    public static void setHelpSetName(String helpsetName) {
        // The order matters. The running helper is ended first, then the help IDs of the new set
        // are reloaded, then the set is loaded, and only then is the change command sent. The
        // command is CHANGEHELPSET immediately followed by the name, with no separator.
        getInstance().launchHelper(ENDFLG);
        helpSetName = helpsetName;
        LOGGER.debug("invoke setHelpSetName()");
        getInstance().reloadHelpIdRes(helpSetName);
        getInstance().loadHelpSet(helpSetName);
        sendRemoteHelp(CHANGEHELPSET + helpsetName);

    }

    /**
     * Get help file name.
     * @return help file's name.
     */
    public static String getHelpSetName() {
        return helpSetName;
    }

    /**
     * Set showHelpMenuFlg to control the visibility of help menu.
     * @param flg The flag for set the help menu's show or hide flag.
     */
    public static void setShowHelpMenuFlg(boolean flg) {
        showHelpMenuFlg = flg;
    }

    /**
     * Get showHelpMenuFlg.
     * @return The flag for indicate whether the help menu need to be display.
     */
    public static boolean getShowHelpMenuFlg() {
        return showHelpMenuFlg;
    }

    /**
     * Converts the Hedex data given to an encoded string.
     *
     * @param src the URL string.
     *
     * @return String the URL string in ASCII form.
     */
    public final static String encodeHedexStr(String src) {
        // Null and empty input both give an empty string.
        if (null == src || "".equals(src)) {
            return "";
        }

        StringBuffer tmpBuffer = new StringBuffer();

        // Six characters per input char is the longest form produced, "%uXXXX".
        tmpBuffer.ensureCapacity(src.length() * 6);

        char ch;
        final int totalCharToEncode = src.length();

        for (int index = 0; index < totalCharToEncode; index++) {
            ch = src.charAt(index);
            // ASCII letters and digits below 127 stay as they are. Letters and digits from 127 to
            // 255 become "%" plus two hex digits, for example 'é' (0xE9) becomes "%e9". Wider ones
            // become "%u" plus four lowercase hex digits, for example 0x4E2D becomes "%u4e2d".
            if (Character.isDigit(ch) || Character.isLowerCase(ch) ||
                Character.isUpperCase(ch)) {
                if (ch < 127) {
                    tmpBuffer.append(ch);
                }
                else if (ch <= 255) {
                    tmpBuffer.append("%").append(Integer.toString(ch, 16));
                }
                else {
                    tmpBuffer.append("%u");
                    // Pads to four hex digits: 0x0800 gives "%u0800" rather than "%u800".
                    if (ch < 0x1000) {
                        tmpBuffer.append("0");
                    }
                    tmpBuffer.append(Integer.toString(ch, 16));
                }
            }
            else {
                // Every other char below 256 becomes "%" plus two hex digits, so a space gives
                // "%20" and a newline gives "%0a".
                if (ch < 256) {
                    tmpBuffer.append("%");
                    if (ch < 0x10) {
                        tmpBuffer.append("0");
                    }
                    tmpBuffer.append(Integer.toString(ch, 16));
                }
                else {
                    tmpBuffer.append("%u");
                    if (ch < 0x1000) {
                        tmpBuffer.append("0");
                    }
                    tmpBuffer.append(Integer.toString(ch, 16));
                }
            }
        }

        return tmpBuffer.toString();
    }

    // this will return null if no help id resource is loaded.
    public String getHelpID(String compID) {
        // getString throws MissingResourceException for an unknown ID. Null is returned only when
        // no resource was loaded at all.
        if (null != helpIDRes) {
            return helpIDRes.getString(compID);
        }
        return null;
    }

    /**
     * Display the help browser.
     *
     * @param parent  The parent JDialog.
     * @param helpID  The id of help file which you would like to display.
     */
    public void launchHelper(JDialog parent, String helpID) {
        // In local mode the help ID is passed on to sendRemoteHelp. Any exception is only logged,
        // so the caller never sees a failure.
        if (null == productHelpImp) {
            try {
                try {
                    sendRemoteHelp(helpID);
                }
                catch (Exception excep) {
                    throw new ImapClientException(excep);
                }
            }
            catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
        else {
            productHelpImp.launchHelper(parent, helpID);
        }
    }

    /**
     * Display the help browser with your help file,
     * and display the helpID's view.
     *
     * @param helpID The ID of help file which you want to display.
     */
    public synchronized void launchHelper(String helpID) {
        if (null == productHelpImp) {
            try {
                try {
                    sendRemoteHelp(helpID);
                }
                catch (Exception e) {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
        else {
            productHelpImp.launchHelper(helpID);
        }

    }

    /**
     * This function used for display the help with the appointed anchor
     * point of help id.
     *
     * @param helpID the help id which want to launch
     * @param anchor the anchor name of the help id which you want to anchor to.
     */
    public synchronized void launchHelper(String helpID, String anchor) {
        // Only a HelpIntegrator takes the anchor separately. Every other case folds it into the
        // ID, for example "intro" and "sec2" become "introANCHOR200703130318sec2". A null or empty
        // anchor leaves the ID unchanged.
        if (productHelpImp instanceof HelpIntegrator) {
            ((HelpIntegrator) productHelpImp).launchHelper(helpID, anchor);

        }
        else {

            StringBuffer newID = new StringBuffer(40);
            newID.append(helpID);
            if (anchor != null && anchor.length() > 0) {
                newID.append(ANCHOR_SEPARATOR);
                newID.append(anchor);
            }
            launchHelper(newID.toString());
        }
    }

    /**
     * Displays the help browser with the opening homePage.
     * For Normal and Web based Client.
     *
     */
    @Override
    public void launchHelper() {
        // In web mode the home page comes from the "homepage" property. getURL recognises that
        // value and opens the home page itself. Otherwise the empty ID is sent.
        if (null == productHelpImp) {
            String homeID = "";
            if (isWebBrowserEnabled()) {
                homeID = getSysProperty("homepage");
            }
            launchHelper(homeID);
        }
        else {
            productHelpImp.launchHelper();
        }

    }

    /**
        * Method to preload the help in browser. So that subsequent help launch will display pre-loaded browser.
     */
    public void preLaunchHelp() {
        // Pre-launch happens only if help has not started. The flag is set around the launch so
        // that sendRemoteHelp skips opening a browser while it is true.
        boolean isHelpLoaded = getStartFlg();
        if (!isHelpLoaded) {
            setIsHelpPreLaunch(true);
            launchHelper();
            setIsHelpPreLaunch(false);
        }

    }

    /**
    * Returns if help is being pre-launched.
    *
    * @return isHelpPreLaunch return true if help is pre-loaded otherwise false
    */
    public static boolean isHelpPreLaunch() {
        return isPreLaunch;
    }

    /**
     * Sets is help is being pre-launched flag
     *
     * @param isHelpPreLaunch is help is being pre-launched
     */
    private static void setIsHelpPreLaunch(boolean isHelpPreLaunch) {
        isPreLaunch = isHelpPreLaunch;
    }

    /**
      * This method retuns the flag to indicate if fast loading mode for help
      * is enabled.
        *
       * @return boolean that indicate if the help fast loading mode is enable
     *
     */
    public static boolean isFastLoadingMode() {
        // An unset property counts as "true". Fast mode is reported only in local mode, never when
        // a product implementation is present.
        String isFastHelpLoading = getSysProperty(HELP_FAST_LOAD);
        if (null == isFastHelpLoading) {
            isFastHelpLoading = "true";
        }
        return (Boolean.valueOf(isFastHelpLoading).booleanValue() &&
                productHelpImp == null) ? true : false;
    }

    /**
     * Associate a help ID for the component of button.
     * For Normal and Web based Client.
     *
     * @param comp     comp is a AbstractButton or Button type.
     * @param helpSetId   Help ID.
     */
    public void enableHelpOnButton(Component comp, String helpSetId) {

        String id = helpSetId;

        if (null == productHelpImp) {

            // Only AWT Button and Swing AbstractButton are accepted in local mode.
            if (!(comp instanceof AbstractButton) &&
                !(comp instanceof Button)) {
                throw new IllegalArgumentException("Invalid Component");
            }

            // If the ID has no entry in helpid.properties, the warning is logged and the original
            // ID is used as it stands.
            try {
                try {
                    if (helpIDRes != null) {
                        id = helpIDRes.getString(id);
                    }
                }
                catch (Exception e) {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException ex) {
                LOGGER.warn("Can not find the resource for help ID " + id +
                            " in file ./help/helpid.properties");
            }

            final String nid = id;

            // The ID can be null here only if the caller passed null.
            if (nid == null) {
                throw new NullPointerException("id");
            }

            if (comp instanceof AbstractButton) {
                final AbstractButton abstractButton =
                    (AbstractButton) comp;
                // Earlier help listeners are removed first, so repeated calls replace the help ID
                // instead of stacking several launches on one click.
                ActionListener[] actionListeners = abstractButton.getActionListeners();
                removeHelpListener(abstractButton, actionListeners);
                abstractButton.addActionListener(new LaunchHelpListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        launchHelper(nid);
                    }
                });
            }
            else if (comp instanceof Button) {
                Button button = (Button) comp;
                ActionListener[] actionListeners = button.getActionListeners();
                removeHelpListener(button, actionListeners);
                button.addActionListener(new LaunchHelpListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        launchHelper(nid);
                    }
                });
            }
        }
        else {
            productHelpImp.enableHelpOnButton(comp, id);
        }
    }

    /**
     * Wrapper abstarct action listener
     *
     */
    private static abstract class LaunchHelpListener implements ActionListener {}

    /**
     * A helper method that removes any help action
     * listeners on the component.
     *
     * @param component the component which will get
     *        the action listeners removed.
     * @param actionListeners
     */
    private void removeHelpListener(Component component,
                                    ActionListener[] actionListeners) {
        // Either argument being null makes this a no-op.
        if ((null != actionListeners) && (null != component)) {
            for (int i = 0; i < actionListeners.length; i++) {
                if (actionListeners[i] instanceof LaunchHelpListener) {
                    LOGGER.trace("Removing the old action listener " +
                                 actionListeners[i]);
                    if (component instanceof AbstractButton) {
                        ((AbstractButton) component).removeActionListener(actionListeners[i]);
                    }
                    else if (component instanceof Button) {
                        ((Button) component).removeActionListener(actionListeners[i]);
                    }
                }
            }
        }
    }

    /**
     * Associate a help ID for the MenuItem.
     * For Normal and Web based Client.
     *
     * @param comp     comp is a menuItem.
     * @param helpSetId  Help ID
     */
    public void enableHelpOnButton(MenuItem comp, String helpSetId) {
        String id = helpSetId;

        // Unlike the button variant, earlier listeners are not removed here, so each call adds one
        // more launch on the menu item.
        if (null == productHelpImp) {
            if (comp == null) {
                throw new IllegalArgumentException("Invalid Component");
            }

            try {
                try {
                    if (helpIDRes != null) {
                        id = helpIDRes.getString(id);
                    }
                }
                catch (Exception e) {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException ex) {
                LOGGER.warn("Can not find the resource for help ID " + id +
                            " in file ./help/helpid.properties");
            }

            final String nid = id;

            if (nid == null) {
                throw new NullPointerException("id");
            }

            comp.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    launchHelper(nid);
                }
            });

        }
        else {
            productHelpImp.enableHelpOnButton(comp, id);
        }

    }

    /**
     * Enables help key.
     * For Normal and Web based Client.
     *
     * @param comp The component which would got this key.
     * @param id   Help ID
     */
    public void enableHelpKey(Component comp, String id) {
        if (null == productHelpImp) {

            // For an InternalFrame, or a root pane inside one, the key is also bound on the
            // content pane. The component itself is still bound below.
            if (comp instanceof InternalFrame) {
                enableHelpKey(((InternalFrame) comp).getContentPane(), id);
            }
            else
            if (comp instanceof JRootPane &&
                ((JRootPane) comp).getParent() instanceof InternalFrame) {
                enableHelpKey(((JRootPane) comp).getContentPane(), id);
            }

            // Tries the mapped ID first and returns on success. If that fails, the raw ID is tried
            // next.
            if (helpIDRes != null) {
                try {
                    try {
                        helpBroker.enableHelpKey(comp, helpIDRes.getString(id));
                        return;
                    }
                    catch (Exception e) {
                        throw new ImapClientException(e);
                    }
                }
                catch (ImapClientException ex) {
                    LOGGER.warn("Can not find the resource for help ID " + id +
                                " in file ./help/helpid.properties");
                }
            }

            // Fall back to the help ID as given.
            try {
                try {
                    helpBroker.enableHelpKey(comp, id);
                }
                catch (Exception e) {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException ex) {
                LOGGER.warn("Can not find the help ID " + id);
            }
        }
        else {
            productHelpImp.enableHelpKey(comp, id);
        }
    }

    /**
     * This function used for display the help with the appointed anchor
     * point of help id.
     *
     * @param comp The component which would got this key.
     * @param id     the help id which want to launch
     * @param anchor the anchor name of the help id which you want to anchor to.
     */
    public void enableHelpKey(Component comp, String id, String anchor) {
        // Same anchor folding as launchHelper(String, String).
        if (productHelpImp instanceof HelpIntegrator) {
            ((HelpIntegrator) productHelpImp).enableHelpKey(comp, id, anchor);
        }
        else {
            StringBuffer newID = new StringBuffer(40);
            newID.append(id);
            if (anchor != null && anchor.length() > 0) {
                newID.append(ANCHOR_SEPARATOR);
                newID.append(anchor);
            }
            enableHelpKey(comp, newID.toString());
        }
    }

    /**
     * gets the helpBroker that is used for setting the Help keys.
     *
     * @return helpBroker that is associated with Help Manager.
     */

    public IViewHelpBroker getHelpBroker() {
        return this.helpBroker;
    }

    /**
     * Loads help set files.
     *
     */
    public void loadHelpSet() {

        // Same path rule as updateHelpSet, but it loads directly without ending the helper or
        // reloading IDs.
        StringBuffer helpSetNameBuf = new StringBuffer("");

        helpSetNameBuf.append("help");
        helpSetNameBuf.append(File.separator);
        helpSetNameBuf.append(Locale.getDefault().toString());
        helpSetNameBuf.append(File.separator);
        try {
            try {
                helpSetNameBuf.append(destinationFileNameHeader);

                if (!helpSetNameBuf.toString().endsWith(".hs")) {
                    helpSetNameBuf.append(".hs");
                }

                this.loadHelpSet(helpSetNameBuf.toString());
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }

    }

    /**
     * Loads your help set file.
     *
     * @param helpsetname String every time can specify a helpset
     *
     */
    public void loadHelpSet(String helpsetname) {
        // The broker is created only once. The name argument does not change it.
        try {
            try {
                if (helpBroker == null) {
                    helpBroker = new IViewHelpBroker();
                }
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex) {

            LOGGER.error(ex.getMessage(), ex);

            // In web mode a second creation is attempted after a failure. That second attempt is
            // not guarded.
            if (isWebBrowserEnabled()) {
                helpBroker = new IViewHelpBroker();

            }

        }

    }

    /**
     * Reloads the helpid.properties file.
     *
     * @param helpsetname String the helpset path.
     */
    public void reloadHelpIdRes(String helpsetname) {
        // Reads helpid.properties two levels above the help set file. For "help/en_US/help.hs"
        // under user.dir it reads "<user.dir>/help/helpid.properties".
        StringBuffer helpSetNameBuf = new StringBuffer("");
        helpSetNameBuf.append(CommonUtil.getSystemProperty("user.dir"));
        helpSetNameBuf.append(File.separator);
        helpSetNameBuf.append(helpsetname);

        File helpSetFile = CommonUtil.getAbsoluteFile(helpSetNameBuf.toString());
        String parentPath = helpSetFile.getParentFile().getParent();

        BufferedInputStream in = null;
        LOGGER.debug("Invoke ReloadHelpIDRes method.");
        try {
            try {
                in =
                        new BufferedInputStream(FortifyTools.createFileInPutstream(CommonUtil
                                                                                           .getAbsolutePath(parentPath + "/helpid.properties")));
                helpIDRes = new PropertyResourceBundle(in);
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex) {
            LOGGER.warn("Read resource file helpid.properties error: ");
            LOGGER.error(ex.getMessage(), ex);
        }
        finally {
            closeInputStream(in);
        }
    }

    /**
     * Closes the input stream.
     *
     * @param inputStream BufferedInputStream the BufferedInputStream to close.
     */
    private void closeInputStream(BufferedInputStream inputStream) {
        BufferedInputStream input = inputStream;
        try {
            if (null != input) {
                input.close();
                input = null;
            }
        }
        catch (IOException ex) {
            LOGGER.debug(ex.getMessage(), ex);
        }
    }

    /**
     * Enables the help for components
     * during press key help.
     *
     * @param comp     The Component which would used for the presshelpkey.
     * @param id       The ID of help file which you want to display.
     *
     */
    public void enableHelp(Component comp, String id) {

        // Same mapped-then-raw fallback as enableHelpKey.
        if (null == productHelpImp) {
            if (helpIDRes != null) {
                try {
                    try {
                        helpBroker.enableHelp(comp, helpIDRes.getString(id));
                        return;
                    }
                    catch (Exception e) {
                        throw new ImapClientException(e);
                    }
                }
                catch (ImapClientException ex) {
                    LOGGER.warn("Can not find the resource for help ID " + id +
                                " in file ./help/helpid.properties");
                }
            }

            // Fall back to the help ID as given.
            try {
                try {
                    helpBroker.enableHelp(comp, id);
                }
                catch (Exception excep) {
                    throw new ImapClientException(excep);
                }
            }
            catch (ImapClientException ex) {
                LOGGER.warn("Can not find the help ID " + id);
                LOGGER.error(ex.getMessage(), ex);
            }
        }
        else {
            productHelpImp.enableHelp(comp, id);
        }
    }

    /**
     * Enables the help for components associated with menu
     * during press key help.
     *
     * @param comp     The Component which would used for the presshelpkey.
     * @param id       The ID of help file which you want to display.
     *
     */
    public void enableHelp(MenuItem comp, String id) {
        // This variant does not check productHelpImp and always uses the local broker.
        if (helpIDRes != null) {
            try {
                try {
                    helpBroker.enableHelp(comp, helpIDRes.getString(id));
                    return;
                }
                catch (Exception e) {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException ex) {
                LOGGER.warn("Can not find the resource for help ID " + id +
                            " in file ./help/helpid.properties");
            }

        }

        // Fall back to the help ID as given.
        try {
            try {
                helpBroker.enableHelp(comp, id);
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex) {
            LOGGER.warn("Can not find the help ID " + id);
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    // Shows the help for the given ID in the web browser, if web help is enabled.
    static void sendRemoteHelp(String helpId) {

        // Nothing is shown while the lock or unlock dialog is displayed.
        if (null != FrameworkUtilities.getTerminalManager() &&
            FrameworkUtilities.getTerminalManager().isLockOrUnLockDialogshown()) {
            LOGGER.trace("Client is locked. Help window will not be shown.");
            return;
        }

        String id = helpId;

        // Only web mode acts here. In non-web mode the call returns without doing anything.
        if (isWebBrowserEnabled()) {
            id = CommonUtil.getNormalizedString(id);
            // The exit command and the help set change, add and remove commands are not help IDs,
            // so they are dropped before any URL is built.
            if (ENDFLG.equals(id)) {
                return;
            }

            // Help set commands are ignored by the web help.
            if ((null != id) &&
                (CommonUtil.checkStartsWith(id, CHANGEHELPSET) ||
                 CommonUtil.checkStartsWith(id, ADDSUBHELPSET) ||
                 CommonUtil.checkStartsWith(id, REMOVESUBHELPSET))) {
                return;
            }

            // During pre-launch no browser is opened.
            if (!isHelpPreLaunch()) {
                launchHelpBrowser(id);
            }
            return;
        }


    }

    /**
     * Decides whether the help is web based: it is web based if both system
     * properties "webhost" and "homepage" are set and not empty.
     *
     * @return true if it is web based client.
     */
    private static boolean isWebBrowserEnabled() {
        String webBrowser = getSysProperty("webhost");
        String webHost = getSysProperty("homepage");

        // Both properties must be non-null and non-empty for web mode.
        if (null != webBrowser && 0 != webBrowser.length() && null != webHost &&
            0 != webHost.length()) {

            return true;
        }
        else {
            return false;
        }
    }

    /**
    * Gets the the help url which has to be launched. For Web based client only.
    * This method will construct help url using the "webhost" system property
    * and the help id passed into this method.
     *
    * @param helpId help id of the help file that to be launched
    *
    * @param displayTreeStructure whether to show help in the browser in tree structure.
     *
    * @return Returns the help file url
     */
    public static String getHedexServerURL(String helpId,
                                           boolean displayTreeStructure) {
        String url = getURL(helpId);
        // Appends "&ui=1" when no tree view is wanted, for example "…?id=x" becomes "…?id=x&ui=1".
        // The append assumes the URL already has a query.
        if (null != url && !displayTreeStructure) {
            url = url + "&ui=1";
        }
        return url;
    }

    /**
    * Receives the help id and returns the url which has to be launched in
    * web browser.
     *
    * @param helpID contains the help id for which it has to return the url
     *
    * @return url which has to be launched
    */
    private static String getURL(String helpID) {
        String url = null;
        String homepage = CommonUtil.getSystemProperty("homepage");
        if (helpID != null && !helpID.equals(homepage)) {
            url = getSysProperty("webhost") + helpID.toString();
        }
        else {
            url = homepage;
        }
        url = changeURL(url);

        url = HelpManagerUtil.replaceHedexIPandPort(url);

        // set the protocol
        String protocol = getSysProperty("hedexWebProtocol");
        if (null != protocol &&
            (protocol.equalsIgnoreCase("https") || protocol.equalsIgnoreCase("http"))) {
            final String regex = "http(s)?";
            url = url.replaceFirst(regex, protocol);
            LOGGER.trace("Replaced HTTP url = " + url);
        }

        // add hedex param which was modified during runtime;
        for (Map.Entry<String, String> map : hedexParamMap.entrySet()) {
            url = HelpManagerUtil.setHedexParamProperty(map.getKey() ,map.getValue() ,url);
        }

        LOGGER.trace("URL is :" + url);
        return url;
    }

    /**
     * Method to set other parameters for hedex help window.
     *
     * @param key key for the param
     *
     * @param value value for the param.
     */
    public void setHedexParam(String key, String value) {
        // "id" is reserved because getURL builds it from the help ID.
        if ("id".equals(key)) {
            throw new IllegalArgumentException(
                    "id key can not be set dynamically. Its used internally.");
        }
        hedexParamMap.put(key, value);
    }

    /**
     * Method which should be called to get the parameter value(in web hedex mode)
     * which can modified during the runtime
     *
     * @param key key of the parameter
     *
     * @return value for the key specified
     */
    public String getHedexParam(String key) {
        // A runtime value wins. Otherwise the value is read from the "homepage" URL.
        String value = hedexParamMap.get(key);
        if (null != value) {
            return value;
        }
        return getHedexParamProperty(key,
                                     getSysProperty("homepage"));
    }

    /**
     * It returns the parameters value for the key.
     *
     * @param key whose value will be searched
     *
     * @param webhost string in which we have to search value for the key
     *
     * @return value corsponding to the key
     */
    private String getHedexParamProperty(String key, String webhost) {
        if (null == webhost) {
            return null;
        }
        String host = CommonUtil.getNormalizedString(webhost);
        // The key is inserted into the pattern as it stands. The value runs up to the next '&' or
        // the end of the string, for example key "lib" in "?lib=a;b&id=1" gives "a;b".
        Pattern pat = Pattern.compile("[\\?&]" + key + "=([^&" + "$" + "]*)");
        Matcher mat = pat.matcher(host);
        if (mat.find()) {
            return mat.group(1);
        }
        return null;

    }

    /**
    * This Method Launches the URL in the browser configured using Java Desktop.
     *
    * @param urlText to be opened in the desktop browser
     *
    * @return returns success if URL is launched in browser.
    */
    private static boolean launchUrlWithDesktop(String urlText) {
        boolean isSuccess = false;
        Desktop desktop = null;
        // Returns false without throwing when the desktop or the BROWSE action is not supported,
        // or when browsing fails. That lets the callers try other ways.
        if (Desktop.isDesktopSupported())
        {
            desktop = Desktop.getDesktop();
            if (desktop.isSupported(Desktop.Action.BROWSE)) {
                try {
                    try {
                        URI uri = new URI(urlText);
                        new WebDesktopPeer(desktop).browse(uri);
                        isSuccess = true;
                    }
                    catch (Exception e) {
                        throw new ImapClientException(e);
                    }
                }
                catch (ImapClientException ex) {
                    LOGGER.debug("Exception whilelaunching url" + ex);
                }
            }
        }
        return isSuccess;
    }

    /**
        * This method calls the command on how to open the help in a browser. For WebClient only.
     *
    * @param helpId help id of the help to be launched in the browser
     *
    * @return true when the help is launched in the browser and false if the help is not launched.
     */
    private static boolean launchHelpBrowser(String helpId) {
        // Notify the hedex listeners that the help will be launched.
        fireHedexWillLaunch();
        // Whitespace is replaced with "%20" before the URL is built, so "my page" becomes
        // "my%20page".
        String id = helpId;
        if (null != id) {
            id = id.replaceAll("\\s", "%20");
        }
        String url = getURL(id);
        try {

            // A registered launch listener takes over completely. The desktop and browser paths
            // are then skipped.
            if (fireHedexHelpLaunch(url)) {
                LOGGER.trace(
                        "Help is displayed in through different browser by implementation ");
                // Notify the hedex listeners that the help was launched.
                fireHedexHelpLaunched();
                return true;
            }

            String osName = getSysProperty("os.name");
            osName = CommonUtil.getNormalizedString(osName);

            boolean isHelpNotShown = false;
            // On Windows the order is: Java Desktop, then the cached browserPath, then the
            // registry and Program Files search.
            if (null != osName && osName.contains("Windows")) {
                if (launchUrlWithDesktop(url)) {
                    LOGGER.trace(
                            "Help is displayed in browser (using Java Desktop)");
                    // Notify the hedex listeners that the help was launched.
                    fireHedexHelpLaunched();
                    return true;
                }
                // Records whether the registry was read in this call, so a stale cached path is
                // re-read at most once per launch.
                boolean isRegistryRead = false;

                // call the setBrowserPath method to determine browserPath.
                if (null == browserPath) {
                    setBrowserPath();
                    isRegistryRead = true;
                }
                isHelpNotShown = true;
                File filePath = null;

                if (null != browserPath) {
                    filePath = new File(browserPath);
                    if (filePath.exists()) {

                        LOGGER.trace("file path exists");
                        isHelpNotShown = false;

                        try {
                            // Browser path and URL are joined with two spaces into one command
                            // line. If that fails, the cmd-based launch is tried.
                            CommonUtil.getSystemProcess(browserPath +
                                                        "  " + url);
                        }
                        catch (IOException ex) {
                            LOGGER.debug(
                                    "Fail to open  help with runtime ");
                            launchHelpwithcmd(url);
                        }
                        // Notify the hedex listeners that the help was launched.
                        fireHedexHelpLaunched();
                    }
                    else if (!isRegistryRead) {
                        LOGGER.trace(
                                        "file path doesn't exists read again from registry");
                        browserPath = null;
                        // call the setBrowserPath method to determine
                        // browserPath.
                        setBrowserPath();

                        if (null != browserPath) {
                            filePath = new File(browserPath);
                            if (filePath.exists()) {

                                LOGGER.trace("file path exists");
                                isHelpNotShown = false;

                                try {
                                    CommonUtil
                                            .getSystemProcess(browserPath + "  " +
                                                              url);
                                }
                                catch (IOException ex) {
                                    LOGGER.debug(
                                            "Fail to open  help with runtime ");
                                    launchHelpwithcmd(url);
                                }
                                // Notify the hedex listeners that the help was launched.
                                fireHedexHelpLaunched();

                            }
                            else {
                                LOGGER.trace("file path doesn't exists");
                            }
                        }
                    }
                }

                // Reached only when no existing browser file was found. The user sees a message
                // and false is returned.
                if (isHelpNotShown) {
                    LOGGER.trace("showing message dialog");

                    final String errorMessage =
                        res.getString("HelpClient_Browser_NotAvailable");

                    OptionPane.showLineWrapOptionDialog(FrameworkUtilities
                                                                .getMainFrame(),
                                                        errorMessage,
                                                        0);
                    return false;
                }
            }
            else {
                // Non-Windows platform: try the known browsers.
                try {
                    boolean found = false;
                    if (launchUrlWithDesktop(url)) {
                        LOGGER.trace(
                                "Help is displayed in browser (using Java Desktop)");
                        // Notify the hedex listeners that the help was launched.
                        fireHedexHelpLaunched();
                        return true;
                    }
                    // Browsers are tried in the array's order. The first one whose "which" exits
                    // with 0 is started, and no others are tried.
                    for (String browser : browsers) {
                        found =
                                CommonUtil.getSystemProcess(new String[]{"which",
                                                                         browser}).waitFor() ==
                                0;
                        if (found) {
                            CommonUtil.getSystemProcess(new String[]{browser,
                                                                     url});
                            break;
                        }
                    }
                    if (!found) {
                        LOGGER.trace(
                                "There is no supported browsers found");
                    }
                    else {
                        // Notify the hedex listeners that the help was launched.
                        fireHedexHelpLaunched();

                    }
                }
                catch (InterruptedException e) {
                    LOGGER.trace("Exception while opening browser : " + e);
                }
            }
        }
        catch (IOException e) {
            LOGGER.trace("Exception while opening browser : " + e);
            return false;
        }
        LOGGER.trace("Help is displayed in browser.");
        // Also returned on non-Windows when no browser was found or the wait was interrupted. Only
        // IOException yields false there.
        return true;
    }

    /**
     * Invokes help browser if the call for launchHelpBrowser fails for different reasons.
     *
     * @param url the url which has to passed to the launch the browser.
     *
     * @throws IOException if it fails to read from the system stream or if 
     * errors occur while launching bat file.
     */
    private static void launchHelpwithcmd(String url) throws IOException {
        File tempFile = null;
        long timeStamp = System.currentTimeMillis();
        // The time in milliseconds keeps batch file names apart between launches.
        String batName = "temp_view" + timeStamp + ".bat";
        Writer writer = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        Process process = null;
        try {
            tempFile = new File(CommonUtil.getTempDirPath() + batName);
            fos = FortifyTools.createFileOutPutstream(tempFile);
            writer = new OutputStreamWriter(fos, "UTF-8");
            String currFile = url;
            // The file starts with a line separator, and the lines are read back and concatenated.
            // The command therefore ends up as the single line start "iview" explorer "<url>".
            writer.write(FileUtil.lineSeparator + "start \"iview\" explorer  \"" +
                         currFile + "\"");
            writer.flush();
            fis = FortifyTools.createFileInPutstream(tempFile);
            reader = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(reader);
            String firstLine = CommonUtil.readBufferedLine(br);
            String nextLine = CommonUtil.readBufferedLine(br);
            StringBuffer strBuf = new StringBuffer(firstLine);
            while (null != nextLine) {
                strBuf.append(nextLine);
                nextLine = CommonUtil.readBufferedLine(br);
            }
            firstLine = strBuf.toString();
            String[] cmdArr = new String[]{firstLine};
            Map<String, String> newEnv = new HashMap<String, String>(1);
            // The command is passed as "cmd /C %JENV_0%", with the text in the JENV_0 environment
            // variable. cmd expands it, so the URL is never split into process arguments.
            String[] cmdWithArgs = new String[cmdArr.length + 2];
            cmdWithArgs[0] = "cmd";
            cmdWithArgs[1] = "/C";
            for (int counter = 0; counter < cmdArr.length; counter++) {
                String envName = "JENV_" + counter;
                cmdWithArgs[counter + 2] = "%" + envName + "%";
                newEnv.put(envName, cmdArr[counter]);
            }
            cmdArr = cmdWithArgs;
            ProcessBuilder pb = new ProcessBuilder(cmdArr);
            Map<String, String> env = pb.environment();
            env.putAll(newEnv);
            process = pb.start();
            LOGGER.debug("Help launched with  cmd successfully");
        }
        catch (IOException e) {
            LOGGER.debug(
                    "Excetpion while launching help with  cmd" + e);
            throw e;
        }
        finally {
            // Streams are closed before the process output is read. The batch file is kept until
            // readStream reports success.
            close(writer);
            close(fos);
            close(br);
            close(fis);
            close(reader);
        }

        // After a failure the process is still destroyed, but the temporary file is kept.
        if (readStream(process, tempFile, url)) {
            process.destroy();
            boolean delFlg = tempFile.delete();
            if (false == delFlg) {
                LOGGER.debug("Failed to delete the file");
            }
        }
        else {
            process.destroy();
        }
    }

    /**
       * Reads the streams and thows error messages to the user.
     *
     * @param process the Process created to launch the browser
     *
     * @param tempFile the file object to be opened in new browser window
     * if new window is not opened.
     *
     * @param fileArray the array of files to be opened.
     *
     * @return success once the file is opened.
     */
    private static boolean readStream(Process process, File tempFile,
                                      String fileArray) {
        // Only the first line of the error stream is read, before waiting. Failure needs both an
        // error line and a non-zero exit code. Either alone counts as success.
        boolean isOpenSuccess = true;
        InputStreamReader reader = null;
        BufferedReader in = null;
        try {
            reader = new InputStreamReader(process.getErrorStream());
            in = new BufferedReader(reader);
            String line = CommonUtil.readBufferedLine(in);
            // The URL is treated as a path only to log whether such a file exists.
            File temFile = new File(fileArray);
            int processValue = 0;
            try {
                processValue = process.waitFor();
            }
            catch (InterruptedException e) {
                LOGGER.trace(e);
            }
            if (null != line) {
                LOGGER.trace("Error stream read : " + line);
                if (0 != processValue) {
                    isOpenSuccess = false;
                    if (!temFile.exists()) {
                        LOGGER.debug("File is not exist");
                    }

                    else {
                        LOGGER.debug("File is being used ");
                    }
                }
            }
        }
        catch (IOException e) {
            LOGGER.trace("Fail to read the Error stream :" + e);
            isOpenSuccess = false;
            return isOpenSuccess;
        } finally {
            close(reader);
            close(in);
        }
        return isOpenSuccess;
    }

    /**
     * Closes a Stream with Generic Type Closeable.
     *
     * @param stream stream to of type Closeable which is also a Super interface
     * for Outputstream,inputstream,writers and readers.
     */
    private static void close(Closeable stream) {
        // Close failures are only traced, so cleanup in finally blocks never throws.
        Closeable closeable = stream;
        if (null != closeable) {
            try {
                closeable.close();
                closeable = null;
            }
            catch (IOException ie) {
                LOGGER.trace("Fail to close stream");
            }
        }
    }

    /**
      * Finds the registry key in CURRENT_USER and LOCAL_MACHINE and set the
      * browser path. If neither is found, looks for Internet Explorer under
      * "Program Files" on every drive.
      *
      */
    private static void setBrowserPath() {
        // Looks in CURRENT_USER, then LOCAL_MACHINE, then the file system. browserPath stays null
        // if none of them yields an existing file.
        String iePATH = RegistryUtilities.getCurrentUserBrowserPath();

        if (iePATH != null) {
            String absPATH = null;

            // Strips one pair of surrounding quotes, for example "\"C:\\b.exe\"" becomes
            // "C:\\b.exe". It assumes the closing quote is the last character.
            if (CommonUtil.checkStartsWith(iePATH, "\"")) {
                absPATH = iePATH.substring(1, iePATH.length() - 1);
            }
            else {
                absPATH = iePATH;
            }

            File filePath = new File(absPATH);

            if (filePath.exists()) {
                browserPath = absPATH;
                LOGGER.trace("Browser path : " + browserPath);
            }
            else {
                LOGGER.trace(
                                "Browser path in CURRENT_USER Registry doesn't exist");
            }
        }
        else {
            LOGGER.trace(
                            "Registry for Browser Path not found in CURRENT_USER");
        }

        // After the first lookup, iePATH may still hold a CURRENT_USER value whose file does not
        // exist. It is overwritten here.
        if (null == browserPath) {
            iePATH = RegistryUtilities.getLocalMachineBrowserPath();

            if (iePATH != null) {
                String absPATH = null;

                if (CommonUtil.checkStartsWith(iePATH, "\"")) {
                    absPATH = iePATH.substring(1, iePATH.length() - 1);
                }
                else {
                    absPATH = iePATH;
                }

                File filePath = new File(absPATH);

                if (filePath.exists()) {
                    browserPath = absPATH;
                    LOGGER.trace("Browser path : " + browserPath);
                }
                else {
                    LOGGER.trace(
                                    "Browser path in LOCAL_MACHINE Registry doesn't exist");
                }
            }
            else {
                LOGGER.trace(
                                "Registry for Browser Path not found in LOCAL_MACHINE ");
            }
        }
        // If can't find the path at registry, then try to find it in system directory.
        if (null == browserPath) {
            File drives[] = File.listRoots();
            if (null != drives) {
                // All roots are checked. The last drive that has the file wins.
                for (File file : drives) {
                    String explorerPath =
                        CommonUtil.getCanonicalizedPath(file) + "Program Files" +
                        File.separator + "Internet Explorer" +
                        File.separator + "iexplore.exe";
                    if (new File(explorerPath).exists()) {
                        iePATH = explorerPath;
                    }
                }
            }

            // If no drive has the file, iePATH keeps the last registry value, whose file was
            // already found missing.
            if (iePATH != null) {
                String absPATH = null;

                if (CommonUtil.checkStartsWith(iePATH, "\"")) {
                    absPATH = iePATH.substring(1, iePATH.length() - 1);
                }
                else {
                    absPATH = iePATH;
                }

                File filePath = new File(absPATH);

                if (filePath.exists()) {
                    browserPath = absPATH;
                    LOGGER.trace("Browser path : " + browserPath);
                }
                else {
                    LOGGER.trace("Browser path is not found");
                }
            }
            else {
                LOGGER.trace("Internet Explorer is not installed ");
            }
        }
    }

    /**
       * This method replaces the "lib=" value of the URL with the configured
       * subsystem, depending on the client load mode.
     *
    *  @param urlName contains URL which has to be launched
     *
       * @return returns the URL modified according to prefered subsystems.
    */
    static String changeURL(String urlName) {
        String url = urlName;
        // A null URL is returned unchanged.
        if (null == url) {
            return url;
        }

        String subSystem = getSysProperty("subsystem");

        subSystem = CommonUtil.getNormalizedString(subSystem);

        StringBuffer strBuff = new StringBuffer(url);

        // get the loading mode of the application.
        SubsystemManager.LoadMode mode =
            SubsystemManager.getInstance().getClientLoadMode();

        final String libStr = "lib=";
        int libIndex = url.indexOf(libStr);

        // Replacement happens only when "lib=" exists and an '&' follows it. A value at the end of
        // the URL is never changed.
        if (libIndex > -1) {
            int endChar = url.indexOf('&', libIndex);

            if (endChar > -1) {
                // In single mode the value is always replaced; that mode is chosen only when the
                // subsystem property is set. For example "?lib=x&id=5" with
                // "a" gives "?lib=a&id=5".
                if (mode == SubsystemManager.LoadMode.single) {
                    // Replace the subsystems with the given system.
                    strBuff.replace(libIndex + libStr.length(), endChar,
                                    subSystem);
                    url = strBuff.toString();
                }
                else {
                    // In complex mode, replace only when several subsystems
                    // are given, separated by ";".
                    if (mode == SubsystemManager.LoadMode.complex &&
                        null != subSystem && subSystem.contains(";")) {
                        strBuff.replace(libIndex + libStr.length(), endChar,
                                        subSystem);
                        url = strBuff.toString();
                    }
                }
                LOGGER.trace("URL is :" + url);
            }
        }
        return url;
    }

    /**
     * Sets a flag to indicate whether the help has started not.
     *
     * @param flg flag to indicate whether the help has started not.
     */
    public void setStartFlg(boolean flg) {
        started = flg;
    }

    /**
     * Gets the flag, which used to denote whether the help has started.
     *
     * @return the flag, which used to denote whether the help has started.
     */
    public boolean getStartFlg() {
        return started;
    }

    /**
     * Sets a flag to indicate whether the help is startING not.
     *
     * @param flg flag to indicate whether the help is startING not.
     */
    public void setStartingFlg(boolean flg) {
        starting = flg;
    }

    /**
     * Gets the flag, which used to denote whether the help is startING.
     *
     * @return the flag, which used to denote whether the help is startING.
     */
    public boolean getStartingFlg() {
        return starting;
    }

    /**
     * Sets the start time.
     *
     * @param timeStr The start time as String.
     */
    public static void setStartTime(String timeStr) {
        LOGGER.debug("startTime is " + timeStr);
        startTime = timeStr;
    }

    /**
     * Gets start time as String.
     *
     * @return start time as String.
     */
    public static String getStartTime() {
        return startTime;
    }

    /**
     * Sets the merged helpset filename's header.
     *
     * @param header the merged helpset filename's header.
     */
    public static void setBaseFileNameHeader(String header) {
        baseFileNameHeader = header;
    }

    /**
     * Merges the indexs, tocs, maps, helpsets.
     */
    public static void merge() {

        // The working directory is help/<locale>/, for example "help/en_US/". Index, toc, map and
        // help set are merged in that order.
        String helpsetDir = "help/" + Locale.getDefault().toString() + '/';

        mergeIndex(helpsetDir);
        mergeToc(helpsetDir);
        mergeMap(helpsetDir);
        mergeHelpSet(helpsetDir);
    }

    /**
     * Merges the base indexs, tocs, maps, helpsets.
     *
     * @param baseFilenameHeader The base file's header.
     */
    public static void merge(String baseFilenameHeader) {
        // The header stays set for later merges too.
        setBaseFileNameHeader(baseFilenameHeader);
        merge();
    }

    /**
     * Checks if the merge is needed or not.
     *
     * @return boolean if the merge of files is required.
     */
    private boolean isNeedMerge() {
        String indexFileName = null;

        String tocFileName = null;

        String mapFileName = null;

        String helpsetDir = "help/" + Locale.getDefault().toString() + '/';

        indexFileName =
                helpsetDir + destinationFileNameHeader + Index_suffix;
        tocFileName =
                helpsetDir + destinationFileNameHeader + Toc_suffix;
        mapFileName =
                helpsetDir + destinationFileNameHeader + Map_suffix;

        // A merge is needed when any of the three merged files for destinationFileNameHeader is
        // missing.
        if (isFileExit(indexFileName) && isFileExit(tocFileName) &&
            isFileExit(mapFileName)) {
            return false;
        }
        else {
            return true;
        }

    }

    /**
     * Checks if the file is existing.
     *
     * @param fileName String filename which need to be checked.
     * @return boolean as to if the file is existing or not.
     */
    private boolean isFileExit(String fileName) {
        File file = new File(fileName);

        return file.exists();
    }

    /**
     * Marges helpset.
     */
    private static void mergeHelpSet(String baseDir) {

        // The base help set is always help.hs, and the plugin help sets are the .hs files under
        // plugin/hs/.
        String hsDirName = baseDir + HELPSET_DIR;
        String baseFileName = baseDir + HS_FILE;
        LOGGER.trace("Base file name = " + baseFileName);
        LOGGER.trace("SubHelpSet Directory Path : " + hsDirName);
        String[] subHelpSetFileLocations =
            XMLDocumentUtil.getInstance().getFileLocations(hsDirName, ".hs");
        File baseHSFile = new File(baseFileName);

        // With no plugins, or no base file, earlier merged entries are still removed, so plugins
        // that have been deleted vanish from help.hs.
        if ((!baseHSFile.exists()) ||
            (null == subHelpSetFileLocations || subHelpSetFileLocations.length == 0)) {
            LOGGER.trace(
                            "The base file or the plugin files are not existing. Merge is ignored.");
            Document doc =
                XMLDocumentUtil.getInstance().createXMLDocument(baseHSFile,
                                                                DTDPATTERN);

            if (null != doc) {
                doc.getDocumentElement().normalize();
                Node[] mergeCommentNode = isMergeCommentPresent(doc);


                // Without a proper begin/end comment pair the file is left untouched.
                if (mergeCommentNode.length != 2) {
                    return;
                }

                removeMergedSubHelpSetLocation(mergeCommentNode);
                String encoding = "UTF-8";

                // Help sets in directories containing "zh_CN" are written as GBK, all others as
                // UTF-8.
                if (baseDir.indexOf("zh_CN") > -1) {
                    encoding = "GBK";
                }

                String baseFile = baseDir + File.separator + HS_FILE;

                XMLDocumentUtil.getInstance().writeToXMLDoc(doc, encoding,
                                                            baseFile);
            }
            else {
                LOGGER.trace("The HS file was not properly parsed");
            }
        }
        else {
            // Merge all subhelpsets
            mergeHSFiles(baseHSFile, subHelpSetFileLocations);
        }
    }

    /**
      * Merges the contents of sub help seths and with the base help set file, which
      * should be pointed by the object 'file'
      * @param file the base help set file object
      * @param subHelpSetLocations the locations of all subhelpsets that need to
      *         be merged with the base file
     */
    private static void mergeHSFiles(File file, String[] subHelpSetLocations) {

        String helpsetFilePath = CommonUtil.getCanonicalizedPath(file);
        String baseDir = file.getParent();
        String location = "location";
        int i;

        LOGGER.trace("mergeHSFiles : Parsing Xml : " + helpsetFilePath);
        Document doc =
            XMLDocumentUtil.getInstance().createXMLDocument(file, DTDPATTERN);

        if (null == doc) {
            LOGGER.trace(
                            "mergeHSFiles : The hs document was not created");
            return;
        }

        doc.getDocumentElement().normalize();
        // check for merge comment in the hs file.
        Node[] mergeCommentNode = isMergeCommentPresent(doc);
        // Same requirement as above. Without the comment pair nothing is changed.
        if (null == mergeCommentNode || mergeCommentNode.length != 2) {
            LOGGER.trace(
                            "Proper Merge comments could not be found, subhelpset merging is aborted");
            return;
        }

        Element root = doc.getDocumentElement();
        // Old entries are removed before the new ones are inserted, so repeated merges do not
        // duplicate subhelpset entries.
        removeMergedSubHelpSetLocation(mergeCommentNode);

        Document subHSNodes = null;
        int subHSNodeListCount = 0;
        NodeList subHSNodeList;
        Node subHSNode = null;
        NamedNodeMap subHSAttr = null;
        String subHSLocat = null;
        int subHSAttrLength = 0;
        Element subHelpSet = null;
        File subHSFile = null;

        for (i = 0; i < subHelpSetLocations.length; i++) {
            subHSFile = new File(subHelpSetLocations[i]);

            subHSNodes =
                    XMLDocumentUtil.getInstance().createXMLDocument(subHSFile,
                                                                    DTDPATTERN);
            if (null == subHSNodes) {
                LOGGER.trace("mergeHSFiles : The sub hs document was not created");
                continue;
            }
            subHSNodes.getDocumentElement().normalize();

            subHSNodeList =
                    subHSNodes.getElementsByTagName(SUBHELPSET);
            subHSNodeListCount = subHSNodeList.getLength();

            for (int j = 0; j < subHSNodeListCount; j++) {
                subHSNode = subHSNodeList.item(j);
                subHSAttr = subHSNode.getAttributes();
                subHSAttrLength = subHSAttr.getLength();

                // The attribute name is matched ignoring case. If several attributes match, the
                // last one wins. If none match, the value from the previous element is reused, or
                // null.
                for (int k = 0; k < subHSAttrLength; k++) {
                    if (ResourceUtil.areEqualsIgnoreCase(((Attr) subHSAttr.item(k))
                        .getNodeName(), location)) {
                        subHSLocat =
                                ((Attr) subHSAttr.item(k)).getNodeValue();
                    }
                }
                subHelpSet = doc.createElement(SUBHELPSET);
                subHelpSet.setAttribute(location, subHSLocat);
                // Each entry is inserted just before the end comment, so plugin entries keep their
                // file and element order between the two comments.
                root.insertBefore(subHelpSet, mergeCommentNode[1]);
            }
        }

        String encoding = "UTF-8";

        if (baseDir.indexOf("zh_CN") > -1) {
            encoding = "GBK";
        }

        String baseFile = baseDir + File.separator + HS_FILE;

        XMLDocumentUtil.getInstance().writeToXMLDoc(doc, encoding, baseFile);
    }

    /**
      * Checks if the comments for merge started and ended are found properly.
     *
    * @param doc which points to the hs base file
     *
    * @return the array containing the two begin and end merge nodes
    */
    private static Node[] isMergeCommentPresent(Document doc) {

        LOGGER.trace(
                        "isMergeCommentPresent : Checking if the proper merge comments are present");
        // Comment text is matched by case-insensitive substring. The begin comment must be
        // directly followed by the end comment, as the next comment node, to count as a pair.
        int count = 0;
        DocumentTraversal docTrav = (DocumentTraversal) doc;
        NodeIterator iterator =
            docTrav.createNodeIterator(doc, NodeFilter.SHOW_COMMENT, null,
                                       true);
        Node node = iterator.nextNode();
        Node[] mergeCommentNode = new Node[2];
        String nodeValue = null;
        String commentBegin = null;
        String commentEnd = null;
        while (node != null) {
            nodeValue = CommonUtil.convertStrToLowerCase(node.getNodeValue());
            commentBegin =
                    CommonUtil.convertStrToLowerCase(HS_MERGE_COMMENT_BEGIN);
            commentEnd =
                    CommonUtil.convertStrToLowerCase(HS_MERGE_COMMENT_END);

            if (nodeValue.indexOf(commentBegin) >= 0) {
                LOGGER.trace("For_Subhelp_merge_Beginis present");
                if (count > 1) {
                    break;
                }
                else {
                    mergeCommentNode[count] = node;
                    count++;
                    // check for the merge end
                    node = iterator.nextNode();
                    if (null != node) {
                        nodeValue =
                                CommonUtil.convertStrToLowerCase(node.getNodeValue());
                    }
                    if (null != node && nodeValue.indexOf(commentEnd) >= 0) {
                        LOGGER.trace("For_Subhelp_merge_End is present");
                        mergeCommentNode[count] = node;
                        count++;
                        break;
                    }
                    else {
                        // If no end comment follows, the iterator steps back so that the next
                        // comment can itself be tested as a begin. The search then starts over.
                        if (null != node) {
                            iterator.previousNode();
                        }
                        mergeCommentNode = new Node[2];
                        count = 0;
                    }
                }
            }
            node = iterator.nextNode();
        }
        // Returns an empty array, never null, when no pair is found. Callers check the length.
        if (count != 2) {
            LOGGER.trace("No proper merge comments");
            return new Node[0];
        }
        return mergeCommentNode;
    }

    /**
        * This method removes the old merged subhelpset locations to avoid the repeated addition
     *
     * @param mergeCommentNode the array containing the merged comment nodes
     */
    private static void removeMergedSubHelpSetLocation(Node[] mergeCommentNode) {

        String nodeComment = "#comment";
        String subHelpSetStr = SUBHELPSET;
        LOGGER.trace("removeMergedSubHelpSetLocation : Removing already existing subhelpsets...");
        Node parentNode = null;
        // Walks the siblings after the begin comment up to the next comment node, removing
        // subhelpset elements along the way. Other nodes are skipped.
        Node subHelpSetNode = mergeCommentNode[0].getNextSibling();
        Node tempNode = null;
        String nodeName = subHelpSetNode.getNodeName();
        boolean isNodeComment = ResourceUtil.areEquals(nodeName, nodeComment);
        /*
          * Remove the existing subhelpsets between the merge comments
          */
        while (!isNodeComment) {
            if (ResourceUtil.areEquals(subHelpSetNode.getNodeName(), subHelpSetStr)) {
                tempNode = subHelpSetNode.getNextSibling();
                parentNode = subHelpSetNode.getParentNode();
                parentNode.removeChild(subHelpSetNode);
                subHelpSetNode = tempNode;
            }
            else {
                subHelpSetNode = subHelpSetNode.getNextSibling();
            }
            nodeName = subHelpSetNode.getNodeName();
            isNodeComment = ResourceUtil.areEquals(nodeName, nodeComment);
        }
        LOGGER.trace("removeMergedSubHelpSetLocation : Removed the existing subhelpsets");
    }

    /**
     * Merges the index xml files.
     */
    private static void mergeIndex(String baseDir) {
        String indexDirName = baseDir + Index_Dir;

        try {
            try {
                File indexDir = CommonUtil.getAbsoluteFile(indexDirName);
                File[] files = indexDir.listFiles();

                String baseFileName =
                    baseDir + baseFileNameHeader + Index_suffix;
                LOGGER.debug("Base file name = " + baseFileName);

                File baseFile = CommonUtil.getAbsoluteFile(baseFileName);

                // The merge is skipped only when both the base file and every plugin file are
                // missing. A missing base alone gives an empty index into which the plugins are
                // merged.
                if (!baseFile.exists() &&
                    (files == null || files.length == 0)) {
                    LOGGER.debug(
                                    "The base file and the plugin files are not existing. Merge is ignored.");
                    return;
                }

                // Reads base<suffix> and writes <destination header><suffix>, for example
                // "base_index.xml" becomes "help_index.xml".
                Index sourceIndex = Index.unmarshal(baseFile);

                if (sourceIndex == null) {
                    sourceIndex = new Index();
                }

                //If the files are not equal to null, merges the indexes.
                if (files != null && files.length > 0) {
                    Index secondIndex = null;

                    for (int i = 0; i < files.length; i++) {

                        secondIndex = Index.unmarshal(files[i]);
                        if (secondIndex != null) {
                            mergeHelpIndex(sourceIndex, secondIndex);
                        }
                    }
                }

                //Writes the merged file into new index file.

                try {
                    // A write failure is only traced. A RuntimeException from a duplicate entry is
                    // logged by the outer catch, and then nothing is written.
                    sourceIndex.marshal(baseDir + destinationFileNameHeader +
                                        Index_suffix);
                }
                catch (IOException ioex) {

                    LOGGER.trace(ioex.getMessage(), ioex);
                }
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    /**
     * Merges the toc xml files.
     */
    private static void mergeToc(String baseDir) {

        String tocDirName = baseDir + Toc_Dir;

        try {
            try {
                File tocDir = CommonUtil.getAbsoluteFile(tocDirName);
                File[] files = tocDir.listFiles();

                String baseFileName =
                    baseDir + baseFileNameHeader + Toc_suffix;

                LOGGER.debug("Base file name = " + baseFileName);

                File baseFile = CommonUtil.getAbsoluteFile(baseFileName);

                if (!baseFile.exists() &&
                    (files == null || files.length == 0)) {
                    LOGGER.debug(
                                    "The base file and the plugin files are not existing. Merge is ignored.");
                    return;
                }

                Toc sourceToc = Toc.unmarshal(baseFileName);

                if (sourceToc == null) {
                    sourceToc = new Toc();
                }

                //If the files are not null, merges the tocs.
                if (files != null && files.length > 0) {
                    Toc secondToc = null;

                    for (int i = 0; i < files.length; i++) {

                        secondToc =
                                Toc.unmarshal(CommonUtil.getCanonicalizedPath(files[i]));

                        if (secondToc != null) {
                            mergeHelpToc(sourceToc, secondToc);
                        }
                    }
                }

                //Writes the merged file into new toc file.
                try {
                    sourceToc.marshal(baseDir + destinationFileNameHeader +
                                      Toc_suffix);
                }
                catch (IOException ioex) {
                    LOGGER.trace(ioex.getMessage(), ioex);
                }
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }

    }

    /**
     * Merges the map xml files.
     */
    private static void mergeMap(String baseDir) {

        String mapDirName = baseDir + Map_Dir;

        try {
            try {
                File mapDir = CommonUtil.getAbsoluteFile(mapDirName);
                File[] files = mapDir.listFiles();

                String baseFileName =
                    baseDir + baseFileNameHeader + Map_suffix;
                LOGGER.debug("Base file name = " + baseFileName);

                File baseFile = CommonUtil.getAbsoluteFile(baseFileName);

                if (!baseFile.exists() &&
                    (files == null || files.length == 0)) {
                    LOGGER.debug(
                                    "The base file and the plugin files are not existing. Merge is ignored.");
                    return;
                }

                //Unmarshal the base Map.
                com.beldatra.iview.util.helpmanagement.xml.Map sourceMap =
                    com.beldatra.iview.util.helpmanagement.xml.Map.unmarshal(baseFile);

                if (sourceMap == null) {
                    sourceMap =
                            new com.beldatra.iview.util.helpmanagement.xml.Map();
                }

                //If the files are not null, merges the maps.
                if (files != null && files.length > 0) {
                    com.beldatra.iview.util.helpmanagement.xml.Map secondMap = null;

                    for (int i = 0; i < files.length; i++) {
                        secondMap =
                                com.beldatra.iview.util.helpmanagement.xml.Map.unmarshal(CommonUtil.getCanonicalizedPath(files[i]));


                        if (secondMap != null) {
                            HelpManagerUtil.mergeHelpMap(sourceMap, secondMap);
                        }
                    }
                }

                //Writes the merged file into new map file.
                try {
                    sourceMap.marshal(baseDir + destinationFileNameHeader +
                                      Map_suffix);

                }
                catch (IOException ioex) {
                    LOGGER.trace(ioex.getMessage(), ioex);
                }
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    /**
     * Merges the Index files contained in helpsets.
     *
     * @param source 1st Index which is used to merge.
     * @param second 2nd Index which is used to merge.
     *
     */
    private static void mergeHelpIndex(Index source, Index second) {
        // Equal items are merged recursively. An item with the same text but different content
        // aborts the whole merge with a RuntimeException. New texts are appended in order.
        Indexitem[] childItem = second.getIndexitem();
        Indexitem secondIndxItem = null;
        String txt = null;

        //From the number two index, gets the every indexitems, merges them into number one.
        for (int i = 0; i < childItem.length; i++) {
            secondIndxItem = childItem[i];
            if (secondIndxItem != null) {
                txt = secondIndxItem.getText();
                if (source.contains(secondIndxItem)) {
                    if (null != source.getChild(txt)) {
                        mergeHelpIndex(source.getChild(txt), secondIndxItem);
                    }
                }
                else {
                    if (source.getChild(txt) != null) {
                        throw new RuntimeException("There has wrong with the" +
                            " index files: duplicate text = \"" + txt +
                            "\" with different values");
                    }
                    else {
                        source.addIndexitem(secondIndxItem);
                    }
                }
            }
        }
    }

    /**
     * Merges the Toc files contained in helpsets.
     *
     * @param source 1st Toc which is used to merge.
     * @param second 2nd Toc which is used to merge.
     *
     */
    private static void mergeHelpToc(Toc source, Toc second) {
        // Same rules as the index merge, applied to toc items.
        Tocitem[] childItemsArr = second.getTocitem();
        Tocitem secTocItem = null;
        String text = null;

        //For all the toc items, merges them into the numer one toc.
        for (int i = 0; i < childItemsArr.length; i++) {
            secTocItem = childItemsArr[i];
            if (secTocItem != null) {
                text = secTocItem.getText();
                if (source.contains(secTocItem)) {
                    if (source.getChild(text) != null) {
                        mergeHelpToc(source.getChild(text), secTocItem);
                    }
                }
                else {
                    if (source.getChild(text) != null) {
                        throw new RuntimeException("There has wrong with the " +
                            "toc files: duplicate text = \"" + text +
                            "\" with different values");
                    }
                    else {
                        source.addTocitem(secTocItem);
                    }
                }
            }
        }

    }

    /**
     * Merges the Index files contained in helpsets.
     *
     * @param source 1st Index which is used to merge.
     * @param second 2nd Index which is used to merge.
     *
     */
    private static void mergeHelpIndex(Indexitem source,
                                       Indexitem second) {

        Indexitem[] childItems = second.getIndexitem();
        Indexitem secondIndexItem = null;
        String text = null;

        for (int i = 0; i < childItems.length; i++) {
            secondIndexItem = childItems[i];
            if (secondIndexItem != null) {
                text = secondIndexItem.getText();
                if (source.contains(secondIndexItem)) {
                    // Here the child is used without a null check, unlike the top-level merge.
                    mergeHelpIndex(source.getChild(secondIndexItem.getText()),
                                   secondIndexItem);
                }
                else {
                    if (source.getChild(text) != null) {
                        throw new RuntimeException("There has wrong with the" +
                            " index files: duplicate text = \"" + text +
                            "\" with different values");
                    }
                    else {
                        source.addIndexitem(secondIndexItem);
                    }
                }
            }
        }

    }

    /**
     * Merges the Toc items contained in helpsets.
     *
     * @param source 1st Toc item which is used to merge.
     * @param second 2nd Toc item which is used to merge.
     *
     */
    private static void mergeHelpToc(Tocitem source, Tocitem second) {

        Tocitem[] childItems = second.getTocitem();
        Tocitem secondTocItem = null;
        String text = null;

        for (int i = 0; i < childItems.length; i++) {
            secondTocItem = childItems[i];
            if (secondTocItem != null) {
                text = secondTocItem.getText();

                if (source.contains(secondTocItem)) {
                    mergeHelpToc(source.getChild(secondTocItem.getText()),
                                 secondTocItem);
                }
                else {
                    if (source.getChild(text) != null) {
                        throw new RuntimeException("There has wrong with the " +
                            "toc files: duplicate text = \"" + text +
                            "\" with different values");
                    }
                    else {
                        source.addTocitem(secondTocItem);
                    }

                }
            }
        }
    }

    /**
     * With the function, the user can add a help set file into the system dynamically.
     *
     * @param fileName the help set path and name
     *
     */
    public void addSubHelpSet(String fileName) {
        addSubHelpSet(fileName, false);
    }

    /**
     * Add sub key into the table.
     *
     * @param fileName the file name
     * @param serverFlg if add subHelpSet from server
     */
    void addSubHelpSet(String fileName, boolean serverFlg) {
        // Null and blank names are rejected. A name that is already present is ignored, so the add
        // command is sent only once per name.
        if ((null == fileName) || (fileName.trim().length() == 0)) {
            throw new IllegalArgumentException(
                    "fileName argument shouldn't be null and fileName's length shouldn't be zero. ");

        }
        if (subHelpTable.containsKey(fileName)) {
            LOGGER.debug("SubHelpTable has contain the key:" + fileName);
            return;
        }
        subHelpTable.put(fileName, fileName);

        sendRemoteHelp(ADDSUBHELPSET + fileName);
    }

    /**
     * The method can let user to remove a help set dynamically.
     *
     * @param fileName The help set's path and name.
     */
    public void removeSubHelpSet(String fileName) {
        removeSubHelpSet(fileName, false);
    }

    /**
        * This method will add the subhelset load mentioned in the help config file.
     *
     * @param fileName the filename to add.
     */
    public void removeSubHelpSetFromHelpConfFile(String fileName) {
        // Only records the name. A duplicate is logged and ignored.
        if ((null == fileName) || (fileName.trim().length() == 0)) {
            throw new IllegalArgumentException(
                    "The fileName can not be null or empty");
        }
        if (subHelpSetInHelpConfigureFile.containsKey(fileName)) {
            LOGGER.debug("This file name has been added previous: " +
                         fileName);
            return;
        }
        subHelpSetInHelpConfigureFile.put(fileName, fileName);
    }


    /**
     * Removes subhelpset.
     *
     * @param fileName The help set's path and name.
     * @param flg	Whether the request comes from the server.
     */
    void removeSubHelpSet(String fileName, boolean flg) {
        if ((null == fileName) || (fileName.trim().length() == 0)) {
            throw new IllegalArgumentException(
                    "fileName argument shouldn't be null and fileName's length shouldn't be zero. ");

        }
        // Removal goes ahead even when the name is unknown, and the remove command is still sent.
        if (!subHelpTable.containsKey(fileName)) {
            LOGGER.debug("SubHelpTable don't contain the key:" + fileName);
        }
        subHelpTable.remove(fileName);

        sendRemoteHelp(REMOVESUBHELPSET + fileName);
    }

    /**
     * Create a tmp file for storing sub help path.
     *
     * @return the tmp file's name
     */
    String createTmpFile() {
        // Null means there is nothing to save. Otherwise it writes one name per line and returns
        // only the file name, relative to ./help.
        if (subHelpTable.isEmpty()) {
            return null;
        }

        StringBuffer buff = new StringBuffer(BUFFER_LENGTH);

        for (Enumeration keys = subHelpTable.keys(); keys.hasMoreElements();) {
            buff.append(keys.nextElement());
            buff.append(getSysProperty("line.separator"));
        }

        File tempFile = null;
        BufferedWriter out = null;
        try {
            try {
                // The file is deleted when the JVM exits. The name looks like
                // "helpset<digits>tmp".
                tempFile = File.createTempFile("helpset", "tmp", tmpFileDir);
                tempFile.deleteOnExit();
                out =
                        new BufferedWriter(new BufferedWriter(FortifyTools.createFileWriter(tempFile)));
                out.write(buff.toString());
            }
            catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        }
        catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return null;
        }
        finally {
            closeStream(out);
        }
        return tempFile.getName();
    }

    /**
     * Create a tmp file for storing subhelp set path in helping configure file.
     *
     * @return the tmp file's name
     */
    String saveSupHelpSet2TempFile() {
        // Same format as createTmpFile, but for the names recorded from the configuration file.
        if (subHelpSetInHelpConfigureFile.isEmpty()) {
            return null;
        }

        StringBuffer buff = new StringBuffer(BUFFER_LENGTH);

        for (Enumeration keys = subHelpSetInHelpConfigureFile
                .keys(); keys.hasMoreElements();) {
            buff.append(keys.nextElement());
            buff.append(getSysProperty("line.separator"));
        }

        File tmpFile = null;
        BufferedWriter out = null;

        try {
            try {
                tmpFile = File.createTempFile("subhelpset", "tmp", tmpFileDir);

                tmpFile.deleteOnExit();
                out =
                        new BufferedWriter(new BufferedWriter(FortifyTools.createFileWriter(tmpFile)));
                out.write(buff.toString());
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return null;
        }
        finally {
            closeStream(out);
        }
        return tmpFile.getName();
    }

    /**
     * Closes the stream.
     *
     * @param out The BufferedWriter to close.
     */
    private void closeStream(BufferedWriter out) {
        BufferedWriter writer = out;
        try {
            if (writer != null) {
                writer.close();
                writer = null;
            }
        }
        catch (IOException ex) {
            LOGGER.trace(ex.getMessage(), ex);
        }
    }

    /**
     * Read subHelpset path from tmp file and add them into the table.
     *
     * @param fileName the file name
     */
    void readTmpFile(String fileName) {
        File file = new File(tmpFileDir, fileName);
        // The name is checked before reading. Each line becomes a subhelp set added as from the
        // server, so duplicates are skipped.
        if (!FortifyTools.isInSecureDir(fileName)) {
            return;
        }
        BufferedReader in = null;

        try {
            try {
                in = new BufferedReader(new FileReader(file));

                String tempStr = CommonUtil.readBufferedLine(in);

                while (null != tempStr) {
                    LOGGER.debug("Reading subHelpSet path is " + tempStr);

                    addSubHelpSet(tempStr, true);

                    tempStr = CommonUtil.readBufferedLine(in);
                }
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        finally {

            HelpManagerUtil.closeStream(file, in);
        }

    }

    /**
     * remove the keyboard help.
     * @param comp The object whose help key is to be removed.
     */
    public void removeHelpKey(Object comp) {
        // Passing null clears the help ID for a Component or MenuItem. Any other object is
        // ignored.
        if (comp instanceof Component) {
            CSH.setHelpIDString((Component) comp, null);
        }
        else {
            if (comp instanceof MenuItem) {
                CSH.setHelpIDString((MenuItem) comp, null);
            }
        }
    }

    /**
       * Gets product specific help class from main venue
       * @return IHelpIntegrator implementation class
     *
     */
    private static IHelpIntegrator getPruductHelpImp() {

        Main main = Main.instance();
        if (null == main) {
            return null;
        }

        String[] args = main.getRuntimeArgs();
        if (null == args) {
            return null;
        }

        try {
            try {
                int i = 0;
                while (i < args.length) {
                    // Expects "-DProductHelpClass" as its own argument, with the class name as the
                    // next argument. The class must implement IHelpIntegrator. If the flag is the
                    // last argument, indexing past the end throws, and the failure is logged and
                    // null is returned.
                    if (HELP_CLASSNAME_PARAM_NAME.equals(args[i].trim())) {
                        i++;
                        if (null != args[i]) {
                            String className = args[i].trim();
                            Class<?> pruductHelpClass =
                                ReflectionUtilities.forName(className);
                            return (IHelpIntegrator) ReflectionUtilities.newInstance(pruductHelpClass);
                        }
                        return null;
                    }
                    i++;
                }
                return null;
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return null;
        }
    }

    /**
      * Cleaning the subHelpTable for technology in osgi framework.
     */
    public void cleanSubHelptable() {
        if (FrameworkHelper.isOSGIHelpClient() && null != subHelpTable) {
            subHelpTable.clear();
        }
    }

    /**
     * Checks whether the help loading should be stopped.
     *
     * @return true if the "iview.help.stop" system property is "true"
     */
    public static boolean isStopHelp() {
        String isStopHelpLoad = getSysProperty("iview.help.stop");
        // True only for "true", ignoring case. Unset means false.
        return Boolean.valueOf(isStopHelpLoad);
    }

    /**
     * Gets the delay time of help stop.
     *
     * @return int delay time of help stop
     */
    public static int getHelpStopDelay() {
        String helpStopDelay =
            getSysProperty("iview.help.delaytime");
        int delay = 0;

        try {
            // Unset or non-numeric values give a delay of 0.
            delay = Integer.parseInt(helpStopDelay);
        }
        catch (NumberFormatException e) {
            DebugTracer.trace("Exception while reading delaytime :" + e);
        }

        return delay;
    }

    /**
     * Hedex help related events.
     *
     * Adds the listener for hedex help related events from Hedex help in web
     * hedex help
     *
     * @param listener reference for hedex help listener.
     */
    public static void addHedexHelpListeners(IHedexHelpInterface listener) {
        // Null listeners are ignored. The same listener may be added more than once.
        if (null == listener) { // don't need to add null listeners
            return;
        }
        if (null == hedexHelpListeners) {
            hedexHelpListeners = new ArrayList<IHedexHelpInterface> (1);
        }
        hedexHelpListeners.add(listener);
    }

    /**
     * Methods provides exposure to third party implementation who want to
     * launch missing hedex help urls by using his implementation
     *
     * @param listener which will launch the hedex help if the missing url
     * launch notification is invoked
     */
    public static void addHedexLaunchHelpListeners(HelpLauncherListener listener) {
        if (null == listener) { // don't need to add null listeners
            return;
        }
        if (null == helpLaunchListeners) {
            helpLaunchListeners = new ArrayList<HelpLauncherListener>(1);
        }
        helpLaunchListeners.add(listener);
    }

    /**
     * Removes listener for hedex selection from Hedex help in web hedex help.
     *
     * @param listener IHedexHelpInterface corresponding to listener to notify
     * the hedex help selection.
     */
    public void removeSelectionListener(IHedexHelpInterface listener) {
        if (null != listener && null != HelpManager.hedexHelpListeners) {
            HelpManager.hedexHelpListeners.remove(listener);
        }
        return;
    }

    /**
     * Methods provides exposure to remove the listener from the
     * implementation list of Help helpLaunchListeners.
     *
     * @param listener which was launching the hedex help if the missing url
     * launch notification is invoked to remove from lauching
     */
    public static void removeHelpLaunchListener(HelpLauncherListener listener) {
        if (null != listener && null != HelpManager.helpLaunchListeners) {
            HelpManager.helpLaunchListeners.remove(listener);
        }
        return;
    }

    /**
     * Fires help selection event.
     */
    private static void fireHedexWillLaunch() {
        if (null == hedexHelpListeners) {
            return;
        }
        IHedexHelpInterface listener = null;
        final int listCnt = hedexHelpListeners.size();
        // The size is read once before the loop, so listeners added during notification are not
        // called in this round.
        for (int i = 0; i < listCnt; ++i) {
            listener = hedexHelpListeners.get(i);
            listener.hedexHelpWillLaunch();
        }
    }

    /**
     * Fires help selection event.
     */
    private static void fireHedexHelpLaunched() {
        if (null == hedexHelpListeners) {
            return;
        }
        IHedexHelpInterface listener = null;
        final int listCnt = hedexHelpListeners.size();
        for (int i = 0; i < listCnt; ++i) {
            listener = hedexHelpListeners.get(i);
            listener.hedexHelpLaunched();
        }
    }

    /**
     *
     * Firing the custom implementation to launch the hedex help.
     * Only the first registered listener is used.
     *
     * @param url to be specified to launch the help in implementation
     *
     * @return success if the help is launched in implementation.
     */
    private static boolean fireHedexHelpLaunch(String url) {
        if (null == helpLaunchListeners) {
            return false;
        }
        // A malformed URL means no listener is called, and the built-in launch paths are used
        // instead.
        URL uri = null;
        try {
            uri = new URL(url);
        }
        catch (MalformedURLException e) {
            LOGGER.debug("url exception occured while creating the url");
            return false;
        }
        HelpLauncherListener listener = null;
        final int listCnt = helpLaunchListeners.size();
        try
        {
            try
            {
                // Only the first listener is called, and success is returned right after it. If it
                // throws, false is returned and the remaining listeners are not tried.
                for (int i = 0; i < listCnt; ++i) {
                    listener = helpLaunchListeners.get(i);
                    listener.launchHelpBrowser(uri);
                    return true;
                }
            }
            catch (Exception ex)
            {
                LOGGER.debug("exception occured while launching listeners", ex);
                throw new ImapClientException(ex);
            }
        }
        catch(ImapClientException ex)
        {
            return false;
        }
        return false;
    }

    /**
     * A nice simple method to reduce the number of lines of code
     * used to access the system property.
     *
     * @param name the property to get
     *
     * @return the value of the property
     */
    private static final String getSysProperty(String name) {
        return System.getProperty(name);
    }
}
