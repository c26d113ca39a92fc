package com.quanotec.minetwin.application.utils;

import java.util.Map;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * Perspectives of the main window: the application model keeps them as snippets, from which they
 * are copied into the window's perspective stack, and they are opened through the product's
 * open-perspective command.
 */
public class PerspectiveUtils {

	/**
	 * Copies every perspective snippet of the application into the perspective stack with the given
	 * id. A perspective the stack already holds is left as it is, so a restored workbench keeps its
	 * layout.
	 */
	public static void copyAllPerspectivesFromSnippets(EModelService modelService, MApplication app,
			String perspectiveStackId) {
		MPerspectiveStack stack = (MPerspectiveStack) modelService.find(perspectiveStackId, app);
		if (stack == null) {
			return;
		}
		MWindow window = modelService.getTopLevelWindowFor(stack);
		for (MUIElement snippet : app.getSnippets()) {
			if (!(snippet instanceof MPerspective)) {
				continue;
			}
			String id = snippet.getElementId();
			boolean present = stack.getChildren().stream().anyMatch(p -> id.equals(p.getElementId()));
			if (!present) {
				MUIElement copy = modelService.cloneSnippet(app, id, window);
				if (copy instanceof MPerspective perspective) {
					stack.getChildren().add(perspective);
				}
			}
		}
		if (stack.getSelectedElement() == null && !stack.getChildren().isEmpty()) {
			stack.setSelectedElement(stack.getChildren().get(0));
		}
	}

	/**
	 * Restores the active perspective of the window to its layout in the application model: the
	 * perspective is replaced by a fresh copy of its snippet, at the same place in the stack with the
	 * given id. A perspective with no snippet behind it cannot be restored and is left alone.
	 */
	public static void resetActivePerspective(MApplication app, MWindow window, EModelService modelService,
			EPartService partService, String perspectiveStackId) {
		MPerspectiveStack stack = (MPerspectiveStack) modelService.find(perspectiveStackId, app);
		MPerspective perspective = modelService.getActivePerspective(window);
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

	/**
	 * The main window, found by the id that the application state names.
	 */
	public static MWindow getMainWindow(AppState appState, EModelService modelService, MApplication app) {
		return (MWindow) modelService.find(appState.getMainWindowId(), app);
	}

	/**
	 * Opens the perspective through the open-perspective command, so the switch goes through its
	 * handler (validation, experiment, toolbars) just as the menu does.
	 */
	public static void openPerspective(AppState appState, EHandlerService handlerService,
			ECommandService commandService, String perspectiveId) {
		ParameterizedCommand command = commandService.createCommand(appState.getOpenPerspectiveCommandID(),
				Map.of(appState.getOpenPerspectiveCommandParameterID(), perspectiveId));
		handlerService.executeHandler(command);
	}
}
