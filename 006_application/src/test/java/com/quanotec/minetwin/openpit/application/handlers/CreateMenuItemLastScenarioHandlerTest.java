/*
 * Checks the handler that fills the recent scenarios menu, using a real open-pit app state and
 * data source, with preferences kept in a temporary folder. Scenarios are registered through the
 * data source. The handler, built by context injection with only the app state, is then asked to
 * fill a list of items under two perspectives. The order of calls matters: the preferences folder
 * is set before any test runs, and a perspective must be current before scenarios are registered
 * and the menu is filled.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.minetwin.application.utils.AppData;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.openpit.application.utils.OpenpitAppState;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreateMenuItemLastScenarioHandlerTest {

	/**
	 * Static so that the BeforeAll method can use it; one folder serves every test in the class.
	 */
	@TempDir
	static Path preferences;

	/** The recent files are kept in the user's preferences: here in a folder of the test's own. */
	@BeforeAll
	static void ownPreferences() {
		// Set once before any test registers a scenario, so the recent list starts from an empty
		// folder.
		System.setProperty("java.util.prefs.userRoot", preferences.toString());
	}

	/**
	 * A bare perspective that carries only its element id, which is enough to tell the two
	 * perspectives apart.
	 */
	private static MPerspective perspective(String id) {
		MPerspective perspective = MAdvancedFactory.INSTANCE.createPerspective();
		perspective.setElementId(id);
		return perspective;
	}

	/**
	 * A scenario opened in a perspective heads the recent scenarios menu of that perspective, its
	 * item carrying the whole path; another perspective's menu does not list it.
	 */
	@Test
	void aScenarioOpenedInAPerspectiveHeadsItsRecentScenariosMenu(@TempDir Path folder) {
		OpenpitAppState appState = new OpenpitAppState();
		IDataSource dataSource = new IDataSource(new AppData(), appState, null, null);
		// The editor perspective is made current before both registrations, so they happen under
		// it.
		appState.setCurrentPerspective(perspective(appState.getPerspectiveEditorId()));
		String older = folder.resolve("Older pit.xlsx").toString();
		// The menu label may be shortened, so only the end of the first label is compared, while
		// the PATH data must hold the full path.
		String opened = folder.resolve("a folder with a long name that the menu shortens").resolve("Small pit.xlsx").toString();
		// Registered oldest first; the expected order puts the later one, opened, at the head,
		// followed by older.
		dataSource.registerScenario(OpenpitFactory.eINSTANCE.createOpenpitScenario(), older);
		dataSource.registerScenario(OpenpitFactory.eINSTANCE.createOpenpitScenario(), opened);

		IEclipseContext context = EclipseContextFactory.create();
		context.set(AppState.class, appState);
		// The context holds only the app state, so that is all the handler can be injected with.
		CreateMenuItemLastScenarioHandler handler = ContextInjectionFactory.make(CreateMenuItemLastScenarioHandler.class, context);
		List<MMenuElement> items = new ArrayList<>();
		handler.aboutToShow(items);
		assertEquals(List.of(opened, older), items.stream().map(item -> item.getTransientData().get("PATH")).toList());
		assertEquals(true, items.getFirst().getLabel().endsWith("Small pit.xlsx"));

		// Under the study perspective the same handler must produce no items.
		appState.setCurrentPerspective(perspective(appState.getPerspectiveStudyId()));
		// The list is cleared first because aboutToShow is given the list that already holds the
		// first call's items.
		items.clear();
		handler.aboutToShow(items);
		assertEquals(List.of(), items);
	}
}
