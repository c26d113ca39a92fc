package com.quanotec.minetwin.underground.application.handlers;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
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
	public static final String PERSPECTIVE_STACK_ID = "com.quanotec.minetwin.underground.application.perspectivestack";

	@Execute
	public void execute(MApplication app, MWindow window, EModelService modelService, EPartService partService) {
		MPerspectiveStack stack = (MPerspectiveStack) modelService.find(PERSPECTIVE_STACK_ID, app);
		MPerspective perspective = modelService.getActivePerspective(window);
		// A perspective with no snippet behind it cannot be restored and is left alone.
		if (stack == null || perspective == null || modelService.findSnippet(app, perspective.getElementId()) == null) {
			return;
		}
		int index = stack.getChildren().indexOf(perspective);
		modelService.removePerspectiveModel(perspective, window);
		MUIElement copy = modelService.cloneSnippet(app, perspective.getElementId(), window);
		if (copy instanceof MPerspective fresh) {
			stack.getChildren().add(Math.max(0, Math.min(index, stack.getChildren().size())), fresh);
			partService.switchPerspective(fresh);
		}
	}
}
