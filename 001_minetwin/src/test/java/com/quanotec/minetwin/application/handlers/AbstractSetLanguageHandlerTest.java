package com.quanotec.minetwin.application.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.minetwin.application.TestAppState;
import com.quanotec.minetwin.application.TestEventBroker;

import java.util.List;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.internal.workbench.ModelServiceImpl;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.eclipse.e4.ui.model.application.commands.MCommandsFactory;
import org.eclipse.e4.ui.model.application.commands.MParameter;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.junit.jupiter.api.Test;

class AbstractSetLanguageHandlerTest {

	private static MHandledMenuItem item(MMenu menu, String language) {
		MHandledMenuItem item = MMenuFactory.INSTANCE.createHandledMenuItem();
		MParameter parameter = MCommandsFactory.INSTANCE.createParameter();
		parameter.setName("language");
		parameter.setValue(language);
		item.getParameters().add(parameter);
		menu.getChildren().add(item);
		return item;
	}

	/** The main menu of the window with an empty language menu, which it returns. */
	private static MMenu languageMenu(MWindow window) {
		MMenu mainMenu = MMenuFactory.INSTANCE.createMenu();
		MMenu languages = MMenuFactory.INSTANCE.createMenu();
		languages.setElementId("menu.language");
		mainMenu.getChildren().add(languages);
		window.setMainMenu(mainMenu);
		return languages;
	}

	private ModelServiceImpl modelService() {
		IEclipseContext context = EclipseContextFactory.create();
		context.set(IEventBroker.class, new TestEventBroker());
		context.set(IExtensionRegistry.class, RegistryFactory.createRegistry(null, this, this));
		return new ModelServiceImpl(context);
	}

	/**
	 * A click on a radio item runs the command for the item being deselected too (the renderer
	 * has cleared its selection first): that run must not switch the language back, nor ask.
	 */
	@Test
	void theItemBeingDeselectedDoesNotAct() {
		MApplication app = MApplicationFactory.INSTANCE.createApplication();
		MWindow window = MBasicFactory.INSTANCE.createTrimmedWindow();
		window.setElementId("org.eclipse.e4.window.main");
		app.getChildren().add(window);
		MMenu languages = languageMenu(window);
		MHandledMenuItem english = item(languages, "en");
		MHandledMenuItem russian = item(languages, "ru");
		russian.setSelected(true);
		AbstractSetLanguageHandler handler = new AbstractSetLanguageHandler() {
			protected String getLanguageMenuId() { return "menu.language"; }
			protected String getCommandParameterName() { return "language"; }
		};
		handler.appState = new TestAppState();
		// Were the handler to act, it would fail saving the language here rather than open its question.
		String launcherName = System.setProperty("eclipse.launcher.name", "no-such-folder/minetwin");
		try {
			handler.internalExecute(null, "en", app, modelService(), null);
		} finally {
			if (launcherName == null) {
				System.clearProperty("eclipse.launcher.name");
			} else {
				System.setProperty("eclipse.launcher.name", launcherName);
			}
		}

		assertEquals(List.of(false, true), List.of(english.isSelected(), russian.isSelected()));
	}

	/**
	 * Of the language menu's radio items only the one of the current locale's language is
	 * selected.
	 */
	@Test
	void theItemOfTheLocalesLanguageIsTheOnlyOneSelected() {
		MWindow window = MBasicFactory.INSTANCE.createTrimmedWindow();
		MMenu languages = languageMenu(window);
		MHandledMenuItem english = item(languages, "en");
		MHandledMenuItem russian = item(languages, "ru");
		english.setSelected(true);

		AbstractSetLanguageHandler.selectExactlyOneModeMenuItem(modelService(), window, "ru_RU",
				"menu.language", "language");

		assertEquals(List.of(false, true), List.of(english.isSelected(), russian.isSelected()));
	}
}
