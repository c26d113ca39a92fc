/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.updater;

import java.util.prefs.Preferences;

/** The product's update settings, kept in the user's preferences. */
public class AppUpdateSettings {
	private final Preferences preferences;

	public AppUpdateSettings(String productId) {
		preferences = Preferences.userRoot().node("com.quanotec.desktop").node(productId).node("updates");
	}

	public boolean checkForUpdatesOnStartupEnabled() {
		return preferences.getBoolean("checkOnStartup", false);
	}

	public void setCheckForUpdatesOnStartupEnabled(boolean enabled) {
		preferences.putBoolean("checkOnStartup", enabled);
		try {
			preferences.flush();
		} catch (java.util.prefs.BackingStoreException e) {
			System.err.println("Update settings not stored: " + e.getMessage());
		}
	}
}
