/*
 * Gives the base product identity for the application: product id, full product name, vendor
 * contact details and application icon. Subclasses must be supplied, since the class is abstract.
 */
package com.quanotec.minetwin.openpit.application.utils;

import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.utils.IAppInfo;

import org.eclipse.swt.graphics.Image;

abstract public class OpenPitAppInfo extends IAppInfo {

	@Override
	public String getProductID() {
		return "OpenPit";
	}

	@Override
	public String getFullProductName() {
		return "MineTwin OpenPit";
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
	 * Null here means no update repository is set at this level. A subclass that needs update
	 * checks has to override this method and the menu-item id method below.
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
		// Passes IAppInfo.class, not this class, as the second argument when loading the icon
		// path.
		return PlatformImages.getImage("/icons/mineTwinIcon.png", IAppInfo.class);
	}

}
