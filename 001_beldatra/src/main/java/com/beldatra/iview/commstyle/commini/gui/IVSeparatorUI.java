package com.beldatra.iview.commstyle.commini.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class IVSeparatorUI extends BasicToolBarSeparatorUI
{
    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////

    public IVSeparatorUI()
    {
        // Colors are read from UIManager at construction, so a look-and-feel change is seen only
        // by delegates created afterwards.
        shadow = UIManager.getColor("controlDkShadow");
        highlight = UIManager.getColor("controlLtHighlight");
    }

    // must be called by UIManager
    public static ComponentUI createUI(JComponent c)
    {
        //Ensures that a new Separator UI will be created for each Separator
        return new IVSeparatorUI();
    }

    ///////////////////////////////////////////////////////////////////////////
    // OVERRIDES
    ///////////////////////////////////////////////////////////////////////////

    public void paint(Graphics g, JComponent c)
    {
        // Widths of 2 draw the lines at x=0 and x=1; a width of 1 gives offset 0 and the second
        // line falls outside the component.
        Dimension size = c.getSize();
        //center the two 1 pixel lines within the separator width
        int offset = (size.width - 2) / 2;

        //paint shadowed line
        g.setColor(shadow);
        // Drawing to size.height spans the full height; Graphics clips the last pixel.
        g.drawLine(offset, 0, offset, size.height);
        //paint bright line
        g.setColor(highlight);
        g.drawLine(offset + 1, 0, offset + 1, size.height);
    }
}
