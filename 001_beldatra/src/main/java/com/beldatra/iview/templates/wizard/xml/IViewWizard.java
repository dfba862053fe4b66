/*
 * Holds a wizard definition as an in-memory tree and converts it to and from XML. The root keeps
 * an ordered list of step-information children and at most one info panel, and the setters and
 * adders make this object the parent of what they store. Each marshal overload first builds an
 * Element tree with marshal() and then hands it to XmlUtil.writeDocument together with the public
 * and system identifiers. The formatting comes either from the shared outputter field or from an
 * Outputter built out of the arguments. Each unmarshal overload gets a root Element through
 * XmlUtil and rebuilds the object with unmarshal(Element). validate walks the same children and
 * returns null when nothing was found.
 */
package com.beldatra.iview.templates.wizard.xml;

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
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

public class IViewWizard extends XmlObject {
  public static final String _tagName     = "iViewWizard";

  /**
   * Step children in document order. marshal, validate and _getChildren all iterate this list, and
   * marshal and validate skip null entries.
   */
  protected ArrayList        objWizardStepInformation = new ArrayList();

  /**
   * Optional single panel. While it is null it is left out of marshal output and validation.
   */
  protected WizardInfoPanel  objWizardInfoPanel  ;

  /**
   * Passed as the public identifier to every writeDocument call. It starts equal to the root tag
   * name.
   */
  protected String           publicId        = "iViewWizard";

  /**
   * Passed as the system identifier to every writeDocument call, next to publicId.
   */
  protected String           systemId        = "iViewWizard";

  private static final long  serialVersionUID = 1;

  /**
   * Default formatting for the marshal overloads that take no formatting arguments. It stays null
   * until _setOutputter assigns it or a _set* formatting method creates it. It is transient, so it
   * is not serialized with the object.
   */
  protected transient Outputter outputter        = null;

  /**
     * @return WizardStepInformation[]
     */

  public WizardStepInformation[] getWizardStepInformation() {

    // Copies the list into a new typed array, so changing the returned array does not alter the
    // stored steps. An empty list yields a zero-length array.
    return (WizardStepInformation[])objWizardStepInformation.toArray(new WizardStepInformation[0]);

  }

  /**
     * @param wizardObjArray
     */

  public void setWizardStepInformation(WizardStepInformation[] wizardObjArray) {

    // A null array and an empty array both clear the existing list in place instead of replacing
    // it.
    if (wizardObjArray == null || wizardObjArray.length == 0) {

      objWizardStepInformation.clear();

    } else {

      // Wraps the array in a fresh ArrayList, so later writes to the caller's array do not reach
      // the list. Null entries are kept as they are.
      objWizardStepInformation = new ArrayList(Arrays.asList(wizardObjArray));

      // Only non-null entries are re-parented. Nulls stay in the list and are skipped later by
      // marshal and validate.
      for (int i = 0; i < wizardObjArray.length; i++) {

        if (wizardObjArray[i] != null) {

          wizardObjArray[i]._setParent(this);

        }

      }

    }

  }

  /**
     * @param index
     * @return WizardStepInformation
     */

  public WizardStepInformation getWizardStepInformation(int index) {

    // Throws IndexOutOfBoundsException for any index outside 0 to count-1.
    return (WizardStepInformation) objWizardStepInformation.get(index);

  }

  /**
     * @param index
     * @param obj
     */

  public void setWizardStepInformation(int index, WizardStepInformation obj) {

    // Passing null removes the slot, so later steps shift down by one instead of a null being left
    // at that index. For example, with steps A, B, C, calling set(1, null) leaves A, C.
    if (obj == null) {

      removeWizardStepInformation(index);

    } else {

      // set only replaces an existing position. An index equal to the current count throws instead
      // of appending.
      objWizardStepInformation.set(index, obj);

      obj._setParent(this);

    }

  }

  /**
     * @return int
     */

  public int getWizardStepInformationCount() {

    return objWizardStepInformation.size();

  }

  /**
     * @return boolean
     */

  public boolean isNoWizardStepInformation() {

    return objWizardStepInformation.size() == 0;

  }

  /**
     * @return List
     */

  public List getWizardStepInformationList() {

    // Read-only view over the live list. It reflects later additions made through this class but
    // rejects changes made through the view.
    return Collections.unmodifiableList(objWizardStepInformation);

  }

  /**
     * @param obj
     * @return boolean
     */

  public boolean addWizardStepInformation(WizardStepInformation obj) {

    // Null is refused and reported as false, so this adder never stores a null step.
    if (obj == null) {

      return false;

    }

    obj._setParent(this);

    return objWizardStepInformation.add(obj);

  }

  /**
     * @param coWizardStepInformation
     * @return boolean
     */

  public boolean addWizardStepInformation(Collection coWizardStepInformation) {

    if (coWizardStepInformation == null) {

      return false;

    }

    // Only XmlObject entries are re-parented here. Every entry, including nulls and other types,
    // is still appended by the addAll below.
    for (Iterator it = coWizardStepInformation.iterator(); it.hasNext();) {

      Object obj = it.next();

      if (obj != null) {

        if (obj instanceof XmlObject) {

          ((XmlObject) obj)._setParent(this);

        }

      }

    }

    // ArrayList.addAll reports whether the list changed, so this returns true exactly when the
    // collection was non-empty.
    return objWizardStepInformation.addAll(coWizardStepInformation);

  }

  /**
     * @param index
     * @return WizardStepInformation
     */

  public WizardStepInformation removeWizardStepInformation(int index) {

    // Later steps shift down by one. The removed step is returned, and its parent is not reset
    // here.
    return (WizardStepInformation) objWizardStepInformation.remove(index);

  }

  /**
     * @param obj
     * @return boolean
     */

  public boolean removeWizardStepInformation(WizardStepInformation obj) {

    // Removes only the first entry that matches by equals, and returns false when none matched.
    return objWizardStepInformation.remove(obj);

  }

  public void clearWizardStepInformationList() {

    objWizardStepInformation.clear();

  }

  /**
     * @return WizardInfoPanel
     */

  public WizardInfoPanel getWizardInfoPanel() {

    return this.objWizardInfoPanel;

  }

  /**
     * @param obj
     */

  public void setWizardInfoPanel(WizardInfoPanel obj) {

    // The field is assigned before the null check, so passing null clears the panel.
    this.objWizardInfoPanel = obj;

    if (obj == null) {

      return;

    }

    obj._setParent(this);

  }

  /**
     * @param output
     * @throws java.io.IOException
     */

  public void marshal(OutputStream output) throws IOException {

    // Uses the shared outputter field, which is still null unless _setOutputter or one of the
    // formatting setters was called first.
    Element elem = marshal();

    XmlUtil.writeDocument(output, elem, getPublicId(), getSystemId(), outputter);

  }

  /**
     * @param output
     * @param indentStr
     * @throws java.io.IOException
     */

  public void marshal(OutputStream output, String indentStr) throws IOException {

    // Builds a fresh Outputter for this call only. The shared outputter field is left unchanged.
    Element elem = marshal();

    XmlUtil.writeDocument(output, elem, getPublicId(), getSystemId(), new Outputter(indentStr));

  }

  /**
     * @param output
     * @param indentStr
     * @param enc
     * @throws java.io.IOException
     */

  public void marshal(OutputStream output, String indentStr, String enc) throws IOException {

    Element elem = marshal();

    XmlUtil.writeDocument(output, elem, getPublicId(), getSystemId(), new Outputter(indentStr, enc));

  }

  /**
     * @param output
     * @param indentStr
     * @param newlinez
     * @param enc
     * @param prntEncoding
     * @param isPrintDeclaration
     * @throws java.io.IOException
     */
  public void marshal(OutputStream output, String indentStr, boolean newlinez, String enc,
      boolean prntEncoding, boolean isPrintDeclaration) throws IOException {

    Element elem = marshal();

    XmlUtil.writeDocument(output, elem, getPublicId(), getSystemId(), new Outputter(indentStr,
        newlinez, enc, prntEncoding, isPrintDeclaration));

  }

  /**
     * @param output
     * @param outputterObj
     * @throws java.io.IOException
     */
  public void marshal(OutputStream output, Outputter outputterObj) throws IOException {

    Element elem = marshal();

    XmlUtil.writeDocument(output, elem, getPublicId(), getSystemId(), outputterObj);

  }

  /**
     * @param fileName
     * @throws java.io.IOException
     */

  public void marshal(String fileName) throws IOException {

    // Turns the name into an absolute path before writing. The String unmarshal overloads resolve
    // names the same way, so a written file can be read back by the same name.
    String path = CommonUtil.getAbsolutePath(fileName);

    Element elem = marshal();

    XmlUtil.writeDocument(path, elem, getPublicId(), getSystemId(), outputter);

  }

  /**
     * @param fileName
     * @param indentStr
     * @throws java.io.IOException
     */

  public void marshal(String fileName, String indentStr) throws IOException {

    String path = CommonUtil.getAbsolutePath(fileName);

    Element elem = marshal();

    XmlUtil.writeDocument(path, elem, getPublicId(), getSystemId(), new Outputter(indentStr));

  }

  /**
     * @param fileName
     * @param indentStr
     * @param enc
     * @throws java.io.IOException
     */
  public void marshal(String fileName, String indentStr, String enc) throws IOException {

    String path = CommonUtil.getAbsolutePath(fileName);

    Element elem = marshal();

    XmlUtil.writeDocument(path, elem, getPublicId(), getSystemId(),
        new Outputter(indentStr, enc));

  }

  /**
     * @param fileName
     * @param indentStr
     * @param newLinez
     * @param enc
     * @param printenc
     * @param isprintDeclartion
     * @throws java.io.IOException
     */

  public void marshal(String fileName, String indentStr, boolean newLinez, String enc,
      boolean printenc, boolean isprintDeclartion) throws IOException {

    String path = CommonUtil.getAbsolutePath(fileName);

    Element elem = marshal();

    XmlUtil.writeDocument(path, elem, getPublicId(), getSystemId(), new Outputter(indentStr,
        newLinez, enc, printenc, isprintDeclartion));
  }

  /**
     * @param fileName
     * @param outputterObj
     * @throws java.io.IOException
     */

  public void marshal(String fileName, Outputter outputterObj) throws IOException {

    String path = CommonUtil.getAbsolutePath(fileName);

    Element elem = marshal();

    XmlUtil.writeDocument(path, elem, getPublicId(), getSystemId(), outputterObj);
  }

  /**
     * @param file
     * @throws java.io.IOException
     */

  public void marshal(File file) throws IOException {

    Element elem = marshal();

    // Same flow as the stream overload. The tree is rebuilt on each call, so it reflects the
    // current steps and panel.
    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);

  }

  /**
     * @param file
     * @param indentStr
     * @throws java.io.IOException
     */

  public void marshal(File file, String indentStr) throws IOException {

    Element elem = marshal();

    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indentStr));

  }

  /**
     * @param file
     * @param indentStr
     * @param enc
     * @throws java.io.IOException
     */

  public void marshal(File file, String indentStr, String enc) throws IOException {

    Element elem = marshal();

    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indentStr, enc));

  }

  /**
     * @param file
     * @param indent
     * @param newlines
     * @param encoding
     * @param printEncoding
     * @param printDeclaration
     * @throws java.io.IOException
     */
  public void marshal(File file, String indent, boolean newlines, String encoding,
      boolean printEncoding, boolean printDeclaration) throws IOException {

    Element elem = marshal();

    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines,
        encoding, printEncoding, printDeclaration));

  }

  /**
     * @param file
     * @param outputter
     * @throws java.io.IOException
     */

  public void marshal(File file, Outputter outputter) throws IOException {

    Element elem = marshal();

    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);

  }

  /**
     * @param writer
     * @throws java.io.IOException
     */

  public void marshal(Writer writer) throws IOException {

    Element elem = marshal();

    // Character output: the writer receives the document text, formatted by the shared outputter
    // field.
    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), outputter);

  }

  /**
     * @param writer
     * @param indent
     * @throws java.io.IOException
     */
  public void marshal(Writer writer, String indent) throws IOException {

    Element elem = marshal();

    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent));

  }

  /**
     * @param writer
     * @param indent
     * @param encoding
     * @throws java.io.IOException
     */
  public void marshal(Writer writer, String indent, String encoding) throws IOException {

    Element elem = marshal();

    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent,
        encoding));

  }

  /**
     * @param writer
     * @param indent
     * @param newlines
     * @param encoding
     * @param printEncoding
     * @param printDeclaration
     * @throws java.io.IOException
     */
  public void marshal(Writer writer, String indent, boolean newlines, String encoding,
      boolean printEncoding, boolean printDeclaration) throws IOException {

    Element elem = marshal();

    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent,
        newlines, encoding, printEncoding, printDeclaration));

  }

  /**
     * @param writer
     * @param outputter
     * @throws java.io.IOException
     */
  public void marshal(Writer writer, Outputter outputter) throws IOException {

    Element elem = marshal();

    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), outputter);

  }

  /**
     * @param in
     * @param saxParserClass
     * @param validation
     * @param entityResolver
     * @param dtdHandler
     * @param errorHandler
     * @return IViewWizard
     */

  public static IViewWizard unmarshal(InputStream in, String saxParserClass, boolean validation,
      EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {

    // SAX variant. The parser class name and handlers go straight to XmlUtil, and the root it
    // returns is converted by unmarshal(Element), which yields null for a null root.
    Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolver,
        dtdHandler, errorHandler);

    return unmarshal(elem);

  }

  /**
     * @param in
     * @param domParserClass
     * @param validation
     * @return IViewWizard
     * @throws DOMAdapterNotFoundException
     */

  public static IViewWizard unmarshal(InputStream in, String domParserClass, boolean validation)
      throws DOMAdapterNotFoundException {

    // DOM variant. DOMAdapterNotFoundException from XmlUtil propagates to the caller unchanged.
    Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);

    return unmarshal(elem);

  }

  /**
     * @param in
     * @return IViewWizard
     */

  public static IViewWizard unmarshal(InputStream in) {

    // Parses with XmlUtil's default settings and converts the resulting root.
    return unmarshal(XmlUtil.getDocRootElement(in));

  }

  /**
     * @param file
     * @param saxParserClass
     * @param validation
     * @param entityResolver
     * @param dtdHandler
     * @param errorHandler
     * @return IViewWizard
     */

  public static IViewWizard unmarshal(File file, String saxParserClass, boolean validation,
      EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {

    Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation, entityResolver,
        dtdHandler, errorHandler);

    return unmarshal(elem);

  }

  /**
     * @param file
     * @param domParserClass
     * @param validation
     * @return IViewWizard
     * @throws DOMAdapterNotFoundException
     */

  public static IViewWizard unmarshal(File file, String domParserClass, boolean validation)
      throws DOMAdapterNotFoundException {

    Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);

    return unmarshal(elem);

  }

  /**
     * @param file
     * @return IViewWizard
     */

  public static IViewWizard unmarshal(File file) {

    return unmarshal(XmlUtil.getDocRootElement(file));

  }

  /**
     * @param fileName
     * @param saxParserClass
     * @param validation
     * @param entityResolver
     * @param dtdHandler
     * @param errorHandler
     * @return IViewWizard
     */

  public static IViewWizard unmarshal(String fileName, String saxParserClass, boolean validation,
      EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {

    // Relative names are made absolute first, matching the String marshal overloads.
    String path = CommonUtil.getAbsolutePath(fileName);

    Element elem = XmlUtil.getDocRootElement(path, saxParserClass, validation, entityResolver,
        dtdHandler, errorHandler);

    return unmarshal(elem);

  }

  /**
     * @param fileName
     * @param domParserClass
     * @param validation
     * @return IViewWizard
     * @throws DOMAdapterNotFoundException
     */

  public static IViewWizard unmarshal(String fileName, String domParserClass, boolean validation)
      throws DOMAdapterNotFoundException {

    String path = CommonUtil.getAbsolutePath(fileName);

    Element elem = XmlUtil.getDocRootElement(path, domParserClass, validation);

    return unmarshal(elem);

  }

  /**
     * @param fileName
     * @return IViewWizard
     */

  public static IViewWizard unmarshal(String fileName) {

    String path = CommonUtil.getAbsolutePath(fileName);

    // Default-parser variant of the file-name read, using the same path resolution.
    return unmarshal(XmlUtil.getDocRootElement(path));

  }

  /**
     * @param url
     * @param saxParserClass
     * @param validation
     * @param entityResolver
     * @param dtdHandler
     * @param errorHandler
     * @return IViewWizard
     */

  public static IViewWizard unmarshal(URL url, String saxParserClass, boolean validation,
      EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {

    Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation, entityResolver,
        dtdHandler, errorHandler);

    return unmarshal(elem);

  }

  /**
     * @param url
     * @param domParserClass
     * @param validation
     * @return IViewWizard
     * @throws DOMAdapterNotFoundException
     */

  public static IViewWizard unmarshal(URL url, String domParserClass, boolean validation)
      throws DOMAdapterNotFoundException {

    Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);

    return unmarshal(elem);

  }

  /**
     * @param url
     * @return IViewWizard
     */

  public static IViewWizard unmarshal(URL url) {

    // URL variant with XmlUtil's default parsing.
    return unmarshal(XmlUtil.getDocRootElement(url));

  }

  /**
     * @param reader
     * @param saxParserClass
     * @param validation
     * @param entityResolver
     * @param dtdHandler
     * @param errorHandler
     * @return IViewWizard
     */

  public static IViewWizard unmarshal(Reader reader, String saxParserClass, boolean validation,
      EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {

    Element elem = XmlUtil.getDocRootElement(reader, saxParserClass, validation, entityResolver,
        dtdHandler, errorHandler);

    return unmarshal(elem);

  }

  /**
     * @param reader
     * @return IViewWizard
     */

  public static IViewWizard unmarshal(Reader reader) {

    return unmarshal(XmlUtil.getDocRootElement(reader));

  }

  /**
     * @param outputter
     */

  public void _setOutputter(Outputter outputter) {

    // Replaces the shared formatting object. Any settings made earlier through the _set*
    // formatting methods are lost with the old instance.
    this.outputter = outputter;

  }

  /**
     * @return Outputter
     */

  public Outputter _getOutputter() {

    return this.outputter;

  }

  /**
     * @param indent
     */

  public void _setIndent(String indent) {

    // Creates a default Outputter on first use, so the formatting setters can be called in any
    // order. Later setters adjust the same instance, which the no-format marshal overloads then
    // use.
    if (this.outputter == null) {

      this.outputter = new Outputter();

    }

    this.outputter.setIndent(indent);

  }

  /**
     * @param indentSize
     */

  public void _setIndentSize(int indentSize) {

    if (this.outputter == null) {

      this.outputter = new Outputter();

    }

    this.outputter.setIndentSize(indentSize);

  }

  /**
     * @param newLines
     */

  public void _setNewlines(boolean newLines) {

    if (this.outputter == null) {

      this.outputter = new Outputter();

    }

    this.outputter.setNewlines(newLines);

  }

  /**
     * @param encoding
     */

  public void _setEncoding(String encoding) {

    if (this.outputter == null) {

      this.outputter = new Outputter();

    }

    this.outputter.setEncoding(encoding);

  }

  /**
     * @param printEncoding
     */

  public void _setPrintEncoding(boolean printEncoding) {

    if (this.outputter == null) {

      this.outputter = new Outputter();

    }

    this.outputter.setPrintEncoding(printEncoding);

  }

  /**
     * @param printXMLDeclration
     */

  public void _setPrintXMLDeclaration(boolean printXMLDeclration) {

    if (this.outputter == null) {

      this.outputter = new Outputter();

    }

    this.outputter.setPrintXMLDeclaration(printXMLDeclration);

  }

  /**
     * @return String
     */

  public String getPublicId() {

    return this.publicId;

  }

  /**
     * @param publicId
     */

  public void setPublicId(String publicId) {

    this.publicId = publicId;

  }

  /**
     * @return String
     */

  public String getSystemId() {

    return this.systemId;

  }

  /**
     * @param systemId
     */

  public void setSystemId(String systemId) {

    this.systemId = systemId;

  }

  /**
     * @return Element
     */

  public Element marshal() {

    // Children are emitted in a fixed order: steps in list order, then the panel, then the
    // trailing comments. The output order therefore does not depend on the order in which the
    // setters were called.
    Element elem = new Element(get_TagName());

    for (Iterator it = objWizardStepInformation.iterator(); it.hasNext();) {

      WizardStepInformation obj = (WizardStepInformation) it.next();

      if (obj != null) {

        // Each child's leading comments are written just before its element, so unmarshal can hand
        // them back to that same child.
        elem.addComment(obj._marshalCommentList());

        elem.addContent(obj.marshal());

      }

    }

    if (objWizardInfoPanel != null) {

      elem.addComment(objWizardInfoPanel._marshalCommentList());

      elem.addContent(objWizardInfoPanel.marshal());

    }

    // Comments that followed the last child in the parsed input are written at the very end.
    elem.addComment(_marshalBottomCommentList());

    return elem;

  }

  /**
     * @param elem
     * @return IViewWizard
     */

  public static IViewWizard unmarshal(Element elem) {

    // A null root yields null rather than an empty wizard.
    if (elem == null) {

      return (IViewWizard) null;

    }

    IViewWizard objIViewWizard = new IViewWizard();

    List childObjs = elem.getChildObjects();

    // Holds the comments seen since the last element. They are attached to the next recognized
    // element as its leading comments.
    ArrayList comments = null;

    for (Iterator it = childObjs.iterator(); it.hasNext();) {

      Object childObj = it.next();

      if (childObj instanceof Comment) {

        if (comments == null) {

          comments = new ArrayList(2);

        }

        comments.add(childObj);

        continue;

      }

      // Text and other non-element nodes are skipped without clearing the pending comments.
      if (!(childObj instanceof Element)) {

        continue;

      }

      Element element = (Element) childObj;

      String elementName = element.getName();

      // Each WizardStepInformation element is appended in document order, so repeated elements
      // become repeated steps. For example, children c1, step, c2 give that step the leading
      // comment [c1] and leave c2 as a bottom comment.
      if ("WizardStepInformation".equals(elementName)) {

        WizardStepInformation objWizardStepInformation = WizardStepInformation.unmarshal(element);

        objIViewWizard.addWizardStepInformation(objWizardStepInformation);

        objWizardStepInformation._unmarshalCommentList(comments);

      }
      // If several wizard-info-panel elements appear, only the last one is kept, because
      // setWizardInfoPanel replaces the previous panel.
      if ("wizard-info-panel".equals(elementName)) {

        WizardInfoPanel objWizardInfoPanel = WizardInfoPanel.unmarshal(element);

        objIViewWizard.setWizardInfoPanel(objWizardInfoPanel);

        objWizardInfoPanel._unmarshalCommentList(comments);

      }

      // Pending comments are cleared after every element, including elements with unrecognized
      // names. Comments in front of such an element are therefore attached to nothing.
      comments = null;

    }

    // Comments left after the last element become the bottom list, which marshal writes at the
    // end.
    objIViewWizard._unmarshalBottomCommentList(comments);

    return objIViewWizard;

  }

  /**
     * @param firstError
     * @return ErrorList
     */

  @Override
  public ErrorList validate(boolean firstError) {

    ErrorList errors = new ErrorList();

    // At least one step is required. An empty list records an ElementError that names the missing
    // WizardStepInformation class.
    if (objWizardStepInformation.size() == 0) {

      errors.add(new ElementError(this, WizardStepInformation.class));

      if (firstError) {

        return errors;

      }

    }

    else {

      for (Iterator it = objWizardStepInformation.iterator(); it.hasNext();) {

        WizardStepInformation obj = (WizardStepInformation) it.next();

        if (obj != null) {

          // Each child's error list is merged in. With firstError, the scan stops as soon as the
          // accumulated list is non-empty.
          errors.add(obj.validate(firstError));

          if (firstError && errors.size() > 0) {

            return errors;

          }

        }

      }

    }

    // The panel is optional, so it is only validated when present.
    if (objWizardInfoPanel != null) {

      errors.add(objWizardInfoPanel.validate(firstError));

      if (firstError && errors.size() > 0) {

        return errors;

      }

    }

    // Null rather than an empty list signals that no errors were found, so callers must check for
    // null.
    return errors.size() == 0 ? (ErrorList) null : errors;

  }

  /**
     * @return List
     */

  public List _getChildren() {

    // The step list itself is added as one entry, not each step separately, and it is followed by
    // the panel. An empty step list or a missing panel is simply left out.
    List children = new ArrayList();

    if (objWizardStepInformation != null && objWizardStepInformation.size() > 0) {

      children.add(objWizardStepInformation);

    }

    if (objWizardInfoPanel != null) {

      children.add(objWizardInfoPanel);

    }

    return children;

  }

  /**
     * @return String
     */

  @Override
  public String get_TagName() {

    return _tagName;

  }

}
