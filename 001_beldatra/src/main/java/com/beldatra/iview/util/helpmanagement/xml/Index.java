/*
 * Models a help index document as a root element with optional version and xml:lang attributes and
 * an ordered list of Indexitem children. Data flows two ways through the class. The static
 * unmarshal overloads parse a stream, file, string, URL or reader down to its root Element and
 * rebuild an Index from it, while the marshal overloads turn the object back into an Element tree.
 * That tree is then written through XmlUtil with a DOCTYPE built from publicId and systemId.
 * Comments found before an item stay attached to that item, and trailing comments are kept as
 * bottom comments, so they survive a read and write round trip.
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
 * Every item that enters the list through a typed setter or add method gets this Index as its
 * parent, so an item can reach its enclosing index.
 */
public class Index extends XmlObject
{
  /**
   * unmarshal(Element) never compares the root element's name against this value, so any element
   * passed to it is read as an index.
   */
  public static final String _tagName = "index";
  private static final long serialVersionUID = 1L;
  /**
   * Both attributes are declared IMPLIED with an empty default, and unmarshal stores an empty
   * string when one is absent.
   */
  public Attribute version = new Attribute("version", "(1.0 | 2.0)", "IMPLIED", "");
  public Attribute xml_lang = new Attribute("xml:lang", "CDATA", "IMPLIED", "");

  /**
   * Raw list whose entries are cast to Indexitem on read, so anything added through the Collection
   * overload of addIndexitem must be an Indexitem or a later getter or marshal call fails with a
   * ClassCastException.
   */
  protected ArrayList objIndexitem;
  /**
   * These identifiers are written into the DOCTYPE of every marshalled document and can be
   * replaced with setPublicId and setSystemId.
   */
  protected String publicId = "-//Sun Microsystems Inc.//DTD JavaHelp Index Version 2.0//EN";
  protected String systemId = "./dtd/index_2_0.dtd";

  /**
   * Shared by the marshal overloads that take no formatting arguments; it stays null until
   * _setOutputter or one of the _set formatting methods assigns it, and being transient it is null
   * again after deserialization.
   */
  protected transient Outputter outputter = null;

  public Index()
  {
    this.objIndexitem = new ArrayList();
  }

  public String getVersion()
  {
    return this.version.getValue();
  }

  public void setVersion(String versionValue)
  {
    this.version.setValue(versionValue);
  }

  public String getXmlLang()
  {
    return this.xml_lang.getValue();
  }

  public void setXmlLang(String xmlLangValue)
  {
    this.xml_lang.setValue(xmlLangValue);
  }

  public Indexitem[] getIndexitem()
  {
    // Returns a new array each call, so writing into it does not change the list.
    return (Indexitem[])this.objIndexitem.toArray(new Indexitem[0]);
  }

  public void setIndexitem(Indexitem[] indexitems)
  {
    // A null or empty array clears the current list in place, but any other array replaces the
    // list object. A view from getIndexitemList taken earlier therefore shows the clearing, yet
    // keeps showing the old items after a replacement.
    if ((indexitems == null) || (indexitems.length == 0)) {
      this.objIndexitem.clear();
    }
    else
    {
      // Copies the array into a fresh list so later writes to the caller's array are not seen;
      // null entries are copied too but get no parent and are skipped by marshal.
      this.objIndexitem = new ArrayList(Arrays.asList(indexitems));

      for (int i = 0; i < indexitems.length; i++)
        if (indexitems[i] != null)
          indexitems[i]._setParent(this);
    }
  }

  public Indexitem getIndexitem(int index)
  {
    return (Indexitem)this.objIndexitem.get(index);
  }

  public void setIndexitem(int index, Indexitem obj)
  {
    // Passing null removes the slot instead of storing null, so later items shift down. For
    // example, setting index 1 of three items to null leaves a count of two.
    if (obj == null)
    {
      removeIndexitem(index);
    }
    else
    {
      // ArrayList.set throws IndexOutOfBoundsException when index is not below the current size,
      // and in that case the parent is not assigned.
      this.objIndexitem.set(index, obj);
      obj._setParent(this);
    }
  }

  public int getIndexitemCount()
  {
    return this.objIndexitem.size();
  }

  public boolean isNoIndexitem()
  {
    return this.objIndexitem.size() == 0;
  }

  public List getIndexitemList()
  {
    // Read-only view backed by the current list, so it reflects later adds and removes until
    // setIndexitem(Indexitem[]) swaps in a new list.
    return Collections.unmodifiableList(this.objIndexitem);
  }

  public boolean addIndexitem(Indexitem obj)
  {
    // A null item is rejected with false and leaves the list unchanged.
    if (obj == null) {
      return false;
    }
    obj._setParent(this);
    return this.objIndexitem.add(obj);
  }

  public boolean addIndexitem(Collection indexitems)
  {
    if (indexitems == null) {
      return false;
    }

    Iterator it = indexitems.iterator();
    while (it.hasNext())
    {
      Object obj = it.next();
      // Only XmlObject entries get a parent, yet addAll below still appends every entry, nulls
      // included. It returns false only for an empty collection.
      if ((obj != null) && (obj instanceof XmlObject)) {
        ((XmlObject)obj)._setParent(this);
      }
    }

    return this.objIndexitem.addAll(indexitems);
  }

  public Indexitem removeIndexitem(int index)
  {
    return (Indexitem)this.objIndexitem.remove(index);
  }

  public boolean removeIndexitem(Indexitem obj)
  {
    // Removes the first entry equal to obj by equals, returning false when none matches.
    return this.objIndexitem.remove(obj);
  }

  public void clearIndexitemList()
  {
    this.objIndexitem.clear();
  }

  public void marshal(OutputStream out, String indent) throws IOException
  {
    // Each marshal overload sets UTF-8 on XmlUtil before building the tree, whatever enc argument
    // it receives. The enc value only reaches the Outputter it constructs.
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent));
  }

  public void marshal(OutputStream out) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    // Uses the stored outputter, so any formatting set earlier through the _set methods applies
    // here.
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), this.outputter);
  }

  public void marshal(OutputStream out, String indent, String enc) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, enc));
  }

  public void marshal(OutputStream out, String indent, boolean newlines, String enc, boolean printEnc, boolean printDecl) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, enc, printEnc, printDecl));
  }

  public void marshal(OutputStream out, Outputter outputter) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
  }

  public void marshal(String out) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), this.outputter);
  }

  public void marshal(String out, String indent) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent));
  }

  public void marshal(String out, String indent, String enc) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, enc));
  }

  public void marshal(String out, String indent, boolean newlines, String enc, boolean printEnc, boolean printDecl) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, enc, printEnc, printDecl));
  }

  public void marshal(String out, Outputter outputter) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
  }

  public void marshal(File out, String indent, String enc) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, enc));
  }

  public void marshal(File out) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), this.outputter);
  }

  public void marshal(File file, String indent) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent));
  }

  public void marshal(File file, Outputter outputter) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
  }

  public void marshal(File file, String indent, boolean newlines, String enc, boolean printEnc, boolean printDecl) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, enc, printEnc, printDecl));
  }

  public void marshal(Writer out) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), this.outputter);
  }

  public void marshal(Writer out, String indent) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent));
  }

  public void marshal(Writer out, String indent, String enc) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, enc));
  }

  public void marshal(Writer out, String indent, boolean newlines, String enc, boolean printEnc, boolean printDecl) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, enc, printEnc, printDecl));
  }

  public void marshal(Writer out, Outputter outputter) throws IOException
  {
    XmlUtil.setEncoding("UTF-8");
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
  }

  public static Index unmarshal(InputStream in, String parserName, boolean validating, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
  {
    // The parsed root goes to unmarshal(Element), which returns null when no root element is
    // given.
    Element elem = XmlUtil.getDocRootElement(in, parserName, validating, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static Index unmarshal(InputStream in, String parserName, boolean validating) throws DOMAdapterNotFoundException
  {
    Element elem = XmlUtil.getDocRootElement(in, parserName, validating);
    return unmarshal(elem);
  }

  public static Index unmarshal(InputStream in)
  {
    Element elem = XmlUtil.getDocRootElement(in);
    return unmarshal(elem);
  }

  public static Index unmarshal(File in, String parserName, boolean validating, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
  {
    Element elem = XmlUtil.getDocRootElement(in, parserName, validating, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static Index unmarshal(File in, String parserName, boolean validating) throws DOMAdapterNotFoundException
  {
    Element elem = XmlUtil.getDocRootElement(in, parserName, validating);
    return unmarshal(elem);
  }

  public static Index unmarshal(File in)
  {
    Element elem = XmlUtil.getDocRootElement(in);
    return unmarshal(elem);
  }

  public static Index unmarshal(String in, String parserName, boolean validating, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
  {
    Element elem = XmlUtil.getDocRootElement(in, parserName, validating, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static Index unmarshal(String in, String parserName, boolean validating) throws DOMAdapterNotFoundException
  {
    Element elem = XmlUtil.getDocRootElement(in, parserName, validating);
    return unmarshal(elem);
  }

  public static Index unmarshal(String in)
  {
    Element elem = XmlUtil.getDocRootElement(in);
    return unmarshal(elem);
  }

  public static Index unmarshal(URL in, String parserName, boolean validating, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
  {
    Element elem = XmlUtil.getDocRootElement(in, parserName, validating, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static Index unmarshal(URL in, String parserName, boolean validating) throws DOMAdapterNotFoundException
  {
    Element elem = XmlUtil.getDocRootElement(in, parserName, validating);
    return unmarshal(elem);
  }

  public static Index unmarshal(URL in)
  {
    Element elem = XmlUtil.getDocRootElement(in);
    return unmarshal(elem);
  }

  public static Index unmarshal(Reader in, String parserName, boolean validating, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
  {
    Element elem = XmlUtil.getDocRootElement(in, parserName, validating, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static Index unmarshal(Reader in)
  {
    Element elem = XmlUtil.getDocRootElement(in);
    return unmarshal(elem);
  }

  public Outputter _getOutputter()
  {
    return this.outputter;
  }

  public String getPublicId()
  {
    return this.publicId;
  }

  public String getSystemId()
  {
    return this.systemId;
  }

  /**
   * Formatting setters create one Outputter lazily and then adjust it, so successive calls
   * accumulate on the same instance. A later _setOutputter call replaces that instance along with
   * all earlier settings.
   */
  public void _setIndent(String indent)
  {
    if (this.outputter == null) {
      this.outputter = new Outputter();
    }
    this.outputter.setIndent(indent);
  }

  public void _setOutputter(Outputter outputter)
  {
    // Passing null here brings back the lazy creation in the formatting setters.
    this.outputter = outputter;
  }

  public void setSystemId(String systemId)
  {
    this.systemId = systemId;
  }

  public void _setPrintXMLDeclaration(boolean printXMLDeclaration)
  {
    if (this.outputter == null) {
      this.outputter = new Outputter();
    }
    this.outputter.setPrintXMLDeclaration(printXMLDeclaration);
  }

  public void _setPrintEncoding(boolean printEncoding)
  {
    if (this.outputter == null) {
      this.outputter = new Outputter();
    }
    this.outputter.setPrintEncoding(printEncoding);
  }

  public void _setEncoding(String encoding)
  {
    if (this.outputter == null) {
      this.outputter = new Outputter();
    }
    this.outputter.setEncoding(encoding);
  }

  public void setPublicId(String publicId)
  {
    this.publicId = publicId;
  }

  public void _setNewlines(boolean newlines)
  {
    if (this.outputter == null) {
      this.outputter = new Outputter();
    }
    this.outputter.setNewlines(newlines);
  }

  public Element marshal()
  {
    // The tag comes from get_TagName, and both attributes are handed to the element on every call,
    // including when their values are empty.
    Element elem = new Element(get_TagName());
    elem.addAttribute(this.version.marshal());
    elem.addAttribute(this.xml_lang.marshal());

    Iterator it = this.objIndexitem.iterator();
    while (it.hasNext())
    {
      Indexitem obj = (Indexitem)it.next();
      // Null entries are skipped. Each item's leading comments are added just before its element,
      // matching the way unmarshal collected them.
      if (obj != null)
      {
        elem.addComment(obj._marshalCommentList());
        elem.addContent(obj.marshal());
      }
    }

    // Comments that followed the last item on input are written after all item elements.
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }

  public void _setIndentSize(int indentSize)
  {
    if (this.outputter == null) {
      this.outputter = new Outputter();
    }
    this.outputter.setIndentSize(indentSize);
  }

  public static Index unmarshal(Element elem)
  {
    if (elem == null) {
      return null;
    }
    Index objIndex = new Index();
    String strVersion = elem.attributeValue("version");
    String strXmlLang = elem.attributeValue("xml:lang");
    // Missing attributes are stored as empty strings so the Attribute objects always receive a
    // non-null value.
    if (null == strVersion)
      strVersion = "";
    if (null == strXmlLang)
      strXmlLang = "";
    objIndex.version.setValue(strVersion);
    objIndex.xml_lang.setValue(strXmlLang);

    // comments are collected and attached to the element that follows them
    ArrayList previousCommentList = null;
    Iterator it = elem.elements().iterator();

    while (it.hasNext())
    {
      Object obj = it.next();

      // Consecutive comments build up until the next element. For the children comment A, comment
      // B, indexitem X, comment C, both A and B attach to X, and C is left pending at the end.
      if ((obj instanceof Comment))
      {
        if (previousCommentList == null) {
          previousCommentList = new ArrayList(2);
        }
        previousCommentList.add(obj);
      }
      else
      {
        // Children that are neither comments nor elements are skipped without discarding pending
        // comments.
        if (!(obj instanceof Element))
          continue;
        Element tmp = (Element)obj;
        String tagName = tmp.getName();

        // Elements with any other tag are ignored, and the reset below drops the comments that
        // preceded them.
        if ("indexitem".equals(tagName))
        {
          Indexitem objIndexitem = Indexitem.unmarshal(tmp);

          objIndex.addIndexitem(objIndexitem);
          // The item is added first and then given its comments; when no comment preceded it, the
          // list passed here is null.
          objIndexitem._unmarshalCommentList(previousCommentList);
        }
        previousCommentList = null;
      }

    }
    // Whatever is still pending after the last child becomes the bottom comment list, or null when
    // the children ended with an element.
    objIndex._unmarshalBottomCommentList(previousCommentList);
    return objIndex;
  }

  @Override
  public ErrorList validate(boolean bStopOnError)
  {
    // Gathers errors from each non-null item in list order.
    ErrorList errors = new ErrorList();

    Iterator i = this.objIndexitem.iterator();
    while (i.hasNext())
    {
      Object o = i.next();
      if (o != null)
      {
        errors.add(((Indexitem)o).validate(bStopOnError));

        // In stop-on-error mode, returns as soon as the combined list is non-empty after an item's
        // results are added, so later items are not validated.
        if ((bStopOnError) && (errors.size() > 0)) {
          return errors;
        }
      }
    }

    // Returns null rather than an empty list when nothing was reported, so callers must test for
    // null.
    if (errors.size() == 0) {
      return null;
    }
    return errors;
  }

  public List _getChildren()
  {
    List children = new ArrayList();

    // The result holds the item list itself as a single entry, not the individual items, and is
    // empty when there are no items.
    if ((this.objIndexitem != null) && (this.objIndexitem.size() > 0))
    {
      children.add(this.objIndexitem);
    }

    return children;
  }

  @Override
  public String get_TagName()
  {
    // Must stay equal to _tagName, since marshal names the root element with this value.
    return "index";
  }

  public Indexitem getChild(String searchedKey)
  {
    // Linear search in list order, returning the first item whose text matches searchedKey by
    // ResourceUtil.areEquals, or null if none matches.
    Iterator i = this.objIndexitem.iterator();
    Indexitem o = null;

    while (i.hasNext())
    {
      o = (Indexitem)i.next();

      if (ResourceUtil.areEquals(o.getText(), searchedKey))
      {
        return o;
      }
    }
    return null;
  }

  public boolean contains(Indexitem obj)
  {
    // Membership is decided by equals, not by identity.
    return this.objIndexitem.contains(obj);
  }
}
