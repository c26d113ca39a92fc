/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.columndescriptors;

import java.util.Collection;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.graphics.Image;

import com.quanotec.desktop.binding.ValidationStrategy;

/**
 * A column of a table or tree of rows R showing the value V that its extractor takes from a row.
 * S is the column's own type, returned by the setters.
 */
public interface IColumn<R, V, S extends IColumn<R, V, S>> {
	S name(String name);

	S width(int width);

	S tooltip(String tooltip);

	/** Shows the value through the format. */
	S format(Function<V, String> format);

	/** Shows the value through the format, which also gets the row. */
	S format(BiFunction<R, V, String> format);

	/** Shows this text in every row. */
	S format(String text);

	/** Shown for a null value. */
	S nullValueText(String text);

	/** Cell background (a java.awt.Color) from the row. */
	S backgroundColor(Function<R, ?> color);

	/** Cell background (a java.awt.Color) from the row and value. */
	S backgroundColor(BiFunction<R, V, ?> color);

	/** Text colour (a java.awt.Color) from the row and the background colour. */
	S fontColor(BiFunction<R, java.awt.Color, ?> color);

	/** Fills the part of the cell that the value takes of the column's largest value. */
	S pseudoHistogramColor(java.awt.Color color);

	S visible(BooleanSupplier visible);

	/** The cell is a button that hands the value to the handler. */
	S buttonOnTop();

	S icon(Image icon);

	S buttonText(String text);

	/** Handler of a button cell, or of a button-action editor: gets the row. */
	S handler(Consumer<R> handler);

	/** Handler of an edited cell: row and new value. */
	S handler(BiConsumer<R, V> handler);

	S textEditor();

	S checkBoxEditor();

	S comboEditor();

	S enumComboEditor();

	S buttonActionEditor();

	S colorEditor();

	S emfTextEditor();

	S emfColorEditor();

	S emfTextIdEditor();

	S emfCheckBoxEditor();

	S emfComboEditor();

	S emfEnumComboEditor();

	S emfLocalDateTimeEditor();

	S realDistributionEditor();

	S timeSeriesEditor();

	/** The row feature that an EMF editor sets through the command stack. */
	S feature(EStructuralFeature feature);

	/** A many-valued row feature edited by choosing its elements in a dialog. */
	S editedFeature(EStructuralFeature feature);

	S strategy(ValidationStrategy<?, String> strategy);

	S elements(Collection<?> elements);

	S elements(Object... elements);

	/** Combo entries are shown by this feature of the element. */
	S nameFeature(EStructuralFeature feature);

	/** The text typed into the cell names the element by this feature. */
	S idFeature(EStructuralFeature feature);

	S canEdit(Predicate<R> canEdit);

	/** A date editor picks the date only. */
	S onlyDate();

	/** A date editor opens a calendar dialog. */
	S typeDialog();

	/** A date editor offers to clear the value. */
	S clearExistButton();

	/** Finishes the editor. */
	S build();

	/** Copies a list feature of a row to the selected rows from the column's context menu. */
	DataFillerManager<R, S> getDataFillerManager();

	ViewerColumn getViewerColumn();

	/** Fills a list feature of the selected rows with the values taken from the clicked row. */
	interface DataFillerManager<R, S> {
		DataFillerManager<R, S> setEStructuralFeature(EStructuralFeature feature);

		DataFillerManager<R, S> setExtractorSourceValues(Function<Object, ? extends Collection<?>> extractor);

		/** The object of a row that holds the feature, when it is not the row itself. */
		DataFillerManager<R, S> setExtractorContainer(Function<Object, ?> extractor);

		/** Whether the column's context menu offers the filler at all. */
		DataFillerManager<R, S> setExistMenu(boolean existMenu);

		S end();
	}
}
