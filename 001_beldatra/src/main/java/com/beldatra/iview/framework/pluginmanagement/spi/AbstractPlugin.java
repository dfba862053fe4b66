/*
 * Base class for plugins that binds a plugin to its root URL, which may be a JAR, a directory or
 * an archive. The constructor reads module.xml through getEntry, parses it with CommStyleManager
 * and loads the module list. The first module's name becomes the plugin id, and the name taken
 * from the URL becomes the plugin name. The resource reader and both style parsers are cached and
 * rebuilt by their getters whenever the field is null, and the property map is created on first
 * use. Subclasses must supply loadClass and may override isSelfClass.
 */
package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.modulemanagement.ModuleInformation;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.pluginmanagement.CommStyleParser;
import com.beldatra.iview.framework.pluginmanagement.DuplicateModuleLoadException;
import com.beldatra.iview.framework.pluginmanagement.InvalidPluginException;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Abstract class implementation for Plugin interface of plugin service provider interface<br>
 * All plugin implement should inherit this class. 
 * 
 */
public abstract class AbstractPlugin implements Plugin 
{  
    private static final long serialVersionUID = -3309822124035938349L;

	/** Iview log instance **/
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
    		AbstractPlugin.class, "IVIEW");
    
    /** The unique ID of plugin which corresponds to the module name in module.xml. */ 
    private String id = null;
    
    /**
     * Taken from the root URL by PluginUtil.getNameFromPluginURL and passed to both style parsers.
     * It stays null when module.xml lists no modules.
     */
    private String pluginName = null;
    
    /** The URL that points root path of plugin package which is a JAR, a directory or an archive. */
    private URL rootURL = null;
  
    /** Provider for plugin's resources(read only). */
    private transient Resource resource = null;   
  
    /**
     * Built on the first getCommStyleParser call; getConfIcon casts it to DefaultCommStyleParser.
     */
    private transient CommStyleParser commStyleParser = null;
    
    /**
     * Built on the first getIntegrateCommStyleReader call; clearIntegrateReader nulls it so the
     * next call builds a fresh reader.
     */
    private transient CommStyleParser integrateCommStyleReader = null;
    
    /** Module descriptor from plugin's module.xml */
    private ModuleInformation moduleInformation = null;
       
    /** plugin property map */      
    private Map<String, Object> pluginPropertyMap = null;
    
    /**
     * Return is self class of the plugin
     * @return is self class
     */
    public boolean isSelfClass(){
    	// Passed as the second argument of ModuleList.loadModuleList in the constructor, so an
    	// override changes how modules are loaded.
    	return false;
    }
    
    /**
     * Constructor with URL.
     * 
     * @param pluginURL a URL to point to location of plugin's package.
     * @throws MalformedURLException when the URL is invalid. 
     * @throws InvalidPluginException when failed to load modules' metadata information
     * @throws DuplicateModuleLoadException when the module of the plugin is already loaded
     */
    public AbstractPlugin(URL pluginURL) throws MalformedURLException, InvalidPluginException, DuplicateModuleLoadException {
        // Checked first because every later step, including getEntry, dereferences rootURL.
        if (null == pluginURL) {
            throw new IllegalArgumentException("The pluginURL cannot be null.");
        }
              
        this.rootURL =  pluginURL;
        this.resource = new DefaultResourceReader(rootURL);
               
        // rootURL must already be set here, since getEntry resolves the entry against it.
        URL moduleURL = getEntry("module.xml");

        CommStyleInfo cmmInfo = CommStyleManager.getInstance().getStyleInfoFromURL(moduleURL);
        
        // A null style info means module.xml could not be found or read.
        if (null == cmmInfo) {
            String url = pluginURL.toString();
            // Drops the last character, which is expected to be the trailing separator, and then
            // keeps only the text after the last "/", so the message shows just the plugin folder
            // or archive name.
            String errorMsg = url.substring(0, url.length()-1);
            errorMsg = errorMsg.substring(CommonUtil.getLastIndexOf(errorMsg, "/") + 1, errorMsg.length());
            throw new InvalidPluginException("There is no module.xml in root directory of plugin: " + errorMsg);
        }

        ModuleList list = null;
        try {
            // A ModuleManagementException is rewrapped so that callers only see
            // InvalidPluginException.
            list = ModuleList.loadModuleList(cmmInfo, isSelfClass());
        } catch (ModuleManagementException e) {
            throw new InvalidPluginException(e);
        }
        
        // A null list is reported as a duplicate module. The plugin name and module id are first
        // recorded in PluginManager's failed map.
        if (null == list) {
            // module load failure
            String moduleId = getModuleIDFromCommStyleInfo(cmmInfo);
            String plugin = PluginUtil.getNameFromPluginURL(pluginURL);
            PluginManager.populateFailedPluginModuleMap(plugin, moduleId);          
            throw new DuplicateModuleLoadException("Module id is all ready exists : ");
        }
       
        // With an empty module list, id, pluginName and moduleInformation stay null and the
        // constructor still returns normally.
        if (list.getModuleList().size() > 0) {
            // get first module as plugin module.
            this.moduleInformation = (ModuleInformation) list.getModuleList().get(0);                               
          
            this.id = this.moduleInformation.getModuleName();       
            
            // A module without a name is rejected, so a constructed plugin with modules always has
            // a non-null id.
            if (null == this.id) {
                throw new InvalidPluginException("Cannot get the module ID from module.xml of plugin: ");
            }     
            this.pluginName = PluginUtil.getNameFromPluginURL(pluginURL);
        }            
    }
    
    /**
     * Methods return plugin's resource object.
     * 
     * @return plugin's resource object.
     */
    @Override
    public Resource getResource() {
        // Rebuilds the reader if the field is null. If the URL is malformed, the error is logged
        // and null is returned.
        if (this.resource == null) {
            try {
                this.resource = new DefaultResourceReader(this.rootURL);
            } catch (MalformedURLException ex) {
                LOGGER.trace(ex);
            }
        }
        return this.resource;
    }
    
    @Override
    public CommStyleParser getCommStyleParser() {        
        // Same lazy pattern as getResource: failure is logged and null is returned, so the next
        // call tries again.
        if (null == this.commStyleParser) {
            try {
                this.commStyleParser = new DefaultCommStyleParser(this.rootURL, this.pluginName);
            } catch (MalformedURLException eMalformedURLException) {
                LOGGER.trace(eMalformedURLException.getMessage(), eMalformedURLException);
            }
        }
        return this.commStyleParser;
    }

    @Override
    public CommStyleParser getIntegrateCommStyleReader() {
        if (null == this.integrateCommStyleReader) { 
            try {
                this.integrateCommStyleReader = 
                    new IntegrateCommStyleReader(this.rootURL, this.pluginName);
            } catch (MalformedURLException e) {
                LOGGER.trace(e.getMessage(), e);
            }
        }
        return this.integrateCommStyleReader;
    }
    
    /**
     * clear integrateCommStyleReader
     */
    public void clearIntegrateReader() {
        // The next getIntegrateCommStyleReader call builds a new reader from the current rootURL
        // and pluginName.
        this.integrateCommStyleReader = null;
    }
   
    /**
     * Methods return plugin's id.
     * 
     * @return plugin's id.
     */
    @Override
    public String getId() {
        return this.id;
    }
    
    /**
     * Return the plugin name
     * @return plugin name
     */
    @Override
    public String getPluginName() {
        return this.pluginName;
    }
 
    @Override
    public URL getEntry(String entryName) {
        URL url = null;
        try {
            String rootURLStr = rootURL.toString();
            // For JAR roots, the entry is looked up inside the archive at the root's URI path. If
            // that fails, it falls back to a jar URL built by PluginUtil.jarPathToJarURL.
            if (PluginUtil.isPluginJar(rootURLStr)) { 
                    url = PluginSubsystemUtilities.getURLFromJar(getAbsoulteURLPath(), entryName);  
                    if (null == url) {
                        url = PluginUtil.jarPathToJarURL(rootURLStr, entryName);
                    }                                                
             } else { 
                 // Plain string concatenation, so the root must end with "/". For example,
                 // "file:/p/demo/" plus "module.xml" gives "file:/p/demo/module.xml".
                 url = new URL(rootURL + entryName);               
             }
            // If the resolved URL does not exist, one more lookup inside a JAR is tried. Its
            // result wins if it is non-null; otherwise the non-existent URL is still returned
            // rather than null.
            if( false == FrameworkUtilities.exist(url) ) {
				URL tempUrl = PluginSubsystemUtilities.getURLFromJar(getAbsoulteURLPath(), entryName);
				if (tempUrl != null)
					return tempUrl;
				return url;
			}
        } catch (MalformedURLException malformedURLException) {
            // A malformed URL is only logged, and whatever url holds at this point, possibly null,
            // is returned.
            LOGGER.trace(malformedURLException.getMessage(), malformedURLException);
        }            
        return url;
    }
    
    /**
     * Get plugin property map 
     * @return plugin property map
     */
    private synchronized Map<String, Object> getPluginProperty() {
        // Created on the first property access with initial capacity 10.
        if (null == this.pluginPropertyMap) {
            this.pluginPropertyMap = new HashMap<String, Object>(10);
        }
        return this.pluginPropertyMap;
    }
    
    @Override
    public final Object getPluginProperty(String key) {
        return getPluginProperty().get(key);
    }
    
    /**
     * Put a plugin property; a null value removes the key.
     */
    @Override
    public final void putPluginProperty(String key, Object value) {
        // Because a null value removes the key, the map never stores null values, and
        // getPluginProperty returns null both for absent keys and for removed ones.
        if (null == value) {
            getPluginProperty().remove(key);            
        } else {
            getPluginProperty().put(key, value);
        } 
    }
    
    @Override
    public ModuleInformation getModuleInfomation() {       
       return this.moduleInformation;
    }
   
    @Override
    public String toString() {
        // rootURL cannot be null here: the constructor rejects null and setURL ignores it.
        return this.rootURL.toString();
    }

    @Override
    public URL getURL() {
        return this.rootURL;
    }
    /**
     * 
     * @return the file URL built from the path of the plugin root URL
     */
    public URL getAbsoluteURL() {
        URL url = null;
        try {
            // The URI path is percent-decoded, so "file:/opt/my%20plugin/" becomes the file URL
            // with path "/opt/my plugin/". Errors are logged and null is returned.
            String path = this.rootURL.toURI().getPath();
            url = new URL("file", null, path);
        } catch (URISyntaxException e) {
            LOGGER.trace(e);
        } catch (MalformedURLException e) {
            LOGGER.trace(e);
        }
        return url;
    }

    /**
     * Set the URL of plugin. 
     * @param url the url to set. 
     */
    public void setURL(URL url) {
        // A null argument leaves the current root unchanged, but the trace message is still
        // logged.
        if (null != url) {
            this.rootURL = url;
        }
        LOGGER.trace("URL " + url + " set for plugin " + this.pluginName);
    }
    
    private String getAbsoulteURLPath() {
        try{
            // Returns the decoded path of the root URI, or null on a syntax error. getEntry passes
            // this value to getURLFromJar.
            return this.rootURL.toURI().getPath();
        }catch (URISyntaxException e) {
            LOGGER.trace(e);
            return null;
        }
    }
    
    @Override
    public abstract Class loadClass(String className) throws ClassNotFoundException;
    
    /**
     * get the config icon 
     * @param relativeFileName relative file name of the icon
     * @return icon
     */
    @Override
    public Icon getConfIcon(String relativeFileName) {
        // The cast requires that any override of getCommStyleParser return a
        // DefaultCommStyleParser; otherwise a ClassCastException is thrown.
        return ((DefaultCommStyleParser)getCommStyleParser()).getIcon(relativeFileName);
    }
    
    private String getModuleIDFromCommStyleInfo(CommStyleInfo info) {
        
        // Walks the "modulelist" entries in order and returns the name of the first one that is
        // not a resource bundle. It returns null if no such entry yields a name.
        AreaDescContainer areaDescContainer =  info.getAreaDescContainer("modulelist");
        int count = areaDescContainer.getDescCount();
        DescContainer descContainer  = null;
        ResourceBundle bundle = null;
        String type = null;
        for (int i=0; i < count; i++) {
            
            descContainer = areaDescContainer.getDescContainer(i);
            
            type = descContainer.getParasItemValue("type");
            
            // The type is compared with the literal "ResourceBundle". A missing type is not equal
            // to it, so that entry is treated as a module.
            if (!ResourceBundle.class.getSimpleName().equals(type)) {
               try{
                   return descContainer.getDescName();
               }catch (Exception ex) {
                   // An entry whose name cannot be read is logged along with its index, and the
                   // loop moves on to the next entry.
                   ImapClientException e = new ImapClientException(ex);
                  LOGGER.error(e.getMessage(), e);
                  LOGGER.error(" The module desc in style file is error, the index is : " + i);
               }

            } else {
                String bundleFile = descContainer.getParasItemValue("resourceBundleName");
                try{
                    // Bundle entries are loaded through ResourceMng first, with FortifyTools as
                    // the fallback. A load failure is logged and the loop continues.
                    bundle = ResourceMng.getInstance().getResourceBundleFromPropertyFile(bundleFile);
                    if (bundle == null) {
                     bundle = FortifyTools.getResourceBundle(bundleFile);
                    }                
                } catch (Exception ex) {
                    ImapClientException e = new ImapClientException(ex);
                   LOGGER.error(e.getMessage(), e);
                }
            }

         }
        return null;
    }
}
