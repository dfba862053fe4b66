/*
 * Saves and restores the startup class loader's named URL lists under the "MetaClassURL" data
 * name, filed under an area named after the working directory. In write mode, the default,
 * saveStyleURL builds an area, then a "jarURLList" container, then one sub-container per map key
 * holding its URLs as parameters, and writes the tree once. After setWrite(false), initialize
 * reads the data back and, if an area for the current directory exists, rebuilds the map and hands
 * it to the loader. clear returns to write mode and drops the cached tree, so a later save writes
 * again.
 */
package com.beldatra.iview.util.exutils;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.MetaDataTool;
import com.beldatra.iview.util.log.IviewLoggerProxy;
import com.beldatra.startup.StartupClassLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassURLHandler {
	
	public static volatile ClassURLHandler instance = null;

	public static final String CLASSFILENAME = "MetaClassURL";

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(ClassURLHandler.class, "IVIEW");

	private static final String CURR_DIR = CommonUtil.getSystemProperty("user.dir");

	/**
	 * Cached tree: it is non-null once saveStyleURL has written it or initialize has loaded data
	 * for this directory, and saveStyleURL does nothing while it is non-null.
	 */
	private CommStyleInfo classCommstyleInfo = null;
	/**
	 * if the value is <tt>true</tt> the MetaClassURL data will be written,otherwise <tt>false</tt>.
	 */
	private volatile boolean isWrite = true;

	public static ClassURLHandler getInstance() {
		if (null == instance) {
			synchronized (ClassURLHandler.class) {
				if (null == instance) {
					instance = new ClassURLHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * save current urls to the MetaClassURL data.
	 */
	public void saveStyleURL() {
		// Because of the null check, repeated calls write only once until clear resets the cache;
		// data loaded by initialize also blocks a later save.
		if (isWrite && null == classCommstyleInfo) {
			classCommstyleInfo = new CommStyleInfo();
			AreaDescContainer areaDesc = new AreaDescContainer();
			areaDesc.setAreaName(CURR_DIR);
			classCommstyleInfo.addAreaDescContainer(areaDesc);
			DescContainer desc = createDescContainer();
			areaDesc.addDescContainer(desc);
			MetaDataTool.Write(classCommstyleInfo, CLASSFILENAME);
		}

	}

	/**
	 * initialize the urls in classloader from the saved MetaClassURL data when not writing.
	 */
	public void initialize() {

		if (!isWrite) {
			classCommstyleInfo = MetaDataTool
					.getData(CLASSFILENAME);
			if (classCommstyleInfo != null) {
				AreaDescContainer areaDesc = classCommstyleInfo
						.getAreaDescContainer(CURR_DIR);
				if (areaDesc != null) {
					StartupClassLoader.getInstance().setUrlMap(
							initializeMap(areaDesc, "jarURLList"));
				} else {
					// Data saved from a different working directory does not apply here, so the
					// cache is dropped, the loader's map is left unchanged and a later save can
					// write.
					classCommstyleInfo = null;
				}
			}
		}
	}

	private DescContainer createDescContainer() {

		Map<String, List<URL>> urls = StartupClassLoader.getInstance()
				.getUrlMap();

        DescContainer desc = new DescContainer();
        desc.setDescName("jarURLList");

		DescContainer subDesc = null;

        // The counter is not reset for each key, so keys A with two URLs and B with one give url1
        // and url2 under A and url3 under B; initializeMap reads only the values, in order.
        int num = 0;
        
		List<URL> list = null;

		PARA para = null;

		for (Map.Entry<String, List<URL>> entry : urls.entrySet()) {

			String name = entry.getKey();
			subDesc = new DescContainer();
			subDesc.setDescName(name);
			list = urls.get(name);
			for (URL url : list) {
				num++;
				para = new PARA();
				para.setName("url" + num);
				para.setValue(url.toString());
				subDesc.addParasItem(para);
			}
			desc.addDescContainer(subDesc);
		}
		return desc;
	}

	private Map<String, List<URL>> initializeMap(AreaDescContainer areaDesc,
			String descName) {
		Map<String, List<URL>> map = new HashMap<String, List<URL>>(10);

		DescContainer desc = areaDesc.getDescContainer(descName);

		int count = desc.getDescContainerCount();

		DescContainer subDesc = null;

		int parasCount = 0;

		ArrayList<URL> urlList = null;

		URL url = null;

		PARA para = null;

		for (int i = 0; i < count; i++) {
			subDesc = desc.getDescContainer(i);
			parasCount = subDesc.getParasItemCount();
			urlList = new ArrayList<URL>(10);
			for (int j = 0; j < parasCount; j++) {

				para = subDesc.getParasItem(j);
				// A stored value that is not a valid URL is logged at debug level and skipped, so
				// a key can map to a shorter or empty list.
				try {
					url = new URL(para.getValue());
					urlList.add(url);
				} catch (MalformedURLException e) {
					LOGGER.debug("url is not created for" + para.getValue() + e);
				}
			}
			// The key is always added, even with an empty list; a repeated sub-container name
			// replaces the earlier list in the HashMap.
			map.put(subDesc.getDescName(), urlList);
		}
		return map;
	}

	/**
	 * sets whether the MetaClassURL data will be written.
	 * @param isWrite
	 */
	public void setWrite(boolean isWrite) {
		this.isWrite = isWrite;
	}

	/**
	 * reset data.
	 */
	public void clear() {
		// Resetting both fields lets the next saveStyleURL rebuild the tree and write it again.
		isWrite = true;
		classCommstyleInfo = null;
	}
}
