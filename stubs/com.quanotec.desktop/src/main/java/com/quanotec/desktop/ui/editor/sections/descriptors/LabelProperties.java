/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.sections.descriptors;

import java.util.function.Supplier;

/** Text, tooltip and width of a label of a section; a separator is a horizontal line. */
public class LabelProperties<T> {
	private Supplier<String> text = () -> "";
	private Supplier<String> tooltip = () -> null;
	private int width = -1;
	private int height = -1;
	private boolean separator;

	public static <T> LabelProperties<T> label() {
		return new LabelProperties<>();
	}

	public static <T> LabelProperties<T> separator() {
		LabelProperties<T> properties = new LabelProperties<>();
		properties.separator = true;
		return properties;
	}

	public LabelProperties<T> text(String text) {
		this.text = () -> text;
		return this;
	}

	public LabelProperties<T> text(Supplier<String> text) {
		this.text = text;
		return this;
	}

	public LabelProperties<T> tooltip(String tooltip) {
		this.tooltip = () -> tooltip;
		return this;
	}

	public LabelProperties<T> tooltip(Supplier<String> tooltip) {
		this.tooltip = tooltip;
		return this;
	}

	public LabelProperties<T> width(int width) {
		this.width = width;
		return this;
	}

	public LabelProperties<T> height(int height) {
		this.height = height;
		return this;
	}

	public int getHeight() {
		return height;
	}

	public String getText() {
		return text.get();
	}

	public String getTooltip() {
		return tooltip.get();
	}

	public int getWidth() {
		return width;
	}

	public boolean isSeparator() {
		return separator;
	}
}
