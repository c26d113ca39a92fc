/*
 * Reopens a recently used study file, taking its path from the "PATH" transient entry of the
 * clicked menu item and passing it to the inherited study-opening logic. As with scenarios, the
 * file is opened only when ensureCurrentScenarioIsSaved reports that the handler may proceed.
 */
package com.quanotec.minetwin.underground.application.handlers;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuItem;
import org.eclipse.swt.widgets.Shell;

public class LoadLastStudyHandler extends OpenStudyHandler {

	@Execute
	public void execute(Shell shell, MApplication application, MWindow window, MMenuItem widget) {
		execute(shell, application, window, widget.getTransientData().get("PATH").toString());
	}

	@Execute
	public void execute(Shell shell, MApplication application, MWindow window, String filePath) {
		if (appState.ensureCurrentScenarioIsSaved(shell, dataSource)) {
			openFile(shell, application, window, filePath);
		}
	}

}
