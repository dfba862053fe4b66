/*
 * Holds the four style sections of a tree template and converts them to and from an XML element
 * tree. Each public marshal overload picks an Outputter, either the shared _outputter field or a
 * new one built from its arguments. It passes that Outputter to a private helper, which builds the
 * element with marshal() and gives it, with the public and system ids, to XmlUtil.writeDocument.
 * The static unmarshal overloads go the other way: XmlUtil parses the source to a root element,
 * and unmarshal(Element) rebuilds the object, linking each child to its parent through the
 * setters. validate treats all four sections as required.
 */
package com.beldatra.iview.templates.tree.xml;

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

public class TreeInfo extends XmlObject {
  
  private static final long serialVersionUID = 1L;
  
  /**
   * Element name that marshal() writes through get_TagName(); unmarshal(Element) never checks the
   * root's name, so a root with any name is read.
   */
  public static final String _tagName = "TreeInfo";
  /**
   * Reference to member TreeStyle
   */
  protected TreeStyle    _objTreeStyle;
  /**
   * Reference to member CellRendererStyle
   */
  protected CellRendererStyle _objCellRendererStyle;
  /**
   * Reference to member CellEditorStyle
   */
  protected CellEditorStyle _objCellEditorStyle;
  /**
   * Reference to member SelectionModelStyle
   */
  protected SelectionModelStyle _objSelectionModelStyle;
  
  /**
   * Public and system ids passed with every write; both start as the tag name and change only
   * through setPublicId and setSystemId.
   */
  protected String           publicId  = "TreeInfo";
  protected String           systemId  = "TreeInfo";
  /**
   * Formatting for the marshal overloads that take no formatting arguments. It stays null until
   * _setOutputter or one of the _set* formatting methods runs. Being transient, it is not kept by
   * Java serialization and is null again after an object is deserialized.
   */
  protected transient Outputter _outputter          = null;
  
  public TreeStyle getTreeStyle() {
    return _objTreeStyle;
  }
  
  /**
   * Stores the section and, unless it is null, points the child's parent link back here; passing
   * null clears the field but leaves the old child's parent link as it was.
   */
  public void setTreeStyle(TreeStyle obj) {
    _objTreeStyle = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }
  
  public CellRendererStyle getCellRendererStyle() {
    return _objCellRendererStyle;
  }
  
  public void setCellRendererStyle(CellRendererStyle obj) {
    _objCellRendererStyle = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }
  
  public CellEditorStyle getCellEditorStyle() {
    return _objCellEditorStyle;
  }
  
  public void setCellEditorStyle(CellEditorStyle obj) {
    _objCellEditorStyle = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }
  
  public SelectionModelStyle getSelectionModelStyle() {
    return _objSelectionModelStyle;
  }
  
  public void setSelectionModelStyle(SelectionModelStyle obj) {
    _objSelectionModelStyle = obj;
    if (obj == null) {
      return;
    }
    obj._setParent(this);
  }
  
  /**
   * Uses the shared _outputter as it stands, so formatting set earlier through _setIndent and the
   * like applies here; if none was ever set, null is passed on to XmlUtil.
   */
  public void marshal(OutputStream out) throws java.io.IOException {
    Outputter outputter = _outputter;
    parseDocument(out, outputter);
  }
  
  /**
   * Builds a one-off Outputter from the arguments; the shared _outputter field is neither read nor
   * changed by this or the other overloads that take formatting arguments.
   */
  public void marshal(OutputStream out, String indent) throws java.io.IOException {
    Outputter outputter = new Outputter(indent);
    parseDocument(out, outputter);
  }
  
  public void marshal(OutputStream out, String indent, String encoding)
      throws java.io.IOException {
    Outputter outputter = new Outputter(indent, encoding);
    parseDocument(out, outputter);
  }
  
  public void marshal(OutputStream out, String indent, boolean newlines,
      String encoding, boolean printEncoding, boolean printDeclaration)
      throws java.io.IOException {
    Outputter outputter = new Outputter(indent, newlines, encoding,
        printEncoding, printDeclaration);
    parseDocument(out, outputter);
  }
  
  public void marshal(OutputStream out, Outputter outputter)
      throws java.io.IOException {
    parseDocument(out, outputter);
  }
  
  /**
   * Common write path for streams: marshal() builds a fresh element tree from the current fields
   * on each call, so changes made between two writes show up in the second one.
   */
  private void parseDocument(OutputStream out, Outputter outputter)
      throws java.io.IOException {
    
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, this.getPublicId(), this.getSystemId(),
        outputter);
  }
  
  /**
   * The name is made absolute with CommonUtil.getAbsolutePath before writing, as in every String
   * overload here, so relative and absolute names reach XmlUtil in the same form.
   */
  public void marshal(String fileName) throws java.io.IOException {
    Outputter outputter = _outputter;
    String name = CommonUtil.getAbsolutePath(fileName);
    parseDocument(name, outputter);
  }
  
  private void parseDocument(String fileName, Outputter outputter)
      throws java.io.IOException {
    
    Element elem = marshal();
    XmlUtil.writeDocument(fileName, elem, this.getPublicId(),
        this.getSystemId(), outputter);
  }
  
  public void marshal(String fileName, String indent)
      throws java.io.IOException {
    String name = CommonUtil.getAbsolutePath(fileName);
    Outputter outputter = new Outputter(indent);
    parseDocument(name, outputter);
  }
  
  public void marshal(String fileName, String indent, String encoding)
      throws java.io.IOException {
    String name = CommonUtil.getAbsolutePath(fileName);
    Outputter outputter = new Outputter(indent, encoding);
    parseDocument(name, outputter);
  }
  
  public void marshal(String fileName, String indent, boolean newlines,
      String encoding, boolean printEncoding, boolean printDeclaration)
      throws java.io.IOException {
    String name = CommonUtil.getAbsolutePath(fileName);
    Outputter outputter = new Outputter(indent, newlines, encoding,
        printEncoding, printDeclaration);
    parseDocument(name, outputter);
  }
  
  public void marshal(String fileName, Outputter outputter)
      throws java.io.IOException {
    String name = CommonUtil.getAbsolutePath(fileName);
    parseDocument(name, outputter);
  }
  
  public void marshal(File file) throws java.io.IOException {
    Outputter outputter = _outputter;
    parsedocument(file, outputter);
  }
  
  /**
   * File counterpart of the stream helper; the File is handed to XmlUtil without the path
   * resolution the String overloads apply.
   */
  private void parsedocument(File file, Outputter outputter)
      throws java.io.IOException {
    
    Element elem = marshal();
    XmlUtil.writeDocument(file, elem, this.getPublicId(), this.getSystemId(),
        outputter);
  }
  
  public void marshal(File file, String indent) throws java.io.IOException {
    Outputter outputter = new Outputter(indent);
    parsedocument(file, outputter);
  }
  
  public void marshal(File file, String indent, String encoding)
      throws java.io.IOException {
    Outputter outputter = new Outputter(indent, encoding);
    parsedocument(file, outputter);
  }
  
  public void marshal(File file, String indent, boolean newlines,
      String encoding, boolean printEncoding, boolean printDeclaration)
      throws java.io.IOException {
    Outputter outputter = new Outputter(indent, newlines, encoding,
        printEncoding, printDeclaration);
    parsedocument(file, outputter);
  }
  
  public void marshal(File file, Outputter outputter)
      throws java.io.IOException {
    parsedocument(file, outputter);
  }
  
  public void marshal(Writer writer) throws java.io.IOException {
    Outputter orgOutputter = _outputter;
    parseDocument(writer, orgOutputter);
  }
  
  /**
   * Writer counterpart of the stream helper, again rebuilding the element tree from the fields on
   * every call.
   */
  private void parseDocument(Writer writer, Outputter orgOutputter)
      throws java.io.IOException {
    
    Element elem = marshal();
    XmlUtil.writeDocument(writer, elem, this.getPublicId(), this.getSystemId(),
        orgOutputter);
  }
  
  public void marshal(Writer writer, String indent) throws java.io.IOException {
    Outputter indOutputter = new Outputter(indent);
    parseDocument(writer, indOutputter);
  }
  
  public void marshal(Writer writer, String indent, String encoding)
      throws java.io.IOException {
    Outputter outputter = new Outputter(indent, encoding);
    parseDocument(writer, outputter);
  }
  
  public void marshal(Writer writer, String indent, boolean newlines,
      String encoding, boolean printEncoding, boolean printDeclaration)
      throws java.io.IOException {
    Outputter ouputter = new Outputter(indent, newlines, encoding,
        printEncoding, printDeclaration);
    parseDocument(writer, ouputter);
  }
  
  public void marshal(Writer writer, Outputter outputter)
      throws java.io.IOException {
    parseDocument(writer, outputter);
  }
  
  // unmarshal
  public static TreeInfo unmarshal(InputStream in, String saxParserClass,
      boolean validation, EntityResolver entityResolver,
      DTDHandler dtdHandler, ErrorHandler errorHandler) {
    
    // Parses with the named SAX parser class and the given handlers, then rebuilds the object from
    // the root element; if XmlUtil yields no element, unmarshal(Element) returns null.
    Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation,
        entityResolver, dtdHandler, errorHandler);
    
    return unmarshal(elem);
  }
  
  public static TreeInfo unmarshal(InputStream in, String domParserClass,
      boolean validation) throws DOMAdapterNotFoundException {
    
    // DOM variant: the class name selects the parser, and DOMAdapterNotFoundException is passed on
    // to the caller unchanged.
    Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
    
    return unmarshal(elem);
  }
  
  public static TreeInfo unmarshal(InputStream in) {
    return unmarshal(XmlUtil.getDocRootElement(in));
  }
  
  public static TreeInfo unmarshal(File file, String saxParserClass,
      boolean validation, EntityResolver entityResolver,
      DTDHandler dtdHandler, ErrorHandler errorHandler) {
    
    Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation,
        entityResolver, dtdHandler, errorHandler);
    
    return unmarshal(elem);
  }
  
  public static TreeInfo unmarshal(File file, String domParserClass,
      boolean validation) throws DOMAdapterNotFoundException {
    
    Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
    
    return unmarshal(elem);
  }
  
  public static TreeInfo unmarshal(File file) {
    return unmarshal(XmlUtil.getDocRootElement(file));
  }
  
  public static TreeInfo unmarshal(String fileName, String saxParserClass,
      boolean validation, EntityResolver entityResolver,
      DTDHandler dtdHandler, ErrorHandler errorHandler) {
    
    
    // Resolves the name the same way the marshal(String ...) overloads do, so a file written under
    // a name can be read back under that same name.
    String name = CommonUtil.getAbsolutePath(fileName);
    Element elem = XmlUtil.getDocRootElement(name, saxParserClass,
        validation, entityResolver, dtdHandler, errorHandler);
    
    return unmarshal(elem);
  }
  
  public static TreeInfo unmarshal(String fileName, String domParserClass,
      boolean validation) throws DOMAdapterNotFoundException {
    String name = CommonUtil.getAbsolutePath(fileName);
    Element elem = XmlUtil.getDocRootElement(name, domParserClass, validation);
    
    return unmarshal(elem);
  }
  
  public static TreeInfo unmarshal(String fileName) {
    
    String name = CommonUtil.getAbsolutePath(fileName);
    return unmarshal(XmlUtil.getDocRootElement(name));
  }
  
  public static TreeInfo unmarshal(URL url, String saxParserClass,
      boolean validation, EntityResolver entityResolver,
      DTDHandler dtdHandler, ErrorHandler errorHandler) {
    
    Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation,
        entityResolver, dtdHandler, errorHandler);
    
    return unmarshal(elem);
  }
  
  public static TreeInfo unmarshal(URL url, String domParserClass,
      boolean validation) throws DOMAdapterNotFoundException {
    
    Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
    
    return unmarshal(elem);
  }
  
  public static TreeInfo unmarshal(URL url) {
    
    return unmarshal(XmlUtil.getDocRootElement(url));
  }
  
  public static TreeInfo unmarshal(Reader reader) {
    return unmarshal(XmlUtil.getDocRootElement(reader));
  }
  
  public static TreeInfo unmarshal(Reader reader, String saxParserClass,
      boolean validation, EntityResolver entityResolver,
      DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(reader, saxParserClass,
        validation, entityResolver, dtdHandler, errorHandler);
    
    return unmarshal(elem);
  }
  
  /**
   * Replaces the shared formatter outright; the _set* methods change whatever object is stored
   * here, so an Outputter passed in is itself modified by later calls to them.
   */
  public void _setOutputter(Outputter outputtr) {
    this._outputter = outputtr;
  }
  
  public Outputter _getOutputter() {
    return _outputter;
  }
  
  /**
   * Creates a default Outputter on first use, then changes only the indent. All the _set* methods
   * work on the same instance, so their settings add up until _setOutputter replaces it.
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
  
  public void _setNewlines(boolean newlines) {
    if (_outputter == null) {
      _outputter = new Outputter();
    }
    _outputter.setNewlines(newlines);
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
  
  public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
    if (_outputter == null) {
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
   * Writes the sections in the fixed order TreeStyle, CellRendererStyle, CellEditorStyle,
   * SelectionModelStyle and skips null ones. Each child's stored comments go just before it, and
   * this object's bottom comments close the element, matching how unmarshal(Element) sorts
   * comments when reading.
   */
  public Element marshal() {
    Element elem = new Element(get_TagName());
    if (_objTreeStyle != null) {
      elem.addComment(_objTreeStyle._marshalCommentList());
      elem.addContent(_objTreeStyle.marshal());
    }
    if (_objCellRendererStyle != null) {
      elem.addComment(_objCellRendererStyle._marshalCommentList());
      elem.addContent(_objCellRendererStyle.marshal());
    }
    if (_objCellEditorStyle != null) {
      elem.addComment(_objCellEditorStyle._marshalCommentList());
      elem.addContent(_objCellEditorStyle.marshal());
    }
    if (_objSelectionModelStyle != null) {
      elem.addComment(_objSelectionModelStyle._marshalCommentList());
      elem.addContent(_objSelectionModelStyle.marshal());
    }
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }
  
  /**
   * Returns null for a null element; otherwise starts from an empty object, so a section missing
   * from the XML stays null and is reported later by validate.
   */
  public static TreeInfo unmarshal(Element elem) {
    if (elem == null) {
      return null;
    }
    
    TreeInfo objTreeInfo = new TreeInfo();
    
    // Comments gather here until the next child element. For example, children <!--a-->
    // <TreeStyle/> <!--b--> <!--c--> give comment a to the TreeStyle and leave b and c as this
    // object's bottom comments.
    List comments = null;
    Iterator it = elem.getChildObjects().iterator();
    while (it.hasNext()) {
      Object childObj = it.next();
      if (childObj instanceof Comment) {
        if (comments == null) {
          comments = new ArrayList(2);
        }
        comments.add(childObj);
      }
      else if (childObj instanceof Element) {
        Element element = (Element) childObj;
        String elementName = element.getName();
        // Names are matched exactly and case-sensitively. When a section appears twice, the later
        // one replaces the earlier through the setter, and the earlier one's comments are lost
        // with it.
        if ("TreeStyle".equals(elementName)) {
          TreeStyle objTreeStyle = TreeStyle.unmarshal(element);
          objTreeInfo.setTreeStyle(objTreeStyle);
          // Comments are handed over after the setter runs; the list is null when no comment came
          // before the element.
          objTreeStyle._unmarshalCommentList(comments);
        }
        if ("CellRendererStyle".equals(elementName)) {
          CellRendererStyle objCellRendererStyle = CellRendererStyle.unmarshal(element);
          objTreeInfo.setCellRendererStyle(objCellRendererStyle);
          objCellRendererStyle._unmarshalCommentList(comments);
        }
        if ("CellEditorStyle".equals(elementName)) {
          CellEditorStyle objCellEditorStyle = CellEditorStyle.unmarshal(element);
          objTreeInfo.setCellEditorStyle(objCellEditorStyle);
          objCellEditorStyle._unmarshalCommentList(comments);
        }
        if ("SelectionModelStyle".equals(elementName)) {
          SelectionModelStyle objSelectionModelStyle = SelectionModelStyle.unmarshal(element);
          objTreeInfo.setSelectionModelStyle(objSelectionModelStyle);
          objSelectionModelStyle._unmarshalCommentList(comments);
        }
        // Reset after every element, including ones with unknown names, so comments before an
        // unrecognised element are dropped rather than carried to the next section.
        comments = null;
      }
    }
    // Comments after the last element become bottom comments; when there is no child element at
    // all, every comment does.
    objTreeInfo._unmarshalBottomCommentList(comments);
    
    return objTreeInfo;
  }
  
  /**
   * Lists the present sections in the order marshal() writes them; a new list is built on each
   * call, so changing it does not change this object's fields.
   */
  public List _getChildren() {
    List children = new ArrayList();
    if (_objTreeStyle != null) {
      children.add(_objTreeStyle);
    }
    if (_objCellRendererStyle != null) {
      children.add(_objCellRendererStyle);
    }
    if (_objCellEditorStyle != null) {
      children.add(_objCellEditorStyle);
    }
    if (_objSelectionModelStyle != null) {
      children.add(_objSelectionModelStyle);
    }
    return children;
  }
  
  /**
   * Each missing section adds an ElementError naming its class; each present section adds the
   * result of its own validate.
   */
  @Override
  public ErrorList validate(boolean firstError) {
    ErrorList errors = new ErrorList();
    if (_objTreeStyle != null) {
      errors.add(_objTreeStyle.validate(firstError));
    }
    else {
      errors.add(new ElementError(this, TreeStyle.class));
    }
    // With firstError set, returns as soon as the list is non-empty, so a missing TreeStyle ends
    // the check before CellRendererStyle is looked at.
    if (firstError && errors.size() > 0) {
      return errors;
    }
    if (_objCellRendererStyle != null) {
      errors.add(_objCellRendererStyle.validate(firstError));
    }
    else {
      errors.add(new ElementError(this, CellRendererStyle.class));
    }
    if (firstError && errors.size() > 0) {
      return errors;
    }
    if (_objCellEditorStyle != null) {
      errors.add(_objCellEditorStyle.validate(firstError));
    }
    else {
      errors.add(new ElementError(this, CellEditorStyle.class));
    }
    if (firstError && errors.size() > 0) {
      return errors;
    }
    if (_objSelectionModelStyle != null) {
      errors.add(_objSelectionModelStyle.validate(firstError));
    }
    else {
      errors.add(new ElementError(this, SelectionModelStyle.class));
    }
    if (firstError && errors.size() > 0) {
      return errors;
    }
    // An empty list is reported as null, so callers must test for null rather than for a size of
    // zero.
    return errors.size() == 0 ? null : errors;
  }
  
  /**
   * Returns the constant rather than anything from the runtime class, so a subclass writes the
   * name TreeInfo unless it overrides this.
   */
  @Override
  public String get_TagName() {
    return _tagName;
  }
}
