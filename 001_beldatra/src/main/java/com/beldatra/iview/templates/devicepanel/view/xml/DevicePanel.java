/*
 * Models the root device-panel element of a view configuration and converts it to and from XML; it
 * holds an optional description and a device-panel-key child. Each marshal overload picks an
 * Outputter and hands it to a private parseDoc, which builds the element tree with marshal() and
 * writes it through XmlUtil together with the public and system ids. The Outputter is either the
 * stored one, a new one built from the call's arguments, or one passed in. Each unmarshal overload
 * gets the document root from XmlUtil and passes it to unmarshal(Element), which rebuilds the
 * children and reattaches XML comments.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;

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
 * Class DevicePanel is the root element of the device panel view configuration.
 */
public class DevicePanel extends XmlObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Element name written by marshal through get_TagName; unmarshal(Element) does not compare the
	 * root's name against it.
	 */
	public static final String _tagName = "device-panel";
	protected Description _objDescription;
	protected DevicePanelKey _objDevicePanelKey;
	
	/**
	 * Document type ids passed to XmlUtil on every write; they start empty, and unmarshal never
	 * sets them.
	 */
	protected String publicId = "";
	protected String systemId = "";
	/**
	 * Shared output settings used by the marshal overloads that take no formatting arguments.
	 * Being transient, it is null in a deserialized panel until set again.
	 */
	protected transient Outputter _outputter = null;

	public String getDescriptionText() {
		return _objDescription == null ? null : _objDescription.getText();
	}
	
	/**
	 * Null removes the description entirely. Otherwise the existing Description is reused so only
	 * its text changes, and a new one is created only when none exists. The parent link is set
	 * again on every call.
	 */
	public void setDescriptionText(String devicePanelDescText) {
		if (devicePanelDescText == null) {
			_objDescription = null;
			return;
		}
		if (_objDescription == null) 
			_objDescription = new Description();
		_objDescription.setText(devicePanelDescText);
		_objDescription._setParent(this);
	}

	public Description getDescription() {
		return _objDescription;
	}
	
	/**
	 * Replaces the description without copying it. A non-null object gets this panel as its
	 * parent, and the previous description is not touched.
	 */
	public void setDescription(Description obj) {
		_objDescription = obj;
		if (obj == null) 
			return;
		obj._setParent(this);
	}

	public DevicePanelKey getDevicePanelKey() {
		return _objDevicePanelKey;
	}
	
	public void setDevicePanelKey(DevicePanelKey obj) {
		_objDevicePanelKey = obj;
		if (obj == null) 
			return;
		obj._setParent(this);
	}

	/**
	 * Uses the stored outputter, which stays null unless _setOutputter or one of the _set
	 * formatting methods was called first.
	 */
	public void marshal(OutputStream out) throws IOException {
		Outputter outputter = _outputter;
		parseDoc(out, outputter);
	}
	
	/**
	 * All OutputStream overloads end here. The tree is rebuilt from the current fields on each
	 * call, so changes made between writes appear in the next one.
	 */
	private void parseDoc(OutputStream out, Outputter outputter) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
	}
	
	/**
	 * Builds an Outputter for this call only; the stored _outputter is neither used nor changed.
	 */
	public void marshal(OutputStream out, String indent) throws IOException {
		Outputter outputter = new Outputter(indent);
		parseDoc(out, outputter);
	}
	
	public void marshal(OutputStream out, String indent, String encoding) throws IOException {
		Outputter outputter = new Outputter(indent, encoding);
		parseDoc(out, outputter);
	}

	public void marshal(OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
		Outputter outputter = new Outputter(indent, newlines, encoding, printEncoding, printDeclaration);
		parseDoc(out, outputter);
	}
	
	public void marshal(OutputStream out, Outputter outputter ) throws IOException	{
		parseDoc(out, outputter);
	}
	
	/**
	 * Chooses the Outputter in the same three ways as the stream overloads, but writes to the
	 * named file.
	 */
	public void marshal(String fileName) throws IOException {
		Outputter outputter = _outputter;
		parseDoc(fileName, outputter);
	}
	
	private void parseDoc(String fileName, Outputter outputter) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), outputter);
	}

	public void marshal(String dfileName, String dindent) throws IOException {
		Outputter outputter = new Outputter(dindent);
		parseDoc(dfileName, outputter);
	}
	
	public void marshal(String dfileName, String dindent, String encoding) throws IOException {
			Outputter outputter = new Outputter(dindent, encoding);
			parseDoc(dfileName, outputter);
	}
	
	public void marshal(String fileName, String indent, boolean isNewlines, String encoding, boolean isPrintEncoding, boolean isPrintDeclaration)
		throws IOException {
		Outputter outputter = new Outputter(indent, isNewlines, encoding, isPrintEncoding, isPrintDeclaration);
		parseDoc(fileName, outputter);
	}
	
	public void marshal(String fileName, Outputter outputter) throws IOException {
		parseDoc(fileName, outputter);
	}
		
	public void marshal(File file) throws IOException {
		Outputter outputter = _outputter;
		parseDoc(file, outputter);
	}
	
	private void parseDoc(File dfile, Outputter outputter) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(dfile, elem, getPublicId(), getSystemId(), outputter);
	}
	
	
	public void marshal(File file, String indent) throws IOException {
		Outputter outputter = new Outputter(indent);
		parseDoc(file, outputter);
	}
	
	/**
	 * Has the same effect as the other File overloads, but does the work inline instead of through
	 * parseDoc, building the element before the outputter.
	 */
	public void marshal(File file, String indent, String encoding) throws IOException {
		Element elem = marshal();
		Outputter outputter = new Outputter(indent, encoding);
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
	}

	public void marshal(File file, String indent, boolean isNewlines, String encoding, boolean isPrintEncoding, boolean isPrintDeclaration)
		throws IOException {
		Outputter outputter = new Outputter(indent, isNewlines, encoding, isPrintEncoding, isPrintDeclaration);
		parseDoc(file, outputter);
	}
	
	public void marshal(File file, Outputter outputter) throws IOException {
		parseDoc(file, outputter);
	}
	
	/**
	 * Writer overloads follow the same pattern; the encoding given to an Outputter here only
	 * affects what the Outputter itself does with it, since the Writer already handles characters.
	 */
	public void marshal(Writer writer) throws IOException {
		Outputter outputter = _outputter;
		parseDoc(writer, outputter);
	}
	
	private void parseDoc(Writer writer, Outputter outputter)	throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), outputter);
	}
	
	public void marshal(Writer writer, String indenet) throws IOException {
		Outputter outputter = new Outputter(indenet);
		parseDoc(writer, outputter);
	}
	
	public void marshal(Writer writer, String indent, String encoding) throws IOException {
		Outputter outputter = new Outputter(indent, encoding);
		parseDoc(writer, outputter);
	}

	public void marshal(Writer writer, String indent, boolean newlines, String encoding,boolean printEncoding, boolean printDeclaration) throws IOException {
		Outputter outputter = new Outputter(indent, newlines, encoding,printEncoding, printDeclaration);
		parseDoc(writer, outputter);
	}

	public void marshal(Writer writer, Outputter outputter) throws IOException {
		parseDoc(writer, outputter);
	}
	
	/**
	 * SAX-based read: the parser class, validation flag and handlers go to XmlUtil, which returns
	 * the root element. A null root makes unmarshal(Element) return null.
	 */
	public static DevicePanel unmarshal(InputStream in, String saxParserClass,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}
	
	/**
	 * DOM-based read; a DOMAdapterNotFoundException from XmlUtil propagates to the caller.
	 */
	public static DevicePanel unmarshal(InputStream in, String domParserClass,
			boolean validation) throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
		return unmarshal(elem);
	}
	
	/**
	 * Passes only the stream, leaving the choice of parser to XmlUtil.
	 */
	public static DevicePanel unmarshal(InputStream in) {
		return unmarshal(XmlUtil.getDocRootElement(in));
	}
	
	public static DevicePanel unmarshal(File file, String saxParserClass,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}
	
	public static DevicePanel unmarshal(File file, String domParserClass,
			boolean validation) throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
		return unmarshal(elem);
	}
	
	public static DevicePanel unmarshal(File file) {
		return unmarshal(XmlUtil.getDocRootElement(file));
	}
	
	public static DevicePanel unmarshal(String fileName, String saxParserClass,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(fileName, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}
	
	public static DevicePanel unmarshal(String fileName, String domParserClass,
			boolean validation) throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(fileName, domParserClass, validation);
		return unmarshal(elem);
	}
	
	public static DevicePanel unmarshal(String fileName) {
		return unmarshal(XmlUtil.getDocRootElement(fileName));
	}
	
	public static DevicePanel unmarshal(URL url, String saxParserClass,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}
	
	public static DevicePanel unmarshal(URL url, String domParserClass,
			boolean validation) throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
		return unmarshal(elem);
	}
	
	public static DevicePanel unmarshal(URL url) {
		return unmarshal(XmlUtil.getDocRootElement(url));
	}
	
	public static DevicePanel unmarshal(Reader reader, String saxParserClass,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(reader, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}
	
	public static DevicePanel unmarshal(Reader reader) {
		return unmarshal(XmlUtil.getDocRootElement(reader));
	}
	
	/**
	 * Stores the given object as is, so later _set formatting calls modify that same instance.
	 */
	public void _setOutputter(Outputter outputter) {
		_outputter = outputter;
	}
	
	public Outputter _getOutputter()  {
		return _outputter;
	}
	
	/**
	 * Each formatting setter creates a default Outputter on first use and then changes it in
	 * place. Several calls therefore add up on one shared instance, which later no-argument
	 * marshal calls use.
	 */
	public void _setIndent(String indent)  {
		if(_outputter == null){
			_outputter = new Outputter();
		}
		_outputter.setIndent(indent);
	}
	
	public void _setIndentSize(int indentSize) {
		if(_outputter == null){
			_outputter = new Outputter();
		}
		_outputter.setIndentSize(indentSize);
	}
	
	public void _setNewlines(boolean newlines) {
		if(_outputter == null){
			_outputter = new Outputter();	
		}
		_outputter.setNewlines(newlines);
	}
	
	public void _setEncoding(String encoding) {
		if(_outputter == null){
			_outputter = new Outputter();	
		}
		_outputter.setEncoding(encoding);
	}
	
	public void _setPrintEncoding(boolean printEncoding)	{
		if(_outputter == null){
			_outputter = new Outputter();	
		}
		_outputter.setPrintEncoding(printEncoding);
	}
	
	public void _setPrintXMLDeclaration(boolean printXMLDeclaration)	{
		if(_outputter == null){
			_outputter = new Outputter();	
		}
		_outputter.setPrintXMLDeclaration(printXMLDeclaration);
	}
	
	public String getPublicId() {
		return publicId;
	}

	public void setPublicId(String pubId) {
		publicId = pubId;
	}

	public String getSystemId() {
		return systemId;
	}
	
	public void setSystemId(String sysId) {
		systemId = sysId;
	}
	
	/**
	 * Builds a new tree on every call. Each present child is preceded by the comments recorded for
	 * it, and the panel's own bottom comments come last, so the comment placement read by
	 * unmarshal is reproduced.
	 */
	public Element marshal() {
		Element elem = new Element(get_TagName());

		if (_objDescription != null) {
			elem.addComment(_objDescription._marshalCommentList());	
			elem.addContent(_objDescription.marshal());
		}
		
		if (_objDevicePanelKey != null) {
			elem.addComment(_objDevicePanelKey._marshalCommentList());	
			elem.addContent(_objDevicePanelKey.marshal());
		} 
		
		// process bottom comments
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}
	
	/**
	 * Walks the root's children in order and buffers comments until the next element, which
	 * receives them. The buffer is cleared after any element, so comments before an element with
	 * an unknown name are lost. Example: comment A, description, comment B, device-panel-key,
	 * comment C gives A to the description, B to the key and C to the panel. A repeated child name
	 * overwrites the earlier child.
	 */
	public static DevicePanel unmarshal(Element delem) {
		if (delem == null) 
			return null;
		DevicePanel objDevicePanel = new DevicePanel();
		String elementName;
		ArrayList comments = null;
		Iterator iterator = delem.getChildObjects().iterator();
		while (iterator.hasNext()) {
			Object childobj = iterator.next();
			if (childobj instanceof Comment) {
				if (comments == null)
					comments = new ArrayList(2);
				comments.add(childobj);
			} else if (childobj instanceof Element) {
				Element element = (Element)childobj;
				elementName = element.getName();
				if ("description".equals(elementName)) {
					Description objDescription = Description.unmarshal(element);
					objDevicePanel.setDescription(objDescription);
					// The comment list is null here when no comment came directly before this
					// element.
					objDescription._unmarshalCommentList(comments);
				}
				if ("device-panel-key".equals(elementName)) {
					DevicePanelKey objDevicePanelKey = DevicePanelKey.unmarshal(element);
					objDevicePanel.setDevicePanelKey(objDevicePanelKey);
					objDevicePanelKey._unmarshalCommentList(comments);
				}
				comments = null;
			}
		}	
		// Only comments after the last element remain in the buffer at this point.
		objDevicePanel._unmarshalBottomCommentList(comments);
		return objDevicePanel;
	}
	
	/**
	 * Returns null when nothing is wrong, otherwise the list of errors. With firstError true, it
	 * stops after the description if the list is non-empty by then. A missing device-panel-key is
	 * always reported as an ElementError, since that child is required while the description is
	 * optional.
	 */
	public ErrorList validate(boolean firstError) {
		ErrorList errors = new ErrorList();
		if (_objDescription != null) {
			errors.add(_objDescription.validate(firstError));
			if (firstError && errors.size() > 0) 
				return errors;
		} 
	
		if (_objDevicePanelKey != null) {
			errors.add(_objDevicePanelKey.validate(firstError));
		} else {
			errors.add(new ElementError(this, DevicePanelKey.class));
		}
		if (firstError && errors.size() > 0) 
			return errors;
	
		return ((errors.size() == 0) ? null : errors);
	}

	/**
	 * Returns a new list of the children that are present, in document order; changing it does not
	 * change the panel.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objDescription != null)
		  children.add(_objDescription);
		if (_objDevicePanelKey != null)
		  children.add(_objDevicePanelKey);
		return children;		
	}
	
	/**
	 * marshal takes the element name from here rather than reading _tagName directly.
	 */
	public String get_TagName() {
		return DevicePanel._tagName;
	}
}
