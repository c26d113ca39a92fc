/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.emf.commands.CommandsManager;

/**
 * Checks elements in a table. With an owner and a list feature, the elements in the feature start
 * checked and OK adds and removes the differences through the command stack.
 */
public class EMFMultiSelectionDialog<E> extends Dialog {
	private final List<E> elements;
	private final EObject owner;
	private final EStructuralFeature feature;
	private final Consumer<EditableTable<E>> columns;
	private EditableTable<E> table;
	private List<E> selected = new ArrayList<>();

	public EMFMultiSelectionDialog(Shell shell, List<? extends E> elements, EObject owner, EStructuralFeature feature, Consumer<EditableTable<E>> columns) {
		super(shell);
		this.elements = new ArrayList<>(elements);
		this.owner = owner;
		this.feature = feature;
		this.columns = columns;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	public EMFMultiSelectionDialog(Shell shell, List<? extends E> elements, Consumer<EditableTable<E>> columns) {
		this(shell, elements, null, null, columns);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		table = Tables.editable(elements).parent(area).checkbox().create();
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 300;
		table.getControl().setLayoutData(data);
		if (columns != null) columns.accept(table);
		else table.column(e -> e).name("").width(250);
		// The rows were made before the columns: read them again through the columns.
		table.refresh();
		if (owner != null) table.checkItems(current());
		return area;
	}

	@SuppressWarnings("unchecked")
	private List<E> current() {
		return new ArrayList<>((List<E>) owner.eGet(feature));
	}

	@Override
	protected void okPressed() {
		selected = table.getCheckedItems();
		if (owner != null) {
			List<E> current = current();
			EditingDomain domain = CommandsManager.getEditingDomain();
			CompoundCommand command = new CompoundCommand();
			List<E> removed = current.stream().filter(e -> !selected.contains(e)).toList();
			List<E> added = selected.stream().filter(e -> !current.contains(e)).toList();
			if (!removed.isEmpty()) command.append(RemoveCommand.create(domain, owner, feature, removed));
			if (!added.isEmpty()) command.append(AddCommand.create(domain, owner, feature, added));
			if (!command.isEmpty()) domain.getCommandStack().execute(command);
		}
		super.okPressed();
	}

	/** The elements checked when OK was pressed. */
	public List<E> getSelectedObjects() {
		return selected;
	}
}
