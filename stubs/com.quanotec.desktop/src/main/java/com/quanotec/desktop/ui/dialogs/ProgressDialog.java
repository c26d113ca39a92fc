/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.dialogs;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Runs a task outside the UI thread while a progress dialog is shown; a failure is reported in a message box. */
public final class ProgressDialog {
	private ProgressDialog() {
	}

	/** A task that reports to the monitor. */
	public interface Task {
		void run(IProgressMonitor monitor) throws Exception;
	}

	public static void execute(String title, Runnable task) {
		execute(monitor -> {
			monitor.beginTask(title, IProgressMonitor.UNKNOWN);
			task.run();
		});
	}

	public static void execute(Task task) {
		Shell shell = Display.getDefault().getActiveShell();
		try {
			new ProgressMonitorDialog(shell).run(true, false, monitor -> {
				try {
					task.run(monitor);
				} catch (Exception e) {
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			});
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			cause.printStackTrace();
			MessageDialog.openError(shell, "Error", String.valueOf(cause.getMessage() != null ? cause.getMessage() : cause));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
