/*
 * Drives the open-pit study view. Study sessions are built with the current locale and this part's
 * local and remote run helpers. The offered studies include an equipment-count variation whose
 * axis the user picks in a dialog, and a variation study that has not started can be rebuilt with
 * one more axis from its context menu. The toolbar exports correct results from the study tree to
 * an Excel file and opens it, and plan-fulfillment cells are colored by the sign of their average.
 */
package com.quanotec.minetwin.openpit.application.parts;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.desktop.ui.tables.EditableTree;
import com.quanotec.desktop.utils.MenuUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.parts.IndicatorsReportPart;
import com.quanotec.minetwin.application.parts.MineTwinStudyPart;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.OpenpitResult;
import com.quanotec.minetwin.openpit.studies.OpenPitStudySession;
import com.quanotec.minetwin.openpit.studies.OpenpitConstraintAnalysisStudy;
import com.quanotec.minetwin.openpit.studies.OpenpitExcelReport;
import com.quanotec.minetwin.openpit.studies.OpenpitStudySerializer;
import com.quanotec.minetwin.openpit.studies.OpenpitVariationStudy;
import com.quanotec.minetwin.openpit.studies.mappings.OpenpitResultPathLabelsMapping;
import com.quanotec.minetwin.studies.EquipmentClusterAnalysisStudy;
import com.quanotec.minetwin.studies.FleetSizingStudy;
import com.quanotec.minetwin.studies.utils.MTLocalRunHelper;
import com.quanotec.studies.core.PossibleStudy;
import com.quanotec.studies.core.ReplicationStudyStep;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.StudySession;
import com.quanotec.studies.core.StudyStep;
import com.quanotec.studies.core.VariationAxis;
import com.quanotec.studies.core.VariationStudy;
import com.quanotec.studies.result.Result;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.studies.result.StudySerializer;
import com.quanotec.utils.container.Accumulator;

import jakarta.inject.Inject;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

public class OpenpitStudyPart extends MineTwinStudyPart {

    @Inject
    private Shell shell;

    /**
     * Result paths shown as table columns, each given as its element chain, such as Trucks then
     * Utilization.
     */
    private List<ResultPath> visibleColumns = List.of(
            ResultPath.of("Total tons"),
            ResultPath.of("Production tons"),
            ResultPath.of("Development tons"),
            ResultPath.of("Production plan fulfillment"),
            ResultPath.of("Development plan fulfillment"),
            ResultPath.of("Excavators", "Count"),
            ResultPath.of("Excavators", "Availability"),
            ResultPath.of("Excavators", "Utilization"),
            ResultPath.of("Excavators", "Effective utilization"),
            ResultPath.of("Trucks", "Count"),
            ResultPath.of("Trucks", "Availability"),
            ResultPath.of("Trucks", "Utilization"),
            ResultPath.of("Trucks", "Effective utilization"),
            ResultPath.of("Drilling machines", "Count"),
            ResultPath.of("Drilling machines", "Availability"),
            ResultPath.of("Drilling machines", "Utilization"),
            ResultPath.of("Drilling machines", "Effective utilization")
    );

    @Override
    protected StudySession createStudySession(Study study) {
        // The two overloads differ only in starting from a Study or from a study name; both pass
        // the Platform.getNL() locale, the local run factory and the remote run helper.
        return new OpenPitStudySession(study, Platform.getNL(), this::createLocalRun, remoteRunHelper());
    }

    @Override
    protected StudySession createStudySession(String studyName) {
        return new OpenPitStudySession(studyName, Platform.getNL(), this::createLocalRun, remoteRunHelper());
    }

    @Override
    protected List<PossibleStudy> studies(StudyStep selectedStudyStep) {
        // The equipment-count entry is offered only for a ScenarioStudyStep, and its dialog runs
        // inside the supplier, not while this list is built.
        return List.of(PossibleStudy.of(new OpenpitConstraintAnalysisStudy()),
                PossibleStudy.of(new FleetSizingStudy()),
                PossibleStudy.of(MineTwinMessages.messages().EQIPMENT_UNITS_COUNT_VARIATION,
                        () -> equipmentUnitsCountVariationStudy(selectedStudyStep),
                        ScenarioStudyStep.class::isInstance),
                PossibleStudy.of(new EquipmentClusterAnalysisStudy()));
    }

    /**
     * Returns empty if the step is not a scenario step, if its scenario is not an OpenpitScenario,
     * or if the dialog is cancelled.
     */
    private Optional<Study> equipmentUnitsCountVariationStudy(StudyStep studyStep) {
        if (studyStep instanceof ScenarioStudyStep) {
            ScenarioStudyStep scenarioStudyStep = (ScenarioStudyStep) studyStep;
            EObject eObject = scenarioStudyStep.scenario();
            if (eObject instanceof OpenpitScenario) {
                OpenpitScenario scenario = (OpenpitScenario) eObject;
                Optional<VariationAxis> axisOptional = requestVariationAxisFromUser(scenario);
                if (axisOptional.isPresent()) {
                    return Optional.of(new OpenpitVariationStudy(List.of(axisOptional.get())));
                }
            }
        }
        return Optional.empty();
    }

    @Override
    protected void customizeContextMenu(Menu menu, StudyStep studyStep) {
        // The add-axis item is added only for a variation study under a scenario step with an
        // open-pit scenario, and only while no descendant has a completed fraction above zero.
        if (studyStep instanceof VariationStudy) {
            VariationStudy variationStudy = (VariationStudy) studyStep;
            if (!studyStep.parentScenarioStudyStep().isPresent()) {
                return;
            }
            EObject eObject = studyStep.parentScenarioStudyStep().orElseThrow().scenario();
            if (eObject instanceof OpenpitScenario) {
                OpenpitScenario scenario = (OpenpitScenario) eObject;
                if (!variationStudy.descendants().stream().anyMatch(s -> s.completedFraction() > 0)) {
                    MenuUtils.addCommandMenuItem(menu, PlatformImages.getImage("/icons/add_axis.png", this),
                            MineTwinMessages.messages().ADD_VARIATION_AXIS, () -> {
                                Optional<VariationAxis> axisOptional = requestVariationAxisFromUser(scenario);
                                if (axisOptional.isPresent()) {
                                    OpenpitVariationStudy newStudy = new OpenpitVariationStudy(
                                            Combinatorics.union(variationStudy.axes(), List.<VariationAxis<?>>of(axisOptional.get())));
                                    // The new study takes the old one's place, and then receives
                                    // the old replication count so that setting is kept.
                                    replaceStudyStep(variationStudy, newStudy);
                                    newStudy.changeReplicationsCount(variationStudy.replicationsCount());
                                }
                            });
                }
            }
        }
    }

    private Optional<VariationAxis> requestVariationAxisFromUser(OpenpitScenario scenario) {
        OpenPitEquipmentUnitsCountVariationAxisDialog dialog = new OpenPitEquipmentUnitsCountVariationAxisDialog(scenario);
        // Only OK yields an axis; cancelling or closing the dialog gives empty.
        if (dialog.open() == Dialog.OK) {
            return Optional.of(dialog.axis());
        }
        return Optional.empty();
    }

    @Override
    protected MTLocalRunHelper<?, ?> localRunHelper() {
        // Local runs build the model through the creator, with OpenpitResult::new as the result
        // factory.
        return new MTLocalRunHelper<>(creator::createModel, OpenpitResult::new);
    }

    @Override
    protected void customizeToolBar(ToolBar toolBar) {
        ToolbarUtils
                .addCommandItem(toolBar, PlatformImages.getImage("/icons/exportToExcel.png", this),
                        OpenPitMessages.messages().EXCEL_REPORT, this::tryCreateExcelReport)
                .setText(OpenPitMessages.messages().EXCEL_REPORT);
    }

    private void tryCreateExcelReport() {
        // The save dialog filters to xlsx files; after a path is chosen, the report is built
        // inside a progress dialog.
        DialogUtils.showSaveFileDialog(shell, "*.xlsx",
                path -> DialogUtils.showProgressDialog(progressMonitor -> createExcelReport(path)));
    }

    private void createExcelReport(String path) {
        // Maps the first result of each replication step that has a correct result to that step's
        // id. Collectors.toMap throws IllegalStateException if two steps share a first result.
        Map<? extends Result, String> resultsToRunIds = rootStudy().descendants().stream()
                .filter(ReplicationStudyStep.class::isInstance).map(ReplicationStudyStep.class::cast)
                .filter(s -> s.hasCorrectResult())
                .collect(Collectors.toMap(s -> s.results().getFirst(), s -> s.id().toString()));
        // Gathers the correct child results of every step in the tree; distinct drops any result
        // that is reached more than once.
        List<Result> results = rootStudy().descendants().stream().flatMap(d -> d.correctChildrenResults().stream())
                .distinct().toList();
        OpenpitExcelReport report = new OpenpitExcelReport(results, mappings);
        // A result with no entry in the map gets a null id.
        report.setResultIdSupplier(resultsToRunIds::get);
        report.excelFile().write(path);
        // Opens the written workbook with the system's default program for that file type.
        Program.launch(path);
    }

    protected List<ResultPath> visibleTableColumns() {
        return visibleColumns;
    }

    protected void customizeStudyStepsTree(EditableTree<StudyStep> studyStepsTree) {

    }

    @Override
    protected Class<? extends IndicatorsReportPart> indicatorsReportPartClass() {
        return OpenpitIndicatorsReportPart.class;
    }

    @Override
    protected String localizedResultPathTitle(ResultPath path) {
        // A slot class label for the last path element wins. Otherwise the open-pit mapping is
        // used, with the base title as fallback; that base title is computed even when the mapping
        // has a label.
        String slotLable = mappings.slotsClassNamesToText().apply(path.elements().getLast());
        if (slotLable != null) {
            return slotLable;
        } else {
            return OpenpitResultPathLabelsMapping.mapping().getOrDefault(path, super.localizedResultPathTitle(path));
        }
    }

    @Override
    protected StudySerializer studySerializer() {
        return new OpenpitStudySerializer(this::trySaveScenario, this::tryLoadScenario);
    }

    protected Accumulator<Color> resultBackgroundColor(DistributionStatistics distributionStatistics, ResultPath resultPath) {
        // With no samples, no color is returned. A negative average gives light red and any other
        // average gives green, so -0.1 is red and 0 is green.
        if (resultPath.equals(ResultPath.of("Production plan fulfillment")) || resultPath.equals(ResultPath.of("Development plan fulfillment"))) {
            if (distributionStatistics.count() == 0) {
                return null;
            } else {
                return distributionStatistics.average() < 0 ? Accumulator.of(new Color(240, 128, 128),1) : Accumulator.of(new Color(106, 153, 78),1);
            }
        }
        return super.resultBackgroundColor(distributionStatistics, resultPath);
    }

}
