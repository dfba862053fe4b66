package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.VALUE;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the ModuleInformation entries read from a style file's "modulelist" area, plus static
 * registries of the class names, module labels and license states seen so far. The static state is
 * shared by every instance and never synchronized, except for the ConcurrentHashMap fields.
 */
public class ModuleList implements IModuleListInterface {
    /**
     * description for the module list item in the style file.
     */
    public static final String MODULELIST_DESC = "modulelist";//$NON-NLS-1$

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ModuleList.class, "IVIEW"); //$NON-NLS-1$

    /**
     * Maps an ext path to the app ids that loaded it. Each list is a plain ArrayList, so the map's
     * concurrency does not cover changes to the lists.
     */
    private static Map<String,List<String>> extPathsAppLoaded=new ConcurrentHashMap<String,List<String>>(16);

    /**
     * contains the name of all the modules to be loaded
     */
    private static ArrayList pluginModuleClassNameList = new ArrayList(10);

    /**
     * contains the name of all the modules to be loaded
     */
    private static ArrayList moduleClassNameList = new ArrayList(10);

    /**
     * contains the name of all the modules to be loaded
     */
    private static Set moduleClassSet = new HashSet(16);

    /**
     * contains the name of all the plugin modules to be loaded
     */
    private static ArrayList sharedClassModules = new ArrayList(10);

    /**
     * contains the name of all the modules which have loaded objects.
     */
    private static HashSet<String> loadedModuleSet = new HashSet<String>(10);

    /**
     * contains the name of all the modules which dont have valid license
     */
    private static ArrayList<String> notLicensedModules = null;
    /**
     * contains the information whether the module has been licensed
     */
    private static ConcurrentHashMap<String, Boolean> moduleToLicense = new ConcurrentHashMap<String, Boolean> (2);
    /**
     * dependent module type
     */
    private static final String PARA_OPTIONAL = "optional"; //$NON-NLS-1$

    /**
     * non operational type
     */
    private static final String NON_OPERATIONAL = "nonoperational";  //$NON-NLS-1$
    
    /**
     * Maps an ext path to its module ids. Entries are created or replaced by loadModuleList in
     * application style.
     */
    private static Map<String,List<String>> extModuleMap=new ConcurrentHashMap<String,List<String>>(10);//$extPath - moduleIds[]
    
    /**
     * Caches the parsed ModuleList per ext path, so later apps on the same path reuse it without
     * parsing the style file again.
     */
    private static Map<String,ModuleList> extModuleListMap=new ConcurrentHashMap<String,ModuleList>(16);
    /**
     * ModuleInformation 列表
     */
    protected Vector moduleInformations = new Vector(10);

    // ///////////////////////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////////////////////
    /**
     * Creates a ModuleList.
     */
    public ModuleList() {
        super();
    }

    /**
     * Returns the ModuleInformationen which have been added before. Otherwise
     * an empty Vector will be returned.
     * 
     * @return Vector a list of all modules, their states and their binary.
     */
    public Vector getModuleList() {
        return this.moduleInformations;
    }

    /**
     * Adds a single module information object to the list.
     * 
     * @param moduleInfo ModuleInformation moduleInfo
     */
    public void addModuleInformation(ModuleInformation moduleInfo) {
            moduleInformations.add(moduleInfo);
    }

    /**
     * Validates the license of each given module information object and adds
     * it to the list.
     * 
     * @param moduleInfos
     *            Vector of ModuleInformation
     */
    public void addAllModuleInformation(Vector moduleInfos) {
        // Each entry must be a ModuleInformation, or the cast throws ClassCastException. Entries
        // before the bad one are already added.
        int size = moduleInfos.size();
        ModuleInformation moduleInfo = null;
        for (int i = 0; i < size; i++) {
            moduleInfo = (ModuleInformation) moduleInfos.elementAt(i);
            // The license is validated before the entry is added, so setLicenseMaps records the
            // fresh result. An earlier record for the same name still wins.
            moduleInfo.validateLicense();
            setLicenseMaps(moduleInfo.getModuleName(), moduleInfo.isLicensed());
            addModuleInformation(moduleInfo);
        }
    }

    /**
     * Loads the configuration for all installed Modules. Therefore the
     * appropriate style file may contain a description named "modulelist".
     * 
     * @param moduleInfoFile
     *            String - The key for the style file, where the description for
     *            the modulelist are stored.
     * @return ModuleList - The container with all ModuleInformation objects.
     */
    public static ModuleList loadModuleList(String moduleInfoFile)
    throws ModuleManagementException {
        return loadModuleList(moduleInfoFile, null);
    }
    
    /**
     * Returns null when no style information is found, and throws when the style has no
     * "modulelist" area. A desc that fails is logged and skipped, and the rest are still read.
     */
    private static ModuleList loadModuleList(String moduleInfoFile, String extPath)
    throws ModuleManagementException {
        final boolean appStyle=FrameworkCommandProcessor.getInstance().isAppStyle();
        List<String> moduleIds=new ArrayList<String>(10);
        CommStyleInfo commStyleInfo = null;
        commStyleInfo=getCommstyleInfo(moduleInfoFile, extPath);

        if (null == commStyleInfo) {
            return null;
        }
        AreaDescContainer areaDescContainer = commStyleInfo
                .getAreaDescContainer(MODULELIST_DESC);
        if (null == areaDescContainer) {
            throw new ModuleManagementException(
            " The module list area no be found in style file.");//$NON-NLS-1$
        }

        final ModuleList moduleList = new ModuleList();
        final int count = areaDescContainer.getDescCount();
        ModuleInformation moduleInformation = null;
        DescContainer descContainer = null;
        String className = null;
        ResourceBundle bundle = null;
        String type = null;
        // Desc order matters: a "ResourceBundle" desc only supplies labels to the module descs
        // that follow it.
        for (int i = 0; i < count; i++) {
            descContainer = areaDescContainer.getDescContainer(i);
            type = descContainer.getParasItemValue(
                "type");
            if ("ResourceBundle".equals(
                    type)) {
                bundle = getResourceBundle(descContainer);
            } else {
                try {
                    try {
                        moduleInformation = getModuleInfoFromDesc(
                                descContainer, bundle, i);
                        if (null != moduleInformation) {
                            moduleList.addModuleInformation(moduleInformation);
                            // Module ids are collected only when the user load style is
                            // application. Otherwise moduleIds stays empty.
                            if(FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application){
                            final String moduleId=moduleInformation.getModuleName();
                            moduleIds.add(moduleId);
                            }
                            // The class name is registered so a later load of the same class is
                            // detected.
                            className = descContainer.getParasItemValue("ClassName");
                            moduleClassNameList.add(className);
                        }
                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                    }
                } catch(ImapClientException ex) {
                    LOGGER.error(ex.getMessage(),ex);
                    LOGGER.error(
                            " The module desc in style file is error, the index is : "//$NON-NLS-1$
                            + i);//$NON-NLS-1$
                }
                // This runs inside the loop for every non-bundle desc. It stores the same growing
                // moduleIds list object, so the map always reflects the ids collected so far.
                if(appStyle&&null!=extPath){
                extModuleMap.put(extPath, moduleIds);
                }
            }
        }
        if(appStyle&&null!=extPath){
            LOGGER.info("EXTInformation: [extPathName:"+extPath+", moduleIds:"+moduleIds+']');
        }
        return moduleList;
    }

    /**
     * get the resource bundle.
     * 
     * @param descContainer
     *            desc container object
     * @return resource bundle
     */
    private static ResourceBundle getResourceBundle(
            DescContainer descContainer) {
        ResourceBundle bundle = null;
        final String bundleFile = descContainer
        .getParasItemValue("resourceBundleName");
        try {
            // The resource manager's property file is tried first. FortifyTools is used only when
            // that returns null. A failure is logged and null is returned, so later labels fall
            // back to the desc names.
            try {
            bundle = ResourceMng.getInstance()
                    .getResourceBundleFromPropertyFile(bundleFile);
            if (null == bundle) {
                bundle = FortifyTools.getResourceBundle(bundleFile);
            }
            } catch(Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(),e);
        }
        return bundle;
    }

    /**
     * get the module information from the desc.
     * @param descContainer desc container object
     * @param bundle resource bundle object
     * @param descNum desc number
     * @return module information
     */
    private static ModuleInformation getModuleInfoFromDesc(DescContainer
            descContainer, ResourceBundle bundle, int descNum) {
        ModuleInformation moduleInformation = null;
        Vector dependModules = null;
        Vector  <String> requiredDependModules = null;
        PARA para = null;
        String dependModule = null;
        final String name = descContainer.getDescName();
        String label = name;
            if (bundle != null) {
                label = getModuleName(bundle, name);
            }
        // ClassName is required. A missing PARA gives a NullPointerException, which the caller
        // logs as a bad desc.
        final String className = descContainer
                .getParasItem("ClassName")
                        .getValue();
        // A class name already registered in either list is not loaded twice. The result is null,
        // so the caller skips it.
        if (moduleClassNameList.contains(className)
                || pluginModuleClassNameList.contains(className)) {
            return checkModuleLoad(descNum, name, className);
        } else {
            // RunInProcess, ProcessKey, ToBeLoaded and IsJavaModule are required PARAs.
            // Boolean.valueOf treats any text other than a case-insensitive "true" as false, and a
            // non-numeric ProcessKey throws NumberFormatException.
            final boolean inProcess = Boolean
                    .valueOf(descContainer
                                        .getParasItem(
                                                "RunInProcess")
                                        .getValue())
                            .booleanValue();
            final int processKey = Integer
                    .parseInt(descContainer
                            .getParasItem(
                                    "ProcessKey")
                            .getValue());
            final boolean loadModule = Boolean
                    .valueOf(descContainer
                            .getParasItem("ToBeLoaded")
                            .getValue()).booleanValue();
            final boolean isJava = Boolean
                    .valueOf(descContainer
                            .getParasItem("IsJavaModule")
                            .getValue())
                    .booleanValue();
            // IsOrbModule defaults to true and IsMustLoad defaults to false when the PARA or its
            // value is absent.
            boolean isOrb = true;
            final PARA orbPara = descContainer
                    .getParasItem("IsOrbModule");
            if (orbPara != null) {
                final String orbValue = orbPara.getValue();
                if (orbValue != null) {
                    isOrb = Boolean.valueOf(orbValue).booleanValue();
                }
            }
            boolean isMustLoad = false;
            final PARA mustLoadPara = descContainer
                    .getParasItem("IsMustLoad");
            if (mustLoadPara != null) {
                final String mustLoadValue = mustLoadPara.getValue();
                if (mustLoadValue != null) {
                    isMustLoad = Boolean.valueOf(mustLoadValue).booleanValue();
                }
            }
            dependModules = new Vector(5);
            requiredDependModules = new Vector(5);
            final PARA dependModulesPara = descContainer
                    .getParasItem("dependModules");
            if (dependModulesPara != null) {
                final VALUE[] dependModulesValue = dependModulesPara.getVALUE();
                for (int j = 0; j < dependModulesValue.length; j++) {
                        updateDependModule(dependModules, requiredDependModules,
                            dependModulesValue, j);
                }
            }
            // -1 means no serial number: either none was given, or it was not an integer.
            int serialno = -1;
            final String sSerialno = descContainer.getParasItemValue(
                    "serialnumber");
            if (sSerialno != null && sSerialno.length() > 0) {
                serialno = setSerialNo(name, serialno, sSerialno);
            }
            moduleInformation = new ModuleInformation(className, inProcess,
                    processKey, loadModule, isJava, isOrb, name, label,
                    isMustLoad, dependModules, serialno);
            para = descContainer
                    .getParasItem("SpecificLoadingStates");
            final String licenseKeys = descContainer.getParasItemValue(
                    "license");
            moduleInformation.setLicenseKeys(licenseKeys);
            moduleInformation.setStates(getStates(para));
            moduleInformation.setOperational(isOperational(para));
            moduleInformation.setRequiredDependModules(requiredDependModules);
        }
        return moduleInformation;
    }

    /**
     * Returns the parsed value, or the given serialno if sSerialno is not an integer. Example:
     * "12" gives 12, and "x" gives back the -1 that was passed in.
     */
    private static int setSerialNo(String name, int serialno, final String 
            sSerialno) {
        int serialNumber = serialno;
        try {
            serialNumber = Integer.parseInt(sSerialno);
        } catch (NumberFormatException e) {
            LOGGER.error(
                    "The module desc in style file is error, the desc name is :"
                    + name);
            LOGGER.error(e.getMessage(),e);
        }
        return serialNumber;
    }

    private static ModuleInformation checkModuleLoad(int descNum, String name, 
            String className) {
        final StringBuffer buf = new StringBuffer(16);
        buf.append(className);
        buf.append(" of module ");
        buf.append(name);
        buf.append(" in desc ");
        buf.append(descNum);
        buf.append(" has been loaded!");
        LOGGER.error(buf.toString());
        return null;
    }

    /**
     * Every non-null dependency goes into dependModules. Only those whose type is not "optional"
     * are also required, so a value with no type counts as required.
     */
    private static void updateDependModule(Vector dependModules,
            Vector <String>requiredDependModules, VALUE[] dependModulesValue, 
            int j) {
        String dependModule;
        dependModule = dependModulesValue[j].getValue();
        if (dependModule != null) {
            if (!PARA_OPTIONAL.equals(dependModulesValue[j].getType())) {
                requiredDependModules.add(dependModule);
            }
            dependModules.add(dependModule);
            dependModule = null;
        }
    }

    private static CommStyleInfo getCommstyleInfo(String moduleInfoFile, 
            String extPath) {
        CommStyleInfo commStyleInfo;
        if(null==extPath){
            commStyleInfo = CommStyleManager.getInstance()
                    .getCommonStyleFromDefaultAndProductStyle(moduleInfoFile);
        }else{
            commStyleInfo = CommStyleManager.getInstance().
                getCommonStyleFromDefaultAndProductStyleOfExtPath(moduleInfoFile,extPath);
        }
        return commStyleInfo;
    }

    /**
     * This method returns the values boolean set is operatioanl as 
     * specified in module style file.
     * if not found in the style files returns true.
     * @return boolean  set is operational
     *         <code> true </code> if module is operational
     *         flag
     *          otherwise <code> false </code> if module is not 
     *          operational
     */
    private static boolean isOperational(PARA state) {
        // With no SpecificLoadingStates PARA, the module counts as operational. The constant name
        // is the opposite of the value it returns here.
        final boolean nonOperational = true;
        if (null == state) {
            return nonOperational;
        }
        final String type = state.getType();
        if (NON_OPERATIONAL.equals(type)) {
            return false;
        }
        return true;
    }

    /**
     * Returns an array of <code>int</code> holding all specific loading 
     * states
     * for that module as declared in the Style file by the tag
     * <PARA name="SpecificLoadingStates">.
     * 
     * @return int[] - the array of int values.
     *  if not found in the style files returns an empty array.
     */
    private static int[] getStates(PARA state) {
        int[] states;

        if (null == state) {
            states = new int[0];
            return states;
        }
        final VALUE[] values = state.getVALUE();
        states = new int[values.length];
        int index = 0;
        String valueState = null;

        // A value that fails to parse is logged and skipped, so the trailing slots stay 0.
        // Example: values "1", "x", "3" give [1, 3, 0]. A null value would throw
        // NullPointerException, not NumberFormatException.
        for (VALUE value : values)
            try {
                valueState = value.getValue().trim();
                states[index] = Integer.parseInt(valueState);
                index++;
            } catch (NumberFormatException nfe) {
                ModuleList.LOGGER.error("Invalid state given "  //$NON-NLS-1$
                        + nfe); 
            }
        return states;
    }

    /**
     * load ext moduleList
     * @param fileName
     *            String
     */
    public void loadExtModuleList(String fileName) {
        loadExtModuleList(fileName,null);
    }
    
    /**
     * load ext moduleList
     * @param fileName
     *            String
     * @param extPath
     *            String
     */
    public void loadExtModuleList(String fileName, String extPath) {
        // Any failure, including ModuleManagementException, is logged rather than thrown to the
        // caller.
        try {
            try {
                ModuleList list = ModuleList.loadModuleList(
                        fileName,extPath);
                if (list != null) {
                    addAllModuleInformation(list.getModuleList());
                } else {
                    LOGGER.warn("Cann't find modulelist file:" + fileName);
                }
            } catch(Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(),e);
        }
     }

    /**
     * load app ext moduleList
     * @param fileName
     *            String
     * @param extPath
     *            String
     * @param appId
     *            String
     */
    public void loadAppExtModuleList(String fileName, String extPath, String appId) {
        // Only the first call for an ext path parses the file. A null extPath makes
        // ConcurrentHashMap.containsKey throw NullPointerException.
        if(false==extModuleListMap.containsKey(extPath)){
            //first time extpath
            try {
            ModuleList modList = ModuleList.loadModuleList(
                    fileName,extPath );
            if(null!=modList){
                extModuleListMap.put(extPath, modList);
            }
            } catch(ModuleManagementException e) {
                LOGGER.debug("ModuleManagementException in module list"+e);//$NON-NLS-1$
            }
        }
        ModuleList moduleList=extModuleListMap.get(extPath);
        if (moduleList != null) {
            addAllModuleInformation(moduleList.getModuleList());
        } else {
            LOGGER.warn("Cann't find modulelist file:" + fileName);
        }
        ArrayList<String> list=new ArrayList<String>(10);
        // An empty appId records nothing. The first app on a path starts a new list. Later apps
        // are appended to the existing list and given the path's module ids, and the repeat is
        // logged as an error.
        if(!"".equals(appId)){  //$NON-NLS-1$
        if(null!=extPath&&false==extPathsAppLoaded.containsKey(extPath)){
            list.add(appId);
        }else{
            if(null!=extPath){
                list=(ArrayList<String>) extPathsAppLoaded.get(extPath);
                list.add(appId);
                ApplicationUtilities.addModuleIds(appId, getModuleIdsOfExtPath(extPath));
            }
            LOGGER.error("Already loaded extPaths:"+extPath); //$NON-NLS-1$
        }
        if(null!=extPath){
            extPathsAppLoaded.put(extPath, list);
        }
        }
    }

    
    /**
     * clean up loaded modules information [but will not clean module information for shared classloader]
     */
    public static void empty() {
        // Class names registered as plugin modules are restored after the clear, so they stay
        // marked as loaded. The shared class modules and the loaded label set are kept.
        moduleClassNameList.clear();
        moduleClassNameList.addAll(pluginModuleClassNameList);
        moduleToLicense.clear();
        if(null != notLicensedModules)
            notLicensedModules.clear();
        extPathsAppLoaded.clear();
        extModuleMap.clear();
        extModuleListMap.clear();
    }

    /**
     * Loads module information defined by ModuleList.
     * 
     * @param commStyleInfo 
     *           - the style information
     * @param isSelfClass
     *           - true then load modules from the same class loader.
     *           false then load modules from the shared class loader.          
     * @return ModuleInformation format.
     */
    public static ModuleList loadModuleList(CommStyleInfo commStyleInfo,
            boolean isSelfClass) throws ModuleManagementException {
        // Labels act as the dedupe key: loadedModuleSet.add returning false means this label was
        // already loaded, and the whole method then returns null.
        final SubsystemManager sub = SubsystemManager.getInstance();
        
        if (null == commStyleInfo) {
            return null;
        }
        AreaDescContainer areaDescContainer = commStyleInfo
                .getAreaDescContainer(MODULELIST_DESC);
        if (null == areaDescContainer) {
            throw new ModuleManagementException(
            "The modulelistareaDescContainer not found in style file.");
        }

        ModuleList moduleList = new ModuleList();
        int descCount = areaDescContainer.getDescCount();
        ModuleInformation moduleInformation = null;
        DescContainer descContainer = null;
        String className = null;
        ResourceBundle resBundle = null;
        String type = null;
        Vector dependModules = null;
        Vector  <String> requiredDependModules = null;
        PARA para = null;
        String dependModule = null;

        for (int i = 0; i < descCount; i++) {
            descContainer = areaDescContainer.getDescContainer(i);
            type = descContainer.getParasItemValue(
                "type");
            if ("ResourceBundle".equals(
                    type)) {
                resBundle = getResourceBundle(descContainer);
            } else {
                try {
                    try {
                        String name = descContainer.getDescName();
                        String label = name;
                        label = checkBundleAndSetLabel(resBundle, name, label);
                        boolean flag = loadedModuleSet.add(label);
                        if (flag) {
                            className = descContainer.getParasItemValue(
                                    "ClassName");
                            boolean inProcess = false;
                            int processKey = 0;
                            boolean loadModule = false;
                            boolean isJava = false;
                            boolean isOrb = true;
                            boolean isMustLoad = false;
                            dependModules = new Vector(10);
                            requiredDependModules = new Vector(5);
                            // A desc without ClassName still yields a ModuleInformation with
                            // default flags and no dependencies.
                            if (null != className) {
                                // A repeat is skipped only when loading through the shared class
                                // loader and the class is already in sharedClassModules.
                                // Self-class loading re-reads it.
                                boolean checkClassNameAndIsSelfClass =
                                    (moduleClassNameList.contains(className) || pluginModuleClassNameList.contains(
                                    className)) && false == isSelfClass &&
                                    sharedClassModules.contains(className);
                                if (checkClassNameAndIsSelfClass) {
                                    final StringBuffer buf = new StringBuffer(16);
                                    buf.append(className);
                                    buf.append(" of module ");
                                    buf.append(name);
                                    buf.append(" in desc ");
                                    buf.append(i);
                                    buf.append(" has been loaded!");
                                    LOGGER.error(buf.toString());
                                    continue;
                                }
                                inProcess = getBooleanPara(descContainer, 
                                    "RunInProcess");
                                processKey = Integer.parseInt(
                                    descContainer.getParasItemValue(
                                        "ProcessKey"));
                                loadModule = getBooleanPara(descContainer,
                                    "ToBeLoaded");
                                isJava = getBooleanPara(descContainer, 
                                    "IsJavaModule");
                                final PARA orbPara = descContainer.
                                getParasItem("IsOrbModule");
                                isOrb = checkOrbParaAndSetIsOrb(isOrb, orbPara);
                                final PARA mustLoadPara =
                                    descContainer.getParasItem(
                                        "IsMustLoad");
                                if (null != mustLoadPara) {
                                    isMustLoad = getValueFromFile(isMustLoad,
                                        mustLoadPara);
                                }
                                final PARA dependModulesPara =
                                descContainer.getParasItem("dependModules");
                                if (null != dependModulesPara) {
                                    updateDependModules(dependModules,
                                        requiredDependModules, dependModulesPara);
                                }
                            } // end if className != null
                            // The serial number is always -1 on this path. The serialnumber PARA
                            // is not read.
                            moduleInformation = new ModuleInformation(
                                    className, inProcess, processKey,
                                    loadModule, isJava, isOrb, name, label,
                                    isMustLoad, dependModules, -1);
                            para = descContainer.getParasItem(
                                    "SpecificLoadingStates");
                            final String licenseKeys = descContainer.
                                        getParasItemValue("license");
                            moduleInformation.setLicenseKeys(licenseKeys);
                            moduleInformation.setStates(getStates(para));
                            moduleInformation.setOperational(isOperational(para));
                            moduleInformation.setRequiredDependModules(requiredDependModules); 
                            moduleList.addModuleInformation(moduleInformation);
                            if (null != className) {
                                moduleClassNameList.add(className);
                                if (false == isSelfClass) {
                                    pluginModuleClassNameList.add(
                                            className);
                                    sharedClassModules.add(className);
                                } 
                                // When a SubsystemManager instance exists, the method returns
                                // after the first module that has a class name, so later descs are
                                // not read.
                                if (null != sub) {
                                    return moduleList;
                                }
                            } 
                        } else {
                            return null;
                        }
                    }
                    catch (Exception ex) {
                        throw new ImapClientException(ex);
                    }
                } catch(ImapClientException ex) {
                    LOGGER.error(ex.getMessage(),ex);
                    LOGGER.error(" The module desc in style file is error, the index is : " + i);//$NON-NLS-1$
                }
            }
        }
        return moduleList;
    }

    private static boolean checkOrbParaAndSetIsOrb(boolean isOrb,
            final PARA orbPara) {
        boolean isOrbState = isOrb;
        if (null != orbPara) {
            isOrbState = getValueFromFile(isOrb, orbPara);
        }
        return isOrbState;
    }

    private static String checkBundleAndSetLabel(ResourceBundle bundle,
            String name, String label) {
        String labelInfo = label;
        if (null != bundle) {
            labelInfo = getModuleName(bundle, name);
        }
        return labelInfo;
    }

    /**
     * If the bundle has no key for the name, the desc name itself is the label.
     */
    private static String getModuleName(ResourceBundle bundle, String name) {
        String label;
        try {
            label = bundle.getString(name);
        } catch (MissingResourceException  ex) {
            label = name;
        }
        return label;
    }

    /**
     * Returns Boolean.valueOf of the PARA value, or the given default when the value is null.
     */
    private static boolean getValueFromFile(boolean isMustLoad,
            final PARA mustLoadPara) {
        String mustLoadValue;
        mustLoadValue = mustLoadPara.getValue();
        boolean isLoad = isMustLoad;
        if (null != mustLoadValue) {
            isLoad = Boolean.valueOf(mustLoadValue);
        }
        return isLoad;
    }

    private static void updateDependModules(Vector dependModules,
            Vector  <String> requiredDependModules, final PARA dependModulesPara) {
        String dependModule;
        final VALUE[] dependModulesValue = dependModulesPara.getVALUE();
        for (int j = 0; j < dependModulesValue.length; j++) {
            dependModule = dependModulesValue[j].getValue();
            if (null != dependModule) {
                if (!PARA_OPTIONAL.equals(dependModulesValue[j].
                                              getType())) {
                    requiredDependModules.add(dependModule);
                }
                dependModules.add(dependModule);
            }
        }
    }

    private static boolean getBooleanPara(DescContainer descContainer, 
        String paraName) {
        final String parasItemValue = 
        descContainer.getParasItemValue(paraName); 
        return Boolean.valueOf(parasItemValue).booleanValue();
    }
    
    /**
     * records whether a certain module has been licensed or not.
     * @param name 
     *           - the module name to set its license state for.
     * @param licensed
     *           - whether the module is licensed; modules that are not
     *             licensed are added to the list of not licensed modules.
     */
     static void  setLicenseMaps (String name, boolean licensed) {
        // The first recorded state for a name is kept. Later calls reuse it and do not overwrite
        // it. An unlicensed name is appended on every call, so duplicates are possible.
        if(null == name)
            return;  
        boolean license = licensed;
        /**
         * to avoid setting information of modules which are in list more than
         * once here.
         */
        final Boolean licenseFlag = moduleToLicense.get(name);
        if (null != licenseFlag) {
            license = licenseFlag.booleanValue();
        } else {
            moduleToLicense.put(name, license);
        }
        if (!license) {
            if(null == notLicensedModules)
                notLicensedModules = new ArrayList<String>(0);
            notLicensedModules.add(name);
        }    
    }
    
     /**
      * clears the list of modules loaded with the shared class loader.
      */
     public static void clearSharedClassModules() { 
           if(null != sharedClassModules)
             sharedClassModules.clear();
    }

     /**
      * returns the list of modules with no valid license.
      * @return <code>ArrayList</code> of license values.
      */
    public static ArrayList<String> getNotLicensedModule() {
        // Returns null until some module has been recorded as unlicensed.
        return notLicensedModules;
    }
    
    /**
     * add module class name.
     * @param className String
     * @return boolean
     */
    public static boolean addModuleClassName(String className) {
        if (null != className) {
            pluginModuleClassNameList.add(className);
            return moduleClassNameList.add(className);
        }
        return false;
    }

    /**
     * remove module class name.
     * @param className String
     * @return boolean
     */
    public static boolean removeModuleClassName(String className) {
        // This also clears the plugin entry. Use removeModuleClassNameFromExt to keep plugin
        // registration.
        pluginModuleClassNameList.remove(className);
        return moduleClassNameList.remove(className);
    }
    
    /**
     * remove module name from className only,the list of pluginModule is reserved.
     * 
     * @param className
     *            String
     * @return boolean
     */
    public static boolean removeModuleClassNameFromExt(String className) {
        return moduleClassNameList.remove(className);
    }

    /**
     * clear the loaded module set, and the module class name lists if the
     * property "iview.osgi" is true and "client.osgi.exit" is false.
     */
    public static void cleanupModuleListWhileOSGIExit() {
        // The loaded labels are always cleared. The class name lists are cleared only when
        // iview.osgi is "true" and client.osgi.exit is "false".
        loadedModuleSet.clear();
        if ("true".equals(CommonUtil.getSystemProperty("iview.osgi"))//$NON-NLS-1$
         && "false".equals(CommonUtil.getSystemProperty("client.osgi.exit"))) {//$NON-NLS-1$
            moduleClassNameList.clear();
            pluginModuleClassNameList.clear();
            sharedClassModules.clear();
        }
    }

     /**
     * emptying the loaded module set and all module class name lists
     * for switch styles.
     */
    public static void clearWhileSwitchToStyle() {
        loadedModuleSet.clear();
        moduleClassNameList.clear();
        pluginModuleClassNameList.clear();
        sharedClassModules.clear();
    }
    
    /**
     * remove moduleId.
     * @param moduleId String
     */
    public static void removeModuleId(String moduleId) {
        loadedModuleSet.remove(moduleId);
    }
    
    /**
     * put back module ID.
     * @param moduleIds Set<String>
     */
    public static void reAddModuleIds(Set<String> moduleIds){
        loadedModuleSet.addAll(moduleIds);
    }

    /**
     * add module ID.
     * @param moduleId String
     */
    public static void addModuleId(String moduleId) {
        loadedModuleSet.add(moduleId);

    }

    /**
     * need put className which will be load with plugin classloader into
     * plugins module list. these classes can be removed from list when plugins
     * are unloaded.
     * 
     * @param className
     *            String
     */
    public static void addSharedClassModuleName(String className) {
        if (null != className) {
            sharedClassModules.add(className);
        }
    }
    
    /**
     * @param extPath
     *            String
     * @return modue IDs
     */
    static List<String> getModuleIdsOfExtPath(String extPath) {
        // Returns null for a null path or an unknown path.
        if (extPath != null) {
            return extModuleMap.get(extPath);
        }
        return null;
    }
    /**
     * 
     * @param extPath
     *            String
     * @param appId
     *            String
     * @return boolean
     */
    static boolean checkNeedsToUnloadExtPath(String extPath, String appId) {
        // Returns true only when appId is the sole app loaded for the path. A path with no entry
        // throws NullPointerException.
        if (null == extPath) {
            return false;
            }
        List<String> loadedApps = extPathsAppLoaded.get(extPath);
        if (loadedApps.contains(appId)) {
            if (loadedApps.contains(appId) && loadedApps.size() == 1) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
    /**
     * 
     * @param extPath
     *            String
     * @param appId 
     *             String
     */
    static  void removeAppFromExtPaths(String extPath,String appId) {
        if (null == extPath) {
            return;
        }
        List<String> loadedApps = extPathsAppLoaded.get(extPath);
        // The app is removed from the apps loaded for the path.
        if (loadedApps.contains(appId)) {
            loadedApps.remove(appId);
        }
    }
}
