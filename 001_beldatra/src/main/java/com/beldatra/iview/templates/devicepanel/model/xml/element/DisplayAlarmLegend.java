/*
 * Holds the text of a "display-alarm-legend" element. unmarshal gives a new DisplayAlarmLegend to
 * the inherited TextElement helper to fill from the Element and casts the result back to this
 * type.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class DisplayAlarmLegend extends TextElement {

    private static final long serialVersionUID = 1L;

    public static final String _tagName = "display-alarm-legend";

    public DisplayAlarmLegend() {
        super();
    }

    public DisplayAlarmLegend(String text) {
        super(text);
    }

    public static DisplayAlarmLegend unmarshal(Element elem) {
        return (DisplayAlarmLegend) unmarshal(elem, new DisplayAlarmLegend());
    }

    public String get_TagName() { return _tagName; }
}
