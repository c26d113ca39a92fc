/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.studies;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.desktop.ui.tables.EditableTree;
import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.ui.views.VerticalSashForm;
import com.quanotec.desktop.utils.MenuUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.RecentlyOpenedFilesManager;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.localization.PlatformMessages;
import com.quanotec.studies.core.IRemoteRunHelper;
import com.quanotec.studies.core.LoadedScenarioStudyStep;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.PossibleStudy;
import com.quanotec.studies.core.ReplicationStudyStep;
import com.quanotec.studies.core.Report;
import com.quanotec.studies.core.Run;
import com.quanotec.studies.core.ScenarioStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.StudySession;
import com.quanotec.studies.core.StudyStep;
import com.quanotec.studies.result.Result;
import com.quanotec.studies.result.ResultPath;
import com.quanotec.studies.result.ResultsList;
import com.quanotec.studies.result.StudySerializer;
import com.quanotec.utils.Colors;
import com.quanotec.utils.container.Accumulator;

/**
 * A study in a part: the tree of its steps (scenarios, their modifications, studies, replications)
 * with their progress, and the results of the selected step, a row per child step and a column per
 * result path, each cell the average and the 95% interval of its replications. The tool bar adds
 * scenarios, runs the study on a site of its session (a background run that can be stopped) and
 * saves it; the steps' menu adds studies and modifications, shows reports and sets replications.
 * The study files opened and saved become recent files, and are announced (NEW_STUDY_LOADED,
 * NEW_STUDY_SAVED).
 *
 * The part is opened with its study as the part's object.
 */
public abstract class StudyPart {
	private StudySession session;
	private String studyFilePath;
	private EditableTree<StudyStep> stepsTree;
	private Table<StudyStep> resultsTable;
	private Composite resultsArea;
	private StudyStep selected;
	private StudySession.RunningSite runningSite;
	private final AtomicBoolean stopRequested = new AtomicBoolean();
	private MPart part;
	private EModelService modelService;
	private IEventBroker eventBroker;

	protected abstract StudySession createStudySession(Study study);

	protected abstract StudySession createStudySession(String studyName);

	protected abstract Run<?> createLocalRun(EObject scenario, int seed);

	protected abstract IRemoteRunHelper remoteRunHelper();

	/** Asked before a run on another site than the first one. */
	protected abstract boolean checkLicenseForRemoteExecution();

	protected abstract List<Report> reports(StudyStep selectedStudyStep);

	protected abstract List<StudySession.ReportType> reportTypes(StudyStep selectedStudyStep);

	protected abstract void showReport(Report report);

	protected abstract void showReport(StudySession.ReportType reportType, StudyStep step);

	protected abstract List<Modification> modifications(ScenarioStudyStep selectedStudyStep);

	protected abstract List<StudySession.ModificationType> modificationTypes(ScenarioStudyStep selectedStudyStep);

	protected abstract EObject tryLoadScenario(String filePath);

	protected abstract boolean trySaveScenario(EObject scenario, String filePath);

	/** Where the study files opened and saved are recorded, under the id of the part's perspective. */
	protected abstract RecentlyOpenedFilesManager getRecentlyOpenedFilesManager();

	protected List<PossibleStudy> studies(StudyStep selectedStudyStep) {
		return List.of();
	}

	protected void customizeContextMenu(Menu menu, StudyStep studyStep) {
	}

	protected void customizeToolBar(ToolBar toolBar) {
	}

	protected void customizeStudyStepsTree(EditableTree<StudyStep> studyStepsTree) {
	}

	protected List<ResultPath> visibleTableColumns() {
		return session.visibleTableColumns();
	}

	protected String studyStepTitle(StudyStep studyStep) {
		return session.stepTitle(studyStep);
	}

	protected String localizedResultPathTitle(ResultPath path) {
		return session.localizedResultPathTitle(path);
	}

	protected StudySerializer studySerializer() {
		return new StudySerializer(this::trySaveScenario, this::tryLoadScenario);
	}

	/** The colours mixed into a result cell; null for none. */
	protected Accumulator<Color> resultBackgroundColor(DistributionStatistics distributionStatistics, ResultPath resultPath) {
		return null;
	}

	/** "Study N" with the first N that no open study part uses. */
	public static String newStudyName(EPartService partService) {
		Set<String> used = partService.getParts().stream().filter(p -> p.getObject() instanceof StudyPart)
				.map(p -> ((StudyPart) p.getObject()).rootStudy().name()).collect(Collectors.toSet());
		int n = 1;
		while (used.contains(texts().study + " " + n)) n++;
		return texts().study + " " + n;
	}

	public Study rootStudy() {
		return session.root();
	}

	public StudySession studySession() {
		return session;
	}

	/** The file the study was opened from; saving writes there. It becomes a recent file. */
	public void setStudyFilePath(String path) {
		studyFilePath = path;
		remember(path, "NEW_STUDY_LOADED");
	}

	private void remember(String path, String topic) {
		MPerspective perspective = modelService == null ? null : modelService.getPerspectiveFor(part);
		if (perspective != null) getRecentlyOpenedFilesManager().saveString(path, RecentlyOpenedFilesManager.PathType.FILE, perspective.getElementId());
		if (eventBroker != null) eventBroker.post(topic, path);
	}

	public void replaceStudyStep(StudyStep existing, StudyStep replacement) {
		session.replaceStudyStep(existing, replacement);
		refresh();
	}

	@PostConstruct
	public void createControls(Composite parent, MPart part, EPartService partService, EModelService modelService, IEventBroker eventBroker) {
		this.part = part;
		this.modelService = modelService;
		this.eventBroker = eventBroker;
		session = part.getObject() instanceof Study study ? createStudySession(study) : createStudySession(newStudyName(partService));
		part.setLabel(rootStudy().name());
		new ToolBarComposite(parent, this::createToolBar, area -> new VerticalSashForm(area, this::createStepsTree, a -> resultsArea = a)
				.setWeights(1, 1));
		showResults(rootStudy());
	}

	@PreDestroy
	public void dispose() {
		if (runningSite != null) stop();
	}

	private void createToolBar(Composite area) {
		ToolBar toolBar = new ToolBar(area, SWT.FLAT | SWT.RIGHT);
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/add.png", StudyPart.class), texts().study_add_scenario, texts().study_add_scenario_tooltip,
				this::addScenario);
		for (StudySession.RunningSite site : session.runningSites())
			ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/run.png", StudyPart.class), texts().study_run + " (" + texts().text("study_site_", site.id()) + ")",
					texts().study_run_tooltip, () -> run(site));
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/stop.png", StudyPart.class), texts().study_stop, texts().study_stop_tooltip, this::stop);
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/save.png", StudyPart.class), texts().study_save, texts().study_save_tooltip, this::save);
		customizeToolBar(toolBar);
	}

	private void createStepsTree(Composite area) {
		stepsTree = new EditableTree<>(area, SWT.NONE, List.of(rootStudy()), StudyStep::children);
		stepsTree.column(this::studyStepTitle).name(texts().study_step).width(350);
		stepsTree.column(StudyStep::replicationsCount).name(texts().study_replications).width(90);
		stepsTree.column(s -> Math.round(100 * s.completedFraction()) + " %").name(texts().study_completed).width(90);
		stepsTree.column(s -> s instanceof ReplicationStudyStep r ? texts().text("study_status_", r.runStatus().name()) + (r.results().isEmpty() || r.hasCorrectResult() ? ""
				: ": " + String.join(", ", r.results().getFirst().errors())) : "").name(texts().study_status).width(250);
		stepsTree.addSelectedItemChangedHandler(step -> showResults(step == null ? rootStudy() : step));
		stepsTree.addContextMenuHandler(args -> {
			if (args.item() != null) fillMenu(args.menu(), args.item());
		});
		stepsTree.updateView();
		stepsTree.expandToLevel(3);
		customizeStudyStepsTree(stepsTree);
	}

	/** A row per child step (the step itself for a replication), a column per visible result path. */
	private void showResults(StudyStep step) {
		selected = step;
		if (resultsTable != null) resultsTable.getControl().dispose();
		List<StudyStep> rows = step instanceof ReplicationStudyStep ? List.of(step) : step.children();
		resultsTable = new Table<>(resultsArea, SWT.NONE, new ArrayList<>(rows));
		resultsTable.column(this::studyStepTitle).name(texts().study_step).width(250);
		for (ResultPath path : visibleTableColumns())
			resultsTable.column(s -> correctResults(s).distributionStatistics(path)).name(localizedResultPathTitle(path)).width(130)
					.format(StudyPart::statistics).backgroundColor(s -> {
						Accumulator<Color> colors = resultBackgroundColor(correctResults(s).distributionStatistics(path), path);
						return colors == null || colors.getSum() <= 0 ? null : Colors.mixColors(colors);
					});
		resultsTable.updateView();
		resultsArea.layout(true, true);
	}

	/** The correct results of the step's runs (a replication's own). */
	private static ResultsList correctResults(StudyStep step) {
		return new ResultsList(step.results().stream().filter(Result::isCorrect).toList());
	}

	/** The part's texts in the program's language. */
	private static PlatformMessages texts() {
		return PlatformMessages.messages();
	}

	private static String statistics(DistributionStatistics s) {
		if (s.isEmpty()) return "";
		String average = String.format("%.4g", s.average());
		return s.count() < 2 ? average : average + " \u00b1 " + String.format("%.2g", 1.96 * s.stDev() / Math.sqrt(s.count()));
	}

	private void fillMenu(Menu menu, StudyStep step) {
		for (PossibleStudy study : studies(step))
			if (study.isApplicable(step)) MenuUtils.addCommandMenuItem(menu, texts().button_add + " " + study.name(), () -> study.create().ifPresent(s -> {
				s.apply(step);
				refresh();
			}));
		if (step instanceof ScenarioStudyStep scenarioStep) {
			// The session offers its modifications as types (those that apply) or, without types, as objects.
			List<StudySession.ModificationType> types = modificationTypes(scenarioStep);
			if (types.isEmpty()) for (Modification modification : modifications(scenarioStep))
				MenuUtils.addCommandMenuItem(menu, modification.name(), () -> {
					step.addChild(new ModifiedScenarioStudyStep(step, modification, step.replicationsCount()));
					refresh();
				});
			for (StudySession.ModificationType type : types)
				MenuUtils.addCommandMenuItem(menu, type.name(), () -> {
					session.applyModificationToStep(type, step);
					refresh();
				});
		}
		// Reports likewise: by type, or as objects where the session has no types.
		List<StudySession.ReportType> reportTypes = reportTypes(step);
		if (reportTypes.isEmpty()) for (Report report : reports(step)) MenuUtils.addCommandMenuItem(menu, report.title(), () -> showReport(report));
		for (StudySession.ReportType type : reportTypes) MenuUtils.addCommandMenuItem(menu, type.title(), () -> showReport(type, step));
		MenuUtils.addSeparatorMenuItem(menu);
		if (!(step instanceof ReplicationStudyStep)) MenuUtils.addCommandMenuItem(menu, texts().study_replications + "...", () -> {
			InputDialog dialog = new InputDialog(menu.getShell(), texts().study_replications, texts().study_replications_of + " " + studyStepTitle(step),
					String.valueOf(step.replicationsCount()), text -> text.matches("[1-9][0-9]{0,3}") ? null : texts().study_replications_range);
			if (dialog.open() == Window.OK) {
				step.changeReplicationsCount(Integer.parseInt(dialog.getValue()));
				refresh();
			}
		});
		if (step.parent().isPresent() && runningSite == null) MenuUtils.addCommandMenuItem(menu, texts().button_delete, () -> {
			step.parent().get().removeChild(step);
			refresh();
		});
		customizeContextMenu(menu, step);
	}

	private void refresh() {
		if (stepsTree == null || stepsTree.isDisposed()) return;
		stepsTree.updateContent();
		showResults(selected != null && (selected == rootStudy() || selected.parent().isPresent()) ? selected : rootStudy());
	}

	private void addScenario() {
		String path = DialogUtils.showOpenFileDialog(stepsTree.getControl().getShell(), null, new String[] { "*.xlsx" });
		if (path == null) return;
		EObject scenario = tryLoadScenario(path);
		if (scenario == null) {
			MessageDialog.openError(stepsTree.getControl().getShell(), texts().title_error, texts().study_scenario_not_loaded + ": " + path);
			return;
		}
		rootStudy().addChild(new LoadedScenarioStudyStep(rootStudy(), scenario, path, 1));
		refresh();
	}

	/** Runs the study on the site in the background; the views follow each finished replication. */
	private void run(StudySession.RunningSite site) {
		if (runningSite != null) return;
		if (!site.equals(session.runningSites().getFirst()) && !checkLicenseForRemoteExecution()) return;
		runningSite = site;
		stopRequested.set(false);
		Display display = stepsTree.getControl().getDisplay();
		Thread thread = new Thread(() -> {
			try {
				session.run(site, stopRequested::get, () -> display.asyncExec(this::refresh));
			} catch (RuntimeException e) {
				e.printStackTrace();
				display.asyncExec(() -> MessageDialog.openError(null, texts().title_error, texts().study_run_failed + ": " + e.getMessage()));
			} finally {
				runningSite = null;
				display.asyncExec(this::refresh);
			}
		}, "Study run");
		thread.setDaemon(true);
		thread.start();
	}

	private void stop() {
		StudySession.RunningSite site = runningSite;
		stopRequested.set(true);
		if (site != null) session.stop(site);
	}

	private void save() {
		String path = studyFilePath != null ? studyFilePath
				: DialogUtils.showSaveFileDialog(stepsTree.getControl().getShell(), rootStudy().name(), new String[] { "*.study", "*" });
		if (path == null) return;
		if (studySerializer().save(rootStudy(), path)) {
			studyFilePath = path;
			remember(path, "NEW_STUDY_SAVED");
		} else MessageDialog.openError(stepsTree.getControl().getShell(), texts().title_error, texts().study_not_saved + ": " + path);
	}
}
