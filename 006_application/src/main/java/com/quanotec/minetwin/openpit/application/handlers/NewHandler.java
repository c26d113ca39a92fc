/*
 * Creates a new open-pit scenario through a wizard and opens it. execute first has appState secure
 * the current scenario. createNewScenario then builds a scenario from the injected
 * IScenarioCreator, fills in defaults, runs CreateScenarioWizard, saves the result through
 * dataSource and returns the saved path. execute passes that path to the inherited openFile.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.minetwin.application.parts.EditorPart;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.core.IScenarioCreator;
import com.quanotec.minetwin.datamodel.SchedulingMode;
import com.quanotec.minetwin.openpit.application.createscenariowizard.CreateScenarioWizard;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.google.common.io.Files;

import jakarta.inject.Inject;

import java.time.LocalDateTime;
import java.time.temporal.ChronoField;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class NewHandler<T extends OpenpitScenario> extends OpenHandler {

    @Inject
    private IAppInfo appInfo;

    @Inject
    protected IScenarioCreator<T> scenarioCreator;

    @Execute
    public void execute(Shell shell, MApplication application, MWindow window) {
        if(appState.ensureCurrentScenarioIsSaved(shell, dataSource)) {
            String filePath = createNewScenario(shell);
            if(filePath != null) {
                // Tells openFile whether the active perspective already shows an EditorPart.
                boolean editorPerspective = isActivePerspectiveContainsPart(EditorPart.class, application, window);
                openFile(shell, application, window, editorPerspective, filePath);
            }
        }
    }

    protected String createNewScenario(Shell shell) {
        try {
            // This first name only seeds the default identifier, through Guava's
            // getNameWithoutExtension. The save path is computed again after the wizard from the
            // identifier the scenario holds at that point.
            String pathToFile = getFreeNewFileName(appInfo.getFullProductName());

            T scenario = scenarioCreator.createScenario();
            scenario.setIdentifier(Files.getNameWithoutExtension(pathToFile));
            scenario.setDescription("");

            // Begin is the current year's first day at midnight. DAY_OF_YEAR 1 moves to the first
            // day and the time fields zero the clock, so a scenario created at any moment of a
            // year starts at that year's start.
            scenario.setBeginDate(LocalDateTime.now()
                    .with(ChronoField.DAY_OF_YEAR, 1)
                    .with(ChronoField.HOUR_OF_DAY, 0)
                    .with(ChronoField.MINUTE_OF_DAY, 0)
                    .with(ChronoField.SECOND_OF_DAY, 0)
                    .with(ChronoField.NANO_OF_DAY, 0));

            // End is the same midnight one year later, so a new scenario spans exactly one
            // calendar year.
            scenario.setEndDate(LocalDateTime.now()
                    .with(ChronoField.DAY_OF_YEAR, 1)
                    .with(ChronoField.HOUR_OF_DAY, 0)
                    .with(ChronoField.MINUTE_OF_DAY, 0)
                    .with(ChronoField.SECOND_OF_DAY, 0)
                    .with(ChronoField.NANO_OF_DAY, 0)
                    .plusYears(1));
            scenario.setBaseMapZoom(14);
            scenario.setSchedulingMode(SchedulingMode.BY_TARGET);
            scenario.setSchedulingPolicy(OpenpitFactory.eINSTANCE.createOpenpitTargetSchedulingPolicy());

            CreateScenarioWizard createScenarioWizard = new CreateScenarioWizard(scenario, appData);
            WizardDialog dialog = new WizardDialog(shell, createScenarioWizard) {
                @Override
                protected void configureShell(Shell newShell) {
                    super.configureShell(newShell);
                    // Keep Escape and Return from closing the wizard
                    newShell.addListener(SWT.Traverse, e1 -> e1.doit = e1.detail != SWT.TRAVERSE_ESCAPE && e1.detail != SWT.TRAVERSE_RETURN);
                }
            };

            dialog.setMinimumPageSize(400, 400);
            // Cancelling returns null, so no file is written and execute opens nothing.
            if (dialog.open() != WizardDialog.OK) {
                return null;
            }

            String savePath = getFreeNewFileName(appInfo.getFullProductName(), scenario.getIdentifier());

            dataSource.saveData(savePath, scenario);

            return savePath;
        } catch (Exception e) {
            // Any checked failure, including one from saveData, reaches the caller as an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
