/*
 * Loads scenario spreadsheets through the EMF-Excel transform, checks and reports their load and
 * semantic problems, makes a loaded scenario the current one in the shared app data, and saves it
 * back. A caller typically runs load, then isExcelLoaderValid or showErrorsDialog with the same
 * flags, then registerScenario on the loader's root object. The constructor stores each new
 * instance in a static field, so the static exit handler works with the most recently constructed
 * instance.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.desktop.ui.views.SaverManager;
import com.quanotec.desktop.utils.RecentlyOpenedFilesManager;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.emf.excel.EMFExcelTransform;
import com.quanotec.emf.excel.ExcelDiagnostic;
import com.quanotec.minetwin.application.IValidationManagerCreator;
import com.quanotec.minetwin.application.dialogs.ResourceErrorsViewDialog;
import com.quanotec.minetwin.application.validation.ValidationManager;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.issues.Issue;
import com.google.common.io.Files;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class IDataSource {
	
	@Inject
	protected IEventBroker eventBroker;
	protected IAppData appData;
	protected AppState appState;
	
	/**
	 * Set by every constructor call and read only by floatingLicenseSaveBeforeExitHandler; it is
	 * null until an instance exists.
	 */
	private static IDataSource instance;
	
	public IDataSource(IAppData appData, AppState appState, IValidationManagerCreator<? extends ValidationManager> validationManagerCreator,
			EMFExcelTransform<Scenario> emfExcelTransform) {
		this.appData = appData;
		this.appState = appState;
		this.emfExcelTransform = emfExcelTransform;
		this.validationManagerCreator = validationManagerCreator;
		instance = this;
	}
	
	protected IValidationManagerCreator<? extends ValidationManager> validationManagerCreator;
	protected EMFExcelTransform<Scenario> emfExcelTransform;
	
	/**
	 * Returns the loader even when loading produced errors, so callers must check its root object
	 * and diagnostics before using the result.
	 */
	public EMFExcelLoader<Scenario> load(String filePath) {
		EMFExcelLoader<Scenario> loader = emfExcelTransform.createLoader(filePath);
		loader.load();
		return loader;
	}
	
	/**
	 * Semantic validation runs only when requested and a root object exists. The result is true
	 * only with a root, no load errors, no semantic errors and, when restrictWarnings is set, no
	 * load warnings; semantic warnings never affect it. Example: restrictWarnings false, zero
	 * errors and two load warnings gives true.
	 */
	public boolean isExcelLoaderValid(EMFExcelLoader<Scenario> loader, boolean semanticCheck, boolean restrictWarnings) {
		boolean containsSemanticErrors = false;
		if (semanticCheck && loader != null && loader.getRootObject() != null) {
			ValidationManager validationManager = validationManagerCreator.create();
			validationManager.validate(eventBroker, loader.getRootObject());
			containsSemanticErrors = validationManager.containsErrors();
		}
		
		if (loader != null && loader.getRootObject() != null && loader.getErrors().isEmpty() && (!restrictWarnings || loader.getWarnings().isEmpty())
				&& !containsSemanticErrors) {
			return true;
		}
		return false;
	}
	
	public void showErrorsDialog(EMFExcelLoader<Scenario> loader, boolean semanticCheck, boolean restrictWarnings, String closeButtonTitle) {
		if (loader != null && loader.getRootObject() != null) {
			// Copies are taken so that appending validation issues below does not change the
			// loader's own diagnostic lists.
			List<Resource.Diagnostic> errors = new ArrayList<>(loader.getErrors());
			List<Resource.Diagnostic> warnings = new ArrayList<>(loader.getWarnings());
			if (semanticCheck) {
				ValidationManager validationManager = validationManagerCreator.create();
				validationManager.validate(eventBroker, loader.getRootObject());
				// Each issue becomes a diagnostic carrying its message and the simple class name
				// of the object that owns it.
				errors.addAll(validationManager.getIssues().stream().filter(o -> o.getType() == Issue.Type.ERROR)
						.map(p -> new ExcelDiagnostic(p.getMessageError(), p.getIssueOwner().getClass().getSimpleName())).toList());
				warnings.addAll(validationManager.getIssues().stream().filter(o -> o.getType() == Issue.Type.WARNING)
						.map(p -> new ExcelDiagnostic(p.getMessageError(), p.getIssueOwner().getClass().getSimpleName())).toList());
			}

			// Warnings open the dialog only when restrictWarnings is set, matching the rejection
			// rule of isExcelLoaderValid.
			if (!errors.isEmpty() || (restrictWarnings && !warnings.isEmpty())) {
				new ResourceErrorsViewDialog(new Shell(), closeButtonTitle, errors, warnings).open();
			}
		} else {
			// A missing loader or root object is reported as a file that does not exist; the
			// temporary shell is disposed even if opening the message fails.
			Shell shell = new Shell();
			try {
				MessageDialog.openError(shell,
						MineTwinMessages.messages().OPEN_FILE_ERROR,
						MineTwinMessages.messages().FILE_IS_NOT_EXISTS);
			} finally {
				shell.dispose();
			}
		}
	}
	
	public void registerScenario(Scenario scenario, String filePath) {
		registerScenario(scenario, filePath, false);
	}
	
	public void registerScenario(Scenario scenario, String filePath, boolean isUnitTesting) {
		// Detaches the shared cross-reference adapter from the previous scenario before it is
		// replaced, so it stops tracking the old model.
		if (appData.getScenario() != null) {
			CommandFactory.crossReferenceAdapter.unsetTarget(appData.getScenario());
		}
			
		appData.setScenario(scenario);
		appData.setFilePath(filePath);
		if (appData.getScenario() != null) {
			// The identifier is the file name without its extension; for example, a path ending in
			// mine.xlsx gives mine.
			appData.getScenario().setIdentifier(Files.getNameWithoutExtension(filePath));
		}
		// Unit tests skip recording the path among the recently opened files of the current
		// perspective.
		if (!isUnitTesting) {
			appState.getRecentlyOpenedFilesManager().saveString(filePath, RecentlyOpenedFilesManager.PathType.FILE, appState.getCurrentPerspectiveId());
		}
		CommandFactory.crossReferenceAdapter.setTarget(scenario);
		scenario.eAdapters().add(CommandFactory.crossReferenceAdapter);
		// Flushing the command stack drops the undo and redo history, which belonged to the
		// previously registered scenario.
		CommandsManager.getEditingDomain().getCommandStack().flush();
	}
	
	public boolean saveData() {
		return saveData(appData.getFilePath(), appData.getScenario());
	}
	
	public boolean saveData(String filePath) {
		return saveData(filePath, appData.getScenario());
	}
	
	/**
	 * Both shorter overloads end here; the result is whatever SaverManager reports for writing the
	 * scenario through this transform.
	 */
	public boolean saveData(String filePath, Scenario scenario) {
		return new SaverManager().saveErrorsHandling(filePath, scenario, emfExcelTransform);
	}
	
	public IAppData getAppData() {
		return appData;
	}
	
	public EMFExcelTransform<Scenario> getTransform() {
		return emfExcelTransform;
	}

	/**
	 * Returns a {@link Runnable} that saves the current scenario to its file path,
	 * or {@code null} if no data source instance has been created yet.
	 */
	public static Runnable floatingLicenseSaveBeforeExitHandler() {
		IDataSource dataSource = instance;
		if (dataSource == null) {
			return null;
		}
		// App data is read when the runnable executes, not when it is created, so it saves
		// whichever scenario is current at that moment; nothing is saved without a scenario or
		// with a null or blank path.
		return () -> {
			IAppData currentAppData = dataSource.getAppData();
			Scenario currentScenario = currentAppData.getScenario();
			String currentPath = currentAppData.getFilePath();
			if (currentScenario != null && currentPath != null && !currentPath.isBlank()) {
				dataSource.saveData(currentPath, currentScenario);
			}
		};
	}
}
