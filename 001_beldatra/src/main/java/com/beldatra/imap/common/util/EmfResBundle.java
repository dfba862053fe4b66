/*
 * Base for localized string tables: subclasses load key/value pairs into one Hashtable, and
 * lookups expand {#key#} references to other entries and fill MessageFormat placeholders. The
 * factories pick the XML or properties subclass by type code, loadFile routes to the subclass's
 * loadFileExt, and getString falls back to the key itself when nothing resolves. An expanded value
 * is written back into the table in place of its template.
 */
package com.beldatra.imap.common.util;

import com.beldatra.external.common.adapter.message.util.CommonLogger;
import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public abstract class EmfResBundle implements EmfResBundleInterface {
	
	public static final int XMLFILE = 0;
	public static final int PROPERTIESFILE = 1;
	public static final String XMLFILEEXT = ".xml";
	public static final String PROPERTIESFILEEXT = ".properties";
	public static final String CUSTOMEXTFILE = "CUSTOM_EMFRESBUNDLE_EXT_FILE";

	
	
	/**
	* 公共消息前缀。
	* 
	*/
	final static String COMMOMRESPREFIX="{#";
	/**
	 * A reference is the text between COMMOMRESPREFIX and this marker, e.g. "{#OK#}" stands for
	 * the value stored under key OK.
	 */
	final static String COMMOMRESPOSTFIX="#}";
	final static String EXTENDPOSTFIX="_ext";	
	
	/**
	 * Read once at class load; setResourceDir appends its string form as a directory name.
	 */
	protected final static Locale LOCALE = ResourceMng.getInstance().getLocale();
	protected final static String PROPERTIES_DIR = "style/defaultstyle/locale/";
	protected final static String EXT_PROPERTIES_DIR = "style/productstyle/locale/";
	protected final static String XML_DIR = "style/defaultstyle/locale";
	protected final static String EXT_XML_DIR = "style/productstyle/locale";
	
	
	
	
	
	/**
	 * Single store for every lookup; Hashtable refuses null keys and values, which setProperty
	 * screens out.
	 */
	protected Hashtable<String, String> mHashTable = new Hashtable<String, String>();
	protected StringBuffer mFileExt = new StringBuffer();
	/**
	 * Set only by setResourceDir; the ext directory mirrors this one with a leading
	 * style/defaultstyle/ changed to style/productstyle/.
	 */
	protected StringBuffer mResourceDir = new StringBuffer();
	protected StringBuffer mExtResourceDir = new StringBuffer();


	/**
	 * 创建文件。
	 * 
	 * 
	 * @param filename 文件名称
	 * @param filetype 文件类型
	 * @return 文件
	 * @see
	 */
	public static EmfResBundle createResManager( String filename, int filetype ) {
		// Any type code other than XMLFILE or PROPERTIESFILE gives null, so callers must check the
		// result.
		if ( filetype == XMLFILE )
		{
			return new EmfXMLResBundle( filename );
		}
		else if ( filetype == PROPERTIESFILE )
		{
			return new EmfPropertyResBundle( filename );
		}
		else {
			return null;
		}
	}
	
	/**
	 * 创建文件。
	 * 
	 * 
	 * @param filetype 文件类型
	 * @return 文件
	 * @see
	 */
	public static EmfResBundle createResManager( int filetype ) {
		if ( filetype == XMLFILE )
		{
			return new EmfXMLResBundle();
		}
		else if ( filetype == PROPERTIESFILE )
		{
			return new EmfPropertyResBundle();
		}
		else {
			return null;
		}
	}
	
	/**
	 * 加载文件。
	 * 
	 * 
	 * @param filename 文件名称
	 * @see
	 */
	public void loadFile( String filename ) {
		loadFileExt(filename); 
	}
	
	/**
	 * 加载文件统一接口。
	 * 
	 * 
	 * @param filename 文件名称
	 * @see
	 */
	protected abstract void loadFileExt(String filename);

	/**
	 * 清空HASHTABLE。
	 * 
	 * 
	 * @see
	 */
	public void clear() {
		mHashTable.clear();
	}
	
	/**
	 * 根据Key值获得HASHTABLE中的值。
	 * 
	 * 
	 * @param skey 索引
	 * @return 对应字符串
	 * @see
	 */
	 public String getString(String skey)
	    {
	        // A null key gives "". The lookup uses the trimmed key, but a key that is missing or
	        // has an unresolved reference comes back untrimmed, as passed in.
	        if(skey == null)
	            return "";
	        String value = null;
            if((value = getStringExt(skey.trim())) == null)
	            return skey;
	        return value;
	    }
	 
	 /**
	  * 根据Key值获得HASHTABLE中的值。
	  * 
	  * 
	  * @param skey 索引
	  * @return 对应字符串
	  * @see
	  */
	 private String getStringExt(String skey)
	 {
		 // Replaces each {#name#} from left to right with the raw value of key name, e.g. A="Save
		 // {#F#}" with F="file" gives "Save file". An unclosed marker or a name with no entry
		 // makes the whole lookup null. Scanning resumes after the inserted text, so references
		 // inside a substituted value stay unexpanded.
		 String value = getProperty(skey);
		if(value==null)
		{
			return null;
		}
		if(value.indexOf(COMMOMRESPREFIX)==-1)
		{
			    return value;
		}
			
		StringBuffer tokenValue = new StringBuffer(value);
		int prefixPos = 0;		
		int posfixPos = 0;
		StringBuffer subToken=new StringBuffer();
		StringBuffer subTokenValue=new StringBuffer();
		int prefixLen=COMMOMRESPREFIX.length();
		int posfixLen=COMMOMRESPOSTFIX.length();
		int currentPos=0;
		while(true){
			prefixPos = tokenValue.indexOf(COMMOMRESPREFIX,currentPos);
			if(prefixPos==-1)
			{
				break;
			}
			posfixPos=tokenValue.indexOf(COMMOMRESPOSTFIX,prefixPos+prefixLen);
			if(posfixPos==-1)
			{
				return null;
			}
            subToken.replace(0,subToken.length(),tokenValue.substring(prefixPos+prefixLen,posfixPos));
            if(getProperty(subToken.toString()) == null)
				return null;
            subTokenValue.replace(0,subTokenValue.length(),getProperty(subToken.toString()));
			currentPos=prefixPos+subTokenValue.length();
            tokenValue.replace(prefixPos,posfixPos+posfixLen,subTokenValue.toString());			
		}
		// Stores the expanded text under skey, replacing the template in the table.
		setProperty(skey,tokenValue.toString());
		return tokenValue.toString();
	}
	 /**
	  * 根据key值和参数获得字符串。
	  * 
	  * @param skey 索引
	  * @param arg0 参数
	  * @return 对应字符串
	  */
	 public String getString(String skey, String arg0){
		 String[] strs = new String[1];
		 strs[0] = arg0;

		 return getStringwithParameter(skey, strs);
	 }
	 /**
	  * 根据key值和参数获得字符串。
	  * 
	  * @param skey 索引
	  * @param arg0 参数
	  * @param arg1 参数
	  * @return 对应字符串
	  */
	 public String getString(String skey, String arg0, String arg1)
	    {
		 String[] strs = new String[2];
		 strs[0] = arg0;
		 strs[1] = arg1;

	     return getStringwithParameter(skey, strs);
	    }
	 /**
	  * 根据key值和参数获得字符串。
	  * 
	  * @param skey 索引
	  * @param arg0 参数
	  * @param arg1 参数
	  * @param arg2 参数
	  * @return 对应字符串
	  */
	 public String getString(String skey, String arg0, String arg1, String arg2)
	    {
		 String[] strs = new String[3];
		 strs[0] = arg0;
		 strs[1] = arg1;
		 strs[2] = arg2;

	     return getStringwithParameter(skey, strs);
	    }
	 /**
	  * 根据key值和参数获得字符串。
	  * 
	  * @param skey 索引
	  * @param arg0 参数
	  * @param arg1 参数
	  * @param arg2 参数
	  * @param arg3 参数
	  * @return 对应字符串
	  */
	 public String getString(String skey, String arg0, String arg1, String arg2, String arg3)
	    {
		 String[] strs = new String[4];
		 strs[0] = arg0;
		 strs[1] = arg1;
		 strs[2] = arg2;
		 strs[3] = arg3;
	     return getStringwithParameter(skey, strs);
	    }
	 
	 /**
	  * Fills {0}..{3} with the arguments, e.g. "Delete {0}?" with "node1" gives "Delete node1?". A
	  * pattern MessageFormat rejects yields the bare key.
	  */
	 private String getStringwithParameter(String skey, String[] strs) {
		 String result = null;
		 try{
			 result = MessageFormat.format(getString(skey), (Object[]) strs);
		 } catch(IllegalArgumentException iae) {
			CommonLogger.debug(iae.getMessage(),iae);
	        result = skey;
		 }
		return result;
	 }

     /**
      * 根据Key值HASHTABLE中获得值。
      * 
      * @param skey 索引
      * @return 对应字符串
      * @see 
      */
	protected  String getProperty(String skey) {
		return mHashTable.get(skey);
	}

     /**
      * 根据Key值HASHTABLE中设置值。
      * 
      * 
      * @param skey 索引
      * @param svalue 值
      * @return 原有值
      * @see 
      */
	protected Object setProperty(String skey, String svalue){
		// A null key or value is ignored and returns null, the same result as a put that replaced
		// nothing.
		if(skey == null || svalue == null)
			return null;
		return mHashTable.put(skey, svalue);
	}

	/**
	* 设置资源路径前缀
	* 
	*/
	public void setResourceDir(String fileDir,boolean bAddLocale)
	 {
		 String extfileDir=null;
		 String fileSplit = "";
	     // A slash is added only when fileDir doesn't already end with one, e.g.
	     // "style/defaultstyle/locale" with bAddLocale gives "style/defaultstyle/locale/" plus the
	     // locale, and "style/productstyle/locale/" plus the locale for the ext directory.
	     if(fileDir.lastIndexOf("/") + 1 != fileDir.length())
	    	 fileSplit = "/";
	     extfileDir=fileDir;
	     if(extfileDir.indexOf("style/defaultstyle/")==0)
	    	 extfileDir=extfileDir.replaceFirst("style/defaultstyle/","style/productstyle/");
	     if(bAddLocale){
	    	 mResourceDir=mResourceDir.replace(0,mResourceDir.length(),fileDir+fileSplit+LOCALE);
	    	 mExtResourceDir=mExtResourceDir.replace(0,mExtResourceDir.length(),extfileDir+fileSplit+LOCALE);
	     }
	     else{
	    	 mResourceDir=mResourceDir.replace(0,mResourceDir.length(),fileDir+fileSplit);
	    	 mExtResourceDir=mExtResourceDir.replace(0,mExtResourceDir.length(),extfileDir+fileSplit);
	     }
	 }  
	 /**
      * 将Map中的值加入HASHTABLE。
      * 
      * @param filemap Map对象
      * @see 
      */
	
	public void putMap(Map filemap)
	 {
		 // Incoming entries overwrite existing keys of the same name; a null map is ignored.
		 if(filemap==null)
		 {
			 return;
		 }
		 this.mHashTable.putAll(filemap);
	 }
	
     /**
      * 获得文件哈希表。
      * 
      * @see 
      */
	 public Map getMap()
	 {
	     // Hashtable.clone is shallow, so changes to the returned map don't reach the table.
	     return (Map)mHashTable.clone();
	 }
}
