/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.views;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import com.quanotec.desktop.ui.tables.Tree;

/** A tree of rows with named columns, the children of each row given by the function. */
public class TreeView<T> extends Tree<T> {
	private final Function<T, List<T>> children;
	private boolean quickFilterAllowed;

	public TreeView(Composite parent, Function<T, List<T>> children, List<T> input) {
		super(parent, SWT.NONE, input, children);
		this.children = children;
	}

	/** A column with its title and width showing the value of each row. */
	public <V> void addColumn(String title, int width, Function<T, V> value) {
		column(value).name(title).width(width);
	}

	/** Lets the user filter by typing; rows whose descendants match stay too. */
	@SuppressWarnings("unchecked")
	public void setQuickFilterAllowed(boolean allowed) {
		if (allowed && !quickFilterAllowed) adapter.allowQuickFilter(row -> children.apply((T) row));
		quickFilterAllowed |= allowed;
	}

	public void setSelectionChangedConsumer(Consumer<SelectionChangedEvent> consumer) {
		addSelectionChangedListener(consumer::accept);
	}
}
