/*
 * Models the device-panel-key element: an optional description followed by a list of key-stroke
 * children, read and written in document order. The mutators set each child's parent to this
 * object. marshal and unmarshal carry XML comments along with the children they precede, and
 * validate requires at least one key stroke.
 */
package com.beldatra.iview.templates.devicepanel.view.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class DevicePanelKey holds the key strokes of the device panel.
 */
public class DevicePanelKey extends XmlObject {
	private static final long serialVersionUID = 1L;
	public static final String _tagName = "device-panel-key";
	protected Description _objDescription;
	/**
	 * Live list of KeyStroke objects. It can hold nulls added through the array or collection
	 * setters; marshal and validate skip those.
	 */
	protected ArrayList _objKeyStroke = new ArrayList();

	public String getDescriptionText() {
		return _objDescription == null ? null : _objDescription.getText();
	}

	public void setDescriptionText(String devicePanelKeyText) {
		if (devicePanelKeyText == null) {
			_objDescription = null;
			return;
		}
		if (_objDescription == null)
			_objDescription = new Description();
		_objDescription.setText(devicePanelKeyText);
		_objDescription._setParent(this);
	}

	public Description getDescription() {
		return _objDescription;
	}

	public void setDescription(Description descObj) {
		_objDescription = descObj;
		if (descObj == null)
			return;
		descObj._setParent(this);
	}

	public KeyStroke[] getKeyStroke() {
		// Returns a new array, so changing it does not affect the list.
		return (KeyStroke[]) _objKeyStroke.toArray(new KeyStroke[0]);
	}

	/**
	 * A null or empty array clears the current list in place. Otherwise the list object is
	 * replaced by a copy of the array, so views returned earlier by getKeyStrokeList keep showing
	 * the old contents. Null entries are kept but get no parent.
	 */
	public void setKeyStroke(KeyStroke[] keyStrokeArray) {
		if (keyStrokeArray == null || keyStrokeArray.length == 0) {
			_objKeyStroke.clear();
		} else {
			_objKeyStroke = new ArrayList(Arrays.asList(keyStrokeArray));
			for (int i = 0; i < keyStrokeArray.length; i++) 
				if (keyStrokeArray[i] != null)
					keyStrokeArray[i]._setParent(this);
		}
	}

	public KeyStroke getKeyStroke(int index) {
		return (KeyStroke)_objKeyStroke.get(index);
	}

	/**
	 * A null object removes the entry at that index instead, shifting later key strokes down by
	 * one; an index out of range throws from the list.
	 */
	public void setKeyStroke(int index, KeyStroke obj) {
		if (obj == null) {
			removeKeyStroke(index);
		} else {
			_objKeyStroke.set(index, obj);
			obj._setParent(this);
		}
	}

	public int getKeyStrokeCount() {
		return _objKeyStroke.size();
	}

	public boolean isNoKeyStroke() {
		return _objKeyStroke.size() == 0;
	}

	/**
	 * Read-only view of the live list. It reflects later adds and removes until
	 * setKeyStroke(array) replaces the list.
	 */
	public List getKeyStrokeList() {
		return Collections.unmodifiableList(_objKeyStroke);
	}

	public boolean addKeyStroke(KeyStroke obj) {
		if (obj == null)
			return false;

		obj._setParent(this);
		return _objKeyStroke.add(obj);
	}

	/**
	 * Sets the parent on each XmlObject in the collection, then appends every element, nulls
	 * included. A null collection adds nothing and returns false.
	 */
	public boolean addKeyStroke(Collection coKeyStroke) {
		if (coKeyStroke == null)
			return false;

		Iterator it = coKeyStroke.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj != null && obj instanceof XmlObject)
				((XmlObject)obj)._setParent(this);
		}
		return _objKeyStroke.addAll(coKeyStroke);
	}

	public KeyStroke removeKeyStroke(int index) {
		return (KeyStroke)_objKeyStroke.remove(index);
	}

	public boolean removeKeyStroke(KeyStroke obj) {
		return _objKeyStroke.remove(obj);
	}

	public void clearKeyStrokeList() {
		_objKeyStroke.clear();
	}

	/**
	 * Key strokes are written in list order, each after its recorded comments, and null entries
	 * are skipped.
	 */
	public Element marshal() {
		Element elem = new Element(get_TagName());

		if (_objDescription != null) {
			elem.addComment(_objDescription._marshalCommentList());	
			elem.addContent(_objDescription.marshal());
		}
		
		Iterator it = _objKeyStroke.iterator();
		while (it.hasNext()) {
			KeyStroke obj = (KeyStroke)it.next();
			if (obj != null) {
				elem.addComment(obj._marshalCommentList());	
				elem.addContent(obj.marshal());
			}
		}

		// process bottom comments
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	/**
	 * Buffers comments the same way as DevicePanel.unmarshal. The difference is that each
	 * key-stroke element is appended, so repeated key strokes are all kept in order, while a
	 * repeated description replaces the earlier one.
	 */
	public static DevicePanelKey unmarshal(Element elem) {
		if (elem == null) {
			return null;
		}
		DevicePanelKey objDevicePanelKey = new DevicePanelKey();
		String elementName;
		ArrayList commentsList = null;
		Iterator childObjectIterator = elem.getChildObjects().iterator();
		while (childObjectIterator.hasNext()) {
			Object devPanelKeyChildObj = childObjectIterator.next();
			if (devPanelKeyChildObj instanceof Comment) {
				if (commentsList == null) {
					commentsList = new ArrayList(2);
				}
				commentsList.add(devPanelKeyChildObj);
			} else if (devPanelKeyChildObj instanceof Element) {
				Element element = (Element)devPanelKeyChildObj;
				elementName = element.getName();
				if ("description".equals(elementName)) {
					Description objDescription = Description.unmarshal(element);
					objDevicePanelKey.setDescription(objDescription);
					objDescription._unmarshalCommentList(commentsList);
				}
				if ("key-stroke".equals(elementName)) {
					KeyStroke objKeyStroke = KeyStroke.unmarshal(element);
					objDevicePanelKey.addKeyStroke(objKeyStroke);
					objKeyStroke._unmarshalCommentList(commentsList);
				}
				commentsList = null;
			}
		}
		objDevicePanelKey._unmarshalBottomCommentList(commentsList);
		return objDevicePanelKey;
	}

	public ErrorList validate(boolean firstError) {
		ErrorList errorsList = new ErrorList();
		if (_objDescription != null) {
			errorsList.add(_objDescription.validate(firstError));
			if (firstError && errorsList.size() > 0)
				return errorsList;
		} 
		// An empty list is reported as an error, and with firstError true validation stops there.
		if (_objKeyStroke.size() == 0) {
			errorsList.add(new ElementError(this, KeyStroke.class));
			if (firstError)
				return errorsList;	
		} else {
			Iterator it = _objKeyStroke.iterator();
			while (it.hasNext()) {
				KeyStroke obj = (KeyStroke)it.next();
				if (obj != null) {
					errorsList.add(obj.validate(firstError));
					if (firstError && errorsList.size() > 0) 
						return errorsList;
				}
			}
		}	
		return ((errorsList.size() == 0) ? null : errorsList);
	}

	public List _getChildren() {
		List children = new ArrayList();
		if (_objDescription != null)
			children.add(_objDescription);
		if (_objKeyStroke != null && _objKeyStroke.size() > 0)
			children.add(_objKeyStroke);
		return children;		
	}

	public String get_TagName() {
		return DevicePanelKey._tagName;
	}
}
