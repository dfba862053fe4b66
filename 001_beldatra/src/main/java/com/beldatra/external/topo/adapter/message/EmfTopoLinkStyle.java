/*
 * Callback the topology code can ask for the drawing width of a given link.
 */
package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.topo.data.EmfTopoLinkInfoIf;

public interface EmfTopoLinkStyle {
	int getLinkWidth(EmfTopoLinkInfoIf link);
}
