/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.binding;

import java.util.function.Function;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Text;

/** Shared one-way bindings of widgets to observables. */
public class DataBinding {
	private static final DataBinding INSTANCE = new DataBinding();

	public static DataBinding getInstance() {
		return INSTANCE;
	}

	/** Shows the value in the text field, formatted, whenever it changes. */
	public <T> void bindValue(Text text, IObservableValue<T> value, Function<T, String> format) {
		Runnable update = () -> {
			if (!text.isDisposed()) text.setText(value.getValue() == null ? "" : format.apply(value.getValue()));
		};
		IValueChangeListener<T> listener = e -> update.run();
		value.addValueChangeListener(listener);
		text.addDisposeListener(e -> value.removeValueChangeListener(listener));
		update.run();
	}

	/** Shows the list in the viewer, keeping the selected rows selected across changes. */
	public SelectionBinding bindSelection(StructuredViewer viewer, IObservableList<?> list) {
		return new SelectionBinding(viewer, list, null);
	}
}
