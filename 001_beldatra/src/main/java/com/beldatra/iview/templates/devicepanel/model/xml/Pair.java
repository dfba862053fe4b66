package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Label;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Name;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class Pair. XML support class.
 */

public class Pair extends XmlObject {
	private static final long serialVersionUID = 1L;


/**
 * XML tag name for Pair.
 **/
	public static final String _tagName = "pair";


/**
 * Child Object.
 * Tag name "name".
 *required one object 
 */
	protected Name _objName;

/**
 * Child Object.
 * Tag name "label".
 *required one object 
 */
	protected Label _objLabel;

	/** Default Constructor. */
	public Pair() {
	}

	/**
	 * Sets Object name.
	 */
	public void setNameText(String pairNameText) {
		// Null removes the name child, so marshal omits it and validate reports it as missing.
		if (pairNameText == null) {
			_objName = null;
			return;
		}
		if (_objName == null) {
			_objName = new Name();
		}
		_objName.setText(pairNameText);
		_objName._setParent(this);
	}

	/**
	 * Gets Object name.
	 * @return String Name.
	 */
	public String getNameText() {
		// Returns null both when no name child exists and when its text is null.
		return _objName == null ? null : _objName.getText();
	}

	/**
	 * Sets Object pairName.
	 */
	public void setName(Name pairNameObj) {
		// Null clears the field before returning; otherwise the new child is linked back to this
		// pair.
		_objName = pairNameObj;
		if (pairNameObj == null) {
			return;
		} // if end
		pairNameObj._setParent(this);
	}

	/**
	 * Gets Object pairName.
	 * @return Name Object pairName.
	 */
	public Name getName() {
		return _objName;
	}

	/**
	 * Gets Object label.
	 * @return String label  Object label.
	 */
	public String getLabelText() {
		return _objLabel == null ? null : _objLabel.getText();
	}

	/**
	 * Sets Object label.
	 */
	public void setLabelText(String text) {
		if (text == null) {
			_objLabel = null;
			return;
		}
		if (_objLabel == null) {
			_objLabel = new Label();
		}
		_objLabel.setText(text);
		_objLabel._setParent(this);
	}

	/**
	 * Gets Object Label.
	 * @return Label Object Label.
	 */
	public Label getLabel() {
		return _objLabel;
	}

	/**
	 * Sets Object Label.
	 */
	public void setLabel(Label obj) {
		_objLabel = obj;
		if (obj == null) {
			return;
		} // if end
		obj._setParent(this);
	}


/**
 * Marshals the binding object
 */
	public Element marshal() {
		// Name is always written before label, whatever order they were read in.
		Element elem = new Element(get_TagName());

		if (_objName != null) {
			elem.addComment(_objName._marshalCommentList());
			elem.addContent(_objName.marshal());
		}
		
        if (_objLabel != null) {
            elem.addComment(_objLabel._marshalCommentList());
            elem.addContent(_objLabel.marshal());
        }
		
		// Comments found after the last child element are written at the end.
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

/**
 * static unmarshal for Pair.
 * @param elem An object of type Element.
 * @return Pair.
 */	
 	public static Pair unmarshal( Element elem )
   {
   	
      if (elem == null) return null;
      
      Pair objPair = new Pair();
      // Comments gathered since the last element are attached to the next name or label child; the
      // list stays null if there were none.
      ArrayList commentsList = null;
      // unmarshal the children
      for (Iterator childObjectIterator = elem.getChildObjects().iterator(); childObjectIterator.hasNext();)
      {
         Object pairChildObj = childObjectIterator.next();
         
         if (pairChildObj instanceof Comment)
         {
         	if ( commentsList == null ) commentsList = new ArrayList(2);
            commentsList.add( pairChildObj );
            continue;
         } // if end
         else if ( pairChildObj instanceof Element )
         {
         	Element element = (Element) pairChildObj;
         	final String elementName = element.getName();
         	if ( "name".equals(elementName) )
         	{
		         Name objName = Name.unmarshal( element );
		         // A repeated tag overwrites the earlier child, so the last one read is kept.
		         objPair.setName( objName );
		         objName._unmarshalCommentList( commentsList );
		     }
		      if ( "label".equals(elementName)) {
                  Label objLabel = Label.unmarshal( element );
                  objPair.setLabel( objLabel );
                  objLabel._unmarshalCommentList( commentsList );
             }	     
         	// This resets for every element, including unknown tags, whose preceding comments are
         	// discarded.
         	commentsList = null;
		}// else if end
	}// for end
         
         // Trailing comments after the last element become bottom comments.
         objPair._unmarshalBottomCommentList(commentsList);
         return objPair;
   }

/**
 * Validates the binding object.
 * @return errors An object of type ErrorList.
 */

	@Override
	public ErrorList validate(boolean firstError )
	{
		ErrorList errorsList = new ErrorList();  
		
		if ( null != _objName ) {
			errorsList.add ( _objName.validate ( firstError ));
		} // if end
		else {
			errorsList.add ( new ElementError (this, (Name.class )));
		} // else end
		
		
		// With firstError set, a name error stops validation before label is checked.
		if ( firstError && errorsList.size() > 0 ) {
			return errorsList;
		} //  if end
		
		if ( null != _objLabel ) {
			errorsList.add ( _objLabel.validate ( firstError ));
		} // if end
		else {
			errorsList.add ( new ElementError (this, (Label.class )));
		} // else end
		
		
		if ( firstError && errorsList.size() > 0 ) {
			return errorsList;
		} // if end
		
		// Returns null when there are no errors, never an empty list.
		return (errorsList.size() == 0) ? null : errorsList;
	} // validate method end
	
	public List _getChildren()
	{
		List children = new ArrayList();  
		
		if ( _objName != null ) {
			children.add ( _objName );
		}
		
		if ( _objLabel != null )
		{
			children.add ( _objLabel );
		}
		return children;
	}	
	
    /**
     * Gets the XML tagname for Pair.
     * @return String The tagname.
     */

   @Override
   public String get_TagName()
   {
      return "pair";
   }

}
