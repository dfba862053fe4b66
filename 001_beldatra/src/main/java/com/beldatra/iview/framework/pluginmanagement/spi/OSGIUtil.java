package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

import sun.net.www.ParseUtil;

/**
 *<p>
 *<code>OSGIUtil</code> is a
 * singleton object which helps to load the OSGI bundle.
 * </p>
 *
 */
public final class OSGIUtil {
    /** Performs logging */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(OSGIUtil.class, "IVIEW");

	/** OSGI Context for Bundle installation */
	private static BundleContext context =null;

	/** single tone class instance */
	private static OSGIUtil instance = null;
	
	/** Constructor for OSGIUtil which initialize the osgi application platform*/
	private OSGIUtil(){
		// These properties are set before EclipseStarter.startup so that the framework reads them
		// when it starts.
		CommonUtil.setSystemProperty("osgi.noShutdown", "true");
		CommonUtil.setSystemProperty("eclipse.ignoreApp", "true");

		String userDir = CommonUtil.getSystemProperty("user.dir");
		File file = new File(userDir);
		URL url = null;
		try {
			// File.toURL does not escape characters such as spaces, so the install area URL can
			// contain them as they are.
			url = file.toURL();
		} catch (MalformedURLException e) {
			LOGGER.debug(e.getMessage());
		}
		// user.dir is used as the OSGI install area
		if(null!=url){
			CommonUtil.setSystemProperty("osgi.install.area", url.toString());
		}else{
			LOGGER.trace("URL for install area is null");
		}
		
		String[] options = {"-console"};
		
		try {
			// An OSGi client reuses the existing bundle context; otherwise a new Equinox framework
			// is started with a console.
			if(FrameworkHelper.isOSGIClient()){
				context = (BundleContext) FrameworkHelper.getIviewBundleContext();
			}else{
				context = EclipseStarter.startup(options, null);			
			}
		} catch (Exception e) {
			// A startup failure is only logged, which leaves context null; installBundleImp then
			// throws a BundleException on every call.
			try {
				throw new ImapClientException(e);
			} catch (ImapClientException e1) {
					LOGGER.error(e1.getMessage(), e1);
			}
		}	
		

	}
	
	/**
	 * Gets singleton instance of <code>OSGIUtil</code>
	 * @return instance of <code>OSGIUtil</code>
	 */
	public static OSGIUtil getInstance(){
		// Lazy creation is not synchronized, so two threads calling at the same time can each run
		// the constructor.
		if(null==instance){
			instance = new OSGIUtil();
		}
		return instance;
	}
	/**
	 * Installs the OSGI Bundle.
	 * @param location
	 * @param in
	 * @return bundle object of installed Bundle
	 * @throws BundleException
	 */
	public static Bundle installBundle(String location,InputStream in) throws BundleException{
		return getInstance().installBundleImp(location, in);
	}
	
	/**
	 * Installs the OSGI Bundle.
	 * @param location
	 * @return bundle object of installed Bundle
	 * @throws BundleException
	 */
	public static Bundle installBundle(String location) throws BundleException{
		return getInstance().installBundleImp(location);
	}
	/**
	 * Installs the OSGI Bundle.
	 * @param location
	 * @param in
	 * @return bundle object of installed Bundle
	 * @throws BundleException
	 */
	private Bundle installBundleImp(String location,InputStream in) throws BundleException{
		// The location is percent-decoded first, so a value such as "%20" becomes a space before
		// it is passed to the framework.
		String path = ParseUtil.decode(location);
		if(null==context){
			throw new BundleException("Context for the bundle is null");
		}
		return context.installBundle(path, in);
	}
	
	/**
	 * Installs the OSGI Bundle.
	 * @param location
	 * @return bundle object of installed Bundle
	 * @throws BundleException
	 */
	private Bundle installBundleImp(String location) throws BundleException{
		String path = ParseUtil.decode(location);
		if(null==context){
			throw new BundleException("Context for the bundle is null");
		}
		return context.installBundle(path);
	}
}
