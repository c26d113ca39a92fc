/*
 * Builds a minimal application model by hand and checks the copying of perspectives from snippets
 * into a stack. The application gets its own Eclipse context holding a test event broker and an
 * extension registry, a main window with a perspective stack, and two perspectives among its
 * snippets. A model service is created on that context, and the copy runs twice to show that it
 * neither duplicates perspectives nor loses the first one's selection.
 */
package com.quanotec.minetwin.application.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.quanotec.minetwin.application.TestEventBroker;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.internal.workbench.ModelServiceImpl;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.impl.ApplicationFactoryImpl;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.junit.jupiter.api.Test;

class PerspectiveUtilsTest {

	/**
	 * Only the element id is set, since the assertions compare perspectives by id.
	 */
	private static MPerspective perspective(String id) {
		MPerspective perspective = MAdvancedFactory.INSTANCE.createPerspective();
		perspective.setElementId(id);
		return perspective;
	}

	/**
	 * The perspectives kept as snippets of the application model land in the main window's
	 * perspective stack once, the first one selected.
	 */
	@Test
	void perspectivesAreCopiedFromSnippetsIntoTheStackOnce() {
		MApplication app = ApplicationFactoryImpl.eINSTANCE.createApplication();
		// The model service is created on this context, so the broker and registry are put in it
		// before the service is made.
		app.setContext(EclipseContextFactory.create());
		app.getContext().set(IEventBroker.class, new TestEventBroker());
		// createRegistry takes the test instance as both the master and the user token.
		app.getContext().set(IExtensionRegistry.class, RegistryFactory.createRegistry(null, this, this));
		MWindow window = MBasicFactory.INSTANCE.createTrimmedWindow();
		window.setElementId("org.eclipse.e4.window.main");
		MPerspectiveStack stack = MAdvancedFactory.INSTANCE.createPerspectiveStack();
		stack.setElementId("stack");
		window.getChildren().add(stack);
		app.getChildren().add(window);
		app.getSnippets().add(perspective("editor"));
		app.getSnippets().add(perspective("study"));
		EModelService modelService = new ModelServiceImpl(app.getContext());

		PerspectiveUtils.copyAllPerspectivesFromSnippets(modelService, app, "stack");
		// The second call must not add anything: the stack still holds two children afterwards.
		PerspectiveUtils.copyAllPerspectivesFromSnippets(modelService, app, "stack");

		assertEquals(List.of("editor", "study"),
				stack.getChildren().stream().map(MPerspective::getElementId).toList());
		// The first snippet, "editor", ends up selected.
		assertEquals("editor", stack.getSelectedElement().getElementId());
	}
}
