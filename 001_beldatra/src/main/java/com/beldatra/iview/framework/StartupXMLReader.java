package com.beldatra.iview.framework;

import com.beldatra.iview.commstyle.commini.parsers.DynamicEntityResolver;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * reads the primary startup xml files to get the plugins needed at startup.
 */
public class StartupXMLReader
{
    /**
     * iview user.dir directory.
     */
    private static final String USER_DIR = System.getProperty("user.dir");
    /**
     * a instance of iview logger proxy obtained by class name.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(StartupXMLReader.class, "IVIEW");

    /**
     * startup xml file name.
     */
    private static final String STARTUP_XML = "/startup.xml";

    /**
     * Constant String for plugin type which is used in the startup.xml file.
     */
    private static final String PLUGINSDESC = "startupplugins";
    /**
     * Constant String for link which is used in the startup.xml file.
     */
    private static final String STARTUPLINKSDESC = "startupLinks";

    /**
     * Constant String for applications which is used in the startup.xml file.
     */
    private static final String STARTUPAPPLICATIONSDESC = "startupApplications";
    /**
     * Worked out once when the class loads; files added to user.dir later do not change
     * checkStartupXMLExists.
     */
    private static boolean isExists;

    /**
     * Store the security plugins.
     */
    private static HashMap<String, LinkedHashSet<String>> primarySecurityPluginsMap;
    /**
     * check the startup files and initialize the plugins map.
     */
    static
    {
        // The existence check runs before the map exists, and it uses only the file system, so the
        // order does not matter.
        isExists = validStartupXmlFile();
        primarySecurityPluginsMap = new HashMap<String, LinkedHashSet<String>>(16);
    }

    /**
     * Populate plugins from the startup files.
     */
    static void populatePluginsFromPrimaryStartupXmlFile()
    {
        /**
         * Populate plugins from the file: startup.xml.
         */
        File file = new File(USER_DIR + "/startup.xml");

        // If startup.xml exists but fails to parse, populateMap gets a null document; XPath
        // evaluation on a null context is not guarded here.
        if (file.exists())
        {
            Document doc = createDocument(file);

            // Populate the plugins from the startup xml file.
            populatePluginsMap(primarySecurityPluginsMap, doc);
        }
        /**
         * Populate plugins from the files --- business_startup.xml.
         */
        readPrimaryStartupXMLFiles();
    }

    /**
     * Read startup XML files.
     */
    private static void readPrimaryStartupXMLFiles()
    {
        // Get the current directory.
        File dir = new File(USER_DIR);

        // Get the list of files ending with _startup.xml.
        File[] files = dir.listFiles(new StartupFileFilter());

        // If the list to null return.
        if (null == files)
        {
            return;
        }
        // Traverse for all the files.
        Document doc = null;

        for (File file : files)
        {
            // Create the xml docuement object.
            doc = createDocument(file);

            if (null != doc)
            {
                // Populate the plugins from the startup xml file.
                populatePluginsMap(primarySecurityPluginsMap, doc);
            }
        }
    }

    /**
     * use xpth to read file.
     * @param applicationsMap applicationsMap
     * @param doc doc
     */
    public static void populateApplications(HashMap<String, LinkedHashSet<String>> applicationsMap, Document doc)
    {
        populateMap(applicationsMap, doc,STARTUPAPPLICATIONSDESC);
    }

    /**
     * Create the document object from the xml file.
     * 
     * @param file file
     * @return a document object
     */
    public static Document createDocument(File file)
    {
        Document document = null;
        // A missing file gives null without logging, whereas parse failures are logged.
        if (false == file.exists())
        {
            return null;
        }
        DocumentBuilder builder = null;
        FileInputStream fis = null;

        try
        {
            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            FortifyTools.setDocumentBuilderProperties(domFactory);

            String pathName = CommonUtil.getCanonicalizedPath(file);
            // The document is built only when the canonical path passes the secure directory
            // check; otherwise null is returned with no log entry.
            if(FortifyTools.isInSecureDir(pathName))
            {
                builder = domFactory.newDocumentBuilder();
                // External entities are resolved through the shared resolver instead of the parser
                // default.
                builder.setEntityResolver(DynamicEntityResolver.getInstance());
    
                fis = FortifyTools.createFileInPutstream(file);
                document = builder.parse(fis);
            }
        }
        catch (ParserConfigurationException e)
        {
            LOGGER.error("ParserConfigurationException occured while reading the startup.xml file");
            return null;
        }
        catch (SAXException e)
        {
            LOGGER.error("SAXException occured while reading the startup.xml file");
            return null;
        }
        catch (IOException e)
        {
            LOGGER.error("IOException occured while reading the startup.xml file");
            return null;
        }
        finally
        {
            // The stream is closed on every path, including the early returns from the catch
            // blocks; a failure to close is only logged at debug level.
            if (null != fis)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    LOGGER.debug("Exception while closing stream ");
                }
            }
        }
        return document;
    }

    /**
     * Initialze map with values.
     * 
     * @param securityPluginsMap securityPluginsMap
     * @param doc doc
     */
    public static void populatePluginsMap(HashMap<String, LinkedHashSet<String>> securityPluginsMap, Document doc)
    {
        populateMap(securityPluginsMap, doc, PLUGINSDESC);
    }

    
    /**
     * Initialze link info map with values.
     * @param linksMap linksMap
     * @param doc doc
     */
    public static void populateLinkMap(HashMap<String, LinkedHashSet<String>> linksMap, Document doc)
    {
        populateMap(linksMap, doc, STARTUPLINKSDESC);
    }

    /**
     * read xml file .
     * @param map map
     * @param document document
     * @param descName descName
     */
    private static void populateMap(HashMap<String, LinkedHashSet<String>> map, Document document, String descName)
    {
        XPathFactory factory = XPathFactory.newInstance();
        XPath xpath = factory.newXPath();

        XPathExpression expForStartupPluginsDesc = null;
        XPathExpression expForStartupPluginsDescChildDescPara = null;
        XPathExpression expForStartupPluginsDescChilds = null;

        Object startupPluginsDescChildDescData = null;
        Object startupPluginsDescData = null;
        Object startupPluginsDescChildDescParaData = null;
        try
        {
            // Get the list of elements for the startup plugins desc.
            expForStartupPluginsDesc = xpath.compile("/COMMINIDATA/AREADESC/DESC[@descname='" + descName + "']/*");
            // Only the count of children of the matched DESC is used; the index i then picks the
            // DESC children by position.
            startupPluginsDescData = expForStartupPluginsDesc.evaluate(document, XPathConstants.NODESET);

            if (null != startupPluginsDescData)
            {
                NodeList startupPluginsDesc = (NodeList) startupPluginsDescData;
                int startupPluginsDescLen = startupPluginsDesc.getLength();

                // i counts all element children, while DESC[i + 1] counts only DESC elements. If
                // there are non-DESC children, the later indices find no node and are skipped by
                // the null check below.
                for (int i = 0; i < startupPluginsDescLen; i++)
                {
                    // Compile the expression to get the plugins for startup xml.
                    expForStartupPluginsDescChilds = xpath.compile("/COMMINIDATA/AREADESC/DESC[@descname='" + descName
                        + "']/DESC[" + (i + 1) + ']');

                    startupPluginsDescChildDescData = expForStartupPluginsDescChilds.evaluate(document,
                        XPathConstants.NODE);

                    if (startupPluginsDescChildDescData != null)
                    {
                        Node subDesc = (Node) startupPluginsDescChildDescData;
                        LinkedHashSet<String> namesSet = null;

                        if (subDesc.getAttributes() != null)
                        {
                            // The first attribute is taken as the group key whatever its name, so
                            // the attribute order within the child DESC matters.
                            Node node = subDesc.getAttributes().item(0);

                            if (null == node)
                            {
                                // A child DESC with no attributes is skipped, along with its
                                // PARAs.
                                continue;
                            }

                            String pluginType = node.getNodeValue();

                            namesSet = map.get(pluginType);

                            // Reusing an existing set lets several files, or several DESCs with
                            // the same key, add to one group.
                            if (null == namesSet)
                            {
                                namesSet = new LinkedHashSet<String>(10);
                            }

                            // Populate the map.
                            map.put(pluginType, namesSet);
                        }

                        expForStartupPluginsDescChildDescPara = xpath.compile("/COMMINIDATA/AREADESC/DESC[@descname='"
                            + descName + "']/DESC[" + (i + 1) + "]/PARAS/*");
                        startupPluginsDescChildDescParaData = expForStartupPluginsDescChildDescPara.evaluate(document,
                            XPathConstants.NODESET);

                        // Get the plugins from the document.
                        NodeList paraNodeSet = (NodeList) startupPluginsDescChildDescParaData;
                        int paraNodeSetLen = paraNodeSet.getLength();

                        Node paraNode = null;

                        for (int j = 0; j < paraNodeSetLen; j++)
                        {
                            paraNode = paraNodeSet.item(j);

                            if (null != paraNode && paraNode.getAttributes() != null
                                && "PARA".equals(paraNode.getNodeName()))
                            {
                                Node plugin = paraNode.getAttributes().item(0);

                                // A PARA is used only when its first attribute is named "name".
                                // When the child DESC has no attribute map, namesSet stays null
                                // and its PARAs are dropped.
                                if (null != plugin && null != namesSet && "name".equals(plugin.getNodeName()))
                                {
                                    namesSet.add(plugin.getNodeValue());
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (XPathExpressionException e)
        {
            // An XPath error stops the rest of this document, but groups already filled keep their
            // entries.
            LOGGER.error("Problem in XPathExpression:" + e.toString());
        }
    }

    /**
     * Get the normal plugins mentioned in the startup.xml file.
     * 
     * @return a list of plugins.
     */
    public static List<String> getNormalPlugins()
    {
        if (null != primarySecurityPluginsMap)
        {
            Set<String> hashSet = primarySecurityPluginsMap.get("securityplugins");

            if (null != hashSet)
            {
                return new ArrayList<String>(hashSet);
            }
        }

        return new ArrayList<String>(1);
    }

    /**
     * Get the required plugins mentioned in the startup.xml file.
     * 
     * @return a list of plugins.
     */
    public static List<String> getRequiredPlugins()
    {
        if (null != primarySecurityPluginsMap)
        {
            Set<String> hashSet = primarySecurityPluginsMap.get("requiredplugins");

            if (null != hashSet)
            {
                return new ArrayList<String>(hashSet);
            }
        }

        return new ArrayList<String>(1);
    }
    /**
     * get portal plugins list which get from startup xml.
     * @return portal plugins
     */
    public static List<String> getPortalPlugins()
    {
        if (null != primarySecurityPluginsMap)
        {
            Set<String> hashSet = primarySecurityPluginsMap.get("portalStartupPlugins");

            if (null != hashSet)
            {
                return new ArrayList<String>(hashSet);
            }
        }

        // The capacity differs from the other getters; the result is still empty.
        return new ArrayList<String>(2);
    }
    /**
     * Check the existence of the Startup XML file if mentioned.
     * @return true if the startup.xml or a business_startup.xml file exists otherwise false.
     */
    public static boolean checkStartupXMLExists()
    {
        return isExists;
    }

    /**
     * get NormalAndRequiredPluginList from primary SecurityPluginsMap.
     * @return primaryPluginList
     */
    public static List<String> getNormalAndRequiredPluginList()
    {
        Set<String> allPlugins = new HashSet<String>(16);
        // This does not check for a null map as the other getters do; the map is assigned in the
        // static block, so it is never null here.
        Set<String> pluginList = primarySecurityPluginsMap.get("securityplugins");
        if (null != pluginList)
        {
            allPlugins.addAll(pluginList);
        }
        Set<String> reqPluginList = primarySecurityPluginsMap.get("requiredplugins");
        if (null != reqPluginList)
        {
            allPlugins.addAll(reqPluginList);
        }        
        // Collecting into a HashSet removes names found in both groups but loses the file order.
        return new ArrayList<String>(allPlugins);
    }    
    
    /**
     * get load style from config.
     * @return LoadStyle
     */
    public static FrameworkCommandProcessor.LoadStyle getLoadStyle_FromConfig()
    {
        if(checkStartupXMLExists())
        {            
            // The mere presence of the system property forces traditional loading, whatever its
            // value, even an empty one.
            String loadingState = System.getProperty("SpecificLoadingState");
            LOGGER.debug("Configured Specific Loading State= " + loadingState);
            if(null != loadingState)
            {
                return FrameworkCommandProcessor.LoadStyle.traditional;
            }
            
            HashSet<String> hashSet = primarySecurityPluginsMap.get("portalStartupPlugins");
            
            ArrayList<String> list = null;
            if (null != hashSet)
            {
                list = new ArrayList<String>(hashSet);
            }
            
            // Application style is chosen only when startup files exist and at least one portal
            // startup plugin was read. This result depends on
            // populatePluginsFromPrimaryStartupXmlFile having run first.
            if(null != list && !list.isEmpty())
            {
                return FrameworkCommandProcessor.LoadStyle.application;
            }
            else
            {
                return FrameworkCommandProcessor.LoadStyle.traditional;
            }
        }
        else
        {
            return FrameworkCommandProcessor.LoadStyle.traditional;
        }
    }
    /**
     * Check the startup.xml or business_startup.xml file exists or not in the we have to check the one of those files.
     * @return true or false if the file exists or not
     */
    private static boolean validStartupXmlFile()
    {
        File file = new File(USER_DIR + STARTUP_XML);

        // Get the current directory.
        File dir = new File(USER_DIR);

        // Get the list of files ending with _startup.xml.
        File[] files = dir.listFiles(new StartupFileFilter());

        // True when startup.xml or at least one *_startup.xml file exists; both missing, or an
        // unreadable directory, gives false.
        if (false == file.exists() && (null == files || files.length == 0))
        {
            return false;
        }

        return true;
    }
    
    static void clear()
    {
        // Only the plugin map is emptied; isExists keeps its value from class load.
        primarySecurityPluginsMap.clear();
    }

    /**
     * startup file filter.
     */
    private static class StartupFileFilter implements FilenameFilter
    {
        /**
         * accept only files ending with _startup.xml.
         * @param name name
         * @param dir dir
         * @return bool
         */
        @Override
        public boolean accept(File dir, String name)
        {
            return CommonUtil.checkEndsWith(name, "_startup.xml");
        }
    }
}
