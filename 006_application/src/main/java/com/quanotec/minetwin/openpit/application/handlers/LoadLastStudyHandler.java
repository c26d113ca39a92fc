/*
 * Reopens a study chosen from the recent-studies menu. The full path stored under "PATH" by
 * CreateMenuItemLastStudyHandler goes to the path overload, which calls the inherited openFile
 * only when ensureCurrentScenarioIsSaved returns true.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuItem;
import org.eclipse.swt.widgets.Shell;

public class LoadLastStudyHandler extends OpenStudyHandler {

    @Execute
    public void execute(Shell shell, MApplication application, MWindow window, MMenuItem menuItem) {
        execute(shell, application, window, menuItem.getTransientData().get("PATH").toString());
    }

    @Execute
    public void execute(Shell shell, MApplication application, MWindow window, String filePath) {
        if (appState.ensureCurrentScenarioIsSaved(shell, dataSource)) {
            openFile(shell, application, window, filePath);
        }
    }
}
