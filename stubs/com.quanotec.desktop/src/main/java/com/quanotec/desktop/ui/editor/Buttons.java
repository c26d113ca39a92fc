/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor;

import com.quanotec.desktop.ui.editor.sections.descriptors.buttons.CheckboxButtonProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.buttons.common.ImplEmfButtonProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.buttons.common.ImplEmfButtonProperties.Kind;

/** The buttons that sections offer beside their editors. */
public final class Buttons {
	private Buttons() {
	}

	/** Runs its action. */
	public static <T, V> ImplEmfButtonProperties<T, V> simpleButton() {
		return new ImplEmfButtonProperties<>(Kind.SIMPLE);
	}

	/** A button of its own in a custom section. */
	public static <T, V> ImplEmfButtonProperties<T, V> separateButton() {
		return new ImplEmfButtonProperties<>(Kind.SIMPLE);
	}

	/** Sets the feature to null. */
	public static <T, V> ImplEmfButtonProperties<T, V> clear() {
		return new ImplEmfButtonProperties<>(Kind.CLEAR);
	}

	/** Shows the referenced object in the property view. */
	public static <T, V> ImplEmfButtonProperties<T, V> showProperty() {
		return new ImplEmfButtonProperties<>(Kind.SHOW_PROPERTY);
	}

	/** Highlights the referenced object in the views. */
	public static <T, V> ImplEmfButtonProperties<T, V> highlight() {
		return new ImplEmfButtonProperties<>(Kind.HIGHLIGHT);
	}

	/** Re-reads the section (after its action, if any). */
	public static <T, V> ImplEmfButtonProperties<T, V> refresh() {
		return new ImplEmfButtonProperties<>(Kind.REFRESH);
	}

	/** Lets the user pick the value in the graphical editor. */
	public static <T, V> ImplEmfButtonProperties<T, V> selectEmfElementFromGef() {
		return new ImplEmfButtonProperties<>(Kind.SELECT_FROM_GEF);
	}

	public static <T, V> ImplEmfButtonProperties<T, V> selectElementFromGef() {
		return new ImplEmfButtonProperties<>(Kind.SELECT_FROM_GEF);
	}

	/** Lets the user pick the value in a table of the offered values. */
	public static <T, V> ImplEmfButtonProperties<T, V> selectElementFromTable() {
		return new ImplEmfButtonProperties<>(Kind.SELECT_FROM_TABLE);
	}

	/** Lets the user pick a file whose path becomes the value. */
	public static <T, V> ImplEmfButtonProperties<T, V> openFile() {
		return new ImplEmfButtonProperties<>(Kind.OPEN_FILE);
	}

	public static CheckboxButtonProperties checkbox() {
		return new CheckboxButtonProperties();
	}
}
