package com.beldatra.external.eam.client.outinterface;

/**
 * Extension of the device search, registered by plugins through
 * EmfTopoCustomizeIf.registerDevSearchExtIf. It declares no members of its own.
 */
public interface EmfTopoSearchDevExtIf
{
}
