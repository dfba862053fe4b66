package com.beldatra.iview.framework.windowmanagement.welcomepage;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.GlobalRightClickHandler;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class WelcomePage extends InternalFrame implements IButtonStateListerer, IMenuClickListener
{
    public static final String WELCOME_BUTTON_SETTING_DESC = "welcomebuttonsetting";
    public static final int GRIDBAG_LAYOUT = 0;
    
    public static final int FLOW_LAYOUT = 1;
    public static final int DRAGGABLE_LAYOUT = 2;
    
    
    static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile( "mainfrm/iview/framework/windowmanagement/Res" );

    static boolean jbInitCalled = false ;

    private static final int NEXT = 0;
    private static final int PREVIOUS = 1;
    private static final int ENTER = 2;
    private static final int UP = 3;
    private static final int DOWN = 4;
    private static final long serialVersionUID = 1L;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WelcomePage.class, "IVIEW");
    private static final int MAX_BUTTON_COUNT = 100;
    private static final int SCROLL_UNIT = 30;
    private static final GridBagConstraints GB_CONST = new GridBagConstraints();
    private static final int MAX_TEXT_LENGTH = 127;

   
    protected Point popupPoint = null;
    Map<String, ArrayList<String>> buttonNameSet = new ConcurrentHashMap<String, ArrayList<String>>(20);
    private final Object FILEMAP_LOCK = new Object();
    private HashSet<KeyStroke> managingFocusForwardTraversalKeys = null;
    private JPanel foregroundPanel = null;
    private JPanel workbenchForePanel = null;
    private ArrayList<String> filteredCommandsTempList = null;
    private ArrayList<WelcomeTextButton> treeBtnList = new ArrayList<WelcomeTextButton>(10);
    private ArrayList<String> treeButtonNameSet = new ArrayList<String>(16);
    private ArrayList<WelcomeTextButton> buttonArray = new ArrayList<WelcomeTextButton>(10);
    private ConcurrentHashMap<WelcomeTextButton, CommStyleInfo> commMap = new ConcurrentHashMap<WelcomeTextButton, CommStyleInfo>(20);
    private Map<String, WelcomeTextButton> fileMap = new HashMap<String, WelcomeTextButton>(20);
    private List<WelcomeTextButton> enableList = new ArrayList<WelcomeTextButton>(10);
    private List<WelcomeTextButton> selectedList = null;
    private CommStyleInfo exeCommstyle = null;
    private AreaDescContainer areaDesc = null;
    private DescContainer exeDescContainer = null;
    private int serialNo = 0;
    private AddLinkDialog treeDialog = null;
    private transient WorkbenchManager workbenchManager = null;
    private transient ButtonClipboard clipboard = null;
    private FixedSplitPane splitPane = null;
    private JPanel mainPanel = null;
    private JPanel workbenchMainPanel = null;
    private List<String> workBenchList = new ArrayList<String>(10);
    private Object lockForJbInit = new Object();
    private transient MouseAdapter showPopupMenuMouseAdapter = new MouseAdapter()
    {
        @Override
        public void mousePressed( MouseEvent e )
        {
            // Cleared on every press so a stale point from an earlier right click is not reused.
            WelcomePage.this.popupPoint = null;
             
            // Right button shows the page popup only if at least one of its items is enabled, but
            // popupPoint is recorded regardless; any other button clears the selection through
            // buttonClicked(null).
            if( (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 )
            {   
               
                JPopupMenu popupMenu = WelcomePage.this.getPopupMenu();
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

    
    static 
    {
        GB_CONST.gridx = 0;
        GB_CONST.gridy = 0;
        GB_CONST.weightx = 1;
        GB_CONST.weighty = 1;
        GB_CONST.fill = GridBagConstraints.BOTH;
        GB_CONST.anchor = GridBagConstraints.NORTHWEST;
    }

    public WelcomePage()
    {
        readConfigFile( true );
    }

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
        workbenchManager = wbManager;
        clipboard = new ButtonClipboard();

        GlobalRightClickHandler.getInstance().setMaskComponent( this );
 
        readAndSortWelcomeButton();
        addKeyListener( new KeyAdapter()
        {
            @Override
            public void keyReleased( KeyEvent e )
            {
                // Alt with the popup key is left to the panel listener, which opens the selected
                // button's own menu instead.
                if( GlobalRightClickHandler.isRightClickPopupMenuKey( e ) && !e.isAltDown() )
                {
                    // mimic right clicking the popup menu on application
                    popupPoint = new Point( 1, 1 );

                    Point point = mainPanel.getLocation();
                    // The popup opens at the centre of the visible part of mainPanel, offset by
                    // the panel's own location; with location (0, 0) and a 400x300 visible rect it
                    // appears at (200, 150).
                    point.x += mainPanel.getVisibleRect().width / 2;
                    point.y += mainPanel.getVisibleRect().height / 2;
                    getPopupMenu().show( mainPanel, point.x, point.y );
                    e.consume();
                }
            }
        });    
    }

    private void readAndSortWelcomeButton()
    {        
        selectedList = readWelcomeButtonConfig(); /***** Read the welcome buttons and prepare a list ****/

        int selectCount = selectedList.size();
       
        final boolean draggableLayout = ConfigUtilities.isDraggableLayout();

        WelcomeTextButton button = null;

        for( int i = 0; i < selectCount; i++ )
        {
            button = selectedList.get( i );
            // Serial numbers are handed out only to buttons the user has not enabled and only
            // outside the draggable layout; serialNo is an instance counter that keeps climbing
            // across repeated calls, it is never reset here.
            if( false == button.isUserEnable() && false == draggableLayout )
            {
                button.setSerialNo( serialNo++ );
            }
        }
        treeBtnList.clear();
        populateTreeBtnList();
    }

    protected WelcomePage( WorkbenchManager workbenchManager, boolean fromMenu )
    {
        this.workbenchManager = workbenchManager;
        clipboard = new ButtonClipboard(); 
        
        readConfigFile( fromMenu );
        setFocusable(true);
    }

    private void readConfigFile( boolean fromMenu)
    {
        ConfigUtilities.readWelcomePageSetting();
        readAndSortWelcomeButton();
    }

    private boolean isAnyPopupMenuEnabled()
    {
        // Each lookup unboxes directly, so every one of the three menu items must have an entry in
        // popupvisibilemap or this throws.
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
    
    private void sortButtons(final List<WelcomeTextButton> selectedList)
    {
        List<WelcomeTextButton> selectedWBList = null;
        // In the draggable layout the argument is ignored and the workbench manager's selection is
        // used instead.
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

        // At most MAX_BUTTON_COUNT (100) buttons are kept; with 130 visible ones only the first
        // 100 after sorting by serial number reach buttonArray.
        int count = ( size > WelcomePage.MAX_BUTTON_COUNT ) ? WelcomePage.MAX_BUTTON_COUNT : size;
        buttonArray.clear();     

        // The sort runs on the list returned by getVisibleItems, so it must happen before the
        // count-limited copy, otherwise the truncation would keep an arbitrary 100.
        Collections.sort( visibleWBList, WelcomeManager.SL_NUMBER_COMPTR );

        WelcomeTextButton button = null;
        for( int i = 0; i < count; i++ )
        {
            button = visibleWBList.get( i );
            buttonArray.add( button );
        }
    }

    private List<WelcomeTextButton> getVisibleItems(final List<WelcomeTextButton> selectedWBList)
    {
        List<WelcomeTextButton> visibleItems =  new ArrayList<WelcomeTextButton>( 0 );
        // A null source yields an empty list, so sortButtons then clears buttonArray and adds
        // nothing.
        if( null == selectedWBList )
        {
            return visibleItems;
        }

        visibleItems = getVisibileButtons(selectedWBList);
        return visibleItems;
    }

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
                // Each filtered extension path maps to conf/<ext>/welcomebutton; a path with no
                // info is only traced and skipped.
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

            // Computed once before the loop so every plugin reads the same location, either its
            // alluser or its user welcome button info.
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

        final CommStyleInfo exeInfo = readExeCommInfo();
        if( null != exeInfo )
        {
            // The exe info is the only source created with the third flag true, and its first area
            // and first description container are cached for later use; an exe info with no area
            // would fail at getAreaDescContainer(0).
            createWelcomeTextButton( exeInfo, list, true, false );
            exeCommstyle = exeInfo;
            areaDesc = exeInfo.getAreaDescContainer( 0 );
            exeDescContainer = areaDesc.getDescContainer( 0 );
        }
        
        // The import style button is added only in the draggable layout and always last in the
        // list.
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
    
    private void refreshGridLayoutPanel()
    {
        GridBagConstraints gbc = new GridBagConstraints();

        int count = buttonArray.size();
        int row = 0;
        int col = 0;

        int numOfRow = 0;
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
            // On the first pass (i == 0) the modulo divides by the row count from getNumberOfRows,
            // which is never called when count is 0, so that case relies on the loop not running.
            // Each time i reaches a multiple of numOfRow the row advances and the column restarts
            // at 0, so numOfRow acts as the number of buttons per row; with 7 buttons and numOfRow
            // 3 the rows hold 3, 3 and 1.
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
        synchronized( lockForJbInit ) 
        {
            // jbInitCalled is static, so the first page to run jbInit marks it done for every
            // WelcomePage in the process; the WelcomePage(boolean) constructor resets it to false
            // to allow a rebuild. The lock object, however, is per instance, so two instances do
            // not exclude each other.
            if( false == jbInitCalled )
            {
                // The flag is set only after jbInitSych returns, so an exception there leaves
                // jbInitCalled false and the next call retries the whole setup.
                this.jbInitSych();
                jbInitCalled = true;
            }   
        }
    }

    protected void jbInitSych()
    {
        super.setTitle( ConfigUtilities.getWelcomePageTitle() );
        setClosable( ConfigUtilities.isWorkbenchCloseable() );
        setupLayout();

        hideButtons();

        mainPanel = wrapInBackgroundImage( foregroundPanel, ConfigUtilities.getWelcomeImage(), SwingConstants.TOP, SwingConstants.LEADING );

        // Outside the draggable layout the welcome panel owns the popup and uses full image
        // opacity; in the draggable layout the workbench panel gets the workbench image at half
        // opacity instead.
        if( false == ConfigUtilities.isDraggableLayout() )
        {
            mainPanel.setComponentPopupMenu( getPopupMenu() );
            changeBackGroundImage( ConfigUtilities.getWelcomeImage(), mainPanel, foregroundPanel, 1f );
        }
        else
        {
            workbenchMainPanel = wrapInBackgroundImage( workbenchForePanel, ConfigUtilities.getWorkbenchImage(), SwingConstants.TOP,
                    SwingConstants.LEADING );
            changeBackGroundImage( ConfigUtilities.getWorkbenchImage(), workbenchMainPanel, workbenchForePanel, 0.5f );
        }

        JScrollPane pane = new JScrollPane();
        // left and right arrows move the selection instead of scrolling the panel

        pane.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_LEFT, 0 ), "none" );
        pane.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_RIGHT, 0 ), "none" );

        pane.getViewport().add( mainPanel );
        
        mainPanel.setFocusable( true );
       
        GlobalRightClickHandler.getInstance().setMaskComponent( mainPanel );
        mainPanel.addKeyListener( new KeyAdapter()
        {
            @Override
            public void keyPressed( KeyEvent e )
            {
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

                            // Only every second registered key listener is invoked, starting at
                            // index 0, with the event source redirected to the selected button's
                            // title component; changing the listener registration order on that
                            // component changes which listeners receive the forwarded key.
                            for( int x = 0; x < keyListeners.length; x += 2 )
                            {
                                keyListeners[x].keyPressed( e ); // mimic a keyPressed event on button
                            }
                            break;
                        }
                    } 
                }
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
                                // The button popup is centred on the button, then focus moves back
                                // off the button.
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
                // The accessible name announces the selected shortcut when there is one; with none
                // the description is also cleared.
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


        if( ConfigUtilities.isDraggableLayout() )
        {
            JScrollPane wbPane = new JScrollPane();
            wbPane.getVerticalScrollBar().setBlockIncrement( SCROLL_UNIT );
            wbPane.getVerticalScrollBar().setUnitIncrement( SCROLL_UNIT );

            // Keeps the workbench side at least 174 pixels wide so the split pane cannot collapse
            // it.
            wbPane.setMinimumSize( new Dimension( 174, 100 ) );
            wbPane.getViewport().add( workbenchMainPanel );

            workbenchMainPanel.setFocusable( true );

            GlobalRightClickHandler.getInstance().setMaskComponent( workbenchMainPanel );
            workbenchMainPanel.addKeyListener( new KeyAdapter()
            {
                @Override
                public void keyPressed( KeyEvent e )
                {
                    if( e.getKeyCode() == KeyEvent.VK_F1 && e.isControlDown() || e.getKeyCode() == KeyEvent.VK_ESCAPE )
                    {
                        WorkbenchButton button = workbenchManager.getSelectedWBench();
                        
                        if( null == button ) // i.e none selected as safe guard
                        {
                            return;
                        }
                        KeyListener[] keyListeners = button.getIconComponent().getKeyListeners();
                        e.setSource( button.getIconComponent() );

                        // Same every-second-listener forwarding as on the welcome panel, here onto
                        // the selected workbench icon component after a null check.
                        for( int x = 0; x < keyListeners.length; x += 2 )
                        {
                            keyListeners[x].keyPressed( e ); // mimic a keyPressed event on button

                        } 
                    } 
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
                        if( e.isAltDown() )
                        {
                            // Unlike the Ctrl+F1 branch there is no null check here, so this
                            // expects a workbench to be selected.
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

            splitPane = new FixedSplitPane( JSplitPane.HORIZONTAL_SPLIT, wbPane, pane );

            // The frame becomes a focus cycle root so Tab traversal stays between the two panels
            // of the split pane.
            setFocusCycleRoot( true );
            getContentPane().add( splitPane );
            setFocusTraverlsKeys();

            
        }
        else
        {
            getContentPane().add( pane );
        }
    }

    private void hideButtons()
    {
        // Reads a JVM system property; only when it is "true" are all workbench welcome buttons
        // collected by description name and made invisible.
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

    private void setupLayout()
    {
     
        // Any layout type other than GRIDBAG_LAYOUT (0) or FLOW_LAYOUT (1) falls back to the
        // draggable layout. The grid and flow cases fill the panel from buttonArray as it stands,
        // so sortButtons must already have run.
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
    
}
