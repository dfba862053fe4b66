/*
 * A fans environment item that returns false from isDrawSlot and true from isOnTop, and inherits
 * all other behaviour from FansEnvironmentItem.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Rectangle;

public class TopFansEnvironmentItem extends FansEnvironmentItem
{

    public TopFansEnvironmentItem(ComponentData data, Rectangle bound)
    {
        super(data, bound);
    }

    @Override
    protected boolean isDrawSlot()
    {
        return false;
    }

    @Override
    protected boolean isOnTop()
    {
        return true;
    }
    
    

}
