/*
 * Shows import errors and optional warnings in a resizable, read-only table dialog with a single
 * OK button. The constructors store the two lists. createDialogArea merges them into diagnostics
 * and records the errors in errorsSet, which the Type column checks to print Error or Warning. The
 * Object, Row and Column columns are added only if some entry has a non-empty value for them, so
 * entries carrying only descriptions show just Type and Message.
 */
package com.quanotec.minetwin.underground.application.dialogs;

import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.application.commands.ImportDataException.ImportError;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ImportErrorsViewDialog extends TitleAreaDialog {

	protected static int DIALOG_WIDTH = DisplayUtils.getRelativeSize(720);
	protected static int DIALOG_HEIGHT = DisplayUtils.getRelativeSize(500);

	protected String title = UndergroundMessages.messages().IMPORT_ERROR_LABEL;
	protected String message = UndergroundMessages.messages().IMPORT_ERROR_LABEL;
	protected String closeButtonTitle = "OK";
	protected List<ImportError> errors = new ArrayList<>();
	protected List<ImportError> warnings = new ArrayList<>();

	/**
	 * Delegates with no warnings and then replaces the default title and message, which otherwise
	 * both show the IMPORT_ERROR_LABEL text.
	 */
	public ImportErrorsViewDialog(Shell parentShell, List<ImportError> errors, String title, String message) {
		this(parentShell, errors, Collections.emptyList());
		this.title = title;
		this.message = message;
	}

	public ImportErrorsViewDialog(Shell parentShell, List<ImportError> errors) {
		this(parentShell, errors, Collections.emptyList());
	}

	public ImportErrorsViewDialog(Shell parentShell, List<ImportError> errors, List<ImportError> warnings) {
		super(parentShell);
		this.errors = errors;
		this.warnings = warnings;
	}

	@Override
	public void create() {
		// super.create builds the shell and the title area, so the size, title and message can
		// only be set after it. Because the minimum size equals the starting size, the dialog can
		// grow but never shrink below where it opens.
		super.create();

		getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);

		setTitle(title);
		setMessage(message);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The only button is OK, created as the default button, so pressing Enter closes the
		// dialog.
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

		// The instanceof test drops null entries. Each error goes into both diagnostics and
		// errorsSet, which keeps all errors ahead of the warnings in the table.
		errors.stream().filter(diagnostic -> diagnostic instanceof ImportError ).forEach(diagnostic -> {
			this.diagnostics.add(diagnostic);	
			this.errorsSet.add(diagnostic);	
		});
		// warnings are listed too, but kept out of errorsSet so they show as "Warning"
		if (warnings != null) {
			warnings.stream().filter(diagnostic -> diagnostic instanceof ImportError).forEach(diagnostics::add);
		}

		tableView = Tables.readonly(diagnostics).parent(composite).create();
		org.eclipse.swt.widgets.Table table = tableView.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		// The errorsSet lookup uses ImportError's equals and hashCode, so a warning equal to some
		// error is also labelled Error.
		tableView.column(diagnostic -> errorsSet.contains(diagnostic) ? "Error" : "Warning")
				.name(UndergroundMessages.messages().IMPORT_ERRORS_DIALOG_TYPE).width(TYPE_COLUMN_WIDTH);
		tableView.column(diagnostic -> diagnostic.description())
				.name(UndergroundMessages.messages().IMPORT_ERRORS_DIALOG_MESSAGE).width(MESSAGE_COLUMN_WIDTH);
		// Each optional column appears only when at least one diagnostic has a non-empty value for
		// it. Once a column is shown, entries with an empty value get a blank cell.
		if (diagnostics.stream().filter(t -> !t.object().equals("")).findFirst().isPresent()) {
			tableView.column(diagnostic -> diagnostic.object())
					.name(UndergroundMessages.messages().IMPORT_ERRORS_DIALOG_OBJECT).width(OBJECT_COLUMN_WIDTH);
		}
		if (diagnostics.stream().filter(t -> !t.row().equals("")).findFirst().isPresent()) {
			tableView.column(diagnostic -> diagnostic.row())
					.name(UndergroundMessages.messages().IMPORT_ERRORS_DIALOG_ROW_NUMBER).width(ROW_COLUMN_WIDTH);
		}
		if (diagnostics.stream().filter(t -> !t.column().equals("")).findFirst().isPresent()) {
			tableView.column(diagnostic -> diagnostic.column())
					.name(UndergroundMessages.messages().IMPORT_ERRORS_DIALOG_COLUMN_NAME)
					.width(COLUMN_NAME_COLUMN_WIDTH);
		}

		return composite;
	}

	/**
	 * Each width is scaled once at class load through DisplayUtils.getRelativeSize.
	 */
	protected static int TYPE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(70);
	protected static int MESSAGE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(250);
	protected static int OBJECT_COLUMN_WIDTH = DisplayUtils.getRelativeSize(150);
	protected static int ROW_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);
	protected static int COLUMN_NAME_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);

	protected Table<ImportError> tableView;
	/**
	 * Holds only the error entries so the Type column can tell them from warnings, while
	 * diagnostics holds both kinds in display order.
	 */
	protected Set<ImportError> errorsSet = new HashSet<>();
	protected List<ImportError> diagnostics = new ArrayList<>();
}
