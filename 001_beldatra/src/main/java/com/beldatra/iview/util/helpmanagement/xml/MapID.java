/*
 * Represents one mapID element: an empty element carrying url, target and xml:lang attributes,
 * converted to and from the element tree. Map builds and collects these through marshal and
 * unmarshal, and relies on equals for its contains and remove-by-object lookups.
 */
package com.beldatra.iview.util.helpmanagement.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

/**
 * The mapID holds the url on the page for any help topic. 
 * The target attribute contains a value that will represent a help item. 
 */
public class MapID extends EmptyElement {

    private static final long serialVersionUID = 1L;

    public Attribute xml_lang = new Attribute("xml:lang", "CDATA",
            "IMPLIED", "");

    /**
     * The target and url attributes are declared REQUIRED but start as "", and unmarshal stores ""
     * when either is missing.
     */
    public Attribute target = new Attribute("target", "CDATA",
            "REQUIRED", "");

    public Attribute url = new Attribute("url", "CDATA",
            "REQUIRED", "");

    public String getUrl() {
        return url.getValue();
    }

    public void setUrl(java.lang.String value) {
        url.setValue(value);
    }

    public MapID() {
        super();
    }

    public MapID(boolean state) {
        super(state);
    }

    public String getXmlLang() {
        return xml_lang.getValue();
    }

    public void setXmlLang(java.lang.String value) {
        xml_lang.setValue(value);
    }

    public String getTarget() {
        return target.getValue();
    }

    public void setTarget(java.lang.String value) {
        target.setValue(value);
    }

    public Element marshal() {
        // Starts from the element that EmptyElement builds and appends the attributes in the order
        // url, target, xml:lang.
        Element element = super.marshal();
        element.addAttribute(url.marshal());
        element.addAttribute(target.marshal());
        element.addAttribute(xml_lang.marshal());
        return element;
    }
	public String get_TagName() {
		return _tagName;
	}
    public static final String _tagName = "mapID";

    public static MapID unmarshal(Element elem) {
        // The new MapID is filled in by EmptyElement.unmarshal; the attributes are read only when
        // a non-null result comes back.
        MapID objMapID = (MapID) EmptyElement.unmarshal(elem, new MapID());

        if (objMapID != null) {
            String urlValue = elem.attributeValue("url");
            // A missing attribute becomes "", matching the field defaults.
            objMapID.url.setValue((null != urlValue) ? urlValue : "");
            
            String targetValue = elem.attributeValue("target");
            objMapID.target.setValue((null != targetValue) ? targetValue : "");
            
            String xmlLangValue = elem.attributeValue("xml:lang");
            objMapID.xml_lang.setValue((null != xmlLangValue) ? xmlLangValue : "");
        }
        return objMapID;
    }

    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        return (errors.size() == 0) ? null : errors;
    }

	@Override
	public int hashCode() {
		// Hashes the target text followed by the url text, so the hash depends only on these two
		// fields, the same ones equals compares.
		StringBuffer buffer = new StringBuffer(getTarget());
		buffer.append(getUrl());
		return buffer.toString().hashCode();
	}

	/**
	 * Two MapIDs are equal when both url and target match, each by String.equals or
	 * ResourceUtil.areEquals; xml:lang is ignored and any non-MapID argument gives false.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof MapID) {
			MapID tempId = (MapID) obj;
			String targetInfo = getTarget();
			String urlInfo = getUrl();
			String tempTarget = tempId.getTarget();
			String tempUrl = tempId.getUrl();
			return ( null != urlInfo && urlInfo.equals(tempUrl) || ResourceUtil.areEquals(urlInfo, tempUrl))
					&& ( null != targetInfo && targetInfo.equals(tempTarget) || ResourceUtil.areEquals(targetInfo, tempTarget));
		}
		return false;
	}
}
