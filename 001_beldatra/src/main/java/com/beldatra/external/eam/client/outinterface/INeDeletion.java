package com.beldatra.external.eam.client.outinterface;

/**
 * The platform's NE deletion, as returned by EmfTopoInterface.getPlatformDefaultNeDeletion.
 * It declares no members of its own.
 */
public interface INeDeletion
{
}
