// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import com.quanotec.studies.result.ResultPath;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * What a study part works with: the root study, its run on a site, and the reports,
 * modifications and studies a product offers for each step.
 */
public abstract class StudySession {
	private final Study root;

	/** Where a study runs (this machine or a cloud server). */
	public record RunningSite(String id) {
	}

	public record ReportType(String title, String id) {
	}

	public record ModificationType(String name, String id) {
	}

	public record StudyType(String name, String id) {
	}

	public record Option(String id, String title) {
	}

	public enum FieldType {
		ENUM, INTEGER, DOUBLE, STRING, BOOLEAN
	}

	/** A field of a study configuration form; uiHints carry defaults and validation rules. */
	public record FormField(String id, String title, FieldType type, boolean required, List<Option> options,
			Map<String, Object> uiHints) {
	}

	/** The form that configures a study: its fields, layout and the ranges their values must keep. */
	public record StudyConfigSpecV2(String title, String subtitle, List<FormField> fields, boolean allowAppend,
			Map<String, Object> defaults, List<StudyConfigUi.Item> layout, List<StudyConfigUi.Range> ranges) {
	}

	protected StudySession(String name) {
		this(new Study(name));
	}

	protected StudySession(Study study) {
		this.root = study;
	}

	public Study root() {
		return root;
	}

	public abstract String stepTitle(StudyStep step);

	public abstract String resultPathTitle(ResultPath resultPath);

	/** The title of a result path in the user's language; the plain title when there is none. */
	public String localizedResultPathTitle(ResultPath resultPath) {
		return resultPathTitle(resultPath);
	}

	public abstract List<Modification> modifications(ScenarioStudyStep scenarioStudyStep);

	public abstract List<Report> reports(StudyStep step);

	public abstract List<ReportType> reportTypes(StudyStep step);

	public abstract Optional<Report> report(ReportType reportType, StudyStep step);

	public abstract List<ModificationType> modificationTypes(StudyStep step);

	public abstract void applyModificationToStep(ModificationType modificationType, StudyStep step);

	public abstract List<StudyType> studyTypes(StudyStep step);

	public abstract Optional<Study> applyStudyTypeToStep(StudyType studyType, Map<String, Object> config, StudyStep step);

	public abstract Optional<StudyConfigSpecV2> studyConfigSpecV2(StudyType studyType, StudyStep step);

	public Optional<StudyConfigSpecV2> appendStudyConfigSpecV2(StudyStep studyStep) {
		return Optional.empty();
	}

	public void appendStudyConfig(StudyStep studyStep, Map<String, Object> config) {
		throw new IllegalArgumentException("No configuration can be appended to this step");
	}

	public boolean canAddAxis(StudyStep step) {
		return false;
	}

	public abstract void replaceStudyStep(StudyStep existingStudyStep, StudyStep newStudyStep);

	public abstract List<ResultPath> visibleTableColumns();

	public abstract void saveGeneralReport(Path path);

	public abstract List<RunningSite> runningSites();

	/** Runs the study on the site; returns when it has finished or was stopped. */
	public abstract void run(RunningSite site, Supplier<Boolean> cancellationMonitor, Runnable runCompletionHandler);

	public abstract void stop(RunningSite site);

	public abstract boolean isRunning(RunningSite site);
}
