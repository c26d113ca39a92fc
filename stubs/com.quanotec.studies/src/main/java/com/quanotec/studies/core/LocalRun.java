// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import com.quanotec.engine.Engine;
import com.quanotec.engine.Model;
import com.quanotec.studies.result.Result;
import com.quanotec.studies.result.ResultDoubleValue;
import com.quanotec.studies.result.SimulationRunResult;

import java.time.LocalDateTime;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Runs the model of a scenario on an engine of its own, on a background thread, up to the
 * scenario's end date, and builds the result from the model.
 */
public class LocalRun<S extends EObject, M extends Model> implements Run<M> {
	private final S scenario;
	private final int seed;
	private final ModelCreator<S, M> modelCreator;
	private final Function<M, SimulationRunResult> resultGenerator;
	private final Engine engine = new Engine();
	private volatile double endTime = Double.NaN;
	private volatile boolean finished;
	private volatile boolean stopped;
	private volatile Result result;

	public LocalRun(S scenario, int seed, ModelCreator<S, M> modelCreator, Function<M, SimulationRunResult> resultGenerator) {
		this.scenario = scenario;
		this.seed = seed;
		this.modelCreator = modelCreator;
		this.resultGenerator = resultGenerator;
	}

	@Override
	public void start() {
		Thread thread = new Thread(this::execute, "local run, seed " + seed);
		thread.setDaemon(true);
		thread.start();
	}

	private void execute() {
		try {
			engine.setCatchExceptions(true);
			M model = modelCreator.createModel(scenario, seed, engine);
			EStructuralFeature endDate = scenario.eClass().getEStructuralFeature("endDate");
			if (endDate != null && scenario.eGet(endDate) instanceof LocalDateTime date) {
				endTime = engine.dateToTime(date);
				engine.scheduleStop(endTime, Integer.MAX_VALUE, "end of scenario");
			}
			if (!stopped) engine.runFastest();
			if (!engine.getExceptions().isEmpty()) {
				result = Result.failed(String.valueOf(engine.getExceptions().getFirst()));
			} else if (!stopped) {
				Result made = resultGenerator.apply(model);
				// Its values are read while the model is at hand, so that the result keeps numbers
				// and not the suppliers that hold the run's model.
				made.descendants().stream().filter(ResultDoubleValue.class::isInstance).forEach(v -> ((ResultDoubleValue) v).value());
				result = made;
			}
		} catch (RuntimeException | LinkageError e) {
			result = Result.failed(String.valueOf(e));
		} finally {
			finished = true;
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public Result result() {
		return result;
	}

	@Override
	public void stop() {
		stopped = true;
		engine.stop();
	}

	@Override
	public double completedFraction() {
		if (finished) return 1;
		return Double.isNaN(endTime) || endTime <= 0 ? 0 : Math.min(1, engine.time() / endTime);
	}
}
