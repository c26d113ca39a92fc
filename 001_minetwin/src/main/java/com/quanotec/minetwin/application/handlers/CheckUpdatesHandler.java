/*
 * Runs the shared update check against the update repository that IAppInfo reports, passing along
 * the shell, workbench and UI synchronizer. The command is enabled only when JFace reports
 * Windows.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.updater.UpdatesChecker;
import com.quanotec.minetwin.application.utils.IAppInfo;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.widgets.Shell;

public class CheckUpdatesHandler {
	
	@CanExecute
	private boolean canExecute() {
		return Util.isWindows();
	}

	@Execute
	public void execute(Shell shell, IWorkbench workbench, UISynchronize sync,
			IAppInfo appUpdateConfiguration) {
		UpdatesChecker.checkForUpdates(shell, workbench, sync, appUpdateConfiguration.getP2RepositoryForUpdate());
	}
}
