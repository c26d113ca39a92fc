/*
 * Switches the workbench between the editor perspective and the other perspectives, validating the
 * scenario and building a fresh experiment whenever the target is not the editor. executeInternal
 * stops a running engine and detaches schedule handlers when leaving the simulation perspective.
 * It then either aborts with a dialog or switches perspective and broadcasts the change.
 * Subclasses supply the experiment, the toolbar visibility, the placeholder visibility map and a
 * callback that runs after the experiment is initialized but before its model is posted. The
 * perspective stored in appState is updated before partService switches, so PERSPECTIVE_CHANGED
 * listeners reading appState see the new value.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.engine.service.IEngineService;
import com.quanotec.minetwin.application.IEditorPartsManager;
import com.quanotec.minetwin.application.IValidationManagerCreator;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.application.validation.ValidationManager;
import com.quanotec.minetwin.core.AbstractExperiment;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import jakarta.inject.Inject;

import java.util.Map;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.dialogs.MessageDialog;

public abstract class AbstractOpenPerspectiveHandler {

	@Inject
	protected IAppData appData;

	@Inject
	protected AppState appState;

	@Inject
	protected IEngineService engineService;

	@Inject
	protected MessageManager messageManager;

	@Inject
	protected IEventBroker eventBroker;

	@Inject
	protected IValidationManagerCreator<? extends ValidationManager> validationManagerCreator;

	@Inject
	protected IEditorPartsManager editorPartsManager;

	/**
	 * Create Experiment by Scenario
	 * 
	 * @param scenario
	 * @return AbstractExperiment
	 */
	protected abstract AbstractExperiment createExperiment(Scenario scenario);

	/**
	 * Callback that is called after Experiment initialization but before it gets shown in ModelPart
	 * 
	 * @param experiment - the initialized Experiment instance
	 * @param isSimulationPerspective - whether simulation perspective is loaded
	 * @param modelService
	 * @param window
	 */
	protected abstract void onExperimentInitialize(AbstractExperiment experiment, boolean isSimulationPerspective, EModelService modelService, MWindow window);

	/**
	 * Sets visible/invisible status of Modeling Toolbars
	 * 
	 * @param isVisible
	 * @param modelService
	 * @param window
	 */
	protected abstract void setModelingToolbarVisible(boolean isVisible, EModelService modelService, MWindow window);

	/**
	 * Sets visible/invisible status of Editor Toolbars
	 * 
	 * @param isVisible
	 * @param modelService
	 * @param window
	 */
	protected abstract void setEditorToolbarVisible(boolean isVisible, EModelService modelService, MWindow window);

	/**
	 * The eventBroker parameter, not the injected field of the same name, is used for validation
	 * and for every event sent here.
	 */
	protected void executeInternal(String perspectiveID, MApplication application, EPartService partService, EModelService modelService, MWindow window, IEventBroker eventBroker) {
		messageManager.clearPendingMessages();
		MPerspective targetPerspective = (MPerspective) modelService.find(perspectiveID, application);
		MPerspective simulationPerspective = (MPerspective) modelService.find(appState.getPerspectiveModelingId(), application);
		MPerspective editorPerspective = (MPerspective) modelService.find(appState.getPerspectiveEditorId(), application);
		// The engine is stopped before any check, so it stays stopped even when validation or the
		// missing-scenario check aborts the switch.
		if (engineService.getEngine().isRunning())
			engineService.getEngine().stop();

		// The schedule update handlers are detached only when leaving the simulation perspective
		// with a loaded model; staying in simulation keeps them.
		if (appState.getCurrentPerspective() == simulationPerspective &&
				targetPerspective != simulationPerspective &&
				appData.getSingleExperiment() != null && 
				appData.getSingleExperiment().getModel() != null) {
			appData.getSingleExperiment().getModel().clearScheduleUpdateHandlers();//clear handlers when current perspective changes from Simulation
			messageManager.post("SHOW_SCHEDULE", null);
		}

		// Any target other than the editor perspective needs a valid scenario. On errors the
		// problems part is shown, listeners are notified and the method returns before the
		// perspective changes.
		if (isSingleScenarioRequired(modelService, application, targetPerspective)) {
			ValidationManager validationManager = validationManagerCreator.create();
			validationManager.validate(eventBroker, appData.getScenario());
			if (validationManager.containsErrors()) {

				MessageDialog.openError(null,
						MineTwinMessages.messages().VALIDATION_FAILED,
						MineTwinMessages.messages().SCENARIO_CONTAINS_ERRORS);
				Utils.showPart(application, modelService, partService, editorPartsManager.getProblemsPartClass());
				validationManager.notifyListeners(eventBroker);
				return;
			}
		}

		Scenario scenario = appData.getScenario();
		// Without a loaded scenario only the editor perspective can be opened; other targets get
		// an information dialog and no switch.
		if (scenario == null && isSingleScenarioRequired(modelService, application, targetPerspective)) {
			MessageDialog.openInformation(null,
					MineTwinMessages.messages().SWITCH_PERSPECTIVE_ERROR_TITLE,
					MineTwinMessages.messages().SCENARIO_IS_NOT_LOADED);
		} else {
			// Editor toolbars are shown only when the target is the editor perspective and are
			// hidden for every other target.
			setEditorToolbarVisible((targetPerspective == editorPerspective), modelService, window);

			appState.setCurrentPerspective(targetPerspective);
			partService.switchPerspective(targetPerspective);
			eventBroker.send("PERSPECTIVE_CHANGED", targetPerspective);

			// Each switch to a non-editor perspective resets the engine and builds a new
			// experiment, replacing the one in appData. The experiment must be initialized with
			// the engine before onExperimentInitialize runs and before its model is posted.
			if (scenario != null && isSingleScenarioRequired(modelService, application, targetPerspective)) {
				engineService.getEngine().reset();
				AbstractExperiment experiment = createExperiment(scenario);
				experiment.initialize(engineService.getEngine());
				appData.setSingleExperiment(experiment);
				onExperimentInitialize(experiment, (targetPerspective == simulationPerspective), modelService, window);
				
				// The scenario's begin and end dates become the time window stored for this target
				// perspective.
				appState.setBeginTimeWindow(targetPerspective, 
						scenario.getBeginDate());
				appState.setEndTimeWindow(targetPerspective, 
						scenario.getEndDate());
				messageManager.post("SHOW_MODEL", experiment.getModel());
				this.updateVisibility(modelService, application, scenario);
				
				eventBroker.send("PROPERTY_SELECTION_CHANGED", scenario);
				eventBroker.send("CHANGE_VISIBILITY_GROUP", TreeElementType.getTreeElementType(scenario));
			} else { 
				// This branch is reached only when the target is the editor perspective, with or
				// without a scenario, so no experiment is built here.
				setModelingToolbarVisible((targetPerspective == simulationPerspective), modelService, window);

				if (scenario != null && targetPerspective == editorPerspective) {				
					eventBroker.send("PROPERTY_SELECTION_CHANGED", scenario);
					eventBroker.send("CHANGE_VISIBILITY_GROUP", TreeElementType.getTreeElementType(scenario));
				}
				messageManager.post("SHOW_MODEL", null);
			}
		}
	}

	/**
	 * Ids from the subclass map that are not found in the application model are skipped; each
	 * element that is found gets its mapped visibility.
	 */
	protected void updateVisibility(EModelService modelService, MApplication application, Scenario scenario) {
		this.getVisibilityPlaceholdersIdsMap(scenario).forEach((id, visible) -> {
			MUIElement part = modelService.find(id, application);
			if (part != null) {
				part.setVisible(visible);
			}
		});		

	}

	protected abstract Map<String, Boolean> getVisibilityPlaceholdersIdsMap(Scenario scenario);

	/**
	 * Returns true for every perspective except the editor one, which is looked up again by
	 * appState's editor id on each call.
	 */
	private boolean isSingleScenarioRequired(EModelService modelService, MApplication application, MPerspective targetPerspective) {
		MPerspective editorPerspective = (MPerspective) modelService.find(appState.getPerspectiveEditorId(), application);
		if (targetPerspective != editorPerspective) {
			return true;
		}

		return false;
	}
}
