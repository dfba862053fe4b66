/*
 * Lays out status-bar items left to right, building them by reflection from description containers
 * and keeping them ordered by serial number. Three structures hold the state. statusBarOrder keeps
 * the items in display order, statusBarItemHash maps a key to each item for lookup, and
 * statusInfoMap records which items came from which style file so removeStatusBar can take them
 * out again. removeStatusBarItem drops one item from the order list, the lookup table and the
 * panel. The refresh methods forward text and style updates to an item found by index or key, and
 * saveItemInfo and recoverStatusBar snapshot and later reapply item texts by ID.
 */
package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.commstyle.commini.CommException;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.classmanangement.ClassManager;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 *
 *        The status bar panel.
 *
 */

public class StatusBar extends JPanel {

	/**
	 * serial version uid.
	 */
	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(StatusBar.class, "IVIEW");

	/**
	 * statusbar items.
	 */
	private Vector statusBarOrder = new Vector();

	/**
	 * index items.
	 */
	private Hashtable statusBarItemHash = new Hashtable();
	/**
	 * 按样式文件名存储其创建的statusBar组件.
	 */
	private ConcurrentHashMap<String, Vector> statusInfoMap = new ConcurrentHashMap<String, Vector>(10);

	/**
	 * Constructs an empty status bar.
	 */
	public StatusBar() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}

	/**
	 * Constructs the status bar, through the DescContainer.
	 *
	 * @param barDesc parameter of the set
	 * @throws UIObjectDescriptionNotCorrectException
	 */
	public StatusBar(final DescContainer barDesc) throws UIObjectDescriptionNotCorrectException {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		statusbarInit(barDesc);

	}

	public void addStatusBar(final CommStyleInfo csi, final String areaName, final String typeName) throws UIObjectDescriptionNotCorrectException {
		// Looks up the area, then the type container inside it, and builds items from that
		// container. A description of the wrong type surfaces as
		// UIObjectDescriptionNotCorrectException.
		Vector tes = statusbarInit(csi.getAreaDescContainer(areaName).getDescContainer(typeName));
		if (tes.size() > 0) {
			// Items from a file added more than once are appended to that file's existing list, so
			// removeStatusBar later removes all of them. An empty result records nothing.
			if (statusInfoMap.containsKey(csi.getFileName())) {
				Vector te = statusInfoMap.get(csi.getFileName());
				te.addAll(tes);
				tes = te;
			}

			statusInfoMap.put(csi.getFileName(), tes);
		}
	}

	/**
	 * 使用初始描述数据实例化状态栏.
	 *
	 * @param barDesc 参数名字
	 * @return 返回创建的组件列表
	 * @throws UIObjectDescriptionNotCorrectException 异常
	 */
	private Vector statusbarInit(final DescContainer barDesc) throws UIObjectDescriptionNotCorrectException {
		Vector ts  = new Vector();
		try {
			// Any other type is rejected. The CommException is caught by the outer handler below
			// and rethrown as UIObjectDescriptionNotCorrectException.
			if (!"StatusBar".equals(barDesc.getParasItem("type").getValue())) {
				throw new CommException("descContainer is not StatusBar type");
			}

			int count = barDesc.getSubDescCount();

			for (int i = 0; i < count; i++) {
				StatusBarItem tempItem = null;
				try {
// 创建 StatusBarItem.
					try {
						String itemType = barDesc.getDescContainer(i).getParasItemValue("itemType");
						String classpath = barDesc.getDescContainer(i).getParasItemValue("classPath");
						DescContainer paras = barDesc.getDescContainer(i);
						// A child whose class cannot be loaded or built is logged and skipped, and
						// the remaining children are still processed.
						tempItem = createItem(classpath, itemType, paras);
					} catch (Exception e) {
						throw new ImapClientException(e);
					}
				} catch (ImapClientException e) {
					LOGGER.error("StatusBar Create Items");
				}
				if (tempItem != null) {
					statusBarOrder.add(tempItem);
					// Keyed by the child's description name here, whereas addStatusBarItem and
					// removeStatusBarItem use the item's getID().
					statusBarItemHash.put(barDesc.getDescContainer(i).getDescName(), tempItem);

					try {
						try {
							// Failures in sizing or in the visibility check are only logged at
							// debug level; the item stays in the bar.
							setItemSize(tempItem, barDesc.getDescContainer(i));

							if ("false".equalsIgnoreCase(barDesc.getDescContainer(i).getParasItemValue("initialVisible"))) {
								tempItem.setVisible(false);
							}
						} catch (Exception e) {
							throw new ImapClientException(e);
						}
					} catch (ImapClientException e) {
						LOGGER.debug(e.getMessage());
					}

					ts.add(tempItem);

				}
			}

			// 根据排序号重新按顺序添加相关组件
			Comparator com = new SerialNumberComparator();
			// Sorts the whole order list, including items from earlier calls; Collections.sort is
			// stable, so equal serial numbers keep insertion order. Re-adding a component that is
			// already in this panel moves it to the end, so the loop leaves the panel's children
			// in sorted order.
			Collections.sort(statusBarOrder, com);
			for (Object obj : statusBarOrder) {
				if (null != obj && obj instanceof StatusBarItem) {
					add((StatusBarItem)obj);
				}
 			}

			validate();
			repaint();
		} catch (Exception e) {
			LOGGER.trace(e.getMessage(), e);
			throw new UIObjectDescriptionNotCorrectException("MenuSet can not be create from the Description, check your Style file ");
		}
		// Holds only the items created in this call, not the whole bar.
		return ts;
	}

	public boolean removeStatusBar(final CommStyleInfo csi) {
		boolean result = false;
		if (null == csi) {
			return result;
		}
		String key = csi.getFileName();
		// A null or unknown style file leaves the bar unchanged and returns false.
		if (statusInfoMap.containsKey(key)) {
			Vector te = statusInfoMap.get(key);
			int count = te.size();
			for (int i = 0; i < count; i++) {
				removeStatusBarItem((StatusBarItem) te.get(i));
			}
			statusInfoMap.remove(key);
			result = true;
		}
		return result;
	}

	/**
	 * 生成 item.
	 *
	 * @param classpath 参数
	 * @param itemType 参数
	 * @param descContainer 参数
	 * @return StatusBarItem.
	 * @throws Exception 异常时
	 */
	@SuppressWarnings("unchecked")
	public StatusBarItem createItem(final String classpath, final String itemType, final DescContainer descContainer) throws Exception {
		Class item = null;
		// A null or empty classpath loads itemType by name directly; otherwise ClassManager loads
		// it from that classpath.
		if (classpath == null || classpath.length() == 0) {
			item = ReflectionUtilities.forName(itemType);
		} else {
			item = ClassManager.loadClass(classpath, itemType);
		}

		Class[] paramClazz = new Class[1];
		paramClazz[0] = DescContainer.class;

		Object[] args = new Object[1];
		args[0] = descContainer;

		// The item class must have a constructor taking a single DescContainer, as
		// ProgressStatusBarItem does.
		Constructor constructor = ReflectionUtilities.getConstructor(item, paramClazz);
		return (StatusBarItem)  ReflectionUtilities.newInstance(constructor, args);
	}

	/**
	 * 根据配置设置组件尺寸大小.
	 *
	 * @param item 参数
	 * @param descContainer 参数
	 */
	public void setItemSize(final JPanel item, final DescContainer descContainer) {
		// The second argument to each TypeConverter.toDimension call is the fallback size.
		// Preferred and minimum fall back to 200x20, and maximum falls back to Short.MAX_VALUE
		// (32767) in both axes, so the item can stretch.
		item
				.setPreferredSize(TypeConverter.toDimension(descContainer.getParasItemValue("preferredSize"),
						new Dimension(200, 20)));
		item
				.setMinimumSize(TypeConverter.toDimension(descContainer.getParasItemValue("minimumSize"),
						new Dimension(200, 20)));
		item
				.setMaximumSize(TypeConverter.toDimension(descContainer.getParasItemValue("maximumSize"),
						new Dimension(Short.MAX_VALUE, Short.MAX_VALUE)));

	}

	/**
	 * save Item Info.
	 *
	 * @return 返回list.
	 */
	public List saveItemInfo() {
		// A new list holding the same item references in current display order; later changes to
		// the bar do not alter it.
		List list = new ArrayList(statusBarOrder.size());
		list.addAll(statusBarOrder);
		return list;
	}

	/**
	 * 从列表中取得指定ID组件的文本信息.
	 *
	 * @param list 参数
	 * @param id 参数
	 * @return statusBarItem Text
	 */
	private String recoverItemText(final List list, final String id) {
		Iterator iterator = list.iterator();
		StatusBarItem item = null;
		while (iterator.hasNext()) {
			item = (StatusBarItem) iterator.next();
			// Linear search where the first item with an equal ID wins; every element is cast to
			// StatusBarItem, and no match yields an empty string.
			if (ResourceUtil.areEquals(id, item.getID())) {
				return item.getText();
			}
		}
		return "";
	}

	/**
	 * 恢复控件信息..
	 *
	 * @param list 参数
	 * @throws Exception 异常时
	 */
	public void recoverStatusBar(final List list) throws Exception {
		Iterator iterator = statusBarOrder.iterator();
		StatusBarItem item = null;
		String itemText = "";
		while (iterator.hasNext()) {
			item = (StatusBarItem) iterator.next();
			itemText = recoverItemText(list, item.getID());
			// Items with no saved entry, or with empty saved text, keep their current text.
			if (itemText == null || itemText.length() == 0) {
				continue;
			} else {
				item.refreshItem(itemText);
			}

		}

	}

	/** 根据顺序添加对应组件.
	 *
	 * @param barItem StatusBarItem
	 */
	public void addStatusBarItem(final StatusBarItem barItem) {
		// Duplicate IDs are logged and ignored. The lookup entry is made at once, but the order
		// list and the panel change later on the event thread, so until then the item can be found
		// by ID but not by index.
		if (statusBarItemHash.get(barItem.getID()) == null) {

			final int serialNo = barItem.getSerialNumber();
			statusBarItemHash.put(barItem.getID(), barItem);
// 序号为 Integer.MAX_VALUE 时追加到末尾
			if (serialNo == Integer.MAX_VALUE) {
				// Integer.MAX_VALUE appends to the end without consulting getItemPos.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						statusBarOrder.add(barItem);
						StatusBar.this.add(barItem);
						updateUI();
					}
				});

			} else {

// 找到对应的排序组件位置位置
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {

						// Computed on the event thread when the task runs, so it sees items
						// inserted by earlier queued tasks. The same index is used for the order
						// list and the panel.
						int pos = getItemPos(barItem.getSerialNumber());

						statusBarOrder.insertElementAt(barItem, pos);
						add(barItem, pos);
					}
				});
			}

		} else {
			LOGGER.debug("this ID is already used:" + barItem.getID());
		}
	}

	/**
	 * 删除状态栏组件..
	 *
	 * @param barItem parameter of the set
	 */
	public void removeStatusBarItem(final StatusBarItem barItem) {
		// Only an item still in the order list is removed, and its lookup entry is removed by
		// getID().
		if (statusBarOrder.remove(barItem)) {
			statusBarItemHash.remove(barItem.getID());
			remove(barItem);
			updateUI();

		}
	}

	/**
	 * Returns the barItem by this index.
	 *
	 * @param index parameter of the set
	 * @return barItem
	 */
	public StatusBarItem getStatusBarItem(final int index) {
		// Out-of-range indexes return null, so the index-based refresh methods do nothing for
		// them.
		if (index < 0 || index >= statusBarOrder.size()) {
			return null;
		} else {
			return (StatusBarItem) statusBarOrder.elementAt(index);
		}
	}

	/**
	 * Returns the total statusBarItem count.
	 *
	 * @return count
	 */
	public int getStatusBarItemCount() {
		return statusBarOrder.size();
	}

	/**
	 * Returns the barItem by ID.
	 *
	 * @param statusBarItemID parameter of the set
	 * @return barItem statusBarItem
	 */
	public StatusBarItem getStatusBarItem(final String statusBarItemID) {
		if (statusBarItemHash != null) {
			// Hashtable.get throws NullPointerException for a null ID.
			return (StatusBarItem) statusBarItemHash.get(statusBarItemID);
		} else {
			return null;
		}

	}

	/**
	 * Refresh StatusBarItem.
	 *
	 * @param statusBarItemIndex 参数
	 * @param desc 参数
	 */
	public void refreshItem(final int statusBarItemIndex, final String desc) {
		// An unknown index or ID leaves everything unchanged; each refresh overload below does the
		// same null check.
		StatusBarItem sbi = getStatusBarItem(statusBarItemIndex);
		if (sbi != null) {
			sbi.refreshItem(desc);
		}
	}

	/**
	 * Refresh  item.
	 *
	 * @param statusBarItemID parameter of the set
	 * @param desc parameter of the set
	 */
	public void refreshItem(final String statusBarItemID, final String desc) {
		StatusBarItem sbi = getStatusBarItem(statusBarItemID);
		if (sbi != null) {
			sbi.refreshItem(desc);
		}
	}

	/**
	 * Refresh StatusBarItem.
	 *
	 * @param statusBarItemIndex 参数
	 * @param desc 参数
	 * @param style 参数
	 */
	public void refreshItem(final int statusBarItemIndex, final String desc, final MessageStyleInfo style) {
		StatusBarItem sbi = getStatusBarItem(statusBarItemIndex);
		if (sbi != null) {
			sbi.refreshItem(desc, style);
		}
	}

	/**
	 * Refresh StatusBarItem.
	 *
	 * @param statusBarItemID 参数
	 * @param desc 参数
	 * @param style 参数
	 */
	public void refreshItem(final String statusBarItemID, final String desc, final MessageStyleInfo style) {
		StatusBarItem sbi = getStatusBarItem(statusBarItemID);
		if (sbi != null) {
			sbi.refreshItem(desc, style);
		}

	}

	/**
	 * Refreshes the statusBarItem style.
	 *
	 * @param statusBarItemID 参数
	 * @param statusStyleInfo 参数
	 */
	public void refreshItemStyle(final String statusBarItemID, final MessageStyleInfo statusStyleInfo) {
		StatusBarItem sbi = getStatusBarItem(statusBarItemID);
		if (sbi != null) {
			sbi.refreshItemStyle(statusStyleInfo);
		}

	}

	/**
	 * Refreshes the statusBarItem style.
	 *
	 * @param statusBarItemIndex 参数
	 * @param statusStyleInfo 参数
	 */
	public void refreshItemStyle(final int statusBarItemIndex, final MessageStyleInfo statusStyleInfo) {
		StatusBarItem sbi = getStatusBarItem(statusBarItemIndex);
		if (sbi != null) {
			sbi.refreshItemStyle(statusStyleInfo);
		}
	}

	/**
	 * 按序号排序的比较器.
	 *
	 */
	private class SerialNumberComparator implements Comparator {

		/**
		 * Compares two items by serial number.
		 *
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(final Object o1, final Object o2) {
			// Objects that are not StatusBarItem compare as equal. A serial number of -1 sorts
			// first here, although getItemPos skips such items.
			if (o1 instanceof StatusBarItem && o2 instanceof StatusBarItem) {
				StatusBarItem info1 = (StatusBarItem) o1;
				StatusBarItem info2 = (StatusBarItem) o2;

				int val1 = info1.getSerialNumber();
				int val2 = info2.getSerialNumber();

				if (val1 < val2) {
					return -1;
				} else if (val1 > val2) {
					return 1;
				} else {
					return 0;
				}
			}

			return 0;
		}
	}

	/**
	 * 通过传进来的参数返回相应的位置.
	 *
	 * @param serialNumber 参数
	 * @return 返回值
	 */
	public int getItemPos(final int serialNumber) {
		// Returns the index of the first item with a larger serial number, skipping items numbered
		// -1, or the count when there is none. For serials [1, -1, 5, 9] and input 5, index 2
		// holds 5 (not larger) and index 3 holds 9, so 3 is returned and the new item goes after
		// the existing 5; input 10 returns 4, the end.
		int count = statusBarOrder.size();
		int itemPos = 0;
		for (itemPos = 0; itemPos < count; itemPos++) {
			int serialno = ((StatusBarItem) statusBarOrder.elementAt(itemPos)).getSerialNumber();
			if (serialno == -1) {
				continue;
			}
			if (serialno > serialNumber) {
				return itemPos;
			}
		}

		return itemPos;
	}

}
