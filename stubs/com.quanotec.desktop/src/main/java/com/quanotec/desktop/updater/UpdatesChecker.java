/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.updater;

import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import com.quanotec.desktop.connectivity.ConnectivityStatusDialog;

/**
 * Checks the update site in the background. No update repository can be had here: the stand-in asks
 * whether the site (which the settings point at this machine) can be reached and, if so, answers
 * that there is no update.
 */
public final class UpdatesChecker {
	public enum ActionIfNoUpdatesFound {
		SHOW_MESSAGE, DO_NOT_SHOW_MESSAGE
	}

	private UpdatesChecker() {
	}

	public static void checkForUpdates(Shell shell, IWorkbench workbench, UISynchronize sync, String updateSite) {
		checkForUpdates(shell, workbench, sync, updateSite, ActionIfNoUpdatesFound.SHOW_MESSAGE);
	}

	public static void checkForUpdates(Shell shell, IWorkbench workbench, UISynchronize sync, String updateSite, ActionIfNoUpdatesFound action) {
		if (updateSite == null) return;
		Thread thread = new Thread(() -> {
			String reachability = ConnectivityStatusDialog.reachability(updateSite);
			boolean reached = "reachable".equals(reachability);
			if (action == ActionIfNoUpdatesFound.DO_NOT_SHOW_MESSAGE) return;
			sync.asyncExec(() -> {
				if (reached) MessageDialog.openInformation(shell, "Updates", "No updates found.");
				else MessageDialog.openError(shell, "Updates", "The update site " + updateSite + " is " + reachability + ".");
			});
		}, "Update check");
		thread.setDaemon(true);
		thread.start();
	}
}
