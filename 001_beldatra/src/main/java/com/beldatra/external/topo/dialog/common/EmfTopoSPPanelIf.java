package com.beldatra.external.topo.dialog.common;

import java.awt.Dimension;
import java.awt.Point;

/**
 * A panel for choosing a coordinate point. isValidData reports whether the entered point may be
 * used.
 */
public interface EmfTopoSPPanelIf{

	/**
     * <br>[ѡ 择 点].
     * <br>[功 能 描 述]
     * <p>根据坐标显示选择的点.
	 * @return ssPoint Point
     * <p>EmfTopoSPPanelIf.
	 */
	public Point getSelectedPoint();
	
	/**
     * <br>[ѡ 择 点].
     * <br>[功 能 描 述]
	 * @param ptPoint Point
     * <p>设置选择点.
     * <p>EmfTopoSPPanelIf.
	 */
	public void setPointValue(Point ptPoint);
	
	/**
	 * 设置属性UI可编辑.
	 * 
	 */
	public void setUIEditable(boolean b);
	
	/**
	 * 验证输入数据是否合法
	 * @return	数据是否合法，true合法，false非法
	 */
	public boolean isValidData();
	
	/**
	 * pmc 主动调用 关闭panel.
	 */
	public void closePanle();
	
	
	/**
	 * 设置UI的首选大小.
	 * 
	 * @param preferredSize 首选大小.
	 */
	public void setPreferredSize(Dimension preferredSize);
	
	/**
	 * 设置UI的最小大小.
	 * 
	 * @param preferredSize 最小大小.
	 */
	public void setMinimumSize(Dimension preferredSize);
	
	/**
	 * 设置属性UI是否可用.
	 */
	public void setUIEnable(boolean b);
}
