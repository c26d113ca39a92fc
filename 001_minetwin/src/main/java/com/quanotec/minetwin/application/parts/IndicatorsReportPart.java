/*
 * Shows an HTML indicators report and adds toolbar actions to choose its indicators and export it
 * to a spreadsheet. renderReport remembers the last IndicatorsReport it was given and updates the
 * export button, which is enabled only when that report also implements ExcelExportableReport.
 * Choosing indicators opens a dialog over the report's study and turns each checked result path
 * into an indicator, using the first matching ResultDoubleValue in the study's replication
 * results. The report is then rendered again. Export writes a temporary .xlsx file and opens it
 * with the system's associated program.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.desktop.html.HTMLReport;
import com.quanotec.desktop.html.ui.HTMLReportPart;
import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.desktop.ui.studies.AdjustColumnsDialog;
import com.quanotec.desktop.ui.studies.StudyPart;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.ExcelExportableReport;
import com.quanotec.minetwin.studies.IndicatorsReport;
import com.quanotec.minetwin.studies.mappings.ResultPathLabelsMapping;
import com.quanotec.studies.core.ReplicationStudyStep;
import com.quanotec.studies.result.ResultDoubleValue;
import com.quanotec.studies.result.ResultPath;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class IndicatorsReportPart extends HTMLReportPart {

    private IndicatorsReport indicatorsReport;
    private Shell shell;
    private ToolItem exportToExcelItem;

    @Override
    protected void renderReport(HTMLReport report) {
        // A report of another type leaves indicatorsReport unchanged, so selection and export keep
        // using the previous indicators report.
        if (report instanceof IndicatorsReport indicatorReport) {
            this.indicatorsReport = indicatorReport;
        }
        super.renderReport(report);
        updateExportToExcelState();
    }

    @Override
    protected void addExtraToolbarItems(ToolBar toolBar) {
        // Kept so it can be the parent of the indicator selection dialog.
        shell = toolBar.getShell();

        ToolbarUtils.addCommandItem(
                toolBar,
                PlatformImages.getImage("icons/select_indicators.png", StudyPart.class),
                MineTwinMessages.messages().SELECT_INDICATORS_MESSAGE,
                this::adjustIndicators)
                .setText(MineTwinMessages.messages().SELECT_INDICATORS);

        exportToExcelItem = ToolbarUtils.addCommandItem(
                toolBar,
                PlatformImages.getImage("icons/exportToExcel.png", StudyPart.class),
                MineTwinMessages.messages().EXPORT_TO_EXCEL,
                this::exportToExcel);
        exportToExcelItem.setText(MineTwinMessages.messages().EXPORT_TO_EXCEL);

        // Called here as well as in renderReport because either the report or the toolbar item may
        // come first. The null and disposed checks in updateExportToExcelState cover a toolbar
        // that does not exist yet.
        updateExportToExcelState();

        toolBar.pack();
    }

    private void updateExportToExcelState() {
        if (exportToExcelItem != null && !exportToExcelItem.isDisposed()) {
            exportToExcelItem.setEnabled(indicatorsReport instanceof ExcelExportableReport);
        }
    }

    private void exportToExcel() {
        if (indicatorsReport instanceof ExcelExportableReport exportableReport) {
            DialogUtils.showProgressDialog(progressMonitor -> {
                // This runs inside the progress dialog. A failure to create the file surfaces as
                // the UncheckedIOException thrown by temporaryFilePath.
                String path = temporaryFilePath(indicatorsReport.title());
                exportableReport.writeExcelTo(path);
                Program.launch(path);
            });
        }
    }

    private static String temporaryFilePath(String reportTitle) {
        try {
            // createTempFile puts a generated part between the prefix and the suffix. A title
            // "Haul Summary" therefore gives a name of the form "Haul Summary <generated>.xlsx" in
            // the default temporary directory.
            return Files.createTempFile(fileName(reportTitle) + " ", ".xlsx").toString();
        } catch (IOException e) {
            throw new UncheckedIOException("Could not create a temporary file for the report", e);
        }
    }

    private static String fileName(String reportTitle) {
        // Replaces \ / : * ? " < > | with spaces, so "A/B: C" becomes "A B  C". A title that is
        // empty after trimming becomes "Report".
        String name = reportTitle.replaceAll("[\\\\/:*?\"<>|]", " ").trim();
        return name.isEmpty()
                ? "Report"
                : name;
    }

    private void adjustIndicators() {
        if (indicatorsReport == null) {
            return;
        }
        // The paths of the indicators already in the report start out checked.
        Set<ResultPath> initiallyCheckedElements = indicatorsReport.indicators().stream()
                .map(IndicatorsReport.Indicator::resultPath)
                .collect(Collectors.toSet());
        // Only paths whose value is a ResultDoubleValue are offered. Titles come from
        // indicatorTitle, and the secondary text for every path is empty.
        AdjustColumnsDialog dialog = new AdjustColumnsDialog(
                shell,
                indicatorsReport.study(),
                initiallyCheckedElements,
                this::indicatorTitle,
                path -> "",
                ResultDoubleValue.class::isInstance,
                MineTwinMessages.messages().SELECT_INDICATORS_MESSAGE
        );
        // Cancelling leaves the report unchanged.
        if (dialog.open() != Window.OK) {
            return;
        }
        indicatorsReport.setSelectedIndicators(dialog.checkedPaths(), this::indicatorFromResultDoubleValue);
        this.renderReport(indicatorsReport);
    }

    private IndicatorsReport.Indicator indicatorFromResultDoubleValue(ResultPath resultPath) {
        // Throws IllegalArgumentException when no ResultDoubleValue exists for the path; otherwise
        // the indicator reuses that value's format.
        return findResultDoubleValue(resultPath)
                .map(rdv -> new IndicatorsReport.Indicator(indicatorTitle(resultPath), resultPath, rdv.format()))
                .orElseThrow(() -> new IllegalArgumentException("ResultDoubleValue not found for " + resultPath));
    }

    protected String indicatorTitle(ResultPath resultPath) {
        // A path that has its own mapped label uses that label directly. Otherwise the full path
        // is localized element by element, with null passed for elements that have no label.
        return ResultPathLabelsMapping.mapping().getOrDefault(resultPath, resultPath.localizedFullPath(x -> ResultPathLabelsMapping.mapping().getOrDefault(x, null)));
    }

    private Optional<ResultDoubleValue> findResultDoubleValue(ResultPath resultPath) {
        // Searches the study's descendant replication steps in stream order and returns the first
        // double result found at the path. The result is empty if nothing matches.
        return indicatorsReport.study().descendants().stream()
                .filter(ReplicationStudyStep.class::isInstance)
                .map(ReplicationStudyStep.class::cast)
                .flatMap(r -> r.results().stream())
                .flatMap(r -> r.find(resultPath).stream())
                .filter(ResultDoubleValue.class::isInstance)
                .map(ResultDoubleValue.class::cast)
                .findFirst();
    }

}
