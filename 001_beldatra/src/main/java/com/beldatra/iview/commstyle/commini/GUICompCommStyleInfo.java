package com.beldatra.iview.commstyle.commini;

/**
 * This class extends CommStyleInfo, and provides constants and methods for iView GUI Component communication service.
 */
public class GUICompCommStyleInfo extends CommStyleInfo {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** The type name for Dialog. */
    public static final String DIALOG_TYPE = "Dialog";
    /** The type name for SplitPane. */
    public static final String SPLITPANE_TYPE = "SplitPane";

    /** The type of the GUI component. */
    private String type;

    /**
     * Constructor for GUICompCommStyleInfo.
     *
     * @param type the type
     */
    public GUICompCommStyleInfo(String type) {
        super();
        // A blank type such as "  " is rejected as well as null or empty.
        if (null == type || type.trim().length() == 0) {
            throw new IllegalArgumentException("Type should not be Null or Empty");
        }
        this.type = type;
    }

    /**
     * Method getType.
     * @return the type
     */
    public String getType() {
        return type;
    }

    void copyInfo(CommStyleInfo info) {
        this.setFileName(info.getFileName());
        this.setObjFileName(info.getObjFileName());
        this.setEncoding(info.getEncoding());
        this.setPluginName(info.getPluginName());
        this.setPluginResource(info.getResource());
        this.setPublicId(info.getPublicId());
        this.setUrlExternalForm(info.getUrlExternalForm());
        // The area container is shared by reference, not copied, so changes through either object
        // affect both.
        this.objAreaDescContainer = info.objAreaDescContainer;
    }
}
