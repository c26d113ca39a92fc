/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.tables;

import java.util.List;
import java.util.function.Function;

import org.eclipse.swt.widgets.Composite;

/** A tree whose columns may edit their cells. */
public class EditableTree<T> extends Tree<T> {
	public EditableTree(Composite parent, int style, List<T> data, Function<T, ? extends List<? extends T>> children) {
		super(parent, style, data, children);
	}
}
