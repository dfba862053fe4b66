package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import com.beldatra.iview.commstyle.commini.parsers.DynamicEntityResolver;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.DocumentType;
import org.dom4j.io.DOMReader;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.dom4j.tree.DefaultDocumentType;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * This class acts as the adapter for Saxreader class which is in dom4j util xml
 * package.internally using dom4j util style saxreader to parse the xml file.
 */
public class XmlUtil {
	private static SAXReader sax = null;

	private static String saxClass = null;

	private static String defaultSaxClass = "org.apache.xerces.parsers.SAXParser";

	private static String defaultIndent = ("    ");

	private static String defaultEncoding = "ISO-8859-1";

	private static Outputter outputter = new Outputter();

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(XmlUtil.class,
					"IVIEW");

	/**
	 * The shared reader is built lazily on first use, with the default parser class, so
	 * setEntityResolver works even if setSAXParserClass was never called.
	 */
	private static SAXReader getSAX() {
		if (null == sax) {
			setSAXParserClass(defaultSaxClass);
		}
		return sax;
	}
	
	/**
	 * This methods constructs the sax reader with entityresolver.
	 * @return SAXReader
	 */
	private static SAXReader getSAXReader() {

		SAXReader saxReader = null;

		try {
			// create a SAXReader with no validation
			saxReader = new SAXReader(defaultSaxClass, false);
			// External general and parameter entities are turned off, so parsing does not fetch
			// content outside the document being read.
			saxReader.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			saxReader
					.setFeature(
							"http://xml.org/sax/features/external-parameter-entities",
							false);
			// This uses the resolver saved by setEntityResolver, and stays null if none was ever
			// set. A fresh reader is built for every call, so later changes to the shared reader
			// do not reach it.
			saxReader.setEntityResolver(resolver);

		} catch (SAXException e) {
			// A rejected feature leaves saxReader set but partly configured; only a failing
			// constructor makes this method return null, which callers turn into a null result.
			LOGGER
					.debug("sax exception occurred while creating sax reader"
							+ e.getMessage());
		}

		return saxReader;
	}

	public static void setSAXParserClass(String saxParserClass) {
		XmlUtil.setSAXParserClass(saxParserClass, false);
	}
	
	/**
	 * This method sets the sax parser class
	 * @param saxParserClass
	 * @param validation
	 */
	public static void setSAXParserClass(String saxParserClass,
			boolean validation) {
		String saxTemp = saxParserClass;	
		// A null or empty class name falls back to the default parser class, so saxClass is never
		// left empty once this method has run.
		if (saxTemp == null || saxTemp.length() == 0) {
			saxTemp = defaultSaxClass;
		}

		// The shared reader is rebuilt only when the class name changes; calling again with the
		// same name keeps the current reader and any entity resolver already set on it.
		if (saxClass == null || !saxClass.equals(saxTemp)) {
			saxClass = saxTemp;
			try {
				// create a SAXReader with no validation
				sax = new SAXReader(defaultSaxClass, false);
				sax
						.setFeature(
								"http://xml.org/sax/features/external-general-entities",
								false);
				sax
						.setFeature(
								"http://xml.org/sax/features/external-parameter-entities",
								false);

			} catch (SAXException e) {
				LOGGER
						.debug("sax exception occurred while creating sax reader"
								+ e.getMessage());
			}

		}
	}

	/**
	 * Returns the currently configured SAX parser class.
	 * @return SAXParserClass
	 */
	public static String getSAXParserClass() {
		return saxClass; 
	}
	
	/**
	 * constructs the element using the dom4j's element. 
	 * @param ele org.dom4j.Element
	 * @return Element
	 */
	@SuppressWarnings("unchecked")
	public static Element construct(org.dom4j.Element ele) {

		// Copies one dom4j element, with its attributes, text and child elements, into an Element.
		// It recurses once for each level of nesting.
		Element elem = new Element(ele.getName());

		// constructing attributes.
		List attrList = ele.attributes();
		Iterator attrItr = attrList.iterator();

		while (attrItr.hasNext()) {
			Object iteEle = attrItr.next();
			// Entries that are not dom4j Attributes are skipped, so only named attribute values
			// are copied.
			if (iteEle instanceof Attribute) {
				Attribute atr = (Attribute) iteEle;
				com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute xmlAttr = new com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute(
						atr.getName(), "", "", atr.getValue());
				elem.addAttribute(xmlAttr.marshal());

			}
		}
		List childList = ele.elements();
		Iterator childItr = childList.iterator();

		// Text is set before any children are added, so a mixed-content element keeps its text
		// first and its child elements after it.
		String text = ele.getText();

		if (null != text)
			elem.setText(text);

		Object childEle;
		while (childItr.hasNext()) {
			childEle = childItr.next();
			// Only element children are copied; comments and processing instructions are dropped.
			if (childEle instanceof org.dom4j.Element) {
				elem.addContent(construct((org.dom4j.Element) childEle));
			}
		}

		return elem;
	}

	/**
	 * This methods parses the xml file from the InputStream and constructs Element. 
	 * @param inputStream InputStream
	 * @return Element
	 */
	public static Element getDocRootElement(java.io.InputStream inputStream) {
		Document doc;
		try {
			SAXReader saxReader = XmlUtil.getSAXReader();
			if (null != saxReader) {
				doc = saxReader.read(inputStream);

				return construct(doc.getRootElement());
			} else {
				return null;
			}
		} catch (DocumentException ex) {
			// Parse errors are logged only at debug level, and the caller gets null, the same
			// result as when no reader could be built.
			LOGGER.debug(ex.getMessage(), ex);
			return null;
		} finally {
			// System.in is left open so the process can still read standard input after parsing
			// from it. Any other stream is closed here, whether parsing worked or not.
			if ((null != inputStream)
					&& !CommonUtil.isEquals(inputStream,
							System.in)) {
				try {

					inputStream.close();
				} catch (java.io.IOException ioexception) {

					LOGGER.error("Exception occurred while closing streams.");
				}
			}
		}
	}

	/**
	 * This methods parses the xml file from the given file object and constructs Element. 
	 * @param xmlFile File
	 * @return Element
	 */
	public static Element getDocRootElement(java.io.File xmlFile) {

		try {
			// A missing file returns null, the same as a parse failure; callers cannot tell the
			// two apart.
			return getDocRootElement(new java.io.FileReader(xmlFile));
		} catch (java.io.FileNotFoundException filenotfoundexception) {

			return null;
		}

	}

	/**
	 * This methods parses the xml file from the given reader and constructs Element. 
	 * @param reader Reader
	 * @return Element
	 */
	public static Element getDocRootElement(java.io.Reader reader) {
		Document doc = null;
		try {

			SAXReader saxReader = XmlUtil.getSAXReader();

			if (null != saxReader) {
				doc = saxReader.read(reader);

				return construct(doc.getRootElement());
			} else {
				
				return null;
			}
		} catch (DocumentException docException) {
			LOGGER.debug(docException.getMessage(), docException);
			return null;
		} finally {

			// The reader is always closed here, even when the caller created it, so it cannot be
			// reused after this call.
			if (reader != null) {
				try {
					reader.close();
				} catch (java.io.IOException ioexcep) {

					LOGGER.error("Exception occurred while closing streams.");
				}
			}
		}
	}

	/**
	 * Parses the given stream with a DOM parser and converts the result to an Element.
	 * 
	 * @param reader InputStream
	 * @return Element, or null if parsing fails
	 */
	private static Element getDocRootElementFromDOMParser(java.io.InputStream reader){
		org.w3c.dom.Document domDocument = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		Document jdomDocument = null;

		try {
			// The hardening settings go on the factory before newDocumentBuilder is called,
			// because a builder only takes the factory settings in force when it is created.
			FortifyTools.setDocumentBuilderProperties(factory);
			docBuilder = factory.newDocumentBuilder();
			docBuilder.setEntityResolver(DynamicEntityResolver.getInstance());
			
			domDocument = docBuilder.parse(reader);
			// The DOM tree is turned into a dom4j document and then copied again by construct, so
			// the caller gets the same Element type as from the SAX paths.
			DOMReader jdomBuilder = new DOMReader();
			jdomDocument = jdomBuilder.read(domDocument);
			
			return construct(jdomDocument.getRootElement());
		} catch (ParserConfigurationException e) {
			// Every failure path logs at debug level and returns null; nothing is thrown to the
			// caller.
			LOGGER.debug("ParserConfigurationException occurred in xmlutil"+e);
			return null;
		} catch (SAXException e) {
			LOGGER.debug("SAXException occurred in xmlutil"+e);
			return null;
		}catch(IOException e){
			LOGGER.debug("IOException occurred in xmlutil"+e);

			return null;
		}
	}

	/**
	 * This methods parses the xml file from the given reader and constructs Element. 
	 * @param reader Reader
	 * @param saxClass String
	 * @param validation boolean
	 * @param entityResolver EntityResolver
	 * @param dtdHandler DTDHandler
	 * @param errorHandler ErrorHandler
	 * @return Element
	 */
	public static Element getDocRootElement(java.io.Reader reader,
			String saxClass, boolean validation,
			org.xml.sax.EntityResolver entityResolver,
			org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler){
		Document doc;
		Element elem = null;
		try {

			SAXReader saxReader = XmlUtil.getSAXReader(saxClass, validation,
					entityResolver, dtdHandler, errorHandler);

			if (null != saxReader) {
				doc = saxReader.read(reader);

				return construct(doc.getRootElement());
			} else {
				return elem;
			}
		} catch (DocumentException ex) {

			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (java.io.IOException ioexception) {

					LOGGER.error("Exception occurred while closing streams.");
				}
			}
		}
	}

	/**
	 * This methods constructs the SAXReader using the given parameters. 
	 * @param saxClass String
	 * @param validation boolean
	 * @param entityResolver EntityResolver
	 * @param dtdHandler DTDHandler
	 * @param errorHandler ErrorHandler
	 * @return SAXReader
	 */
	private static SAXReader getSAXReader(String saxClass, boolean validation,
			org.xml.sax.EntityResolver entityResolver,
			org.xml.sax.DTDHandler dtdHandler,
			org.xml.sax.ErrorHandler errorHandler) {
		String saxTemp = saxClass;
		SAXReader saxReader = null;

		// A null or empty class name falls back to the Xerces SAX parser, the same default the
		// shared reader uses.
		if (null == saxClass || 0 == saxClass.length()) {
			saxTemp = "org.apache.xerces.parsers.SAXParser";
		}

		try {
			saxReader = new SAXReader(saxTemp, validation);
			saxReader.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);

			saxReader
					.setFeature(
							"http://xml.org/sax/features/external-parameter-entities",
							false);

			// A null handler leaves the reader's own default in place instead of clearing it.
			if (entityResolver != null) {
				saxReader.setEntityResolver(entityResolver);
			}
			if (dtdHandler != null) {
				saxReader.getXMLReader().setDTDHandler(dtdHandler);
			}
			if (errorHandler != null) {
				saxReader.setErrorHandler(errorHandler);
			}
		} catch (SAXException e) {
			LOGGER
					.debug("sax exception occurred while creating sax reader"+ e.getMessage());
		}

		return saxReader;
	}

	/**
	 * This methods parses the xml file from the given URL and constructs Element. 
	 * This method will assume only default SAXParser shall be used always.
	 * @param p_strURL Url
	 * @return Element
	 */
	public static Element getDocRootElement(java.net.URL p_strURL) {
		Document doc;
		try {

			SAXReader saxReader = XmlUtil.getSAXReader();
			if (null != saxReader) {
				doc = saxReader.read(p_strURL);
				return construct(doc.getRootElement());
			} else {
				return null;
			}

		} catch (DocumentException ex) {

			LOGGER.debug(ex.getMessage(), ex);

			return null;
		}

	}

	/**
	 * This methods parses the xml file from the given URL and constructs Element. 
	 * @param p_strURL URL
	 * @param domAdapterClass String
	 * @param validation boolean
	 * @return Element
	 * @throws DOMAdapterNotFoundException
	 */
	public static Element getDocRootElement(java.net.URL p_strURL,
			String domAdapterClass, boolean validation)
			throws DOMAdapterNotFoundException {
		Element ele = null;
		try {			
			try {
				// Any failure, including one while opening the URL, is wrapped once and then
				// logged at error level, so this method returns null instead of throwing.
				ele = getDocRootElementFromDOMParser(p_strURL.openStream());	
				return ele;
			} catch (java.lang.Exception ex) {
				ele = null;
				throw new ImapClientException(ex);
			}// catching general exception so as to wrap at a single place
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * This methods parses the xml file from the given InputStream and constructs Element. 
	 * @param inputStream InputStream
	 * @param saxClass String
	 * @param validation boolean
	 * @param entityResolver EntityResolver
	 * @param dtdHandler DTDHandler
	 * @param errorHandler ErrorHandler
	 * @return Element
	 */
	public static Element getDocRootElement(java.io.InputStream inputStream,
			String saxClass, boolean validation,
			org.xml.sax.EntityResolver entityResolver,
			org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler){
		Document doc;
		Element elem = null;
		try {
			SAXReader saxReader = XmlUtil.getSAXReader(saxClass, validation,
					entityResolver, dtdHandler, errorHandler);
			// A reader that could not be built gives null, and the stream is still closed in the
			// finally block.
			if (null == saxReader) {
				return elem;
			}
			doc = saxReader.read(inputStream);
			elem = construct(doc.getRootElement());

		} catch (DocumentException ex) {

			LOGGER.debug(ex.getMessage(), ex);
		} finally {
			if ((null != inputStream)
					&& !CommonUtil.isEquals(inputStream,
							System.in)) {
				try {

					inputStream.close();
				} catch (java.io.IOException ioexception) {

					LOGGER.error("Exception occurred while closing streams.");
				}
			}
		}
		
		return elem;
	}

	/**
	 * This methods parses the xml file from the given InputStream and constructs Element.
	 * @param inputStream InputStream 
	 * @param domAdapterClass String 
	 * @param validation boolean 
	 * @return Element 
	 * @throws DOMAdapterNotFoundException 
	 */
	public static Element getDocRootElement(java.io.InputStream inputStream,
			String domAdapterClass, boolean validation) throws DOMAdapterNotFoundException {
		Element element = null;
		try {

			try {
				element = getDocRootElementFromDOMParser(inputStream);
			} catch (java.lang.Exception ex) {
				throw new ImapClientException(ex);
			}// catching general exception as we are wrapping as one exception
			
		} catch (ImapClientException ex) {

			LOGGER.error(ex.getMessage(), ex);
			return null;
		} finally {

			// System.in is left open; any other stream is closed even when the DOM parse fails.
			if ((null != inputStream)
					&& !CommonUtil.isEquals(inputStream,
							System.in)) {
				try {

					inputStream.close();
				} catch (java.io.IOException ioexception) {

					LOGGER.error("Exception occured while closing streams.");
				}
			}
		}

		return element;
	}

	/**
	 * This methods parses the xml file from the given File and constructs Element.  
	 * @param p_FileXMLFile File 
	 * @param domAdapterClass String
	 * @param validation boolean
	 * @param entityResolver EntityResolver
	 * @param dtdHandler DTDHandler
	 * @param errorHandler ErrorHandler
	 * @return Element
	 */
	public static Element getDocRootElement(java.io.File p_FileXMLFile,
			String domAdapterClass, boolean validation,
			org.xml.sax.EntityResolver entityResolver,
			org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {

		try {

			return getDocRootElement(new java.io.FileReader(p_FileXMLFile), domAdapterClass,
					validation, entityResolver, dtdHandler, errorHandler);
		} catch (java.io.FileNotFoundException filenotfoundexception) {

			return null;
		}
	}

	/**
	 * This methods parses the xml file from the given File with the DOM parser and constructs Element.  
	 * @param p_FileXMLFile File 
	 * @param domAdapterClass String
	 * @param validation boolean
	 * @return Element
	 * @throws DOMAdapterNotFoundException
	 */
	public static Element getDocRootElement(File p_FileXMLFile,
			String domAdapterClass, boolean validation)
			throws DOMAdapterNotFoundException {
		InputStream inputStream = null;
		try {
			// FileNotFoundException returns null. The called method already closes the stream, so
			// this close runs on a stream that is already closed.
			inputStream = FortifyTools.createFileInPutstream(p_FileXMLFile);
			return getDocRootElement(inputStream, domAdapterClass, validation);
		} catch (FileNotFoundException filenotfoundexception) {
			return null;
		} finally {// cleanup
			try {
				if (null != inputStream) {
					inputStream.close();
				}
			} catch (IOException e) {
				LOGGER.error("input straem is not closed.");
			}
		}
	}

	/**
	 * This methods parses the xml file from the given File and constructs Element.  
	 * @param p_strXMLFile String
	 * @param domAdapterClass String
	 * @param validation boolean 
	 * @param entityResolver EntityResolver
	 * @param dtdHandler DTDHandler
	 * @param errorHandler ErrorHandler
	 * @return Element
	 */
	public static Element getDocRootElement(String p_strXMLFile,
			String domAdapterClass, boolean validation,
			org.xml.sax.EntityResolver entityResolver,
			org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {

		try {
			return getDocRootElement(new java.io.FileReader(p_strXMLFile),
					domAdapterClass, validation, entityResolver, dtdHandler, errorHandler);
		} catch (java.io.FileNotFoundException filenotfoundexception) {
			return null;
		}
	}

	/**
	 * This methods parses the xml file from the given URL and constructs Element.  
	 * @param p_strURL URL
	 * @param saxClass String 
	 * @param validation boolean 
 	 * @param entityResolver 
	 * @param dtdHandler
	 * @param errorHandler
	 * @return Element
	 */
	public static Element getDocRootElement(java.net.URL p_strURL, String saxClass,
			boolean validation, org.xml.sax.EntityResolver entityResolver,
			org.xml.sax.DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {
		Document doc;
		Element elem = null;
		try {

			SAXReader saxReader = XmlUtil.getSAXReader(saxClass, validation,
					entityResolver, dtdHandler, errorHandler);

			if (null == saxReader) { 
				return elem;
			}
			
			doc = saxReader.read(p_strURL);
			elem = construct(doc.getRootElement());

			return elem;
		} catch (DocumentException ex) {
			
			LOGGER.debug(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Always returns null.
	 * @param p_strXMLFile String
	 * @param domAdapterClass String
	 * @param validation boolean
	 * @return Element
	 */
	public static Element getDocRootElement(String p_strXMLFile,
			String domAdapterClass, boolean validation) {
		
		return null;
	}

	/**
	 * This methods writes the xml file to the given OutputStream from the given Element. 
	 * @param ostream OutputStream
	 * @param root Element
	 * @param publicID String
	 * @param systemID String
	 * @throws IOException
	 */
	public static void writeDocument(java.io.OutputStream ostream, Element root,
			String publicID, String systemID,Outputter outp) throws java.io.IOException {
		DocumentType docType = null;
		if ((publicID != null && publicID.length() != 0)
				|| (systemID != null && systemID.length() != 0)) {
			docType = new DefaultDocumentType(root.getName(), publicID, systemID);
		}
		// The document wraps the given root element.
		Document doc = DocumentHelper.createDocument(root);
		writeDocument(ostream,doc,docType,outp);
	}
	
	/**
	 * This methods writes the xml file to the given OutputStream from the given Element. 
	 * @param ostream OutputStream
	 * @param root Element
	 * @param publicID String
	 * @param systemID String
	 * @throws IOException
	 */
	public static void writeDocument(java.io.OutputStream ostream, Element root,
			String publicID, String systemID) throws java.io.IOException {

		XmlUtil.writeDocument(ostream, root, publicID, systemID,outputter);
	}

	/**
	 * This methods writes the xml file to the given OutputStream from the given Document and DocumentType.  
	 * @param out OutputStream 
	 * @param doc Document
	 * @param docType DocumentType
	 * @throws IOException
	 */
	private static void writeDocument(java.io.OutputStream out, Document doc,
			DocumentType docType, Outputter outp) throws java.io.IOException {

		// A null docType leaves the document's existing type unchanged.
		if (docType != null) {
			doc.setDocType(docType);
		}
		try {
			// A null outputter falls back to the shared one, so settings made through
			// setIndentSize, setEncoding and similar methods apply here.
			if(null == outp){
				outp = outputter;
			}
			XMLWriter writer = outp.getObject();
			writer.setOutputStream(out);
			writer.write(doc);
			
		} catch (java.io.IOException ioexception) {

			// An IOException from writing is passed to the caller only after the finally block has
			// tried to close the stream.
			throw ioexception;
		} finally {// cleanup
			// System.out is left open so later console output still works; any other stream,
			// including one the caller owns, is closed after writing.
			if ((null != out) && !CommonUtil.isEquals(out,
							System.out)) {
				try {

					out.close();
				} catch (java.io.IOException ioexception) {

					LOGGER.error("Exception occurred while closing streams.");
				}
			}
		}
	}

	/**
	 * This methods writes the xml file to the given fileName from the given Element. 
	 * @param p_strFileName String
	 * @param Element Element
	 * @param p_strSystemID String
	 * @param p_strPublicID String
	 * @throws IOException
	 */
	public static void writeDocument(String p_strFileName, Element Element,
			String p_strSystemID, String p_strPublicID,Outputter outp) throws IOException {
		XmlUtil.writeDocument(
				FortifyTools
						.createFileWriter(p_strFileName),
				Element, p_strSystemID, p_strPublicID,outp);
	}

	/**
	 * This methods writes the xml file to the given File from the given Element.   
	 * @param p_FileName File
	 * @param Element Element
	 * @param p_strSystemID String
	 * @param p_strPublicID String
	 * @throws IOException
	 */
	public static void writeDocument(java.io.File p_FileName, Element Element,
			String p_strSystemID, String p_strPublicID,Outputter outp) throws IOException {
		XmlUtil.writeDocument(
				FortifyTools
						.createFileWriter(p_FileName),
				Element, p_strSystemID, p_strPublicID,outp);
	}

	/**
	 * This methods writes the xml file to the given Writer from the given Element. 
	 * @param out Writer
	 * @param ele Element
	 * @param publicID String
	 * @param systemID String
	 * @throws IOException
	 */
	public static void writeDocument(java.io.Writer out, Element ele,
			String publicID, String systemID,Outputter outp) throws java.io.IOException {
		DocumentType docType = null;
		if ((publicID != null && publicID.length() != 0)
				|| (systemID != null && systemID.length() != 0)) {
			docType = new DefaultDocumentType(ele.getName(), publicID, systemID);
		}
		Document doc = DocumentHelper.createDocument(ele);
		writeDocument(out,doc,docType, outp);
	}

	
	/**
	 * This methods writes the xml file to the given Writer from the given Document and DocumentType.  
	 * @param out Writer 
	 * @param doc Document
	 * @param docType DocumentType
	 * @throws IOException
	 */
	private static void writeDocument(java.io.Writer out, Document doc,
			DocumentType docType, Outputter outp) throws java.io.IOException {

		if (docType != null) {
			doc.setDocType(docType);
		}
		try { 
			if(null == outp){
				outp = outputter;
			}
			XMLWriter writer = outp.getObject();
			writer.setWriter(out);
			writer.write(doc);
			
		} catch (java.io.IOException ioexception) {

			throw ioexception;
		} finally {// cleanup
			// Unlike the stream version, every Writer is closed here, including one that wraps the
			// console.
			if (out != null) {
				try {

					out.close();
				} catch (java.io.IOException ioexception) {

					LOGGER.error("Exception occurred while closing streams.");
				}
			}
		}
	}

	/*
	 * Entity resolver used by the SAX readers created in getSAXReader().
	 * Only the first resolver set is kept.
	 */
	private static EntityResolver resolver = null;
	/**
	 * Every call replaces the resolver on the shared reader. The static resolver used for new
	 * readers keeps the first non-null value; later values do not replace it.
	 */
	public static void setEntityResolver(EntityResolver er) {
		getSAX().setEntityResolver(er);
		if (null == resolver){
			resolver = er;
		}
	}
	
	/**
	 * This method will set the default space to be used for indentation of XML tags.
	 * @param spaces int
	 */
	public static void setIndentSize(int spaces){
	    // This changes the shared outputter, so it affects every write that does not pass its own
	    // Outputter.
	    outputter.setIndentSize(spaces);
	}
	
	/**
	 * Returns the default indentation string.
	 * @return String
	 */
	static String getDefaultIndent(){
	    return defaultIndent;
	}
	
	/**
	 * This method will set the Encoding to be used for writing xml.
	 * @param enc String
	 */
	public static void setEncoding(String enc){
	    // Applies to later writes through the shared outputter; output already written is not
	    // affected.
	    outputter.setEncoding(enc);
	}
	
	/**
	 * This method as such can be called without any args and this call would set the default "ISO-8859-1" encoding.
	 */
	public static void useDefaultEncoding(){
	    // Resets the shared outputter to defaultEncoding, undoing any earlier setEncoding call.
	    outputter.setEncoding(defaultEncoding);
	}
	
	/**
	 * Returns the default encoding.
	 * @return String
	 */
	static String getDefaultEncoding(){
	    return defaultEncoding;
	}

	/**
	 * This method construct the Element by parsing the contents of the xml file.
	 * @param p_strXMLFile String 
	 * @return Element 
	 */
	public static Element getDocRootElement(String p_strXMLFile) {

		java.io.FileReader fileReader;
		try {// Dom4j parser for reading the xml.
			// Now creating the reader.
			fileReader = new java.io.FileReader(p_strXMLFile);
			return getDocRootElement(fileReader);
		} catch (java.io.FileNotFoundException filenotfoundexception) {

			return null;
		}
	}
	
	/**
	 * This method set the value to print the XMLDeclaration present in the xml. 
	 * @param print boolean  
	 */
	public static void setPrintXMLDeclaration(boolean print){
	    // Like the other setters here, this changes only the shared outputter, not an Outputter
	    // passed in by the caller.
	    outputter.setPrintXMLDeclaration(print);
	}	
	
	/**
	 * This method set the value to print the encoding present in the xml.
	 * @param print boolean 
	 */
	public static void setPrintEncoding(boolean print){
	    outputter.setPrintEncoding(print);
	}	
	
	/**
	 * This method will print the new Lines in the xml...
	 * @param print boolean 
	 */
	public static void setNewlines(boolean print){
	    outputter.setNewlines(print);
	}
}
