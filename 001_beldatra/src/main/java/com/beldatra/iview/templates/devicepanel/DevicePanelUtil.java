/*
 * Holds a scale factor, two alarm direction codes and two static helpers: GetInt rounds a double
 * to an int, and getAlarmIconWithColar returns a recolored copy of an icon.
 */
package com.beldatra.iview.templates.devicepanel;

import com.beldatra.iview.templates.utils.SingleColorFilter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

import javax.swing.ImageIcon;

/**
 * Define some convert methods and constants.
 *
 */
public class DevicePanelUtil {
	/**
	 * convert Scale
	 */
    public static final float CONVERT_SCALE = 5.0f;

    /**
     * alarm direction define
     */
    public static final int DOWNTOUP = 0;
    public static final int UPTODOWN = 1;

    /**
     * Rounds by comparing the fractional part with 0.5, so 2.5 gives 3 and 2.4 gives 2. A negative
     * input has a negative fraction, so -2.7 gives -2.
     */
    public static int GetInt(double x) {
        double zheng, x2;
        zheng = x - (int) x;
        if (zheng >= 0.5) {
            x2 = ((int) x) + 1;
        } else
            x2 = ((int) x);
        return ((int) x2);
    }

    public static ImageIcon getAlarmIconWithColar(ImageIcon icon, Color alarmColor) {
        int width = icon.getIconWidth();
        int height = icon.getIconHeight();
        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_BGR);
        Graphics2D tempG = bi.createGraphics();
        tempG.drawImage(icon.getImage(), 0, 0, width, height, null);
        // The pixel at the icon's center, for example (8, 8) in a 16x16 icon, is taken as the
        // color to replace. Width and height must be positive, or the BufferedImage constructor
        // throws.
        Color sourseColor = new Color(bi.getRGB(width / 2, height / 2));
        ImageFilter imFilter = new SingleColorFilter(sourseColor, alarmColor);
        ImageProducer ip = new FilteredImageSource(icon
                .getImage().getSource(), imFilter);
        Image imageWithState = Toolkit.getDefaultToolkit().createImage(ip);
        return new ImageIcon(imageWithState);
    }
}
