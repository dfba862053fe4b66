/*
 * Builds a port type descriptor from a parsed XML port entry. It reads an optional icon base color
 * together with its color offset and filte degree, resolves the component class, and copies the
 * compatibility text and label font. Class resolution tries ReflectionUtilities.forName first and
 * falls back to the class loader only when one was given. The result must be the component Port
 * class or a subclass, and a missing class name selects Port itself. Any invalid setting ends
 * construction with XMLFileNotValidException.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.xml.LabelFont;
import com.beldatra.iview.templates.devicepanel.model.xml.Port;
import com.beldatra.iview.util.ReflectionUtilities;

import java.awt.Color;

class PortType extends ComponentType
{

    private Color iconBaseColor = null;
    private int colorOffset = 0;
    /**
     * Defaults to 40 and must lie in [0,100].
     */
    private int filteDegree = 0;
    private LabelFont labelFont=null;

    PortType(final Port port) throws XMLFileNotValidException
    {
        // Without a class loader, a class name that ReflectionUtilities.forName cannot resolve is
        // fatal.
        this(port, null);
    }

    PortType(final Port port, ClassLoader classLoader) throws XMLFileNotValidException
    {
        super(port.getTypeText(), port.getPopupmenuRefText(), port.getIconText());

        // Fully qualified because the constructor parameter is the XML Port, a different class
        // with the same simple name.
        Class portClass = com.beldatra.iview.templates.devicepanel.model.component.Port.class;
        if (port.getIconBaseColor() != null)
        {
            com.beldatra.iview.templates.devicepanel.model.xml.Color baseColor = port.getIconBaseColor().getColor();
            try
            {
                // java.awt.Color rejects components outside 0 to 255 with
                // IllegalArgumentException, and Integer.parseInt throws NumberFormatException, a
                // subclass of it, for text that is not a number. An R of "300" or "abc" therefore
                // ends in the catch below.
                iconBaseColor = new Color(Integer.parseInt(baseColor.getR().getText()),Integer.parseInt(baseColor
                        .getG().getText()), Integer.parseInt(baseColor.getB().getText()));

                if(port.getIconBaseColor().getColorOffsetText()!=null)
                {
                	colorOffset = Integer.parseInt(port.getIconBaseColor().getColorOffsetText());
                }
                else
                {
    				colorOffset = 0;
                }
                
                if(port.getIconBaseColor().getFilteDegreeText()!=null)
                {
                	filteDegree = Integer.parseInt(port.getIconBaseColor().getFilteDegreeText());
                	// A filte degree of 150, for example, resets the field to 40 and throws; the
                	// catch below turns this into XMLFileNotValidException, so construction still
                	// fails.
                	if(filteDegree<0||filteDegree>100)//filteDegree超出界限时默认为40
                	{
                		filteDegree = 40;
                		throw new IllegalArgumentException(port.getIconBaseColor().getFilteDegreeText()+"filteDegree setting error for the value not in [0,100]");
                	}
                }
                else
                {
    				filteDegree = 40;
                }
            } catch (IllegalArgumentException e)
            {
                StringBuffer message = new StringBuffer(100);
                message.append("The port with the type of '");
                message.append(type);
                message.append("' in xml file configures with a invalid iconBaseColor setting : '");
                message.append(" RGB(");
                message.append(baseColor.getR().getText());
                message.append(',');
                message.append(baseColor.getG().getText());
                message.append(',');
                message.append(baseColor.getB().getText());
                message.append(')');
                message.append("', because the class is not subclass of Port class");
                iconBaseColor = null;
                colorOffset = 0;
                filteDegree = 40;
                throw new XMLFileNotValidException(message.toString());
            }
        } else
        {
            // Without an iconBaseColor element, no color is set, the offset is 0 and the filte
            // degree takes its default of 40.
            iconBaseColor = null;
            colorOffset = 0;
            filteDegree = 40;
        }

        componentClassText = port.getClassNameText();
        // An empty class name counts as missing and selects the plain Port class.
        if (componentClassText != null && !"".equals(componentClassText))
        {
            try {
                componentClass = ReflectionUtilities.forName(componentClassText);
            } catch (Exception e) {
                StringBuffer message = new StringBuffer("The frame with the type of '")//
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
                        // Reached only after forName failed; a loader exception or a null result
                        // appends a reason to the message and throws.
                        componentClass = classLoader.loadClass(port.getClassNameText());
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

            // Rejects classes that resolve but are neither Port nor a subclass of it.
            if (!portClass.isAssignableFrom(componentClass))
            {
                StringBuffer message = new StringBuffer("The port with the type of '");
                message.append(type);
                message.append("' in xml file configures with a invalid class name : '");
                message.append(componentClassText);
                message.append("', because the class is not subclass of Port class");
                throw new XMLFileNotValidException(message.toString());
            }

        } else
        {
            componentClass = portClass;
        }

        // Inherited field, set from the XML compatibility text.
        comapatabiltity = port.getCompatibilityText();
        labelFont = port.getLabelFont();
    }

    public Color getIconBaseColor()
    {
        return iconBaseColor;
    }

    public int getColorOffset()
    {
        return colorOffset;
    }
    public int getFilteDegree() 
    {
        return filteDegree;
    }
    
    public LabelFont getPortSlotFont()
    {
        return labelFont;
    }
}
