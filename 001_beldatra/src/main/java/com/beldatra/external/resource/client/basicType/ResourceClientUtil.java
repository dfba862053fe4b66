package com.beldatra.external.resource.client.basicType;

/**
 * Holds the resource client of the running client. The resource module sets its client with
 * setResouceClientInterface; until then a client that knows no NE types answers.
 */
public final class ResourceClientUtil
{
    /** answers while no resource module has set its client: no NE type is known */
    private static final ResourceClientInterface NO_RESOURCE_CLIENT = new ResourceClientInterface()
    {
        public int getNeTypeByDevTypeAndDevVersionID(int iDevTypeID, int iDevVersionID)
        {
            // These answers match the "none known" results of ResourceClientInterface, so callers
            // treat a missing module like an unknown type.
            return -1;
        }

        public NEType getNEType(int iNeTypeID)
        {
            return null;
        }
    };

    /** the single instance (declared after NO_RESOURCE_CLIENT, which its constructor reads) */
    private static final ResourceClientUtil INSTANCE = new ResourceClientUtil();

    /** the current client */
    private volatile ResourceClientInterface client = NO_RESOURCE_CLIENT;

    private ResourceClientUtil()
    {
    }

    /**
     * @return the single instance
     */
    public static ResourceClientUtil getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return the resource client; never null
     */
    public ResourceClientInterface getResouceClientInterface()
    {
        // The field is volatile, so a client set on one thread is seen by the next call on any
        // other thread.
        return client;
    }

    /**
     * Sets the resource client; null restores the client that knows no NE types.
     * 
     * @param resourceClient the resource client
     */
    public void setResouceClientInterface(ResourceClientInterface resourceClient)
    {
        // Mapping null to the fallback keeps getResouceClientInterface from ever returning null.
        client = (null == resourceClient) ? NO_RESOURCE_CLIENT : resourceClient;
    }
}
