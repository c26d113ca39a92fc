/*
 * Holds the application's current scenario, a single experiment and a file path, each with a
 * matching setter and getter.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.minetwin.core.AbstractExperiment;
import com.quanotec.minetwin.datamodel.Scenario;

public interface IAppData {
	
	void setScenario(Scenario scenario);
	Scenario getScenario();
	
	AbstractExperiment getSingleExperiment();
	void setSingleExperiment(AbstractExperiment experiment);

	void setFilePath(String filePath);
	String getFilePath();

}
