package com.beldatra.imap.common.util;

import java.io.FileInputStream;
import java.util.Map;

/**
 * Common contract for the resource bundles: lookup by key with up to four MessageFormat arguments,
 * loading from a file name or stream, and direct access to the underlying map.
 */
public interface EmfResBundleInterface
{
/**
 * 设置文档显示的名称。
 * 
 * 
 * @param skey 显示的名称
 * @return 实际显示名称
 */
	 public String getString(String skey);

/**
 * 根据指令识别码返回显示的名称。
 * 
 * 
 * @param skey 指令识别码
 * @param arg0 指令参数
 * @return 实际字符串
 */
	 public String getString(String skey, String arg0);

/**
 * 根据指令识别码返回显示的名称。
 * 
 * 
 * @param skey 指令识别码
 * @param arg0 指令参数
 * @param arg1 指令参数
 * @return 实际字符串
 */
	 public String getString(String skey, String arg0, String arg1);
/**
 * 根据指令返回显示的名称。
 * 
 * 
 * @param skey 指令识别码
 * @param arg0 指令参数
 * @param arg1 指令参数
 * @param arg2 指令参数
 * @return 实际字符串
 */
	 public String getString(String skey, String arg0, String arg1, String arg2);
/**
 * 根据指令识别码返回显示的名称。
 * 
 * 
 * @param skey 指令识别码
 * @param arg0 指令参数
 * @param arg1 指令参数
 * @param arg2 指令参数
 * @param arg3 指令参数
 * @return 实际字符串
 */
	 public String getString(String skey, String arg0, String arg1, String arg2, String arg3);

/**
 * 加载文件。
 * 
 * 
 * @param filename 文件名称
 * @see
 */
	 public void loadFile(String filename);
	 
/**
 * 加载流文件。
 * 
 * 
 * @param fileStream 文件流
 */        
	 public void loadFile(FileInputStream fileStream);
	 
/**
 * 设置Map对象。
 * 
 * 
 * @param filemap Map对象
 * @see
 */ 
 	 public void putMap(Map<?, ?> filemap);
	 
/**
 * 获得Map对象。
 * 
 * 
 * @return Map对象。
 * @see
 */ 
	 public Map<?, ?> getMap();

/**
 * 清空数据。
 * 
 * 
 * @see
 */ 
	 public void clear();
	 
	 /**
	  * 设置命令文件路径。
	  * 
	  * 
	  * @param fileDir 文件路径
	  * @param bAddLocale 是否为locale性质的命令
	  * @see
	  */ 
	 public void setResourceDir(String fileDir,boolean bAddLocale); 

}
