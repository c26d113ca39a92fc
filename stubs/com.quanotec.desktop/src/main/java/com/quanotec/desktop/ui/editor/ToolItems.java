/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

import com.quanotec.desktop.ui.tables.EditableTable;

/** The tool items of a table section's tool bar. */
public final class ToolItems {
	private ToolItems() {
	}

	/** A tool item that runs its handler with the table and its selected rows. */
	public static <E> ToolItem<E> customToolItem() {
		return new ToolItem<>();
	}

	/** A tool item that lets the user pick objects in the graphical editor; each picked one is handed to the action. */
	public static <E> ToolItem<E> selectElementsFromGef() {
		ToolItem<E> item = new ToolItem<>();
		item.fromGef = true;
		return item;
	}

	/** A tool item that lists all elements in a dialog; the checked ones are handed to the action. */
	public static <E> ToolItem<E> selectElementsFromTable() {
		ToolItem<E> item = new ToolItem<>();
		item.fromTable = true;
		return item;
	}

	/** One tool item; the table section that owns it gives the default action. */
	public static class ToolItem<E> {
		public Image icon;
		public String tooltip;
		public BiConsumer<EditableTable<E>, List<E>> handler;
		public java.util.function.BiPredicate<Object, Object> filter = (c, o) -> true;
		public Consumer<Object> action;
		public Supplier<? extends List<?>> allElements = List::of;
		public Consumer<EditableTable<Object>> columns;
		public boolean fromGef;
		public boolean fromTable;

		public ToolItem<E> icon(Image icon) {
			this.icon = icon;
			return this;
		}

		public ToolItem<E> tooltip(String tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public ToolItem<E> handler(BiConsumer<EditableTable<E>, List<E>> handler) {
			this.handler = handler;
			return this;
		}

		public ToolItem<E> filter(Predicate<Object> filter) {
			this.filter = (c, o) -> filter.test(o);
			return this;
		}

		/** A filter on the section's object and the picked object. */
		public ToolItem<E> filter(java.util.function.BiPredicate<Object, Object> filter) {
			this.filter = filter;
			return this;
		}

		@SuppressWarnings("unchecked")
		public <X> ToolItem<E> action(Consumer<X> action) {
			this.action = (Consumer<Object>) action;
			return this;
		}

		@SuppressWarnings("unchecked")
		public <X> ToolItem<X> allElements(List<X> allElements) {
			this.allElements = () -> allElements;
			return (ToolItem<X>) this;
		}

		@SuppressWarnings("unchecked")
		public <X> ToolItem<X> allElements(Supplier<List<X>> allElements) {
			this.allElements = allElements;
			return (ToolItem<X>) this;
		}

		@SuppressWarnings("unchecked")
		public ToolItem<E> columns(Consumer<EditableTable<E>> columns) {
			this.columns = t -> columns.accept((EditableTable<E>) (EditableTable<?>) t);
			return this;
		}

		/** The objects offered by a select-from-table item. */
		public List<Object> offered() {
			return new ArrayList<>(allElements.get());
		}
	}
}
