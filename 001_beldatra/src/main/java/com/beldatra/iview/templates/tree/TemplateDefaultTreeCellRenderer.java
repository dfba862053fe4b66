/*
 * Tree cell renderer that takes its icons, font and colours from a
 * TreeStyleInformation.DefaultTreeCellRendererStyle. Passing a style to the second constructor or
 * to setStyleInformation stores it and at once calls updateStyleInformation. That method copies
 * the style's values into the inherited DefaultTreeCellRenderer settings. The no-argument
 * constructor keeps the stock look until a style is set.
 */
package com.beldatra.iview.templates.tree;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TemplateDefaultTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Null until a style is supplied; while it is null, updateStyleInformation changes nothing.
     */
    private TreeStyleInformation.DefaultTreeCellRendererStyle treeCellRendererStyle = null;
    
    /**
     * Constructor for <code>TemplateDefaultTreeCellRenderer</code>
     */
    public TemplateDefaultTreeCellRenderer()
    {
        super();
    }//end constructor
    
    public TemplateDefaultTreeCellRenderer(
        TreeStyleInformation.DefaultTreeCellRendererStyle renderderStyle)
    {
        super();
        treeCellRendererStyle =  renderderStyle;
        updateStyleInformation();
    }//end constructor TemplateDefaultTreeCellRenderer
    
    /**
     * Applies the icons, font and colors of the current style information.
     */
    public void updateStyleInformation()
    {
        ImageIcon icon = null;
        String iconPath = null;
        if ( null != treeCellRendererStyle )
        {
            iconPath = treeCellRendererStyle.getLeafIcon();
            
            // A null icon path keeps the renderer's current icon; any other value is loaded as an
            // ImageIcon from that path.
            if( null != iconPath )
            {
                icon = new ImageIcon( iconPath );    
                setLeafIcon(icon);                
            }//end if
            
            iconPath = treeCellRendererStyle.getClosedIcon();
            
            if( null != iconPath )
            {
                icon = new ImageIcon( iconPath );    
                setClosedIcon(icon);
            }//en if
            
            iconPath = treeCellRendererStyle.getOpenIcon();
            
            if( null != iconPath )
            {
                icon = new ImageIcon( iconPath );  
                setOpenIcon(icon);
            }//end if
            
            // The font and these four colours are applied even when the style returns null for
            // them, unlike the icons and the border colour.
            setFont( treeCellRendererStyle.getFont() );
		    setTextSelectionColor( treeCellRendererStyle.getTextSelectionColor() );
		    setTextNonSelectionColor( treeCellRendererStyle.getTextNonSelectionColor() );
		    setBackgroundSelectionColor( treeCellRendererStyle.getBackgroundSelectionColor() );
		    setBackgroundNonSelectionColor(treeCellRendererStyle.getBackgroundNonSelectionColor());
		    
            Color borderSelectionColor = treeCellRendererStyle.getBorderSelectionColor();
            
		    // A null border selection colour leaves the existing one in place.
		    if (null != borderSelectionColor)
		    {
		        setBorderSelectionColor( treeCellRendererStyle.getBorderSelectionColor());
            }//end if
            
            setBackground( treeCellRendererStyle.getBackground() );
        }//end if        
    }//end method
    
    /**
     * Replaces the style and reapplies it; passing null leaves the earlier settings as they were.
     */
    public void setStyleInformation( TreeStyleInformation.DefaultTreeCellRendererStyle treeCellRendererStyle )
    {
        this.treeCellRendererStyle = treeCellRendererStyle;
        updateStyleInformation();
    }//end method setStyleInformation
    
    public TreeStyleInformation.DefaultTreeCellRendererStyle getStyleInformation()
    {
        return treeCellRendererStyle;
    }//end method getStyleInformation
}//end class
