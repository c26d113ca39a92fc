/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.core.databinding.observable.IObservableCollection;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import com.quanotec.desktop.ui.dialogs.EMFMultiSelectionDialog;
import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.ITableSection;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.utils.Pair;

/**
 * A table of the elements E in a list feature of the object T (or of a given list), with the
 * columns its callers declare and a tool bar whose default actions add, remove and move elements
 * through the command stack. The observed features of the elements refresh their rows.
 */
public class EmfTableSectionBuilder<T, E> extends AbstractSectionBuilder<T, EmfTableSectionBuilder<T, E>> implements ITableSection<T, E, EMFTable<E>> {
	private Function<T, ? extends Collection<E>> elements;
	private Consumer<EMFTable<E>> columns = t -> {};
	private int height = -1;
	private int width = -1;
	private int style;
	private boolean navigateOnDoubleClick;
	private final List<ToolItems.ToolItem<E>> toolItems = new ArrayList<>();
	private EMFTable<E> table;
	private final List<EObject> watched = new ArrayList<>();
	private final Adapter elementAdapter = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification msg) {
			if (!msg.isTouch() && observedFeatures.contains(msg.getFeature()) && table != null && !table.isDisposed()) table.refresh(msg.getNotifier());
		}
	};

	public EmfTableSectionBuilder(Page<?> page) {
		super(page);
	}

	public <C> EmfTableSectionBuilder<C, E> container(IObservableValue<C> container) {
		return withContainer(container);
	}

	/** The list feature of the object whose elements are shown. */
	@SuppressWarnings("unchecked")
	public EmfTableSectionBuilder<T, E> elementsFeature(org.eclipse.emf.ecore.EStructuralFeature feature) {
		this.feature = feature;
		this.elements = o -> o instanceof EObject eo ? (Collection<E>) eo.eGet(feature) : List.of();
		return this;
	}

	/** Shows this list; an observable list refreshes the table when it changes. */
	public EmfTableSectionBuilder<T, E> elements(Collection<E> elements) {
		this.elements = o -> elements;
		return this;
	}

	public EmfTableSectionBuilder<T, E> columns(Consumer<EMFTable<E>> columns) {
		this.columns = columns;
		return this;
	}

	public EmfTableSectionBuilder<T, E> height(int height) {
		this.height = height;
		return this;
	}

	public EmfTableSectionBuilder<T, E> width(int width) {
		this.width = width;
		return this;
	}

	public EmfTableSectionBuilder<T, E> style(int style) {
		this.style = style;
		return this;
	}

	/** A double click shows the element in the property view. */
	public EmfTableSectionBuilder<T, E> navigateOnDoubleClick() {
		navigateOnDoubleClick = true;
		return this;
	}

	public Toolbar toolbar() {
		return new Toolbar();
	}

	@Override
	public EMFTable<E> getTable() {
		return table;
	}

	@Override
	public ITableSection<T, E, EMFTable<E>> create() {
		super.create();
		return this;
	}

	@Override
	protected Control createControl(Composite row) {
		Composite box = new Composite(row, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = layout.marginWidth = 0;
		box.setLayout(layout);
		GridData boxData = new GridData(SWT.FILL, SWT.FILL, true, true);
		box.setLayoutData(boxData);
		if (label == null && labelProperties == null) {
			((GridData) labelWidget.getLayoutData()).exclude = true;
			labelWidget.setVisible(false);
		}
		ToolBar bar = toolItems.isEmpty() ? null : new ToolBar(box, SWT.FLAT | SWT.RIGHT);
		table = new EMFTable<>(box, style, new ArrayList<>());
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = height > 0 ? height : 150;
		if (width > 0) data.widthHint = width;
		table.getControl().setLayoutData(data);
		columns.accept(table);
		for (ToolItems.ToolItem<E> item : toolItems) {
			ToolItem toolItem = new ToolItem(bar, SWT.PUSH);
			if (item.icon != null) toolItem.setImage(item.icon);
			else toolItem.setText(item.tooltip == null ? "..." : item.tooltip);
			toolItem.setToolTipText(item.tooltip);
			toolItem.addListener(SWT.Selection, e -> run(item));
		}
		if (navigateOnDoubleClick) table.addDoubleClickHandler((element, e) -> {
			if (page != null && page.getEventBroker() != null) page.getEventBroker().send("PROPERTY_SELECTION_CHANGED", element);
		});
		if (elements != null && elements.apply(null) instanceof IObservableCollection<?> observable) {
			IChangeListener listener = e -> updateSection();
			observable.addChangeListener(listener);
			box.addDisposeListener(e -> observable.removeChangeListener(listener));
		}
		box.addDisposeListener(e -> unwatch());
		return box;
	}

	@Override
	protected void refresh(T object) {
		List<E> rows = object == null || elements == null ? new ArrayList<>() : new ArrayList<>(elements.apply(object));
		unwatch();
		for (E row : rows) if (row instanceof EObject o) {
			o.eAdapters().add(elementAdapter);
			watched.add(o);
		}
		table.setData(rows);
	}

	private void unwatch() {
		watched.forEach(o -> o.eAdapters().remove(elementAdapter));
		watched.clear();
	}

	@SuppressWarnings("unchecked")
	private List<E> selection() {
		return new ArrayList<>(table.getStructuredSelection().toList());
	}

	private void execute(Command command) {
		CommandsManager.getEditingDomain().getCommandStack().execute(command);
	}

	private EditingDomain domain() {
		return CommandsManager.getEditingDomain();
	}

	private void run(ToolItems.ToolItem<E> item) {
		Object owner = getObject();
		if (owner == null) return;
		if (item.handler != null) item.handler.accept(table, selection());
		else if (item.fromGef && page != null && page.getEventBroker() != null) page.getEventBroker().send("WAITING_FOR_FILTERED_OBJECT_SELECTION",
				new Pair<java.util.function.Predicate<Object>, Consumer<Object>>(o -> item.filter.test(owner, o), o -> pick(item, o)));
		else if (item.fromTable) {
			EMFMultiSelectionDialog<Object> dialog = new EMFMultiSelectionDialog<>(table.getControl().getShell(), item.offered(), item.columns);
			if (dialog.open() == Window.OK) dialog.getSelectedObjects().forEach(o -> pick(item, o));
		}
		updateSection();
	}

	/** A picked object is handed to the item's action, or added to the list feature. */
	private void pick(ToolItems.ToolItem<E> item, Object picked) {
		if (!item.filter.test(getObject(), picked)) return;
		if (item.action != null) item.action.accept(picked);
		else if (getObject() instanceof EObject owner && feature != null && !((Collection<?>) owner.eGet(feature)).contains(picked))
			execute(AddCommand.create(domain(), owner, feature, picked));
	}

	/** The tool bar of the table; {@link #end()} returns to the section. */
	public class Toolbar {
		private ToolItems.ToolItem<E> item(String tooltip, BiConsumer<EditableTable<E>, List<E>> handler) {
			ToolItems.ToolItem<E> item = ToolItems.<E>customToolItem().tooltip(tooltip).handler(handler);
			toolItems.add(item);
			return item;
		}

		/** Adds the element that the supplier makes to the list feature. */
		public Toolbar defaultAddElementAction(Supplier<E> factory) {
			return customAddElementAction(t -> factory.get());
		}

		/** Adds the element that the function makes (none for null). */
		public Toolbar customAddElementAction(Function<EMFTable<E>, E> factory) {
			item("Add", (t, s) -> {
				E element = factory.apply(table);
				if (element != null && getObject() instanceof EObject owner && feature != null) {
					execute(AddCommand.create(domain(), owner, feature, element));
					table.setSelection(new StructuredSelection(element));
				}
			});
			return this;
		}

		/** Copies the selected element by the function, which adds the copy itself. */
		public Toolbar customCopyElementAction(BiFunction<EMFTable<E>, E, E> copier) {
			item("Copy", (t, s) -> {
				if (s.isEmpty()) return;
				E copy = copier.apply(table, s.get(0));
				updateSection();
				if (copy != null) table.setSelection(new StructuredSelection(copy));
			});
			return this;
		}

		/** Removes the selected elements from the list feature. */
		public Toolbar defaultRemoveElementAction() {
			item("Remove", (t, s) -> {
				if (!s.isEmpty() && getObject() instanceof EObject owner && feature != null) execute(RemoveCommand.create(domain(), owner, feature, s));
			});
			return this;
		}

		public Toolbar customRemoveElementAction(BiConsumer<EMFTable<E>, List<E>> remover) {
			item("Remove", (t, s) -> {
				if (!s.isEmpty()) remover.accept(table, s);
			});
			return this;
		}

		public Toolbar defaultMoveUpElementAction() {
			item("Up", (t, s) -> move(s, -1));
			return this;
		}

		public Toolbar defaultMoveDownElementAction() {
			item("Down", (t, s) -> move(s, 1));
			return this;
		}

		private void move(List<E> selected, int step) {
			if (selected.size() != 1 || !(getObject() instanceof EObject owner) || feature == null) return;
			List<?> list = (List<?>) owner.eGet(feature);
			int index = list.indexOf(selected.get(0)) + step;
			if (index < 0 || index >= list.size()) return;
			execute(MoveCommand.create(domain(), owner, feature, selected.get(0), index));
			table.setSelection(new StructuredSelection(selected.get(0)));
		}

		public Toolbar defaultRefreshTableAction() {
			item("Refresh", (t, s) -> updateSection());
			return this;
		}

		@SuppressWarnings("unchecked")
		public Toolbar customToolItem(ToolItems.ToolItem<?> item) {
			toolItems.add((ToolItems.ToolItem<E>) item);
			return this;
		}

		@SuppressWarnings("unchecked")
		public Toolbar selectElementsFromGefToolItem(ToolItems.ToolItem<?> item) {
			if (item.tooltip == null) item.tooltip("Pick in the editor");
			toolItems.add((ToolItems.ToolItem<E>) item);
			return this;
		}

		@SuppressWarnings("unchecked")
		public Toolbar selectElementsFromTableToolItem(ToolItems.ToolItem<?> item) {
			if (item.tooltip == null) item.tooltip("Pick from a list");
			toolItems.add((ToolItems.ToolItem<E>) item);
			return this;
		}

		public EmfTableSectionBuilder<T, E> end() {
			return EmfTableSectionBuilder.this;
		}
	}
}
