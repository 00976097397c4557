/*
 * Stand-in for Google Analytics v3's Logger, which no registry serves: keeps the log level.
 */
package com.google.analytics.tracking.android;

public class Logger {

	public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

	private LogLevel logLevel = LogLevel.WARNING;

	public void setLogLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
	}
}
