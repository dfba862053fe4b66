package com.beldatra.iview.framework.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemInfo;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.util.CommonUtil;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Class to use the {@link com.beldatra.iview.commstyle.resource.ResourceMng} class. <br>
 * In single load mode the resources of the loaded subsystem are used instead.
 * 
 * 
 */
public final class ResourceAdapter {
	/**
	 * private Constructor to avoid instantiation.
	 * 
	 */
	private ResourceAdapter() {

	}

	/**
	 * 
	 * @return about title icon
	 */
	public static Icon getAboutTitleIcon() {
		SubsystemManager mng = SubsystemManager.getInstance();

		// In single load mode the first entry of the loaded subsystem list supplies the icon, so
		// that list must hold at least one SubsystemInfo or get(0) throws.
		if (mng.getClientLoadMode() == SubsystemManager.LoadMode.single) {			
			return mng.getLoadedSubsystem().get(0).getAboutTitleIcon();
		} else {
			// Outside single load mode the product resources are used under the key
			// "ProductTitle".
			return ResourceMng.getInstance().getIcon("ProductTitle");
		}

	}

	/**
	 * 
	 * @return about banner icon
	 */
	public static Icon getAboutBannerIcon() {
		SubsystemManager mng = SubsystemManager.getInstance();
		
		if (mng.getClientLoadMode() == SubsystemManager.LoadMode.single) {
			return mng.getLoadedSubsystem().get(0).getAboutBannerIcon();
		} else {
			return ResourceMng.getInstance().getIcon("ProductPicture");
		}
	}

	/**
	 * 
	 * @return splash icon
	 */
	public static Icon getSplashIcon() {
		// Same single-mode rule as the other getters: entry 0 of the loaded subsystems must exist.
		Icon icon = null;
		SubsystemManager mng = SubsystemManager.getInstance();
		
		if (mng.getClientLoadMode() == SubsystemManager.LoadMode.single) {
			icon = mng.getLoadedSubsystem().get(0).getSplashIcon();
		} else {
			icon = ResourceMng.getInstance().getIcon("MainSplash");
		}

		return icon;
	}

	/**
	 * 
	 * @return loading icon
	 */
	public static Icon getLoadingIcon() {
		SubsystemManager mng = SubsystemManager.getInstance();
		
		if (mng.getClientLoadMode() == SubsystemManager.LoadMode.single) {
			return mng.getLoadedSubsystem().get(0).getLoadingIcon();
		} else {
			return ResourceMng.getInstance().getIcon("MainLoadingProgress");
		}
	}

	/**
	 * 
	 * @return lock icon
	 */
	public static Icon getLockIcon() {
		SubsystemManager mng = SubsystemManager.getInstance();
		if (mng.getClientLoadMode() == SubsystemManager.LoadMode.single) {
			return mng.getLoadedSubsystem().get(0).getLockIcon();
		} else {
			return ResourceMng.getInstance().getIcon("LockDialog");
		}
	}

	/**
	 * 
	 * @return exit icon
	 */
	public static Icon getExitIcon() {
		SubsystemManager mng = SubsystemManager.getInstance();
		
		if (mng.getClientLoadMode() == SubsystemManager.LoadMode.single) {
			return mng.getLoadedSubsystem().get(0).getExitIcon();
		} else {
			return ResourceMng.getInstance().getIcon("ExitDialog");
		}
	}

	/**
	 * 
	 * @return the title of the product
	 */
	public static String getTitle() {
		SubsystemManager mng = SubsystemManager.getInstance();
		
		if (mng.getClientLoadMode() == SubsystemManager.LoadMode.single) {
			// In single load mode the subsystem label serves as the title; otherwise it comes from
			// the product resource bundle.
			return mng.getLoadedSubsystem().get(0).getLabel();
		} else {
			return Main.getProductResourceBundle().getString("Main_MDIFrame_Title");
		}
	}

	/**
	 * Gets the version information of the product, which is used in the about dialog.
	 * 
	 * @return version information
	 */
	public static String getVersion() {
		// Always read from the product bundle, whatever the load mode.
		return CommonUtil.getResString(Main.getProductResourceBundle(), "AboutDialog_Version_Informatoin");
	}

	/**
	 * Gets the about icon of the product.
	 * 
	 * @return about icon
	 */
	public static Icon getAboutIcon() {
		SubsystemManager mng = SubsystemManager.getInstance();
		if (mng.getClientLoadMode() == SubsystemManager.LoadMode.single) {
			return mng.getLoadedSubsystem().get(0).getIcon();
		} else {
			return ResourceMng.getInstance().getIcon("FrameIcon");
		}
	}

	/**
	 * Task bar icon of the product.
	 * 
	 * @return Taskbar icon
	 */
	public static Icon getTaskbarIcon() {
		SubsystemManager mng = SubsystemManager.getInstance();
		if (mng.getClientLoadMode() == SubsystemManager.LoadMode.single) {
			return mng.getLoadedSubsystem().get(0).getTaskbarIcon();
		} else {
			// The extra false argument is passed only for the taskbar icon; every other key uses
			// the one-argument lookup.
			return ResourceMng.getInstance().getIcon("TaskbarIcon", false);
		}
	}

	/**
	 * 
	 * @return fullscreen password dialog icon
	 */
	public static Icon getFullScrnPasswdIcon() {
		// Not mode dependent: the fullscreen password icon always comes from ResourceMng.
		return ResourceMng.getInstance().getIcon("FullScrnPasswdDialog");
	}

	/**
	 * 
	 * @return welcome image, or null if not in single load mode
	 */
	public static ImageIcon getWelcomeImage() {
		SubsystemManager mng = SubsystemManager.getInstance();
		
		if (mng.getClientLoadMode() == SubsystemManager.LoadMode.single) {
			return mng.getLoadedSubsystem().get(0).getWelcomeIcon();
		} else {
			// No product-wide welcome image exists, so callers must handle null outside single
			// load mode.
			return null;
		}
	}	
	
}
