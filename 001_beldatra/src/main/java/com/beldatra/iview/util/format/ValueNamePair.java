package com.beldatra.iview.util.format;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.util.ResourceBundle;

/**
 * Stores a integer value for keeping logical information, but presents the
 * information in a different message which is meaningful to user.
 * 
 */
public class ValueNamePair
{
    /** res. */
    private static ResourceBundle res = ResourceMng.getInstance().
         getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
    
    /** value. */
    private int value = 0;
    
    /** name. */
    private String name = null;
    
    
    /**
     * constructor.
     * 
     * @param _value
     *            value for internal logic.
     * @param _name
     *            real information appears to user
     */
    public ValueNamePair(int _value, String _name)
    {
        this.name = _name;
        this.value = _value;
    }
    
    
    /**
     * get name .
     * 
     * @return name .
     */
    public String getName()
    {
        return this.name;
    }
    
    
    /**
     * get value .
     * 
     * @return value.
     */
    public int getValue()
    {
        return this.value;
    }
    
    
    /**
     * @param _name
     *            _name to set
     */
    public void setName(String _name)
    {
        this.name = _name;
    }
    
    
    /**
     * @param _value
     *            the value to set
     */
    public void setValue(int _value)
    {
        this.value = _value;
    }
    
    
    /**
     * toString method.
     * 
     * @return name
     */
    public String toString()
    {
        if (name == null)
        {
            return ""; //$NON-NLS-1$
        }
        else if (name.trim().length() == 0)
        {
            return name;
        }
        
        // Names that aren't blank are keys in the bundle; a missing key makes getString throw
        // MissingResourceException.
        return res.getString(name);
    }
    
    
    /**
     * check if the given ValueNamePair equals this one. (with the integer value
     * and the real name equal)
     * 
     * @param _otherObj
     *            given object for comparing
     * @return whether the client equals the ValueNamePair
     */
    public boolean equals(Object _otherObj)
    {
        if (_otherObj instanceof ValueNamePair)
        {
            final ValueNamePair other = (ValueNamePair) _otherObj;
            // Equality uses the raw name key and the value, not the translated text.
            if (ResourceUtil.areEquals(other.getName(), this.getName())
                    && other.getValue() == this.getValue())
            {
                
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * generate hash code.
     * 
     * @return hash code
     */
    public int hashCode()
    {
        int result = 17;
        // The seed 17 is overwritten here, so the hash is 37 times the name hash plus the value.
        result = this.getName() == null ? 0 : this.getName().hashCode();
        result = 37
                * result
                + this.getValue();
        return result;
    }
    
}
