/*
 * Exports the single experiment's simulation model to an Excel workbook. The handler asks for an
 * .xlsx save path, then runs the export inside a progress dialog. The export wraps the model in an
 * underground result, builds the report with the injected mappings and labels the result with the
 * scenario identifier. It then writes the file and opens it with the system's associated program.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.UndergroundResult;
import com.quanotec.minetwin.underground.studies.UndergroundExcelReport;
import com.quanotec.studies.result.Result;

import jakarta.inject.Inject;

import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;

public class ExportResultToExcelHandler {
    @Inject
    protected IMappings mappings;
    @Inject
    protected IAppData appData;
    @Inject
    protected AppState appState;

    @Execute
    public void execute(Shell shell) {
        // Does nothing unless an experiment with a model exists, since the report is built from
        // that model.
        if (appData.getSingleExperiment() != null && appData.getSingleExperiment().getModel() != null) {
            DialogUtils.showSaveFileDialog(shell, "*.xlsx", path ->
            {
                DialogUtils.showProgressDialog(progressMonitor ->
                {
                    createExcelReport(path);
                });
            });
        }
    }

    @CanExecute
    private boolean canExecute() {
        return appState.isModelingPerspective();
    }

    protected void createExcelReport(String path) {
        List<Result> results = List.of(new UndergroundResult((Model) appData.getSingleExperiment().getModel()));
        UndergroundExcelReport report = new UndergroundExcelReport(results, mappings);
        // Every result, here the only one, gets the experiment scenario's identifier as its id in
        // the report.
        report.setResultIdSupplier(r -> appData.getSingleExperiment().getScenario().getIdentifier());
        report.excelFile().write(path);
        Program.launch(path);
    }

}
