/*
 * Stores a per-product on/off flag for detailed statistics in Eclipse configuration-scope
 * preferences, under a child node of the product's node.
 */
package com.quanotec.minetwin.application.utils;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class DetailedStatisticsManager {

	public static final String MENU_ITEM_ID = "com.quanotec.minetwin.application.handledmenuitem.run_with_detailed_statistics";
	private static final String NODE_NAME = "run_with_detailed_statistics";
	private static final String PARAM_ENABLED = NODE_NAME + ".enabled";

	public static boolean isDetailedStatisticsEnabled(String productID) {
		Preferences preferences = ConfigurationScope.INSTANCE.getNode(productID).node(NODE_NAME);
		// A missing key reads as true. Any stored value other than the exact string "true" reads
		// as false.
		return Boolean.TRUE.toString().equals(preferences.get(PARAM_ENABLED, Boolean.TRUE.toString()));
	}
	
	public static void setDetailedStatisticsEnabled(String productID, boolean enabled) {
		Preferences preferences = ConfigurationScope.INSTANCE.getNode(productID).node(NODE_NAME);
		preferences.put(PARAM_ENABLED, Boolean.toString(enabled));
		// flush writes the value to the backing store at once. On failure the trace is printed,
		// but the new value stays in the in-memory node.
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
}
