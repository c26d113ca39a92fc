/*
 * Eclipse e4 command handler that switches the underground application's language. It gives the
 * shared base class this application's language menu id and command parameter name, and on
 * execution passes the injected shell, chosen language tag, application model, model service and
 * workbench to the inherited internalExecute.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.minetwin.application.handlers.AbstractSetLanguageHandler;

import jakarta.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.swt.widgets.Shell;

public class SetLanguageHandler extends AbstractSetLanguageHandler {

	public final static String LANGUAGE_MENU_ID = "com.quanotec.minetwin.underground.application.menu.menulabellanguage";
	public final static String COMMAND_PARAMETER_NAME = "com.quanotec.minetwin.underground.application.commandparameter.language";

	@Override
	protected String getLanguageMenuId() {
		return LANGUAGE_MENU_ID;
	}

	@Override
	protected String getCommandParameterName() {
		return COMMAND_PARAMETER_NAME;
	}

	@Execute
	public void execute(Shell shell, @Named(COMMAND_PARAMETER_NAME) String languageTag, MApplication app,
			EModelService modelService, IWorkbench application) {
		internalExecute(shell, languageTag, app, modelService, application);
	}
}
