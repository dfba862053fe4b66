/*
 * Fills the inherited key-to-string table from properties data, taken either from a
 * FileInputStream or from a ResourceBundle that ResourceMng resolves from a file name. The
 * constructor that takes a name loads at once through the base loadFile, which delegates to
 * loadFileExt here.
 */
package com.beldatra.imap.common.util;

import com.beldatra.external.common.adapter.message.util.CommonLogger;
import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

public class EmfPropertyResBundle extends EmfResBundle {
	
	/**
	 * 构造函数。
	 * 
	 * 
	 * @param fileName 文件名称
	 * @see
	 */
	public EmfPropertyResBundle(String fileName) {
		super.loadFile(fileName);
	}
	
	/**
	 * 构造函数。
	 * 
	 * 
	 * @see
	 */
	public EmfPropertyResBundle() {
	}

	/**
	 * 加载文件。
	 * 
	 * 
	 * @param fileStream 文件流对象
	 * @see
	 */
	public void loadFile(FileInputStream fileStream) {
		Properties resProps = new Properties();
		try{
			// On IOException the error is logged at debug and nothing from this stream is added;
			// keys already in the table stay.
			resProps.load(fileStream);
			super.putMap(resProps);
		}
		catch(IOException exception){
			CommonLogger.debug(exception.getMessage(),exception);
		}
	}

	 /**
	  * 内部方法。	
	  * 
	  * 
	  * @param filename 文件名称
	  */
	protected void loadFileExt(String filename) {
		ResourceBundle rb=ResourceMng.getInstance().getResourceBundleFromPropertyFile(filename);
		HashMap tmpMap=new HashMap();
		// A null bundle still reaches putMap with an empty map, so a name that resolves to nothing
		// adds no entries and raises no error.
		if(rb!=null){
			Enumeration enumKeys=rb.getKeys();
			String strKey=null;
			if(enumKeys!=null){
				while(enumKeys.hasMoreElements()){
					strKey=(String)enumKeys.nextElement();
					tmpMap.put(strKey,rb.getString(strKey));
				}
			}
		}
		super.putMap(tmpMap);
	}
}
