package com.beldatra.iview.templates.devicepanel.datasource;

import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.devicepanel.DevicePanelUtil;

import java.awt.Dimension;

/**
 * Tree node describing one device component; children is null for a leaf.
 */
public class ComponentData implements DevicePanelConstants{
    public String id = null;
    public String type = null;

    //\u8868\u793A\u5BB6\u65CF
    public int mainTypeID = -1;

    //\u8868\u793A\u7EC4\u4EF6\u7684\u5177\u4F53\u7C7B\u522B
    public int subTypeID = -1;

    public String info = null;
    public ComponentData[] children = null;

    public float physicalWidth = 0.0f;
    public float physicalHeight = 0.0f;

    public Object userObject = null;

    private boolean isFacility = false;

    //only used for shelf type
    private String shelfName = null;
    private int shelfNumber = 0;

    private boolean isAutoSerialNumber = true;
    private boolean isShowOpenEmulationalToolTip = true;
    private int slotBeginValue = 0;
    /**
     * Slot numbers are drawn at the bottom unless set otherwise; the value is expected to be one
     * of the side constants.
     */
    private String slotPosition=BOTTOM;

    /*//////////////////////////////////////////////////////////////////////////*/
    //                              constructor of ComponentData                                                   //
    /*//////////////////////////////////////////////////////////////////////////*/

    /**
     * Construct a complete node
     *
     * @param id : the unique of a sub component
     * @param type : the type of a sub component
     * @param info : the info.of a sub component
     * @param mainTypeID : the main category id
     * @param subTypeID : the subcategory id
     * @param children : the children of this sub component
     */
    public ComponentData(String id, String type, String info,
                         int mainTypeID, int subTypeID, ComponentData[] children) {
        this.id = id;
        this.type = type;
        this.info = info;
        this.mainTypeID = mainTypeID;
        this.subTypeID = subTypeID;
        this.children = children;
    }

    /**
     * Construct a complete node
     *
     * @param id : the unique ID of a sub component
     * @param type : the type of a sub component
     * @param info : the info.of a sub component
     * @param children : the children of this sub component
     */
    public ComponentData(String id, String type, String info, ComponentData[] children) {
        // Type ids keep their default of -1 and physical size stays 0.
        this.id = id;
        this.type = type;
        this.info = info;
        this.children = children;
    }

    /**
     * Construct a complete node
     *
     * @param id : the unique ID of a sub component
     * @param type : the type of a sub component
     * @param info : the info.of a sub component
     * @param mainTypeID : the main category id
     * @param subTypeID : the subcategory id
     * @param children : the children of this sub component
     * @param physicalWidth : the physical width of a sub component
     * @param physicalHeight : the physical height of a sub component
     */
    public ComponentData(String id, String type, String info,
                         int mainTypeID, int subTypeID,
                         ComponentData[] children,
                         float physicalWidth, float physicalHeight) {
        this.id = id;
        this.type = type;
        this.info = info;
        this.mainTypeID = mainTypeID;
        this.subTypeID = subTypeID;
        this.children = children;
        this.physicalWidth = physicalWidth;
        this.physicalHeight = physicalHeight;
    }

    /**
     * Construct a complete node
     *
     * @param id : the unique ID of a sub component
     * @param type : the type of a sub component
     * @param info : the info.of a sub component
     * @param children : the children of this sub component
     * @param physicalWidth : the physical width of a sub component
     * @param physicalHeight : the physical height of a sub component
     */
    public ComponentData(String id, String type, String info,
                         ComponentData[] children,
                         float physicalWidth, float physicalHeight) {
        // Type ids are 0 here, unlike the four-argument constructor, which leaves them at -1.
        this(id, type, info,
            0, 0, children, physicalWidth, physicalHeight);
    }

    public ComponentData() {
    }

    public void setSlotBeginValue(int beginValue) {
        slotBeginValue=beginValue;
    }

    public int getSlotBeginValue() {
        return slotBeginValue;
    }

    public void setSlotPosition(String position) {
        slotPosition = position;
    }

    public String getSlotPosition() {
        return slotPosition;
    }

    /**
     * Physical size times CONVERT_SCALE, truncated: 12.3 x 4.0 gives 61 x 20 pixels.
     */
    public Dimension getSizeInCompositeFrame() {
        return new Dimension((int)(DevicePanelUtil.CONVERT_SCALE * physicalWidth), (int)(DevicePanelUtil.CONVERT_SCALE * physicalHeight));
    }

    public boolean getIsFacility() {
        return this.isFacility;
    }

    public void setIsFacility(boolean flag) {
        this.isFacility = flag;
    }

    public void setShelfNumber(int shelfNumber) {
        this.shelfNumber = shelfNumber;
    }

    public int getShelfNumber() {
        return this.shelfNumber;
    }

    public void setIsAutoSerialNumber(boolean isAutoSerialNumber) {
        this.isAutoSerialNumber = isAutoSerialNumber;
    }

    public void setIsShowOpenEmulationalToolTip(boolean allow) {
        this.isShowOpenEmulationalToolTip = allow;
    }

    public boolean getIsShowOpenEmulationalToolTip() {
        return this.isShowOpenEmulationalToolTip;
    }

    public boolean getIsAutoSerialNumber() {
        return this.isAutoSerialNumber;
    }

    public void setShelfName(String name) {
        this.shelfName = name;
    }

    public String getShelfName() {
        return this.shelfName;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("id : ");
        sb.append(this.id);
        sb.append(" , type : ");
        sb.append(this.type);
        return sb.toString();
    }

}
