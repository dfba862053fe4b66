package com.beldatra.iview.commstyle.utils;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * The list of update methods read from the updateclient style files of the
 * framework, the ext folders and the plugins. Each DESC of the file is one
 * entry with the PARAs "className" and "methodName".
 */
public class UpdateList {

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(UpdateList.class, "IVIEW");

	private static final String PARA_CLASS_NAME = "className";

	private static final String PARA_METHOD_NAME = "methodName";

	/**
	 * Entries of type UpdateInformation, in file order.
	 */
	private Vector updateList = new Vector();

	/**
	 * Load an update list.
	 * 
	 * @param fileName
	 *            style file name like 'conf/mainfrm/updateclient', or the URL
	 *            of a plugin file when isPlugin is true.
	 * @param isPlugin
	 *            if the file name is the URL of a plugin file.
	 * @return the update list, or null if the file can not be loaded.
	 */
	public static UpdateList loadUpdateList(String fileName, boolean isPlugin) {
		// Null means the file could not be read. A file with no DESCs gives an empty list instead.
		CommStyleInfo styleInfo = readStyle(fileName, isPlugin);
		if (null == styleInfo) {
			return null;
		}
		UpdateList list = new UpdateList();
		list.addEntries(styleInfo);
		return list;
	}

	/**
	 * Append the entries of an ext or plugin update file to this list; a
	 * missing file adds nothing.
	 * 
	 * @param fileName
	 *            style file name like 'conf/ext_xx/updateclient', or the URL
	 *            of a plugin file when isPlugin is true.
	 * @param isPlugin
	 *            if the file name is the URL of a plugin file.
	 */
	public void loadExtUpdateList(String fileName, boolean isPlugin) {
		CommStyleInfo styleInfo = readStyle(fileName, isPlugin);
		// New entries go after the existing ones, so the list keeps the order in which the files
		// were loaded.
		if (null != styleInfo) {
			addEntries(styleInfo);
		}
	}

	/**
	 * Get the entries.
	 * 
	 * @return Vector of UpdateInformation
	 */
	public Vector getUpdateList() {
		// Returns the live Vector, not a copy; changes made by the caller change this list.
		return updateList;
	}

	private static CommStyleInfo readStyle(String fileName, boolean isPlugin) {
		if (null == fileName) {
			return null;
		}
		CommStyleInfo styleInfo = null;
		if (isPlugin) {
			try {
				// A plugin file name is parsed as a URL. A malformed one is logged and treated
				// like a missing file.
				styleInfo = CommStyleManager.getInstance().getStyleInfoFromURLNoCache(new URL(fileName));
			} catch (MalformedURLException e) {
				LOGGER.trace("MalformedURLException in loading update list :" + fileName);
			}
		} else {
			styleInfo = CommStyleManager.getInstance().getCommonStyleFile(fileName, false);
		}
		if (null == styleInfo) {
			LOGGER.debug("No update list in " + fileName);
		}
		return styleInfo;
	}

	private void addEntries(CommStyleInfo styleInfo) {
		AreaDescContainer area = null;
		DescContainer desc = null;
		String className = null;
		String methodName = null;
		int areaCount = styleInfo.getAreaDescContainerCount();
		// Every AREA and every DESC inside it is visited in order, so entries keep file order
		// across areas.
		for (int i = 0; i < areaCount; i++) {
			area = styleInfo.getAreaDescContainer(i);
			int descCount = area.getDescContainerCount();
			for (int j = 0; j < descCount; j++) {
				desc = area.getDescContainer(j);
				className = desc.getParasItemValue(PARA_CLASS_NAME);
				methodName = desc.getParasItemValue(PARA_METHOD_NAME);
				// A DESC missing either PARA is skipped, and the remaining DESCs are still read.
				if (null == className || null == methodName) {
					LOGGER.debug("Update entry without className or methodName: " + desc.getDescName());
					continue;
				}
				// Trimmed so that whitespace around the names in the file is dropped. A blank
				// value is still added, as an empty name.
				updateList.addElement(new UpdateInformation(className.trim(), methodName.trim()));
			}
		}
	}
}
