// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import com.quanotec.studies.result.Result;
import com.quanotec.studies.result.ResultsList;

import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EObject;

/**
 * One run of the scenario of the parent step with one random seed.
 */
public class ReplicationStudyStep extends StudyStep {
	private final int seed;
	private final UUID id;
	private final ResultsList results = new ResultsList();
	private volatile Run<?> run;

	public enum RunStatus {
		WAITING, RUNNING, COMPLETED, FAILED;

		public boolean isFinal() {
			return this == COMPLETED || this == FAILED;
		}
	}

	public ReplicationStudyStep(int seed) {
		this(seed, UUID.randomUUID());
	}

	public ReplicationStudyStep(int seed, UUID id) {
		super(1);
		this.seed = seed;
		this.id = id;
	}

	public int seed() {
		return seed;
	}

	public UUID id() {
		return id;
	}

	@Override
	public ResultsList results() {
		return results;
	}

	public boolean hasCorrectResult() {
		return results.stream().anyMatch(Result::isCorrect);
	}

	public RunStatus runStatus() {
		if (!results.isEmpty()) return hasCorrectResult() ? RunStatus.COMPLETED : RunStatus.FAILED;
		return run == null ? RunStatus.WAITING : RunStatus.RUNNING;
	}

	@Override
	public double completedFraction() {
		if (!results.isEmpty()) return 1;
		Run<?> current = run;
		return current == null ? 0 : current.completedFraction();
	}

	/** Runs the scenario of the parent step and keeps its result; a stopped run keeps none. */
	void run(BiFunction<EObject, Integer, Run<?>> runSupplier, Supplier<Boolean> cancellationMonitor) {
		Result result;
		try {
			run = runSupplier.apply(parentScenarioStudyStep().orElseThrow().scenario(), seed);
			run.start();
			while (!run.isFinished()) {
				if (cancellationMonitor.get()) run.stop();
				Thread.sleep(20);
			}
			result = run.result();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			run.stop();
			return;
		} catch (RuntimeException e) {
			result = Result.failed(String.valueOf(e));
		} finally {
			run = null;
		}
		if (result != null) results.add(result);
	}

	public void stop() {
		Run<?> current = run;
		if (current != null) current.stop();
	}

	@Override
	public ReplicationStudyStep copy(StudyStep parent) {
		ReplicationStudyStep result = new ReplicationStudyStep(seed);
		result.results.addAll(results);
		parent.addChild(result);
		return result;
	}
}
