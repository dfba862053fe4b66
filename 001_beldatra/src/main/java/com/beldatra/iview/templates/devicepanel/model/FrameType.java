/*
 * Builds the type description of a frame from its XML element. It resolves the frame's component
 * class, defaulting to the component Frame class and otherwise loading the configured name by name
 * or through an optional class loader, with a subclass check. It then reads the area height,
 * builds one ChildPositionType per child position and derives the frame's width and height from
 * the child bounds. Invalid class names end in XMLFileNotValidException.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.xml.Frame;
import com.beldatra.iview.util.ReflectionUtilities;

class FrameType extends ComponentType {
    /**
     * Width and height stay 0 when the frame has no child positions.
     */
    private int areaHeight  = 0;
    private int height = 0;
    private int width = 0;
    private String areaText = null;

    FrameType(Frame frame) throws XMLFileNotValidException {
        this(frame, null);
    }

    FrameType(Frame frame, ClassLoader classLoader) throws XMLFileNotValidException {
        
        super(frame.getTypeText(), frame.getPopupmenuRefText(), null);
        
        //检查组件类是否为Frame类
        Class frameClass = com.beldatra.iview.templates.devicepanel.model.component.Frame.class;
        // The configured name is kept even when null or empty, in which case the default Frame
        // class is used.
        this.componentClassText = frame.getClassNameText();
        if (null == componentClassText || "".equals(componentClassText)) {
            this.componentClass = frameClass;
        } else {
            try {
                componentClass  = ReflectionUtilities.forName(componentClassText);
            } catch (Exception exception) { 
                StringBuffer tmpStr = new StringBuffer("The frame with the type of '");
                tmpStr.append(this.type);
                tmpStr.append("' in xml file configures with a invalid class name : '");
                tmpStr.append(componentClassText);
                tmpStr.append("', because can not found the class");
                //没有类加载器，则抛出异常
                if(null == classLoader) {
                    throw new XMLFileNotValidException(tmpStr.toString());
                }
                //尝试使用自定义的类加载其加载该类
                try {
                    componentClass = classLoader.loadClass(componentClassText);
                } catch (Exception findBugs) {
                    tmpStr.append("and classLoader load class faile");
                    throw new XMLFileNotValidException(tmpStr.toString());
                }
                //如果该类为空，则抛出异常 
                if(null == this.componentClass) {
                    tmpStr.append("and classLoader load a null class ");
                    throw new XMLFileNotValidException(tmpStr.toString());
                }
            }
            
            // Checked only for configured names, whichever way the class was loaded.
            if (!frameClass.isAssignableFrom(componentClass)) {
                final StringBuffer tmpStr = new StringBuffer("The Frame with the type of '");
                tmpStr.append(this.type);
                tmpStr.append("' in xml file configures with a invalid class name : '");
                tmpStr.append(componentClassText);
                tmpStr.append("', because the class is not subclass of Frame class");
                throw new XMLFileNotValidException(tmpStr.toString());
            }
        }
        
        areaText = frame.getAreaHeightText();
        // Parsed by the inherited textToInt, which is given this class and constructor name.
        areaHeight = textToInt(areaText, FrameType.class.getName(), "FrameType");
        
        childPositionTypes = new ChildPositionType[frame.getChildPositionCount()];
        for(int i=0; i < childPositionTypes.length; i++) {
            // The same class loader is handed on to each child position.
            childPositionTypes[i] = new ChildPositionType(frame.getChildPosition(i), classLoader);
            int frameY = textToInt(frame.getChildPosition(i).getBound().getYText(), FrameType.class.getName(), "FrameType");
            int frameHeight = textToInt(frame.getChildPosition(i).getBound().getHText(),FrameType.class.getName(), "FrameType");
            int frameX = textToInt(frame.getChildPosition(i).getBound().getXText(),FrameType.class.getName(), "FrameType");
            int frameWidth = textToInt(frame.getChildPosition(i).getBound().getWText(),FrameType.class.getName(), "FrameType");
            // The size grows only when a child's bottom or right edge passes the current value,
            // and then gains padding of 5 below and 15 to the right. A child at x 10, y 20, 100
            // wide and 30 high gives height 55 and width 125. A second child ending at y 52 leaves
            // height at 55 because the padding already covers it.
            if(height < frameY + frameHeight){
                height = frameY + frameHeight + 5;
            }
            if(width < frameX + frameWidth){
                width = frameX + frameWidth + 15;
            }
        }
        comapatabiltity = frame.getCompatibilityText();
    }
    
    public int getFrameHeight(){
        return height;
    }
    
    public int getFrameWidth(){
        return width;
    }
    
    int getAreaHeight() {
        return areaHeight;
    }
    
    String getAreatext() {
        return areaText;
    }
}
