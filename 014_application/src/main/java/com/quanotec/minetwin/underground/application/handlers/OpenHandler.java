/*
 * Opens existing underground scenario files and builds the simulation experiment for them,
 * specialising the shared open handler. It supplies the injected data source, part service, model
 * creator and app info, and it creates an Experiment for a loaded scenario. After loading, it
 * upgrades older scenarios by filling in constant values. It is enabled only in the editor
 * perspective. The new-scenario and recent-scenario handlers inherit from it.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.minetwin.application.handlers.AbstractOpenHandler;
import com.quanotec.minetwin.application.utils.DetailedStatisticsManager;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.simulation.Experiment;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("restriction")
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
		// Detailed statistics are switched on or off by the product identifier, and the random
		// seed comes from the scenario itself, so each run of the same scenario starts from the
		// same seed.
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

	@Override
	protected void openFile(Shell shell, MApplication application, MWindow window, boolean forceEditor, String path) {
		super.openFile(shell, application, window, forceEditor, path);
	}

	@Override
	protected void converterScenario(Scenario scenario) {
		super.converterScenario(scenario);

		// The cast requires an underground scenario. Shuttle car types powered by a
		// FuelEnergySource receive 0.0 as the fueling preparation duration through the inherited
		// setConstant, and types with other energy sources are skipped.
		UndergroundScenario sc = (UndergroundScenario) scenario;
		// Fill in constant values for older scenarios
		sc.getShuttleCarTypes().stream()
				.filter(type -> type.getEnergySource() instanceof FuelEnergySource)
				.forEach(type -> setConstant(
						DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__FUELING_PREPARATION_DURATION,
						type.getEnergySource(), 0.0));
		// Every excavation rule receives 1.0 as its advancing fraction, again through setConstant.
		sc.getExcavationRules()
				.forEach(type -> setConstant(UndergroundPackage.Literals.EXCAVATION_RULE__ADVANCING_FRACTION,
						type, 1.0));
	}
}
