package com.melrilin.tea20.tools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Wraps a single static log4j logger named "JavaAPI". A FileLogger must be constructed before the
 * static methods are used, since logger_ stays null until then.
 */
public class FileLogger {
	private static Logger logger_ = null;
	private String logPath_ = "";
	private boolean isDebug_ = false;

	/**
	 * Constructor
	 * 
	 * @param logPath		the directory where the log file is saved.
	 * @param isDebug		whether 'DEBUG' level message print or not.
	 */
	public FileLogger(String logPath, boolean isDebug) {
		// Set before createLogger, which reads isDebug_ to choose the root level. Only the first
		// instance's path and level take effect.
		isDebug_ = isDebug;
		if (logger_ == null)
			createLogger(logPath);
	}

	/**
	 * Log message with the level 'info'.
	 */
	public static void log(String message) {
		synchronized (logger_) {
			logger_.info(message);
		}
	}

	/**
	 * Log message with the level 'warn'.
	 */
	public static void warn(String message) {
		synchronized (logger_) {
			logger_.warn(message);
		}
	}

	/**
	 * Log message with the level 'debug'.
	 */
	public static void debug(String message) {
		synchronized (logger_) {
			logger_.debug(message);
		}
	}

	/**
	 * Log message with the level 'error'.
	 */
	public static void error(String message) {
		synchronized (logger_) {
			logger_.error(message);
		}
	}

	/**
	 * Log message with the level 'fatal'.
	 */
	public static void fatal(String message) {
		synchronized (logger_) {
			logger_.fatal(message);
		}
	}

	/**
	 * Configure the logger and its log files.
	 */
	private void createLogger(String logPath) {
		// logPath_ is per instance and starts as "", so this only stops a second configuration on
		// the same instance. The static null check in the constructor is what limits configuration
		// to once.
		if (!"".equals(logPath_))
			return;

		synchronized (logPath_) {
			logPath_ = logPath;
			// Ensures a trailing separator, so "./log" becomes "./log/" before file names are
			// appended. An empty path throws here.
			if (logPath_.charAt(logPath_.length() - 1) != File.separatorChar) {
				logPath_ = logPath_ + File.separator;
			}
			logger_ = Logger.getLogger("JavaAPI");

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			// log4j resolves ${log4j.datetag} from this system property, so it must be set before
			// configure(). The tag is fixed now, so a long-running process keeps writing to the
			// start day's files.
			System.setProperty("log4j.datetag", dateFormat.format(new Date()));

			Properties prop = new Properties();

			if (isDebug_)
				prop.setProperty("log4j.rootLogger", "DEBUG, defAppender, errAppender");
			else
				prop.setProperty("log4j.rootLogger", "INFO, defAppender, errAppender");

			// default appender : info level
			prop.setProperty("log4j.appender.defAppender", "org.apache.log4j.RollingFileAppender");
			prop.setProperty("log4j.appender.defAppender.File", logPath_ + "tea2api.info.${log4j.datetag}.log");
			// Each appender rolls at 10MB and keeps 10 backups, so up to about 110MB per file
			// family.
			prop.setProperty("log4j.appender.defAppender.MaxFileSize", "10MB");
			prop.setProperty("log4j.appender.defAppender.MaxBackupIndex", "10");
			prop.setProperty("log4j.appender.defAppender.Append", "true");
			prop.setProperty("log4j.appender.defAppender.layout", "org.apache.log4j.PatternLayout");
			prop.setProperty("log4j.appender.defAppender.layout.ConversionPattern", "[%d{yyyy-MM-dd HH:mm:ss}] [%p] [%c] [%m]%n");

			// error appender
			prop.setProperty("log4j.appender.errAppender", "org.apache.log4j.RollingFileAppender");
			prop.setProperty("log4j.appender.errAppender.File", logPath_ + "tea2api.error.${log4j.datetag}.log");
			prop.setProperty("log4j.appender.errAppender.MaxFileSize", "10MB");
			prop.setProperty("log4j.appender.errAppender.MaxBackupIndex", "10");
			// The error file receives only WARN, ERROR and FATAL. These messages also go to the
			// info file.
			prop.setProperty("log4j.appender.errAppender.Threshold", "WARN");
			prop.setProperty("log4j.appender.errAppender.Append", "true");
			prop.setProperty("log4j.appender.errAppender.layout", "org.apache.log4j.PatternLayout");
			prop.setProperty("log4j.appender.errAppender.layout.ConversionPattern", "[%d{yyyy-MM-dd HH:mm:ss}] [%p] [%c] [%m]%n");

			PropertyConfigurator.configure(prop);
		}
	}

	/**
	 * this main func is used for testing the logger
	 */
	public static void main(String[] args) {
		new FileLogger("./log", true);
		log("started");
	}

}
