/*
 * Supplies the underground pieces for opening scenario templates. These are a template loader, a
 * saver that writes a scenario through UndergroundDataTransform, an Experiment factory, and
 * accessors for the inherited data source and part service. LoadLastTemplateHandler reuses the
 * loader and saver to reopen recent templates.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.minetwin.application.handlers.AbstractOpenTemplateHandler;
import com.quanotec.minetwin.application.scenariotemplate.TemplateLoader;
import com.quanotec.minetwin.application.utils.DetailedStatisticsManager;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.application.scenariotemplate.UndergroundTemplateLoader;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.datamodel.utils.UndergroundDataTransform;
import com.quanotec.minetwin.underground.simulation.Experiment;

import java.util.function.BiConsumer;

import org.eclipse.e4.ui.workbench.modeling.EPartService;

@SuppressWarnings("restriction")
public class OpenTemplateHandler extends AbstractOpenTemplateHandler {

	protected TemplateLoader getTemplateloader() {
		// Each call returns a new loader instance.
		return new UndergroundTemplateLoader();
	}

	protected BiConsumer<String, Scenario> getScenarioSaver() {
		// The saver casts to UndergroundScenario, creates a saver for the target path and saves
		// straight away, so the scenario passed in must be an underground one.
		return (path, scenario) -> UndergroundDataTransform.transform
				.createSaver(path, (UndergroundScenario) scenario).save();
	}
	
	@Override
	protected Experiment createExperiment(Scenario scenario) {
		return new Experiment((UndergroundScenario) scenario, creator,
				DetailedStatisticsManager.isDetailedStatisticsEnabled(appInfo.getProductID()),
				scenario.getRandomSeed());
	}

	protected IDataSource getDataSource() {
		return dataSource;
	}

	protected EPartService getPartService() {
		return partService;
	}
}
