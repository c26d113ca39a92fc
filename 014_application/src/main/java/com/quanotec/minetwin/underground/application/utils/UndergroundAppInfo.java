/*
 * Fixes the product identity for the underground application: the product id, the full product
 * name, vendor contact strings and the application icon. The update repository and the
 * update-on-startup menu item id are both null. The class stays abstract, so a concrete subclass
 * must supply whatever IAppInfo still leaves open.
 */
package com.quanotec.minetwin.underground.application.utils;

import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.utils.IAppInfo;

import org.eclipse.swt.graphics.Image;

public abstract class UndergroundAppInfo extends IAppInfo {

    @Override
    public String getProductID() {
	return "Underground";
    }

    @Override
    public String getFullProductName() {
	return "MineTwin Underground";
    }

    public String getAppVendorSiteUrl() {
	return "https://vendor.example/";
    }

    public String getAppVendorEmail() {
	return "info@vendor.example";
    }

    public String getAppVendorName() {
	return "Example Vendor";
    }

    /**
     * Returns null rather than a repository location.
     */
    @Override
    public String getP2RepositoryForUpdate() {
	return null;
    }

    @Override
    public String getCheckForUpdatesOnStartupMenuItemId() {
	return null;
    }

    @Override
    public Image getApplicationIcon() {
	// The icon path is resolved with IAppInfo.class, not this class, as the class argument.
	return PlatformImages.getImage("/icons/mineTwinIcon.png", IAppInfo.class);
    }

}
