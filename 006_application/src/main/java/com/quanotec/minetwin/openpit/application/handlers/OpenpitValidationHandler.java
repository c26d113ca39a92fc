/*
 * Runs open-pit scenario validation on demand, and is enabled only in the editor perspective. It
 * first brings the problems part into view. It then obtains a validation manager from the injected
 * creator and validates the current scenario from appData, passing it the event broker.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.minetwin.application.IEditorPartsManager;
import com.quanotec.minetwin.application.IValidationManagerCreator;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.openpit.application.validation.OpenpitValidationManager;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class OpenpitValidationHandler {

	@Inject
	private IAppData appData;

	@Inject
	private IEventBroker eventBroker;

	@Inject
	private EPartService partService;

	@Inject
	protected MApplication application;

	@Inject
	protected EModelService modelService;
	
	@Inject
	protected AppState appState;
	
	@Inject
	protected IValidationManagerCreator<OpenpitValidationManager> validationManagerCreator;
	
	@Inject
	protected IEditorPartsManager editorPartsManager;

	/**
	 * Uses the same editor-perspective condition as OpenHandler.
	 */
	@CanExecute
	private boolean canExecute() {
		return appState.isEditorPerspective();
	}

	@Execute
	public void execute() {
		// The problems part class is looked up through editorPartsManager rather than named here.
		// That part is then shown using the application model and part services.
		Utils.showPart(application, modelService, partService, editorPartsManager.getProblemsPartClass());
		var manager = validationManagerCreator.create();
		manager.validate(eventBroker, appData.getScenario());
	}
}
