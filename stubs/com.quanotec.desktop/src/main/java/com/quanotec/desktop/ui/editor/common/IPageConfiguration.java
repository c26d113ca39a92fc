/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor.common;

import java.util.function.Function;
import java.util.function.Predicate;

import org.eclipse.emf.ecore.EStructuralFeature;

/** What a page declares about the objects it shows. */
public interface IPageConfiguration<T> {
	IPageConfiguration<T> objectDescription(Function<T, String> description);

	IPageConfiguration<T> objectTypeName(Function<T, String> typeName);

	IPageConfiguration<T> features(EStructuralFeature... features);

	/** Order of the page's tab among the tabs. */
	IPageConfiguration<T> tabPriority(Function<T, Double> priority);

	/** Order of the page within its tab. */
	IPageConfiguration<T> pagePriority(Function<T, Integer> priority);

	IPageConfiguration<T> visible(Predicate<T> visible);
}
