/*
 * Converts a device-panel XML document to and from an object tree. The static unmarshal overloads
 * parse a source into a root Element and pass it to unmarshal(Element), which walks the children
 * and fills in a type descriptor, an assembly descriptor, an optional isfacility-panel and a list
 * of link-file entries. marshal() rebuilds an Element with the children in that same order, and
 * the marshal overloads hand it to XmlUtil.writeDocument together with the public and system ids
 * and an Outputter. validate reports a missing required child and asks each present child to
 * validate itself. The parameterless unmarshal overloads register the embedded DTD under
 * "config.dtd" before they parse.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.parsers.DynamicEntityResolver;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.templates.devicepanel.model.xml.element.IsfacilityPanel;
import com.beldatra.iview.templates.devicepanel.model.xml.element.LinkFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringBufferInputStream;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

/**
 * Parent links and comment lists come from the inherited _setParent, _unmarshalCommentList,
 * _marshalCommentList and bottom-comment methods, which this class calls on itself and on every
 * child it adopts.
 */
public class DevicePanel extends XmlObject {

	/**
	 * Holds the same text that get_TagName returns, but marshal() takes the tag from get_TagName
	 * rather than from this constant.
	 */
	public static final String _tagName = "device-panel";
	private static final long serialVersionUID = 1L;
	/* the dtd string of this xmlapp object */
	private static final String DTD_STRING = "<?xml version='1.0' encoding='GB2312' ?>"
			+ "<!ELEMENT device-panel ( type-descriptor, assembly-descriptor,isfacility-panel?, link-file*) >"
			+ "<!ELEMENT type-descriptor ( description?, frame+, env-item*, shelf+, card*, buckled-card*, port* ) >"
			+ "<!ELEMENT isfacility-panel ( #PCDATA ) >"
			+ "<!ELEMENT link-file ( #PCDATA ) >"
			+ "<!ELEMENT frame ( description?, type, class-name?, area-height, popupmenu-ref, child-position+, compatibility?) >"
			+ "<!ELEMENT area-height ( #PCDATA ) >"
			+ "<!ELEMENT env-item ( description?, type, class-name?, icon?, popupmenu-ref, fontSize? ) >"
			+ "<!ELEMENT shelf ( description?, type, class-name?, popupmenu-ref, slot-position?, front, back?, environmentItem-visible?, compatibility?) >"
			+ "<!ELEMENT front ( child-position+ ) >"
			+ "<!ELEMENT back ( child-position+ ) >"
			+ "<!ELEMENT environmentItem-visible ( #PCDATA ) >"
			+ "<!ELEMENT card ( description?, type,label?, class-name?, labelVisible?, occupied-two-slots?, icon-renderer?, compose-icon?, popupmenu-ref, child-position*, compatibility?, label-font?, label-direction?, label-point?, drawLabelOnImage? ) >"
			+ "<!ELEMENT occupied-two-slots ( #PCDATA ) >"
			+ "<!ELEMENT labelVisible ( #PCDATA ) >"
			+ "<!ELEMENT drawLabelOnImage ( #PCDATA ) >"
			+ "<!ELEMENT label-point ( x?, y? ) >"
			+ "<!ELEMENT icon-renderer ( icon, direction?, renderer-length? ) >"
			+ "<!ELEMENT compose-icon ( icon, direction?, renderer-length? ) >"
			+ "<!ELEMENT direction ( #PCDATA ) >"
			+ "<!ELEMENT label-direction ( #PCDATA ) >"
			+ "<!ELEMENT renderer-length ( #PCDATA ) >"
			+ "<!ELEMENT buckled-card ( description?, type, class-name?, visible-allowed?, icon?, popupmenu-ref, child-position*, compatibility? ,occupied-two-slots? ,w? ,h? ,extends_direction?) >"
			+ "<!ELEMENT visible-allowed ( #PCDATA ) >"
			+ "<!ELEMENT port ( description?, type, class-name?, icon?, icon-base-color?, popupmenu-ref, compatibility?, label-font? ) >"
			+ "<!ELEMENT icon-base-color ( color, colorOffset?, filteDegree? ) >"
			+ "<!ELEMENT colorOffset ( #PCDATA ) >"
			+ "<!ELEMENT filteDegree ( #PCDATA ) >"
			+ "<!ELEMENT description ( #PCDATA ) >"
			+ "<!ELEMENT type ( #PCDATA ) >"
			+ "<!ELEMENT child-position ( bound, empty-config?, slotVisible?, direction?, slot-label?, slot-position? ) >"
			+ "<!ELEMENT bound ( x, y, w, h ) >"
			+ "<!ELEMENT x ( #PCDATA ) >"
			+ "<!ELEMENT y ( #PCDATA ) >"
			+ "<!ELEMENT w ( #PCDATA ) >"
			+ "<!ELEMENT h ( #PCDATA ) >"
			+ "<!ELEMENT extends_direction ( #PCDATA ) >"
			+ "<!ELEMENT empty-config ( class-name?, popupmenu-ref ) >"
			+ "<!ELEMENT slotVisible ( #PCDATA ) >"
			+ "<!ELEMENT slot-label ( #PCDATA ) >"
			+ "<!ELEMENT slot-position ( #PCDATA ) >"
			+ "<!ELEMENT class-name ( #PCDATA ) >"
			+ "<!ELEMENT popupmenu-ref ( #PCDATA ) >"
			+ "<!ELEMENT compatibility ( #PCDATA ) >"
			+ "<!ELEMENT assembly-descriptor ( panel-descriptor, emulationalPanel-descriptor?, state-descriptor, alarm-descriptor, popupmenu-descriptor, locale-descriptor? ) >"
			+ "<!ELEMENT panel-descriptor ( size, background, resource-directory?, shelfLableFont?, slotLableFont?, popupmenu-ref? ) >"
			+ "<!ELEMENT emulationalPanel-descriptor ( shelfLableFont?, slotLableFont? ) >"
			+ "<!ELEMENT resource-directory ( #PCDATA ) >"
			+ "<!ELEMENT size ( width, height ) >"
			+ "<!ELEMENT label-font ( font?, color? ) >"
			+ "<!ELEMENT shelfLableFont ( font, color ) >"
			+ "<!ELEMENT slotLableFont ( font, color ) >"
			+ "<!ELEMENT font ( fontName, fontSize, fontStyle ) >"
			+ "<!ELEMENT fontName ( #PCDATA ) >"
			+ "<!ELEMENT fontSize ( #PCDATA ) >"
			+ "<!ELEMENT fontStyle ( #PCDATA ) >"
			+ "<!ELEMENT background ( color ) >"
			+ "<!ELEMENT width ( #PCDATA ) >"
			+ "<!ELEMENT height ( #PCDATA ) >"
			+ "<!ELEMENT state-descriptor ( state+ ) >"
			+ "<!ELEMENT state ( allowed-display?, value, name, color ) >"
			+ "<!ELEMENT allowed-display ( #PCDATA ) >"
			+ "<!ELEMENT color ( r, g, b ) >"
			+ "<!ELEMENT r ( #PCDATA ) >"
			+ "<!ELEMENT g ( #PCDATA ) >"
			+ "<!ELEMENT b ( #PCDATA ) >"
			+ "<!ELEMENT alarm-descriptor ( display-alarm-legend?, without-alarm, alarm+ ) >"
			+ "<!ELEMENT display-alarm-legend (#PCDATA) >"
			+ "<!ELEMENT without-alarm ( value+ ) >"
			+ "<!ELEMENT alarm ( value, name, icon ) >"
			+ "<!ELEMENT value ( #PCDATA ) >"
			+ "<!ELEMENT icon ( #PCDATA ) >"
			+ "<!ELEMENT popupmenu-descriptor ( popupmenu+ ) >"
			+ "<!ELEMENT popupmenu ( name, response-object-class-name, ( menu | separator | menuitem )+ ) >"
			+ "<!ELEMENT menu ( name, label-text, mnemonic?, ( menu | separator | menuitem )+ ) >"
			+ "<!ELEMENT separator EMPTY >"
			+ "<!ELEMENT menuitem ( name, label-text, mnemonic?, response-object-class-name?, method-name ) >"
			+ "<!ELEMENT label-text ( #PCDATA ) >"
			+ "<!ELEMENT mnemonic ( #PCDATA ) >"
			+ "<!ELEMENT response-object-class-name ( #PCDATA ) >"
			+ "<!ELEMENT method-name ( #PCDATA ) >"
			+ "<!ELEMENT name ( #PCDATA ) >"
			+ "<!ELEMENT locale-descriptor ( locale+ ) >"
			+ "<!ELEMENT locale (language-country, resource-directory?, resfilename?, pair*) >"
			+ "<!ELEMENT language-country ( #PCDATA ) >"
			+ "<!ELEMENT resfilename (#PCDATA)>" + "<!ELEMENT pair ( name, label ) >" + "<!ELEMENT label ( #PCDATA ) >";
	/* the stream of the dtd string */
	private static final StringBufferInputStream DTD_STREAM = new StringBufferInputStream(DTD_STRING);
	/* the input source of the dtd string */
	private static final InputSource SOURCE = new InputSource(DTD_STREAM);

	/**
	 * Returns null until setTypeDescriptor runs or unmarshal meets a type-descriptor child.
	 */
	public TypeDescriptor getTypeDescriptor() {
		return _objTypeDescriptor;
	}

	/**
	 * Returns null for a null element. Otherwise it visits child objects in document order and
	 * collects comments into a pending list. When it meets an element, that list goes to the child
	 * built from it, and then the list is reset. Comments left after the last element become this
	 * panel's bottom comments. A repeated type-descriptor, assembly-descriptor or isfacility-panel
	 * replaces the earlier one. Repeated link-file elements are appended in order.
	 */
	public static DevicePanel unmarshal(Element devicePanelElement) {
		if (devicePanelElement == null) {
			return null;
		}
		DevicePanel objDevicePanel = new DevicePanel();
		// A null value means no comments are pending, and that is also what a child receives when
		// no comment came before it.
		List devicePanelComments = null;
		Iterator devicePanelIterator = devicePanelElement.getChildObjects().iterator();
		while (devicePanelIterator.hasNext()) {
			Object childObj = devicePanelIterator.next();
			if (childObj instanceof Comment) {
				if (devicePanelComments == null) {
					// The list is created only when a comment actually appears, so comment-free
					// documents allocate nothing here.
					devicePanelComments = new ArrayList(2);
				}
				devicePanelComments.add(childObj);
			} else if (childObj instanceof Element) {
				Element element = (Element) childObj;
				String elementName = element.getName();
				// These are separate ifs, not an else-if chain, but the four names are distinct,
				// so at most one branch runs for any element.
				if ("type-descriptor".equals(elementName)) {
					TypeDescriptor objTypeDescriptor = TypeDescriptor.unmarshal(element);
					objDevicePanel.setTypeDescriptor(objTypeDescriptor);
					// Passes the comments read since the previous element, so they are written
					// again just above this child on marshal.
					objTypeDescriptor._unmarshalCommentList(devicePanelComments);
				}
				if ("assembly-descriptor".equals(elementName)) {
					AssemblyDescriptor objAssemblyDescriptor = AssemblyDescriptor.unmarshal(element);
					objDevicePanel.setAssemblyDescriptor(objAssemblyDescriptor);
					objAssemblyDescriptor._unmarshalCommentList(devicePanelComments);
				}
				if ("isfacility-panel".equals(elementName)) {
					IsfacilityPanel objIsfacilityPanel = IsfacilityPanel.unmarshal(element);
					objDevicePanel.setIsfacilityPanel(objIsfacilityPanel);
					objIsfacilityPanel._unmarshalCommentList(devicePanelComments);
				}
				if ("link-file".equals(elementName)) {
					LinkFile objLinkFile = LinkFile.unmarshal(element);
					// addLinkFile appends, so link files keep their document order; getLinkFile(0)
					// is the first link-file in the source.
					objDevicePanel.addLinkFile(objLinkFile);
					objLinkFile._unmarshalCommentList(devicePanelComments);
				}
				// The reset happens for every element, including names none of the branches
				// handle, so comments that precede an unrecognised element are dropped.
				devicePanelComments = null;
			}
		}
		// Whatever is still pending here followed the last element and is written back by
		// marshal() after all children.
		objDevicePanel._unmarshalBottomCommentList(devicePanelComments);
		return objDevicePanel;
	}

	public AssemblyDescriptor getAssemblyDescriptor() {
		return _objAssemblyDescriptor;
	}

	/**
	 * Stores the descriptor and points its parent at this panel. Passing null clears the field but
	 * leaves the old descriptor's parent link unchanged.
	 */
	public void setTypeDescriptor(TypeDescriptor obj) {
		_objTypeDescriptor = obj;
		if (obj == null) {
			return;
		} else {
			obj._setParent(this);
			return;
		}
	}

	/**
	 * Returns null when there is no isfacility-panel child, and otherwise returns that child's
	 * text.
	 */
	public String getIsfacilityPanelText() {
		if (_objIsfacilityPanel == null) {
			return null;
		} else {
			return _objIsfacilityPanel.getText();
		}
	}

	/**
	 * Behaves like setTypeDescriptor: a non-null value is adopted as a child, and null only clears
	 * the field.
	 */
	public void setAssemblyDescriptor(AssemblyDescriptor obj) {
		_objAssemblyDescriptor = obj;
		if (obj == null) {
			return;
		} else {
			obj._setParent(this);
			return;
		}
	}

	public IsfacilityPanel getIsfacilityPanel() {
		return _objIsfacilityPanel;
	}

	/**
	 * The panel is optional in the DTD, so null is a normal value, and marshal() and validate()
	 * then skip it.
	 */
	public void setIsfacilityPanel(IsfacilityPanel obj) {
		_objIsfacilityPanel = obj;
		if (obj == null) {
			return;
		} else {
			obj._setParent(this);
			return;
		}
	}

	/**
	 * toArray fills a new array, so changing the returned array does not change the list, although
	 * the LinkFile objects themselves are shared.
	 */
	public LinkFile[] getLinkFile() {
		return (LinkFile[]) _objLinkFile.toArray(new LinkFile[0]);
	}

	/**
	 * A null or empty array clears the list. Otherwise the list is replaced by a new ArrayList
	 * copied from the array, so later writes to the array do not affect it. Null entries are kept
	 * in the list but get no parent, and marshal and validate skip them.
	 */
	public void setLinkFile(LinkFile[] objArray) {
		if (objArray == null || objArray.length == 0) {
			_objLinkFile.clear();
			return;
		}
		_objLinkFile = new ArrayList(Arrays.asList(objArray));
		for (int i = 0; i < objArray.length; i++) {
			if (objArray[i] != null) {
				objArray[i]._setParent(this);
			}
		}
	}

	/**
	 * Throws IndexOutOfBoundsException from ArrayList when index is outside 0 to
	 * getLinkFileCount()-1.
	 */
	public LinkFile getLinkFile(int index) {
		return (LinkFile) _objLinkFile.get(index);
	}

	/**
	 * A null value removes the entry at index instead of storing null, so later entries shift down
	 * by one. For example, with three files, setLinkFile(1, null) leaves two, and the old third
	 * file becomes index 1.
	 */
	public void setLinkFile(int index, LinkFile obj) {
		if (obj == null) {
			removeLinkFile(index);
			return;
		} else {
			_objLinkFile.set(index, obj);
			obj._setParent(this);
			return;
		}
	}

	public int getLinkFileCount() {
		return _objLinkFile.size();
	}

	/**
	 * The list field is created non-null and setLinkFile(null) clears it rather than replacing it,
	 * so size() is safe here.
	 */
	public boolean isNoLinkFile() {
		return _objLinkFile.size() == 0;
	}

	/**
	 * The view is backed by the live list, so it reflects later adds and removes but throws on any
	 * attempt to modify it through the view.
	 */
	public List getLinkFileList() {
		return Collections.unmodifiableList(_objLinkFile);
	}

	/**
	 * Null is refused with false and the list is left unchanged. Otherwise the file is adopted and
	 * appended at the end.
	 */
	public boolean addLinkFile(LinkFile obj) {
		if (obj == null) {
			return false;
		} else {
			obj._setParent(this);
			return _objLinkFile.add(obj);
		}
	}

	/**
	 * Returns false for a null collection. Each XmlObject entry gets this panel as parent, then
	 * addAll appends every entry in the collection's iteration order. The result follows
	 * ArrayList.addAll, so an empty collection gives false.
	 */
	public boolean addLinkFile(Collection coLinkFile) {
		if (coLinkFile == null) {
			return false;
		}
		Iterator itr = coLinkFile.iterator();
		while (itr.hasNext()) {
			Object obj = itr.next();
			if (obj != null && obj instanceof XmlObject) {
				((XmlObject) obj)._setParent(this);
			}
		}

		return _objLinkFile.addAll(coLinkFile);
	}

	/**
	 * Removing by index shifts later entries down. The removed file keeps its parent link.
	 */
	public LinkFile removeLinkFile(int index) {
		return (LinkFile) _objLinkFile.remove(index);
	}

	/**
	 * Removes only the first entry equal to obj and returns false if none matches.
	 */
	public boolean removeLinkFile(LinkFile obj) {
		return _objLinkFile.remove(obj);
	}

	public void clearLinkFileList() {
		_objLinkFile.clear();
	}

	/**
	 * Uses the _outputter field, which stays null until _setOutputter or one of the _set
	 * formatting methods assigns it.
	 */
	public void marshal(OutputStream output) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(output, element, getPublicId(), getSystemId(), _outputter);
	}

	/**
	 * This overload and the other per-call overloads build a fresh Outputter for this write only,
	 * leaving the _outputter field untouched.
	 */
	public void marshal(OutputStream output, String indent) throws IOException {
		Element dmelement = marshal();
		XmlUtil.writeDocument(output, dmelement, getPublicId(), getSystemId(), new Outputter(indent));
	}

	public void marshal(OutputStream output, String indent, String encoding) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(output, element, getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	/**
	 * Passes every formatting choice straight to the Outputter constructor in the same order as
	 * the parameters.
	 */
	public void marshal(OutputStream output, String indent, boolean newlines, String encoding, boolean isPrintEncoding,
			boolean isPrintDeclaration) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(output, element, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding,
				isPrintEncoding, isPrintDeclaration));
	}

	/**
	 * The caller's outputter is used as given and is not stored in _outputter.
	 */
	public void marshal(OutputStream output, Outputter outputter) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(output, element, getPublicId(), getSystemId(), outputter);
	}

	/**
	 * The fileName, File and Writer families mirror the OutputStream overloads one for one and
	 * differ only in the target passed to writeDocument.
	 */
	public void marshal(String fileName) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(fileName, element, getPublicId(), getSystemId(), _outputter);
	}

	public void marshal(String fileName, String indent) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent));
	}

	public void marshal(String fileName, String indent, String dvEncoding) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, dvEncoding));
	}

	public void marshal(String fileName, String indent, boolean isNewlines, String encoding, boolean isPrintEncoding,
			boolean isPrintDeclaration) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(fileName, element, getPublicId(), getSystemId(), new Outputter(indent, isNewlines,
				encoding, isPrintEncoding, isPrintDeclaration));
	}

	public void marshal(String fileName, Outputter outputter) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), outputter);
	}

	public void marshal(File file) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(file, element, getPublicId(), getSystemId(), _outputter);
	}

	public void marshal(File file, String indent) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(file, element, getPublicId(), getSystemId(), new Outputter(indent));
	}

	public void marshal(File file, String indent, String encoding) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(file, element, getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	public void marshal(File file, String indent, boolean isNewlines, String encoding, boolean isPrintEncoding,
			boolean isPrintDeclaration) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(file, element, getPublicId(), getSystemId(), new Outputter(indent, isNewlines, encoding,
				isPrintEncoding, isPrintDeclaration));
	}

	public void marshal(File file, Outputter outputter) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(file, element, getPublicId(), getSystemId(), outputter);
	}

	public void marshal(Writer writer) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(writer, element, getPublicId(), getSystemId(), _outputter);
	}

	public void marshal(Writer writer, String indent) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(writer, element, getPublicId(), getSystemId(), new Outputter(indent));
	}

	public void marshal(Writer writer, String indent, String encoding) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(writer, element, getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}

	public void marshal(Writer writer, String indent, boolean isNewlines, String encoding, boolean isPrintEncoding,
			boolean isPrintDeclaration) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(writer, element, getPublicId(), getSystemId(), new Outputter(indent, isNewlines, encoding,
				isPrintEncoding, isPrintDeclaration));
	}

	public void marshal(Writer writer, Outputter outputter) throws IOException {
		Element element = marshal();
		XmlUtil.writeDocument(writer, element, getPublicId(), getSystemId(), outputter);
	}

	/**
	 * Parses with the named SAX parser class and the caller's handlers. It does not call
	 * setEntityResolver, so a resolver for config.dtd must come through entityResolver if the
	 * document needs it.
	 */
	public static DevicePanel unmarshal(InputStream input, String vdSaxParserClass, boolean isValidation,
			EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
		Element element = XmlUtil.getDocRootElement(input, vdSaxParserClass, isValidation, entityResolver, dtdHandler,
				errorHandler);
		return unmarshal(element);
	}

	/**
	 * Uses the named DOM parser and declares DOMAdapterNotFoundException for the case where that
	 * parser adapter cannot be found.
	 */
	public static DevicePanel unmarshal(InputStream input, String domParserClass, boolean isValiation)
			throws DOMAdapterNotFoundException {
		Element element = XmlUtil.getDocRootElement(input, domParserClass, isValiation);
		return unmarshal(element);
	}

	/**
	 * Registers the embedded DTD and installs DynamicEntityResolver on XmlUtil before parsing, so
	 * the default parse can resolve a reference to config.dtd without a file on disk.
	 */
	public static DevicePanel unmarshal(InputStream input) {
		setEntityResolver();
		return unmarshal(XmlUtil.getDocRootElement(input));
	}

	public static DevicePanel unmarshal(File file, String saxParserClass, boolean isValidation,
			EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
		Element element = XmlUtil.getDocRootElement(file, saxParserClass, isValidation, entityResolver, dtdHandler,
				errorHandler);
		return unmarshal(element);
	}

	public static DevicePanel unmarshal(File file, String domParserClass, boolean isValidation)
			throws DOMAdapterNotFoundException {
		Element element = XmlUtil.getDocRootElement(file, domParserClass, isValidation);
		return unmarshal(element);
	}

	/**
	 * Same sequence as the InputStream form: resolver setup first, then parse, then
	 * unmarshal(Element).
	 */
	public static DevicePanel unmarshal(File file) {
		setEntityResolver();
		return unmarshal(XmlUtil.getDocRootElement(file));
	}

	public static DevicePanel unmarshal(String fileName, String saxParserClass, boolean isValidation,
			EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler dvErrorHandler) {
		Element dvElement = XmlUtil.getDocRootElement(fileName, saxParserClass, isValidation, entityResolver,
				dtdHandler, dvErrorHandler);
		return unmarshal(dvElement);
	}

	public static DevicePanel unmarshal(String fileName, String domParserClass, boolean isValidation)
			throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(fileName, domParserClass, isValidation);
		return unmarshal(elem);
	}

	public static DevicePanel unmarshal(String fileName) {
		setEntityResolver();
		return unmarshal(XmlUtil.getDocRootElement(fileName));
	}

	public static DevicePanel unmarshal(URL url, String saxParserClass, boolean isValidation,
			EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(url, saxParserClass, isValidation, entityResolver, dtdHandler,
				errorHandler);
		return unmarshal(elem);
	}

	public static DevicePanel unmarshal(URL url, String domParserClass, boolean isValidation)
			throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(url, domParserClass, isValidation);
		return unmarshal(elem);
	}

	public static DevicePanel unmarshal(URL url) {
		setEntityResolver();
		return unmarshal(XmlUtil.getDocRootElement(url));
	}

	public static DevicePanel unmarshal(Reader reader, String saxParserClass, boolean isValidation,
			EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
		Element element = XmlUtil.getDocRootElement(reader, saxParserClass, isValidation, entityResolver, dtdHandler,
				errorHandler);
		return unmarshal(element);
	}

	public static DevicePanel unmarshal(Reader reader) {
		setEntityResolver();
		return unmarshal(XmlUtil.getDocRootElement(reader));
	}

	/**
	 * Replaces the stored outputter. Passing null makes the next _set formatting call start again
	 * from a default Outputter.
	 */
	public void _setOutputter(Outputter outputter) {
		_outputter = outputter;
	}

	public Outputter _getOutputter() {
		return _outputter;
	}

	/**
	 * Each of these setters creates a default Outputter on first use and then changes only one
	 * setting. Successive calls therefore add up on the same instance that the default marshal
	 * overloads use.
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

	public void _setNewlines(boolean isNewlines) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setNewlines(isNewlines);
	}

	public void _setEncoding(String encoding) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setEncoding(encoding);
	}

	public void _setPrintEncoding(boolean isPrintEncoding) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setPrintEncoding(isPrintEncoding);
	}

	public void _setPrintXMLDeclaration(boolean dvPrintXMLDeclaration) {
		if (_outputter == null) {
			_outputter = new Outputter();
		}
		_outputter.setPrintXMLDeclaration(dvPrintXMLDeclaration);
	}

	/**
	 * Defaults to "device-panel" and is passed to writeDocument by every marshal overload that
	 * writes a document.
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
	 * Children are added in the fixed order type-descriptor, assembly-descriptor, isfacility-panel
	 * and link-files, which matches the sequence the DTD requires. Each child's stored comments go
	 * in just before it, and bottom comments go last, so a document read by unmarshal keeps its
	 * comment placement. Missing required children are simply left out, so run validate to detect
	 * them.
	 */
	public Element marshal() {
		Element dvElement = new Element(get_TagName());
		if (_objTypeDescriptor != null) {
			dvElement.addComment(_objTypeDescriptor._marshalCommentList());
			dvElement.addContent(_objTypeDescriptor.marshal());
		}
		if (_objAssemblyDescriptor != null) {
			dvElement.addComment(_objAssemblyDescriptor._marshalCommentList());
			dvElement.addContent(_objAssemblyDescriptor.marshal());
		}
		if (_objIsfacilityPanel != null) {
			dvElement.addComment(_objIsfacilityPanel._marshalCommentList());
			dvElement.addContent(_objIsfacilityPanel.marshal());
		}
		Iterator iterator = _objLinkFile.iterator();
		while (iterator.hasNext()) {
			LinkFile obj = (LinkFile) iterator.next();
			if (obj != null) {
				dvElement.addComment(obj._marshalCommentList());
				dvElement.addContent(obj.marshal());
			}
		}
		dvElement.addComment(_marshalBottomCommentList());
		return dvElement;
	}

	/**
	 * Null removes the isfacility-panel entirely. Otherwise an existing panel is reused, or a new
	 * one is created, and then given the text and this parent.
	 */
	public void setIsfacilityPanelText(String text) {
		if (text == null) {
			_objIsfacilityPanel = null;
		} else {
			if (_objIsfacilityPanel == null) {
				_objIsfacilityPanel = new IsfacilityPanel();
			}
			_objIsfacilityPanel.setText(text);
			_objIsfacilityPanel._setParent(this);
		}
	}

	@Override
	public ErrorList validate(boolean firstError) {
		ErrorList errorList = new ErrorList();
		if (_objTypeDescriptor != null) {
			errorList.add(_objTypeDescriptor.validate(firstError));
		} else {
			errorList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.TypeDescriptor.class));
		}
		if (firstError && errorList.size() > 0) {
			return errorList;
		}
		if (_objAssemblyDescriptor != null) {
			errorList.add(_objAssemblyDescriptor.validate(firstError));
		} else {
			errorList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.AssemblyDescriptor.class));
		}
		if (firstError && errorList.size() > 0) {
			return errorList;
		}
		if (_objIsfacilityPanel != null) {
			errorList.add(_objIsfacilityPanel.validate(firstError));
			if (firstError && errorList.size() > 0) {
				return errorList;
			}
		}
		for (Iterator it1 = _objLinkFile.iterator(); it1.hasNext();) {
			LinkFile linkFile = (LinkFile) it1.next();
			if (linkFile != null) {
				errorList.add(linkFile.validate(firstError));
				if (firstError && errorList.size() > 0) {
					return errorList;
				}
			}
		}

		return errorList.size() != 0 ? errorList : null;
	}

	/**
	 * Builds a new list on each call. The link-file list is added as a single List element rather
	 * than flattened, and it is left out when empty.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objTypeDescriptor != null) {
			children.add(_objTypeDescriptor);
		}
		if (_objAssemblyDescriptor != null) {
			children.add(_objAssemblyDescriptor);
		}
		if (_objIsfacilityPanel != null) {
			children.add(_objIsfacilityPanel);
		}
		if (_objLinkFile != null && _objLinkFile.size() > 0) {
			children.add(_objLinkFile);
		}
		return children;
	}

	/**
	 * Must stay equal to the root element name in DTD_STRING, because marshal() names the root
	 * element with this value.
	 */
	@Override
	public String get_TagName() {
		return "device-panel";
	}

	/**
	 * Runs on every call to a parameterless unmarshal overload, registering SOURCE again under the
	 * name config.dtd each time.
	 */
	private static void setEntityResolver() {
		DynamicEntityResolver.addNewDTDSupport("config.dtd", SOURCE);
		XmlUtil.setEntityResolver(DynamicEntityResolver.getInstance());
	}

	protected TypeDescriptor _objTypeDescriptor;
	protected AssemblyDescriptor _objAssemblyDescriptor;
	protected IsfacilityPanel _objIsfacilityPanel;
	/**
	 * Created non-null here, and the public list methods expect it to stay non-null.
	 */
	protected ArrayList _objLinkFile = new ArrayList();
	protected String publicId = "device-panel";
	protected String systemId = "device-panel";
	/**
	 * Marked transient, so Java serialization does not write it, and after deserialization it
	 * holds null until one of the _set methods runs.
	 */
	protected transient Outputter _outputter = null;

}
