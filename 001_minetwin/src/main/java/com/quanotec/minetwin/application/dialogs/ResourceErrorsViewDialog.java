/*
 * Shows lists of resource errors and warnings in a resizable titled dialog that hosts a
 * ResourceErrorsView and a single closing button. The button caption defaults to OK and can be set
 * through the second constructor.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.views.ResourceErrorsView;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ResourceErrorsViewDialog extends AmalgamaTitleAreaDialog {
	
	protected static int DIALOG_WIDTH = 720;
	protected static int DIALOG_HEIGHT = 500;
	
	static{
		// The static block rescales the base pixel sizes once per class load. Because the fields
		// are mutable statics, the scaled values are shared by every instance.
		DIALOG_WIDTH = DisplayUtils.getRelativeSize(DIALOG_WIDTH);
		DIALOG_HEIGHT = DisplayUtils.getRelativeSize(DIALOG_HEIGHT);
	}

	/**
	 * The four-argument constructor overwrites this after delegating, so the default applies only
	 * to the three-argument form.
	 */
	protected String closeButtonTitle = "OK";
	protected List<Resource.Diagnostic> errors = new ArrayList<>();
	protected List<Resource.Diagnostic> warnings = new ArrayList<>();
	
	public ResourceErrorsViewDialog(Shell parentShell,
			List<Resource.Diagnostic> errors,
			List<Resource.Diagnostic> warnings){
		super(parentShell);
		// The lists are stored as given, replacing the empty defaults, and are handed to the view
		// when the dialog area is built.
		this.errors = errors;
		this.warnings = warnings;
	}
	
	
	public ResourceErrorsViewDialog(Shell parentShell,
			String closeButtonTitle,
			List<Resource.Diagnostic> errors,
			List<Resource.Diagnostic> warnings) {
		this(parentShell, errors, warnings);
		this.closeButtonTitle = closeButtonTitle;
	}
	
	@Override
	public void create() {
		super.create();
		getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		setTitle(MineTwinMessages.messages().RESOURCE_ERRORS_VIEW_DIALOG__TITLE);
		setMessage(MineTwinMessages.messages().RESOURCE_ERRORS_VIEW_DIALOG__MESSAGE);
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only one button is created, under OK_ID, so closing through it reports OK whatever its
		// caption says.
		createButton(parent, IDialogConstants.OK_ID, closeButtonTitle, true);
	}
	
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// The view builds its controls inside the composite, and no reference to it is kept.
		new ResourceErrorsView(composite, errors, warnings);
		return composite;
	}
}
