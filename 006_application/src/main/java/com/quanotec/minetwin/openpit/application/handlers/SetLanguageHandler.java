/*
 * Plugs the open-pit menu id and command parameter name into the shared language switcher. Its
 * internalExecute does the work with the shell, model service and workbench.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.minetwin.application.handlers.AbstractSetLanguageHandler;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.swt.widgets.Shell;

public class SetLanguageHandler extends AbstractSetLanguageHandler{
	
	public static final String LANGUAGE_MENU_ID = "com.quanotec.minetwin.openpit.application.menu.menulabellanguage";

	public static final String COMMAND_PARAMETER_NAME = "com.quanotec.minetwin.openpit.application.commandparameter.language";

	@Override
	protected String getLanguageMenuId() {
		return LANGUAGE_MENU_ID;
	}

	@Override
	protected String getCommandParameterName() {
		return COMMAND_PARAMETER_NAME;
	}
	

	@Execute
	public void execute(
			Shell shell,
			@Named(COMMAND_PARAMETER_NAME) String commandParameter, 
			MApplication app,
			EModelService modelService,
			IWorkbench wb) {
		internalExecute(shell, commandParameter, app, modelService, wb);
	}

}
