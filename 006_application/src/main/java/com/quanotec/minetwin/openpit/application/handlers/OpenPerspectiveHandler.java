/*
 * Switches the open-pit application between perspectives by delegating to the shared perspective
 * handler and filling in the open-pit specifics. The e4 @Execute entry receives the target
 * perspective id as a command parameter and passes it, with the workbench services, to
 * executeInternal. Subclass hooks decide which trim-bar toolbars are shown for modeling and for
 * editing, and build the Experiment. They also forward schedule updates from the simulation model
 * to the message bus and report which simulation parts should be visible for the current scenario.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.minetwin.application.handlers.AbstractOpenPerspectiveHandler;
import com.quanotec.minetwin.application.utils.DetailedStatisticsManager;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.AbstractExperiment;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.simulation.Experiment;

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

	public static final String modelingPerspectiveID = "com.quanotec.minetwin.openpit.application.perspective.modeling";
	
	@Inject
	protected IModelCreator creator;
	@Inject
	protected IAppInfo appInfo;
	
	@Override
	protected void onExperimentInitialize(AbstractExperiment experiment, boolean toolBarIsNotVisible, EModelService modelService, MWindow currentWindow) {
		// Each schedule the model publishes is cast to BasicSchedule and posted under
		// SHOW_SCHEDULE through the inherited messageManager, so subscribers to that topic see
		// every update. A schedule of any other type would fail the cast.
		experiment.getModel().addScheduleUpdateHandler(schedule -> messageManager.post("SHOW_SCHEDULE",
				(BasicSchedule) schedule));
		setVisibleForModelingToolBar(toolBarIsNotVisible, modelService, currentWindow);
	}
	
	@Override
	protected void setModelingToolbarVisible(boolean toolBarIsNotVisible, EModelService modelService, MWindow currentWindow) {
		setVisibleForModelingToolBar(toolBarIsNotVisible, modelService, currentWindow);
	}
	
	@Override
	protected void setEditorToolbarVisible(boolean toolBarIsNotVisible, EModelService modelService,
			MWindow currentWindow) {
		// Toggles only the importdxf toolbar inside the shared trim bar. The flag is passed
		// through unchanged, so its effect is whatever Utils.setToolBarsVisibility gives it.
		Utils.setToolBarsVisibility(
				toolBarIsNotVisible, 
				modelService, 
				currentWindow, 
				"com.amalgama.trimbar",
				new String[] {
						"com.quanotec.toolbar.importdxf"
				});
	}
	
	@Override
	protected Experiment createExperiment(Scenario scenario) {
		// Unlike OpenHandler and OpenTemplateHandler, which pass 0, this passes the scenario's own
		// random seed as the last argument.
		return new Experiment((OpenpitScenario) scenario, creator, DetailedStatisticsManager.isDetailedStatisticsEnabled(appInfo.getProductID()), scenario.getRandomSeed());
	}


	@Execute
	public void execute(@Named("com.quanotec.minetwin.openpit.application.commandparameter.perspectiveid") String perspectiveID, 
			MApplication application,
			EPartService partService, 
			EModelService modelService, 
			MWindow currentWindow,
			IEventBroker eventBroker) {
		// All perspective-switching logic lives in the inherited executeInternal. This method
		// exists so the command parameter can be injected under its open-pit name.
		super.executeInternal(perspectiveID, application, partService, modelService, currentWindow, eventBroker);
	}

	/**
	 * Static, so it can be called without a handler instance. It toggles the engine and updater
	 * toolbars in the shared trim bar with a single call.
	 */
	public static void setVisibleForModelingToolBar(boolean toolBarIsNotVisible, EModelService modelService,
			MWindow currentWindow) {
		
		Utils.setToolBarsVisibility(
				toolBarIsNotVisible, 
				modelService, 
				currentWindow, 
				"com.amalgama.trimbar",
				new String[] {
						"com.quanotec.enginetoolbar", 
						"com.quanotec.updatertoolbar"
				});
	}
	@Override
	protected Map<String, Boolean> getVisibilityPlaceholdersIdsMap(Scenario scenario) {
		// Maps each simulation part id to whether the scenario has at least one object of that
		// kind; for example, a scenario with no trains maps the Trains part to false. The Crushers
		// and Conveyors ids sit outside the openpit namespace. The cast throws for a scenario that
		// is not open-pit.
		var openpitScenario = ((OpenpitScenario)scenario);
		Map<String, Boolean> result = new HashMap<>();
		result.put("com.quanotec.minetwin.openpit.application.parts.simulation.DrillingMachines", !openpitScenario.getDrillingMachines().isEmpty());
		result.put("com.quanotec.minetwin.openpit.application.parts.simulation.Chargers", !openpitScenario.getChargers().isEmpty());
		result.put("com.quanotec.minetwin.openpit.application.parts.simulation.Dozers", !openpitScenario.getDozers().isEmpty());
		result.put("com.quanotec.minetwin.openpit.application.parts.simulation.Trains", !openpitScenario.getTrains().isEmpty());
		result.put("com.quanotec.minetwin.application.parts.simulation.Crushers", !openpitScenario.getCrushers().isEmpty());
		result.put("com.quanotec.minetwin.application.parts.simulation.Conveyors", !openpitScenario.getConveyors().isEmpty());
		result.put("com.quanotec.minetwin.openpit.application.parts.simulation.ProcessingPlants", !openpitScenario.getProcessingPlants().isEmpty());
		result.put("com.quanotec.minetwin.openpit.application.parts.simulation.Storages", !openpitScenario.getStorages().isEmpty());
		result.put("com.quanotec.minetwin.openpit.application.parts.simulation.RailVeyors", !openpitScenario.getRailVeyors().isEmpty());
		result.put("com.quanotec.minetwin.openpit.application.parts.simulation.FuelingStations", !openpitScenario.getFuelingStations().isEmpty());
		result.put("com.quanotec.minetwin.openpit.application.parts.simulation.RechargingStations", !openpitScenario.getRechargingStations().isEmpty());
		result.put("com.quanotec.minetwin.openpit.application.parts.simulation.RechargingBays", !openpitScenario.getRechargingBays().isEmpty());
		return result;
	}


}
