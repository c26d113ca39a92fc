package com.quanotec.minetwin.application.utils;

import com.quanotec.minetwin.core.AbstractExperiment;
import com.quanotec.minetwin.datamodel.Scenario;

/**
 * The application's current scenario, its file and the single experiment run on it; one instance
 * is created and registered by the product's activator.
 */
public class AppData implements IAppData {

	private Scenario scenario;
	private AbstractExperiment singleExperiment;
	private String filePath;

	@Override
	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}

	@Override
	public Scenario getScenario() {
		return scenario;
	}

	@Override
	public AbstractExperiment getSingleExperiment() {
		return singleExperiment;
	}

	@Override
	public void setSingleExperiment(AbstractExperiment experiment) {
		this.singleExperiment = experiment;
	}

	@Override
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String getFilePath() {
		return filePath;
	}
}
