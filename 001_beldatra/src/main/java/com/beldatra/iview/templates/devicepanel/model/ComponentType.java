package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * This class is designed to record common members for an instance
 *
 */

public class ComponentType implements DevicePanelConstants {
    //name of logger
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(ComponentType.class, "IVIEW");
    protected String type = null;
    protected Class componentClass = null;
    protected String popupMenuRef = null;
    protected String iconFileName = null;
    protected String composeIconFileName = null; //may be used in a compose frame
    protected Map utilitiesHashMap = Collections.synchronizedMap(new HashMap(2));
    //the childPositionTypes could be null for a leaf
    protected ChildPositionType[] childPositionTypes = null;
    protected String label = null;
    protected String comapatabiltity = null;
    protected String componentClassText = null;
    
    /**
     * Constructs a ComponentType with specified data
     * 
     * @param type the data type of the component type, can not be null
     * @param popupMenuRef the popup menu template name
     * @param iconFileName name of view icon
     */
    ComponentType(String type, String popupMenuRef, String iconFileName) {
        this.type = type;
        this.popupMenuRef = popupMenuRef;
        if (iconFileName != null && !"".equals(iconFileName)) {
            this.iconFileName = iconFileName;
        }
    }

    /**
     * Returns the type of component
     * 
     * @return the type of component
     */
    String getType() {
        return type;
    }

    /**
     * Returns icon file name
     * 
     * @return icon file name
     */
    String getIconFileName() {
        return iconFileName;
    }

    /**
     * Returns component class
     * 
     * @return component class
     */
    Class getComponentClass() {
        return componentClass;
    }

    /**
     * Returns pop-up menu reference
     * 
     * @return pop-up menu reference
     */
    String getPopupMenuRef() {
        return popupMenuRef;
    }

    /**
     * Returns image icon wrapper with specified image, size and rotation
     * 
     * @param configureUtilities configure utilities
     * @param width width of image
     * @param height height of image
     * @param isReverese rotation direction; 1 means no rotation
     * @return myImageIcon with specified image and size
     */
    synchronized ImageIconUtilities getImageIconUtilities(ConfigureUtilities configureUtilities, 
                            int width, int height, int isReverese) {
        // Rotation code 1 means no rotation, so it reuses the plain cache key and shares entries
        // with the three-argument overload.
        if(isReverese == 1){
            return getImageIconUtilities(configureUtilities, width, height);
        }
        // Key is width, height and rotation code, e.g. 32x16 with code 3 gives "32-16-R3"; it
        // differs from the plain "32-16" key so rotated and unrotated icons never collide in the
        // cache.
        StringBuffer keyBuffer = new StringBuffer(10);
        keyBuffer.append(width);
        keyBuffer.append('-');
        keyBuffer.append(height);
        keyBuffer.append('-');
        keyBuffer.append('R');
        keyBuffer.append(isReverese);
        String key = keyBuffer.toString();
        ImageIconUtilities imageIconUtilities = (ImageIconUtilities) utilitiesHashMap.get(key);
        if (imageIconUtilities != null) {
            return imageIconUtilities;
        }
        // When iconFileName is null, or no resource yields an image, null is returned and nothing
        // is cached, so a later call retries the lookup.
        if (iconFileName != null) {
            HashSet<String> resHashSet = configureUtilities.getResourceDirectorySet();
            if (null != resHashSet) {
                Iterator<String> resourceDirIterator = resHashSet.iterator();
                // Directories are tried in the set's iteration order; the first one that yields an
                // icon wins and ends the loop.
                while (resourceDirIterator.hasNext()) {
                    String resourcePath = resourceDirIterator.next();
                    // The directory string is concatenated directly with the file name, so each
                    // entry must already end with its separator.
                    String iconFileNameWithPath = resourcePath + iconFileName;
                    File iconFile = CommonUtil.getAbsoluteFile(iconFileNameWithPath);
                    // A name that is not a file on disk falls back to a class-path lookup with the
                    // same combined path.
                    if (iconFile.exists() && iconFile.isFile()) {
                        ImageIcon srcImageIcon = new ImageIcon(CommonUtil.getAbsolutePath(iconFileNameWithPath));
                        srcImageIcon =
                                        reverseImage(srcImageIcon, isReverese);
                        if (srcImageIcon.getImage() == null) {
                            // An unloadable file clears iconFileName for every later call on this
                            // instance, including the unrotated overload, but the loop keeps
                            // trying the remaining directories with the cached name in hand.
                            iconFileName = null;
                        } else {
                            imageIconUtilities =
                                            createImageIconUtilities(srcImageIcon, width,
                                                                     height);
                            utilitiesHashMap.put(key, imageIconUtilities);
                        }
                    } else {
                        imageIconUtilities = getReversedJarImageIconUtilities(iconFileNameWithPath, width, height, isReverese);
                        if (null != imageIconUtilities){
                            utilitiesHashMap.put(key, imageIconUtilities);
                        }
                    }
                    if(imageIconUtilities != null){
                        break;
                    }
                }
            } else {
                // With no directory set, only the single resource directory is tried, using the
                // same disk-then-class-path order.
                String iconFileNameWithPath = configureUtilities.getResourceDirectory() + iconFileName;
                File iconFile = CommonUtil.getAbsoluteFile(iconFileNameWithPath);
                if (iconFile.exists() && iconFile.isFile()) {
                    ImageIcon sourceImgIcon = new ImageIcon(CommonUtil.getAbsolutePath(iconFileNameWithPath));
                    sourceImgIcon =
                                    reverseImage(sourceImgIcon, isReverese);
                    if (sourceImgIcon.getImage() == null) {
                        iconFileName = null;
                    } else {
                        imageIconUtilities =
                                        createImageIconUtilities(sourceImgIcon, width,
                                                                 height);
                        utilitiesHashMap.put(key, imageIconUtilities);
                    }

                } else {
                    imageIconUtilities = getReversedJarImageIconUtilities(iconFileNameWithPath, width, height,isReverese);
                    if (null != imageIconUtilities){
                        utilitiesHashMap.put(key, imageIconUtilities);
                    }
                }
            }
        }

        return imageIconUtilities;
    }

    private ImageIconUtilities getReversedJarImageIconUtilities(String iconFileNameWithPath, int width, int height, int isReverese) {
        // Class-path lookup needs this class's loader; a null loader is reported as an
        // IllegalArgumentException rather than falling back to the system loader.
        ClassLoader clasLoader = ComponentType.class.getClassLoader();
        if (clasLoader == null){
            throw new IllegalArgumentException("class loader is null");
        }
        ImageIconUtilities imageIconUtilities = null;
        URL imageURL = clasLoader.getResource(iconFileNameWithPath);
        if (null != imageURL){
            // Toolkit.getImage may load lazily, so a missing or broken resource can still produce
            // a non-null wrapper here.
            Image image = Toolkit.getDefaultToolkit().getImage(imageURL);
            ImageIcon imageIcon = new ImageIcon (image);
            imageIcon = reverseImage(imageIcon,isReverese);
            imageIconUtilities = createImageIconUtilities(imageIcon,width,height);
        }
        return imageIconUtilities;
    }

    private static ImageIcon reverseImage(ImageIcon icon, int rotateDirection){
        // Code 3 gives 270 degrees, code 4 gives 90, and any other code except 1 (handled by the
        // caller) gives 180.
        double rotatedAngle = 180;
        if (rotateDirection == 3) {
        	rotatedAngle = 270;
        }
        else if (rotateDirection == 4) {
        	rotatedAngle = 90; 
        }
        double orgAngle = rotatedAngle % 360;
        int iconWidth = icon.getIconWidth();
        int iconHeight = icon.getIconHeight();
        int width = iconWidth;
        int height = iconHeight;
        // For 90 and 270 degrees the output canvas swaps width and height, e.g. a 40x20 icon
        // becomes a 20x40 image; 180 keeps 40x20.
        if (orgAngle >= 0 && orgAngle <= 90
                        || (orgAngle > 180 && orgAngle <= 270)) {
            width = iconHeight;
            height = iconWidth;
        }
        final BufferedImage image =
                        new BufferedImage(width, height,
                                          BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g2d =
                        (Graphics2D) image.getGraphics().create();

        // Painting at minus half the source size around the canvas centre keeps the rotated icon
        // centred, e.g. a 40x20 icon at 90 degrees is drawn from (-20,-10) about (10,20).
        final int cx = iconWidth / 2;
        final int cy = iconHeight / 2;
        g2d.translate(width / 2, height / 2);
        g2d.rotate(Math.toRadians(orgAngle));
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                             RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        // paint the source icon centered on the rotated origin
        icon.paintIcon(null, g2d, -cx, -cy);
        g2d.dispose();
        return new ImageIcon(image);
    }
    
    
    /**
     * Returns image icon wrapper with specified image and size
     * 
     * @param configureUtilities configure utilities
     * @param width width of image
     * @param height height of image
     * @return myImageIcon with specified image and size
     */
    synchronized ImageIconUtilities getImageIconUtilities(ConfigureUtilities configureUtilities, 
                                                          int width, int height) {
        // This key is width-height only, e.g. "32-16"; getComposeImageIconUtilities reads the same
        // map with a distinct compose key shape.
        StringBuffer keyBuf = new StringBuffer(10);
        keyBuf.append(width);
        keyBuf.append('-');
        keyBuf.append(height);
        String key = keyBuf.toString();

        ImageIconUtilities imageIconUtilities = (ImageIconUtilities) utilitiesHashMap.get(key);

        if (imageIconUtilities != null) {
            return imageIconUtilities;
        }
        if (iconFileName != null) {
            HashSet<String> resourceHashSet = configureUtilities.getResourceDirectorySet();
            if (null != resourceHashSet) {
                Iterator<String> resDirectoryIterator = resourceHashSet.iterator();
                while (resDirectoryIterator.hasNext()) {
                    String resPath = resDirectoryIterator.next();
                    String iconFileNameWithPath = resPath + iconFileName;
                    File iconFile = CommonUtil.getAbsoluteFile(iconFileNameWithPath);
                    if (iconFile.exists() && iconFile.isFile()) {
                        ImageIcon sourceImagIcon = new ImageIcon(CommonUtil.getAbsolutePath(iconFileNameWithPath));
                        // A null image disables the icon for this instance by clearing
                        // iconFileName; the remaining directories are still tried in this loop.
                        if (sourceImagIcon.getImage() == null) {
                            iconFileName = null;
                        } else {
                            imageIconUtilities = createImageIconUtilities(sourceImagIcon, width, height);
                            utilitiesHashMap.put(key, imageIconUtilities);
                        }
                    } else {
                        imageIconUtilities = getJarImageIconUtilities(iconFileNameWithPath, width, height);
                        if (null != imageIconUtilities){
                            utilitiesHashMap.put(key, imageIconUtilities);
                        }
                    }
                    if(imageIconUtilities != null){
                        break;
                    }
                }
            } else {
                String fileNameWithPath = configureUtilities.getResourceDirectory() + iconFileName;
                File iconFile = CommonUtil.getAbsoluteFile(fileNameWithPath);
                if (iconFile.exists() && iconFile.isFile()) {
                    ImageIcon srcImgIcon = new ImageIcon(CommonUtil.getAbsolutePath(fileNameWithPath));
                    if (srcImgIcon.getImage() == null) {
                        iconFileName = null;
                    } else {
                        imageIconUtilities = createImageIconUtilities(srcImgIcon, width, height);
                        utilitiesHashMap.put(key, imageIconUtilities);
                    }
                } else {
                    imageIconUtilities = getJarImageIconUtilities(fileNameWithPath, width, height);
                    if (null != imageIconUtilities){
                        utilitiesHashMap.put(key, imageIconUtilities);
                    }
                }
            }
        }
        return imageIconUtilities;
    }

    /**
     * Returns compose image icon wrapper with specified image and size
     * 
     * @param configureUtilities
     *            configure utilities
     * @param width
     *            width of image
     * @param height
     *            height of image
     * @return myImageIcon with specified image and size
     */
    public synchronized ImageIconUtilities getComposeImageIconUtilities(ConfigureUtilities configureUtilities, 
                                                                               int width, int height) {
        StringBuffer keyBuffer = new StringBuffer(10);
        keyBuffer.append(width);
        keyBuffer.append('-');
        keyBuffer.append(height);
        keyBuffer.append('-');
        keyBuffer.append('C');
        String key = keyBuffer.toString();
        // Compose icons use their own utilitiesHashMap keys, e.g. "32-16-C", so a cached plain
        // icon of the same size is never returned here.
        ImageIconUtilities imageIconUtilities = (ImageIconUtilities) utilitiesHashMap.get(key);
        if (imageIconUtilities != null) {
            return imageIconUtilities;
        }
        if (composeIconFileName != null) {
            HashSet<String> resHashSet = configureUtilities.getResourceDirectorySet();
            if (null != resHashSet) {
                Iterator<String> resDirectoryIterator = resHashSet.iterator();
                while (resDirectoryIterator.hasNext()) {
                    String resPath = resDirectoryIterator.next();
                    String iconFileNameWithPath = resPath + composeIconFileName;
                    File iconFile = CommonUtil.getAbsoluteFile(iconFileNameWithPath);
                    if (iconFile.exists() && iconFile.isFile()) {
                        ImageIcon sourceImageIcon = new ImageIcon(CommonUtil.getAbsolutePath(iconFileNameWithPath));
                        if (sourceImageIcon.getImage() == null) {
                            composeIconFileName = null;
                        } else {
                            // Compose results are never stored in the cache, so each miss reloads
                            // the file.
                            imageIconUtilities = createImageIconUtilities(sourceImageIcon, width, height);
                        }
                    } else {
                        imageIconUtilities = getJarImageIconUtilities(iconFileNameWithPath, width, height);
                    }
                    if(imageIconUtilities != null){
                        break;
                    }
                }
            } else {
                String iconFileNameWithPath = configureUtilities.getResourceDirectory() + composeIconFileName;
                File iconFile = CommonUtil.getAbsoluteFile(iconFileNameWithPath);
                if (iconFile.exists() && iconFile.isFile()) {
                    ImageIcon sourceImageIcon = new ImageIcon(CommonUtil.getAbsolutePath(iconFileNameWithPath));
                    if (sourceImageIcon.getImage() == null)
                        composeIconFileName = null;
                    else {
                        imageIconUtilities = createImageIconUtilities(sourceImageIcon, width, height);
                    }
                } else {
                    imageIconUtilities = getJarImageIconUtilities(iconFileNameWithPath, width, height);
                }
            }
        }

        return imageIconUtilities;
    }

    /**
     * Returns the available child component type list
     * 
     * @return the available child component type list
     */
    ChildPositionType[] getChildPositionTypes() {
        return childPositionTypes;
    }

    /**
     * Creates image icon wrapper with specified image and size
     * 
     * @param sourceImageIcon
     *            image icon
     * @param width
     *            width of image
     * @param height
     *            height of image
     * @return image icon wrapper with specified image and size
     */
    ImageIconUtilities createImageIconUtilities(ImageIcon sourceImageIcon, int width, int height) {
        return new ImageIconUtilities(sourceImageIcon, width, height);
    }

    /**
     * Transforms text with type String to type int
     * 
     * @param text
     *            text with type String
     * @param ClassName
     *            class name for debug
     * @param methodName
     *            method name for debug
     * @return text with type int
     */
    int textToInt(String text, String ClassName, String methodName) {
        // Unparsable or null text yields 0 and only a debug log; ClassName and methodName are not
        // used.
        int resault = 0;
        try {
            resault = Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            LOGGER.debug("transform " + text + " to int failed.");
        }

        return resault;
    }

    /**
     * Get component label text.
     * 
     * @return component label text
     */
    public String getLabelText() {
        return label;
    }

    /**
     * Get component compatibility text.
     * 
     * @return component compatibility text.
     */
    public String getCompatabilityText() {
        return comapatabiltity;
    }

    /**
     * Get component class text.
     * 
     * @return component class text.
     */
    public String getComponentClassText() {
        return componentClassText;
    }

    private ImageIconUtilities getJarImageIconUtilities(String iconFileNameWithPath, int width, int height){
        ClassLoader classLoader = ComponentType.class.getClassLoader();
        if (classLoader == null){
            throw new IllegalArgumentException("class loader is null");
        }
        ImageIconUtilities imageIconUtilities = null;
        URL imageURL = classLoader.getResource(iconFileNameWithPath);
        if (null != imageURL){
            Image image = Toolkit.getDefaultToolkit().getImage(imageURL);
            ImageIcon imageIcon = new ImageIcon (image);
            imageIconUtilities = createImageIconUtilities(imageIcon,width,height);
        }
        return imageIconUtilities;
    }

}
