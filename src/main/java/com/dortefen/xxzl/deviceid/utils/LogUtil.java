/*
 * Routes log calls through a replaceable Logger held in a static field; with the default
 * NoOpLogger every call does nothing and toLogString returns an empty string.
 */
package com.dortefen.xxzl.deviceid.utils;

public class LogUtil {
	/**
	 * Tag used by the one-argument d and by log.
	 */
	public static String tag = "ADSDK";

	/**
	 * Protected so code in this package or subclasses can swap in a real implementation.
	 */
	protected static Logger logger = new NoOpLogger();

	protected interface Logger {
		String format(Object object);

		void logMessage(String tag, String message);

		void logException(Exception exception);
	}

	protected static class NoOpLogger implements Logger {
		@Override
		public String format(Object object) {
			return "";
		}

		@Override
		public void logMessage(String tag, String message) {
		}

		@Override
		public void logException(Exception exception) {
		}
	}

	public static void log(Object text) {
		String textString = toLogString(text);
		d(textString);
	}

	public static String toLogString(Object text) {
		return logger.format(text);
	}

	public static void d(String textString) {
		logger.logMessage(tag, textString);
	}

	public static void d(String tag, String textString) {
		logger.logMessage(tag, textString);
	}

	public static void e(Exception exception) {
		logger.logException(exception);
	}
}
