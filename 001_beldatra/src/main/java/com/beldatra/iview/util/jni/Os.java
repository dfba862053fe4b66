package com.beldatra.iview.util.jni;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.IOException;

/**
 * Operating system helpers: OS name detection, native library loading, disk
 * space and string encoding.
 */
public abstract class Os {

	/**
	 * To get logger
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(Os.class, "IVIEW");

	/**
	 * To save operating system name
	 */
	private static String osName = "";

	/**
	 * The runtime exception for a failed native method call.
	 */
	protected RuntimeException runException = new RuntimeException("invoke native method error.");

	/**
	 * get operating system name, should invoke this function before using it.
	 * 
	 * @return String the only operating system name
	 */
	public static String getOsName() {

		// Every call reads the property again and overwrites the shared osName, so callers must
		// call this first rather than reading a cached value.
		osName = CommonUtil.getSystemProperty("os.name");

		// if the name is null throw exception
		if (osName == null) {
			// Resets the shared field before throwing so it is never left null.
			osName = "";
			throw new IllegalArgumentException(
					"the name of operating System is null.");
		}
		LOGGER.debug("Operating System " + osName);

		// Reduced to one of Windows, Solaris or Linux by substring match; any other name is
		// returned unchanged after a warning.
		if (osName.indexOf("Windows") != -1) {
			osName = "Windows";
		} else if (osName.indexOf("SunOS") != -1) {
			osName = "Solaris";
		} else if (osName.indexOf("Linux") != -1) {
			osName = "Linux";
		} else {
			LOGGER.warn("Operating System " + osName
					+ " is not supported.");
		}

		return osName;

	}

	/**
	 * load library
	 * 
	 * @param fileName
	 *            String library file name
	 */
	static void loadLibrary(String fileName) {
		String userDirectory = CommonUtil.getSystemProperty("user.dir");
		if(null!=userDirectory){
			try {
				// The lib folder is expected beside the working directory, e.g. user.dir
				// /opt/app/bin gives /opt/app/lib/<fileName>.
				String parentFolder = new File(userDirectory).getParent();
				String normalFolder = new File(parentFolder + File.separator + "lib")
						.getCanonicalPath();
				// Only IOException from getCanonicalPath is caught; a failing System.load throws
				// UnsatisfiedLinkError out to the caller.
				System.load(normalFolder + File.separator + fileName);
			} catch (IOException e) {
				LOGGER.debug("load library failed as lib folder not found.");
			}
		}

	}

	/**
	 * get disk free space
	 * 
	 * @param path
	 *            String
	 * @return long
	 * @throws IOException
	 */
	public long getFreeDiskSpace(String path) throws IOException {
		long retVal = 0;

		File file = new File(path);
		if (!file.exists()) {
			throw new IOException("The system cannot find the path specified");
		}

		// getFreeSpace reports bytes and returns 0 when the size cannot be read.
		retVal = file.getFreeSpace();

		return retVal;
	}

	/**
	 * Encodes the string with the system file encoding and appends two
	 * terminating zero bytes.
	 * 
	 * @param str
	 * @return byte[] or null on failure
	 */
	public static byte[] stringtoByte(String str){
		
		try{
			
			try {
				
				String encoding=CommonUtil.getSystemProperty("file.encoding");
				
				byte[] srcByte=str.getBytes(encoding);
				
				// Two extra zero bytes end the string, e.g. "ab" in a one-byte encoding gives 4
				// bytes; two zeros also end a string in a two-byte encoding.
				byte[] byteArray=new byte[srcByte.length+2];
				
				System.arraycopy(srcByte, 0, byteArray, 0, srcByte.length);
				byteArray[srcByte.length]=0;
				byteArray[srcByte.length+1]=0;
				
				return byteArray;
				
			} catch (Exception e) {
				// Any failure, a null str or an unknown encoding included, is wrapped, logged
				// below, and turned into a null return.
				throw new ImapClientException(e);
			}
		}catch(ImapClientException exception){
			
			LOGGER.error(exception.getMessage(),exception);
			
		}
		
		return null;
	}
	
	
	public static String[] getSystemEncoding(){
		
		String localeString=ResourceMng.getInstance().getLocaleString();
		
		// A zh_CN locale, in any case, selects GBK; every other locale selects UTF-8.
		if(localeString.equalsIgnoreCase("zh_CN")){
			
			return new String[]{"GBK","GBK"};
		}
		else{
			
			return new String[]{"UTF-8","UTF-8"};
		}
		
	}
}
