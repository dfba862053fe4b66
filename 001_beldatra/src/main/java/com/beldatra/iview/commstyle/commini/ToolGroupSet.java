/*
 * Builds a Swing panel that holds toolbar groups read from a description container, keeping them
 * both in display order and in a table keyed by name. The constructor turns each sub-description
 * of type JToolBar into a ToolGroup. addToolGroup later merges a group into an existing one with
 * the same ID, or inserts it by serial number. Save calls go through a UIObjStyleInfo that must
 * first be attached with setUIObjStyleInfo; without it they do nothing. updateToolGroupSet
 * refreshes every group and then has the toolbar manager filter out toolbars of unlicensed
 * modules.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.FlowLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

public class ToolGroupSet extends JPanel {
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ToolGroupSet.class, "IVIEW");

    /**
     * Maps a group name to its ToolGroup and is filled in step with toolGroupOrder, so both must
     * be changed together, as addToolGroup and removeToolGroup(ToolGroup) do.
     */
    private Hashtable toolGroupHash = new Hashtable(); // key is desc's name

    /**
     * ToolGroup entries in display order; the position-based getters index into this list, and
     * removeToolGroup() and updateToolGroupSet walk it.
     */
    private Vector toolGroupOrder = new Vector();

    private String styleSaveID = null;

    private DescContainer mDesc = null;

    /**
     * Transient, so it is not serialized with the panel and is null after deserialization until
     * set again; every save method checks for null before using it.
     */
    private transient UIObjStyleInfo theUIObjStyleInfo = null;

    void setStyleSaveID(String saveID) {
        styleSaveID = saveID;
    }

    void setUIObjStyleInfo(UIObjStyleInfo uiobj) {
        theUIObjStyleInfo = uiobj;
    }

    public String getID() {
        return mDesc.getDescName();
    }

    public ToolGroup getToolGroup(String toolbarID) {
        return (ToolGroup) toolGroupHash.get(toolbarID);
    }

    public int getToolGroupCount() {
        return toolGroupOrder.size();
    }

    public ToolGroup getToolGroup(int pos) {
        return (ToolGroup) toolGroupOrder.elementAt(pos);
    }

    /**
     * Calls cleanHandler on every group in order and drops the link to the attached style info;
     * the groups themselves stay in both collections.
     */
    public void removeToolGroup() {
        int i = 0;
        int count = toolGroupOrder.size();
        ToolGroup tg;

        for (i = 0; i < count; i++) {
            tg = (ToolGroup) toolGroupOrder.elementAt(i);
            tg.cleanHandler();
            theUIObjStyleInfo = null;
        }
    }

    /**
     * Uses the attached style info's personal save; saveToolGroupSetDedefaultSetting uses its
     * plain save and saveToolGroupSetSettingToServer its server save.
     */
    public void saveToolGroupSetSetting() {
        if (theUIObjStyleInfo != null) {
            theUIObjStyleInfo.saveUIObjStyleInfoPersonal();
        }
    }

    public void saveToolGroupSetDedefaultSetting() {
        if (theUIObjStyleInfo != null) {
            theUIObjStyleInfo.saveUIObjStyleInfo();
        }
    }

    public static Object getUIObject(DescContainer descContainer) {
        return new ToolGroupSet(descContainer);
    }

    /**
     * Makes a shallow copy: the two group collections are copied entry by entry, but the ToolGroup
     * objects, the description, the style info and the Swing accessibility, listener and UI fields
     * are shared with the source panel.
     */
    public ToolGroupSet(ToolGroupSet toolGrpSet) {
        super();

        setLayout(new FlowLayout(FlowLayout.LEADING, 11, 0));

        accessibleContext = toolGrpSet.accessibleContext;
        listenerList = toolGrpSet.listenerList;
        mDesc = toolGrpSet.mDesc;
        styleSaveID = toolGrpSet.styleSaveID;
        theUIObjStyleInfo = toolGrpSet.theUIObjStyleInfo;
        toolGroupHash.putAll(toolGrpSet.toolGroupHash);
        toolGroupOrder.addAll(toolGrpSet.toolGroupOrder);
        ui = toolGrpSet.ui;
    }

    public ToolGroupSet(DescContainer descContainer) {
        super();
        // FlowLayout.LEADING makes the groups line up from the leading edge
        // with an 11-pixel horizontal gap and no vertical gap. The copy constructor uses the same
        // layout.
        setLayout(new FlowLayout(FlowLayout.LEADING, 11, 0));
        /*
         * Judge if the descContainer is a ToolGroupSet type
         */
        if (!"ToolGroupSet".equals(descContainer.getParasItem("type").getValue())) {
            // A mismatched type is only traced; construction goes on and still reads the
            // sub-descriptions.
            LOGGER.trace("descContainer is not ToolGroupSet type");
        }
        /*
         * obtain all the ToolGroup infomation from the DescContainer
         */
        mDesc = descContainer;

        int i = 0;
        int iCount = descContainer.getSubDescCount();
        ToolGroup tGroup = null;
        // Only sub-descriptions whose type parameter is JToolBar become groups; they are appended
        // in description order and keyed by description name, and other entries are ignored.
        for (i = 0; i < iCount; i++) {
            if ("JToolBar".equals(descContainer.getDescContainer(i).getParasItem("type").getValue())) {
                tGroup = (ToolGroup) ToolGroup.getUIObject(descContainer.getDescContainer(i));
                toolGroupOrder.add(tGroup);
                toolGroupHash.put(descContainer.getDescContainer(i).getDescName(), tGroup);
            }
        }
    }

    /**
     * A group whose ID is already present is merged into the existing one, which keeps its
     * position; a new ID is stored and then placed by serial number.
     */
    public void addToolGroup(ToolGroup toolgroup) {
        String name = toolgroup.getID();
        ToolGroup tbGroup = (ToolGroup) toolGroupHash.get(name);
        if (tbGroup != null) {
            tbGroup.mergeToolGroup(toolgroup);
        } else {
            toolGroupHash.put(name, toolgroup);
            // add a toolgroup who has not serialnumber to the end of the toolgroupOrder vector.
            // and the toolgroup after which have not serialnumber will be add at the tail position of the vector
            // in other words ,every toolgroup WITHOUT serialnumber should be display AFTER WITH serialnumber
            addToolGroupOrderVector(toolgroup);
        }
    }

    /**
     * Returns the live table, so changes made through it bypass the merging and ordering that
     * addToolGroup does.
     */
    public Hashtable getToolGroupHash() {
        return toolGroupHash;
    }

    /**
     * Also live; adding through it skips the serial-number placement and leaves toolGroupHash
     * unchanged.
     */
    public Vector<ToolGroup> getToolGroupOrder() {
        return toolGroupOrder;
    }

    public DescContainer getDescMember() {
        return mDesc;
    }

    /**
     * Reads the serialnumber parameter and keeps only the part after the index that
     * CommonUtil.getLastIndexOf reports for "-". Blank, missing or non-numeric values give -1,
     * which the ordering code treats as having no serial number.
     */
    public int getSerialNumber() {
        String sSerialNumber = mDesc.getParasItemValue("serialnumber");
        if (null == sSerialNumber || sSerialNumber.trim().length() == 0) {
            return -1;
        }
        int idx = CommonUtil.getLastIndexOf(sSerialNumber, "-");
        if (idx != -1) {
            sSerialNumber = sSerialNumber.substring(idx + 1);
        }
        try {
            return Integer.parseInt(sSerialNumber);
        } catch (NumberFormatException e) {
            LOGGER.error("sSerialNumber=" + sSerialNumber);
            LOGGER.trace(e.getMessage(), e);
            return -1;
        }
    }

    /**
     * Groups with serial -1 are appended; others go to the index getToolGroupPos returns, or to
     * the end when that index equals the size.
     */
    private void addToolGroupOrderVector(ToolGroup toolgroup) {
        int serialno = toolgroup.getSerialNumber();
        if (serialno == -1) {
            toolGroupOrder.add(toolgroup);
        } else {
            int pos = getToolGroupPos(serialno);
            if (pos < toolGroupOrder.size()) {
                toolGroupOrder.insertElementAt(toolgroup, pos);
            } else {
                toolGroupOrder.add(toolgroup);
            }
        }
    }

    /**
     * Returns the index of the first group whose serial is greater than serial, skipping groups
     * with -1. With serials 2, 5, -1 and serial 3, index 0 holds 2 and index 1 holds 5, so the
     * result is 1 and the new group goes before 5. If no larger serial exists, the loop runs out
     * and the result is the list size.
     */
    private int getToolGroupPos(int serial) {
        int count = toolGroupOrder.size();
        int index = 0;
        for (index = 0; index < count; index++) {
            int serialno = ((ToolGroup) toolGroupOrder.elementAt(index)).getSerialNumber();
            if (serialno == -1) {
                continue;
            }
            if (serialno > serial) {
                break;
            }
        }
        return index;
    }

    /**
     * remove a toolgroup from toolgroupHash and toolgroupOrder
     * 
     * @param toolGroup
     *            the UI Object need to be removed
     */
    public void removeToolGroup(ToolGroup toolGroup) {
        toolGroupOrder.remove(toolGroup);
        toolGroupHash.remove(toolGroup.getID());
    }

    public void saveToolGroupSetSettingToServer() throws Exception {
        if (theUIObjStyleInfo != null) {
            theUIObjStyleInfo.saveUIObjStyleInfoToServer();
        }
    }

    /**
     * Refreshes each group in display order. Then, if a toolbar manager is available, it passes
     * that manager the unlicensed module list so it can filter the toolbars.
     */
    public void updateToolGroupSet() {
        int toolGroupCount = getToolGroupCount();
        ToolGroup toolGroup = null;
        for (int i = 0; i < toolGroupCount; i++) {
            toolGroup = getToolGroup(i);
            if (null != toolGroup) {
                toolGroup.updateToolGroup();
            }
        }
        // filter module not licensed in toolbar
        ToolbarManager toolbarmanager = FrameworkUtilities.getToolbarManager();
        if (null != toolbarmanager) {
            toolbarmanager.filterModuleToolbar(ModuleList.getNotLicensedModule());
        }
    }
}
