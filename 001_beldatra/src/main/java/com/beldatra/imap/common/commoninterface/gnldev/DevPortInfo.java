package com.beldatra.imap.common.commoninterface.gnldev;

/**
 * 3RD设备类型对象值对. 
 */
public class DevPortInfo 
{
	    /**
	     * DevFDN 
	     */
		public String devFDN;
		/**
		 * 端口Index索引字符串 
		 */
		public String fIndex;
		
}
