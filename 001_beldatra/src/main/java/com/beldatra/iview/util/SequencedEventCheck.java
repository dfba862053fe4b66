/*
 * Looks up java.awt.SequencedEvent and its getFirst method once, by reflection, when the class
 * loads. acceptEvent then returns false only for a SequencedEvent that is not the first of its
 * sequence. It returns true in every other case, including when the lookup or the check fails. All
 * failures are wrapped in ImapClientException and logged.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.AWTEvent;
import java.lang.reflect.Method;

// Checks whether a java.awt.SequencedEvent is the first of its sequence.
// If the class cannot be loaded, the failure is only logged and every event is accepted.
class SequencedEventCheck
{
    private static final IviewLoggerProxy LOGGER
        = IviewLoggerProxy.getLogger(SequencedEventCheck.class , "IVIEW");

    /**
     * Both fields stay null if the static initializer fails, and acceptEvent then accepts every
     * event.
     */
    private static Class sequencedEventClass = null;
    private static Method getFirstMethod = null;
    static
    {
        try 
        {
            try
            {
                sequencedEventClass = ClassLoader.getSystemClassLoader().loadClass("java.awt.SequencedEvent");
                getFirstMethod = sequencedEventClass.getDeclaredMethod("getFirst");
                FortifyTools.setMethodAccessible(getFirstMethod);
                LOGGER.trace("SECheck: Object initialized.");
            }
            catch(Throwable e)
            {
                // Any Throwable, even an Error, is wrapped so the one outer catch logs it and
                // class loading still completes.
                throw new ImapClientException(e);
            }
        } 
        catch (ImapClientException ex) 
        {
            LOGGER.error("SECheck: Unable to initialize objects for checking SequenceEvent. "
                        +"The GUI may get blocked in certain scenarios. Exception ",ex);
        }        
    }    
    
    static boolean acceptEvent(AWTEvent event)
    {
        try 
        {
            try
            {
                if (null == sequencedEventClass || null == getFirstMethod || !sequencedEventClass.isInstance(event))
                {
                    return true;
                }        

                // getFirst takes no arguments, so a null argument array is passed.
                Object first = ReflectionUtilities.methodInvoke(getFirstMethod ,event, (Object[]) null);

                // The check is by identity: the event must be the very object getFirst returns.
                if (first == event)
                {
                    return true;
                }        
                else
                {
                    return false;
                }        
            }
            catch(Throwable e)
            {
                throw new ImapClientException(e);
            }        
            
        } 
        catch (ImapClientException ex)
        {
            LOGGER.error("SECheck: Could not perform SequencedEvent check.",ex);                
            return true;
        }
    }
}
