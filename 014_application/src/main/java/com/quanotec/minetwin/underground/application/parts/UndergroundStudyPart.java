/*
 * Adapts the generic study part to underground scenarios. It builds underground study sessions,
 * serializers and local run helpers, and it lists the studies a user can start from the selected
 * step. It also customizes the context menu, toolbar, table columns, column titles and cell
 * colours. Equipment-count variation studies get their axis from a dialog, either when the study
 * is first created from a scenario step or later through an "Add axis..." item, which swaps the
 * variation study for one holding the extra axis. The toolbar's Excel command asks for a file path
 * and then, inside a progress dialog, collects the correct results under the root study, writes
 * the workbook and opens it with the system handler.
 */
package com.quanotec.minetwin.underground.application.parts;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.desktop.ui.tables.EditableTree;
import com.quanotec.desktop.utils.MenuUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.parts.IndicatorsReportPart;
import com.quanotec.minetwin.application.parts.MineTwinStudyPart;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.EquipmentClusterAnalysisStudy;
import com.quanotec.minetwin.studies.ExcelReport;
import com.quanotec.minetwin.studies.FleetSizingStudy;
import com.quanotec.minetwin.studies.utils.MTLocalRunHelper;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.UndergroundResult;
import com.quanotec.minetwin.underground.studies.UndergroundConstraintAnalysisStudy;
import com.quanotec.minetwin.underground.studies.UndergroundExcelReport;
import com.quanotec.minetwin.underground.studies.UndergroundStudySerializer;
import com.quanotec.minetwin.underground.studies.UndergroundStudySession;
import com.quanotec.minetwin.underground.studies.UndergroundVariationStudy;
import com.quanotec.minetwin.underground.studies.mappings.UndergroundResultPathLabelsMapping;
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
import org.eclipse.jface.window.Window;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

public class UndergroundStudyPart extends MineTwinStudyPart {

	/**
	 * Injected window shell, used as the parent of the save-file dialog for the Excel report.
	 */
	@Inject
	private Shell shell;

	/**
	 * Result paths shown as table columns, in this order. One-element paths are top-level values;
	 * two-element paths pair an equipment group with a statistic. visibleTableColumns returns this
	 * list as is.
	 */
	private List<ResultPath> visibleColumns = List.of(
			ResultPath.of("Total tons"),
			ResultPath.of("Production tons"),
			ResultPath.of("Development tons"),
			ResultPath.of("Production plan fulfillment"),
			ResultPath.of("Development plan fulfillment"),
			ResultPath.of("Loaders", "Count"),
			ResultPath.of("Loaders", "Utilization"),
			ResultPath.of("Loaders", "Effective utilization"),
			ResultPath.of("Loaders", "Lost time fraction"),
			ResultPath.of("Trucks", "Count"),
			ResultPath.of("Trucks", "Utilization"),
			ResultPath.of("Trucks", "Effective utilization"),
			ResultPath.of("Trucks", "Lost time fraction"),
			ResultPath.of("Drilling machines", "Count"),
			ResultPath.of("Drilling machines", "Utilization"),
			ResultPath.of("Drilling machines", "Effective utilization"),
			ResultPath.of("Drilling machines", "Lost time fraction"),
			ResultPath.of("Chargers", "Count"),
			ResultPath.of("Chargers", "Utilization"),
			ResultPath.of("Chargers", "Effective utilization"),
			ResultPath.of("Chargers", "Lost time fraction"),
			ResultPath.of("Roof bolters", "Count"),
			ResultPath.of("Roof bolters", "Utilization"),
			ResultPath.of("Roof bolters", "Effective utilization"),
			ResultPath.of("Roof bolters", "Lost time fraction"),
			ResultPath.of("Shotcrete machines", "Count"),
			ResultPath.of("Shotcrete machines", "Utilization"),
			ResultPath.of("Shotcrete machines", "Effective utilization"),
			ResultPath.of("Shotcrete machines", "Lost time fraction"),
			ResultPath.of("Scalers", "Count"),
			ResultPath.of("Scalers", "Utilization"),
			ResultPath.of("Scalers", "Effective utilization"),
			ResultPath.of("Scalers", "Lost time fraction"));

	/**
	 * Both session factories pass the platform locale, this part's createLocalRun and the
	 * inherited remote run helper. This one starts a study from a name; the next wraps an existing
	 * study.
	 */
	@Override
	protected StudySession createStudySession(String studyName) {
		return new UndergroundStudySession(studyName, Platform.getNL(), this::createLocalRun, remoteRunHelper());
	}

	@Override
	protected StudySession createStudySession(Study study) {
		return new UndergroundStudySession(study, Platform.getNL(), this::createLocalRun, remoteRunHelper());
	}

	/**
	 * The equipment-count entry is built through a supplier, so its dialog opens only when the
	 * user picks that entry, and the entry is offered only for scenario steps. The other three
	 * entries are fixed study instances.
	 */
	@Override
	protected List<PossibleStudy> studies(StudyStep selectedStudyStep) {
		return List.of(
				PossibleStudy.of(new UndergroundConstraintAnalysisStudy()),
				PossibleStudy.of(new FleetSizingStudy()),
				PossibleStudy.of(MineTwinMessages.messages().EQIPMENT_UNITS_COUNT_VARIATION,
						() -> equipmentUnitsCountVariationStudy(selectedStudyStep),
						ScenarioStudyStep.class::isInstance),
				PossibleStudy.of(new EquipmentClusterAnalysisStudy())
		);
	}

	/**
	 * Returns empty when the step is not a scenario step holding an underground scenario, or when
	 * the user cancels the dialog. Otherwise it returns a variation study with just the chosen
	 * axis.
	 */
	private Optional<Study> equipmentUnitsCountVariationStudy(StudyStep studyStep) {
		if (studyStep instanceof ScenarioStudyStep scenarioStudyStep &&
				scenarioStudyStep.scenario() instanceof UndergroundScenario scenario) {
			Optional<VariationAxis> axisOptional = requestVariationAxisFromUser(scenario);
			if (axisOptional.isPresent()) {
				return Optional.of(new UndergroundVariationStudy(List.of(axisOptional.get())));
			}
		}
		return Optional.empty();
	}

	@Override
	protected void customizeContextMenu(Menu menu, StudyStep studyStep) {
		// The menu item appears only for a variation study whose parent scenario step holds an
		// underground scenario.
		if (studyStep instanceof VariationStudy variationStudy
				&& studyStep.parentScenarioStudyStep().isPresent() && studyStep.parentScenarioStudyStep()
				.orElseThrow().scenario() instanceof UndergroundScenario scenario) {
			// Axes can only be added while no replication of the study has started
			boolean hasSimulated = variationStudy.descendants().stream().anyMatch(s -> s.completedFraction() > 0);
			if (!hasSimulated) {
				MenuUtils.addCommandMenuItem(menu, "Add axis...", () -> {
					Optional<VariationAxis> axisOptional = requestVariationAxisFromUser(scenario);
					if (axisOptional.isPresent()) {
						// The new study holds the union of the old axes and the new one. It takes
						// the old study's place in the tree and then receives the old replication
						// count, so the user's count is kept.
						UndergroundVariationStudy newStudy = new UndergroundVariationStudy(
								Combinatorics.union(variationStudy.axes(), List.<VariationAxis<?>>of(axisOptional.get())));
						replaceStudyStep(variationStudy, newStudy);
						newStudy.changeReplicationsCount(variationStudy.replicationsCount());
					}
				});
			}
		}
	}

	/**
	 * Opens a dialog for the given scenario. Only an OK return yields an axis; any other return
	 * code gives empty.
	 */
	private Optional<VariationAxis> requestVariationAxisFromUser(UndergroundScenario scenario) {
		UndergroundEquipmentUnitsCountVariationAxisDialog dialog = new UndergroundEquipmentUnitsCountVariationAxisDialog(
				scenario);
		if (dialog.open() == Window.OK) {
			return Optional.of(dialog.axis());
		}
		return Optional.empty();
	}

	/**
	 * Leaves the study steps tree as the base part builds it.
	 */
	@Override
	protected void customizeStudyStepsTree(EditableTree<StudyStep> studyStepsTree) {
	}

	@Override
	protected Class<? extends IndicatorsReportPart> indicatorsReportPartClass() {
		return UndergroundIndicatorsReportPart.class;
	}

	/**
	 * Each call makes a new helper that builds models through the inherited creator and wraps
	 * their output in UndergroundResult.
	 */
	@Override
	protected MTLocalRunHelper<?, ?> localRunHelper() {
		return new MTLocalRunHelper<>(creator::createModel, UndergroundResult::new);
	}

	@Override
	protected List<ResultPath> visibleTableColumns() {
		return visibleColumns;
	}

	@Override
	protected String localizedResultPathTitle(ResultPath path) {
		// The last path element is first looked up as a slot class name. If that gives null, the
		// path's fixed label is used, and failing that the base title. The base title is computed
		// even when the fixed mapping has an entry.
		String slotLable = mappings.slotsClassNamesToText().apply(path.elements().getLast());
		return slotLable != null ? slotLable : UndergroundResultPathLabelsMapping.mapping().getOrDefault(path, super.localizedResultPathTitle(path));
	}

	@Override
	protected StudySerializer studySerializer() {
		// The serializer is wired to this part's scenario save and load methods.
		return new UndergroundStudySerializer(this::trySaveScenario, this::tryLoadScenario);
	}

	@Override
	protected void customizeToolBar(ToolBar toolBar) {
		// Adds a toolbar item with the Excel icon, using the same localized message as both
		// tooltip and visible text.
		ToolbarUtils.addCommandItem(
				toolBar,
				PlatformImages.getImage("/icons/exportToExcel.png", this),
				UndergroundMessages.messages().EXCEL_REPORT,
				this::tryCreateExcelReport
		).setText(UndergroundMessages.messages().EXCEL_REPORT);
	}

	/**
	 * Once a .xlsx path is chosen, the report is built inside a progress dialog.
	 */
	private void tryCreateExcelReport() {
		DialogUtils.showSaveFileDialog(shell, "*.xlsx", path -> DialogUtils.showProgressDialog(
				progressMonitor -> createExcelReport(path)));
	}

	private void createExcelReport(String path) {
		// Maps each replication's first result to its id as a string, counting only replications
		// that have a correct result. Collectors.toMap throws IllegalStateException if two
		// replications yield equal first results.
		Map<? extends Result, String> resultsToRunIds = rootStudy().descendants().stream()
				.filter(ReplicationStudyStep.class::isInstance)
				.map(ReplicationStudyStep.class::cast)
				.filter(s -> s.hasCorrectResult())
				.collect(Collectors.toMap(
						s -> s.results().getFirst(),
						s -> s.id().toString()));
		// Gathers the correct child results of every descendant, with distinct keeping one copy of
		// results that are equal.
		List<Result> results = rootStudy().descendants().stream()
				.flatMap(d -> d.correctChildrenResults().stream())
				.distinct().toList();
		ExcelReport report = createExcelReport(results, mappings);
		// Results missing from the map get a null id from the map lookup.
		report.setResultIdSupplier(resultsToRunIds::get);
		report.excelFile().write(path);
		// Opens the written workbook with the system's default handler for .xlsx.
		Program.launch(path);
	}

	/**
	 * Protected hook that lets subclasses return a different report for the same results and
	 * mappings.
	 */
	protected ExcelReport createExcelReport(List<Result> results, IMappings mappings) {
		return new UndergroundExcelReport(results, mappings);
	}

	@Override
	protected Accumulator<Color> resultBackgroundColor(DistributionStatistics distributionStatistics, ResultPath resultPath) {
		// Plan fulfillment cells are coloured by the sign of their average, while other paths use
		// the base colouring. For example, an average of -0.2 gives the light red and 0 gives the
		// green. With no samples, null is returned.
		if (resultPath.equals(ResultPath.of("Production plan fulfillment")) ||
				resultPath.equals(ResultPath.of("Development plan fulfillment"))) {
			if (distributionStatistics.count() == 0) {
				return null;
			}
			return distributionStatistics.average() < 0 ?
					Accumulator.of(new Color(0xf0, 0x80, 0x80), 1) :
					Accumulator.of(new Color(0x6A, 0x99, 0x4E), 1);
		} else {
			return super.resultBackgroundColor(distributionStatistics, resultPath);
		}
	}
}
