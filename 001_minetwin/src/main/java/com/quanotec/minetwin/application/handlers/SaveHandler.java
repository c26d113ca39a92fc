/*
 * Saves the open scenario to its current file path. save is the shared step that SaveAsHandler
 * also calls; it hands the scenario and path to the injected IDataSource.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.datamodel.Scenario;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class SaveHandler<S extends Scenario> {
    @Inject
    protected AppState appState;
    @Inject
    protected IAppData appData;
    @Inject
    protected IDataSource dataSource;

    @Execute
    public void execute(Shell shell) {
        save(appData.getScenario(), appData.getFilePath());
    }

    @CanExecute
    private boolean canExecute() {
        return appState.isEditorPerspective();
    }

    /**
     * Returns the data source's success flag. Subclasses use it to decide whether to keep changes.
     */
    protected boolean save(Scenario scenario, String filePath) {
        return dataSource.saveData(filePath, scenario);
    }
}
