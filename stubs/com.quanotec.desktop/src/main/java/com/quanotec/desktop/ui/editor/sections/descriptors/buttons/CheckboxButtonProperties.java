/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.sections.descriptors.buttons;

import java.util.function.Supplier;

/** Enablement and width of a check box of a section. */
public class CheckboxButtonProperties {
	private Supplier<Boolean> enable = () -> true;
	private int width = -1;

	public CheckboxButtonProperties setEnable(Supplier<Boolean> enable) {
		this.enable = enable;
		return this;
	}

	public CheckboxButtonProperties width(int width) {
		this.width = width;
		return this;
	}

	public boolean isEnabled() {
		return Boolean.TRUE.equals(enable.get());
	}

	public int getWidth() {
		return width;
	}
}
