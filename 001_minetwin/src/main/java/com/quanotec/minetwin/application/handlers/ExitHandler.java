/*
 * Closes the workbench only after AppState confirms that the current scenario is saved. If
 * ensureCurrentScenarioIsSaved returns false, the application stays open.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IDataSource;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.swt.widgets.Shell;

public class ExitHandler {

	@Inject
	private AppState			appState;
	@Inject
	private IDataSource			dataSource;

	@Execute
	public void execute(IWorkbench workbench, Shell shell) {
		if (appState.ensureCurrentScenarioIsSaved(shell, dataSource)) {
			workbench.close();
		}
	}
}
