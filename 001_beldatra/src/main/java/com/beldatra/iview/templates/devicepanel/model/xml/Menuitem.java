/*
 * Menuitem is an XML binding for a "menuitem" element with up to five single child elements: name,
 * label-text, mnemonic, response-object-class-name and method-name. Each child can be set as a
 * bound object or by its text, and every setter links the child back to this item as its parent.
 * marshal writes the present children in a fixed order and puts each child's comments before it.
 * unmarshal rebuilds an item from an Element, attaching each run of XML comments to the child
 * element that follows it. validate reports missing name, label-text or method-name and passes the
 * firstError flag down to each present child.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.LabelText;
import com.beldatra.iview.templates.devicepanel.model.xml.element.MethodName;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Mnemonic;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Name;
import com.beldatra.iview.templates.devicepanel.model.xml.element.ResponseObjectClassName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class Menuitem. XML support class.
 */

public class Menuitem extends XmlObject {
	private static final long serialVersionUID = 1L;


/**
 * XML tag name for Menuitem.
 **/
	public static final String _tagName = "menuitem";


/**
 * Child Object.
 * Tag name "name".
 *required one object 
 */
	protected Name _objName;

/**
 * Child Object.
 * Tag name "label-text".
 *required one object 
 */
	protected LabelText _objLabelText;

/**
 * Child Object.
 * Tag name "mnemonic".
 *optional one object 
 */
	protected Mnemonic _objMnemonic;

/**
 * Child Object.
 * Tag name "response-object-class-name".
 *optional one object 
 */
	protected ResponseObjectClassName _objResponseObjectClassName;

/**
 * Child Object.
 * Tag name "method-name".
 *required one object 
 */
	protected MethodName _objMethodName;
	
 /** Constructor. */
	public Menuitem()
	{
		super();
	}
	
/**
 * Gets Object name.
 * @return String Name.
 */
   public String getNameText()
   {
                // Returns null when no name child exists, so null does not tell an absent element
                // apart from an element whose text is null.
                return _objName == null ? null : _objName.getText();
    }
   /**
 * Sets Object name.
 */
   public void setNameText(String textMenuitem)
   {
        // A null text removes the whole child rather than storing null text. marshal then omits
        // the element, and validate reports name as missing.
        if (textMenuitem == null) { 
            _objName = null;
            return;
        } 
        // An existing Name object is reused, so only its text changes and any comments already
        // held by that object stay with it.
        if (_objName == null) {
            _objName = new Name();
        }
        _objName.setText(textMenuitem);
        // The parent link is set on every call, including calls that only change the text of an
        // existing child.
        _objName._setParent(this);
   }

/**
 * Gets Object Name.
 * @return Name Object Name.
 */
    public Name getName()
    {
        return _objName;
    }

    /**
 * Sets Object Name.
 */
    public void setName(Name objMenuitemName)
    {
        // The field is assigned before the null check, so passing null clears the child just as
        // setNameText(null) does.
        _objName = objMenuitemName;
         if (objMenuitemName == null) {
            return; 
        } 
        objMenuitemName._setParent(this);
    }


/**
 * Gets Object labeltext.
 * @return String Name.
 */
   public String getLabelTextText()
   {
        return _objLabelText == null ? null : _objLabelText.getText();
   }
   /**
 * Sets Object labeltext.
 */
   public void setLabelTextText(String textMenuitem)
   {
        if (textMenuitem == null) { 
            _objLabelText = null;
            return;
        } 
        if (_objLabelText == null) {
            _objLabelText = new LabelText();
        }
        _objLabelText.setText(textMenuitem);
        _objLabelText._setParent(this);
   }

/**
 * Gets Object LabelText.
 * @return LabelText Object LabelText.
 */
    public LabelText getLabelText()
    {
        return _objLabelText;
    }

    /**
 * Sets Object LabelText.
 */
    public void setLabelText(LabelText objMenuitemLtext)
    {
        _objLabelText = objMenuitemLtext;
         if (objMenuitemLtext == null) {
            return; 
        } 
        objMenuitemLtext._setParent(this);
    }

/**
 * Gets Object Mnemonic text.
 * @return String Mnemonic text.
 */
	public String getMnemonicText() {
		return _objMnemonic == null ? null : _objMnemonic.getText();
	}

	/**
	 * Sets Object mnemonic.
	 */
	public void setMnemonicText(String textMenuitem) {
		// Mnemonic is optional, so clearing it with null causes no validation error; the element
		// is simply left out of marshal output.
		if (textMenuitem == null) {
			_objMnemonic = null;
			return;
		}
		if (_objMnemonic == null) {
			_objMnemonic = new Mnemonic();
		}
		_objMnemonic.setText(textMenuitem);
		_objMnemonic._setParent(this);
	}

    /**
	 * Gets Object Mnemonic.
	 * @return Mnemonic Object Mnemonic.
	 */
	public Mnemonic getMnemonic() {
		return _objMnemonic;
	}

	/**
	 * Sets Object Mnemonic.
	 */
	public void setMnemonic(Mnemonic objMnemonic) {
		_objMnemonic = objMnemonic;
		if (objMnemonic == null) {
			return;
		}
		objMnemonic._setParent(this);
	}

	/**
	 * Gets Object classname.
	 * @return String Name.
	 */
	public String getResponseObjectClassNameText() {
		return _objResponseObjectClassName == null ? null
				: _objResponseObjectClassName.getText();
	}

	/**
	 * Sets MenuItem Object classname.
	 */
	public void setResponseObjectClassNameText(String menuItemClsNameText) {
		if (menuItemClsNameText == null) {
			_objResponseObjectClassName = null;
			return;
		}
		if (_objResponseObjectClassName == null) {
			_objResponseObjectClassName = new ResponseObjectClassName();
		}
		_objResponseObjectClassName.setText(menuItemClsNameText);
		_objResponseObjectClassName._setParent(this);
	}

	/**
	 * Gets Object ClassName.
	 * @return ResponseObjectClassName Object ClassName.
	 */
	public ResponseObjectClassName getResponseObjectClassName() {
		return _objResponseObjectClassName;
	}

	/**
	 * Sets Object ClassName.
	 */
	public void setResponseObjectClassName(
			ResponseObjectClassName responseObjClsName) {
		_objResponseObjectClassName = responseObjClsName;
		if (responseObjClsName == null) {
			return;
		}
		responseObjClsName._setParent(this);
	}

	/**
	 * Gets Object methodname.
	 * @return String Name.
	 */
	public String getMethodNameText() {
		return _objMethodName == null ? null : _objMethodName.getText();
	}

	/**
	 * Sets Object MethodName.
	 */
	public void setMethodNameText(String menuItemNameTxt) {
		// Method-name is required, so setting null here makes a later validate call add an
		// ElementError for MethodName.
		if (menuItemNameTxt == null) {
			_objMethodName = null;
			return;
		}
		if (_objMethodName == null) {
			_objMethodName = new MethodName();
		}
		_objMethodName.setText(menuItemNameTxt);
		_objMethodName._setParent(this);
	}

	/**
	 * Gets Object methodName.
	 * @return MethodName Object methodName.
	 */
	public MethodName getMethodName() {
		return _objMethodName;
	}

	/**
	 * Sets Object methodName.
	 */
	public void setMethodName(MethodName obj) {
		_objMethodName = obj;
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
         // The tag comes from get_TagName, so a subclass that overrides it also changes the
         // element name written here.
         Element elem = new Element(get_TagName());

      // Children are written in the order name, label-text, mnemonic, response-object-class-name,
      // method-name, whatever order they were set in. Each child's own comments go before its
      // element.
      if (_objName != null)
      {
         elem.addComment(_objName._marshalCommentList());
         elem.addContent(_objName.marshal());
      }      

      if (_objLabelText != null)
      {
         elem.addComment(_objLabelText._marshalCommentList());
         elem.addContent(_objLabelText.marshal());
      }      
      if (_objMnemonic != null)
      {
         elem.addComment(_objMnemonic._marshalCommentList());
         elem.addContent(_objMnemonic.marshal());
      }      
      if (_objResponseObjectClassName != null)
      {
         elem.addComment(_objResponseObjectClassName._marshalCommentList());
         elem.addContent(_objResponseObjectClassName.marshal());
      }      
      if (_objMethodName != null)
      {
         elem.addComment(_objMethodName._marshalCommentList());
         elem.addContent(_objMethodName.marshal());
      }      
      // Bottom comments go after the last child, matching how unmarshal collects the comments that
      // follow the final element.
      elem.addComment(_marshalBottomCommentList());
      return elem;
   }

/**
 * static unmarshal for Menuitem.
 * @param elem An object of type Element.
 * @return Menuitem.
 */	
 	public static Menuitem unmarshal( Element elem )
   {
   	
      // A null element gives a null result instead of an empty Menuitem.
      if (elem == null) return null;
      
      Menuitem objMenuitem = new Menuitem();
      // Holds comments seen since the last element. It stays null until a comment appears, so a
      // child with no preceding comments is handed null.
      ArrayList comments = null;
      
      for (Iterator ci = elem.getChildObjects().iterator(); ci.hasNext();)
      {
         Object menuItmObj = ci.next();
         
	  if (menuItmObj instanceof Comment)
         {
         	if ( comments == null ) comments = new ArrayList(2);
         	comments.add( menuItmObj );
         	continue;
         }
         else if ( menuItmObj instanceof Element )
         {
         	Element element = (Element) menuItmObj;
         	final String elementName = element.getName();
         	// These are separate ifs, not an else-if chain, but the names are distinct, so at most
         	// one matches. A repeated element overwrites the earlier one through its setter.
         	if ( "name".equals(elementName) )
         	{
		         Name objName = Name.unmarshal( element );
		         objMenuitem.setName( objName );
		         // Given the input comment A, name, comments B and C, label-text, comment D, A
		         // goes to the name, B and C go to the label-text, and D is left for the bottom
		         // list.
		         objName._unmarshalCommentList( comments );
		     }
		     if ( "label-text".equals(elementName)) {
		         LabelText objLabelText = LabelText.unmarshal( element );
		         objMenuitem.setLabelText( objLabelText );
		         objLabelText._unmarshalCommentList( comments );
		     }
             if ( "mnemonic".equals(elementName)) {
                 Mnemonic objMnemonic = Mnemonic.unmarshal( element );
                 objMenuitem.setMnemonic( objMnemonic );
                 objMnemonic._unmarshalCommentList( comments );
             }
			if ("response-object-class-name".equals(elementName)) {
				ResponseObjectClassName objResponseObjectClassName = ResponseObjectClassName
						.unmarshal(element);
				objMenuitem
						.setResponseObjectClassName(objResponseObjectClassName);
				objResponseObjectClassName
						._unmarshalCommentList(comments);
			}

			if ("method-name".equals(elementName)) {
				MethodName objMethodName = MethodName
						.unmarshal(element);
				objMenuitem.setMethodName(objMethodName);
				objMethodName._unmarshalCommentList(comments);
			}

			// The buffer is reset after every Element, including unrecognised ones, so comments
			// placed before an unknown element are dropped together with it.
			comments = null;
		}
	}
         
         // Comments after the last element, or all comments when there are no elements, become the
         // item's bottom comments.
         objMenuitem._unmarshalBottomCommentList(comments);
         return objMenuitem;
   }

/**
 * Validates the binding object.
 * @return errors An object of type ErrorList.
 */

	@Override
	public ErrorList validate(boolean firstError )
	{
		ErrorList errors = new ErrorList();  
		
		if (  _objName != null )
			errors.add ( _objName.validate ( firstError ));
		else
			errors.add ( new ElementError (this, (Name.class )));
		// In firstError mode the method returns as soon as the list is non-empty, so later
		// children are not checked.
		if ( firstError && errors.size() > 0 ) return errors;
		
		if (  _objLabelText != null )
			errors.add ( _objLabelText.validate ( firstError ));
		else
			errors.add ( new ElementError (this, (LabelText.class )));
		if ( firstError && errors.size() > 0 ) return errors;
		
		// The optional children are only validated when present; their absence adds no error.
		if (  _objMnemonic != null )
		{
			errors.add ( _objMnemonic.validate ( firstError ));
			if ( firstError && errors.size() > 0 ) return errors;
		}
		if (  _objResponseObjectClassName != null )
		{
			errors
					.add(_objResponseObjectClassName
							.validate(firstError));
			if (firstError && errors.size() > 0) {
				return errors;
			}
		}
		if ( _objMethodName != null ) {
			errors.add ( _objMethodName.validate ( firstError ));
		}
		else {
			errors.add ( new ElementError (this, (MethodName.class )));
		}
		if ( firstError && errors.size() > 0 ) return errors;
		
		
		// A valid item yields null, not an empty list, so callers must test for null.
		return (errors.size() == 0) ? null : errors;
	}
	
	/**
	 * The list holds the present children in the same order marshal writes them, with absent
	 * children skipped.
	 */
	public List _getChildren()
	{
		List children = new ArrayList();  
		
		if ( _objName != null )
			children.add ( _objName );
		
		if ( _objLabelText != null )
			children.add ( _objLabelText );
		
		if ( _objMnemonic != null )
			children.add ( _objMnemonic );
		if ( _objResponseObjectClassName != null ) {
			children.add(_objResponseObjectClassName);
		}
		if ( _objMethodName != null )
			children.add ( _objMethodName );
		return children;
	}	
	
    /**
     * Gets the XML tagname for Menuitem.
     * @return String The tagname.
     */

   @Override
   public String get_TagName()
   {
      // The returned literal matches the _tagName constant.
      return "menuitem";
   }

}
