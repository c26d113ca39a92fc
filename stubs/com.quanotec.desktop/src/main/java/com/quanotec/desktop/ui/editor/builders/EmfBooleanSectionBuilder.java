/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import com.quanotec.desktop.ui.editor.Page;

/** A check box bound to a boolean attribute of the object; edits go through the command stack. */
public class EmfBooleanSectionBuilder<T> extends BooleanSectionBuilder<T> {
	public EmfBooleanSectionBuilder(Page<?> page) {
		super(page);
	}
}
