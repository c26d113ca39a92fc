/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.sections.descriptors;

import java.util.function.BooleanSupplier;

/** Enablement, width and line count of the text field of a section. */
public class TextProperties {
	private BooleanSupplier enable = () -> true;
	private int width = -1;
	private int linesCount = 1;

	public static TextProperties newInstance() {
		return new TextProperties();
	}

	public TextProperties enable(boolean enable) {
		this.enable = () -> enable;
		return this;
	}

	public TextProperties enable(BooleanSupplier enable) {
		this.enable = enable;
		return this;
	}

	public TextProperties width(int width) {
		this.width = width;
		return this;
	}

	public TextProperties linesCount(int linesCount) {
		this.linesCount = linesCount;
		return this;
	}

	public boolean isEnabled() {
		return enable.getAsBoolean();
	}

	public int getWidth() {
		return width;
	}

	public int getLinesCount() {
		return linesCount;
	}
}
