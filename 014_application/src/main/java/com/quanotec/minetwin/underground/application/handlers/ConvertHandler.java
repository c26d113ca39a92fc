/*
 * Command handler that, when run, opens a native file-selection dialog parented to the active
 * shell.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.desktop.utils.MessageManager;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class ConvertHandler {
	@Inject
	MessageManager messageManager;
	@Inject
	IEventBroker eventBroker;

	@Execute
	public void execute(Shell shell) {
		// open() blocks until the user chooses a file or cancels.
		FileDialog dialog = new FileDialog(shell);
		dialog.open();
	}
}
