package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This Class is to create a XML Document object from the input <code>
 * java.io.File</code> object. This would be a utility class, since the only
 * usage would be to create the XML Document and pass it around.
 */
public final class XMLDocumentUtil {

	/**
	 * The IviewLogger object to log information.
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			XMLDocumentUtil.class, "IVIEW");

	/**
	 * The shared instance of this Class.
	 */
	private static final XMLDocumentUtil INSTANCE = new XMLDocumentUtil();

	/**
	 * The help set DTD that is handed to the parser in place of the external
	 * DTD.
	 */
	private static final String DTDSTRING = "<?xml version='1.0' encoding='UTF-8'?>"
			+ "<!ELEMENT helpset (title, maps, view+, subhelpset*, presentation*, impl?)>"
			+ "<!ATTLIST helpset version ( 1.0 | 2.0) #IMPLIED><!ATTLIST helpset xml:lang CDATA #IMPLIED>"
			+ "<!ELEMENT title (#PCDATA)><!ELEMENT maps (homeID, mapref+)><!ELEMENT homeID (#PCDATA)>"
			+ "<!ELEMENT mapref EMPTY><!ATTLIST mapref location CDATA #REQUIRED><!ELEMENT view (name | label | image? | type | data?)*>"
			+ "<!ATTLIST view xml:lang CDATA #IMPLIED><!ATTLIST view mergetype CDATA #IMPLIED><!ELEMENT name (#PCDATA)>"
			+ "<!ELEMENT label (#PCDATA)><!ELEMENT image (#PCDATA)><!ELEMENT type (#PCDATA)><!ELEMENT data (#PCDATA)>"
			+ "<!ATTLIST data engine CDATA #IMPLIED><!ELEMENT subhelpset EMPTY><!ATTLIST subhelpset location CDATA #IMPLIED>"
			+ "<!ELEMENT presentation (name, size?, location?, title?, image?, toolbar?)*>"
			+ "<!ATTLIST presentation xml:lang CDATA #IMPLIED><!ATTLIST presentation default (true | false) #IMPLIED>"
			+ "<!ATTLIST presentation displayviews (true | false) #IMPLIED><!ATTLIST presentation displayviewimages (true | false) #IMPLIED>"
			+ "<!ELEMENT size EMPTY><!ATTLIST size width CDATA #REQUIRED><!ATTLIST size height CDATA #REQUIRED>"
			+ "<!ELEMENT location EMPTY><!ATTLIST location x CDATA #REQUIRED><!ATTLIST location y CDATA #REQUIRED>"
			+ "<!ELEMENT toolbar (helpaction*)><!ELEMENT helpaction (#PCDATA)><!ATTLIST helpaction image CDATA #IMPLIED>"
			+ "<!ELEMENT impl (helpsetregistry?, viewerregistry*)><!ELEMENT helpsetregistry EMPTY>"
			+ "<!ATTLIST helpsetregistry helpbrokerclass CDATA #REQUIRED><!ELEMENT viewerregistry EMPTY>"
			+ "<!ATTLIST viewerregistry viewertype CDATA #REQUIRED>"
			+ "<!ATTLIST viewerregistry viewerclass CDATA #REQUIRED>";

	/**
	 * @return the instance of this Class.
	 */
	public static XMLDocumentUtil getInstance() {
		// Every caller gets this one object; it keeps no per-call state.
		return INSTANCE;
	}

	/**
	 * Writes the Document to the given file using the given encoding.
	 * 
	 * @param doc
	 *            The Document object to be written to the file
	 * @param encoding
	 *            The encoding to be used.
	 * @param baseFile
	 *            The file to be written with the encoding information
	 */
	void writeToXMLDoc(Document doc, String encoding, String baseFile) {
		// Set the Output formatting and encoding of the output file
		OutputFormat format = new OutputFormat(doc);
		format.setIndenting(true);
		format.setEncoding(encoding);

		// Setting up the appropriate XML serializer and write the
		// file...
		OutputStream fw = null;
		try {
			// The serializer writes bytes to the stream in the encoding declared through the
			// format.
			fw = FortifyTools.createFileOutPutstream(baseFile);
			XMLSerializer serializer = new XMLSerializer(fw, format);
			serializer.serialize(doc);
		} catch (IOException e) {
			// A failed write is only traced and never reported to the caller, so the file can be
			// left partly written or empty.
			LOGGER.trace("writeToDoc : " + e.toString());
		} finally {
			try {
				if (null != fw) {
					// Closing happens here in every case, including after a serialization failure,
					// so the file handle is never left open.
					fw.close();
				}
			} catch (IOException e1) {
				LOGGER.trace("writeToDoc : " + e1.toString());
			}
		}
	}

	/**
	 * This is a utility method used to create an XML Document from an input
	 * File. Since the File could reside anywhere, we need to check for exception
	 * while creating the XML Document through a File. Note: The File object
	 * should be pointing to an XML file, otherwise there is no point in doing
	 * it.
	 * 
	 * @param file
	 *            The base File to be used to create the XML Document
	 * @param dtdPattern
	 *            The pattern matched against the DTD system id to decide
	 *            whether the built-in DTD is used.
	 * @return The Document object that has been created from the input File
	 *         object, or null on failure
	 */
	Document createXMLDocument(File file, final String dtdPattern) {
		DocumentBuilder db = null;
		// Get the Factory used to get document builds
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// The factory is configured before the builder is created; settings applied after
			// newDocumentBuilder would not affect db.
			FortifyTools.setDocumentBuilderProperties(dbf);

			db = dbf.newDocumentBuilder();
			Document doc = null;
			try {
				// The resolver has to be registered before parse, otherwise the DTD system id
				// declared in the file is fetched by the default resolver.
				db.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId,
							String systemId) throws SAXException {
						// dtdPattern is compiled on every entity lookup, and a pattern that is not
						// a valid regex throws at parse time rather than up front.
						Pattern pattern = Pattern.compile(dtdPattern);
						Matcher matcher = pattern.matcher(systemId);
						// find matches anywhere in the system id, so a short pattern such as a
						// file name also matches full paths and URLs.
						if (matcher.find()) {
							// A fresh source over the DTD is handed back on every match and every
							// parse.
							return new InputSource(new ByteArrayInputStream(
									XMLDocumentUtil.DTDSTRING.getBytes(Charset.forName("UTF-8"))));
						}
						// Returning null lets the parser fall back to its default handling of this
						// system id.
						return null;
					}
				});
				// Loading the file through the specified File
				doc = db.parse(file);
			} catch (ConnectException e) {
				LOGGER.trace("XMLDocumentUtil | createXMLDocument |"
						+ e.toString());
				return null;
			} catch (SAXException e) {
				LOGGER.trace("XMLDocumentUtil | createXMLDocument |"
						+ e.toString());
				return null;
			} catch (IOException e) {
				LOGGER.trace("XMLDocumentUtil | createXMLDocument |"
						+ e.toString());
				return null;
			}
			// Every failure path returns null, so callers must check for null rather than catch an
			// exception.
			return doc;
		} catch (ParserConfigurationException ex) {
			LOGGER.trace("XMLDocumentUtil | createXMLDocument |" + ex.toString());
			return null;
		}
	}

	/**
	 * This would be a utility method to get the paths of the files with the
	 * given extension in the given directory.
	 * 
	 * @param hsDirName
	 *            Holds the location of the target directory.
	 * @param extension
	 *            The extension of the file.
	 * @return Array of Strings that hold the paths of the matching files, empty
	 *         if the directory does not exist or cannot be listed.
	 */
	String[] getFileLocations(String hsDirName, final String extension) {
		LOGGER.trace("Getting " + extension + " file locations from "
				+ hsDirName);
		File subHelpSetDir = new File(hsDirName);

		// Now to get all the Files that ends with extension values
		if (subHelpSetDir.exists()) {
			FilenameFilter extensionFileter = new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					// The suffix test is case-sensitive or not depending on
					// CommonUtil.checkEndsWith.
					return CommonUtil.checkEndsWith(name, extension);
				}
			};

			File[] pluginHelpSets = subHelpSetDir.listFiles(extensionFileter);
			// listFiles returns null when the path is not a directory or cannot be read, even
			// though exists() was true.
			if (null == pluginHelpSets) {
				return new String[0];
			}
			// Now getting all the file names
			String[] pluginHelpSetFileNames = new String[pluginHelpSets.length];
			for (int i = 0; i < pluginHelpSets.length; i++) {
				// getPath keeps the form of hsDirName, so a relative directory name gives relative
				// paths.
				pluginHelpSetFileNames[i] = pluginHelpSets[i].getPath();
			}
			LOGGER.trace("Got all the " + extension + " files from "
					+ hsDirName);
			return pluginHelpSetFileNames;
		}
		return new String[0];
	}
}
