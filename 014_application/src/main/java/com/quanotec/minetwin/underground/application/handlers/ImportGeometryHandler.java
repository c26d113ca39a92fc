/*
 * Imports geometry from a CSV file the user picks into the open underground scenario, as an
 * undoable command. The handler is enabled only in the editor perspective with a scenario loaded.
 * On execution it asks for a file, has the command read it, and then pushes the command onto the
 * editing domain's command stack. Import validation errors are listed in a dialog, while any other
 * failure is printed and reported in an error message box.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.commands.ImportDataException;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.MessageBoxFactory;
import com.quanotec.minetwin.underground.application.commands.ImportGeometryCommand;
import com.quanotec.minetwin.underground.application.dialogs.ImportErrorsViewDialog;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import jakarta.inject.Inject;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.gef.mvc.fx.handlers.AbstractHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class ImportGeometryHandler extends AbstractHandler {

	@Inject
	protected AppState appState;

	@Inject
	private IAppData appData;

	@Inject
	private RedrawRestrictionManager redrawRestrictionManager;

	/**
	 * Both conditions must hold, because execute casts the current scenario and builds the command
	 * from it without checking for null.
	 */
	@CanExecute
	private boolean canExecute() {
		if (appState.isEditorPerspective() && appData.getScenario() != null) {
			return true;
		}
		return false;
	}

	@Execute
	public void execute(Shell shell) {
		FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		dialog.setFilterExtensions(new String[] { "*.csv" });
		// open returns null when the user cancels the dialog, and then nothing is imported.
		String selectedPath = dialog.open();
		if (selectedPath == null) {
			return;
		}
		// The command needs the underground scenario type, so the generic scenario is cast to it.
		UndergroundScenario scenario = (UndergroundScenario) appData.getScenario();
		ImportGeometryCommand command = new ImportGeometryCommand(scenario, redrawRestrictionManager);
		try {
			// The file is read before the command goes onto the stack, so a read or validation
			// failure leaves the command stack untouched.
			command.importGeometry(selectedPath);
			CommandsManager.getEditingDomain().getCommandStack().execute(command);
			// Only the last path element is shown in the confirmation: a selection of
			// "/data/drifts.csv" is reported as "drifts.csv".
			String fileName = Paths.get(selectedPath).getFileName().toString();
			String message = String.format(UndergroundMessages.messages().IMPORT_COMPLETED, fileName);
			MessageBoxFactory.createMessageBox(shell, SWT.OK, UndergroundMessages.messages().IMPORT_DATA, message);
		} catch (ImportDataException e) {
			// The errors are copied into a new list before the dialog receives them.
			List<ImportDataException.ImportError> errors = new ArrayList<ImportDataException.ImportError>(e.getErrors());
			new ImportErrorsViewDialog(shell, errors).open();
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
			MessageBoxFactory.createMessageBox(shell, SWT.ICON_ERROR, UndergroundMessages.messages().IMPORT_DATA, errorMessage);
			return;
		}
	}

}
