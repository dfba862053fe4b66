package com.beldatra.iview.commstyle.commini.exresource;

import javax.swing.ImageIcon;

/**
 * Contains a <code>ImageIcon</code> object and a string that holds the file
 * path for loading the image.
 */
public class ImageButtonIconInfo
{
    /**
     * Keeps the path together with the loaded icon so the image can be found again by its source
     * file.
     */
    private ImageIcon icon = null;
    private String imagePath = null;

    /**
     * Creates a new object of <code>ImageButtonIconInfo</code> class.
     * 
     * @param icon object of an <code>ImageIcon</code> that already contains data
     * @param imagePath the path for loading the image
     */
    public ImageButtonIconInfo(ImageIcon icon, String imagePath)
    {
        this.icon = icon;
        this.imagePath = imagePath;
    }

    /**
     * Provides access to the current common icon information.
     * 
     * @return the image icon
     */
    public final ImageIcon getIcon()
    {
        return icon;
    }

    /**
     * Provides access to the path for loading the image.
     * 
     * @return the path to the image file
     */
    public final String getImagePath()
    {
        return imagePath;
    }
}
