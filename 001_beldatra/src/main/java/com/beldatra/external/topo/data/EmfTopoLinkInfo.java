/*
 * Describes one topology link between two objects, identified by left and right object IDs, and
 * exposes it through both the generic element interface and the link interface. The constructor
 * fills every field except line width and direction, which start at -1 and change only through
 * their setters. The byte getters narrow the stored ints, so the interface sees width, direction,
 * line type and poll status as bytes.
 */
package com.beldatra.external.topo.data;

import com.beldatra.external.resource.client.emf.EmfTopoElementIf;
import com.beldatra.external.topo.adapter.message.EmfTopoExtendStatus;

public class EmfTopoLinkInfo implements EmfTopoElementIf, EmfTopoLinkInfoIf {

	/**
	 * 连线的展示名称 label
	 */
	public String label;

	/**
	 * 拓扑图对象的 fdn
	 */
	public String fdn;

	/**
	 * 连线的评论
	 */
	public String comment;

	/**
	 * 连线的 procid
	 */
	public int procID;

	/**
	 * 连线类型
	 */
	public int linkType;

	/**
	 * 连线的左端对象的 objid
	 */
	public String leftObjID;

	/**
	 * 连线的右端对象的 objid
	 */
	public String rightObjID;

	/**
	 * 连线轮询状态
	 */
	public int status;

	/**
	 * 连线的视图 ID
	 */
	public String viewID;

	/**
	 * 连线的线型
	 */
	public int lineType;
	/**
	 * 连线的分类
	 */
	public int linkclass;

	/**自增的对象标识id*/
	private int objectID;
	/**
	 * 连线的宽度：默认值为-1
	 */
	private int lineWidth = -1;

	/**
	 * 连线的方向 ：默认值为-1
	 */
	private int lineDirecton = -1;
	/**
	 * Returns the fixed element-type code 3, where base objects return 0, nodes 1 and submaps 2.
	 */
	@Override
	public int getElementType()
	{
		return 3;
	}


	/**
	 * The argument order differs from the field order: the view ID comes third and the comment
	 * fourth. iType fills linkType, and iClass fills linkclass.
	 */
	public EmfTopoLinkInfo ( String szLabel, String szID, String szViewID, String szComment, int iObjectID,
			int iProcID, int iType, int iClass, String szLeftObjID, String szRightObjID, int iStatus, int iLineType)
	{
		this.label      = szLabel;
		this.fdn        = szID;
		this.objectID   = iObjectID;
		this.comment    = szComment;
		this.procID     = iProcID;
		this.linkType   = iType;
		this.leftObjID  = szLeftObjID;
		this.rightObjID = szRightObjID;
		this.status     = iStatus;
		this.viewID     = szViewID;
		this.lineType   = iLineType;
		this.linkclass  = iClass;
	}

	public String toString()
	{
		// A null label, fdn or end ID prints as empty text rather than null.
		StringBuffer strTmp = new StringBuffer();
		strTmp.append("label:");
		strTmp.append(label==null?"":label);
		strTmp.append(" id: ");
		strTmp.append(fdn==null?"":fdn);
		strTmp.append(" memo:");
		strTmp.append(" procid:");
		strTmp.append(procID);
		strTmp.append(" type:");
		strTmp.append(linkType);
		strTmp.append(" leftObjID:");
		strTmp.append(leftObjID==null?"":leftObjID);
		strTmp.append(" rightObjID:");
		strTmp.append(rightObjID==null?"":rightObjID);
		strTmp.append(" status:");
		strTmp.append(status);
		strTmp.append(" viewID:");
		strTmp.append(viewID==null?"":viewID);
		return strTmp.toString();
	}

	@Override
	public EmfTopoExtendStatus getTopoExtendStatus() {
		return null;
	}


	/**
	 * @category 获取内部的ObjectID
	 * @return 内部的ObjectID
	 */
	public int getInnerObjectID() {
		return this.objectID;
	}
	/**
	 * @category 获取当前连线标识的fdn
	 * @return 当前连线标识的 fdn
	 */
	public String getID() {
		return fdn;
	}
	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public byte getPollStatus() {
		return (byte)status;
	}

	@Override
	public int getProcID() {
		return procID;
	}

	@Override
	public String getViewID() {
		return viewID;
	}

	@Override
	public String getLeftObjID() {
		return leftObjID;
	}

	@Override
	public byte getLineDirection() {
		// Narrowing keeps -1 as -1 but wraps any int outside -128..127; for example, 200 becomes
		// -56.
		return (byte)lineDirecton;
	}

	@Override
	public byte getLineType() {
		return (byte)lineType;
	}

	@Override
	public byte getLineWidth() {
		return (byte)lineWidth;
	}

	@Override
	public int getLinkClass() {
		return linkclass;
	}

	@Override
	public int getLinkType() {
		return linkType;
	}

	@Override
	public String getRightObjID() {
		return rightObjID;
	}

	/**
	 * Any int is stored here, but getLineWidth returns only its low byte.
	 */
	public void setLineWidth(int width) {
		this.lineWidth = width;
	}

	public void setLineDirection(int direction)
	{
		this.lineDirecton = direction;
	}
}
