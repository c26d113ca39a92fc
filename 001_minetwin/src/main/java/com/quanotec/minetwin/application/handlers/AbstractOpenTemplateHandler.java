/*
 * Creates a new scenario from a template. After making sure the current scenario is saved, it
 * opens a template-loading dialog, records the chosen template in the recent-templates list and
 * loads the scenario file that the dialog produced. Loading runs under a progress dialog,
 * registers the scenario with the data source and announces it through the message manager and
 * event broker while redrawing is restricted. Subclasses supply the template loader and the
 * scenario saver handed to the dialog.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.RecentlyOpenedFilesManager;
import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.scenariotemplate.TemplateLoader;
import com.quanotec.minetwin.application.scenariotemplate.dialogs.TemplateLoadingDialog;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import jakarta.inject.Inject;

import java.util.function.BiConsumer;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractOpenTemplateHandler  extends AbstractOpenHandler {

	@Inject
	protected IModelCreator creator;
	@Inject
	protected IAppInfo appInfo;
	@Inject
	protected AppState appState;
	@Inject
	protected IAppData appData;
	@Inject
	protected IDataSource dataSource;
	@Inject
	protected RedrawRestrictionManager redrawRestrictionManager;
	@Inject
	protected MessageManager messageManager;
	@Inject
	protected IEventBroker eventBroker;

	@Override
	@Execute
	public void execute(Shell shell, MApplication application, MWindow window) {
		// When ensureCurrentScenarioIsSaved returns false, the handler stops before any dialog
		// opens.
		if (!appState.ensureCurrentScenarioIsSaved(shell, dataSource)) return;

		// The dialog starts with an empty template path.
		String templateFilePath = "";
		this.openTemplateLoadingDialog(
				templateFilePath, shell, this.getTemplateloader(), this.getScenarioSaver());
	}

	protected void openScenarioFile(String filePath) {
		if (filePath != null) {
			// A null loader or a null root object skips registration and every notification;
			// otherwise the scenario is registered before NEW_SCENARIO_LOADED is posted.
			DialogUtils.showProgressDialog(MineTwinMessages.messages().SCENARIO_LOADING, () -> {
				EMFExcelLoader<Scenario> loader = dataSource.load(filePath);
				if (loader != null && loader.getRootObject() != null) {
					Scenario scenario = loader.getRootObject();
					dataSource.registerScenario(scenario, filePath, true);
					// Redraw stays restricted while listeners react to the new scenario.
					redrawRestrictionManager.setRedrawRestricted(true);
					messageManager.post("NEW_SCENARIO_LOADED", scenario);
					massChangeManager.onScenarioLoaded(scenario);
					eventBroker.send("PROPERTY_SELECTION_CHANGED", scenario);
					eventBroker.send("CHANGE_VISIBILITY_GROUP", TreeElementType.getTreeElementType(scenario));
				}
			});
			// The restriction is lifted after the progress dialog returns, whether or not a
			// scenario was loaded.
			redrawRestrictionManager.setRedrawRestricted(false);
		}
	}

	/**
	 * Both file dialogs filter on the *.xlsx pattern.
	 */
	protected String showSaveScenarioFileDialog(Shell shell) {
		return DialogUtils.showSaveFileDialog(shell, 
				MineTwinMessages.messages().SAVE_SCENARIO_CREATED_FROM_TEMPLATE, 
				null, 
				null, 
				new String[] {"*.xlsx"});
	}

	protected String showOpenTemplateFileDialog(Shell shell) {	
		return DialogUtils.showOpenFileDialog(
				shell, 
				MineTwinMessages.messages().CHOOSE_TEMPLATE_FILE, 
				null, 
				new String[] {"*.xlsx"});
	}

	/**
	 * The path is stored as a file entry in the recent-templates category defined by appState.
	 */
	protected void saveTemplateFilePath(String templateFilePath) {
		this.appState.getRecentlyOpenedFilesManager().saveString(
				templateFilePath, RecentlyOpenedFilesManager.PathType.FILE, appState.getRecentTemplatesCategory());
	}

	/**
	 * Returns the application-specific TemplateLoader instance
	 * @return
	 */
	protected abstract TemplateLoader getTemplateloader();

	/**
	 * Returns the application-specific Scenario Saver instance
	 * @return
	 */
	protected abstract BiConsumer<String, Scenario> getScenarioSaver();

	protected void openTemplateLoadingDialog(
			String templateFilePath, 
			Shell shell, 
			TemplateLoader templateLoader, 
			BiConsumer<String, Scenario> scenarioSaver) {
		// The product folder is resolved through a supplier, so the user-directory lookup happens
		// only when the dialog asks for it.
		TemplateLoadingDialog dialog = new TemplateLoadingDialog(
				shell, templateFilePath, templateLoader, scenarioSaver, 
				() -> this.getProductFolderInUserDirectory(appInfo.getFullProductName()));
		// If the dialog is cancelled or returns no scenario file path, nothing is recorded and
		// nothing is opened.
		if (dialog.open() != Window.OK) return;
		String scenarioFilePath = dialog.getScenarioFilePath();
		if (scenarioFilePath == null) return;

		this.saveTemplateFilePath(dialog.getTemplateFilePath());
		this.openScenarioFile(scenarioFilePath);

	}

}
