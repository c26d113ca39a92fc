/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.views;

import java.util.stream.Collectors;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

import com.quanotec.emf.excel.EMFExcelSaver;
import com.quanotec.emf.excel.EMFExcelTransform;

/** Saves a model through its transform and reports what failed. */
public class SaverManager {

	/** Saves the root object to the file; on failure the errors are shown (or printed without a display). */
	public <T extends EObject> boolean saveErrorsHandling(String filePath, T rootObject, EMFExcelTransform<T> transform) {
		EMFExcelSaver<T> saver = transform.createSaver(filePath, rootObject);
		boolean saved;
		try {
			saved = saver.save();
		} catch (RuntimeException e) {
			e.printStackTrace();
			report(filePath, String.valueOf(e.getMessage() != null ? e.getMessage() : e));
			return false;
		}
		if (saved) ((org.eclipse.emf.common.command.BasicCommandStack) com.quanotec.emf.commands.CommandsManager.getEditingDomain().getCommandStack()).saveIsDone();
		if (!saved) report(filePath, saver.getErrors().stream().map(Resource.Diagnostic::getMessage).collect(Collectors.joining("\n")));
		return saved;
	}

	private static void report(String filePath, String errors) {
		String message = "The file " + filePath + " was not saved." + (errors.isBlank() ? "" : "\n\n" + errors);
		Display display = Display.getCurrent();
		if (display != null) MessageDialog.openError(display.getActiveShell(), "Save failed", message);
		else System.err.println(message);
	}
}
