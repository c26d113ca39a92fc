// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils;

import java.util.Locale;

/** Tells the operating system the program runs on. */
public class OperatingSystemUtils {

	private static String osName() {
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
	}

	public static boolean isWindows() {
		return osName().startsWith("windows");
	}

	public static boolean isMac() {
		return osName().startsWith("mac");
	}
}
