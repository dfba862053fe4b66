/*
 * Holds the root map element of a help map document: an ordered list of MapID entries plus version
 * and xml:lang attributes, converted to and from the XML element tree. Reading goes through the
 * static unmarshal overloads, which obtain a root Element from XmlUtil and pass it to
 * unmarshal(Element). Writing goes through marshal(), which builds the Element that every output
 * overload hands to XmlUtil.writeDocument together with the DTD public and system identifiers. The
 * add and set methods call _setParent(this) on the entries they store. Formatting comes either
 * from the shared outputter field, shaped by the _set methods, or from an Outputter passed or
 * built for a single call.
 */
package com.beldatra.iview.util.helpmanagement.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Outputter;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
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

/**
 * The map is the root element of the Map
 */
public class Map extends XmlObject {

    private static final long serialVersionUID = 1L;

    /**
     * Declared as an enumerated, IMPLIED attribute with an empty default; unmarshal stores "" when
     * the document has no version attribute.
     */
    public Attribute version = new Attribute("version", "(1.0 | 2.0)",
            "IMPLIED", "");

    /**
     * Kept in the same form as version: "" when absent on read, and always handed to the element
     * in marshal().
     */
    public Attribute xml_lang = new Attribute("xml:lang", "CDATA",
            "IMPLIED", "");

    /**
     * Raw list in insertion order, which after unmarshal is document order. It can hold null
     * entries through setMapID(MapID[]) or addMapID(Collection); marshal and validate skip them.
     */
    protected ArrayList objMapID = new ArrayList();

    /** The public identifier of the DTD for this type. */
    protected String publicId = "-//Sun Microsystems Inc.//DTD JavaHelp Map Version 2.0//EN";

    /** The system identifier of the DTD for this type. */
    protected String systemId = "./dtd/map_2_0.dtd";

    /** The outputter instance used in this object to control XML writing. */
    protected transient Outputter outputter = null;

    public String getVersion() {
        return version.getValue();
    }

    public void setVersion(String newValue) {
        version.setValue(newValue);
    }

    public String getXmlLang() {
        return xml_lang.getValue();
    }

    public void setXmlLang(java.lang.String newValue) {
        xml_lang.setValue(newValue);
    }

    /**
     * Returns a new array on each call, so resizing or reordering it does not change the map,
     * although the MapID objects themselves are shared.
     */
    public MapID[] getMapID() {
        return (MapID[]) objMapID.toArray(new MapID[0]);
    }

    /**
     * A null or empty array clears the list. Otherwise the list is replaced by a new list of the
     * array's elements, so later writes into the array do not reach the map. Null elements are
     * kept in the list but get no parent.
     */
    public void setMapID(MapID[] objArray) { //-- check for null
        if (objArray == null || objArray.length == 0) {
            objMapID.clear();
            return;
        }

        objMapID = new ArrayList(Arrays.asList(objArray));

        for (int i = 0; i < objArray.length; i++) {
            if (objArray[i] != null) {
                objArray[i]._setParent(this);
            }
        }
    }

    /**
     * Delegates to ArrayList, so an index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public MapID getMapID(int index) {
        return (MapID) objMapID.get(index);
    }

    /**
     * A null value removes the entry instead of storing null, shifting later entries down. For
     * example, with three entries, setMapID(0, null) leaves two and the old index 1 becomes index
     * 0. A non-null value replaces in place, so the index must already exist.
     */
    public void setMapID(int index, MapID obj) {
        if (obj == null) {
            removeMapID(index);
        } else {
            objMapID.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getMapIDCount() {
        return objMapID.size();
    }

    public boolean isNoMapID() {
        return objMapID.size() == 0;
    }

    /**
     * Read-only view over the live list: later adds and removes show through it, but callers
     * cannot modify the map through it.
     */
    public java.util.List getMapIDList() {
        return Collections.unmodifiableList(objMapID);
    }

    /**
     * Null is rejected with false, so this path never puts a null entry in the list.
     */
    public boolean addMapID(MapID obj) {
        if (obj == null) {
            return false;
        }
        obj._setParent(this);
        return objMapID.add(obj);
    }

    /**
     * Only elements that are XmlObject instances get this map as parent, but every element,
     * including nulls, is appended. Returns false for a null collection, and ArrayList.addAll also
     * returns false for an empty one.
     */
    public boolean addMapID(Collection coMapID) {
        if (coMapID == null) {
            return false;
        }
        Iterator it = coMapID.iterator();

        Object obj = null;
        while (it.hasNext()) {
            obj = it.next();

            if ((obj != null) && (obj instanceof XmlObject)) {
                ((XmlObject) obj)._setParent(this);
            }
        }
        return objMapID.addAll(coMapID);
    }

    /**
     * Returns the removed entry and shifts the later ones down by one.
     */
    public MapID removeMapID(int index) {
        return (MapID) objMapID.remove(index);
    }

    /**
     * ArrayList.remove uses MapID.equals, so this removes the first entry with a matching target
     * and url, even if it is a different instance.
     */
    public boolean removeMapID(MapID obj) {
        return objMapID.remove(obj);
    }

    public void clearMapIDList() {
        objMapID.clear();
    }

    /**
     * Uses the shared outputter field. The field stays null until _setOutputter or one of the _set
     * formatting methods assigns it.
     */
    public void marshal(OutputStream outStream) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(outStream, elem, getPublicId(), getSystemId(), outputter);
    }

    /**
     * Builds a fresh Outputter for this call only; the shared outputter field is left unchanged.
     */
    public void marshal(OutputStream outStream, String indent) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(outStream, elem, getPublicId(), getSystemId(), new Outputter(indent));
    }

    public void marshal(OutputStream outStream, String indent, String encoding) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(outStream, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
    }

    public void marshal(OutputStream outStream, String indent, boolean newlines, String encoding,
            boolean printEncoding, boolean printDeclaration) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(outStream, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines,
                encoding, printEncoding, printDeclaration));
    }

    /**
     * The outputter given here is used once and is not stored in the field.
     */
    public void marshal(OutputStream outStream, Outputter outputter) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(outStream, elem, getPublicId(), getSystemId(), outputter);
    }

    /**
     * The file-name, File and Writer overloads below follow the same three patterns as the stream
     * ones: shared field, fresh Outputter from the arguments, or a caller-supplied Outputter.
     */
    public void marshal(String fileName) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(String fileName, String indent) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent));
    }

    public void marshal(String fileName, String indent, String encoding) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
    }

    public void marshal(String fileName, String indent, boolean newlines, String encoding,
            boolean printEncoding, boolean printDeclaration) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines,
                encoding, printEncoding, printDeclaration));
    }

    public void marshal(String fileName, Outputter outputter) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(File file) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(File file, String indent) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent));
    }

    public void marshal(File file, String indent, String encoding) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
    }

    public void marshal(File file, String indent, boolean newlines, String encoding,
            boolean printEncoding, boolean printDeclaration) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines,
                encoding, printEncoding, printDeclaration));
    }

    public void marshal(File file, Outputter outputter) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(Writer writerObj) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writerObj, elem, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(Writer writer, String indent) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent));
    }

    public void marshal(Writer writer, String indent, String encoding) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
    }

    public void marshal(Writer writer, String indent, boolean newlines, String encoding,
            boolean printEncoding, boolean printDeclaration) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines,
                encoding, printEncoding, printDeclaration));
    }

    public void marshal(Writer writer, Outputter outputter) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), outputter);
    }

    /**
     * SAX route: the parser class name, validation flag and handlers are passed to XmlUtil to
     * obtain the root element.
     */
    public static Map unmarshal(InputStream in, String saxParserClass, boolean validation,
            EntityResolver entityResolverInstance, DTDHandler dtdHandlerInstance, ErrorHandler errorHandlerInstance) {
        Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolverInstance,
                dtdHandlerInstance, errorHandlerInstance);
        return unmarshal(elem);
    }

    /**
     * DOM route, which can fail with DOMAdapterNotFoundException when the named parser cannot be
     * used.
     */
    public static Map unmarshal(InputStream in, String domParserClass,
            boolean validation) throws DOMAdapterNotFoundException {
        Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
        return unmarshal(elem);
    }

    /**
     * Parser choice is left to XmlUtil's defaults. A null root element from XmlUtil makes this
     * return null through unmarshal(Element).
     */
    public static Map unmarshal(InputStream in) {
        return unmarshal(XmlUtil.getDocRootElement(in));
    }

    public static Map unmarshal(File file, String saxParserClass, boolean validation,
            EntityResolver entityResolverInstance, DTDHandler dtdHandlerInstance, ErrorHandler errorHandlerInstance) {
        Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation, entityResolverInstance,
                dtdHandlerInstance, errorHandlerInstance);
        return unmarshal(elem);
    }

    public static Map unmarshal(File file, String domParserClass, boolean validation)
            throws DOMAdapterNotFoundException {
        Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
        return unmarshal(elem);
    }

    public static Map unmarshal(File file) {
        return unmarshal(XmlUtil.getDocRootElement(file));
    }

    public static Map unmarshal(String fileName, String saxParserClass, boolean validation,
            EntityResolver entityResolverInstance, DTDHandler dtdHandlerInstance, ErrorHandler errorHandlerInstance) {
        Element elem = XmlUtil.getDocRootElement(fileName, saxParserClass, validation, entityResolverInstance,
                dtdHandlerInstance, errorHandlerInstance);
        return unmarshal(elem);
    }

    public static Map unmarshal(String fileName, String domParserClass, boolean validation)
            throws DOMAdapterNotFoundException {
        Element elem = XmlUtil.getDocRootElement(fileName, domParserClass, validation);
        return unmarshal(elem);
    }

    public static Map unmarshal(String fileName) {
        return unmarshal(XmlUtil.getDocRootElement(fileName));
    }

    public static Map unmarshal(URL url, String saxParserClass, boolean validation,
            EntityResolver entityResolverInstance, DTDHandler dtdHandlerInstance, ErrorHandler errorHandlerInstance) {
        Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation, entityResolverInstance,
                dtdHandlerInstance, errorHandlerInstance);
        return unmarshal(elem);
    }

    public static Map unmarshal(URL url, String domParserClass, boolean validation)
            throws DOMAdapterNotFoundException {
        Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
        return unmarshal(elem);
    }

    public static Map unmarshal(URL url) {
        return unmarshal(XmlUtil.getDocRootElement(url));
    }

    public static Map unmarshal(Reader reader, String saxParserClass, boolean validation,
            EntityResolver entityResolverInstance, DTDHandler dtdHandlerInstance, ErrorHandler errorHandlerInstance) {
        Element elem = XmlUtil.getDocRootElement(reader, saxParserClass, validation, entityResolverInstance,
                dtdHandlerInstance, errorHandlerInstance);
        return unmarshal(elem);
    }

    public static Map unmarshal(Reader reader) {
        return unmarshal(XmlUtil.getDocRootElement(reader));
    }

    /**
     * Replaces the shared outputter. Passing null makes the next _set formatting call create a new
     * default Outputter, so earlier settings are lost.
     */
    public void _setOutputter(Outputter outputter) {
        this.outputter = outputter;
    }

    public Outputter _getOutputter() {
        return outputter;
    }

    /**
     * Creates the shared outputter only when it is absent, so settings from successive _set calls
     * accumulate on one instance, which is used only by the marshal overloads that take no
     * formatting arguments.
     */
    public void _setIndent(String indent) {
        if (outputter == null) {
            outputter = new Outputter();
        }
        outputter.setIndent(indent);
    }

    public void _setIndentSize(int indentSize) {
        if (outputter == null) {
            outputter = new Outputter();
        }
        outputter.setIndentSize(indentSize);
    }

    public void _setNewlines(boolean isNewLines) {
        if (outputter == null) {
            outputter = new Outputter();
        }
        outputter.setNewlines(isNewLines);
    }

    public void _setEncoding(String encodingStr) {
        if (outputter == null) {
            outputter = new Outputter();
        }
        outputter.setEncoding(encodingStr);
    }

    public void _setPrintEncoding(boolean isPrintEncoding) {
        if (outputter == null) {
            outputter = new Outputter();
        }
        outputter.setPrintEncoding(isPrintEncoding);
    }

    public void _setPrintXMLDeclaration(boolean isPrintXMLDeclaration) {
        if (outputter == null) {
            outputter = new Outputter();
        }
        outputter.setPrintXMLDeclaration(isPrintXMLDeclaration);
    }

    /**
     * The identifiers are passed to XmlUtil.writeDocument by every marshal overload. They default
     * to the version 2.0 map DTD and are not read back by unmarshal.
     */
    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicIdStr) {
        this.publicId = publicIdStr;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    /**
     * Builds the element in a fixed order: both attributes, then each non-null entry preceded by
     * its own comments, then the map's bottom comments.
     */
    public Element marshal() {
        Element elem = new Element(get_TagName());
        elem.addAttribute(version.marshal());
        elem.addAttribute(xml_lang.marshal());

        Iterator it = null;

        it = objMapID.iterator();
        MapID obj = null;
        while (it.hasNext()) {
            obj = (MapID) it.next();

            if (obj != null) {
                // Writing each entry's comments just before its element preserves their position,
                // mirroring how unmarshal attaches the comments that precede a mapID.
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    /**
     * Returns null for a null element; otherwise builds a new Map from the element's attributes
     * and children.
     */
    public static Map unmarshal(Element elem) {
        if (elem == null) {
            return null;
        }
        Map objMaps = new Map();
        ArrayList comments = null;
        String versionValue = elem.attributeValue("version");
        // A missing attribute is stored as "", so getters on an unmarshalled map return "" rather
        // than null.
        objMaps.version.setValue((null != versionValue) ? versionValue : "");

        String xmlLangValue = elem.attributeValue("xml:lang");
        objMaps.xml_lang.setValue((null != xmlLangValue) ? xmlLangValue : "");

        Iterator it = elem.getChildObjects().iterator();
        Object obj;
        while (it.hasNext()) {
            obj = it.next();
            // Comments are buffered until the next element. A run of them is handed as a group to
            // the following mapID.
            if (obj instanceof Comment) {
                if (comments == null) {
                    comments = new ArrayList(2);
                }
                comments.add(obj);
                continue;
            }
            if (obj instanceof Element) {
                Element ele = (Element) obj;
                String name = ele.getName();
                // Child elements with any other name are ignored, and only entries named mapID are
                // added, in document order.
                if ("mapID".equals(name)) {
                    MapID objMapId = MapID.unmarshal(ele);
                    objMaps.addMapID(objMapId);
                    objMapId._unmarshalCommentList(comments);
                }
                // Any element, mapID or not, resets the buffer. For children [c1, c2, mapID A, c3,
                // other, c4], A gets c1 and c2, c3 is dropped, and c4 becomes a bottom comment.
                // Non-element, non-comment children leave the buffer as it is.
                comments = null;
            }
        }
        // Whatever comments follow the last element become the map's bottom comments, which
        // marshal writes after all entries; null means there were none.
        objMaps._unmarshalBottomCommentList(comments);
        return objMaps;
    }

    /**
     * Collects the validation results of the non-null entries. With firstError set, it stops at
     * the first entry after which the error list is non-empty.
     */
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        Iterator it = null;

        it = objMapID.iterator();
        MapID obj = null;
        while (it.hasNext()) {
            obj = (MapID) it.next();
            if (obj != null) {
                errors.add(obj.validate(firstError));
                if (firstError && errors.size() > 0) {
                    return errors;
                }
            }
        }

        // No errors yields null rather than an empty list, so callers test for null.
        return (errors.size() == 0) ? null : errors;
    }

    /**
     * The whole entry list is added as a single child, not its entries one by one; an empty map
     * yields an empty list.
     */
    public List _getChildren() {
        List children = new ArrayList();
        if ((objMapID != null) && (objMapID.size() > 0)) {
            children.add(objMapID);
        }
        return children;
    }

    public String get_TagName() {
        return _tagName;
    }
    /**
     * The element name that marshal() gives the root element.
     */
    public static final String _tagName = "map";

    /**
     * Returns the first map ID whose target equals the given text, or null if there is none.
     */
    public MapID getChild(String targetText) {
        // Linear scan in list order comparing with ResourceUtil.areEquals, so when several entries
        // share a target, the earliest one wins.
        Iterator it = objMapID.iterator();
        MapID child = null;

        while (it.hasNext()) {
            child = (MapID) it.next();

            if (ResourceUtil.areEquals(child.getTarget(), targetText)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Matches by MapID.equals (target and url), not by identity.
     */
    public boolean contains(MapID child) {
        return objMapID.contains(child);
    }
}
