/*
 * Declares the operations a top-level window exposes to the rest of the program: title, icon,
 * size, bounds and WindowState control, selection, adding and removing menus, a busy flag with its
 * message, and printing with preview and page setup. Menu methods come in pairs, one set adding
 * and one removing.
 */
package com.beldatra.mdi;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public interface WindowInterface {

	void setTitle(String title);

	String getTitle();

	void setIconImage(Image image);

	Image getIconImage();

	void setSize(int width, int height);

	Dimension getSize();

	void setWindowBounds(Rectangle rect);

	Rectangle getWindowBounds();

	void setWindowState(WindowState windowState);

	WindowState getWindowState();

	void dispose();

	JFrame getJFrame();

	void setSelected(boolean newValue);
	
	// 菜单处理方法

	void addMenu(final JMenu dropDownMenu);
	
	/**
	 * The two-menu form places dropDownMenu under parent at the given index instead of on the
	 * top-level menu bar.
	 */
	void addMenu(final JMenu dropDownMenu, final JMenu parent, final int index);
	
	void addMenuItem(final JMenuItem item, final JMenu parent, final int index);

	void removeMenu(final JMenu dropDownMenu);
	
	/**
	 * Takes the same parent that the matching addMenu call used.
	 */
	void removeMenu(final JMenu dropDownMenu, final JMenu parent);
	
	void removeMenuItem(final JMenuItem item, final JMenu parent);

	/**
	 * The busy flag and its message are set separately through setBusy and setBusyMessage.
	 */
	boolean isBusy();

	void setBusy(boolean newValue);

	void setBusyMessage(String newValue);

	String getBusyMessage();

	// ///////////////////////打印////////////////////////
	// 是否支持打印
	void setPrintable(boolean printable);

	boolean isPrintable();

	// 是否支持打印预览
	void setPreviewable(boolean previewable);

	boolean isPreviewable();

	// 打印
	boolean print();

	// 打印预览
	boolean printPreview();

	// 页面设置
	boolean setupPage();

	// 得到PageFormat对象
	PageFormat getPageFormat();

	// 得到设置参数对象
	PrintRequestAttributeSet getPrintRequestAttributeSet();

}
