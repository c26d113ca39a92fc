/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.utils;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/** Items of tool bars: commands, check items, radio groups and drop-down lists. */
public final class ToolbarUtils {
	private ToolbarUtils() {
	}

	/** The choices of a drop-down item, kept in the item's data. */
	private record DropDown<T>(List<T> values, List<Image> images, List<String> texts, Consumer<T> handler) {
	}

	private static ToolItem item(ToolBar toolBar, int style, Image image, String text, String tooltip) {
		ToolItem item = new ToolItem(toolBar, style);
		if (image != null) item.setImage(image);
		if (text != null && !text.isEmpty()) item.setText(text);
		if (tooltip != null) item.setToolTipText(tooltip);
		return item;
	}

	public static ToolItem addCommandItem(ToolBar toolBar, Image image, String tooltip, Runnable action) {
		return addCommandItem(toolBar, image, null, tooltip, action);
	}

	public static ToolItem addCommandItem(ToolBar toolBar, Image image, String text, String tooltip, Runnable action) {
		ToolItem item = item(toolBar, SWT.PUSH, image, text, tooltip);
		item.addListener(SWT.Selection, e -> action.run());
		return item;
	}

	public static ToolItem addCommandItem(ToolBar toolBar, String text, Runnable action) {
		return addCommandItem(toolBar, null, text, null, action);
	}

	public static ToolItem addCheckItem(ToolBar toolBar, Image image, String tooltip, Consumer<Boolean> handler, boolean checked) {
		return addCheckItem(toolBar, image, null, tooltip, handler, checked);
	}

	public static ToolItem addCheckItem(ToolBar toolBar, String text, Consumer<Boolean> handler, boolean checked) {
		return addCheckItem(toolBar, null, text, null, handler, checked);
	}

	public static ToolItem addCheckItem(ToolBar toolBar, Image image, String text, String tooltip, Consumer<Boolean> handler, boolean checked) {
		ToolItem item = item(toolBar, SWT.CHECK, image, text, tooltip);
		item.setSelection(checked);
		item.addListener(SWT.Selection, e -> handler.accept(item.getSelection()));
		return item;
	}

	public static ToolItem addSeparator(ToolBar toolBar) {
		return new ToolItem(toolBar, SWT.SEPARATOR);
	}

	/** One radio item per value, with its image, text and tooltip; the handler gets the value chosen. */
	public static <T> void addRadioItems(ToolBar toolBar, List<T> values, List<Image> images, List<String> texts, List<String> tooltips,
			T selected, Consumer<T> handler) {
		for (int i = 0; i < values.size(); i++) {
			T value = values.get(i);
			ToolItem item = item(toolBar, SWT.RADIO, images == null ? null : images.get(i), texts == null ? null : texts.get(i),
					tooltips == null ? null : tooltips.get(i));
			item.setSelection(java.util.Objects.equals(value, selected));
			item.addListener(SWT.Selection, e -> {
				if (item.getSelection()) handler.accept(value);
			});
		}
	}

	/** Radio items with images; the texts are shown on the items when showTexts, else as tooltips. */
	public static <T> void addRadioItems(ToolBar toolBar, List<T> values, List<Image> images, List<String> texts, T selected,
			Consumer<T> handler, boolean showTexts) {
		addRadioItems(toolBar, values, images, showTexts ? texts : null, texts, selected, handler);
	}

	public static <T> void addRadioItems(ToolBar toolBar, List<T> values, List<Image> images, List<String> tooltips, Consumer<T> handler,
			T selected) {
		addRadioItems(toolBar, values, images, null, tooltips, selected, handler);
	}

	public static <T> void addRadioItems(ToolBar toolBar, List<T> values, List<String> texts, T selected, Consumer<T> handler) {
		addRadioItems(toolBar, values, null, texts, null, selected, handler);
	}

	/** An item that opens a menu of the values; the value chosen becomes the item's text. */
	public static <T> ToolItem addDropDownItem(ToolBar toolBar, Image image, String text, List<T> values, List<Image> images,
			List<String> texts, Consumer<T> handler) {
		ToolItem item = item(toolBar, SWT.DROP_DOWN, image, text, null);
		item.setData(new DropDown<>(values, images, texts, handler));
		item.addListener(SWT.Selection, e -> showMenu(toolBar, item));
		return item;
	}

	public static <T> ToolItem addDropDownItem(ToolBar toolBar, String text, List<T> values, List<String> texts, Consumer<T> handler) {
		return addDropDownItem(toolBar, null, text, values, null, texts, handler);
	}

	/** Replaces the values of a drop-down item. */
	public static <T> void setDropDownValues(ToolBar toolBar, ToolItem item, List<T> values, List<String> texts, Consumer<T> handler) {
		DropDown<?> old = (DropDown<?>) item.getData();
		item.setData(new DropDown<>(values, old == null || old.images() == null || old.images().size() != values.size() ? null : old.images(), texts, handler));
	}

	private static <T> void showMenu(ToolBar toolBar, ToolItem item) {
		@SuppressWarnings("unchecked")
		DropDown<T> dropDown = (DropDown<T>) item.getData();
		Menu menu = new Menu(toolBar.getShell(), SWT.POP_UP);
		for (int i = 0; i < dropDown.values().size(); i++) {
			T value = dropDown.values().get(i);
			String text = dropDown.texts().get(i);
			MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
			menuItem.setText(text);
			if (dropDown.images() != null) menuItem.setImage(dropDown.images().get(i));
			menuItem.addListener(SWT.Selection, e -> {
				item.setText(text);
				toolBar.requestLayout();
				dropDown.handler().accept(value);
			});
		}
		Rectangle bounds = item.getBounds();
		menu.setLocation(toolBar.toDisplay(bounds.x, bounds.y + bounds.height));
		menu.setVisible(true);
	}
}
