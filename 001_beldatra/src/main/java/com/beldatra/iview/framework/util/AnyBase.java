package com.beldatra.iview.framework.util;

import org.omg.CORBA.ORB;

/**
 * Provides basic functionality to all type Helper classes.
 * 
 * see  <code>AnyTypeHelper</code>
 * @ingroup framework
 */
public abstract class AnyBase implements AnyTypeHelper
{
    /**
     * Hold the reference to the orb object.
     */
    protected ORB orb;
    
    /**
     * Constructor for AnyBase class.
     * @param anORB refer to the orb object.
     */
    public AnyBase(ORB anORB)
    {
        // The ORB may be null; subclasses check it before creating an Any, and most then return
        // null instead of an Any.
        orb = anORB;
    }
}
