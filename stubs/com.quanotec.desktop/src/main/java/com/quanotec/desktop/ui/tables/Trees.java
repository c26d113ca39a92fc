/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.tables;

import java.util.List;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/** Builders of trees. */
public final class Trees {
	private Trees() {
	}

	public static <T> Builder<T> readonly(List<T> data) {
		return new Builder<>(data);
	}

	/** Where and how a tree is made. */
	public static class Builder<T> {
		private final List<T> data;
		private Composite parent;
		private int style;
		private Function<T, ? extends List<? extends T>> children;

		Builder(List<T> data) {
			this.data = data;
		}

		public Builder<T> parent(Composite parent) {
			this.parent = parent;
			return this;
		}

		public Builder<T> checkbox() {
			style |= SWT.CHECK;
			return this;
		}

		public Builder<T> childrenExtractor(Function<T, ? extends List<? extends T>> children) {
			this.children = children;
			return this;
		}

		/** The tree, typed as the caller's variable (which may name the row type more closely). */
		@SuppressWarnings("unchecked")
		public <Y extends Tree<?>> Y create() {
			Tree<T> tree = new Tree<>(parent, style, data, children);
			if (Tables.gridParent(parent)) tree.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			return (Y) tree;
		}
	}
}
