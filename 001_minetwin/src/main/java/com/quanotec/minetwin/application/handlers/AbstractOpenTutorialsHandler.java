/*
 * Opens the subclass-supplied tutorials path with the program the operating system associates with
 * it; the command is always enabled and ignores its other injected arguments.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.minetwin.application.utils.IAppInfo;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractOpenTutorialsHandler {

	@Execute
	public void execute(Shell shell, IWorkbench workbench, UISynchronize sync, IAppInfo appUpdateConfiguration) {
		
		Program.launch(getTutorialsPath());
		
	}

	@CanExecute
	private boolean canExecute() {
		return true;
	}

	/**
	 * Must return a path or URL that Program.launch can open.
	 */
	public abstract String getTutorialsPath();
}
