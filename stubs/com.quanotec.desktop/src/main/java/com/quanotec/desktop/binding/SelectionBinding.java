/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.binding;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;

/**
 * Shows an observable list in a viewer and keeps the selected rows that are still in the list
 * selected after a change. While redraw is restricted, the refresh waits until it is lifted.
 */
public class SelectionBinding {
	private final StructuredViewer viewer;
	private final IObservableList<?> list;
	private boolean prohibitionSelection;
	private boolean pending;

	public SelectionBinding(StructuredViewer viewer, IObservableList<?> list, RedrawRestrictionManager redrawRestrictionManager) {
		this.viewer = viewer;
		this.list = list;
		if (!(viewer.getContentProvider() instanceof ObservableListContentProvider)) {
			viewer.setContentProvider(new ObservableListContentProvider<>());
			viewer.setInput(list);
		}
		IListChangeListener<Object> listener = e -> {
			if (redrawRestrictionManager != null && redrawRestrictionManager.isRedrawRestricted()) pending = true;
			else restoreSelection();
		};
		list.addListChangeListener(listener);
		if (redrawRestrictionManager != null) redrawRestrictionManager.addStateChangeListener(restricted -> {
			if (!restricted && pending) {
				pending = false;
				restoreSelection();
			}
		});
		viewer.getControl().addDisposeListener(e -> list.removeListChangeListener(listener));
	}

	private void restoreSelection() {
		if (viewer.getControl().isDisposed()) return;
		List<?> selected = viewer.getStructuredSelection().toList();
		viewer.refresh();
		if (!prohibitionSelection) viewer.setSelection(new StructuredSelection(selected.stream().filter(list::contains).toList()));
	}

	/** While set, a change of the list leaves the selection to the viewer. */
	public void setProhibitionSelection(boolean prohibitionSelection) {
		this.prohibitionSelection = prohibitionSelection;
	}
}
