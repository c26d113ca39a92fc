/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import com.quanotec.desktop.ui.editor.Page;

/** A drop-down list of the model objects that a reference feature of the object may take. */
public class EmfComboboxSectionBuilder<T, E> extends EnumSectionBuilder<T, E> {
	public EmfComboboxSectionBuilder(Page<?> page, Class<E> type, boolean autoComplete) {
		super(page);
		this.autoComplete = autoComplete;
	}
}
