package com.beldatra.iview.commstyle.commini.gui;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IComminiProperties;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * API Note: Extends JToolBar$Seperator. It's an interface for update UI of component.
 *
 * Intra Note: Seperator identifier is serial number. It's read from style file,
 * but not hard-coded id name in swing UI. Because identifier of Seperator name may be same
 * in swing UI (when create Seperator, there's no id name parameter), but serial number is
 * different. Every Seperator has different serial number, and should be showed whatever.
 * example:
 * <PARA name="X" type="int" value="0" dn="0::NOSERISALNUMBER::IVSeparator" />
 */
public class IVSeparator extends JToolBar.Separator implements IComminiProperties
{
    private static final long serialVersionUID = 1L;

    /**
     * IviewLoggerProxy
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(IVSeparator.class, "IVIEW");

    /**
     * The unique key of the UI delegate registered in UIManager.
     */
    private static final String UI_CLASS_ID = "IVSeparatorUI";

    /**
     * Runs once when the class loads, so the UI class id is mapped before any instance calls
     * updateUI from the JComponent constructor.
     */
    static
    {
        UIManager.getDefaults().put(UI_CLASS_ID, "com.beldatra.iview.commstyle.commini.gui.IVSeparatorUI");
    }

    /**
     * Member variable:
     *     mDesc, description used for getID() and getSerialNumber(); serialNumber, cached value for getSerialNumber()
     */
    private DescContainer mDesc = null;
    /**
     * Integer.MIN_VALUE marks "not yet computed"; after the first call the value is -1, a parsed
     * number, or whatever parse left.
     */
    private int serialNumber = Integer.MIN_VALUE;

    /**
     * Construction method with value.
     */
    public IVSeparator()
    {
        super();
    }

    public IVSeparator(DescContainer desc)
    {
        super();
        mDesc = desc;
    }

    /**
     * @override @see javax.swing.JComponent.getUIClassID()
     * the unique string for UI delegate in API of UIManager.
     */
    public String getUIClassID()
    {
        return UI_CLASS_ID;
    }

    /**
     * @override @see javax.swing.JComponent.updateUI()
     */
    public void updateUI()
    {
        // The cast fails if the UIManager defaults map this id to a delegate that is not an
        // IVSeparatorUI.
        setUI((IVSeparatorUI) UIManager.getUI(this));
    }

    /**
     * API Note: For implements IComminiProperties interface via interface IComminiProperties.
     *
     * @override @see IComminiProperties.getSerialNumber()
     */
    public int getSerialNumber()
    {
        if (serialNumber != Integer.MIN_VALUE)
            return serialNumber;
        else
        {
            // Set before parsing so a missing or unparsable value caches as -1 and is never looked
            // up again.
            serialNumber = -1;
            // mDesc must be non-null here; the no-argument constructor leaves it null.
            String sSerialNumber = mDesc.getParasItemValue("serialnumber");
            if (sSerialNumber == null || sSerialNumber.trim().length() == 0)
                return serialNumber;
            else
            {
                // Intra Note: the serial number follows the last '-'.
                int iIndex = CommonUtil.getLastIndexOf(sSerialNumber, "-");
                // Only the text after the last '-' is parsed, e.g. "ab-cd-12" gives 12; without a
                // '-' the whole trimmed-or-not string is used.
                if (iIndex != -1)
                    sSerialNumber = sSerialNumber.substring(iIndex + 1);
                try
                {
                    // Untrimmed text with spaces fails to parse and leaves -1.
                    serialNumber = Integer.parseInt(sSerialNumber);
                }
                catch (NumberFormatException e)
                {
                    LOGGER.error("sSerialNumber=" + sSerialNumber);
                    LOGGER.trace(e.getMessage(), e);
                }
                return serialNumber;
            }
        }
    }

    /**
     * API Note: For implements IComminiProperties interface via interface IComminiProperties.
     *
     * @override @see IComminiProperties.getID()
     */
    public String getID()
    {
        // Throws NullPointerException for instances built without a DescContainer.
        return mDesc.getDescName();
    }
}
