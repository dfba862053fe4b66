/*
 * Builds the log4j2 configuration in code rather than from file contents. Both getConfiguration
 * overloads end in createConfiguration, which reads the current root logger level, uses it as the
 * status level and for the loggers, and wires one appender to both the root logger and log4j's own
 * logger. The isConsole flag, fixed at construction, picks the appender: a console appender, or a
 * rolling file appender built by getRollingAppender.
 */
package com.beldatra.iview.util.log;

import com.beldatra.iview.util.DebugTracer;

import java.net.URI;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.LayoutComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.LoggerComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.RootLoggerComponentBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

public class IviewConfigurationFactory extends ConfigurationFactory {

	/**
	 * The default of false is never kept by a constructor: the no-argument constructor sets true,
	 * the other takes the caller's choice.
	 */
	boolean isConsole = false;

	public IviewConfigurationFactory(){
		isConsole = true;
	}
	
	public IviewConfigurationFactory(boolean isNeedToCreateConsole){
		isConsole = isNeedToCreateConsole;
	}

	@Override
	protected String[] getSupportedTypes() {
		// The wildcard makes this factory accept a configuration source of any file type.
		return new String[] { "*" };
	}

	@Override
	public Configuration getConfiguration(final LoggerContext loggerContext, final ConfigurationSource source) {
		// The source's contents are never read; only its string form is kept, as the configuration
		// name.
		return getConfiguration(loggerContext, source.toString(), null);
	}

	@Override
	public Configuration getConfiguration(final LoggerContext loggerContext, final String name, final URI configLocation) {
		ConfigurationBuilder<BuiltConfiguration> builder = newConfigurationBuilder();
		return createConfiguration(name, builder,isConsole);
	}
	
	
	static Configuration createConfiguration(final String name, ConfigurationBuilder<BuiltConfiguration> builder,boolean isConsole) {
		builder.setConfigurationName(name);
		// The cast assumes a log4j core root logger. Reading its level here carries the level it
		// has now over to the new configuration.
		Logger log = (Logger) LogManager.getRootLogger();
		Level level = log.getLevel();
		builder.setStatusLevel(level);
		// Tells log4j to scan this package for plugins while building the configuration.
		builder.setPackages("com.beldatra.iview.util.log");
		
		if(isConsole){
			AppenderComponentBuilder consoleBuilder = getConsoleAppender(builder);
			builder.add(consoleBuilder);
			
			// Additivity false keeps messages from this logger from also going to the root
			// logger's appender and being written twice.
			builder.add(builder.newLogger("org.apache.logging.log4j", level)
					.add(builder.newAppenderRef("Console"))
					.addAttribute("additivity", false));
			builder.add(builder.newRootLogger(level).add(builder.newAppenderRef("Console")));
		
		}
		else{
			// The appender reference names used below must match the name given to the appender in
			// getRollingAppender.
			AppenderComponentBuilder appenderBuilder = getRollingAppender(builder);
			builder.add(appenderBuilder);
			
			builder.add(builder.newLogger("org.apache.logging.log4j", level)
					.add(builder.newAppenderRef("IviewRollingFileAppender"))
					.addAttribute("additivity", false));
			builder.add(builder.newRootLogger(level).add(builder.newAppenderRef("IviewRollingFileAppender")));
		
		}
		

		return builder.build();
	}
	
	
	private static AppenderComponentBuilder getRollingAppender(ConfigurationBuilder<BuiltConfiguration> builder) {
		
		// With append false a run starts a new file. Rolled files get a timestamp and the %i
		// counter in their name.
		AppenderComponentBuilder rollingAppenderBuilder = builder
				.newAppender("IviewRollingFileAppender",
						"IviewRollingFileAppender")
				.addAttribute("fileName",
						DebugTracer.getOutputFileName())
				.addAttribute("append", "false")
				.addAttribute(
						"filePattern",
						"tracefile/DebugTrace_${date:MM-dd-yyyy-HH-mm-ss-SSS}@%i.txt");
		rollingAppenderBuilder.add(builder
				.newLayout("PatternLayout")
				.addAttribute(
						"pattern",
						"[%t]%d{M-d-yyyy HH:mm:ss} | %-5p | %c{1} | %M | %m%n%throwable"));
		// The file is rolled when the application starts and whenever it reaches 1M in size.
		ComponentBuilder triggeringPolicy = builder
				.newComponent("Policies")
				.addComponent(
						builder.newComponent("OnStartupTriggeringPolicy"))
				.addComponent(
						builder.newComponent("SizeBasedTriggeringPolicy")
								.addAttribute("size", "1M"));
		rollingAppenderBuilder.addComponent(triggeringPolicy);

		// By default the limitation of files to be rolled over is set to 5
		ComponentBuilder rolloverStrategy = builder
				.newComponent("IviewRollOverStrategy")
				.addAttribute("maxFiles", "5");
		rollingAppenderBuilder.addComponent(rolloverStrategy);

		return rollingAppenderBuilder;
	}
	
	private static AppenderComponentBuilder getConsoleAppender(ConfigurationBuilder<BuiltConfiguration> builder) {
		
		// Uses the same layout as the rolling file appender, but writes to standard output.
		AppenderComponentBuilder consoleAppenderBuilder = builder
				.newAppender("Console", "Console")
				.addAttribute("target", ConsoleAppender.Target.SYSTEM_OUT);
		consoleAppenderBuilder.add(builder
				.newLayout("PatternLayout")
				.addAttribute(
						"pattern",
						"[%t]%d{M-d-yyyy HH:mm:ss} | %-5p | %c{1} | %M | %m%n%throwable"));

		return consoleAppenderBuilder;
	}

}
