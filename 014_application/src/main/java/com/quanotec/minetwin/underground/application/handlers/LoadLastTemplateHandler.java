/*
 * Reopens a recently used scenario template: the path comes from the "PATH" transient entry of the
 * clicked menu item and goes to the template loading dialog, together with the underground loader
 * and saver from the inherited handler.
 */
package com.quanotec.minetwin.underground.application.handlers;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuItem;
import org.eclipse.swt.widgets.Shell;

public class LoadLastTemplateHandler extends OpenTemplateHandler {
	
	@Execute
	public void execute(Shell shell, MApplication application, MWindow window, MMenuItem widget) {
		// Unlike the scenario and study variants, this one does not run a save check on the
		// current scenario before the dialog opens.
		openTemplateLoadingDialog(widget.getTransientData().get("PATH").toString(), shell, getTemplateloader(), getScenarioSaver());
	}
}
