/*
 * Holds an area name and an ordered list of DescContainer children, read from and written to an
 * AREADESC element whose children are DESC elements. Each add, remove and set keeps the list and a
 * name-keyed map in step, so lookups by name need no scan. The list decides output order and the
 * map serves only lookups. Children added here get this container set as their parent. The whole
 * tree is serialized by marshal or streamed as indented text by toString, rebuilt by unmarshal,
 * checked by validate, or updated from another container by mergeAreaDesc.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.util.IViewStringBuffer;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AreaDescContainer extends XmlObject
{
    public static final String _tagName = "AREADESC";
    private static final long serialVersionUID = 1L;
    
    public Attribute areaname = new Attribute("areaname", "CDATA", "IMPLIED", "");
    /**
     * Ordered children. Setting them from an array can leave null entries here, which marshal,
     * validate and toString skip.
     */
    protected ArrayList objDescContainer = new ArrayList();
    
    /**
     * Name-to-child index kept alongside the list. With two children of the same name, it points
     * at the one added last while the list keeps both.
     */
    private HashMap subDescsHashMap = new HashMap(2);

	public void clear() {
		this.clearDescContainerList();
	}
	
	public AreaDescContainer(String areaName)
	{
		setAreaName(areaName);
	}
	
	/**
	 * Rebuilds the index from the list in list order and skips nulls, so for a repeated name the
	 * later child wins.
	 */
	private void updateSubDescsHashMap() {
		DescContainer tempDescContainer = null;
        subDescsHashMap.clear();
        for(int i = 0,iter = this.getDescContainerCount(); i < iter; i++){
            tempDescContainer = this.getDescContainer(i);
            if(tempDescContainer != null)
                subDescsHashMap.put(tempDescContainer.getDescName(), tempDescContainer);
        }
    }
    
    public String getAreaName()
    {
		return this.getAreaname();
    }
    
    public void setAreaName(String areaName)
    {
		this.setAreaname(areaName);
    }
    
    public DescContainer getDescContainer(String descName)
    {
		return (DescContainer) subDescsHashMap.get(descName);
    }
    
    /**
     * A child with the same name is removed and the new one is appended at the end, so replacing
     * moves it to the last position. An unknown name is appended only when bCreateWhileNotExist is
     * true; otherwise nothing changes and false is returned.
     */
    public boolean setDescContainer(DescContainer descContainer, boolean bCreateWhileNotExist)
    {
		DescContainer oldDesc = (DescContainer) subDescsHashMap.get(descContainer.getDescName());
		if(oldDesc != null)
		{
			this.removeDescContainer(oldDesc);
			return this.addDescContainer(descContainer);
		}else{
			if(bCreateWhileNotExist){
				return this.addDescContainer(descContainer);
			}else{
				return false;
			}
		}
    }
    
    public int getDescCount()
    {
		return this.getDescContainerCount();
    }

    public void removeDescContainer(String descName)
    {
		DescContainer desc = getDescContainer(descName);
		if(desc != null)
			this.removeDescContainer(desc);
    }
	
    public AreaDescContainer()
    {
    }
    private String getAreaname()
    {
        return areaname.getValue();
    }
    
    private void setAreaname(String p_value){
        
        areaname.setValue(p_value);
    }
    public DescContainer[] getDescContainer()
    {
        return (DescContainer[])objDescContainer.toArray(new DescContainer[0]);
    }
    public void setDescContainer(DescContainer a_descContainer[])
    {
        // A null or empty array empties both the list and the index.
        if(a_descContainer == null || a_descContainer.length == 0)
        {
            objDescContainer.clear();
            subDescsHashMap.clear();
            return;
        }
        // Copies the array into a fresh list, so later changes to the caller's array do not reach
        // this container. Null entries stay in the list but get no parent and no index entry.
        objDescContainer = new ArrayList(Arrays.asList(a_descContainer));
        for(int i = 0; i < a_descContainer.length; i++)
            if(a_descContainer[i] != null)
                a_descContainer[i]._setParent(this);
        
        updateSubDescsHashMap();
    }
    public DescContainer getDescContainer(int a_index)
    {
        return (DescContainer)objDescContainer.get(a_index);
    }
    public void setDescContainer(int a_index, DescContainer a_descContainer)
    {
        // A null replacement removes the child at that position instead, so the list shrinks by
        // one.
        if(a_descContainer == null)
        {
            removeDescContainer(a_index);
            return;
        }
        DescContainer oldDesc = (DescContainer)objDescContainer.set(a_index, a_descContainer);
        // The old child is dropped from the index only if the index still points at that exact
        // object, so a different child sharing its name keeps its entry.
        if(oldDesc != null && subDescsHashMap.get(oldDesc.getDescName()) == oldDesc)
            subDescsHashMap.remove(oldDesc.getDescName());
        a_descContainer._setParent(this);
        subDescsHashMap.put(a_descContainer.getDescName(), a_descContainer);
    }
    public int getDescContainerCount()
    {
        return objDescContainer.size();
    }
    public boolean isNoDescContainer()
    {
        return objDescContainer.size() == 0;
    }
    public List getDescContainerList()
    {
        // Read-only view over the live list: it shows later changes but cannot be used to make
        // them.
        return Collections.unmodifiableList(objDescContainer);
    }
    public boolean addDescContainer(DescContainer a_descContainer)
    {
        if(a_descContainer == null)
            return false;
        // The parent is set before insertion, and the index entry replaces any same-named child's
        // entry.
        a_descContainer._setParent(this);
        boolean result = objDescContainer.add(a_descContainer);
        if(result){
            subDescsHashMap.put(a_descContainer.getDescName(), a_descContainer);
        }
        return result;
    }
    public DescContainer removeDescContainer(int a_index)
    {
        // The child is fetched before removal so its name can be dropped from the index first.
        subDescsHashMap.remove(getDescContainer(a_index).getDescName());
        return (DescContainer)objDescContainer.remove(a_index);
    }
    public boolean removeDescContainer(DescContainer a_descContainer)
    {
        subDescsHashMap.remove(a_descContainer.getDescName());
        return objDescContainer.remove(a_descContainer);
    }
    public void clearDescContainerList()
    {
        objDescContainer.clear();
        subDescsHashMap.clear();
    }
    public Element marshal()
    {
        Element elem = new Element(get_TagName());
        elem.addAttribute(areaname.marshal());
        DescContainer obj;
        for(Iterator iterator = objDescContainer.iterator(); iterator.hasNext(); )
        {
            obj = (DescContainer)iterator.next();
            if(obj != null)
                elem.addContent(obj.marshal());
        }
        return elem;
    }
    public static AreaDescContainer unmarshal(Element a_e)
    {
        String attr;
        if(a_e == null)
            return null;
        AreaDescContainer objAreaDescContainer = new AreaDescContainer();
        attr = a_e.attributeValue("areaname");
        // A missing areaname attribute becomes an empty string, which appendAttrString then leaves
        // out of the text form.
        if(null == attr){
            attr = "";
        }
        objAreaDescContainer.areaname.setValue(attr);
        
        // Each child from elementIterator("DESC") is unmarshalled and appended through
        // addDescContainer, which ignores null results.
        for (Iterator iterator = a_e.elementIterator("DESC"); iterator.hasNext(); objAreaDescContainer.addDescContainer(DescContainer.unmarshal((Element)iterator.next())));
    
        return objAreaDescContainer;
  
    }
    /**
     * Collects the result of each non-null child's validate. With a_onError set, it returns as
     * soon as the list is non-empty, so later children go unchecked. It returns null rather than
     * an empty list when nothing was collected.
     */
    public ErrorList validate(boolean a_onError)
    {
        ErrorList errorsList = new ErrorList();
        Iterator iterator = objDescContainer.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            DescContainer obj = (DescContainer)iterator.next();
            if(obj == null)
                continue;
            errorsList.add(obj.validate(a_onError));
            if(a_onError && errorsList.size() > 0)
                return errorsList;
        } while(true);
        return errorsList.size() != 0 ? errorsList : null;
    }
    public List _getChildren()
    {
        List children = new ArrayList();
        // The whole child list goes in as a single entry, so the result has one element or none.
        if(objDescContainer != null && objDescContainer.size() > 0)
            children.add(objDescContainer);
        return children;
    }
    public String get_TagName()
    {
        return "AREADESC";
    }

    /**
     * Writes the opening tag, then each child indented one level deeper. After each entry the
     * buffer is written to wr and cleared, so it never holds more than one child. The closing tag
     * is left in the buffer for the caller to write, and with no children the opening tag stays
     * there too.
     */
    void toString(Writer wr, IViewStringBuffer buffer, int index) throws IOException
    {
        CommStyleInfo.appSPACE(buffer, index);
        buffer.append("<");
        buffer.append(get_TagName());
        buffer.append(" ");
        appendAttrString(buffer, areaname);
        buffer.append(">");
        buffer.append(CommStyleInfo.lineSeparator);
        Iterator itr = objDescContainer.iterator();
        while(itr.hasNext()) 
        {
            DescContainer obj = (DescContainer)itr.next();
            if(obj != null){
                obj.toString(buffer, index + 1);
                buffer.append(CommStyleInfo.lineSeparator);
            }
            CommStyleInfo.writeDocument(wr, buffer.getValue(), 0, buffer.length());
			buffer.setLength(0);
        }
        CommStyleInfo.appSPACE(buffer, index);
        buffer.append("</");
        buffer.append(get_TagName());
        buffer.append(">");
    }
	
	private void appendAttrString(IViewStringBuffer buffer, Attribute attribute){
        String value = attribute.getValue();
        // An empty or missing value adds no text, giving a tag such as <AREADESC >.
        if(value == null || "".equals(value)){
            buffer.append("");
        }else{
            buffer.append(attribute.getName());
            buffer.append("=");
            buffer.append("\"");
            CommStyleInfo.normalizeToStrBuffer(buffer, attribute.getValue());
            buffer.append("\"");
        }
    }
    
    /**
     * 利用另一个对象的数据更新本对象数据.
     * @param anothAreaDesc
     */
    public void mergeAreaDesc(AreaDescContainer anothAreaDesc){
        DescContainer tempDescContainer = null;
        DescContainer oldDesc = null;
        String operation = null;
        // For each child of the other container that matches by name, operation "delete" removes
        // the local child. "add" appends the other's child beside it, and the index then points at
        // the new one. Any other value merges it into the local child through mergeDescContainer.
        // A name not found here is appended whatever its operation. Added children are the other
        // container's own objects, reparented to this one.
        for(int i = 0; i < anothAreaDesc.getDescContainerCount(); i++){
            tempDescContainer = anothAreaDesc.getDescContainer(i);
            oldDesc = this.getDescContainer(tempDescContainer.getDescName());
            if (oldDesc != null){
                operation=tempDescContainer.getParasItemValue("operation");
                if("delete".equals(operation))
                    this.removeDescContainer(oldDesc);
                else if("add".equals(operation))
                     this.addDescContainer(tempDescContainer);
                else
                    oldDesc.mergeDescContainer(tempDescContainer);
            }else 
                this.addDescContainer(tempDescContainer);
        }
    }
}
