/*
 * Runs from a command: asks for a file with an SWT dialog and, once one is chosen, replaces the
 * application's scenario with a newly created empty open-pit scenario and builds a single
 * experiment around it. The scenario is handed to appData before the experiment exists. The
 * experiment is then initialized against the engine and stored, and its scenario dates become the
 * app's time window. Listeners learn of each step through MessageManager posts:
 * NEW_SCENARIO_LOADED first, then SHOW_MODEL after the model has its schedule-update hook.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.engine.service.IEngineService;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.DetailedStatisticsManager;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.simulation.Experiment;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class ConvertHandler {

    @Inject
    protected MessageManager messageManager;

    @Inject
    protected IEngineService engineService;

    @Inject
    protected IAppData appData;

    @Inject
    protected AppState appState;

    @Inject
    protected IModelCreator creator;

    @Inject
    protected IAppInfo appInfo;

    public static final String SCENARIO_LOADED = "SCENARIO_LOADED";

    public static final String MAPPING_INITIALIZED = "MAPPING_INITIALIZED";

    @Execute
    public void execute(Shell shell) {

        FileDialog dialog = new FileDialog(shell);
        String filePath = dialog.open();

        // dialog.open() returns null when the user cancels, so in that case the scenario,
        // experiment and time window stay as they were.
        if (filePath != null) {
            OpenpitScenario openpitScenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();
            appData.setScenario(openpitScenario);
            messageManager.post("NEW_SCENARIO_LOADED", null);

            //Model creation
            Experiment experiment = new Experiment(openpitScenario, creator,
                    DetailedStatisticsManager.isDetailedStatisticsEnabled(appInfo.getProductID()), 0);
            experiment.initialize(engineService.getEngine());
            appData.setSingleExperiment(experiment);

            appState.setBeginTimeWindow(experiment.getScenario().getBeginDate());
            appState.setEndTimeWindow(experiment.getScenario().getEndDate());

            // Each schedule update from the model is forwarded as a SHOW_SCHEDULE message carrying
            // the schedule, so views can react without holding the model.
            experiment.getModel().addScheduleUpdateHandler(schedule ->
                    messageManager.post("SHOW_SCHEDULE", schedule));

            messageManager.post("SHOW_MODEL", experiment.getModel());
        }
    }
}
