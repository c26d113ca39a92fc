/*
 * Stores whether updates are checked at startup, taking the value from the menu item's selection
 * state. The command is enabled only on Windows.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.updater.AppUpdateSettings;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.utils.OperatingSystemUtils;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuItem;

public class CheckUpdatesOnStartupHandler {

	@Inject
	private IAppInfo appInfo;

	@CanExecute
	private boolean canExecute() {
		return OperatingSystemUtils.isWindows();
	}

	@Execute
	public void execute(MMenuItem item) {
		// A new AppUpdateSettings is built on each call, keyed by the product ID, so the setting
		// is kept per product.
		new AppUpdateSettings(appInfo.getProductID()).setCheckForUpdatesOnStartupEnabled(item.isSelected());
	}
}
