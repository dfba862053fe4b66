package com.beldatra.external.topo.client.topobase.struct.ifobj;

/**
 * A topology view, as returned when nodes are explored in a new view
 * (EmfTopoTempViewInterface). It declares no members of its own.
 */
public interface ITopoView
{
}
