package com.beldatra.iview.framework.lookandfeel;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalInternalFrameUI;

/**
 * Internal-frame UI whose north pane is a BeldatraInternalFrameTitlePane.
 */
public class BeldatraInternalFrameUI extends MetalInternalFrameUI {
    protected BeldatraInternalFrameTitlePane titlePane = null;

    /**
     * Creates a new BeldatraInternalFrameUI object.
     * 
     * @param b the internal frame
     */
    public BeldatraInternalFrameUI(JInternalFrame b) {
        super(b);
    }

    /**
     * Returns an instance of BeldatraInternalFrameUI. This method is used by UIDefaults to
     * lookup defaults.
     * 
     * @param c the internal frame component
     * @return ComponentUI.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BeldatraInternalFrameUI((JInternalFrame) c);
    }

    protected JComponent createNorthPane(JInternalFrame w) {
        // Keeps a typed reference so subclasses can reach the custom title pane.
        titlePane = new BeldatraInternalFrameTitlePane(w);

        return titlePane;
    }
}
