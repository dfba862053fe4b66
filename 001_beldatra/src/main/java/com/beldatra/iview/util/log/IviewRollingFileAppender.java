/*
 * A log4j2 appender plugin that writes events through a RollingFileManager and chooses its own
 * active file name. The builder checks the name, pattern and policy, then turns the configured
 * file name into a timestamped one with getActualFileName. It passes that name to an
 * IviewRollOverStrategy before creating and initializing the manager. On each append it either
 * forces one rollover, after setChangeFileNameAfterLogin asked for one, or lets the manager test
 * its triggering policy. addTrace sets a substitute layout for a single root-logger call, and
 * getLayout and directEncodeEvent use that layout while it is set.
 */
package com.beldatra.iview.util.log;

import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.helpmanagement.HelpBundle;

import java.io.File;
import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractOutputStreamAppender;
import org.apache.logging.log4j.core.appender.rolling.RollingFileManager;
import org.apache.logging.log4j.core.appender.rolling.RolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.TriggeringPolicy;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderFactory;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.validation.constraints.Required;
import org.apache.logging.log4j.core.net.Advertiser;

/**
 * An appender that writes to files and can roll over at intervals.
 */
 @Plugin(name = IviewRollingFileAppender.PLUGIN_NAME, category = "Core", elementType = "appender", printObject = true)
public final class IviewRollingFileAppender extends AbstractOutputStreamAppender<RollingFileManager> {
	
	 public static final String PLUGIN_NAME = "IviewRollingFileAppender";
	 
	 /**
	  * Shared by every instance: getActualFileName resets it to null and trimFileExtension fills
	  * it with the extension, so it only carries a value from one to the other within a single
	  * getActualFileName call.
	  */
	 private static String suffix = null;
	
	 /**
	  * Set only in the static initializer; when true, getActualFileName swaps the file name for
	  * helptrace.txt in the same folder.
	  */
	 private static boolean onlinehelpStarted = false;

	 private final String fileName;

	 private final String filePattern;

	 private Object advertisement;

	 private final Advertiser advertiser;

	 /**
	  * One-shot flag read by append: the next event after it is set forces a rollover and clears
	  * it.
	  */
	 private boolean changeFileNameAfterLogin;

	 /**
	  * Non-null only while addTrace runs; while it is set, getLayout returns it in place of the
	  * configured layout.
	  */
	 private Layout<? extends Serializable> paternlayout;
	
	 static {
		    final String traceValue = System.getProperty("helptrace");
		    // A started HelpBundle wins; otherwise the helptrace property decides, and
		    // Boolean.parseBoolean leaves the flag false for any value but "true" in any case.
		    if(HelpBundle.isStarted()) {
		        onlinehelpStarted = HelpBundle.isStarted();
		    }
		    else if (null != traceValue)  {
		        onlinehelpStarted = Boolean.parseBoolean(traceValue);
		    }
	 }


	 /**
	  * Builds IviewRollingFileAppender instances.
	  * @param <B> This builder class.
	  */
	 public static class Builder<B extends Builder<B>> extends AbstractOutputStreamAppender.Builder<B>
	         implements org.apache.logging.log4j.core.util.Builder<IviewRollingFileAppender> {

		 /**
		  * The configured value is replaced by build with the timestamped name from
		  * getActualFileName, so getFileName returns the rewritten name.
		  */
		 @PluginBuilderAttribute
		 private String fileName;

		 @PluginBuilderAttribute
		 @Required
		 private String filePattern;

		 @PluginBuilderAttribute
		 private boolean append = false;

		 @PluginBuilderAttribute
		 private boolean locking;

		 @PluginElement("Policy")
		 @Required
		 private TriggeringPolicy policy;

		 @PluginElement("Strategy")
		 private RolloverStrategy strategy;

		 @PluginBuilderAttribute
		 private boolean advertise;

		 @PluginBuilderAttribute
		 private String advertiseUri;

		 @PluginBuilderAttribute
		 private boolean createOnDemand;
		 
		 @PluginBuilderAttribute
		 private String filePermissions;
			
		 @PluginBuilderAttribute
		 private String fileOwner;
			
		 @PluginBuilderAttribute
		 private String fileGroup;

		 /**
		  * Returns null rather than throwing when the name, pattern or policy is missing or no
		  * manager can be made, logging the reason for the first three.
		  */
		 @Override
		 public IviewRollingFileAppender build() {
			 final boolean isBufferedIo = this.isBufferedIo();
			 final int bufferSize = this.getBufferSize();

	            if (this.getName() == null) {
	                LOGGER.error("IviewRollingFileAppender '{}': No name provided.", this.getName());
	                return null;
	            }

	            // Only a warning: the buffer size is still passed on to the manager unchanged.
	            if (!isBufferedIo && bufferSize > 0) {
	                LOGGER.warn("IviewRollingFileAppender '{}': The bufferSize is set to {} but bufferedIO is not true",
	                		this.getName(), bufferSize);
	            }

	            if (this.filePattern == null) {
	                LOGGER.error("IviewRollingFileAppender '{}': No file name pattern provided.",
	                		this.getName());
	                return null;
	            }

	            if (this.policy == null) {
	                LOGGER.error("IviewRollingFileAppender '{}': No TriggeringPolicy provided.", this.getName());
	                return null;
	            }
	            
				// Must run before setCurFileName and the manager is created, because both need the
				// final name; fileName must be non-null here, since getActualFileName calls
				// startsWith on it.
				this.fileName = getActualFileName(this.fileName);
	            final Layout<? extends Serializable> layout = getOrCreateLayout();
	            // Only the custom strategy learns the name; its setCurFileName keeps the first
	            // name it sees as the base for later login renames.
	            if(this.strategy instanceof IviewRollOverStrategy) {
	                ((IviewRollOverStrategy)this.strategy).setCurFileName(fileName);
	            }
	            // The file name argument is null, so the manager works in direct-write mode and
	            // gets the current file name from the strategy; this is why the strategy had to be
	            // given the name first.
	            final RollingFileManager manager = RollingFileManager.getFileManager(null, this.filePattern, this.append, isBufferedIo,
	                    this.policy, this.strategy, this.advertiseUri, layout, bufferSize, this.isImmediateFlush(), this.createOnDemand,
	                    null, null, null, this.getConfiguration());
	            if (manager == null) {
	                return null;
	            }

	            // Initializes the manager, and with it the triggering policy, before any event is
	            // appended.
	            manager.initialize();

	            // An advertiser is taken from the configuration only when advertise is true;
	            // otherwise null means nothing is advertised.
	            return new IviewRollingFileAppender(this.getName(), layout, this.getFilter(), manager, this.fileName, this.filePattern,
	                    this.isIgnoreExceptions(), this.isImmediateFlush(), this.advertise ? this.getConfiguration().getAdvertiser() : null);

		 }

		 public String getAdvertiseUri() {
			 return this.advertiseUri;
		 }

		 public String getFileName() {
			 return this.fileName;
		 }

		 public boolean isAdvertise() {
			 return this.advertise;
		 }

		 public boolean isAppend() {
			 return this.append;
		 }

		 public boolean isCreateOnDemand() {
			 return this.createOnDemand;
		 }

		 public boolean isLocking() {
			 return this.locking;
		 }

		 public B withAdvertise(final boolean advertise) {
			 this.advertise = advertise;
			 return this.asBuilder();
		 }

		 public B withAdvertiseUri(final String advertiseUri) {
			 this.advertiseUri = advertiseUri;
			 return this.asBuilder();
		 }

		 public B withAppend(final boolean append) {
			 this.append = append;
			 return this.asBuilder();
		 }

		 public B withFileName(final String fileName) {
			 this.fileName = fileName;
			 return this.asBuilder();
		 }

		 public B withCreateOnDemand(final boolean createOnDemand) {
			 this.createOnDemand = createOnDemand;
			 return this.asBuilder();
		 }

		 public B withLocking(final boolean locking) {
			 this.locking = locking;
			 return this.asBuilder();
		 }

		 public String getFilePattern() {
			return this.filePattern;
		}

		public TriggeringPolicy getPolicy() {
			return this.policy;
		}

		public RolloverStrategy getStrategy() {
			return this.strategy;
		}

		public String getFilePermissions() {
			return this.filePermissions;
		}

		public String getFileOwner() {
			return this.fileOwner;
		}

		public String getFileGroup() {
			return this.fileGroup;
		}

		public B withFilePattern(final String filePattern) {
			 this.filePattern = filePattern;
			 return this.asBuilder();
		 }

		 public B withPolicy(final TriggeringPolicy policy) {
			 this.policy = policy;
			 return this.asBuilder();
		 }

		 public B withStrategy(final RolloverStrategy strategy) {
			 this.strategy = strategy;
			 return this.asBuilder();
		 }
	 }

	/**
	 * Creates a builder for a custom RollingFileAppender.
	 * 
	 * @param <B> This builder class.
	 * @return a builder for a RollingFileAppender.
	 */
	@PluginBuilderFactory
	public static <B extends Builder<B>> B newBuilder() {
		// asBuilder casts the new builder to the caller's type B.
		return new Builder<B>().asBuilder();
	}

	/**
	 * Constructor.
	 * @param name The name of the Appender.
	 * @param layout The layout to use to format the event.
	 * @param filter The filter for the Appender.
	 * @param manager The manager to use
	 * @param fileName The name of the file that is actively written to.
	 * @param pattern The name of the file to rollover to.
	 * @param ignoreExceptions If true, exceptions will be logged and suppressed. If false errors will be logged and then passed to the
	 *            application.
	 * @param immediateFlush When true, events are immediately flushed.
	 * @param advertiser The Advertiser.
	 */
	private IviewRollingFileAppender(final String name, final Layout<? extends Serializable> layout, final Filter filter, final RollingFileManager manager,
			final String fileName, final String pattern, final boolean ignoreExceptions, final boolean immediateFlush,
			final Advertiser advertiser) {
		super(name, layout, filter, ignoreExceptions, immediateFlush, manager);
		if (advertiser != null) {
			// The layout may report no content format, so an empty map is used; copying into a new
			// map keeps the added keys out of the layout's own map.
			Map<String, String> format = layout.getContentFormat();
			if (format == null) {
				format = new HashMap<>(10);
			}
			final Map<String, String> configuration = new HashMap<>(format);
			configuration.put("contentType", layout.getContentType());
			configuration.put("name", name);
			// The returned handle is kept so stop can withdraw the same advertisement.
			this.advertisement = advertiser.advertise(configuration);
		}
		this.fileName = fileName;
		this.filePattern = pattern;
		this.advertiser = advertiser;
	}
	
	
	/*
	  * (non-Javadoc)
	  *
	  * @see org.apache.logging.log4j.core.appender.AbstractAppender#stop(long,
	  * java.util.concurrent.TimeUnit)
	  */
	 @Override
	 public boolean stop(final long timeout, final TimeUnit timeUnit) {
	     this.setStopping();
	     // Passing false stops the parent from marking the appender stopped, so the state changes
	     // to stopped only after the advertisement is withdrawn.
	     final boolean isStop = super.stop(timeout, timeUnit, false);
	     if (this.advertiser != null) {
	         this.advertiser.unadvertise(this.advertisement);
	     }
	     this.setStopped();
	     return isStop;
	 }

	 @Override
	 public void append(final LogEvent logEvent) {
		 // The forced rollover takes the place of checkRollover for that one event, so the policy
		 // is not consulted then; in both branches the event is written after any rollover, into
		 // the new file.
		 if(this.changeFileNameAfterLogin) {
		     this.changeFileNameAfterLogin = false;
		     this.getManager().rollover();
		 }
		 else {
		     this.getManager().checkRollover(logEvent);
		 }
		 super.append(logEvent);
	 }

	 @Override
	 public Layout<? extends Serializable> getLayout() {
		 if (null != this.paternlayout) {
			 return this.paternlayout;
		 }
		 return super.getLayout();
	 }

	
	 @Override
	 protected void directEncodeEvent(final LogEvent event) {
		 // The lock is taken only while a trace layout is set; addTrace holds the same lock for
		 // its whole call, so other threads that see the layout wait, while the tracing thread
		 // re-enters.
		 if (this.paternlayout != null) {
			 synchronized (this) {
				 super.directEncodeEvent(event);
			 }
		 } else {
			 super.directEncodeEvent(event);
		 }
	 }

	/**
	 * Synchronized so that only one trace layout is set at a time; the layout is set before the
	 * call and cleared after it returns.
	 */
	public synchronized void addTrace(final String classname, final Level priority, final StringBuffer traceBuffer, final Layout<? extends Serializable> layout) {
		this.paternlayout = layout;
		final Logger  rootLogger = (Logger)LogManager.getRootLogger();
		// DebugTracer's class name is passed as the caller's class name, and the event is dropped
		// if priority is below the root logger's level.
		rootLogger.logIfEnabled(DebugTracer.class.getName(), priority, null, traceBuffer, null);
		this.paternlayout = null;
	}
	
	
	 /**
	     * If the flag is set, the file name is changed
	     * on the next appended event.
	     *
	     * @param flag true to change the file name after login, false otherwise.
	     */
	 public void setChangeFileNameAfterLogin(final boolean flag) {
	     // Both the appender and the strategy need the flag: append forces the rollover, and the
	     // strategy's rollover then builds the login-specific name in place of the next numbered
	     // one.
	     this.changeFileNameAfterLogin = flag;
	     final RolloverStrategy rolloverStrategy = this.getManager().getRolloverStrategy();
	     if(rolloverStrategy instanceof IviewRollOverStrategy) {
	         ((IviewRollOverStrategy)rolloverStrategy).setChangeFileNameAfterLogin(flag);
	     }
	 }
	 
	/**
	 * Returns the file name this appender is writing to.
	 * 
	 * @return the file name this appender is writing to
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * Returns the file pattern this appender is using to create archived log files.
	 * 
	 * @return the file pattern of archived files
	 */
	public String getFilePattern() {
		return this.filePattern;
	}

	/**
	 * Returns the triggering policy.
	 * @param <T> A TriggeringPolicy type.
	 * 
	 * @return the triggering policy
	 */
	@SuppressWarnings("unchecked")
	public <T extends TriggeringPolicy> T getTriggeringPolicy() {
		// Unchecked cast: if the caller asks for the wrong T, the ClassCastException is thrown at
		// the caller's assignment.
		return (T) getManager().getTriggeringPolicy();
	}
	
	/**
	 * Example with no online help: "dir/trace.log" gives suffix "log" and base "dir/trace", then
	 * "dir/trace_<time>.log", where <time> is DebugTracer's time string for now.
	 */
	private static String getActualFileName(final String givenFineName) {
	    suffix = null;
	     String traceFileName = givenFineName;
	     String folderName;
	     // Names that already start with the runtime directory are kept; all others get a folder
	     // added by DebugTracer.addFolderToFile.
	     if (false == givenFineName.startsWith(FortifyTools.getRuntimeDirectory())) {
	         traceFileName = DebugTracer.addFolderToFile(givenFineName);
	     }
	     if(true == onlinehelpStarted) {
	         folderName = null;
	         // The platform separator is tried before '/'; if neither appears, folderName stays
	         // null and the string becomes "null" followed by the separator and helptrace.txt.
	         if(traceFileName.indexOf(File.separator) > -1) {
	             folderName = traceFileName.substring(0, traceFileName.lastIndexOf(File.separator));
	         }
	         else if(traceFileName.indexOf('/') > -1) {
	            folderName = traceFileName.substring(0, traceFileName.lastIndexOf('/'));
	         }
	         traceFileName = folderName + File.separator +  "helptrace.txt";
	     }
	     traceFileName = trimFileExtension(traceFileName);
	     traceFileName = traceFileName + '_' + DebugTracer.createTimeString(new GregorianCalendar());
	     // Without an extension no dot is added, so "dir/trace" becomes "dir/trace_<time>".
	     if (null != suffix) {
	         traceFileName = traceFileName + '.';
	         traceFileName = traceFileName.concat(suffix);
	     }
	    
	    // The property must equal "true" exactly; the runtime directory and '/' are then put in
	    // front no matter what the earlier startsWith check found.
	    if("true".equals(System.getProperty("iview.osgi"))) {
	        final String dir = FortifyTools.getRuntimeDirectory();
	        traceFileName =  dir + "/" + traceFileName;
	    }
	     return traceFileName;
	}

    private static String trimFileExtension(final String fileName) {
        String name = fileName;
        final int dotIndex = name.lastIndexOf('.');
        // Takes whichever of '/' or the platform separator comes last, so that a dot in a folder
        // name is not treated as an extension.
        final int separatorIndex = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separator));
        // Example: in "a.b/c" the dot is at 1 and the separator at 3, so the name is returned
        // unchanged and suffix stays null; in "dir/trace.log" the dot at 9 follows the separator
        // at 3, giving "dir/trace" and "log".
        if (dotIndex > -1 && separatorIndex < dotIndex) {
            suffix = name.substring(dotIndex + 1);
            name = name.substring(0, dotIndex);
        }
        return name;
    }
	
	

}
