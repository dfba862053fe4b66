package com.beldatra.iview.commstyle.commini.parsers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The Class DynamicEntityResolver.
 * 
 * Description:This Class is used to implement Entity Resolver for XML having DTD.
 * @see EntityResolver Intra Note: DTDs are registered by name; an entity whose system id
 *      contains a registered name is resolved to the registered source. Otherwise null is
 *      returned and the parser falls back to its default resolution.
 */
public class DynamicEntityResolver implements EntityResolver
{
    /** The dtd map. */
    private static Map<String, InputSource> dtdMap = new HashMap<String, InputSource>();

    /** The instance. */
    private static EntityResolver instance;

    /**
     * Api Note: getInstance, lazily creates the shared resolver.
     * 
     * @return the instance
     */
    public static EntityResolver getInstance()
    {
        // Lazy creation is not synchronized; concurrent first calls may build two instances, which
        // behave alike since all state is static.
        if (null != instance)
            return instance;
        else
        {
            instance = new DynamicEntityResolver();
            return instance;
        }
    }

    /**
     * Api Note: resolveEntity.
     * 
     * @param publicId the public id
     * @param systemId the system id
     * @return the input source
     * @throws SAXException the sAX exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
     */
    public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException
    {
        String name = null;
        // The map is static and shared by every resolver and caller; iteration order of a HashMap
        // is unspecified, so if two registered names both occur in a system id, either may win.
        Set<Map.Entry<String, InputSource>> es = dtdMap.entrySet();
        for (Map.Entry<String, InputSource> entry : es)
        {
            name = entry.getKey();
            // Substring match, not equality: "commini.dtd" matches ".../x/commini.dtd" and also
            // "mycommini.dtd". A null systemId throws NullPointerException.
            if (systemId.indexOf(name) >= 0)
            {
                return entry.getValue();
            }
        }
        // Intra Note: no registered DTD matches, leave resolution to the parser.
        return null;
    }

    /**
     * Api Note: addNewDTDSupport.
     * 
     * @param dtdname the dTD name
     * @param source the source
     */
    public static void addNewDTDSupport(String dtdname, InputSource source)
    {
        // Re-registering a name replaces the earlier source.
        dtdMap.put(dtdname, source);
    }
}
