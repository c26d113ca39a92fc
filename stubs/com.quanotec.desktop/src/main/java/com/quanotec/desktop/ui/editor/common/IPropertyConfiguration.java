/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.common;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Predicate;

/** Settings of a property part that hold for all its pages. */
public interface IPropertyConfiguration {
	IPropertyConfiguration labelWidthPolicy(LabelWidthPolicy policy);

	/** Fills tab title to priority for the shown object; a lower priority comes first. */
	IPropertyConfiguration defaultTabPriority(BiConsumer<Object, Map<String, Double>> priorities);

	/** Whether the part shows anything for the object. */
	IPropertyConfiguration visiblePart(Predicate<Object> visible);

	/** Another tab title for (object, page class), or null to keep the page's own. */
	IPropertyConfiguration ovverideTab(BiFunction<Object, Class<?>, String> tab);
}
