package com.quanotec.minetwin.application.utils;

import java.util.Map;

import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens SWT message boxes: the style gives icon and buttons, the result is the SWT code of the
 * button pressed.
 */
public class MessageBoxFactory {

	public static int createMessageBox(Shell shell, int style, String title, String message) {
		return createMessageBox(shell, style, title, message, Map.of());
	}

	/**
	 * @param buttonLabels texts for the buttons by their SWT codes (such as SWT.YES)
	 */
	public static int createMessageBox(Shell shell, int style, String title, String message,
			Map<Integer, String> buttonLabels) {
		MessageBox messageBox = new MessageBox(shell, style);
		messageBox.setText(title);
		messageBox.setMessage(message);
		if (!buttonLabels.isEmpty()) {
			messageBox.setButtonLabels(buttonLabels);
		}
		return messageBox.open();
	}
}
