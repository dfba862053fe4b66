package com.beldatra.external.eam.client.outinterface;

/**
 * The platform's link deletion, as returned by EmfTopoInterface.getPlatformDefaultLinkDeletion.
 * It declares no members of its own.
 */
public interface ILinkDeletion
{
}
