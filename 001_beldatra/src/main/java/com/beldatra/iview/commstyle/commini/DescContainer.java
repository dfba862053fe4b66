/*
 * Holds one DESC node of a tree: a descname attribute, an optional PARAS list of named PARA items,
 * and an ordered list of child DescContainer nodes. Two lookup maps mirror the lists by name:
 * parasHashMap for PARA items and subDescsHashMap for children. setPARAS and
 * setDescContainer(array) rebuild the maps, and the add, remove and set methods update them along
 * with their lists. unmarshal builds the tree from an Element recursively, and marshal and
 * toString write it back out. mergeDescContainer overlays another tree onto this one, steered by
 * each incoming child's "operation" parameter.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.exresource.DescUtilMap;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.IViewStringBuffer;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DescContainer is a class for AREA file description info.
 */
public class DescContainer extends XmlObject {

    /** Logger. */
    private static final IviewLoggerProxy
        LOGGER = IviewLoggerProxy.getLogger(DescContainer.class, "IVIEW");

    /**
     * Tag name.
     */
    static final public String _tagName = "DESC";

    /**
     * Serial id.
     */
    private static final long serialVersionUID = -595151635749524547L;

    /**
     * Field descname.
     */
    public Attribute descname = new Attribute("descname", "CDATA", "IMPLIED", "");

    /**
     * Field objParas.
     */
    protected PARAS objParas = null;

    /**
     * Field objDescContainer.
     */
    protected ArrayList objDescContainer = new ArrayList();

    /**
     * subDesc map.
     */
    private ConcurrentHashMap<String, DescContainer> subDescsHashMap =
            new ConcurrentHashMap<String, DescContainer>(4);

    /**
     * parameter map.
     */
    private HashMap parasHashMap = new HashMap(1);

    /**
     * create parameter map.
     */
    private void updateParasHashMap() {
        // Rebuilt from scratch, so names of PARA items no longer in the list do not linger; when
        // two items share a name, the later index overwrites the earlier one in the map.
        this.parasHashMap.clear();
        PARAS paras = this.getPARAS();
        if (paras != null) {
            int iter = paras.getPARACount();
            PARA para = null;
            for (int i = 0; i < iter; i++) {
                para = paras.getPARA(i);
                this.parasHashMap.put(para.getName(), para);
            }
        }
    }

    /**
     * create desc container map.
     */
    public void updateSubDescsHashMap() {
        // Rebuilds the child map from the list. Null children and null names are skipped and only
        // traced. With children named "a", "b", "a", the key "a" ends up pointing to the third
        // child.
        this.subDescsHashMap.clear();
        String descName = null;
        DescContainer desc = null;
        int iter = getDescContainerCount();
        for (int i = 0; i < iter; i++) {
            desc = getDescContainer(i);
            if (null != desc) {
                descName = desc.getDescname();
                if (null != descName) {
                    this.subDescsHashMap.put(descName, desc);
                } else {
                    LOGGER.trace("Desc Name is null");
                }
            } else {
                LOGGER.trace("DescContainer is null");
            }
        }
    }

    /**
     * getParasItemCount.
     *
     * @return int
     */
    public int getParasItemCount() {
        // Creating an empty PARAS first makes a node without parameters report 0 instead of
        // failing on a null PARAS.
        this.checkIfExistPARAS();
        return this.getPARAS().getPARACount();
    }

    /**
     * getSubDescCount.
     *
     * @return int
     */
    public int getSubDescCount() {
        return this.getDescContainerCount();
    }

    /**
     * getDescName.
     *
     * @return String
     */
    public String getDescName() {
        return this.getDescname();
    }

    /**
     * setDescName.
     *
     * @param descName Desc name
     */
    public void setDescName(String descName) {
        this.setDescname(descName);
    }

    /**
     * getParasItem.
     *
     * @param index Parameter index
     * @return PARA
     */
    public PARA getParasItem(int index) {
        return this.getPARAS().getPARA(index);
    }

    /**
     * getParasItem.
     *
     * @param paraName Parameter name
     * @return PARA
     */
    public PARA getParasItem(String paraName) {
        // Name lookups read only the map, so they see the list only through the map's bookkeeping;
        // an unknown name gives null.
        return (PARA) this.parasHashMap.get(paraName);
    }

    /**
     * getParasItemValue.
     *
     * @param index Parameter index.
     * @return String
     */
    public String getParasItemValue(int index) {
        return this.getPARAS().getPARA(index).getValue();
    }

    /**
     * getParasItemValue.
     *
     * @param paraName Parameter name
     * @return String
     */
    public String getParasItemValue(String paraName) {
        // Null is returned both for an unknown name and for a PARA whose value is null.
        PARA tempPARA = (PARA) this.parasHashMap.get(paraName);
        if (tempPARA != null) {
            return tempPARA.getValue();
        }
        return null;
    }

    /**
     * setParasItem.
     *
     * @param name  Parameter name
     * @param value Parameter value
     * @return boolean
     */
    public boolean setParasItem(String name, String value) {
        // No creation here: an unknown name returns false and leaves the parameters unchanged.
        return this.setParasItem(name, value, false);
    }

    /**
     * setParasItem.
     *
     * @param name                Parameter name
     * @param value               Parameter value
     * @param bCreateWhileNotExist Flag for create while not exist
     * @return boolean
     */
    public boolean setParasItem(String name, String value,
                                boolean bCreateWhileNotExist) {
        // The pair is wrapped in a new PARA, so an existing item is replaced by another object
        // rather than updated in place.
        PARA tempPARA = new PARA();
        tempPARA.setName(name);
        tempPARA.setValue(value);
        return this.setParasItem(tempPARA, bCreateWhileNotExist);
    }

    /**
     * setParasItem.
     *
     * @param paraItem            Parameter
     * @param bCreateWhileNotExist Flag for create while not exist
     * @return boolean
     */
    public boolean setParasItem(PARA paraItem, boolean bCreateWhileNotExist) {
        // Replacement is remove-then-add. If the removal fails, the old name stays in the map, and
        // addParasItem then rejects the new item and returns false.
        PARA oldPARA = (PARA) this.parasHashMap.get(paraItem.getName());
        if (oldPARA != null) {
            this.removeParasItem(oldPARA);
            return this.addParasItem(paraItem);
        } else {
            if (bCreateWhileNotExist) {
                return this.addParasItem(paraItem);
            } else {
                return false;
            }
        }
    }

    /**
     * addParasItem.
     *
     * @param paraItem Parameter
     * @return boolean
     */
    public boolean addParasItem(PARA paraItem) {
        // Duplicate names are refused here: a name already in the map gives false without touching
        // PARAS.
        if (this.getParasItem(paraItem.getName()) == null) {
            this.checkIfExistPARAS();
            boolean result = this.getPARAS().addPARA(paraItem);
            if (result) {
                // The map gains the entry only when PARAS accepted the item, keeping both views in
                // step.
                this.parasHashMap.put(paraItem.getName(), paraItem);
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * removeParasItem.
     *
     * @param paraItem Parameter
     * @return boolean
     */
    public boolean removeParasItem(PARA paraItem) {
        this.checkIfExistPARAS();
        boolean result = this.getPARAS().removePARA(paraItem);
        if (result) {
            // The map entry is dropped by name, and only after the list removal succeeded.
            this.parasHashMap.remove(paraItem.getName());
        }
        return result;
    }

    /**
     * @param descContainerName Desc name
     * @return DescContainer, null if not found
     */
    public DescContainer getDescContainer(String descContainerName) {
        // Null names are never stored in the child map, so a null lookup returns null at once.
        if (null == descContainerName) {
            LOGGER.trace("DescContainerName is null:");
            return null;
        }
        return this.subDescsHashMap.get(descContainerName);
    }


    /**
     * getDescContainer.
     *
     * @param descContainerNameArray Desc container
     * @return DescContainer
     */
    public DescContainer getDescContainer(String[] descContainerNameArray) {
        // Walks a name path one level at a time: {"a","b"} returns child "b" of child "a". A
        // missing step anywhere gives null, and an empty path gives null rather than this node.
        if (descContainerNameArray == null || descContainerNameArray.length == 0) {
            return null;
        }
        DescContainer parentDesc = this;
        DescContainer childDesc = null;
        for (int i = 0; i < descContainerNameArray.length; i++) {
            childDesc = parentDesc.getDescContainer(descContainerNameArray[i]);
            if (childDesc == null) {
                return null;
            }
            parentDesc = childDesc;
        }
        return parentDesc;
    }


    /**
     * setDescContainer.
     *
     * @param descContainer        Desc container
     * @param bCreateWhileNotExist Flag for create while not exist
     * @return boolean
     */
    public boolean setDescContainer(DescContainer descContainer,
                                    boolean bCreateWhileNotExist) {
        // A child with a null name cannot match an existing entry, so it is added only when
        // bCreateWhileNotExist is true.
        String descName = descContainer.getDescName();
        DescContainer oldDesc = null;
        boolean result;
        if (null != descName) {
            oldDesc = this.subDescsHashMap.get(descName);
        } else {
            LOGGER.trace("Desc Name is null");
        }
        if (oldDesc != null) {
            // The old child is removed and the new one appended, so a replaced child moves to the
            // end of the child list.
            this.removeDescContainer(oldDesc);
            result = this.addDescContainer(descContainer);
            return result;
        } else {
            if (bCreateWhileNotExist) {
                result = this.addDescContainer(descContainer);
                return result;
            } else {
                return false;
            }
        }
    }

    /**
     * addDescContainer.
     *
     * @param descName Desc name
     */
    public void addDescContainer(String descName) {
        // The name constructor gives the new child an empty PARAS; the boolean result of the add
        // is ignored.
        DescContainer desc = new DescContainer(descName);
        this.addDescContainer(desc);
    }

    /**
     * joinDescContainer.
     * @param desc Description container
     *
     * @deprecated Please use rejoinDescContainer method,
     *             it's better that  rejoin desc container than join to desc container.
     */
    @Deprecated
    public void joinDescContainer(DescContainer desc) {
        // Appends every child of desc without checking names, so same-named siblings can result,
        // and each appended child is re-parented to this node. An exception stops the loop, keeps
        // the children already appended and is logged only at debug level.
        try {
            int subDescCount = desc.getSubDescCount();
            for (int i = 0; i < subDescCount; i++) {
                this.addDescContainer(desc.getDescContainer(i));
            }
        } catch (Exception ex) {
            ImapClientException ee = new ImapClientException(ex);
            LOGGER.debug(ee.getMessage());
        }
    }

    /**
     * rejoin desc container if exist,or join to desc container.
     * @param desc Description container
     */
    public void rejoinDescContainer(DescContainer desc) {
        // Same loop as joinDescContainer, but through setDescContainer(child, true): a same-named
        // child is replaced and an unknown one is appended. Failures are logged at error level.
        try {
            int subDescCount = desc.getSubDescCount();
            for (int i = 0; i < subDescCount; i++) {
                this.setDescContainer(desc.getDescContainer(i), true);
            }
        } catch (Exception ex) {
            ImapClientException ee = new ImapClientException(ex);
            LOGGER.error(ee.getMessage());
        }
    }

    /**
     * DescContainer.
     *
     * @param descName Desc name
     */
    public DescContainer(String descName) {
        // Unlike the no-argument constructor, which leaves objParas null, this one always installs
        // an empty PARAS.
        this.setDescname(descName);
        PARAS tempParas = new PARAS();
        this.setPARAS(tempParas);
    }

    /**
     * clear.
     */
    public void clear() {
        // setPARAS(null) clears the parameter map before the fresh empty PARAS is installed.
        clearDescContainerList();
        setPARAS(null);
        setPARAS(new PARAS());
    }

    /**
     * checkIfExistPARAS.
     */
    private void checkIfExistPARAS() {
        // Creates PARAS lazily so count, add and remove can run on nodes that were built or
        // unmarshalled without one.
        if (this.getPARAS() == null) {
            this.setPARAS(new PARAS());
        }
    }

    /**
     * Constructor for DescContainer.
     */
    public DescContainer() {
    }

    /**
     * Method getDescname.
     *
     * @return String
     */
    private String getDescname() {
        return descname.getValue();
    }

    /**
     * Method setDescname.
     *
     * @param value Desc name value
     */
    private void setDescname(String value) {
        descname.setValue(value);
    }


    /**
     * Method getPARAS.
     *
     * @return PARAS
     */
    public PARAS getPARAS() {
        return objParas;
    }

    /**
     * Method setPARAS.
     *
     * @param obj Parameter
     */
    public void setPARAS(PARAS obj) {
        // objParas is assigned before updateParasHashMap because the rebuild reads it through
        // getPARAS; a null PARAS just empties the map.
        this.objParas = obj;
        if (obj == null) {
            this.parasHashMap.clear();
            return;
        }
        obj._setParent(this);
        this.updateParasHashMap();
    }

    /**
     * Method getDescContainer.
     *
     * @return DescContainer[]
     */
    public DescContainer[] getDescContainer() {
        // Returns a new array, so writing into it does not change the child list.
        return (DescContainer[]) objDescContainer.toArray(new DescContainer[objDescContainer.size()]);
    }

    /**
     * Method setDescContainer.
     *
     * @param objArray Desc container array
     */
    public void setDescContainer(DescContainer[] objArray) {
        // A null or empty array empties both the child list and the child map.
        if (objArray == null || objArray.length == 0) {
            objDescContainer.clear();
            subDescsHashMap.clear();
            return;
        }
        // Copying into a new ArrayList means later writes to objArray do not change the child
        // list.
        objDescContainer = new ArrayList(Arrays.asList(objArray));
        for (int i = 0; i < objArray.length; i++) {
            if (objArray[i] != null) {
                objArray[i]._setParent(this);
            }
        }
        // The map is rebuilt only after all non-null children have been re-parented.
        this.updateSubDescsHashMap();
    }

    /**
     * Method getDescContainer.
     *
     * @param index Desc index
     * @return DescContainer
     */
    public DescContainer getDescContainer(int index) {
        return (DescContainer) objDescContainer.get(index);
    }

    /**
     * Method setDescContainer.
     *
     * @param index   Set desc container index
     * @param descObj Desc container obj
     */
    public void setDescContainer(int index, DescContainer descObj) {
        if (descObj == null) {
            // Passing null removes the entry at that index, which shifts later children down by
            // one.
            removeDescContainer(index);
        } else {
            // The map entry for the child previously at this index is removed when it still
            // points to that child.
            DescContainer oldDesc = (DescContainer) objDescContainer.set(index, descObj);
            if (oldDesc != null && oldDesc.getDescName() != null) {
                this.subDescsHashMap.remove(oldDesc.getDescName(), oldDesc);
            }
            // The new child is re-parented, and its name then overwrites any existing map entry of
            // that name, including one belonging to a sibling.
            descObj._setParent(this);
            String descName = descObj.getDescName();
            if (null != descName) {
                this.subDescsHashMap.put(descName, descObj);
            } else {
                LOGGER.trace("Desc name is null");
            }
        }
    }

    /**
     * Method getDescContainerCount.
     *
     * @return The total of desc containers
     */
    public int getDescContainerCount() {
        return objDescContainer.size();
    }

    /**
     * Method getDescContainerList.
     *
     * @return List
     */
    public List getDescContainerList() {
        // The view is read-only, so changes must go through the add and remove methods that also
        // maintain the map.
        return Collections.unmodifiableList(objDescContainer);
    }

    /**
     * Method isNoDescContainer.
     *
     * @return true if no desc container, or false
     */
    public boolean isNoDescContainer() {
        return objDescContainer.size() == 0;
    }

    /**
     * Method addDescContainer.
     *
     * @param obj Desc container object
     * @return true for success, or false
     */
    public boolean addDescContainer(DescContainer obj) {
        // Null is rejected before the list is touched, so null children never enter through this
        // path.
        if (obj == null) {
            return false;
        }
        // The parent is set before the list add, so the child is already re-parented when it
        // becomes visible in the list.
        obj._setParent(this);
        boolean result = objDescContainer.add(obj);
        if (result) {
            String descName = obj.getDescName();
            if (null != descName) {
                // A later child with the same name takes over the map entry, while both children
                // stay in the list.
                this.subDescsHashMap.put(descName, obj);
            } else {
                LOGGER.trace("Desc Name is null");
            }
        }
        return result;
    }

    /**
     * Method removeDescContainer.
     *
     * @param index Desc index
     * @return the removed DescContainer
     */
    public DescContainer removeDescContainer(int index) {
        // The name is read before the list removal because the index no longer holds this child
        // afterwards. An out-of-range index throws from ArrayList.get before the map is changed.
        String descName = getDescContainer(index).getDescName();
        if (null != descName) {
            // Removal by name drops whatever entry the name currently holds.
            this.subDescsHashMap.remove(descName);
        } else {
            LOGGER.trace("Desc Name is null");
        }
        return (DescContainer) objDescContainer.remove(index);
    }

    /**
     * Method removeDescContainer.
     *
     * @param obj Remove desc container obj
     * @return true for success, or false
     */
    public boolean removeDescContainer(DescContainer obj) {
        if (null == obj) {
            return false;
        }
        String descName = obj.getDescName();
        if (null != descName) {
            this.subDescsHashMap.remove(descName);
        } else {
            LOGGER.trace("Desc Name is null");
        }
        // ArrayList.remove(Object) removes the first equal element and returns false when none
        // matches; the map entry has already been dropped by then.
        return objDescContainer.remove(obj);
    }

    public void removeDescContainer(String descName) {
        // Resolved through the map: an unknown or null name yields null, which the overload turns
        // into a false return with nothing removed.
        this.removeDescContainer(this.getDescContainer(descName));
    }

    /**
     * Method clearDescContainerList.
     */
    public void clearDescContainerList() {
        // The list and the map are cleared together, so name lookups cannot return detached
        // children.
        objDescContainer.clear();
        subDescsHashMap.clear();
    }

    public Element marshal() {
        // Output order is the descname attribute, then PARAS if present, then each non-null child
        // marshalled recursively in list order.
        Element elem = new Element(this.get_TagName());
        // Attribute: descname
        elem.addAttribute(descname.marshal());
        // Element: PARAS
        if (this.objParas != null) {
            elem.addContent(this.objParas.marshal());
        }
        // Element: DescContainer
        Iterator it1 = this.objDescContainer.iterator();
        while (it1.hasNext()) {
            DescContainer obj = (DescContainer) it1.next();
            if (obj != null) {
                elem.addContent(obj.marshal());
            }
        }
        return elem;
    }

    /**
     * Method unmarshal.
     *
     * @param elem the DESC element
     * @return DescContainer, null if elem is null
     */
    public static DescContainer unmarshal(Element elem) {
        // A null element gives null, which addDescContainer in the recursive call below rejects,
        // so no null child is stored.
        if (elem == null) {
            return null;
        }
        // The no-argument constructor leaves objParas null until setPARAS below assigns it.
        DescContainer objDescContainer = new DescContainer();
        // Attribute: descname
        String descnameAttr = elem.attributeValue("descname");
        if (null == descnameAttr) {
            // A missing descname attribute is stored as "", so unmarshalled nodes never carry a
            // null name into the child map.
            descnameAttr = "";
        }
        objDescContainer.descname.setValue(descnameAttr);
        // setPARAS rebuilds the parameter map from whatever PARAS.unmarshal returns; a null result
        // only clears it.
        objDescContainer.setPARAS(PARAS.unmarshal(elem.element("PARAS")));
        // Only child elements with the DESC tag become children, and each is unmarshalled
        // recursively.
        Iterator it1 = elem.elementIterator(DescContainer._tagName);
        while (it1.hasNext()) {
            objDescContainer.addDescContainer(unmarshal((Element) it1.next()));
        }
        return objDescContainer;
    }

    @Override
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        if (this.objParas != null) {
            errors.add(objParas.validate(firstError));
        } else {
            // A node without PARAS records an ElementError naming PARAS.class instead of
            // validating parameters.
            errors.add(new ElementError(this, PARAS.class));
        }
        // With firstError set, a node that has already collected errors returns before any of its
        // children are checked.
        if (firstError && errors.size() > 0) {
            return errors;
        }
        Iterator it1 = this.objDescContainer.iterator();
        while (it1.hasNext()) {
            DescContainer obj = (DescContainer) it1.next();
            if (obj != null) {
                errors.add(obj.validate(firstError));
                if (firstError && errors.size() > 0) {
                    return errors;
                }
            }
        }
        // Null, not an empty list, signals that this node and its subtree produced no errors.
        return errors.size() == 0 ? null : errors;
    }

    /**
     * The child ArrayList is added as a single entry, not as one entry per child DescContainer.
     */
    public List _getChildren() {
        List children = new ArrayList();
        if (objParas != null) {
            children.add(objParas);
        }
        if (objDescContainer != null && objDescContainer.size() > 0) {
            children.add(objDescContainer);
        }
        return children;
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }

    @Override
    public String toString() {
        IViewStringBuffer buff = new IViewStringBuffer();
        // The top-level DESC tag is indented at depth 2, and each nested level adds one.
        this.toString(buff, 2);

        return buff.toString();
    }

    /**
     * Writes this element and its children as indented XML text into the buffer.
     */
    final void toString(IViewStringBuffer buffer, int spaceNum) {

        CommStyleInfo.appSPACE(buffer, spaceNum);

        buffer.append("<");
        buffer.append(this.get_TagName());
        // The space after the tag name is written even when descname is omitted, giving "<DESC >".
        buffer.append(" ");

        // attribute: descname
        appendAttrString(buffer, descname);
        buffer.append(">");
        buffer.append(CommStyleInfo.lineSeparator);

        // Element: objParas
        if (objParas != null) {
            objParas.toString(buffer, spaceNum + 1);
        }

        // A line separator follows the PARAS section even when there is no PARAS.
        buffer.append(CommStyleInfo.lineSeparator);

        // Element: objDescContainer
        for (Iterator it1 = objDescContainer.iterator(); it1.hasNext(); ) {
            DescContainer obj = (DescContainer) it1.next();
            if (obj != null) {
                obj.toString(buffer, spaceNum + 1);
                buffer.append(CommStyleInfo.lineSeparator);
            }
        }

        CommStyleInfo.appSPACE(buffer, spaceNum);

        buffer.append("</");
        buffer.append(get_TagName());
        buffer.append(">");
    }

    /**
     * Append Attribute.
     */
    private void appendAttrString(IViewStringBuffer buffer, Attribute attribute) {
        // A null or empty value omits the attribute entirely; otherwise the value is written
        // through normalizeToStrBuffer inside double quotes with a trailing space.
        String attributeValue = attribute.getValue();
        if (attributeValue != null && !"".equals(attributeValue)) {
            buffer.append(attribute.getName());
            buffer.append("=");
            buffer.append("\"");
            CommStyleInfo.normalizeToStrBuffer(buffer, attributeValue);
            buffer.append("\" ");
        } else {
            buffer.append("");
        }
    }

    /**
     * Merges in two phases: parameters first, then children matched by name. Calling
     * getParasItemCount on anothDesc creates an empty PARAS there if it had none.
     */
    public void mergeDescContainer(DescContainer anothDesc) {
        //merge parameter
        PARA tempPara = null;
        PARA oldPara = null;
        for (int i = 0; i < anothDesc.getParasItemCount(); i++) {
            tempPara = anothDesc.getParasItem(i);
            oldPara = this.getParasItem(tempPara.getName());
            if (oldPara != null) {
                // The name is known to exist, so the non-creating setParasItem replaces the item:
                // for example, an incoming "x"="2" replaces an existing "x"="1".
                this.setParasItem(tempPara, false);
            } else {
                this.addParasItem(tempPara);
            }
        }

        //merge sub description information
        DescContainer tempDesc = null;
        DescContainer oldDesc = null;
        for (int i = 0; i < anothDesc.getSubDescCount(); i++) {
            tempDesc = anothDesc.getDescContainer(i);

            // Children are matched through the child map; an incoming child with a null name finds
            // nothing and is appended in the else branch.
            oldDesc = this.getDescContainer(tempDesc.getDescName());
            if (oldDesc != null) {
                //if old description information exist,merge two sub description information
                String operation = tempDesc.getParasItemValue("operation");
                // The incoming child's "operation" parameter decides the action. "delete" removes
                // the existing same-named child. "add" appends the incoming child beside it
                // despite the shared name. Any other value, or none, merges recursively.
                if ("delete".equals(operation)) {
                    this.removeDescContainer(oldDesc);
                } else if ("add".equals(operation)) {
                    this.addDescContainer(tempDesc);
                } else {
                    DescContainer parentDesc = null;
						// In menu-tool mode, the incoming child's parent and the existing child's
						// current PARAS are recorded in DescUtilMap before the merge changes them.
						// The existing child is then registered with that parent and flag true
						// afterwards.
						if (CommonUtil.IS_MENUTOOL) {
	                    parentDesc = DescUtilMap.getParentDesc(tempDesc);
	                    DescUtilMap.getInstance().putParas(oldDesc, oldDesc.getPARAS());
						}
	
                    // The recursion applies the same parameter replace-or-add and child rules one
                    // level down.
                    oldDesc.mergeDescContainer(tempDesc);
						if (CommonUtil.IS_MENUTOOL) {
	                    DescUtilMap.getInstance().put(oldDesc, parentDesc, true);
						}
                }
            } else {
                //if old description information not exist,then add the description information to original
                DescContainer parent = null;
					// getParentDesc is called before addDescContainer runs _setParent(this) on
					// tempDesc.
					if (CommonUtil.IS_MENUTOOL) {
	                parent = DescUtilMap.getParentDesc(tempDesc);
	                DescUtilMap.getInstance().putParas(tempDesc, tempDesc.getPARAS());
					}
	
                // The incoming object itself is attached rather than a copy, so it is re-parented
                // here while it stays in anothDesc's child list.
                this.addDescContainer(tempDesc);
					if (CommonUtil.IS_MENUTOOL) {
	                DescUtilMap.getInstance().put(tempDesc, parent, false);
					}
            }
        }
    }
}
