/*
 * Supplies the open-pit parts that the shared open-scenario handler needs: the injected data
 * source and part service, and a factory that builds an open-pit Experiment from a loaded
 * Scenario. The command is enabled only while the editor perspective is active.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.minetwin.application.handlers.AbstractOpenHandler;
import com.quanotec.minetwin.application.utils.DetailedStatisticsManager;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.simulation.Experiment;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class OpenHandler extends AbstractOpenHandler {

	@Inject
	protected IDataSource dataSource;
	@Inject
	protected EPartService partService;
	@Inject
	protected IModelCreator creator;
	@Inject
	protected IAppInfo appInfo;

	@CanExecute
	private boolean canExecute() {
		return appState.isEditorPerspective();
	}
	
	@Override
	protected Experiment createExperiment(Scenario scenario) {
		// The cast throws ClassCastException for any Scenario that is not an OpenpitScenario. The
		// last argument is a fixed 0, whereas OpenPerspectiveHandler passes the scenario's random
		// seed.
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
