/*
 * Loads device panel configuration from XML into cached instances. The static getInstance methods
 * key a shared map by full file name, or by the joined names of several files, and build an
 * instance only on a miss. Loading reads a file from the file system and falls back to the class
 * loader. It fills one map of component types (frames, environment items, shelves, cards, buckled
 * cards, ports) and the assembly data: locale labels, panel size, colors, label fonts, states,
 * alarms with icons, and popup menus with response objects. The single-file constructor keeps one
 * resource directory and merges linked files through readAndMergeAllComponentTypes, while
 * readAndLoadComponentTypes collects a set of directories; in both, labels must load before
 * states, alarms and menus, which resolve names through getLabelText.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.commstyle.resource.i18n.Utils;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.devicepanel.datasource.ResponseObject;
import com.beldatra.iview.templates.devicepanel.model.xml.Alarm;
import com.beldatra.iview.templates.devicepanel.model.xml.AlarmDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.AssemblyDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.Background;
import com.beldatra.iview.templates.devicepanel.model.xml.BuckledCard;
import com.beldatra.iview.templates.devicepanel.model.xml.Card;
import com.beldatra.iview.templates.devicepanel.model.xml.DevicePanel;
import com.beldatra.iview.templates.devicepanel.model.xml.EmulationalPanelDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.EnvItem;
import com.beldatra.iview.templates.devicepanel.model.xml.Frame;
import com.beldatra.iview.templates.devicepanel.model.xml.LocaleDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.Menu;
import com.beldatra.iview.templates.devicepanel.model.xml.Menuitem;
import com.beldatra.iview.templates.devicepanel.model.xml.Pair;
import com.beldatra.iview.templates.devicepanel.model.xml.PanelDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.Popupmenu;
import com.beldatra.iview.templates.devicepanel.model.xml.PopupmenuDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.Port;
import com.beldatra.iview.templates.devicepanel.model.xml.Separator;
import com.beldatra.iview.templates.devicepanel.model.xml.Shelf;
import com.beldatra.iview.templates.devicepanel.model.xml.ShelfLableFont;
import com.beldatra.iview.templates.devicepanel.model.xml.Size;
import com.beldatra.iview.templates.devicepanel.model.xml.SlotLableFont;
import com.beldatra.iview.templates.devicepanel.model.xml.State;
import com.beldatra.iview.templates.devicepanel.model.xml.StateDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.TypeDescriptor;
import com.beldatra.iview.templates.devicepanel.model.xml.WithoutAlarm;
import com.beldatra.iview.templates.devicepanel.model.xml.element.LinkFile;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Value;
import com.beldatra.iview.templates.devicepanel.view.KeyConfigure;
import com.beldatra.iview.templates.devicepanel.view.ResPropertiesBundle;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * XML utility responsible for reading XML files
 * that define the slot/card/port information of a device panel.
 * <p> This class will load all resource that sets in  XML files,
 * For example: load Size,localOption,State,Alarm etc. of panel<br>
 */
public class ConfigureUtilities {
    // Using logger
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ConfigureUtilities.class, "IVIEW");

    /**
     * Shared cache of loaded instances. It is keyed by path plus file name, or by the
     * concatenation of all full names for the multi-file getInstance. The getInstance methods and
     * endTask touch it only while holding the class lock.
     */
    private static HashMap<String, ConfigureUtilities> instanceHashMap = new HashMap<String, ConfigureUtilities>();
    
    /**
     * Full name of the single XML file, path included. It equals the cache key that endTask
     * removes, and it stays null for instances built from a file list.
     */
    private String xmlFileName = null;

    /**
     * Maps type text to the component type built for it, for every kind of type read, in one
     * shared namespace. When duplicate checks are on, a card and a shelf cannot share a type text.
     */
    private HashMap<String, ComponentType> typeHashMap = new HashMap<String, ComponentType>();

    /**
     * Maps type text to its compatibility text. Only types with a non-blank compatibility get an
     * entry, and environment items never add one.
     */
    private HashMap<String, String> compatabiltyHashMap = new HashMap<String, String>();

    /**
     * Maps a popup menu reference name to its PopupMenuResponseObjectPair. A second popup with a
     * name already present makes the read throw, including one from a later merged file.
     */
    private HashMap popupMenuResponseObjectPairHashMap = new HashMap();

    /**
     * Maps a response class name to the single instance created for it, so every popup and menu
     * item naming the same class on this instance shares one object.
     */
    private HashMap responseObjectHashMap = new HashMap();

    /**
     * Starts at 500 by 500 pixels and changes only when a panel descriptor gives both width and
     * height.
     */
    private Dimension panelSize = new Dimension(500, 500);

    /**
     * Default background until a panel descriptor is read, since its color element is always
     * parsed there.
     */
    private Color background = DevicePanelConstants.BACKGROUND_COLOR;

    /**
     * Single-file resource directory: the panel descriptor's directory with resourcePath in front,
     * which a matching locale's directory can replace on a later read. Alarm icon paths are formed
     * by appending icon text to it.
     */
    private String resourceDirectory = null;

    /**
     * Multi-file counterpart of resourceDirectory. It stays null until readPanelDescriptorSet or
     * updateResourceDirectorySet creates it, and alarm icons are searched in its iteration order.
     */
    private HashSet<String> resourceDirectorySet = null;

    /**
     * StateObject entries in reading order. Lookups return the first match, so a repeated state
     * value is shadowed by the earlier entry.
     */
    private LinkedList stateObjectLinkedList = new LinkedList();

    /**
     * AlarmObject entries in reading order. In multi-file mode an alarm whose icon is found in no
     * directory is left out.
     */
    private LinkedList alarmObjectLinkedList = new LinkedList();

    /**
     * Integer state values that mean no alarm, in file order, appended across merged files. Text
     * that does not parse as an integer is skipped.
     */
    private LinkedList withoutAlarmValues = new LinkedList();
    
    /**
     * Reset by every alarm descriptor read: true unless the descriptor's legend text is false,
     * ignoring case.
     */
    private boolean allowedVisiableAlarmLegend = true;

    /**
     * Set when any loaded root has its facility text equal to true, ignoring case, and never set
     * back to false. While set, the Res.properties paths are not passed to ResPropertiesBundle.
     */
    private boolean isFacility = false;
    
    /**
     * Label key to localized text. While it is null, no assembly descriptor has been read and
     * getLabelText returns keys unchanged.
     */
    private HashMap labelHashMap = null;
    
    private KeyConfigure  keyConfigure = null;
    
    /**
     * Text put in front of resource directories. It is the path given to getInstance and may be
     * null, in which case directories are used as written.
     */
    private String resourcePath = null;
    
    /**
     * Label fonts and colors stay null when the descriptor has no such element or building it
     * failed. In the failure case the log reports the system default setting.
     */
    private Font shelfLableFont = null;
    
    private Color shelfLableColor = null;    

    private Font slotLableFont = null;
    
    private Color slotLableColor = null;    

    private Font emulationalShelfLableFont = null;
    
    private Color emulationalShelfLableColor = null;    

    private Font emulationalSlotLableFont = null;
    
    private Color emulationalSlotLableColor = null;  
    
    /**
     * Loader used for class path fallbacks, for building type objects and for loading response
     * classes. When a fallback finds it null, it is set to this class's loader and kept.
     */
    private ClassLoader classLoader = null;
 
    /**
     * Popup name whose pair is flagged as the device panel menu. The comparison ignores case, and
     * a null value flags no pair.
     */
    private String devicePanelPopName = null;
    
    /**
     * Res.properties paths under the default and product style locale folders. getLabelHashMap
     * sets them, and they are handed to ResPropertiesBundle when the panel is not a facility.
     */
    private String resPropertiesDirectory = null;
    private String productResFile = null;

    /**
     * Static reference of client side encoding
     */
    public static final String CLIENT_ENCODING = System.getProperty("file.encoding");

    /**
     * Instantiate an instance with xmlfile for code base
     * 
     * @param xmlFileName xml files name whish configuring the swing template.
     * @return ConfigureUtilities instance configure by the given xmlfile
     * @throws XMLFileNotValidException xmlfile is not valid format after parse
     */
    public synchronized static ConfigureUtilities getInstance(String xmlFileName) throws XMLFileNotValidException {
        // Delegates with a null path, so the file name alone is both the cache key and the
        // location that is read.
        return getInstance(null, xmlFileName);
    }
    
    /**
     * Instantiate an instance with xmlfile for JAR base
     * 
     * @param xmlFileName xml file name which is loaded in jar.
     * @param classLoader class loader
     * @return ConfigureUtilities instance configure by the given xmlfile
     * @throws XMLFileNotValidException xmlfile is not valid format after parse
     */
    public static ConfigureUtilities getInstance(String xmlFileName, ClassLoader classLoader) throws XMLFileNotValidException {
        // Not synchronized itself. The three-argument overload it calls takes the class lock
        // before it touches the cache.
        return getInstance(null, xmlFileName, classLoader);
    }
    
    /**
     * Instantiate an instance with xmlfile for code base
     * 
     * @param path location
     * @param xmlFileName file name
     * @return ConfigureUtilities instance configure by the given file
     * @throws XMLFileNotValidException xmlfile is not valid format after parse
     */
    public synchronized static ConfigureUtilities getInstance(String path, String xmlFileName) throws XMLFileNotValidException {
        // The full name is both the cache key and the location the constructor opens. No separator
        // is inserted: path "conf/" with "card.xml" gives "conf/card.xml", while path "conf" would
        // give "confcard.xml".
        String fullFileName = "";
        if(null == path) {
        	fullFileName = xmlFileName;
        } else {
        	fullFileName = path + xmlFileName;
        }
    	// A hit returns the existing instance without rereading the file. Only a miss constructs
    	// and stores an instance, so a constructor exception leaves the cache unchanged.
    	ConfigureUtilities instance = instanceHashMap.get(fullFileName);
        
		if (null == instance) {
			instance = new ConfigureUtilities(path, xmlFileName);
			instanceHashMap.put(fullFileName, instance);
		}
        return instance;
    }
    
    /**
     * Instantiate an instance form list of file in the directory
     * 
     * @param path xml folder.
     * @param xmlFileNames array of xml files names.
     * @return ConfigureUtilities ConfigureUtilities ref.
     * @throws XMLFileNotValidException xmlfile is not valid format after parse
     */
    public synchronized static ConfigureUtilities getInstance(String path, String[] xmlFileNames) throws XMLFileNotValidException {
    	ConfigureUtilities instance = null;
    	// Null or empty arrays are rejected before any key is built or file read.
    	if (null == xmlFileNames || xmlFileNames.length == 0) {
    		throw new IllegalArgumentException("RelativeFiles cannot be null or empty.");
		}
		// The cache key joins all full names without separators. Path "conf/" with
		// {"a.xml","b.xml"} gives "conf/a.xmlconf/b.xml", so the same files in another order
		// produce a separate instance.
		int fileLength = xmlFileNames.length;
		String[] fullName = new String[fileLength]; 
		StringBuffer keyString = new StringBuffer(fileLength);
		for (int i = 0; i < fileLength; i++) {			
	        if(null == path) {
	        	fullName[i] = xmlFileNames[i];
	        } else {
	        	fullName[i] = path + xmlFileNames[i];
	        }			
	        keyString.append(fullName[i]);			
		}
		
		instance = instanceHashMap.get(keyString.toString());

		if (null == instance) {
			instance = new ConfigureUtilities();
            // resourcePath must be set before readAndLoadComponentTypes, because the directory
            // entries it adds to the resource set are prefixed with it.
            instance.resourcePath = path;
			instance.readAndLoadComponentTypes(fullName);
            // Stored only after every file and all files they link to have loaded. An exception on
            // the way leaves no cache entry.
            instanceHashMap.put(keyString.toString(), instance);
		}
        return instance;
    }
    
    /**
     * Instantiate an instance with xmlfile for JAR base
     * 
     * @param path location
     * @param xmlFileName file name
     * @param classLoader class loader
     * @return ConfigureUtilities instance configure by the given file
     * @throws XMLFileNotValidException xmlfile is not valid format after parse
     */
	public synchronized static ConfigureUtilities getInstance(String path, String xmlFileName,
			ClassLoader classLoader) throws XMLFileNotValidException {
		// Same key rule as the two-argument overload. A name already loaded without a loader
		// returns that instance here, and the loader passed in is not used.
		String fullName = "";
		if (null == path) {
			fullName = xmlFileName;
		} else {
			fullName = path + xmlFileName;
		}
		// Like the other getInstance overloads, this one is synchronized, because it reads and
		// writes the same static map.
		ConfigureUtilities instance = instanceHashMap
				.get(fullName);

		if (null == instance) {
			// On a miss the constructor uses the given loader for type objects, response classes
			// and the class path fallback.
			instance = new ConfigureUtilities(path, xmlFileName, classLoader);
			instanceHashMap.put(fullName, instance);
		}
		return instance;
	}
    
    /**
     * Get an PopupMenuResponseObjectPair object of this instance
     * 
     * @param popupMenuReferrenceName the name attribute of an popupmenuDescriptor element
     * @return PopupMenuResponseObjectPair PopupMenuResponseObjectPair
     */
    public PopupMenuResponseObjectPair getPopupMenuResponseObjectPair(String popupMenuReferrenceName) {
        // Null for an unknown name. Keys are the name attributes of the popup menu elements read
        // so far.
        return (PopupMenuResponseObjectPair) this.popupMenuResponseObjectPairHashMap.get(popupMenuReferrenceName);
    }

    /**
     * Returns the pixel panelSize of this Dialog.
     * 
     * @return Dimension Dimension
     */
    public Dimension getPanelSize() {
        // Returns a copy, so changing the result does not change the stored size.
        return new Dimension(this.panelSize);
    }

    /**
     * Set the pixel panel size of this Dialog.
     * 
     * @param size Component pixel panel size
     */
    public void setPanelSize(Dimension size) {
        // Stores a copy of the argument. A null argument throws from the Dimension copy
        // constructor.
        this.panelSize = new Dimension(size);
    }

    /**
     * Returns the background Color of this Dialog.
     * 
     * @return Color
     */
    public Color getBackground() {
        return this.background;
    }

    /**
     * Returns the resource directory of this jar(zip or directory)
     * 
     * @return String the path of this jar(zip or directory)
     */
    public String getResourceDirectory() {
        return this.resourceDirectory;
    }

    /**
     * Returns the font of shelf desc Lable
     * 
     * @return Font
     */
    public Font getShelfLableFont() {
        return this.shelfLableFont;
    }

    /**
     * Returns the color of shelf desc Lable
     * 
     * @return Color
     */
    public Color getShelfLableColor() {
        return this.shelfLableColor;
    }

    /**
     * Returns the font of slot desc Lable
     * 
     * @return Font
     */
    public Font getSlotLableFont() {
        return this.slotLableFont;
    }

    /**
     * Returns the color of slot desc Lable
     * 
     * @return Color
     */
    public Color getSlotLableColor() {
        return this.slotLableColor;
    }

    /**
     * Returns the font of emulational shelf desc Lable
     * 
     * @return Font
     */
    public Font getEmulationalShelfLableFont() {
        return this.emulationalShelfLableFont;
    }

    /**
     * Returns the color of emulational shelf desc Lable
     * 
     * @return Color
     */
    public Color getEmulationalShelfLableColor() {
        return this.emulationalShelfLableColor;
    }

    /**
     * Returns the font of emulational slot desc Lable
     * 
     * @return Font
     */
    public Font getEmulationalSlotLableFont() {
        return this.emulationalSlotLableFont;
    }

    /**
     * Returns the color of emulational slot desc Lable
     * 
     * @return Color
     */
    public Color getEmulationalSlotLableColor() {
        return this.emulationalSlotLableColor;
    }

    /**
     * Get all state descriptor objects of this instance
     * 
     * @return StateObject[]
     */
    public StateObject[] getAllStateObject() {
        // Copies the list into a new array in reading order, so writing to the array leaves the
        // stored list untouched.
        StateObject[] stateObjects = new StateObject[this.stateObjectLinkedList.size()];
        int index = 0;
        for (Iterator iterator = this.stateObjectLinkedList.iterator(); iterator.hasNext();) {
            stateObjects[index] = (StateObject) iterator.next();
            index++;
        }
        return stateObjects;
    }

    /**
     * Get an StateObject by the param
     * 
     * @param stateValue state value used for look for
     * @return StateObject the StateObject which contains the param
     */
    public StateObject getStateObject(int stateValue) {
        // Linear search that returns the first state with the given value, or null when none
        // matches.
        StateObject stateObject = null;
        StateObject object = null;
        for (Iterator iterator = this.stateObjectLinkedList.iterator(); iterator.hasNext();) {
            object = (StateObject) iterator.next();
            if (object.getValue() == stateValue) {
                stateObject = object;
                break;
            }
        }
        return stateObject;
    }

    /**
     * Get all alarm descriptor objects of this instance
     * 
     * @return AlarmObject[]
     */
    public AlarmObject[] getAllAlarmObject() {
        // New array in the order the alarms were read. Changing the array does not affect later
        // calls.
        AlarmObject[] alarmObjects = new AlarmObject[this.alarmObjectLinkedList.size()];
        int index = 0;
        for (Iterator iterator = this.alarmObjectLinkedList.iterator(); iterator.hasNext();) {
            alarmObjects[index] = (AlarmObject) iterator.next();
            index++;
        }
        return alarmObjects;
    }

    /**
     * Flag determines whether the alarm legend is allowed visiable
     * @return boolean true - visiable,false - unvisiable
     */
    public boolean isAllowedVisiableAlarmLegend() {
        return this.allowedVisiableAlarmLegend;
    }

    /**
     * Get an AlarmObject by the param
     * 
     * @param alarmValue alarm level value used for look for
     * @return AlarmObject the AlarmObject which contains the param
     */
    public AlarmObject getAlarmObject(int alarmValue) {
        // The first alarm with the matching level wins. Null comes back when no alarm has that
        // value.
        AlarmObject alarmObject = null;
        AlarmObject object = null;
        for (Iterator iterator = this.alarmObjectLinkedList.iterator(); iterator.hasNext();) {
            object = (AlarmObject) iterator.next();
            if (object.getValue() == alarmValue) {
                alarmObject = object;
                break;
            }
        }
        return alarmObject;
    }

    /**
     * Get the first state value which stands for the state is "not a problem".
     * 
     * @return int int
     * @deprecated use getWithoutAlarmValues() replace this method
     */
    @Deprecated
    public int getWithoutAlarmValue() {
        // Returns -1 for an empty list, otherwise the first value read, from the main file before
        // any merged ones.
        if (this.withoutAlarmValues.isEmpty()) {
            return -1;
        }
        return ((Integer) this.withoutAlarmValues.getFirst()).intValue();
    }

    /**
     * Get the state value which stands for "not a problem".
     * 
     * @return LinkedList LinkedList
     */
    public LinkedList getWithoutAlarmValues() {
        // Returns the stored list itself, so a caller that adds or removes values changes this
        // instance.
        return this.withoutAlarmValues;
    }

    /**
     * get all response objects of this instance
     * 
     * @return ResponseObject[] ResponseObject[]
     */
    public ResponseObject[] getAllResponseObjects() {
        // The order follows the hash map's iteration, not the order in which classes appear in the
        // XML.
        ResponseObject[] responseObjects = new ResponseObject[this.responseObjectHashMap.size()];
        int index = 0;
        for (Iterator iterator = this.responseObjectHashMap.values().iterator(); iterator.hasNext(); index++) {
            responseObjects[index] = (ResponseObject) iterator.next();
        }
        return responseObjects;
    }
    
    /**
     * Get an ComponentType instance by it's type attribute
     * 
     * @param type the type attribute of a card or shelf
     * @return ComponentType ComponentType ref.
     */
    public ComponentType getComponentType(String type) {
        return this.typeHashMap.get(type);
    }

    /**
     * Get label from card type
     * 
     * @param aCardType card type
     * @return String card desc
     */
    public String getCardLabel(String aCardType) {
        // Returns an empty string for a null type, an unknown type, or a type that is not a
        // CardType.
        String cardLabel = "";
        if (aCardType != null) {
            ComponentType type = this.typeHashMap.get(aCardType);
            if (type != null) {
                if (type instanceof CardType) {
                    cardLabel = type.getLabelText();
                }
            }
        }
        return cardLabel;
    }

    /**
     * Determine the number of slots that occupied by the given card type
     * 
     * @param cardType card type
     * @return boolean true-occupy 2 slots false-not
     */
    public boolean isOccupiedTwoSlots(String cardType) {
        // Null, empty, unknown and non-card types all answer false, so callers need not check
        // first.
        if (cardType == null) {
            return false;
        }
        if (cardType.length() == 0) {
            return false;
        }
        ComponentType xmlCardType = getComponentType(cardType);
        if(xmlCardType != null){
            if (xmlCardType instanceof CardType) {
                return ((CardType) xmlCardType).isOccupiedTwoSlots();
            }
        }
        return false;
    }

    /**
     * Default Constructor
     */
    public ConfigureUtilities() {
        
        // empty implementation
    }

    /**
     * Constructor which will read XML file and assign all data structures as needed
     * such that the system will behave correctly. Fails if there is an error reading the XML file
     * 
     * @param path location of the xml file, may be null
     * @param xmlFileName seting file
     * @param classLoader class loader
     * @throws XMLFileNotValidException this xml root is invalid
     */
    private ConfigureUtilities(String path, String xmlFileName, ClassLoader classLoader) throws XMLFileNotValidException {
        // The loader is stored before any reading because readTypeDescriptor passes it to each
        // type object it builds.
        this.classLoader = classLoader;
        // this.xmlFileName ends up equal to the getInstance cache key, which is what lets endTask
        // remove this instance.
        if(null == path) {
        	this.xmlFileName = xmlFileName;
        } else {
        	this.xmlFileName = path + xmlFileName;
        }
        InputStream in = null;
        DevicePanel xmlRoot = null;
        InputStreamReader inputreader = null;
        // The file system is tried first. The reader uses the encoding UnicodeInputStream reports,
        // or CLIENT_ENCODING when it reports none.
        try {
            in = FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath(this.xmlFileName));            
            UnicodeInputStream uin = new UnicodeInputStream(in, null);
            String enc = uin.getEncoding();
            
            if(null==enc){
            	inputreader= new InputStreamReader(uin,CLIENT_ENCODING);
            }else {
            	 inputreader= new InputStreamReader(uin,enc);
            }
            xmlRoot = DevicePanel.unmarshal(inputreader);
        } catch (FileNotFoundException ex) {
        	// A missing file or an unknown encoding is only traced. xmlRoot stays null, so the
        	// class path is tried next.
        	LOGGER.trace(ex.getMessage(), ex);
            xmlRoot = null;
        } catch (UnsupportedEncodingException e) {
        	LOGGER.trace(e.getMessage(), e);
            xmlRoot = null;
        }finally {
            // Both streams are closed whether parsing succeeded or not; closeStream skips nulls.
            closeStream(in, inputreader);
        }
        // fall back to loading the file from the class path
        if (null == xmlRoot) {
            InputStream inputStrm = null;
            InputStreamReader reader = null;
            // With no loader given, this class's loader is used and kept in the field for later
            // icon and response class lookups.
            if (null == this.classLoader) {
                ClassLoader tempClasLoader = ConfigureUtilities.class.getClassLoader();
                if (tempClasLoader == null) {
                    throw new IllegalArgumentException("class loader is null");
                }
                this.classLoader = tempClasLoader;
            }
            try {
                try {
                    // The same name is looked up as a class path resource. Any exception here is
                    // wrapped, logged as an error and leaves the root null.
                    inputStrm = this.classLoader.getResourceAsStream(this.xmlFileName);
                    UnicodeInputStream uin = new UnicodeInputStream(inputStrm, null);
                    String enc = uin.getEncoding();
                                         
                    reader = validateEncoding(uin,enc);
                    xmlRoot = DevicePanel.unmarshal(reader);
                } catch (Exception excp) {
                    throw new ImapClientException(excp);
                } finally {
                    closeStream(inputStrm, reader);
                }
            } catch (ImapClientException ex) {
            	LOGGER.error(ex.getMessage(), ex);
                xmlRoot = null;
            }
        }
        // A root that neither source could parse, or that fails its own validity check, stops
        // construction, so getInstance stores nothing.
        if ((null == xmlRoot) || (false == xmlRoot.isValid())) {
            StringBuffer message = new StringBuffer("The file '");
            message.append(this.xmlFileName);
            message.append("' is not valid");
            throw new XMLFileNotValidException(message.toString());
        }

        // Facility is decided before types are read. When true, it keeps the Res.properties paths
        // from being pushed to ResPropertiesBundle below.
        String isFacilityText = xmlRoot.getIsfacilityPanelText();
        if ((null != isFacilityText) && "true".equalsIgnoreCase(isFacilityText)) {
            this.isFacility = true;
        }
        // true turns on duplicate checks, so two types with the same text anywhere in this file,
        // even of different kinds, make construction throw.
        this.readTypeDescriptor(xmlRoot.getTypeDescriptor(), true);
        // resourcePath is assigned only now, after the types are read but before
        // readAssemblyDescriptor builds resourceDirectory from it.
        this.resourcePath = path;
        this.readAssemblyDescriptor(xmlRoot.getAssemblyDescriptor());    
        
        // Runs after the assembly read because getLabelHashMap computes the two paths handed over
        // here.
        if(!this.isFacility)
    	{
    		ResPropertiesBundle.setResPropertiesFile(this.resPropertiesDirectory);
    		ResPropertiesBundle.setProductDirResFile(this.productResFile);
    	}
        
        // Linked files merge last. Each must pass validation, adds only type texts not yet known,
        // and rereads an assembly descriptor. That reread replaces the label map, appends states
        // and alarms, and throws on a popup name already loaded.
        LinkFile[] linkFileList = xmlRoot.getLinkFile();
        String filePath = null;
        for (int i = 0; i < linkFileList.length; i++) {
            filePath = linkFileList[i].getText();
            // Blank or whitespace-only link entries are skipped.
            if ((null != filePath) && (filePath.trim().length() > 0)) {
                this.readAndMergeAllComponentTypes(linkFileList[i].getText());
            }
        }
    }

    /**
     * Constructor which will read XML file and assign all data structures as needed
     * such that the system will behave correctly. Fails if there is an error reading the XML file
     * 
     * @param path location of the xml file, may be null
     * @param xmlFileName seting file
     * @throws XMLFileNotValidException this xml root is invalid
     */
    private ConfigureUtilities(String path, String xmlFileName) throws XMLFileNotValidException {
    	// Delegates with a null loader, which the class path fallback replaces with this class's
    	// loader if it is needed.
    	this(path, xmlFileName, null);
    }

    /**
     * Return whether this instance's root is facility or not
     * 
     * @return boolean true - is facility , false is not facility
     */
    public boolean getIsFacility() {
        return this.isFacility;
    }

    /**
     * read TypeDescriptor in the xml file
     * 
     * @param xmlTypeDescriptor TypeDescriptor in the xml file
     * @param needCheckType flag which is determine need to check type or not
     * @throws XMLFileNotValidException Invalid XMLFile
     */
    private void readTypeDescriptor(TypeDescriptor xmlTypeDescriptor, boolean needCheckType) throws XMLFileNotValidException {
        // Frame load
        int frameCount = xmlTypeDescriptor.getFrameCount();
        // Kinds load in a fixed order, all into the one typeHashMap: frames, environment items,
        // shelves, cards, buckled cards, then ports.
        Frame xmlFrame = null;
        FrameType frameType = null;
        String typeText = null;
        for (int i = 0; i < frameCount; i++) {
            xmlFrame = xmlTypeDescriptor.getFrame(i);
            typeText = xmlFrame.getTypeText();
            // With checking on, a type text already in the map throws. With it off, put replaces
            // the earlier type of that text.
            if (needCheckType) {
                this.checkType(typeText);
            }
            // Each type object is built from its XML element and the instance's loader.
            frameType = new FrameType(xmlFrame, this.classLoader);
            this.typeHashMap.put(typeText, frameType);
            // Compatibility is recorded only when non-blank, so getCompatabilityType returns null
            // for the other types.
            String frmComapatability = frameType.comapatabiltity;
            if (frmComapatability != null && frmComapatability.trim().length() > 0) {
            this.compatabiltyHashMap.put(typeText, frmComapatability);
            }
        }

        //EnvItem load
        int envItemCount = xmlTypeDescriptor.getEnvItemCount();
        EnvItem xmlEnvItem = null;
        EnvItemType envItemType = null;
        for (int i = 0; i < envItemCount; i++) {
            xmlEnvItem = xmlTypeDescriptor.getEnvItem(i);
            typeText = xmlEnvItem.getTypeText();
            if (needCheckType) {
                this.checkType(typeText);
            }
            envItemType = new EnvItemType(xmlEnvItem, this.classLoader);
            // A missing font size leaves the type's own default. A non-numeric one is logged at
            // debug level and set to 0.
            String fontSizeText = xmlEnvItem.getFontSizeText();
            if (null != fontSizeText) {
                try {
                    envItemType.setFontSize(Integer.parseInt(fontSizeText));
                } catch (NumberFormatException ex) {
                	LOGGER.debug(ex.getMessage(), ex);
                    envItemType.setFontSize(0);
                }
            }
            // Environment items add no compatibility entry, unlike the other kinds.
            this.typeHashMap.put(typeText, envItemType);
        }

        //Shelf load
        int shelfCount = xmlTypeDescriptor.getShelfCount();
        Shelf xmlShelf = null;
        ShelfType shelfType = null;
        String shelfComapatability = null;
        
        // Shelves follow the same duplicate and compatibility rules as frames.
        for (int i = 0; i < shelfCount; i++) {
            xmlShelf = xmlTypeDescriptor.getShelf(i);
            typeText = xmlShelf.getTypeText();
            if (needCheckType) {
                this.checkType(typeText);
            }
            shelfType = new ShelfType(xmlShelf, this.classLoader);
            this.typeHashMap.put(typeText, shelfType);
            shelfComapatability = shelfType.comapatabiltity;
            if (shelfComapatability != null && shelfComapatability.trim().length() > 0) {
            this.compatabiltyHashMap.put(typeText, shelfComapatability);
            }
        }

        //Card load
        int cardCount = xmlTypeDescriptor.getCardCount();
        Card xmlCard = null;
        CardType cardType = null;
        String cardComapatability = null;
        // Cards follow the same rules; their entries are what getCardLabel and isOccupiedTwoSlots
        // look up.
        for (int i = 0; i < cardCount; i++) {
            xmlCard = xmlTypeDescriptor.getCard(i);
            typeText = xmlCard.getTypeText();
            if (needCheckType) {
                this.checkType(typeText);
            }
            cardType = new CardType(xmlCard, this.classLoader);
            this.typeHashMap.put(typeText, cardType);
            cardComapatability = cardType.comapatabiltity;
            if (cardComapatability != null && cardComapatability.trim().length() > 0) {
            this.compatabiltyHashMap.put(typeText, cardComapatability);
            }
        }

        //BuckledCard load
        int buckledCardCount = xmlTypeDescriptor.getBuckledCardCount();
        BuckledCard xmlBuckledCard = null;
        BuckledCardType buckledCardType = null;
        String buckleComapatability = null;
        // Buckled cards follow the same duplicate and compatibility rules.
        for (int i = 0; i < buckledCardCount; i++) {
            xmlBuckledCard = xmlTypeDescriptor.getBuckledCard(i);
            typeText = xmlBuckledCard.getTypeText();
            if (needCheckType) {
                this.checkType(typeText);
            }
            buckledCardType = new BuckledCardType(xmlBuckledCard, this.classLoader);
            this.typeHashMap.put(typeText, buckledCardType);
            buckleComapatability = buckledCardType.comapatabiltity;
            if (buckleComapatability != null && buckleComapatability.trim().length() > 0) {
            this.compatabiltyHashMap.put(typeText, buckleComapatability);
            }
        }

        //Port load
        int portCount = xmlTypeDescriptor.getPortCount();
        PortType portType = null;
        Port xmlPort = null;
        String portComapatability = null;
        // Ports load last with the same rules.
        for (int i = 0; i < portCount; i++) {
            xmlPort = xmlTypeDescriptor.getPort(i);
            typeText = xmlPort.getTypeText();
            if (needCheckType) {
                this.checkType(typeText);
            }
            portType = new PortType(xmlPort, this.classLoader);
            this.typeHashMap.put(typeText, portType);
            portComapatability = portType.comapatabiltity;
            if (portComapatability != null && portComapatability.trim().length() > 0) {
            this.compatabiltyHashMap.put(typeText, portComapatability);
        }
    }

    }

    /**
     * Check the type value has been used or not
     * 
     * @param type the tag attribute of a xml node
     * @throws XMLFileNotValidException type value has been used.
     */
    private void checkType(String type) throws XMLFileNotValidException {
        // Only presence in typeHashMap matters, so the conflict may be with another kind or with a
        // type from an earlier read on this instance.
        ComponentType ct = this.typeHashMap.get(type);
        if (ct != null) {
            StringBuffer message = new StringBuffer("There are two node have the same type of ");
            message.append("'");
            message.append(type);
            message.append("'");
            message.append(" in XML file");
            throw new XMLFileNotValidException(message.toString());
        }
    }

    /**
     * read and validation AssemblyDescriptor of the root element
     * 
     * @param assemblyDescriptor assemblyDescriptor of the root element
     * @throws XMLFileNotValidException the assemblyDescriptor or it's children is not valid
     */
    private void readAssemblyDescriptor(AssemblyDescriptor assemblyDescriptor) throws XMLFileNotValidException {
        // The label map is read first and replaces any earlier one, because the state, alarm and
        // popup readers below resolve their names through getLabelText.
        this.labelHashMap=this.getLabelHashMap(assemblyDescriptor.getLocaleDescriptor(), false);
        // getLabelHashMap runs before this. On a first read resourceDirectory is still null there,
        // so a locale directory only replaces one set by an earlier read, and this call overwrites
        // it again when the panel gives a directory.
        this.readPanelDescriptor(assemblyDescriptor.getPanelDescriptor());
        // The emulational descriptor is optional. The state, alarm and popup descriptors below are
        // read every time.
        if (assemblyDescriptor.getEmulationalPanelDescriptor() != null) {
            this.readEmulationalPanelDescriptor(assemblyDescriptor.getEmulationalPanelDescriptor());
        }
        // States and alarms are appended to their lists and never cleared, so a merged file adds
        // entries after those already loaded.
        this.readStateDescriptor(assemblyDescriptor.getStateDescriptor());
        this.readAlarmDescriptor(assemblyDescriptor.getAlarmDescriptor());
        this.readPopupmenuDescriptor(assemblyDescriptor.getPopupmenuDescriptor());
    }

    /**
     * get the size color of an Panel descrptor element
     * 
     * @param pd Panel descrptor element
     * @throws XMLFileNotValidException the panel descrptor element is not valid
     */
    private void readPanelDescriptor(PanelDescriptor pd) throws XMLFileNotValidException {
        // Panel -> Size read.
        Size xmlSize = pd.getSize();
        
        //Panel size
        if ((null != xmlSize.getWidthText()) && (null != xmlSize.getHeightText())) {
            // Both width and height must be present for the size to change. Non-numeric text
            // throws NumberFormatException out of the read.
            int width = Integer.parseInt(xmlSize.getWidthText());
            int height = Integer.parseInt(xmlSize.getHeightText());
            this.setPanelSize(new Dimension(width, height));
        }

        // The background color is always parsed, with no fallback. Components outside 0 to 255
        // make the Color constructor throw IllegalArgumentException.
        Background xmlBackground = pd.getBackground();
        com.beldatra.iview.templates.devicepanel.model.xml.Color xmlColor = xmlBackground.getColor();
        int red = Integer.parseInt(xmlColor.getRText());
        int green = Integer.parseInt(xmlColor.getGText());
        int blue = Integer.parseInt(xmlColor.getBText());
        this.background = new Color(red, green, blue);

        // resourcePath is prepended as plain text: "conf/" with "image/" gives "conf/image/". A
        // missing directory leaves the previous value.
        String resourceDir = pd.getResourceDirectoryText();

        if (resourceDir != null) {
            if (this.resourcePath == null) {
                this.resourceDirectory = pd.getResourceDirectoryText();
            } else {
                this.resourceDirectory = this.resourcePath + pd.getResourceDirectoryText();
            }    
        }
               
        //ShelfLableFont load
        ShelfLableFont xmlShelfLableFont = pd.getShelfLableFont();
        if (xmlShelfLableFont != null) {
            // Any failure while building the font or color is wrapped and caught below, such as a
            // missing font element or a bad number. It leaves both fields null instead of failing
            // the load.
            try {
                try {
                    this.shelfLableFont = xmlFont2Font(xmlShelfLableFont.getFont());
                    this.shelfLableColor = new Color(Integer.parseInt(xmlShelfLableFont.getColor().getRText()), Integer.parseInt(xmlShelfLableFont.getColor()
                            .getGText()), Integer.parseInt(xmlShelfLableFont.getColor().getBText()));
                    LOGGER.debug(new StringBuffer("set shelf lable font to  font.name: ").append(this.shelfLableFont.getFontName()).append(
                            "\tfont.size: ").append(this.shelfLableFont.getSize()).append("\tfont.color RGB: ").append(
                            this.shelfLableColor.getRed() + 32).append(this.shelfLableColor.getGreen() + 32).append(this.shelfLableColor.getBlue())
                            .toString());
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                // Font and color are cleared together, so a valid font paired with an unreadable
                // color is dropped as well.
                this.shelfLableFont = null;
                this.shelfLableColor = null;
                LOGGER.debug("set shelf lable font to system default seting");
            }
        }
        //SlotLableFont load
        SlotLableFont xmlSlotLableFont = pd.getSlotLableFont();
        // Slot labels follow the same rules as shelf labels: both fields are set, or both end up
        // null.
        if (xmlSlotLableFont != null) {
            try {
                try {
                    this.slotLableFont = xmlFont2Font(xmlSlotLableFont.getFont());
                    this.slotLableColor = new Color(Integer.parseInt(xmlSlotLableFont.getColor().getRText()), Integer.parseInt(xmlSlotLableFont.getColor()
                            .getGText()), Integer.parseInt(xmlSlotLableFont.getColor().getBText()));
                    LOGGER.debug(new StringBuffer("set slot lable font to  font.name:").append(this.slotLableFont.getFontName()).append("\tfont.size:")
                            .append(this.slotLableFont.getSize()).append("\tfont.color RGB: ").append(this.slotLableColor.getRed() + 32).append(
                                    this.slotLableColor.getGreen() + 32).append(this.slotLableColor.getBlue()).toString());
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                this.slotLableFont = null;
                this.slotLableColor = null;
                LOGGER.debug("set slot lable font to system default seting");
            }
        }
    }

    /**
     * read and validation EmulationalPanelDescriptor of the root element
     * 
     * @param epd EmulationalPanelDescriptor of the root element
     * @throws XMLFileNotValidException EmulationalPanelDescriptor is not valid
     */
    private void readEmulationalPanelDescriptor(EmulationalPanelDescriptor epd) throws XMLFileNotValidException {
        //Load  ShelfLableFont here
        ShelfLableFont xmlShelfLableFont = epd.getShelfLableFont();
        // Same handling as the normal shelf label, stored in the emulational fields. A failure
        // nulls both font and color.
        if (xmlShelfLableFont != null) {
            try {
                try {
                    this.emulationalShelfLableFont = xmlFont2Font(xmlShelfLableFont.getFont());
                    this.emulationalShelfLableColor = new Color(Integer.parseInt(xmlShelfLableFont.getColor().getRText()), Integer
                            .parseInt(xmlShelfLableFont.getColor().getGText()), Integer.parseInt(xmlShelfLableFont.getColor().getBText()));
                    LOGGER.debug(new StringBuffer("set emulational shelf lable font to font.name:").append(
                            this.emulationalShelfLableFont.getFontName()).append("\tfont.size:").append(this.emulationalShelfLableFont.getSize()).append(
                            "\tfont.color RGB: ").append(this.emulationalShelfLableColor.getRed() + 32).append(this.emulationalShelfLableColor.getGreen() + 32)
                            .append(this.emulationalShelfLableColor.getBlue()).toString());
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                this.emulationalShelfLableFont = null;
                this.emulationalShelfLableColor = null;
                LOGGER.debug("set emulational shelf lable font to system default seting");
            }
        }
        //Load SlotLableFont here
        SlotLableFont xmlSlotLableFont = epd.getSlotLableFont();
        // Same handling for the emulational slot label.
        if (xmlSlotLableFont != null) {
            try {
                try {
                    this.emulationalSlotLableFont = xmlFont2Font(xmlSlotLableFont.getFont());
                    this.emulationalSlotLableColor = new Color(Integer.parseInt(xmlSlotLableFont.getColor().getRText()), Integer.parseInt(xmlSlotLableFont
                            .getColor().getGText()), Integer.parseInt(xmlSlotLableFont.getColor().getBText()));
                    LOGGER.debug(new StringBuffer("set emulational slot lable font to font.name:").append(this.emulationalSlotLableFont.getFontName())
                            .append("\tfont.size:").append(this.emulationalSlotLableFont.getSize()).append("\tfont.color RGB: ").append(
                                    this.emulationalSlotLableColor.getRed() + 32).append(this.emulationalSlotLableColor.getGreen() + 32).append(
                                    this.emulationalSlotLableColor.getBlue()).toString());
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                this.emulationalSlotLableFont = null;
                this.emulationalSlotLableColor = null;
                LOGGER.debug("set emulational slot lable font to system default seting");
            }
        }
    }

    // get Font from xmlFont

	Font xmlFont2Font(com.beldatra.iview.templates.devicepanel.model.xml.Font xmlFont) {
        // The font size must parse as an integer. Otherwise NumberFormatException is thrown, which
        // the label readers catch and turn into null fields.
        String fontName = xmlFont.getFontNameText();
        int fontSize = Integer.parseInt(xmlFont.getFontSizeText());
        String fontStyleText = xmlFont.getFontStyleText();
        // Style text is matched ignoring case. "Bold Italic" and "BoldItalic" give BOLD + ITALIC,
        // which is 3; any other text, null included, gives PLAIN.
        int fontStyle = 0;
        if ("Bold".equalsIgnoreCase(fontStyleText)) {
            fontStyle = Font.BOLD;
        } else if ("Italic".equalsIgnoreCase(fontStyleText)) {
            fontStyle = Font.ITALIC;
        } else if (("Bold Italic".equalsIgnoreCase(fontStyleText)) || ("BoldItalic".equalsIgnoreCase(fontStyleText))) {
            fontStyle = Font.BOLD + Font.ITALIC;
        } else {
            fontStyle = Font.PLAIN;
        }
        return new Font(fontName, fontStyle, fontSize);
    }

    /**
     * read and validation StateDescriptor of the root element
     * 
     * @param sd StateDescriptor of the root element
     * @throws XMLFileNotValidException StateDescriptor of the root element is not valid
     */
    private void readStateDescriptor(StateDescriptor sd) throws XMLFileNotValidException {
        int stateCount = sd.getStateCount();
        State xmlState = null;
        String allowedDisplay = null;
        int value = 0;
        String name = null;
        com.beldatra.iview.templates.devicepanel.model.xml.Color xmlColor = null;
        int red = 0;
        int green = 0;
        int blue = 0;
        boolean allowedDisplayLegend = false;
        for (int i = 0; i < stateCount; i++) {
            xmlState = sd.getState(i);
            allowedDisplay = xmlState.getAllowedDisplayText();
            // Legend display defaults to true. Only the text false, ignoring case, hides a state
            // from the legend.
            allowedDisplayLegend = true;
            if ((null != allowedDisplay) && "false".equalsIgnoreCase(allowedDisplay)) {
                allowedDisplayLegend = false;
            }
            // A state without value text keeps the value of the state before it, or 0 for the
            // first state in this descriptor.
            if (null != xmlState.getValueText()) {
                value = Integer.parseInt(xmlState.getValueText());
            }
            // The name is a label key resolved through the label map, so the locale must be read
            // first.
            name = getLabelText(xmlState.getNameText());
            xmlColor = xmlState.getColor();
            // The state color is always parsed as three integer components, and text that is not
            // an integer throws.
            red = Integer.parseInt(xmlColor.getRText());
            green = Integer.parseInt(xmlColor.getGText());
            blue = Integer.parseInt(xmlColor.getBText());
            Color color = new Color(red, green, blue);
            this.stateObjectLinkedList.add(new StateObject(value, name, color, allowedDisplayLegend));
        }
    }

    /**
     * read and validation AlarmDescriptor of the root element
     * 
     * @param ad AlarmDescriptor of the root element
     * @throws XMLFileNotValidException AlarmDescriptor of the root element is not valid
     */
    private void readAlarmDescriptor(AlarmDescriptor ad) throws XMLFileNotValidException {

        WithoutAlarm xmlWithoutAlarm = ad.getWithoutAlarm();
        Value[] values = xmlWithoutAlarm.getValue();
        ImageIcon alarmImageIcon = null;

        // Values that do not parse as integers are traced and skipped, so the list can hold fewer
        // entries than the element has values.
        for (int j = 0; j < values.length; j++) {
            try {
                this.withoutAlarmValues.add(Integer.valueOf(values[j].getText()));
            } catch (NumberFormatException ex) {
            	LOGGER.trace(ex.getMessage(), ex);
            }
        }
        // Any text other than false, null included, keeps the legend visible. A later merged file
        // resets the flag either way.
        String alarmLegendText = ad.getDisplayAlarmLegendText();
        if ((alarmLegendText != null) && "false".equalsIgnoreCase(alarmLegendText)) {
            this.allowedVisiableAlarmLegend = false;
        } else {
            this.allowedVisiableAlarmLegend = true;
        }
        int alarmCount = ad.getAlarmCount();
        Alarm xmlAlarm = null;
        int value = 0;
        String name = null;
        String tmpValueText = "";
        for (int i = 0; i < alarmCount; i++) {
            xmlAlarm = ad.getAlarm(i);
            tmpValueText = xmlAlarm.getValueText();
            // As with states, an alarm without value text reuses the previous alarm's value, 0 for
            // the first.
            if (null != tmpValueText) {
                value = Integer.parseInt(xmlAlarm.getValueText());
            }
            name = getLabelText(xmlAlarm.getNameText());
            // The icon path is resourceDirectory followed by the icon text. With directory
            // "conf/image/" and icon "major.gif", the file "conf/image/major.gif" is checked
            // first.
            File iconFile = CommonUtil.getAbsoluteFile(this.resourceDirectory + xmlAlarm.getIconText());
            if (false == iconFile.exists()) {
                // not on the file system, try the class path
                if (null == this.classLoader) {
                    ClassLoader tempClassLoader = ConfigureUtilities.class.getClassLoader();
                    if (tempClassLoader == null) {
                        throw new IllegalArgumentException("class loader is null");
                    }
                    this.classLoader = tempClassLoader;
                }
                // The same relative name is resolved as a class path resource. If that also fails,
                // the whole descriptor is treated as invalid and the load throws.
                URL imageURL = this.classLoader.getResource(this.resourceDirectory + xmlAlarm.getIconText());
                if (null == imageURL) {
                    StringBuffer message = new StringBuffer("The alarm icon file '");
                    message.append(iconFile.getName());
                    message.append("' not exists");
                    throw new XMLFileNotValidException(message.toString());
                }
                // Class path icons are built from the Toolkit image at the URL; file system icons
                // use the absolute path instead.
                Image image = Toolkit.getDefaultToolkit().getImage(imageURL);
                alarmImageIcon = new ImageIcon(image);
            } else {
                alarmImageIcon = new ImageIcon(CommonUtil.getAbsolutePath(this.resourceDirectory + xmlAlarm.getIconText()));
            }
            this.alarmObjectLinkedList.add(new AlarmObject(value, name, alarmImageIcon));
        }
    }

    /**
     * read and validation PopupmenuDescriptor of the root element
     * 
     * @param pd PopupmenuDescriptor of the root element
     * @throws XMLFileNotValidException PopupmenuDescriptor of the root element is not valid
     */
    private void readPopupmenuDescriptor(PopupmenuDescriptor pd) throws XMLFileNotValidException {
        int popupmenuCount = pd.getPopupmenuCount();
        Popupmenu xmlPopupmenu = null;
        String popupMenuName = null;
        JPopupMenu popupMenu = null;
        List sequentChidren = null;
        Iterator iterator = null;
        Object child = null;
        String popupResponseClassName = null;
        ResponseObject responseObject = null;
        PopupMenuResponseObjectPair pair = null;
        // Each popup is built fully before its name is checked. Names are compared exactly,
        // against popups from this read and any earlier read on this instance.
        for (int i = 0; i < popupmenuCount; i++) {
            xmlPopupmenu = pd.getPopupmenu(i);
            popupMenuName = xmlPopupmenu.getNameText();
            popupMenu = new JPopupMenu(popupMenuName);
            sequentChidren = xmlPopupmenu.getSequentChildren();
            iterator = sequentChidren.iterator();
            // Children are handled in document order: menu items, then separators, and anything
            // else is cast to Menu and built recursively by getMenu.
            while (iterator.hasNext()) {
                child = iterator.next();
                if (child instanceof Menuitem) {
                    Menuitem xmlMenuitem = (Menuitem) child;
                    JMenuItem menuItem = new JMenuItem(getLabelText(xmlMenuitem.getLabelTextText()));
                    // The action command carries the item's method name text, and the component
                    // name carries its name text.
                    menuItem.setActionCommand(xmlMenuitem.getMethodNameText());
                    menuItem.setName(xmlMenuitem.getNameText());
                    popupMenu.add(menuItem);
                    // Only the first character of a non-empty mnemonic text is used.
                    if ((null != xmlMenuitem.getMnemonicText()) && (false == "".equals(xmlMenuitem.getMnemonicText()))) {
                        menuItem.setMnemonic(xmlMenuitem.getMnemonicText().charAt(0));
                    }
                    String itemResponseClassName = xmlMenuitem.getResponseObjectClassNameText();
                    // A response class that cannot be resolved here is only logged, and the item
                    // stores a null ResponseObject client property. The same failure inside
                    // getMenu aborts the load.
                    if ((null != itemResponseClassName) && (false == "".equals(itemResponseClassName))) {
                        responseObject = null;
                        try {
                            responseObject = getResponseObject(itemResponseClassName);
                        } catch (XMLFileNotValidException ex) {
                        	LOGGER.debug("Error:" + ex.toString());
                        }
                        menuItem.putClientProperty("ResponseObject", responseObject);
                    }
                } else if (child instanceof Separator) {
                    popupMenu.addSeparator();
                } else {
                    Menu xmlMenu = (Menu) child;
                    popupMenu.add(this.getMenu(xmlMenu));
                }
            }

            // popup menu reference names must be unique
            if (this.popupMenuResponseObjectPairHashMap.get(popupMenuName) != null) {
                StringBuffer message = new StringBuffer("In xml file of '");
                message.append(this.xmlFileName);
                message.append("' there are two popup menu descriptors ");
                message.append("have same referrence name : '");
                message.append(popupMenuName);
                message.append("', this means the xml file is not valid and all referrence ");
                message.append("name must be unique");
                throw new XMLFileNotValidException(message.toString());
            }

            popupResponseClassName = xmlPopupmenu.getResponseObjectClassNameText();
            responseObject = null;
            try {
                // A popup menu without a class name gets no response object. A failure is only
                // logged, and the pair carries null.
                if (null != popupResponseClassName) {
                    responseObject = getResponseObject(popupResponseClassName);
                }
            } catch (XMLFileNotValidException ex) {
            	LOGGER.debug("Error:" + ex.toString());
            }
            pair = null;
            // The device panel flag is set only when devicePanelPopName matches this popup name,
            // ignoring case.
            if ((this.devicePanelPopName != null) && (ResourceUtil.areEqualsIgnoreCase(this.devicePanelPopName, popupMenuName))) {
                pair = new PopupMenuResponseObjectPair(popupMenu, responseObject, true);
            } else {
                pair = new PopupMenuResponseObjectPair(popupMenu, responseObject);
            }
            this.popupMenuResponseObjectPairHashMap.put(popupMenuName, pair);
        }
    }

    /**
     * Build an menu with a Menu element read from xml file
     * 
     * @param xmlMenu Menu element read from xml file
     * @return JMenu the menu built by the xmlMenu node
     * @throws XMLFileNotValidException Menu element write in xml file is not valid
     */
    private JMenu getMenu(Menu xmlMenu) throws XMLFileNotValidException {
        // Builds submenus recursively in document order. Unlike top-level popup items, a response
        // class failure here propagates and fails the whole read.
        JMenu menu = new JMenu(getLabelText(xmlMenu.getLabelTextText()));
        menu.setName(xmlMenu.getNameText());
        if ((null != xmlMenu.getMnemonicText()) && (false == "".equals(xmlMenu.getMnemonicText()))) {
            menu.setMnemonic(xmlMenu.getMnemonicText().charAt(0));
        }
        List sequentChidren = xmlMenu.getSequentChildren();
        Iterator iterator = sequentChidren.iterator();
        ResponseObject responseObject = null;

        Object child = null;
        String itemResponseClassName = null;
        while (iterator.hasNext()) {
            child = iterator.next();
            if (child instanceof Menuitem) {
                Menuitem xmlMenuitem = (Menuitem) child;
                JMenuItem menuItem = new JMenuItem(getLabelText(xmlMenuitem.getLabelTextText()));
                // As at the top level, only the first character of a non-empty mnemonic is used.
                if ((null != xmlMenuitem.getMnemonicText()) && (false == "".equals(xmlMenuitem.getMnemonicText()))) {
                    menuItem.setMnemonic(xmlMenuitem.getMnemonicText().charAt(0));
                }
                itemResponseClassName = xmlMenuitem.getResponseObjectClassNameText();
                if ((null != itemResponseClassName) && (false == "".equals(itemResponseClassName))) {
                    // Shares the cached instance for this class name with every other item that
                    // names it.
                    responseObject = getResponseObject(itemResponseClassName);
                    menuItem.putClientProperty("ResponseObject", responseObject);
                }
                menuItem.setName(xmlMenuitem.getNameText());
                menuItem.setActionCommand(xmlMenuitem.getMethodNameText());
                menu.add(menuItem);
            } else if (child instanceof Separator) {
                menu.addSeparator();
            } else {
                Menu xmlChildMenu = (Menu) child;
                menu.add(this.getMenu(xmlChildMenu));
            }
        }
        return menu;
    }

    /**
     * Get the instance of the response object's class by the className, creating and caching it
     * if the same ResponseObject instance has not been created yet.
     *
     * @param responseClassName full class name of the ResponseObject
     * @return ResponseObject An instance of the ResponseObject
     * @throws XMLFileNotValidException the class can not be loaded or instantiated
     */
    private ResponseObject getResponseObject(String responseClassName) throws XMLFileNotValidException {
        // The cache is checked first, so each class is loaded and instantiated at most once per
        // instance.
        ResponseObject responseObject = (ResponseObject) this.responseObjectHashMap.get(responseClassName);
        if (responseObject == null) {
            Class responseObjectClass = null;
            try {
                try {
                     // ReflectionUtilities is tried first. Any exception there falls through to
                     // the instance's own loader.
                     responseObjectClass = ReflectionUtilities.forName(responseClassName);
                } catch (Exception e) {
                    throw new ImapClientException(e);
                }
            } catch (ImapClientException e) {
                StringBuffer  message=new StringBuffer("Can not find the class of " + responseClassName);
                // Without a stored loader there is no second attempt. The loader is non-null only
                // when given to getInstance or set by an earlier class path fallback.
                if (this.classLoader == null) {
                    throw new XMLFileNotValidException("Can not find the class of " + responseClassName);
                }
                //try to load class by constructor classloader
                try {
                    responseObjectClass = this.classLoader.loadClass(responseClassName);
                } catch (ClassNotFoundException ex) {
                		message.append("and classLoader load class faile");
                		throw new XMLFileNotValidException(message.toString());
                }
                if (responseObjectClass == null) {
                    message.append("and classLoader load a null class ");
                     throw new XMLFileNotValidException(message.toString());
                }
            }
            // The class must implement ResponseObject; otherwise the XML is treated as invalid.
            if (false == ResponseObject.class.isAssignableFrom(responseObjectClass)) {
                StringBuffer message = new StringBuffer("The class name of ");
                message.append("'");
                message.append(responseClassName);
                message.append("'");
                message.append(" is not valid, because this class has not implemented the interface of ResponseObject");
                throw new XMLFileNotValidException(message.toString());
            }
            try {
                try {
                    // Any instantiation failure is reported as a missing public no-argument
                    // constructor, whatever its actual cause.
                    responseObject = (ResponseObject) ReflectionUtilities.newInstance(responseObjectClass);
                } catch (Exception e) {
                		throw new ImapClientException(e);
                }
            } catch (ImapClientException e) {
                StringBuffer message=new StringBuffer("Can not create an instance with the class of '");
                message.append(responseObjectClass.toString());
                message.append("', because it has no public default constructor which contains none parameters");
                throw new XMLFileNotValidException(message.toString());
            }
            // Only fully created instances are cached, so a failed class is tried again the next
            // time it is named.
            this.responseObjectHashMap.put(responseClassName, responseObject);
        }
        return responseObject;
    }
    
   private HashMap getLabelHashMap(LocaleDescriptor ld, boolean isMultiDirectorySupport) {
       // localeName is the default locale's full string form. At the end it decides whether the
       // Res.properties paths are set.
       Locale defaultlocale=Locale.getDefault();	
       String localeName = defaultlocale.toString();       
       HashMap labelMap = new HashMap(50);
       // With no locale descriptor an empty map is returned, and the directory and Res.properties
       // fields stay as they were.
       if (ld == null) {//local descriptor is null
        LOGGER.debug("locale descriptor is null");
        return labelMap;
    }
       //get local language and local country as a string

        Locale defaultLocale = Locale.getDefault();
        // The lookup key is language, underscore, country. For a default locale of zh_CN it is
        // "zh_CN", and the first XML locale whose text equals it exactly is chosen.
        StringBuffer languageCountryTextBuffer = new StringBuffer(defaultLocale.getLanguage());
        languageCountryTextBuffer.append('_');
        languageCountryTextBuffer.append(defaultLocale.getCountry());
        String languageCountryText = languageCountryTextBuffer.toString();

        com.beldatra.iview.templates.devicepanel.model.xml.Locale currentXmlLocale = null;
        com.beldatra.iview.templates.devicepanel.model.xml.Locale nextXmlLocale = null;
        for (Iterator iterator = ld.getLocaleList().iterator(); iterator.hasNext();) {
            nextXmlLocale = (com.beldatra.iview.templates.devicepanel.model.xml.Locale) iterator.next();
            if (languageCountryText.equals(nextXmlLocale.getLanguageCountryText())) {
                currentXmlLocale = nextXmlLocale;
                break;
            }
        }
        // When no XML locale matches, the map stays empty and no resource field changes.
        if (null != currentXmlLocale) {
            String resFileName = currentXmlLocale.getResfilenameText();
            String resDir = currentXmlLocale.getResourceDirectoryText();
            // Entries from the named properties resource go in first, and all of its keys are
            // copied.
            if (null != resFileName && !"".equals(resFileName.trim())) {
            	Properties prop = ResourceMng.getProperties(resFileName);
            	StringBuilder logInfo = new StringBuilder("XML property KeyInfo" + resFileName);
            	if (null != prop) {
            		String encoding = null;
            		PropertyResourceBundleEx bundle = new PropertyResourceBundleEx(prop);
            		// A second stream of the same resource is opened only to read its encoding for
            		// the bundle. It is closed after the keys are copied.
            		InputStream in = Utils.getInputStream(resFileName);
              		if (null != in) {
                		encoding = Utils.getEncoding(in);
                	}
            		bundle.setEncoding(encoding);
    	    		Enumeration enu = bundle.getKeys();
	    			String key = null;
	        
	    			while (enu.hasMoreElements()) {
	    				key = (String)enu.nextElement();
	    				labelMap.put(key, bundle.getString(key));
	    				logInfo.append("\n Name " + key + " Value " + bundle.getString(key));
	        		}
	    			if (in != null) {
	    				try {
	    					in.close();
	    				} catch (IOException ex) {
	    					LOGGER.trace(ex.getMessage(), ex);
    	        		}
    	    		}
             	}
            	LOGGER.debug(logInfo.toString());
            }
            
            // In multi-file mode the locale's directory joins the set only when the set already
            // exists. In single-file mode it replaces resourceDirectory only when one is already
            // set.
            if (isMultiDirectorySupport) {
                if (null != resDir && null != this.resourceDirectorySet) {
                    if (this.resourcePath == null) {
                        this.resourceDirectorySet.add(resDir);
                    } else {
                        this.resourceDirectorySet.add(this.resourcePath + resDir);
    	    	}
    	    }
            } else {
                if (null != resDir && null != this.resourceDirectory) {
                    if (this.resourcePath == null) {
                        this.resourceDirectory = resDir;
                    } else {
                        this.resourceDirectory = this.resourcePath + resDir;
                    }
                }
            }
                         
            // The paths are set only when the full locale string equals language_country, ignoring
            // case. A plain "en" locale compares "en" with "en_", so both paths become null.
            if(localeName.equalsIgnoreCase(languageCountryText))
            {
            	// For zh_CN the default path is
            	// style/defaultstyle/locale/zh_CN/mainfrm/iview/templates/devicepanel/view/Res.properties;
            	// the product path differs only in productstyle.
            	this.resPropertiesDirectory = "style" + "/" +"defaultstyle" + "/" + "locale" + "/" + localeName + "/" + "mainfrm/iview/templates/devicepanel/view/Res.properties";
            	this.productResFile = "style" + "/" +"productstyle" + "/" + "locale" + "/" + localeName + "/" + "mainfrm/iview/templates/devicepanel/view/Res.properties";
            }
            else{
            	this.resPropertiesDirectory = null;
            	this.productResFile = null;
            }            
            // Pair entries are put after the properties entries, so a pair overrides a property
            // with the same key.
            List list = currentXmlLocale.getPairList();
            
            if (null != list) {
                Pair xmlPair = null;
                StringBuilder logInfo = new StringBuilder("XML Pair KeyInfo");
                for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                    xmlPair = (Pair) iterator.next();
                    labelMap.put(xmlPair.getNameText(), xmlPair.getLabelText());
                    logInfo.append("\n Pair Name " + xmlPair.getNameText() + " Value " + xmlPair.getLabelText());
                }
                LOGGER.debug(logInfo.toString());
            }
        }
        return labelMap;
   }
    
    /**
     * Get locale str with the param from locale hash map.If this str wasn't configured at locale element ,return 
     * assign param 

     * @param labelTextKey the str you want to search from properties  
     * @return String the result from locale hash map

     */
    public String  getLabelText(String labelTextKey) {
        // Before any assembly read, and for any key without an entry, the key itself comes back. A
        // key "state.up" with no mapping returns "state.up".
        if (null == this.labelHashMap) {
            LOGGER.trace("Locale not found : " + labelTextKey + "as locale file should load before the State ,Alaram and popupMenu ");
            return labelTextKey;
        }
    	String label=(String)this.labelHashMap.get(labelTextKey);
        if(label ==null){
           label= labelTextKey;
        }
        return label;   
    }
    
    /**
     * Get count of children for assign template type
     * 
     * @param type the type of the component read from xml file.
     * @return int Count of children
     */
    public int getComponentChildrenCount(String type) {
        // A null type, an unknown type and a type with no child positions all count as 0.
        if (type == null) {
            return 0;
        }
        ComponentType componentType = getComponentType(type);
        if (componentType == null) {
            return 0;
        }
        ChildPositionType[] childPositionType = null;
        childPositionType = componentType.getChildPositionTypes();

        if (childPositionType == null) {
            return 0;
        }
        return childPositionType.length;
    }

    /**
     * Set the keyconfigure for this panel
     * 
     * @param responseKeyConfigure KeyConfigure instance
     */
    public void setKeyConfigure(KeyConfigure responseKeyConfigure) {
        keyConfigure = responseKeyConfigure;
    }
    
    /**
     * Get the keyconfigure of this panel
     * 
     * @return KeyConfigure instance
     */
    public KeyConfigure getKeyConfigure() {
        return keyConfigure;
    }

    /**
     * Get the device panel popup menu name.
     * when this name equals to popup menu name which name attribute value configed
     * at popupmenuDescriptor element, this popup menu will add to panel 
     * @return String device panel popup menu name.
     */
    public String getDevicePanelPopName() {
        return(devicePanelPopName);
    }


    /**
     * Ends the task of the key configure and removes this instance from the instance cache,
     * so that it will be reloaded from XML next time
     */
    public void endTask() {
        // The key configure is ended before the instance leaves the cache.
        if (keyConfigure != null) {
            keyConfigure.endTask();
        }
        // Locks the class object, the same monitor the static synchronized getInstance methods
        // use, so removal cannot interleave with a lookup.
        synchronized (ConfigureUtilities.class) {
            instanceHashMap.remove(this.xmlFileName);
        }
    }

    /**
     * Read and merger and ComponentType from  another XML file and validtion it
     * 
     * @param fileName the filename you want to read Componet type from the file
     * @return boolean True mean merger success
     * @throws XMLFileNotValidException if the xml file not found or Invalid XMLFile
     */
    public boolean readAndMergeComponentTypes(String fileName) throws XMLFileNotValidException {
        // Unlike readAndMergeAllComponentTypes, this reads types only, validates only cards, and
        // lets a type text already present be replaced.
        if (fileName == null) {
            throw new IllegalArgumentException("fileName is null");
        }
        InputStream in = null;
        DevicePanel xmlRoot = null;
        InputStreamReader inputreader = null;
        // The file system is tried first, with the reported encoding or CLIENT_ENCODING.
        try {

            in = FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath(fileName));
            UnicodeInputStream uin=new UnicodeInputStream(in,null);          
            String encType=uin.getEncoding();
            if(null==encType){
            	     inputreader= new InputStreamReader(uin,CLIENT_ENCODING);
            } else {
               inputreader= new InputStreamReader(uin,encType);
            }
            xmlRoot = DevicePanel.unmarshal(inputreader);
        } catch (FileNotFoundException fnfe) {
        	LOGGER.trace(fnfe.getMessage(), fnfe);
            xmlRoot = null;
        }catch (UnsupportedEncodingException unsupportedEx) {
        	LOGGER.trace(unsupportedEx.getMessage(), unsupportedEx);
            xmlRoot = null;
        }finally {
            // Streams are closed inline, reader first, just as closeStream does.
            if (null != inputreader) {
                try {
                    inputreader.close();
                } catch (IOException ex) {
                	LOGGER.trace(ex.getMessage(), ex);
                }
            }
            if (null != in){
                try {
                    in.close();
                } catch (IOException ex) {
                	LOGGER.trace(ex.getMessage(), ex);
                }
            }
        }
        if (null == xmlRoot) {
            InputStreamReader reader = null;
            InputStream inputStream = null;
            // The class path fallback uses the stored or default loader. Failures are logged and
            // leave the root null.
            if (null == this.classLoader) {
                ClassLoader tmpClassLoader = ConfigureUtilities.class.getClassLoader();
                if (tmpClassLoader == null) {
                    throw new IllegalArgumentException("class loader value  is null");
                }
                this.classLoader = tmpClassLoader;
            }
            try {
                try {
                    inputStream = this.classLoader.getResourceAsStream(fileName);
                    UnicodeInputStream uin=new UnicodeInputStream(inputStream,null);           
                    String enc=uin.getEncoding();
                      reader=validateEncoding(uin,enc);
                    xmlRoot = DevicePanel.unmarshal(reader);
                } catch (Exception ex) {	
                	throw new ImapClientException(ex);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ex) {
                        	LOGGER.trace(ex.getMessage(), ex);
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ex) {
                        	LOGGER.trace(ex.getMessage(), ex);
                        }
                    }
                }
            } catch (ImapClientException ex) {
            	LOGGER.error(ex.getMessage(), ex);
                xmlRoot = null;
            }
        }

        boolean isCardType = false;
        // Only card elements are validated here; frames, shelves and the rest pass unchecked.
        if ((null != xmlRoot) && (false != isCardTypeValid(xmlRoot.getTypeDescriptor()))) {
            isCardType = true;
        }

        if ((null == xmlRoot) || (false == isCardType)) {
            StringBuffer message = new StringBuffer("The file '");
            message.append(fileName);
            message.append("' is not valid");
            throw new XMLFileNotValidException(message.toString());
        }
        // false turns off duplicate checks. Types with a known text replace the stored ones, and
        // non-blank compatibility texts replace earlier entries.
        this.readTypeDescriptor(xmlRoot.getTypeDescriptor(), false);
        return true;
    }

    /**
     * verify the CardType
     * 

     * @param typeDescriptor typeDescriptor to veriy
     * @return boolean - true mean valid ,else invalid
     */
    private boolean isCardTypeValid(TypeDescriptor typeDescriptor) {
        ErrorList errors = null;
        for (Iterator it = typeDescriptor.getCardList().iterator(); it.hasNext();) {
            Card obj = (Card) it.next();
            if (obj != null) {
                errors = obj.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
               
            }
        }
        return true;
    }

    /**
     * Read and merge all ComponentType from the given another XML file and validtion it and set to 
     * this instance, then read its AssemblyDescriptor.
     * 
     * @param fileName the filename you want to read Componet type from the file
     * @return boolean True mean merger success
     * @throws XMLFileNotValidException if the xml file not found or Invalid XMLFile
     */
    public boolean readAndMergeAllComponentTypes(String fileName) throws XMLFileNotValidException {
        if (fileName == null) {
            throw new IllegalArgumentException("fileName is null");
        }
        // Same two-step read as the constructor: the file system first, then the class path.
        LOGGER.trace("Read And Merged File path = " + fileName);

        InputStream in = null;
        DevicePanel xmlRoot = null;
        InputStreamReader inputreader = null;
        // An encoding reported by UnicodeInputStream wins over CLIENT_ENCODING.
        try {
            in = FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath(fileName));
        	UnicodeInputStream uin=new UnicodeInputStream(in,null);          
            String encoding=uin.getEncoding();
           
            if(null == encoding){
            	inputreader= new InputStreamReader(uin,CLIENT_ENCODING);
            	} else {
            		inputreader= new InputStreamReader(uin,encoding);
            }
            xmlRoot = DevicePanel.unmarshal(inputreader);
           
        } catch (FileNotFoundException e) {
        	LOGGER.trace(e.getMessage(), e);
            xmlRoot = null;
        } catch (UnsupportedEncodingException ex) {
        	LOGGER.trace(ex.getMessage(), ex);
            xmlRoot = null;
        }finally {
            closeStream(in, inputreader);
        }
        if (null == xmlRoot) {
            InputStreamReader reader = null;
            InputStream inputStream = null;
            // On this path class path failures are only traced, not logged as errors, before the
            // file is rejected below.
            if (null == this.classLoader) {
                ClassLoader tmpClasLoader = ConfigureUtilities.class.getClassLoader();
                if (tmpClasLoader == null) {
                    throw new IllegalArgumentException("the value of class loader  is null");
                }
                this.classLoader = tmpClasLoader;
            }
            try {
                try {
                    inputStream = this.classLoader.getResourceAsStream(fileName);
                    UnicodeInputStream uin=new UnicodeInputStream(inputStream,null);           
                    String enc=uin.getEncoding();
                    reader=validateEncoding(uin,enc);
                    xmlRoot = DevicePanel.unmarshal(reader);
                } catch (Exception ex) {
                	throw new ImapClientException(ex);
                }finally {
                    closeStream(inputStream, reader);
                }
            } catch (ImapClientException ex) {
            	LOGGER.trace(ex.getMessage(), ex);
                xmlRoot = null;
            }
        }
       
        boolean isTypeValid = false; 
        boolean isAssemblyValid= false; 
        
        // Types are validated first, and the assembly only when they pass. A null assembly
        // descriptor counts as invalid.
        if ((null != xmlRoot) && (false != isTypeValid(xmlRoot.getTypeDescriptor()))) {           
           isTypeValid = true;
           if (false != isAssemblyValid(xmlRoot.getAssemblyDescriptor())) {
            	 isAssemblyValid = true;           
           }
       }
        if ((null == xmlRoot) || (false == isTypeValid) || (false == isAssemblyValid)) {
            StringBuffer message = new StringBuffer("The file '");
            message.append(fileName);
            message.append("' is not valid");
            throw new XMLFileNotValidException(message.toString());
        }
        
        // Known type texts keep their first definition. The assembly is then read as in the
        // constructor: labels replaced, states and alarms appended, popups added.
        this.readMergeTypeDescriptor(xmlRoot.getTypeDescriptor());
        this.readAssemblyDescriptor(xmlRoot.getAssemblyDescriptor());       
        return true;
    }

    private void closeStream(InputStream in, InputStreamReader inputreader) {
        // Closes the reader before the raw stream. Null arguments are skipped and close errors are
        // only traced.
        if (inputreader != null) {
            try {
                inputreader.close();
            } catch (IOException ex) {
            	LOGGER.trace(ex.getMessage(), ex);
            }
        }
        if (null != in){
            try {
                in.close();
            } catch (IOException ex) {
            	LOGGER.trace(ex.getMessage(), ex);
            }
        }
    }
    /**
     * verify the TypeDescriptor
     * 

     * @param typeDescriptor to verify
     * @return boolean - true mean valid ,else invalid
     */
    private boolean isTypeValid(TypeDescriptor typeDescriptor) {
        // Checks every element of every kind in a fixed order and stops at the first element whose
        // validate(true) reports errors.
        ErrorList errors = new ErrorList();
       
        List frameList = typeDescriptor.getFrameList();
        Frame frame = null;
        for (Iterator iterator = frameList.iterator(); iterator.hasNext();) {
            frame = (Frame) iterator.next();
            if (frame != null) {
                errors = frame.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
            }
           
        }
        List shelfList = typeDescriptor.getShelfList();
        Shelf shelf = null;
        for (Iterator iterator = shelfList.iterator(); iterator.hasNext();) {
            shelf = (Shelf) iterator.next();
            if (shelf != null) {
                errors = shelf.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
               
            }
        }
        List cardList = typeDescriptor.getCardList();
        Card card = null;
        for (Iterator iterator = cardList.iterator(); iterator.hasNext();) {
            card = (Card) iterator.next();
            if (card != null) {
                errors = card.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
               
            }
        }
        List buckledCardList = typeDescriptor.getBuckledCardList();
        BuckledCard buckledCard = null;
        for (Iterator iterator = buckledCardList.iterator(); iterator.hasNext();) {
            buckledCard = (BuckledCard) iterator.next();
            if (buckledCard != null) {
                errors = buckledCard.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
               
            }
        }
        List portList = typeDescriptor.getPortList();
        Port port = null;
        for (Iterator iterator = portList.iterator(); iterator.hasNext();) {
            port = (Port) iterator.next();
            if (port != null) {
                errors = port.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
               
            }
        }
        List envItemList = typeDescriptor.getEnvItemList();
        EnvItem envItem = null;
        for (Iterator iterator = envItemList.iterator(); iterator.hasNext();) {
            envItem = (EnvItem) iterator.next();
            if (envItem != null) {
                errors = envItem.validate(true);
                if (errors != null && errors.size() > 0) {
                    return false;
                }
               
            }
        }
        return true;
    }

    /**
     * verify the AssemblyDescriptor
     * 

     * @param assemblyDescriptor to verify
     * @return boolean - true mean valid ,else invalid
     */
    private boolean isAssemblyValid(AssemblyDescriptor assemblyDescriptor) {
    	
    	ErrorList errors = new ErrorList();
    	// A missing assembly fails, but missing child descriptors are skipped; only those present
    	// are validated.
    	if (assemblyDescriptor == null) {
    		return false;
    	}
    		PanelDescriptor panelDescriptor = assemblyDescriptor
    				.getPanelDescriptor();
    		if (panelDescriptor != null) {
    			errors = panelDescriptor.validate(true);
    			if (errors != null && errors.size() > 0) {
    				return false;
    			}
    			
    		   }
    		EmulationalPanelDescriptor emulationalPanelDescriptor = assemblyDescriptor.getEmulationalPanelDescriptor();
    		if(emulationalPanelDescriptor != null) {
    			errors = emulationalPanelDescriptor.validate(true);
    			if (errors != null && errors.size() > 0) {
    				return false;
    		}
    			
    		}
    		StateDescriptor stateDescriptor = assemblyDescriptor.getStateDescriptor();
    		if(stateDescriptor != null) {
    			errors = stateDescriptor.validate(true);
    			if (errors != null && errors.size() > 0) {
    				return false;
    		}
    			
    		}
    		AlarmDescriptor alarmDescriptor = assemblyDescriptor.getAlarmDescriptor();
    		if(alarmDescriptor != null) {
    			errors = alarmDescriptor.validate(true);
    			if (errors != null && errors.size() > 0) {
    				return false;
    		}
    			
    		}
    		PopupmenuDescriptor popupmenuDescriptor = assemblyDescriptor.getPopupmenuDescriptor();
    		if(popupmenuDescriptor != null) {
    			errors = popupmenuDescriptor.validate(true);
    			if (errors != null && errors.size() > 0) {
    				return false;
    		}
    			
    		}
    		LocaleDescriptor localeDescriptor = assemblyDescriptor.getLocaleDescriptor();
    		if(localeDescriptor != null) {
    			errors = localeDescriptor.validate(true);
    			if (errors != null && errors.size() > 0) {
    				return false;
    		}
    			
    		}
    	return true;    		
    	    
}		
    
    /**
     * Read and merge TypeDescriptor of the root element
     * 
     * @param xmlTypeDescriptor TypeDescriptor of the root element
     */
    private void readMergeTypeDescriptor(TypeDescriptor xmlTypeDescriptor) throws XMLFileNotValidException {
        // Frame load
        int frameCount = xmlTypeDescriptor.getFrameCount();
        // Merge rule: a type text already in the map is skipped silently, so the first definition
        // loaded wins and no duplicate error is raised.
        Frame xmlFrame = null;
        for (int i = 0; i < frameCount; i++) {
            xmlFrame = xmlTypeDescriptor.getFrame(i);
            if (false == isTypeExist(xmlFrame.getTypeText())) {
                FrameType frameType = new FrameType(xmlFrame, this.classLoader);
                this.typeHashMap.put(xmlFrame.getTypeText(), frameType);
                String frmComapatability = frameType.comapatabiltity;
                if (frmComapatability != null && frmComapatability.trim().length() > 0) {
                this.compatabiltyHashMap.put(xmlFrame.getTypeText(), frmComapatability);
            }
        }
    }

        // EnvItem load
        int envItemCount = xmlTypeDescriptor.getEnvItemCount();
        EnvItem xmlEnvItem = null;
        for (int i = 0; i < envItemCount; i++) {
            xmlEnvItem = xmlTypeDescriptor.getEnvItem(i);
            if (false == isTypeExist(xmlEnvItem.getTypeText())) {
                EnvItemType envItemType = new EnvItemType(xmlEnvItem, this.classLoader);

                String fontSizeTxt = xmlEnvItem.getFontSizeText();

                // Font size handling matches readTypeDescriptor: a missing value keeps the
                // default, and a bad one becomes 0.
                if (null != fontSizeTxt) {
                    try {
                        envItemType.setFontSize(Integer.parseInt(fontSizeTxt));
                    } catch (NumberFormatException nfe) {
                    		LOGGER.debug(nfe.getMessage(), nfe);
                    		envItemType.setFontSize(0);
                    }
                }

                this.typeHashMap.put(xmlEnvItem.getTypeText(), envItemType);
            }
        }

        // Shelf load
        int shelfCount = xmlTypeDescriptor.getShelfCount();
        // Shelves, cards, buckled cards and ports follow the same skip-if-known rule and record
        // non-blank compatibility.
        Shelf xmlShelf = null;
        for (int i = 0; i < shelfCount; i++) {
            xmlShelf = xmlTypeDescriptor.getShelf(i);
            if (false == isTypeExist(xmlShelf.getTypeText())) {
                ShelfType shelfType = new ShelfType(xmlShelf, this.classLoader);
                this.typeHashMap.put(xmlShelf.getTypeText(), shelfType);
                String shelfComapatability = shelfType.comapatabiltity;
                if (shelfComapatability != null && shelfComapatability.trim().length() > 0) {
                this.compatabiltyHashMap.put(xmlShelf.getTypeText(), shelfComapatability);
                                }
            }
        }

        // Card load
        int cardCount = xmlTypeDescriptor.getCardCount();
        Card xmlCard = null;
        for (int i = 0; i < cardCount; i++) {
            xmlCard = xmlTypeDescriptor.getCard(i);
            if (false == isTypeExist(xmlCard.getTypeText())) {
                CardType cardType = new CardType(xmlCard, this.classLoader);
                this.typeHashMap.put(xmlCard.getTypeText(), cardType);
                String cardComapatability = cardType.comapatabiltity;
                if (null != cardComapatability && cardComapatability.trim().length() > 0) {
            	this.compatabiltyHashMap.put(xmlCard.getTypeText(), cardComapatability);
        }
    }
        }

        // BuckledCard load
        int buckledCardCount = xmlTypeDescriptor.getBuckledCardCount();
        BuckledCard xmlBuckledCard = null;
        for (int i = 0; i < buckledCardCount; i++) {
            xmlBuckledCard = xmlTypeDescriptor.getBuckledCard(i);
            if (false == isTypeExist(xmlBuckledCard.getTypeText())) {
                BuckledCardType buckledCardType = new BuckledCardType(xmlBuckledCard, this.classLoader);
                this.typeHashMap.put(xmlBuckledCard.getTypeText(), buckledCardType);
                String buckleComapatability = buckledCardType.comapatabiltity;
                if (buckleComapatability != null && buckleComapatability.trim().length() > 0) {
                this.compatabiltyHashMap.put(xmlBuckledCard.getTypeText(), buckleComapatability);
            }
        }
        }

        // Port load
        int portCount = xmlTypeDescriptor.getPortCount();
        Port xmlPort = null;
        for (int i = 0; i < portCount; i++) {
            xmlPort = xmlTypeDescriptor.getPort(i);
            if (false == isTypeExist(xmlPort.getTypeText())) {
                PortType portType = new PortType(xmlPort, this.classLoader);
                this.typeHashMap.put(xmlPort.getTypeText(), portType);
                String portComapatability = portType.comapatabiltity;
                if (portComapatability != null && portComapatability.trim().length() > 0) {
                this.compatabiltyHashMap.put(xmlPort.getTypeText(), portComapatability);
                }
            }
        }
    }

    /**
     * Judge the value has been used or not
     * 
     * @param type value to be checked
     * @return boolean - value has been used
     */
    private boolean isTypeExist(String type) {
        ComponentType ct = this.typeHashMap.get(type);
        return null != ct;
    }

    /**
     * read and validation the TypeDescriptor and AssemblyDescriptor of the given files
     * and of the files they link to
     * 

     * @param relativeFiles  the xml files to read
     * @return boolean - true mean success.
     * @throws XMLFileNotValidException this xml root is invalid
     */

    private boolean readAndLoadComponentTypes(String[] relativeFiles) throws XMLFileNotValidException {

        InputStream in = null;
        DevicePanel xmlRoot = null;
        String fileName = null;
        UnicodeInputStream uin = null;
        InputStreamReader inputreader = null;
        TypeDescriptor typeDescriptor = null;
        AssemblyDescriptor assemblyDescriptor = null;
        String isFacilityText = null;
        // assemblyList is local to this call. Recursive calls for linked files start with an empty
        // list, so a linked file can contribute each descriptor kind again.
        int fileLength = relativeFiles.length;
        ArrayList<String> assemblyList = new ArrayList<String>(fileLength);
         LinkFile[] linkFileList = null;
        String filePath = null;
        // Files are processed in array order, each followed depth-first by the files it links to.
        for (int i = 0; i < fileLength; i++) {
            fileName = relativeFiles[i];

            // A null entry throws IllegalArgumentException; files before it have already been
            // merged into this instance.
            if (fileName == null) {
                throw new IllegalArgumentException(" FileName is null.");
            }

            inputreader = null;
            LOGGER.trace("Read And Merged File path = " + fileName);
            try {
                in = FortifyTools.createFileInPutstream(CommonUtil.getAbsolutePath(fileName));
                uin=new UnicodeInputStream(in,null);           
                String enc=uin.getEncoding();
                                
            	inputreader=validateEncoding(uin, enc);     
                xmlRoot = DevicePanel.unmarshal(inputreader);
            } catch (FileNotFoundException ex) {
            	LOGGER.trace(ex.getMessage(), ex);
                xmlRoot = null;
            } catch (UnsupportedEncodingException encodingEx) {
            	LOGGER.trace(encodingEx.getMessage(), encodingEx);
            	xmlRoot = null;
            }finally {
                closeStream(in, inputreader);
            }
            // The class path is tried next, and a root that neither source can parse throws.
            if (null == xmlRoot) {
                xmlRoot = searchConfigurationFile(xmlRoot, fileName);
            }
            if (null == xmlRoot) {
                // handleXmlRootError always throws, so the code below runs only with a parsed
                // root.
                handleXmlRootError(fileName);
            }

            // Both descriptors are validated before either is loaded, so an invalid assembly
            // leaves this file's types unmerged as well.
            typeDescriptor = xmlRoot.getTypeDescriptor();
            if (null != typeDescriptor) {
                updateTypeDescriptorErrorDetails(fileName, typeDescriptor);
            }
            assemblyDescriptor = xmlRoot.getAssemblyDescriptor();
            if (null != assemblyDescriptor) {
                updateAssemblyDescriptor(fileName, assemblyDescriptor);
            }

            // Types merge with the first definition winning. A file without an assembly descriptor
            // instead adds its own folder's image subfolder to the resource set.
            if (null != typeDescriptor) {
                this.readMergeTypeDescriptor(typeDescriptor);
            }
            if (null != assemblyDescriptor) {
                loadAssemblyDescriptor(assemblyDescriptor, assemblyList);
            } else {
                updateResourceDirectorySet(fileName);
            }
            // Any file in the chain, linked ones included, can turn on facility mode.
            isFacilityText = xmlRoot.getIsfacilityPanelText();
            if ((null != isFacilityText) && "true".equalsIgnoreCase(isFacilityText)) {
                this.isFacility = true;
            }
            linkFileList = xmlRoot.getLinkFile();
            filePath = null;
            // Linked files load recursively on this same instance after this file's own content.
            for (int k = 0; k < linkFileList.length; k++) {
                validateDescriptor(linkFileList, k);
            }
        }

        // Runs at the end of every call, recursive ones included, with the paths set by the most
        // recent locale read.
        if (false == this.isFacility) {
    		ResPropertiesBundle.setResPropertiesFile(this.resPropertiesDirectory);
    		ResPropertiesBundle.setProductDirResFile(this.productResFile);
      	}
        return true;
    }

    private void updateAssemblyDescriptor(String fileName, AssemblyDescriptor assemblyDescriptor) throws XMLFileNotValidException {
        if (false == isAssemblyValid(assemblyDescriptor)) {
            handleAssemblyDescriptior(fileName);
        }
    }



    private void updateTypeDescriptorErrorDetails(String fileName, TypeDescriptor typeDescriptor) throws
            XMLFileNotValidException {

        if (false == isTypeValid(typeDescriptor)) {
            handleTypeDescriptorError(fileName);
        }
    }

    private InputStreamReader validateEncoding(UnicodeInputStream uin, String enc) throws UnsupportedEncodingException {
		 InputStreamReader inputreader = null;        
	         // Uses the detected encoding or else CLIENT_ENCODING. An unknown encoding name throws
	         // UnsupportedEncodingException to the caller.
	         if(null==enc){
	        	 inputreader=new InputStreamReader(uin,CLIENT_ENCODING);
	         }else {
	        	 inputreader=new InputStreamReader(uin,enc);
	         }
	     return inputreader;
    }

    private void validateDescriptor(LinkFile[] linkFileList, int k) throws XMLFileNotValidException {
        String filePath;
        filePath = linkFileList[k].getText();
        // Blank link text is skipped; any other is loaded as a one-element file list on this same
        // instance.
        if ((null != filePath) && (filePath.trim().length() > 0)) {
            readAndLoadComponentTypes(new String[]{filePath});
        }
    }

    private void updateResourceDirectorySet(String fileName) {
        // Creates the set on first use, since no panel descriptor may have been read yet.
        if (null == this.resourceDirectorySet) {
            this.resourceDirectorySet = new HashSet<String>();
        }
        // The entry is the file's absolute parent folder plus an image subfolder. A parent of
        // /opt/panel/conf on a Unix-like system gives /opt/panel/conf/image/, with resourcePath
        // prefixed as text when set.
        if (this.resourcePath == null) {
            this.resourceDirectorySet.add(CommonUtil.getAbsoluteFile(fileName).getParent() + File.separator + "image" + File.separator);
        } else {
            this.resourceDirectorySet.add(this.resourcePath + CommonUtil.getAbsoluteFile(fileName).getParent() + File.separator + "image" + File.separator);
    	}
    }

    private DevicePanel searchConfigurationFile(DevicePanel xmlRoot, String fileName) {
        // Uses the stored loader, or this class's loader, which is then kept for later lookups.
        if (null == this.classLoader) {
            ClassLoader tempClassLoader = ConfigureUtilities.class.getClassLoader();
            if (tempClassLoader == null) {
                throw new IllegalArgumentException("class loader is null");
            }
            this.classLoader = tempClassLoader;
        }
        InputStream inputStream = null;
        InputStreamReader streamReader = null;
        try {
            try {
                // The xmlRoot argument is overwritten. The result is the parsed root, or null
                // after any failure is logged.
                inputStream = this.classLoader.getResourceAsStream(fileName);
                UnicodeInputStream uin = new UnicodeInputStream(inputStream, null);
                String encode = uin.getEncoding();
                streamReader = validateEncoding(uin, encode);
                xmlRoot = DevicePanel.unmarshal(streamReader);
            } catch (Exception ex) {
            	throw new ImapClientException(ex);
            } finally {
                closeStream(inputStream, streamReader);
            }
        } catch (ImapClientException ex) {
        	LOGGER.error(ex.getMessage(), ex);
            xmlRoot = null;
        }
        return xmlRoot;
    }

    private void handleAssemblyDescriptior(String fileName) throws XMLFileNotValidException {
        // Always throws. Callers rely on this to stop processing the current file.
        StringBuffer message = new StringBuffer("The AssemblyDescriptor of file '");
        message.append(fileName);
        message.append("' is not valid");
        throw new XMLFileNotValidException(message.toString());
    }

    private void handleTypeDescriptorError(String fileName) throws XMLFileNotValidException {
        StringBuffer message = new StringBuffer("The TypeDescriptor of file '");
        message.append(fileName);
        message.append("' is not valid");
        throw new XMLFileNotValidException(message.toString());
    }

    private void handleXmlRootError(String fileName) throws XMLFileNotValidException {
        StringBuffer message = new StringBuffer("The file could not parse as '");
        message.append(fileName);
        message.append("' is not valid");
        throw new XMLFileNotValidException(message.toString());
    }
    
    /**
     * read the AssemblyDescriptor of the root element
     * 
     * @param ad AssemblyDescriptor of the root element
     * @param assemblyList class names of the descriptors which have already been read
     * @throws XMLFileNotValidException the AssemblyDescriptor or it's children is not valid
     */
    private void loadAssemblyDescriptor(AssemblyDescriptor ad, ArrayList<String> assemblyList) throws XMLFileNotValidException {
        // Labels from each file are merged with putAll, so a later file overrides keys from
        // earlier ones. The map is created on first use.
        LocaleDescriptor localeDescriptor = ad.getLocaleDescriptor();
        if (null != localeDescriptor) {
            if (this.labelHashMap == null) {
                this.labelHashMap = new HashMap();
            }
            this.labelHashMap.putAll(this.getLabelHashMap(localeDescriptor, true));
        }
        PanelDescriptor panelDescriptor = ad.getPanelDescriptor();
        // assemblyList records which descriptor kinds this call has read. Only the first
        // PanelDescriptor sets size, colors and fonts; later ones just add their resource
        // directory.
        if (null != panelDescriptor && !assemblyList.contains(PanelDescriptor.class.toString())) {
            this.readPanelDescriptorSet(panelDescriptor);
            assemblyList.add(PanelDescriptor.class.toString());
        } else if (null != panelDescriptor) {
            populateResourceDirectorySet(panelDescriptor);
        }
        // Emulational, state, alarm and popup descriptors are likewise read only from the first
        // file in this call that has them.
        EmulationalPanelDescriptor emulationalPanelDescriptor = ad.getEmulationalPanelDescriptor();
        if ((null != emulationalPanelDescriptor) && (!assemblyList.contains(EmulationalPanelDescriptor.class.toString()))) {
            this.readEmulationalPanelDescriptor(emulationalPanelDescriptor);
            assemblyList.add(EmulationalPanelDescriptor.class.toString());
        }
        StateDescriptor stateDescriptor = ad.getStateDescriptor();
        if ((null != stateDescriptor) && !assemblyList.contains(StateDescriptor.class.toString())) {
            this.readStateDescriptor(stateDescriptor);
            assemblyList.add(StateDescriptor.class.toString());
        }
        AlarmDescriptor alarmDescriptor = ad.getAlarmDescriptor();
        if (null != alarmDescriptor && !assemblyList.contains(AlarmDescriptor.class.toString())) {
            this.readAlarmDescriptorSet(alarmDescriptor);
            assemblyList.add(AlarmDescriptor.class.toString());
        }
        PopupmenuDescriptor popupmenuDescriptor = ad.getPopupmenuDescriptor();
        if (null != popupmenuDescriptor && !assemblyList.contains(PopupmenuDescriptor.class.toString())) {
            this.readPopupmenuDescriptor(popupmenuDescriptor);
            assemblyList.add(PopupmenuDescriptor.class.toString());
        }
    }
    
    public String getCompatabilityType(String type) {
		// Null for types with no non-blank compatibility text and for unknown types.
		return this.compatabiltyHashMap.get(type);
	}
    /**
	 * @return the resourceDirectorySet
	 */
	public HashSet<String> getResourceDirectorySet() {
		// Null in single-file mode and until a multi-file load creates it. The stored set itself
		// is returned, not a copy.
		return this.resourceDirectorySet;
	}

    
    /**
     * Populate resource directory set based on PanelDescriptor
     * 
     * @param pd panel descriptor
     */
    private void populateResourceDirectorySet(PanelDescriptor pd) throws XMLFileNotValidException {
        // Relies on the set existing. It is only called after this call's first PanelDescriptor
        // went through readPanelDescriptorSet, which creates it.
        String resDir = pd.getResourceDirectoryText();
        if (null != resDir) {
            if (this.resourcePath == null) {
                this.resourceDirectorySet.add(pd.getResourceDirectoryText());
            } else {
                this.resourceDirectorySet.add(this.resourcePath + pd.getResourceDirectoryText());
            }
        }
    }
    
    
	/**
     * load the panel descrptor element
     * 
     * @param pd Panel descrptor element
     * @throws XMLFileNotValidException the panel descrptor element is not valid
     */
    private void readPanelDescriptorSet(PanelDescriptor pd) throws XMLFileNotValidException {    
    	
    	// Creates the set on first use, then mirrors readPanelDescriptor, except that the resource
    	// directory is added to the set rather than replacing a single value.
    	if (null == this.resourceDirectorySet) {
        this.resourceDirectorySet = new HashSet<String>();
    	 
     }
        // Panel -> Size read.
        Size xmlSize = pd.getSize();
        //Panel size
        if ((null != xmlSize.getWidthText()) && (null != xmlSize.getHeightText())) {
            int width = Integer.parseInt(xmlSize.getWidthText());
            int heigth = Integer.parseInt(xmlSize.getHeightText());
            this.setPanelSize(new Dimension(width, heigth));
        }

        Background xmlBackground = pd.getBackground();
        com.beldatra.iview.templates.devicepanel.model.xml.Color xmlColor = xmlBackground.getColor();
        int red = Integer.parseInt(xmlColor.getRText());
        int green = Integer.parseInt(xmlColor.getGText());
        int blue = Integer.parseInt(xmlColor.getBText());
        this.background = new Color(red, green, blue);

        String resDir = pd.getResourceDirectoryText();
        if (null != resDir) {
            if (this.resourcePath == null) {
                this.resourceDirectorySet.add(pd.getResourceDirectoryText());
            } else {
                this.resourceDirectorySet.add(this.resourcePath + pd.getResourceDirectoryText());
           
        }
            
    }
        
        //ShelfLableFont load
        ShelfLableFont xmlShelfLableFont = pd.getShelfLableFont();
        // Label fonts follow the same rule as in readPanelDescriptor: any failure nulls both font
        // and color.
        if (null != xmlShelfLableFont) {
            try {
                try {
                    this.shelfLableFont = xmlFont2Font(xmlShelfLableFont.getFont());
                    this.shelfLableColor = new Color(Integer.parseInt(xmlShelfLableFont.getColor().getRText()), Integer.parseInt(xmlShelfLableFont.getColor()
                            .getGText()), Integer.parseInt(xmlShelfLableFont.getColor().getBText()));
                    LOGGER.debug(new StringBuffer("set shelf lable font to  font.name: ").append(this.shelfLableFont.getFontName()).append(
                            "\tfont.size: ").append(this.shelfLableFont.getSize()).append("\tfont.color RGB: ").append(
                            this.shelfLableColor.getRed() + 32).append(this.shelfLableColor.getGreen() + 32).append(this.shelfLableColor.getBlue())
                            .toString());
                } catch (Exception ex) {
                	throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                this.shelfLableFont = null;
                this.shelfLableColor = null;
                LOGGER.debug("set shelf lable font to system default seting");
            }
        }
        //SlotLableFont load
        SlotLableFont xmlSlotLableFont = pd.getSlotLableFont();
        if (null != xmlSlotLableFont) {
            try {
                try {
                    this.slotLableFont = xmlFont2Font(xmlSlotLableFont.getFont());
                    this.slotLableColor = new Color(Integer.parseInt(xmlSlotLableFont.getColor().getRText()), Integer.parseInt(xmlSlotLableFont.getColor()
                            .getGText()), Integer.parseInt(xmlSlotLableFont.getColor().getBText()));
                    LOGGER.debug(new StringBuffer("set slot lable font to  font.name:").append(this.slotLableFont.getFontName()).append("\tfont.size:")
                            .append(this.slotLableFont.getSize()).append("\tfont.color RGB: ").append(this.slotLableColor.getRed() + 32).append(
                                    this.slotLableColor.getGreen() + 32).append(this.slotLableColor.getBlue()).toString());
                } catch (Exception ex) {
                	throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                this.slotLableFont = null;
                this.slotLableColor = null;
                LOGGER.debug("set slot lable font to system default seting");
            }
        }
    }

    
    
    /**
     * load the AlarmDescriptor of the root element
     * 
     * @param ad AlarmDescriptor of the root element
     * @throws XMLFileNotValidException AlarmDescriptor of the root element is not valid
     */
    private void readAlarmDescriptorSet(AlarmDescriptor ad) throws XMLFileNotValidException {
        // Same no-alarm and legend handling as readAlarmDescriptor; values are appended to those
        // from earlier files.
        WithoutAlarm xmlWithoutAlarm = ad.getWithoutAlarm();
        Value[] values = xmlWithoutAlarm.getValue();
        ImageIcon alarmImageIcon = null;

        for (int i = 0; i < values.length; i++) {
            try {
                this.withoutAlarmValues.add(Integer.valueOf(values[i].getText()));
            } catch (NumberFormatException ex) {
            	LOGGER.trace(ex.getMessage(), ex);
            }
        }
        String alarmLegendText = ad.getDisplayAlarmLegendText();
        if ((null != alarmLegendText) && "false".equalsIgnoreCase(alarmLegendText)) {
            this.allowedVisiableAlarmLegend = false;
        } else {
            this.allowedVisiableAlarmLegend = true;
        }

        int alarmCount = ad.getAlarmCount();
        Alarm xmlAlarm = null;
        int value = 0;
        String name = null;
        String resDirectory = null;
        Iterator<String> resDirectoryIterator = null;
        File iconFile = null;
        for (int i = 0; i < alarmCount; i++) {
            xmlAlarm = ad.getAlarm(i);
            // A missing value text reuses the previous alarm's value, 0 for the first.
            String tmpValText = xmlAlarm.getValueText();
            if (null != tmpValText) {
            value = Integer.parseInt(xmlAlarm.getValueText());
        }
            name = getLabelText(xmlAlarm.getNameText());
            
          
            // Each directory is tried first as a file, then as a class path resource. HashSet
            // order is unspecified, so when several directories hold the same icon name, which one
            // is chosen is not fixed.
            resDirectory = null;      
            // use the first resource directory which contains the icon
            for (resDirectoryIterator = this.resourceDirectorySet.iterator(); resDirectoryIterator.hasNext();) {
                resDirectory = resDirectoryIterator.next();
                iconFile = CommonUtil.getAbsoluteFile(resDirectory + xmlAlarm.getIconText());
                if (false != iconFile.exists()) {
                    
                alarmImageIcon = new ImageIcon(CommonUtil.getAbsolutePath(resDirectory + xmlAlarm.getIconText()));
                	this.alarmObjectLinkedList.add(new AlarmObject(value, name, alarmImageIcon));
                break;
            }
                if (null == this.classLoader) {
                    ClassLoader tempClassLoader = ConfigureUtilities.class.getClassLoader();
                    if (tempClassLoader == null) {
                        throw new IllegalArgumentException("class loader is null");
                    }
                    this.classLoader = tempClassLoader;
                }
                URL imageURL = this.classLoader.getResource(resDirectory + xmlAlarm.getIconText());              
                if(null != imageURL) {
                	Image image = Toolkit.getDefaultToolkit().getImage(imageURL);
                	alarmImageIcon = new ImageIcon(image);
                	this.alarmObjectLinkedList.add(new AlarmObject(value, name,alarmImageIcon));
                	break;
                } 
                
                    // A directory without the icon is only traced. If no directory has it, no
                    // AlarmObject is added for this alarm and reading continues.
                    StringBuffer message = new StringBuffer("The alarm icon file '");
                    message.append(iconFile.getName());
                    message.append("' not exists");
                    LOGGER.trace(message.toString());
                       
                }
        }
    }
}
