/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.tables;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/** Builders of tables. */
public final class Tables {
	private Tables() {
	}

	/** Gives a parent without a layout a one-column grid; whether the parent's layout is a grid. */
	public static boolean gridParent(Composite parent) {
		if (parent.getLayout() == null) parent.setLayout(new org.eclipse.swt.layout.GridLayout(1, false));
		return parent.getLayout() instanceof org.eclipse.swt.layout.GridLayout;
	}

	public static <T> Builder<T> readonly(List<T> data) {
		return new Builder<>(data, 0);
	}

	public static <T> Builder<T> editable(List<T> data) {
		return new Builder<>(data, 1);
	}

	public static <T> Builder<T> emf(List<T> data) {
		return new Builder<>(data, 2);
	}

	/** Where and how a table is made. */
	public static class Builder<T> {
		private final List<T> data;
		private final int kind;
		private Composite parent;
		private int style;

		Builder(List<T> data, int kind) {
			this.data = data;
			this.kind = kind;
		}

		public Builder<T> parent(Composite parent) {
			this.parent = parent;
			return this;
		}

		public Builder<T> checkbox() {
			style |= SWT.CHECK;
			return this;
		}

		public Builder<T> virtual() {
			style |= SWT.VIRTUAL;
			return this;
		}

		public Builder<T> style(int style) {
			this.style |= style;
			return this;
		}

		/** Updates run in the caller's thread; the table is always updated synchronously here. */
		public Builder<T> syncUpdate() {
			return this;
		}

		/** The table, typed as the caller's variable (which may name the row type more closely). */
		@SuppressWarnings("unchecked")
		public <Y extends Table<?>> Y create() {
			Table<T> table = switch (kind) {
				case 0 -> new Table<>(parent, style, data);
				case 1 -> new EditableTable<>(parent, style, data);
				default -> new EMFTable<>(parent, style, data);
			};
			if (gridParent(parent)) table.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			return (Y) table;
		}
	}
}
