/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import com.quanotec.desktop.binding.ValidationStrategy;
import com.quanotec.desktop.ui.editor.Page;

/** A text field bound to an attribute of the object; edits go through the command stack. */
public class EmfTextSectionBuilder<T, V> extends TextSectionBuilder<T, V> {
	public EmfTextSectionBuilder(Page<?> page, ValidationStrategy<V, String> defaultStrategy) {
		super(page);
		this.validationStrategy = defaultStrategy;
	}
}
