// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import com.quanotec.studies.result.Result;
import com.quanotec.studies.result.ResultsList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EObject;

/**
 * A node of a study tree: a study, a scenario (loaded or modified) or one replication of a
 * scenario. Replications are the steps that run; the others group them.
 */
public abstract class StudyStep {
	private StudyStep parent;
	/** Written by the run's thread while the study part reads the tree on the UI thread. */
	private final List<StudyStep> children = new CopyOnWriteArrayList<>();
	private Integer replicationsCount;

	protected StudyStep(Integer replicationsCount) {
		this.replicationsCount = replicationsCount;
	}

	public Optional<StudyStep> parent() {
		return Optional.ofNullable(parent);
	}

	/** The ancestors, nearest first. */
	public List<StudyStep> parents() {
		List<StudyStep> result = new ArrayList<>();
		for (StudyStep p = parent; p != null; p = p.parent) result.add(p);
		return result;
	}

	public List<StudyStep> children() {
		return List.copyOf(children);
	}

	/** All steps below this one, each followed by its own descendants. */
	public List<StudyStep> descendants() {
		List<StudyStep> result = new ArrayList<>();
		for (StudyStep child : children) {
			result.add(child);
			result.addAll(child.descendants());
		}
		return result;
	}

	public void addChild(StudyStep child) {
		child.parent().ifPresent(p -> p.removeChild(child));
		child.parent = this;
		children.add(child);
	}

	public void removeChild(StudyStep child) {
		if (children.remove(child)) child.parent = null;
	}

	/** This step when it is a scenario step, else its nearest scenario ancestor. */
	public Optional<ScenarioStudyStep> parentScenarioStudyStep() {
		if (this instanceof ScenarioStudyStep s) return Optional.of(s);
		return parents().stream().filter(ScenarioStudyStep.class::isInstance).map(ScenarioStudyStep.class::cast).findFirst();
	}

	protected void ownReplicationsCount(Integer count) {
		replicationsCount = count;
	}

	/** Its own count when set, else the parent's; 1 at the root. */
	public int replicationsCount() {
		if (replicationsCount != null) return replicationsCount;
		return parent == null ? 1 : parent.replicationsCount();
	}

	/** Sets the count and makes every scenario step below run that many replications. */
	public void changeReplicationsCount(int count) {
		replicationsCount = count;
		for (StudyStep child : children) {
			if (!(child instanceof ReplicationStudyStep)) child.changeReplicationsCount(count);
		}
	}

	/** The replications among the children of a scenario step, all those below any other step. */
	protected List<ReplicationStudyStep> replications() {
		return replications(this instanceof ScenarioStudyStep ? children : descendants());
	}

	private static List<ReplicationStudyStep> replications(List<StudyStep> steps) {
		return steps.stream().filter(ReplicationStudyStep.class::isInstance).map(ReplicationStudyStep.class::cast).toList();
	}

	/**
	 * Results of the runs of this step, failed ones included: those of its replications, or, for a
	 * scenario step that runs none itself (a value of an outer variation axis), of those below it.
	 */
	public ResultsList results() {
		List<ReplicationStudyStep> runs = replications();
		return new ResultsList((runs.isEmpty() ? replications(descendants()) : runs).stream().flatMap(r -> r.results().stream()).toList());
	}

	/** The correct results of its replications: none for a replication or a step whose runs are below other scenario steps. */
	public ResultsList correctChildrenResults() {
		return new ResultsList(replications().stream().flatMap(r -> r.results().stream()).filter(Result::isCorrect).toList());
	}

	/**
	 * The share of the replications below it that have finished, with the progress of a running one:
	 * a scenario step is complete once its own runs and those of the studies applied to it are.
	 */
	public double completedFraction() {
		List<ReplicationStudyStep> replications = replications(descendants());
		if (replications.isEmpty()) return 0;
		return replications.stream().mapToDouble(StudyStep::completedFraction).sum() / replications.size();
	}

	/** A copy of this step and its subtree, added to the parent. */
	public abstract StudyStep copy(StudyStep parent);

	protected void copyChildren(StudyStep copy) {
		children.forEach(child -> child.copy(copy));
	}

	/**
	 * Runs every replication below that has no result yet, one after the other, until none is
	 * left or the run is cancelled. After each, the studies above it are told, so that they can add
	 * steps, and the completion handler is called.
	 */
	public void run(BiFunction<EObject, Integer, Run<?>> runSupplier, Supplier<Boolean> cancellationMonitor,
			Runnable runCompletionHandler) {
		while (!cancellationMonitor.get()) {
			Optional<ReplicationStudyStep> next = (this instanceof ReplicationStudyStep r ? List.of(r) : descendants()).stream()
					.filter(ReplicationStudyStep.class::isInstance).map(ReplicationStudyStep.class::cast)
					.filter(r -> r.results().isEmpty()).findFirst();
			if (next.isEmpty()) return;
			ReplicationStudyStep replication = next.get();
			replication.run(runSupplier, cancellationMonitor);
			if (replication.results().isEmpty()) return;
			replication.parents().stream().filter(Study.class::isInstance).map(Study.class::cast)
					.forEach(study -> study.onStepCompleted(replication));
			runCompletionHandler.run();
		}
	}
}
