/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.builders;

import com.quanotec.desktop.ui.editor.Page;

/** A read-only text showing an object that the value extractor takes from the container's object. */
public class ObjectTextSectionBuilder<T, V> extends TextSectionBuilder<T, V> {
	public ObjectTextSectionBuilder(Page<?> page) {
		super(page);
		textProperties = com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties.newInstance().enable(false);
	}

}
