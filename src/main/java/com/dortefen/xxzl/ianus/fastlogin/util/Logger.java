/*
 * Static logging front end that sends every call to one LogPrinter chosen at class load.
 * LogcatPrinter writes each message to Logcat framed by rule lines together with the caller's
 * file:line, while SilentPrinter drops messages and describes every object as an empty string.
 */
package com.dortefen.xxzl.ianus.fastlogin.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Logger {
	public static String TAG = "ADSDK";
	protected static LogPrinter printer;

	static {
		// Both operands are fixed literals that differ, so the else branch runs and printer is
		// always SilentPrinter.
		if ("online".equals("dev")) {
			printer = new LogcatPrinter();
		} else {
			printer = new SilentPrinter();
		}
	}

	private static String doubleLine = "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n";
	private static String singleLine = "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n";

	public static String describe(Object object) {
		return printer.describe(object);
	}

	public static void logError(Exception e) {
		printer.printError(TAG, e);
	}

	public static void log(String msg) {
		printer.printMessage(TAG, msg);
	}

	public static void logWithTag(String tag, String msg) {
		printer.printMessage(tag, msg);
	}

	/**
	 * The base printers write a single rule, the caller location, the message or stack trace, then
	 * a double rule.
	 */
	protected abstract static class LogPrinter {
		abstract String describe(Object object);

		void printError(String tag, Exception e) {

			Log.println(Log.ERROR, tag, singleLine);
			// print caller info
			StackTraceElement callerInfo = findCallerElement();
			Log.println(Log.ERROR, tag, "(" + callerInfo.getFileName() + ":"
					+ callerInfo.getLineNumber() + ")");

			Log.println(Log.ERROR, tag, Log.getStackTraceString(e));
			Log.println(Log.ERROR, tag, doubleLine);
		}

		void printMessage(String tag, String msg) {
			Log.println(Log.DEBUG, tag, singleLine);
			// print caller info
			StackTraceElement callerInfo = findCallerElement();
			Log.println(Log.DEBUG, tag, "(" + callerInfo.getFileName() + ":"
					+ callerInfo.getLineNumber() + ")");
			Log.println(Log.DEBUG, tag, "" + msg);

			Log.println(Log.DEBUG, tag, doubleLine);
		}

		/**
		 * Frames count as the logger's own when their class is Logger or their method is named
		 * log, and the first other frame right after one of those is returned. For a call through
		 * Logger.log, the nested printer frames don't match by class name, the Logger.log frame
		 * sets the flag, and the caller's frame comes next. With no match the top frame is
		 * returned.
		 */
		protected StackTraceElement findCallerElement() {
			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			// find the first element after the logger's own frames
			boolean foundThisClass = false;
			for (StackTraceElement item : elements) {
				boolean isThisClass = (item.getClassName().equals(
						Logger.class.getName()) || item.getMethodName().equals(
						"log"));
				if (!isThisClass && foundThisClass) {
					return item;
				}
				foundThisClass = isThisClass;
			}
			return elements[0];
		}
	}

	protected static class LogcatPrinter extends LogPrinter {
		@Override
		public String describe(Object object) {
			return describeValue(object);
		}
	}

	protected static class SilentPrinter extends LogPrinter {
		@Override
		public String describe(Object object) {
			return "";
		}

		@Override
		void printError(String tag, Exception e) {
		}

		@Override
		void printMessage(String tag, String msg) {
		}
	}

	/**
	 * Only objects whose class is exactly Intent get their extras appended as key:value pairs;
	 * subclasses and other objects use toString, and null becomes a placeholder.
	 */
	protected static String describeValue(Object object) {
		if (object == null) {
			return "<null object>";
		} else if (!object.getClass().equals(Intent.class)) {
			return object.toString();
		} else {
			Intent intent = (Intent) object;
			StringBuilder sb = new StringBuilder();
			sb.append(object.toString());
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				sb.append(" { ");
				for (String s : bundle.keySet()) {
					Object value = bundle.get(s);
					sb.append(s);
					sb.append(":");
					sb.append(value.toString());
					sb.append(", ");
				}
				sb.append(" } ");

			}
			return sb.toString();
		}
	}
}
