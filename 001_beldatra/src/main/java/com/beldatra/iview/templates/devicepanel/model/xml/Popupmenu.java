/*
 * Models one popupmenu element as a tree node that can be built from parsed XML, edited, validated
 * and written back. unmarshal walks the element's child nodes, turns each name,
 * response-object-class-name, menu, separator and menuitem element into a child object, and hands
 * it the comments that came just before it; marshal does the reverse. The two single-valued
 * children sit in fields and the three repeating kinds in separate lists, while _sequentChildren
 * keeps the order in which single-item add calls arrived across kinds. Every setter and add method
 * makes this object the parent of each non-null child it stores.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.OrErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Name;
import com.beldatra.iview.templates.devicepanel.model.xml.element.ResponseObjectClassName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents a popup menu element of the popup menu xml.
 */
public class Popupmenu extends XmlObject {

	private static final long serialVersionUID = 1L;

	public final static String _tagName = "popupmenu";
	/**
	 * Optional single child; null means the name element is absent, which validate reports as an
	 * error.
	 */
	protected Name _objName;
	protected ResponseObjectClassName _objResponseObjectClassName;
	/**
	 * Each repeating kind has its own list, so the order between menus, separators and menuitems
	 * is not kept here; the array setters replace the list object instead of refilling it.
	 */
	protected ArrayList _objMenu = new ArrayList();
	protected ArrayList _objSeparator = new ArrayList();
	protected ArrayList _objMenuitem = new ArrayList();

	/**
	 * Filled only by the single-argument addMenu, addSeparator and addMenuitem, in call order and
	 * including null arguments; array setters, collection adds, removes and clears leave it
	 * untouched. For a parsed element holding menuitem, menu, menuitem it reads [menuitem, menu,
	 * menuitem], while the kind lists hold them apart.
	 */
	protected java.util.LinkedList _sequentChildren = new java.util.LinkedList();

	public String getNameText() {
		return _objName == null ? null : _objName.getText();
	}

	/**
	 * A null text drops the child element entirely; otherwise an existing Name is reused rather
	 * than replaced, and a new one is created only when none exists.
	 */
	public void setNameText(String text) {
		if (text == null) {
			_objName = null;
			return;
		}
		if (_objName == null) {
			_objName = new Name();
		}
		_objName.setText(text);
		_objName._setParent(this);
	}

	public Name getName() {
		return _objName;
	}

	public void setName(Name obj) {
		_objName = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public String getResponseObjectClassNameText() {
		return _objResponseObjectClassName == null ? null : _objResponseObjectClassName.getText();
	}

	/**
	 * Same pattern as setNameText: null removes the element, otherwise the existing object is
	 * reused or created, then its text and parent are set.
	 */
	public void setResponseObjectClassNameText(String popupMenuClsNameTxt) {
		if (popupMenuClsNameTxt == null) {
			_objResponseObjectClassName = null;
			return;
		}
		if (_objResponseObjectClassName == null) {
			_objResponseObjectClassName = new ResponseObjectClassName();
		}
		_objResponseObjectClassName.setText(popupMenuClsNameTxt);
		_objResponseObjectClassName._setParent(this);
	}

	public void setResponseObjectClassName(ResponseObjectClassName responseObjClsName) {
		_objResponseObjectClassName = responseObjClsName;
		if (responseObjClsName == null) {
			return;
		}
		responseObjClsName._setParent(this);
	}

	public ResponseObjectClassName getResponseObjectClassName() {
		return _objResponseObjectClassName;
	}

	/**
	 * Returns a new array each call; changing it does not alter the list, though the Menu objects
	 * in it are shared.
	 */
	public Menu[] getMenu() {
		return (Menu[]) _objMenu.toArray(new Menu[0]);
	}
	

	/**
	 * A null or empty array clears the current list in place; otherwise the field is replaced by a
	 * new list copied from the array, null entries included, and only non-null entries get this
	 * object as parent.
	 */
	public void setMenu(Menu[] objArrayPopup) {
		if (objArrayPopup == null || objArrayPopup.length == 0) {
			_objMenu.clear();
			return;
		}
		_objMenu = new ArrayList(Arrays.asList(objArrayPopup));
		for (int i = 0; i < objArrayPopup.length; i++) {
			if (objArrayPopup[i] != null) {
				objArrayPopup[i]._setParent(this);
			}
		}
	}

	public Menu getMenu(int index) {
		return (Menu) _objMenu.get(index);
	}

	/**
	 * Passing null removes the entry at index instead of storing it, so later entries shift down
	 * by one; an index outside the list throws from ArrayList.
	 */
	public void setMenu(int index, Menu objPopup) {
		if (objPopup == null) {
			removeMenu(index);
		} else {
			_objMenu.set(index, objPopup);
			objPopup._setParent(this);
		}
	}

	public int getMenuCount() {
		return _objMenu.size();
	}

	public boolean isNoMenu() {
		return _objMenu.size() == 0;
	}

	/**
	 * Read-only view over the live list, so later adds and removes show through it.
	 */
	public List getMenuList() {
		return Collections.unmodifiableList(_objMenu);
	}

	/**
	 * The argument is recorded in _sequentChildren before the null check, so a null call is still
	 * remembered there while the menu list stays unchanged and false is returned.
	 */
	public boolean addMenu(Menu objPopup) {
		_sequentChildren.add(objPopup);
		if (objPopup == null) {
			return false;
		}
		objPopup._setParent(this);
		return _objMenu.add(objPopup);
	}

	/**
	 * Every entry is appended, nulls and non-XmlObject values included, but only non-null
	 * XmlObject entries get their parent set; nothing is recorded in _sequentChildren.
	 */
	public boolean addMenu(Collection coMenuPopup) {
		if (coMenuPopup == null) {
			return false;
		}
		Iterator it = coMenuPopup.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj != null && obj instanceof XmlObject) {
				((XmlObject) obj)._setParent(this);
			}
		}
		return _objMenu.addAll(coMenuPopup);
	}

	public Menu removeMenu(int index) {
		return (Menu) _objMenu.remove(index);
	}

	public boolean removeMenu(Menu objPopup) {
		return _objMenu.remove(objPopup);
	}

	public void clearMenuList() {
		_objMenu.clear();
	}

	public Separator[] getSeparator() {
		return (Separator[]) _objSeparator.toArray(new Separator[0]);
	}

	/**
	 * Separator accessors follow the same rules as the menu ones: null or empty clears in place,
	 * otherwise the list is replaced by a copy.
	 */
	public void setSeparator(Separator[] objArrayPopup) {
		if (objArrayPopup == null || objArrayPopup.length == 0) {
			_objSeparator.clear();
			return;
		}
		_objSeparator = new ArrayList(Arrays.asList(objArrayPopup));
		for (int i = 0; i < objArrayPopup.length; i++) {
			if (objArrayPopup[i] != null) {
				objArrayPopup[i]._setParent(this);
			}
		}
	}

	public Separator getSeparator(int index) {
		return (Separator) _objSeparator.get(index);
	}

	public void setSeparator(int index, Separator objPopup) {
		if (objPopup == null) {
			removeSeparator(index);
		} else {
			_objSeparator.set(index, objPopup);
			objPopup._setParent(this);
		}
	}

	public int getSeparatorCount() {
		return _objSeparator.size();
	}

	public boolean isNoSeparator() {
		return _objSeparator.size() == 0;
	}

	public List getSeparatorList() {
		return Collections.unmodifiableList(_objSeparator);
	}

	/**
	 * As with addMenu, a null argument still lands in _sequentChildren before false is returned.
	 */
	public boolean addSeparator(Separator objPopup) {
		_sequentChildren.add(objPopup);
		if (objPopup == null) {
			return false;
		}
		objPopup._setParent(this);
		return _objSeparator.add(objPopup);
	}

	public boolean addSeparator(Collection coSeparatorPopup) {
		if (coSeparatorPopup == null) {
			return false;
		}
		Iterator it = coSeparatorPopup.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj != null && obj instanceof XmlObject) {
				((XmlObject) obj)._setParent(this);
			}
		}
		return _objSeparator.addAll(coSeparatorPopup);
	}

	public Separator removeSeparator(int index) {
		return (Separator) _objSeparator.remove(index);
	}

	public boolean removeSeparator(Separator objPopup) {
		return _objSeparator.remove(objPopup);
	}

	public void clearSeparatorList() {
		_objSeparator.clear();
	}

	public Menuitem[] getMenuitem() {
		return (Menuitem[]) _objMenuitem.toArray(new Menuitem[0]);
	}

	/**
	 * Same replace-or-clear behaviour as setMenu, applied to the menuitem list.
	 */
	public void setMenuitem(Menuitem[] objArrayPopup) {
		if (objArrayPopup == null || objArrayPopup.length == 0) {
			_objMenuitem.clear();
			return;
		}
		_objMenuitem = new ArrayList(Arrays.asList(objArrayPopup));
		for (int i = 0; i < objArrayPopup.length; i++) {
			if (objArrayPopup[i] != null) {
				objArrayPopup[i]._setParent(this);
			}
		}
	}

	public Menuitem getMenuitem(int index) {
		return (Menuitem) _objMenuitem.get(index);
	}

	public void setMenuitem(int index, Menuitem objPopup) {
		if (objPopup == null) {
			removeMenuitem(index);
		} else {
			_objMenuitem.set(index, objPopup);
			objPopup._setParent(this);
		}
	}

	public int getMenuitemCount() {
		return _objMenuitem.size();
	}

	public boolean isNoMenuitem() {
		return _objMenuitem.size() == 0;
	}

	public List getMenuitemList() {
		return Collections.unmodifiableList(_objMenuitem);
	}

	/**
	 * As with addMenu, a null argument still lands in _sequentChildren before false is returned.
	 */
	public boolean addMenuitem(Menuitem objPopup) {
		_sequentChildren.add(objPopup);
		if (objPopup == null) {
			return false;
		}
		objPopup._setParent(this);
		return _objMenuitem.add(objPopup);
	}

	public boolean addMenuitem(Collection coMenuitem) {
		if (coMenuitem == null) {
			return false;
		}
		Iterator it = coMenuitem.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj != null && obj instanceof XmlObject) {
				((XmlObject) obj)._setParent(this);
			}
		}
		return _objMenuitem.addAll(coMenuitem);
	}

	public Menuitem removeMenuitem(int index) {
		return (Menuitem) _objMenuitem.remove(index);
	}

	public boolean removeMenuitem(Menuitem obj) {
		return _objMenuitem.remove(obj);
	}

	public void clearMenuitemList() {
		_objMenuitem.clear();
	}

	/**
	 * Children are written grouped by kind: name, response-object-class-name, then every menu,
	 * every separator and every menuitem, whatever order they were parsed or added in. Each
	 * child's own comments are emitted just before its content, and null list entries are skipped.
	 */
	public Element marshal() {
		Element elem = new Element(get_TagName());
		if (_objName != null) {
			elem.addComment(_objName._marshalCommentList());
			elem.addContent(_objName.marshal());
		}
		if (_objResponseObjectClassName != null) {
			elem.addComment(_objResponseObjectClassName._marshalCommentList());
			elem.addContent(_objResponseObjectClassName.marshal());
		}
		Iterator it;
		Menu obj;
		for (it = _objMenu.iterator(); it.hasNext();) {
			obj = (Menu) it.next();
			if (obj != null) {
				elem.addComment(obj._marshalCommentList());
				elem.addContent(obj.marshal());
			}
		}

		it = _objSeparator.iterator();
		for (Separator separator = null; it.hasNext();) {
			separator = (Separator) it.next();
			if (separator != null) {
				elem.addComment(separator._marshalCommentList());
				elem.addContent(separator.marshal());
			}
		}

		it = _objMenuitem.iterator();
		for (Menuitem menuitem = null; it.hasNext();) {
			menuitem = (Menuitem) it.next();
			if (menuitem != null) {
				elem.addComment(menuitem._marshalCommentList());
				elem.addContent(menuitem.marshal());
			}
		}

		// Comments that followed the last child element are written after all content.
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	/**
	 * Comments are buffered until the next element and then given to it; the buffer is reset after
	 * every element, even one with an unrecognised name, so such an element and the comments
	 * before it are dropped. For comment A, comment B, menu, comment C, the menu receives [A, B]
	 * and C becomes this object's bottom comment. A null element yields null.
	 */
	public static Popupmenu unmarshal(Element elem) {
		if (elem == null) {
			return null;
		}
		Popupmenu objPopupmenu = new Popupmenu();
		java.util.List nodes = elem.getChildObjects();
	    java.util.ArrayList comments = null;
	    Object oneNode = null;
	    for (Iterator it = nodes.iterator(); it.hasNext();) {
			oneNode = it.next();
			if (oneNode instanceof Comment) {
				if (comments == null) {
					comments = new java.util.ArrayList(2);
				}
				comments.add(oneNode);
			} else {
				if (oneNode instanceof Element) {
					Element tempElement = (Element) oneNode;
					String tempName = tempElement.getName();
					if ("name".equals(tempName)) {
						Name objName = Name.unmarshal((Element) oneNode);
						objPopupmenu.setName(objName);
						objName._unmarshalCommentList(comments);
					}
					if ("response-object-class-name".equals(tempName)) {
						ResponseObjectClassName objResponseObjectClassName = ResponseObjectClassName.unmarshal((Element) oneNode);
						objPopupmenu.setResponseObjectClassName(objResponseObjectClassName);
						objResponseObjectClassName._unmarshalCommentList(comments);
					}
					if ("menu".equals(tempName)) {
						Menu objMenu = Menu.unmarshal((Element) oneNode);
						// Going through addMenu records the menu in _sequentChildren, which is
						// what keeps the parsed order across kinds.
						objPopupmenu.addMenu(objMenu);
						objMenu._unmarshalCommentList(comments);
					}
					if ("separator".equals(tempName)) {
						Separator objSeparator = Separator.unmarshal((Element) oneNode);
						objPopupmenu.addSeparator(objSeparator);
						objSeparator._unmarshalCommentList(comments);
					}
					if ("menuitem".equals(tempName)) {
						Menuitem objMenuitem = Menuitem.unmarshal((Element) oneNode);
						objPopupmenu.addMenuitem(objMenuitem);
						objMenuitem._unmarshalCommentList(comments);
					}
					comments = null;
				}
			}
		}

		// Only comments after the last element remain in the buffer here; it is null if there were
		// none.
		objPopupmenu._unmarshalBottomCommentList(comments);
		return objPopupmenu;
	}

	/**
	 * Checks in a fixed order: name, response-object-class-name, each menu, separator and
	 * menuitem, then that at least one repeating kind is present. With firstError true it returns
	 * as soon as the list holds an error; otherwise it gathers them all and returns null when none
	 * were found. A missing single child is reported as an ElementError naming its class.
	 */
	@SuppressWarnings("rawtypes")
	public ErrorList validate(boolean firstError) {
		ErrorList errList = new ErrorList();
		if (_objName != null) {
			errList.add(_objName.validate(firstError));
		} else {
			errList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.element.Name.class));
		}
		if (firstError && errList.size() > 0) {
			return errList;
		}
		if (_objResponseObjectClassName != null) {
			errList.add(_objResponseObjectClassName.validate(firstError));
		} else {
			errList.add(new ElementError(this, ResponseObjectClassName.class));
		}
		if (firstError && errList.size() > 0) {
			return errList;
		}
		// Menus and separators are checked only when either list is non-empty; null entries are
		// skipped rather than reported.
		if (_objMenu.size() > 0 || _objSeparator.size() > 0) {
			 
			Menu obj;
			if (_objMenu.size() > 0) {
				if (_objMenu.size() == 0) {
					errList.add(new ElementError(this, Menu.class));
					if (firstError) {
						return errList;
					}
				} else {
					for (Iterator iterator = _objMenu.iterator(); iterator.hasNext();) {
						obj = (Menu) iterator.next();
						if (obj != null) {
							errList.add(obj.validate(firstError));
							if (firstError && errList.size() > 0) {
								return errList;
							}
						}
					}

				}
			}
			if (_objSeparator.size() > 0) {
				if (_objSeparator.size() == 0) {
					errList.add(new ElementError(this, Separator.class));
					if (firstError) {
						return errList;
					}
				} else {
					Separator separator = null;

					for (Iterator iterator = _objSeparator.iterator(); iterator.hasNext();) {
						separator = (Separator) iterator.next();
						if (separator != null) {
							errList.add(separator.validate(firstError));
							if (firstError && errList.size() > 0) {
								return errList;
							}
						}
					}

				}
			}
			if (_objMenu.size() <= 0 && _objSeparator.size() <= 0) {
				OrErrorList errors1 = new OrErrorList();
				errors1.add(new ElementError(this, Menu.class));
				errors1.add(new ElementError(this, Separator.class));
				errList.add(errors1);
				if (firstError && errList.size() > 0) {
					return errList;
				}
			}
		}

		// Each non-null menuitem is validated in list order, with the same early return under
		// firstError.
		if (_objMenuitem.size() > 0) {
			if (_objMenuitem.size() == 0) {
				errList.add(new ElementError(this, Menuitem.class));
				if (firstError) {
					return errList;
				}
			} else {	
                                Menuitem menuitem = null;
				for (Iterator iterator = _objMenuitem.iterator(); iterator.hasNext();) {
					menuitem = (Menuitem) iterator.next();
					if (menuitem != null) {
						errList.add(menuitem.validate(firstError));
						if (firstError && errList.size() > 0) {
							return errList;
						}
					}
				}
			}
		}
		// With all three lists empty, one OrErrorList is added whose alternatives say that any
		// menu, separator or menuitem would satisfy the rule.
		if (_objMenu.size() <= 0 && _objSeparator.size() <= 0 && _objMenuitem.size() <= 0) {
			OrErrorList errors1 = new OrErrorList();
			errors1.add(new ElementError(this, Menu.class));
			errors1.add(new ElementError(this, Separator.class));
			errors1.add(new ElementError(this, Menuitem.class));
			errList.add(errors1);
			if (firstError && errList.size() > 0) {
				return errList;
			}
		}
		return errList.size() == 0 ? null : errList;
	}

	/**
	 * Single children are added as objects, but each non-empty repeating kind is added as its
	 * whole list, so callers see nested lists rather than individual menus.
	 */
	public java.util.List _getChildren() {
		java.util.List children = new ArrayList();
		if (_objName != null) {
			children.add(_objName);
		}
		if (_objResponseObjectClassName != null) {
			children.add(_objResponseObjectClassName);
		}
		if (_objMenu != null && _objMenu.size() > 0) {
			children.add(_objMenu);
		}
		if (_objSeparator != null && _objSeparator.size() > 0) {
			children.add(_objSeparator);
		}
		if (_objMenuitem != null && _objMenuitem.size() > 0) {
			children.add(_objMenuitem);
		}
		return children;
	}

	/**
	 * Returns the live list itself, so callers' changes affect this object.
	 */
	public java.util.List getSequentChildren() {
		return _sequentChildren;
	}

	public String get_TagName() {
		return _tagName;
	}

	
}
