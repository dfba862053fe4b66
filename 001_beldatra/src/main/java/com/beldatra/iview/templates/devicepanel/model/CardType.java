/*
 * Turns a card XML bean into a component type used later to build cards. The constructor reads the
 * label, the icon renderer (icon file, direction, renderer length) and the compose icon (file and
 * its own direction). It resolves the component class, which must be Card or a subclass, and
 * parses the two-slot and label-visible flags. It builds one ChildPositionType per child position
 * and keeps the label font, direction, point and draw-on-image text as given. Any class problem
 * throws XMLFileNotValidException. createImageIconUtilities later combines the parsed direction
 * and renderer length with a caller's icon and size.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.xml.Card;
import com.beldatra.iview.templates.devicepanel.model.xml.ComposeIcon;
import com.beldatra.iview.templates.devicepanel.model.xml.IconRenderer;
import com.beldatra.iview.templates.devicepanel.model.xml.LabelFont;
import com.beldatra.iview.templates.devicepanel.model.xml.LabelPoint;
import com.beldatra.iview.util.ReflectionUtilities;

import javax.swing.ImageIcon;

/**
 * 为构造 Card 类创建了一个数据模型。此类主要是对于将来构造 Card 所需使用的数据进行封装，包括如 Card 标签，图标渲染，2个Slot与下标 等信息
 */
class CardType extends ComponentType {
    
    /**
     * Defaults to false; set only from a case-insensitive "true" in the XML.
     */
    private boolean occupiedSlots = false;

    /**
     * Holds a value from 1 to 4 after construction, since any other parsed value is reset to 1.
     */
    private int direction = 1;
    
    /**
     * Stays 0 unless the renderer gives a length; no range check is applied to it.
     */
    private int rendererLength = 0;    

    private boolean labelVisible = true;
    
    private ComposeIcon composeIr = null;
    
    private int composeDirection = 1;
    
    private IconRenderer iconRender = null;

    private String occupiedSlotText = null;

    private String labelVisibleText = null;
    
    private LabelFont labelFont = null;
    
    private String labelDirection = null;
    
    private LabelPoint labelPoint = null;
    
    private String drawLabelOnImageText = null;

    CardType(Card card) throws XMLFileNotValidException {
        this(card, null);
    }

    /**
     * 将XXML文件中的xmlBean转换为一个cardType对象
     * 
     * @param card 传入的一个Card 实例，如果需要创建的 Card 没有相应的 className ，则直接使用 Card 类来创建 
     * @param classLoader card 所对应的 class loader 
     */
    CardType(Card card, ClassLoader classLoader) throws XMLFileNotValidException {
        // The superclass receives a null icon name. The icon file name is taken from the icon
        // renderer below and stays unset when the card has none.
        super(card.getTypeText(), card.getPopupmenuRefText(), null);

        label = card.getLabelText();

        iconRender = card.getIconRenderer();
        if (iconRender != null) {
            iconFileName = iconRender.getIconText();

            // Missing or empty text keeps the default of 1. A value such as 7 is parsed and then
            // replaced by 1.
            if (iconRender.getDirectionText() != null && !"".equals(iconRender.getDirectionText())) {
                direction = textToInt(iconRender.getDirectionText(), CardType.class.getName(), "CardType");
                // 只接受 1 到 4 的方向值，其余按 1 处理
                if (direction != 1 && direction != 2
                        && direction != 3 && direction != 4) {
                    direction = 1;
                }
            }
            // The renderer length is parsed without any bounds, so whatever integer the XML gives
            // reaches ImageIconUtilities unchanged.
            if (iconRender.getRendererLengthText() != null && !"".equals(iconRender.getRendererLengthText())) {
                rendererLength = textToInt(iconRender.getRendererLengthText(), CardType.class.getName(), "CardType");
            }
        }
        composeIr = card.getComposeIcon();
        if (composeIr != null){
            this.composeIconFileName = composeIr.getIconText();
            
            // Compose direction follows the same 1–4 rule as the renderer direction but is kept
            // separately, so text "0" becomes 1 here without touching direction.
            if (composeIr.getDirectionText() != null && !"".equals(composeIr.getDirectionText())) {
                composeDirection = textToInt(composeIr.getDirectionText(), CardType.class.getName(), "CardType");
                if (composeDirection != 1 && composeDirection != 2
                        && composeDirection != 3 && composeDirection != 4) {
                    composeDirection = 1;
                }
            }            
        }
        
        Class cardClass = com.beldatra.iview.templates.devicepanel.model.component.Card.class;
        componentClassText = card.getClassNameText();

        // With no class name the plain Card component is used, and the subclass check is skipped.
        if (componentClassText == null || "".equals(componentClassText)) {
            componentClass = cardClass;
            
        }  else {
            try {
                componentClass = ReflectionUtilities.forName(componentClassText);
            } catch (Exception e) {
                StringBuffer message = new StringBuffer(
                        "The card with the type of '").
                        append(type).
                        append("' in xml file configures with a invalid class name : '").
                        append(componentClassText).
                        append("', because can not found the class");

                // The class loader is a fallback used only after ReflectionUtilities.forName
                // throws. Without one, the card type fails immediately.
                if (null == classLoader) {
                    throw new XMLFileNotValidException(message.toString());
                } else {
                    try {
                        componentClass = classLoader.loadClass(card.getClassNameText());
                        
                    } catch (Exception ex) {
                        message.append("and classLoader load class faile").append(ex.getStackTrace());
                        throw new XMLFileNotValidException(message.toString());
                    }
                    if (componentClass == null) {
                        message.append("and classLoader load a null class ");
                        throw new XMLFileNotValidException(message.toString());
                    }

                }
            }
            // This runs whichever route found the class, so a loadable class that does not extend
            // Card still rejects the XML.
            if (!cardClass.isAssignableFrom(componentClass)) {

                StringBuffer message = new StringBuffer("The card with the type of '");
                message.append(type);
                message.append("' in xml file configures with a invalid class name : '");
                message.append(componentClassText);
                message.append("', because the class is not subclass of Card class");

                throw new XMLFileNotValidException(message.toString());
            }
        }

        occupiedSlotText = card.getOccupiedTwoSlotsText();

        // Only a case-insensitive "true" marks the card as spanning two slots. Null, empty or any
        // other text leaves it on one slot.
        if (occupiedSlotText != null && "true".equalsIgnoreCase(occupiedSlotText)) {
            this.occupiedSlots = true;
        } else {
            this.occupiedSlots = false;
        }

        labelVisibleText = card.getLabelVisibleText();
        // This is the reverse rule of the slot flag: only a case-insensitive "false" hides the
        // label, so missing text or "no" leaves it visible.
        if (labelVisibleText != null && "false".equalsIgnoreCase(labelVisibleText)) {
            this.labelVisible = false;
        } else {
            this.labelVisible = true;
        }

        // One ChildPositionType is built per XML child position, in XML order, and each gets the
        // same class loader. A zero count gives an empty array.
        this.childPositionTypes = new ChildPositionType[card.getChildPositionCount()];

        for (int i = 0; i < childPositionTypes.length; i++) {
            childPositionTypes[i] = new ChildPositionType(card.getChildPosition(i), classLoader);
        }
        this.comapatabiltity = card.getCompatibilityText();
        
        this.labelFont = card.getLabelFont();
        
        this.labelDirection = card.getLabelDirectionText();
        
        this.labelPoint = card.getLabelPoint();
        
        this.drawLabelOnImageText = card.getDrawLabelOnImageText();
    }

    LabelPoint getLabelPoint(){
        return labelPoint;
    }
    
    /**
     * @return Returns the labelFont.
     */
    LabelFont getLabelFont() {
        return labelFont;
    }


    /**
     * @return Returns the labelDirection.
     */
    String getLabelDirection() {
        return labelDirection;
    }


    /**
     * 判断当前Card 实例对应的类型 是否占用连续两个 Slot
     * 
     * @return boolean
     */
    boolean isOccupiedTwoSlots() {
        return (this.occupiedSlots);
    }

    /**
     * 返回 occupiedSlotText
     * 
     * @return String
     */
    String getOccupiedSlotText() {
        return occupiedSlotText;
    }

    String getLabelVisibleText() {
        return labelVisibleText;
    }
    
    String getDrawLabelOnImageText(){
        return drawLabelOnImageText;
    }
    
    IconRenderer getIconRender(){
        return iconRender;
    }
    boolean isLabelVisible() {
        return labelVisible;
    }

    /**
     * Passes this type's checked direction and renderer length along with the caller's icon and
     * target size. For example, a renderer direction text of "5" reaches ImageIconUtilities as 1,
     * and a missing length as 0.
     */
    ImageIconUtilities createImageIconUtilities(ImageIcon sourceImageIcon, int width, int height) {
        return new ImageIconUtilities(sourceImageIcon, width, height, direction, rendererLength);
    }
    ComposeIcon getComposeIcon(){
        return composeIr;
    }
}
