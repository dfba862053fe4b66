/*
 * MouseEvent subclass that rebuilds the original mouse event and adds a path id and a selection
 * kind. SELECT_ALL_PATH is 0 and SELECT_PART_PATH is 1.
 */
package com.beldatra.external.topo.adapter.message;

import java.awt.Component;
import java.awt.event.MouseEvent;

public class EmfPathEvent extends MouseEvent
{
    public static final int SELECT_ALL_PATH = 0;

    public static final int SELECT_PART_PATH = 1;

    private int selectType;

    private int nPathID;

    /**
     * Copies source, id, time, modifiers, position, click count, popup flag and button from the
     * given event. Its source must be a Component, or the cast throws ClassCastException.
     */
    public EmfPathEvent(MouseEvent event, int selectType, int nPathID)
    {
        super ((Component)event.getSource(), event.getID(), event.getWhen(),
                event.getModifiers(), event.getX(), event.getY(),
                event.getClickCount(), event.isPopupTrigger(), event
                        .getButton());
        this.selectType = selectType;
        this.nPathID = nPathID;
    }

    public int getSelectType()
    {
        return selectType;
    }

    public int getPathID()
    {
        return nPathID;
    }

    /**
     * Prints the MouseEvent text and then the selection kind and path id, for example
     * "...selectType=1 nPathID=7".
     */
    public String toString()
    {
        return new StringBuffer().append("eventID=").append(super.toString())
                .append(" selectType=").append(selectType).append(
                        " nPathID=").append(nPathID).toString();
    }
}
