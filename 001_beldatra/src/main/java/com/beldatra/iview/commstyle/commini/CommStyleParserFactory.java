/*
 * Supplies the IProfileParser instances for user profiles and for cache profiles through a lazily
 * created singleton. A parser class named through setProfileParser takes precedence for the
 * profile parser. Otherwise, the class named by the clientconfigurelocation or
 * cacheconfigurelocation para of the userprofile desc is instantiated by reflection, looking first
 * in the product style's userprofile.xml and then in the default one. When no usable class is
 * found, LocalProfileParser is used, and the cache parser can end up being the same object as the
 * profile parser.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

public final class CommStyleParserFactory
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CommStyleParserFactory.class, "IVIEW");

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile CommStyleParserFactory parserFactory = null;

    private static final String DEFAULT_CLIENT_CONF_FILE = "style/defaultstyle/conf/mainfrm/userprofile.xml";

    private static final String PRODUCT_CLIENT_CONF_FILE = "style/productstyle/conf/mainfrm/userprofile.xml";

    private IProfileParser profileParser = null;

    /**
     * Set by setProfileParser; while it is non-null, createProfileParser returns it without
     * reading any file.
     */
    private IProfileParser customProfileParser = null;

    private IProfileParser cacheProfileParser = null;

    private CommStyleParserFactory()
    {
    }

    public static CommStyleParserFactory getInstance()
    {
        if (null == parserFactory)
        {
            synchronized (CommStyleParserFactory.class)
            {
                if (null == parserFactory)
                {
                    parserFactory = new CommStyleParserFactory();
                }
            }
        }
        return parserFactory;
    }

    /**
     * create cacheParser
     * 
     * @return
     */
    public IProfileParser createCacheProfileParser()
    {
        // 拿到配置文件信息
        if (null == cacheProfileParser)
        {
            // createParser fills cacheProfileParser as a side effect, and it may set profileParser
            // as well.
            createParser(true);
        }
        return cacheProfileParser;
    }
    
    /**
     * 设置customer解析
     * @param parserClassName
     */
    public void setProfileParser(String parserClassName)
    {
        LOGGER.debug("setting customer profile parser:"+parserClassName);
        try
        {
            // Any failure, including a class that is not an IProfileParser, is wrapped and caught
            // at once, so the call never throws. It logs the failure and clears the custom parser,
            // which also discards one set earlier.
            try
            {
                customProfileParser = (IProfileParser)ReflectionUtilities.instantiateTheClass(parserClassName);
            }catch(Exception e)
            {
                throw new ImapClientException(e);
            }
        }catch(ImapClientException ex)
        {
            LOGGER.error("The custom parser is not able to create",ex);
            customProfileParser = null;
        }
    }
    
    /**
     * userprofile的解析
     * @return
     */
    public IProfileParser createProfileParser()
    {
    	// A custom parser is returned even if profileParser has already been built.
    	if(null != customProfileParser)
    	{
    		return customProfileParser;
    	}
    	
        if (null == profileParser)
        {
            createParser(false);
        }
        return profileParser;
    }
    
    private void createParser(boolean isCacheParser)
    {
        CommStyleInfo commStyle = null;
        String parserClassName = null;
        String profileParaName = null;

        // 获取cache配置文件
        if (isCacheParser)
        {
            profileParaName = "cacheconfigurelocation";
        }
        else
        {
            profileParaName = "clientconfigurelocation";
        }
        
        // 优先使用产品style文件夹里面的配置
        commStyle = CommStyleManager.getInstance().getCommonStyleFileByPath(PRODUCT_CLIENT_CONF_FILE, false);
        if (null != commStyle)
        {
            // The class name is held in the para named above, inside the userprofile desc of the
            // file's first area.
            parserClassName = commStyle.getAreaDescContainer(0)
                                       .getDescContainer("userprofile")
                                       .getParasItemValue(profileParaName);
            // checkParserClassName also stores the new instance in the matching field; false sends
            // control on to the default file.
            boolean isExist = checkParserClassName(parserClassName, isCacheParser);
            if(!isExist)
            {
                commStyle = null;
            }
        }
        else
        {
            LOGGER.trace(PRODUCT_CLIENT_CONF_FILE + "File not Found");
        }
        // 如果产品没有或者创建实例失败，则使用默认配置文件
        if (null == commStyle)
        {
        	
            commStyle = CommStyleManager.getInstance().getCommonStyleFileByPath(DEFAULT_CLIENT_CONF_FILE, false);
            if (null != commStyle)
            {
                parserClassName = commStyle.getAreaDescContainer(0)
                                           .getDescContainer("userprofile")
                                           .getParasItemValue(profileParaName);
                boolean isExist = checkParserClassName(parserClassName, isCacheParser);
                // If the default class also fails, a cache request falls back to the profile
                // parser itself, so both can refer to one object. A profile request gets a new
                // LocalProfileParser instead.
                if(isCacheParser && (false == isExist))
                {
                	cacheProfileParser = this.createProfileParser();
                }else if(false == isExist)
                {
                	profileParser = new LocalProfileParser();
                }
            }
            else
            {
            	LOGGER.trace(DEFAULT_CLIENT_CONF_FILE+"File not found");
            }
        }
        //初始化一个本地的profileparser
        if(commStyle == null)
        {
        	// Reached only when neither file could be loaded; each parser that is still unset then
        	// gets its own LocalProfileParser.
        	LOGGER.trace("Initializing the local profileparser");
        	if (null == profileParser)
        	{
        		profileParser = new LocalProfileParser();
        	}
            if (null == cacheProfileParser)
            {
                cacheProfileParser = new LocalProfileParser();
            }
        }
    }
    
    /**
     * 通过加载配置文件来判断配置的class名称是否合法
     * @param parserClassName
     * @param isCacheProfile
     * @return
     */
    private boolean checkParserClassName(String parserClassName, boolean isCacheProfile)
    {
    	// Returns true only when the class was instantiated and cast, and the instance is written
    	// straight into cacheProfileParser or profileParser. A null name, or any exception, gives
    	// false and leaves the field as it was.
    	if(parserClassName != null)
    	{
    		try
    		{
    			try
    			{
    				if (isCacheProfile)
    				{
    					cacheProfileParser = (IProfileParser)ReflectionUtilities.instantiateTheClass(parserClassName);
    				}
    				else
    				{
    					profileParser = (IProfileParser)ReflectionUtilities.instantiateTheClass(parserClassName);
    				}
    			}catch(Exception e)
    			{
    				throw new ImapClientException(e.getMessage());
    			}
    		}catch(ImapClientException e)
    		{
    			LOGGER.error(parserClassName+"class not found");
    			return false;
    		}
    	}else
    	{
    		LOGGER.trace(parserClassName+"class not found");
    		return false;
    	}
    	return true;
    }

}
