package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.parsers.DynamicEntityResolver;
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
import java.io.StringBufferInputStream;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

/**
Class representing IViewTable element in XML Document
        */
public class IViewTable extends XmlObject {
	/**
	serial version UID 
*/
private static final long serialVersionUID = 1L;

/** Dtd string */
   private static final String DTD_STRING = "<?xml version='1.0' encoding='UTF-8' ?>"
      + "<!ELEMENT CommonColumnProperties ( BackgroundColor, ForegroundColor ) >"
      + "<!ATTLIST CommonColumnProperties column_selection_allowed NMTOKEN #REQUIRED >"
      + "<!ATTLIST CommonColumnProperties vertical_lines_visible NMTOKEN #REQUIRED >"
      + "<!ATTLIST CommonColumnProperties column_autoresize NMTOKEN #REQUIRED >"
      + "<!ATTLIST CommonColumnProperties row_margin NMTOKEN #REQUIRED >"
      + "<!ATTLIST CommonColumnProperties model CDATA #REQUIRED >"
      + "<!ATTLIST CommonColumnProperties row_selection_allowed NMTOKEN #REQUIRED >"
      + "<!ATTLIST CommonColumnProperties multiple_row_selection_allowed NMTOKEN #REQUIRED >"
      + "<!ATTLIST CommonColumnProperties horizontal_lines_visible NMTOKEN #REQUIRED >"
      + "<!ATTLIST CommonColumnProperties row_height NMTOKEN #REQUIRED >"
      + "<!ELEMENT iViewTableProperties ( CommonColumnProperties, IndividualColumnProperties ) >"
      + "<!ELEMENT TableCallbacks EMPTY >"
      + "<!ATTLIST TableCallbacks double_click_action_function NMTOKEN #REQUIRED >"
      + "<!ATTLIST TableCallbacks right_click_action_function NMTOKEN #REQUIRED >"
      + "<!ATTLIST TableCallbacks click_action_object NMTOKEN #REQUIRED >"
      + "<!ATTLIST TableCallbacks double_click_action_object NMTOKEN #REQUIRED >"
      + "<!ATTLIST TableCallbacks right_click_action_object NMTOKEN #REQUIRED >"
      + "<!ATTLIST TableCallbacks click_action_function NMTOKEN #REQUIRED >"
      + "<!ELEMENT ForegroundColor EMPTY >"
      + "<!ATTLIST ForegroundColor b NMTOKEN #REQUIRED >"
      + "<!ATTLIST ForegroundColor g NMTOKEN #REQUIRED >"
      + "<!ATTLIST ForegroundColor r NMTOKEN #REQUIRED >"
      + "<!ELEMENT ColumnProperty EMPTY >"
      + "<!ATTLIST ColumnProperty sorting_allowed NMTOKEN #IMPLIED >"
      + "<!ATTLIST ColumnProperty maximum_column_width NMTOKEN #REQUIRED >"
      + "<!ATTLIST ColumnProperty minimum_column_width NMTOKEN #REQUIRED >"
      + "<!ATTLIST ColumnProperty column_name NMTOKEN #REQUIRED >"
      + "<!ATTLIST ColumnProperty column_width NMTOKEN #REQUIRED >"
      + "<!ATTLIST ColumnProperty cell_editor CDATA #REQUIRED >"
      + "<!ATTLIST ColumnProperty cell_renderer CDATA #REQUIRED >"
      + "<!ATTLIST ColumnProperty column_resizable NMTOKEN #REQUIRED >"
      + "<!ELEMENT BackgroundColor EMPTY >"
      + "<!ATTLIST BackgroundColor b NMTOKEN #REQUIRED >"
      + "<!ATTLIST BackgroundColor g NMTOKEN #REQUIRED >"
      + "<!ATTLIST BackgroundColor r NMTOKEN #REQUIRED >"
      + "<!ELEMENT iViewTable ( iViewTableProperties, iViewTableCallbacks ) >"
      + "<!ELEMENT ColumnHeaderCallbacks EMPTY >"
      + "<!ATTLIST ColumnHeaderCallbacks double_click_action_function NMTOKEN #REQUIRED >"
      + "<!ATTLIST ColumnHeaderCallbacks right_click_action_function NMTOKEN #REQUIRED >"
      + "<!ATTLIST ColumnHeaderCallbacks click_action_object NMTOKEN #REQUIRED >"
      + "<!ATTLIST ColumnHeaderCallbacks double_click_action_object NMTOKEN #REQUIRED >"
      + "<!ATTLIST ColumnHeaderCallbacks right_click_action_object NMTOKEN #REQUIRED >"
      + "<!ATTLIST ColumnHeaderCallbacks click_action_function NMTOKEN #REQUIRED >"
      + "<!ELEMENT IndividualColumnProperties ( ColumnProperty+ ) >"
      + "<!ELEMENT iViewTableCallbacks ( TableCallbacks, ColumnHeaderCallbacks ) >";

  /** InputStream for Dtd */
  private static final StringBufferInputStream IS
      = new StringBufferInputStream(DTD_STRING);

  /** InputSource for Dtd */
  private static final InputSource SOURCE = new InputSource(IS);

  /** Sets entity resolver for the Table style */
  private static void setEntityResolver() {
    // Registers the embedded DTD under the name "TableStyle.dtd" and installs the shared resolver
    // globally in XmlUtil. Every DOM-based unmarshal calls this first, so a document naming that
    // DTD resolves without a file on disk.
    DynamicEntityResolver.addNewDTDSupport("TableStyle.dtd", SOURCE);
    XmlUtil.setEntityResolver(DynamicEntityResolver.getInstance());
  }
	/**
	Tag name for IViewTable element
	*/
	public static final String _tagName = "iViewTable";
	protected IViewTableProperties _objIViewTableProperties;
	protected IViewTableCallbacks _objIViewTableCallbacks;
	/**
	 * Written as the DOCTYPE identifiers by every marshal variant. Both default to the root tag
	 * name.
	 */
	protected String publicId = "iViewTable";
	protected String systemId = "iViewTable";
	/**
	 * Transient, so formatting settings are not serialised and are null again after
	 * deserialisation.
	 */
	protected transient Outputter _outputter = null;
	
	/**
     Returns iViewTableProperties field  
	*/
	public IViewTableProperties getIViewTableProperties() {
		return _objIViewTableProperties;
	}
	
	/**
	
     Sets value to iViewTableProperties field  
	*/
	public void setIViewTableProperties(IViewTableProperties obj) {
		// Passing null clears the child. The parent link is set only for a non-null child, and the
		// previous child keeps its old parent link.
		_objIViewTableProperties = obj;
		if( obj == null ) return;
		obj._setParent( this );
	}
	
	/**
     Returns iViewTableCallbacks field  
	*/
	public IViewTableCallbacks getIViewTableCallbacks() {
		return _objIViewTableCallbacks;
	}
	
	/**
	
     Sets value to iViewTableCallbacks field  
	*/
	public void setIViewTableCallbacks(IViewTableCallbacks obj) {
		// Same rule as the properties setter: null clears the field and skips the parent link.
		_objIViewTableCallbacks = obj;
		if( obj == null ) return;
		obj._setParent( this );
	}
	
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( OutputStream out ) throws java.io.IOException  {
        Element elem = marshal();
        // Uses the instance outputter, which is null unless set through _setOutputter or one of
        // the _set helpers. Whatever XmlUtil does with null then decides the formatting.
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), _outputter);
	}
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( OutputStream out, String indent ) throws java.io.IOException  {
        Element elem = marshal();
        // A fresh Outputter is built per call, so these formatting arguments never change the
        // stored _outputter.
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent));
	}
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( OutputStream out, String indent, String encoding ) throws java.io.IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}
	
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( OutputStream out, String indent
	, boolean newlines, String encoding, boolean printEncoding
	, boolean printDeclaration) throws java.io.IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId()
        	, new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
	}
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( OutputStream out, Outputter outputter ) throws java.io.IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
	}
	
	
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( String fileName ) throws IOException  {
        // File names are resolved to absolute paths before writing, the same as on the read side.
        fileName = CommonUtil.getAbsolutePath(fileName);
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), _outputter);
	}
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( String fileName, String indent ) throws IOException  {
        fileName = CommonUtil.getAbsolutePath(fileName);
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent));
	}
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( String fileName, String indent, String encoding ) throws IOException  {
        fileName = CommonUtil.getAbsolutePath(fileName);
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}
	
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( String fileName, String indent
	, boolean newlines, String encoding, boolean printEncoding
	, boolean printDeclaration) throws IOException  {
        fileName = CommonUtil.getAbsolutePath(fileName);
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId()
        	, new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
	}
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( String fileName, Outputter outputter ) throws IOException  {
        fileName = CommonUtil.getAbsolutePath(fileName);
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), outputter);
	}
	
	
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( File file ) throws IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), _outputter);
	}
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( File file, String indent ) throws IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent));
	}
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( File file, String indent, String encoding ) throws IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}
	
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( File file, String indent
	, boolean newlines, String encoding, boolean printEncoding
	, boolean printDeclaration) throws IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId()
        	, new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
	}
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( File file, Outputter outputter ) throws IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
	}
	
	
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( Writer writer) throws IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), _outputter);
	}
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( Writer writer, String indent ) throws IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent));
	}
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( Writer writer, String indent, String encoding ) throws IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
	}
	
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( Writer writer, String indent
	, boolean newlines, String encoding, boolean printEncoding
	, boolean printDeclaration) throws IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId()
        	, new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
	}
	/**
     Helper method to transform marshalled tree to stream of xmldoc
	*/
	public void marshal( Writer writer, Outputter outputter ) throws IOException  {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), outputter);
	}
	
	
	/**
     Helper method to unmarshal xml document to corresponding root object
	*/
	public static IViewTable unmarshal(InputStream in, String saxParserClass, boolean validation
		, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler){
        // The SAX variants do not call setEntityResolver(); only the resolver passed in by the
        // caller is used to find the DTD.
        Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
	}
 /**
   * Unmarshals an InputStream into an instance of <code>IViewTable</code>
   *
   * @param in       InputStream to read from
   * @param domParserClass   Class name of the DOM parser to use
   * @param validation Turn on validation
   * @return an instance of <code>IViewTable</code>
   * @throws com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException
   *          Thrown if the DOM adapter could not be found.
   */
  public static IViewTable unmarshal(InputStream in, String domParserClass, boolean validation)
      throws DOMAdapterNotFoundException {
    // Must run before parsing so the resolver is in place when the parser meets the DOCTYPE.
    setEntityResolver();
    Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
    return unmarshal(elem);
  }

  /**
   * Unmarshals an InputStream using the default DOM parser into an instance of <code>IViewTable</code>.
   *
   * @param in InputStream to read from
   * @return an instance of <code>IViewTable</code>
   */
  public static IViewTable unmarshal(InputStream in) {
    setEntityResolver();
    return unmarshal(XmlUtil.getDocRootElement(in));
  }
	/**
     Helper method to unmarshal xml document to corresponding root object
	*/
	public static IViewTable unmarshal(File file, String saxParserClass, boolean validation
		, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler){
        Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
	}
  /**
   * Unmarshals a file into an instance of <code>IViewTable</code>
   *
   * @param file       File to read from
   * @param domParserClass   Class name of the DOM parser to use
   * @param validation Turn on validation
   * @return an instance of <code>IViewTable</code>
   * @throws com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException
   *          Thrown if the DOM adapter could not be found.
   */
  public static IViewTable unmarshal(File file, String domParserClass, boolean validation)
      throws DOMAdapterNotFoundException {
    setEntityResolver();
    Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
    return unmarshal(elem);
  }

  /**
   * Unmarshals a file using the default DOM parser into an instance of <code>IViewTable</code>.
   *
   * @param file File to read from
   * @return an instance of <code>IViewTable</code>
   */
  public static IViewTable unmarshal(File file) {
    setEntityResolver();
    return unmarshal(XmlUtil.getDocRootElement(file));
  }
	/**
     Helper method to unmarshal xml document to corresponding root object
	*/
	public static IViewTable unmarshal(String fileName, String saxParserClass, boolean validation
		, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler){
        // Same path resolution as the DOM variant, done before handing the name to the SAX parser.
        fileName = CommonUtil.getAbsolutePath(fileName);
        Element elem = XmlUtil.getDocRootElement(fileName, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
	}
  /**
   * Unmarshals a file into an instance of <code>IViewTable</code>
   *
   * @param fileName       The name of file to read from
   * @param domParserClass   Class name of the DOM parser to use
   * @param validation Turn on validation
   * @return an instance of <code>IViewTable</code>
   * @throws com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException
   *          Thrown if the DOM adapter could not be found.
   */
  public static IViewTable unmarshal(String fileName, String domParserClass, boolean validation)
      throws DOMAdapterNotFoundException {
    // Relative names are made absolute before parsing, so the file lookup does not depend on how
    // the parser resolves paths.
    fileName = CommonUtil.getAbsolutePath(fileName);
    setEntityResolver();
    Element elem = XmlUtil.getDocRootElement(fileName, domParserClass, validation);
    return unmarshal(elem);
  }

  /**
   * Unmarshals a file using the default DOM parser into an instance of <code>IViewTable</code>.
   *
   * @param fileName The name of file to read from
   * @return an instance of <code>IViewTable</code>
   */
  public static IViewTable unmarshal(String fileName) {
    fileName = CommonUtil.getAbsolutePath(fileName);
    setEntityResolver();
    return unmarshal(XmlUtil.getDocRootElement(fileName));
  }
	/**
     Helper method to unmarshal xml document to corresponding root object
	*/
	public static IViewTable unmarshal(URL url, String saxParserClass, boolean validation
		, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler){
        Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
	}
  /**
   * Unmarshals a URL into an instance of <code>IViewTable</code>
   *
   * @param url       URL to read from
   * @param domParserClass   Class name of the DOM parser to use
   * @param validation Turn on validation
   * @return an instance of <code>IViewTable</code>
   * @throws com.beldatra.iview.commstyle.commini.xmlimpl.write.DOMAdapterNotFoundException
   *          Thrown if the DOM adapter could not be found.
   */
  public static IViewTable unmarshal(URL url, String domParserClass, boolean validation)
      throws DOMAdapterNotFoundException {
    setEntityResolver();
    Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
    return unmarshal(elem);
  }

  /**
   * Unmarshals a URL using the default DOM parser into an instance of <code>IViewTable</code>.
   *
   * @param url URL to read from
   * @return an instance of <code>IViewTable</code>
   */
  public static IViewTable unmarshal(URL url) {
    setEntityResolver();
    return unmarshal(XmlUtil.getDocRootElement(url));
  }
	/**
     Helper method to unmarshal xml document to corresponding root object
	*/
	public static IViewTable unmarshal(Reader reader, String saxParserClass, boolean validation
		, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler){
        Element elem = XmlUtil.getDocRootElement(reader, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
	}
  /**
   * Unmarshals a Reader into an instance of <code>IViewTable</code>.
   *
   * @param reader   Reader to read from
   * @return an instance of <code>IViewTable</code>
   */
  public static IViewTable unmarshal(Reader reader) {
    setEntityResolver();
    return unmarshal(XmlUtil.getDocRootElement(reader));
  }
/**
 * Replaces any settings made earlier through the _set helpers. Passing null returns to the default
 * writing path.
 */
public void _setOutputter(Outputter outptr) {
    _outputter = outptr;
}
public Outputter _getOutputter() {
    return _outputter;
}
public void _setIndent(String indent) {
    // Created on first use, so any single formatting setter turns the default null outputter into
    // a configured one. The other settings then take Outputter's defaults.
    if(_outputter == null)
        _outputter = new Outputter();
    _outputter.setIndent(indent);
}
public void _setIndentSize(int indentSize) {
    if(_outputter == null)
        _outputter = new Outputter();
    _outputter.setIndentSize(indentSize);
}
public void _setNewlines(boolean newlines) {
    if(_outputter == null) 
        _outputter = new Outputter();
    _outputter.setNewlines(newlines);
}
public void _setEncoding(String encoding) {
    if(_outputter == null) 
        _outputter = new Outputter();
    _outputter.setEncoding(encoding);
}
public void _setPrintEncoding(boolean isPrintEncoding) {
    if(_outputter == null) 
        _outputter = new Outputter();
    _outputter.setPrintEncoding(isPrintEncoding);
}
public void _setPrintXMLDeclaration(boolean isPrintXMLDeclaration) {
    if(_outputter == null) 
        _outputter = new Outputter();
    _outputter.setPrintXMLDeclaration(isPrintXMLDeclaration);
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
     After calling this function, all the goodies inside this object, are transformed 
     to xml tree values, available as a tree of elements
	*/
	public Element marshal(){
		// Children are written as properties then callbacks, matching the iViewTable sequence in
		// DTD_STRING. Reordering these blocks would produce documents that fail validation against
		// it.
		Element elem = new Element(get_TagName());
        if(_objIViewTableProperties != null) {
            // Each child's own comments are emitted just before it, mirroring how unmarshal()
            // collected them.
            elem.addComment(_objIViewTableProperties._marshalCommentList());
            elem.addContent(_objIViewTableProperties.marshal());
        }
        if(_objIViewTableCallbacks != null) {
            elem.addComment(_objIViewTableCallbacks._marshalCommentList());
            elem.addContent(_objIViewTableCallbacks.marshal());
        }
        // Trailing comments go last so a read and write round trip keeps them after the children.
        elem.addComment(_marshalBottomCommentList());
		return elem;
	}
	/**
     Helper method to unmarshal xml document from corresponding root element
	*/
	public static IViewTable unmarshal(Element elem){
        // A null root (for example, when the reader returned no document) gives null rather than
        // an empty table.
        if(elem == null) return null;
        IViewTable objIViewTable = new IViewTable();
        // Created lazily with room for two, so a document without comments never allocates a list.
        java.util.ArrayList comments = null;
        
        // Child order in the document decides the comment pairing. The element order itself is not
        // checked here; validate() only checks presence.
        for(Iterator it = elem.getChildObjects().iterator(); it.hasNext(); ){
            Object childObj = it.next();
            if(childObj instanceof Comment){
                if(comments == null) comments = new java.util.ArrayList(2);
                comments.add((Comment)childObj);
            }else if(childObj instanceof Element){
                Element element = (Element)childObj;
                String elementName = element.getName();
				// Comments collected since the previous element are handed to the child being
				// built here, so a comment read just before a child element stays attached to that
				// child on the next marshal.
				if( "iViewTableProperties".equals(elementName)) {
					IViewTableProperties objIViewTableProperties = IViewTableProperties.unmarshal(element);
					objIViewTable.setIViewTableProperties(objIViewTableProperties);
					// The comment list may be null here when no comment came before this element.
					objIViewTableProperties._unmarshalCommentList(comments);
					
				}
				
				
				
				
				if( "iViewTableCallbacks".equals(elementName)) {
					IViewTableCallbacks objIViewTableCallbacks = IViewTableCallbacks.unmarshal(element);
					objIViewTable.setIViewTableCallbacks(objIViewTableCallbacks);
					objIViewTableCallbacks._unmarshalCommentList(comments);
					
				}
				
				
                // The pending list is cleared after every element, including unrecognised ones, so
                // comments in front of an unknown element are dropped rather than moved to the
                // next child.
                comments = null;
            }
        }
        // Whatever comments follow the last element end up here as the bottom list, and marshal()
        // writes them back after the children. The value is null when nothing trails.
        objIViewTable._unmarshalBottomCommentList(comments);
		return objIViewTable;
	}
	/**
    Helper method to validate the object tree against the required child elements.
    Returns the error list if errors were found, else null.
	*/
	public ErrorList validate(boolean firstError){
        // Both children are required by the DTD, so a missing one is reported as an ElementError
        // naming the absent class.
        ErrorList errors = new ErrorList();
        if( _objIViewTableProperties != null ) {
            errors.add(_objIViewTableProperties.validate(firstError));
        }else {
            // Passes this object as the parent in error so the report can point at the iViewTable
            // element.
            errors.add(new ElementError(this, IViewTableProperties.class));
        }
        // In firstError mode the check stops as soon as anything is recorded. With properties
        // missing, the callbacks are then never examined.
        if( firstError && errors.size() > 0) return errors;
        if( _objIViewTableCallbacks != null ) {
            // The child's validate result is added as is, and it may itself be null when that
            // subtree is valid.
            errors.add(_objIViewTableCallbacks.validate(firstError));
        }else {
            errors.add(new ElementError(this, IViewTableCallbacks.class));
        }
        if( firstError && errors.size() > 0) return errors;
		// Null, not an empty list, signals a valid tree, so callers must test for null.
		return errors.size() == 0 ? null : errors;
	}
	
	/**
     Returns list of child objects
	**/
	public List _getChildren(){
		// Only non-null children are listed, in document order, so the list holds zero to two
		// entries.
		List children = new ArrayList();
		
		
		if( _objIViewTableProperties != null ) children.add(_objIViewTableProperties);
		
		
		if( _objIViewTableCallbacks != null ) children.add(_objIViewTableCallbacks);
		
		
		return children;
	}
	
	/**
	 returns tag name
	*/
	public String get_TagName(){
		return _tagName;
	}
}
