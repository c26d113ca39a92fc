/*
 * Shows the product's license information dialog, passing the injected app info and message
 * manager to License.showLicenseInfoDialog.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.licensemanager.License;
import com.quanotec.minetwin.application.utils.IAppInfo;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.swt.widgets.Shell;

public class LicenseHandler {

	@Inject
	private IAppInfo            appInfo;
	@Inject
	private MessageManager		messageManager;

	@Execute
	public void execute(IWorkbench workbench, Shell shell) {	
		License.showLicenseInfoDialog(appInfo, messageManager);
	}
}
