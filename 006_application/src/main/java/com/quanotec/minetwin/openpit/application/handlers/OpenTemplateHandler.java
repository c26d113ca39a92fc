/*
 * Opens scenario templates for the open-pit product through the shared template handler. It
 * supplies an open-pit template loader, a saver that writes a scenario to a path, and the
 * Experiment factory. The creator, appInfo, dataSource and partService fields it reads are
 * inherited from the base class.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.minetwin.application.handlers.AbstractOpenTemplateHandler;
import com.quanotec.minetwin.application.scenariotemplate.TemplateLoader;
import com.quanotec.minetwin.application.utils.DetailedStatisticsManager;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.application.scenariotemplate.OpenpitTemplateLoader;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.utils.OpenpitDataTransform;
import com.quanotec.minetwin.openpit.simulation.Experiment;

import java.util.function.BiConsumer;

import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class OpenTemplateHandler extends AbstractOpenTemplateHandler {
	
	@Override
	protected TemplateLoader getTemplateloader() {
		return new OpenpitTemplateLoader();
	}
	
	@Override
	protected BiConsumer<String, Scenario> getScenarioSaver() {
		// Each call builds a fresh saver for the given path and saves at once. The cast throws for
		// a Scenario that is not an OpenpitScenario.
		return (path, scenario) -> {
			OpenpitDataTransform.transform.createSaver(path, (OpenpitScenario)scenario).save();
		};
	}

	@Override
	protected Experiment createExperiment(Scenario scenario) {
		return new Experiment((OpenpitScenario) scenario, creator, DetailedStatisticsManager.isDetailedStatisticsEnabled(appInfo.getProductID()), 0);
	}

	@Override
	protected IDataSource getDataSource() {
		return dataSource;
	}

	@Override
	protected EPartService getPartService() {
		return partService;
	}

}
