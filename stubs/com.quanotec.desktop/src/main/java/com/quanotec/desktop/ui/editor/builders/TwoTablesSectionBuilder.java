/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.ui.editor.common.ITwoTableSection;
import com.quanotec.desktop.ui.editor.sections.Orientation;
import com.quanotec.desktop.ui.tables.EditableTable;

/** Sections of two tables: the rows of the second table are the children of the main table's selected row. */
public final class TwoTablesSectionBuilder {
	private TwoTablesSectionBuilder() {
	}

	/** Builds the two tables for the page's object T, main rows C and second rows E. */
	public static class TwoTablesBuilder<T, C, E> extends AbstractSectionBuilder<T, TwoTablesBuilder<T, C, E>> implements ITwoTableSection<C, E> {
		private Orientation orientation = Orientation.HORIZONTAL;
		private int mainPercent = 50;
		private final TableBuilder<T, C> main = new TableBuilder<>();
		private final TableBuilder<C, E> second = new TableBuilder<>();
		private EditableTable<C> mainTable;
		private EditableTable<E> secondTable;

		public TwoTablesBuilder(Page<?> page) {
			super(page);
		}

		public TwoTablesBuilder<T, C, E> orientation(Orientation orientation) {
			this.orientation = orientation;
			return this;
		}

		/** Share of the main table in percent. */
		public TwoTablesBuilder<T, C, E> initialSizeMainTable(int percent) {
			this.mainPercent = percent;
			return this;
		}

		@SuppressWarnings("unchecked")
		public <A, B> TableBuilder<A, B> mainTable() {
			return (TableBuilder<A, B>) main;
		}

		@SuppressWarnings("unchecked")
		public <A, B> TableBuilder<A, B> secondTable() {
			return (TableBuilder<A, B>) second;
		}

		@Override
		public ITwoTableSection<C, E> create() {
			super.create();
			return this;
		}

		@Override
		protected Control createControl(Composite row) {
			((GridData) labelWidget.getLayoutData()).exclude = true;
			Composite box = new Composite(row, SWT.NONE);
			org.eclipse.swt.layout.GridLayout layout = new org.eclipse.swt.layout.GridLayout(1, false);
			layout.marginHeight = layout.marginWidth = 0;
			box.setLayout(layout);
			if (main.refresh || second.refresh) {
				org.eclipse.swt.widgets.ToolBar bar = new org.eclipse.swt.widgets.ToolBar(box, SWT.FLAT);
				org.eclipse.swt.widgets.ToolItem item = new org.eclipse.swt.widgets.ToolItem(bar, SWT.PUSH);
				item.setText("Refresh");
				item.addListener(SWT.Selection, e -> updateSection());
			}
			SashForm sash = new SashForm(box, orientation == Orientation.VERTICAL ? SWT.VERTICAL : SWT.HORIZONTAL);
			mainTable = new EditableTable<>(sash, SWT.NONE, new ArrayList<>());
			secondTable = new EditableTable<>(sash, SWT.NONE, new ArrayList<>());
			main.columns.accept(mainTable);
			second.columns.accept(secondTable);
			sash.setWeights(mainPercent, 100 - mainPercent);
			GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
			data.heightHint = orientation == Orientation.VERTICAL ? Math.max(main.height, 50) + Math.max(second.height, 50) : Math.max(Math.max(main.height, second.height), 100);
			sash.setLayoutData(data);
			box.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			mainTable.addSelectedItemChangedHandler(c -> showSecond(c));
			return box;
		}

		private void showSecond(C selected) {
			List<E> rows = selected == null || second.extractor == null ? new ArrayList<>() : new ArrayList<>(second.extractor.apply(selected));
			secondTable.setData(rows);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void refresh(T object) {
			List<C> rows = object == null || main.extractor == null ? new ArrayList<>() : new ArrayList<>(main.extractor.apply(object));
			C selected = (C) mainTable.getStructuredSelection().getFirstElement();
			mainTable.setData(rows);
			showSecond(rows.contains(selected) ? selected : null);
		}

		@Override
		public EditableTable<C> getMainTable() {
			return mainTable;
		}

		@Override
		public EditableTable<E> getSecondTable() {
			return secondTable;
		}
	}

	/** One of the two tables: its rows B taken from A, and its columns. */
	public static class TableBuilder<A, B> {
		private Function<A, ? extends List<? extends B>> extractor;
		private Consumer<EditableTable<B>> columns = t -> {};
		private int height = -1;
		private boolean refresh;

		public TableBuilder<A, B> elementsExtractor(Function<A, ? extends List<? extends B>> extractor) {
			this.extractor = extractor;
			return this;
		}

		public TableBuilder<A, B> columns(Consumer<EditableTable<B>> columns) {
			this.columns = columns;
			return this;
		}

		public TableBuilder<A, B> height(int height) {
			this.height = height;
			return this;
		}

		public Toolbar<A, B> toolbar() {
			return new Toolbar<>(this);
		}
	}

	/** The tool bar of one of the two tables; its refresh item re-reads the rows. */
	public record Toolbar<A, B>(TableBuilder<A, B> table) {
		public Toolbar<A, B> defaultRefreshTableAction() {
			table.refresh = true;
			return this;
		}

		public TableBuilder<A, B> end() {
			return table;
		}
	}
}
