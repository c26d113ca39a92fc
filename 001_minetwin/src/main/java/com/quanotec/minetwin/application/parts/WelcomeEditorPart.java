/*
 * Welcome page for the scenario editor. On each rebuild it stacks, from y=150 down, these blocks:
 * a new-scenario link, recent scenarios, recent studies, the embedded library, the import template
 * and the website. Creating and loading scenarios go through workbench commands whose ids the
 * subclass supplies; each command is run only if its handler can execute. Library scenarios are
 * turned into file paths before being opened like recent files, and the template is copied to a
 * location the user picks.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.minetwin.application.Activator;
import com.quanotec.minetwin.application.dialogs.ScenarioLibraryDialog;
import com.quanotec.minetwin.application.utils.ScenarioLibrary;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.OperatingSystemUtils;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

public abstract class WelcomeEditorPart extends WelcomeBasePart {

	@Override
	protected void updateContents() {
		// Clears earlier shapes so that rebuilds triggered by broker events do not stack a second
		// copy of the page.
		animation.removeAllShapes();
		GroupShape groupShape = new GroupShape().withFixedScale(1.0);

		createMainImageBlock(groupShape);

		double top = 150;
		createNewObjectBlock(top, groupShape, MineTwinMessages.messages().WELCOME_PAGE__CREATE_NEW_SCENARIO, () -> createNewScenario());
		// createNewObjectBlock returns nothing, so the gap is added here.
		top += GAP_BETWEEN_SECTIONS;

		top = createLoadRecentObjectBlock(top, groupShape, appState.getCurrentPerspectiveId(), MineTwinMessages.messages().WELCOME_PAGE__OPEN_RECENT_SCENARIOS,
				recentFilePath -> openScenario(parent.getShell(), mApplication, mWindow, recentFilePath));

		top = createLoadRecentObjectBlock(top, groupShape, appState.getPerspectiveStudyId(), MineTwinMessages.messages().WELCOME_STUDY_PAGE__OPEN_RECENT_STUDY,
				recentFilePath -> openStudy(mWindow, recentFilePath));

		top = createLibraryScenarioBlock(top, groupShape, this::openStandardLibrary, getApplicationBundle());

		top = createTemplateBlock(top, groupShape, this::openMineTwinTemplate);

		// Placed last, because the website block does not return a position.
		createWebsiteBlock(top, groupShape, this::openMineTwinWebsite);

		animation.addShape(groupShape);
	}

	/**
	 * Builds a fresh context holding the shell, application, window and path, which the load
	 * handler receives as a String. When canExecute is false, nothing happens and no message is
	 * shown.
	 */
	protected void openScenario(Shell shell, MApplication mApplication, MWindow mWindow, String path) {
		ParameterizedCommand createCommand = commandService.createCommand(getLoadLastScenarioCommandID(), Map.of());
		if (handlerService.canExecute(createCommand)) {
			IEclipseContext staticContext = EclipseContextFactory.create();
			staticContext.set(Shell.class, shell);
			staticContext.set(MApplication.class, mApplication);
			staticContext.set(MWindow.class, mWindow);
			staticContext.set(String.class, path);
			handlerService.executeHandler(createCommand, staticContext);
		}
	}

	protected void createNewScenario() {
		ParameterizedCommand createCommand = commandService.createCommand(getCreateNewScenarioCommandID(), Map.of());
		if (handlerService.canExecute(createCommand)) {
			handlerService.executeHandler(createCommand);
		}
	}

	protected void openStandardLibrary() {
		ScenarioLibraryDialog dialog = new ScenarioLibraryDialog(parent.getShell(), ScenarioLibrary.getEmbeddedScenariosTreeRoot(getApplicationBundle()));
		// A scenario is loaded only when the dialog is not cancelled and a selection exists.
		if (dialog.open() != Window.CANCEL) {
			ScenarioLibrary.EmbeddedScenario selectedScenario = dialog.getSelectedEmbeddedScenario();
			if (selectedScenario != null) {
				loadEmbeddedScenario(selectedScenario);
			}
		}
	}

	public void loadEmbeddedScenario(ScenarioLibrary.EmbeddedScenario embeddedScenario) {
		URL url = getApplicationBundle().getEntry(embeddedScenario.getPath());
		try {
			// strip the "file:" scheme to get a plain file system path
			String splitter = OperatingSystemUtils.isWindows() ? "file:/" : "file:";
			if (FileLocator.toFileURL(url) != null) {
				// The file URL is split on its scheme and the last piece is kept. On Windows,
				// "file:/C:/x/a.xlsx" split on "file:/" gives "C:/x/a.xlsx"; elsewhere,
				// "file:/home/a.xlsx" split on "file:" gives "/home/a.xlsx".
				String[] filePathParts = FileLocator.toFileURL(url).toExternalForm().split(splitter);
				String fileURL = filePathParts[filePathParts.length - 1];
				openScenario(parent.getShell(), mApplication, mWindow, fileURL);
			}
		} catch (IOException e) {
			// An I/O failure is printed and shown to the user, and no scenario is opened.
			e.printStackTrace();
			MessageDialog.openError(parent.getShell(), MineTwinMessages.messages().APPLICATION_NAME, e.toString());
		}
	}

	protected abstract String getLoadLastScenarioCommandID();

	protected abstract Bundle getApplicationBundle();

	protected abstract void openMineTwinWebsite();

	protected abstract String getCreateNewScenarioCommandID();

	/**
	 * Asks for an .xlsx target. A null path, for example after a cancel, ends the method. A copy
	 * error is printed and shown, and stops before the confirm dialog. On success the user may
	 * open the copy.
	 */
	protected void openMineTwinTemplate() {
		String savePath = DialogUtils.showSaveFileDialog(shell, null, new String[] { "*.xlsx" });
		if (savePath == null) return;

		Path targetFilePath = Paths.get(savePath);
		String internalTemplateFilename = getInternalTemplateFileName();
		// The template is looked up under /resources/templates/ using the subclass's class and the
		// file name the subclass provides.
		Path sourceTemplatePath = Paths.get(Activator.getAbsolutePath(getClass(), "/resources/templates/" + internalTemplateFilename));
		
		try {
			// REPLACE_EXISTING lets the copy overwrite a file the user chose in the save dialog
			// instead of failing.
			Files.copy(sourceTemplatePath, targetFilePath, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
			MessageDialog.openError(shell, MineTwinMessages.messages().IMPORT_SCENARIO_TEMPLATE, e.toString());
			return;
		}

		boolean openConfirm = MessageDialog.openConfirm(shell, MineTwinMessages.messages().IMPORT_SCENARIO_TEMPLATE, MineTwinMessages.messages().FILE_WAS_SUCCESSFULLY_SAVED + ". " + MineTwinMessages.messages().DO_YOU_WANT_TO_OPEN_IT);
		if (openConfirm) {
			Utils.openFile(targetFilePath.toString());
		}
	}

	protected abstract String getInternalTemplateFileName();
}
