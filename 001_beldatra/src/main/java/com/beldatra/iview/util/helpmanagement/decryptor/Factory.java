/*
 * Maps a URL protocol name to a Handler class under this package and creates it by reflection, as
 * a URLStreamHandlerFactory. The names "file" and "jar" are redirected to handler packages for
 * encrypted content, and every other name is used as is. A handler class that cannot be found or
 * instantiated ends in an InternalError, never a null return.
 */
package com.beldatra.iview.util.helpmanagement.decryptor;

import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * The stream handlers' factory.
 */
public class Factory implements URLStreamHandlerFactory{
    final private static IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(Factory.class, "IVIEW");
    /**
     * Package root under which each protocol's Handler class is looked up.
     */
    final private static String PREFIX = "com.beldatra.iview.util.helpmanagement.decryptor";
    
    /**
    * Constructor for Factory.
    */
    public Factory() {
      super();
    }

    /** 
     * Creates a URLStreamHandler according to the protocolName passed in.
     * 
     * @param protocolName The protocolName corresponding to the URLStreamHandler, eg. file
     */
    @Override
    public URLStreamHandler createURLStreamHandler(String protocolName) {

        String protocol = protocolName;

        // Only these exact lowercase names are rewritten; "http", for example, stays "http" and
        // resolves to PREFIX.http.Handler.
        protocol = "file".equals(protocol) ? "imapencryptedfile" : protocol;
        protocol = "jar".equals(protocol) ? "imapencryptedjar" : protocol;

        // The class name is built as PREFIX.protocol.Handler, for example
        // com.beldatra.iview.util.helpmanagement.decryptor.imapencryptedfile.Handler.
        String handlerName = new StringBuffer(1).append(PREFIX).append(".").append(protocol).append(".Handler").toString();
           
        try
        {
            Class handlerClass = ReflectionUtilities.forName(handlerName);  
            // The cast assumes the loaded class extends URLStreamHandler; otherwise a
            // ClassCastException escapes, as it is not caught below.
            return (URLStreamHandler)ReflectionUtilities.newInstance(handlerClass);
        }

        catch (ClassNotFoundException e)
        {
          LOGGER.trace("Exception while creating Handler : " + e);
        }
        catch (InstantiationException e) 
        {
          LOGGER.trace("Exception while creating Handler : " + e);
        }
        catch (IllegalAccessException e) 
        {
          LOGGER.trace("Exception while creating Handler : " + e);
        }
        
        // Reached only after one of the three caught exceptions; the message names the rewritten
        // protocol, not protocolName.
        throw new InternalError(new StringBuffer(1).append("could not load ").append(protocol).append("system protocol handler").toString());
        
    }
}
