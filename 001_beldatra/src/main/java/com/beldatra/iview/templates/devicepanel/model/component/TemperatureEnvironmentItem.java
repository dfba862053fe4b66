/*
 * Draws a temperature readout as a band across an environment item, labelled with text taken from
 * the res resources. The reading is stored as a Celsius integer and shown in Celsius, Fahrenheit
 * or both, depending on temperatureModel. Fahrenheit values are formatted with at least one
 * decimal place.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.text.NumberFormat;

public class TemperatureEnvironmentItem extends EnvironmentItem
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(TemperatureEnvironmentItem.class, "IVIEW");
    
    /**
     * The rim band reaches WEIGHT/2 = 10 pixels past each side of the bound.
     */
    private static final int WEIGHT = 20;
    
    private static final int EMULATE_SIZE = 14;
    
    private static final int FACILITY_SIZE = 12;
    
    private static final int BASE_DGREE = 32;
    
    /**
     * With BASE_DGREE this gives Fahrenheit = 1.8 x Celsius + 32; for example 25 becomes 77.0.
     */
    private static final double UNIT_DGREE = 1.8;

    protected Color rimColor = SHELF_BACKGROUND_COLOR;

    protected Font font = null;

    /**
     * A value of -1 is shown with the Unknown text instead of a temperature.
     */
    private int temperature = -1;

    private NumberFormat formatter = NumberFormat.getInstance();

    /**
     * 1 selects Celsius, 2 selects Fahrenheit, and any other value shows both through the
     * MixTemperture pattern.
     */
    private int temperatureModel = 0;

    public void setTemperature(int temperature)
    {
        this.temperature = temperature;
    }

    public int getTemperature()
    {
        return temperature;
    }
    private String getFahrenheit()
    {
        double tmp = UNIT_DGREE * getTemperature() + BASE_DGREE;
        return formatter.format(tmp);
    }

    public TemperatureEnvironmentItem(String id, String name, Rectangle bound)
    {
        super(id,name,bound);
        isShowSlot = false;
        formatter.setMinimumFractionDigits(1);
    }

    public TemperatureEnvironmentItem(ComponentData data, Rectangle bound)
    {
        super(data,bound);
        isShowSlot = false;
        formatter.setMinimumFractionDigits(1);
    }
    public void draw(Graphics2D g2d)
    {
        int boundX = this.bound.x;
        int boundY = this.bound.y;
        int boundWidth = this.bound.width;
        int boundHeight = this.bound.height;

        int fontSize = (this.isIsFacility() ? FACILITY_SIZE : EMULATE_SIZE);
        Font oldFont = g2d.getFont();
        try
        {

            // The font size is picked in order of precedence: the built-in constant, then the
            // resource value if it parses, then a positive getFontSize() override. A value that
            // fails to parse is logged and the earlier size is kept.
            fontSize = isIsFacility() ? Integer
                    .parseInt(res.getString("TemperatureItem_Facility_FontSize"))
                    : Integer.parseInt(res.getString("TemperatureItem_Emulational_FontSize"));

        }
        catch (NumberFormatException ex)
        {
            LOGGER.debug(ex.getMessage(), ex);
        }
        if(0 < getFontSize())
        {
            fontSize=getFontSize();
        }
        // The band is at least one font size tall, but the text baseline below still uses the
        // original bound height, 3 pixels above its bottom.
        if (boundHeight < fontSize)
        {
            boundHeight = fontSize;
        }
        this.font = new Font(res.getString("Font"), Font.PLAIN, fontSize);
        g2d.setFont(this.font);
        g2d.setPaint(this.rimColor);
        g2d.fillRect(boundX - WEIGHT / 2, boundY, boundWidth + WEIGHT,
                boundHeight);
        g2d.setPaint(Color.gray);
        g2d.drawLine(boundX - WEIGHT / 2, boundY, boundX + boundWidth + WEIGHT / 2,
                boundY);
        g2d.setPaint(Color.black);

        g2d.drawString(this.getTemperatureDesc(), this.bound.x, this.bound.y
                + this.bound.height - 3);
        g2d.setFont(oldFont);
    }

    private String getTemperatureDesc()
    {
        StringBuffer buf = new StringBuffer(res.getString("Temperature"));
        if (getTemperature() == -1)
        {
            buf.append(res.getString("Unknown"));
        }
        else
        {
            switch (this.temperatureModel)
            {
                case 1:
                    buf.append(MessageFormat.format(res.getString("Celsius"), String.valueOf(getTemperature())));
                    break;
                case 2:
                    buf.append(MessageFormat.format(res.getString("Fahrenheit"), String.valueOf(getFahrenheit())));
                    break;
                default:
                    buf.append(MessageFormat.format(res.getString("MixTemperture"), String.valueOf(getTemperature()), String.valueOf(getFahrenheit())));
            }
        }
        return buf.toString();
    }
    /**
     * Left empty, so selecting a temperature item draws no outline here.
     */
    public void selectedShapedDraw(Graphics2D g2d)
    {
        
    }
    
    public void setTemperatureModel(int model)
    {
        this.temperatureModel = model;
    }
}
