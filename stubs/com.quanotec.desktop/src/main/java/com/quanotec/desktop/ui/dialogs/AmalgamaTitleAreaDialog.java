/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.dialogs;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Shell;

/** The program's dialog with a title area: resizable and modal, with the product's window icon. */
public class AmalgamaTitleAreaDialog extends TitleAreaDialog {
	public AmalgamaTitleAreaDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(getShellStyle() | org.eclipse.swt.SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setImage(com.quanotec.desktop.utils.PlatformImages.TITLE_ICON);
	}

	/** Opens the dialog no smaller than its contents need, even where the caller fixed a smaller size. */
	@Override
	public int open() {
		if (getShell() == null) create();
		org.eclipse.swt.graphics.Point size = getShell().getSize(), needed = getShell().computeSize(org.eclipse.swt.SWT.DEFAULT, org.eclipse.swt.SWT.DEFAULT, true);
		getShell().setSize(Math.max(size.x, needed.x), Math.max(size.y, needed.y));
		return super.open();
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
