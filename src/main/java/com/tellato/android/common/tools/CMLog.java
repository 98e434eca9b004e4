package com.tellato.android.common.tools;

/**
 * The switch that the libraries' loggers obey.
 */
public class CMLog {
	private static boolean loggerEnabled = true;

	public static void setLoggerEnabled(boolean enabled) {
		loggerEnabled = enabled;
	}

	public static boolean isLoggerEnabled() {
		return loggerEnabled;
	}
}
