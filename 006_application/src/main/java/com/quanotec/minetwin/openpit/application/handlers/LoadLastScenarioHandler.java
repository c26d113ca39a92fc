/*
 * Reopens a scenario chosen from the recent-scenarios menu. The menu-item overload takes the full
 * path stored under "PATH" by CreateMenuItemLastScenarioHandler and passes it to the path
 * overload. That overload opens the file only when ensureCurrentScenarioIsSaved returns true, and
 * tells openFile whether the active perspective contains an EditorPart.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.minetwin.application.parts.EditorPart;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuItem;
import org.eclipse.swt.widgets.Shell;

public class LoadLastScenarioHandler extends OpenHandler {

    @Execute
    public void execute(Shell shell, MApplication application, MWindow window, MMenuItem menuItem) {
        execute(shell, application, window, menuItem.getTransientData().get("PATH").toString());
    }

    @Execute
    public void execute(Shell shell, MApplication application, MWindow window, String filePath) {
        if (appState.ensureCurrentScenarioIsSaved(shell, dataSource)) {
            openFile(shell, application, window, isActivePerspectiveContainsPart(EditorPart.class, application, window), filePath);
        }
    }
}
