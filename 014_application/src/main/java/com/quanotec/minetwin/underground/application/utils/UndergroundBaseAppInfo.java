/*
 * Supplies the settings of the underground base client: remote runs are reported as supported, the
 * client suffix is "base", and the update repository is read from a bundled resource file.
 */
package com.quanotec.minetwin.underground.application.utils;

public final class UndergroundBaseAppInfo extends UndergroundAppInfo {

    private static final String DEFAULT_UPDATE_SITE = "https://updates.example/repository/for-update/underground";

    public boolean supportsRemoteRun() {
        return true;
    }

    public String getClientSuffix() {
        return "base";
    }

    @Override
    public String getP2RepositoryForUpdate() {
        String updateSite = getStringFromResourceFile("resources/updateSite.txt");
        // A missing or blank resource value falls back to the built-in default update site.
        if (updateSite == null || updateSite.isBlank()) {
            updateSite = DEFAULT_UPDATE_SITE;
        }
        return updateSite;
    }

    @Override
    public String getCheckForUpdatesOnStartupMenuItemId() {
        return "com.quanotec.minetwin.underground.application.handledmenuitem.check_update_on_startup";
    }
}
