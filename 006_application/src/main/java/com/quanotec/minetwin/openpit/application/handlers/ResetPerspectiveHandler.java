package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.minetwin.application.utils.PerspectiveUtils;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * Restores the active perspective of the main window to its layout in the application model: the
 * perspective is replaced by a fresh copy of its snippet, at the same place in the stack.
 */
public class ResetPerspectiveHandler {

	/**
	 * Id of the main window's perspective stack, into which the perspective snippets are copied.
	 */
	public static final String PERSPECTIVE_STACK_ID = "com.quanotec.minetwin.openpit.application.perspectivestack";

	@Execute
	public void execute(MApplication app, MWindow window, EModelService modelService, EPartService partService) {
		PerspectiveUtils.resetActivePerspective(app, window, modelService, partService, PERSPECTIVE_STACK_ID);
	}
}
