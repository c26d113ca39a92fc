/*
 * Edits a working list of values in a resizable table with add, delete, move up, move down and
 * edit toolbar actions, and double-click also edits. The constructor passes every initial value
 * through copyValue, so changes stay in this dialog's list until the caller reads getValues()
 * after OK. Creating and editing go through the editValue callback, where a null result means
 * cancel. Each change refreshes the table from a fresh snapshot of the list. OK is enabled only
 * while the list holds from 2 to 999 values.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.localization.PlatformMessages;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Modal table editor for ordered list variation axis values.
 * Editing/creation logic is delegated to the caller.
 */
class OrderedListVariationValuesDialog<T>
extends AmalgamaTitleAreaDialog {

	/**
	 * Sizes are scaled for the display through DisplayUtils, and the dialog size is also used as
	 * the shell's minimum size.
	 */
	private static final int DIALOG_WIDTH = DisplayUtils.getRelativeSize(560);
	private static final int DIALOG_HEIGHT = DisplayUtils.getRelativeSize(600);
	private static final int TABLE_MIN_HEIGHT = DisplayUtils.getRelativeSize(220);
	private static final int TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(520);

	private final List<T> values;
	private final Function<T, T> copyValue;
	private final BiFunction<T, Shell, T> editValue;
	private final Function<T, String> elementToString;
	private Table<T> tableView;

	OrderedListVariationValuesDialog(
			Shell parentShell,
			List<T> initialValues,
			Function<T, T> copyValue,
			BiFunction<T, Shell, T> editValue,
			Function<T, String> elementToString) {
		super(parentShell);
		this.copyValue = copyValue;
		this.editValue = editValue;
		this.elementToString = elementToString;
		// The dialog works on its own list, so cancelling leaves the caller's list unchanged.
		this.values = new ArrayList<>();
		for (T value : initialValues) {
			this.values.add(copyValue.apply(value));
		}
	}

	List<T> getValues() {
		return values;
	}

	@Override
	public void create() {
		super .create();
		getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		setTitle(MineTwinMessages.messages().VARIATION_AXIS_VALUES);
		updateOkButtonState();
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		createValuesToolBar(composite);

		// The table is bound read-only, and its rows are replaced by refreshTable rather than
		// edited in place.
		tableView = (Table<T>)Tables.readonly(values)
				.parent(composite)
				.create();
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableData.minimumHeight = TABLE_MIN_HEIGHT;
		tableView.getTable().setLayoutData(tableData);
		tableView.column(elementToString::apply)
				.name(MineTwinMessages.messages().VARIATION_AXIS_VALUES)
				.width(TABLE_COLUMN_WIDTH);
		tableView.getTable().setLinesVisible(true);
		tableView.getTable().setHeaderVisible(true);
		// Double-click shares the edit path with the pencil toolbar action and does nothing unless
		// exactly one row is selected.
		tableView.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				editSelectedValue();
			}
		});
		refreshTable();

		return composite;
	}

	private void createValuesToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.HORIZONTAL);
		toolBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		ToolbarUtils.addCommandItem(toolBar, PlatformImages.ADD, PlatformMessages.messages().button_add, this::addValue);
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.REMOVE, PlatformMessages.messages().button_delete, this::removeSelectedValues);
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.UP, PlatformMessages.messages().button_up, this::moveSelectedValueUp);
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.DOWN, PlatformMessages.messages().button_down, this::moveSelectedValueDown);
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("/icons/pencil.png", this), MineTwinMessages.messages().VARIATION_AXIS_EDIT, this::editSelectedValue);
	}

	/**
	 * A null argument asks editValue to create a new value. A null result means the user
	 * cancelled, so nothing changes.
	 */
	private void addValue() {
		T newValue = editValue.apply(null, getShell());
		if (newValue == null) {
			return;
		}
		values.add(newValue);
		refreshTable();
		tableView.setSelection(new StructuredSelection(newValue), true);
		updateOkButtonState();
	}

	private void removeSelectedValues() {
		IStructuredSelection selection = tableView.getStructuredSelection();
		if (selection.isEmpty()) {
			return;
		}
		// removeAll drops every element equal to a selected one, so equal values in other rows are
		// removed as well.
		values.removeAll(selection.toList());
		refreshTable();
		updateOkButtonState();
	}

	private void moveSelectedValueUp() {
		moveSelectedValue(-1);
	}

	private void moveSelectedValueDown() {
		moveSelectedValue(1);
	}

	/**
	 * The direction is -1 for up and +1 for down. Only a single selection moves, and moves past
	 * either end are ignored; for example, moving index 0 up gives -1 and returns.
	 */
	private void moveSelectedValue(int direction) {
		IStructuredSelection selection = tableView.getStructuredSelection();
		if (selection.size() != 1) {
			return;
		}
		@SuppressWarnings("unchecked")
		T selected = (T)selection.getFirstElement();
		// indexOf finds the first equal element, so with duplicate values the first matching row
		// is the one moved.
		int index = values.indexOf(selected);
		int newIndex = index + direction;
		if (index < 0 || newIndex < 0 || newIndex >= values.size()) {
			return;
		}
		// Removing and then inserting at the shifted index swaps the value with its neighbour and
		// keeps all other positions.
		values.remove(index);
		values.add(newIndex, selected);
		refreshTable();
		tableView.setSelection(new StructuredSelection(selected), true);
	}

	private void editSelectedValue() {
		IStructuredSelection selection = tableView.getStructuredSelection();
		if (selection.size() != 1) {
			return;
		}
		@SuppressWarnings("unchecked")
		T selected = (T)selection.getFirstElement();
		int index = values.indexOf(selected);
		if (index < 0) {
			return;
		}
		T edited = editValue.apply(selected, getShell());
		if (edited == null) {
			return;
		}
		// The edited value replaces the original at the same position, so the order is kept.
		values.set(index, edited);
		refreshTable();
		tableView.setSelection(new StructuredSelection(edited), true);
		updateOkButtonState();
	}

	private void refreshTable() {
		// A new ArrayList is passed, so the table never holds the live list that the toolbar
		// actions change.
		tableView.setData(new ArrayList<>(values));
	}

	private void updateOkButtonState() {
		// getButton returns null until the button bar is created.
		if (getButton(IDialogConstants.OK_ID) != null) {
			int count = values.size();
			getButton(IDialogConstants.OK_ID).setEnabled(count >= 2 && count < 1000);
		}
	}

}
