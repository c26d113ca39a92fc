/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import com.quanotec.desktop.ui.editor.Page;

/** A drop-down list of the literals of an enum feature of the object. */
public class EmfEnumSectionBuilder<T, E> extends EnumSectionBuilder<T, E> {
	public EmfEnumSectionBuilder(Page<?> page, Class<E> type) {
		super(page);
		if (type.isEnum()) elements(type.getEnumConstants());
	}
}
