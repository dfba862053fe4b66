/*
 * Adds a node's role-type vector to the base topology object interface.
 */
package com.beldatra.external.topo.data;

import java.util.Vector;

public interface EmfTopoNodeIf extends EmfTopoBaseInfoIf {

	public Vector getRoleType();
}
