/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.sections.descriptors;

import java.util.function.BooleanSupplier;

/** Enablement and width of the drop-down list of a section. */
public class ComboBoxProperties {
	private BooleanSupplier enable = () -> true;
	private int width = -1;

	public static ComboBoxProperties newInstance() {
		return new ComboBoxProperties();
	}

	public ComboBoxProperties enable(boolean enable) {
		this.enable = () -> enable;
		return this;
	}

	public ComboBoxProperties enable(BooleanSupplier enable) {
		this.enable = enable;
		return this;
	}

	public ComboBoxProperties width(int width) {
		this.width = width;
		return this;
	}


	public boolean isEnabled() {
		return enable.getAsBoolean();
	}

	public int getWidth() {
		return width;
	}

}
