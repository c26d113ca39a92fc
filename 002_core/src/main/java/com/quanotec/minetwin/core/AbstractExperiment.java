/*
 * Holds a scenario with its model creator, seed and statistics flag, and builds the model when
 * given an engine. initialize stores the engine, gets a mapping from the creator, then passes
 * scenario, engine and mapping back to it, so model, mapping and result exist only after that
 * call.
 */
package com.quanotec.minetwin.core;

import com.quanotec.engine.Engine;
import com.quanotec.minetwin.core.result.MineTwinResult;
import com.quanotec.minetwin.datamodel.Scenario;

import java.time.temporal.ChronoUnit;

public abstract class AbstractExperiment {

	protected Model model;
	protected Mapping mapping;
	protected Scenario scenario;
	protected Engine engine;

	protected int randomSeed = 0;
	protected IModelCreator modelCreator;
	protected boolean runWithDetailedStatistics;

	protected AbstractExperiment(Scenario scenario, IModelCreator modelCreator, boolean runWithDetailedStatistics,
			int randomSeed) {
		this.scenario = scenario;
		this.modelCreator = modelCreator;
		this.randomSeed = randomSeed;
		this.runWithDetailedStatistics = runWithDetailedStatistics;
	}

	public MineTwinResult getMineTwinResult() {
		return model.getMineTwinResult();
	}

	protected final Model createModel(Scenario scenario, Engine engine, Mapping mapping) {
		return modelCreator.createModel(scenario, engine, mapping, runWithDetailedStatistics, randomSeed);
	}

	protected Mapping createMapping() {
		return modelCreator.createMapping();
	}

	/**
	 * True once initialize has assigned the engine, which happens before the mapping and model are
	 * built, so it also holds if either of those steps threw.
	 */
	public boolean isInitialized() {
		if (engine != null)
			return true;
		return false;
	}

	/**
	 * @return scenario length in days.
	 */
	public int daysCount() {
		// Counts whole calendar days and ignores the time of day, so a span from late on one day
		// to early two days later gives 2.
		return (int) ChronoUnit.DAYS.between(scenario.getBeginDate().toLocalDate(),
				scenario.getEndDate().toLocalDate());
	}

	public void initialize(Engine engine) {
		this.engine = engine;
		this.mapping = createMapping();
		model = createModel(scenario, engine, mapping);
	}

	public Model getModel() {
		return model;
	}

	public Mapping getMapping() {
		return mapping;
	}

	public Scenario getScenario() {
		return scenario;
	}

	public Engine getEngine() {
		return engine;
	}

	public int getRandomSeed() {
		return randomSeed;
	}
}
