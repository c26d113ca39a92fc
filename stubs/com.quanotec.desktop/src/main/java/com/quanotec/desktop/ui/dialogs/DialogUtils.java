/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.dialogs;

import java.util.function.Consumer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/** The program's file, message and progress dialogs. */
public final class DialogUtils {
	private DialogUtils() {
	}

	public static void showMessageBox(Shell shell, String title, String message) {
		MessageDialog.openInformation(shell, title, message);
	}

	/** The chosen file's path, or null when cancelled. */
	public static String showOpenFileDialog(Shell shell, String path, String[] extensions) {
		return showOpenFileDialog(shell, null, path, extensions);
	}

	public static String showOpenFileDialog(Shell shell, String title, String path, String[] extensions) {
		return file(shell, SWT.OPEN, title, null, path, extensions);
	}

	/** The chosen file's path, or null when cancelled; an existing file is overwritten. */
	public static String showSaveFileDialog(Shell shell, String fileName, String[] extensions) {
		return showSaveFileDialog(shell, null, fileName, null, extensions);
	}

	public static String showSaveFileDialog(Shell shell, String title, String fileName, String path, String[] extensions) {
		return file(shell, SWT.SAVE, title, fileName, path, extensions);
	}

	/** Hands the chosen path to the action; nothing happens when cancelled. */
	public static void showSaveFileDialog(Shell shell, String extension, Consumer<String> action) {
		String path = showSaveFileDialog(shell, null, new String[] { extension });
		if (path != null) action.accept(path);
	}

	private static String file(Shell shell, int style, String title, String fileName, String path, String[] extensions) {
		FileDialog dialog = new FileDialog(shell, style);
		if (title != null) dialog.setText(title);
		if (fileName != null) dialog.setFileName(fileName);
		if (path != null) dialog.setFilterPath(path);
		if (extensions != null) dialog.setFilterExtensions(extensions);
		dialog.setOverwrite(true);
		return dialog.open();
	}

	public static void showProgressDialog(ProgressDialog.Task task) {
		ProgressDialog.execute(task);
	}

	public static void showProgressDialog(String title, Runnable task) {
		ProgressDialog.execute(title, task);
	}
}
