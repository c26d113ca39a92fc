/*
 * Passes the shell and the injected app data, event broker, view updater and redraw restriction
 * manager to Utils.importDXF, which does the DXF import. The command is enabled only in the editor
 * perspective with a scenario loaded.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.widgets.Shell;

public class ImportDXFHandler {

	@Inject
	protected AppState				        appState;
	@Inject
	protected IAppData				appData;
	@Inject
	protected IViewUpdaterService			updaterService;
	@Inject
	protected IEventBroker					eventBroker;
	@Inject
	protected RedrawRestrictionManager  redrawRestrictionManager;
	
	@CanExecute
	private boolean canExecute()
	{
		// Both conditions must hold. An open scenario outside the editor perspective still leaves
		// the command disabled.
		if(appState.isEditorPerspective()&& appData.getScenario()!=null)
			return true;
		else
			return false;
	}

	@Execute
	public void execute(Shell shell) {
		// The handler keeps no state between runs and only forwards its services.
		Utils.importDXF(shell, appData, eventBroker, updaterService, redrawRestrictionManager);		
	}
}
