/*
 * Reopens a recently used scenario. The path is stored under the "PATH" key of the clicked menu
 * item's transient data. The menu-item variant reads that path and passes it to the path variant.
 * The path variant opens the file only when ensureCurrentScenarioIsSaved allows it to proceed, and
 * forces the editor when the active perspective contains the editor part.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.minetwin.application.parts.EditorPart;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuItem;
import org.eclipse.swt.widgets.Shell;

public class LoadLastScenarioHandler extends OpenHandler {

	@Execute
	public void execute(Shell shell, MApplication application, MWindow window, MMenuItem widget) {
		// The menu item must carry a "PATH" entry, because its value is converted with toString
		// without a null check.
		execute(shell, application, window, widget.getTransientData().get("PATH").toString());
	}

	@Execute
	public void execute(Shell shell, MApplication application, MWindow window, String filePath) {
		if (appState.ensureCurrentScenarioIsSaved(shell, dataSource)) {
			openFile(shell, application, window, isActivePerspectiveContainsPart(EditorPart.class, application, window), filePath);
		}
	}

}
