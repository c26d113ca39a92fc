/*
 * Switches the workbench between underground perspectives and prepares the simulation side.
 * execute forwards the perspective id command parameter, with the injected services, to the
 * inherited executeInternal. The other methods supply the underground-specific parts: an
 * Experiment built from the scenario, and a schedule listener that forwards schedule updates
 * through the message manager. They also set the visibility of the modeling and editor toolbars,
 * and build a map that shows simulation parts only for equipment the scenario actually contains.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.minetwin.application.handlers.AbstractOpenPerspectiveHandler;
import com.quanotec.minetwin.application.utils.DetailedStatisticsManager;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.AbstractExperiment;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.simulation.Experiment;

import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class OpenPerspectiveHandler extends AbstractOpenPerspectiveHandler {

	@Inject
	protected IModelCreator creator;

	@Inject
	protected IAppInfo appInfo;

	@Override
	protected Experiment createExperiment(Scenario scenario) {
		// The experiment is built the same way as in the open and template handlers: the product
		// id decides on detailed statistics, and the seed comes from the scenario.
		return new Experiment((UndergroundScenario) scenario, creator,
				DetailedStatisticsManager.isDetailedStatisticsEnabled(appInfo.getProductID()),
				scenario.getRandomSeed());
	}

	protected void onExperimentInitialize(AbstractExperiment experiment, boolean isSimulationPerspective,
			EModelService service, MWindow window) {
		// Each schedule update from the model is sent as a "SHOW_SCHEDULE" message through
		// messageManager. The modeling toolbars are then shown only when the perspective being
		// initialised is the simulation perspective.
		experiment.getModel().addScheduleUpdateHandler(schedule -> messageManager.send("SHOW_SCHEDULE", schedule));
		setVisibleForModelingToolBar(isSimulationPerspective, service, window);
	}

	/**
	 * Delegates to the static helper, so the same pair of toolbar ids is used whether the toggle
	 * is reached through an instance or statically.
	 */
	protected void setModelingToolbarVisible(boolean visible, EModelService service, MWindow window) {
		setVisibleForModelingToolBar(visible, service, window);
	}

	protected void setEditorToolbarVisible(boolean visible, EModelService service, MWindow window) {
		// Passes Utils.setToolBarsVisibility a single toolbar id, the import one, inside the named
		// trim bar.
		Utils.setToolBarsVisibility(visible, service, window, "com.amalgama.trimbar",
				new String[] { "com.quanotec.toolbar.importdxf" });
	}

	@Execute
	public void execute(
			@Named("com.quanotec.minetwin.underground.application.commandparameter.perspectiveid") String perspectiveID,
			MApplication application, EPartService partService, EModelService service, MWindow window,
			IEventBroker broker) {
		// The perspective id arrives as the named command parameter, and the framework injects the
		// other arguments.
		executeInternal(perspectiveID, application, partService, service, window, broker);
	}

	/**
	 * Static, so it can be called without a handler instance. The engine and redraw toolbars are
	 * always switched together.
	 */
	public static void setVisibleForModelingToolBar(boolean visible, EModelService service, MWindow window) {
		Utils.setToolBarsVisibility(visible, service, window, "com.amalgama.trimbar",
				new String[] { "com.quanotec.minetwin.underground.application.toolbar.engine",
						"com.quanotec.minetwin.underground.application.toolbar.redraw" });
	}

	/**
	 * Maps each simulation part id to whether its placeholder should be visible, which is true
	 * when the matching scenario collection is non-empty. A scenario with no trains and two
	 * conveyors yields false for Trains and true for Conveyors.
	 */
	protected Map<String, Boolean> getVisibilityPlaceholdersIdsMap(Scenario scenario) {
		UndergroundScenario undergroundScenario = (UndergroundScenario) scenario;
		Map<String, Boolean> result = new HashMap<>();
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.DrillingMachines",
				!undergroundScenario.getDrillingMachines().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.Chargers",
				!undergroundScenario.getChargers().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.RoofBolters",
				!undergroundScenario.getRoofBolters().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.Scalers",
				!undergroundScenario.getScalers().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.ContinuousMiners",
				!undergroundScenario.getContinuousMiners().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.ShuttleCars",
				!undergroundScenario.getShuttleCars().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.Trains",
				!undergroundScenario.getTrains().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.CrossDockPoints",
				!undergroundScenario.getCrossDockPoints().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.Conveyors",
				!undergroundScenario.getConveyors().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.Crushers",
				!undergroundScenario.getCrushers().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.Storages",
				!undergroundScenario.getStorages().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.ProcessingPlants",
				!undergroundScenario.getProcessingPlants().isEmpty());
		// SkipHoistsStats and SkipHoists both depend on the skip hoist list, so they are shown or
		// hidden together.
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.SkipHoistsStats",
				!undergroundScenario.getSkipHoists().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.SkipHoists",
				!undergroundScenario.getSkipHoists().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.RailVeyors",
				!undergroundScenario.getRailVeyors().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.ShotcreteMachines",
				!undergroundScenario.getShotcreteMachines().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.FuelingStations",
				!undergroundScenario.getFuelingStations().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.RechargingStations",
				!undergroundScenario.getRechargingStations().isEmpty());
		result.put("com.quanotec.minetwin.underground.application.parts.simulation.RechargingBays",
				!undergroundScenario.getRechargingBays().isEmpty());

		// The map holds one entry per listed part id, and a part whose id is absent here gets no
		// entry at all.
		return result;
	}
}
