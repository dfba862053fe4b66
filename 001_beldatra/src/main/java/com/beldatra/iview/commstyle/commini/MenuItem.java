/*
 * Turns a style description container into a Swing menu entry and keeps its enabled and visible
 * state in step with authority checks. The descriptive constructor reads the label, command,
 * reflected action class, mnemonic, tooltip, icon and accelerator from the container, then
 * installs a mouse adapter. updateMenuItem later sets enabled and visible state either from the
 * reflected AuthorityAction or from the command's AuthorityView plus a security check. Presses
 * near the right edge, where an arrow icon is drawn, either open an add-to-workbench popup or run
 * the click listener's preClick, click and postClick sequence. The static factories choose this
 * class or AppMenuItem by the user's load style.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuItem;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItem;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.welcomepage.ConfigUtilities;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IMenuClickListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.MenuAddLinkDialog;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomePage;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.PopupFactory;
import javax.swing.border.LineBorder;

/**
 * getState, setState and getParaValue all go through mDesc, so runtime state and the parsed
 * description share one parameter store.
 */
public class MenuItem extends FoldingMenuItem implements IUIObjState,IComminiProperties
{
    private static final long serialVersionUID=1L;

    private static final IviewLoggerProxy LOGGER =
                        IviewLoggerProxy.getLogger(MenuItem.class,"IVIEW");


    /**
     * Codes passed to printErrorLog to choose the disabled or invisible log line; the switch
     * ignores any other value.
     */
    private static final int MENU_DISABLED=0;
    private static final int MENU_INVISIBLE=1;
    /**
     * The no-arg constructor gives an empty container; the descriptive constructor adopts the
     * caller's container as is.
     */
    protected DescContainer mDesc;
    /**
     * Cached result of the click listener's isSupportClick; null means the listener has not been
     * asked yet, and isShowArrowIcon treats null as false.
     */
    protected Boolean hasArrowIconObj=null;
    /**
     * When non-null, this value wins over every argument passed to setEnabled, so authority
     * updates cannot change the enabled state.
     */
    private Boolean absoluteEnabled=null;
    /**
     * Created by reflection in initAction; when non-null it takes precedence over the command in
     * updateMenuItem.
     */
    private AuthorityAction menuItemAction=null;
    private transient AuthorityView authorityViewAction=null;
    /**
     * Set once a command parameter is present (even an empty one); it decides whether initAction
     * installs the action and which branch updateMenuItem takes.
     */
    private boolean commandDefined=false;
    private String command=null;
    private String secondaryID=null;

    public MenuItem()
    {
        mDesc = new DescContainer();
    }

    public String getState(String Proc)
    {
        return mDesc.getParasItemValue(Proc);
    }

    public void setAbsoluteEnabled(Boolean bStatus)
    {
        absoluteEnabled=bStatus;
    }

    /**
     * Example: after setAbsoluteEnabled(Boolean.FALSE), setEnabled(true) still leaves the item
     * disabled; passing null restores normal behaviour.
     */
    public void setEnabled(boolean bStatus)
    {
        if (absoluteEnabled==null)
        {
            super.setEnabled(bStatus);
        }
        else
        {
            super.setEnabled(absoluteEnabled.booleanValue());
        }
    }


    /**
     * Always reports success; the third argument true is passed through to the container's
     * setParasItem.
     */
    public boolean setState(String ItemID,String value)
    {
        mDesc.setParasItem(ItemID,value,true);
        return true;
    }

    public String getID()
    {
        return mDesc.getDescName();
    }

    /**
     * The nested try turns any Exception into ImapClientException, which is logged with its stack
     * trace and rethrown as UIObjectDescriptionNotCorrectException, so callers see a single
     * exception type.
     */
    public MenuItem(DescContainer desc)
        throws UIObjectDescriptionNotCorrectException
    {

        try
        {
            try
            {
                // A wrong type is only traced; construction goes on with the container anyway.
                if(!"JMenuItem".equals(desc.getParasItemValue("type")))
                {
                    LOGGER.trace("descContainer is not JMenuItem type");
                }

                mDesc = desc;

                // Assumes the root parent is a CommStyleInfo; a ClassCastException here surfaces
                // as UIObjectDescriptionNotCorrectException through the catch blocks.
                CommStyleInfo commInfo = (CommStyleInfo)desc._getRootParent();

                String name = desc.getParasItemValue("name");

                // A missing or empty name is only traced and is still passed to setName.
                if (name == null || 0 == name.length())
                {
                    LOGGER.trace("Message of the Popup Menu  description not correct will printed, and null will be returned");
                }
                setName(name);

                // The returned value is the resource lookup result, which can be null even though
                // the label falls back to the raw name.
                String text = readAndSetTextFromDesc(commInfo, name);

                // The command must be read before initAction, because initAction checks
                // commandDefined to decide whether to install the action.
                readAndSetCommandFromDesc(desc);

                secondaryID=desc.getParasItemValue("secondaryid");

                initAction();

                readAndsetMnemonicFromDesc(desc);

                String sValue = null;

                // The description is a resource key; the text variable is overwritten with its
                // lookup result, which is what setPrefSizeForAppstyle later checks for null.
                sValue = desc.getParasItemValue("description");
                if (sValue != null)
                {
                    text = commInfo.getResString(sValue);
                    if (text != null)
                    {
                        setToolTipText(text);
                    }
                    else
                    {
                        setToolTipText(sValue);
                    }
                }

                readAndSetIconFromDesc(desc, commInfo);

                readAndSetAcceleratorFromDesc(desc);

                FrameworkCommandProcessor.LoadStyle lStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();
                setPrefSizeForAppstyle(text, lStyle);

                // Registered for every item built from a description; the adapter returns early
                // when there is no click listener.
                addMouseListener(showPopupMenuMouseAdapter);

                setUIStyle();

                LOGGER.debug("MENUCONFIG:ID:"+text+
                         "Type-MenuItem :Path-"+commInfo.getFileName()+
                         ":Plugin:"+commInfo.getPluginName());
            }
            catch(Exception e)
            {
                throw new ImapClientException(e);
            }
        }
        catch(ImapClientException perce)
        {
            LOGGER.error(perce.getMessage(), perce);
            throw new UIObjectDescriptionNotCorrectException(
                "MenuItem can not be create from the Description, " +
                "check your Style file ");
        }

    }

    /**
     * Example: in application load style with non-null text, a preferred width of 120 becomes 148
     * and the height is unchanged; in other styles the size is left alone.
     */
    private void setPrefSizeForAppstyle(String text, FrameworkCommandProcessor.LoadStyle lStyle) {
        boolean isAppStyle = null != lStyle &&
                             lStyle.equals(FrameworkCommandProcessor.LoadStyle.application) &&
                             null != text;
        if(isAppStyle)
            setPreferredSize(new Dimension(getPreferredSize().width+28, getPreferredSize().height));
    }

    private void readAndSetCommandFromDesc(DescContainer desc) {

        command = desc.getParasItemValue("command");
        if (command != null)
        {
            commandDefined=true;
            setActionCommand(command);
        }
    }

    /**
     * Only the first character is used, and blank values are skipped.
     */
    private void readAndsetMnemonicFromDesc(DescContainer desc) {

        String sMnemonic = desc.getParasItemValue("mnemonic");

        if (sMnemonic != null && sMnemonic.trim().length() > 0)
            setMnemonic(sMnemonic.charAt(0));
    }

    /**
     * A missing accelerator parameter makes getParasItem's result unusable; the exception that
     * follows is swallowed and treated as no accelerator. An accelerator string is parsed with
     * KeyStroke.getKeyStroke, for example "ctrl S".
     */
    private void readAndSetAcceleratorFromDesc(DescContainer desc) {

        String accelerator = null;

        try{
            try{
                accelerator = desc.getParasItem("accelerator").getValue();
            }
            catch(Exception e)
            {
                throw new ImapClientException(e);
            }
        }
        catch(ImapClientException e)
        {
           accelerator=null;
        }

        if (accelerator != null)
        {
            KeyStroke keyStroke = KeyStroke.getKeyStroke(accelerator);
            setAccelerator(keyStroke);
        }
    }

    /**
     * Items from a plugin load icons through the plugin's own resource object; all other items go
     * straight to the shared ResourceMng.
     */
    private void readAndSetIconFromDesc(DescContainer desc, CommStyleInfo commInfo) {

        String icon = null;

        try{

            try{
                icon = desc.getParasItemValue("icon");
            }
            catch(Exception e)
            {
                throw new ImapClientException(e);
            }
        }
        catch(ImapClientException e)
        {
           icon=null;
        }

        if (icon != null)
        {
            if (null != commInfo.getPluginName())
                setIcon(commInfo.getResource().getIcon(icon));
            else
                setIcon(ResourceMng.getInstance().getIconDirect(icon));
        }
    }

    /**
     * Shows the localized string when the name is a known resource key, otherwise the name itself,
     * and returns only the localized value or null.
     */
    private String readAndSetTextFromDesc(CommStyleInfo commInfo, String name) {

        String text = commInfo.getResString(name);

        if (text != null)
            setText(text);
        else
            setText(name);
        return text;
    }

    /**
     * Reflection failures are only traced, leaving menuItemAction null. A successfully created
     * action gets this item as its source and is registered with ActionManager under the class
     * name.
     */
    protected void initAction()
    {
        String sActCls = null;
        if(mDesc.getParasItem("action")!=null)
        {
            sActCls = mDesc.getParasItem("action").getValue();
        }
        if (sActCls != null)
        {
            Class klass = null;
            try
            {
                klass = ReflectionUtilities.forName(sActCls);
                menuItemAction = (AuthorityAction)ReflectionUtilities.newInstance(klass);
                menuItemAction.setSource(this);
                ActionManager.getInstance().addMenuItemToActionMap(sActCls,this);

            }
            catch (ClassNotFoundException e)
            {
                LOGGER.trace(e);

            }
            catch (InstantiationException e)
            {
                LOGGER.trace(e);

            }
            catch (IllegalAccessException e)
            {
                LOGGER.trace(e);

            }
            // Only items without a command get the action installed; setAction ignores null, so a
            // failed reflection here changes nothing.
            if(!commandDefined)
                setAction(menuItemAction);
        }
    }

	public void setUIStyle()
	{
		this.setUI(new MenuItemUI());

	}

    /**
     * Reacts only to presses inside the arrow icon's width from the right edge. For example, with
     * an item 200 wide and an icon 16 wide, presses at x of 184 or more qualify.
     */
    private transient MouseAdapter showPopupMenuMouseAdapter =new MouseAdapter()
    {

        public void mousePressed(MouseEvent e) {

          IMenuClickListener iListener = getMenuClickListener();

          if( null == iListener)
            return;
          if (isEnableShortcut()&&isEnabled())
          {
            if (getWidth() - e.getX() <= MenuItemArrowIconFactory.getMenuItemArrowIcon().getIconWidth())
            {
              Object sourceObj = e.getSource();
              if (sourceObj instanceof MenuItem)
              {
                MenuItem currentMenuItem = (MenuItem) sourceObj;
                // Selects the menu path first, so the item stays highlighted while the shortcut
                // popup or click is handled.
                if (!currentMenuItem.isArmed() && isShowArrowIcon())
                {
                  MenuSelectionManager.defaultManager().setSelectedPath(buildMenuElementArray(currentMenuItem));
                }
              }
              // The welcome page listener gets the add-shortcut popup; any other listener
              // (application style) runs the click sequence directly.
              if(iListener instanceof WelcomePage)
                displayShortcutMenu(e);
               else      //appStyle
                MenuItem.this.performClick();
            }


          }
        }


    // Walks up from the item, inserting each ancestor at the front so the array runs from root to
    // leaf, the order MenuSelectionManager expects. For example, bar, menu, popup and item give
    // [bar, menu, popup, item]. The walk ends at a JMenuBar or at a parent that is not a
    // MenuElement, including null.
    private MenuElement[] buildMenuElementArray(MenuItem leaf)
    {
         Component current = leaf.getParent();
         // We are creating an array of Objects so we can create an array
         // of the correct type later
         Vector menuElementVector = new Vector();
         menuElementVector.insertElementAt(leaf, 0); // leaf is a selection
         while (true)
         {
             /*
              * The hierarchy contains only JPopupMenus and JMenus
              */
             if (current instanceof JPopupMenu)
             {
                 JPopupMenu popupMenu = (JPopupMenu) current;
                 menuElementVector.insertElementAt(popupMenu, 0);
                 current = popupMenu.getInvoker();
             }
             else if (current instanceof JMenu)
             {
                 JMenu menuItem = (JMenu) current;
                 menuElementVector.insertElementAt(menuItem, 0);
                 current = menuItem.getParent();
             }
             else if (current instanceof JMenuBar)
             {
                 JMenuBar menuBar = (JMenuBar) current;
                 menuElementVector.insertElementAt(menuBar, 0);
                 // Create an array of MenuElements of the correct size
                 MenuElement[] me = new MenuElement[menuElementVector.size()];
                 // Copy these element into the array
                 menuElementVector.copyInto(me);
                 return me;
             }
             else if (!(current instanceof MenuElement))
             {
                 MenuElement[] me = new MenuElement[menuElementVector.size()];
                 menuElementVector.copyInto(me);
                 return me;
             }
         }
     }

    };

    /**
     * Pressing the add-to-workbench item runs the same click sequence as this item.
     */
    private transient MouseAdapter showAddFromMenuAdapter =new MouseAdapter()
    {
        public void mousePressed(MouseEvent e2)
        {
           MenuItem.this.performClick();
        }

    };

    /**
     * Make each disabled and invisible debug line print at most once for this item's lifetime,
     * however often updateMenuItem runs.
     */
    private boolean isLogDisablePrinted=false;
    private boolean isLogInvisiblePrinted=false;

    /**
     * Order matters: preClick, then hiding the shortcut popup, then click and postClick. Nothing
     * happens when there is no listener.
     */
    private void performClick() {
      IMenuClickListener imenuListener = getMenuClickListener();
      if (null != imenuListener) {
        imenuListener.preClick();
        hideShortcutPopupMenu();
        imenuListener.click(this);
        imenuListener.postClick();
      }
    }

    /**
     * Builds the add-to-workbench entry sized like this item. It is disabled when the item has
     * neither a command nor an action, or when the item itself is disabled.
     */
    private JMenuItem getAddShortcutMenuItem()
    {
      JMenuItem addLink=new JMenuItem(MenuAddLinkDialog.getTitleName());
      addLink.setUI(new MenuItemUI());
      addLink.setName("Add_To_Workbench");
      addLink.setSize(getSize().width, getSize().height);
      addLink.setBorder(new LineBorder(Color.gray));
      if (!commandDefined && null == menuItemAction ||!isEnabled()) {
        addLink.setEnabled(false);
      }
      else {
        addLink.addMouseListener(showAddFromMenuAdapter);
        addLink.setEnabled(true);
      }

      return addLink;
    }

    protected boolean isEnableShortcut()
    {
        return ConfigUtilities.isEnableMenuCopy();
    }


    /**
     * Moves the underline onto a mnemonic written as "(X)" at the end of the text, optionally
     * followed by three more characters. Example: "Save(S)" has length 7, so index 5 underlines S;
     * "Open(O)..." has length 10, so index 5 underlines O. Matching lower- and upper-cased text
     * lets the case of the text differ from the mnemonic.
     */
    public void setMnemonic(char sMnemonic)
    {
        String text=getText();

        super.setMnemonic(sMnemonic);
        String tmp=".*\\(" + sMnemonic + "\\)(...)?";
        if(null!=text && (CommonUtil.convertStrToLowerCase(text).matches(tmp) ||
                                        CommonUtil.convertStrToUpperCase(text).matches(tmp)))
        {

            if(CommonUtil.checkEndsWith(text, "..."))
                setDisplayedMnemonicIndex(text.length() -5);
            else
                 setDisplayedMnemonicIndex(text.length() - 2);
        }
    }




    /**
     * Returns null when the description cannot be built, so callers must check the result. The
     * traditional load style gets a plain MenuItem; every other style gets AppMenuItem.
     */
    public static Object getUIObject(DescContainer desc)
    {
        MenuItem menuItemObj=null;
    	try
    	{
    		if(FrameworkCommandProcessor.getInstance()
				.getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.traditional)
    		    menuItemObj= new  MenuItem(desc);
    		else
    		    menuItemObj= new AppMenuItem(desc);
    	}
    	catch(UIObjectDescriptionNotCorrectException e)
    	{
    		LOGGER.error(e.getMessage());
    	}
    	return menuItemObj;
    }


    /**
     * Builds an item only in application load style and only when showInPortalPanel is "true" in
     * any case; otherwise, or on any error, it returns null.
     */
    public static Object getPortalPopupUIObject(DescContainer desc)
    {
        MenuItem menuItemObj=null;

        try{

            try
            {
                if(FrameworkCommandProcessor.getInstance()
                        .getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application)
                {
                    String paraValue=desc.getParasItemValue("showInPortalPanel");
                    if("true".equalsIgnoreCase(paraValue))
                        menuItemObj = new AppMenuItem(desc);
                }
            }
            catch(Exception e)
            {
                throw new ImapClientException(e);
            }
        }
        catch(ImapClientException e)
        {
            LOGGER.error(e.getMessage());
        }
        return menuItemObj;
    }

    public String getParaValue(String paramName)
    {
        return mDesc.getParasItemValue(paramName);
    }
    protected PARA getPara(String paramName)
    {
        return mDesc.getParasItem(paramName);
    }


	/**
	 * Integer.MIN_VALUE marks "not computed yet"; getSerialNumber replaces it on the first call.
	 */
	private int serialNumber=Integer.MIN_VALUE;

	/**
	 * Computes once and caches. A missing or blank value gives -1, and only the part after the
	 * last '-' is parsed: "menu-12" gives 12. A non-numeric value such as "abc" is logged and the
	 * cached result stays -1, so it is not parsed again.
	 */
	public int getSerialNumber()
	{
		if(serialNumber!=Integer.MIN_VALUE)
		{
			return serialNumber;
		}
		serialNumber=-1;
		String strSerialNumber=mDesc.getParasItemValue("serialnumber");
		if(strSerialNumber==null || strSerialNumber.trim().length()==0)
			return serialNumber;
		int index=CommonUtil.getLastIndexOf(strSerialNumber,"-");
		if(index!=-1)
			strSerialNumber=strSerialNumber.substring(index+1);
		try{
		serialNumber=Integer.parseInt(strSerialNumber);
		}
		catch(NumberFormatException ex1)
		{
			LOGGER.error("sSerialNumber="+strSerialNumber);
			LOGGER.trace(ex1.getMessage(), ex1);
		}
		return serialNumber;
	}

    /**
     * Reads the raw parameter again rather than the button's mnemonic; '\0' means none is
     * configured.
     */
    public char getMnemonicMenuItem()
    {
        String sMnemonic = "";

        sMnemonic = mDesc.getParasItemValue("mnemonic");

        if (sMnemonic != null && sMnemonic.trim().length() > 0)
            return sMnemonic.charAt(0);

        return '\0';
    }

    /**
     * super.setAction reconfigures button properties from the action, so text, tooltip, icon,
     * mnemonic and accelerator are saved first and restored afterwards. The final step casts to
     * AuthorityAction, so command items without a reflected action must be given an
     * AuthorityAction.
     */
    public void setAction(Action action)
    {
      if(null==action)
          return;
      Icon icon = getIcon();
      String text = getText();
      String tooltiptext = this.getToolTipText();
      int mnemonic = getMnemonic();
      KeyStroke keyStroke = this.getAccelerator();
      super.setAction(action);
      setText(text);
      this.setMnemonic(mnemonic);
      if (null != keyStroke){
          this.setAccelerator(keyStroke);
      }
      if (null != tooltiptext)
          setToolTipText(tooltiptext);
      if (null != icon)
          this.setIcon(icon);
      if (commandDefined && menuItemAction==null)
      {
       ActionManager.configActionToButton(this,(AuthorityAction)action);

      }
    }

    /**
     * Any Throwable is wrapped, logged and never propagates. Visibility changes only when the
     * thread is not interrupted and the login thread-local flag is true, while enabled state is
     * always applied.
     */
    public void updateMenuItem()
    {


        try{
            try{

                if(menuItemAction!=null)
                {
                    boolean menuItmEnable = menuItemAction.isActionEnabled();
                    boolean menuItemVisible=menuItemAction.isActionVisible();
                    setEnabled(menuItmEnable);
                    printMenuItemLogs(menuItmEnable,menuItemVisible);
                    if(!Thread.currentThread().isInterrupted() && FrameworkUtilities.getLoginThreadLocalValue())
                        setVisible(menuItemVisible);

                    return;
                }

                else if(!commandDefined)
                {
                    LOGGER.trace("no authority action or command  is defined for menu itme");
                    return;
                }
                else
                {
                    CommandManager cmdManager=CommandManager.getInstance();
                    // The view is looked up again on every call and kept in the field, so
                    // getMenuItemView returns the most recent lookup.
                    authorityViewAction = cmdManager.getAuthorityViewAction(command);
                    // Without a view, the item's state is left unchanged; a failed security check
                    // is only logged, and only when the command's description exists.
                    if(null==authorityViewAction)
                    {
                       boolean securityInfoCheck=cmdManager.securityInfoCheck(command);
                       if(false==securityInfoCheck)
                       {
                           DescContainer desc=cmdManager.getCommandDescContainer(command);
                           if(desc!=null)
                           {
                               String Id=desc.getParasItemValue("accessID");
                               String cause="No Operation Right ["+Id+']';
                               printErrorLog(getText(),command,MENU_DISABLED,cause);
                               return;
                           }
                       }
                       return;
                   }
                   else
                   {
                       // Enabling needs both the view's verdict and the security check. A failed
                       // check logs the access ID, which is null when the command has no
                       // description.
                       boolean securityInfoCheck=cmdManager.securityInfoCheck(command);
                       if(false==securityInfoCheck){
                           DescContainer desc=cmdManager.getCommandDescContainer(command);
                           String Id=(desc!=null)?desc.getParasItemValue("accessID"):null;
                           String cause="No Operation Right ["+Id+']';
                           printErrorLog(getText(),command,MENU_DISABLED,cause);
                       }
                      boolean menuItemEnable=authorityViewAction.isEnabled(command)&&securityInfoCheck;

                      boolean menuItemVisible=authorityViewAction.isVisible(command);
                      setEnabled(menuItemEnable);
                      printMenuItemLogs(menuItemEnable,menuItemVisible);
                      if(!Thread.currentThread().isInterrupted() && FrameworkUtilities.getLoginThreadLocalValue())
                          setVisible(menuItemVisible);
                   }
               }

            }
            catch(Throwable t)
            {
                throw new ImapClientException(t);
            }
        }
        catch(ImapClientException excep)
        {
           LOGGER.error("Iview Handled Error while updating menu item "+getName(),excep);
        }
    }

    /**
     * The blank reason separates these generic lines from the "No Operation Right" lines; both
     * share the once-only flags.
     */
    private void printMenuItemLogs(boolean menuItemEnable,boolean menuItemVisible)
    {

        if(false==menuItemEnable)
            printErrorLog(getText(),command,MENU_DISABLED," ");
        if(false ==menuItemVisible)
            printErrorLog(getText(),command,MENU_INVISIBLE," ");
    }

    private void printErrorLog(String menuItemName,String commandId,int message,String reason)
    {
        switch(message)
        {
            case MENU_DISABLED:
                printMenuItemDisabledLOG(menuItemName,commandId,reason);
                break;
            case MENU_INVISIBLE:
                printMenuItemInvisibleLOG(menuItemName,commandId,reason);
                break;
            default:
                break;
        }
    }



    private void printMenuItemInvisibleLOG(String menuItemName,String commandId,String reason)
    {
        if(false==isLogInvisiblePrinted)
        {
            LOGGER.debug(" Menu_InVisible | CommandID= "+commandId+" | MenuName = "+menuItemName+" | Reason = "+reason);
            isLogInvisiblePrinted=true;
        }
    }


    private void printMenuItemDisabledLOG(String menuItemName,String commandId,String reason)
    {
        if(false==isLogDisablePrinted)
        {
            LOGGER.debug(" Menu_Disable | CommandID= "+commandId+" | MenuName = "+menuItemName+" | Reason = "+reason);
            isLogDisablePrinted=true;
        }
    }

    public AbstractAction getMenuItemAction()
    {
        return menuItemAction;
    }

    public AuthorityView getMenuItemView()
    {
        return authorityViewAction;
    }

    public String getCommand()
    {
        return command;
    }

    public boolean isCommandDefined()
    {
        return commandDefined;
    }

    public String getSecondaryId()
    {
        return secondaryID;
    }

    /**
     * Returns true only when the arrow icon is showing and the press falls inside the icon's width
     * from the right edge.
     */
    public boolean isConsumeEvent(MouseEvent e)
    {
        if (isShowArrowIcon()
            && getWidth() - e.getX() <= MenuItemArrowIconFactory.getMenuItemArrowIcon()
                .getIconWidth())
        {
         return isShowArrowIcon();
       }
      return false;
    }

    /**
     * Hides any earlier popup first, so at most one shortcut popup is open, then places the new
     * one at the press's screen coordinates.
     */
    private void displayShortcutMenu(MouseEvent e)
    {
      if (isShowArrowIcon())
      {
        hideShortcutPopupMenu();
        JMenuItem addShortcut = getAddShortcutMenuItem();
        shortcutPopup = PopupFactory.getSharedInstance().getPopup(this, addShortcut, e.getXOnScreen(),
            e.getYOnScreen());
        setShortcutPopupSource(addShortcut, e.getSource());
        shortcutPopup.show();
      }
    }

    /**
     * Asks the listener once and caches the answer in hasArrowIconObj; the question is asked only
     * when a listener exists, the item is armed and enabled, and menu copy is enabled. Nothing in
     * this class resets the cached value.
     */
    protected boolean isShowIcon()
    {
      if (null != getMenuClickListener() && isArmed())
      {
        if (ConfigUtilities.isEnableMenuCopy() && isEnabled())
        {
          if (null == hasArrowIconObj)
            hasArrowIconObj = getMenuClickListener().isSupportClick(this);
          return hasArrowIconObj;
        }
        return false;
      }
      return false;
    }

    /**
     * Reads only the cache, so it stays false until isShowIcon has consulted the listener.
     */
    protected boolean isShowArrowIcon()
    {
      if (null == hasArrowIconObj)
        return false;
      else
        return hasArrowIconObj;
    }

    private transient IMenuClickListener ilistener = null;

    /**
     * Application style uses the listener stored through setMenuClickListener; every other style
     * uses the welcome page reference.
     */
    protected IMenuClickListener getMenuClickListener()
    {
      if (FrameworkCommandProcessor.getInstance().isAppStyle())
        return ilistener;
      else
        return WelcomeManager.getWelcomeRef();
    }

    protected void setMenuClickListener(IMenuClickListener menuListener)
    {
     ilistener=menuListener;
    }

    }
