/*
 * Binds the iViewPropertyForm XML root element to Java objects: one optional GeneralProperties
 * child, an ordered list of SimpleProperties, and an ordered list of PropertyAssociation children.
 * unmarshal(Element) walks the parsed children and builds each child object through that child's
 * own unmarshal method. It also hands each child the comments that came just before it. marshal()
 * does the reverse: it writes each child's comments before its element and the leftover bottom
 * comments last. The many marshal and unmarshal overloads only pick a source or sink and an
 * Outputter, then delegate to these two methods through XmlUtil.
 */
package com.beldatra.iview.templates.propertyform.xml;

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

/**
 * Inherits from XmlObject the parent link and the comment-list hooks (_marshalBottomCommentList,
 * _unmarshalBottomCommentList) that marshal and unmarshal call on this object.
 */
public class IViewPropertyForm extends XmlObject
{
    /**
     * Same literal that get_TagName returns and that marshal uses as the root element name; the
     * constructor also uses it as the default public and system id.
     */
    public static final String _tagName = "iViewPropertyForm";
    private static final long serialVersionUID = 1L;
    /**
     * Optional single child; while it is null, marshal leaves the element out and validate does
     * not check it.
     */
    protected GeneralProperties _objGeneralProperties;
    /**
     * Raw ArrayList of SimpleProperties in document order. It can hold null entries when filled
     * from an array or a collection, and marshal and validate skip those.
     */
    protected ArrayList _objSimpleProperties;
    /**
     * Raw ArrayList of PropertyAssociation in document order, with the same null-entry rules as
     * the SimpleProperties list.
     */
    protected ArrayList _objPropertyAssociation;

    /**
     * Starts with empty lists and no outputter, so the marshal overloads that take no format
     * arguments pass a null outputter to XmlUtil until _setOutputter or one of the _set format
     * methods is called.
     */
    public IViewPropertyForm()
    {
        _objSimpleProperties = new ArrayList();
        _objPropertyAssociation = new ArrayList();
        publicId = "iViewPropertyForm";
        systemId = "iViewPropertyForm";
        _outputter = null;
    }

    public GeneralProperties getGeneralProperties()
    {
        return _objGeneralProperties;
    }

    /**
     * Passing null clears the child. No _setParent call is made on the object that was stored
     * before.
     */
    public void setGeneralProperties(GeneralProperties obj)
    {
        _objGeneralProperties = obj;
        if(obj == null)
            return;
        else
            obj._setParent(this);
        return;
    }

    /**
     * Returns a new array snapshot, so resizing or reassigning its slots does not change the form;
     * the elements are the same objects held in the list.
     */
    public SimpleProperties[] getSimpleProperties()
    {
        return (SimpleProperties[])_objSimpleProperties.toArray(new SimpleProperties[0]);
    }

    /**
     * A null or empty array clears the existing list in place. Otherwise the field is replaced by
     * a new ArrayList copy of the array, so a view taken earlier from getSimplePropertiesList
     * keeps showing the old list. Null entries are stored but get no parent.
     */
    public void setSimpleProperties(SimpleProperties simplePropObjArray[])
    {
        if(simplePropObjArray == null || simplePropObjArray.length == 0)
        {
            _objSimpleProperties.clear();
            return;
        }
        _objSimpleProperties = new ArrayList(Arrays.asList(simplePropObjArray));
        for(int i = 0; i < simplePropObjArray.length; i++)
            if(simplePropObjArray[i] != null)
                simplePropObjArray[i]._setParent(this);

    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count minus 1, as ArrayList.get
     * does.
     */
    public SimpleProperties getSimpleProperties(int index)
    {
        return (SimpleProperties)_objSimpleProperties.get(index);
    }

    /**
     * A null value removes the entry instead of storing it, so later entries shift down. With
     * three entries, setSimpleProperties(0, null) leaves two, and the old index 1 is now at 0.
     */
    public void setSimpleProperties(int index, SimpleProperties simplePropObj)
    {
        if(simplePropObj == null)
        {
            removeSimpleProperties(index);
        } else
        {
            _objSimpleProperties.set(index, simplePropObj);
            simplePropObj._setParent(this);
        }
    }

    public int getSimplePropertiesCount()
    {
        return _objSimpleProperties.size();
    }

    public boolean isNoSimpleProperties()
    {
        return _objSimpleProperties.size() == 0;
    }

    /**
     * Read-only live view of the current list. It reflects later adds and removes, but not a
     * replacement by setSimpleProperties(array), which swaps in a new list object.
     */
    public List getSimplePropertiesList()
    {
        return Collections.unmodifiableList(_objSimpleProperties);
    }

    /**
     * Null is refused with false, so this path never stores a null entry.
     */
    public boolean addSimpleProperties(SimpleProperties simpPropObj)
    {
        if(simpPropObj == null)
        {
            return false;
        } else
        {
            simpPropObj._setParent(this);
            return _objSimpleProperties.add(simpPropObj);
        }
    }

    /**
     * Sets the parent only on elements that are XmlObject instances. All elements, null ones
     * included, are then appended in the collection's iteration order with no type check.
     */
    public boolean addSimpleProperties(Collection coSimpleProperties)
    {
        if(coSimpleProperties == null)
        {
            return false;
        } else
        {
            Iterator it = coSimpleProperties.iterator();
            do
            {
                if(!it.hasNext())
                    break;
                Object obj = it.next();
                if(obj != null && (obj instanceof XmlObject))
                    ((XmlObject)obj)._setParent(this);
            } while(true);
            return _objSimpleProperties.addAll(coSimpleProperties);
        }
    }

    /**
     * Like ArrayList.remove(int): it shifts later entries down and throws for an out-of-range
     * index. No _setParent call is made on the removed object.
     */
    public SimpleProperties removeSimpleProperties(int index)
    {
        return (SimpleProperties)_objSimpleProperties.remove(index);
    }

    /**
     * Removes the first entry that is equal to obj by equals, and reports whether one was found.
     */
    public boolean removeSimpleProperties(SimpleProperties obj)
    {
        return _objSimpleProperties.remove(obj);
    }

    public void clearSimplePropertiesList()
    {
        _objSimpleProperties.clear();
    }

    public PropertyAssociation[] getPropertyAssociation()
    {
        return (PropertyAssociation[])_objPropertyAssociation.toArray(new PropertyAssociation[0]);
    }

    /**
     * Same replace-or-clear rules as setSimpleProperties(array): a null or empty array clears the
     * current list in place, and any other array is copied into a new list.
     */
    public void setPropertyAssociation(PropertyAssociation propAssociationArray[])
    {
        if(propAssociationArray == null || propAssociationArray.length == 0)
        {
            _objPropertyAssociation.clear();
            return;
        }
        _objPropertyAssociation = new ArrayList(Arrays.asList(propAssociationArray));
        for(int i = 0; i < propAssociationArray.length; i++)
            if(propAssociationArray[i] != null)
                propAssociationArray[i]._setParent(this);

    }

    public PropertyAssociation getPropertyAssociation(int index)
    {
        return (PropertyAssociation)_objPropertyAssociation.get(index);
    }

    /**
     * A null value removes the entry and shifts later ones down, as setSimpleProperties(int, null)
     * does.
     */
    public void setPropertyAssociation(int index, PropertyAssociation propAssociationObj)
    {
        if(propAssociationObj == null)
        {
            removePropertyAssociation(index);
        } else
        {
            _objPropertyAssociation.set(index, propAssociationObj);
            propAssociationObj._setParent(this);
        }
    }

    public int getPropertyAssociationCount()
    {
        return _objPropertyAssociation.size();
    }

    public boolean isNoPropertyAssociation()
    {
        return _objPropertyAssociation.size() == 0;
    }

    /**
     * Live read-only view, which goes stale if setPropertyAssociation(array) swaps in a new list.
     */
    public List getPropertyAssociationList()
    {
        return Collections.unmodifiableList(_objPropertyAssociation);
    }

    /**
     * Null is refused with false and nothing is stored.
     */
    public boolean addPropertyAssociation(PropertyAssociation propAssociationObj)
    {
        if(propAssociationObj == null)
        {
            return false;
        } else
        {
            propAssociationObj._setParent(this);
            return _objPropertyAssociation.add(propAssociationObj);
        }
    }

    /**
     * Only XmlObject elements get this form as parent; every element, including nulls, is then
     * appended in iteration order.
     */
    public boolean addPropertyAssociation(Collection coPropertyAssociation)
    {
        if(coPropertyAssociation == null)
        {
            return false;
        } else
        {
            Iterator it = coPropertyAssociation.iterator();
            do
            {
                if(!it.hasNext())
                    break;
                Object obj = it.next();
                if(obj != null && (obj instanceof XmlObject))
                    ((XmlObject)obj)._setParent(this);
            } while(true);
            return _objPropertyAssociation.addAll(coPropertyAssociation);
        }
    }

    public PropertyAssociation removePropertyAssociation(int index)
    {
        return (PropertyAssociation)_objPropertyAssociation.remove(index);
    }

    public boolean removePropertyAssociation(PropertyAssociation obj)
    {
        return _objPropertyAssociation.remove(obj);
    }

    public void clearPropertyAssociationList()
    {
        _objPropertyAssociation.clear();
    }

    /**
     * Builds the element tree first, then writes it with the stored _outputter, which is null
     * unless it was set earlier.
     */
    public void marshal(OutputStream outStream)
        throws IOException
    {
        Element element = marshal();
        XmlUtil.writeDocument(outStream, element, getPublicId(), getSystemId(), _outputter);
    }

    /**
     * This overload and the other format-argument overloads each build a new Outputter from their
     * arguments and leave the stored _outputter unchanged.
     */
    public void marshal(OutputStream outStream, String indentOut)
        throws IOException
    {
        Element element = marshal();
        XmlUtil.writeDocument(outStream, element, getPublicId(), getSystemId(), new Outputter(indentOut));
    }

    public void marshal(OutputStream outStream, String indentOut, String encode)
        throws IOException
    {
        Element element = marshal();
        XmlUtil.writeDocument(outStream, element, getPublicId(), getSystemId(), new Outputter(indentOut, encode));
    }

    public void marshal(OutputStream outStream, String indentOut, boolean newLine, String encode, boolean printEncode, boolean printDeclaration)
        throws IOException
    {
        Element element = marshal();
        XmlUtil.writeDocument(outStream, element, getPublicId(), getSystemId(), new Outputter(indentOut, newLine, encode, printEncode, printDeclaration));
    }

    public void marshal(OutputStream outStream, Outputter outputer)
        throws IOException
    {
        Element element = marshal();
        XmlUtil.writeDocument(outStream, element, getPublicId(), getSystemId(), outputer);
    }

    /**
     * The name is resolved through CommonUtil.getAbsolutePath before XmlUtil writes the file.
     */
    public void marshal(String fileName)
        throws IOException
    {
        Element element = marshal();
        String file = CommonUtil.getAbsolutePath(fileName);
        XmlUtil.writeDocument(file, element, getPublicId(), getSystemId(), _outputter);
    }

    public void marshal(String fileName, String indentOut)
        throws IOException
    {
        Element element = marshal();
        String file = CommonUtil.getAbsolutePath(fileName);
        XmlUtil.writeDocument(file, element, getPublicId(), getSystemId(), new Outputter(indentOut));
    }

    public void marshal(String fileName, String indentOut, String encode)
        throws IOException
    {
        Element element = marshal();
        String file = CommonUtil.getAbsolutePath(fileName);
        XmlUtil.writeDocument(file, element, getPublicId(), getSystemId(), new Outputter(indentOut, encode));
    }

    public void marshal(String fileName, String indentOut, boolean newLine, String encode, boolean printEncode, boolean printDeclaration)
        throws IOException
    {
        Element element = marshal();
        String file = CommonUtil.getAbsolutePath(fileName);
        XmlUtil.writeDocument(file, element, getPublicId(), getSystemId(), new Outputter(indentOut, newLine, encode, printEncode, printDeclaration));
    }

    public void marshal(String fileName, Outputter outputer)
        throws IOException
    {
        Element element = marshal();
        String file = CommonUtil.getAbsolutePath(fileName);
        XmlUtil.writeDocument(file, element, getPublicId(), getSystemId(), outputer);
    }

    /**
     * Reads the stored outputter before building the tree. marshal() does not touch _outputter, so
     * this order has no effect on the result.
     */
    public void marshal(File fileInput)
        throws IOException
    {
        Outputter outputter = _outputter;
        Element element = marshal();
        XmlUtil.writeDocument(fileInput, element, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(File fileInput, String indentOut)
        throws IOException
    {
        Outputter outputter = new Outputter(indentOut);
        Element element = marshal();
        XmlUtil.writeDocument(fileInput, element, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(File fileInput, String indentOut, String encode)
        throws IOException
    {
        Outputter outputter = new Outputter(indentOut, encode);
        Element element = marshal();
        XmlUtil.writeDocument(fileInput, element, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(File fileInput, String indentOut, boolean newLine, String encode, boolean printEncode, boolean printDeclaration)
        throws IOException
    {
        Outputter outputter = new Outputter(indentOut, newLine, encode, printEncode, printDeclaration);
        Element element = marshal();
        XmlUtil.writeDocument(fileInput, element, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(File fileInput, Outputter outputer)
        throws IOException
    {
        Element element = marshal();
        XmlUtil.writeDocument(fileInput, element, getPublicId(), getSystemId(), outputer);
    }

    /**
     * Writes through the caller's Writer; the stream is not closed here.
     */
    public void marshal(Writer writter)
        throws IOException
    {
        Outputter outputter = _outputter;
        Element element = marshal();
        XmlUtil.writeDocument(writter, element, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(Writer writter, String indentOut)
        throws IOException
    {
        Outputter outputter = new Outputter(indentOut);
        Element element = marshal();
        XmlUtil.writeDocument(writter, element, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(Writer writter, String indentOut, String encode)
        throws IOException
    {
        Outputter outputter = new Outputter(indentOut, encode);
        Element element = marshal();
        XmlUtil.writeDocument(writter, element, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(Writer writter, String indentOut, boolean newLine, String encode, boolean printEncode, boolean printDeclaration)
        throws IOException
    {
        Outputter outputter = new Outputter(indentOut, newLine, encode, printEncode, printDeclaration);
        Element element = marshal();
        XmlUtil.writeDocument(writter, element, getPublicId(), getSystemId(), outputter);
    }

    public void marshal(Writer writter, Outputter outputer)
        throws IOException
    {
        Element element = marshal();
        XmlUtil.writeDocument(writter, element, getPublicId(), getSystemId(), outputer);
    }

    /**
     * SAX path: XmlUtil parses the stream into a root Element using the named parser class and
     * handlers, and unmarshal(Element) then maps that root to objects.
     */
    public static IViewPropertyForm unmarshal(InputStream inStream, String saxParserClas, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        Element element = XmlUtil.getDocRootElement(inStream, saxParserClas, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(element);
    }

    /**
     * DOM path with a named parser class; the DOMAdapterNotFoundException comes from
     * XmlUtil.getDocRootElement.
     */
    public static IViewPropertyForm unmarshal(InputStream inStream, String domParserClas, boolean validation)
        throws DOMAdapterNotFoundException
    {
        Element element = XmlUtil.getDocRootElement(inStream, domParserClas, validation);
        return unmarshal(element);
    }

    /**
     * Uses the default parser. A null root element from XmlUtil gives a null result, because
     * unmarshal(Element) returns null for null.
     */
    public static IViewPropertyForm unmarshal(InputStream inStream)
    {
        return unmarshal(XmlUtil.getDocRootElement(inStream));
    }

    public static IViewPropertyForm unmarshal(File fileInput, String saxParserClas, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        Element element = XmlUtil.getDocRootElement(fileInput, saxParserClas, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(element);
    }

    public static IViewPropertyForm unmarshal(File fileInput, String domParserClas, boolean validation)
        throws DOMAdapterNotFoundException
    {
        Element element = XmlUtil.getDocRootElement(fileInput, domParserClas, validation);
        return unmarshal(element);
    }

    public static IViewPropertyForm unmarshal(File fileInput)
    {
        return unmarshal(XmlUtil.getDocRootElement(fileInput));
    }

    /**
     * Resolves the name through CommonUtil.getAbsolutePath first, as the String marshal overloads
     * do, so relative names map to the same file for reading and writing.
     */
    public static IViewPropertyForm unmarshal(String fileName, String saxParserClas, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        String file = CommonUtil.getAbsolutePath(fileName);
        Element element = XmlUtil.getDocRootElement(file, saxParserClas, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(element);
    }

    public static IViewPropertyForm unmarshal(String fileName, String domParserClas, boolean validation)
        throws DOMAdapterNotFoundException
    {
        String file = CommonUtil.getAbsolutePath(fileName);
        Element elemenmt = XmlUtil.getDocRootElement(file, domParserClas, validation);
        return unmarshal(elemenmt);
    }

    public static IViewPropertyForm unmarshal(String fileName)
    {
        String file = CommonUtil.getAbsolutePath(fileName);
        return unmarshal(XmlUtil.getDocRootElement(file));
    }

    public static IViewPropertyForm unmarshal(URL url, String saxParserClas, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        Element element = XmlUtil.getDocRootElement(url, saxParserClas, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(element);
    }

    public static IViewPropertyForm unmarshal(URL url, String domParserClas, boolean validation)
        throws DOMAdapterNotFoundException
    {
        Element element = XmlUtil.getDocRootElement(url, domParserClas, validation);
        return unmarshal(element);
    }

    public static IViewPropertyForm unmarshal(URL url)
    {
        return unmarshal(XmlUtil.getDocRootElement(url));
    }

    public static IViewPropertyForm unmarshal(Reader readerObj, String saxParserClas, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
    {
        Element element = XmlUtil.getDocRootElement(readerObj, saxParserClas, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(element);
    }

    public static IViewPropertyForm unmarshal(Reader readerObj)
    {
        return unmarshal(XmlUtil.getDocRootElement(readerObj));
    }

    /**
     * Stores the outputter used by the marshal overloads that take no format arguments.
     */
    public void _setOutputter(Outputter outputer)
    {
        _outputter = outputer;
    }

    public Outputter _getOutputter()
    {
        return _outputter;
    }

    /**
     * Creates a default Outputter on first use, so calls to the _set format methods build up
     * settings on one shared instance. For example, _setIndent followed by _setEncoding configures
     * the same outputter.
     */
    public void _setIndent(String indentOut)
    {
        if(_outputter == null)
            _outputter = new Outputter();
        _outputter.setIndent(indentOut);
    }

    public void _setIndentSize(int indentSizee)
    {
        if(_outputter == null)
            _outputter = new Outputter();
        _outputter.setIndentSize(indentSizee);
    }

    public void _setNewlines(boolean newLines)
    {
        if(_outputter == null)
            _outputter = new Outputter();
        _outputter.setNewlines(newLines);
    }

    public void _setEncoding(String encodingType)
    {
        if(_outputter == null)
            _outputter = new Outputter();
        _outputter.setEncoding(encodingType);
    }

    public void _setPrintEncoding(boolean printEncodngType)
    {
        if(_outputter == null)
            _outputter = new Outputter();
        _outputter.setPrintEncoding(printEncodngType);
    }

    public void _setPrintXMLDeclaration(boolean printXMLDeclrationType)
    {
        if(_outputter == null)
            _outputter = new Outputter();
        _outputter.setPrintXMLDeclaration(printXMLDeclrationType);
    }

    /**
     * Passed as the public id to XmlUtil.writeDocument on every marshal to a sink; it defaults to
     * the tag name.
     */
    public String getPublicId()
    {
        return publicId;
    }

    public void setPublicId(String publicID)
    {
        publicId = publicID;
    }

    /**
     * Passed as the system id to XmlUtil.writeDocument; it also defaults to the tag name.
     */
    public String getSystemId()
    {
        return systemId;
    }

    public void setSystemId(String systemID)
    {
        systemId = systemID;
    }

    /**
     * Children are written in a fixed order, whatever order they were read in: GeneralProperties
     * first, then SimpleProperties, then PropertyAssociation. Each child's stored comments go just
     * before its element, so after a round trip they sit in front of it again.
     */
    public Element marshal()
    {
        Element elem = new Element(get_TagName());
        if(_objGeneralProperties != null)
        {
            elem.addComment(_objGeneralProperties._marshalCommentList());
            elem.addContent(_objGeneralProperties.marshal());
        }
        Iterator it = _objSimpleProperties.iterator();
        do
        {
            if(!it.hasNext())
                break;
            SimpleProperties obj = (SimpleProperties)it.next();
            // Null entries left by the array or collection setters are skipped here.
            if(obj != null)
            {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        } while(true);
        Iterator it1 = _objPropertyAssociation.iterator();
        do
        {
            if(!it1.hasNext())
                break;
            PropertyAssociation obj = (PropertyAssociation)it1.next();
            if(obj != null)
            {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        } while(true);
        // Comments that followed the last child element when reading are written after all
        // children.
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    /**
     * Returns null for null input. Otherwise it builds a new form from the element's child objects
     * in document order.
     */
    public static IViewPropertyForm unmarshal(Element elem)
    {
        if(elem == null)
            return null;
        IViewPropertyForm objIViewPropertyForm = new IViewPropertyForm();
        // Holds the comments seen since the last child element. It stays null when there are none,
        // and that null is what gets passed on.
        ArrayList commentsList = null;
        Iterator iterator = elem.getChildObjects().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Object childObj = iterator.next();
            if(childObj instanceof Comment)
            {
                // Created lazily with room for two, so elements without comments cost no
                // allocation.
                if(commentsList == null)
                    commentsList = new ArrayList(2);
                commentsList.add(childObj);
            } else
            if(childObj instanceof Element)
            {
                Element element = (Element)childObj;
                String elementName = element.getName();
                // Names are matched exactly and are case-sensitive. A second GeneralProperties
                // replaces the first, while SimpleProperties and PropertyAssociation entries pile
                // up in document order.
                if("GeneralProperties".equals(elementName))
                {
                    GeneralProperties objGeneralProperties = GeneralProperties.unmarshal(element);
                    objIViewPropertyForm.setGeneralProperties(objGeneralProperties);
                    // Hands the comments gathered before this element to it, so marshal writes
                    // them before it again.
                    objGeneralProperties._unmarshalCommentList(commentsList);
                }
                if("SimpleProperties".equals(elementName))
                {
                    SimpleProperties objSimpleProperties = SimpleProperties.unmarshal(element);
                    objIViewPropertyForm.addSimpleProperties(objSimpleProperties);
                    objSimpleProperties._unmarshalCommentList(commentsList);
                }
                if("PropertyAssociation".equals(elementName))
                {
                    PropertyAssociation objPropertyAssociation = PropertyAssociation.unmarshal(element);
                    objIViewPropertyForm.addPropertyAssociation(objPropertyAssociation);
                    objPropertyAssociation._unmarshalCommentList(commentsList);
                }
                // Reset after every child element, recognised or not, so comments before an
                // element with any other name are dropped. Example: comment, then Other, then
                // SimpleProperties gives the SimpleProperties no comments.
                commentsList = null;
            }
        } while(true);
        // The comments left after the last element, or null, become this form's bottom comments.
        objIViewPropertyForm._unmarshalBottomCommentList(commentsList);
        return objIViewPropertyForm;
    }

    /**
     * Checks the children in the order GeneralProperties, SimpleProperties, PropertyAssociation,
     * adding each child's validate result to one ErrorList. With firstError true, it returns as
     * soon as that list is non-empty; otherwise it checks everything.
     */
    public ErrorList validate(boolean firstError)
    {
        ErrorList errorsList = new ErrorList();
        if(_objGeneralProperties != null)
        {
            errorsList.add(_objGeneralProperties.validate(firstError));
            if(firstError && errorsList.size() > 0)
                return errorsList;
        }
        // At least one SimpleProperties entry is required. An empty list adds an ElementError that
        // names this form and the SimpleProperties class.
        if(_objSimpleProperties.size() == 0)
        {
            errorsList.add(new ElementError(this, SimpleProperties.class));
            if(firstError)
                return errorsList;
        } else
        {
            Iterator it = _objSimpleProperties.iterator();
            do
            {
                if(!it.hasNext())
                    break;
                SimpleProperties obj = (SimpleProperties)it.next();
                if(obj != null)
                {
                    errorsList.add(obj.validate(firstError));
                    if(firstError && errorsList.size() > 0)
                        return errorsList;
                }
            } while(true);
        }
        // PropertyAssociation is optional, so an empty list adds no error.
        Iterator it1 = _objPropertyAssociation.iterator();
        do
        {
            if(!it1.hasNext())
                break;
            PropertyAssociation obj = (PropertyAssociation)it1.next();
            if(obj != null)
            {
                errorsList.add(obj.validate(firstError));
                if(firstError && errorsList.size() > 0)
                    return errorsList;
            }
        } while(true);
        // Returns null rather than an empty list when nothing was found, so callers test for null.
        // The early returns above always return a non-empty list.
        return errorsList.size() != 0 ? errorsList : null;
    }

    /**
     * Each list is added as a single entry, not its elements, and empty lists are left out.
     * Example: a form with GeneralProperties, two SimpleProperties and no associations yields two
     * entries, the GeneralProperties object and the SimpleProperties ArrayList.
     */
    public List _getChildren()
    {
        List children = new ArrayList();
        if(_objGeneralProperties != null)
            children.add(_objGeneralProperties);
        if(_objSimpleProperties != null && _objSimpleProperties.size() > 0)
            children.add(_objSimpleProperties);
        if(_objPropertyAssociation != null && _objPropertyAssociation.size() > 0)
            children.add(_objPropertyAssociation);
        return children;
    }

    /**
     * Fixed name equal to _tagName; marshal uses it for the root element.
     */
    public String get_TagName()
    {
        return "iViewPropertyForm";
    }

    /**
     * Both ids are set to the tag name by the constructor and passed to XmlUtil.writeDocument on
     * each marshal to a sink.
     */
    protected String publicId;
    protected String systemId;
    /**
     * Transient, so after Java deserialization the outputter is null until it is set again.
     */
    protected transient Outputter _outputter;
}
