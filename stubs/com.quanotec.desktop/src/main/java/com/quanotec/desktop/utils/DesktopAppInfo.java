/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.utils;

import java.time.LocalDate;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/** What a product tells the desktop library about itself. */
public interface DesktopAppInfo {
	String getProductID();

	String getFullProductName();

	String getVersion();

	LocalDate getReleaseDate();

	Image getApplicationIcon();

	List<String> getLicenseServers();

	String getCloudServerUrl();

	boolean supportsRemoteRun();

	String getClientSuffix();

	/** The update site; null when the product has none. */
	String getP2RepositoryForUpdate();

	Runnable getFloatingLicenseSaveBeforeExitHandler();

	Consumer<Shell> getConnectivityStatusDialogHandler();
}
