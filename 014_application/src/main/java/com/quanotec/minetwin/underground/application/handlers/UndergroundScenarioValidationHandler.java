/*
 * Command handler that validates the scenario being edited. It is enabled only while AppState
 * reports the editor perspective. When run, it first brings the problems part to the front and
 * then has a validation manager from the injected creator check the scenario held in the
 * application data, passing the event broker along.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.application.IEditorPartsManager;
import com.quanotec.minetwin.application.IValidationManagerCreator;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.application.validation.ValidationManager;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class UndergroundScenarioValidationHandler {

	@Inject
	protected IAppData appData;
	@Inject
	protected MessageManager messageManager;
	@Inject
	protected IEventBroker eventBroker;
	@Inject
	protected EPartService partService;
	@Inject
	protected MApplication application;
	@Inject
	protected EModelService modelService;
	@Inject
	protected IValidationManagerCreator<ValidationManager> validationManagerCreator;
	@Inject
	protected AppState appState;
	@Inject
	protected IEditorPartsManager editorPartsManager;

	/**
	 * e4 evaluates this to enable or disable the command, so execute is not invoked while another
	 * perspective is active.
	 */
	@CanExecute
	private boolean canExecute() {
		return appState.isEditorPerspective();
	}

	@Execute
	public void execute() {
		// The part class comes from the editor parts manager rather than being fixed here, and the
		// part is shown before validation starts.
		Utils.showPart(application, modelService, partService, editorPartsManager.getProblemsPartClass());
		// create() is called on every execution. The event broker goes to validate together with
		// the current scenario taken from appData at that moment.
		validationManagerCreator.create().validate(eventBroker, appData.getScenario());
	}
}
