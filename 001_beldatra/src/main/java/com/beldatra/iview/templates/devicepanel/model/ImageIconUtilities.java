package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.utils.ColorFilter;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Holds one scaled icon plus a cache of state-colored variants derived from it.
 */
public class ImageIconUtilities implements DevicePanelConstants {
    
    private static final LoadingImageIcon LOADING_IMAGE_ICON = new LoadingImageIcon();
    
    private static final int TRANSPARENCE = 15;
    
    private ImageIcon sourceImageIcon  = null;
    
    private ImageIcon normalImageIcon  = null;

    /**
     * Synchronized because icons may be requested from several threads. It is keyed by
     * StateObject, so removeEntry relies on StateObject equality by state value.
     */
    private Map normalImageIconWithStateHashMap = Collections.synchronizedMap(new HashMap(20));
    
    private int direction  = 1;
    
    private int rendererLength  =  0     ;
    
    private Color rendedColor       = null;
    
    private int rendedColorOffset   = 0;
    
    private int filteDegree         = 40;

    /**
     * 构造函数
     * @param sourceImageIcon ImageIcon
     * @param width int
     * @param height int
     */
    public ImageIconUtilities(ImageIcon sourceImageIcon, int width, int height) {
        // sourceImageIcon must not be null, since update reads its size at once.
        this.sourceImageIcon = sourceImageIcon;
        update(width, height);
    }
    
    /**
     * 构造函数
     * @param sourceImageIcon ImageIcon
     * @param width int
     * @param height int
     * @param alarmDirection int
     * @param rendererLength int
     */
    public ImageIconUtilities(ImageIcon sourceImageIcon, int width, int height, int alarmDirection, int rendererLength) {
        // Direction and renderer length are set after update, which scales and empties the state icon cache. They affect state
        // icons created later.
        this(sourceImageIcon, width, height);
        this.direction  = alarmDirection;
        this.rendererLength = rendererLength;
    }
    
    /**
     * 更新图标
     * @param width int
     * @param height int
     */
    public void update(int width, int height) {
        //如果不需要进行图标缩放，则不进行图标缩放
        if ((Math.abs(sourceImageIcon.getIconWidth() - width) <= 2)
                && (Math.abs(sourceImageIcon.getIconHeight() - height) <= 2)) {
            normalImageIcon = sourceImageIcon;
        } else {
            normalImageIcon = createImageIcon(sourceImageIcon, width, height);
        }
        normalImageIconWithStateHashMap.clear();
    }
    
    /**
     * 取得正常状态的图标
     * @return ImageIcon
     */
    public ImageIcon getNormalImageIcon() {
        return normalImageIcon;
    }
    
    /**
     * 取得选中状态的图标
     * @return ImageIcon
     */
    public ImageIcon getSelectedImageIcon() {
        return getNormalImageIcon();
    }
    
    /**
     * 取得非选中状态的图标
     * @param stateObject StateObject
     * @return ImageIcon
     */
    public ImageIcon getNormalImageIconWithState(StateObject stateObject) {
        // Colored variants are built lazily once per state and then reused. Later changes to the
        // filter settings do not affect icons already cached.
        if (stateObject == null) {
            return null;
        } else {
            ImageIcon normalImageIconWithState = (ImageIcon)normalImageIconWithStateHashMap.get(stateObject);
            if (normalImageIconWithState == null) {
                
                Color filterdColor = stateObject.getColor();
                normalImageIconWithState = createImageIconWithState(normalImageIcon, filterdColor);
                normalImageIconWithStateHashMap.put(stateObject, normalImageIconWithState);
            }
        
            return normalImageIconWithState;
        }
    }
    
    /**
     * 取得选中状态的图标
     * @param stateObject StateObject
     * @return ImageIcon
     */
    public ImageIcon getSelectedImageIconWithState(StateObject stateObject) {
        return getNormalImageIconWithState(stateObject);
    }
    
    /**
     * 取得渲染色
     * @return Color
     */
    public Color getRendedColor() {
        return rendedColor;
    }

    /**
     * 设置渲染色
     * @param rendedColor Color
     */
    public void setRendedColor(Color rendedColor) {
        this.rendedColor = rendedColor;
    }

    /**
     * 设置渲染色偏移
     * @param rendedColorOffset int
     */
    public void setRendedColorOffset(int rendedColorOffset) {
        this.rendedColorOffset = rendedColorOffset;
    }

    /**
     * 设置图标过滤度
     * @param degree int
     */
    public void setFilteDegree(int degree) {
        this.filteDegree = degree;
    }
    
    /**
     * 创建一个新的缩放图标
     * @param sourceImageIcon ImageIcon
     * @param width int
     * @param height int
     * @return ImageIcon
     */

    private ImageIcon createImageIcon(ImageIcon sourceImageIcon, int width, int height) {
        // Loads the image synchronously so the returned icon already has its real width and
        // height.
        Image image = sourceImageIcon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);
        LOADING_IMAGE_ICON.loadImage(image);
        return new ImageIcon(image);
    }
    
    /**
     * 创建一个新的图标,此图标有和相应状态对应的前景色
     * @param sourceImageIcon ImageIcon
     * @param filteredColor Color
     * @return ImageIcon
     */
    private ImageIcon createImageIconWithState(ImageIcon sourceImageIcon, Color filteredColor) {
        // Uses the scaled icon's size so the filter matches the image it colors.
        int   width   = sourceImageIcon.getIconWidth();
        int   height  = sourceImageIcon.getIconHeight();
        
        ImageFilter orderFilter = new ColorFilter(true, filteDegree, TRANSPARENCE, filteredColor, width, height, direction, rendererLength, rendedColor, rendedColorOffset);
        ImageProducer imageProducer = new FilteredImageSource(sourceImageIcon.getImage().getSource(), orderFilter);
        Image imageWithState = Toolkit.getDefaultToolkit().createImage(imageProducer);
        LOADING_IMAGE_ICON.loadImage(imageWithState);
        return new ImageIcon(imageWithState);
    }
    
    /**
     * Exists only to make ImageIcon's protected loadImage callable for images that are not its
     * own.
     */
    private static class LoadingImageIcon extends ImageIcon {
        private static final long serialVersionUID = 1L;
        
        @Override
        public void loadImage(Image image) {
            super.loadImage(image);
        }
    }
    
    /**
     * 去掉键值为stateValue的HashMap中的键值对
     * @param stateValue int
     */
    public void removeEntry(int stateValue) {
        // Builds a probe key with only the state value. Call it after a state color changes so the
        // icon is rebuilt.
        normalImageIconWithStateHashMap.remove(new StateObject(stateValue, null, null));
    }
}
