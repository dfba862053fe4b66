/*
 * Internal frame that loads welcome buttons from extension, plugin, executable-link and import
 * style files and keeps them in shared lists and maps. It lays them out in a grid, flow or
 * draggable panel, depending on the layout type reported by ConfigUtilities. A constructor or
 * initWelcomePage first reads the button definitions into selectedList (buttons for the page) and
 * treeBtnList (buttons for the add-link dialog). jbInit then builds the panels once. Later actions
 * such as paste, cut, copy, add, modify, remove and filter change those lists, commMap and the
 * WorkbenchManager, and refreshWelcomePage or refreshDraggableLayoutPanel then rebuilds the
 * visible panel. commMap ties each button to the CommStyleInfo its descriptor lives in, and
 * updateInfo, modifylink and preLogoutSaveTask write those files back, while buttonNameSet stops
 * two buttons with the same name and category from landing in one workbench.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;
import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.ICommandProcessor;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CheckBoxMenuItem;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.commini.PathManager;
import com.beldatra.iview.commstyle.commini.TextButton;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.GlobalRightClickHandler;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButtonDropTargetListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableLayout;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.PanelDropTargetListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.ScrollableDragPanel;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.WorkbenchDragPanel;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.WorkbenchDropTargetListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.exception.ButtonInfoException;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.IVIEWThreadProxy;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTarget;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

/**
 * Class to handle the functionality of Welcome page.
 *
 * Internal frame that shows the welcome buttons of the selected workbench and
 * handles copying, arranging, default-button settings and link modification.
 *
 * welcome Page is used to create the welcome_buttons.ini and load the
 * Enableuser buttons in welcome page, or it is used to read the welcome
 * button's from product and user welcome buttop file and refresh the
 * button in gui.when welcome button in gui is selected, the details will
 * be shown in welcome button dialog and enabled user dynamic elements.
 * Binds the short key with welcome button.
 *
 * This class manages the welcome page
 */
public class WelcomePage extends InternalFrame implements IButtonStateListerer, IMenuClickListener
{
    /**
     * Name of the child container, under the first area of a style file, that holds one descriptor
     * per welcome button; the methods below use the same literal text directly instead of this
     * constant, so both must stay in step.
     */
    public static final String WELCOME_BUTTON_SETTING_DESC = "welcomebuttonsetting";
    /**
     * Layout codes compared with ConfigUtilities.getLayoutType() in setupLayout and
     * refreshWelcomePage; any value other than the grid and flow codes falls through to the
     * draggable layout in both switches.
     */
    public static final int GRIDBAG_LAYOUT = 0;
    
    public static final int FLOW_LAYOUT = 1;
    public static final int DRAGGABLE_LAYOUT = 2;
    
    
    /**
     * Localized message resource holder
     */
    static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile( "mainfrm/iview/framework/windowmanagement/Res" );

    /**
     * Shared by all instances: jbInit builds the components only while this is false, and the
     * WelcomePage(boolean) constructor sets it back to false so that a newly created page is built
     * again.
     */
    static boolean jbInitCalled = false ;

    /**
     * Navigation codes passed from the key listeners to processkeyActionforWelcomePage and
     * processkeyActionforWorkBench; UP and DOWN are used by both the link panel and the workbench
     * panel.
     */
    private static final int NEXT = 0;
    private static final int PREVIOUS = 1;
    private static final int ENTER = 2;
    private static final int UP = 3;
    private static final int DOWN = 4;
    private static final long serialVersionUID = 1L;
    /** Instance of iviewLogger class, that supports the log functionality. */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WelcomePage.class, "IVIEW");
    /**
     * Cap on buttons per workbench in the draggable layout, or for the whole page in the other
     * layouts; display lists are cut to this many entries, and reachedMaximumButtons refuses
     * additions that would go past it.
     */
    private static final int MAX_BUTTON_COUNT = 100;
    /**
     * Pixels scrolled per unit and per block on the vertical scroll bar of the workbench pane.
     */
    private static final int SCROLL_UNIT = 30;
    /**
     * Shared constraints that put a component in cell 0,0 with full weight and BOTH fill; the
     * wrapper panels add both the foreground panel and the background label with it, so the two
     * overlap and stretch over the same area.
     */
    private static final GridBagConstraints GB_CONST = new GridBagConstraints();
    /**
     * Longest display name allowed for a copied link, measured by getNameLength on the copy's name
     * parameter. A 125-character name that receives the suffix (12) grows to 129 characters, so
     * doCopyPatse and copyPastedButtonFromTree show a message and create nothing.
     */
    private static final int MAX_TEXT_LENGTH = 127;
    /**
     * Parameter that executeDefaultMenu writes into a descriptor to persist the default flag;
     * getCopyDesc drops it so that a copy is not created as a default.
     */
    private static final String PARA_NAME_IS_DEFAULT = "isDefault";
    private static final String PARA_VALUE_IS_DEFAULT_TRUE = "true";
    /**
     * Component name shared by both default-button menu items in getButtonPopupMenu.
     */
    private static final String DEFAULT_BUTTON_MENU = "default_Button";

   
    /**
     * Stores the popup position.
     */
    /** Point of the Mouse-Clicked information <code>popupPoint</code> attribute */
    protected Point popupPoint = null;
    /**
     * Stores the name of the created button.
     */
    Map<String, ArrayList<String>> buttonNameSet = new ConcurrentHashMap<String, ArrayList<String>>(20);
    /**
     * Guards the puts into fileMap in createWelcomeTextButton and importButton; the map itself is
     * a plain HashMap.
     */
    private final Object FILEMAP_LOCK = new Object();
    /**
     * Set holding only Tab, built lazily and installed as the frame's forward focus traversal keys
     * in the draggable layout.
     */
    private HashSet<KeyStroke> managingFocusForwardTraversalKeys = null;
    /**
     * Panel that holds the link buttons. setupLayout creates it and its class depends on the
     * layout type, so most methods that touch it assume jbInit has already run.
     */
    private JPanel foregroundPanel = null;
    /**
     * Panel that lists the workbench buttons; it is only created in the draggable layout and stays
     * null otherwise.
     */
    private JPanel workbenchForePanel = null;
    /**
     * Cache of command ids whose modules failed to load. isFilteredWelcomeButton fills it on first
     * use and clearFilteredCommandList resets it.
     */
    private ArrayList<String> filteredCommandsTempList = null;
    /**
     * This is the list of WelcomeButtons stored based on tree view structure.
     */
    private ArrayList<WelcomeTextButton> treeBtnList = new ArrayList<WelcomeTextButton>(10);
    /**
     * Keys of buttons already placed in treeBtnList. It is passed to isButtonLoaded so that a
     * product definition met twice is not listed twice.
     */
    private ArrayList<String> treeButtonNameSet = new ArrayList<String>(16);
    /**
     * Buttons currently shown on the link panel, at most MAX_BUTTON_COUNT of them. sortButtons,
     * fetchDraggableButtons, arrangeIconByName and sortBySavedOrder rebuild it before each layout
     * pass.
     */
    private ArrayList<WelcomeTextButton> buttonArray = new ArrayList<WelcomeTextButton>(10);
    /**
     * Maps each loaded or copied button to the CommStyleInfo that holds its descriptor.
     * updateInfo, preLogoutSaveTask and removeLink write or edit that file through this map, and
     * the copy operations use it to decide where to add a copied descriptor.
     */
    private ConcurrentHashMap<WelcomeTextButton, CommStyleInfo> commMap = new ConcurrentHashMap<WelcomeTextButton, CommStyleInfo>(20);
    /**
     * Maps a style file key to one button read from that file; the key is the plugin name plus '/'
     * plus the relative file name, or the relative name alone. copyPastedButtonFromTree uses it to
     * find the file of a dialog button that has no commMap entry.
     */
    private Map<String, WelcomeTextButton> fileMap = new HashMap<String, WelcomeTextButton>(20);
    /**
     * This is the list of WelcomeButtons for the buttons that don't belong to
     * any categories.
     */
    private List<WelcomeTextButton> enableList = new ArrayList<WelcomeTextButton>(10);
    /**
     * This is the list of buttons which are selected in the context menu
     * (including the buttons that belong to any categories and user-defined
     * buttons)
     */
    private List<WelcomeTextButton> selectedList = null;
    /**
     * Style file holding executable links, read by readExeCommInfo or built lazily by
     * writeExeCommInfo; areaDesc and exeDescContainer are its first area and its settings
     * container.
     */
    private CommStyleInfo exeCommstyle = null;
    private AreaDescContainer areaDesc = null;
    private DescContainer exeDescContainer = null;
    /**
     * Next serial number, handed out by readAndSortWelcomeButton and addFunctionalLink; it only
     * grows during the page's life.
     */
    private int serialNo = 0;
    /**
     * Cached add-link dialog. getAddedButtons reuses it while its button count and listed
     * workbench still match, and several methods set it to null to force a rebuild.
     */
    private AddLinkDialog treeDialog = null;
    private transient WorkbenchManager workbenchManager = null;
    /**
     * Holds one cut or copied DraggableButton together with the clipboard type that pasteButton
     * reads.
     */
    private transient ButtonClipboard clipboard = null;
    /**
     * Created only in the draggable layout; the resize listener revalidates it when the link
     * panel's ancestors change size.
     */
    private FixedSplitPane splitPane = null;
    /**
     * Wrapper around foregroundPanel that carries the background image; it takes focus and holds
     * the keyboard handlers for link navigation.
     */
    private JPanel mainPanel = null;
    private JPanel workbenchMainPanel = null;
    /**
     * Stores the list of workbench selected in welcome page.
     */
    private List<String> workBenchList = new ArrayList<String>(10);
    /**
     * Lock for jbInit's check-and-set of the static flag; because it is an instance field, it only
     * orders calls made on the same page.
     */
    private Object lockForJbInit = new Object();
    /**
     * Mouse handler for the draggable link panel. A right press records the press point for later
     * pastes and link creation, and opens the page menu when at least one of its items is allowed.
     * Any other press clears the single selection through buttonClicked(null).
     */
    private transient MouseAdapter showPopupMenuMouseAdapter = new MouseAdapter()
    {
        @Override
        public void mousePressed( MouseEvent e )
        {
            // Cleared first so that a left press does not leave an older paste position behind.
            WelcomePage.this.popupPoint = null;
             
            if( (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 )
            {   
               
                JPopupMenu popupMenu = WelcomePage.this.getPopupMenu();
                // Set before the menu opens because the paste and create actions place new buttons
                // near this point.
                WelcomePage.this.popupPoint = e.getPoint();
                if( null != popupMenu && isAnyPopupMenuEnabled() )
                {
                    ScreenToolKit.showPopupMenu( popupMenu, e );
                }               
            }
            else
            {
                buttonClicked( null );
            }
        }
    };

    
    /**
     * Filled once when the class loads; NORTHWEST keeps the content at the top left when the cell
     * is larger than the content.
     */
    static 
    {
        GB_CONST.gridx = 0;
        GB_CONST.gridy = 0;
        GB_CONST.weightx = 1;
        GB_CONST.weighty = 1;
        GB_CONST.fill = GridBagConstraints.BOTH;
        GB_CONST.anchor = GridBagConstraints.NORTHWEST;
    }

    /**
     * Reads the page settings and loads the buttons at once. workbenchManager is not set on this
     * path, and the loaders only consult it in the draggable layout.
     */
    public WelcomePage()
    {
        readConfigFile( true );
    }

    /**
     * Only resets the shared build flag and reads the settings. Buttons are loaded later by
     * initWelcomePage, which must run before jbInit.
     */
    public WelcomePage( boolean fromMenu )
    {
        WelcomePage.jbInitCalled = false;
        ConfigUtilities.readWelcomePageSetting();
    }

    /**
     * Initializes the page with the given workbench manager.
     * @param wbManager
     */
    protected void initWelcomePage( WorkbenchManager wbManager )
    {
        // Stored first because readAndSortWelcomeButton needs the manager in the draggable layout
        // to check workbench ids.
        workbenchManager = wbManager;
        clipboard = new ButtonClipboard();

        GlobalRightClickHandler.getInstance().setMaskComponent( this );
 
        readAndSortWelcomeButton();
        // The context-menu key without Alt opens the page menu at the middle of the visible part
        // of mainPanel. popupPoint is set to (1,1) so that pastes and new links start from the
        // top-left cell. mainPanel only exists after jbInit, so this handler depends on jbInit
        // having run.
        addKeyListener( new KeyAdapter()
        {
            @Override
            public void keyReleased( KeyEvent e )
            {
                if( GlobalRightClickHandler.isRightClickPopupMenuKey( e ) && !e.isAltDown() )
                {
                    // mimic right clicking the popup menu on application
                    popupPoint = new Point( 1, 1 );

                    Point point = mainPanel.getLocation();
                    point.x += mainPanel.getVisibleRect().width / 2;
                    point.y += mainPanel.getVisibleRect().height / 2;
                    getPopupMenu().show( mainPanel, point.x, point.y );
                    e.consume();
                }
            }
        });    
    }

    /**
     * Loads all button definitions and, outside the draggable layout, numbers the buttons that are
     * not user-enabled in load order; it then rebuilds the dialog list. Numbers continue from
     * serialNo, so a second call gives higher numbers than the first.
     */
    private void readAndSortWelcomeButton()
    {        
        selectedList = readWelcomeButtonConfig(); /***** Read the welcome buttons and prepare a list ****/

        int selectCount = selectedList.size();
       
        final boolean draggableLayout = ConfigUtilities.isDraggableLayout();

        WelcomeTextButton button = null;

        for( int i = 0; i < selectCount; i++ )
        {
            button = selectedList.get( i );
            // Draggable buttons are placed by their stored cells instead, and user-enabled buttons
            // keep whatever number they already have.
            if( false == button.isUserEnable() && false == draggableLayout )
            {
                button.setSerialNo( serialNo++ );
            }
        }
        // Cleared before refilling so that a reload does not list the product buttons twice in the
        // dialog.
        treeBtnList.clear();
        populateTreeBtnList();
    }

    /**
     * Constructor used together with a manager. The manager and clipboard are set before reading
     * so that the draggable-layout loaders can check workbench ids.
     */
    protected WelcomePage( WorkbenchManager workbenchManager, boolean fromMenu )
    {
        this.workbenchManager = workbenchManager;
        clipboard = new ButtonClipboard(); 
        
        readConfigFile( fromMenu );
        setFocusable(true);
    }

    /**
     * Settings must be read first because the loaders ask ConfigUtilities whether the layout is
     * draggable.
     */
    private void readConfigFile( boolean fromMenu)
    {
        ConfigUtilities.readWelcomePageSetting();
        readAndSortWelcomeButton();
    }

    /**
     * True when at least one page-menu item (arrange, create link or paste) is allowed by
     * WelcomeManager's visibility map; the mouse handler only shows the menu in that case.
     */
    private boolean isAnyPopupMenuEnabled()
    {
        boolean arrangeIconEnabled = WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.ArrangeIconByName)
                .booleanValue();
        boolean createShortcutEnabled = WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.CreateShortCut)
                .booleanValue();
        boolean pasteEnabled = WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.Paste)
                .booleanValue();

        if( arrangeIconEnabled || createShortcutEnabled || pasteEnabled )
        {
            return true;
        }

        return false;
    }
    
    /**
     * Rebuilds buttonArray. It takes the selected workbench's buttons in the draggable layout, or
     * the given list otherwise, keeps the visible ones, sorts them with SL_NUMBER_COMPTR and keeps
     * the first MAX_BUTTON_COUNT. Because sorting happens before the cut, with 120 visible buttons
     * the first 100 in comparator order are shown.
     */
    private void sortButtons(final List<WelcomeTextButton> selectedList)
    {
        List<WelcomeTextButton> selectedWBList = null;
        if( ConfigUtilities.isDraggableLayout() )
        {
            selectedWBList = workbenchManager.getSelectedWPButtons();
        }
        else
        {
            selectedWBList = selectedList;
        }
        
        List<WelcomeTextButton> visibleWBList = getVisibleItems( selectedWBList );
        int size = visibleWBList.size();

        int count = ( size > WelcomePage.MAX_BUTTON_COUNT ) ? WelcomePage.MAX_BUTTON_COUNT : size;
        buttonArray.clear();     

        Collections.sort( visibleWBList, WelcomeManager.SL_NUMBER_COMPTR );

        WelcomeTextButton button = null;
        for( int i = 0; i < count; i++ )
        {
            button = visibleWBList.get( i );
            buttonArray.add( button );
        }
    }

    /**
     * Returns an empty list for null input so that callers can size and sort the result without
     * null checks.
     */
    private List<WelcomeTextButton> getVisibleItems(final List<WelcomeTextButton> selectedWBList)
    {
        List<WelcomeTextButton> visibleItems =  new ArrayList<WelcomeTextButton>( 0 );
        if( null == selectedWBList )
        {
            return visibleItems;
        }

        visibleItems = getVisibileButtons(selectedWBList);
        return visibleItems;
    }

    /**
     * Collects buttons from four sources in this order: the welcome button file of each filtered
     * extension path, each startup plugin's user or all-users file (chosen by the persistence
     * location), the executable-link file, and, in the draggable layout, the import file. The
     * order matters because validateButton rejects a later button whose name and category already
     * exist in the same workbench, so the first source wins.
     */
    private ArrayList<WelcomeTextButton> readWelcomeButtonConfig()
    {
        final ArrayList<WelcomeTextButton> list = new ArrayList<WelcomeTextButton>( 16 );

        final List<Plugin> plugins = PluginManager.getInstance().getStartupPluginList();
        int extFileCount = 0;
        String[] extPaths = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(Main.extPaths);
        if( extPaths != null )
        {
            extFileCount = extPaths.length;
            String filePath = null;
            CommStyleInfo info = null;

            for( int i = 0; i < extFileCount; i++ )
            {
                // Key of the form conf/<extension path>/welcomebutton; for extension path abc it
                // is conf/abc/welcomebutton.
                filePath = "conf/" + extPaths[i] + "/" + "welcomebutton";
                info = WelcomeManager.getWelcomeButtonInfo( filePath );
                if( null == info )
                {
                    LOGGER.trace( "CommStyleInfo not available for path : " + filePath );
                }
                else
                {
                    createWelcomeTextButton( info, list, false, false );
                }
            }
        }

        if( plugins != null )
        {
            CommStyleInfo info = null;
            int pluginCount = plugins.size();
            Plugin plugin = null;

            final boolean isAllUserRead = isAllUsersLocation();

            for( int i = 0; i < pluginCount; i++ )
            {
                plugin = plugins.get( i );

                if( isAllUserRead )
                {
                    info = WelcomeManager.getWelcomeButtonInfo( plugin.getPluginName() + "/" + "alluser" );
                }
                else
                {
                    info = WelcomeManager.getWelcomeButtonInfo( plugin.getPluginName() + "/" + "user" );
                }

                if( null != info )
                {
                    createWelcomeTextButton( info, list, false, false );
                }
            }
        }

        // Executable links are loaded with exe true, so they are not put into commMap; they are
        // saved through exeCommstyle instead.
        final CommStyleInfo exeInfo = readExeCommInfo();
        if( null != exeInfo )
        {
            createWelcomeTextButton( exeInfo, list, true, false );
            exeCommstyle = exeInfo;
            // Keeps the first area and its first child container so that later executable links
            // are appended to, and removed from, that same container.
            areaDesc = exeInfo.getAreaDescContainer( 0 );
            exeDescContainer = areaDesc.getDescContainer( 0 );
        }
        
        if( ConfigUtilities.isDraggableLayout() )
        {
            CommStyleInfo importStyle = WorkbenchManager.getImportCommStyle();
            if( null != importStyle )
            {
                createWelcomeTextButton( importStyle, list, false, false );
            }
        }
        return list;
    }
    
    /**
     * Places buttonArray into a GridBagLayout. getNumberOfRows sets the insets and returns how
     * many buttons go in one row before wrapping. With 5 buttons it returns 3: indexes 0 to 2 go
     * to columns 0 to 2 of row 0, index 3 starts row 1 at column 0, and index 4 goes to column 1.
     */
    private void refreshGridLayoutPanel()
    {
        GridBagConstraints gbc = new GridBagConstraints();

        int count = buttonArray.size();
        int row = 0;
        int col = 0;

        int numOfRow = 0;
        // With zero buttons the call is skipped and the loop below does not run, so the modulo is
        // never taken with a zero divisor.
        if( 0 != count )
        {
            numOfRow = getNumberOfRows( gbc, count );
        }
        gbc.gridx = col;
        gbc.gridy = row;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;

        WelcomeTextButton button1 = null;
        for( int i = 0; i < count; i++ )
        {
            button1 = buttonArray.get( i );

            gbc.gridx = col++;
            // An index that is a multiple of numOfRow starts a new row; index 0 is excluded
            // because it already sits on row 0.
            if( ( i % numOfRow == 0 ) && ( i != 0 ) )
            {
                row++;
                gbc.gridy = row;
                col = 0;
                gbc.gridx = col++;
            }
            foregroundPanel.add( button1, gbc );
        }
    }
    
    /**
     * The flow layout wraps by itself, so buttons are added in buttonArray order without
     * constraints.
     */
    private void refreshFlowLayoutPanel()
    {
        int count = buttonArray.size();
        WelcomeTextButton button1 = null;
        for( int i = 0; i < count; i++ )
        {
            button1 = buttonArray.get( i );
            foregroundPanel.add( button1 );
        }
    }

    /**
     * Initializes the components only once.
     */
    protected void jbInit()
    {
        // The check and the build run under one lock so that two callers on the same page cannot
        // both build. The flag is set only after jbInitSych returns, so an exception there leaves
        // it false and a later call builds again.
        synchronized( lockForJbInit ) 
        {
            if( false == jbInitCalled )
            {
                this.jbInitSych();
                jbInitCalled = true;
            }   
        }
    }

    /**
     * Builds the whole frame. It sets the title and closable flag, creates the link panel for the
     * configured layout and the background wrappers, and adds the scroll panes with their key and
     * focus handlers. In the draggable layout it also adds a split pane with the workbenches on
     * the left. setupLayout must run before the wrappers because it creates foregroundPanel and
     * workbenchForePanel.
     */
    protected void jbInitSych()
    {
        super.setTitle( ConfigUtilities.getWelcomePageTitle() );
        setClosable( ConfigUtilities.isWorkbenchCloseable() );
        setupLayout();

        // Buttons are hidden only when the JVM system property hideallwelcomebuttons is true; see
        // hideButtons.
        hideButtons();

        // Wraps the link panel so that the welcome image sits behind it; outside the draggable
        // layout, changeBackGroundImage below replaces that image label with a painted one.
        mainPanel = wrapInBackgroundImage( foregroundPanel, ConfigUtilities.getWelcomeImage(), SwingConstants.TOP, SwingConstants.LEADING );

        if( false == ConfigUtilities.isDraggableLayout() )
        {
            // Outside the draggable layout the page menu is attached to mainPanel itself; the
            // draggable layout opens it from showPopupMenuMouseAdapter instead.
            mainPanel.setComponentPopupMenu( getPopupMenu() );
            changeBackGroundImage( ConfigUtilities.getWelcomeImage(), mainPanel, foregroundPanel, 1f );
        }
        else
        {
            workbenchMainPanel = wrapInBackgroundImage( workbenchForePanel, ConfigUtilities.getWorkbenchImage(), SwingConstants.TOP,
                    SwingConstants.LEADING );
            // The workbench image is painted at half opacity behind the workbench list; in the
            // draggable layout mainPanel keeps the plain label added by wrapInBackgroundImage.
            changeBackGroundImage( ConfigUtilities.getWorkbenchImage(), workbenchMainPanel, workbenchForePanel, 0.5f );
        }

        JScrollPane pane = new JScrollPane();
        // left and right arrows move the selection instead of scrolling the panel

        pane.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_LEFT, 0 ), "none" );
        pane.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_RIGHT, 0 ), "none" );

        // mainPanel is the viewport view, so the scroll pane follows its preferred size.
        pane.getViewport().add( mainPanel );
        
        // Made focusable so that its key listener receives the arrow, Enter and menu keys.
        mainPanel.setFocusable( true );
       
        GlobalRightClickHandler.getInstance().setMaskComponent( mainPanel );
        mainPanel.addKeyListener( new KeyAdapter()
        {
            @Override
            public void keyPressed( KeyEvent e )
            {
                // Ctrl+F1 or Escape on the panel is handed to the key listeners of the
                // single-selected button's title component, with the event source changed to that
                // component first.
                if( e.getKeyCode() == KeyEvent.VK_F1 && e.isControlDown() || e.getKeyCode() == KeyEvent.VK_ESCAPE )
                {
                    List<WelcomeTextButton> wblist = workbenchManager.getSelectedWPButtons();
                    int size = wblist.size();
                    WelcomeTextButton button = null;
                    boolean oldSelected = false;
                    for( int i = 0; i < size; i++ )
                    {
                        button = wblist.get( i );
                        oldSelected = button.isSingleSelected();
                        if( oldSelected )
                        {
                            KeyListener[] keyListeners = button.getTitleComponent().getKeyListeners();
                            e.setSource( button.getTitleComponent() );

                            for( int x = 0; x < keyListeners.length; x += 2 )
                            {
                                keyListeners[x].keyPressed( e ); // mimic a keyPressed event on button
                            }
                            break;
                        }
                    } 
                }
                // The arrow keys and Enter move or open the selection through
                // processkeyActionforWelcomePage; this runs even after the forwarding above.
                if( e.getKeyCode() == KeyEvent.VK_RIGHT )
                {

                    processkeyActionforWelcomePage( WelcomePage.NEXT );

                }
                else if( e.getKeyCode() == KeyEvent.VK_LEFT )
                {

                    processkeyActionforWelcomePage( WelcomePage.PREVIOUS );

                }
                else if( e.getKeyCode() == KeyEvent.VK_ENTER )
                {

                    processkeyActionforWelcomePage( WelcomePage.ENTER );
                }
                else if( e.getKeyCode() == KeyEvent.VK_UP )
                {
                    processkeyActionforWelcomePage( WelcomePage.UP );

                }
                else if( e.getKeyCode() == KeyEvent.VK_DOWN )
                {
                    processkeyActionforWelcomePage( WelcomePage.DOWN );

                }
            }
            @Override
            public void keyReleased( KeyEvent e )
            {
                // With Alt, the menu key opens the single-selected button's own menu at its centre
                // and moves focus backward. Without Alt it opens the page menu at the middle of
                // the visible panel, after setting popupPoint to (1,1) for later pastes.
                if( GlobalRightClickHandler.isRightClickPopupMenuKey( e ) )
                {
                    if( e.isAltDown() )
                    {
                        List<WelcomeTextButton> wblist = workbenchManager.getSelectedWPButtons();
                        int size = wblist.size();
                        WelcomeTextButton button = null;
                        boolean oldSelected = false;
                        for( int i = 0; i < size; i++ )
                        {
                            button = wblist.get( i );
                            oldSelected = button.isSingleSelected();
                            if( oldSelected )
                            {
                                Point point = button.getLocationOnScreen();
                                GlobalRightClickHandler.getInstance().showPopupMenu( button,
                                        point.x + button.getWidth() / 2 , point.y + button.getHeight() / 2 );
                                button.transferFocusBackward();
                                break;
                            }
                        }
                    }
                    else
                    {
                        // mimic right clicking the popup menu on application
                        popupPoint = new Point( 1, 1 );

                        Point point = mainPanel.getLocation();
                        point.x += mainPanel.getVisibleRect().width / 2;
                        point.y += mainPanel.getVisibleRect().height / 2;
                        getPopupMenu().show( mainPanel, point.x, point.y );
                    }
                    e.consume();
                }
            }
        });

        // Gaining focus draws a grey border and sets the accessible name to the selected button's
        // name, or to a generic text when no button is selected; losing focus removes the border.
        mainPanel.addFocusListener( new FocusListener()
        {
            @Override
            public void focusLost( FocusEvent e )
            {
                mainPanel.setBorder( BorderFactory.createEmptyBorder() );
            }
            @Override
            public void focusGained( FocusEvent e )
            {
                WelcomeTextButton selectedWelcomeButton = getSelectedWelcomeButton();
                if( null == selectedWelcomeButton )
                {
                    mainPanel.getAccessibleContext().setAccessibleName( res.getString( "accessible_shortcut" ) );
                    mainPanel.getAccessibleContext().setAccessibleDescription( "" );
                }
                else
                {
                    mainPanel.getAccessibleContext().setAccessibleName(
                            res.getString( "acessible_shortcutselect" ) + " " + selectedWelcomeButton.getFullName() );
                }
                mainPanel.setBorder( BorderFactory.createLineBorder( Color.GRAY, 1 ) );
            }
        });


        // The draggable layout adds a second scroll pane for the workbenches and puts both panes
        // into a split pane.
        if( ConfigUtilities.isDraggableLayout() )
        {
            JScrollPane wbPane = new JScrollPane();
            wbPane.getVerticalScrollBar().setBlockIncrement( SCROLL_UNIT );
            wbPane.getVerticalScrollBar().setUnitIncrement( SCROLL_UNIT );

            // The 174 px minimum width keeps the workbench list visible;
            // refreshDraggableLayoutPanel subtracts the same 174 px from the screen width when it
            // counts columns.
            wbPane.setMinimumSize( new Dimension( 174, 100 ) );
            wbPane.getViewport().add( workbenchMainPanel );

            workbenchMainPanel.setFocusable( true );

            GlobalRightClickHandler.getInstance().setMaskComponent( workbenchMainPanel );
            workbenchMainPanel.addKeyListener( new KeyAdapter()
            {
                @Override
                public void keyPressed( KeyEvent e )
                {
                    // Ctrl+F1 or Escape goes to the key listeners of the selected workbench's icon
                    // component. With no workbench selected the method returns before the arrow
                    // handling.
                    if( e.getKeyCode() == KeyEvent.VK_F1 && e.isControlDown() || e.getKeyCode() == KeyEvent.VK_ESCAPE )
                    {
                        WorkbenchButton button = workbenchManager.getSelectedWBench();
                        
                        if( null == button ) // i.e none selected as safe guard
                        {
                            return;
                        }
                        KeyListener[] keyListeners = button.getIconComponent().getKeyListeners();
                        e.setSource( button.getIconComponent() );

                        for( int x = 0; x < keyListeners.length; x += 2 )
                        {
                            keyListeners[x].keyPressed( e ); // mimic a keyPressed event on button

                        } 
                    } 
                    // Up and Down move the workbench selection in the order of the workbenches' Y
                    // positions.
                    if( e.getKeyCode() == KeyEvent.VK_UP )
                    {
                        processkeyActionforWorkBench( UP );
                    }
                    else if( e.getKeyCode() == KeyEvent.VK_DOWN )
                    {
                        processkeyActionforWorkBench( DOWN );
                    }
                }
                @Override
                public void keyReleased( KeyEvent e )
                {
                    if( GlobalRightClickHandler.isRightClickPopupMenuKey( e ) )
                    {
                        // Alt with the menu key opens the selected workbench's own menu at its
                        // centre; without Alt the workbench area menu opens at the middle of the
                        // visible panel.
                        if( e.isAltDown() )
                        {
                            WorkbenchButton selectedWBench = workbenchManager.getSelectedWBench();
                            selectedWBench.getLocationOnScreen();
                            JPopupMenu buttonPopupMenu = workbenchManager.getButtonPopupMenu( selectedWBench );
                            buttonPopupMenu.show( selectedWBench , selectedWBench.getWidth() / 2, selectedWBench.getHeight() / 2 );
                        }
                        else
                        {
                            // mimic right clicking the popup menu on application
                            Point point = workbenchMainPanel.getLocation();
                            point.x += workbenchMainPanel.getVisibleRect().width / 2;
                            point.y += workbenchMainPanel.getVisibleRect().height / 2;
                            workbenchManager.getPopupMenu().show( workbenchMainPanel, point.x, point.y );
                        }
                        e.consume();
                    }
                }
            });

            // Same border and accessible-name handling as the link panel, but naming the selected
            // workbench.
            workbenchMainPanel.addFocusListener( new FocusListener()
            {
                @Override
                public void focusLost( FocusEvent e )
                {
                    workbenchMainPanel.setBorder( BorderFactory.createEmptyBorder() );
                }

                @Override
                public void focusGained( FocusEvent e )
                {
                    WorkbenchButton selectedWBench = workbenchManager.getSelectedWBench();
                    if( null != selectedWBench )
                    {
                        workbenchMainPanel.getAccessibleContext().setAccessibleName(
                                res.getString( "accessible_workbenchname" ) + " " + selectedWBench.getFullName() );
                    }
                    workbenchMainPanel.setBorder( BorderFactory.createLineBorder( Color.GRAY, 1 ) );
                }
            });

            // Workbenches go on the left and links on the right.
            splitPane = new FixedSplitPane( JSplitPane.HORIZONTAL_SPLIT, wbPane, pane );

            // The frame becomes a focus cycle root whose only forward key is Tab, so Tab keeps
            // focus moving inside this frame.
            setFocusCycleRoot( true );
            getContentPane().add( splitPane );
            setFocusTraverlsKeys();

            
        }
        else
        {
            getContentPane().add( pane );
        }
    }

    /**
     * Hides every welcome button of every workbench through the manager when the system property
     * hideallwelcomebuttons is true. Boolean.getBoolean reads a JVM system property and treats a
     * missing one as false. Button ids are collected by descriptor name.
     */
    private void hideButtons()
    {
        final boolean hide = Boolean.getBoolean( "hideallwelcomebuttons" );
        if( false == hide )
        {
            return;
        }

        ArrayList<WelcomeButtonInfo> allWelcomeBtns = null;
        final ArrayList<String> btnIDLst = new ArrayList<String>();
        for( WorkbenchInfo info : workbenchManager.getAllWorkbenches() )
        {
            allWelcomeBtns = info.getAllWelcomeButtons();
            for( WelcomeButtonInfo btnInfo : allWelcomeBtns )
            {
                btnIDLst.add( btnInfo.getButton().getDescName() );
            }
        }

        workbenchManager.setWelcomeButtonVisibility( btnIDLst, false );
    }

    /**
     * Creates foregroundPanel for the configured layout and fills it. Grid and flow use
     * buttonArray as it stands; any other value sets up the draggable panels.
     */
    private void setupLayout()
    {
     
        switch( ConfigUtilities.getLayoutType() )
        {
            case GRIDBAG_LAYOUT:
                final GridBagLayout layout = new GridBagLayout();
                foregroundPanel = new JPanel( layout );
                foregroundPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
                foregroundPanel.setOpaque( false );
                refreshGridLayoutPanel();
                break;

            case FLOW_LAYOUT:
                // Left aligned, with 18 px horizontal and 20 px vertical gaps between buttons.
                final FlowLayout flowLayout = new FlowLayout( FlowLayout.LEFT, 18, 20 );
                foregroundPanel = new ScrollableFlowPanel (flowLayout);
                foregroundPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
                foregroundPanel.setOpaque( false );
                refreshFlowLayoutPanel();
                break; 

            default:
                setupDraggableLayout();
                break;    
        }            
    }

    /**
     * Builds the workbench panel and the draggable link panel and fills them.
     */
    private void setupDraggableLayout() {
        // The workbench panel is built and filled first. Then the link panel is created with its
        // drop target, popup handler and resize listener, and finally the selected workbench's
        // buttons are fetched and placed.
        WorkbenchLayout workbenchLayout = new WorkbenchLayout();
        workbenchForePanel = new WorkbenchDragPanel(workbenchLayout);
        workbenchForePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        workbenchForePanel.setOpaque(false);
        workbenchForePanel.setComponentPopupMenu(workbenchManager.getPopupMenu());
        // Drops on the workbench list are handled by WorkbenchDropTargetListener.
        workbenchForePanel.setDropTarget(new DropTarget(workbenchForePanel, new WorkbenchDropTargetListener(
                workbenchForePanel)));
        refreshWorkbenchPanel();

        DraggableLayout dragableLayout = new DraggableLayout();
        foregroundPanel = new ScrollableDragPanel(dragableLayout);
        foregroundPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        foregroundPanel.setOpaque(false);
        // The link panel accepts drops of DraggableButton data; if the flavor's class cannot be
        // loaded, the listener is created with a null flavor instead of failing.
        try {
            foregroundPanel.setDropTarget(new DropTarget(foregroundPanel, new PanelDropTargetListener(foregroundPanel,
                    this, DraggableButton.getDragAndDropPanelDataFlavor())));
        } catch (ClassNotFoundException e) {
            foregroundPanel.setDropTarget(new DropTarget(foregroundPanel, new PanelDropTargetListener(foregroundPanel,
                    this, null)));
        }
        foregroundPanel.addMouseListener(showPopupMenuMouseAdapter);
        addResizeListener();
        fetchDraggableButtons();

        // Duplicates are handled on buttonArray before sorting. sortDragableWelcomeTextButtons
        // reports whether this is a fresh load: a fresh load is arranged by name, while an earlier
        // one keeps its stored cells.
        DraggableButton.resetDuplicates(buttonArray);
        boolean freshLoading = DraggableButton.sortDragableWelcomeTextButtons(buttonArray);
        workbenchManager.setFreshLoading(freshLoading);
        if (workbenchManager.isFreshLoading()) {
            arrangeIconByName(workbenchManager.getSelectedWBenchId());
        } else {
            refreshDraggableLayoutPanel(buttonArray);
        }
    }

    /**
     * Add hierarchy listener to revalidate the split pane while component get
     * resized.
     */
    private void addResizeListener() {
        // Only resize events matter here. When an ancestor of the link panel changes size, the
        // split pane is revalidated so that both sides are laid out again.
        foregroundPanel.addHierarchyBoundsListener(new HierarchyBoundsListener() {

            @Override
            public void ancestorMoved(HierarchyEvent e) {

            }

            @Override
            public void ancestorResized(HierarchyEvent e) {
                if (null != splitPane) {
                    splitPane.revalidate();
                }
            }
        });
    }

    /**
     * Fills buttonArray with the first MAX_BUTTON_COUNT buttons of the selected workbench, in the
     * manager's order and without the visibility filter that sortButtons applies.
     */
    private void fetchDraggableButtons() {
        ArrayList<WelcomeTextButton> selectedWBList = workbenchManager.getSelectedWPButtons();
        int size = selectedWBList.size();
        int count = size > MAX_BUTTON_COUNT ? MAX_BUTTON_COUNT : size;
        buttonArray.clear();

        WelcomeTextButton button = null;
        for (int i = 0; i < count; i++) {
            button = selectedWBList.get(i);
            buttonArray.add(button);
        }
    }

    /**
     * Method to refresh the workbench panel en-tiled
     */
    private void refreshWorkbenchPanel() {
        // The panel is emptied and refilled with only the workbench buttons marked selected, then
        // laid out and repainted at once.
        workbenchForePanel.removeAll();
        ArrayList<WorkbenchButton> wbs = workbenchManager.retrieveWorkbenchButtons();
        for (WorkbenchButton wbButton : wbs) {
            if (wbButton.isSelected()) {
                workbenchForePanel.add(wbButton);
            }
        }
        workbenchForePanel.revalidate();
        workbenchForePanel.doLayout();
        workbenchForePanel.updateUI();
    }

    /**
     * Add components to the absolute positions as defined by the store position
     * (XY Index).
     * 
     * @param buttonArray
     */
    private void refreshDraggableLayoutPanel(ArrayList<WelcomeTextButton> buttonArray) {
        // A button keeps its stored cell when it has one and that cell is still free; otherwise it
        // gets the first free cell found row by row from (0,0). panelX and panelY are not reset
        // between buttons, so the search for the next new button continues from the last cell
        // found.
        int count = buttonArray.size();
        int panelX = 0;
        int panelY = 0;

        DraggableButton button = null;
        // Columns per row are the screen width minus the 174 px workbench pane, divided by the
        // fixed button width. With a 1920 px screen and a 150 px width that is 1746 / 150 = 11, so
        // cells run from x 0 to 10 before wrapping to the next row.
        int columnCount = (ScreenToolKit.getScreenWidth() - 174)
                / DraggableLayout.getDefaulFixedWidth();
        boolean newItem = true;
        Point point = new Point(panelX, panelY);
        for (int i = 0; i < count; i++) {
            button = (DraggableButton) buttonArray.get(i);
            newItem = true;
            point.x = button.getXIndex();
            point.y = button.getYIndex();
            // -1 in either index means no stored cell, which is what arrangeIconByName sets before
            // re-placing buttons.
            if (button.getXIndex() != -1 && button.getYIndex() != -1) {
                if (isButtonExistsinXY(new Point(button.getXIndex(), button.getYIndex())) == false) {
                    addDraggableButton(button);
                    newItem = false;
                }
            }
            if (newItem) {
                // With 11 columns and cells 0 to 10 of row 0 taken, panelX reaches 11; 11 % 11 is
                // 0, so the search moves on to (0,1).
                while (isButtonExistsinXY(new Point(panelX, panelY))) {
                    panelX++;
                    if (panelX % columnCount == 0 && panelX != 0) {
                        panelY++;
                        panelX = 0;
                    }
                }
                addDraggableButton(button, panelX, panelY);
            }
            // When storeXYInfo returns true, the button goes through modifylink so that the new
            // cell is committed or written.
            if (button.storeXYInfo()) {
                modifylink(button, true);
            }
        }
        // The record of workbenches changed since the last layout is emptied once the panel has
        // been rebuilt.
        workBenchList.clear();
        foregroundPanel.doLayout();
        workbenchForePanel.doLayout();
    }

    /**
     * Linear scan of the link panel's children; only DraggableButton children count, so other
     * components never block a cell.
     */
    private boolean isButtonExistsinXY(Point xyIndex) {
        boolean exist = false;
        if (null != xyIndex && null != foregroundPanel) {
            Component[] buttons = foregroundPanel.getComponents();
            for (Component comp : buttons) {
                if (comp instanceof DraggableButton) {
                    DraggableButton temp = (DraggableButton) comp;
                    if (temp.getXIndex() == xyIndex.x && temp.getYIndex() == xyIndex.y) {
                        exist = true;
                        break;
                    }
                }
            }
        }
        return exist;
    }

    /**
     * Returns how many buttons go in one grid row and sets matching insets. 1 to 4 buttons give 4
     * per row with 100 px top and bottom and 240 / count at the sides (3 buttons: 80 px). 5 or 6
     * give 3 per row with 50/90, 7 or 8 give 4 with 50/60, 9 gives 3 with 25/90, and 10 to 16 give
     * 4 with 25/60. Any other count gives 5 with 5/60.
     */
    private int getNumberOfRows(GridBagConstraints gridBagCons, int count) {
        if (0 < count && count <= 4) {
            gridBagCons.insets = new Insets(100, 240 / count, 100, 240 / count);
            return 4;
        } else if (4 < count && count <= 6) {
            gridBagCons.insets = new Insets(50, 90, 50, 90);
            return 3;
        } else if (6 < count && count <= 8) {
            gridBagCons.insets = new Insets(50, 60, 50, 60);
            return 4;
        } else if (count == 9) {
            gridBagCons.insets = new Insets(25, 90, 25, 90);
            return 3;
        } else if (9 < count && count <= 16) {
            gridBagCons.insets = new Insets(25, 60, 25, 60);
            return 4;
        }

        gridBagCons.insets = new Insets(5, 60, 5, 60);
        return 5;
    }

    /**
     * Method to wrap the given component in a transparent panel and add the
     * background image on the transparent panel.
     * 
     * @param comp
     * @param bkgIcon
     * @param vertAlignment
     * @param horizontalAlignment
     * @return
     */
    public JPanel wrapInBackgroundImage(JComponent comp, final Icon bkgIcon, final int vertAlignment,
            final int horizontalAlignment) {
        // The component and the label both go into the same cell through GB_CONST. The component
        // is added first, so Swing paints it above the label and the image shows behind it.
        JPanel wrapperPanel = new JPanel(new GridBagLayout());
        comp.setOpaque(false);
        wrapperPanel.add(comp, GB_CONST);

        JLabel bkgImage = new JLabel(bkgIcon);
        // The label asks for only 1x1 so that the image does not make the panel larger than its
        // content needs.
        bkgImage.setMinimumSize(new Dimension(1, 1));
        bkgImage.setPreferredSize(new Dimension(1, 1));
        bkgImage.setHorizontalAlignment(horizontalAlignment);
        bkgImage.setVerticalAlignment(vertAlignment);
        wrapperPanel.add(bkgImage, GB_CONST);
        return wrapperPanel;
    }

    /**
     * Builds the right click menu of the welcome page.
     * 
     * @return JPopupMenu
     */
    private JPopupMenu getPopupMenu() {
        // A new menu is built on every call, so its items reflect the clipboard and the selection
        // at that moment.
        JPopupMenu popupMenu = new JPopupMenu();
        addCreationMenuItems(popupMenu);

        final JMenuItem rearrangeItems = new JMenuItem(res.getString("Arrange_Links"));
        // The item names match the entries of WelcomeManager's visibility map that are checked
        // when the menu opens.
        rearrangeItems.setName("ArrangeIconByName");
        rearrangeItems.setMnemonic('A');
        final JMenuItem pasteItems = new JMenuItem(res.getString("Paste_Link"));
        pasteItems.setName("Paste");
        pasteItems.setMnemonic('P');

        pasteItems.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Pastes into the selected workbench at the clicked point; onMouseClick true keeps
                // popupPoint as it is.
                pasteButton(FrameworkUtilities.getMainFrame(), workbenchManager.getSelectedWBench(), true);
            }
        });

        rearrangeItems.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Arranges the selected workbench by name and then scrolls both panels back to
                // show it.
                arrangeIconByName(workbenchManager.getSelectedWBenchId());
                scrollToWorkbench();
            }
        });

        // Arrange needs at least one button in the selected workbench and Paste needs something in
        // the clipboard; outside the draggable layout neither item is added.
        if (ConfigUtilities.isDraggableLayout()) {
            rearrangeItems.setEnabled(workbenchManager.getSelectedWPButtons().size() > 0);
            pasteItems.setEnabled(null != clipboard.getClipboardButton());

            popupMenu.add(new JSeparator());
            popupMenu.add(rearrangeItems);
            popupMenu.add(new JSeparator());
            popupMenu.add(pasteItems);
        }

        // Visibility is reapplied from the map each time the menu opens, and the separators are
        // then tidied so that none are left dangling.
        popupMenu.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                rearrangeItems.setVisible(WelcomeManager.popupvisibilemap
                        .get(WelcomeManager.WBpopupMenuItems.ArrangeIconByName));
                pasteItems.setVisible(WelcomeManager.popupvisibilemap.get(WelcomeManager.WBpopupMenuItems.Paste));
                validateMenuSeparators(popupMenu);
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                // no action to be performed while popup menu is cancelled
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // no action to be performed, on popup menu gets invisible
            }
        });

        validateMenuSeparators(popupMenu);
        return popupMenu;
    }

    /**
     * Add "Create Function link" and "Create Execution link" in right click
     * popup menu.
     * 
     * @param popupMenu
     */
    private void addCreationMenuItems(JPopupMenu popupMenu) {
        // Adds the create-link items. The functional-link item is added first, but when a launcher
        // extension exists it is replaced by the executable-link item, so only one of them ends up
        // in the menu.
        final JMenuItem functionLink = new JMenuItem(res.getString("Create_Function_Link"));
        functionLink.setName("WelcomePage_functionLink_MenuItem");
        functionLink.setMnemonic('S');
        final JMenuItem exeLink = new JMenuItem(res.getString("CREATE") + getIWBExtension().getPopupMenuItemName());
        exeLink.setName("WelcomePage_exeLink_MenuItem");
        exeLink.setMnemonic('C');
        functionLink.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // info stays null outside the draggable layout, where no workbench is needed.
                WorkbenchInfo info = null;
                if (ConfigUtilities.isDraggableLayout()) {
                    info = new WorkbenchInfo(workbenchManager.getSelectedWBench());
                }
                try {
                    // onMouseClick true keeps the right-click point as the place for the new link.
                    addLink(null, info, true, false, null);
                } catch (ButtonInfoException e1) {
                    LOGGER.trace(e1);
                }
            }
        });
        exeLink.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                WorkbenchInfo info = null;
                if (ConfigUtilities.isDraggableLayout()) {
                    info = new WorkbenchInfo(workbenchManager.getSelectedWBench());
                }

                try {
                    addLink(null, info, true, true, null);
                } catch (ButtonInfoException e1) {
                    LOGGER.trace(e1);
                }
            }
        });
        // In the draggable layout, creating links needs a selected workbench.
        if (ConfigUtilities.isDraggableLayout()) {
            functionLink.setEnabled(null != workbenchManager.getSelectedWBench());
            exeLink.setEnabled(null != workbenchManager.getSelectedWBench());
        }
        popupMenu.add(functionLink);
        if (IWBLauncherFactory.isExtensionExist()) {
            popupMenu.add(exeLink);
            popupMenu.remove(functionLink);
        }
        // When a menu extension exists, the extension decides whether the executable item is
        // visible.
        popupMenu.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                functionLink.setVisible(WelcomeManager.popupvisibilemap
                        .get(WelcomeManager.WBpopupMenuItems.CreateShortCut));
                if (IWBLauncherFactory.isMenuExtensionExist()) {
                    exeLink.setVisible(IWBLauncherFactory.getIWBMenu().isCreateMenuVisible());
                }
                validateMenuSeparators(popupMenu);
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {

            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

            }
        });
    }

    /**
     * Method to perform paste button operation.
     * 
     * @param owner
     *            JFrame on which information box should be display to the user
     *            for error message.
     * @param selectedWBench
     *            WorkbenchButton where button linkHas pasted.
     * @param onMouseClick
     *            true if it is performed on clickAction or else false.
     * @return false if the clipboard is empty or the button already exists in
     *         the target workbench, or else true.
     * 
     */
    boolean pasteButton(JFrame owner, final WorkbenchButton selectedWBench, final boolean onMouseClick) {
        // Pastes the clipboard button into selectedWBench. A cut moves the button itself, is
        // allowed within the same workbench even at the limit, and empties the clipboard. A copy
        // builds a new button with a numbered name and keeps the clipboard. The method returns
        // false only for an empty clipboard or a cut into a workbench that already has that name;
        // when the limit check stops the paste it still returns true.
        DraggableButton button = clipboard.getClipboardButton();

        if (null == button) {
            return false;
        }

        // Read before pasting because cutPastedButton changes the button's workbench id.
        String srcWorkBench = button.getWorkbenchId();
        int clipboardType = clipboard.getClipboardType();
        DraggableButton pastedButton = null;
        boolean pasted = false;

        // A cut within the same workbench skips the limit and name checks because the button
        // already counts there.
        boolean sameWBench = (ResourceUtil.areEquals(srcWorkBench, selectedWBench.getWorkbenchId()));
        // clipboard type 1 is cut, 0 is copy
        if (clipboardType == 1
                && (sameWBench || !selectedReachedMaximumButtons(selectedWBench, 1, owner))) {
            // A cut into another workbench is refused when that workbench already has a button
            // with the same full name.
            if ((false == sameWBench) && isButtonExistWorkbench(button.getFullName(), selectedWBench.getWorkbenchId())) {
                OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(),
                        WelcomeUtilities.res.getString("Button_Exist"), 1);
                return false;
            }

            // Keyboard and API pastes use (1,1) as the preferred cell; mouse pastes keep the
            // right-click point.
            addNewPoint(onMouseClick);
            pastedButton = cutPastedButton(button, selectedWBench.getWorkbenchId());
            if (false == sameWBench) {
                // A button cut within the same workbench is already on the panel, so it is only
                // added when the workbench differs.
                foregroundPanel.add(pastedButton);
                // Index 0 is painted last in Swing, so moving the button there draws it above any
                // overlapping buttons.
                if (foregroundPanel.getComponentZOrder(pastedButton) > 0) {
                    foregroundPanel.setComponentZOrder(pastedButton, 0);
                }
            }
            // A cut can be pasted only once.
            clipboard.clearClipboard();
            pasted = true;
        } else if (clipboardType == 0
                && false == selectedReachedMaximumButtons(selectedWBench, 1, owner)) {

            // A copy stays in the clipboard, so it can be pasted again, and each paste gets the
            // next free copy number.
            pastedButton = doCopyPatse(button, selectedWBench.getWorkbenchId(), true);
            if (null != pastedButton) {
                foregroundPanel.add(pastedButton);
                pastedButton.fireClickAction(false); // execute the link
                pasted = true;
            }
        }

        // After any successful paste, the panel is laid out and scrolled to the new button. Cells
        // of the source workbench are stored, the button is registered with the manager, and event
        // code 0 is fired.
        if (pasted && null != pastedButton) {
            updateInfo(pastedButton);
            foregroundPanel.doLayout();
            foregroundPanel.scrollRectToVisible(new Rectangle(pastedButton.getX(), pastedButton.getY(),
                    DraggableLayout.getDefaulFixedWidth(), DraggableLayout.getDefaulFixedHeigth()));
            saveWelcomeButtonInfo(srcWorkBench);

            workbenchManager.addWorkBenchInfo(pastedButton);

            workbenchManager.fireWelcomeButtonEvent(pastedButton, 0);
        }
        return true;
    }

    /**
     * Keyboard and API paths set (1,1) so that setDragabbleXY has a preferred cell; a mouse paste
     * keeps the point recorded on the right press.
     */
    private void addNewPoint(boolean onMouseClick) {
        if (false == onMouseClick) {
            popupPoint = new Point(1, 1);
        }
    }

    /**
     * Moves a button between workbenches. The name entry is removed while the button still has its
     * old workbench id and added again after the id changes, because buttonNameSet is keyed by
     * workbench id. Event code 2 is fired for the old place before the move.
     */
    private DraggableButton cutPastedButton(DraggableButton pastedButton, String selectedWbenchId) {
        workbenchManager.removeWelcomeButton(pastedButton);
        removeButtonInfoFromButtonSet(pastedButton);
        workbenchManager.fireWelcomeButtonEvent(pastedButton, 2);
        pastedButton.setWorkbenchId(selectedWbenchId);
        // Uses popupPoint, which addNewPoint or the right press has set.
        setDragabbleXY(pastedButton, popupPoint);
        pastedButton.storeXYInfo();

        // Drops a duplicate descriptor of the same name in the new workbench before the change is
        // committed.
        deleteExistingButton(pastedButton);
        modifylink(pastedButton, true);
        pastedButton.fireClickAction(false); // execute the link
        addButtonInfoToButtonSet(pastedButton);
        return pastedButton;
    }

    /**
     * Scans the button's settings container for descriptors whose resolved name and workbench id
     * equal the button's; an empty id counts as the default workbench. On the second match the
     * first match is removed and the scan stops, so of two entries the earlier one goes. With a
     * single match nothing is removed.
     */
    private void deleteExistingButton(DraggableButton button) {
        DescContainer descFound = null;
        DescContainer desc = null;
        String buttonName = null;
        CommStyleInfo info = commMap.get(button);
        if (null != info) {
            DescContainer settingDesc = info.getAreaDescContainer(0).getDescContainer(
                    "welcomebuttonsetting");
            String name = button.getFullName();
            String selectedWbenchId = button.getWorkbenchId();
            String workbenchId = "_default_iview_workbenches";
            int count = settingDesc.getDescContainerCount();
            String paraName = "";
            for (int i = 0; i < count; i++) {
                desc = settingDesc.getDescContainer(i);
                paraName = desc.getParasItemValue("name");
                // getResString turns a resource key into display text; when it returns null the
                // raw name is compared instead.
                buttonName = info.getResString(paraName);
                if (null == buttonName) {
                    buttonName = paraName;
                }

                workbenchId = desc.getParasItemValue("workbenchid");
                if (null == workbenchId || workbenchId.isEmpty()) {
                    workbenchId = "_default_iview_workbenches";
                }
                if (name.equals(buttonName) && workbenchId.equals(selectedWbenchId)) {
                    if (descFound != null) {
                        settingDesc.removeDescContainer(descFound);
                        descFound = null;
                        break;
                    } else {
                        descFound = desc;
                    }
                }
            }
        }
    }

    /**
     * Method to create a copy of the given WelcomeTextButton in the selected
     * workbench.
     * 
     * @param button
     * @param selectedWbenchId
     * @param onMouseClick
     * @return
     */
    private DraggableButton doCopyPatse(WelcomeTextButton button, String selectedWbenchId, boolean onMouseClick) {

        // Builds a copy of a button for the target workbench. The descriptor is cloned with a
        // numbered name and added to the source style (non-executable) or to the executable file,
        // then turned into a DraggableButton with the source's action flag, command processor and
        // enabled state. Returns null for a null button, a button without a descriptor, a copied
        // name longer than MAX_TEXT_LENGTH, or a style with no areas.
        if (button == null) {
            LOGGER.trace("Invalid button");
            return null;
        }
        DraggableButton copyButton = null;
        DescContainer originalDesc = button.getDescContainer();
        if (null == originalDesc) {
            return copyButton;
        }
        // Numbering looks only at the target workbench, so the same name in another workbench adds
        // no suffix.
        DescContainer copyDesc = getCopyDesc(originalDesc, button.getFullName(), selectedWbenchId);

        // Checked on the copy so that the added suffix counts toward the limit.
        if (getNameLength(copyDesc) > MAX_TEXT_LENGTH) {
            String errorMsg = res.getString("Max_Name_Length_Limit_Reached");

            OptionPane.showMessageDialog(getContentPane(), errorMsg);
            return copyButton;
        }

        CommStyleInfo style = null;
        // Non-executable and imported buttons are saved in their own style file taken from
        // commMap; executable ones share exeCommstyle.
        if (false == button.isExecutable() || button.isImported()) {
            style = commMap.get(button);
        } else {
            style = exeCommstyle;
        }

        if (null != style && style.getAreaDescCount() > 0) {
            if (false == button.isExecutable()) {
                updateAreaDescContainer(copyDesc, style);
            } else {
                writeExeCommInfo(copyDesc);
            }

            // Sets the preferred cell before addCopiedButtonsInfo places the copy.
            addNewPoint(onMouseClick);
            copyButton = addCopiedButtonsInfo(copyDesc, style, selectedWbenchId);

            if (button.isActionButton()) {
                copyButton.setActionButton(true);
            }
            copyButton.initializeButton();

            setCopyButton(button, copyButton);
            setDraggableTarget(copyButton);
        }
        return copyButton;
    }

    /**
     * Passes the command processor on only when the source has one, and copies the source's
     * enabled state to the copy.
     */
    private void setCopyButton(WelcomeTextButton button, DraggableButton copyButton) {
        ICommandProcessor processor = button.getCommandProcessor();
        if (null != processor) {
            copyButton.setCommandProcessor(processor);
        }
        if (false == button.isEnabled()) {
            copyButton.setEnabled(false);
        } else {
            copyButton.setEnabled(true);
        }
    }

    /**
     * Method to update AreaDescContainer.
     * 
     * @param copyDesc
     * @param style
     */
    private void updateAreaDescContainer(DescContainer copyDesc, CommStyleInfo style) {
        // Appends the copied descriptor to the first area's settings container, creating that
        // container when it is missing; when there is no first area, nothing is added.
        AreaDescContainer areaDescContainer = style.getAreaDescContainer(0);
        if (null != areaDescContainer
                && null != areaDescContainer.getDescContainer("welcomebuttonsetting")) {
            areaDescContainer.getDescContainer("welcomebuttonsetting").addDescContainer(
                    copyDesc);
        } else if (null != areaDescContainer
                && null == areaDescContainer.getDescContainer("welcomebuttonsetting")) {
            DescContainer settingsDesc = new DescContainer("welcomebuttonsetting");
            settingsDesc.addDescContainer(copyDesc);
            areaDescContainer.addDescContainer(settingsDesc);
        }
    }

	/**
	 * Public copy into any existing workbench; it refuses an unknown workbench and a disabled or
	 * hidden button. The copy is put on the panel only when the target is the selected workbench.
	 * The target's cells are then saved and the manager is told with event code 0.
	 */
	public DraggableButton copyPastedButton(WelcomeTextButton button,
			String selectedWbenchId) {
		if ((selectedWbenchId == null || workbenchManager.getWorkbenchById(
				selectedWbenchId).isEmpty())) {
			LOGGER.trace("Invalid work bench inforamtion");
			return null;
		}
		if (null == button || !button.isEnabled() || !button.isVisible()) {
			LOGGER
					.trace("Invalid Button || Button is disabled or not visible ");
			return null;
		}
		DraggableButton copyButton = doCopyPatse(button, selectedWbenchId,
				false);
		if (null == copyButton) {
			return copyButton;
		}
		if (ResourceUtil.areEquals(selectedWbenchId, workbenchManager
				.getSelectedWBenchId())) {
			foregroundPanel.add(copyButton);
		}
		copyButton.fireClickAction(false);
		foregroundPanel.doLayout();
		foregroundPanel.scrollRectToVisible(new Rectangle(copyButton.getX(),
				copyButton.getY(), DraggableLayout.getDefaulFixedWidth(),
				DraggableLayout.getDefaulFixedHeigth()));
		saveWelcomeButtonInfo(selectedWbenchId);
		workbenchManager.addWorkBenchInfo(copyButton);
		workbenchManager.fireWelcomeButtonEvent(copyButton, 0);
		return copyButton;
	}

	/**
	 * Creates the DraggableButton from the copied descriptor and registers it with the popup menu,
	 * the selection listener, a cell (only when the target is shown) and the workbench id. It also
	 * sets the drop target, adds enableList and commMap entries for non-executables, and records
	 * it in the name set, selectedList and the changed-workbench list. The pasted flag is set
	 * before deleteExistingButton and modifylink run.
	 */
	private DraggableButton addCopiedButtonsInfo(DescContainer copyDesc,
			CommStyleInfo style, String selectedWbenchId) {
		DraggableButton copyButton = (DraggableButton) DraggableButton
				.getUIObject(copyDesc);
		copyButton.setPopupMenu(getButtonPopupMenu(copyButton));
		// The page listens to the copy's selection, as it does for any loaded button.
		copyButton.addSelectionListener(this);
		// Cells are only computed against the panel when the panel shows the target workbench.
		if (ResourceUtil.areEquals(selectedWbenchId, workbenchManager
				.getSelectedWBenchId())) {
			setDragabbleXY(copyButton, popupPoint);
			copyButton.storeXYInfo();
		}

		copyButton.setWorkbenchId(selectedWbenchId);
		setDraggableTarget(copyButton);
		if (false == (copyButton.isExecutable())) {
			if (copyButton.isUserEnable()) {
				enableList.add(copyButton);
			}
			commMap.put(copyButton, style);
		}
		addButtonInfoToButtonSet(copyButton);
		selectedList.add(copyButton);
		workBenchList.add(copyButton.getWorkbenchId());
		copyButton.setButtonPasted(true);
		deleteExistingButton(copyButton);
		modifylink(copyButton, false);
		return copyButton;
	}

	/**
	 * Clones a descriptor for a copy. The descriptor name stays the same, every parameter except
	 * isDefault is copied, and the name parameter is replaced by the display name plus a free copy
	 * number. With 'Report' and 'Report(1)' already in the workbench the copy is named
	 * 'Report(2)'; with no match the name stays unchanged.
	 */
	private DescContainer getCopyDesc(DescContainer orgDesc, String OrgName,
			String selectedWbenchId) {
		DescContainer desc = new DescContainer();
		desc.setDescName(orgDesc.getDescName());
		PARAS paras = orgDesc.getPARAS();
		// get orginal paras and add to new paras
		String paraNameStr = "name";
		PARAS pars = new PARAS();
		if (null != paras) {
			for (PARA para : paras.getPARA()) {
				if (null != para && null != para.getName()
						&& ResourceUtil.areEquals(para.getName(), paraNameStr)) {
					PARA namePara = new PARA();
					namePara.setName("name");
					String dispName = OrgName;
					// A null source name becomes empty so that a suffix can still be appended.
					dispName = (null == dispName) ? "" : dispName;
					int val = getAvailableCopyCount(dispName, selectedWbenchId);
					// 0 means the name is free, so no suffix is added.
					if (val != 0) {
						dispName = dispName + '(' + val + ')';
					}
					namePara.setValue(dispName);
					pars.addPARA(namePara);
					continue;
				} else {
					PARA namePara = new PARA();
					// the default flag is not carried over to the copy
					if (null != para && PARA_NAME_IS_DEFAULT.equals(para.getName())) {
						continue;
					}

					if (null != para) {
						namePara.setName(para.getName());
						namePara.setValue(para.getValue());
					}

					pars.addPARA(namePara);
				}
			}

		}
		desc.setPARAS(pars);

		// add sub desc items
		for (DescContainer subdescs : orgDesc.getDescContainer()) {
			// The source's child containers are added to the clone as they are.
			desc.addDescContainer(subdescs);
		}
		return desc;
	}

	/**
	 * Only the selected workbench can be arranged. Visible buttons are sorted by
	 * DraggableButton.NAME_ORDER, capped at MAX_BUTTON_COUNT, and have their stored cells cleared
	 * to -1 before the panel is rebuilt, so refreshDraggableLayoutPanel lays them out row by row
	 * in that order.
	 */
	public void arrangeIconByName(String workbenchid) {
		if ((workbenchid == null || (!ResourceUtil.areEquals(workbenchManager
				.getSelectedWBenchId(), workbenchid))))
			return;
		ArrayList<WelcomeTextButton> selectedWBList = workbenchManager
				.getWPButtons(workbenchid);

		if (selectedWBList.isEmpty())
			return;
		List<WelcomeTextButton> visibleWBList = getVisibleItems(selectedWBList);
		// NAME_ORDER decides the order in which cells are filled.
		Collections.sort(visibleWBList, DraggableButton.NAME_ORDER);
		// at most 100 buttons are shown
		int maxCount = (visibleWBList.size() > MAX_BUTTON_COUNT) ? MAX_BUTTON_COUNT : visibleWBList
				.size();
		buttonArray.clear();
		DraggableButton button = null;
		for (int index = 0; index < maxCount; index++) {
			button = (DraggableButton) visibleWBList.get(index);
			// -1 clears the stored cell so that every button gets a new one.
			button.setXIndex(-1);
			button.setYIndex(-1);
			buttonArray.add(button);
		}
		// The panel is emptied first so that isButtonExistsinXY sees no earlier occupants.
		foregroundPanel.removeAll();
		refreshDraggableLayoutPanel(buttonArray);
	}

	/**
	 * Like arrangeIconByName, but it keeps the stored cells and the manager's order, so buttons
	 * return to their saved positions after filtering.
	 */
	private void sortBySavedOrder() {
		ArrayList<WelcomeTextButton> selectedWBList = workbenchManager
				.getSelectedWPButtons();

		List<WelcomeTextButton> visibleWBList = getVisibleItems(selectedWBList);
		// at most 100 buttons are shown
		int maxCount = (visibleWBList.size() > MAX_BUTTON_COUNT) ? MAX_BUTTON_COUNT : visibleWBList
				.size();
		Iterator<WelcomeTextButton> itr = visibleWBList.iterator();
		buttonArray.clear();
		boolean hasNext = itr.hasNext();
		for (int index = 0; hasNext && index < maxCount; index++, hasNext = itr
				.hasNext())
			buttonArray.add((DraggableButton) itr.next());
		// Emptied for the same reason as in arrangeIconByName: the placement checks must not see
		// the previous occupants.
		foregroundPanel.removeAll();
		refreshDraggableLayoutPanel(buttonArray);
	}

	/**
	 * Builds the per-button menu: modify and remove, plus cut, copy and default items in the
	 * draggable layout, and two more items when a launcher menu extension exists. A listener
	 * reapplies visibility and enabled state from the configuration and the button each time the
	 * menu opens.
	 */
	JPopupMenu getButtonPopupMenu(final WelcomeTextButton button) {
		// Create the popup menu.
		JPopupMenu popupMenu = new JPopupMenu() {
			private static final long serialVersionUID = 1L;

			// The menu refuses to open while this frame is not the selected internal frame.
			@Override
			public void setVisible(boolean value) {
				if (false == isSelected()) {
					LOGGER.trace("WelcomePage is not visibile");
					return;
				}
				super.setVisible(value);
			}
		};

		// To add Modifylink in the popup; executable buttons need the launcher
		// extension to be modified
		JMenuItem modifyLink = new JMenuItem(res.getString("Modify_Link"));
		modifyLink.setName("WelcomePage_ModifyLink_MenuItem");
		// Modify mnemonic to accommodate accessibility
		modifyLink.setMnemonic('M');

		// Executable links can only be modified through the launcher extension, so their item is
		// disabled when no extension exists.
		if (button.isExecutable()) {
			if (IWBLauncherFactory.isExtensionExist()) {
				modifyLink.setEnabled(true);
			} else {
				modifyLink.setEnabled(false);
			}
		} else {
			modifyLink.setEnabled(true);
		}
		modifyLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					showModifyLink(null, new WelcomeButtonInfo(button));
				} catch (ButtonInfoException e1) {
					LOGGER.trace(e1);
				}
			}
		});

		JMenuItem removeLink = new JMenuItem(res.getString("Remove_Link"));
		removeLink.setName("WelcomePage_RemoveLink_MenuItem");
		// Modify mnemonic to accommodate accessibility
		removeLink.setMnemonic('R');
		removeLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					showRemoveLink(null, new WelcomeButtonInfo(button));
				} catch (ButtonInfoException e1) {
					LOGGER.trace(e1);
				}
			}
		});
		// Removal is offered for removable buttons and for any executable link.
		removeLink.setEnabled(button.isRemovable() || button.isExecutable());

		final CheckBoxMenuItem defaultMenu = new CheckBoxMenuItem();
		defaultMenu.setText(res.getString("Defaultmenu"));
		defaultMenu.setName(DEFAULT_BUTTON_MENU);
		defaultMenu.setMnemonic('F');
		defaultMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ie) {
				// Clears the default from every button of every workbench, persisting each change,
				// and then marks and persists this button when the box is ticked; unticking leaves
				// no default at all.
				if (ie.getSource() == defaultMenu) {

					LOGGER.info(" default menu state is changed for: " + button
							+ ",and state is selected "
							+ defaultMenu.isSelected());

					resetDefaultButton();
					if (defaultMenu.isSelected()) {
						button.setIsDefault(true);
						executeDefaultMenu(button);
					}

					foregroundPanel.validate();
					foregroundPanel.repaint();
					getContentPane().validate();
				}
			}
		});
		final JMenuItem defaultButton = new JMenuItem(res
				.getString("setAsDefault"));
		defaultButton.setName(DEFAULT_BUTTON_MENU);
		defaultButton.setMnemonic('D');
		defaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The extension handles the default first. Then every button of every workbench
				// loses the flag, in memory only, and this button gets it.
				IWBLauncherFactory.getIWBMenu().executeDefaultMenu(button);
				ArrayList<WorkbenchInfo> allWorkbenches = workbenchManager
						.getAllWorkbenches();
				for (int i = 0; i < allWorkbenches.size(); i++) {
					WorkbenchButton btn = workbenchManager
							.getWorkBenchByName(allWorkbenches.get(i).getName());
					ArrayList<WelcomeTextButton> wpButtons = workbenchManager
							.getWPButtons(btn.getWorkbenchId());
					for (WelcomeTextButton wpbtn : wpButtons) {
						wpbtn.setIsDefault(false);
					}
				}
				button.setIsDefault(true);
				foregroundPanel.validate();
				foregroundPanel.repaint();
				getContentPane().validate();
			}
		});
		final JMenuItem downloadCau = new JMenuItem(res
				.getString("downClient"));
		downloadCau.setName("downloadCau");
		// Modify mnemonic to accommodate accessibility
		downloadCau.setMnemonic('N');
		downloadCau.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LOGGER.debug("Action performed for download cau");
				IWBLauncherFactory.getIWBMenu().executeDownloadCau(
						new WelcomeButtonInfo(button));
			}
		});

		popupMenu.add(modifyLink);
		popupMenu.add(removeLink);

		JMenuItem copyLink = new JMenuItem(res.getString("Copy_Link"));
		copyLink.setName("WelcomePage_CopyLink_MenuItem");
		copyLink.setMnemonic('C');
		copyLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Copy and cut only record the button in the clipboard; the page menu's Paste does
				// the rest.
				clipboard.copyButton((DraggableButton) button);
			}
		});
		copyLink.setEnabled(true);

		JMenuItem cutLink = new JMenuItem(res.getString("Cut_Link"));
		cutLink.setName("WelcomePage_CopyLink_MenuItem");
		cutLink.setMnemonic('T');
		cutLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clipboard.cutButton((DraggableButton) button);
			}
		});
		cutLink.setEnabled(true);

		// Cut, copy and default items are added only in the draggable layout; the two extension
		// items also need a menu extension.
		if (ConfigUtilities.isDraggableLayout()) {
			popupMenu.add(new JSeparator());
			popupMenu.add(cutLink);
			popupMenu.add(copyLink);
			popupMenu.add(defaultMenu);
			if (IWBLauncherFactory.isMenuExtensionExist()) {
				popupMenu.add(defaultButton);
				popupMenu.add(downloadCau);
			}
		}
		popupMenu.addPopupMenuListener(new PopupMenuListener() {

			public void popupMenuCanceled(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				// The default box shows only when default-window opening is enabled and the button
				// is enabled; it is ticked when the button already is the default.
				defaultMenu.setVisible(ConfigUtilities
						.isDefaultOpenWindowEnable()
						&& button.isEnabled());
				defaultMenu.setSelected(button.isButtonDefault(button));

				if (IWBLauncherFactory.isMenuExtensionExist()) {
					defaultButton.setVisible(IWBLauncherFactory.getIWBMenu()
							.isDefaultMenuVisible());
					// Set as default is disabled for the button that already is the default.
					defaultButton.setEnabled(false == button
							.isButtonDefault(button));
					downloadCau.setVisible(IWBLauncherFactory.getIWBMenu()
							.isDownloadMenuVisible());
					downloadCau.setEnabled(IWBLauncherFactory.getIWBMenu()
							.isDownloadCAUMenuEnable(
									new WelcomeButtonInfo(button)));
				}
				modifyLink.setVisible(WelcomeManager.popupvisibilemap.get(
						WelcomeManager.WBpopupMenuItems.ModifyLink)
						.booleanValue());
				removeLink.setVisible(WelcomeManager.popupvisibilemap.get(
						WelcomeManager.WBpopupMenuItems.RemoveLink)
						.booleanValue());
				cutLink.setVisible(WelcomeManager.popupvisibilemap.get(
						WelcomeManager.WBpopupMenuItems.CutLink).booleanValue());
				copyLink.setVisible(WelcomeManager.popupvisibilemap.get(
						WelcomeManager.WBpopupMenuItems.CopyLink)
						.booleanValue());
				validateMenuSeparators(popupMenu);
			}
		});

		validateMenuSeparators(popupMenu);
		return popupMenu;
	}

	/**
	 * Makes the descriptor's isDefault parameter match the button's flag. Any old parameter is
	 * removed, and a new one with value true is added only when the button is the default. The
	 * button is then marked for commit. Nothing happens when default windows are disabled or the
	 * button is null.
	 */
	private void executeDefaultMenu(WelcomeTextButton button) {

		if (!ConfigUtilities.isDefaultOpenWindowEnable()) {
			return;
		}

		if (null == button) {
			return;
		}
		LOGGER.info("execute default menu action with for button :" + button
				+ "and is default button :" + button.isButtonDefault(button));
		DescContainer desc = button.getDescContainer();
		PARA parasItem = desc.getParasItem(PARA_NAME_IS_DEFAULT);
		if (null != parasItem) {
			desc.removeParasItem(parasItem);
		}
		if (button.isButtonDefault(button)) {
			parasItem = new PARA();
			parasItem.setName(PARA_NAME_IS_DEFAULT);
			parasItem.setValue(PARA_VALUE_IS_DEFAULT_TRUE);
			desc.addParasItem(parasItem);
		}
		button.setNeedCommit(true);

	}

	/**
	 * Clears the default flag from every button in all workbenches that has it, persisting each
	 * change through executeDefaultMenu.
	 */
	void resetDefaultButton() {
		ArrayList<WorkbenchInfo> allWorkbenches = workbenchManager
				.getAllWorkbenches();
		for (int i = 0; i < allWorkbenches.size(); i++) {
			WorkbenchButton workbench = workbenchManager
					.getWorkBenchByName(allWorkbenches.get(i).getName());
			ArrayList<WelcomeTextButton> welcomeButtons = workbenchManager
					.getWPButtons(workbench.getWorkbenchId());
			for (WelcomeTextButton button : welcomeButtons) {
				if (button.isButtonDefault(button)) {
					button.setIsDefault(false);
					executeDefaultMenu(button);
				}
			}
		}
	}

	/**
	 * Opens the welcome button that is marked as default, if any.
	 */
	public void showDefaultOpenWindow() {

		// Needs default windows enabled and the page enabled and visible. It walks the visible
		// workbenches and stops at the first enabled, visible default button. For that button it
		// resets all defaults, sets and persists this one, tells the launcher menu, opens the
		// button's workbench and clicks the button.
		if (!ConfigUtilities.isDefaultOpenWindowEnable()) {
			return;
		}

		if (!ConfigUtilities.isEnableWelcomePage() || !isVisible()) {
			LOGGER.info("Either  welcome page is not enable or not visible");
			return;
		}
		LOGGER.info("showing the default window is started");
		ArrayList<WorkbenchInfo> allWorkbenches = workbenchManager
				.getVisibleWorkbenches();

		boolean isDefaultFound = false;
		for (WorkbenchInfo workbenchInfo : allWorkbenches) {
			if (isDefaultFound) {
				break;
			}
			WorkbenchButton workbench = workbenchManager
					.getWorkBenchByName(workbenchInfo.getName());
			ArrayList<WelcomeTextButton> welcomeButtons = workbenchManager
					.getWPButtons(workbench.getWorkbenchId());
			for (WelcomeTextButton button : welcomeButtons) {
				if (null != button && button.isEnabled() && button.isVisible()
						&& button.isButtonDefault(button)) {
					/*
					 * set all the buttons not as default and then set this
					 * button as default
					 */
					LOGGER
							.info("from the users configuration file, it is found default button :"
									+ button);
					// All defaults are cleared first so that only one remains, even when the
					// stored files marked several.
					resetDefaultButton();
					button.setIsDefault(true);
					executeDefaultMenu(button);

					IWBLauncherFactory.getIWBMenu()
							.executeDefaultMenu(button);
					/** Expand folder of default open window */
					((WorkbenchButton) workbenchInfo.getButton())
							.processClick();

					/** Execute button for default open window */
					button.processClick(button.getTitleComponent());

					isDefaultFound = true; // default window found
					break;
				}

			}
		}

	}

	/**
	 * Sets the flag in memory and repaints; unlike executeDefaultMenu it does not write the
	 * isDefault parameter.
	 */
	public void setDefaultButton(ButtonInfo info) {
		WelcomeTextButton button = info.getButton();
		button.setIsDefault(true);
		foregroundPanel.validate();
		foregroundPanel.repaint();
		getContentPane().validate();
	}

	/**
	 * Hides separators that have no visible item before them. The first pass, from the top, shows
	 * a separator only when a visible menu item came after the previous separator, so a leading
	 * separator and runs of separators collapse. The second pass, from the bottom, hides trailing
	 * separators up to the last visible component. For [sep, A, sep, hidden B, sep, C] only the
	 * separator between A and C stays.
	 */
	protected void validateMenuSeparators(JPopupMenu popup) {

		Component[] array = popup.getComponents();
		boolean lastSeparator = true;
		Component tempComp = null;
		for (int i = 0; i < array.length; i++) {
			tempComp = array[i];
			if (tempComp instanceof JSeparator) {
				if (lastSeparator) {
					tempComp.setVisible(false);
				} else {
					tempComp.setVisible(true);
				}
				lastSeparator = true;
			} else if ((tempComp instanceof JMenu || tempComp instanceof JMenuItem)
					&& tempComp.isVisible()) {
				lastSeparator = false;
			}
		}
		for (int i = array.length - 1; i > 0; i--) {
			tempComp = array[i];
			if (tempComp instanceof JSeparator) {
				tempComp.setVisible(false);
			} else if (tempComp.isVisible()) {
				break;
			}
		}
	}

	/*
	 * Modify link for the selected button
	 */
	private void modifylinkDialog(WelcomeButtonInfo buttonInfo, Window owner,
			String title) {
		// Edits one link. Executable links are edited on a clone by the launcher extension and
		// copied back only if changed; other links use WelcomeButtonModifyDialog, and the selected
		// workbench's cells are saved. In the draggable layout a change clears the clipboard when
		// it holds the button, and a chosen workbench moves the button through moveButtonDesc;
		// otherwise the button is clicked again. Event code 1 is fired on a change, and the open
		// link dialog is refreshed when the button is in its list.
		WelcomeTextButton modifedbutton = null;
		boolean modified = false;
		WorkbenchCombo wbModified = null;
		WorkbenchButton selectedWB = null;
		if (ConfigUtilities.isDraggableLayout()) {
			selectedWB = workbenchManager.getSelectedWBench();
		}
		List<WelcomeTextButton> enabledList = getLinkDlgEnableList(selectedWB);
		WelcomeTextButton button = buttonInfo.getButton();
		WorkbenchCombo[] comboItems = getWorkbenchCombo(button);
		// Read before editing so that the default flag survives a launcher edit; it is set back on
		// the button below.
		boolean isButtonDefault = button.isButtonDefault(button);
		if (button.isExecutable()) {
			WelcomeButtonInfo cloneButton = WelcomeButtonInfo
					.createClone(buttonInfo);
			if (null == cloneButton)
				return;
			getIWBExtension().modifyButton(cloneButton);
			// An unchanged clone ends the edit without touching the button.
			if (false == cloneButton.isButtonModified())
				return;
			// Changes are copied from the clone only at this point, so a cancelled edit leaves the
			// live info as it was.
			WelcomeButtonInfo.copyButtonInfo(cloneButton, buttonInfo);
			modifedbutton = buttonInfo.getButton();
			modifylink(modifedbutton, true, buttonInfo.isIconModified());
			modified = buttonInfo.isButtonModified();
			String wbId = buttonInfo.getModifiedWBId();
			if (true == ConfigUtilities.isDraggableLayout()) {
				for (WorkbenchCombo combo : comboItems) {
					if (ResourceUtil.areEquals(combo.getId(), wbId)) {
						wbModified = combo;
						break;
					}
				}
			}
			modifedbutton.setIsDefault(isButtonDefault);
		} else {
			WelcomeButtonModifyDialog modifyLinkDialog = new WelcomeButtonModifyDialog(
					button, owner, title, comboItems);
			modifyLinkDialog.setName("WelcomePage_modifyLinkDlg");
			modifyLinkDialog.setVisible(true);
			modifedbutton = modifyLinkDialog.getModifiedButton();
			modifylink(modifedbutton, true, modifyLinkDialog.isIconModified());
			/*
			 * Saving button information is required only one time
			 */
			saveWelcomeButtonInfo(null);
			modified = modifyLinkDialog.isButtonModified();
			wbModified = modifyLinkDialog.modifiedWorkbench();
		}
		/**
		 * For the selected button if user changes the name. does refresh in the
		 * dialog
		 */
		boolean isEnabledButton = enabledList.contains(modifedbutton);
		boolean isWbenchModSuccess = false;
		if ((modified || null != wbModified)
				&& ConfigUtilities.isDraggableLayout()) {
			clearClipboardOnUpdation(button);
			if (null != wbModified) {
				isWbenchModSuccess = moveButtonDesc(workbenchManager
						.getSelectedWBench(), button, wbModified);
			} else {
				// Without a move, the button is clicked again.
				button.fireClickAction(false);
			}
			if (isWbenchModSuccess || modified) {
				workbenchManager.fireWelcomeButtonEvent(modifedbutton, 1);
			}
			String buttonId = ((DraggableButton) button).getWorkbenchId();
			if (isEnabledButton && null != buttonId && null != selectedWB
					&& null != treeDialog) {
				String selectedId = selectedWB.getWorkbenchId();
				if (ResourceUtil.areEquals(buttonId, selectedId)) {
					treeDialog.refreshDialog(enabledList);
				}
			}
		} else if (isEnabledButton && modified
				&& false == ConfigUtilities.isDraggableLayout()
				&& null != treeDialog) {
			treeDialog.refreshDialog(enabledList);
		}
	}

    /**
     * Moves the button from the selected workbench to the workbench in combo through cutPaste,
     * allowing a target that is not shown. On success, when the target is not shown, the source
     * workbench is clicked again. Every failure puts the button's workbench id back and commits
     * it. A ButtonInfoException about missing space shows a message naming the target; other
     * failures show a generic error. Returns true only when the paste went through; a null source
     * returns false.
     */
    private boolean moveButtonDesc(WelcomeTextButton selectedWbench, WelcomeTextButton button, WorkbenchCombo combo) {
        boolean success = false;
        if (null == selectedWbench) {
            return success;
        }
        WorkbenchButton destWbButton = null;
        WorkbenchButton srcWbButton = (WorkbenchButton) selectedWbench;
        DraggableButton welcomeButton = (DraggableButton) button;

        try{
            try{
                destWbButton = combo.getButton();
                // true allows a target workbench that is not shown.
                boolean status = cutPaste(new WelcomeButtonInfo(welcomeButton),new WorkbenchInfo(destWbButton),true);
                if (false != status) {
                    // cutPaste clicks the target first, so when the target is hidden the source
                    // workbench is clicked again to show it.
                    if(false == destWbButton.isSelected()){
                        srcWbButton.forceClick();
                    }
                    success = true;
                } else {
                  revertWorkbench(welcomeButton, srcWbButton.getWorkbenchId());
                }
            }catch (ButtonInfoException e) {
                revertWorkbench(welcomeButton, srcWbButton.getWorkbenchId());
                if (e.getMessage().indexOf("No enough space in workbench") != -1) {
                    String moveMsg =
                        MessageFormat.format(res.getString("Cannot_button_move"), destWbButton.getButtonName());
    
                    OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), moveMsg,
                        JOptionPane.ERROR_MESSAGE);
                } else {
                    moveButtonDescException(welcomeButton, srcWbButton.getWorkbenchId(), e);
                }
            } catch (Exception e) {
                // Other exceptions are wrapped so that the outer handler reports them with the
                // generic move error.
                throw new ImapClientException(e);
            }
        }catch (ImapClientException ex) {
            moveButtonDescException(welcomeButton, srcWbButton.getWorkbenchId(), ex);
        }
        return success;
    }

    private void moveButtonDescException(DraggableButton welcomeButton, String orgWBenchId, Exception e) {
        revertWorkbench(welcomeButton, orgWBenchId);
        String moveMsg = res.getString("Error_button_move");
        OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), moveMsg, JOptionPane.ERROR_MESSAGE);
        LOGGER.trace(e);
    }

    /**
     * Restores the workbench id and commits it so that the stored descriptor matches again.
     */
    private void revertWorkbench(DraggableButton welcomeButton, String orgWBenchId){
        welcomeButton.setWorkbenchId(orgWBenchId);
        modifylink(welcomeButton, true);
    }

    /**
     * One combo entry per workbench for the modify dialog: all workbenches when the add-link menu
     * item is shown, the visible ones otherwise, each flagged when it holds the button. Outside
     * the draggable layout there is no workbench choice and null is returned.
     */
    WorkbenchCombo[] getWorkbenchCombo(WelcomeTextButton button) {
        if(false == ConfigUtilities.isDraggableLayout()){
            return null;
        }
        ArrayList<WorkbenchInfo> wbInfo = null;
        if(WelcomeManager.isShowAddWBLinkMenuItem()){
            wbInfo = workbenchManager.getAllWorkbenches();
        }else {
            wbInfo = workbenchManager.getVisibleWorkbenches();
        }
        // Sized to the workbench list; every slot is filled by the loop below.
        WorkbenchCombo[] wbCombo = new WorkbenchCombo[wbInfo.size()];

        int count = 0;
        boolean selected = false;
        for(WorkbenchInfo info : wbInfo){
            selected = isButtonSelected(button, info);
            wbCombo[count++] = new WorkbenchCombo(info.getButton(), selected);
        }
        return wbCombo;
    }

    /**
     * True when the button's workbench id equals the entry's id and the currently selected
     * workbench has the entry's full name, that is, when the entry is the button's own workbench
     * and is the one shown.
     */
    private boolean isButtonSelected(WelcomeTextButton button, WorkbenchInfo info){
        WorkbenchButton wbButton = workbenchManager.getSelectedWBench();
        String buttonWbId = null;
        boolean selected = false;
        if (null != button && null != wbButton) {
            if(button instanceof DraggableButton){
                buttonWbId = ((DraggableButton)button).getWorkbenchId();
            }else if(button instanceof WorkbenchButton){
                buttonWbId = ((WorkbenchButton)button).getWorkbenchId();
            }
            if(buttonWbId != null && buttonWbId.equals(info.getId()) && wbButton.getFullName().equals(info.getFullName())){
                selected = true;
            }
        }
        return selected;
    }

    /**
     * A modified or removed button must not remain in the clipboard, so the clipboard is emptied
     * when it holds the same button.
     */
    private void clearClipboardOnUpdation(WelcomeTextButton button){
        WelcomeTextButton clipButton = clipboard.getClipboardButton();
        if(null != clipButton && CommonUtil.isEquals(clipButton, button)){
            clipboard.clearClipboard();
        }
    }

    /**
     * Removes a link after an optional confirmation. Executable links are taken out of the
     * executable container, and other links are deselected. The button then leaves the name set,
     * the lists, the manager and the clipboard, the page is refreshed, and the change is
     * committed. Its descriptor is removed from its style file, updateInfo writes that file, and
     * finally the commMap entry, drag listeners, menu and components are dropped. updateInfo must
     * run before commMap.remove because it finds the file through that map.
     */
    public void removeLink(WelcomeTextButton button, Window owner, boolean showRemoveLink) {
        if (showRemoveLink) {
            String message = res.getString("confirm_remove");
            int option =
                    OptionPane.showExtConfirmDialog(owner, message,
                            res.getString("Confirm"),
                            JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
        }

        DescContainer desc = button.getDescContainer();
        boolean imported = false;
        if(ConfigUtilities.isDraggableLayout()){
            imported = ((DraggableButton)button).isImported();
        }
        // Imported executables live in their own style file, so they take the same branch as
        // functional links.
        if (button.isExecutable() && !imported) {
            exeDescContainer.removeDescContainer(desc);
        } else {
            button.setSelected(false);
            // refreshDialog toggles the button's place in enableList, so a removed functional link
            // can be offered again in the add-link dialog.
            this.refreshDialog(button);
        }
        this.removeButtonInfoFromButtonSet(button);
        selectedList.remove(button);
        enableList.remove(button);
        if(ConfigUtilities.isDraggableLayout()){
            clearClipboardOnUpdation(button);
            workbenchManager.removeWelcomeButton(button);
            workbenchManager.fireWelcomeButtonEvent(button, 2);
        }
        this.refreshWelcomePage();
        this.modifylink(button, false);
        CommStyleInfo commStyleInfo = commMap.get(button);
        if (null != commStyleInfo) {
            AreaDescContainer areaDescContainer =
                    commStyleInfo.getAreaDescContainer(0);
            if (null != areaDescContainer) {
                DescContainer welcomeSettingDesc =
                        areaDescContainer.getDescContainer("welcomebuttonsetting");
                if (null != welcomeSettingDesc) {
                    welcomeSettingDesc.removeDescContainer(button.getDescContainer());
                    // Rebuilds the container's lookup by name after the removal.
                    welcomeSettingDesc.updateSubDescsHashMap();
                }
            }
        }

        this.updateInfo(button);
        commMap.remove(button);
        if (button instanceof DraggableButton){
            this.removeDraggingListener(button);
        }
        button.setPopupMenu(null);
        button.removeIconComponent();
        button.removeImageComponent();        
    }

    /**
     * Rebuilds buttonArray and the panel for the current layout. Grid and flow use the order from
     * sortButtons; the draggable layout resets duplicates and refreshes the workbench panel,
     * keeping stored cells.
     */
    protected void refreshWelcomePage() {
        this.sortButtons(this.selectedList);
        this.foregroundPanel.removeAll();
        switch (ConfigUtilities.getLayoutType()) {
            case 0 :
                refreshGridLayoutPanel();
                break;
            case 1 :
                refreshFlowLayoutPanel();
                break;
            default :
                // Duplicates are reset before the workbench panel and the links are rebuilt.
                DraggableButton.resetDuplicates(this.buttonArray);
                this.refreshWorkbenchPanel();
                this.refreshDraggableLayoutPanel(this.buttonArray);
                break;
        }

        this.foregroundPanel.validate();
        this.foregroundPanel.repaint();
        this.getContentPane().validate();
    }

    /**
     * Works on a copy so that changes made while setting states cannot disturb the iteration.
     */
    private void setEnableActionButtons(ArrayList<WelcomeTextButton> buttonArray) {
        if (null == buttonArray) {
            return;
        }
        ArrayList<WelcomeTextButton> cloneList = new ArrayList<WelcomeTextButton>(buttonArray);
        for (WelcomeTextButton button : cloneList) {
            this.setEnableStatus(button);
        }
    }

    /**
     * Refreshes the page and re-checks enabled states only after the page has been built. The link
     * dialog is dropped so that it is rebuilt from the new lists.
     */
    void updateWelcomePage() {
        if (null != this.selectedList && null != this.foregroundPanel) {
            refreshWelcomePage();
            setEnableActionButtons(this.buttonArray);
            if(ConfigUtilities.isDraggableLayout()){
                scrollToWorkbench();
            }
            this.treeDialog = null;
        }
    }

    /**
     * Brings the selected workbench into view on the left. The top-left corner of the link panel
     * is scrolled into view later on the event thread, so that pending layout work runs first.
     */
    void scrollToWorkbench(){
        if(false != ConfigUtilities.isDraggableLayout() && null != this.workbenchManager){
            WorkbenchButton selectedWB = this.workbenchManager.getSelectedWBench();
            if(null != selectedWB){
                workbenchForePanel.scrollRectToVisible(new Rectangle(selectedWB.getX(), selectedWB.getY(), 1, selectedWB.getPreferredSize().height));
            }
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                	foregroundPanel.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
                }
            });
        }
    }

    /**
     * Stops with a message when the workbench already holds the maximum; otherwise lets the user
     * pick links in the dialog and adds them, with the menu-or-function flag set to false for
     * dialog additions.
     */
    private void createFunctionalLink(WorkbenchButton selectedWBench, Window owner, String title) {
        if(reachedMaximumButtons(selectedWBench, owner)){
            return;
        }
        
        if (null != enableList) { 
            ArrayList<WelcomeTextButton> selectedButtons = getAddedButtons(selectedWBench, title);
            DraggableButton.setMenuOrFuncFlag(false);
            addFuncLinksToWelcomePage(selectedWBench, selectedButtons, owner);
        }
    }
    
    /**
     * Adds links chosen from a menu to the workbench starting at the top-left cell, with the flag
     * set for menu additions.
     */
    void addMenuLinkToWelcomePage(WorkbenchButton selectedWBench, ArrayList<WelcomeTextButton> selectedButtons) {
        popupPoint = new Point(1,1);
        DraggableButton.setMenuOrFuncFlag(true);
        addFuncLinksToWelcomePage(selectedWBench, selectedButtons, FrameworkUtilities.getMainFrame());
    }    
    
    /**
     * Adds each picked link as a copy in the target workbench, unless the list is empty or the
     * selection would exceed the limit; that check shows a dialog when owner is set. A button with
     * the same name and category already in the target is copied from that existing button
     * instead. The wait cursor is restored in finally, and the page is refreshed once after all
     * buttons.
     */
    private void addFuncLinksToWelcomePage(WorkbenchButton selectedWBench, ArrayList<WelcomeTextButton> selectedButtons, Window owner) {
        if (null != selectedButtons && selectedButtons.size() > 0 && 
                !selectedReachedMaximumButtons(selectedWBench, selectedButtons.size(), owner)){
            this.foregroundPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                Iterator<WelcomeTextButton> sbItr = selectedButtons.iterator();
                WelcomeTextButton nextButton = null;
                WelcomeTextButton existButton = null;
                // Cells are only computed when the target workbench is the one shown; otherwise
                // links get (0,0).
                boolean isWbSelected = null == selectedWBench ? false : selectedWBench.isSelected();
                boolean hasNext = sbItr.hasNext();
                while (hasNext) {
                    nextButton = sbItr.next();
                    existButton = getCopyButtonExist(nextButton.getFullName(), nextButton.getCategory(), selectedWBench);
                    if (null != existButton) {
                        nextButton = existButton;
                    }
                    if(ConfigUtilities.isDraggableLayout()){
                        if(null != selectedWBench){
                            // In the draggable layout a null workbench skips the copy, and the
                            // picked button itself is passed on.
                            nextButton = copyPastedButtonFromTree(nextButton, selectedWBench.getWorkbenchId());
                        }
                    }else{
                        nextButton = copyPastedButtonFromTree(nextButton, this.workbenchManager.getSelectedWBench().getWorkbenchId());
                    }
                    if (null == nextButton) {
                        hasNext = sbItr.hasNext();
                        continue;
                    }
                    
                    //places the button at the next available X and Y position
                    addFunctionalLink(selectedWBench, nextButton, getNextAvailableXY(isWbSelected));
                    hasNext = sbItr.hasNext();
                }
                this.refreshWelcomePage();
            } finally {
                this.foregroundPanel.setCursor(Cursor.getDefaultCursor());
            }
        }
    }
    
    /**
     * Returns a free cell near popupPoint for the shown workbench, and (0,0) otherwise. It then
     * moves popupPoint one button width to the right while that stays inside the panel, and moves
     * it back when the next cell is occupied, so consecutive links fill a row. With a width of 150
     * and popupPoint x at 10, the next search starts at x 160.
     */
    private Point getNextAvailableXY(boolean isSelected) {
        if(ConfigUtilities.isDraggableLayout() && isSelected){
            Point availableXY = DraggableButton.getAvailableXY(this.foregroundPanel, popupPoint);
                if(popupPoint.x + DraggableLayout.getDefaulFixedWidth() < 
                        this.foregroundPanel.getX() + this.foregroundPanel.getPreferredSize().width){//check that the next point is less than foregroundpanel width and than only do get available XY
                popupPoint.x = popupPoint.x + DraggableLayout.getDefaulFixedWidth();
                Point nextPreferredXY = ((DraggableLayout)this.foregroundPanel.getLayout()).getDestIndex(popupPoint);
                if(DraggableButton.isPreoccupied(nextPreferredXY, this.foregroundPanel)){
                    popupPoint.x = popupPoint.x - DraggableLayout.getDefaulFixedWidth();
                }
            }
            return availableXY;
        }
        return new Point(0, 0);
    }
 
    
    /**
     * Finishes adding a picked link. It gets the next serial number, is added to the name set and
     * selectedList once, and is marked selected and initialised. Draggable buttons also get their
     * cell and workbench id and are registered with the manager with event code 0. The button is
     * then toggled in enableList, has its enabled state set, is clicked, put on the panel and has
     * its file written.
     */
    private void addFunctionalLink(WelcomeTextButton selectedWbench, WelcomeTextButton selectedButton, Point nextPoint) {
        selectedButton.setSerialNo(this.serialNo++);
        if (false == this.selectedList.contains(selectedButton)) {
            this.addButtonInfoToButtonSet(selectedButton);
            this.selectedList.add(selectedButton);
        }
        selectedButton.setSelected(true);
        
        if(selectedButton instanceof DraggableButton){
            selectedButton.setSelected(true);
            ((DraggableButton)selectedButton).initializeButton();
            ((DraggableButton)selectedButton).setXIndex(nextPoint.x);
            ((DraggableButton)selectedButton).setYIndex(nextPoint.y);
            if(null != selectedWbench){
                ((DraggableButton)selectedButton).setWorkbenchId(((WorkbenchButton)selectedWbench).getWorkbenchId());
            }
            this.workbenchManager.addWorkBenchInfo(selectedButton);
            this.workbenchManager.fireWelcomeButtonEvent(selectedButton, 0);
            this.workBenchList.add(((DraggableButton)selectedButton).getWorkbenchId());
        }else{
            selectedButton.setSelected(true);
            selectedButton.initializeButton();
        }
        this.refreshDialog(selectedButton);
        this.setEnableStatus(selectedButton);
        selectedButton.fireClickAction(false);
        this.foregroundPanel.add(selectedButton);
        this.foregroundPanel.doLayout();
        this.updateInfo(selectedButton);
    }

    /**
     * Visible dialog buttons from all workbenches, computed on a copy of treeBtnList.
     */
    private List<WelcomeTextButton> getAllWorkBenchLinkDlgEnableList() {
        List<WelcomeTextButton> buttonList = new ArrayList<WelcomeTextButton>(this.treeBtnList);
        return getVisibileButtons(buttonList);
    }
    
    /**
     * Shows the add-link dialog and returns what the user picked. The dialog is rebuilt when none
     * exists, when its button count differs from the current visible list, or, in the draggable
     * layout, when it lists another workbench; otherwise only its title changes. buttonType is 1
     * in the draggable layout and 0 otherwise.
     */
    private ArrayList<WelcomeTextButton> getAddedButtons(WorkbenchButton selectedWBench, String title) {
        int buttonType = 0;
        if(ConfigUtilities.isDraggableLayout()){
            buttonType = 1;
        }

        List<WelcomeTextButton> workbenchList = getAllWorkBenchLinkDlgEnableList();
        if (null == this.treeDialog || !(workbenchList.size() == this.treeDialog.getButtonCount()) ||  
        (ConfigUtilities.isDraggableLayout() && 
                !(null != this.treeDialog.getListedWBid() && ResourceUtil.areEquals(treeDialog.getListedWBid(), selectedWBench.getWorkbenchId()))))
            {
            this.treeDialog = new AddLinkDialog(FrameworkUtilities.getMainFrame(), workbenchList, buttonType, title);
            this.treeDialog.setName("WelcomePage_FunctionLinkDlg");
        } else {
            this.treeDialog.setTitle(title, buttonType);
        }
        ScreenToolKit.centerLocateToScreen(this.treeDialog);
        this.treeDialog.setVisible(true);
        return this.treeDialog.getSelectedButtons();
    }

    /**
     * Enable list for a workbench with hidden action buttons removed; an error on one button is
     * logged and that button is left out.
     */
    @Deprecated
    List<WelcomeTextButton> getEnableList(WorkbenchButton selectedWBench) {
        List<WelcomeTextButton> buttonList = new ArrayList<WelcomeTextButton>(0);
        if(ConfigUtilities.isDraggableLayout() && null != selectedWBench){
            buttonList = workbenchManager.getSelectedWBEnableList(this.enableList, selectedWBench.getWorkbenchId());
        }else if(false == ConfigUtilities.isDraggableLayout()){
            buttonList = this.enableList;
        }
            List<WelcomeTextButton> filteredButtonList = new ArrayList<WelcomeTextButton>(0);
        for(WelcomeTextButton button:buttonList) {
            try{
                try{
                    //filters out action buttons whose action is hidden
                    boolean isActionButtonAndInvisible = button.isActionButton() && null != button.getAction() && false == button.getAction().isActionVisible();
                    if(!isActionButtonAndInvisible){
                        filteredButtonList.add(button);
                    }
                }catch (Throwable ex) {
                    throw new ImapClientException(ex);
                }
            }catch (ImapClientException ex){
                LOGGER.error("Iview handled Error in Enabling welcomeButton "+button.getButtonName(), ex);
            }
    }
        return filteredButtonList;
    }

    /**
     * Limit check for one more link; when the limit is reached it shows the limit message to
     * owner.
     */
    private boolean reachedMaximumButtons(WorkbenchButton selectedWBench, Window owner) {
        String selectedWBenchId = null;
        if(ConfigUtilities.isDraggableLayout()){
            selectedWBenchId = selectedWBench.getWorkbenchId();
        }

        if(reachedMaximumButtons(selectedWBenchId, 1)){
            String errorMessage = MessageFormat.format(res.getString("Limit_Exceed_Workbench"),
                    Integer.valueOf(MAX_BUTTON_COUNT));
            OptionPane.showMessageDialog(owner, errorMessage);        
            return true;
        }
        return false;
    }

    /**
     * Limit check for addedCount links, with a detail dialog when owner is set. With 98 buttons
     * and 3 picked, 98 + 3 - 1 = 100 reaches the limit, and the dialog shows 98 existing, 2 that
     * can still be added and 3 selected.
     */
    private boolean selectedReachedMaximumButtons(WorkbenchButton selectedWBench, int addedCount, Window owner) {
        String selectedWBenchId = null;
        if(ConfigUtilities.isDraggableLayout()){
            selectedWBenchId = selectedWBench.getWorkbenchId();
        }

        if(reachedMaximumButtons(selectedWBenchId, addedCount )){
            if(null != owner){
                String message = res.getString("Existing_WB_Count") + workbenchManager.getWPButtons(selectedWBenchId).size();
                int canBeAddedMore = MAX_BUTTON_COUNT - workbenchManager.getWPButtons(selectedWBenchId).size();
                message = message + CommonUtil.LINE_SEPERATOR + res.getString("Can_Add_WB_Count") + canBeAddedMore;
                message = message + CommonUtil.LINE_SEPERATOR + res.getString("Selected_WB_Conut") +  addedCount;

                DetailMessageDlg dlg = new DetailMessageDlg(
                        FrameworkUtilities.getMainFrame(),
                        res.getString("Information"),
                        res.getString("Shortcut_Max_Limit_Reached"), message);
                dlg.setResizable(false);
                dlg.setVisible(true);
            }
            return true;
        }
        return false;
    }
    
    /**
     * True when adding addedButtons would put the count above MAX_BUTTON_COUNT. It counts the
     * workbench's buttons in the draggable layout and selectedList otherwise. 99 + 1 - 1 = 99
     * passes and 100 + 1 - 1 = 100 fails, so a workbench can hold exactly 100.
     */
    private boolean reachedMaximumButtons(String selectedWBId, int addedButtons){
        if(ConfigUtilities.isDraggableLayout() && (workbenchManager.getWPButtons(selectedWBId).size() + addedButtons - 1) >= MAX_BUTTON_COUNT) {
            return true;
        }else if(false == ConfigUtilities.isDraggableLayout() && (this.selectedList.size() + addedButtons - 1) >= MAX_BUTTON_COUNT) {
            return true;
        }
        return false;
    }
    
    /**
     * Unknown workbench ids are replaced by the default workbench id.
     */
    private void setWorkbenchId(String selectedWBId, WelcomeTextButton selectedButton) {
        if (ConfigUtilities.isDraggableLayout()) {
            if (this.workbenchManager.isValidWBId(selectedWBId)) {
                ((DraggableButton) selectedButton).setWorkbenchId(selectedWBId);
            } else {
                ((DraggableButton) selectedButton).setWorkbenchId("_default_iview_workbenches");
            }
        }
    }

    /**
     * Gives the button the free cell nearest to preferredLoc on the link panel; it has no effect
     * outside the draggable layout.
     */
    private void setDragabbleXY(WelcomeTextButton selectedButton, Point preferredLoc) {
        if (ConfigUtilities.isDraggableLayout()) {
            Point availableXY = DraggableButton.getAvailableXY(foregroundPanel, preferredLoc);
            ((DraggableButton) selectedButton).setXIndex(availableXY.x); 
            ((DraggableButton) selectedButton).setYIndex(availableXY.y);
        }
    }
    
    /**
     * Creates an executable link through the launcher extension after the limit check; a null
     * result means nothing is added.
     */
    private void createExeLink(WorkbenchButton selectedWBench, Window owner, String title) {
        if (reachedMaximumButtons(selectedWBench, owner)) {
            return;
        }

        ButtonInfo buttonInfo = this.getIWBExtension().createButton();
        if (null == buttonInfo) {
            return;
        }
        WelcomeTextButton selectedButton = buttonInfo.getButton();

        if (null != selectedButton) {
            selectedButton.addSelectionListener(this);
            String wbid = null;
            if(ConfigUtilities.isDraggableLayout()){
                wbid = selectedWBench.getWorkbenchId();
            }
            addExeToWelcomePage(selectedButton, wbid);
        }

    }

    /**
     * Get the corresponding button for the buttonInfo and create a welcome
     * button if there is no Duplicate .
     *
     * @param buttoninfo
     *            - Details of button to be created.
     * @return a boolean indicating the creation of button is successful or
     *         not.
     */
    public boolean createButton(ButtonInfo buttoninfo) {

        // API creation of a welcome button; a WorkbenchInfo is refused with
        // IllegalArgumentException. The target workbench comes from the info in the draggable
        // layout, and an empty id means the default workbench, which gets its own limit check. It
        // fails on a full workbench, an invalid id or an existing name. When a target entry was
        // found, the button is added at the top-left and then moved there with moveButtonDesc, and
        // event code 1 is fired after a successful move.
        String selectedWBench = null;
        if (null == buttoninfo) {
            LOGGER.debug("ButtonInfo is null");
            return false;
        }
        if (buttoninfo instanceof WorkbenchInfo) {
            throw new IllegalArgumentException(
                "ButtonInfo is not a welcome button " + buttoninfo.getId());
        }
        if (ConfigUtilities.isDraggableLayout() && buttoninfo instanceof WelcomeButtonInfo) {
            selectedWBench = ((WelcomeButtonInfo) buttoninfo).getWorkbenchId();
        }

        if (reachedMaximumButtons(selectedWBench, 1)) {
            LOGGER.debug("WorkbenchId contain Maximium no of welcome buttons");
            return false;
        }

        ArrayList<WorkbenchInfo> wbInfo = workbenchManager.getAllWorkbenches();
        String buttonName = buttoninfo.getFullName();
        WorkbenchCombo wbModified = null;
        WelcomeTextButton selectedButton = buttoninfo.getButton();
        boolean selected = false;
        for (WorkbenchInfo info : wbInfo) {
            if (info.getId().equals(selectedWBench)) {
                selected = isButtonSelected(selectedButton, info);
                wbModified = new WorkbenchCombo(info.getButton(), selected);
            }
        }
        if (null == wbModified) {
            // An empty target id falls back to the default workbench.
            if (selectedWBench == null || selectedWBench.trim().length() == 0) {
                WorkbenchButton wb = workbenchManager.getDefaultWorkbench();
                selectedWBench = wb.getWorkbenchId();
                if (reachedMaximumButtons(selectedWBench, 1)) {
                    LOGGER.debug("WorkbenchId contain Maximium no of welcome buttons");
                    return false;
                }
                wbModified = new WorkbenchCombo(wb, true);
            } else if (false
                       == workbenchManager.isValidWBId(selectedWBench)) {
                LOGGER.debug("Workbenchid " + selectedWBench + "  for "
                             + buttonName
                             + "welcomeButton is invalid");
                return false;
            }
        }

        ArrayList<WelcomeButtonInfo> list =
            workbenchManager.getAllWelcomeButtons(selectedWBench);
        // Names must be unique within the target workbench.
        for (WelcomeButtonInfo info : list) {
            if (info.getFullName().equals(buttonName)) {
                LOGGER.debug("Button with same name already exist");
                return false;
            }
        }


        boolean isWbenchModSuccess = false;
        if (null != selectedButton) {
            modifylink(selectedButton, true,
                       buttoninfo.isIconModified());
            selectedButton.addSelectionListener(this);

            // New buttons start at the top-left cell.
            popupPoint = new Point(1, 1);

            addExeToWelcomePage(selectedButton, selectedWBench);
            if (null != wbModified) {
                isWbenchModSuccess =
                        moveButtonDesc(workbenchManager.getSelectedWBench(),
                                       selectedButton, wbModified);
            }

            if (isWbenchModSuccess) {
                workbenchManager.fireWelcomeButtonEvent(selectedButton,
                                                        1);
            }
        }
        return true;
    }

    /**
     * Modifies the button as per the parameters in the passed buttonInfo .
     *
     * @param buttonInfo
     *            - Details of button to be modified.
     * @return a boolean indicating the modification of button is successful
     *         or not.
     */
    public boolean modifyButton(ButtonInfo buttonInfo) {
        // Finds, in the button's workbench, the entry with the same id and full name and copies
        // name, description, command, image, extension data and menu id onto it; a different
        // modified workbench id produces a target entry. In the draggable layout a change or move
        // is handled by handleWbenchModSuccess and the search stops. Any exception is logged and
        // false returned. The method also returns true when no entry matched.
        boolean modified = false;
        if (null == buttonInfo) {
            LOGGER.debug("ButtonInfo is null");
            return false;
        }
        if (buttonInfo instanceof WorkbenchInfo) {
            throw new IllegalArgumentException(
                "ButtonInfo is not a welcome button " + buttonInfo.getId());
        }

        WelcomeButtonInfo welButtonInfo = (WelcomeButtonInfo) buttonInfo;

        ArrayList<WorkbenchInfo> wbInfo = workbenchManager.getAllWorkbenches();

        ArrayList<WelcomeButtonInfo> list =
                workbenchManager.getAllWelcomeButtons(welButtonInfo.getWorkbenchId());
        String newButtonId = welButtonInfo.getId();
        String newButtonName = welButtonInfo.getFullName();

        for (WelcomeButtonInfo destBtnInfo : list) {
            // Both id and full name must match the stored entry.
            if (destBtnInfo.getId().equals(newButtonId) &&
                destBtnInfo.getFullName().equals(newButtonName)) {
                try {
                    try {
                        destBtnInfo.setFullName(welButtonInfo.getFullName());
                        destBtnInfo.setDescription(welButtonInfo.getActualDescription());
                        destBtnInfo.setCommand(welButtonInfo.getCommand());
                        destBtnInfo.setImagePath(welButtonInfo.getImagePath());
                        destBtnInfo.setExtButtonInfo(welButtonInfo.getExtButtonInfo());
                        destBtnInfo.setMenuID(welButtonInfo.getMenuID());

                        WorkbenchCombo wbModified = null;
                        WelcomeTextButton button = welButtonInfo.getButton();
                        WelcomeTextButton modifedbutton = destBtnInfo.getButton();
                        if (null != welButtonInfo.getModifiedWBId() &&
                            !welButtonInfo.getModifiedWBId().equals(destBtnInfo.getWorkbenchId())) {
                            destBtnInfo.setModifiedWBId(welButtonInfo.getModifiedWBId());
                            boolean selected = false;
                            for (WorkbenchInfo info : wbInfo) {
                                if (info.getId().equals(welButtonInfo.getModifiedWBId())) {
                                    selected = isButtonSelected(button, info);
                                    wbModified = new WorkbenchCombo(info.getButton(), selected);
                                }
                            }
                        }

                        modifylink(modifedbutton, true,
                                   welButtonInfo.isIconModified());

                        boolean isWbenchModSuccess = false;
                        modified = welButtonInfo.isButtonModified();
                        if (modified || null != wbModified) {
                            if (ConfigUtilities.isDraggableLayout()) {
                                handleWbenchModSuccess(modified, wbModified, button,
                                                       modifedbutton,
                                                       isWbenchModSuccess);
                                // In the draggable layout only the first matching entry is
                                // handled.
                                break;
                            }
                        }

                    } catch (Exception exception) {
                        throw new ImapClientException(exception);
                    }


                } catch (ImapClientException exception) {
                    LOGGER.error("Failed to modify the the buttonInfo" +
                                 exception);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Moves the button when a target workbench is given, and fires event code 1 when the move
     * worked or the button changed.
     */
    private void handleWbenchModSuccess(boolean modified, WorkbenchCombo wbModified, WelcomeTextButton button,
                                        WelcomeTextButton modifedbutton, boolean isWbenchModSuccess) {
        boolean isWorkbenchModSuccess = isWbenchModSuccess;
        if (null != wbModified) {
            isWorkbenchModSuccess =
                    moveButtonDesc(workbenchManager.getSelectedWBench(),
                                   button, wbModified);
        }

        if (isWorkbenchModSuccess || modified) {
            workbenchManager.fireWelcomeButtonEvent(modifedbutton,
                                                    1);
        }
    }

    /**
     * Sets the given icon path on all welcome buttons with the given id and
     * refreshes them. This method is called when icon has been changed.
     * @param welcomebtnid
     *            - id of the welcome button whose icon has been changed.
     * @param path
     *            - new image path of the icon.
     */
    public void changeIcontoGrey(String welcomebtnid, String path) {

        // Applies the new image path to every button with this id in every workbench. Each icon is
        // rebuilt (cacheRefresh true), and each button is refreshed and repainted, with event code
        // 1 fired for it.
        if (null == welcomebtnid) {
            LOGGER.trace("Welcome button id is null");
            return;
        }

        ArrayList<WelcomeTextButton> list =
            workbenchManager.getAllWelcomeTextButton(welcomebtnid);
        for (WelcomeTextButton welcomeBtn : list) {
            welcomeBtn.setImagePath(path);

            modifylink(welcomeBtn, true, true);
            welcomeBtn.refreshButton(true);
            workbenchManager.fireWelcomeButtonEvent(welcomeBtn,
                                                    1);
            welcomeBtn.repaint();
        }
    }

    /**
     * Add the welcome button in the welcome page.
     *
     * @param selectedButton
     *            - Welcome button to be added.
     * @param wbId
     *            - workbench id in which welcome button to be added.
     */
    private void addExeToWelcomePage(WelcomeTextButton selectedButton,
                                     String wbId) {

        // Registers the button and places it; in the draggable layout it gets a cell near
        // popupPoint, a valid workbench id, a manager entry and event code 0. The page is then
        // refreshed and the descriptor is appended to the executable file and written. Finally the
        // button is clicked and given its menu.
        if (null != selectedButton) {
            addButtonInfoToButtonSet(selectedButton);
            selectedList.add(selectedButton);
            if (ConfigUtilities.isDraggableLayout()) {
                setDragabbleXY(selectedButton, popupPoint);
                setWorkbenchId(wbId, selectedButton);
                workbenchManager.addWorkBenchInfo(selectedButton);
                workbenchManager.fireWelcomeButtonEvent(selectedButton,
                                                        0);
                workBenchList.add(((DraggableButton) selectedButton).getWorkbenchId());
            }

            refreshWelcomePage();

            // Executable descriptors are persisted in the executable file right away.
            writeExeCommInfo(selectedButton.getDescContainer());

            selectedButton.addSelectionListener(this);
            selectedButton.fireClickAction(false);

            selectedButton.setPopupMenu(getButtonPopupMenu(selectedButton));
        }
    }


    /**
     * Re-initialising the attributes of button and get the linking between
     * welcome page and user existing dynamic element are adopted by modified
     * button.
     *
     * @param modifiedButton
     *            welcome button is to be modified.
     * @param refresh
     *            boolean value if true then tool tip and reader is
     *            refreshed.
     */
    public void modifylink(WelcomeTextButton modifiedButton, boolean refresh) {

        modifylink(modifiedButton, refresh, false);
    }

    /**
     * Re-initialising the attributes of button and get the linking between
     * welcome page and user existing dynamic element are adopted by modified
     * button.
     *
     * @param modifiedButton
     *            welcome button is to be modified.
     * @param refresh
     *            boolean value if true then tool tip and reader is
     *            refreshed.
     * @param cacheRefresh
     *            boolean value if true then the icon is removed and the
     *            button is re-initialised.
     */
    private void modifylink(WelcomeTextButton modifiedButton,
                            boolean refresh, boolean cacheRefresh) {
        // Brings a changed button back in sync. cacheRefresh rebuilds the icon and the button, and
        // for draggable buttons the drop target too; refresh updates the button's tooltip and
        // text. Non-executable or imported buttons are only marked for commit and are written
        // later by updateInfo or preLogoutSaveTask. Executables are written to the executable file
        // at once. A single-selected button has its state set to 1 again.
        if (null != modifiedButton) {

            if (cacheRefresh) {
                modifiedButton.removeIconComponent();
                if (modifiedButton instanceof DraggableButton) {
                    ((DraggableButton) modifiedButton).initializeButton();
                    setDraggableTarget((DraggableButton) modifiedButton);
                } else {
                    modifiedButton.initializeButton();
                }
            }

            if (refresh) {
                modifiedButton.refreshButton(true);
            }

            boolean imported = false;
            if (ConfigUtilities.isDraggableLayout()) {
                // The cast requires every button to be a DraggableButton in the draggable layout.
                imported = ((DraggableButton) modifiedButton).isImported();
            }
            // non-executable or imported buttons are marked for commit,
            // executable ones are written to the user file directly
            if (!modifiedButton.isExecutable() || imported) {
                modifiedButton.setNeedCommit(true);
            } else {
                try {
                    writeToUser(exeCommstyle);
                } catch (IOException ex) {
                    LOGGER.trace(ex.getMessage(), ex);
                }
            }
            if (modifiedButton.isSingleSelected()) {
                modifiedButton.setState(1);
            }
        }
    }

    /**
     * Save the welcome button information to corresponding xml file.
     *
     * @return true or false if logoff and destroy are successful.
     */
    public boolean preLogoutSaveTask() {
        // Writes each style file that has a DraggableButton marked for commit, at most once per
        // file, to the all-users or user location, skipping executables that are not imported.
        // Buttons of other classes are ignored here. Returns the result of the superclass's
        // preLogout.
        List<CommStyleInfo> savedFiles = new ArrayList<CommStyleInfo>();
        DraggableButton button = null;
        Component component = null;
        CommStyleInfo commStyleInfo = null;

        for (Iterator iterator = commMap.keySet().iterator();
             iterator.hasNext(); ) {
            component = (Component) iterator.next();
            if (component instanceof DraggableButton) {
                button = (DraggableButton) component;

                commStyleInfo = commMap.get(button);
                // A file is written only once even when several of its buttons changed.
                if (savedFiles.contains(commStyleInfo)) {
                    continue;
                }
                boolean imported = false;
                if (ConfigUtilities.isDraggableLayout()) {
                    imported = button.isImported();
                }
                if (button.isExecutable() && !imported) {
                    continue;
                }

                if (null != commStyleInfo && button.isNeedCommit()) {
                    LOGGER.trace("Button changed:" +
                                 button.getButtonName() +
                                 ' ' +
                                 button.getDescName());
                    savedFiles.add(commStyleInfo);
                    if (isAllUsersLocation()) {
                        WelcomeManager.writeAllUserCommInfo(commStyleInfo);
                    } else {
                        WelcomeManager.writeCommInfo(commStyleInfo);
                    }
                }
            }
        }
        return super.preLogout();
    }

    /**
     * Update the changed welcome button description to corresponding xml
     * files.
     *
     * @param button
     *            - Welcome button whose details changed.
     */
    private void updateInfo(WelcomeTextButton button) {
        // Writes the button's style file at once, if commMap knows it, to the all-users or user
        // location.
        CommStyleInfo commStyleInfo;
        commStyleInfo = commMap.get(button);
        if (null != commStyleInfo) {
            if (isAllUsersLocation()) {
                WelcomeManager.writeAllUserCommInfo(commStyleInfo);
            } else {
                WelcomeManager.writeCommInfo(commStyleInfo);
            }
        }
    }

    /**
     * Read and load the welcome button's information from the given user's
     * welcome button xml file.
     *
     * @param commStyleInfo
     *            - Details of welcome button file.
     * @param pluginId
     *            - formated name of plugin from which the welcome button
     *            details is to be read.
     */
    void readWelcomeButtonInfo(CommStyleInfo commStyleInfo, String pluginId) {

        // Loads buttons from a style file supplied at runtime. They are created with dynamic
        // validation, so a later definition replaces an existing button of the same name and
        // category, and they are appended to selectedList. When the file is a user or all-users
        // copy, the product default with the same relative name, from the product or from the
        // named plugin, feeds the dialog list, with the user file as the store. Otherwise the
        // given file is itself the default.
        CommStyleInfo infoFromUser;
        CommStyleInfo defaultInfo;
        infoFromUser = commStyleInfo;
        if (null == infoFromUser) {
            return;
        }

        List<WelcomeTextButton> newList = new ArrayList<WelcomeTextButton>();
        createWelcomeTextButton(infoFromUser, newList,
                                false,
                                true);

        for (WelcomeTextButton selectedButton : newList) {
            selectedList.add(selectedButton);
        }

        String relativeFileName = infoFromUser.getRelatFileName();
        CommStyleManager manager = CommStyleManager.getInstance();

        defaultInfo = null;
        // The path markers style/users/ and style/all users/ identify per-user copies.
        if (null != infoFromUser &&
            (infoFromUser.getFileName().indexOf("style/users/") != -1 ||
             infoFromUser.getFileName().indexOf("style/all users/") != -1)) {
            if (null == pluginId) {
                defaultInfo =
                        manager.getDefaultProductCommonStyleFile(relativeFileName);
                if (null != defaultInfo) {
                    defaultInfo.setRelatFileName(relativeFileName);
                }
            } else {
                Plugin plugin =
                    PluginManager.getInstance().getPlugin(pluginId);
                if (null == plugin) {
                    return;
                }
                defaultInfo =
                        plugin.getIntegrateCommStyleReader().getCommStyleInfo(relativeFileName);
            }
        } else {
            // Not a user copy: the given file is the product default and there is no separate
            // store.
            defaultInfo = infoFromUser;
            infoFromUser = null;
        }

        if (null == defaultInfo) {
            return;
        }

        // isDynamic true lets dialog entries with the same name and category be replaced.
        createWelcomeTextButtonProduct(defaultInfo, infoFromUser,
                                       true);
    }

    /**
     * Turns each descriptor in the file's settings container into a button. A button is kept when
     * it passes the duplicate check and addButtonAccessories reports it selected; on a dynamic
     * load a duplicate replaces the older button, on a static load the newer one is dropped.
     * Non-executable or imported buttons are recorded in commMap and fileMap even when they are
     * not kept in the list. A failure on one descriptor is logged and the rest continue.
     */
    private void createWelcomeTextButton(CommStyleInfo styleInfo,
                                         List<WelcomeTextButton> list,
                                         boolean exe, boolean isDynamic) {
        WelcomeTextButton button;
        DescContainer welcome;
        DescContainer settingDesc = null;
        try {
            try {
                if (null == styleInfo ||
                    0 >= styleInfo.getAreaDescCount()) {
                    LOGGER.info("GetAreaDescContainerCount is less than or equal to zero ");
                    return;
                }

                // The resource bundle is set before any button is created so that names resolve
                // from this file.
                WelcomeTextButton.setResourceBundle(styleInfo);
                settingDesc =
                        styleInfo.getAreaDescContainer(0).getDescContainer("welcomebuttonsetting");

            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.trace(ex.getMessage(), ex);
        }
        if (null == settingDesc) {
            return;
        }
        int settingDescCount = settingDesc.getDescContainerCount();
        welcome = null;
        for (int j = 0; j < settingDescCount; j++) {
            welcome = settingDesc.getDescContainer(j);

            try {
                try {
                    button = createWelcomeTextButton(welcome);
                    if ((isDynamic ? false !=
                                     validateDynamicButton(button) :
                         false != validateButton(button))) {
                        addButtonToList(list, button);
                        boolean imported = false;
                        if (ConfigUtilities.isDraggableLayout()) {
                            imported =
                                    ((DraggableButton) button).isImported();
                        }
                        // Despite its name, true for every button read with exe false, and for
                        // imported buttons of the executable file.
                        boolean isImported = (!exe || imported);
                        if (isImported) {
                            commMap.put(button, styleInfo);
                            String pluginName = styleInfo.getPluginName();
                            synchronized (FILEMAP_LOCK) {
                                if (null != pluginName) {
                                    fileMap.put(pluginName + '/' +
                                                styleInfo.getRelatFileName(),
                                                button);
                                } else {
                                    fileMap.put(styleInfo.getRelatFileName(),
                                                button);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Only buttons reported selected get a menu and enter the list; addButtonAccessories still
     * updates enableList for the others.
     */
    private void addButtonToList(List<WelcomeTextButton> list,
                                 WelcomeTextButton button) {
        if (addButtonAccessories(button)) {
            button.setPopupMenu(getButtonPopupMenu(button));
            list.add(button);
        }
    }

    /**
     * Duplicate check for dynamic loads, keyed by name plus category per workbench, where an empty
     * id means the default workbench. A new key is recorded. A repeated key removes the older
     * button from selectedList and commMap, and from the manager in the draggable layout, and lets
     * the new one in. Returns false only for null.
     */
    private boolean validateDynamicButton(WelcomeTextButton button) {
        if (null == button) {
            return false;
        }

        String workbenchID = "_default_iview_workbenches";
        String tempName = button.getFullName() + button.getCategory();
        if (button instanceof DraggableButton) {
            workbenchID = ((DraggableButton) button).getWorkbenchId();
            if (null == workbenchID || workbenchID.length() == 0) {
                workbenchID = "_default_iview_workbenches";
            }
        }

        ArrayList<String> listOfButton = buttonNameSet.get(workbenchID);
        if (null != listOfButton && listOfButton.size() >= 1) {
            if (!listOfButton.contains(tempName)) {
                listOfButton.add(tempName);
            } else {
                LOGGER.trace("Dynamic button with name " + tempName +
                             " already loaded so removing the old button configuration");
                WelcomeTextButton buttonFound = null;
                String str = null;
                if (ConfigUtilities.isDraggableLayout()) {
                    ArrayList<WelcomeButtonInfo> buttonInfos =
                        workbenchManager.getAllWelcomeButtons(workbenchID);
                    DraggableButton oldButton = null;
                    for (WelcomeButtonInfo tbuttonInfo : buttonInfos) {
                        str =
                                tbuttonInfo.getFullName() + tbuttonInfo.getCategory();
                        if (str.equals(tempName)) {
                            oldButton =
                                    (DraggableButton) tbuttonInfo.getButton();
                            selectedList.remove(oldButton);
                            commMap.remove(oldButton);
                            break;
                        }
                    }
                    removeButton(oldButton);
                    return true;
                }
                Set<WelcomeTextButton> buttons = getAllLoadedButtons();
                for (WelcomeTextButton duplicateButton : buttons) {
                    str =
                            duplicateButton.getFullName() + duplicateButton.getCategory();
                    if (str.equals(tempName)) {
                        selectedList.remove(duplicateButton);
                        commMap.remove(duplicateButton);
                        buttonFound = duplicateButton;
                        break;
                    }
                }
                buttons.remove(buttonFound);
                return true;
            }
        } else {
            ArrayList<String> arrayList = new ArrayList<String>(10);
            arrayList.add(tempName);
            buttonNameSet.put(workbenchID, arrayList);
        }
        return true;
    }

    private void removeButton(DraggableButton oldButton) {
        if (null != oldButton) {
            workbenchManager.removeWelcomeButton(oldButton);
        }
    }


    /**
     * Add the defined welcome button in list and decide whether welcome
     * button selected by default while refreshing the welcome page and
     * whether welcome button to show in popup menu.
     *
     * @param button
     *            - Details of button to be modified.
     * @return true or false if button is selected by default.
     */
    private boolean addButtonAccessories(WelcomeTextButton button) {
        // User-enabled buttons are always put in enableList, and other unselected buttons are
        // toggled in it by refreshDialog. Returns whether the button is selected.
        boolean isSelected = false;
        if (button.isUserEnable()) {
            enableList.add(button);
            if (button.isSelected()) {
                isSelected = true;
            }
        } else {
            if (button.isSelected()) {
                isSelected = true;
            } else {
                refreshDialog(button);
            }
        }
        return isSelected;
    }

    /**
     * Executables are always enabled. For a known command with an action, the button is disabled
     * when the security check or the action says so and is otherwise left as it is. All other
     * cases go to checkButtonEnabled, whose failures are logged.
     */
    private void setEnableStatus(WelcomeTextButton button) {
        if (null == button) {
            return;
        }

        if (button.isExecutable()) {
            button.setEnabled(true);
            return;
        }

        boolean securityCheck = true;
        String commandID = button.getCommand();

        CommandManager instance = CommandManager.getInstance();
        DescContainer commandDesc = instance.getCommandDescContainer(commandID);
        boolean isCommandValid = (null != commandDesc);
        // A button that carries its own action is flagged as an action button before the checks.
        if (null != button.getAction()) {
            button.setActionButton(true);
        }
        if (isCommandValid) {
            securityCheck = instance.securityInfoCheck(commandID);
            AuthorityAction cmdAction =
                instance.getAction(commandDesc, commandID);
            if (null != cmdAction) {
                if (!securityCheck || !cmdAction.isEnabled()) {
                    button.disableButton();
                    button.setEnabled(false);
                }
                return;
            }
        }

        try {
            checkButtonEnabled(button, securityCheck, commandID, instance,
                               commandDesc);
        } catch (ImapClientException ex) {
            LOGGER.trace("IView Handled Error while updating  Visibility" +
                         "of WelcomeButton " + button.getButtonName(), ex);
        }
    }


    /**
     * Decides the enabled state. A failed security check or a disabled own action disables the
     * button. With no own action, the command's authority view decides: it disables the button
     * when it rejects the command, enables it when it accepts, and the current state is kept when
     * there is no view. An enabled own action enables the button. Any Throwable is wrapped in
     * ImapClientException.
     */
    private void checkButtonEnabled(WelcomeTextButton button,
                                    boolean securityCheck, String commandID,
                                    CommandManager instance,
                                    DescContainer commandDesc) throws ImapClientException {

        try {
            AuthorityAction action = button.getAction();
            if (securityCheck &&
                (null == action || (action.isEnabled() &&
                                    action.isActionEnabled()))) {
                if (null == action) {
                    AuthorityView authorityView =
                        instance.getAuthorityView(commandDesc, commandID);
                    // securityCheck is already true here, so in practice only the view decides.
                    if (!securityCheck ||
                        (null != authorityView &&
                         !authorityView.isEnabled(commandID))) {
                        button.disableButton();
                        button.setEnabled(false);
                    } else {
                        if (null == authorityView) {
                            button.setEnabled(button.isEnabled());
                        } else {
                            button.setEnabled(true);
                        }
                    }
                } else {
                    button.setEnabled(true);
                }
            } else {
                button.setEnabled(false);
            }
        } catch (Throwable e) {
            throw new ImapClientException(e);
        }
    }

    /**
     * Finds the single-selected button and dispatches the key. When none is single-selected the
     * loop ends on the last button, so Enter clicks that one; the arrow keys go to
     * getNextPreviousList and getUpDownList, which find the selection themselves.
     */
    private void processkeyActionforWelcomePage(int currentAction) {
        List<WelcomeTextButton> wblist =
            workbenchManager.getSelectedWPButtons();
        int size = wblist.size();
        WelcomeTextButton button = null;
        boolean oldSelected = false;
        for (int i = 0; i < size; i++) {
            button = wblist.get(i);
            oldSelected = button.isSingleSelected();
            if (oldSelected) {
                break;
            }
        }
        if (size > 0 && null != button) {
            switch (currentAction) {
            case NEXT:
                getNextPreviousList(NEXT);
                break;

            case PREVIOUS:
                getNextPreviousList(PREVIOUS);
                break;

            case ENTER:
                button.processClick(button);
                button.fireClickAction(true);
                break;

            case UP:
                getUpDownList(UP);
                break;

            case DOWN:
                getUpDownList(DOWN);
                break;
            default:
                break;
            }
        }
    }

	/**
	 * This method process the keyboard actions and determines the corresponding
	 * workbench buttons based on keyboard movements
	 * 
	 * @param currentAction
	 *            3 for the previous workbench, 4 for the next one
	 */
	private void processkeyActionforWorkBench(final int currentAction) {
		// Moves the workbench selection cyclically through the workbenches ordered by Y position
		// and updates the accessible name. With 4 workbenches, UP from position 0 gives (0 - 1 +
		// 4) % 4 = 3, and DOWN from 3 gives 0. When the focus owner is the root pane, or the
		// action is neither, newPosition stays 0 and the first workbench is clicked.
		int curPosition = 0;
		int newPosition = 0;
		WorkbenchButton selectedWBench = null;
		Component currentComp = KeyboardFocusManager
				.getCurrentKeyboardFocusManager().getFocusOwner();
		final ArrayList<WorkbenchInfo> allWorkbenches = workbenchManager
				.getAllWorkbenches();

		final List<WorkbenchButton> actualList = getActualWBList(allWorkbenches);

		selectedWBench = workbenchManager.getSelectedWBench();

		int size = actualList.size();

		for (int index = 0; index < size; index++) {
			if (selectedWBench.getWorkbenchId().equals(
					actualList.get(index).getWorkbenchId())) {
				curPosition = index;
				break;
			}
		}
		if (size > 0 && !(currentComp instanceof JRootPane)) {
			switch (currentAction) {
			case UP:
				newPosition = (curPosition - 1 + size) % size;
				break;
			case DOWN:
				newPosition = (curPosition + 1) % size;
				break;
			default:
				break;
			}
		}
		actualList.get(newPosition).processClick();
		selectedWBench = workbenchManager.getSelectedWBench();

		workbenchMainPanel.getAccessibleContext().setAccessibleName(
				res.getString("accessible_workbenchname") + " "
						+ selectedWBench.getFullName());
	}

	/**
	 * This method maps the workbench to workbench yaxis value relatively
	 * 
	 * @param allWorkbenches
	 */
	private List<WorkbenchButton> getActualWBList(
			final ArrayList<WorkbenchInfo> allWorkbenches) {
		// Orders workbench buttons by their Y position through a map keyed by Y; two workbenches
		// at the same Y keep only the one seen last.
		int size = allWorkbenches.size();
		List<WorkbenchButton> wblist = new ArrayList<WorkbenchButton>(size);
		Map<Integer, WorkbenchButton> actualwbList = new HashMap<Integer, WorkbenchButton>(
				size);
		WorkbenchInfo info;
		WorkbenchButton btn;
		int yPosition;
		for (int i = 0; i < size; i++) {
			info = allWorkbenches.get(i);
			btn = workbenchManager.getWorkBenchByName(allWorkbenches.get(i)
					.getName());
			yPosition = workbenchManager.getWorkBenchByName(info.getName())
					.getYPosition();
			actualwbList.put(yPosition, btn);
		}

		List sortedKey = new ArrayList(actualwbList.keySet());
		// Keys sorted in natural Integer order, which is top to bottom.
		Collections.sort(sortedKey);

		for (int i = 0; i < sortedKey.size(); i++) {
			wblist.add(actualwbList.get(sortedKey.get(i)));
		}
		return wblist;
	}

	/**
	 * This method gets the next or previous button which is visible from the
	 * list and selects the same.
	 * 
	 * @param action
	 *            0 for the next button, 1 for the previous one
	 */
	private void getNextPreviousList(final int action) {

		// Steps the selection to the next or previous occupied cell, reading each button's cell
		// from its xIndex and yIndex parameters. With no selection it starts at (0,0). The search
		// runs cell by cell and row by row, wrapping at the ends of the grid, and stops at the
		// first visible, enabled button or after the grid's cell count plus one tries.
		int count = 0;
		boolean selectionChanged = false;
		List<WelcomeTextButton> wblist = workbenchManager
				.getSelectedWPButtons();
		int size = wblist.size();
		int maxX = 0;
		int maxY = 0;
		int axisX = 0;
		int axisY = 0;
		int xindex = 0;
		int yindex = 0;
		
		boolean isButtonSelected = false;
		for (int i = 0; i < size; i++) {
			final WelcomeTextButton button = wblist.get(i);
			PARA parasItem = button.getDescContainer().getParasItem("xIndex");
			xindex = Integer.parseInt(parasItem.getValue().trim());
			parasItem = button.getDescContainer().getParasItem("yIndex");
			yindex = Integer.parseInt(parasItem.getValue().trim());
			maxX = Math.max(maxX, xindex);
			maxY = Math.max(maxY, yindex);
			boolean oldSelected = button.isSingleSelected();
			if (oldSelected) {
				isButtonSelected = true;
				axisX = xindex;
				axisY = yindex;
			}
		}
		if (false == isButtonSelected) {
			axisX = 0;
			axisY = 0;
		} else {
			switch (action) {
			case NEXT:
				axisX++;
				break;
			case PREVIOUS:
				axisX--;
				break;
			default:
				return;
			}
		}
		// Number of cells to search: the full grid when both axes span more than one cell,
		// otherwise the longer axis. For maxX 3 and maxY 2 that is 4 * 3 = 12; for maxX 4 and maxY
		// 0 it is 5.
		int totalCheckPoints = Math.max(maxX + 1, maxY + 1);
		if (maxX > 0 && maxY > 0) {
			totalCheckPoints = (maxX + 1) * (maxY + 1);
		}
		while (false == selectionChanged && count <= totalCheckPoints) {
			count++;
			for (int i = 0; i < size; i++) {
				final WelcomeTextButton button = wblist.get(i);
				PARA parasItem = button.getDescContainer().getParasItem("xIndex");
				xindex = Integer.parseInt(parasItem.getValue().trim());
				parasItem = button.getDescContainer().getParasItem("yIndex");
				yindex = Integer.parseInt(parasItem.getValue().trim());
				// axisX <= maxX stops a step past the end of a row from matching.
				if (yindex == axisY && xindex == axisX && axisX <= maxX
						&& button.isVisible() && button.isEnabled()) {
					button.fireClickAction(true);
					mainPanel
							.getAccessibleContext()
							.setAccessibleName(
									res.getString("acessible_shortcutselect")
											+ " " + button.getFullName());
					foregroundPanel.scrollRectToVisible(new Rectangle(button
							.getX(), button.getY(),
							DraggableLayout.getDefaulFixedWidth(),
							DraggableLayout.getDefaulFixedHeigth()));
					return;
				}
			}
			// NEXT moves right along the row, then to column 0 of the next row, and from the last
			// cell back to (0,0). From (3,0) with maxX 3 and maxY 2, the next cell checked is
			// (0,1).
			if (action == NEXT) {
				if (axisX >= maxX && axisY >= maxY) {
					axisX = 0;
					axisY = 0;
				} else if (axisX < maxX) {
					axisX++;
				} else if (axisX >= maxX && axisY < maxY) {
					axisY++;
					axisX = 0;
				}
			}
			// PREVIOUS walks the same order backwards and wraps from (0,0) to (maxX, maxY).
			if (action == PREVIOUS) {
				if (axisX <= 0 && axisY <= 0) {
					axisX = maxX;
					axisY = maxY;
				} else if (axisX > 0) {
					axisX--;
				} else if (axisY > 0) {
					axisY--;
					axisX = maxX;
				}
			}
		}
	}

	/**
	 * User pressed away up and down. Implements those keys
	 * 
	 * @param action
	 *            3 for up, 4 for down
	 */
	private void getUpDownList(final int action) {
		// Moves the selection one row up or down in the same column. Without a selection the start
		// is (0,0), so Down looks at (0,1) and Up finds nothing. A cell with no button, or a
		// negative row, leaves the selection as it is.
		List<WelcomeTextButton> wblist = workbenchManager
				.getSelectedWPButtons();
		int size = wblist.size();
		WelcomeTextButton button = null;
		WelcomeTextButton button1 = null;
		boolean oldSelected = false;
		PARA parasItem = null;
		int axisX = 0;
		int axisY = 0;
		int xindex = 0;
		int yindex = 0;
		for (int i = 0; i < size; i++) {
			button = wblist.get(i);
			oldSelected = button.isSingleSelected();
			if (!oldSelected) {
				continue;
			}
			parasItem = button.getDescContainer().getParasItem("xIndex");
			axisX = Integer.parseInt(parasItem.getValue().trim());
			parasItem = button.getDescContainer().getParasItem("yIndex");
			axisY = Integer.parseInt(parasItem.getValue().trim());
			break;
		}
		switch (action) {
		case UP:
			axisY--;
			break;
		case DOWN:
			axisY++;
			break;
		default:
			return;
		}
		for (int i = 0; i < size; i++) {
			button1 = wblist.get(i);
			parasItem = button1.getDescContainer().getParasItem("xIndex");
			xindex = Integer.parseInt(parasItem.getValue().trim());
			parasItem = button1.getDescContainer().getParasItem("yIndex");
			yindex = Integer.parseInt(parasItem.getValue().trim());
			// axisY >= 0 rejects Up from the first row.
			if (yindex == axisY && xindex == axisX && axisY >= 0) {
				button1.fireClickAction(true);
				mainPanel
						.getAccessibleContext()
						.setAccessibleName(
								res.getString("acessible_shortcutselect") + " "
										+ button1.getFullName());
				break;
			}
		}
	}

	/**
	 * Process Focus for Welcome Page.
	 */
	private void setFocusTraverlsKeys() {
		// Only Tab is a forward traversal key for this frame.
		this.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				this.getManagingFocusForwardTraversalKeys());
	}

	/**
	 * Returns the forward focus traversal keys (Tab)
	 * 
	 * @return Set
	 */
	private HashSet<KeyStroke> getManagingFocusForwardTraversalKeys() {
		// Built once and reused on later calls.
		if (managingFocusForwardTraversalKeys == null) {
			managingFocusForwardTraversalKeys = new HashSet<KeyStroke>();
			managingFocusForwardTraversalKeys.add(KeyStroke.getKeyStroke(
					KeyEvent.VK_TAB, 0));
		}
		return managingFocusForwardTraversalKeys;
	}

	/**
	 * Creates the welcome button described by the given container.
	 * 
	 * @param desc
	 * @return the button, or null if it has no name, is not licensed or has an
	 *         invalid workbench id
	 */
	private WelcomeTextButton createWelcomeTextButton(final DescContainer desc) {
		// Returns null for a missing name, an unlicensed command or, in the draggable layout, a
		// non-empty invalid workbench id. An empty workbench id is written back into the
		// descriptor as the default workbench. Selected buttons are initialised and get this page
		// as their selection listener.
		WelcomeTextButton button = null;
		final String name = desc.getParasItemValue("name");
		if (null == name || name.trim().length() == 0) { /** This field is mandatory */
			return button;
		}
		final String commandID = desc
				.getParasItemValue("command");
		boolean isLicensed = CommandManager.getInstance().isCommandLicensed(
				commandID);
		if (false == isLicensed) {
			return button;
		}

		if (ConfigUtilities.isDraggableLayout()) {
			String wbId = desc
					.getParasItemValue("workbenchid");
			if (false == workbenchManager.isValidWBId(wbId)) {
				if (null != wbId && wbId.trim().length() != 0) {
					LOGGER.trace("Workbench id" + wbId + "for " + name
							+ "welcomebutton is invalid");
					return button;

				} else {
					// No workbench given: place the button in the default one
					wbId = "_default_iview_workbenches";
					// Written into the descriptor so that the id is saved with the button the next
					// time its file is written.
					desc.setParasItem("workbenchid", wbId, true);
				}
			}
			button = (DraggableButton) DraggableButton.getUIObject(desc);
			if (button.isSelected()) {
				((DraggableButton) button).initializeButton();
				button.addSelectionListener(this);
			}
		} else {
			button = (WelcomeTextButton) WelcomeTextButton.getUIObject(desc);

			if (button.isSelected()) {
				button.initializeButton();
				button.addSelectionListener(this);
			}
		}
		return button;

	}
	
	/**
	 * Reads the executable-link file integrate/<integrate path>/welcomebutton from the all-users
	 * or the user location.
	 */
	private CommStyleInfo readExeCommInfo() {
		final StringBuffer path = new StringBuffer(16);
		path.append("integrate/").
				append(SubsystemManager.getInstance().
						getIntegratePath()).append('/').append("welcomebutton");
		CommStyleInfo info = null;

		if (isAllUsersLocation()) {
			info = CommStyleManager.getInstance().getAllUsersCommonStyleFile(
					path.toString());
		} else {
			info = CommStyleManager.getInstance().getUserCommonStyleFile(
					path.toString());
		}
		return info;
	}

	/**
	 * Adds a descriptor to the executable file and writes the file at once; the file, area and
	 * settings container are built on first use if missing. Write errors are logged, not thrown.
	 */
	private void writeExeCommInfo(final DescContainer desc) {
		if (null == exeCommstyle) {
			exeCommstyle = new CommStyleInfo();
		}
		if (null == areaDesc) {
			areaDesc = new AreaDescContainer();
			exeCommstyle.addAreaDescContainer(areaDesc);
		}
		if (null == exeDescContainer) {
			exeDescContainer = new DescContainer("welcomebuttonsetting");
			areaDesc.addDescContainer(exeDescContainer);
		}
		exeDescContainer.addDescContainer(desc);
		try {
			writeToUser(exeCommstyle);
		} catch (final IOException e) {
			LOGGER.trace("Unable to write to user" + e);
		}
	}

	/**
	 * Target is <user path>integrate/<integrate path>/welcomebutton.xml; the user path is joined
	 * without adding a separator.
	 */
	void writeToUser(final CommStyleInfo info) throws IOException {
		final String path = buildUserPath() + "integrate/"
				+ SubsystemManager.getInstance().getIntegratePath()
				+ "/welcomebutton.xml";
		writeToPath(info, path);
	}

	/**
	 * Marshals the file into memory, turns it into a string with the platform default charset
	 * (ByteArrayOutputStream.toString()) and lets the profile parser write it. A null file or
	 * parser is only logged.
	 */
	void writeToPath(final CommStyleInfo info, final String path)
			throws IOException {
		final CommStyleParserFactory parserFactory = CommStyleParserFactory
				.getInstance();
		final IProfileParser profileParser = parserFactory
				.createProfileParser();
		if (null != info && null != profileParser) {
			OutputStream outputStream = null;
			try {
				outputStream = new ByteArrayOutputStream();
				info.marshal(outputStream);
				profileParser.write(outputStream.toString(), path);
			} finally {
				if (null != outputStream) {
					try {
						outputStream.close();
					} catch (final IOException ex) {
						LOGGER.error("Error occured during closing stream");
					}
				}
			}

		} else {
			LOGGER.trace("CommStyleInfo is : " + info + " Profileparser is : "
					+ profileParser);
		}
	}

	/**
	 * A configured user-info path takes priority. Otherwise persistence location 1 selects the
	 * all-users style directory, and any other value the user directory.
	 */
	private String buildUserPath() {
		final String customPath = PathManager.getInstance().getUserInfoPath();
		if (null != customPath && customPath.length() > 0) {
			return customPath;
		}
		final int location = getIWBExtension().getPersistenceLocation();
		switch (location) {
		case 1:
			return CommStyleManager.getInstance().getAllUsersInfoStyleDir();
		default:
			return CommStyleManager.getInstance().getUserDir();
		}
	}

	/**
	 * Gets the module names and removes the welcome buttons of the
	 * corresponding commands
	 * 
	 * @param moduleList
	 */
	public void filterWelcomeButton(final ArrayList moduleList) {
		// Removes buttons whose commands belong to the given modules and reloads workbench data.
		// It then re-lays out the page: by name on a fresh draggable load, by saved order on a
		// later draggable load, or through refreshWelcomePage in the other layouts. Nothing
		// happens for an empty list, a disabled page or before the panel exists, and nothing after
		// the removal when no command matched.
		LOGGER.trace("Begin filterWelcomeButton, Total modules= " + moduleList);
		if (null == moduleList || moduleList.size() == 0
				|| false == ConfigUtilities.isEnableWelcomePage()
				|| null == foregroundPanel) {
			return;
		}
		final ArrayList<String> filteredCommands = getFilteredCommandsList(
				moduleList, null);
		final int filteredCount = filteredCommands.size();
		for (final String command : filteredCommands) {
			removeButtonByCommandID(command);
		}
		// Workbench data is reloaded only when something was removed.
		if (filteredCount > 0) {
			getWorkBenchInfos();
		}
		/**
		 * To arrange welcomebuttons properly in workbench once after filtering
		 */
		if (filteredCount > 0 && ConfigUtilities.isDraggableLayout()
				&& workbenchManager.isFreshLoading()) {
			arrangeIconByName(workbenchManager.getSelectedWBenchId());
		} 
		/**
		 *To sort welcomebutton based on the saved order
		 */
		else if (filteredCount > 0
				&& ConfigUtilities.isDraggableLayout()
				&& !workbenchManager.isFreshLoading()) {
			sortBySavedOrder();
		}
		else if (filteredCount > 0) {
			refreshWelcomePage();
		}
		if (filteredCount > 0) {
			scrollToWorkbench();
		}
		LOGGER.trace("End filterWelcomeButton");
	}

	private void getWorkBenchInfos() {
		if (ConfigUtilities.isDraggableLayout()) {
			loadWorkBenchInfos(true);
		}
	}

	/**
	 * Collects the command ids of the given modules from CommandManager's module map, in module
	 * order. When command is given and found, only that id is returned. Modules missing from the
	 * map are skipped.
	 */
	private ArrayList<String> getFilteredCommandsList(
			final ArrayList moduleList, final String command) {
		ArrayList<String> filteredCommands = new ArrayList<String>(1);
		final HashMap map = CommandManager.getInstance()
				.getModuleToCommandIDMap();
		int filterListSize = moduleList.size();
		String moduleID = null;
		String commandID = null;
		ArrayList cmdIDList = null;
		int commandIDListSize = 0;
		for (int i = 0; i < filterListSize; i++) {
			moduleID = (String) moduleList.get(i);
			cmdIDList = (ArrayList) map.get(moduleID);
			if (cmdIDList != null) {
				commandIDListSize = cmdIDList.size();
				for (int j = 0; j < commandIDListSize; j++) {
					commandID = (String) cmdIDList.get(j);
					LOGGER.trace("Remove welcomebuttons by commandID = '"
							+ commandID + "' in module:" + moduleID);
					filteredCommands.add(commandID);
					if (null != command && command.equals(commandID)) {
						filteredCommands = new ArrayList<String>(1);
						filteredCommands.add(commandID);
						return filteredCommands;
					}
				}
			}
		}
		return filteredCommands;
	}

	/**
	 * Builds the cache from the failed modules on the first call. When there are none, or the
	 * command is empty, it returns false without caching, so the next call checks again.
	 */
	private boolean isFilteredWelcomeButton(final String command) {
		boolean isFiltered = false;
		if (null == filteredCommandsTempList) {
			final ArrayList<String> moduleList = FrameworkCommandProcessor
					.getInstance().getFailedModules();
			if (null == moduleList || moduleList.size() == 0 || null == command
					|| command.trim().length() == 0) {
				return isFiltered;
			}
			filteredCommandsTempList = getFilteredCommandsList(moduleList, null);
		}
		isFiltered = filteredCommandsTempList.contains(command);
		return isFiltered;
	}

	/**
	 * Removes the welcomebuttons related to the given commandID from
	 * selectedList, enableList and treeBtnList.
	 * 
	 * @param commandID
	 */
	private void removeButtonByCommandID(final String commandID) {
		// Removes buttons with this command from selectedList (and, in the draggable layout, from
		// the manager and the name set), from enableList and from treeBtnList. Matches are
		// collected first and removed after each loop, so indexes stay valid during iteration; a
		// failure on one entry is logged.
		String command = null;
		ArrayList<WelcomeTextButton> removedButtons = new ArrayList<WelcomeTextButton>(1);

		int btnListSize = selectedList.size();

		for (int i = 0; i < btnListSize; i++) {
			try {
				try {
					command = selectedList.get(i).getCommand();
					if (commandID.equals(command)) {
						if (ConfigUtilities.isDraggableLayout()) {
							workbenchManager
									.removeWelcomeButton(selectedList.get(i));
							removeButtonInfoFromButtonSet(selectedList.get(i));
						} 
						removedButtons.add(selectedList.get(i));
					}
				} catch (final Exception e) {
					throw new ImapClientException(e.getMessage());
				}
			} catch (final ImapClientException e) {
				LOGGER.error("Failed to remove button "
						+ selectedList.get(i));

			}
		}
		selectedList.removeAll(removedButtons);

		removedButtons = new ArrayList<WelcomeTextButton>(1);
		btnListSize = enableList.size();
		for (int i = 0; i < btnListSize; i++) {
			try {
				try {
					command = enableList.get(i).getCommand();
					if (commandID.equals(command)) {
						removedButtons.add(enableList.get(i));
					}

				} catch (final Exception e) {
					throw new ImapClientException(e);
				}
			} catch (final ImapClientException e) {
				LOGGER.error("Failed to remove button "
						+ enableList.get(i));

			}
		}
		enableList.removeAll(removedButtons);

		btnListSize = treeBtnList.size();
		for (int i = 0; i < btnListSize; i++) {
			try {
				try {
					command = treeBtnList.get(i).getCommand();

					if (commandID.equals(command)) {
						removedButtons.add(treeBtnList.get(i));
					}
				} catch (final Exception e) {
					throw new ImapClientException(e);
				}
			} catch (final ImapClientException ex) {
				LOGGER.error("Failed to remove button "
						+ treeBtnList.get(i));
			}
		}
		treeBtnList.removeAll(removedButtons);
	}

	/**
	 * This method adds the draggable button and sets the index values
	 * 
	 * @param button
	 * @param xIndex
	 * @param yIndex
	 */
	public void addDraggableButton(final DraggableButton button,
			final int xIndex, final int yIndex) {
		// Puts the button at the given cell, gives it a drop target and adds it; a single-selected
		// button is moved to the front.
		button.setXIndex(xIndex);
		button.setYIndex(yIndex);
		setDraggableTarget(button);
		foregroundPanel.add(button);
		if (button.isSingleSelected()
				&& foregroundPanel.getComponentZOrder(button) > 0) {
			foregroundPanel.setComponentZOrder(button, 0);
		}
	}

	/**
	 * This method sets the drag and drop property for the button components.
	 * 
	 * @param button
	 */
	private void setDraggableTarget(final DraggableButton button) {
		// Installs one drop target on the button and on each direct child, so a drop anywhere on
		// the button reaches the same listener; a missing flavor class gives a null flavor.
		DataFlavor dataFlr = null;
		try {
			dataFlr = DraggableButton.getDragAndDropPanelDataFlavor();

		} catch (final ClassNotFoundException e) {
			dataFlr = null;
		}
		DropTarget dropTarget = null;
		dropTarget = new DropTarget(button,
				new DraggableButtonDropTargetListener(button, this,
						foregroundPanel, dataFlr));
		// The targets are set while holding the button's monitor.
		synchronized (button) {
			button.setDropTarget(dropTarget);
			for (final Component comp : button.getComponents()) {
				comp.setDropTarget(dropTarget);
			}
		}
	}

	/**
	 * This method adds the draggable button to the panel
	 * 
	 * @param button
	 */
	public Point addDraggableButton(final DraggableButton button) {
		// Adds the button at its stored cell and returns that cell.
		int xIndex = button.getXIndex();
		int yIndex = button.getYIndex();
		addDraggableButton(button, xIndex, yIndex);
		return new Point(xIndex, yIndex);
	}

	/**
	 * Adds the button to or removes it from the enable list unless it is
	 * enabled by the user
	 */
	private void refreshDialog(final WelcomeTextButton btn) {
		// Toggles a button that is not user-enabled in enableList, removing it if present and
		// adding it otherwise; user-enabled buttons are left alone. Two calls in a row restore the
		// list.
		if (btn.isUserEnable()) {
			return;
		}
		if (enableList.contains(btn)) {
			enableList.remove(btn);
		} else {
			enableList.add(btn);
		}
	}

	/**
	 * This method is to load the welcomebutton infos into the workbench
	 * manager.
	 * 
	 * @param reload
	 */
	protected void loadWorkBenchInfos(final boolean reload) {
		// Copies every button of selectedList into the manager, after clearing the manager when
		// reload is true.
		if (null == selectedList) {
			return;
		}
		if (reload) {
			workbenchManager.removeAllWorkbenchInfos();
		}
		for (final WelcomeTextButton button : selectedList) {
			workbenchManager.addWorkBenchInfo(button);
		}

	}

	/**
	 * This method get the all loaded buttons.
	 * 
	 * @return Set
	 */
	protected final Set<WelcomeTextButton> getAllLoadedButtons() {
		// Union of selectedList and enableList as a new set; a button in both lists appears once.
		final HashSet<WelcomeTextButton> set = new HashSet<WelcomeTextButton>(1);
		set.clear();
		for (final WelcomeTextButton button : selectedList) {
			set.add(button);
		}
		for (final WelcomeTextButton button : enableList) {
			set.add(button);
		}
		return set;
	}

	public void showAddExecutableLink(final Window owner,
			final WorkbenchInfo wbinfo) throws ButtonInfoException {
		showAddExecutableLink(owner, wbinfo, null);
	}

	public void showAddExecutableLink(final Window owner,
			final WorkbenchInfo wbinfo, final String title)
			throws ButtonInfoException {
		// onMouseClick false: the workbench is clicked and new links start at the top-left cell.
		addLink(owner, wbinfo, false, true, title);
	}

	public void addExecutableLink(final WorkbenchInfo wbinfo,
			final WelcomeButtonInfo exeLink) throws ButtonInfoException {
		addLink(wbinfo, exeLink, true);
	}

	@Deprecated
	public void addFunctionalLink(final WorkbenchInfo wbinfo,
			final WelcomeButtonInfo link) throws ButtonInfoException {
		addLink(wbinfo, link, false);
	}

	public void showAddFunctionalLink(final Window owner,
			final WorkbenchInfo wbinfo) throws ButtonInfoException {
		showAddFunctionalLink(owner, wbinfo, null);
	}

	public void showAddFunctionalLink(final Window owner,
			final WorkbenchInfo wbinfo, final String title)
			throws ButtonInfoException {
		addLink(owner, wbinfo, false, false, title);
	}

    /**
     * This function adds the specified link to the Welcome page of the given workbench,
     * or of the default workbench when none is given.
     * @param wbinfo work bench information
     * @param buttonInfo the welcome button to be added
     * @param exe true for executable link and false for functional link
     * @exception ButtonInfoException thrown when welcome button invalid or some other error ocurred.
     */
    private void addLink(WorkbenchInfo wbinfo, WelcomeButtonInfo buttonInfo,
            boolean exe) throws ButtonInfoException {
        // API add, draggable layout only. Throws ButtonInfoException for a full workbench, a name
        // already present, a link type that does not match exe, or, for functional links, one
        // already selected or not in the workbench's enable list. Executables are added at the
        // top-left. Functional links go through addFuncLinksToWelcomePage with no owner, so no
        // limit dialog is shown.
        boolean isDraggableLayout = ConfigUtilities.isDraggableLayout();
        if (false == isDraggableLayout) {
            return;
        }
        WorkbenchButton wbenchButton = parseWorkbenchButton(wbinfo);
        String selectedWBenchId = wbenchButton.getWorkbenchId();
        boolean isExceedSize = reachedMaximumButtons(selectedWBenchId, 1);
        if (isExceedSize) {
            throw new ButtonInfoException("Cannot add new welcome button." +
                    "The '" + selectedWBenchId + "' reached the maximum limit of " +
                    MAX_BUTTON_COUNT);
        }
        DraggableButton button = null;

        if (null != buttonInfo && null != buttonInfo.getButton()) {
            button = (DraggableButton) buttonInfo.getButton();
            ArrayList<WelcomeButtonInfo> list = workbenchManager.getAllWelcomeButtons(selectedWBenchId);
            for (WelcomeButtonInfo info : list) {
                // The name check compares stored full names with the button's button name.
                if (info.getFullName().equals(button.getButtonName())) {
                    throw new ButtonInfoException("Provided welcome button '" +
                            button.getButtonName() + "Button with same name already exist");
                }
            }

            popupPoint = new Point(1, 1);
            if (exe) {
                if (false == button.isExecutable()) {
                    throw new ButtonInfoException("Provided welcome button '" +
                            button.getButtonName() + "' is not an executable link.");
                }
                button.initializeButton();
                addExeToWelcomePage(button, selectedWBenchId);
            } else {
                if (button.isExecutable()) {
                    throw new ButtonInfoException("Provided welcome button '" +
                            button.getButtonName() + "' is not a functional link.");
                }
                if (button.isSelected()) {
                    throw new ButtonInfoException("Provided welcome button '" +
                            button.getButtonName() + "' is already added in workbench '"
                                    + button.getWorkbenchId() + "'.");
                }
                if (null == enableList ||
                        (!workbenchManager.getSelectedWBEnableList(enableList, selectedWBenchId).contains(button))) {
                    throw new ButtonInfoException("Provided welcome button '" +
                            button.getButtonName() + "' does not belongs to '"
                                    + selectedWBenchId + "' workbench.");
                }

                ArrayList<WelcomeTextButton> selectedButtons = new ArrayList<WelcomeTextButton>(1);
                selectedButtons.add(button);
                if (wbenchButton.isSelected()) {
                    wbenchButton.forceClick();
                }
                addFuncLinksToWelcomePage(wbenchButton, selectedButtons, null);
            }
        } else {
            throw new ButtonInfoException(
                    "Provided welcome button is not valid.");
        }
    }

    /**
     * This function adds the specified link to the Welcome page of a given workbench
     * @param owner window on which dialog box should be opened
     * @param wbinfo - work bench information
     * @param onMouseClick - allow to show popup menu based on mouse click point.so if
     * welcome page mouse click point is null then workbench button should not be null.
     * if mouse click point is null then it show the menu at personalize links.
     * @param exe - true for executable link and false for functional link
     * @param title The title that has to be shown in the dialog
     * @exception ButtonInfoException thrown when welcome button invalid or some other error
     * ocurred.
     */
    private void addLink(Window owner, WorkbenchInfo wbinfo,
            boolean onMouseClick, boolean exe, String title)
            throws ButtonInfoException {
        // Without a mouse click the workbench must be shown; it is clicked and new links start at
        // (1,1). Then the executable or functional creation flow runs, with owner defaulting to
        // the main frame.
        WorkbenchButton button = parseWorkbenchButton(wbinfo);
        if (false == onMouseClick) {
            if (false == button.isSelected()) {
                throw new ButtonInfoException(
                        "Either Provided work bench or Default work bench is not visible");
            }
            popupPoint = new Point(1, 1);
            button.processClick();
        }
        if (exe) {
            createExeLink(button,
                    null == owner ? FrameworkUtilities.getMainFrame() : owner,
                    title);
        }
        else {
            createFunctionalLink(button,
                    null == owner ? FrameworkUtilities.getMainFrame() : owner,
                    title);
        }
    }

    /**
     * In the draggable layout, a missing info means the default workbench; a null result, or a
     * hidden workbench while the add-link menu item is off, throws. Outside the draggable layout
     * it returns null.
     */
    private WorkbenchButton parseWorkbenchButton(WorkbenchInfo wbinfo)
            throws ButtonInfoException {
        WorkbenchButton button = null;
        if (ConfigUtilities.isDraggableLayout() && (null == wbinfo || null == wbinfo.getButton())) {
            button = this.workbenchManager.getDefaultWorkbench();
        }
        else if (ConfigUtilities.isDraggableLayout()) {
            button = (WorkbenchButton) wbinfo.getButton();
        }
        if (ConfigUtilities.isDraggableLayout()
                && (null == button || (false == button.isSelected() && false == WelcomeManager
                        .isShowAddWBLinkMenuItem()))) {
            throw new ButtonInfoException(
                    "Provided workbench button is not valid.or workbench button does not exist");
        }
        return button;
    }

    /**
     * This function removes the specified link from the welcome page
     * @param owner window on which dialog box should be opened
     * @param wbinfo - button information.
     * @exception ButtonInfoException - thrown on invalid button
     */
    public void showRemoveLink(Window owner, WelcomeButtonInfo wbinfo)
            throws ButtonInfoException {
        // Checks the button (which also shows it), refuses a button that is not removable, and
        // removes the link after confirmation.
        String wellcomButtonException = getWelcomButtonException(wbinfo);
        if (null != wellcomButtonException) {
            throw new ButtonInfoException(wellcomButtonException);
        }
        WelcomeTextButton button = wbinfo.getButton();
        if (false == button.isRemovable()) {
            throw new ButtonInfoException("Welcome button '"
                    + button.getButtonName()
                    + "' with id " + wbinfo.getId() + " is not removable.");
        }
        removeLink(button,
                null == owner ? FrameworkUtilities.getMainFrame() : owner, true);
    }

    /**
     * Returns an error text, or null when the button is usable. As a side effect in the draggable
     * layout it clicks the button's shown workbench and the button itself, so callers act on the
     * visible page.
     */
    private String getWelcomButtonException(WelcomeButtonInfo wbinfo) {

        if (null == wbinfo || null == wbinfo.getButton()) {
            return "Provided welcome button is not valid";
        }

        final WelcomeTextButton button = wbinfo.getButton();

        if (false == button.isSelected()) {
            return "Welcome button '" + button.getButtonName()
                                      + "' with id " + wbinfo.getId()
                                      + " is not visible";
        }
        if (!button.isEnabled() || !button.isVisible()) {
            return "Welcome Button "
                        +wbinfo.getButton()
                        + " is not enabled or visible";
        }
        if (ConfigUtilities.isDraggableLayout()) {
            ArrayList<WorkbenchInfo> workbenchById = workbenchManager
                    .getWorkbenchById(wbinfo.getWorkbenchId());
            // Picks the selected entry among the workbenches with this id.
            WorkbenchInfo workbenchInfo = getWorkbenchInfo(workbenchById);
            if (null == workbenchInfo) {
                return "workbench of " + wbinfo.getButton()
                        + " Button does not Exit";
            }
            WorkbenchButton workbenchButton = (WorkbenchButton) workbenchInfo
                    .getButton();
            workbenchButton.processClick();
            wbinfo.getButton().fireClickAction(false);
        }
        return null;
    }

    /**
     * This function modifies the specified link from the welcome page
     * @param owner window on which dialog box should be opened
     * @param wbinfo - button information.
     * @throws ButtonInfoException if the button is not valid
     */
    public void showModifyLink(Window owner, WelcomeButtonInfo wbinfo)
            throws ButtonInfoException {
        showModifyLink(owner, wbinfo, null);
    }

    /**
     * This function modifies the specified from the welcome page.
     * @param owner window on which dialog box should be opened
     * @param wbinfo - button information.
     * @param title The title that has to be shown in the dialog
     * @throws ButtonInfoException if the button is not valid
     */
    public void showModifyLink(Window owner, WelcomeButtonInfo wbinfo, String title)
            throws ButtonInfoException {
        // This check also selects the button; see getWelcomButtonException.
        String wellcomButtonException = getWelcomButtonException(wbinfo);
        if (null != wellcomButtonException) {
            throw new ButtonInfoException(wellcomButtonException);
        }
        modifylinkDialog(wbinfo,
                null == owner ? FrameworkUtilities.getMainFrame() : owner, title);
    }

    /**
     * @param workbenchById
     * @return found WorkbenchInfo object which is selected
     */
    private WorkbenchInfo getWorkbenchInfo(
            ArrayList<WorkbenchInfo> workbenchById) {
        // Returns the first entry marked selected, or null when there is none.
        WorkbenchInfo reqworkBench = null;
        Iterator<WorkbenchInfo> workbenchByIdIterator = workbenchById
                .iterator();
        while (workbenchByIdIterator.hasNext()) {
            WorkbenchInfo workbenchInfo = workbenchByIdIterator.next();
            if (workbenchInfo.isSelected()) {
                reqworkBench = workbenchInfo;
                break;
            }
        }
        return reqworkBench;
    }

    /**
     * This function adds the new workbench buttons to the Welcome page.
     * @param owner window on which dialog box should be opened
     */
    public void showAddWorkbenchLink(Window owner) {
        showAddWorkbenchLink(owner, null);
    }

    /**
     * This function adds the new workbench buttons to the Welcome page.
     * @param owner window on which dialog box should be opened
     * @param title The title that has to be shown in the dialog
     */
    public void showAddWorkbenchLink(Window owner, String title) {
        boolean isDraggableLayout = ConfigUtilities.isDraggableLayout();
        if (isDraggableLayout) {
            this.workbenchManager.addWorkbenches(null == owner ? FrameworkUtilities.getMainFrame() : owner, title);
        }
    }

    /**
     * This function removes the specified workbench button from the Welcome page.
     * @param owner window on which dialog box should be opened
     * @param wbinfo - workbench button information.
     */
    public void showRemoveWorkbenchLink(Window owner, WorkbenchInfo wbinfo)
            throws ButtonInfoException {
        // Workbench operations exist only in the draggable layout and are passed on to the
        // manager.
        boolean isDraggableLayout = ConfigUtilities.isDraggableLayout();
        if (isDraggableLayout) {
            this.workbenchManager.removeWorkBench(wbinfo, null == owner ? FrameworkUtilities
                .getMainFrame()
                : owner);
        }
    }

    /**
     * This function modifies the specified workbench button on the Welcome page.
     * @param owner window on which dialog box should be opened
     * @param wbinfo - workbench button information.
     */
    public void showModifyWorkbenchLink(Window owner, WorkbenchInfo wbinfo)
            throws ButtonInfoException {
        showModifyWorkbenchLink(owner, wbinfo, null);
    }

    /**
     * This function modifies the specified workbench button on the Welcome page.
     * @param owner window on which dialog box should be opened
     * @param wbinfo - workbench button information.
     * @param title The title that has to be shown in the dialog
     */
    public void showModifyWorkbenchLink(Window owner, WorkbenchInfo wbinfo, String title)
            throws ButtonInfoException {
        boolean isDraggableLayout = ConfigUtilities.isDraggableLayout();
        if (isDraggableLayout) {
            this.workbenchManager.modifyWorkBench(wbinfo, null == owner ? FrameworkUtilities
                .getMainFrame()
                : owner, title);
        }
    }

    /**
     * This function performs the cut paste operation of the moveable button from one workbench
     * to another.
     * @param wButton     the button to be moved.
     * @param wBench      the workbench to which button has to be moved.
     * @throws ButtonInfoException when button is not found or the button is not movable
     * @exception ButtonInfoException the exception will be thrown when source or target button
     * does not exist or source button is not movable.
     */
    public void cutPaste(WelcomeButtonInfo wButton, WorkbenchInfo wBench)
            throws ButtonInfoException {
        cutPaste(wButton, wBench, false);
    }

    /**
     * Moves the button to the given workbench.
     * @param wButton the button to be moved.
     * @param wBench the workbench to which button has to be moved.
     * @param invisibleCopyAllowed true if the target workbench may be non visible
     * @return true if the button was pasted
     */
    private boolean cutPaste(WelcomeButtonInfo wButton,
            WorkbenchInfo wBench, boolean invisibleCopyAllowed)
            throws ButtonInfoException {
        // Cuts the button into the clipboard and pastes it into the target. Throws for a hidden
        // target (unless allowed), a hidden button, or a full target that is not the button's own
        // workbench. The target is clicked first so that the paste lands on the shown panel.
        // Returns pasteButton's result.
        boolean isDraggableLayout = ConfigUtilities.isDraggableLayout();
        if (false == isDraggableLayout) {
            return false;
        }
        if (null != wButton && null != wButton.getButton()) {
            DraggableButton button = (DraggableButton) wButton.getButton();
            WorkbenchButton wbenchButton = parseWorkbenchButton(wBench);
            if (!invisibleCopyAllowed && !wbenchButton.isSelected()) {
                throw new ButtonInfoException("Cannot move the button '" +
                        button.getButtonName() + "' to non visible workbench '" +
                        wbenchButton.getWorkbenchId() + "' ");
            }
            if (false == button.isSelected()) {
                throw new ButtonInfoException("Cannot move the non visible button '" +
                        button.getButtonName() + "' to the workbench '" +
                        wbenchButton.getWorkbenchId() + "' ");
            }
            boolean sameWBench = ResourceUtil.areEquals(button.getWorkbenchId(), wbenchButton.getWorkbenchId());
            if (false == sameWBench && selectedReachedMaximumButtons(wbenchButton, 1,
                null)) {
                throw new ButtonInfoException("No enough space in workbench '"
                        + wbenchButton.getWorkbenchId() +
                        "' to paste a new button");
            }
            wbenchButton.processClick();
            clipboard.cutButton(button);
            boolean status = pasteButton(null, wbenchButton, false);
            if (false == status) {
                return false;
            }
        } else {
            throw new ButtonInfoException(
                    "Provided welcome button is not valid");
        }
        return true;
    }

    /**
     * This function changes the Background image of the page to a new image.
     * @param image the Image ICON
     */
    protected void changeBackGroundImage(ImageIcon image) {
        changeBackGroundImage(image, this.mainPanel, this.foregroundPanel, 1.0F);
    }

    /**
     * change the background of the image
     * @param image image to be added
     * @param mainPanel mainpanel of the frame
     * @param forePanel foreground image of the panel
     * @param transparency transparency of the image
     */
    private void changeBackGroundImage(final ImageIcon image,
            JPanel mainPanel, JPanel forePanel, final float transparency) {
        // Replaces the panel's content with the foreground panel and a label that paints the image
        // stretched over the label at the given alpha. The label is added second, so it is painted
        // below the foreground. A null image paints nothing.
        mainPanel.removeAll();
        mainPanel.add(forePanel, GB_CONST);
        JLabel backgroundImage = new JLabel() {

            /**
             * Static member id.
             */
            private static final long serialVersionUID = 1L;

            @Override
            public void paint(Graphics graphics) {
                if (null != image) {
                    Graphics2D g2D = (Graphics2D) graphics;
                    // The previous composite is put back afterwards so that later painting is not
                    // faded.
                    Composite orgComposite = g2D.getComposite();
                    g2D
                            .setComposite(AlphaComposite.getInstance(
                                    AlphaComposite.SRC_OVER, transparency));
                    Image image1 = image
                            .getImage();
                    g2D.drawImage(image1, getX(),
                            getY(), getWidth(), getHeight(), this);
                    g2D.setComposite(orgComposite);
                }
            }
        };
        // A 1x1 preferred size lets the image follow the panel instead of sizing it.
        backgroundImage.setPreferredSize(new Dimension(1, 1));
        backgroundImage.setMinimumSize(new Dimension(1, 1));
        backgroundImage.setVerticalAlignment(SwingConstants.TOP);
        backgroundImage.setHorizontalAlignment(SwingConstants.LEADING);
        mainPanel.add(backgroundImage, GB_CONST);
        mainPanel.updateUI();
    }

    /**
     * Restores the default welcome image as background.
     */
    protected void resetToDefaultBackground() {
        changeBackGroundImage(ConfigUtilities.getWelcomeImage());
    }

    /**
     * Adds a link for the given menu item to the selected workbench.
     * @param command command of the menu item
     * @param menuItemAction authority action associated with the menu item
     * @param menuID id of the menu item
     */
    public void showMenuAddLink(String command, AuthorityAction menuItemAction,
            String menuID) {
        // Only in the draggable layout with a selected workbench; the menu link dialog does the
        // rest.
        boolean isDraggableLayout = ConfigUtilities.isDraggableLayout();
        if (false == isDraggableLayout) {
            return;
        }
        if (null == this.workbenchManager.getSelectedWBench()) {
            return;
        }

        MenuAddLinkDialog.addMenuLinkToWB(command, menuItemAction, menuID);
    }

    /**
     * The method find the same command and auth action button from workbench dialog if add
     * link dialog
     * is there or else it finds from current work bench
     * @param command command of the button
     * @param menuItemAction authority action associated with the button
     * @param menuItemID id of the menuItem
     * @return return the button which matches the specified condition otherwise returns null
     */
    public WelcomeTextButton getAvailableSameCommandButton(String command,
            AuthorityAction menuItemAction, String menuItemID) {
        // Among visible dialog buttons with the same command and action class: returns the first
        // one when no menu id is given; otherwise the first with that menu id, then the first with
        // no menu id, else null.
        if (null == this.workbenchManager) {
            return null;
        }
        List<WelcomeTextButton> enableListSame = null;
        List<WelcomeTextButton> buttonList = getAllWorkBenchLinkDlgEnableList();
        enableListSame = getSameCommandButtons(buttonList, command,
                menuItemAction);
        if (false == enableListSame.isEmpty()) {
            if (null == menuItemID || menuItemID.trim().length() == 0) {
                return enableListSame.get(0);
            }
            List<WelcomeTextButton> same = new ArrayList<WelcomeTextButton>(0);
            String menuID = "";
            for (WelcomeTextButton button : enableListSame) {
                menuID = button.getMenuID();
                if (null == menuID) {
                    same.add(button);
                    continue;
                }
                if (menuItemID.equals(menuID)) {
                    return button;
                }
            }
            if (false == same.isEmpty()) {
                return same.get(0);
            }
        }

        return null;
    }

    /**
     * The method find the same command and auth action button from the
     * available welcome buttons.
     * @param cmd command of the button
     * @param menuItemAction authority action associated with the button
     * @param menuItemID id of the menuItem
     * @return return the button which matches the specified condition otherwise returns null
     */
    public WelcomeTextButton getWelcomeTextButtonObject(String cmd, AuthorityAction menuItemAction,
                    String menuItemID) {
        // Searches the dialog list first, then selectedList; a null command counts as empty.
        WelcomeTextButton foundButton = null;
        if (null == this.workbenchManager) {
            return null;
        }
        String command = cmd;
        if (null == command) {
            command = "";
        }
        foundButton = searchForButtonInTheList(treeBtnList,
                command, menuItemAction, menuItemID);
        if (foundButton != null) {
            return foundButton;
        }
        foundButton = searchForButtonInTheList(selectedList,
                command, menuItemAction, menuItemID);
        return foundButton;
    }

    /**
     * Search for particular button in the list which is passed to it.
     * @param list the list which needs to be searched fir the button.
     * @param command command of the button.
     * @param menuItemAction  authority action associated with the button.
     * @param menuItemID  id
     * @return found button reference otherwise returns null.
     */
    private WelcomeTextButton searchForButtonInTheList(List<WelcomeTextButton> list,
        String command, AuthorityAction menuItemAction,
        String menuItemID) {

        // An empty command with no action matches nothing. Hidden action buttons are skipped.
        // Buttons match on trimmed command and action class name. The first match is kept, and
        // when a menu id is given a later match with exactly that id replaces it. A failure on one
        // button is logged and that button skipped.
        if (command.equals("") && null == menuItemAction) {
            return null;
        }
        WelcomeTextButton foundButton = null;
        for (WelcomeTextButton button : list) {
            try {
                try {
                    if ((button.isActionButton()
                               && null != button.getAction())
                                    && (false == button.getAction().isActionVisible())) {
                        continue;
                    }
                    String btnCommand = button.getCommand();
                    btnCommand = null == btnCommand ? "" : btnCommand.trim();

                    AuthorityAction btnAuthAction = button.getAction();
                    String btnAction = null == btnAuthAction ? "" : btnAuthAction
                            .getClass().toString();
                    String menuAction = null == menuItemAction ? "" : menuItemAction
                            .getClass().toString();
                    if (btnCommand.equals(command) && btnAction.equals(menuAction)) {
                        if (null == foundButton) {
                            foundButton = button;
                            if (null == menuItemID || menuItemID.trim().length() == 0) {
                                break;
                            }
                        }
                        String menuID = button.getMenuID();
                        if (null == menuID) {
                            continue;
                        }
                        if (menuItemID.equals(menuID)) {
                            foundButton = button;
                            break;
                        }
                    }
                } catch (Throwable exc) {
                    throw new ImapClientException(exc);
                }
            } catch (ImapClientException ex) {
                // a failing button is skipped
                LOGGER.trace("IView Handled Error in welcomepage  " + button.getButtonName()
                        + "Full name " + button.getFullName());
            }
        }

        return foundButton;

    }

    /**
     * The method iterates through all the work bench and gets the Same
     * command Button reference
     * @param command command of the button
     * @param menuItemAction authority action associated with the button
     * @return the first button found, otherwise null
     * @deprecated
     */
    @Deprecated
    public WelcomeTextButton getSameCommandButton(String command,
            AuthorityAction menuItemAction) {
        // Returns the first enable-list button with the same command and action, taking
        // workbenches in the manager's order.
        if (null == this.workbenchManager) {
            return null;
        }
        WorkbenchButton wBench = null;
        List<WelcomeTextButton> welcomeTextButtonList = null;
        List<WelcomeTextButton> enableListSame = null;
        for (WorkbenchInfo info : workbenchManager.getAllWorkbenches()) {
            wBench = (WorkbenchButton) info.getButton();
            welcomeTextButtonList = getEnableList(wBench);
            enableListSame = getSameCommandButtons(welcomeTextButtonList,
                    command, menuItemAction);
            if (false == enableListSame.isEmpty()) {
                return enableListSame.get(0);
            }
        }
        return null;
    }

    /**
     * The method iterates through th visible list of welcome buttons in the
     * work bench and gets the Same command Button reference
     * @param wBench work bench button
     * @param command command of the button
     * @param menuItemAction authority action associated with the button
     * @return returns the list of same command buttons
     */
    public List<WelcomeTextButton> getCommandVisible(WorkbenchButton wBench,
            String command, AuthorityAction menuItemAction) {
        // Matches only among the workbench's visible buttons.
        List<WelcomeButtonInfo> visibleList = null;
        List<WelcomeTextButton> visibleListSame = null;
        visibleList = this.workbenchManager.getWelcomeButtons(wBench
                .getWorkbenchId(), true);
        visibleListSame = getSameCommandButtonsInfo(visibleList, command,
                menuItemAction);
        return visibleListSame;
    }

    /**
     * The method returns the list of buttons with the same command as specified
     * @param visibleList welcome button for a given workbench
     * @param command command of the button
     * @param menuItemAction authority action associated with the button
     * @return return the list of button
     */
    List<WelcomeTextButton> getSameCommandButtonsInfo(
            List<WelcomeButtonInfo> visibleList, String command,
            AuthorityAction menuItemAction) {
        WelcomeTextButton button = null;
        List<WelcomeTextButton> same = new ArrayList<WelcomeTextButton>(0);
        for (WelcomeButtonInfo buttonInfo : visibleList) {
            button = buttonInfo.getButton();
            addSameButton(same, button, command, menuItemAction);
        }
        return same;
    }

    /**
     * Two actions match when they have the same class or are both absent. Commands compare after
     * trimming the button's side, with null treated as empty on both sides.
     */
    private void addSameButton(List<WelcomeTextButton> same,
            WelcomeTextButton button, String cmd, AuthorityAction menuItemAction) {
        String command = cmd;
        if (null == command) {
            command = "";
        }
        String btnCommand = button.getCommand();
        btnCommand = null == btnCommand ? "" : btnCommand.trim();
        AuthorityAction btnAuthAction = button.getAction();
        String btnAction = null == btnAuthAction ? "" : btnAuthAction
                .getClass().toString();
        String menuAction = null == menuItemAction ? "" : menuItemAction
                .getClass().toString();
        if (btnCommand.equals(command) && btnAction.equals(menuAction)) {
            same.add(button);
        }
    }

    /**
     * The method iterates through the button list and cheks for same command and action.
     * @param enableList list welcome button of a workbench.
     * @param command the command which has to be checked.
     * @param menuItemAction the action associated with the menu item.
     * @return The list of button which matches the specified condition.
     */
    List<WelcomeTextButton> getSameCommandButtons(
            List<WelcomeTextButton> enableList, String command,
            AuthorityAction menuItemAction) {
        List<WelcomeTextButton> same = new ArrayList<WelcomeTextButton>(0);
        for (WelcomeTextButton button : enableList) {
            addSameButton(same, button, command, menuItemAction);
        }
        return same;
    }

    /**
     * The method removes all reference of the following button in the welcome page.
     * @param button the button which needs to be removed from the welcome page.
     */
    void removeButtonReference(DraggableButton button) {
        // Drops the button from enableList, the name set, selectedList and commMap, leaving the
        // panel and the manager alone.
        this.enableList.remove(button);
        this.removeButtonInfoFromButtonSet(button);
        selectedList.remove(button);
        commMap.remove(button);
    }

    /**
     * The method adds the new button from the new location to the button list
     * @param newButtonDesc the button which needs to be added.
     * @return return the new button which is added
     */
    WelcomeTextButton importButton(DescContainer newButtonDesc) {
        // Creates a button from an imported descriptor, stored in the import file. A filtered
        // command is written to the file but not shown, and null is returned. Otherwise a selected
        // button is registered with the manager, the name set and the lists, then written and
        // refreshed. The link dialog is dropped in either case.
        WelcomeTextButton newButton = createWelcomeTextButton(newButtonDesc);
        CommStyleInfo style = WorkbenchManager.getImportCommStyle();
        if (null != newButton && null != style) {
            setEnableStatus(newButton);
            commMap.put(newButton, style);
            synchronized (FILEMAP_LOCK) {
                if (style.getPluginName() != null) {
                    fileMap.put(style.getPluginName() + '/'
                            + style.getRelatFileName(), newButton);
                }
                else {
                    fileMap.put(style.getRelatFileName(), newButton);
                }
            }
            // filtered commands are not shown as welcome buttons
            boolean isFiltered = isFilteredWelcomeButton(newButton.getCommand());
            if (!isFiltered && addButtonAccessories(newButton)) {
                newButton.setPopupMenu(getButtonPopupMenu(newButton));
                this.workbenchManager.addWorkBenchInfo(newButton);
                addButtonInfoToButtonSet(newButton);
                selectedList.add(newButton);
                if (newButton instanceof DraggableButton) {
                    workBenchList.add(((DraggableButton) newButton).getWorkbenchId());
                }
                updateInfo(newButton);
                newButton.refreshButton(true);
            }
            else if (isFiltered){
                updateInfo(newButton);
                newButton = null;
            }
            if (null != treeDialog) {
                treeDialog = null;
            }
            return newButton;
        }
        return newButton;
    }

    /**
     * The method will set the same settings to the existing button from the new
     * button that is being added to the welocme page
     * @param button
     *            existing button
     * @param buttonDesc
     *            newly added button description
     */
    void setMergedSettings(WorkbenchButton button, DescContainer buttonDesc) {
        // Copies the user-enable, selected and removable flags from the descriptor; a missing
        // value parses as false. A selected button gets its icon rebuilt and its click listener
        // added.
        boolean isUserEnable = Boolean.valueOf(
                buttonDesc.getParasItemValue("isUserEnable")).booleanValue();
        button.setUserEnableStatus(isUserEnable);
        workbenchManager.resetUserEnableList(button);
        boolean isSelected = Boolean.valueOf(
                buttonDesc.getParasItemValue("isSelected")).booleanValue();
        button.setSelected(isSelected);
        if (isSelected) {
            button.removeIconComponent();
            button.initializeButton();
            button.addClickListener();
        }
        boolean isRemovable = Boolean.valueOf(
                buttonDesc.getParasItemValue("isRemovable")).booleanValue();
        button.setRemovableStatus(isRemovable);
    }

    /**
     * The method looks for any selected button and de-selects that
     * and brings the new selected button at the top of the page
     * @param txtButton the new button which needs to be selected.
     */
    @Override
    public void buttonClicked(Object txtButton) {
        // Brings a clicked DraggableButton to the front, then clears the single selection and
        // resets the state of every single-selected button in selectedList; null, from a press on
        // empty space, only clears.
        if (txtButton instanceof DraggableButton
                && foregroundPanel.getComponentZOrder((WelcomeTextButton) txtButton) > 0) {
            foregroundPanel.
                    setComponentZOrder((WelcomeTextButton) txtButton, 0);
        }
        if (null == this.selectedList) {
            return;
        }
        int size = this.selectedList.size();
        WelcomeTextButton button = null;
        boolean oldSelected = false;
        for (int i = 0; i < size; i++) {
            button = selectedList.get(i);
            oldSelected = button.isSingleSelected();
            if (oldSelected) {
                button.setSingleSelected(false);
                button.setState(0);
            }
        }
        foregroundPanel.updateUI();
    }

    /**
     * Shows or hides the dialog buttons whose descriptor name is in the list.
     */
    void resetFunctionalDialogButtonVisibility(boolean isShow, List<String> welcomeButtonIdArr) {
        int treeBtnListSize = treeBtnList.size();
        String buttonName = "";
        for (int i = 0; i < treeBtnListSize; i++) {
            buttonName = treeBtnList.get(i).getDescContainer().getDescName();
            if (welcomeButtonIdArr.contains(buttonName)) {

                treeBtnList.get(i).setVisible(isShow);
            }
        }
    }

    void resetFunctionalDialogButtonEnable(boolean isEnable, String buttonID) {
        int treeBtnListSize = treeBtnList.size();
        for (int i = 0; i < treeBtnListSize; i++) {
            if (buttonID.equals(treeBtnList.get(i).getDescContainer().getDescName())) {
                treeBtnList.get(i).setEnabled(isEnable);
            }
        }
    }

    void clearFilteredCommandList() {
        this.filteredCommandsTempList = null;

    }

    /**
     * Acts only when the descriptor name matches and the current visibility differs from the
     * wanted one (!visible == isShow); changed buttons are added to visibleList.
     */
    void showHideWelcomeButton(boolean isShow, String workBenchId, String welcomeButtonId, WelcomeTextButton itButton,
            List<WelcomeTextButton> visibleList) {
        if (ResourceUtil.areEquals(welcomeButtonId, itButton.getDescContainer().getDescName())) {
            if (!itButton.isVisible() == isShow) {

                addRemoveWelcomeButton(workBenchId, itButton, isShow);

                visibleList.add(itButton);
            }
        }
    }

    void enableDisableWelcomeButton(boolean isEnable, String welcomeButtonId, WelcomeTextButton itBtn,
            List<WelcomeTextButton> enableList) {
        if (ResourceUtil.areEquals(welcomeButtonId, itBtn.getDescContainer().getDescName())) {
            if (!itBtn.isEnabled() == isEnable) {
                if (isEnable) {

                    itBtn.enableButton();
                    itBtn.setPopupMenu(getButtonPopupMenu(itBtn));
                } else {
                    itBtn.disableButton();
                    itBtn.setPopupMenu(null);
                }

                itBtn.setEnabled(isEnable);

                enableList.add(itBtn);
            }
        }
    }

    /**
     * When showing with a workbench id, the button first gets a free cell near its stored one
     * among that workbench's visible buttons. Visibility is then set. The panel is updated only
     * when the workbench id is the selected one; with a null id only the flag changes.
     */
    void addRemoveWelcomeButton(String workBenchId, WelcomeTextButton btnVisible, boolean isShow) {
        if (isShow && null != workBenchId) {
            DraggableButton draggableButton = (DraggableButton) btnVisible;
            ArrayList<WelcomeTextButton> enbWelList = workbenchManager.getVisibleWelcomeTextButton(workBenchId);
            if (null != enbWelList) {

                Point availableXY = DraggableButton.getAvailableXY(enbWelList,
                        new Point(draggableButton.getXIndex(), draggableButton.getYIndex()), foregroundPanel);
                draggableButton.setXIndex(availableXY.x);
                draggableButton.setYIndex(availableXY.y);
            }
        }
        btnVisible.setVisible(isShow);
        // Add or remove on the panel only if the incoming workbench id is the selected workbench
        if (null != workBenchId
                && ResourceUtil.areEquals(workBenchId, workbenchManager.getSelectedWBench().getWorkbenchId())) {
            if (isShow) {
                foregroundPanel.add(btnVisible);
                updateUI();
            } else {
                foregroundPanel.remove(btnVisible);
            }
        }
    }

    /**
     * Passes a null workbench id, so only visibility flags change; buttons are matched by
     * descriptor name.
     */
    void setWelcomeButtonVisibility(String welcomeButtonId, boolean isShow, List<WelcomeTextButton> visibleList) {
        int size = buttonArray.size();
        WelcomeTextButton itButton = null;
        for (int i = 0; i < size; i++) {
            itButton = buttonArray.get(i);
            showHideWelcomeButton(isShow, null, welcomeButtonId, itButton, visibleList);
        }
    }

    /**
     * Same as setWelcomeButtonVisibility, but buttons are matched on their name parameter.
     */
    void setAllWorkBenchWelcomeButtonVisibility(String welcomeButtonId, boolean isShow, List<WelcomeTextButton> visibleList) {
        int size = buttonArray.size();
        WelcomeTextButton itButton = null;
        for (int i = 0; i < size; i++) {
            itButton = buttonArray.get(i);
            showHideAllWorkBenchWelcomeButton(isShow, null, welcomeButtonId, itButton, visibleList);
        }
    }

    void showHideAllWorkBenchWelcomeButton(boolean isShow, String workBenchId, String welcomeButtonId,
            WelcomeTextButton itButton, List<WelcomeTextButton> visibleList) {
        String buttonName = getWelcomeButtonIDButton(itButton);
        if (ResourceUtil.areEquals(welcomeButtonId, buttonName)) {
            if (!itButton.isVisible() == isShow) {
                addRemoveWelcomeButton(workBenchId, itButton, isShow);

                visibleList.add(itButton);
            }
        }
    }

    void setAllWorkBenchWelcomeButtonEnable(String welcomeButtonId, boolean isShow, List<WelcomeTextButton> visibleList) {
        int size = buttonArray.size();
        WelcomeTextButton itButton = null;
        for (int i = 0; i < size; i++) {
            itButton = buttonArray.get(i);
            enableDisableAllWorkBenchWelcomeButton(isShow, welcomeButtonId, itButton, visibleList);
        }
    }

    /**
     * Raw value of the name parameter, or empty when it is missing.
     */
    String getWelcomeButtonIDButton(WelcomeTextButton button) {
        String buttonName = "";
        PARA paraInfo = button.getDescContainer().getParasItem("name");
        if (null != paraInfo) {
            String name = paraInfo.getValue();
            if (null != name) {
                buttonName = name;
            }
        }
        return buttonName;
    }

    void enableDisableAllWorkBenchWelcomeButton(boolean isEnable, String welcomeButtonId,
            WelcomeTextButton itButton, List<WelcomeTextButton> enableList) {
        String buttonName = getWelcomeButtonIDButton(itButton);
        if (ResourceUtil.areEquals(welcomeButtonId, buttonName)) {
            if (!itButton.isEnabled() == isEnable) {
                if (isEnable) {
                    itButton.enableButton();
                    itButton.setPopupMenu(getButtonPopupMenu(itButton));
                } else {
                    itButton.disableButton();
                    itButton.setPopupMenu(null);
                }

                itButton.setEnabled(isEnable);

                enableList.add(itButton);
            }
        }
    }

    void setWelcomeButtonEnable(String welcomeButtonId, boolean isShow, List<WelcomeTextButton> visibleList) {
        int size = buttonArray.size();
        WelcomeTextButton itButton = null;
        for (int i = 0; i < size; i++) {
            itButton = buttonArray.get(i);
            enableDisableWelcomeButton(isShow, welcomeButtonId, itButton, visibleList);
        }
    }

    /**
     * Finds the copy number for a new copy of buttonName. It collects 0 for an exact match and n
     * for each 'name(n)'. When the numbers run from 0 to k without gaps it returns k + 1,
     * otherwise the lowest free number. With 'Report', 'Report(1)' and 'Report(3)' the list is [0,
     * 1, 3] with max 4 and size 3, so the first gap gives 2. With only 'Report(1)' the list is [1]
     * and 0 is returned, meaning no suffix.
     */
    private int getAvailableCopyCount(String buttonName, String selectedWbenchId) {
        List<WelcomeTextButton> buttons = null;
        List<Integer> list = new ArrayList<>(0);
        if (ConfigUtilities.isDraggableLayout()) {
            buttons = workbenchManager.getWPButtons(selectedWbenchId);
        } else {
            buttons = selectedList;
        }
        Integer returnVal = 0;
        Integer max = 0;
        String expression = regexCheck(buttonName);
        // The name escaped by regexCheck, followed by parentheses around digits, so 'Report(12)'
        // matches for 'Report'.
        String regex = expression + "\\(+[0-9]*\\)+";
        String btnFullName = "";
        int buttonSize = buttons.size();
        for (int i = 0; i < buttonSize; i++) {
            btnFullName = buttons.get(i).getFullName();
            if (buttonName.equals(btnFullName)) {
                returnVal = Math.max(returnVal, 1);
                max = returnVal;
                list.add(0);
            } else if (btnFullName.matches(regex)) {
                String serialNumber = btnFullName.substring(btnFullName.lastIndexOf("(") + 1,
                        CommonUtil.getLastIndexOf(btnFullName, ")"));
                returnVal = Math.max(Integer.parseInt(serialNumber) + 1, returnVal);
                list.add(Integer.parseInt(serialNumber));
                max = returnVal;
            }
        }
        int size = list.size();
        // Size equal to max means the numbers 0 to max - 1 are all taken; with no matches both are
        // 0 and 0 is returned.
        if (size == max) {
            return max;
        }
        int value = 0;
        Collections.sort(list);
        // If 0 is not taken, 0 is the first free number.
        if (list.get(0) != value) {
            return value;
        }
        for (int j = 0; j < size - 1; j++) {
            // The first gap in the sorted numbers is the next free number.
            if (list.get(j) + 1 != list.get(j + 1)) {
                value = list.get(j) + 1;
                break;
            }
        }
        return value;
    }

    /**
     * Returns the existing button with this name and category in the target workbench, or in
     * selectedList outside the draggable layout; null when there is no workbench or no match.
     */
    private WelcomeTextButton getCopyButtonExist(String buttonName, String category, WorkbenchButton selectedWBench) {
        List<WelcomeTextButton> buttons = null;
        if (ConfigUtilities.isDraggableLayout()) {
            if (null != selectedWBench) {
                buttons = workbenchManager.getAllWelcomePageTextButton(selectedWBench.getWorkbenchId(), buttonName);
            }
        } else {
            buttons = selectedList;
        }
        if (buttons == null) {
            return null;
        }
        int buttonSize = buttons.size();
        for (int i = 0; i < buttonSize; i++) {
            if (buttons.get(i).getFullName().equals(buttonName)
                    && ResourceUtil.areEquals(buttons.get(i).getCategory(), category)) {
                return buttons.get(i);
            }
        }
        return null;
    }

    /**
     * Checking if button exists in selected workbench.
     * 
     * @param buttonName
     * @return boolean
     */
    public boolean isButtonExist(String buttonName) {
        return isButtonExistWorkbench(buttonName, workbenchManager.getSelectedWBenchId());
    }

    /**
     * Checking if button exists in workbench.
     * 
     * @param buttonName
     * @param workBenchID
     * @return boolean
     */
    public boolean isButtonExistWorkbench(String buttonName, String workBenchID) {
        // Compares full names only; the category is ignored.
        List<WelcomeTextButton> buttons = null;
        if (ConfigUtilities.isDraggableLayout()) {
            buttons = workbenchManager.getWPButtons(workBenchID);
        } else {
            buttons = selectedList;
        }
        int buttonSize = buttons.size();
        for (int i = 0; i < buttonSize; i++) {
            if (buttons.get(i).getFullName().equals(buttonName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the add-link dialog list from product definitions. For each extension path and each
     * plugin, a user or all-users file found through WelcomeManager is replaced by the product
     * default of the same path for listing, while the user file is kept as the store. Plugins try
     * the user file before the all-users file.
     */
    private void populateTreeBtnList() {
        List<Plugin> plugins = PluginManager.getInstance().getStartupPluginList();
        int extFileCount = 0;
        CommStyleInfo infoFromUser = null;
        CommStyleManager manager = CommStyleManager.getInstance();

        String[] extPaths = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(Main.extPaths);
        if (extPaths != null) {
            extFileCount = extPaths.length;
            String filePath = null;
            CommStyleInfo info = null;
            for (int i = 0; i < extFileCount; i++) {
                filePath = "conf/" + extPaths[i] + "/welcomebutton";
                info = WelcomeManager.getWelcomeButtonInfo(filePath);
                if (null == info) {
                    LOGGER.trace("CommStyleInfo not available in map : " + filePath);
                    continue;
                }
                infoFromUser = info;
                if (info.getFileName().indexOf("style/users/") != -1
                        || info.getFileName().indexOf("style/all users/") != -1) {
                    info = manager.getDefaultProductCommonStyleFileOfExtPath(filePath, extPaths[i]);
                    if (null == info) {
                        continue;
                    }
                    info.setRelatFileName(filePath);
                }
                createWelcomeTextButtonProduct(info, infoFromUser,
                        false);
            }
        }
        int pluginCount = 0;
        if (plugins != null && 0 < plugins.size()) {
            CommStyleInfo info = null;
            pluginCount = plugins.size();
            for (int i = 0; i < pluginCount; i++) {
                info = WelcomeManager
                        .getWelcomeButtonInfo(plugins.get(i).getPluginName() + "/user");
                if (null == info) {
                    info = WelcomeManager.getWelcomeButtonInfo(
                            plugins.get(i).getPluginName() + "/alluser");
                    if (null == info) {
                        LOGGER.trace("CommStyleInfo not available in map : " + plugins.get(i).getId());
                        continue;
                    }
                }
                infoFromUser = info;
                if (info.getFileName().indexOf("style/users/") != -1
                        || info.getFileName().indexOf("style/all users/") != -1) {
                    info = plugins.get(i).getIntegrateCommStyleReader().getCommStyleInfo("welcomebutton");
                    if (null == info) {
                        continue;
                    }
                }
                createWelcomeTextButtonProduct(info, infoFromUser, false);
            }
        }
    }

    /**
     * Adds each non-executable descriptor of the file to treeBtnList. A button already loaded is
     * skipped on static loads and replaces the older entry on dynamic ones. commMap gets the user
     * file when one is given, and the product file otherwise.
     */
    private void createWelcomeTextButtonProduct(CommStyleInfo info, CommStyleInfo infoFromUser,
            boolean isDynamic) {
        DescContainer settingDesc = null;
        try {
            try {
                if (null == info || 0 >= info.getAreaDescCount()) {
                    LOGGER.info("GetAreaDescContainerCount is less than or equal to zero ");
                } else {
                    WelcomeTextButton.setResourceBundle(info);
                    settingDesc = info.getAreaDescContainer(0).getDescContainer("welcomebuttonsetting");
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        if (null == settingDesc) {
            return;
        }
        int count = settingDesc.getDescContainerCount();
        DescContainer desc = null;
        for (int j = 0; j < count; j++) {
            desc = settingDesc.getDescContainer(j);
            try {
                try {
                    WelcomeTextButton button = createLinkDlgWelcomeTextButton(desc);
                    if (null != button) {
                        if (button.isExecutable()) {
                            LOGGER.trace("buttontype is executable link, so it will not add to dialog");
                        } else {
                            if (button.isButtonLoaded(treeButtonNameSet)) {
                                if (isDynamic) {
                                    String buttonKey = button.getFullName() + button.getCategory();
                                    removeButtonFromTreeBtnList(buttonKey);
                                } else {
                                    continue;
                                }
                            }
                            populateCommMap(info, infoFromUser, button);
                            treeBtnList.add(button);
                        }
                    }
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }

    private void populateCommMap(CommStyleInfo info, CommStyleInfo infoFromUser, WelcomeTextButton button) {
        if (null == infoFromUser) {
            commMap.put(button, info);
        } else {
            commMap.put(button, infoFromUser);
        }
    }

    /**
     * Iterates over a copy so that removing from the list does not break the loop; only the first
     * match is removed.
     */
    private void removeButtonFromTreeBtnList(String buttonKey) {

        for (WelcomeTextButton button : new ArrayList<>(treeBtnList)) {
            String tempName = button.getFullName() + button.getCategory();
            if (buttonKey.equals(tempName)) {
                LOGGER.error("remove operation:" + button.getName());
                treeBtnList.remove(button);
                commMap.remove(button);
                break;
            }
        }

    }

    /**
     * Length of the name parameter's value, or 0 when there is none.
     */
    private int getNameLength(DescContainer descContainer) {
        PARAS paras = descContainer.getPARAS();
        if (null != paras) {
            for (PARA para : paras.getPARA()) {
                if (null != para && null != para.getName() && "name".equals(para.getName())) {
                    return para.getValue().length();
                }
            }
        }
        return 0;
    }

    /**
     * Copies a dialog button into a workbench. Its style comes from commMap or, for dialog buttons
     * without an entry, from fileMap using the file key of the descriptor's root. In that style
     * the copy replaces a descriptor with the same descriptor name, resolved display name and
     * workbench id, where an empty id counts as the default workbench; otherwise it is appended.
     * Returns null when there is no descriptor, the name is too long or no style is found.
     */
    private WelcomeTextButton copyPastedButtonFromTree(WelcomeTextButton button, String selectedWbenchId) {
        WelcomeTextButton copyBtn = null;
        DescContainer orgDesc = null;
        orgDesc = button.getDescContainer();
        if (null == orgDesc) {
            return copyBtn;
        }
        DescContainer copyDesc = getCopyDesc(orgDesc, button.getFullName(), selectedWbenchId);
        if (getNameLength(copyDesc) > MAX_TEXT_LENGTH) {
            String errorMessage = res.getString("Max_Name_Length_Limit_Reached");
            OptionPane.showMessageDialog(getContentPane(), errorMessage);
            return copyBtn;
        }
        CommStyleInfo style = null;
        if (!button.isExecutable() || button.isImported()) {
            style = commMap.get(button);
        } else {
            style = exeCommstyle;
        }
        if (null == style && treeBtnList.contains(button)) {
            CommStyleInfo info = (CommStyleInfo) button.getDescContainer()._getRootParent();
            String path = null;
            if (info.getPluginName() != null) {
                path = info.getPluginName() + '/' + info.getRelatFileName();
            } else {
                path = info.getRelatFileName();
            }
            WelcomeTextButton buttonFromMap = null;
            if (path != null) {
                buttonFromMap = fileMap.get(path);
            }
            if (buttonFromMap != null) {
                style = commMap.get(buttonFromMap);
            }
        }
        if (null != style && style.getAreaDescCount() > 0) {
            if (false == button.isExecutable()) {
                AreaDescContainer areaDescContainer = style.getAreaDescContainer(0);
                if (null != areaDescContainer
                        && null != areaDescContainer.getDescContainer("welcomebuttonsetting")) {
                    DescContainer welcomeSettingDesc = areaDescContainer
                            .getDescContainer("welcomebuttonsetting");
                    if (welcomeSettingDesc.getDescContainer(copyDesc.getDescName()) != null) {
                        int count = welcomeSettingDesc.getDescContainerCount();
                        boolean isDescPresent = false;
                        DescContainer subDesc = null;
                        CommStyleInfo info = null;
                        CommStyleInfo copyInfo = null;
                        String copyDescName = null;
                        String subDescBenchID = null;
                        String subDescName = null;
                        for (int i = 0; i < count; i++) {
                            subDesc = welcomeSettingDesc.getDescContainer(i);
                            info = (CommStyleInfo) subDesc._getRootParent();
                            subDescName = info.getResString(subDesc.getParasItemValue("name"));
                            if (null == subDescName) {
                                subDescName = subDesc.getParasItemValue("name");
                            }
                            subDescBenchID = subDesc.getParasItemValue("workbenchid");
                            copyInfo = (CommStyleInfo) orgDesc._getRootParent();
                            copyDescName = copyInfo.getResString(copyDesc.getParasItemValue("name"));
                            if (null == copyDescName) {
                                copyDescName = copyDesc.getParasItemValue("name");
                            }

                            // An empty stored workbench id only matches the default workbench id.
                            if (subDesc.getDescName().equals(copyDesc.getDescName())
                                    && subDescName.equals(copyDescName)
                                    && ((subDescBenchID == null || subDescBenchID.trim().length() == 0)
                                            && "_default_iview_workbenches".equals(selectedWbenchId)
                                            || (subDescBenchID != null && subDescBenchID.equals(selectedWbenchId)))) {
                                isDescPresent = true;
                                // The old entry is removed and the copy appended in its stead.
                                welcomeSettingDesc.removeDescContainer(subDesc);
                                welcomeSettingDesc.addDescContainer(copyDesc);
                                break;
                            }
                        }
                        if (false == isDescPresent) {
                            welcomeSettingDesc.addDescContainer(copyDesc);
                        }
                    } else {
                        welcomeSettingDesc.addDescContainer(copyDesc);
                    }
                } else if (null != areaDescContainer
                        && null == areaDescContainer.getDescContainer("welcomebuttonsetting")) {
                    DescContainer settingsDesc = new DescContainer("welcomebuttonsetting");
                    settingsDesc.addDescContainer(copyDesc);
                    areaDescContainer.addDescContainer(settingsDesc);
                }
            } else {
                writeExeCommInfo(copyDesc);
            }
            // Enabled copies get a menu; disabled ones get none.
            copyBtn = addCopiedButtonsInfoTree(copyDesc, style, selectedWbenchId);
            if (button.isActionButton()) {
                copyBtn.setActionButton(true);
            }
            copyBtn.initializeButton();
            ICommandProcessor processor = button.getCommandProcessor();
            if (null != processor) {
                copyBtn.setCommandProcessor(processor);
            }
            if (false == button.isEnabled()) {
                copyBtn.setEnabled(false);
            } else {
                copyBtn.setEnabled(true);
                copyBtn.setPopupMenu(getButtonPopupMenu(copyBtn));
            }
            if (copyBtn instanceof DraggableButton) {
                setDraggableTarget((DraggableButton) copyBtn);
            }
        }
        return copyBtn;
    }

    /**
     * Unlike addCopiedButtonsInfo, it always places the copy near popupPoint and runs neither
     * deleteExistingButton nor modifylink.
     */
    private DraggableButton addCopiedButtonsInfoTree(DescContainer copyDesc, CommStyleInfo style,
            String selectedWbenchId) {
        DraggableButton copyBtn = (DraggableButton) DraggableButton.getUIObject(copyDesc);

        copyBtn.addSelectionListener(this);
        setDragabbleXY(copyBtn, popupPoint);
        copyBtn.storeXYInfo();
        copyBtn.setWorkbenchId(selectedWbenchId);
        setDraggableTarget(copyBtn);

        if (false == copyBtn.isExecutable()) {
            if (copyBtn.isUserEnable()) {
                enableList.add(copyBtn);
            }
            commMap.put(copyBtn, style);
        }

        addButtonInfoToButtonSet(copyBtn);
        selectedList.add(copyBtn);
        workBenchList.add(copyBtn.getWorkbenchId());

        return copyBtn;
    }

    /**
     * Dialog buttons of the workbench (or all of them outside the draggable layout). It keeps
     * those whose command action is visible and, when the command has no action, those that are
     * not hidden action buttons.
     */
    private List<WelcomeTextButton> getLinkDlgEnableList(WorkbenchButton selectedWBench) {

        List<WelcomeTextButton> buttonList = new ArrayList<WelcomeTextButton>(0);
        if (ConfigUtilities.isDraggableLayout() && null != selectedWBench) {
            buttonList = workbenchManager.getSelectedWBEnableList(treeBtnList, selectedWBench.getWorkbenchId());
        } else if (false == ConfigUtilities.isDraggableLayout()) {
            buttonList = treeBtnList;
        }

        List<WelcomeTextButton> filteredButtonList = new ArrayList<WelcomeTextButton>(0);
        for (WelcomeTextButton button : buttonList) {
            try {
                try {

                    String command = button.getCommand();
                    CommandManager commManager = CommandManager.getInstance();
                    AuthorityAction action = commManager.getAction(command);
                    if (null != action) {
                        if (action.isVisible()) {
                            filteredButtonList.add(button);
                        }
                    } else {
                        boolean removeFlag = false;
                        if (button.isActionButton()) {
                            // to check whether action is visible or not
                            if (null != button.getAction() && false == button.getAction().isActionVisible()) {
                                removeFlag = true;
                            }
                        }
                        if (!removeFlag) {
                            filteredButtonList.add(button);
                        }
                    }
                } catch (Exception ex) {
                    throw new ImapClientException(ex.getMessage());
                }
            } catch (ImapClientException ex) {
                LOGGER.error("Error in button ButtonName " + button.getButtonName() + "Full name " + button.getFullName());
            }
        }
        return filteredButtonList;
    }

    /**
     * Returns the list itself, not a copy; it is emptied at the end of each draggable layout pass.
     */
    public List<String> getChangeWorkBench() {
        return workBenchList;
    }

    /**
     * Duplicate guard for static loads and additions. It records name plus category per workbench,
     * with an empty id meaning the default workbench, and returns false when the key is already
     * there, e.g. a second 'Report' in category 'Sales' of one workbench.
     */
    private boolean validateButton(WelcomeTextButton button) {
        if (null == button) {
            return false;
        }

        String workBenchID = "_default_iview_workbenches";
        String tempName = button.getFullName() + button.getCategory();
        if (button instanceof DraggableButton) {
            workBenchID = ((DraggableButton) button).getWorkbenchId();
            if (null == workBenchID || workBenchID.length() == 0) {
                workBenchID = "_default_iview_workbenches";
            }
        }
        ArrayList<String> listOfButton = buttonNameSet.get(workBenchID);
        if (null != listOfButton && listOfButton.size() >= 1) {
            if (listOfButton.contains(tempName)) {
                LOGGER.trace("Fail to load as button with name " + tempName + " already loaded");
                return false;
            } else {
                listOfButton.add(tempName);
            }
        } else {
            // First button of this workBench Id.
            ArrayList<String> arrayList = new ArrayList<String>(10);
            arrayList.add(tempName);
            buttonNameSet.put(workBenchID, arrayList);
        }
        return true;
    }

    /**
     * Stores cells and commits every button of the given workbench, or of the selected one for
     * null; all of them must be DraggableButtons.
     */
    public void saveWelcomeButtonInfo(String srcWorkBench) {

        ArrayList<WelcomeTextButton> buttons = null;
        if (null != srcWorkBench) {
            buttons = workbenchManager.getWPButtons(srcWorkBench);
        } else {
            buttons = workbenchManager.getSelectedWPButtons();
        }
        int count = buttons.size();
        for (int i = 0; i < count; i++) {
            ((DraggableButton) buttons.get(i)).storeXYInfo();
            modifylink((DraggableButton) buttons.get(i), true);
        }
    }

    public void setButtonState() {

        // Selected buttons are checked on the caller's thread and dialog buttons on a new thread.
        setEnableActionButtons((ArrayList<WelcomeTextButton>) selectedList);
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                setEnableActionButtons(treeBtnList);
            }
        };
        IVIEWThreadProxy thread = IVIEWThreadProxy.createThread(runnable);
        CommonUtil.startThread(thread);

    }

    /**
     * Dialog buttons of a workbench with this descriptor name; both arguments must be non-null,
     * otherwise the list is empty.
     */
    public ArrayList<WelcomeTextButton> getAllLinkDlgTextButton(String workbenchid, String welcomeButtonName) {
        ArrayList<WelcomeTextButton> resultList = new ArrayList<WelcomeTextButton>(1);

        if (null != welcomeButtonName && null != workbenchid) {

            for (WelcomeTextButton itButton : treeBtnList) {

                if (ResourceUtil.areEquals(((DraggableButton) itButton).getWorkbenchId(), workbenchid) && welcomeButtonName.equals(itButton.getDescName()))
                    resultList.add(itButton);
            }

            return resultList;
        }

        return resultList;

    }

    IWBLauncher getIWBExtension() {
        return IWBLauncherFactory.getIWBLauncher();
    }

    /**
     * Persistence location 1 means all users; with no launcher the per-user location is used.
     */
    boolean isAllUsersLocation() {
        IWBLauncher launcher = getIWBExtension();
        return launcher != null && launcher.getPersistenceLocation() == 1;

    }

    /**
     * Dialog variant of createWelcomeTextButton: an empty workbench id is accepted as it is rather
     * than set to the default, and the button is created without a cell index.
     */
    private WelcomeTextButton createLinkDlgWelcomeTextButton(DescContainer desc) {
        WelcomeTextButton button = null;

        String name = desc.getParasItemValue("name");

        // Name must be defined for every button in welcome page.

        if (null == name || name.trim().length() == 0) {
            return button;
        }
        String commandID = desc.getParasItemValue("command");

        boolean licensed = CommandManager.getInstance().isCommandLicensed(commandID);

        if (false == licensed)
            return button;

        if (ConfigUtilities.isDraggableLayout()) {

            String wbId = desc.getParasItemValue("workbenchid");
            boolean isRejected = (null == wbId || wbId.trim().length() == 0);
            if (!isRejected && false == workbenchManager.isValidWBId(wbId)) {
                LOGGER.trace("Workbench id" + wbId + "for " + name + " welcomebutton is invalid");
                return button;
            }
            button = DraggableButton.getUIObjectWithoutIndex(desc);

        } else {
            button = (WelcomeTextButton) WelcomeTextButton.getUIObject(desc);
        }

        return button;
    }

    /**
     * For each menu item with no action or an authority action, collects the descriptor names of
     * matching dialog buttons. Without a menu id it takes the first match; with one it takes every
     * match carrying that id plus the first match without any menu id.
     */
    ArrayList<String> getAvailableSameCommandButton(List<MenuItem> menuItemLst) {

        if (null == workbenchManager)
            return null;

        List<WelcomeTextButton> enableListSame = null;
        List<WelcomeTextButton> buttonList = getAllWorkBenchLinkDlgEnableList();
        ArrayList<String> btnIDlst = new ArrayList<String>();
        int size = menuItemLst.size();
        MenuItem item = null;
        AbstractAction menuItemAction = null;
        String menuItemID = null;
        List<WelcomeTextButton> sameBtnLst = null;
        for (int i = 0; i < size; i++) {
            item = menuItemLst.get(i);
            if (null != item) {
                menuItemAction = item.getMenuItemAction();
                menuItemID = item.getID();
                if (menuItemAction == null || menuItemAction instanceof AuthorityAction) {
                    enableListSame = getSameCommandButtons(buttonList, item.getCommand(), (AuthorityAction) menuItemAction);
                    if (enableListSame.size() > 0) {
                        if (null != menuItemID && menuItemID.trim().length() != 0) {
                            sameBtnLst = new ArrayList<WelcomeTextButton>(0);
                            String menuID = "";
                            for (WelcomeTextButton button : enableListSame) {
                                menuID = button.getMenuID();
                                if (null == menuID) {
                                    sameBtnLst.add(button);
                                    continue;
                                }
                                if (menuItemID.equals(menuID)) {
                                    btnIDlst.add(button.getDescName());
                                }
                            }

                            if (sameBtnLst.size() > 0) {
                                btnIDlst.add(sameBtnLst.get(0).getDescName());
                            }
                        } else {
                            btnIDlst.add(enableListSame.get(0).getDescName());
                        }
                    }
                }
            }
        }
        return btnIDlst;
    }

    /**
     * Empties and nulls the lists and maps; the page cannot be refreshed after this.
     */
    protected void clear() {
        treeBtnList.clear();
        treeBtnList = null;
        buttonArray.clear();
        buttonArray = null;
        if (null != selectedList) {
            selectedList.clear();
            selectedList = null;
        }

        fileMap.clear();
        fileMap = null;
        commMap.clear();
        commMap = null;
        enableList.clear();
        enableList = null;
        workBenchList.clear();
        workBenchList = null;
    }

    /**
     * Calls validateButton only for its side effect of recording the key.
     */
    private void addButtonInfoToButtonSet(WelcomeTextButton button) {
        validateButton(button);
    }

    /**
     * Removes the key from the workbench's list, using the same default-id rule as when it was
     * stored.
     */
    private void removeButtonInfoFromButtonSet(WelcomeTextButton button) {
        String workbenchID = "_default_iview_workbenches";
        String tempName = button.getFullName() + button.getCategory();
        if (button instanceof DraggableButton) {
            workbenchID = ((DraggableButton) button).getWorkbenchId();
            // Same fallback as used when the name was stored.
            if (null == workbenchID || workbenchID.length() == 0) {
                workbenchID = "_default_iview_workbenches";
            }
        }
        ArrayList<String> listOfButton = buttonNameSet.get(workbenchID);
        if (null != listOfButton) {
            listOfButton.remove(tempName);
            buttonNameSet.put(workbenchID, listOfButton);
        }
    }

    /**
     * A button is visible when its command action is visible. Without a command action, an own
     * action must be visible, and with neither, an authority view, if there is one, must allow the
     * command. Errors are logged and the button left out.
     */
    private List<WelcomeTextButton> getVisibileButtons(List<WelcomeTextButton> selectedWBList) {
        List<WelcomeTextButton> visibleItems = new ArrayList<WelcomeTextButton>(0);

        for (WelcomeTextButton button : selectedWBList) {
            try {
                try {

                    String command = button.getCommand();
                    CommandManager commManager = CommandManager.getInstance();
                    AuthorityAction action = commManager.getAction(command);
                    if (null != action) {
                        if (action.isVisible()) {
                            visibleItems.add(button);
                        }
                    } else {
                        // check if this is action button then isActionVisible can
                        // be false and button will not be added in visible items.
                        if (null == button.getAction()) {
                            AuthorityView authorityViewAction = commManager.getAuthorityViewAction(command);
                            if (authorityViewAction == null) {
                                visibleItems.add(button);
                            } else {
                                if (authorityViewAction.isVisible(command)) {
                                    visibleItems.add(button);
                                }
                            }
                        } else {
                            if (null != button.getAction()) {
                                if (button.getAction().isActionVisible())
                                    visibleItems.add(button);
                            }
                        }
                    }
                } catch (Throwable ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error("IView Handled Error while updating  Visibilityof WelcomeButton " + button.getButtonName(), ex);
            }
        }
        return visibleItems;
    }

    /**
     * Asks for confirmation. On Yes (option 0) it refuses a button that is not removable or is
     * already removed with IllegalArgumentException, and otherwise removes it without asking
     * again.
     */
    public void removeTextButton(TextButton textButton) {
        if (!(textButton instanceof WelcomeTextButton)) {
            LOGGER.error("Not removed since button : " + textButton.getName() + " is not WelcomeTextButton!");
            return;
        }
        WelcomeTextButton button = (WelcomeTextButton) textButton;
        int option = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(), res.getString("remove_link_message"), res.getString("Confirm"), 0);

        if (option == 0) {
            if (!button.isRemovable()) {
                throw new IllegalArgumentException("Button : " + button.getName() + " is not removable");
            }
            if (!button.isSelected()) {
                throw new IllegalArgumentException("Button : " + button.getName() + " is already in removed state");
            }
            LOGGER.trace("Removing button : " + textButton.getName());
            removeLink(button, FrameworkUtilities.getMainFrame(), false);
        } else {
            LOGGER.trace("User denied removing button : " + textButton.getName());
        }
    }

    /**
     * Escapes regex metacharacters so that a button name can be matched literally. Backslash is
     * escaped first so that the backslashes added later are not doubled; 'A+B' becomes 'A\+B'.
     */
    private String regexCheck(String buttonName) {

        String button = buttonName;

        button = button.replace("\\", "\\\\");
        button = button.replace("(", "\\(");
        button = button.replace(")", "\\)");
        button = button.replace("[", "\\[");
        button = button.replace("]", "\\]");
        button = button.replace("{", "\\{");
        button = button.replace("}", "\\}");
        button = button.replace("?", "\\?");
        button = button.replace("*", "\\*");
        button = button.replace("$", "\\$");
        button = button.replace("^", "\\^");

        button = button.replace("+", "\\+");
        button = button.replace("|", "\\|");

        return button;

    }

    /**
     * Removes every mouse motion listener from each child component, which stops a removed button
     * from being dragged.
     */
    private void removeDraggingListener(WelcomeTextButton button) {

        for (Component comp : button.getComponents()) {
            MouseMotionListener[] listeners = comp.getMouseMotionListeners();

            for (int i = 0; i < listeners.length; i++) {
                comp.removeMouseMotionListener(listeners[i]);
                listeners[i] = null;
            }

        }

    }

    /**
     * After a drag, both buttons are committed and the cells of the selected workbench are stored.
     */
    @Override
    public void buttonDragged(Object obj, Object dest) {
        if (obj instanceof DraggableButton) {
            modifylink((DraggableButton) obj, true);
        }
        if (dest instanceof DraggableButton) {
            modifylink((DraggableButton) dest, true);
        }
        saveWelcomeButtonInfo(null);
    }

    @Override
    public boolean isSupportClick(Object obj) {
        if (obj instanceof MenuItem) {
            MenuItem mItem = (MenuItem) obj;
            WelcomeTextButton button = getWelcomeTextButtonObject(mItem.getCommand(), (AuthorityAction) mItem.getMenuItemAction(), mItem.getID());
            if (null == button) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void preClick() {
        // Registers and activates the page when it is not yet registered; otherwise restores it
        // from an icon if needed and selects it.
        if (!isRegistered()) {
            FrameworkUtilities.getWindowManager().registerWindow(WelcomePage.this);
            FrameworkUtilities.getWindowManager().activateWindow(getWindowId());
        } else if (!isSelected()) {
            if (isIcon()) {
                setIcon(false);
            }
            setSelected(true);
        }

    }

    @Override
    public void click(Object obj) {
        // A click on a menu item adds a link for it to the selected workbench.
        if (obj instanceof MenuItem) {
            MenuItem mItem = (MenuItem) obj;
            showMenuAddLink(mItem.getCommand(), (AuthorityAction) mItem.getMenuItemAction(), mItem.getID());
        }
    }

    @Override
    public void postClick() {

    }

    /**
     * First single-selected button of the selected workbench, or null.
     */
    private WelcomeTextButton getSelectedWelcomeButton() {
        List<WelcomeTextButton> wblist = workbenchManager.getSelectedWPButtons();
        int size = wblist.size();
        WelcomeTextButton button = null;
        boolean oldSelected = false;
        for (int i = 0; i < size; i++) {
            button = wblist.get(i);
            oldSelected = button.isSingleSelected();
            if (oldSelected) {
                return button;
            }
        }
        return null;
    }

    /**
     * Global key listener: Shift+K outside text components opens the popup menu of the
     * single-selected link at its centre and clears that selection; the key event is consumed.
     */
    private class MotorDisableListener implements AWTEventListener {

        @Override
        public void eventDispatched(AWTEvent event) {
            if (event instanceof KeyEvent) {

                KeyEvent keyEvent = (KeyEvent) event;
                if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
                    if (keyEvent.isShiftDown() && keyEvent.getKeyCode() == KeyEvent.VK_K) {

                        Object focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

                        // Typing a capital K into a text component is left alone.
                        if (focusOwner instanceof JTextComponent) {
                            return;
                        }

                        popupMenuForWelcomeButton();
                        keyEvent.consume();
                    }
                }
            }

        }

        /**
         * When no button is single-selected, the menu opens for the last button at screen point
         * (0,0); errors are logged.
         */
        private void popupMenuForWelcomeButton() {
            try {

                try {
                    int buttonX = 0;
                    int buttonY = 0;

                    List<WelcomeTextButton> wblist = workbenchManager.getSelectedWPButtons();
                    int size = wblist.size();
                    WelcomeTextButton button = null;
                    for (int i = 0; i < size; i++) {
                        button = wblist.get(i);

                        if (button.isSingleSelected()) {
                            Point location = button.getLocationOnScreen();
                            buttonX = location.x + button.getWidth() / 2;
                            buttonY = location.y + button.getHeight() / 2;
                            button.setSingleSelected(false);
                        }
                    }
                    if (button != null) {
                        GlobalRightClickHandler.getInstance().showPopupMenu(button, buttonX, buttonY);
                    }

                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                LOGGER.error("Exception in Showing floating  panel with robot" + ex);

            }

        }
    }
    
}
