/*
 * Text element for the "isfacility-panel" tag. unmarshal gives a fresh IsfacilityPanel to the
 * inherited TextElement helper to fill from the Element and casts the returned object back to this
 * type.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class IsfacilityPanel extends TextElement {

	private static final long serialVersionUID = 1L;

	public static final String _tagName = "isfacility-panel";

	public IsfacilityPanel() {
		super();
	}

	public IsfacilityPanel(String text) {
		super(text);
	}

	public static IsfacilityPanel unmarshal(Element elem) {
		return (IsfacilityPanel) unmarshal(elem, new IsfacilityPanel());
	}


	public String get_TagName() {
		return _tagName;
	}
}
