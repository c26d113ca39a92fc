/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.tables;

import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;

import com.quanotec.desktop.ui.columndescriptors.IEMFColumn;
import com.quanotec.desktop.ui.views.ColumnViewAdapter;

/** A tree of rows T: the given rows at the top, the children extractor gives each row's children. */
public class Tree<T> extends TreeViewer {
	protected final ColumnViewAdapter<T> adapter;
	protected List<T> data;

	@SuppressWarnings("unchecked")
	public Tree(Composite parent, int style, List<T> data, Function<T, ? extends List<? extends T>> children) {
		super(parent, style | SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		getTree().setHeaderVisible(true);
		getTree().setLinesVisible(true);
		ColumnViewerToolTipSupport.enableFor(this);
		adapter = new ColumnViewAdapter<>(this);
		setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return ((Collection<?>) input).toArray();
			}

			public Object[] getChildren(Object parent) {
				List<? extends T> c = children == null ? null : children.apply((T) parent);
				return c == null ? new Object[0] : c.toArray();
			}

			public Object getParent(Object element) {
				return null;
			}

			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		this.data = data;
		setInput(data);
	}

	public <V> IEMFColumn<T, V> column(Function<T, V> extractor) {
		return adapter.column(extractor);
	}

	/** Shows these rows at the top. */
	public void setData(List<T> data) {
		this.data = data;
		setInput(data);
		adapter.updateColumns();
	}

	/** Re-reads the rows. */
	public void updateContent() {
		Object[] expanded = getExpandedElements();
		setInput(data);
		setExpandedElements(expanded);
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

	public void addSelectedItemChangedHandler(Consumer<T> handler) {
		adapter.addSelectedItemChangedHandler(handler);
	}

	public void addDoubleClickHandler(BiConsumer<T, MouseEvent> handler) {
		adapter.addDoubleClickHandler(handler);
	}

	public void addContextMenuHandler(Consumer<ColumnViewAdapter.ContextMenuArgs<T>> handler) {
		adapter.addContextMenuHandler(handler);
	}
}
