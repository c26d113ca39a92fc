package com.quanotec.minetwin.application.handlers;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.localization.PlatformMessages;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.application.utils.PerspectiveUtils;

import jakarta.inject.Inject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.commands.MParameter;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The language menu: one radio item per language, whose command parameter is the language code.
 * Choosing one selects that item alone, switches the messages to the language, stores it as the
 * launcher's -Dosgi.nl option (read at the next start) and offers a restart, since the texts are
 * read once at start.
 */
public abstract class AbstractSetLanguageHandler {

	private static final String NL_OPTION = "-Dosgi.nl=";

	@Inject
	protected IDataSource dataSource;
	@Inject
	protected AppState appState;

	protected abstract String getLanguageMenuId();

	protected abstract String getCommandParameterName();

	protected void internalExecute(Shell shell, String languageTag, MApplication app, EModelService modelService,
			IWorkbench workbench) {
		MWindow mainWindow = PerspectiveUtils.getMainWindow(appState, modelService, app);
		// A click on a radio item runs the command for the item being deselected too: only the
		// item that becomes selected acts.
		MHandledMenuItem item = findLanguageMenuItem(modelService, mainWindow, languageTag, getLanguageMenuId(),
				getCommandParameterName());
		if (item != null && !item.isSelected()) {
			return;
		}
		selectExactlyOneModeMenuItem(modelService, mainWindow, languageTag, getLanguageMenuId(),
				getCommandParameterName());
		PlatformMessages.setNL(languageTag);
		try {
			saveLanguage(languageTag);
		} catch (IOException e) {
			throw new RuntimeException(messages().UNABLE_TO_SAVE_LANGUAGE_FILE + e.getLocalizedMessage());
		}
		if (MessageDialog.openConfirm(shell, messages().SET_LANGUAGE,
				messages().LANGUAGE_SET_TO + " " + languageTag + ". " + messages().RESTART + "?")
				&& appState.ensureCurrentScenarioIsSaved(shell, dataSource)) {
			workbench.restart();
		}
	}

	/**
	 * Selects the item of the language menu whose language parameter is the locale ("en" for
	 * "en_US" too) and clears the others.
	 */
	public static void selectExactlyOneModeMenuItem(EModelService modelService, MWindow mainWindow, String locale,
			String languageMenuId, String commandParameterName) {
		for (MHandledMenuItem item : languageMenuItems(modelService, mainWindow, languageMenuId)) {
			String language = language(item, commandParameterName);
			item.setSelected(language != null && (locale.equals(language) || locale.startsWith(language + "_")));
		}
	}

	/** The item of the language menu whose language parameter is the language, or null. */
	private static MHandledMenuItem findLanguageMenuItem(EModelService modelService, MWindow mainWindow, String language,
			String languageMenuId, String commandParameterName) {
		return languageMenuItems(modelService, mainWindow, languageMenuId).stream()
				.filter(item -> language.equals(language(item, commandParameterName)))
				.findFirst().orElse(null);
	}

	private static List<MHandledMenuItem> languageMenuItems(EModelService modelService, MWindow mainWindow,
			String languageMenuId) {
		if (mainWindow == null || mainWindow.getMainMenu() == null) {
			return List.of();
		}
		MUIElement menu = modelService.find(languageMenuId, mainWindow.getMainMenu());
		if (!(menu instanceof MMenu languageMenu)) {
			return List.of();
		}
		List<MHandledMenuItem> items = new ArrayList<>();
		for (MUIElement child : languageMenu.getChildren()) {
			if (child instanceof MHandledMenuItem item) {
				items.add(item);
			}
		}
		return items;
	}

	private static String language(MHandledMenuItem item, String commandParameterName) {
		return item.getParameters().stream()
				.filter(p -> commandParameterName.equals(p.getName()))
				.map(MParameter::getValue)
				.findFirst().orElse(null);
	}

	/**
	 * Replaces the -Dosgi.nl line of the launcher's .ini file in the working directory, or adds
	 * one; other lines keep their order.
	 */
	private void saveLanguage(String languageTag) throws IOException {
		Path ini = Path.of(System.getProperty("user.dir"), System.getProperty("eclipse.launcher.name") + ".ini");
		List<String> lines = new ArrayList<>(Files.exists(ini) ? Files.readAllLines(ini) : List.of());
		lines.removeIf(line -> line.startsWith(NL_OPTION));
		lines.add(NL_OPTION + languageTag);
		Files.write(ini, lines);
	}
}
