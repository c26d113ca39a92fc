/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.editor;

import java.awt.Color;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.dialogs.TimeSeriesDialog;
import com.quanotec.desktop.ui.editor.builders.EmfBooleanSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfComboboxSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfEnumSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfLocalDateTimeSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfRealDistributionSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTableSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.TextSectionBuilder;
import com.quanotec.timeseriesdatamodel.TimeSeries;

/** A page for model objects: its sections are bound to features of the object. */
public abstract class EmfPage<T> extends Page<T> {
	protected EmfPage(Class<?> type) {
		super(type);
	}

	protected TextSectionBuilder<T, String> emfStringEditor() {
		return new EmfTextSectionBuilder<>(this, ValidationStrategies.stringAny());
	}

	protected TextSectionBuilder<T, Double> emfDoubleEditor() {
		return new EmfTextSectionBuilder<>(this, ValidationStrategies.doubleAny());
	}

	protected TextSectionBuilder<T, Integer> emfIntegerEditor() {
		return new EmfTextSectionBuilder<>(this, ValidationStrategies.integerAny());
	}

	protected EmfBooleanSectionBuilder<T> emfBooleanEditor() {
		return new EmfBooleanSectionBuilder<>(this);
	}

	protected <E> EmfEnumSectionBuilder<T, E> emfEnumEditor(Class<E> type) {
		return new EmfEnumSectionBuilder<>(this, type);
	}

	protected <E> EmfComboboxSectionBuilder<T, E> emfComboboxEditor(Class<E> type) {
		return new EmfComboboxSectionBuilder<>(this, type, false);
	}

	/** A drop-down list of the offered objects in which the object can also be typed. */
	protected <E> EmfComboboxSectionBuilder<T, E> emfAutoCompleteEditor(Class<E> type) {
		return new EmfComboboxSectionBuilder<>(this, type, true);
	}

	protected EmfRealDistributionSectionBuilder<T> emfRealDistributionEditor() {
		return new EmfRealDistributionSectionBuilder<>(this);
	}

	protected EmfLocalDateTimeSectionBuilder<T> emfLocalDateTimeEditor() {
		return new EmfLocalDateTimeSectionBuilder<>(this);
	}

	/** A colour as "r, g, b" with a button that picks it in the colour dialog. */
	protected TextSectionBuilder<T, Color> emfColorEditor() {
		EmfTextSectionBuilder<T, Color> builder = new EmfTextSectionBuilder<>(this, ValidationStrategies.colorAWT());
		builder.addButton(Buttons.simpleButton().text("...").action((e, v) -> {
			ColorDialog dialog = new ColorDialog(e.display.getActiveShell());
			if (builder.currentValue() instanceof Color c) dialog.setRGB(new RGB(c.getRed(), c.getGreen(), c.getBlue()));
			RGB rgb = dialog.open();
			if (rgb != null) builder.setValue(new Color(rgb.red, rgb.green, rgb.blue));
		}));
		return builder;
	}

	/** A time series shown as text, edited in the time series dialog. */
	protected TextSectionBuilder<T, TimeSeries> emfTimeSeriesEditor() {
		EmfTextSectionBuilder<T, TimeSeries> builder = new EmfTextSectionBuilder<>(this, null);
		builder.format((o, ts) -> TimeSeries.toString(ts));
		builder.textProperties(com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties.newInstance().enable(false));
		builder.addButton(Buttons.simpleButton().text("...").action((e, v) -> {
			AtomicReference<TimeSeries> result = new AtomicReference<>();
			TimeSeries current = (TimeSeries) builder.currentValue();
			new TimeSeriesDialog(e.display.getActiveShell(), () -> current == null ? null : org.eclipse.emf.ecore.util.EcoreUtil.copy(current),
					result::set, java.time.LocalDateTime::now).open();
			if (result.get() != null) builder.setValue(result.get());
		}));
		return builder;
	}

	/** A table of the objects in a list feature of the object (or of a given list). */
	protected <E> EmfTableSectionBuilder<T, E> emfTableEditor(Class<E> type) {
		return new EmfTableSectionBuilder<>(this);
	}

	/** Whether the page shows the acceleration parameters of its object; pages without them say no. */
	protected boolean showAccelerationParameters(T object) {
		return true;
	}
}
