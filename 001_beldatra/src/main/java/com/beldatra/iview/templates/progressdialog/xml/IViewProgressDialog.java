/*
 * Maps the root iViewProgressDialog XML element to and from an object that holds at most one
 * ProgressDialogInformation child. Every marshal overload first builds the element tree with
 * marshal() and then hands it to XmlUtil.writeDocument together with the public and system
 * identifiers and an Outputter. Every unmarshal overload first parses a root element through
 * XmlUtil.getDocRootElement and then delegates to unmarshal(Element), which rebuilds the object
 * and reattaches XML comments. The _set formatting methods share one lazily created Outputter,
 * which only the overloads without formatting arguments use. validate reports an error when the
 * child is absent.
 */
package com.beldatra.iview.templates.progressdialog.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/**
 * Class IViewProgressDialog.
 */
public class IViewProgressDialog extends XmlObject {

    private static final long serialVersionUID = 1L;
    
    /** Field _ProgressDialogInformation. */
    protected ProgressDialogInformation _objProgressDialogInformation;

    /** Field _tagName. */
    public static final String _tagName = "iViewProgressDialog";

    /** Public identifier of the document. */
	protected String publicId = _tagName;

	/** System identifier of the document. */
	protected String systemId = "iVIewProgressDialog";

	/** Outputter used when writing the document. */
	protected transient Outputter _outputter = null;

    /**
     * Returns the value of field 'ProgressDialogInformation'.
     * 
     * @return the value of field 'ProgressDialogInformation'.
     */
    public ProgressDialogInformation getProgressDialogInformation() {
        return _objProgressDialogInformation;
    }

    /**
     * Sets the value of field 'ProgressDialogInformation'.
     * 
     * @param obj the value of field 'ProgressDialogInformation'.
     */
    public void setProgressDialogInformation(final ProgressDialogInformation obj) {
        this._objProgressDialogInformation = obj;
        // Passing null clears the child and returns early, since there is no element to link back
        // to this document.
        if (obj == null) {
			return;
		}
		// Records this document as the child's parent, so the link runs both ways only while a
		// child is set.
		obj._setParent(this);
    }

	/**
	 * Uses the stored _outputter, which stays null unless _setOutputter or a _set formatting
	 * method ran earlier, so those settings carry over to every such call.
	 */
	public void marshal(final OutputStream outStream) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(outStream, elem, getPublicId(), getSystemId(), _outputter);
	}

	/**
	 * Builds a fresh Outputter with only the indent for this call and leaves _outputter untouched,
	 * so any stored formatting is ignored here.
	 */
	public void marshal(final OutputStream outStream, final String indent) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(outStream, elem, getPublicId(), getSystemId(), new Outputter(indent));
	}

	public void marshal(final OutputStream outStream, final String indent,
			final String encoding) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(outStream, elem, getPublicId(), getSystemId(),
				new Outputter(indent, encoding));
	}

	/**
	 * Every formatting choice comes from the arguments, so the result does not depend on any
	 * earlier _set calls.
	 */
	public void marshal(final OutputStream outputStream, final String indent,
			final boolean newlines, final String encoding, final boolean isPrintEncoding,
			final boolean printDeclaration) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(
				outputStream,
				elem,
				getPublicId(),
				getSystemId(),
				new Outputter(indent, newlines, encoding, isPrintEncoding,
						printDeclaration));
	}

	/**
	 * Writes with the caller's outputter and neither reads nor replaces the stored one.
	 */
	public void marshal(final OutputStream outStream, final Outputter outputter)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(outStream, elem, getPublicId(), getSystemId(), outputter);
	}

	/**
	 * The name is resolved through CommonUtil.getAbsolutePath before writing, the same way the
	 * String unmarshal overloads resolve names when reading.
	 */
	public void marshal(final String fileName) throws IOException {
		Element elem = marshal();
		String name = CommonUtil.getAbsolutePath(fileName);
		XmlUtil
				.writeDocument(name, elem, getPublicId(), getSystemId(), _outputter);
	}

	public void marshal(final String fileName, final String indent)
			throws IOException {
		Element elem = marshal();
		String name = CommonUtil.getAbsolutePath(fileName);
		XmlUtil.writeDocument(name, elem, getPublicId(), getSystemId(),
				new Outputter(indent));
	}

	public void marshal(final String fileName, final String indent,
			final String encodingType) throws IOException {
		Element element = marshal();
		String name = CommonUtil.getAbsolutePath(fileName);
		XmlUtil.writeDocument(name, element, getPublicId(), getSystemId(),
				new Outputter(indent, encodingType));
	}

	public void marshal(final String fileName, final String indent,
			final boolean newlines, final String encoding, final boolean isPrintEncoding,
			final boolean printDeclaration) throws IOException {
		Element element = marshal();
		String name = CommonUtil.getAbsolutePath(fileName);
		XmlUtil.writeDocument(
				name,
				element,
				getPublicId(),
				getSystemId(),
				new Outputter(indent, newlines, encoding, isPrintEncoding,
						printDeclaration));
	}

	public void marshal(final String fileName, final Outputter outputter)
			throws IOException {
		Element elem = marshal();
		String name = CommonUtil.getAbsolutePath(fileName);
		XmlUtil.writeDocument(name, elem, getPublicId(), getSystemId(), outputter);
	}

	/**
	 * The File is passed to writeDocument as given, with no CommonUtil.getAbsolutePath resolution,
	 * unlike the String overloads.
	 */
	public void marshal(final File file) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(file, element, getPublicId(), getSystemId(), _outputter);
	}

	public void marshal(final File file, final String indent) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(
				indent));
	}

	public void marshal(final File file, final String indent, final String encoding)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(
				indent, encoding));
	}

	public void marshal(final File file, final String indent, final boolean newlines,
			final String encoding, final boolean isPrintEncoding, final boolean printDeclaration)
			throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(file, element, getPublicId(), getSystemId(), new Outputter(
				indent, newlines, encoding, isPrintEncoding, printDeclaration));
	}

	public void marshal(final File file, final Outputter outputter) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
	}

	/**
	 * Writer variant that follows the same pattern: the stored _outputter is used here, while the
	 * overloads below build their own.
	 */
	public void marshal(final Writer writer) throws IOException {
		Element element = marshal();
		XmlUtil
				.writeDocument(writer, element, getPublicId(), getSystemId(), _outputter);
	}

	public void marshal(final Writer writer, final String indent)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(),
				new Outputter(indent));
	}

	public void marshal(final Writer writer, final String indent, final String encoding)
			throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(writer, element, getPublicId(), getSystemId(),
				new Outputter(indent, encoding));
	}

	public void marshal(final Writer writer, final String indent, final boolean newlines,
			final String encoding, final boolean isPrintEncoding, final boolean printDeclaration)
			throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(
				writer,
				element,
				getPublicId(),
				getSystemId(),
				new Outputter(indent, newlines, encoding, isPrintEncoding,
						printDeclaration));
	}

	public void marshal(final Writer writer, final Outputter outputter)
			throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(writer, element, getPublicId(), getSystemId(), outputter);
	}

	/**
	 * Parses through the named SAX parser class with the given validation flag and handlers; the
	 * root element is then turned into an object by unmarshal(Element).
	 */
	public static IViewProgressDialog unmarshal(final InputStream inStream,
			final String saxParserClass, final boolean validation,
			final EntityResolver entityResolverInstance,
			final DTDHandler dtdHandlerinstance,
			final ErrorHandler errorHandlerInstance) {
		Element element = XmlUtil.getDocRootElement(inStream, saxParserClass,
				validation, entityResolverInstance, dtdHandlerinstance,
				errorHandlerInstance);
		return unmarshal(element);
	}

	/**
	 * Selects a DOM parser class by name and declares DOMAdapterNotFoundException, which the SAX
	 * and default variants do not declare.
	 */
	public static IViewProgressDialog unmarshal(
			final InputStream in,final String domParserClass, final boolean validation)
			throws DOMAdapterNotFoundException {
		Element element = XmlUtil.getDocRootElement(in, domParserClass, validation);
		return unmarshal(element);
	}

	/**
	 * Default-parser variant; a null root element from XmlUtil passes straight through and yields
	 * null.
	 */
	public static IViewProgressDialog unmarshal(InputStream in) {
		return unmarshal(XmlUtil.getDocRootElement(in));
	}

	public static IViewProgressDialog unmarshal(final File file, final String saxParserClass,
			final boolean validation, final EntityResolver entityResolverInstance,
			final DTDHandler dtdHandlerInstance, final ErrorHandler errorHandlerInstance) {
		Element element = XmlUtil.getDocRootElement(file, saxParserClass, validation,
				entityResolverInstance, dtdHandlerInstance, errorHandlerInstance);
		return unmarshal(element);
	}

	public static IViewProgressDialog unmarshal(final File file, final String domParserClass,
			final boolean validation) throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
		return unmarshal(elem);
	}

	/**
	 * File variant that uses the File as given, with no path resolution.
	 */
	public static IViewProgressDialog unmarshal(File file) {
		return unmarshal(XmlUtil.getDocRootElement(file));
	}

	public static IViewProgressDialog unmarshal(final String fileName,
			final String saxParserClass, final boolean isValidation,
			final EntityResolver entityResolverInstance,
			final DTDHandler dtdHandlerInstance, final ErrorHandler errorHandlerInstance) {
		// The relative or given name is turned into an absolute path before parsing, matching the
		// String marshal overloads.
		String name = CommonUtil.getAbsolutePath(fileName);
		Element element = XmlUtil.getDocRootElement(name, saxParserClass,
				isValidation, entityResolverInstance, dtdHandlerInstance,
				errorHandlerInstance);
		return unmarshal(element);
	}

	public static IViewProgressDialog unmarshal(
			final String fileName, final String domParserClass,
			final boolean isValidation) throws DOMAdapterNotFoundException {
		String name = CommonUtil.getAbsolutePath(fileName);
		Element elem = XmlUtil.getDocRootElement(name, domParserClass, isValidation);
		return unmarshal(elem);
	}

	public static IViewProgressDialog unmarshal(final String fileName) {
		String name = CommonUtil.getAbsolutePath(fileName);
		return unmarshal(XmlUtil.getDocRootElement(name));
	}

	public static IViewProgressDialog unmarshal(final URL url, final String saxParserClass,
			final boolean validation, final EntityResolver entityResolverInstance,
			final DTDHandler dtdHandlerInstance, final ErrorHandler errorHandlerInstance) {
		Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation,
				entityResolverInstance, dtdHandlerInstance, errorHandlerInstance);
		return unmarshal(elem);
	}

	public static IViewProgressDialog unmarshal(final URL url, final String domParserClass,
			final boolean validation) throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
		return unmarshal(elem);
	}

	/**
	 * ProgressDialogXMLFileReader.readXMLFile calls this overload after converting its resolved
	 * file path into a URL.
	 */
	public static IViewProgressDialog unmarshal(URL url) {
		return unmarshal(XmlUtil.getDocRootElement(url));
	}

	public static IViewProgressDialog unmarshal(final Reader reader,
			final String saxParserClass, final boolean validation,
			final EntityResolver entityResolverInstance,
			final DTDHandler dtdHandlerInstance, final ErrorHandler errorHandlerInstance) {
		Element elem = XmlUtil.getDocRootElement(reader, saxParserClass, validation,
				entityResolverInstance, dtdHandlerInstance, errorHandlerInstance);
		return unmarshal(elem);
	}

	public static IViewProgressDialog unmarshal(Reader reader) {
		return unmarshal(XmlUtil.getDocRootElement(reader));
	}

	/**
	 * Replaces the shared outputter; setting it to null makes the next _set formatting call start
	 * again from a default Outputter.
	 */
	public void _setOutputter(Outputter outputr) {
		this._outputter = outputr;
	}

	public Outputter _getOutputter() {
		return _outputter;
	}

	/**
	 * Each _set method creates a default Outputter only if none exists and then changes one
	 * setting, so settings build up on one instance; for example, _setIndent followed by
	 * _setEncoding leaves both applied for marshal(OutputStream).
	 */
	public void _setIndent(String indent) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setIndent(indent);
	}

	public void _setIndentSize(int indentSize) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setIndentSize(indentSize);
	}

	public void _setNewlines(boolean hasNewLines) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setNewlines(hasNewLines);
	}

	public void _setEncoding(String encoding) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setEncoding(encoding);
	}

	public void _setPrintEncoding(boolean printEncoding) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setPrintEncoding(printEncoding);
	}

	public void _setPrintXMLDeclaration(boolean isPrintXMLDeclaration) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setPrintXMLDeclaration(isPrintXMLDeclaration);
	}

	/**
	 * Defaults to the tag name; this and the system identifier go into every writeDocument call.
	 */
	public String getPublicId() {
		return publicId;
	}

	public void setPublicId(String publicId) {
		this.publicId = publicId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	/**
	 * Builds the root element of the document.
	 */
	public Element marshal() {
		// The element name comes from get_TagName rather than the constant directly.
		Element elem = new Element(this.get_TagName());
		if (this._objProgressDialogInformation != null) {
			// The child's own comments are added before its content so they come out ahead of the
			// child element, which is where unmarshal(Element) collects them from.
			elem.addComment(_objProgressDialogInformation._marshalCommentList());
			elem.addContent(_objProgressDialogInformation.marshal());
		}
		// Bottom comments are always appended last, so a document without a child still keeps its
		// trailing comments.
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	/**
	 * Creates an instance from the given root element; comments preceding a
	 * child element are attached to that child.
	 */
	public static IViewProgressDialog unmarshal(Element elem) {
		// A null root, as the parsing overloads pass through, gives null rather than an empty
		// object.
		if (elem == null) {
			return null;
		}
		IViewProgressDialog objIViewProgressDialog = new IViewProgressDialog();
		// Null means no comments are pending; the list is created only when the first comment
		// arrives.
		ArrayList<Comment> comments = null;
		for (Iterator<?> it = elem.getChildObjects().iterator(); it.hasNext(); ) {
			Object childObj = it.next();
			// Comments are buffered until the next element, which then owns them.
			if (childObj instanceof Comment) {
				if (comments == null) {
					comments = new ArrayList<Comment>(2);
				}
				comments.add((Comment) childObj);
				continue;
			}
			if (childObj instanceof Element) {
				Element element = (Element) childObj;

				String elementName = element.getName();
				// Only elements with this exact name are read; when the name occurs twice, the
				// second replaces the first through the setter, so the last one wins.
				if ("ProgressDialogInformation".equals(elementName)) {
					ProgressDialogInformation objProgressDialogInformation = ProgressDialogInformation
							.unmarshal(element);
					objIViewProgressDialog.setProgressDialogInformation(objProgressDialogInformation);
					// Receives null when no comment came before the element.
					objProgressDialogInformation._unmarshalCommentList(comments);
				}
				// clear comments
				comments = null;
			}
		}
		// Comments after the last element, or all comments when there are no child elements,
		// become bottom comments.
		objIViewProgressDialog._unmarshalBottomCommentList(comments);
		return objIViewProgressDialog;
	}

	@Override
	public ErrorList validate(boolean firstError) {
		// ProgressDialogInformation.validate as shown always returns null, so the missing-child
		// case below is the only error this method itself creates.
		ErrorList errors = new ErrorList();
		if (this._objProgressDialogInformation != null) {
			errors.add(_objProgressDialogInformation.validate(firstError));
		} else {
			// The error names the missing child's class, which flags a document read without a
			// ProgressDialogInformation element.
			errors.add(new ElementError(this, ProgressDialogInformation.class));
		}
		if (firstError && errors.size() > 0) {
			return errors;
		}
		// An empty list is returned as null, so a null result means no errors were found.
		return errors.size() == 0 ? null : errors;
	}

	public List _getChildren() {
		// Returns a new list on each call with zero or one entry; changing it does not change this
		// object.
		List children = new ArrayList();
		if (_objProgressDialogInformation != null) {
			children.add(_objProgressDialogInformation);
		}
		return children;
	}

	@Override
	public String get_TagName() {
		// marshal() uses this name for the root element.
		return _tagName;
	}
}
