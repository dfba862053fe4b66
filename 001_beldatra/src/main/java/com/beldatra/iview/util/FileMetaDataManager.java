/*
 * Records which startup plugins were present when plugin metadata was last serialized, so
 * serialized plugin definitions and style data are reloaded only when that set is unchanged.
 * saveLinksData writes the current startup plugin names, in order, to an XML file in the serialize
 * directory. initialize later reads that file through checkReadData and readData and compares it
 * with the current list. Only when the two match are the plugin definition and communication style
 * handlers initialized. initialize, dispose and clear do nothing when serialization is disabled,
 * while saveLinksData writes the file regardless.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.PluginDefinitionHandler;
import com.beldatra.iview.framework.pluginmanagement.spi.PluginCommStyleHandler;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.StartupFactory;
import com.beldatra.iview.util.exutils.ClassURLHandler;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class FileMetaDataManager {

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(FileMetaDataManager.class, "IVIEW");

    private static FileMetaDataManager instance = null;

    /**
     * Base name of the plugin list file; MetaDataTool.getFileName maps it to the real name, and
     * saveLinksData and checkReadData both append ".xml" so they use the same path.
     */
    private final static String METADATAFILENAME = "startupPlugins";

    /*
     * private constructor
     */
    private FileMetaDataManager() {
        // do nothing
    }

    /**
     * This function is used to get the instance of Singleton class
     * 
     * @return FileMetaDataManager
     */
    public static FileMetaDataManager getInstance() {
        if (null == instance) {
            instance = new FileMetaDataManager();
        }
        return instance;
    }

    /**
     * This method will initialize the MetaDataFile
     */
    public void initialize() {
        if (SerializationHandler.isEnableSerialization()) {
            // Cached metadata is read only when the stored plugin list still matches the current
            // startup plugins; otherwise the handlers are not initialized here.
            if (checkReadData()) {
                // read all meta-data file.
                PluginDefinitionHandler.getPluginDefinitionHandler().initialize();
                PluginCommStyleHandler.getInstance().initialize();
            }
        }
    }

    /**
     * This method will check the plug-in update
     */
    private boolean checkReadData() {
        final String dir = MetaDataTool.getSerializeDirectory();
        final List<IStartupElement> pluginStartupElements = StartupFactory
                .getStartupElements(1);

        String fileName = MetaDataTool.getFileName(METADATAFILENAME);
        // Same path that saveLinksData writes: serialize directory, mapped name, then ".xml".
        final List<String> pluginsList = readData(dir + fileName + ".xml", null);
        // meta-data file missing or unreadable.
        if (null == pluginsList) {
            return false;
        }

        if (pluginStartupElements != null) {
            return compareServerPluginLists(pluginsList, pluginStartupElements);
        } else {

            // With no startup elements at all, the cache is valid only if it lists no plugins
            // either: an empty saved list gives true, any saved name gives false.
            if (false == pluginsList.isEmpty()) {
                return false;
            } else {
                return true;
            }

        }
    }

    /**
     * This method will dispose the MetaData File
     */
    public void dispose() {
        if (SerializationHandler.isEnableSerialization()) {
            // Persists the serialized state that initialize reloads on a later start.
            PluginDefinitionHandler.getPluginDefinitionHandler().savePluginDef();
            PluginCommStyleHandler.getInstance().saveStyleURL();
            ClassURLHandler.getInstance().saveStyleURL();
        }
    }

    /**
     * This method will clear the MetaData File
     */
    public void clear() {
        if (SerializationHandler.isEnableSerialization()) {
            PluginDefinitionHandler.getPluginDefinitionHandler().clear();
            PluginCommStyleHandler.getInstance().clear();
            ClassURLHandler.getInstance().clear();
        }
    }

    /**
     * This method will save the Links data
     */
    public void saveLinksData() {

        // Builds a semicolon-terminated list, e.g. plugins A and B give "A;B;". No plugins gives
        // an empty string, and makeDoc then produces a root element with no children.
        List<IStartupElement> keysPlugins = StartupFactory.getStartupElements(1);

        StringBuffer pluginStr = new StringBuffer(16);
        if (keysPlugins != null) {
            for (IStartupElement startupPlugin : keysPlugins) {
                pluginStr.append(startupPlugin.getName() + ";");
            }
        }

        String name = MetaDataTool.getFileName(METADATAFILENAME);
        final String directory = MetaDataTool.getSerializeDirectory();
        final String fileName = directory + name + ".xml";
        CommonUtil.checkDirectory(fileName);
        File file = new File(fileName);
        BufferedWriter out = null;
        try {
            // An existing file is deleted and recreated so the list is written from scratch; a
            // failed delete is only logged and creation is still attempted.
            if (false == file.exists()) {
                CommonUtil.createNewFile(file);
            } else {
                boolean delFlg = file.delete();
                if (false == delFlg) {
                    LOGGER.debug("Failed to delete the file");
                }
                CommonUtil.createNewFile(file);
            }
            out = new BufferedWriter(FortifyTools.createFileWriter(file));
            Document doc = makeDoc(pluginStr.toString());
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // Applies the external-access attributes from FortifyTools before newTransformer,
            // since they only affect transformers created afterwards.
            FortifyTools.setExternalEntity(transformerFactory);
            Transformer transformer = null;
            transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(out);
            if (null != transformer) {
                // Output is indented and the XML declaration is marked standalone="no".
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty(OutputKeys.STANDALONE, "no");
                transformer.transform(source, result);
            }
        } catch (IOException e) {
            LOGGER.trace("IOException, file not found" + e);
        } catch (TransformerConfigurationException e) {
            LOGGER.trace("TransformerConfigurationException" + e);
        } catch (TransformerException e) {
            LOGGER.trace("TransformerException" + e);
        } finally {
            // Closing in finally releases the writer on every path and flushes the buffered XML on
            // success.
            closeBufferedOutputWriter(out);
        }
    }

    private void closeBufferedOutputWriter(BufferedWriter out) {
        if (out != null)
            try {
                out.close();
            } catch (IOException e) {
                LOGGER.info(e.getMessage(), e);
            }
    }

    /**
     * Builds a document with root pluginStartupElements and one trimmed TextElement per
     * semicolon-separated token; e.g. "A; B;" yields TextElements "A" and "B", and the trailing
     * separator adds nothing. Any failure is wrapped in ImapClientException, caught by the outer
     * try, logged at error level and turned into a null return.
     */
    public Document makeDoc(String pluginKeyStr) {

        try {
            try {

                DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
                // The shared parser settings are applied before the builder is created, because
                // the builder takes its configuration from the factory.
                FortifyTools.setDocumentBuilderProperties(fact);

                DocumentBuilder parser;
                parser = fact.newDocumentBuilder();
                Document doc = parser.newDocument();
                Node rootElement = doc.createElement("pluginStartupElements");
                doc.appendChild(rootElement);
                StringTokenizer token = new StringTokenizer(pluginKeyStr, ";", false);
                while (token.hasMoreTokens()) {
                    String str = token.nextToken();
                    Node elementNode = doc.createElement("TextElement");
                    elementNode.appendChild(doc.createTextNode(str.trim()));
                    rootElement.appendChild(elementNode);
                }
                return doc;
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * This function is used to read the data
     * 
     * @param fileName
     * @param value
     */
    public List<String> readData(String fileName, String value) {

        // Returns null when the file is missing, cannot be parsed or the XPath fails. Otherwise it
        // returns a list, possibly empty, of the TextElement texts in document order.
        // checkReadData takes null to mean the cache is unusable.
        String absFilePath = CommonUtil.getAbsolutePath(fileName);
        File file = new File(absFilePath);
        if (file.exists()) {
            DocumentBuilder builder = null;
            Document doc = null;
            boolean hasErrored = false;
            try {
                DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
                FortifyTools.setDocumentBuilderProperties(domFactory);
                // Beyond the shared settings, the parser neither loads an external DTD nor accepts
                // a DOCTYPE declaration, so a file containing one fails to parse and yields null.
                domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                builder = domFactory.newDocumentBuilder();
                doc = builder.parse(absFilePath);

            } catch (ParserConfigurationException e) {
                hasErrored = true;
                LOGGER.trace("while reading data from" + fileName + "parserConfigurationException happened");
            } catch (SAXException e) {
                hasErrored = true;
                LOGGER.trace(e);
            } catch (IOException e) {
                hasErrored = true;
                LOGGER.trace("file not found:" + e);
            }
            if (hasErrored) {
                return null;
            }
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();

            XPathExpression expr = null;
            Object result = null;
            try {
                // Selects the text nodes of every TextElement under a pluginStartupElements
                // element anywhere in the document; a TextElement with no text has no text node
                // and adds no entry.
                expr = xpath.compile("//" + "pluginStartupElements" + "/"
                        + "TextElement" + "/text()");
                result = expr.evaluate(doc, XPathConstants.NODESET);
            } catch (XPathExpressionException e) {
                hasErrored = true;
                LOGGER.trace("XPathExpressionException" + e);
            }
            if (hasErrored) {
                return null;
            }
            NodeList nodes = (NodeList) result;
            List<String> pluginsList = new ArrayList<String>(10);
            if (null != nodes) {
                int nodesLen = nodes.getLength();
                for (int i = 0; i < nodesLen; i++) {
                    pluginsList.add(nodes.item(i).getNodeValue());
                }
            }
            return pluginsList;
        } else {
            return null;
        }
    }

    /**
     * This function is used to compare the server plugIn lists
     * 
     * @param oldList
     * @param newList
     * @return boolean
     */
    private static boolean compareServerPluginLists(List<String> oldList, List<IStartupElement> newList) {
        // Order-sensitive comparison: the lists match only with equal size and equal names at each
        // index. For example, saved [A, B] against current [B, A] fails at index 0.
        int oldSize = oldList.size();
        int newSize = newList.size();
        if (oldSize == newSize) {
            for (int i = 0; i < newSize; ++i) {
                String pluginName = newList.get(i).getName();
                if (false == oldList.get(i).equals(pluginName)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

}
