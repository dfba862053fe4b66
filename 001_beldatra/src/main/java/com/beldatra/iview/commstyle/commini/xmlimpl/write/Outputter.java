package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.UnsupportedEncodingException;

import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * A Java wrapper around a dom4j XMLWriter object.
 * 
 */
public class Outputter {

	/** Logger */
	private final static IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(Outputter.class, "IVIEW");

	/**
	 * This writer is built from format and must be rebuilt after every format change, which is why
	 * each setter ends by calling reinitializeXMLWriter.
	 */
	private XMLWriter xmlWriter;
	/**
	 * This writer starts from dom4j's pretty-print settings, and the constructors and setters
	 * override only the fields they name.
	 */
	private OutputFormat format = OutputFormat.createPrettyPrint();

	/**
	 * Constructor that uses the default settings.
	 */
	public Outputter() {
		this(XmlUtil.getDefaultIndent(), XmlUtil.getDefaultEncoding());
	}

	/**
	 * Constructor that uses default newline, encoding,
	 * include encoding in XML, and include the XML declaration settings
	 * and allows the text used for indentation to be set
	 * 
	 * @param indent -
	 *            Sets the string to be used when indenting an element.
	 */
	public Outputter(String indent) {
		this(indent, XmlUtil.getDefaultEncoding());
	}

	/**
	 * Constructor that uses the default newline settings, and allows the
	 * text used for indentation and the encoding format to be set. The other
	 * options are the defaults.
	 * 
	 * @param indent -
	 *            Sets the string to be used when indenting an element.
	 * @param encoding -
	 *            Sets the value of the encoding attribute on the XML
	 *            declaration.
	 */
	public Outputter(String indent, String encoding) {
		this.format.setIndent(indent);
		this.format.setEncoding(encoding);
		// This keeps the XML declaration and the root element with no blank line between them.
		final boolean newlineAfterDeclaration = false;
		this.format.setNewLineAfterDeclaration(newlineAfterDeclaration);
		this.reinitializeXMLWriter();

	}

	/**
	 * Constructor that allows all of the options to be set: the indent,
	 * whether to use new lines, the encoding format, whether to print the
	 * encoding in the XML declaration, and finally whether to print the XML
	 * declaration.
	 * 
	 * @param indent -
	 *            Sets the string to be used when indenting an element.
	 * @param newlines -
	 *            currently ignored.
	 * @param encoding -
	 *            Sets the value of the encoding attribute on the XML
	 *            declaration.
	 * @param printEncoding - whether to print the encoding in the XML declaration
	 * @param printXMLDeclaration - whether to print the XML declaration
	 */
	public Outputter(String indent, boolean newlines, String encoding, boolean printEncoding,
			boolean printXMLDeclaration) {
		this.format.setIndent(indent);
		this.format.setEncoding(encoding);
		this.format.setOmitEncoding(!printEncoding);
		boolean newlineAfterDeclaration = false;
		this.format.setNewLineAfterDeclaration(newlineAfterDeclaration);
		this.format.setSuppressDeclaration(!printXMLDeclaration);
		this.reinitializeXMLWriter();

	}

	/**
	 * A new XMLWriter is needed because the writer takes its settings from format when it is
	 * built. If the encoding is unsupported, the exception is only logged at debug level and
	 * xmlWriter keeps its previous value, which is null when this runs from a constructor.
	 */
	private void reinitializeXMLWriter() {
		try {
			this.xmlWriter = new XMLWriter(this.format);
		} catch (UnsupportedEncodingException e) {
			LOGGER.debug("exception while creatigng XMLWriter " + e.getMessage());
		}
	}

	/**
	 * Constructor wrapping an existing XMLWriter.
	 */
	protected Outputter(XMLWriter xmlWriter) {
		// This constructor does not rebuild the writer from format. A later setter replaces the
		// supplied writer with one built from the default pretty-print format plus that one
		// change.
		if (xmlWriter == null) {
			throw new InvalidParamException();
		}

		this.xmlWriter = xmlWriter;
	}

	/**
	 * Gets the wrapped XMLWriter.
	 */
	protected XMLWriter getObject() {
		return this.xmlWriter;
	}

	/**
	 * Sets the string to use for indentation of XML output.
	 * 
	 * @param indent
	 *            the string to use for indentation.
	 */
	public void setIndent(String indent) {
		this.format.setIndent(indent);
		this.reinitializeXMLWriter();
	}

	/**
	 * Sets the size for indenting elements
	 * 
	 * @param indentSize
	 *            the size for indenting elements
	 */
	public void setIndentSize(int indentSize) {

		// The indent is made of indentSize spaces, so 4 gives four spaces. A size of zero or less
		// gives an empty indent.
		final int start = 0;

		StringBuffer indentBuffer = new StringBuffer();
		for (int i = start; i < indentSize; i++) {
			indentBuffer.append(" ");
		}

		this.format.setIndent(indentBuffer.toString());
		this.reinitializeXMLWriter();
	}

	/**
	 * Sets whether or not to add new lines for formatting. Currently has no
	 * effect.
	 * 
	 * @param newlines
	 *            <code>true</code> for new lines, <code>false</code> for
	 *            no new lines.
	 */
	public void setNewlines(boolean newlines) {
	}

	/**
	 * Sets the encoding format.
	 * 
	 * @param encoding
	 *            the encoding format
	 */
	public void setEncoding(String encoding) {
		this.format.setEncoding(encoding);
		this.reinitializeXMLWriter();
	}

	/**
	 * Sets whether or not to print the encoding format for the XML
	 * declaration.
	 * 
	 * @param printEncoding
	 *            <code>true</code> for printing the encoding,
	 *            <code>false</code> for not printing the encoding.
	 */
	public void setPrintEncoding(boolean printEncoding) {
		this.format.setOmitEncoding(!printEncoding);
		this.reinitializeXMLWriter();
	}

	/**
	 * Sets the whether or not to print the XML declaration.
	 * 
	 * @param printXMLDeclaration
	 *            <code>true</code> to print the XML declaration,
	 *            <code>false</code> to not print it.
	 */
	public void setPrintXMLDeclaration(boolean printXMLDeclaration) {
		this.format.setSuppressDeclaration(!printXMLDeclaration);
		this.reinitializeXMLWriter();
	}

}
