/*
 * Reads the welcome-page settings once from the "pagesetting" section of the common-style file
 * into static fields, and the getters below hand them to the rest of the package. Until
 * readWelcomePageSetting runs, every getter returns the default from its field initializer.
 * Whether the page is shown comes from the user's own file when one exists, otherwise from the
 * product default file. In single load mode both images come from ResourceAdapter at the end of
 * the read, whichever path the read took.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.util.adapter.TypeConverter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 * This class is used to load welcome page setting and provide utilities.
 */
public final class ConfigUtilities {

	private static final IviewLoggerProxy logger = 
		IviewLoggerProxy.getLogger(ConfigUtilities.class,"IVIEW");
	private static final String PAGE_SETTING_DESC = "pagesetting";
	private static final String PARA_IS_ENABLE_WELCOME_PAGE = "isEnableWelcomePage";
    private static final String PARA_IS_ENABLE_AFTER_RELOGIN = "isEnableAfterRelogin";
    private static final String PARA_WELCOME_IMAGE = "welcomeImage";
    private static final String PARA_WELCOME_PAGE_TITLE = "welcomepagetitle";
    private static final String PARA_IS_WORK_BENCH_CLOSEABLE = "isWorkBenchCloseable";
    private static final String PARA_LAYOUT_TYPE = "welcomepagelayout";
    private static final String PARA_ENABLE_MENU_COPY = "enableMenuCopy";
    private static final String DEFAULT_TITLE = "Welcome";
    public static final String PARA_IS_DEFAULT = "isDefault";

	private static boolean isEnableWelcomePage = false;
	private static Dimension iconSize = new Dimension(65,65);
	private static ImageIcon welcomeImage  = null;
	private static ImageIcon workbenchImage = null;
	private static boolean isEnableAfterRelogin = false;
	private static String title = DEFAULT_TITLE;
	private static boolean isWorkBenchCloseable = true;
    // 2 is the draggable layout
    private static int layoutType = 2;
    private static boolean enableMenuCopy = false;
    private static boolean isDefaultOpenWindowEnable = false;
	
	/**
	 * Settings are applied in order, and later steps depend on earlier ones: the title is
	 * defaulted before it is used as a resource key, and layoutType is settled before menu copy is
	 * read.
	 */
	static void readWelcomePageSetting(){
    	String loadWelcomeThreadKey = "loadWelcomeButtonThread";
    	boolean isRequireNewThread = false;
    	
    	CommStyleManager commStyleMngInstance = CommStyleManager.getInstance();
		CommStyleInfo commStyleInfo = commStyleMngInstance.getDefaultProductCommonStyleFile("conf/mainfrm/welcomepagesetting");
		SubsystemManager mng = SubsystemManager.getInstance();
		if(null != commStyleInfo){
			// Area 0 is the only area consulted; a file without a pagesetting descriptor leaves
			// settingDesc null, which the checks below rely on.
			DescContainer settingDesc = commStyleInfo.getAreaDescContainer(0).getDescContainer(PAGE_SETTING_DESC);
            if(null != settingDesc){
                String value = settingDesc.getParasItemValue("isDefaultOpenWindow");
                if(null != value){
                    // When the entry is absent the flag keeps its current value instead of being
                    // reset to false.
                    isDefaultOpenWindowEnable = Boolean.valueOf(value).booleanValue();
                }
                logger.info("The show default window is enable :" + isDefaultOpenWindowEnable);
            
			    // Boolean.valueOf yields false for a missing entry or any text other than "true"
			    // (any case), so the loader thread starts only on an explicit true.
			    isRequireNewThread = Boolean.valueOf(settingDesc.getParasItemValue(loadWelcomeThreadKey)).booleanValue();
        			    
			   if(isRequireNewThread){
				   WelcomeManager.startLoadButtonThread();
			   }
            }
			
			// Runs before the null check so a user file can still enable the page when the default
			// file has no pagesetting section.
			showOrHidentWelcomPage(commStyleMngInstance,settingDesc);
          
			// Without a pagesetting section, icon size, title, closeability and layout all keep
			// their defaults.
			if(null == settingDesc){
				checkLoadModeEqualsSingle(mng);
				return;
			}
			
			//欢迎界面图标显示大小
			iconSize = toDimension(settingDesc.getParasItemValue("buttonSize"),new Dimension(65,65));
			isEnableAfterRelogin = Boolean.valueOf(settingDesc.getParasItemValue(PARA_IS_ENABLE_AFTER_RELOGIN)).booleanValue();
			String imagePath = settingDesc.getParasItemValue(PARA_WELCOME_IMAGE);
			// Images are looked up by path only in complex mode; in other modes they stay as they
			// were unless single mode sets them at the end.
			if(mng.getClientLoadMode() == SubsystemManager.LoadMode.complex){
				ResourceMng resInstance = ResourceMng.getInstance();
				ImageIcon skinWelcomIcon = resInstance.getSkinImage(imagePath);
				// A skin image under the path is preferred, and a direct icon lookup of the same
				// path is the fallback; each field gets its own lookup call.
				if(null == skinWelcomIcon){
				    welcomeImage = (ImageIcon)resInstance.getIconDirect(imagePath);
				    workbenchImage = (ImageIcon)resInstance.getIconDirect(imagePath);
				}else{
				    welcomeImage = skinWelcomIcon;
				    workbenchImage = resInstance.getSkinImage(imagePath);
				}
			}
		
			//设置欢迎界面的标题
			title = settingDesc.getParasItemValue(PARA_WELCOME_PAGE_TITLE);
			checkTitle();
			String configVal = settingDesc.getParasItemValue(PARA_IS_WORK_BENCH_CLOSEABLE);
			if(null != configVal){
				isWorkBenchCloseable = Boolean.valueOf(configVal).booleanValue();
			}
            try{
                // Integer.parseInt throws NumberFormatException on a missing entry, so an absent
                // value also ends in the catch and falls back to 2. For example "3" is out of
                // range and becomes 2, while "1" is kept.
                layoutType = Integer.parseInt( settingDesc.getParasItemValue(PARA_LAYOUT_TYPE));
                if(layoutType<0 || layoutType >2){
                    logger.trace("Input parameter for layout is : " + layoutType + " and it is not in the specified range ");
                    layoutType = 2;
                }
            }catch(NumberFormatException ne ){
                logger.trace("Input parameter for layout cant be null or \" \" or String type" + ne);
                layoutType = 2;
            }
			
			String titleFromRes = null ;

			try{
				// Any failure of the resource lookup is wrapped and logged, and title then stays
				// as the raw configured key or "Welcome".
				try{
					titleFromRes = WelcomePage.res.getString(title);
				}catch(Exception ex){
					throw new ImapClientException(ex);
				}
			}catch(ImapClientException ex){
				logger.error("Resource string not found." + ex);
			}

			if(null != titleFromRes) title = titleFromRes;
			String enableCopyMenu = settingDesc.getParasItemValue(PARA_ENABLE_MENU_COPY);
            // Menu copy is read only for layout 2, so with any other layout it keeps its prior
            // value. Trimming means " true " still enables it.
            if(null != enableCopyMenu && layoutType == 2){
                enableMenuCopy = Boolean.valueOf(enableCopyMenu.trim()).booleanValue();
            }
		}
  
		checkLoadModeEqualsSingle(mng);
    }

	private static void checkTitle(){
		if( null == title || title.length() ==0){
			title = DEFAULT_TITLE;
		}
	}
	
	/**
	 * Both images come from the same ResourceAdapter call and replace whatever was set earlier in
	 * the read.
	 */
	private static void checkLoadModeEqualsSingle(SubsystemManager mng){
		if(mng.getClientLoadMode() == SubsystemManager.LoadMode.single){
			welcomeImage = ResourceAdapter.getWelcomeImage();
			workbenchImage = ResourceAdapter.getWelcomeImage();
		}
	}
	
	 /*      
     * 判断欢迎界面要不要显示
     */
    private static void showOrHidentWelcomPage(CommStyleManager commStyleMngInstance ,DescContainer settingDesc){
    	// A user file, when present, overrides the default file's setting entirely, even if its
    	// entry is missing, which then reads as false.
    	CommStyleInfo userCommStyleInfo = commStyleMngInstance.getUserCommonStyleFile("conf/mainfrm/welcomepagesetting");
        if(null != userCommStyleInfo){
        	DescContainer pageSettingDesc = userCommStyleInfo.getAreaDescContainer(0).getDescContainer(PAGE_SETTING_DESC);
            isEnableWelcomePage  = Boolean.valueOf(pageSettingDesc.getParasItemValue(PARA_IS_ENABLE_WELCOME_PAGE)).booleanValue();
        }else if(null != settingDesc){
        	isEnableWelcomePage = Boolean.valueOf(settingDesc.getParasItemValue(PARA_IS_ENABLE_WELCOME_PAGE)).booleanValue();                    
        }
    }
	
	/**
     * 将字串转换成Dimension对象
     */
    private static Dimension toDimension(String value , Dimension def){
        // The value must be "width,height" with exactly two numbers, each at least the default.
        // For example "80,70" gives 80x70, while "50,90" returns the 65x65 default because 50 is
        // below 65.
        int[] list = TypeConverter.toIntList(value,',',null);
        if(list !=null&& list.length ==2&&list[0]>=def.width&&list[1]>=def.height){
            return new Dimension(list[0],list[1]);
        }else return def;
    }

    /**
     * Returns whether the welcome page uses the draggable layout.
     * @return boolean is draggable layout
     */
    public static boolean isDraggableLayout() {
        // Layout 2 is also the fallback chosen for invalid or missing layout values in
        // readWelcomePageSetting.
        return (2 == layoutType);
    }

    static int getLayoutType() {
        return layoutType;
    }

	static String getWelcomePageTitle(){
		return title;
	}
	
	static boolean isWorkbenchCloseable(){
		return isWorkBenchCloseable;
	}
	
	static ImageIcon getWelcomeImage() {
		return welcomeImage;
	}

	static ImageIcon getWorkbenchImage(){
		return workbenchImage;
	}
	
	static boolean isEnableAfterRelogin(){
		return isEnableAfterRelogin;
	}
	
	static boolean isEnableWelcomePage(){
		return isEnableWelcomePage;
	}

    /**
     * Returns whether menu copy is enabled.
     * @return boolean is menu copy enabled
     */
    public static boolean isEnableMenuCopy() {
        return enableMenuCopy;
    }
    
    /**
     * returns default icon size .
     * <p>This size is defined in <code>pagesetting </code> in welcomepagesetting.
     * 
     * @return Dimension default icon size
     */
    public static Dimension getDefaultIconSize(){
    	// The shared Dimension field itself is returned, so a caller that changes its width or
    	// height changes the setting for every later caller.
    	return iconSize;
    }

    /**
     * Get the default open window enable.
     * @return boolean is default open window enabled
     */
    public static boolean isDefaultOpenWindowEnable(){
        return isDefaultOpenWindowEnable;
    }
}
