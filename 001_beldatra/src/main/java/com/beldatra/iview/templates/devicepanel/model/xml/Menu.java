package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.OrErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.LabelText;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Mnemonic;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Name;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>  MENU</p>
 */
public class Menu extends XmlObject {
    private static final long serialVersionUID = 1L;
    public static final java.lang.String _tagName = "menu";


    protected com.beldatra.iview.templates.devicepanel.model.xml.element.Name _objName;

    protected com.beldatra.iview.templates.devicepanel.model.xml.element.LabelText _objLabelText;

    protected com.beldatra.iview.templates.devicepanel.model.xml.element.Mnemonic _objMnemonic;

    protected ArrayList _objMenu = new ArrayList();

    protected ArrayList _objSeparator = new ArrayList();

    protected ArrayList _objMenuitem = new ArrayList();

    protected LinkedList _sequentChildren = new LinkedList();

    public Menu() {
    }

    /**
     * Get the field for NameText
     *
     * @return NameText
     */
    public java.lang.String getNameText() {
        if (_objName == null) return (null);
        return (_objName.getText());
    }

    /**
     * Get the field for Name
     *
     * @return Name
     */
    public com.beldatra.iview.templates.devicepanel.model.xml.element.Name getName() {
        return (_objName);
    }

    /**
     * Set the field Name with given value
     *
     * @param menuNameText
     */
    public void setNameText(java.lang.String menuNameText) {
        // A null text removes the name element entirely, instead of keeping an element with empty
        // text.
        if (menuNameText == null) {
            _objName = null;
            return;
        }
        // Reuses the existing Name object when there is one, so its comments survive a text
        // change.
        if (_objName == null) {
            _objName = new com.beldatra.iview.templates.devicepanel.model.xml.element.Name();
        }

        _objName.setText(menuNameText);

        _objName._setParent(this);
    }

    /**
     * Set the field Name with given object
     *
     * @param menuNameObj
     */
    public void setName(com.beldatra.iview.templates.devicepanel.model.xml.element.Name menuNameObj) {
        // Stores the object as given. The parent link is set only when the object is not null.
        _objName = menuNameObj;
        if (menuNameObj == null) {
            return;
        }
        _objName._setParent(this);
    }

    /**
     * Get the field for LabelTextText
     *
     * @return LabelTextText
     */
    public java.lang.String getLabelTextText() {
        if (_objLabelText == null) return (null);
        return (_objLabelText.getText());
    }

    /**
     * Set the field LabelText with given value
     *
     * @param text
     */
    public void setLabelTextText(java.lang.String text) {
        // A null text drops the label-text element. Otherwise the existing object is reused or
        // created.
        if (text == null) {
            _objLabelText = null;
            return;
        }
        if (_objLabelText == null) {
            _objLabelText = new com.beldatra.iview.templates.devicepanel.model.xml.element.LabelText();
        }

        _objLabelText.setText(text);

        _objLabelText._setParent(this);
    }

    /**
     * Get the field for LabelText
     *
     * @return LabelText
     */
    public com.beldatra.iview.templates.devicepanel.model.xml.element.LabelText getLabelText() {
        return (_objLabelText);
    }

    /**
     * Set the field LabelText with given object
     *
     * @param obj
     */
    public void setLabelText(com.beldatra.iview.templates.devicepanel.model.xml.element.LabelText obj) {
        _objLabelText = obj;
        if (obj == null) {
            return;
        }
        _objLabelText._setParent(this);
    }

    /**
     * Get the field for MnemonicText
     *
     * @return MnemonicText
     */
    public java.lang.String getMnemonicText() {
        if (_objMnemonic == null) return (null);
        return (_objMnemonic.getText());
    }

    /**
     * Set the field Mnemonic with given value
     *
     * @param text
     */
    public void setMnemonicText(java.lang.String text) {
        // A null text drops the mnemonic element. Otherwise the existing object is reused or
        // created.
        if (text == null) {
            _objMnemonic = null;
            return;
        }
        if (_objMnemonic == null) {
            _objMnemonic = new com.beldatra.iview.templates.devicepanel.model.xml.element.Mnemonic();
        }

        _objMnemonic.setText(text);

        _objMnemonic._setParent(this);
    }

    /**
     * Get the field for Mnemonic
     *
     * @return Mnemonic
     */
    public com.beldatra.iview.templates.devicepanel.model.xml.element.Mnemonic getMnemonic() {
        return (_objMnemonic);
    }

    /**
     * Set the field Mnemonic with given object
     *
     * @param obj
     */
    public void setMnemonic(com.beldatra.iview.templates.devicepanel.model.xml.element.Mnemonic obj) {
        _objMnemonic = obj;
        if (obj == null) {
            return;
        }
        _objMnemonic._setParent(this);
    }

    /**
     * Get the field for Menu
     *
     * @return Menu
     */
    public com.beldatra.iview.templates.devicepanel.model.xml.Menu[] getMenu() {
        // Returns a new array each call, so changing the array does not change this menu.
        return ((com.beldatra.iview.templates.devicepanel.model.xml.Menu[]) _objMenu.toArray(new com.beldatra.iview.templates.devicepanel.model.xml.Menu[0]));
    }

    /**
     * Set the field Menu with given array
     *
     * @param objArray
     */
    public void setMenu(com.beldatra.iview.templates.devicepanel.model.xml.Menu[] objArray) {
        // A null or empty array clears the current list in place. Any other array replaces
        // _objMenu with a new list, so views returned earlier by getMenuList stop following this
        // menu.
        if (objArray == null || objArray.length == 0) {
            _objMenu.clear();
            return;
        }
        // Copies the array into a new ArrayList, so later changes to the caller's array do not
        // reach this menu. Null entries are kept in the list but get no parent.
        _objMenu = new ArrayList(Arrays.asList(objArray));

        for (int i = 0; i < objArray.length; i++) {
            if (objArray[i] != null) {
                objArray[i]._setParent(this);
            }
        }
    }

    /**
     * Get the field for Menu
     *
     * @return Menu
     */
    public com.beldatra.iview.templates.devicepanel.model.xml.Menu getMenu(int index) {
        return ((com.beldatra.iview.templates.devicepanel.model.xml.Menu) _objMenu.get(index));
    }

    /**
     * Set the field Menu with given object
     *
     * @param obj
     */
    public void setMenu(int index, com.beldatra.iview.templates.devicepanel.model.xml.Menu obj) {
        // A null object removes the entry at index instead of storing null, so the list gets one
        // element shorter. An index out of range throws from the list.
        if (obj == null) {
            removeMenu(index);
            return;
        }
        _objMenu.set(index, obj);
        obj._setParent(this);
    }

    /**
     * Get the count of Menu
     *
     * @return Menu count
     */
    public int getMenuCount() {
        return (_objMenu.size());
    }

    /**
     * could the list of Menu empty
     *
     * @return return if the list of Menu is empty
     */
    public boolean isNoMenu() {
        return (_objMenu.size() == 0);
    }

    /**
     * Get the Menu list. <br>
     *
     * @return new unmodifiable List of Menu
     */
    public List getMenuList() {
        // This is a read-only view over the current list, not a snapshot. It reflects later adds
        // and removes until the list is replaced by an array setter.
        return (Collections.unmodifiableList(_objMenu));
    }

    /**
     * Add the Menu with given object
     *
     * @param menuObj
     * @return add result, false if the given object is null
     */
    public boolean addMenu(com.beldatra.iview.templates.devicepanel.model.xml.Menu menuObj) {

        // Recorded in _sequentChildren before the null check, so a null argument still takes a
        // place in that sequence even though it is not added to _objMenu.
        _sequentChildren.add(menuObj);
        if (menuObj == null) {
            return (false);
        }
        menuObj._setParent(this);
        return (_objMenu.add(menuObj));
    }

    /**
     * Add the Menu with given collection
     *
     * @param coMenu
     * @return add result
     */
    public boolean addMenu(Collection coMenu) {
        // Sets this menu as parent of every XmlObject in the collection before adding. Null
        // entries are still added to _objMenu, and the entries are not recorded in
        // _sequentChildren.
        if (coMenu == null) {
            return (false);
        }

        Iterator iterator = coMenu.iterator();
        Object menuObj = null;
        while (iterator.hasNext()) {
            menuObj = iterator.next();
            if (menuObj != null && menuObj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject) {
                ((com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject) menuObj)._setParent(this);
            }
        }

        return (_objMenu.addAll(coMenu));
    }

    /**
     * Remove the Menu with given object
     *
     * @param index
     * @return Removed Object
     */
    public com.beldatra.iview.templates.devicepanel.model.xml.Menu removeMenu(int index) {
        return ((com.beldatra.iview.templates.devicepanel.model.xml.Menu) _objMenu.remove(index));
    }

    /**
     * Remove the Menu with given object
     *
     * @param menuObj
     * @return remove result
     */
    public boolean removeMenu(com.beldatra.iview.templates.devicepanel.model.xml.Menu menuObj) {
        return (_objMenu.remove(menuObj));
    }

    /**
     * Clear the Menu list
     */
    public void clearMenuList() {
        _objMenu.clear();
    }

    /**
     * Get the field for Separator
     *
     * @return Separator
     */
    public com.beldatra.iview.templates.devicepanel.model.xml.Separator[] getSeparator() {
        return ((com.beldatra.iview.templates.devicepanel.model.xml.Separator[]) _objSeparator.toArray(new com.beldatra.iview.templates.devicepanel.model.xml.Separator[0]));
    }

    /**
     * Set the field Separator with given array
     *
     * @param menuObjArray
     */
    public void setSeparator(com.beldatra.iview.templates.devicepanel.model.xml.Separator[] menuObjArray) {
        if (menuObjArray == null || menuObjArray.length == 0) {
            _objSeparator.clear();
            return;
        }
        // Same rule as setMenu: the list is replaced with a copy of the array, and an empty or
        // null array clears it in place.
        _objSeparator = new ArrayList(Arrays.asList(menuObjArray));

        for (int i = 0; i < menuObjArray.length; i++) {
            if (menuObjArray[i] != null) {
                menuObjArray[i]._setParent(this);
            }
        }
    }

    /**
     * Get the field for Separator
     *
     * @return Separator
     */
    public com.beldatra.iview.templates.devicepanel.model.xml.Separator getSeparator(int index) {
        return ((com.beldatra.iview.templates.devicepanel.model.xml.Separator) _objSeparator.get(index));
    }

    /**
     * Set the field Separator with given object
     *
     * @param seperatorObj
     */
    public void setSeparator(int index, com.beldatra.iview.templates.devicepanel.model.xml.Separator seperatorObj) {
        // A null object removes the entry at index, shifting later separators down by one.
        if (seperatorObj == null) {
            removeSeparator(index);
            return;
        }
        _objSeparator.set(index, seperatorObj);
        seperatorObj._setParent(this);
    }

    /**
     * Get the count of Separator
     *
     * @return Separator count
     */
    public int getSeparatorCount() {
        return (_objSeparator.size());
    }

    /**
     * could the list of Separator empty
     *
     * @return return if the list of Separator is empty
     */
    public boolean isNoSeparator() {
        return (_objSeparator.size() == 0);
    }

    /**
     * Get the Separator list. <br>
     *
     * @return new unmodifiable List of Separator
     */
    public List getSeparatorList() {
        return (Collections.unmodifiableList(_objSeparator));
    }

    /**
     * Add the Separator with given object
     *
     * @param seperatorObj
     * @return add result, false if the given object is null
     */
    public boolean addSeparator(com.beldatra.iview.templates.devicepanel.model.xml.Separator seperatorObj) {

        // Recorded in _sequentChildren before the null check, so a null still takes a place in
        // that sequence.
        _sequentChildren.add(seperatorObj);

        if (seperatorObj == null) {
            return (false);
        }
        seperatorObj._setParent(this);
        return (_objSeparator.add(seperatorObj));
    }

    /**
     * Add the Separator with given collection
     *
     * @param coSeparator
     * @return add result
     */
    public boolean addSeparator(Collection coSeparator) {
        // Sets parents first, then adds every entry, nulls included. _sequentChildren is not
        // touched.
        if (coSeparator == null) {
            return (false);
        }

        Iterator iterator = coSeparator.iterator();
        Object menuObj = null;
        while (iterator.hasNext()) {
            menuObj = iterator.next();
            if (menuObj != null && menuObj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject) {
                ((com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject) menuObj)._setParent(this);
            }
        }

        return (_objSeparator.addAll(coSeparator));
    }

    /**
     * Remove the Separator with given object
     *
     * @param index
     * @return Removed Object
     */
    public com.beldatra.iview.templates.devicepanel.model.xml.Separator removeSeparator(int index) {
        return ((com.beldatra.iview.templates.devicepanel.model.xml.Separator) _objSeparator.remove(index));
    }

    /**
     * Remove the Separator with given object
     *
     * @param seperatorObj
     * @return remove result
     */
    public boolean removeSeparator(com.beldatra.iview.templates.devicepanel.model.xml.Separator seperatorObj) {
        return (_objSeparator.remove(seperatorObj));
    }

    /**
     * Clear the Separator list
     */
    public void clearSeparatorList() {
        _objSeparator.clear();
    }

    /**
     * Get the field for Menuitem
     *
     * @return Menuitem
     */
    public com.beldatra.iview.templates.devicepanel.model.xml.Menuitem[] getMenuitem() {
        return ((com.beldatra.iview.templates.devicepanel.model.xml.Menuitem[]) _objMenuitem.toArray(new com.beldatra.iview.templates.devicepanel.model.xml.Menuitem[0]));
    }

    /**
     * Set the field Menuitem with given array
     *
     * @param menuItemObjArray
     */
    public void setMenuitem(com.beldatra.iview.templates.devicepanel.model.xml.Menuitem[] menuItemObjArray) {
        if (menuItemObjArray == null || menuItemObjArray.length == 0) {
            _objMenuitem.clear();
            return;
        }
        // Same rule as setMenu: the list is replaced with a copy of the array, and an empty or
        // null array clears it in place.
        _objMenuitem = new ArrayList(Arrays.asList(menuItemObjArray));

        for (int i = 0; i < menuItemObjArray.length; i++) {
            if (menuItemObjArray[i] != null) {
                menuItemObjArray[i]._setParent(this);
            }
        }
    }

    /**
     * Get the field for Menuitem
     *
     * @return Menuitem
     */
    public com.beldatra.iview.templates.devicepanel.model.xml.Menuitem getMenuitem(int index) {
        return ((com.beldatra.iview.templates.devicepanel.model.xml.Menuitem) _objMenuitem.get(index));
    }

    /**
     * Set the field Menuitem with given object
     *
     * @param menuItemObj
     */
    public void setMenuitem(int index, com.beldatra.iview.templates.devicepanel.model.xml.Menuitem menuItemObj) {
        // A null object removes the entry at index, shifting later menu items down by one.
        if (menuItemObj == null) {
            removeMenuitem(index);
            return;
        }
        _objMenuitem.set(index, menuItemObj);
        menuItemObj._setParent(this);
    }

    /**
     * Get the count of Menuitem
     *
     * @return Menuitem count
     */
    public int getMenuitemCount() {
        return (_objMenuitem.size());
    }

    /**
     * could the list of Menuitem empty
     *
     * @return return if the list of Menuitem is empty
     */
    public boolean isNoMenuitem() {
        return (_objMenuitem.size() == 0);
    }

    /**
     * Get the Menuitem list. <br>
     *
     * @return new unmodifiable List of Menuitem
     */
    public List getMenuitemList() {
        return (Collections.unmodifiableList(_objMenuitem));
    }

    /**
     * Add the Menuitem with given object
     *
     * @param menuItemObj
     * @return add result, false if the given object is null
     */
    public boolean addMenuitem(com.beldatra.iview.templates.devicepanel.model.xml.Menuitem menuItemObj) {

        // Recorded in _sequentChildren before the null check, so a null still takes a place in
        // that sequence.
        _sequentChildren.add(menuItemObj);
        if (menuItemObj == null) {
            return (false);
        }
        menuItemObj._setParent(this);
        return (_objMenuitem.add(menuItemObj));
    }

    /**
     * Returns the live list, not a copy. Only the single-object add methods append to it. The
     * array and collection setters, set-by-index, the remove methods and the clear methods leave
     * it unchanged.
     */
    public List getSequentChildren() {
        return _sequentChildren;
    }

    /**
     * Add the Menuitem with given collection
     *
     * @param coMenuitem
     * @return add result
     */
    public boolean addMenuitem(Collection coMenuitem) {
        // Sets parents first, then adds every entry, nulls included. _sequentChildren is not
        // touched.
        if (coMenuitem == null) {
            return (false);
        }

        Iterator iterator = coMenuitem.iterator();
        Object menuObj = null;
        while (iterator.hasNext()) {
            menuObj = iterator.next();
            if (menuObj != null && menuObj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject) {
                ((com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject) menuObj)._setParent(this);
            }
        }

        return (_objMenuitem.addAll(coMenuitem));
    }

    /**
     * Remove the Menuitem with given object
     *
     * @param index
     * @return Removed Object
     */
    public com.beldatra.iview.templates.devicepanel.model.xml.Menuitem removeMenuitem(int index) {
        return ((com.beldatra.iview.templates.devicepanel.model.xml.Menuitem) _objMenuitem.remove(index));
    }

    /**
     * Remove the Menuitem with given object
     *
     * @param menuItemObj
     * @return remove result
     */
    public boolean removeMenuitem(com.beldatra.iview.templates.devicepanel.model.xml.Menuitem menuItemObj) {
        return (_objMenuitem.remove(menuItemObj));
    }

    /**
     * Clear the Menuitem list
     */
    public void clearMenuitemList() {
        _objMenuitem.clear();
    }

    /**
     * Writes children in a fixed order: name, label-text, mnemonic, then all menus, all separators
     * and all menu items. The mixed order kept in _sequentChildren is not used here. Each child's
     * own comments are written just before it, and null entries in the lists are skipped.
     */
    public com.beldatra.iview.commstyle.commini.xmlimpl.write.Element marshal() {
        com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Element(get_TagName());
        if (_objName != null) {
            element.addComment(_objName._marshalCommentList());

            element.addContent(_objName.marshal());
        }
        if (_objLabelText != null) {
            element.addComment(_objLabelText._marshalCommentList());

            element.addContent(_objLabelText.marshal());
        }
        if (_objMnemonic != null) {
            element.addComment(_objMnemonic._marshalCommentList());

            element.addContent(_objMnemonic.marshal());
        }
        com.beldatra.iview.templates.devicepanel.model.xml.Menu objMenu = null;
        for (Iterator iter = _objMenu.iterator(); iter.hasNext(); ) {
            objMenu = (com.beldatra.iview.templates.devicepanel.model.xml.Menu) iter.next();
            if (objMenu != null) {
                element.addComment(objMenu._marshalCommentList());

                element.addContent(objMenu.marshal());
            }
        }

        com.beldatra.iview.templates.devicepanel.model.xml.Separator objSeparator = null;
        for (Iterator iter = _objSeparator.iterator(); iter.hasNext(); ) {
            objSeparator = (com.beldatra.iview.templates.devicepanel.model.xml.Separator) iter.next();
            if (objSeparator != null) {
                element.addComment(objSeparator._marshalCommentList());

                element.addContent(objSeparator.marshal());
            }
        }

        com.beldatra.iview.templates.devicepanel.model.xml.Menuitem objMenuitem = null;
        for (Iterator iter = _objMenuitem.iterator(); iter.hasNext(); ) {
            objMenuitem = (com.beldatra.iview.templates.devicepanel.model.xml.Menuitem) iter.next();
            if (objMenuitem != null) {
                element.addComment(objMenuitem._marshalCommentList());

                element.addContent(objMenuitem.marshal());
            }
        }

        // Bottom comments are written after all children, matching how unmarshal collected them.
        element.addComment(_marshalBottomCommentList());
        return (element);
    }

    /**
     * Unmarshal the given element to a Java object
     *
     * @param elem Element
     * @return Menu
     */
    public static com.beldatra.iview.templates.devicepanel.model.xml.Menu unmarshal(com.beldatra.iview.commstyle.commini.xmlimpl.write.Element elem) {
        if (elem == null) {
            return null;
        }

        com.beldatra.iview.templates.devicepanel.model.xml.Menu objMenu = new com.beldatra.iview.templates.devicepanel.model.xml.Menu();
        com.beldatra.iview.templates.devicepanel.model.xml.element.Name objName;
        com.beldatra.iview.templates.devicepanel.model.xml.element.LabelText objLabelText;
        com.beldatra.iview.templates.devicepanel.model.xml.element.Mnemonic objMnemonic;
        com.beldatra.iview.templates.devicepanel.model.xml.Menu objMenu1;
        com.beldatra.iview.templates.devicepanel.model.xml.Separator objSeparator;
        com.beldatra.iview.templates.devicepanel.model.xml.Menuitem objMenuitem;

        ArrayList commentsList = null;

        Element element;
        String elementName;
        // Walks the child objects in document order. Comments build up in commentsList until the
        // next element, and they are then given to the object made from that element.
        for (Iterator iter = elem.getChildObjects().iterator(); iter.hasNext(); ) {
            Object obj = iter.next();
            if (obj instanceof Comment) {
                if (commentsList == null) {
                    commentsList = new ArrayList(2);
                }

                commentsList.add(obj);
                continue;
            }
            if (obj instanceof Element) {
                element = (Element) obj;
                elementName = element.getName();

                if ("name".equals(elementName)) {

                    objName = com.beldatra.iview.templates.devicepanel.model.xml.element.Name.unmarshal(element);
                    objMenu.setName(objName);
                    objName._unmarshalCommentList(commentsList);
                }

                if ("label-text".equals(elementName)) {

                    objLabelText = com.beldatra.iview.templates.devicepanel.model.xml.element.LabelText.unmarshal(element);
                    objMenu.setLabelText(objLabelText);
                    objLabelText._unmarshalCommentList(commentsList);
                }

                if ("mnemonic".equals(elementName)) {

                    objMnemonic = com.beldatra.iview.templates.devicepanel.model.xml.element.Mnemonic.unmarshal(element);
                    objMenu.setMnemonic(objMnemonic);
                    objMnemonic._unmarshalCommentList(commentsList);
                }

                if ("menu".equals(elementName)) {

                    // Nested menu elements are read by calling this method recursively, so the
                    // depth of nesting follows the depth of the XML.
                    objMenu1 = unmarshal(element);
                    // Adding through addMenu also records the child in _sequentChildren. This
                    // keeps the mixed order in which menus, separators and menu items appeared in
                    // the document.
                    objMenu.addMenu(objMenu1);
                    objMenu1._unmarshalCommentList(commentsList);
                }

                if ("separator".equals(elementName)) {

                    objSeparator = com.beldatra.iview.templates.devicepanel.model.xml.Separator.unmarshal(element);
                    objMenu.addSeparator(objSeparator);
                    objSeparator._unmarshalCommentList(commentsList);
                }

                if ("menuitem".equals(elementName)) {

                    objMenuitem = com.beldatra.iview.templates.devicepanel.model.xml.Menuitem.unmarshal(element);
                    objMenu.addMenuitem(objMenuitem);
                    objMenuitem._unmarshalCommentList(commentsList);
                }

                // Every element resets the pending comments, including an element whose name
                // matches none of the checks above. Comments placed before an unrecognised element
                // are therefore dropped, not carried forward.
                commentsList = null;
            }
        }
        // Comments left after the last element become this menu's bottom comments. The value is
        // null when there were none.
        objMenu._unmarshalBottomCommentList(commentsList);

        return (objMenu);
    } //-- Menu unmarshal

    /**
     * Checks the children in the order name, label-text, mnemonic, menus and separators, then menu
     * items. When firstError is true, it returns as soon as errList holds anything, so the caller
     * sees only the first problem. When it is false, it gathers every error. It returns null
     * rather than an empty list when nothing is wrong.
     */
    @Override
    public ErrorList validate(boolean firstError) {
        ErrorList errList = new ErrorList();
        if (_objName != null) {
            errList.add(_objName.validate(firstError));
        } else {
            // A missing name is reported as an ElementError naming the Name class. This makes name
            // a required child.
            errList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.element.Name.class));
        }
        if (firstError == true && errList.size() > 0) {
            return (errList);
        }
        if (_objLabelText != null) {
            errList.add(_objLabelText.validate(firstError));
        } else {
            // A missing label-text is reported the same way, so label-text is required as well.
            errList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.element.LabelText.class));
        }
        if (firstError == true && errList.size() > 0) {
            return (errList);
        }
        // Mnemonic is optional: when it is absent, nothing is added to errList.
        if (_objMnemonic != null) {
            errList.add(_objMnemonic.validate(firstError));

            if (firstError == true && errList.size() > 0) {
                return (errList);
            }
        }
        if (_objMenu.size() > 0 || _objSeparator.size() > 0) {
            if (_objMenu.size() > 0) {
                if (_objMenu.size() == 0) {
                    errList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.Menu.class));
                    if (firstError == true) {
                        return (errList);
                    }
                } else {
                    Iterator iterator = _objMenu.iterator();
                    while (iterator.hasNext()) {
                        com.beldatra.iview.templates.devicepanel.model.xml.Menu objMenu = (com.beldatra.iview.templates.devicepanel.model.xml.Menu) iterator.next();
                        if (objMenu != null) {
                            errList.add(objMenu.validate(firstError));

                            if (firstError == true && errList.size() > 0) {
                                return (errList);
                            }
                        }
                    }
                }
            }
            if (_objSeparator.size() > 0) {
                if (_objSeparator.size() == 0) {
                    errList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.Separator.class));
                    if (firstError == true) {
                        return (errList);
                    }
                } else {
                    Iterator iterator = _objSeparator.iterator();
                    while (iterator.hasNext()) {
                        com.beldatra.iview.templates.devicepanel.model.xml.Separator objSeparator = (com.beldatra.iview.templates.devicepanel.model.xml.Separator) iterator.next();
                        if (objSeparator != null) {
                            errList.add(objSeparator.validate(firstError));

                            if (firstError == true && errList.size() > 0) {
                                return (errList);
                            }
                        }
                    }
                }
            }

            if (_objMenu.size() <= 0 && _objSeparator.size() <= 0) {
                OrErrorList oeList = new OrErrorList();
                oeList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.Menu.class));
                oeList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.Separator.class));
                errList.add(oeList);
                if (firstError == true && errList.size() > 0) {
                    return (errList);
                }
            }
        }
        if (_objMenuitem.size() > 0) {
            if (_objMenuitem.size() == 0) {
                errList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.Menuitem.class));
                if (firstError == true) {
                    return (errList);
                }
            } else {
                Iterator iterator = _objMenuitem.iterator();
                while (iterator.hasNext()) {
                    com.beldatra.iview.templates.devicepanel.model.xml.Menuitem objMenuitem = (com.beldatra.iview.templates.devicepanel.model.xml.Menuitem) iterator.next();
                    if (objMenuitem != null) {
                        errList.add(objMenuitem.validate(firstError));

                        if (firstError == true && errList.size() > 0) {
                            return (errList);
                        }
                    }
                }
            }
        }

        // A menu with no child menus, separators or menu items gets one OrErrorList holding all
        // three classes. This means at least one of them must be present.
        if (_objMenu.size() <= 0 && _objSeparator.size() <= 0 && _objMenuitem.size() <= 0) {
            OrErrorList oeList = new OrErrorList();
            oeList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.Menu.class));
            oeList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.Separator.class));
            oeList.add(new ElementError(this, com.beldatra.iview.templates.devicepanel.model.xml.Menuitem.class));
            errList.add(oeList);
            if (firstError == true && errList.size() > 0) {
                return (errList);
            }
        }
        if (errList.size() == 0) {
            errList = null;
        }
        return (errList);
    } //-- Menu validate

    /**
     * The three single elements are added as objects. Each non-empty child list is added as one
     * entry holding the whole list, so callers must handle List entries.
     */
    public List _getChildren() {
        List list = new ArrayList();
        if (_objName != null) {
            list.add(_objName);
        }
        if (_objLabelText != null) {
            list.add(_objLabelText);
        }
        if (_objMnemonic != null) {
            list.add(_objMnemonic);
        }
        if (_objMenu != null && _objMenu.size() > 0) {
            list.add(_objMenu);
        }
        if (_objSeparator != null && _objSeparator.size() > 0) {
            list.add(_objSeparator);
        }
        if (_objMenuitem != null && _objMenuitem.size() > 0) {
            list.add(_objMenuitem);
        }
        return (list);
    } //-- Menu _getChildren

    /**
     * Get the tag name of this object
     *
     * @return tag name, all lower case
     */
    @Override
    public String get_TagName() {
        // Returns the same value as the _tagName constant.
        return ("menu");
    } //--Menu get_TagName

}
