/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.tables;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Composite;

import com.quanotec.emf.commands.CommandsManager;

/** A table of model objects whose columns edit the objects' features through the command stack. */
public class EMFTable<T> extends EditableTable<T> {
	private EditingInExcelManager editingInExcelManager;
	/**
	 * Redraws the row of an object whose features change (an edit, an undo), as the columns show them.
	 * Made on first use: the super constructor associates the first rows before this class's fields are set.
	 */
	private org.eclipse.emf.common.notify.Adapter rowUpdater;

	private org.eclipse.emf.common.notify.Adapter rowUpdater() {
		if (rowUpdater == null) rowUpdater = new org.eclipse.emf.common.notify.impl.AdapterImpl() {
			@Override
			public void notifyChanged(org.eclipse.emf.common.notify.Notification msg) {
				if (!msg.isTouch() && !isDisposed() && getTable().getDisplay().getThread() == Thread.currentThread()) update(msg.getNotifier(), null);
			}
		};
		return rowUpdater;
	}

	public EMFTable(Composite parent, int style, List<T> data) {
		super(parent, style, data);
	}

	@Override
	protected void associate(Object element, org.eclipse.swt.widgets.Item item) {
		super.associate(element, item);
		if (element instanceof EObject o && !o.eAdapters().contains(rowUpdater())) o.eAdapters().add(rowUpdater());
	}

	@Override
	protected void disassociate(org.eclipse.swt.widgets.Item item) {
		if (item.getData() instanceof EObject o) o.eAdapters().remove(rowUpdater);
		super.disassociate(item);
	}

	public EditingInExcelManager getEditingInExcelManager() {
		if (editingInExcelManager == null) editingInExcelManager = new EditingInExcelManager();
		return editingInExcelManager;
	}

	/**
	 * Pastes rows copied from a spreadsheet (tab-separated lines) with Ctrl+V: each line becomes a
	 * new record, its cells set the features of the table's EMF columns in order, and the records
	 * are added to the owner in one command.
	 */
	public class EditingInExcelManager {
		private EClass recordClass;
		private Supplier<? extends EObject> owner;

		/** The transform and cross-reference adapter of the caller are not needed for attribute cells. */
		public void setDataForEditing(EClass recordClass, Supplier<? extends EObject> owner, Object transform, Supplier<?> crossReferenceAdapter) {
			if (this.recordClass == null) getTable().addListener(SWT.KeyDown, e -> {
				if (e.character == 0x16 || ((e.stateMask & SWT.MOD1) != 0 && e.keyCode == 'v')) paste();
			});
			this.recordClass = recordClass;
			this.owner = owner;
		}

		/** Adds the records of the clipboard's text; returns how many. */
		public int paste() {
			Clipboard clipboard = new Clipboard(getTable().getDisplay());
			String text = (String) clipboard.getContents(TextTransfer.getInstance());
			clipboard.dispose();
			return text == null ? 0 : paste(text);
		}

		public int paste(String text) {
			EObject target = owner.get();
			EReference list = target == null ? null : target.eClass().getEAllContainments().stream()
					.filter(r -> r.isMany() && r.getEReferenceType().isSuperTypeOf(recordClass)).findFirst().orElse(null);
			if (list == null) return 0;
			List<EStructuralFeature> features = adapter.getColumns().stream().map(Column::getFeature).filter(f -> f != null).toList();
			List<EObject> records = new ArrayList<>();
			for (String line : text.split("\\r?\\n")) {
				if (line.isBlank()) continue;
				String[] cells = line.split("\t");
				EObject record = EcoreUtil.create(recordClass);
				try {
					for (int i = 0; i < cells.length && i < features.size(); i++)
						if (features.get(i) instanceof EAttribute a && !cells[i].isBlank())
							record.eSet(a, EcoreUtil.createFromString(a.getEAttributeType(), cells[i].trim().replace(',', '.')));
				} catch (RuntimeException e) {
					continue;
				}
				records.add(record);
			}
			if (!records.isEmpty()) {
				EditingDomain domain = CommandsManager.getEditingDomain();
				domain.getCommandStack().execute(AddCommand.create(domain, target, list, records));
			}
			return records.size();
		}
	}
}
