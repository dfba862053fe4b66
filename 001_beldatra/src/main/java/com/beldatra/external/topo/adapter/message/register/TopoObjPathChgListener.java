/*
 * Listener told which nodes were removed from a submap; the nodes arrive as one Vector.
 */
package com.beldatra.external.topo.adapter.message.register;

import com.beldatra.imap.common.asn1.common.AsnSimNode;

import java.util.Vector;

public interface TopoObjPathChgListener
{
	/**
	 * 当前节点被移除子图
	 *
	 * @param oNodes 被移除的节点
	 */
	public void delNode(Vector<AsnSimNode> oNodes);
}
