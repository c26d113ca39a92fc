/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.binding;

import java.util.function.BiConsumer;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListDiffVisitor;

/** Helpers for the editing support of table cells. */
public final class EditingSupportFactory {
	private EditingSupportFactory() {
	}

	/** Calls the handler with each element added to (true) or removed from (false) the list. */
	public static <E> void addListChangeListener(IObservableList<E> list, BiConsumer<E, Boolean> handler) {
		list.addListChangeListener(event -> event.diff.accept(new ListDiffVisitor<E>() {
			public void handleAdd(int index, E element) {
				handler.accept(element, true);
			}

			public void handleRemove(int index, E element) {
				handler.accept(element, false);
			}
		}));
	}
}
