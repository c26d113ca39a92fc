/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.views;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import com.quanotec.desktop.ui.tables.Column;

/**
 * What tables and trees of rows T share: their columns, and the handlers of selection, double
 * click, check marks and context menu.
 */
public class ColumnViewAdapter<T> {
	/** The menu being shown and the row it was opened on (null outside the rows). */
	public record ContextMenuArgs<E>(Menu menu, E item) {
	}

	private final ColumnViewer viewer;
	private final List<Column<T, ?>> columns = new ArrayList<>();
	private final List<Consumer<T>> selectedHandlers = new ArrayList<>();
	private final List<BiConsumer<T, MouseEvent>> doubleClickHandlers = new ArrayList<>();
	private final List<Consumer<List<T>>> checkedHandlers = new ArrayList<>();
	private final List<Consumer<ContextMenuArgs<T>>> menuHandlers = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public ColumnViewAdapter(ColumnViewer viewer) {
		this.viewer = viewer;
		viewer.addSelectionChangedListener(e -> {
			T first = (T) viewer.getStructuredSelection().getFirstElement();
			selectedHandlers.forEach(h -> h.accept(first));
		});
		viewer.getControl().addListener(SWT.MouseDoubleClick, e -> {
			Object row = rowAt(e);
			if (row != null) doubleClickHandlers.forEach(h -> h.accept((T) row, new MouseEvent(e)));
		});
		viewer.getControl().addListener(SWT.Selection, e -> {
			if (e.detail == SWT.CHECK) checkedHandlers.forEach(h -> h.accept(checkedItems()));
		});
		Menu menu = new Menu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		menu.addListener(SWT.Show, e -> {
			for (MenuItem item : menu.getItems()) item.dispose();
			T row = (T) viewer.getStructuredSelection().getFirstElement();
			menuHandlers.forEach(h -> h.accept(new ContextMenuArgs<>(menu, row)));
			columns.forEach(c -> c.fillMenu(menu, row));
		});
	}

	private Object rowAt(Event e) {
		var cell = viewer.getCell(new org.eclipse.swt.graphics.Point(e.x, e.y));
		return cell == null ? null : cell.getElement();
	}

	public <V> Column<T, V> column(Function<T, V> extractor) {
		Column<T, V> column = new Column<>(viewer, extractor);
		columns.add(column);
		// rows shown before the columns were declared get their cells once the caller has described them
		if (columns.size() == 1 && viewer.getInput() != null)
			viewer.getControl().getDisplay().asyncExec(() -> {
				if (!viewer.getControl().isDisposed()) viewer.refresh(true);
			});
		return column;
	}

	public List<Column<T, ?>> getColumns() {
		return columns;
	}

	public void addSelectedItemChangedHandler(Consumer<T> handler) {
		selectedHandlers.add(handler);
	}

	public void addDoubleClickHandler(BiConsumer<T, MouseEvent> handler) {
		doubleClickHandlers.add(handler);
	}

	public void addCheckedItemsChangedHandler(Consumer<List<T>> handler) {
		checkedHandlers.add(handler);
	}

	public void addContextMenuHandler(Consumer<ContextMenuArgs<T>> handler) {
		menuHandlers.add(handler);
	}

	/** The rows whose check mark is set, in the order shown. */
	@SuppressWarnings("unchecked")
	public List<T> checkedItems() {
		List<T> checked = new ArrayList<>();
		for (Item item : items()) {
			boolean on = item instanceof org.eclipse.swt.widgets.TableItem t ? t.getChecked() : ((org.eclipse.swt.widgets.TreeItem) item).getChecked();
			if (on && item.getData() != null) checked.add((T) item.getData());
		}
		return checked;
	}

	/** Sets the check mark of each row that passes. */
	public void check(java.util.function.Predicate<Object> checked) {
		check(checked, true);
	}

	public void check(java.util.function.Predicate<Object> checked, boolean notify) {
		for (Item item : items()) {
			boolean on = item.getData() != null && checked.test(item.getData());
			if (item instanceof org.eclipse.swt.widgets.TableItem t) t.setChecked(on);
			else ((org.eclipse.swt.widgets.TreeItem) item).setChecked(on);
		}
		if (notify) checkedHandlers.forEach(h -> h.accept(checkedItems()));
	}

	private List<Item> items() {
		List<Item> items = new ArrayList<>();
		if (viewer.getControl() instanceof org.eclipse.swt.widgets.Table table) items.addAll(List.of(table.getItems()));
		else collect(((org.eclipse.swt.widgets.Tree) viewer.getControl()).getItems(), items);
		return items;
	}

	private static void collect(org.eclipse.swt.widgets.TreeItem[] treeItems, List<Item> items) {
		for (org.eclipse.swt.widgets.TreeItem item : treeItems) {
			items.add(item);
			collect(item.getItems(), items);
		}
	}

	/** Applies the columns' visibility. */
	public void updateColumns() {
		columns.forEach(Column::updateVisibility);
	}

	/**
	 * Lets the user filter the rows by typing (Escape clears, Backspace takes back): a row stays
	 * when one of its cells, or one of its descendants' cells (children may be null), holds the text.
	 */
	public void allowQuickFilter(Function<Object, List<?>> children) {
		StringBuilder typed = new StringBuilder();
		viewer.addFilter(new org.eclipse.jface.viewers.ViewerFilter() {
			@Override
			public boolean select(org.eclipse.jface.viewers.Viewer v, Object parent, Object element) {
				return typed.isEmpty() || matches(element, typed.toString().toLowerCase(), children);
			}
		});
		viewer.getControl().addListener(SWT.KeyDown, e -> {
			if (e.character == SWT.ESC) typed.setLength(0);
			else if (e.character == SWT.BS && !typed.isEmpty()) typed.setLength(typed.length() - 1);
			else if (e.character >= ' ' && e.character != SWT.DEL) typed.append(e.character);
			else return;
			viewer.getControl().setToolTipText(typed.isEmpty() ? null : typed.toString());
			viewer.refresh();
		});
	}

	private boolean matches(Object element, String text, Function<Object, List<?>> children) {
		int count = viewer.getControl() instanceof org.eclipse.swt.widgets.Table t ? t.getColumnCount()
				: ((org.eclipse.swt.widgets.Tree) viewer.getControl()).getColumnCount();
		for (int i = 0; i < Math.max(1, count); i++) {
			String cell = viewer.getLabelProvider(i) instanceof org.eclipse.jface.viewers.ILabelProvider p ? p.getText(element) : null;
			if (cell != null && cell.toLowerCase().contains(text)) return true;
		}
		List<?> c = children == null ? null : children.apply(element);
		return c != null && c.stream().anyMatch(x -> matches(x, text, children));
	}
}
