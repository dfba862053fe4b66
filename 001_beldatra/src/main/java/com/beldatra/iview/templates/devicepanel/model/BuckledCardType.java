/*
 * Turns a buckled-card XML bean into a component type. The constructor resolves the component
 * class and requires it to be BuckledCard or a subclass. It turns the visible-allowed and
 * occupied-two-slots texts into booleans and builds one ChildPositionType per child position. It
 * keeps the compatibility, width, height and extends-direction texts as raw strings. Any failure
 * throws XMLFileNotValidException, so a built instance always has a checked class, and the
 * optional class loader is passed on so child positions resolve empty-component classes the same
 * way.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.xml.BuckledCard;
import com.beldatra.iview.util.ReflectionUtilities;

class BuckledCardType extends ComponentType {
    private boolean visibleAllowed = true;

    private boolean occupiedSlots = false;

    private String visibleAllowedText = null;

    private String occupiedSlotText = null;

    private String buckleWidth = null;
    
    private String buckleHeight = null;
    
    private String extendsDirectionText = null;
    
    BuckledCardType(BuckledCard buckledCard) throws XMLFileNotValidException {
        // With no loader, a class name that ReflectionUtilities.forName cannot resolve fails at
        // once, with no second attempt.
        this(buckledCard, null);
    }

    BuckledCardType(BuckledCard buckledCard, ClassLoader classLoader) throws XMLFileNotValidException {
        super(buckledCard.getTypeText(), buckledCard.getPopupmenuRefText(), buckledCard.getIconText());
        Class buckledCardClass = com.beldatra.iview.templates.devicepanel.model.component.BuckledCard.class;
        componentClassText = buckledCard.getClassNameText();
        // When the XML gives no class name, the plain BuckledCard component is used and the
        // subclass check below is skipped.
        if (componentClassText == null || "".equals(componentClassText)) {
            componentClass = buckledCardClass;
        } else {

            try {
                componentClass = ReflectionUtilities.forName(componentClassText);
            } catch (Exception e) {
                StringBuffer message = new StringBuffer("The buckledCard with the type of '").append(type)
                        .append("' in xml file configures with a invalidclass name : '").append(
                                componentClassText).append("', because can not found the class");
                // The loader is only a fallback, tried after ReflectionUtilities.forName throws.
                // The message built so far gets the second failure reason added to it.
                if (classLoader == null) {
                    throw new XMLFileNotValidException(message.toString());
                } else {
                    try {
                        componentClass = classLoader.loadClass(componentClassText);
                    } catch (Exception ex) {
                        message.append("and classLoader load class faile");
                        throw new XMLFileNotValidException(message.toString());
                    }
                    if (componentClass == null) {
                        message.append("and classLoader load a null class ");
                        throw new XMLFileNotValidException(message.toString());
                    }

                }

            }

            // This check runs for a class found by either route, so a class that loads but does
            // not extend BuckledCard still rejects the XML.
            if (!buckledCardClass.isAssignableFrom(componentClass)) {

                StringBuffer message = new StringBuffer("The buckled-card with the type of '");
                message.append(type);
                message.append("' in xml file configures with a invalid class name : '");
                message.append(componentClassText);
                message.append("', because the class is not subclass of BuckledCard class");

                throw new XMLFileNotValidException(message.toString());
            }
        }

        visibleAllowedText = buckledCard.getVisibleAllowedText();

        // Only a case-insensitive "true" enables visibility, so "TRUE" gives true, while "yes",
        // empty or missing text gives false. That overrides the field's initial true.
        if (visibleAllowedText != null && "true".equalsIgnoreCase(visibleAllowedText)) {
            this.visibleAllowed = true;
        } else {
            this.visibleAllowed = false;
        }
        occupiedSlotText = buckledCard.getOccupiedTwoSlotsText();
        if (occupiedSlotText != null && "true".equalsIgnoreCase(occupiedSlotText)) {
            this.occupiedSlots = true;
        } else {
            this.occupiedSlots = false;
        }

        // The array length follows the XML count, and a count of zero gives an empty array. One
        // child position with an invalid empty-config class aborts the whole card type.
        this.childPositionTypes = new ChildPositionType[buckledCard.getChildPositionCount()];

        for (int i = 0; i < childPositionTypes.length; i++) {
            childPositionTypes[i] = new ChildPositionType(buckledCard.getChildPosition(i), classLoader);
        }
        this.comapatabiltity = buckledCard.getCompatibilityText();
        // Width and height stay as unparsed text here, so a malformed number is not detected while
        // this type is built.
        this.buckleWidth = buckledCard.getWText();
        this.buckleHeight = buckledCard.getHText();
        this.extendsDirectionText = buckledCard.getExtendsDirectionText();
    }
    boolean isOccupiedTwoSlots() {
        return occupiedSlots;
    }

    boolean isVisibleAllowed() {
        return visibleAllowed;
    }

    /**
     * @return Returns the visibleAllowedText.
     */
    String getVisibleAllowedText() {
        return visibleAllowedText;
    }

    /**
     * @return Returns the occupiedSlotText.
     */
    String getOccupiedSlotText() {
        return occupiedSlotText;
    }
    
    
    String getBuckleWidth(){
        return buckleWidth;
    }
    String getBuckleHeight(){
        return buckleHeight;
    }
    
    String getExtendsDirectionText(){
        return extendsDirectionText;
    }
}
