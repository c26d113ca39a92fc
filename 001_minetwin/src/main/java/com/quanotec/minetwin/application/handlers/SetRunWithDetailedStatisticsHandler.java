/*
 * Toggles the detailed-statistics flag kept by DetailedStatisticsManager for the current product
 * ID. execute reads the flag and writes back its negation, and the handler is enabled only in the
 * editor perspective.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.DetailedStatisticsManager;
import com.quanotec.minetwin.application.utils.IAppInfo;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuItem;

public class SetRunWithDetailedStatisticsHandler {

    @Inject
    protected IAppInfo appInfo;

    @Inject
    protected AppState appState;

    @Execute
    public void execute(MMenuItem item) {
        // The flag is read fresh on each call, so repeated executions alternate true and false.
        boolean currentState = DetailedStatisticsManager.isDetailedStatisticsEnabled(appInfo.getProductID());
        DetailedStatisticsManager.setDetailedStatisticsEnabled(appInfo.getProductID(), !currentState);
    }

    @CanExecute
    private boolean canExecute() {
        return appState.isEditorPerspective();
    }

}
