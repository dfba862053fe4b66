/*
 * PanelDescriptor is an XML binding for a "panel-descriptor" element with up to six single
 * children: size, background, resource-directory, shelfLableFont, slotLableFont and popupmenu-ref.
 * Size, background and the two font children are set only as bound objects. Resource-directory and
 * popupmenu-ref can also be set by text, which creates or clears the child object. Every setter
 * makes this descriptor the child's parent, and marshal, unmarshal, validate and _getChildren all
 * walk the children in that same order. Missing size or background is reported as an error by
 * validate, and the firstError flag stops the checks at the first problem.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.PopupmenuRef;
import com.beldatra.iview.templates.devicepanel.model.xml.element.ResourceDirectory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class PanelDescriptor. XML support class.
 */

public class PanelDescriptor extends XmlObject {
	private static final long serialVersionUID = 1L;


/**
 * XML tag name for PanelDescriptor.
 **/
	public static final String _tagName = "panel-descriptor";


/**
 * Child Object.
 * Tag name "size".
 *required one object 
 */
	protected Size _objSize;

/**
 * Child Object.
 * Tag name "background".
 *required one object 
 */
	protected Background _objBackground;

/**
 * Child Object.
 * Tag name "resource-directory".
 *optional one object 
 */
	protected ResourceDirectory _objResourceDirectory;

/**
 * Child Object.
 * Tag name "shelfLableFont".
 *optional one object 
 */
	protected ShelfLableFont _objShelfLableFont;

/**
 * Child Object.
 * Tag name "slotLableFont".
 *optional one object 
 */
	protected SlotLableFont _objSlotLableFont;

/**
 * Child Object.
 * Tag name "popupmenu-ref".
 *optional one object 
 */
	protected PopupmenuRef _objPopupmenuRef;
	
/** Constructor. */
	public PanelDescriptor()
	{
		super();
	}
	
/**
 * Gets Object background.
 * @return Background Object background.
 */
	public Background getBackground()
	{
		return _objBackground;
	}

/**
 * Sets Object background.
 */
	public void setBackground(Background obj)
	{
		// The field is assigned before the null check, so null clears the background. A later
		// validate then reports it as missing.
		_objBackground = obj;
	 	if (obj == null) { return; } // if end
		obj._setParent(this);
	}

/**
 * Gets Object size.
 * @return Size Object size.
 */
	public Size getSize()
	{
		return _objSize;
	}

/**
 * Sets Object size.
 */
	public void setSize(Size obj)
	{
		_objSize = obj;
	 	if (obj == null) { return; } // if end
		obj._setParent(this);
	}

/**
 * Gets Object resource-directory text.
 * @return String Object resource-directory text.
 */
    public String getResourceDirectoryText()
    {
        // Returns null both when the resource-directory child is absent and when its text is null.
        return _objResourceDirectory == null? null : _objResourceDirectory.getText();
    }

    /**
 * Sets Object resource-directory text.
 */
    public void setResourceDirectoryText(String text) {
        // A null text drops the whole child, so marshal omits the element. Because
        // resource-directory is optional, validate does not complain.
        if (text == null) {
            _objResourceDirectory = null;
            return;
        } // if end
        // An existing ResourceDirectory object is kept, so only its text is replaced and its
        // parent is reset.
        if (_objResourceDirectory == null) {
            _objResourceDirectory = new ResourceDirectory();
        } // if end
        _objResourceDirectory.setText(text);
        _objResourceDirectory._setParent(this);
    }

	/**
	 * Gets Object Resource-Directory.
	 * @return ResourceDirectory Object Resource-Directory.
	 */
	public ResourceDirectory getResourceDirectory() {
		return _objResourceDirectory;
	}

	/**
	 * Sets Object Resource-Directory.
	 */
	public void setResourceDirectory(ResourceDirectory obj) {
		_objResourceDirectory = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

/**
 * Gets Object shelf-lable-font.
 * @return ShelfLableFont Object shelf-lable-font.
 */
	public ShelfLableFont getShelfLableFont()
	{
		return _objShelfLableFont;
	}

/**
 * Sets Object shelf-lable-font.
 */
	public void setShelfLableFont(ShelfLableFont obj)
	{
		_objShelfLableFont = obj;
	 	if (obj == null) { return; } // if end
		obj._setParent(this);
	}

/**
 * Gets Object slot-lable-font.
 * @return SlotLableFont Object slot-lable-font.
 */
	public SlotLableFont getSlotLableFont()
	{
		return _objSlotLableFont;
	}

/**
 * Sets Object slot-lable-font.
 */
	public void setSlotLableFont(SlotLableFont obj)
	{
		_objSlotLableFont = obj;
	 	if (obj == null) { return; } // if end
		obj._setParent(this);
	}

/**
 * Gets Object popupmenu-ref text.
 * @return String Object popupmenu-ref text.
 */
    public String getPopupmenuRefText()
    {
        return _objPopupmenuRef == null? null : _objPopupmenuRef.getText();
    }

    /**
	 * Sets Object popupmenu-ref.
	 */
    public void setPopupmenuRefText(String text) {
        if (text == null) {
            _objPopupmenuRef = null;
            return;
        } // if end
        if (_objPopupmenuRef == null) {
            _objPopupmenuRef = new PopupmenuRef();
        } // if end
        _objPopupmenuRef.setText(text);
        _objPopupmenuRef._setParent(this);
    }

	/**
	 * Gets Object Popupmenu-ref.
	 * @return PopupmenuRef Object Popupmenu-ref.
	 */
	public PopupmenuRef getPopupmenuRef() {
		return _objPopupmenuRef;
	}

	/**
	 * Sets Object Popupmenu-ref.
	 */
	public void setPopupmenuRef(PopupmenuRef obj) {
		_objPopupmenuRef = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

/**
 * Marshals the binding object
 */

    public Element marshal()
   {
         // The tag comes from get_TagName, so an override there also changes the element name
         // written here.
         Element elem = new Element(get_TagName());

      // Each present child is preceded by its own comments. The output order is fixed as size,
      // background, resource-directory, shelfLableFont, slotLableFont, popupmenu-ref.
      if (_objSize != null)
      {
         elem.addComment(_objSize._marshalCommentList());
         elem.addContent(_objSize.marshal());
      }      

      if (_objBackground != null)
      {
         elem.addComment(_objBackground._marshalCommentList());
         elem.addContent(_objBackground.marshal());
      }      

      if (_objResourceDirectory != null) {
            elem.addComment(_objResourceDirectory._marshalCommentList());
            elem.addContent(_objResourceDirectory.marshal());
           }
      if (_objShelfLableFont != null)
      {
         elem.addComment(_objShelfLableFont._marshalCommentList());
         elem.addContent(_objShelfLableFont.marshal());
      }      

      if (_objSlotLableFont != null)
      {
         elem.addComment(_objSlotLableFont._marshalCommentList());
         elem.addContent(_objSlotLableFont.marshal());
      }      

      if (_objPopupmenuRef != null)
      {
         elem.addComment(_objPopupmenuRef._marshalCommentList());
         elem.addContent(_objPopupmenuRef.marshal());
      }      
      // Comments held at the bottom are written after all children, which is where unmarshal finds
      // them when reading back.
      elem.addComment(_marshalBottomCommentList());
      return elem;
   }

/**
 * static unmarshal for PanelDescriptor.
 * @param elem An object of type Element.
 * @return PanelDescriptor.
 */	
 	public static PanelDescriptor unmarshal( Element elem )
   {
   	
      // A null input gives null rather than an empty descriptor.
      if (elem == null) return null;
      
      PanelDescriptor objPanelDescriptor = new PanelDescriptor();
      // Comments build up here until the next Element claims them; it stays null if no comment
      // comes before that element.
      ArrayList comments = null;
      
      for (Iterator ci = elem.getChildObjects().iterator(); ci.hasNext();)
      {
         Object childObj = ci.next();
         
	    // Comments are collected and the loop continues, so they wait for the element that
	    // follows; child objects that are neither Comment nor Element are skipped and leave the
	    // buffer as it is.
	    if (childObj instanceof Comment)
         {
         	if ( comments == null ) comments = new ArrayList(2);
         	comments.add( childObj );
         	continue;
         }
         else if ( childObj instanceof Element )
         {
         	Element element = (Element) childObj;
         	final String elementName = element.getName();
         	// Each name is tested in turn by separate ifs; the names are distinct, so only one
         	// branch runs. A repeated element replaces the earlier child through its setter.
         	if ( "size".equals(elementName) )
         	{
         		Size objSize = Size.unmarshal( element );
         		objPanelDescriptor.setSize( objSize );
         		objSize._unmarshalCommentList( comments );
		     }

		     if ( "background".equals(elementName) )
		     {
			     Background objBackground = Background.unmarshal( element );
			     objPanelDescriptor.setBackground( objBackground );
			     objBackground._unmarshalCommentList( comments );
         	 }

            if ("resource-directory".equals(elementName)) {
                       ResourceDirectory objResourceDirectory = ResourceDirectory.unmarshal(element);
                       objPanelDescriptor.setResourceDirectory(objResourceDirectory);
                       objResourceDirectory._unmarshalCommentList(comments);
                      }

             // The font elements are matched by the exact spelling "shelfLableFont" and
             // "slotLableFont"; any other spelling is treated as unknown and ignored.
             if ( "shelfLableFont".equals( elementName ))
             {
                 ShelfLableFont objShelfLableFont = ShelfLableFont.unmarshal( element );
	             objPanelDescriptor.setShelfLableFont( objShelfLableFont );
	             objShelfLableFont._unmarshalCommentList( comments );
             }
             if ( "slotLableFont".equals(elementName))
             {
                 SlotLableFont objSlotLableFont = SlotLableFont.unmarshal( element );
                 objPanelDescriptor.setSlotLableFont( objSlotLableFont );
                 objSlotLableFont._unmarshalCommentList( comments );
             }
             if ( "popupmenu-ref".equals(elementName)) {
                 PopupmenuRef objPopupmenuRef = PopupmenuRef.unmarshal( element );
                 objPanelDescriptor.setPopupmenuRef( objPopupmenuRef );
                 objPopupmenuRef._unmarshalCommentList( comments );
             }
             // Reset after every element, known or not, so comments before an unrecognised element
             // are dropped.
             comments = null;
            }

        }
        // Comments after the final element become bottom comments. With input size, comment X, X
        // is stored as a bottom comment, not on size.
        objPanelDescriptor._unmarshalBottomCommentList(comments);
        return objPanelDescriptor;
    }

/**
 * Validates the binding object.
 * @return errors An object of type ErrorList.
 */

	@Override
	public ErrorList validate(boolean firstError )
	{
		ErrorList errors = new ErrorList();  
		
		if (  _objSize != null )
			errors.add ( _objSize.validate ( firstError ));
		else
			errors.add ( new ElementError (this, (Size.class )));
		// With firstError set, a missing or invalid size stops validation here and background is
		// not checked.
		if ( firstError && errors.size() > 0 ) return errors;
		
		if (  _objBackground != null )
			errors.add ( _objBackground.validate ( firstError ));
		else
			errors.add ( new ElementError (this, (Background.class )));
		if ( firstError && errors.size() > 0 ) return errors;
		
		// Optional children add errors only through their own validate; being absent is never an
		// error.
		if (  _objResourceDirectory != null )
		{
			errors.add ( _objResourceDirectory.validate ( firstError ));
			if ( firstError && errors.size() > 0 ) return errors;
		}
		if (  _objShelfLableFont != null )
		{
			errors.add ( _objShelfLableFont.validate ( firstError ));
			if ( firstError && errors.size() > 0 ) return errors;
		}
		
		// The last two optional children are checked in a helper, which returns true when
		// firstError mode needs an early return.
		if ( validateSlotLabelFontAndPopupMenuRef(firstError, errors) ) return errors;
		
		// Null means no errors were found; otherwise the collected list is returned.
		return (errors.size() == 0) ? null : errors;
	}

	/**
	 * Adds the errors of slotLableFont and then popupmenu-ref to the shared list. It returns true
	 * as soon as firstError is set and the list is non-empty, so popupmenu-ref is skipped after a
	 * font error.
	 */
	private boolean validateSlotLabelFontAndPopupMenuRef(boolean firstError,
			ErrorList errors) {
		if (  _objSlotLableFont != null )
		{
			errors.add ( _objSlotLableFont.validate ( firstError ));
			if ( firstError && errors.size() > 0 ) return true;
		}
		if (  _objPopupmenuRef != null )
		{
			errors.add ( _objPopupmenuRef.validate ( firstError ));
			if ( firstError && errors.size() > 0 ) return true;
		}
		// False means the caller goes on; in full mode, any errors stay in the list.
		return false;
	}
	
	/**
	 * Present children are listed in marshal order, with null children left out.
	 */
	public List _getChildren()
	{
		List children = new ArrayList();  
		
		if ( _objSize != null )
			children.add ( _objSize );
		
		if ( _objBackground != null )
			children.add ( _objBackground );
		
		if ( _objResourceDirectory != null )
			children.add ( _objResourceDirectory );
		if ( _objShelfLableFont != null )
			children.add ( _objShelfLableFont );
		
		if ( _objSlotLableFont != null )
			children.add ( _objSlotLableFont );
		
		if ( _objPopupmenuRef != null )
			children.add ( _objPopupmenuRef );
		return children;
	}	
	
    /**
     * Gets the XML tagname for PanelDescriptor.
     * @return String The tagname.
     */

   @Override
   public String get_TagName()
   {
      // Same literal as the _tagName constant.
      return "panel-descriptor";
   }

}
