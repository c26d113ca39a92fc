/*
 * Base desktop application info that reads product settings from text resources in the OSGi bundle
 * of the concrete subclass. When a resource is missing or blank it falls back to built-in
 * defaults. Single-value settings use only the first line of their file; the license server list
 * uses every non-blank line. Subclasses supply the update repository and the menu command id for
 * checking for updates on startup, and the connectivity dialog and startup-update support depend
 * on these.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.desktop.connectivity.ConnectivityStatusDialog;
import com.quanotec.desktop.utils.DesktopAppInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.FrameworkUtil;

public abstract class IAppInfo implements DesktopAppInfo {

	/**
	 * Used when the server file is missing, has only blank lines, or cannot be read.
	 */
	private static final List<String> DEFAULT_LICENSE_SERVERS = List.of(
			"https://license2.vendor.example",
			"https://license3.vendor.example",
			"https://license-eu.vendor.example",
			"https://license-us.vendor.example",
			"https://license-ap.vendor.example",
			"https://license.vendor.example"
	);

	private static final String DEFAULT_CLOUD_SERVER = "https://cloud-server.vendor.example:19090";

	@Override
	public String getVersion() {
		// Returns null when the version resource is missing or unreadable.
		return this.getStringFromResourceFile("resources/productVersion.txt");
	}

	@Override
	public List<String> getLicenseServers() {
		var serversFromFile = this.getStringsFromResourceFile("resources/licenseServers.txt");

		if (serversFromFile.isEmpty()) {
			return DEFAULT_LICENSE_SERVERS;
		}

		return serversFromFile;
	}

	@Override
	public String getCloudServerUrl() {
		var cloudServerUrl = this.getStringFromResourceFile("resources/cloudServer.txt");

		// Null covers a missing, unreadable or empty file; a blank first line also falls back.
		if (cloudServerUrl == null || cloudServerUrl.isBlank()) {
			return DEFAULT_CLOUD_SERVER;
		}

		return cloudServerUrl;
	}

	@Override
	public abstract String getP2RepositoryForUpdate();

	/**
	 * If the product supports "Check for Updates on Startup" (Windows preferences),
	 * this method should return the id of the appropriate command (menu item).
	 * Otherwise, return null. 
	 */
	public abstract String getCheckForUpdatesOnStartupMenuItemId();
	
	/**
	 * @return true if the product supports "Check for Updates on Startup" (preferences item)
	 */
	public boolean supportsCheckForUpdateOnStartup() {
		// Support is decided only by whether the subclass returns a non-null menu id.
		if (getCheckForUpdatesOnStartupMenuItemId() != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public LocalDate getReleaseDate() {
		var dateFromFile = this.getStringFromResourceFile("resources/releaseDate.txt");

		// A missing file gives a fixed fallback date. Text that is present but not in ISO
		// yyyy-MM-dd form makes parse throw DateTimeParseException.
		if (dateFromFile == null) {
			return LocalDate.of(2100,1,1);
		}

		return LocalDate.parse(dateFromFile, DateTimeFormatter.ISO_LOCAL_DATE);
	}

	@Override
	public Runnable getFloatingLicenseSaveBeforeExitHandler() {
		return IDataSource.floatingLicenseSaveBeforeExitHandler();
	}

	@Override
	public Consumer<Shell> getConnectivityStatusDialogHandler() {
		// The repository is looked up each time the dialog opens, not when the handler is created.
		return parent -> ConnectivityStatusDialog.open(parent, this, getP2RepositoryForUpdate());
	}

	protected String getStringFromResourceFile(String path) {
		// getClass() gives the runtime subclass, so the resource is looked up in that subclass's
		// bundle.
		var url = FrameworkUtil.getBundle(getClass()).getEntry(path);

		if (url == null) {
			return null;
		}

		try (var in = new BufferedReader(new InputStreamReader(url.openStream()))) {
			// Reads only the first line; an empty file gives null.
			return in.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private List<String> getStringsFromResourceFile(String path) {
		List<String> result = new ArrayList<>();
		var url = FrameworkUtil.getBundle(getClass()).getEntry(path);

		if (url == null) {
			return result;
		}

		try (var in = new BufferedReader(new InputStreamReader(url.openStream()))) {
			String line;

			while ((line = in.readLine()) != null) {
				// Blank lines are skipped, and kept lines are stored without trimming.
				if (!line.isBlank()) {
					result.add(line);
				}
			}
		} catch (IOException e) {
			System.out.println("Error reading resource file %s using class %s: %s"
					.formatted(path, getClass().getName(), e.getMessage()));
			// Any lines read before the error are dropped, so the caller sees an empty list and
			// uses its defaults.
			return List.of();
		}

		return result;
	}
}
