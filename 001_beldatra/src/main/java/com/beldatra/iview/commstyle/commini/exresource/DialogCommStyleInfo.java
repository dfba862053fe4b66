package com.beldatra.iview.commstyle.commini.exresource;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.GUICompCommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;

import java.awt.Dimension;

/**
 * Provides configuration information for Dialog components.
 * <p>
 * <code>DialogCommStyleInfo</code> holds the width and height of a dialog as
 * a "DialogInfo" description inside the "DialogCommStyleInfo" area.
 * </p>
 */
public class DialogCommStyleInfo extends GUICompCommStyleInfo
{
    /**
     * Identifies the object.
     */
    private static final long serialVersionUID = 1L;
    private int dialog_width = 0;
    private int dialog_height = 0;
    private Dimension dialog_dimension = null;

    /**
     * Default constructor of the <code>DialogCommStyleInfo</code> class.
     * 
     * @param width the width of the target dialog in pixels
     * @param height the height of the target dialog in pixels
     */
    public DialogCommStyleInfo(int width, int height)
    {
        super("Dialog");
        dialog_width = width;
        dialog_height = height;
        // The dimension must exist before setDialogInformation reads its width and height.
        dialog_dimension = new Dimension(dialog_width, dialog_height);
        setDialogInformation();
    }

    /**
     * Sets the width and height of the target dialog.
     * 
     * @param dim the dimension data of the target dialog
     */
    public void setSize(Dimension dim)
    {
        dialog_width = dim.width;
        dialog_height = dim.height;
        dialog_dimension = new Dimension(dialog_width, dialog_height);
        // Depends on setDialogInformation having added width at index 0 and height at index 1 of
        // the "DialogInfo" parameters.
        getAreaDescContainer("DialogCommStyleInfo").getDescContainer("DialogInfo").getPARAS().getPARA(0).setValue(dialog_dimension.width + "");
        getAreaDescContainer("DialogCommStyleInfo").getDescContainer("DialogInfo").getPARAS().getPARA(1).setValue(dialog_dimension.height + "");
    }

	/**
	 * Returns the stored Dimension itself, so changing it does not update the description values.
	 */
	public Dimension getSize() {
		return dialog_dimension;
	}

    /**
     * Sets the dialog information of the dialog description.
     */
    private void setDialogInformation()
    {
        AreaDescContainer areadesc = new AreaDescContainer();
        areadesc.setAreaName("DialogCommStyleInfo");
        DescContainer mainDesc = new DescContainer();

        mainDesc.setDescName("DialogInfo");

        PARAS mainpara = new PARAS();
        PARA para = new PARA();
        para.setName("width");
        // Values are stored as decimal strings, for example 400 becomes "400".
        para.setValue(dialog_dimension.width + "");

        PARA para1 = new PARA();
        para1.setName("height");
        para1.setValue(dialog_dimension.height + "");

        mainpara.addPARA(para);
        mainpara.addPARA(para1);
        mainDesc.setPARAS(mainpara);
        areadesc.addDescContainer(mainDesc);
        // Called from the constructor only, so the area exists exactly once per instance.
        addAreaDescContainer(areadesc);
    }
}
