/*
 * Exports the single experiment's simulation result to an .xlsx workbook. execute checks that an
 * experiment with a model exists, asks for a save path, and runs createExcelReport under a
 * progress dialog. createExcelReport writes the file and opens it with the program the system
 * associates with it. The command is enabled only while the modeling perspective is active.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.OpenpitResult;
import com.quanotec.minetwin.openpit.studies.OpenpitExcelReport;
import com.quanotec.studies.result.Result;

import jakarta.inject.Inject;

import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;

/**
 * This handler writes model results to an Excel file
 * and opens the written file.
 */
public class ExportResultToExcelHandler {
    @Inject
    protected IMappings mappings;
    @Inject
    protected IAppData appData;
    @Inject
    protected AppState appState;

    @Execute
    public void execute(Shell shell) {
        // Without an experiment and its model no dialog is shown, which is what lets
        // createExcelReport read both without checks.
        if (appData.getSingleExperiment() != null && appData.getSingleExperiment().getModel() != null) {
            DialogUtils.showSaveFileDialog(shell, "*.xlsx", path ->
                    DialogUtils.showProgressDialog(progressMonitor -> createExcelReport(path))
            );
        }
    }

    @CanExecute
    private boolean canExecute() {
        return appState.isModelingPerspective();
    }

    protected void createExcelReport(String path) {
        // Get model result
        List<Result> results = List.of(new OpenpitResult((Model) appData.getSingleExperiment().getModel()));
        OpenpitExcelReport report = new OpenpitExcelReport(results, mappings);
        // The supplier ignores its argument and returns the scenario identifier, so the single
        // result in the report is labelled with the scenario's name.
        report.setResultIdSupplier(r -> appData.getSingleExperiment().getScenario().getIdentifier());

        report.excelFile().write(path);
        Program.launch(path);
    }
}
