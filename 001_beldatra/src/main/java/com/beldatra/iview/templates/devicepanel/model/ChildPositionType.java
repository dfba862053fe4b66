/*
 * Describes one child slot inside a card or buckled card, parsed from its XML position element.
 * The constructor builds the slot's bound rectangle from four coordinate texts. It reads an
 * optional empty-config, which gives the popup-menu reference and the class used when the slot
 * holds nothing; that class must be EmptyComponent or a subclass. It also reads the slot's
 * visibility, label, position text and direction. The superclass gets empty type and popup texts,
 * so identity comes from these slot fields instead. getBound hands out copies, so the stored
 * rectangle cannot be changed from outside.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.xml.ChildPosition;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Direction;
import com.beldatra.iview.util.ReflectionUtilities;

import java.awt.Rectangle;

public class ChildPositionType extends ComponentType {
    
    /**
     * Read by createEmptyComponentClass as its fallback loader, so it must be set before that
     * method runs.
     */
    ClassLoader classLoader= null;
    
    private Rectangle bound = null;
    
    /**
     * Keeps EmptyComponent when there is no empty-config or it names no class.
     */
    private Class emptyComponentClass = EmptyComponent.class;
    
    private String emptyPopupMenuRef = null;
    
    private boolean slotVisible = true;
    
    private String slotLabel = null;
    
    private String slotPosition = null;
    
    private Direction direction = null;
    
    ChildPositionType(ChildPosition childPosition) throws XMLFileNotValidException {
        this(childPosition, null);
    }

    ChildPositionType(ChildPosition childPosition, ClassLoader classLoader) throws XMLFileNotValidException {
        super("", "", null);
        // Each coordinate text goes through textToInt. For example, x "10", y "20", w "30", h "40"
        // gives Rectangle(10, 20, 30, 40).
        int posX = textToInt(childPosition.getBound().getXText(), ChildPositionType.class.getName(), "ChildPositionType");
        int posY = textToInt(childPosition.getBound().getYText(), ChildPositionType.class.getName(),
                "ChildPositionType");
        int width = textToInt(childPosition.getBound().getWText(), ChildPositionType.class.getName(),
                "ChildPositionType");
        int height = textToInt(childPosition.getBound().getHText(), ChildPositionType.class.getName(),
                "ChildPositionType");
        this.bound = new Rectangle(posX, posY, width, height);
           
        // This assignment must come before createEmptyComponentClass, which reads the field when
        // ReflectionUtilities.forName fails.
        this.classLoader = classLoader;
        // Without an empty-config the popup reference stays null and the empty class stays
        // EmptyComponent.
        if(childPosition.getEmptyConfig() != null){
            emptyPopupMenuRef = childPosition.getEmptyConfig().getPopupmenuRefText();
            createEmptyComponentClass(childPosition.getEmptyConfig().getClassNameText());
            
            
        }
        // Slots are visible by default; only a case-insensitive "false" hides one.
        if (childPosition.getSlotVisibleText() != null
                && "false".equalsIgnoreCase(childPosition.getSlotVisibleText())){
            slotVisible  = false;
        } 
        if (childPosition.getDirection() != null) {
            direction = childPosition.getDirection();
        }

        slotLabel = childPosition.getSlotLabelText();
        slotPosition = childPosition.getSlotPositionText();
    }

    /**
     * @return Returns the bound.
     */
    public Rectangle getBound() {
        // Returns a new Rectangle each time, so changes made by the caller do not reach the stored
        // bound.
        return new Rectangle(bound);
    }

    /**
     * @return Returns the emptyComponentClass.
     */
    Class getEmptyComponentClass() {
        return emptyComponentClass;
    }

    /**
     * @return Returns the emptyPopupMenuRef.
     */
    String getEmptyPopupMenuRef() {
        return emptyPopupMenuRef;
    }

    /**
     * @return Returns the slotVisible.
     */
    public boolean isSlotVisible() {
        return slotVisible;
    }

    /**
     * @return Returns the slotLabel.
     */
    public String getSlotLabel() {
        return slotLabel;
    }

    /**
     * @return Returns the slotPosition.
     */
    public String getSlotPosition() {
        return slotPosition;
    }
    
    /**
     * Resolves the class named by the empty-config: first through ReflectionUtilities.forName,
     * then through the stored loader if one is set. It then requires EmptyComponent or a subclass;
     * otherwise it throws XMLFileNotValidException.
     */
    private void createEmptyComponentClass(String className) throws XMLFileNotValidException{
        Class emptyClass = EmptyComponent.class;
        
        // No name means the default EmptyComponent, and the subclass check is skipped.
        if(className == null || "".equals(className)){
            
            emptyComponentClass = emptyClass ;
        } else {
            try {
                emptyComponentClass = ReflectionUtilities.forName(className);

            } catch (Exception e) {
                StringBuffer message = new StringBuffer("The empty-config in xml file contains a invalid class name of '");
                message.append(className);
                message.append("', because the class can not be found");

                if (classLoader == null) {
                    throw new XMLFileNotValidException(message.toString());
                } else {
                        try {
                            emptyComponentClass = classLoader.loadClass(className);
                            
                        } catch (Exception ex) {
                            message.append("and classLoader load class faile");
                            throw new XMLFileNotValidException(message.toString());
                        }
                        if(emptyComponentClass == null){
                            message.append("and classLoader load a null class ");
                            throw new XMLFileNotValidException(message.toString());
                        }
                   }

            }
            // This check applies to a class found by either route, so a loadable class outside the
            // EmptyComponent hierarchy still rejects the XML.
            if (!emptyClass.isAssignableFrom(emptyComponentClass)) {

                StringBuffer message = new StringBuffer("The empty-config in xml file contains a invalid class name of '");
                message.append(className);
                message.append("', because the class is not subclass of EmptyComponent class");

                throw new XMLFileNotValidException(message.toString());
            }
        }
    }
    
    /**
     * Returns the direction element's text, or null when the XML gave no direction.
     */
    public String getDirection() {
        if (null != direction) {
            return direction.getText();
        } else {
            return null;
        }
    }
}
