/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.builders.BooleanSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.CustomSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EnumSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.TextSectionBuilder;

/**
 * Sections outside pages (e.g. in dialogs): each reads its value from a supplier and hands a new
 * value to its handler; the parent is given with parent(..).
 */
public final class Sections {
	private Sections() {
	}

	private static <V> TextSectionBuilder<Object, V> text(Supplier<V> value) {
		return new TextSectionBuilder<Object, V>(null).valueExtractor(o -> value.get());
	}

	public static TextSectionBuilder<Object, Double> doubleEditor(Supplier<Double> value) {
		return text(value).validationStrategy(ValidationStrategies.doubleAny());
	}

	public static TextSectionBuilder<Object, Integer> integerEditor(Supplier<Integer> value) {
		return text(value).validationStrategy(ValidationStrategies.integerAny());
	}

	public static TextSectionBuilder<Object, String> stringEditor(Supplier<String> value) {
		return text(value).validationStrategy(ValidationStrategies.stringAny());
	}

	public static BooleanSectionBuilder<Object> booleanEditor(Supplier<Boolean> value) {
		return new BooleanSectionBuilder<Object>(null).valueExtractor(o -> value.get());
	}

	public static <E> EnumSectionBuilder<Object, E> enumEditor(Supplier<E> value) {
		return new EnumSectionBuilder<Object, E>(null).valueExtractor(o -> value.get());
	}

	/** A row of labels, buttons and small editors in the parent. */
	public static CustomSectionBuilder<Object> customEditor(Composite parent) {
		return new CustomSectionBuilder<Object>(null).parent(parent);
	}

	public static CustomSectionBuilder<Object> customSectionBuilder(Composite parent) {
		return customEditor(parent);
	}

	/** A horizontal line in the parent. */
	public static void separator(Composite parent) {
		Label line = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		if (com.quanotec.desktop.ui.tables.Tables.gridParent(parent)) line.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}
}
