package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.H;
import com.beldatra.iview.templates.devicepanel.model.xml.element.W;
import com.beldatra.iview.templates.devicepanel.model.xml.element.X;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Y;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Class Bound.
 */
public class Bound extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {

	/** The Constant _tagName. */
	public static final String _tagName = "bound";

	/* Elements  */
	protected X _objX;

	

	private static final long serialVersionUID = 1L;

	/* Elements  */
	protected Y _objY;

	

	/** The obj w. */
	/* Elements  */
	protected W _objW;

	

	/** The obj h. */
	/* Elements  */
	protected H _objH;

	

	/**
	 * Instantiates a new bound.
	 */
	public Bound() {

	}

	/**
	 * Gets the x text.
	 * 
	 * @return the x text
	 */
	public String getXText() {
		if (_objX == null) {
			return null;
		}
		return _objX.getText();
	}

	/**
	 * Sets the xText.
	 * 
	 * @param bOundXText
	 *            the new xText
	 */
	public void setXText(String bOundXText) {

		// Null removes the x element instead of keeping it with no text, so a later validate
		// reports it as missing.
		if (bOundXText == null) {
			_objX = null;
			return;
		}
		// The existing X is reused so its comments and parent stay; a new one is made only when
		// none exists.
		if (_objX == null) {
			_objX = new X();
		}
		_objX.setText(bOundXText);
		_objX._setParent(this);

	}

	/**
	 * Gets the XObj.
	 * 
	 * @return the XObj
	 */
	public X getX() {
		return _objX;
	}

	/**
	 * Sets the bound x obj.
	 * 
	 * @param bOundXobj
	 *            the Bound Xobj
	 */
	public void setX(X bOundXobj) {
		_objX = bOundXobj;
		if (bOundXobj == null) {
			return;
		}
		bOundXobj._setParent(this);
	}

	/**
	 * Gets the y text.
	 * 
	 * @return the y text
	 */
	public String getYText() {
		if (_objY == null) {
			return null;
		}
		return _objY.getText();
	}

	/**
	 * Sets the yText.
	 * 
	 * @param bOundYText
	 *            the new yText
	 */
	public void setYText(String bOundYText) {
		if (bOundYText == null) {
			_objY = null;
			return;
		}
		if (_objY == null) {
			_objY = new Y();
		}
		_objY.setText(bOundYText);
		_objY._setParent(this);
	}

	/**
	 * Sets the bound yobj.
	 * 
	 * @param bOundYObj
	 *            the Bound YObj
	 */
	public void setY(Y bOundYObj) {
		_objY = bOundYObj;
		if (bOundYObj == null) {
			return;
		}
		bOundYObj._setParent(this);

	}

	/**
	 * Gets the yObj.
	 * 
	 * @return the YObj
	 */
	public Y getY() {
		return _objY;
	}

	/**
	 * Gets the w text.
	 * 
	 * @return the w text
	 */
	public String getWText() {
		if (_objW == null) {
			return null;
		}
		return _objW.getText();
	}

	/**
	 * Sets the w text.
	 * 
	 * @param wText
	 *            the new w text
	 */
	public void setWText(String wText) {
		if (wText == null) {
			_objW = null;
			return;
		}
		if (_objW == null) {
			_objW = new W();
		}
		_objW.setText(wText);
		_objW._setParent(this);
	}

	/**
	 * Getter of the property <tt>objW</tt>.
	 * 
	 * @return Returns the objW.
	 */
	public W getW() {
		return _objW;
	}

	/**
	 * Setter of the property <tt>objW</tt>.
	 * 
	 * @param objW
	 *            The objW to set.
	 */
	public void setW(W objW) {
		_objW = objW;
		if (objW == null) {
			return;
		}
		objW._setParent(this);
	}

	/**
	 * Gets the h text.
	 * 
	 * @return the h text
	 */
	public String getHText() {
		if (_objH == null) {
			return null;
		}
		return _objH.getText();
	}

	/**
	 * Sets the h text.
	 * 
	 * @param hText
	 *            the new h text
	 */
	public void setHText(String hText) {
		if (hText == null) {
			_objH = null;
			return;
		}
		if (_objH == null) {
			_objH = new H();
		}
		_objH.setText(hText);
		_objH._setParent(this);
	}

	/**
	 * Getter of the property <tt>objH</tt>.
	 * 
	 * @return Returns the objH.
	 */
	public H getH() {
		return _objH;
	}

	/**
	 * Setter of the property <tt>objH</tt>.
	 * 
	 * @param objH
	 *            The objH to set.
	 */
	public void setH(H objH) {
		_objH = objH;
		if (objH == null) {
			return;
		}
		objH._setParent(this);
	}

	/**
	 * Marshal.
	 * 
	 * @return the element
	 */
	public Element marshal() {
		// Children are written in the fixed order x, y, w, h whatever order they were read in.
		Element elem = new Element(get_TagName());

		if (_objX != null) {
			elem.addComment(_objX._marshalCommentList());
			elem.addContent(_objX.marshal());
		}

		if (_objY != null) {
			elem.addComment(_objY._marshalCommentList());
			elem.addContent(_objY.marshal());
		}

		if (_objW != null) {
			elem.addComment(_objW._marshalCommentList());
			elem.addContent(_objW.marshal());
		}

		if (_objH != null) {
			elem.addComment(_objH._marshalCommentList());
			elem.addContent(_objH.marshal());
		}

		// Bottom comments go after all children, matching how unmarshal gathers them.
		elem.addComment(_marshalBottomCommentList());

		return elem;
	}

	public static Bound unmarshal(Element elem) {

		if (elem == null) {
			return null;
		}
		Bound objBound = new Bound();
		ArrayList commentList = null;
		Iterator iteratorObj = elem.getChildObjects().iterator();

		while (iteratorObj.hasNext()) {
			Object childObj = iteratorObj.next();

			if (childObj instanceof Comment) {
				if (commentList == null) {
					commentList = new ArrayList(2);
				}
				commentList.add(childObj);
			} else if (childObj instanceof Element) {
				Element element = (Element) childObj;
				String elementName = element.getName();

				// The name checks do not stop after a match, but each name matches at most one
				// branch. A repeated tag replaces the earlier value, and unknown tags drop the
				// comments before them.
				if ("x".equals(elementName)) {
					X objX = X.unmarshal(element);
					objBound.setX(objX);
					objX._unmarshalCommentList(commentList);
				}

				if ("y".equals(elementName)) {
					Y objY = Y.unmarshal(element);
					objBound.setY(objY);
					objY._unmarshalCommentList(commentList);
				}

				if ("w".equals(elementName)) {
					W objW = W.unmarshal(element);
					objBound.setW(objW);
					objW._unmarshalCommentList(commentList);
				}

				if ("h".equals(elementName)) {
					H objH = H.unmarshal(element);
					objBound.setH(objH);
					objH._unmarshalCommentList(commentList);
				}

				commentList = null;
			}
		}
		objBound._unmarshalBottomCommentList(commentList);

		return objBound;
	}

	/**
	 * All four of x, y, w and h are required; each one missing adds an error for its class.
	 */
	public ErrorList validate(boolean firstError) {

		ErrorList errorList = new ErrorList();

		if (_objX != null) {
			errorList.add(_objX.validate(firstError));
		} else {
			errorList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.element.X.class));
		}

		// With firstError set, checking stops after the first field that reports an error, so
		// later fields are not validated.
		if ((firstError) && (errorList.size() > 0)) {
			return errorList;
		}

		if (_objY != null) {
			errorList.add(_objY.validate(firstError));
		} else {
			errorList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.element.Y.class));
		}

		if ((firstError) && (errorList.size() > 0)) {
			return errorList;
		}

		if (_objW != null) {
			errorList.add(_objW.validate(firstError));
		} else {
			errorList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.element.W.class));
		}

		if ((firstError) && (errorList.size() > 0)) {
			return errorList;
		}

		if (_objH != null) {
			errorList.add(_objH.validate(firstError));
		} else {
			errorList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.element.H.class));
		}

		if ((firstError) && (errorList.size() > 0)) {
			return errorList;
		}

		// Null means no errors; without firstError every missing or invalid field is collected.
		return (errorList.size() == 0) ? null : errorList;
	}

	public List _getChildren() {
		List objList = new ArrayList();

		/* Elements  */
		if (_objX != null) {
			// Children are listed in the same x, y, w, h order used by marshal.
			objList.add(_objX);
		}
		if (_objY != null) {
			objList.add(_objY);
		}
		if (_objW != null) {
			objList.add(_objW);
		}
		if (_objH != null) {
			objList.add(_objH);
		}

		return objList;
	}

	public String get_TagName() {
		return "bound";
	}
}
