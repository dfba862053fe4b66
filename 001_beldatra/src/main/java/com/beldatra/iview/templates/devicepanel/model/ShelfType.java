/*
 * Builds a shelf type descriptor from a parsed XML shelf entry. It resolves the shelf component
 * class the same way as the other component types, creates one ChildPositionType per front and
 * back child position, and records the slot position text and the environment item visibility. The
 * resolved class must be RegularShelf or a subclass, and an absent or empty class name selects
 * RegularShelf. Failure to resolve or accept the class throws XMLFileNotValidException.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.component.RegularShelf;
import com.beldatra.iview.templates.devicepanel.model.xml.Shelf;
import com.beldatra.iview.util.ReflectionUtilities;

class ShelfType extends ComponentType
{

    /**
     * Number of front positions; it also marks where the back positions begin in
     * childPositionTypes.
     */
    private int frontChildCount = 0;
    private boolean environmentItemVisible = true;
    private String slotPosition = null;
    private String environmentItemVisibleText = null;

    ShelfType(final Shelf shelf) throws XMLFileNotValidException
    {
        this(shelf, null);
    }

    ShelfType(final Shelf shelf, ClassLoader classLoader) throws XMLFileNotValidException
    {
        // Shelves pass no icon text to ComponentType.
        super(shelf.getTypeText(), shelf.getPopupmenuRefText(), null);
        Class shelfClass = RegularShelf.class;

        componentClassText = shelf.getClassNameText();
        // An empty class name counts as missing and selects RegularShelf.
        if (componentClassText != null && !"".equals(componentClassText))
        {
            try {
                componentClass = ReflectionUtilities.forName(componentClassText);
            }catch(Exception e)
            {
                StringBuffer message = new StringBuffer("The shelf with the type of '")//
                .append(type) //
                .append("' in xml file configures with a invalid class name : '") //
                .append(componentClassText) //
                .append("', because can not found the class");
                if(classLoader == null)
                {
                    throw new XMLFileNotValidException(message.toString());

                }
                else
                {
                    try
                    {
                        // Reached only after forName failed and a loader was supplied; a loader
                        // exception or a null result throws.
                        componentClass = classLoader.loadClass(shelf.getClassNameText());
                    }
                    catch (Exception ex)
                    {
                        message.append("and classLoader load class faile");
                        throw new XMLFileNotValidException(message.toString());
                    }
                    if(componentClass == null)
                    {
                        message.append("and classLoader load a null class ");
                        throw new XMLFileNotValidException(message.toString());
                    }
                }
            }

            if (!shelfClass.isAssignableFrom(componentClass))
            {
                StringBuffer message = new StringBuffer("The shelf with the type of '");
                message.append(type);
                message.append("' in xml file configures with a invalid class name : '");
                message.append(componentClassText);
                message.append("', because the class is not subclass of Shelf class");
                throw new XMLFileNotValidException(message.toString());
            }
        }
        else {
            componentClass = shelfClass;
        }

        // The front section is read unconditionally, so it must be present; the back section is
        // optional.
        frontChildCount = shelf.getFront().getChildPositionCount();
        int childCount = frontChildCount;
        if(shelf.getBack()!=null) {
        	childCount += shelf.getBack().getChildPositionCount();
        }
        //如果SHELF配置文件中EnvironmentItemVisibleText标签置为false，environmentItemVisible为false
        environmentItemVisibleText = shelf.getEnvironmentItemVisibleText();
        // Only the text 'false', in any letter case, hides environment items; null or any other
        // text keeps them visible.
        if("false".equalsIgnoreCase(shelf.getEnvironmentItemVisibleText())){
        	environmentItemVisible = false;	
        }
        // Front positions fill indices 0 to frontChildCount-1 and back positions follow. With 4
        // front and 2 back positions, the array has 6 entries and the back ones sit at 4 and 5.
        childPositionTypes = new ChildPositionType[childCount];
        for (int i = 0; i < frontChildCount; i++) {
			childPositionTypes[i] = new ChildPositionType(shelf.getFront().getChildPosition(i), classLoader);
		}
        if(shelf.getBack()!=null) {
        	int backChildPositionCount = shelf.getBack().getChildPositionCount();
        	for (int i = 0; i < backChildPositionCount; i++) 
        	{
        		childPositionTypes[i+frontChildCount] = new ChildPositionType(shelf.getBack().getChildPosition(i), classLoader);
        	}
        }

        //读取SHELF配置文件中的Slot-position
        slotPosition = shelf.getSlotPositionText();
        
        comapatabiltity = shelf.getCompatibilityText();
    }
    /**
     * Lets callers split childPositionTypes into its front and back parts.
     */
    int getFrontChildCount() {
        return frontChildCount;
    }
	/**
	 * @return the environmentItemVisible
	 */
	public boolean isEnvironmentItemVisible() {
		return environmentItemVisible;
	}
    public String getEnvironmentItemVisibleText() {
        return environmentItemVisibleText;
    }
    
    public String getSlotPosition() {
        return slotPosition;
    }
}
