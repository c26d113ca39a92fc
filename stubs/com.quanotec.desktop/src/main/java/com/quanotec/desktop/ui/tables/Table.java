/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.tables;

import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;

import com.quanotec.desktop.ui.columndescriptors.IEMFColumn;
import com.quanotec.desktop.ui.views.ColumnViewAdapter;

/** A table of rows T with the columns its callers declare; rows can be selected and, with check boxes, checked. */
public class Table<T> extends TableViewer {
	protected final ColumnViewAdapter<T> adapter;
	protected List<T> data;
	private boolean quickFilterAllowed;
	private List<?> selectedBeforeClick = List.of();

	public Table(Composite parent, int style, List<T> data) {
		super(parent, style | SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		getTable().setHeaderVisible(true);
		getTable().setLinesVisible(true);
		ColumnViewerToolTipSupport.enableFor(this);
		// A click edits a cell of the row that was already the one selected: the click that selects a
		// row, or adds one with Ctrl or Shift, only selects (an open cell editor would take the next
		// click). The mouse down comes after the click has changed the selection, the viewer's
		// selection event after it.
		TableViewerEditor.create(this, new ColumnViewerEditorActivationStrategy(this) {
			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				return super.isEditorActivationEvent(event) && !(event.sourceEvent instanceof MouseEvent m
						&& ((m.stateMask & (SWT.MOD1 | SWT.MOD2)) != 0
								|| !selectedBeforeClick.equals(List.of(((ViewerCell) event.getSource()).getElement()))));
			}
		}, ColumnViewerEditor.DEFAULT);
		addSelectionChangedListener(e -> selectedBeforeClick = getStructuredSelection().toList());
		adapter = new ColumnViewAdapter<>(this);
		setContentProvider(ArrayContentProvider.getInstance());
		this.data = data;
		setInput(data);
	}

	public <V> IEMFColumn<T, V> column(Function<T, V> extractor) {
		return adapter.column(extractor);
	}

	/** A column on a subtype R of the rows. */
	@SuppressWarnings("unchecked")
	public <R extends T, V> IEMFColumn<T, V> column(Function<R, V> extractor, Object... unused) {
		return adapter.column(row -> extractor.apply((R) row));
	}

	/** Shows these rows. */
	public void setData(List<T> data) {
		this.data = data;
		if (getContentProvider() instanceof ArrayContentProvider) setInput(data);
		else refresh();
		adapter.updateColumns();
	}

	/** Re-reads the rows. */
	public void updateContent() {
		if (getContentProvider() instanceof ArrayContentProvider) setInput(data);
		else refresh();
		adapter.updateColumns();
	}

	/** Re-reads the cells of the rows shown. */
	public void updateView() {
		if (!isDisposed()) {
			refresh(true);
			adapter.updateColumns();
		}
	}

	public boolean isDisposed() {
		return getControl().isDisposed();
	}

	public List<T> getCheckedItems() {
		return adapter.checkedItems();
	}

	public void checkItems(Collection<? extends T> items) {
		adapter.check(items::contains);
	}

	/** Checks the items; the checked-items handlers hear of it only when notify is set. */
	public void checkItems(Collection<? extends T> items, boolean notify) {
		adapter.check(items::contains, notify);
	}

	public void checkAllItems(boolean checked) {
		adapter.check(o -> checked);
	}

	public void addCheckedItemsChangedHandler(Consumer<List<T>> handler) {
		adapter.addCheckedItemsChangedHandler(handler);
	}

	public void addSelectedItemChangedHandler(Consumer<T> handler) {
		adapter.addSelectedItemChangedHandler(handler);
	}

	public void addDoubleClickHandler(BiConsumer<T, MouseEvent> handler) {
		adapter.addDoubleClickHandler(handler);
	}

	public void addContextMenuHandler(Consumer<ColumnViewAdapter.ContextMenuArgs<T>> handler) {
		adapter.addContextMenuHandler(handler);
	}

	/** Lets the user filter the rows by typing: rows whose cells contain the typed text stay. */
	public void setQuickFilterAllowed(boolean allowed) {
		if (allowed && !quickFilterAllowed) adapter.allowQuickFilter(null);
		quickFilterAllowed |= allowed;
	}

}
