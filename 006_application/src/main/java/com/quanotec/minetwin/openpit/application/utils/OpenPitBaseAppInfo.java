package com.quanotec.minetwin.openpit.application.utils;

public final class OpenPitBaseAppInfo extends OpenPitAppInfo {

	private static final String DEFAULT_UPDATE_SITE = "https://updates.example/repository/for-update/minetwin/openpit";

	public boolean supportsRemoteRun() {
		return true;
	};

	public String getClientSuffix() {
		return "base";
	}

	/**
	 * Returns the update site from the resource file if it is set,
	 * otherwise the default update site
	 */
	@Override
	public String getP2RepositoryForUpdate() {
		String updateSite = getStringFromResourceFile("resources/updateSite.txt");

		// A missing or blank resource file falls back to the default, so an empty updateSite.txt
		// never disables updates.
		if (updateSite != null && !updateSite.isBlank())
			return updateSite;

		return DEFAULT_UPDATE_SITE;
	}

	@Override
	public String getCheckForUpdatesOnStartupMenuItemId() {
		return "com.quanotec.minetwin.openpit.application.handledmenuitem.check_update_on_startup";
	}

}
