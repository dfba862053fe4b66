/*
 * Loads the user's favourites from the common-style file "favourites", checks and normalises each
 * descriptor, and builds the Swing favourites menu from the folders held in FavouriteStateMgr.
 * getInstance creates one parser lazily. Its constructor reads either a "favourites"/"commands"
 * layout or a "My Favourites" folder layout through initialise, or creates a new "My Favourites"
 * descriptor. It then passes the result to writeToUser and builds the menu. Descriptors are kept
 * by name in favList and their buttons in fbList. A menu listener recomputes item visibility and
 * enabling from authority actions each time the menu opens. updateToFile and setNullInstance reset
 * this shared state, so a later getInstance rebuilds everything from the file.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.LinkUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Favourite Parser file
 * 
 * 
 */

public final class FavouriteParser {

    /**
     * Logger - Logger implementation
     */

    private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(FavouriteParser.class);

    /**
     * Created by the first getInstance call; setNullInstance resets it, so the next call re-reads
     * the file and builds a new menu.
     */
    private static FavouriteParser instance = null;

    // Favourite Menu Set ID
    private static final String FAV_MENU_SETID = "mainMenu";

    /**
     * Localised name of the default folder; used as its key in the state manager's folder map and
     * as the "name" value of a newly created file.
     */
    private String myfavourite = FavouriteConst.getString("myfavourite");

    /**
     * Localised label of the top-level favourites menu.
     */
    private String favourite = FavouriteConst.getString("favourite");

    /**
     * Maps each descriptor name, as set by parseDesc, to its descriptor; insertion order is kept,
     * so getAllFavourites returns entries in load or add order.
     */
    private Map<String, DescContainer> favList = new LinkedHashMap<String, DescContainer>();

    /**
     * Buttons created while loading; getAllFavouriteBs hands out this list itself and updateToFile
     * clears it.
     */
    private List<FavouriteButton> fbList = new ArrayList<FavouriteButton>();

    private CommStyleInfo favouriteInfo = null;

    private DescContainer execDescContainer = null;

    private DescContainer cmdDescContainer = null;

    private int[] available = new int[200];

    /**
     * One menu instance for the parser's life; createFavouriteMenu empties and refills it and
     * registers it with the MenuManager.
     */
    private JMenu favMenu = new JMenu(favourite);

    /**
     * Clears both descriptor containers before dropping the singleton, so the next getInstance
     * runs the constructor again.
     */
    public static void setNullInstance()
    {
        if ( null != instance )
        {
            if ( instance.cmdDescContainer != null )
            {
                instance.cmdDescContainer.clear();
            }
            instance.cmdDescContainer = null;
            if ( instance.execDescContainer != null )
            {
                instance.execDescContainer.clear();
            }
            instance.execDescContainer = null;
        }
        instance = null;
    }

    /**
     * The "isExecutable" parameter must read "true" or "false" in any case; an absent parameter
     * yields "" from getPara and is rejected. parseDesc then validates the descriptor and renames
     * it, so the map key and the returned value are the new name. An entry with the same name is
     * replaced, and no button or folder entry is created here.
     */
    public String addFavourite( DescContainer descContainer )
            throws FavouriteExp
    {
        if ( null == descContainer )
        {
            LOGGER.error( "Desc is null" );
            throw new FavouriteExp( "Desc is null" );
        }
        String isExec = getPara( descContainer.getParasItem( "isExecutable" ) );
        isExec = isExec.trim( );
        if ( ( false == isExec.equalsIgnoreCase( "true" ) )
                && ( false == isExec.equalsIgnoreCase( "false" ) ) )
        {
            LOGGER.error( "Failed to get executable type " + descContainer.getDescName( ) );
            throw new FavouriteExp( "Failed to get executable type" );
        }
        boolean isExecutable = Boolean.parseBoolean( isExec );
        parseDesc( descContainer, isExecutable, true );
        favList.put( descContainer.getDescName( ), descContainer );
        return descContainer.getDescName( );
    }

    /**
     * The descriptor goes from favList, and List.remove(Object) removes a list element equal to
     * the object getUIObject returns for it; an unknown name throws instead.
     */
    public void delFavourite( String name ) throws FavouriteExp
    {
        if ( null != favList.get( name ) )
        {
            DescContainer descContainer = favList.remove( name );
            fbList.remove( FavouriteButton.getUIObject( descContainer ) );
        }
        else
        {
            LOGGER.error( "Favourite not found " + name );
            throw new FavouriteExp( "Favourite Not found" );
        }
    }

    public Collection<DescContainer> getAllFavourites( )
    {
        // Read-only view over favList's values, so it reflects later additions and removals.
        return Collections.unmodifiableCollection( favList.values( ) );
    }
    
    public List<FavouriteButton> getAllFavouriteBs() 
    {
        // Returns the internal list, so changes made by callers change fbList.
        return fbList;
    }

    /**
     * The first call runs the constructor, which touches the favourites panel, reads and writes
     * the file and registers the menu.
     */
    public static FavouriteParser getInstance( )
    {
        if ( null == instance )
        {
            LOGGER.trace( "Instance begin " );
            instance = new FavouriteParser( );
            LOGGER.trace( "Instance end " );
        }
        return instance;
    }

    /**
     * writeFavToFile runs before the menu is emptied and before the state manager's values,
     * counts, panel nodes and favourite map are cleared. favList itself is left as it is. The menu
     * stays empty until it is built again.
     */
    public void updateToFile( )
    {
        LOGGER.trace( "Save favourites.xml start " );
        fbList.clear();
        FavouriteStateMgr.getInstance().writeFavToFile( );
        favMenu.removeAll( );
        FavouriteStateMgr.getInstance( ).clearVal( );
        FavouritePanel.setNoOfUserFolder( 0 );
        FavouriteStateMgr.getInstance().setTotalCount(0);
        FavouriteUI.getInstance().getPanel().removeAllNodes();
        FavouriteStateMgr.getInstance( ).clearFavouriteMap();
        LOGGER.trace( "Save favourites.xml end " );
    }

    /**
     * Returns trimmed key to parameter value for one favourite. For example, getInfo("F", " AppId
     * ", "", null) gives {"AppId" = value}. A null name, no keys or an unknown name gives an empty
     * map.
     */
    public Map<String, String> getInfo( String descName, String ... keys )
    {
        Map<String, String> map = new HashMap<String, String>( 5 );
        if ( ( null == descName )
                || ( ( null == keys ) || ( keys.length == 0 ) ) )
        {
            LOGGER.error( "Invalid input parameters" );
            return map;
        }
        DescContainer desc = favList.get( descName );
        if ( null != desc )
        {
            for ( int i = 0 ; i < keys.length ; i++ )
            {
                // Null and blank keys are skipped; duplicate keys after trimming collapse into one
                // entry.
                if ( ( keys[i] != null ) && ( !keys[i].trim( ).isEmpty( ) ) )
                {
                    map.put( keys[i].trim( ), desc.getParasItemValue( keys[i].trim( ) ) );
                }
            }
        }
        return map;
    }

    private FavouriteParser(){
        LOGGER.debug( "Creating instance of Favourite Parser - begin" );
        // The panel's folders are initialised before any button is added to a folder below.
        FavouriteUI.getInstance().getPanel().initializeFolders();
        CommStyleManager favfile = CommStyleManager.getInstance( );
        // Null when the user has no favourites file yet; the else branch then creates one.
        CommStyleInfo favFileInfo = favfile.getUserCommonStyleFile( "favourites" );
        if ( null != favFileInfo )
        {
            // Only the first area of the file is read.
            AreaDescContainer favArea = favFileInfo.getAreaDescContainer( 0 );

            // A "favourites" descriptor marks the layout with a "commands" list; without it the
            // "My Favourites" folder layout is read by initialise.
            DescContainer favourites = favArea.getDescContainer( "favourites" );

            if ( null != favourites )
            {
                DescContainer commands = favourites.getDescContainer( "commands" );

                int favouriteCnt = commands.getDescContainerCount( );
                for ( int j = 0 ; j < favouriteCnt ; j++ )
                {
                    DescContainer parent = commands.getDescContainer( j );
                    try
                    {
                        // Entries in this layout are validated and treated as non-executable, so
                        // each must name a loaded application, a known plugin and a menuid.
                        parseDesc( parent, false, true );
                        FavouriteButton favBtn = FavouriteButton.getUIObject( parent );
                        FavouriteStateMgr.getInstance().addButtonToFolder( myfavourite, favBtn );
                        favList.put( parent.getDescName( ), parent );
                        fbList.add( favBtn );
                    }
                    catch ( FavouriteExp exception )
                    {
                        // A descriptor that fails validation is logged and is not put into
                        // favList, fbList or the default folder.
                        LOGGER.error( "Removing favourite " + exception.getMessage( ) );
                        parent.removeDescContainer( parent );
                    }
                }
            }
            else
            {
                initialise( );
            }
        }
        else
        {
            // New file in the user directory with a single area holding a "My Favourites"
            // descriptor of type JMenu, named after the default folder.
            favFileInfo = new CommStyleInfo( );

            favFileInfo.setFileName( CommStyleManager.getInstance( ).getUserDir( )
                    + "favourites.xml" );

            AreaDescContainer areaDescCont = new AreaDescContainer( );
            favFileInfo.setAreaDescContainer( areaDescCont, true );
            
            DescContainer favDescCont = new DescContainer( );
            favDescCont.setDescName( "My Favourites" );
            areaDescCont.addDescContainer( favDescCont );
            setParaValue( "name", myfavourite, favDescCont );
            setParaValue( "type", "JMenu", favDescCont );
        }
        // Whichever info resulted, loaded or newly created, is written back before the menu is
        // built.
        CommStyleManager.getInstance( ).writeToUser( favFileInfo );
        createFavouriteMenu( );
        LOGGER.debug( "Creating instance of Favourite Parser - end" );
    }

   /**
    * Starts from a disabled "None" placeholder. Folder values from index 1 on become submenus, and
    * the myfavourite list is added as top-level items after them. The placeholder is dropped once
    * anything has been added. The menu is registered and a listener added only after it is filled.
    */
   private void createFavouriteMenu()
    {
        favMenu.setMnemonic('Y');
        favMenu.removeAll();
        addNoneMenu();
        // Rows per scroll page; on a 1080-pixel screen this is (1080 - 50) / 23 = 44, and submenus
        // below get 43.
        int menuCount = calculateMenuHeight();
        MenuScroller scroller = MenuScroller.setScrollerFor( favMenu, menuCount, 200 );
        scroller.setIsSystemMenu( true );
        int folderCount = FavouriteStateMgr.getInstance().valSize();
        Map folderMap = FavouriteStateMgr.getInstance().getFolderMap();
        String text = null;
        JMenu folderMenu = null;
        List<FavouriteButton> btnList = null;
        boolean isRemove = false;
        for ( int x = 1 ; x < folderCount ; x++ )
        {
            text = FavouriteStateMgr.getInstance().getValElementAt(x);
            // Labels longer than 50 characters are cut to their first 50 plus "...". The folder
            // map lookup below still uses the full name.
            if ( text.length() > 50 )
            {
                text = FavouriteStateMgr.getInstance().getValElementAt(x).substring(0, 50) + "...";
            }
            folderMenu = new JMenu(text);
            scroller = MenuScroller.setScrollerFor( folderMenu, menuCount - 1, 200 );
            scroller.setIsSystemMenu( true );
            btnList = (List) folderMap.get(FavouriteStateMgr.getInstance().getValElementAt(x));
            if ((null != btnList) && (btnList.size() > 0) )
            {
                addChildMenuItems( folderMenu, btnList );
            }
            else
            {
                folderMenu.add( getNoneMenuItem() );
            }
            // A folder counts as content even when empty, because its submenu is itself a visible
            // entry.
            isRemove = true;
            favMenu.add( folderMenu );
        }
        // Makes sure the default folder has a list, so the cast and size check below always see
        // one.
        btnList = (List) folderMap.get( myfavourite );
        if ((null == btnList) )
        {
            ArrayList<FavouriteButton> init = new ArrayList<FavouriteButton>( 10 );
            folderMap.put( myfavourite, init );
        }
        btnList = (ArrayList) folderMap.get( myfavourite );
        if ((btnList.size() > 0))
        {
            // The separator appears only when at least one folder submenu sits above the default
            // items.
            if((folderCount > 1)) 
            {
                favMenu.add(new JSeparator());
            }
            addChildMenuItems( favMenu, btnList );
            isRemove = true;
        }
        // isRemove stays false only when there are no folders and the default list is empty; the
        // "None" placeholder then remains.
        if ( isRemove )
        {
            removeNoneMenu();
        }
        MenuManager bmnu = FrameworkUtilities.getMenuManager();
        bmnu.addMenu( favMenu );
        favMenu.addMenuListener( new FavMenuListener( ) );
    }

   /**
    * For each button, the application is looked up by "AppId", then its popup menu manager, then
    * the item properties for "menuid". A button is skipped when any of these is missing, so it
    * gets no menu entry. The label is the function name. In the zh_cn locale the first mnemonic
    * character is shown in brackets before any trailing dots. For example, "Open..." with mnemonic
    * "O" becomes "Open(O)...", and "Save" with "S" becomes "Save(S)".
    */
   private void addChildMenuItems(JMenu parent, List<FavouriteButton> btnList){
       Iterator<FavouriteButton> iterator = btnList.iterator();
       FavouriteButton btn = null;
       JMenuItem menuItem = null;
       String text = null;
       while(iterator.hasNext()){
           btn = iterator.next();

           Application application = null;
           AppPopupMenuManager popupMenuManager = null;
           String appId = btn.getDescContainer().getParasItemValue("AppId");
           application = ApplicationManager.getInstance().getApplication(appId);
           if(null == application ) {
               continue;
           }
           popupMenuManager = application.getPopupMenuManager();
           if(null == popupMenuManager) {
               continue;
           }

           AppMenuItemProperties menuItemval = popupMenuManager.getAppMenuItemProperties(
                btn.getDescContainer().getParasItemValue("menuid"), true);
        
           if(null == menuItemval ) {
               continue;
           }
           text = btn.getFunctionName();
           String paraValue = menuItemval.getParaValue("mnemonic");
           // Stays empty when the properties have no mnemonic, so no mnemonic is set on the item.
           char[] mnemonic = new char[0];
           if (paraValue != null && paraValue.length() > 0)
           {
               StringBuffer buffer = new StringBuffer();
               buffer.append(text);
               mnemonic = paraValue.toCharArray();
               if ((ResourceMng.getInstance().getLocaleString()).equalsIgnoreCase("zh_cn"))
               {
                   if ((mnemonic.length > 0))
                   {
                       String mnemonics = "(" + mnemonic[0] + ")";
                       int dotIndex = buffer.lastIndexOf(".");
                       // Only a dot at the very end triggers insertion. For "Open...", lastIndexOf
                       // gives 6, which equals length minus one. The loop walks back to 3, and the
                       // mnemonic is inserted at 4.
                       if (dotIndex > 0 && (buffer.toString().length() - 1 == dotIndex))
                       {
                           while (buffer.charAt(dotIndex) == '.')
                           {
                               dotIndex--;
                           }
                           buffer.insert(dotIndex + 1, mnemonics);
                       }
                       else
                       {
                           buffer.append(mnemonics);
                       }
                   }
                   text = buffer.toString();
               }
           }
           menuItem = new JMenuItem(text);
           menuItem.addActionListener( new FavMenuActionListener( btn ) );
           parent.add( menuItem );
           // In locales other than zh_cn the text stays unchanged, but the mnemonic is still
           // applied when its character occurs in the text.
           if((mnemonic.length > 0)){
        	   setMnemonicForMenuItem(menuItem,mnemonic,menuItem.getText());
           }             
       }
    }
   /**
    * Each menu item holds its own button and passes that button to its processClick when the item
    * fires.
    */
   public class FavMenuActionListener implements ActionListener
    {
        FavouriteButton fb = null;
        
        FavMenuActionListener(FavouriteButton favBtn){
            fb = favBtn;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            fb.processClick( fb );
        }
    }

   /**
    * Runs when the favourites menu opens, so authority changes made since the menu was built are
    * reflected at display time.
    */
   private class FavMenuListener implements MenuListener
   {
       @Override
       public void menuSelected(MenuEvent e)
       {
           // The floating application panel is hidden so it does not stay open alongside the menu.
           if ( FloatingAppPanel.getInstance( ).isVisible( ) )
           {
               FloatingAppPanel.getInstance( ).setVisible( false );
           }
           checkForVisibility( );
       }

       @Override
       public void menuDeselected(MenuEvent e)
       {
          // Do nothing
       }

       @Override
       public void menuCanceled(MenuEvent e)
       {
          // Do nothing
       }
   }
   
   /**
    * Disabled placeholder; removeNoneMenu and validateMenu find it again only by its localised
    * text.
    */
   private JMenuItem getNoneMenuItem()
   {
       JMenuItem none = new JMenuItem( FavouriteConst.getString( "None" ) );
       none.setEnabled( false );
       return none;
   }

   protected void addNoneMenu()
   {
       favMenu.add( getNoneMenuItem() );
   }
   
   /**
    * Every top-level item whose text equals the localised "None" is removed, whatever created it.
    * The component array is a snapshot, so removing items inside the loop does not disturb it.
    */
   protected void removeNoneMenu()
   {
       Component[] item = favMenu.getMenuComponents();
       
       for(Component itm : item)
       {
           if(itm instanceof JMenuItem)
           {
               JMenuItem mnuitem = (JMenuItem) itm;

               String txt = mnuitem.getText();

               if(txt.equals(FavouriteConst.getString("None"))) {

                   favMenu.remove(mnuitem);
               }
           }
       }
   }
   
   /**
    * First pass: for each button in the folder at value index 0, the computed visibility and
    * enabling are applied to each top-level item matching its name. The placeholder is then added
    * when no top-level item is visible and removed otherwise. Second pass: folder i + 1 is matched
    * to top-level component i. This relies on the folder submenus occupying the first positions,
    * in the order createFavouriteMenu added them.
    */
   protected void checkForVisibility(){
       Map folderMap = FavouriteStateMgr.getInstance().getFolderMap();
       List<FavouriteButton> buttonList = (List) folderMap.get(FavouriteStateMgr.getInstance().getValElementAt(0));
       int folderCount = FavouriteStateMgr.getInstance().getVal().size();
       for(int i = 0; i < buttonList.size(); i++){
           FavouriteButton favouriteButton = buttonList.get(i);
           boolean isVisible = isVisible( favouriteButton );
           boolean isEnabled = isEnabled( favouriteButton );
           Component[] menuItemCmp = favMenu.getMenuComponents();
           boolean flag = false;
           for(Component itm : menuItemCmp) {
               // Folder submenus are JMenuItems too, so they take part in the name match and in
               // the visibility check below.
               if(itm instanceof JMenuItem) {
                   validateMenuItemStatus( favouriteButton, isVisible, isEnabled, itm );
               }
           }
           
           for(Component itm : menuItemCmp) {
               if(itm instanceof JMenuItem) {
                   JMenuItem mnuitem = (JMenuItem) itm;
                   if(mnuitem.isVisible()) {
                       flag = true;
                   }
               }
           }
           if(!flag) {
               addNoneMenu();
           } else {
               removeNoneMenu();
           }
       }
       for(int i = 0; i < folderCount-1;i++){
           List<FavouriteButton> btnList = ( List ) folderMap.get( FavouriteStateMgr.getInstance()
                   .getValElementAt( i + 1 ) );
           if(btnList != null ) {
	           for(int j = 0; j < btnList.size(); j++){
	               FavouriteButton favouriteButton = btnList.get(j);
	               boolean isVisible = isVisible( favouriteButton );
	               boolean isEnabled = isEnabled( favouriteButton );
	               Component menuComponent = favMenu.getMenuComponent( i );
	               if(menuComponent instanceof JMenu){
	               validateMenu( favouriteButton, isVisible, isEnabled, menuComponent );
	               }
	           }
           }
       }
	   }
/**
 * Applies the status to matching items inside one folder submenu and removes any placeholder. It
 * adds a new "None" item when no button of the folder named by the submenu's text reports itself
 * visible. It runs once per button, so the state after the folder's last button is what remains.
 */
private void validateMenu( FavouriteButton favouriteButton, boolean isVisible, boolean isEnabled,
            Component menuComponent )
    {
        JMenu menu = (JMenu) menuComponent;
        Component[] menuItemCmp = menu.getMenuComponents();
        for(Component itm : menuItemCmp) {
            if(itm instanceof JMenuItem) {
                validateMenuItemStatus( favouriteButton, isVisible, isEnabled, itm );
            }

        }
        Component[] item = menu.getMenuComponents();
        for(Component itm : item)
        {
            if(itm instanceof JMenuItem)
            {
                JMenuItem mnuitem = (JMenuItem) itm;

                String txt = mnuitem.getText();
                if(txt.equals(FavouriteConst.getString("None"))) {

                    menu.remove(mnuitem);
                }
            }
        }
        // Uses each button's own isVisible, looked up under the submenu's current text, not the
        // values just computed from authority actions.
        boolean isAnyButtonVisible = checkForVisibility(menu.getText());
        if(!isAnyButtonVisible) {
            JMenuItem noneItem = new JMenuItem(FavouriteConst.getString("None"));
            noneItem.setEnabled(false);
            menu.add(noneItem);
        }
    }

    /**
     * An item matches when its text equals the button's locale name. In zh_cn, when localeName
     * allows it, the bracketed mnemonic is first stripped from the text. For example, "Open(O)..."
     * with mnemonic O is compared as "Open...".
     */
    private void validateMenuItemStatus(FavouriteButton favouriteButton, boolean isVisible,
            boolean isEnabled, Component itm)
    {
        JMenuItem mnuitem = (JMenuItem) itm;

        String txt = mnuitem.getText();
        if(txt.equals(favouriteButton.localeName(favouriteButton)))
        {
            setMenuItemStatus( isVisible, isEnabled, itm );
        }
        else if (( ResourceMng.getInstance().getLocaleString() ).equalsIgnoreCase( "zh_cn" )
                && localeName( favouriteButton ))
        {
            char shortkey = (char) mnuitem.getMnemonic();
            String shortKeyString = '(' + String.valueOf(shortkey) + ')';
            txt = txt.replace( shortKeyString, "" );
            if(txt.equals(favouriteButton.localeName(favouriteButton))) {
                setMenuItemStatus( isVisible, isEnabled, itm );
            }
        }
    }

    private void setMenuItemStatus(boolean isVisible, boolean isEnabled, 
                                          Component itm)
    {
        
            JMenuItem item = (JMenuItem) itm;
            item.setVisible(isVisible);
            item.setEnabled(isEnabled);
        
    }

    /**
     * Returns false only when the application and its popup menu manager both exist but have no
     * properties for the button's "menuid". A missing application or manager gives true.
     */
    private boolean localeName(FavouriteButton button){
        String appId = button.getDescContainer( ).getParasItemValue( "AppId" );
        Application application = ApplicationManager.getInstance().getApplication(appId);
        if(null != application ) {
            AppPopupMenuManager popupMenuManager = application.getPopupMenuManager();
            if (null != popupMenuManager)
            {
                AppMenuItemProperties menuItemval = popupMenuManager.getAppMenuItemProperties(
                        button.getDescContainer().getParasItemValue("menuid"), true);
                if (null == menuItemval)
                {
                    return false;
                }
            }
        }
        return true;
    }
   /**
    * True as soon as one button of the named folder reports visible; an unknown folder or an empty
    * list gives false.
    */
   private boolean checkForVisibility(String selectedVal) {
       Map folderMap = FavouriteStateMgr.getInstance().getFolderMap();
       ArrayList<FavouriteButton> btnList = (ArrayList) folderMap.get(selectedVal);
       if(btnList != null ) {
           for(int i = 0; i < btnList.size(); i++)
           {
               boolean isVisible = btnList.get(i).isVisible();
               if(isVisible)
               {
                   return true;
               }
           }
       }
       return false;
   }
   
   /**
    * Starts from the button's own flag. The action is created on first use. A non-null action
    * decides the result; otherwise the command's authority view decides, if one is registered. Any
    * Throwable is wrapped, caught and logged. Because every assignment is the last step of its
    * branch, a failure returns the button's own flag.
    */
   private boolean isVisible( FavouriteButton button) {
       boolean isVisible = button.isVisible();
       try
       {
           try
           {                
               AuthorityAction buttonAction = null;

               if ( null == button.getAction() )
               {
                   button.initAction( button );
               }
               buttonAction = button.getAction();
               if ( null != buttonAction )
               {
                   isVisible = buttonAction.isActionVisible();
               }
               else
               {
                   String command = button.getCommand();
                   CommandManager commManager = CommandManager.getInstance();
                   AuthorityView authorityViewAction = commManager.getAuthorityViewAction( command );
                   if ( null != authorityViewAction )
                   {
                       isVisible = authorityViewAction.isVisible( command );
                   }
               }
           }
           catch ( Throwable ex )
           {
               throw new ImapClientException( ex );
           }
       }
       catch ( ImapClientException ex )
       {
           LOGGER.error( "IView Handled Error while "
                   + "updating  Visibilityof Favouritebuttons "
                   + button.getButtonName( ), ex );
       }
       return isVisible;
   }
   
   /**
    * Same lookup order as isVisible. On the authority-view path an item is enabled only when the
    * security check and the view both agree. For example, a failed security check with the view
    * enabled gives false.
    */
   private boolean isEnabled( FavouriteButton button) {
       boolean isEnabled = button.isEnabled();
       try
       {
           try
           {                
               AuthorityAction btnAction = null;

               if ( null == button.getAction() )
               {
                   button.initAction( button );
               }
               btnAction = button.getAction();
               if ( null != btnAction )
               {
                   isEnabled = btnAction.isActionEnabled();
               }
               else
               {
                   String command = button.getCommand();
                   CommandManager commManager = CommandManager.getInstance();
                   AuthorityView authorityViewAction = commManager.getAuthorityViewAction( command );
                   if ( null != authorityViewAction )
                   {
                       boolean securityInfoCheck = commManager.securityInfoCheck( command );
                       isEnabled = authorityViewAction.isEnabled( command );
                       // Equivalent to securityInfoCheck && isEnabled.
                       if(securityInfoCheck && isEnabled){
                           isEnabled = true;
                       } else{
                           isEnabled = false;
                       }
                   }
               }
           }
           catch ( Throwable ex )
           {
               throw new ImapClientException( ex );
           }
       }
       catch ( ImapClientException ex )
       {
           LOGGER.error( "IView Handled Error while "
                   + "updating  Visibilityof Favouritebuttons "
                   + button.getButtonName( ), ex );
       }
       return isEnabled;
   }
   
    /**
     * Number of 23-pixel rows that fit the screen height after a 50-pixel margin, using integer
     * division.
     */
    private int calculateMenuHeight()
    {
        int menuHeight = 23;
        return ( ScreenToolKit.getScreenHeight( ) - 50 ) / menuHeight;
    }
    
    /**
     * Packs and repaints the popup so its size follows items that were added, hidden or renamed.
     */
    public void validateFavMenu()
    {
        favMenu.getPopupMenu().pack();
        favMenu.getPopupMenu().repaint();
    }

    /**
     * Renames only the first top-level submenu whose text equals oldName exactly; nothing changes
     * when none matches.
     */
    public void renameMenu( String oldName, String newName )
    {
        Component[] menuComponents = favMenu.getMenuComponents();
        for ( Component mnuCmpnt : menuComponents )
        {
            if ( mnuCmpnt instanceof JMenu )
            {
                JMenu mnu = (JMenu) mnuCmpnt;
                String text = mnu.getText();
                if ( text.equals( oldName ) )
                {
                    mnu.setText( newName );
                    return;
                }
            }
        }
    }

    /**
     * Each item's text is passed through replacePopupMenuMnemonic before comparing it with
     * oldName. Only the first match is updated, and its new text comes from the button's current
     * function name.
     */
    public void renameMenuItem( String oldName, JMenu menu, FavouriteButton button )
    {
        Component[] menuComponents = menu.getMenuComponents();
        for ( Component mnuCmpnt : menuComponents )
        {
            if ( mnuCmpnt instanceof JMenuItem )
            {
                JMenuItem mnuItem = (JMenuItem) mnuCmpnt;
                String text = ApplicationUtilities
                        .replacePopupMenuMnemonic( mnuItem.getText() );
                if ( text.equals( oldName ) )
                {
                    updateMenuMnemonic( button, mnuItem );
                    return;
                }
            }
        }
    }

    /**
     * Builds the label the same way as addChildMenuItems. Unlike there, a missing application,
     * manager or properties still gives a plain function-name label instead of skipping the item.
     */
    private void updateMenuMnemonic( FavouriteButton button, JMenuItem menuItem )
    {
        char[] mnemonic = new char[0];
        String applicationId = button.getDescContainer().getParasItemValue("AppId");
        Application application = ApplicationManager.getInstance().getApplication(applicationId);
        if ( null != application )
        {
            AppPopupMenuManager popupMenuMgr = application.getPopupMenuManager();
            if ( null != popupMenuMgr )
            {
                AppMenuItemProperties menuItemValue = popupMenuMgr.getAppMenuItemProperties(
                        button.getDescContainer().getParasItemValue( "menuid" ), true );
                if ( null != menuItemValue )
                {
                    String paraValue = menuItemValue.getParaValue( "mnemonic" );
                    if ( paraValue != null )
                    {
                        mnemonic = paraValue.toCharArray( );
                    }
                }
            }
        }
         StringBuffer strBuffer = new StringBuffer();
         strBuffer.append( button.getFunctionName() );
         // The bracketed mnemonic is added only in zh_cn and only when a mnemonic character
         // exists; the dot handling matches addChildMenuItems.
         if ( ( ResourceMng.getInstance().getLocaleString( ) ).equalsIgnoreCase( "zh_cn" ) && mnemonic.length > 0 )
         {
             String mnemonics = "(" + mnemonic[0] + ")";
             int dotIndex = strBuffer.lastIndexOf( "." );
             if ( dotIndex > 0
                     && strBuffer.toString( ).length( ) - 1 == dotIndex )
             {
                 while ( strBuffer.charAt(dotIndex) == '.' )
                 {
                     dotIndex--;
                 }
                 strBuffer.insert( dotIndex + 1, mnemonics );
             }
             else
             {
                 strBuffer.append( mnemonics );
             }
         }
         String newName = strBuffer.toString( );
        menuItem.setText( newName );
        if ( mnemonic.length > 0 )
        {
            setMnemonicForMenuItem(menuItem, mnemonic, newName );
        }
    }

    /**
     * Requires a non-empty array, since only its first character is read; both callers check the
     * length first. When that character appears in newName in either case it becomes the mnemonic;
     * otherwise the mnemonic is cleared with -1. In zh_cn the underline goes on its last
     * occurrence: in "Open(O)..." that is the O inside the brackets.
     */
    public static void setMnemonicForMenuItem(JMenuItem menuItem, char[] mnemonic, String newName)
    {
        String str = CommonUtil.convertStrToLowerCase(new String(mnemonic));
        String upperCase = CommonUtil.convertStrToUpperCase(str);
        if (( -1 != newName.indexOf( str.charAt( 0 ) ) )
                || ( -1 != newName.indexOf( upperCase.charAt( 0 ) ) ) )
        {
            menuItem.setMnemonic( mnemonic[0] );
            if ( ( ResourceMng.getInstance().getLocaleString( ) ).equalsIgnoreCase( "zh_cn" ) )
            {
                menuItem.setDisplayedMnemonicIndex( menuItem.getText( ).lastIndexOf( mnemonic[0] ) );

            }
        }
        else
        {
            menuItem.setMnemonic( -1 );
        } 
    }
    
    /**
     * A null value is stored as "". A new PARA is added when getParasItemValue returns null for
     * the name; otherwise the existing parameter is updated.
     */
    private void setParaValue( String name, String paraValue, DescContainer favDesc )
    {
        String value = paraValue;
        if ( value == null )
        {
            value = "";
        }
        String defaultVal = favDesc.getParasItemValue( name );
        if ( null == defaultVal )
        {
            PARA para = new PARA( );
            para.setName( name );
            para.setValue( value );
            favDesc.addParasItem( para );
        }
        else
        {
            favDesc.setParasItem( name, value );
        }
    }

    /**
     * Reads the "My Favourites" descriptor of the first area and clears the folder map before
     * refilling it. A child with no "type", or with "JMenuItem", is a favourite of the default
     * folder. A child of any other type is a folder, and its own children are loaded into a folder
     * named after it.
     */
    private void initialise( )
    {
        
        CommStyleManager getfile = CommStyleManager.getInstance( );
        CommStyleInfo styleInfo = getfile.getUserCommonStyleFile( "favourites" );
        AreaDescContainer areaDesc = styleInfo.getAreaDescContainer( 0 );
        
        DescContainer favDesc = areaDesc.getDescContainer( "My Favourites" );
        FavouriteStateMgr.getInstance().clearFavouriteMap();
        int favFolderCount = favDesc.getDescContainerCount( );
        for ( int i = 0 ; i < favFolderCount ; i++ )
        {
            DescContainer parent = favDesc.getDescContainer( i );
            String type = parent.getParasItemValue( "type" );
            if ( null == type )
            {
              type = "JMenuItem"; 
            }
            if ( type.equals( "JMenuItem" ) )
            {
                try
                {
                    // Loaded entries are normalised but not validated, unlike addFavourite and the
                    // "commands" layout.
                    parseDesc( parent, false, false );
                    FavouriteButton fb = FavouriteButton.getUIObject( parent );
                    FavouriteStateMgr.getInstance().addButtonToFolder( myfavourite, fb );
                    favList.put( parent.getDescName( ), parent );
                    fbList.add( fb );
                }
                catch ( FavouriteExp e )
                {
                    LOGGER.error( "Removing favourite " + e.getMessage( ) );
                    parent.removeDescContainer( parent );
                }
            }
            else
            {
                addFavouriteFromFavMenu( parent, parent.getDescContainer( ),
                        false );
            }
        }
    }
    
    /**
     * Gives a trimmed value, or "" when the parameter or its value is null, so callers can test
     * isEmpty without null checks.
     */
    private String getPara( PARA para )
    {
        String result = "";
        if ( null != para )
        {
            result = ( para.getValue( ) == null ) ? "" : para.getValue( ).trim( );
        }
        return result;
    }

    /**
     * Non-executables must name a loaded application after trimming. The plugin must appear in
     * that application's list, and the menuid must not be blank. A plugin containing "ext_"
     * anywhere is checked against the extensions of all the application's links; any other plugin
     * is checked against its filtered startup plugins. For every entry a blank command needs a
     * non-blank action. For example, command "" with action "" throws, while command "" with
     * action "x" only logs a warning.
     */
    public void validate( String applicationId, String command, String plugin,
            String menuid, boolean isExe, String action ) throws FavouriteExp
    {
        String appId = applicationId;
        if ( false == isExe )
        {
            Application app = null;
            if ( null != appId )
            {
                appId = appId.trim( );
                app = ApplicationManager.getInstance( ).getApplication( appId );
            }
            if ( null == app )
            {
                LOGGER.error( "Application not found " + appId );
                throw new FavouriteExp( "Favourites application not found" );
            }
            String tmpPlugin = ( null == plugin ) ? "" : plugin.trim( );
            List<String> pluginList = null;
            if ( tmpPlugin.contains( "ext_" ) )
            {
                pluginList = app.getAllLinks( );
                List<String> tmpList = new ArrayList<>( );
                for ( String link : pluginList )
                {
                    tmpList.addAll( LinkUtil.getExts( link ) );
                }
                pluginList = tmpList;
            }
            else
            {
                List<String> filteredStartupPlugins = ApplicationUtilities
                        .getFilteredStartupPlugins( app.getNormalPluginNames( ) );
                pluginList = filteredStartupPlugins;
            }
            if ( ( pluginList == null ) || ( !pluginList.contains( tmpPlugin ) ) )
            {
                LOGGER.error( "Plugin for application not found " + tmpPlugin );
                throw new FavouriteExp( "Plugin for application not found " );
            }

            String tmpresName = ( null == menuid ) ? "" : menuid.trim( );
            if ( tmpresName.isEmpty( ) )
            {
                LOGGER.error( "Invalid Menuid" );
                throw new FavouriteExp( "Invalid Resource Descriptor " + menuid );
            }
        }
        boolean checkAction = false;
        if ( ( null == command ) || command.trim( ).isEmpty( ) )
        {
            LOGGER.warn( "Invalid command " + command );
            checkAction = true;
        }
        if ( checkAction )
        {
            if ( ( null == action ) || ( action.trim( ).isEmpty( ) ) )
            {
                LOGGER.error( "Invalid Action " + action );
                throw new FavouriteExp( "Invalid Action " );
            }
        }
    }

    /**
     * Executables are forced to AppId "Executable", with an empty plugin and menuid, before
     * validation. x and y values that are not integers, including empty ones, become "-1". An
     * empty name becomes AppId, underscore and command; AppId "A1" with command "open" gives
     * "A1_open".
     */
    private void parseDesc( DescContainer desc, boolean isExe, boolean isValidate )
            throws FavouriteExp
    {
        String modifiedName = getPara( desc.getParasItem( "modifiedName" ) );
        String name = getPara( desc.getParasItem( "name" ) );
        String appID = getPara( desc.getParasItem( "AppId" ) );
        String pluginName = getPara( desc.getParasItem( "pluginid" ) );
        String menuid = getPara( desc.getParasItem( "menuid" ) );
        String description = getPara( desc.getParasItem( "description" ) );
        String command = getPara( desc.getParasItem( "command" ) );
        String icon = getPara( desc.getParasItem( "icon" ) );
        String action = getPara( desc.getParasItem( "action" ) );

        if ( isExe )
        {
            appID = "Executable";
            pluginName = "";
            menuid = "";
        }
        String itemX = getPara( desc.getParasItem( "xIndex" ) );
        String itemY = getPara( desc.getParasItem( "yIndex" ) );

        if ( isValidate )
        {
            validate( appID, command, pluginName, menuid, isExe, action );
        }
        try
        {
            Integer.parseInt( itemX );
        }
        catch ( NumberFormatException e )
        {
            LOGGER.warn( "Failed to get X value " + name );
            itemX = "-1";
        }
        try
        {
            Integer.parseInt( itemY );
        }
        catch ( NumberFormatException e )
        {
            LOGGER.warn( "Failed to get Y value " + name );
            itemY = "-1";
        }
        name = ( ( name.isEmpty( ) ) ? ( ( appID + '_' ) + command ) : name );
        icon = ( ( null == icon ) ? "" : icon.trim( ) );

        desc.setParasItem( "AppId", appID, false );
        desc.setParasItem( "pluginid", pluginName, false );
        desc.setParasItem( "menuid", menuid, false );
        desc.setParasItem( "description", description, true );
        desc.setParasItem( "name", name, true );
        desc.setParasItem( "isExecutable", String.valueOf( isExe ), true );
        desc.setParasItem( "xIndex", itemX, true );
        desc.setParasItem( "yIndex", itemY, true );
        desc.setParasItem( "icon", icon, true );
        desc.setParasItem( "command", command.trim( ), true );
        // An absent action is not added and an empty one is kept without a value, so no class is
        // loaded for it.
        desc.setParasItem( "action", ( ( action.isEmpty( ) ) ? null : action ), false );
        // A modifiedName is written back only when one is present.
        if ( false == modifiedName.isEmpty( ) )
        {
            desc.setParasItem( "modifiedName", modifiedName, false );
        }
        // getUIObject is called after all parameters are written. Its function name becomes the
        // descriptor name that callers use as the favList key.
        FavouriteButton fb = FavouriteButton.getUIObject( desc );
        desc.setDescName( fb.getFunctionName( ) );
    }

    /**
     * A null array adds nothing. An empty array calls addButtonToFolder with a null button for the
     * parent's name. Each non-null child is normalised without validation, stored in favList and
     * fbList, and added to the folder named after the parent. A child that throws is logged and
     * removed from the parent.
     */
    private void addFavouriteFromFavMenu( DescContainer parent, DescContainer[] descArr,
            boolean isExe )
    {
        if ( null == descArr )
        {
            LOGGER.debug( "No Elements in descArray" );
            return;
        }
        if ( descArr.length == 0 )
        {
            FavouriteStateMgr.getInstance().addButtonToFolder( parent.getDescName( ), null );
        }
        for ( int descIndex = 0 ; descIndex < descArr.length ; descIndex++ )
        {
            try
            {
                if ( null != descArr[descIndex] )
                {
                    parseDesc( descArr[descIndex], isExe, false );
                    favList.put( descArr[descIndex].getDescName( ), descArr[descIndex] );
                    FavouriteButton fb = FavouriteButton.getUIObject( descArr[descIndex] );
                    FavouriteStateMgr.getInstance().addButtonToFolder( parent.getDescName( ), fb );
                    fbList.add( fb );
                }
            }
            catch ( FavouriteExp e )
            {
                LOGGER.error( "Removing favourite " + e.getMessage( ) );
                parent.removeDescContainer( descArr[descIndex] );
            }
        }
    }

    /**
     * Always the same JMenu instance that createFavouriteMenu filled and registered.
     */
    public JMenu getFavMenu()
    {
        return favMenu;
    }
    
    /**
     * Changes favList only; fbList, the folders and the menu are left as they are.
     */
    public void removeEntry( String descName )
    {
        favList.remove( descName );
    }
  
    /**
     * The key may differ from the descriptor's own name; only favList is changed.
     */
    public void addEntry( String descName, DescContainer descContainer )
    {
        favList.put( descName, descContainer );
    }
    
    public boolean isContainsKey( String descName )
    {
        return favList.containsKey(descName);
    }
    
}
