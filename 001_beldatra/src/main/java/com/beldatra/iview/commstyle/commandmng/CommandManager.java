/*
 * Routes commands fired by Swing buttons, menu items and tool bars to their handlers, and decides
 * whether each command is enabled. Both jobs use one merged tree of command descriptions held in
 * securityDesc. The singleton constructor loads the base descriptions from a style file. The
 * loadSecurityCommands variants and readCommands add more entries later, and the unload methods
 * remove them. Registration methods attach a processor, run the security check and record the
 * button under its command id. invoke reads each command's actionType and dispatches it by
 * reflection on the processor, by a static method, by a cross-module call, by starting a system
 * process or through an authority action, while the setSecurityInfo and isMoi families enable or
 * disable whole menus and tool bars through the security service.
 */
package com.beldatra.iview.commstyle.commandmng;

import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CheckBoxMenuItem;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.commini.RadioButtonMenuItem;
import com.beldatra.iview.commstyle.commini.ToggleButton;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.commstyle.commini.exresource.MenuSet;
import com.beldatra.iview.corbahelpers.ModuleInterfacePackage.CrossInvokeException;
import com.beldatra.iview.framework.applicationmanagement.AppMenuCmdSrc;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.licensemanagement.LicenseService;
import com.beldatra.iview.framework.licensemanagement.LicenseUtilities;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeTextButton;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.SerializableTool;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.Level;

/**
 * Decouples command handling from the event sources that fire commands.
 * Command sources (buttons, menu items, tool bars) are registered together with
 * a {@link ICommandProcessor}; the command descriptions loaded from the security
 * style files decide how a command is invoked and whether it is allowed.
 */
@SuppressWarnings({"PMD"})
public final class CommandManager implements CommandSourceFactory {
    /**
     * Command state enable.
     */
    public static final int ENABLE = 1;
    // Volatile is needed for the double-checked locking in getInstance, so another thread never
    // sees a partly built manager. cleanupWhileOSGIExit sets it back to null, and the next
    // getInstance call then builds a new manager from the style files.
    volatile static CommandManager instance = null;
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CommandManager.class,
                                                                "IVIEW");
    // Codes read from a command's "security" parameter: 0 is always denied and 1 is always
    // allowed. 2 is checked against a managed object class and id. 3 is checked against an
    // application, with no object id.
    private static final int SECURITY_ALWAYS_ALLOWED = 1;
    private static final int SECURITY_ALWAYS_NOT_ALLOWED = 0;
    private static final int SECURITY_MOI_RELATED = 2;
    private static final int SECURITY_MOI_NOT_RELATED = 3;
    // Parameter names looked up in command descriptions, plus the "aic" actionType value. invoke
    // also compares actionType against the literals "ici", "sci", "cic" and "pic".
    private static final String ACTION_TYPE = "actionType";
    private static final String AIC_COMND = "aic";
    private static final String MODULE_ID = "moduleID";
    // Shared empty arrays for finding and calling no-argument methods by reflection. The same two
    // arrays serve every call, so each lookup or invocation allocates nothing for them.
    private static final Class[] NO_ARG = new Class[0];
    private static final Object[] NO_ARGS = new Object[0];
    
    // Security service cached by checkMoiRelated and checkMoiNotRelated on first use. It stays
    // null while the lookup keeps failing, so each later call tries the lookup again.
    private SecurityService securityModule = null;
    // command id to exception flag of its last invocation.
    private ConcurrentHashMap<String,Boolean> commandException = new ConcurrentHashMap<>();
    // Maps a command id to an ArrayList of WeakReference objects that point at buttons registered
    // through add. saveCmdButtonMap fills it and getAbstractButton reads it. Weak references let a
    // registered button be garbage collected even though the map still holds its entry.
    private Hashtable cmdToButtonMap = new Hashtable();
    // Maps a module id to an ArrayList of command ids, filled by setModuleAndCommandID and
    // readCommands. HashMap accepts a null key, so every command with no moduleID parameter is
    // grouped under null.
    private HashMap moduleToCommandID = new HashMap();
    // Maps a command id to the raw "license" parameter string, which may list several keys
    // separated by commas. isCommandLicensed and getLicenseKeys read it.
    private Map<String,String> commandToLicense = new ConcurrentHashMap<>();
    // command id to cached license check result.
    private Map<String,Boolean> licenseToCommandID = new ConcurrentHashMap<>();
    // Emptied by clearCmdToButtonMap and cleanupWhileOSGIExit.
    private Map<String, Map<String, CommandInfo>> pluginCommandsMap = new HashMap<>(16);
    // Root of the merged command descriptions. Each child is named by a command id and holds
    // parameters such as actionType, security, accessID, moduleID, methodName and className. Most
    // public lookups dereference it with no null check, so a load must have succeeded before they
    // are called.
    private DescContainer securityDesc = null;
     
    /**
     * Gets an instance of CommandManager.
     * @return CommandManager CommandManager instance.
     */
    public static CommandManager getInstance() {
        // The first check, outside the lock, lets every call after creation return at once without
        // taking the class lock.
        if (instance == null) {
            try {
                try{
                    synchronized (CommandManager.class) {
                        // double-checked locking.
                        if (null == instance) {
                            instance = new CommandManager();
                        }
                    }
                } catch (Exception exception) {
                    // Any failure while building the manager is wrapped and then caught just
                    // below, where it is logged only at trace level. The method then returns null,
                    // so a caller may get a null manager when the style files cannot be read.
                    throw new ImapClientException(exception);
                }
            } catch (ImapClientException ex) {
                LOGGER.trace(ex.getMessage(), ex);
            }
        }
        return instance;
    }
    /**
     * Private constructor; this class is a singleton.
     * @throws CommandManagerInitializeFailedException .
     */
    private CommandManager() throws CommandManagerInitializeFailedException {
        // Builds the base command tree from the securityinfo style file. When that file is missing
        // nothing is loaded, and securityDesc stays null until a load method or readCommands sets
        // it.
        CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile("conf/security/securityinfo");
        if (commStyleInfo != null) {
            // Only the first area of the style file is read. Its "defaultCommands" container
            // becomes the root that the command lists below are merged into.
            AreaDescContainer area = commStyleInfo.getAreaDescContainer(0);
            // get default commands information
            securityDesc = area.getDescContainer("defaultCommands");
            
            // get area-defined command list information
            DescContainer listsNameDesc = area.getDescContainer("commandLists");
            // Each parameter item of "commandLists" names another container in the same area, and
            // the item's name, not its value, is used as that container's name. The lists are
            // merged into the root in order. A failure on one name is logged at debug and the loop
            // goes on to the next.
            if (listsNameDesc != null) {
                int parasCount = listsNameDesc.getParasItemCount();
                for (int i = 0; i < parasCount; i++) {
                    try{
                        try{
                            // The name is looked up in the area, not inside the commandLists
                            // container itself.
                            DescContainer commandListDesc = area.getDescContainer(listsNameDesc.getParasItem(i).getName());
                            securityDesc.rejoinDescContainer(commandListDesc);
                        } catch (Exception ex) {
                           throw new ImapClientException(ex);
                        }
                    } catch (ImapClientException ex){
                        LOGGER.debug(ex.getMessage());
                    }
                }
            } else {
                LOGGER.debug("commandLists not exist in the area.");
            }
            
            // get external command list information.
            DescContainer externalListsNameDesc = area.getDescContainer("externalCommandLists");
            // Each child of "externalCommandLists" names another style file and a list id inside
            // it. loadSecurityCommands merges that list and also records its module and license
            // mappings. A failure on one entry is logged at debug and the next entry is still
            // processed.
            if (externalListsNameDesc != null) {
                int subDescCount = externalListsNameDesc.getSubDescCount();
                for (int i = 0; i < subDescCount; i++) {
                    try{
                        try{
                            DescContainer external = externalListsNameDesc.getDescContainer(i);
                            loadSecurityCommands(external.getParasItemValue("styleFileName"),
                                                 external.getParasItemValue("commandListID"));
                        } catch (Exception ex) {
                            throw new ImapClientException(ex);
                        }
                    } catch (ImapClientException ex){
                        LOGGER.debug("while loading externalCommandLists error " + ex.getMessage());
                    }
                }
            } else {
                LOGGER.debug("externalCommandLists not exist in the area.");
            }
      }

    }
    
    /**
     * Adds a <code>CommandSource</code> to <code>CommandManager</code>.
     * @param commandSource command source to add to manager.
     * @param processor Processor which has a method to be ivoked
     * when its correspondence command invoked.
     */
    public void add(CommandSource commandSource,ICommandProcessor processor) {
       // A null processor is only logged and registration goes on. The source then holds no
       // processor, so a later "ici" invoke on it logs an error and does nothing.
       if(processor==null)
       {
           LOGGER.debug("processor is null,ici can not be performed");
       }
       commandSource.setCommandProcessor(processor);
       // A passing check enables the source. A failing check leaves its current enabled state
       // unchanged rather than forcing it to false.
       if(securityInfoCheck(commandSource.getCommand())) {
           commandSource.setEnabled(true);
       }
       // The button is recorded even when the check fails, so getAbstractButton also returns
       // disabled buttons.
       saveCmdButtonMap(commandSource.getButton());
    }


    // Returns null for an unknown command id, and it needs securityDesc to have been loaded.
    public DescContainer getCommandDescContainer(String commandName) {
        return securityDesc.getDescContainer(commandName);
    }
    
    /**
     * Add a WelcomeTextButton as a command source to CommandManager.
     *
     * @param button the WelcomeTextButton to be added.
     *
     * @param processor the command processor.
     */
    public void add(WelcomeTextButton button,ICommandProcessor processor){
        // Welcome buttons only receive the processor. They get no security check and are not
        // recorded in the command-to-button map.
        button.setCommandProcessor(processor);
    }
    /**
     * Add action to manager.
     * @param abstractButton Button to add to ManagerDelegator.
     * @param processor CommandProcessor associate to the action.
     */
    public synchronized void add(AbstractButton abstractButton,ICommandProcessor processor) {
        // Only this wrapper is synchronized. Registrations that call the CommandSource overload
        // directly do not take the manager's lock.
        add(new CommandSource(abstractButton),processor);
    }
    
    // Object-level check used by isMoiRelatedChecked. A missing desc defaults to true, while an
    // exception such as a non-numeric "security" value gives false.
    private boolean securityInfoCheck(String commandID,String objectClassName,String moiID) {
        boolean isSecurity = true;
        try{
            try{
                DescContainer desc = securityDesc.getDescContainer(commandID);
                if (desc != null) {
                    String security = desc.getParasItemValue("security");
                    String accessID = desc.getParasItemValue("accessID");
                    // A null "security" value throws NumberFormatException here. The catch below
                    // then turns that into false.
                    switch (Integer.valueOf(security).intValue()) {
                        case SECURITY_ALWAYS_NOT_ALLOWED :
                            isSecurity = false;
                            break;
                        case SECURITY_ALWAYS_ALLOWED :
                            isSecurity = true;
                            break;
                        case SECURITY_MOI_RELATED :
                            // Object-related command: the security service is asked about this
                            // object class, object id and the description's accessID.
                            isSecurity = checkMoiRelated(objectClassName,moiID,accessID);
                            break;
                        case SECURITY_MOI_NOT_RELATED :
                            // Application-related command: the class name is passed as the
                            // application class together with an empty application id.
                            isSecurity = checkMoiNotRelated(objectClassName,"",accessID);
                            break;
                        // Any other code, for example 5, denies.
                        default :
                            isSecurity = false;
                            break;
                    }
                } else {
                    LOGGER.debug("the command desc is null: " + commandID);
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            // As in the public single-argument check, a failure here denies access.
            isSecurity = false;
            String string = ex.toString();
            LOGGER.debug(string + ' ' + commandID);
        }
        return isSecurity;
    }
    /**
     * Checks the button
     * @param commandID Parameter used to get command description container.
     * @return check result
     */
    public boolean securityInfoCheck(String commandID) {
        // Starts false, so an unknown command is denied here. The private overload used for object
        // checks treats the same case as allowed.
        boolean isSecurity = false;
        try {
            try {
                DescContainer desc = securityDesc.getDescContainer(commandID);
                if (desc == null) {
                    LOGGER.debug("the command desc is null: " + commandID);
                    return isSecurity;
                } else {
                    try {
                       try {
                           String security = desc.getParasItemValue("security");
                           // Example: "1" grants access without asking anyone. Values "0", "2",
                           // "3", an empty value or a missing value are all handed to the security
                           // service's checkCommandAreaDesc. A non-numeric value throws inside the
                           // inner try and ends as false.
                           if(security != null && security.length() != 0 && Integer.valueOf(security).intValue() == 1) {
                               isSecurity = true;
                           } else {
                               // The service is looked up through moduleManager on every call, not
                               // through the cached securityModule. If setModuleManager has not
                               // been called, this dereference fails and the result becomes false.
                               SecurityService sm = (SecurityService) moduleManager.getReference(
                                               FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME,
                                               "");
                               isSecurity = sm.checkCommandAreaDesc(desc);
                           }
                       } catch (ModuleManagementException mme) {
                           // A failed module lookup denies the command without any logging.
                           isSecurity = false;
                       } catch (Exception ex) {
                          throw new ImapClientException(ex);
                       }
                    } catch (ImapClientException ex) {
                        LOGGER.trace(commandID);
                        LOGGER.trace(ex.getMessage() , ex);
                        isSecurity = false;
                    }
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            isSecurity = false;
            LOGGER.debug(ex.toString() + ' ' + commandID);
        }
        return isSecurity;
    }
    
    /**
     * set the ABstractButton security info
     * @param button the checking button
     * @param className the checking moiClassName 
     * @param moiID the checking moiID
     * @param accessID the checking accessID
     */
    public void setSecurityInfo(AbstractButton button, String className, String moiID, String accessID) {
         // The button's enabled state is set to the result of a single managed-object right check.
         button.setEnabled(checkMoiRelated(className,moiID,accessID));
    }

    /**
     * set the abstractButton security info
     * @param button the checking button
     * @param className the checking moiClassName
     * @param moiid the checking moiID
     * @param accessID the checking accessID
     */
    public void setSecurityInfo(AbstractButton button, String className, String[] moiid, String accessID) {
         // Starts false, so an empty id array leaves the button disabled. The loop stops at the
         // first denial. Example: ids {"a","b"} where "a" is allowed and "b" is denied disables
         // the button.
         boolean enabled = false;
         for (int i = 0; i < moiid.length; i++) {
           enabled = checkMoiRelated(className,moiid[i],accessID);
           if (false == enabled) {
               break;
            }
         }
         button.setEnabled(enabled);
    }

    /**
     * Set the information as "className,IDs,accessID" 
     * @param button the checking button
     * @param className the given MOI class name
     * @param moiid the given MOI ID
     * @param accessID the given operation
     */
    public void setSecurityInfo(AbstractButton button, String[] className, String[] moiid, String accessID) {
      // Pairs className[i] with moiid[i], so className must have at least as many entries as
      // moiid. As in the single-class overload, an empty array disables the button and the first
      // denial stops the loop.
      boolean enabled = false;  
      for(int i = 0; i < moiid.length; i++) {
          enabled = checkMoiRelated(className[i],moiid[i],accessID);
          if(false == enabled) {
              break;
          }
      }
      button.setEnabled(enabled);
    }

    /**
     * set the button security info.
     * @param button the checking button
     * @param className the checking moiClassName
     * @param moiID the checking moiID
     */
    public void setSecurityInfo(AbstractButton button, String className, String moiID) {
      // The button's current state is the fallback. A command with no description is enabled
      // outright, and a description without a "security" parameter leaves the button unchanged.
      boolean enabled = button.isEnabled();
      DescContainer desc = securityDesc.getDescContainer(button.getActionCommand());
      if (desc == null) {
          button.setEnabled(true);
          return;
      }
      String strSecurity = desc.getParasItemValue("security");
      if (strSecurity != null){
        int iSecurity = (Integer) TypeConverter.getParameter(strSecurity, Integer.class, 0);
        switch (iSecurity) {
        case SECURITY_ALWAYS_NOT_ALLOWED :
          enabled = false;
          break;
        case SECURITY_ALWAYS_ALLOWED :
          enabled = true;
          break;
        // An empty class name falls back to the description's objectClassName parameter and then
        // to socName. A null class name is passed on as it is. A description without an accessID
        // disables the button without asking the service.
        case SECURITY_MOI_RELATED :
          String socName = className;
          if ("".equals(className)){
            socName = desc.getParasItemValue("objectClassName");
            if (socName == null){
              socName = desc.getParasItemValue("socName");
            }
          }
          String accessID = desc.getParasItemValue("accessID");
          if (accessID == null){
            enabled = false;
          }else{
            enabled = checkMoiRelated(socName,moiID,accessID);
          }
          break;
        // Application-related commands keep their current state here, because add already set it
        // through the public single-argument check.
        case SECURITY_MOI_NOT_RELATED :
          LOGGER.trace("app related need not set security operation,it is setted when you first add to command manager.");
          break;
        default :
          enabled = false;
          break;
        }      
      }
      button.setEnabled(enabled);
    }


    /**
     * set the button security info.
     * @param button the checking button
     * @param className the checking moiClassNames
     * @param moiid the checking moiIDs
     */
    public void setSecurityInfo(AbstractButton button, String[] className, String[] moiid) {
       // Enables first, then checks each id, and any denial disables the button and stops the
       // loop. So an empty id array leaves the button enabled, unlike the overloads that take an
       // accessID.
       button.setEnabled(true);
       for(int i = 0; i < moiid.length; i++) {
            setSecurityInfo(button,className[i],moiid[i]);
            if (!button.isEnabled()) {
              break;
           }
       }
    }
    

    /**
     * set the button security info.
     * @param button the checking button
     * @param className the checking moiClassName
     * @param moiid the checking moiIDs
     */
    public void setSecurityInfo(AbstractButton button, String className, String[] moiid) {
       // Same as the parallel-array overload, but with one class name for every id.
       button.setEnabled(true);
       for(int i = 0; i < moiid.length; i++) {
            setSecurityInfo(button,className,moiid[i]);
            if (false == button.isEnabled()) {
              break;
           }
       }
    }


    // Walks only the popup's direct sub elements. Submenus recurse through setSecurityInfoJMenu,
    // and items get the per-command check that reads their own description.
    public void setSecurityInfoJPopupMenu(JPopupMenu popupMenu, String className, String moiID) {
      MenuElement[] menuElement = popupMenu.getSubElements();
      int elementCount = menuElement.length;
      for(int i = 0; i < elementCount; i++) {
           // JMenu is tested before JMenuItem because JMenu extends JMenuItem, so the reverse
           // order would treat a submenu as a plain item.
           if (menuElement[i].getComponent() instanceof JMenu) {
              setSecurityInfoJMenu((JMenu) menuElement[i].getComponent(),className,moiID);
           } else if (menuElement[i].getComponent() instanceof JMenuItem) {
              setSecurityInfo((AbstractButton) menuElement[i].getComponent(),
                                                                 className,moiID);
           }
       }
    }

    // Array variant: every item and nested submenu receives the full class and id arrays.
    public void setSecurityInfoJPopupMenu(JPopupMenu popupMenu, String[] classNme, String[] moiid) {
     MenuElement[] menuElment = popupMenu.getSubElements();
     for(int i = 0; i < menuElment.length; i++) {
         MenuElement menuElement = menuElment[i];
         if (menuElement.getComponent() instanceof JMenu) {
            setSecurityInfoJMenu((JMenu) menuElment[i].getComponent(),classNme,moiid);
         } else if (menuElment[i].getComponent() instanceof JMenuItem) {
            setSecurityInfo((AbstractButton) menuElment[i].getComponent(),
                                  classNme,moiid);
         }
      }
    }

    /**
     * setSecurityInfoJPopupMenu
     * @param popupMenu jpopumenu
     * @param className classname
     * @param moiid moiid
     */
    public void setSecurityInfoJPopupMenu(JPopupMenu popupMenu, String className, String[] moiid) {
       // Single class name with several ids, applied to each item and recursively to each submenu.
       MenuElement[] menuElement = popupMenu.getSubElements();
       for(int i = 0; i < menuElement.length; i++) {
            if (menuElement[i].getComponent() instanceof JMenu) {
                setSecurityInfoJMenu((JMenu) menuElement[i].getComponent(),
                                                            className, moiid);
            } else if (menuElement[i].getComponent() instanceof JMenuItem) {
                setSecurityInfo((AbstractButton) menuElement[i].getComponent(),
                                                         className, moiid);
            }
        }
    }

    /**
     * setSecurityInfoJMenu
     * @param menu jmenu
     * @param className class name
     * @param moiID moiid
     */
    public void setSecurityInfoJMenu(JMenu menu, String className, String moiID) {
      // The JMenu test comes first for the same subclass reason as in the popup walk. Components
      // that are neither, such as separators, are skipped.
      int menuItemCount = menu.getMenuComponentCount();
      for(int i=0;i<menuItemCount;i++){
          if (menu.getMenuComponent(i) instanceof JMenu){
                setSecurityInfoJMenu((JMenu)menu.getMenuComponent(i),className,moiID);
          } else if (menu.getMenuComponent(i) instanceof JMenuItem){
                setSecurityInfo((AbstractButton) menu.getMenuComponent(i),className,moiID);
          }
      }
    }

    // Same recursive walk, passing the parallel class and id arrays down to every item.
    public void setSecurityInfoJMenu(JMenu menu,String[] clsName, String[] moiid) {
      int menuCount = menu.getMenuComponentCount();
      for(int i=0; i<menuCount; i++) {
        if(menu.getMenuComponent(i) instanceof JMenu) {
            setSecurityInfoJMenu((JMenu)(menu.getMenuComponent(i)),clsName,moiid);
        } else if(menu.getMenuComponent(i) instanceof JMenuItem) {
            setSecurityInfo((AbstractButton) menu.getMenuComponent(i),clsName,moiid);
        }
      }
    }


    // Same recursive walk, with one class name and an id array.
    public void setSecurityInfoJMenu(JMenu menu, String className, String[] moiid) {
       int menuCount = menu.getMenuComponentCount();
       for( int i = 0; i < menuCount; i++) {
         if (menu.getMenuComponent(i) instanceof JMenu) {
              setSecurityInfoJMenu((JMenu) menu.getMenuComponent(i),
                                                         className,moiid);
         } else if (menu.getMenuComponent(i) instanceof JMenuItem) {
             setSecurityInfo((AbstractButton ) menu.getMenuComponent(i),
                                              className,moiid);
        }
      }
    }


    // Only AbstractButton children are checked. Separators and other components on the tool bar
    // are skipped.
    public void setSecurityInfoJToolBar(JToolBar toolBar, String className, String moiID) {
      int buttonCount = toolBar.getComponentCount();
      for(int i = 0; i < buttonCount; i++) {
          if (toolBar.getComponentAtIndex(i) instanceof AbstractButton) {
             setSecurityInfo((AbstractButton) toolBar.getComponentAtIndex(i),className,moiID);
          }
      }
    }

    // Applies the parallel-array check to every button on the tool bar.
    public void setSecurityInfoJToolBar(JToolBar toolBar, String[] clsName, String[] moiid) {
       int compCount = toolBar.getComponentCount();
       for(int i = 0; i < compCount; i++) {
          if (toolBar.getComponentAtIndex(i) instanceof AbstractButton) {
              setSecurityInfo((AbstractButton)toolBar.getComponentAtIndex(i),
                                               clsName,moiid);
          }
       }
    }

    // Applies the one-class, many-ids check to every button on the tool bar.
    public void setSecurityInfoJToolBar(JToolBar toolBar, String className, String[] moiid) {
      int compCount = toolBar.getComponentCount();
      for (int i = 0; i < compCount; i++) {
        if(toolBar.getComponentAtIndex(i) instanceof AbstractButton) {
          setSecurityInfo((AbstractButton) toolBar.getComponentAtIndex(i),
                              className,moiid);
        }
      }
    }

    
    // Returns true only when every id passes. An empty id array returns true and does not touch
    // the button.
    public boolean isMoiRelatedChecked(AbstractButton button, String objectClassName, String[] moiIDs){
        boolean checked = true;
        for(int i=0;i<moiIDs.length;i++) {
            // Uses the private check, which counts a missing desc as a pass and an error as a
            // failure.
            if(!securityInfoCheck(button.getActionCommand(),objectClassName,moiIDs[i])) {
                checked= false;
                button.setEnabled(false);
            } else {
                button.setEnabled(true);
            }
        }
        return checked;
   }


    // Keeps walking after a failure, so every item and every submenu is still checked and updated.
    // The result is false when any one of them failed.
    public boolean isMoiRelatedChecked(JMenu menu, String objectClassName, String[] moiIDs) {
        boolean checked = true;
        int menuCount = menu.getMenuComponentCount();
        for(int i =0 ; i< menuCount; i++) {
            if(menu.getMenuComponent(i) instanceof JMenu) {
                if(!isMoiRelatedChecked((JMenu) menu.getMenuComponent(i),objectClassName,moiIDs)) {
                    checked = false;
                }
            } else if(menu.getMenuComponent(i) instanceof JMenuItem) {
                if(!isMoiRelatedChecked((AbstractButton)menu.getMenuComponent(i),
                                                          objectClassName,moiIDs)) {
                  checked = false;
                }
            }
        }
        return checked;
   }


    // Same aggregation over the popup's direct sub elements, recursing into submenus.
    public boolean isMoiRelatedChecked(JPopupMenu popupMenu, String objectClassName, String[] moiIDs) {
        boolean checked = true;
        MenuElement[] menuElement = popupMenu.getSubElements();
        for(int i=0;i<menuElement.length;i++) {
          if(menuElement[i].getComponent() instanceof JMenu) {
            if(!isMoiRelatedChecked((JMenu) menuElement[i].getComponent(),
                                             objectClassName,moiIDs)) {
               checked=false;
            }
          } else if(menuElement[i].getComponent() instanceof JMenuItem) {
            if(!isMoiRelatedChecked((AbstractButton) menuElement[i].getComponent(),
                                                     objectClassName,moiIDs)) {
               checked=false;
            }
          }
        }
        return checked;
   }


    // Same aggregation over the tool bar's button children.
    public boolean isMoiRelatedChecked(JToolBar toolBar,String objectClassName,String[] moiIDs) {
        boolean checked = true;
        int compCount = toolBar.getComponentCount();
        for(int i=0;i<compCount;i++) {
          if(toolBar.getComponentAtIndex(i) instanceof AbstractButton) {
            if(!isMoiRelatedChecked((AbstractButton)toolBar.getComponentAtIndex(i),
                                               objectClassName,moiIDs)) {
              checked = false;
            }
          }
        }
        return checked;
    }

    
    // The object id and class come from the command's own description, with socName as the
    // fallback, not from the caller. A command without a description fails. The result is also
    // written to the button.
    public boolean isMoiNotRelatedChecked(AbstractButton button) {
        boolean checked = true;
        DescContainer desc = securityDesc.getDescContainer(button.getActionCommand());
        if(desc == null) {
            checked = false;
        } else {
            String moiID = desc.getParasItemValue("moiID");
            String objectClassName = desc.getParasItemValue("objectClassName");
            if(objectClassName==null) {
                objectClassName = desc.getParasItemValue("socName");
            }
            if(!securityInfoCheck(button.getActionCommand(),objectClassName,moiID)) {
                checked = false;
            }
        }
        button.setEnabled(checked);
        return checked;
    }


    // Recursive aggregation over a menu; every item is updated even after a failure.
    public boolean isMoiNotRelatedChecked(JMenu menu) {
        boolean checked = true;
        int menuCount = menu.getMenuComponentCount();
        for(int i=0;i<menuCount;i++) {
            if(menu.getMenuComponent(i) instanceof JMenu) {
               if(!isMoiNotRelatedChecked((JMenu)menu.getMenuComponent(i))) {
                  checked = false;
               }
            } else if(menu.getMenuComponent(i) instanceof JMenuItem) {
               if(!isMoiNotRelatedChecked((AbstractButton)menu.getMenuComponent(i))) {
                  checked = false;
               }
            }
        }
        return checked;
    }


    // Same aggregation over a popup's direct sub elements.
    public boolean isMoiNotRelatedChecked(JPopupMenu popupMenu) {
        boolean checked = true;
        MenuElement[] menuElement = popupMenu.getSubElements();
        for(int i=0;i<menuElement.length;i++) {
          if(menuElement[i].getComponent() instanceof JMenu) {
            if(!isMoiNotRelatedChecked((JMenu) menuElement[i].getComponent())) {
               checked=false;
            }
          } else if (menuElement[i].getComponent() instanceof JMenuItem) {
            if(!isMoiNotRelatedChecked((AbstractButton)menuElement[i].getComponent())) {
               checked = false;
            }
          }
        }
      return checked;
    }


    // Same aggregation over a tool bar's buttons.
    public boolean isMoiNotRelatedChecked(JToolBar toolBar) {
        boolean checked = true;
        int compCount = toolBar.getComponentCount();
        for(int i=0;i<compCount;i++) {
          if(toolBar.getComponentAtIndex(i) instanceof AbstractButton) {
            if(!isMoiNotRelatedChecked((AbstractButton)toolBar.getComponentAtIndex(i))) {
              checked=false;
            }
          }
        }
        return checked;
    }
    
    /**
     * Invokes a command.
     *
     * @param command Command to invoke.
     */
    public void invoke(String command) {
        // The throwaway button only carries the command id into a CommandSource. With no
        // processor, "ici" commands log an error and return, while the other action types can
        // still run.
        JButton virtualButton = new JButton();
        virtualButton.setActionCommand(command);
        CommandSource virtualSource = new CommandSource(virtualButton);
        virtualSource.setCommandProcessor(null);
        invoke(virtualSource, null);
    }
    // Throwing twin of invoke(String): any failure reaches the caller as ImapClientException.
    private void invokeCommand(String command) throws ImapClientException {
        try {
            JButton virtualButton = new JButton();
            virtualButton.setActionCommand(command);
            CommandSource virtualSource = new CommandSource(virtualButton);
            virtualSource.setCommandProcessor(null);
            invokeCommand(virtualSource, null);
        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }
    // "aic" commands run their cached authority action directly, with an ActionEvent whose source
    // is comp and whose time is the event queue's most recent event time. Other action types go
    // through invoke(String) without a processor, and comp is not used. An unknown command logs
    // and returns.
    public void invoke(String command,Component comp) {
            DescContainer commandDesc = securityDesc.getDescContainer(command);

            if (commandDesc == null) {
                LOGGER.debug(command + " this commandDesc is null");
                return;
            }


            String actionType = commandDesc.getParasItemValue(ACTION_TYPE);
            if (AIC_COMND.equals(actionType)) {
                AuthorityAction authAction = getAction(commandDesc, command);
                ActionEvent event = new ActionEvent(comp,ActionEvent.ACTION_FIRST, command, EventQueue.getMostRecentEventTime(), 0);
                if (null != authAction) {
                    authAction.actionPerformed(event);
                }
            } else {
                this.invoke(command);
            }

    }

    // Throwing twin of invoke(String, Component): an unknown command throws ImapClientException
    // instead of returning quietly.
    public void invokeCommand(String command,Component comp) throws Exception{

            DescContainer commandDesc = securityDesc.getDescContainer(command);

            if (commandDesc == null) {
                LOGGER.debug(command + " this commandDesc is null");
                throw new ImapClientException();
            }


            String actionType = commandDesc.getParasItemValue(ACTION_TYPE);
            if (AIC_COMND.equals(actionType)) {
                AuthorityAction action = getAction(commandDesc, command);
                ActionEvent event = new ActionEvent(comp,ActionEvent.ACTION_FIRST, command, EventQueue.getMostRecentEventTime(), 0);
                if (null != action) {
                    action.actionPerformed(event);
                }
            } else {
                this.invokeCommand(command);
            }

    }
    /**
     * Invokes a command with given <code>ICommandProcessor</code>.
     *
     * @param command Command to invoke.
     * @param cp CommandProcessor to invoke.
     */
    public void invoke(String command, ICommandProcessor cp) {
        // Like invoke(String), but the supplied processor makes "ici" and "cic" commands usable.
        JButton virtualButton = new JButton();
        virtualButton.setActionCommand(command);
        CommandSource virtualSource = new CommandSource(virtualButton);
        virtualSource.setCommandProcessor(cp);
        invoke(virtualSource, null);
    }
    // Throwing twin: failures from the processor dispatch propagate.
    public void invokeCommand(String command, ICommandProcessor cp) throws Exception {
            JButton virtualButton = new JButton();
            virtualButton.setActionCommand(command);
            CommandSource virtualSource = new CommandSource(virtualButton);
            virtualSource.setCommandProcessor(cp);
            invokeCommand(virtualSource, null);
    }
    
    /**
     * Invokes a given command.
     *
     * @param commandSource command to invoke.
     */
    public void invoke(CommandSource commandSource,ActionEvent e) {
        // The active window is captured before the app-style frame switch, so
        // storeActiveInternalFrame can tell afterwards whether the command moved focus to another
        // application. The cast requires the active window to be an InternalFrame or null.
        InternalFrame oldWindow = (InternalFrame)FrameworkUtilities.getWindowManager().getActiveWindow();
        showActiveAppinternalFrame();                   
        
        ICommandProcessor cp = commandSource.getCommandProcessor();

        String command = commandSource.getCommand();
        DescContainer commandDesc = securityDesc.getDescContainer(command);
        // Each early return also calls storeActiveInternalFrame, so the frame bookkeeping runs
        // even when the command is not dispatched.
        if (commandDesc == null) {
            LOGGER.debug(command + " this commandDesc is null");
            storeActiveInternalFrame(oldWindow);
            return;
        }
        String actionType = commandDesc.getParasItemValue("actionType");
        String eventObjectParameterAllowed = commandDesc.getParasItemValue("eventObjectParameterAllowed");
        // "ici" calls a method named in the description on the processor by reflection, so a
        // processor is required.
        if ("ici".equals(actionType)) {
            if (cp == null) {
                LOGGER.error(command + " this commandSource's command processor is null.");
                storeActiveInternalFrame(oldWindow);
                return;
            }
            checkActionTpeEqualsToICIAndCallInvoke(commandSource,cp,command,commandDesc,actionType,eventObjectParameterAllowed);
        } else if ("sci".equals(actionType)) {
            try{
                    try{
                       String className = commandDesc.getParasItemValue("className");
                       String methodName = commandDesc.getParasItemValue("methodName");
                       StringBuffer sbDebugTracer = new StringBuffer();
                       sbDebugTracer.append(actionType);
                       sbDebugTracer.append(':');
                       sbDebugTracer.append(command);
                       sbDebugTracer.append(" [begin invoke] ");
                       sbDebugTracer.append(className);
                       sbDebugTracer.append(' ');
                       sbDebugTracer.append(methodName);
                       LOGGER.debug(sbDebugTracer.toString());
                       checkClassMethodNameCallStaticMetod(className,methodName);
                    } catch (Exception ex) {
                        LOGGER.error(ex);
                        throw new ImapClientException(ex);
                    }
            } catch (ImapClientException ex) {
                // The flag is only ever set to true on this path and nothing here clears it. A
                // later successful run still reports true until setExceptionFlag resets it.
                commandException.put(command,true);
                LOGGER.error(ex.getMessage());
            }
        } else if ("cic".equals(actionType)) {
            // "cic" calls a method on another module through the module manager.
            checkActionTypeEqualsCICAndCallInvoke(cp,command,commandDesc,actionType);
        } else if ("pic".equals(actionType)) {
            // "pic" starts the system process named by processName. Without that parameter nothing
            // happens and no flag is set.
            String processName = commandDesc.getParasItemValue("processName");
            if (processName != null) {
                try {
                   try {
                       LOGGER.debug(new StringBuilder().append(actionType).append(':').append(command)
                                                        .append(" [begin invoke] processName:")
                                                                 .append(' ').append(processName).toString());
                        CommonUtil.getSystemProcess(processName);
                   } catch (Exception ex) {
                      LOGGER.error(ex);
                      throw new ImapClientException(ex);
                   }
               } catch (ImapClientException excep) {
                    commandException.put(command,true);
                    LOGGER.error(excep.getMessage());
               }
            }
        } else if (AIC_COMND.equals(actionType)) {
            // For "aic" nothing is executed here and the method only logs. setAction attaches the
            // authority action to such buttons, and invoke(String, Component) calls it directly.
            AbstractButton btn = commandSource.getButton();
            if (btn.getAction() != null) {
                LOGGER.debug(actionType + ':' + btn.getAction().getClass());
            } else {
                LOGGER.debug("invoke aic but action is null.");
            }
       }
        storeActiveInternalFrame(oldWindow);
    }
    
    // Both names must be present, otherwise nothing is called. Failures inside the call are not
    // caught here; the caller's catch turns them into an exception flag.
    private void checkClassMethodNameCallStaticMetod(String className, String methodName) {
        if(className != null && methodName != null) {
            ReflectionUtilities.callStaticMethod(className, methodName, NO_ARG, NO_ARGS);
        }
    }
    private void checkActionTypeEqualsCICAndCallInvoke(ICommandProcessor cprocessor,String command,DescContainer commandDesc,String actionType) {
        // Without a module manager the call is skipped with only a debug message, and no exception
        // flag is set.
        if (null != moduleManager) {
            try {
                    try {
                       String moduleID = commandDesc.getParasItemValue(MODULE_ID);
                       String methodName = commandDesc.getParasItemValue("methodName");
                       StringBuffer debugTracer = new StringBuffer();
                       debugTracer.append(actionType);
                       debugTracer.append(':');
                       debugTracer.append(command);
                       debugTracer.append(" [begin invoke] ");
                       debugTracer.append("moduleID:");
                       debugTracer.append(moduleID);
                       debugTracer.append("  methodName:");
                       debugTracer.append(methodName);
                       LOGGER.debug(debugTracer.toString());
                       // Only an ICrossCommandProcessor gets parameters, a return type and the
                       // result. Any other processor, or none, reaches the else branch with no
                       // parameters and return type "void".
                       if(cprocessor instanceof ICrossCommandProcessor) {
                    if (cprocessor instanceof ICrossCommandProcessor) {
                           // The processor supplies the parameters and the return type for this
                           // command. A non-null result is handed back to the processor under the
                           // same command id.
                           String[] parameter = ((ICrossCommandProcessor)cprocessor).getCrossInvokeParameters(command);
                           String returnType  = ((ICrossCommandProcessor)cprocessor).getCrossInvokeReturnType(command);
                        Object reslt = moduleManager.crossInvoke(moduleID, methodName,
                                                              returnType, parameter);
                          if (reslt != null) {
                           ((ICrossCommandProcessor) cprocessor).setCrossInvokeResult(command,reslt);
                           }
                       }
                   } else {
                           LOGGER.debug("processor is not a ICrossCommandProcessor Type, call the method without any parameters.");
                           // Any other processor, or none, gets a call with return type "void" and
                           // a null parameter array.
                           moduleManager.crossInvoke(moduleID, methodName,"void",(String[])null);
                      }
                    } catch (Exception ex){
                      LOGGER.error(ex);
                      throw new ImapClientException(ex);
                   }
            } catch (ImapClientException ex) {
                // A failed cross call is recorded as an exception flag on the command and logged;
                // it does not reach the caller.
                commandException.put(command,true);
                LOGGER.error("cross invoke error" + ex);
            }
        }else {
             LOGGER.debug("moduleManager did not set, cross invoke can not perform.");
        }
    
    }
    // A local reference to the command's module is requested and then discarded before the
    // processor method runs. A failed request is only logged, and the reflective call still goes
    // ahead.
    private void checkActionTpeEqualsToICIAndCallInvoke(CommandSource commandSource,ICommandProcessor cp,String command,DescContainer commandDesc,String actionType,
                                                                               String eventObjectParameterAllowed) {
        String moduleID = commandDesc.getParasItemValue(MODULE_ID);
        if (null != moduleID && moduleManager != null) {
            StringBuffer sbDebugTracer = new StringBuffer();
            sbDebugTracer.append(actionType);
            sbDebugTracer.append(':');
            sbDebugTracer.append(command);
            sbDebugTracer.append(" [begin invoke] ");
            sbDebugTracer.append("moduleID:");
            sbDebugTracer.append(moduleID);
            LOGGER.debug(sbDebugTracer.toString());
            try {
                moduleManager.getLocalReference(moduleID);
            } catch (ModuleManagementException exp) {
                LOGGER.debug("fail to load module:"+exp);
            }
        } else {
            LOGGER.debug("Fail to load module id:"+moduleID+"and module manager:"+moduleManager);
        }
    
        String methodName = commandDesc.getParasItemValue("methodName");
        LOGGER.debug(actionType + ':' + command + " [begin invoke] " + cp.getClass().getName() + ' ' + methodName);
        // A missing method gives null. The command is then skipped silently, with no exception
        // flag set.
        Method mMethod = acceptCommand(cp.getClass(), methodName, eventObjectParameterAllowed);
        if (mMethod != null) {
            try {
                try {
                    // With eventObjectParameterAllowed "true", a new ActionEvent with id 0 is
                    // built from the source button and passed in. The ActionEvent given to invoke
                    // is not forwarded.
                    if (eventObjectParameterAllowed != null && "true".equals(eventObjectParameterAllowed)) {
                             AbstractButton eventSource = commandSource.getButton();
                             Object[] parameters = {new ActionEvent(eventSource, 0,
                                                                           eventSource.getActionCommand())};
                             ReflectionUtilities.methodInvoke(mMethod, cp, parameters);
                    } else {
                             ReflectionUtilities.methodInvoke(mMethod, cp, NO_ARGS);
                    }
                   } catch (Exception ex) {
                       LOGGER.error(ex);
                       throw new ImapClientException(ex);
                   }
            } catch (ImapClientException ex) {
                // Any failure in the reflective call, including one thrown by the target method
                // itself, sets the exception flag and is logged with its stack trace.
                commandException.put(command,true);
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }

    // Lets callers set or clear a command's flag, for example to reset it before running the
    // command again.
    public void setExceptionFlag(String commnadid,boolean exceptionflag) {
            commandException.put(commnadid,exceptionflag);
    }

    // A command that never had a flag reports false.
    public boolean getExceptionFlag(String commandId) {
        return Boolean.TRUE.equals(commandException.get(commandId));
    }

    // Only in application style. If the command left a window of another application active, the
    // window that was active before is recorded as the last active frame and the frameset flag is
    // cleared. Example: old app id "A" and new "B" record A's frame. Both updates are posted to
    // the event dispatch thread, so they run after the current event finishes.
    private void storeActiveInternalFrame(InternalFrame oldWindow) {
        boolean appStyle =  FrameworkCommandProcessor.getInstance().isAppStyle();
        if (appStyle) {
            InternalFrame recentWindow = (InternalFrame)FrameworkUtilities.getWindowManager().getActiveWindow();
            if (null != recentWindow && null != oldWindow) {
                String recId = recentWindow.getAppID();
                String oldId = oldWindow.getAppID();
                if (null != recId) {
                    // A null app id on the new window means nothing is recorded. A null app id on
                    // the old window counts as different from any non-null new id.
                    if (!recId.equals(oldId)) {
                        SwingUtilities.invokeLater(new Runnable()
                          {
                            public void run() {
                               ApplicationLauncher.getAppLauncher().setLastActiveFrame(oldWindow);
                               ApplicationLauncher.getAppLauncher().setLastActiveFrameset(false);
                             }
                          });
                    }
                }
            }
        } 
    }
    
    // Runs before dispatch. If the launcher holds a last active application frame and its frameset
    // flag is set, that frame is activated first so the command acts in its context. The
    // remembered frame is then cleared later on the event dispatch thread.
    private void showActiveAppinternalFrame() {
        boolean appStyle =  FrameworkCommandProcessor.getInstance().isAppStyle();
        if (appStyle) {
            // active the appcontainer firstly and set it to false.
            final ApplicationLauncher appLauncher = ApplicationLauncher.getAppLauncher();
            InternalFrame activeAppFrame = appLauncher.getLastActiveInternalFrame();
            if (null != activeAppFrame && appLauncher.isLastActiveFrameset()) {
                FrameworkUtilities.getWindowManager().activateWindow(activeAppFrame.getWindowId());
                SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                        appLauncher.setLastActiveFrame(null);
                    }
                });
            }
        }
    }

    /**
     * invoke the given command
     *
     * @param commandSource command to invoke.
     * @param e actionEvent to invoke with.
     */
    private void invokeCommand(CommandSource commandSource, ActionEvent e)throws ImapClientException {
            // Same dispatch as invoke, but without the frame bookkeeping and without exception
            // flags. Every failure, including an unknown command or a null processor, reaches the
            // caller as ImapClientException.
            try{
                ICommandProcessor cp = commandSource.getCommandProcessor();
                DescContainer commandDesc = securityDesc.getDescContainer(commandSource.getCommand());
                if (commandDesc == null) {
                    LOGGER.debug(commandSource.getCommand() + " this commandDesc is null");
                    throw new ImapClientException();
                }
                String actionType = commandDesc.getParasItemValue("actionType");
                String eventObjectParameterAllowed = commandDesc.getParasItemValue("eventObjectParameterAllowed");
                if ("ici".equals(actionType)) {
                    checkActionTypeEqualsICIAndInvokeCommand(commandSource,cp,commandDesc,actionType,eventObjectParameterAllowed);
                } else if ("sci".equals(actionType)) {
                    String className = commandDesc.getParasItemValue("className");
                    String methodName = commandDesc.getParasItemValue("methodName");
                    StringBuffer sbDebugTracer = new StringBuffer();
                    sbDebugTracer.append(actionType);
                    sbDebugTracer.append(':');
                    sbDebugTracer.append(commandSource.getCommand());
                    sbDebugTracer.append(" [begin invoke] ");
                    sbDebugTracer.append(className);
                    sbDebugTracer.append(' ');
                    sbDebugTracer.append(methodName);
                    LOGGER.debug(sbDebugTracer.toString());
                    if(className != null && methodName != null) {
                        // Uses the static-call variant that throws, so a failing "sci" method
                        // propagates instead of only being logged.
                        ReflectionUtilities.callStaticMethodThrowException(className,methodName, NO_ARG, NO_ARGS);
                    }
                } else if ("cic".equals(actionType)) {
                    checkActionTypeEqualsCICAndInvokeCommand(commandSource,cp,commandDesc,actionType);
                } else if ("pic".equals(actionType)) {
                    String processNme = commandDesc.getParasItemValue("processName");
                    if (processNme != null) {
                        LOGGER.debug(new StringBuilder().append(actionType).append(':').append(commandSource.getCommand())
                                                                  .append(" [begin invoke] processName:").append(' ').append(processNme).toString());
                        // Any failure to start the process is wrapped by the outer catch.
                        CommonUtil.getSystemProcess(processNme);
                    }
                } else if (AIC_COMND.equals(actionType)) {
                    AbstractButton button = commandSource.getButton();
                    if (button.getAction() != null) {
                        LOGGER.debug(actionType + ':' + button.getAction().getClass());
                    } else {
                        LOGGER.debug("invoke AIC command, but action is null.");
                    }
                }
           } catch (Exception ex) {
                throw new ImapClientException(ex);
          }
    }
    
    // Same dispatch as the logging variant: only an ICrossCommandProcessor supplies parameters
    // and receives the result; other calls go out without parameters.
    private void checkActionTypeEqualsCICAndInvokeCommand(CommandSource commandSource,ICommandProcessor cp,DescContainer commandDesc,String actionType)  throws ModuleManagementException,CrossInvokeException{
        // Without a module manager this only logs, so the throwing path reports success for a
        // "cic" command that did nothing.
        if (moduleManager != null) {
           String moduleId = commandDesc.getParasItemValue(MODULE_ID);
           String methodNme = commandDesc.getParasItemValue("methodName");
           StringBuffer sbDebugTrcer = new StringBuffer();
           sbDebugTrcer.append(actionType);
           sbDebugTrcer.append(':');
           sbDebugTrcer.append(commandSource.getCommand());
           sbDebugTrcer.append(" [begin invoke] ");
           sbDebugTrcer.append("moduleID:");
           sbDebugTrcer.append(moduleId);
           sbDebugTrcer.append("  methodName:");
           sbDebugTrcer.append(methodNme);
           LOGGER.debug(sbDebugTrcer.toString());
           if (cp instanceof ICrossCommandProcessor) {
                    if (cp instanceof ICrossCommandProcessor) {
                           String[] parametr = ((ICrossCommandProcessor)cp).getCrossInvokeParameters(commandSource.getCommand());
                          String returnType = ((ICrossCommandProcessor)cp).getCrossInvokeReturnType(commandSource.getCommand());
                      Object result = moduleManager.crossInvoke(moduleId, methodNme,returnType, parametr);
                        if (result != null) {
                            ((ICrossCommandProcessor) cp).setCrossInvokeResult(commandSource.getCommand(), result);
                       }
                    }
               } else {
                  LOGGER.debug("processor is not a ICrossCommandProcessor Type, call the method without any parameters.");
                moduleManager.crossInvoke(moduleId,methodNme,"void",(String[])null);
               }
        } else {
            LOGGER.debug("moduleManager did not set, cross invoke can not perform.");
        }         
    }
    
    private void checkActionTypeEqualsICIAndInvokeCommand(CommandSource commandSource,ICommandProcessor cp,DescContainer commandDesc,
                                                                           String actionType,String eventObjectParameterAllowed) throws ImapClientException,IllegalAccessException,InvocationTargetException {
        try{
            // A missing processor is an error here, unlike in invoke, where it only logs and
            // returns.
            if (cp == null) {
                LOGGER.error(commandSource.getCommand() + " this commandSource's command processor is null.");
                throw new ImapClientException();
            }
            String moduleID = commandDesc.getParasItemValue(MODULE_ID);
            if (null != moduleID && moduleManager != null) {
               StringBuffer sbDebugTracer = new StringBuffer();
               sbDebugTracer.append(actionType);
               sbDebugTracer.append(':');
               sbDebugTracer.append(commandSource.getCommand());
               sbDebugTracer.append(" [begin invoke] ");
               sbDebugTracer.append("moduleID:");
               sbDebugTracer.append(moduleID);
               LOGGER.debug(sbDebugTracer.toString());
              try {
                moduleManager.getLocalReference(moduleID);
              } catch (ModuleManagementException exp) {
                  LOGGER.debug("fail to load module:" + moduleID);
              }
            } else {
              LOGGER.debug(" Fail to load module id:" + moduleID+"and module manager:" + moduleManager);
           }

           String methodName = commandDesc.getParasItemValue("methodName");
        LOGGER.debug(actionType + ':' + commandSource.getCommand() + " [begin invoke] " + cp.getClass().getName() + ' ' + methodName);
        // Uses the lookup that throws, so a method that does not exist fails the command instead
        // of being skipped.
        Method mMethod = acceptCommandThrowException(cp.getClass(), methodName, eventObjectParameterAllowed);
        if (mMethod != null) {
             // The same parameter rule as in invoke: "true" passes a fresh ActionEvent built from
             // the source button, and anything else calls with no arguments.
             if (eventObjectParameterAllowed != null && "true".equals(eventObjectParameterAllowed)) {
                     AbstractButton eventSource = commandSource.getButton();
                     Object[] parameters = {new ActionEvent(eventSource, 0, eventSource.getActionCommand())};
                     ReflectionUtilities.methodInvoke(mMethod, cp, parameters);
             } else {
                     ReflectionUtilities.methodInvoke(mMethod, cp, NO_ARGS);
             }
        }
      } catch (Exception e) {
             throw new ImapClientException(e);
      }
    }
    
    /**
     * Looks up the given command method through reflection.
     *
     * @param klass Class to invoke.
     * @param command command to invoke.
     * @return mMethod
     */
    protected Method acceptCommand(Class klass, String command, String eventObjectParameterAllowed) {
        // The parameter list must match exactly: a single ActionEvent when the flag is "true",
        // otherwise none. A missing method is logged at debug. Any other lookup failure is also
        // logged, and both cases return null.
        Method mc = null;
        try{
          try {
              if (eventObjectParameterAllowed != null && "true".equals(eventObjectParameterAllowed)) {
                Class[] parameterTypes = { ActionEvent.class };
                mc = ReflectionUtilities.getMethod(klass, command, parameterTypes);
              } else {
                mc = ReflectionUtilities.getMethod(klass, command, NO_ARG);
            }
          }catch (NoSuchMethodException x) {
              LOGGER.debug(" NoSuchMehtod: " + command + ' ' + x.getMessage());
            }
            catch (Exception excep) {
              throw new ImapClientException(excep);
           }
        } catch(ImapClientException e) {
           LOGGER.debug(e.getMessage());
        }
        return mc;
    }

    // Same lookup as acceptCommand, but every failure, including a missing method, is rethrown
    // wrapped.
    private Method acceptCommandThrowException(Class klass, String command,String eventObjectParameterAllowed) throws ImapClientException {
        try {
               Method mc = null;
               if (eventObjectParameterAllowed != null && "true".equals(eventObjectParameterAllowed)) {
                Class[] parameterTypes = { ActionEvent.class };
                mc = ReflectionUtilities.getMethod(klass, command, parameterTypes);
              } else {
                mc = ReflectionUtilities.getMethod(klass, command, NO_ARG);
            }
              return mc;
       } catch (Exception ex) {
               throw new ImapClientException(ex);
         }
    }
    
    /**
     * Adds toolGroupSet to CommandManager.
     *
     * @param toolGroupSet ToolGroupSet to add.
     * @param processor CommandProcessor.
     */
    public void addToolGroupSet(ToolGroupSet toolGroupSet,ICommandProcessor processor) {
       // Each tool group is registered as a tool bar, so each of its buttons gets the processor,
       // the security check and a map entry.
       int toolGroupCount = toolGroupSet.getToolGroupCount();
       for(int i = 0; i < toolGroupCount; i++) {
          addJToolBar(toolGroupSet.getToolGroup(i),processor);
       }
    }
    
    /**
     * Adds JToolBar to CommandManager.
     *
     * @param toolBar ToolGroup to add.
     * @param processor CommandProcessor.
     */
    public void addJToolBar(JToolBar toolBar,ICommandProcessor processor) {
       // Only AbstractButton children are registered; separators and other components are ignored.
       int buttonCount = toolBar.getComponentCount();
       for(int i=0; i<buttonCount; i++){
         if(toolBar.getComponentAtIndex(i) instanceof AbstractButton) {
            add((AbstractButton) toolBar.getComponentAtIndex(i),processor);
         }
      }
    }
    
    /**
     * Add a POP-UP menu as a command source to CommandManager.
     *
     * @param popupMenu the JPopupMenu to be added.
     *
     * @param processor the command processor.
     */
    public void addJPopupMenu(JPopupMenu popupMenu,ICommandProcessor processor){
        // JMenu is tested first, since it is also a JMenuItem. Submenus recurse with full
        // registration and items go through add. Item texts are collected only for a log message
        // at level ALL.
        StringBuilder addedMenu = new StringBuilder();
        MenuElement[] menuElement = popupMenu.getSubElements();
        int elementCount = menuElement.length;
        Component popupMenuElement = null;
        for (int i = 0; i < elementCount; i++) {
            popupMenuElement = menuElement[i].getComponent();
            if (popupMenuElement instanceof JMenu) {
                addJMenu((JMenu) popupMenuElement, processor);
            } else if (popupMenuElement instanceof JMenuItem) {
                add((AbstractButton) popupMenuElement, processor);
               addedMenu.append(((AbstractButton) popupMenuElement).getText() + ",  ");
            }
        }
      LOGGER.log(Level.ALL, "Added Menu : " + addedMenu);
    }
    
    /**
     * Add a menu set as a command source to CommandManager.
     *
     * @param menuSet the MenuSet to be added.
     *
     * @param processor the command processor.
     */
    public void addMenuSet(MenuSet menuSet,ICommandProcessor processor){
        // Menus come from the set's Hashtable enumeration, so the registration order is not
        // defined. Every item is fully registered, including its map entry.
        Hashtable menuHash = menuSet.getMenuHash();

        Enumeration e = menuHash.elements();
        while (e.hasMoreElements()) {
            addJMenu((JMenu) e.nextElement(), processor,true);
        }
    }

    /**
     * Add a menu set as a command source to CommandManager.
     *
     * @param menuSet the MenuSet to be added.
     *
     * @param processor the command processor.
     */
    public void addCommandSourceToMenuSet(MenuSet menuSet,ICommandProcessor processor){
        // Uses the light registration path: each item is wrapped in an AppMenuCmdSrc, receives the
        // processor and is enabled when its check passes. Nothing is recorded in the
        // command-to-button map.
        Hashtable menuHash = menuSet.getMenuHash();
        Enumeration e = menuHash.elements();
        while (e.hasMoreElements()) {
            addJMenu((JMenu) e.nextElement(), processor,false);
        }
    }
    
    /**
     * Add a JMenuBar as a command source to CommandManager.
     *
     * @param menuBar the JMenuBar to be added.
     *
     * @param processor the command processor.
     */
    public void addJMenuBar(JMenuBar menuBar,ICommandProcessor processor){
        // Registers every top-level menu of the bar, and through recursion every nested item.
        int menuCount = menuBar.getMenuCount();
        for(int i=0;i<menuCount;i++) {
          addJMenu(menuBar.getMenu(i),processor);
          LOGGER.debug("Adding Menu " + menuBar.getMenu(i).getText());
        }
    }
    
    /**
     * Add a JMenu as a command source to CommandManager.
     *
     * @param menu the JMenu to be added.
     *
     * @param processor the command processor.
     */
    public void addJMenu(JMenu menu,ICommandProcessor processor){
      // Public entry that always does the full registration, including the command-to-button map
      // entry.
      addJMenu( menu, processor, true);
    }
      
     // performCheckAndReg chooses between full registration through add and the light
     // AppMenuCmdSrc path. The flag is passed down into every submenu.
     private void addJMenu(JMenu menu, ICommandProcessor processor, boolean performCheckAndReg) {
        StringBuilder addedMenuItem = new StringBuilder();
        int menuItemCount = menu.getMenuComponentCount();
        Component menuElement = null;
        for(int i=0; i < menuItemCount; i++){
            menuElement = menu.getMenuComponent(i);
            if (menuElement instanceof JMenu){
                addJMenu((JMenu) menuElement,processor, performCheckAndReg);
            } else if(menuElement instanceof JMenuItem) {
                if(performCheckAndReg) {
                    add((AbstractButton)menuElement,processor);
                } else {
                    AppMenuCmdSrc appMenuCmdSrc = new AppMenuCmdSrc((AbstractButton) menuElement);
                    appMenuCmdSrc.setCommandProcessor(processor);
                    // A failing check leaves the item's current state and only logs it, the same
                    // rule add uses.
                    if (securityInfoCheck(appMenuCmdSrc.getCommand())) {
                        appMenuCmdSrc.setEnabled(true);
                    }else {
                        LOGGER.debug("Menu Item : " + menuElement.getName() + " status is : " + menuElement.isEnabled());
                    }
                }
                addedMenuItem.append(((AbstractButton)menuElement).getText() +",  ");
          }
      }
      LOGGER.log(Level.ALL, "Added menuitem : " + addedMenuItem);
    }
    
    /**
     * Check a given menu's security info.
     *
     * @param menu the JMenu to be checked.
     */
    public void securityInfoCheck(JMenu menu){
        // Recursively applies the single-button check to every item in the menu and its submenus.
        Component comp = null;
        int menuItemCount = menu.getMenuComponentCount();
        for(int i=0;i<menuItemCount;i++){
            comp = menu.getMenuComponent(i);
            if(comp instanceof JMenu){
                securityInfoCheck((JMenu)comp);
            } else if(comp instanceof JMenuItem) {
                securityInfoCheck((AbstractButton) comp);
            }
        }
    }
    /**
     * Check this Toolbar' security info. 
     *
     * @param toolBar the JToolbar to be checked.
     */
    public void securityInfoCheck(JToolBar toolBar){
        // Applies the single-button check to every AbstractButton on the tool bar.
        int buttonCount = toolBar.getComponentCount();
        for(int i=0;i<buttonCount;i++){
            if(toolBar.getComponentAtIndex(i) instanceof AbstractButton) {
                securityInfoCheck((AbstractButton)toolBar.getComponentAtIndex(i));
            }
        }
    }
   /**
    * Check	the action security info of a {@link AbstractButton}.
    * @param button AbstractButton of menuitem or toolbar.
    */
    public void securityInfoCheck(AbstractButton button) {
        // Buttons that carry an AuthorityAction, or a custom item type with its own action, are
        // left alone, so these checks never override the enabling such actions do.
        Action action = button.getAction();
        if (action instanceof AuthorityAction) {
            return;
        }
        boolean isAuthorityActionSet = checkAuthorityAction(button);
        if(isAuthorityActionSet) {
            return;
        }
        if (button.getActionCommand() == null) {
            return;
        }
        // Example: " open " becomes "open" before the lookup. A command that is blank after
        // trimming enables the button, and a null command leaves it unchanged.
        String command = (button.getActionCommand()).trim();
        if (command != null && command.length() > 0) {
            button.setEnabled(securityInfoCheck(command));
        } else {
            button.setEnabled(true);
        }
    }

    // True only for the custom item and button types listed here that carry their own action. Any
    // other button type gives false.
    boolean checkAuthorityAction(AbstractButton button) {
        boolean ret = false;
        if (button instanceof MenuItem) {
            ret = (null != ((MenuItem)button).getMenuItemAction()) ;
        } else if (button instanceof RadioButtonMenuItem) {
            ret = (null != ((RadioButtonMenuItem)button).getMenuItemAction());
        } else if (button instanceof CheckBoxMenuItem) {
            ret = (null != ((CheckBoxMenuItem)button).getMenuItemAction());
        } else if (button instanceof ToggleButton) {
            ret = (null != ((ToggleButton)button).getToggleButtonAction());
        } else if(button instanceof ToolBarButton){
            ret = (null != ((ToolBarButton)button).getToolBarButtonAction());
        }
        return ret;
    }

    /**
     * Load a style file in order to check the security
     *
     * @param relativeFileName the relative file path
     * @param commandListID the command list ID.
     */
    public void loadSecurityCommands(String relativeFileName,String commandListID) {
        // Merges one named list from a style file. Module and license mappings are recorded first.
        // When no tree is loaded yet, the list becomes the root. A missing file or area fails
        // inside the try and is only logged at debug.
        try {
            try {
                DescContainer desc = CommStyleManager.getInstance().getCommonStyleFile(relativeFileName)
                                                            .getAreaDescContainer(0).getDescContainer(commandListID);
                if(desc != null) {
                    setModuleAndCommandID(desc);
                    if(securityDesc != null) {
                        securityDesc.rejoinDescContainer(desc);
                    } else {
                       securityDesc = desc;
                    }
                }
            }  catch (Exception ex) {
              throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.debug(ex.getMessage());
        }
    }


    // Uses the default product style file with no extension path.
    public void loadSecurityCommands(String relativeFileName) {
      loadSecurityCommandsWithExtpath(relativeFileName,null);
    }

     /**
     * Load a style file in order to check the security
     *
     * @param relativeFileName
     */
    public void loadSecurityCommandsWithExtpath(String relativeFileName,String extPath) {
       // With a null extPath the default product file is read, otherwise the file under that
       // extension path. Every top-level container of area 0 is merged and its module and license
       // mappings are recorded. The first one becomes the root when the tree is empty.
       CommStyleInfo comonStyleInfo = null;
       if(null == extPath)
       {
         comonStyleInfo = CommStyleManager.getInstance().getDefaultProductCommonStyleFile(relativeFileName);
       } else {
         comonStyleInfo = CommStyleManager.getInstance().getDefaultProductCommonStyleFileOfExtPath(relativeFileName,extPath);
       }
      
       if (comonStyleInfo != null) {
           AreaDescContainer areaDescContaner = comonStyleInfo.getAreaDescContainer(0);
           Iterator itr = areaDescContaner.getDescContainerList().iterator();
           DescContainer descContaner = null;
           while (itr.hasNext()) {
                 descContaner = (DescContainer) itr.next();
                 setModuleAndCommandID(descContaner);
                 if (securityDesc != null) {
                     securityDesc.rejoinDescContainer(descContaner);
                 } else {
                     securityDesc = descContaner;
                 }
            }
       }
    }

    // Same merge as loadSecurityCommandsWithExtpath, but from style info the caller has already
    // loaded. A null argument does nothing.
    public void loadSecurityCommands(CommStyleInfo commonStyleInfo) {
      if(null != commonStyleInfo) {
        AreaDescContainer areaDescContainer = commonStyleInfo.getAreaDescContainer(0);
        Iterator iterator = areaDescContainer.getDescContainerList().iterator();
        DescContainer descContainer = null;
        while(iterator.hasNext()) {
           descContainer = (DescContainer) iterator.next();
           setModuleAndCommandID(descContainer);
           if(null != securityDesc) {
              securityDesc.rejoinDescContainer(descContainer);
            } else{
              securityDesc = descContainer;
           }
        }
      }
    }
      
    
    /**
     * Unload the given style file and command id
     *
     * @param relativeFileName the style file relative path.
     * @param commandListID the given style id
     */
    public void unloadSecurityCommands(String relativeFileName,String commandListID){
        // Does nothing when no tree is loaded. The list is looked up again through the style
        // manager before removal. Lookup failures are logged at error and trace level and are not
        // thrown.
        try{
            try{
                if(securityDesc != null) {
                    DescContainer desc = CommStyleManager.getInstance().getCommonStyleFile(relativeFileName)
                                                        .getAreaDescContainer(0).getDescContainer(commandListID);
                    if (desc != null) {
                        securityDesc.removeDescContainer(desc);
                    }
                }
            } catch (Exception ex) {
               throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex){
            LOGGER.error(ex.getMessage());
            LOGGER.trace(ex.getMessage() , ex);
        }
    }
    
     /**
      * Unload the given style file
      *
      * @param relativeFileName the style file relative path.
      *
      */
     public void unloadSecurityCommands(String relativeFileName){
          // Removes every top-level container of the file's first area from the tree. The module
          // and license maps and the license cache are not updated.
          CommStyleInfo commonStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(relativeFileName);
          if (commonStyleInfo == null) {
              return;
          }
          AreaDescContainer areaDescContainer = commonStyleInfo.getAreaDescContainer(0);
          Iterator iterator = areaDescContainer.getDescContainerList().iterator();
          DescContainer descContainer = null;
          while(iterator.hasNext()) {
              descContainer = (DescContainer) iterator.next();
              securityDesc.removeDescContainer(descContainer);
          }
     }
     
      // Set from the main frame. The public single-argument security check, "cic" dispatch and
      // module loading for "ici" all depend on it.
      private ModuleManager moduleManager = null;
      /**
       * <code>setModuleManager</code>:set the  module manager to commandManager.
       * @param moduleManagerArg the moduleManager from mainFrame.
       */
      public void setModuleManager(ModuleManager moduleManagerArg) {
         // Replaces any earlier module manager; later calls use the new one.
         moduleManager = moduleManagerArg;
      }    

    /**
     *  check the moi related operation
     *
     * @param objectClassName the given MOI class name.
     *
     * @param moiID the given MOI ID
     *
     * @param accessID the given operation
     *
     * @return boolean true: has pass the check ,false: has not passed the check.
     */
    public boolean checkMoiRelated(String objectClassName, String moiID, String accessID) {
        // Lazy lookup of the security service. A failure is logged and this call then returns
        // false. Later calls try the lookup again because the field stays null.
        if (securityModule == null) {
            try {
                try {
                    securityModule = (SecurityService) ((MDIFrame) FrameworkUtilities.getMainFrame())
                                                       .getWindowManager().getReference(
                                                                        FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME,
                                                                          "");
                } catch (ModuleManagementException e) {
                    throw new ImapClientException(e);
                }
            } catch (ImapClientException e) {
                LOGGER.error("checkMoiRelated", e);
            }
        }
        
        if (null == securityModule ) {
            LOGGER.error("security module is null ");
            return false;
        }
        
        // One request row: the type "MANAGED_OBJECT", the object class, the object id, the access
        // id and an empty last column. Access is granted only when the first result is exactly 1.
        Object[][] rightInfos = new Object[1][5];
        rightInfos[0][0] = "MANAGED_OBJECT";
        rightInfos[0][1] = objectClassName;
        rightInfos[0][2] = moiID;
        rightInfos[0][3] = accessID;
        rightInfos[0][4] = "";

        try {
            try {
                short[] results = securityModule.checkRight(rightInfos);
                LOGGER.debug("Check Right is :" + (results[0] == 1));
                return results[0] == 1;
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            // Any failure in the right check, including an empty result array, denies the right.
            LOGGER.debug(e);
            return false;
        }
    }
    
    // Application-level twin of checkMoiRelated. A failed lookup returns false at once instead of
    // falling through, and the request row type is "APPLICATION" with the application id in the
    // third column.
    public boolean checkMoiNotRelated(String objectClassName, String appID, String accessID) {
        if (securityModule == null) {
            try{
                try {
                    securityModule = (SecurityService) ((MDIFrame) FrameworkUtilities.getMainFrame())
                                                           .getWindowManager().getReference(
                                                               FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME,
                                                                                           "");
                } catch (ModuleManagementException e) {
                    throw new ImapClientException(e);
                }
            } catch (ImapClientException e){
                LOGGER.error("checkMoiRelated");
                return false;
            }
        }
        
        Object[][] rightInfos = new Object[1][5];
        rightInfos[0][0] = "APPLICATION";
        rightInfos[0][1] = objectClassName;
        rightInfos[0][2] = appID;
        rightInfos[0][3] = accessID;
        rightInfos[0][4] = "";

        try {
            try {
                short[] results = securityModule.checkRight(rightInfos);
                return results[0] == 1;
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.debug(e.getMessage());
            return false;
        }
    }
    
    /**
	 * <code>setSecurityInfo</code>: sets the security of button.
	 * @param button , button need to set.
	 * @param className , the responsible class.
	 * @param moiid , the moi ids.
	 * @param accessID , the access ids.
	 */
	public void setSecurityInfo(AbstractButton button,String[] className,String[] moiid,String[] accessID){
        // Three parallel arrays, indexed by the moiid array. Starts false, so an empty array
        // disables the button, and the first denial stops the loop.
        boolean enabled = false;
        for(int i=0; i<moiid.length; i++) {
            enabled = checkMoiRelated(className[i],moiid[i],accessID[i]);
            if(false == enabled){
                break;
            }
        }
        button.setEnabled(enabled);
    }
    
    /**
	 * <code>checkCommandAreaDesc</code>: checks the operation right described
	 * by a command desc.
	 * @param desc the command area desc.
	 * @return boolean , the security check result.
	 */
    public boolean checkCommandAreaDesc(DescContainer desc) {
        // Example: security "3" with appID "app1" is checked by checkMoiNotRelated. "2" returns
        // true here, leaving the object-level check to setSecurityInfo and isMoiRelatedChecked. A
        // null or non-numeric value throws NumberFormatException to the caller.
        String security = desc.getParasItemValue("security");
        String objectClassName = desc.getParasItemValue("objectClassName");
        if (objectClassName == null){
            objectClassName = desc.getParasItemValue("socName");
        }
        String appID = desc.getParasItemValue("appID");
        String accessID = desc.getParasItemValue("accessID");
        switch (Integer.valueOf(security).intValue()) {
            case SECURITY_ALWAYS_NOT_ALLOWED :
                return false;
            case SECURITY_ALWAYS_ALLOWED :
                return true;
            case SECURITY_MOI_RELATED :
                return true;
            case SECURITY_MOI_NOT_RELATED :
                return checkMoiNotRelated(objectClassName,appID,accessID);
            default :
                return false;
        }
    }
    // Defaults to this manager, whose newCommandSource builds a plain CommandSource.
    private CommandSourceFactory factory = this;
    
    /**
     * Installs a command source factory.
     * @param fact the factory; ignored when null.
     */
    public boolean installCommandSourceFactory(CommandSourceFactory fact) {
       // A null factory is refused and the current one is kept.
       if (fact == null) {
           return false;
        }
        factory = fact;
        return true;
    }

    /**
     * Uninstalls the given command source factory if it is the installed one.
     * @param fact the factory to uninstall.
     */
    public boolean uninstallCommandSourceFactory(CommandSourceFactory fact) {
        // Only the currently installed factory, compared by identity, can be removed. Removing it
        // restores this manager as the factory.
        if (fact != factory) {
            return false;
        }
        factory = this;
        return true;
    }
     @Override
     public CommandSource newCommandSource(AbstractButton btn) {
        return new CommandSource(btn);
     }
     
     /**
      * set the action to all the subMenu.
      * @param menuSet menuSet.
      */
    public void setAction(MenuSet menuSet) {
        // Walks the menus from last index to first.
        for (int i = menuSet.getMenuCount() - 1; i >= 0; i--) {
            setAction((JMenu)menuSet.getMenu(i));
        }
    }
    /**
      * set the action to all the subMenu.
      * @param menu menu.
      */
    public void setAction(JMenu menu) {
        Component comp = null;
        int menuItemCount = menu.getMenuComponentCount();
        for(int i=0;i<menuItemCount;i++){
            comp = menu.getMenuComponent(i);
            if(comp instanceof JMenu){
                setAction((JMenu)comp);
            } else if(comp instanceof JMenuItem) {
                setAction((AbstractButton) comp);
            }
        }
    }
    
   /**
    * set the action to toolgroupSet' subMenu.
    * @param toolGroupSet toolGroupSet.
    */
    public void setAction(ToolGroupSet toolGroupSet) {
        ToolGroup toolGroup = null;
        int toolGroupCount = toolGroupSet.getToolGroupCount();
        for(int j=0;j<toolGroupCount;j++){
            toolGroup = toolGroupSet.getToolGroup(j);
            setAction(toolGroup);
        }
    }

    public void setAction(ToolGroup toolGroup) {
        java.awt.Component comp = null;
        int toolsCount = toolGroup.getButtonCount();
        for(int k = 0; k < toolsCount; k++) {
            comp = toolGroup.getButton(k);
            if(comp instanceof AbstractButton){
                AbstractButton button = (AbstractButton) comp;
		        // Goes through getInstance rather than this object, so the call reaches the
		        // current singleton.
		        CommandManager.getInstance().setAction(button);
	        }
        }
    }
   
    /**
    * set the action to popMenu' subMenu.
    * @param popupMenu jpopupmenu.
    */
    public void setAction(JPopupMenu popupMenu) {
       // Measures the time taken to attach actions across the whole popup and logs it at debug.
       long beginSAT =  System.currentTimeMillis(); 
       MenuElement[] menuElement = popupMenu.getSubElements();
       int elementCount = menuElement.length;
       for (int i = 0; i < elementCount; i++) {
           if (menuElement[i].getComponent() instanceof JMenu) {
               setAction((JMenu) menuElement[i].getComponent());
           } else if (menuElement[i].getComponent() instanceof JMenuItem) {
               setAction((AbstractButton) menuElement[i].getComponent());
           }
       }
      LOGGER.debug("setAction cost total time:" + (System.currentTimeMillis() - beginSAT));
   }
    /**
     * set the action for every AbstractButton.
     * @param button the every Button need set action.
     */
    public void setAction(AbstractButton button) {
        // Only "aic" commands get an authority action. Icon, text, mnemonic, action command and
        // tooltip are saved first and put back afterwards, because AbstractButton.setAction copies
        // the action's properties onto the button. Without the restore, the action's values would
        // replace the menu's own.
        String commandID = button.getActionCommand();
        if (commandID != null && commandID.length() > 0) {
            DescContainer desc  = securityDesc.getDescContainer(commandID.trim());
            if (desc == null) {
                return;
            }
            String actionType = desc.getParasItemValue("actionType");
            if ("aic".equals(actionType)) {
              Icon icon = button.getIcon();
              String text = button.getText();
              String tooltipText = button.getToolTipText();
              int mnemonic =  button.getMnemonic();
              String actionCommand = button.getActionCommand();
              // The untrimmed id is used as the action cache key, while the description is looked
              // up with the trimmed id.
              AuthorityAction action = getAction(desc, commandID);
              if (null != action) {
                  button.setAction(action);
              }
              button.setIcon(icon);
              button.setText(text);
              button.setMnemonic(mnemonic);
              button.setActionCommand(actionCommand);
              button.setToolTipText(tooltipText);
            }
       }
    }
    /**
     * AuthorityAction will replace command.
     * @param commandDesc command description container.
     * @param commandID command id.
     * @return object from a cache
     */
    public AuthorityView getAuthorityView(DescContainer commandDesc, String commandID) {
        // Cached per command id in ActionManager. On a miss, the class named by "authorityView" is
        // instantiated, but it is cached and returned only if it is an AuthorityView. A creation
        // failure is logged at trace level and gives null.
        if (commandDesc == null) {
            return null;
        }
        Object actionObj = ActionManager.getInstance().getAuthorityView(commandID);
        if(null == actionObj) {
               String className = commandDesc.getParasItemValue("authorityView");
                Class klass = null;
                if (null != className) {
                    try {
                        try {
                            klass = ReflectionUtilities.forName(className);
                            actionObj = ReflectionUtilities.newInstance(klass);
                        } catch (Exception excep) {
                          throw new ImapClientException(excep);
                        }
                    } catch (ImapClientException e) {
                         LOGGER.trace(e.getMessage() , e);
                    }
                    if (actionObj instanceof AuthorityView) {
                        ActionManager.getInstance().putAuthorityView(commandID,(AuthorityView)actionObj);
                        return (AuthorityView)actionObj;
                    }
              }
        } else {
            if (actionObj instanceof AuthorityView) {
              return (AuthorityView)actionObj;
          }
      }
      return null;  
    }
    
    /**
     * AuthorityAction will replace command.
     * @param commandID command id.
     * @return object from a cache
     */
    public AuthorityView getAuthorityViewAction(String commandID) {
        // Blank or null ids and unknown commands give null.
        if (commandID != null && commandID.length() > 0) {
            DescContainer desc  = securityDesc.getDescContainer(commandID.trim());
            if (desc == null) {
                return null;
            }
            return getAuthorityView(desc, commandID);
        }
        return null;
    }
    
    /**
     * AuthorityAction will replace command.
     * @param commandID command id.
     * @return object from a cache
     */
    public AuthorityAction getAction(String commandID) {
        // Blank or null ids and unknown commands give null. The description is looked up with the
        // trimmed id.
        if (commandID != null && commandID.length() > 0) {
            DescContainer desc  = securityDesc.getDescContainer(commandID.trim());
            if (desc == null) {
                return null;
            }
            return getAction(desc, commandID);
        }
        return null;
    }
    
    /**
     * AuthorityAction will replace command.
     * @param commandDesc command description container.
     * @param commandID command id.
     * @return object from a cache
     */
    public AuthorityAction getAction(DescContainer commandDesc, String commandID) {
            // On a cache miss, the "className" parameter is instantiated, the same parameter that
            // "sci" commands use for their static class. An object that is not an AuthorityAction
            // is neither cached nor returned, so a new instance is created on every such call.
            Object actionObj = ActionManager.getInstance().getAction(commandID);
            if(null == actionObj) {
                String className = commandDesc.getParasItemValue("className");
                Class klass = null;
                if (null != className) {
                    try {
                        try{
                            klass = ReflectionUtilities.forName(className);
                            actionObj = ReflectionUtilities.newInstance(klass);
                        } catch (Exception e) {
                        throw new ImapClientException(e);
                        }
                    }catch(ImapClientException e){
                        LOGGER.trace(e.getMessage() , e);
                    }
                    if(actionObj instanceof AuthorityAction) {
                        ActionManager.getInstance().putAction(commandID, (AuthorityAction)actionObj);
                        return (AuthorityAction)actionObj;
                    }
                } 
            } else {
                if (actionObj instanceof AuthorityAction) {
                    return (AuthorityAction)actionObj;
                }
            }
            return null;
    }

    /**
     * Saves abstract button to Hashtable.
     * @param button button.
     */
    private void saveCmdButtonMap(AbstractButton button) {
        // Buttons without an action command are not recorded. A button that is already recorded,
        // compared with equals against the references still alive, is not added twice. Cleared
        // references stay in the list.
        String commandID = button.getActionCommand();
        if(commandID == null) {
           return;
        }
      
        ArrayList tempList = (ArrayList) cmdToButtonMap.get(commandID);
        if (tempList == null) {
           tempList = new ArrayList(2);
        }

        WeakReference weakRef = new WeakReference(button);
        int count = tempList.size();
        Reference ref = null;
        for (int i = 0; i < count; i++) {
            ref = (Reference) tempList.get(i);
            if (button.equals(ref.get())) {
               return;
           }
        }
        tempList.add(weakRef);
        // Putting the list back is needed for a new list. For an existing one it stores the same
        // object again.
        cmdToButtonMap.put(commandID, tempList);
    }

    /**
     * Gets the still reachable buttons registered for a command.
     * @param commandID comman id.
     * @return ArrayList
     *
     */
    public ArrayList getAbstractButton(String commandID) {
        // Returns a new list holding only the buttons not yet garbage collected. An unknown id
        // gives an empty list.
        ArrayList resultList = new ArrayList();
        ArrayList list = (ArrayList) cmdToButtonMap.get(commandID);
        if (list != null) {
            Reference ref = null;
            Object obj = null;
            int count = list.size();
            for (int i = 0; i < count; i++) {
               ref = (Reference) list.get(i);
               obj = ref.get();
               if (obj != null) {
                resultList.add(obj);}
            }
       }
       return resultList;
    }

   /**
    * Clears the command to button map and the plugin commands.
    */
    public void clearCmdToButtonMap() {
       // Clears the plugin command map as well as the button map. The module, license and
       // description data are kept.
       if(null != pluginCommandsMap) {
          pluginCommandsMap.clear();
       }
       cmdToButtonMap.clear();
   }

   // Synchronized so concurrent loads do not interleave updates to the HashMap-based module map.
   // Each child of the list is one command, named by its description name. A command that already
   // appears under its module is not added again.
   private synchronized void setModuleAndCommandID(DescContainer commandDesc) {
        if(commandDesc == null) {
            return;
        }

        DescContainer subDesc = null;
        String moduleID = null;
        String commandID = null;
        int count = commandDesc.getDescContainerCount();
        for(int i=0;i<count;i++){
            subDesc = commandDesc.getDescContainer(i);
            moduleID = subDesc.getParasItemValue(MODULE_ID);
            commandID = subDesc.getDescName();

            if(moduleToCommandID.containsKey(moduleID)) {
                ArrayList list = (ArrayList) moduleToCommandID.get(moduleID);
                if(!list.contains(commandID)) {
                  list.add(commandID);
               }
            } else {
               ArrayList list = new ArrayList();
               list.add(commandID);
               moduleToCommandID.put(moduleID, list);
            }

            String license = subDesc.getParasItemValue("license");
            // Only commands with a license parameter get an entry. A later load of the same
            // command id overwrites the earlier key string.
            if(null != license && null != commandID ){
                commandToLicense.put(commandID,license);
            
            }
        }
    }
    

    /**
     * get license keys
     * @param commandID command Id
     * @return String the license key.
     */
    public String getLicenseKeys(String commandID) {
       // Returns the raw comma-separated key string, or null for an unlicensed or unknown command.
       if(null != commandID) {
         return commandToLicense.get(commandID);
       }
       return null;
    }

    /**
     * Gets ModuleToCommandID HashMap.
     *
     * @return the module name to command id mapping.
     */
    public HashMap getModuleToCommandIDMap() {
        // The live map itself is returned, so changes made by the caller change the manager's
        // data.
        return moduleToCommandID;
    }

    /**
     * Clears the module and its commandID hashmap.
     *
     */
    public void clearModuleToCommandID() {
        moduleToCommandID.clear();
    }

  /**
   * check the command licensed or not
   * @param commandID command Id
   */
   public boolean isCommandLicensed(String commandID){
       // A null id counts as licensed. A cached result is returned first, and every computed
       // result, false included, is cached until empty clears it.
       if(null == commandID)
       {
         return true;
       }
        Boolean licenseFlag = licenseToCommandID.get(commandID);
        if (null != licenseFlag) {
            return licenseFlag;
        } else {
            String licenseKeys = commandToLicense.get(commandID);
            boolean licenced = true;
            // Key strings one character long or shorter are treated as no requirement. Example:
            // "LIC_A , LIC_B" is split by the regex into {"LIC_A","LIC_B"}, which go to the
            // license service together.
            if (null != licenseKeys && licenseKeys.length() > 1) {
                try{
                    try{
                        LicenseService license = LicenseUtilities.getLicenseService();
                        if( null == license)
                        {
                            // The license service is loaded on demand once when it is absent. If
                            // it is still absent afterwards, the command is unlicensed.
                            LicenseUtilities.loadLicenseService();
                            license = LicenseUtilities.getLicenseService();
                        }

                        if(null == license){
                          LOGGER.trace("license is null"+commandID);
                          licenced = false;
                        } else {
                          licenced = license.checkLicense(licenseKeys.split("( )*,( )*"));
                        }
                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                   }
                } catch (ImapClientException ex) {
                    LOGGER.trace(ex.getMessage(), ex);
                    // Any failure in the license check counts as unlicensed, and that result is
                    // cached too.
                    licenced = false;
                }
            }
            licenseToCommandID.put(commandID,licenced);
            return licenced;
        }
    }
    
    /**
     * Write Commands for all products
     * @param list Arraylist of CommStyleInfo
     */ 
    public void writeCommands(ArrayList<CommStyleInfo> list) {
        // Merges every style info into one map, where a later command with the same key replaces
        // an earlier one. The file name depends on whether application style is active.
        if(list == null ) {
            return;
        }
        HashMap<String,CommandInfo> map = new  HashMap<String,CommandInfo>(10);
        for(CommStyleInfo info: list ) {
            if(null != info) {
                getCommandInfo(info,map);
            }    
        }
        String fileName = "commands_TraditionalStyle";
        if(FrameworkCommandProcessor.getInstance().isAppStyle()){
            fileName = "commands_ApplicationStyle";
        }
        writeCommandInfo(map,fileName);
    }
    
    /**
     * Write commands to serialization file for application style.
     * @param list AbstractList of CommStyleInfo.
     */ 
    public void writeCommands_AppStyle(ArrayList<CommStyleInfo> list) {
       
    }
    
    private void writeCommandInfo(HashMap<String,CommandInfo> map, String name) {
       // Writes nothing unless serialization is enabled.
       if(SerializationHandler.isEnableSerialization()) {
           String fileName = SerializableTool.getFileName(name);
           SerializableTool.writeData(fileName,map);
       }
    }
    
       
    private void getCommandInfo(CommStyleInfo commonStyleInfo, Map<String,CommandInfo> commandInfoMap) {
         // Example key: command "open" in module "mod1" is stored as "open*-*mod1". A command
         // without a module is stored under its plain id.
         String cmdModuleSeparator = "*-*";
         AreaDescContainer areaDescContainer = commonStyleInfo.getAreaDescContainer(0);
         Iterator iterator = areaDescContainer.getDescContainerList().iterator();
         CommandInfo command = null;
         DescContainer subDescContainer = null;
         Iterator subIterator = null;
         DescContainer subDesc = null;
         
         int count = 0;
         String paraName = null;
         String value = null;
         String commandKey = null;
         String moduleIDInfo = null;
         // Each top-level container holds a list of commands, and each command becomes one
         // CommandInfo.
         while(iterator.hasNext()) {
             subDescContainer = (DescContainer) iterator.next();
             subIterator = subDescContainer.getDescContainerList().iterator();
             while(subIterator.hasNext()){
                 subDesc = (DescContainer) subIterator.next();
                 command = new CommandInfo();
                command.setCommandId(subDesc.getDescName());
                     count = subDesc.getParasItemCount();
                     for(int i=0;i<count;i++) {
                         paraName = subDesc.getParasItem(i).getName();
                         value    = subDesc.getParasItem(i).getValue();
                         // Parameters with null values are dropped. moduleID is stored in its own
                         // field rather than in the other-parameter list.
                         if(null != value) {
                             if(MODULE_ID.equals(paraName)) {
                                command.setModuleId(value);
                            } else {
                                command.setOtherParaList(paraName, value);
                             }
                         }
                    }
                    
                    commandKey = command.getCommandId();
                    moduleIDInfo = command.getModuleId();
                    // put it to hashmap using command id & module id
                    if(null != moduleIDInfo && moduleIDInfo.length() != 0) {
                        commandKey = commandKey +cmdModuleSeparator+ moduleIDInfo;
                     }
                    LOGGER.trace("Command for writing key "+commandKey+" module "+moduleIDInfo);
                    commandInfoMap.put(commandKey,command);
                }
            }
    }
        
    /**
     * Read Command information through the deserialization cache file.
     * @return boolean.
     */
    public boolean readCommands() {
        // Rebuilds command descriptions from the serialized cache. Each CommandInfo becomes a
        // DescContainer named by its command id, holding moduleID and its other parameters, and
        // the module and license maps are updated along the way.
        DescContainer desc = null;
        
        HashMap<String,CommandInfo> map = readCommandInfo();
        if(null == map) {
            // Nothing was read from the cache file, so false is returned and no state has changed.
            return false;
        }
        CommandInfo command = null;
        String moduleID = null;
        String commandID = null;
        HashMap<String,String> otherParaMap = null;
        Map.Entry entry = null;
        String name = null;
        String value = null;
        Iterator iter = map.values().iterator();
        while(iter.hasNext()) {
            command = (CommandInfo) iter.next();
            moduleID = command.getModuleId();
            commandID = command.getCommandId();
            
            // Add a module to command mapping
            if(moduleToCommandID.containsKey(moduleID)) {
                List<String> list = (List<String>)moduleToCommandID.get(moduleID);
                if(!list.contains(commandID)) {
                    list.add(commandID);
                }
            } else {
                List<String> list = new ArrayList<String>(2);
                list.add(commandID);
                moduleToCommandID.put(moduleID, list);
            }

            // Parameters are set with true as the last argument, which readCommands uses for every
            // entry it builds.
            desc = new DescContainer(commandID);
            
            // moduleID is not kept in the other para list, so set it separately.
            desc.setParasItem(MODULE_ID,moduleID,true);
            
            // set other para list to descContainer.
            otherParaMap = command.getOtherParaList();
            Iterator iterator = otherParaMap.entrySet().iterator();
            while(iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                name = (String) entry.getKey();
                value = (String) entry.getValue();
                if(null != name && "license".equals(name) && null != commandID && null != value ){
                    commandToLicense.put(commandID,value);
                }    
                desc.setParasItem(name, value, true);
            }
            // join it to securityDesc
            if(null == securityDesc){
                securityDesc = desc;
            }
            securityDesc.setDescContainer(desc,true);
        }
        return true;
    }
    
    
    // The file name follows the same style choice as writeCommands, so a cache is only read back
    // under the style it was written for.
    private HashMap<String,CommandInfo> readCommandInfo() {
        HashMap<String,CommandInfo> map = null;
        String fileName = "";
        if(FrameworkCommandProcessor.getInstance().isAppStyle()) {
            fileName = SerializableTool.getFileName("commands_ApplicationStyle");
        } else {
            fileName = SerializableTool.getFileName("commands_TraditionalStyle");
        }
        map = (HashMap<String,CommandInfo>)SerializableTool.readData(fileName);
        return map;
    }
    
    
    
    /**
     * Empty cache data during a restore process.
     */
    public void empty() {
        // Clears only the license result cache, so the next isCommandLicensed call for each
        // command asks the license service again.
        licenseToCommandID.clear();
    }
    // Gives every welcome button the same processor. There is no security check and no map entry,
    // as with the single-button overload.
    public void add(ArrayList<WelcomeTextButton> buttinList,ICommandProcessor processor) {
        int size = buttinList.size();
        for(int i=0;i<size;i++){
            buttinList.get(i).setCommandProcessor(processor);
        }
    }
    /**
     * Cleans up instance made for the CommandManager during OSGi stop.
     */
    public void cleanupWhileOSGIExit() {
        // Clears the caches and the description tree, then resets the singleton, so the next
        // getInstance call builds a new manager from the style files.
        cmdToButtonMap.clear();
        licenseToCommandID.clear();
        if(pluginCommandsMap != null) {
            pluginCommandsMap.clear();
        }
        if(securityDesc != null) {
            // Removes every child of the root one by one and clears each array slot before
            // dropping the root.
            DescContainer[] containers = securityDesc.getDescContainer();
            int size = containers.length;
            for(int i=0;i<size;i++) {
                securityDesc.removeDescContainer(containers[i]);
                containers[i] = null;
            }
            securityDesc = null;
        }
        cmdToButtonMap = null;
        licenseToCommandID = null;
        instance = null; 
    }

	/**
       * <code>unloadSecurityCommand</code>: removes the commands of the given style file.
	   * @param relativeFileName the style file relative path.
       */
    public void unloadSecurityCommand(String relativeFileName) {
    	// Unlike unloadSecurityCommands(String), this removes entries by name one level deeper:
    	// every command inside each top-level list of the file's first area.
    	CommStyleInfo commonStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(relativeFileName);
    	if (commonStyleInfo == null) {
        	return;
        }
        AreaDescContainer areaDescContainer = commonStyleInfo.getAreaDescContainer(0);
        List descList = areaDescContainer.getDescContainerList();
        int descCount = 0;
        int i = 0;
        DescContainer descContainer = null;
        for (Object desc : descList) {
            descContainer = (DescContainer) desc;
            descCount = descContainer.getDescContainerCount();
            for (i = 0; i < descCount; i++) {
                securityDesc.removeDescContainer(descContainer.getDescContainer(i).getDescName());
            }
        }
  
    }
}
