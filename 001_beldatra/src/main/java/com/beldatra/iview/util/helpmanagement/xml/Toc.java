/*
 * Models the root toc element of a help table of contents: five string attributes plus an ordered
 * list of Tocitem children, read from and written to XML. Each unmarshal overload parses its
 * source into a root Element through XmlUtil, then hands it to unmarshal(Element), which builds
 * the object. Each marshal overload builds an Element with marshal() and passes it to
 * XmlUtil.writeDocument, along with the public and system identifiers and an Outputter. The add
 * and set methods make this object the parent of the children they store. XML comments read from
 * the source are attached to the tocitem that follows them, and comments after the last element
 * are kept as bottom comments.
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

public class Toc extends XmlObject {

  /**
   * Returned by get_TagName and used by marshal() as the element name of the generated root.
   */
  public static final String _tagName = "toc"; //$NON-NLS-1$

  private static final long serialVersionUID = 1L;

  /**
   * The constructor arguments follow a DTD attribute-list entry: attribute name, type (CDATA),
   * default kind (IMPLIED) and an empty starting value.
   */
  public Attribute categoryclosedimage = new Attribute(
      "categoryclosedimage", "CDATA", "IMPLIED", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  /**
   * The type string lists 1.0 and 2.0 as the allowed values, but setVersion and unmarshal store
   * any string given.
   */
  public Attribute version = new Attribute("version", "(1.0 | 2.0)", //$NON-NLS-1$ //$NON-NLS-2$
      "IMPLIED", ""); //$NON-NLS-1$ //$NON-NLS-2$

  public Attribute categoryopenimage = new Attribute(
      "categoryopenimage", "CDATA", "IMPLIED", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  public Attribute topicimage = new Attribute("topicimage", "CDATA", //$NON-NLS-1$ //$NON-NLS-2$
      "IMPLIED", ""); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Read and written under the literal name xml_lang, both in unmarshal(Element) and in marshal().
   */
  public Attribute xml_lang = new Attribute("xml_lang", "CDATA", //$NON-NLS-1$ //$NON-NLS-2$
      "IMPLIED", ""); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Holds the children in document order; marshal(), validate and the array and index getters cast
   * every entry to Tocitem, so only Tocitem objects (or nulls) may be stored here.
   */
  protected ArrayList objTocitem = new ArrayList();

  /**
   * Every marshal overload writes this public identifier and systemId into the document type
   * declaration, through getPublicId and getSystemId.
   */
  protected String publicId = "-//Sun Microsystems Inc.//DTD JavaHelp TOC Version 2.0//EN";

  protected String systemId = "./dtd/toc_2_0.dtd";

  /**
   * Used only by the marshal overloads that take no formatting arguments; it stays null until
   * _setOutputter or one of the _set formatting methods assigns it, and it is transient, so a
   * deserialized Toc starts without one.
   */
  protected transient Outputter outputter = null;

  public String getCategoryclosedimage() {
    return categoryclosedimage.getValue();
  }

  public void setCategoryclosedimage(String categoryclosedimageToc) {
    categoryclosedimage.setValue(categoryclosedimageToc);
  }

  public String getVersion() {
    return version.getValue();
  }

  public void setVersion(String versionToc) {
    version.setValue(versionToc);
  }

  public String getCategoryopenimage() {
    return categoryopenimage.getValue();
  }

  public void setCategoryopenimage(String categoryopenimageToc) {
    categoryopenimage.setValue(categoryopenimageToc);
  }

  public String getTopicimage() {
    return topicimage.getValue();
  }

  public void setTopicimage(String topicimageToc) {
    topicimage.setValue(topicimageToc);
  }

  public String getXmlLang() {
    return xml_lang.getValue();
  }

  public void setXmlLang(String xml_langToc) {
    xml_lang.setValue(xml_langToc);
  }

  /**
   * Returns a new array on each call, so changing the array leaves the list untouched; a
   * non-Tocitem entry in the list makes toArray throw ArrayStoreException.
   */
  public Tocitem[] getTocitem() {
    return (Tocitem[]) objTocitem.toArray(new Tocitem[0]);
  }

  /**
   * Null or empty input clears the current list in place, so views from getTocitemList see it
   * empty. Other input replaces the list with a fresh copy, so earlier views keep showing the old
   * contents and later writes to the array are not seen. Null entries are copied into the list but
   * get no parent.
   */
  public void setTocitem(Tocitem[] objTocItemTocLst) {
    if (objTocItemTocLst == null || objTocItemTocLst.length == 0) {
      objTocitem.clear();
    } else {
      objTocitem = new ArrayList(Arrays.asList(objTocItemTocLst));
      for (int i = 0; i < objTocItemTocLst.length; i++) {
        if (objTocItemTocLst[i] != null) {
          ((XmlObject) objTocItemTocLst[i])._setParent(this);
        }
      }
    }
  }

  /**
   * Index must be within 0 to getTocitemCount() minus 1, or ArrayList throws
   * IndexOutOfBoundsException.
   */
  public Tocitem getTocitem(int iTocitem) {
    return (Tocitem) objTocitem.get(iTocitem);
  }

  /**
   * A null item removes the entry at that index and shifts later items left, rather than storing a
   * null. The item it replaces keeps its parent link.
   */
  public void setTocitem(int iTocitem, Tocitem obj) {
    if (obj == null) {
      removeTocitem(iTocitem);
    } else {
      objTocitem.set(iTocitem, obj);
      obj._setParent(this);
    }
  }

  public int getTocitemCount() {
    return objTocitem.size();
  }

  public boolean isNoTocitem() {
    return objTocitem.size() == 0;
  }

  /**
   * Read-only view over the current list object. It stays live through add, remove and clear, but
   * not after setTocitem(Tocitem[]) swaps in a new list.
   */
  public List getTocitemList() {
    return Collections.unmodifiableList(objTocitem);
  }

  /**
   * A null item is rejected with false and the list is left unchanged; a non-null item has its
   * parent set before it is appended.
   */
  public boolean addTocitem(Tocitem obj) {
    if (obj == null) return false;
    obj._setParent(this);
    return objTocitem.add(obj);
  }

  /**
   * Parents only the non-null XmlObject entries, yet adds every entry, nulls included. Returns
   * false for a null or empty collection, since addAll reports whether anything was added.
   */
  public boolean addTocitem(Collection coTocitem) {
    if (coTocitem == null) return false;
    Iterator it = coTocitem.iterator();
    while (it.hasNext()) {
      final Object obj = it.next();
      if (obj != null && obj instanceof XmlObject) {
        ((XmlObject) obj)._setParent(this);
      }
    }
    return objTocitem.addAll(coTocitem);
  }

  /**
   * Removes by position and shifts later items left; the removed item's parent link is not
   * cleared.
   */
  public Tocitem removeTocitem(int iTocitem) {
    return (Tocitem) objTocitem.remove(iTocitem);
  }

  /**
   * Matches by equals and removes only the first match; returns false if the item is absent.
   */
  public boolean removeTocitem(Tocitem obj) {
    return objTocitem.remove(obj);
  }

  public void clearTocitemList() {
    objTocitem.clear();
  }

  /**
   * Every marshal overload first sets XmlUtil's encoding to UTF-8 through a static call, then
   * builds the element tree, then writes it. This overload and the others that take no formatting
   * arguments use the outputter field, which may still be null.
   */
  public void marshal(OutputStream out) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elemToc = marshal();
    XmlUtil.writeDocument(out, elemToc, getPublicId(), getSystemId(), outputter);
  }

  /**
   * Builds a new Outputter from the indent string for this call only; the outputter field is
   * neither used nor changed.
   */
  public void marshal(OutputStream outStrmToc, String indentToc) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elemStr = marshal();
    XmlUtil.writeDocument(outStrmToc, elemStr, getPublicId(), getSystemId(), new Outputter(
        indentToc));
  }

  /**
   * The encoding argument goes only to the new Outputter; XmlUtil's own encoding is still set to
   * UTF-8 beforehand.
   */
  public void marshal(OutputStream out, String indentStr, String encoding) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elemStr = marshal();
    XmlUtil.writeDocument(out, elemStr, getPublicId(), getSystemId(), new Outputter(indentStr,
        encoding));
  }

  public void marshal(OutputStream out, String indentStr, boolean newLinez, String enc,
      boolean printEncoding, boolean printDeclaration) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elemStr = marshal();
    XmlUtil.writeDocument(out, elemStr, getPublicId(), getSystemId(), new Outputter(indentStr,
        newLinez, enc, printEncoding, printDeclaration));
  }

  public void marshal(OutputStream out, Outputter outputterObj) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elemStrObj = marshal();
    XmlUtil.writeDocument(out, elemStrObj, getPublicId(), getSystemId(), outputterObj);
  }

  public void marshal(String fileName) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elementStr = marshal();
    XmlUtil.writeDocument(fileName, elementStr, getPublicId(), getSystemId(), outputter);
  }

  public void marshal(String fileNme, String indentStr) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elemInStr = marshal();
    XmlUtil.writeDocument(fileNme, elemInStr, getPublicId(), getSystemId(), new Outputter(
        indentStr));
  }

  public void marshal(String fileNme, String indentStr, String enc) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elemInStr = marshal();
    XmlUtil.writeDocument(fileNme, elemInStr, getPublicId(), getSystemId(), new Outputter(
        indentStr, enc));
  }

  public void marshal(String fileName, String indentStr, boolean newLinez, String enc,
      boolean printEncoding, boolean prientDeclaration) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elemInStr = marshal();
    XmlUtil.writeDocument(fileName, elemInStr, getPublicId(), getSystemId(), new Outputter(
        indentStr, newLinez, enc, printEncoding, prientDeclaration));
  }

  public void marshal(String fileName, Outputter outputterObj) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elemInStr = marshal();
    XmlUtil.writeDocument(fileName, elemInStr, getPublicId(), getSystemId(), outputterObj);
  }

  public void marshal(File file) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elemFileInStr = marshal();
    XmlUtil.writeDocument(file, elemFileInStr, getPublicId(), getSystemId(), outputter);
  }

  public void marshal(File file, String indentStr) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elementStrFile = marshal();
    XmlUtil.writeDocument(file, elementStrFile, getPublicId(), getSystemId(), new Outputter(
        indentStr));
  }

  public void marshal(File file, String indentStr, String enc) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elementStrFile = marshal();
    XmlUtil.writeDocument(file, elementStrFile, getPublicId(), getSystemId(), new Outputter(
        indentStr, enc));
  }

  public void marshal(File file, String indentStr, boolean newLinez, String enc,
      boolean printEncoding, boolean printDeclaration) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elemObjStr = marshal();
    XmlUtil.writeDocument(file, elemObjStr, getPublicId(), getSystemId(), new Outputter(indentStr,
        newLinez, enc, printEncoding, printDeclaration));
  }

  public void marshal(File file, Outputter outputterObj) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elemObjIntStr = marshal();
    XmlUtil.writeDocument(file, elemObjIntStr, getPublicId(), getSystemId(), outputterObj);
  }

  public void marshal(Writer writerObj) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    final Element element = marshal();
    XmlUtil.writeDocument(writerObj, element, getPublicId(), getSystemId(), outputter);
  }

  public void marshal(Writer writerObj, String indentStr) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elementStrWriter = marshal();
    XmlUtil.writeDocument(writerObj, elementStrWriter, getPublicId(), getSystemId(), new Outputter(
        indentStr));
  }

  public void marshal(Writer writerObj, String indentStr, String enc) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elementStrWriter = marshal();
    XmlUtil.writeDocument(writerObj, elementStrWriter, getPublicId(), getSystemId(), new Outputter(
        indentStr, enc));
  }

  public void marshal(Writer writerObj, String indentStr, boolean newLinez, String enc,
      boolean printEnc, boolean printDeclaration) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elementTocWriterStr = marshal();
    XmlUtil.writeDocument(writerObj, elementTocWriterStr, getPublicId(), getSystemId(),
        new Outputter(indentStr, newLinez, enc, printEnc, printDeclaration));
  }

  public void marshal(Writer writerObj, Outputter outputterObj) throws IOException {
    XmlUtil.setEncoding("UTF-8"); //$NON-NLS-1$
    Element elementTocWriterStr = marshal();
    XmlUtil.writeDocument(writerObj, elementTocWriterStr, getPublicId(), getSystemId(),
        outputterObj);
  }

  /**
   * The SAX parser class, the validation flag and the three handlers are passed through to
   * XmlUtil. If no root element comes back, unmarshal(Element) returns null.
   */
  public static Toc unmarshal(InputStream in, String saxParserClass, boolean validation,
      EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolver,
        dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  /**
   * Same as the SAX variant, but parses with the named DOM parser class, and
   * DOMAdapterNotFoundException propagates to the caller.
   */
  public static Toc unmarshal(InputStream in, String domParserClass, boolean validation)
      throws DOMAdapterNotFoundException {
    Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
    return unmarshal(elem);
  }

  public static Toc unmarshal(InputStream in) {
    return unmarshal(XmlUtil.getDocRootElement(in));
  }

  public static Toc unmarshal(File file, String saxParserClazz, boolean validation,
      EntityResolver entityResolverObj, DTDHandler dtdHandlerObj, ErrorHandler errorHandlerObj) {
    Element elem = XmlUtil.getDocRootElement(file, saxParserClazz, validation, entityResolverObj,
        dtdHandlerObj, errorHandlerObj);
    return unmarshal(elem);
  }

  public static Toc unmarshal(File file, String domParserClazz, boolean validation)
      throws DOMAdapterNotFoundException {
    Element element = XmlUtil.getDocRootElement(file, domParserClazz, validation);
    return unmarshal(element);
  }

  public static Toc unmarshal(File file) {
    return unmarshal(XmlUtil.getDocRootElement(file));
  }

  public static Toc unmarshal(String fileName, String saxParserClazz, boolean validation,
      EntityResolver entityResolverObject, DTDHandler dtdHandlerObj, ErrorHandler errorHandlerObj) {
    Element element = XmlUtil.getDocRootElement(fileName, saxParserClazz, validation,
        entityResolverObject, dtdHandlerObj, errorHandlerObj);
    return unmarshal(element);
  }

  public static Toc unmarshal(String fileName, String domParserClazz, boolean validation)
      throws DOMAdapterNotFoundException {
    Element element = XmlUtil.getDocRootElement(fileName, domParserClazz, validation);
    return unmarshal(element);
  }

  public static Toc unmarshal(String fileName) {
    return unmarshal(XmlUtil.getDocRootElement(fileName));
  }

  public static Toc unmarshal(URL urlInstance, String saxParserClazz, boolean validation,
      EntityResolver entityResolverInstance, DTDHandler dtdHandlerInstance,
      ErrorHandler errorHandlerInstance) {
    Element element = XmlUtil.getDocRootElement(urlInstance, saxParserClazz, validation,
        entityResolverInstance, dtdHandlerInstance, errorHandlerInstance);
    return unmarshal(element);
  }

  public static Toc unmarshal(URL url, String domParserClazz, boolean validation)
      throws DOMAdapterNotFoundException {
    Element element = XmlUtil.getDocRootElement(url, domParserClazz, validation);
    return unmarshal(element);
  }

  public static Toc unmarshal(URL urlInst) {
    return unmarshal(XmlUtil.getDocRootElement(urlInst));
  }

  public static Toc unmarshal(Reader readerObj, String saxParserClazz, boolean validation,
      EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(readerObj, saxParserClazz, validation, entityResolver,
        dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static Toc unmarshal(Reader readerObj) {
    return unmarshal(XmlUtil.getDocRootElement(readerObj));
  }

  public void _setOutputter(Outputter outputterObj) {
    outputter = outputterObj;
  }

  public Outputter _getOutputter() {
    return outputter;
  }

  /**
   * Creates the Outputter on first use, so repeated _set calls add up on one shared instance,
   * which the field-based marshal overloads then use.
   */
  public void _setIndent(String indentStr) {
    if (outputter == null) {
      outputter = new Outputter();
    }
    outputter.setIndent(indentStr);
  }

  public void _setIndentSize(int indentSize) {
    if (outputter == null) {
      outputter = new Outputter();
    }
    outputter.setIndentSize(indentSize);
  }

  public void _setNewlines(boolean newLinez) {
    if (outputter == null) {
      outputter = new Outputter();
    }
    outputter.setNewlines(newLinez);
  }

  public void _setEncoding(String encodingToc) {
    if (outputter == null) {
      outputter = new Outputter();
    }
    outputter.setEncoding(encodingToc);
  }

  public void _setPrintEncoding(boolean printEncodingCheckToc) {
    if (outputter == null) {
      outputter = new Outputter();
    }
    outputter.setPrintEncoding(printEncodingCheckToc);
  }

  public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
    if (outputter == null) {
      outputter = new Outputter();
    }
    outputter.setPrintXMLDeclaration(printXMLDeclaration);
  }

  public String getPublicId() {
    return publicId;
  }

  public void setPublicId(String publicIdToc) {
    publicId = publicIdToc;
  }

  public String getSystemId() {
    return systemId;
  }

  public void setSystemId(String systemIdToc) {
    systemId = systemIdToc;
  }

  /**
   * Writes the five attributes in a fixed order. For each non-null child, it then adds that
   * child's leading comments followed by its element, and finally the bottom comments; null
   * children are skipped along with their comments.
   */
  public Element marshal() {
    Element elem = new Element(get_TagName());
    elem.addAttribute(categoryclosedimage.marshal());
    elem.addAttribute(version.marshal());
    elem.addAttribute(categoryopenimage.marshal());
    elem.addAttribute(topicimage.marshal());
    elem.addAttribute(xml_lang.marshal());
    Iterator it = objTocitem.iterator();
    while (it.hasNext()) {
      Tocitem obj = (Tocitem) it.next();
      if (obj != null) {
        elem.addComment(obj._marshalCommentList());
        elem.addContent(obj.marshal());
      }
    }
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }

  /**
   * A missing attribute is stored as the empty string, so the getters never return null for a
   * parsed Toc.
   */
  public static Toc unmarshal(Element elemTocObj) {
    if (elemTocObj == null) {
      return null;
    }
    Toc objToc = new Toc();
    String categoryClosedImgValue = elemTocObj.attributeValue("categoryclosedimage"); //$NON-NLS-1$
    objToc.categoryclosedimage
        .setValue((null != categoryClosedImgValue ? categoryClosedImgValue : "")); //$NON-NLS-1$
    String versionValue = elemTocObj.attributeValue("version"); //$NON-NLS-1$
    objToc.version.setValue((null != versionValue ? versionValue : "")); //$NON-NLS-1$
    String categoryopenImgVal = elemTocObj.attributeValue("categoryopenimage"); //$NON-NLS-1$
    objToc.categoryopenimage.setValue((null != categoryopenImgVal ? categoryopenImgVal : "")); //$NON-NLS-1$
    String topicImgValue = elemTocObj.attributeValue("topicimage"); //$NON-NLS-1$
    objToc.topicimage.setValue((null != topicImgValue ? topicImgValue : "")); //$NON-NLS-1$
    String xmlLangValue = elemTocObj.attributeValue("xml_lang"); //$NON-NLS-1$
    objToc.xml_lang.setValue((null != xmlLangValue ? xmlLangValue : "")); //$NON-NLS-1$
    ArrayList list = null;
    // Pending comments collect in list until an element is reached. A tocitem receives them, and
    // any element resets the list. Example: comment A, tocitem X, comment B, element Y, comment C
    // gives X the comments [A], drops B, and leaves [C] as bottom comments.
    Iterator it = elemTocObj.getChildObjects().iterator();
    while (it.hasNext()) {
      Object obj = it.next();
      if ((obj instanceof Comment)) {
        if (list == null) {
          // Allocated lazily; list stays null when no comment precedes an element, and that null
          // is what the comment-list methods receive.
          list = new ArrayList(2);
        }
        list.add(obj);
      } else if ((obj instanceof Element)) {
        Element ele = (Element) obj;
        String eleName = ele.getName();
        // Only children named tocitem are kept; other elements are ignored, apart from clearing
        // the pending comments.
        if ("tocitem".equals(eleName)) { //$NON-NLS-1$
          Tocitem objTocitem = Tocitem.unmarshal(ele);
          objToc.addTocitem(objTocitem);
          objTocitem._unmarshalCommentList(list);
        }
        list = null;
      }
    }
    // Comments after the last element, or all comments when there is no element, become the bottom
    // comments that marshal() writes after the children.
    objToc._unmarshalBottomCommentList(list);
    return objToc;
  }

  @Override
  public ErrorList validate(boolean firstErrorToc) {
    ErrorList errors = new ErrorList();
    Iterator it = objTocitem.iterator();
    while (it.hasNext()) {
      Tocitem obj = (Tocitem) it.next();
      if (obj != null) {
        errors.add(obj.validate(firstErrorToc));
        if (firstErrorToc && errors.size() > 0) {
          return errors;
        }
      }
    }
    return (errors.size() == 0 ? null : errors);
  }

  /**
   * The tocitem list is added as one single entry, not item by item, so the result holds either
   * that one list or nothing when there are no items.
   */
  public List _getChildren() {
    List children = new ArrayList();
    if (objTocitem != null && objTocitem.size() > 0) {
      children.add(objTocitem);
    }
    return children;
  }

  public String get_TagName() {
    return _tagName;
  }

  /**
   * Returns the first child whose text equals the given text, or null if there is none.
   */
  public Tocitem getChild(String text) {
    // Scans in list order and stops at the first match; the comparison is done by
    // ResourceUtil.areEquals on each child's getText() value.
    Iterator it = objTocitem.iterator();
    Tocitem child = null;
    while (it.hasNext()) {
      child = (Tocitem) it.next();
      if (ResourceUtil.areEquals(child.getText(), text)) {
        return child;
      }
    }
    return null;
  }

  /**
   * Compares with Tocitem's equals, like removeTocitem(Tocitem).
   */
  public boolean contains(Tocitem child) {
    return objTocitem.contains(child);
  }
}
