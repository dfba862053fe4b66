/*
 * Loads strings into the base table from XML style files found through CommStyleManager, under a
 * directory named for the system locale. Every PARA name/value pair in every area and description
 * container becomes an entry, with hexadecimal names rewritten as decimal keys. The stream
 * overload of loadFile does nothing, so only file names bring in data.
 */
package com.beldatra.imap.common.util;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.io.FileInputStream;
import java.util.Locale;

public class EmfXMLResBundle extends EmfResBundle {

    public static final Locale SYSTEM_LOCALE = ResourceMng.getInstance().getLocale();
	static final String LOCALE_DIR = "locale/"+SYSTEM_LOCALE+"/";
	
	/**
	 * 构造函数，加载字符串资源文件。
	 * 
	 * 
	 * @param fileName 文件名称
	 * @see
	 */
	public EmfXMLResBundle(String fileName)	{
		 loadFile(fileName);
	}

	/**
	 * 默认构造函数。
	 * 
	 * 
	 * @see
	 */
	public EmfXMLResBundle() {
	}
	
	/**
	 * 加载文件。
	 * 
	 * 
	 * @param filename 文件名称
	 * @see
	 */
	public void loadFile(String filename) {
		// The name must be relative to the locale directory, e.g. "a.xml" is looked up as
		// "locale/" plus the locale plus "/a.xml".
		String fileName=LOCALE_DIR + filename;
		loadFileExt(fileName);
	}
	
	 /**
	  * 内部文件加载方法。	
	  * 
	  * 
	  * @param filename 文件名称
	  */
	protected void loadFileExt(String filename) {
		CommStyleInfo aStyleFile = CommStyleManager.getInstance().getCommonStyleFile(filename);
		if(aStyleFile == null)
		{
			return;
		}
		
		int iAreaCount = aStyleFile.getAreaDescCount();
		for(int i = 0; i < iAreaCount; i++)
		{
			AreaDescContainer areaMain = aStyleFile.getAreaDescContainer(i);			

			DescContainer aDescContainer = null;
			PARA aPARA = null;
			String paraName = null;
			String paraValue = null;
			for(int j = 0; j < areaMain.getDescCount(); j++)
			{
				aDescContainer = areaMain.getDescContainer(j);
				for(int k = 0; k < aDescContainer.getParasItemCount(); k++)
				{			
					aPARA = aDescContainer.getParasItem(k);
					paraName = aPARA.getName() ;			
					paraValue = aPARA.getValue() ; 
	                Long iCmdID = Long.valueOf("-2");				

					try
			        {
						// A name containing "0x" is read from after its first 'x' as hex, so
						// "0x1A" becomes key "26". If that part doesn't parse, the pair is
						// skipped; any other name is stored as written.
						int index = paraName.toLowerCase(Locale.US).indexOf("x");						
						if(paraName.toLowerCase(Locale.US).indexOf("0x") >= 0)
						{	
							iCmdID = Long.parseLong(paraName.substring(index + 1).trim(), 16);
							paraName = iCmdID.toString();	
						}
			        }
				    catch (NumberFormatException e)
			        {
			        	continue;
			        }   							
		        	setProperty(paraName, paraValue) ;			
										
				}
			}
		}	
	}
	/**
	 * 加载文件统一接口。
	 * 
	 * 
	 * @param fileStream 文件流
	 * @see
	 */
	public void loadFile(FileInputStream fileStream) {
		
	}
}
