package com.beldatra.external.resource.client.emf;

/**
 * An element shown in a topology view: an object, node, submap or link.
 */
public interface EmfTopoElementIf
{
    /**
     * Returns the kind of the element: 0 object, 1 node, 2 submap, 3 link.
     * 
     * @return the element type code
     */
    int getElementType();
}
