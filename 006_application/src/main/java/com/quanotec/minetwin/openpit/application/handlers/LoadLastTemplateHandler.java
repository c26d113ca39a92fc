/*
 * Opens a template picked from the recent-templates menu by handing the full path stored under
 * "PATH" to openTemplateLoadingDialog, together with the template loader and scenario saver
 * inherited from OpenTemplateHandler.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuItem;
import org.eclipse.swt.widgets.Shell;

public class LoadLastTemplateHandler extends OpenTemplateHandler {

    @Execute
    public void execute(Shell shell, MApplication application, MWindow window, MMenuItem menuItem) {
        openTemplateLoadingDialog(menuItem.getTransientData().get("PATH").toString(), shell, getTemplateloader(), getScenarioSaver());
    }
}
