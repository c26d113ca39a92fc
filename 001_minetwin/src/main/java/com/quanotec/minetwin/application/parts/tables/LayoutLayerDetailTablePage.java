/*
 * Shows the child objects of a layout layer in a table, and lets new objects be added only to the
 * layer currently selected. The constructors pass every argument unchanged to
 * LayoutLayerScopedTablePage. The single override stores an add action. When that action runs, it
 * reads the selected layer from tablePart and, if the layer exists and is editable, builds and
 * executes an add command and then selects the result. Otherwise the action does nothing.
 */
package com.quanotec.minetwin.application.parts.tables;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.LayoutLayer;

import java.util.function.Supplier;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * TablePage for {@link LayoutLayer} child objects. 
 * @see {@link TablePage}
 * @param <T> Type of object in page.
 * @implNote
 *  Can create objects in the selected editable layer.
 */
public class LayoutLayerDetailTablePage<T extends EObject> extends LayoutLayerScopedTablePage<T> {

	/**
	 * These constructors take visibilityMessage third and forward each boolean flag in place.
	 * Since all flags are booleans, a swapped pair still compiles, so callers must keep the order
	 * the super constructor expects.
	 */
	public LayoutLayerDetailTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage) {
		super(tablePart, contentsFeature, visibilityMessage);
	}

	public LayoutLayerDetailTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton);
	}

	public LayoutLayerDetailTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton);
	}

	public LayoutLayerDetailTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton);
	}

	public LayoutLayerDetailTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
			boolean showImportTypes) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes);
	}

	public LayoutLayerDetailTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
			boolean showImportTypes, boolean showUpDownButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes, showUpDownButton);
	}

	/**
	 * This family puts showIndexColumn before visibilityMessage, matching the super constructors
	 * that accept an index-column flag.
	 */
	public LayoutLayerDetailTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage);
	}

	public LayoutLayerDetailTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton);
	}

	public LayoutLayerDetailTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton);
	}

	public LayoutLayerDetailTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton);
	}

	public LayoutLayerDetailTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton, boolean showImportTypes) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton, showImportTypes);
	}

	public LayoutLayerDetailTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton, boolean showImportTypes, boolean showUpDownButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton, showImportTypes, showUpDownButton);
	}

	/**
	 * Replaces the inherited addElementAction and returns this for chaining. Nothing is created
	 * here. The work happens each time the stored lambda runs.
	 */
	@Override
	public LayoutLayerDetailTablePage<T> setAddElementAction(String identifier, Supplier<T> creator) {
		addElementAction = () -> {
			// The layer is looked up on every run, so a change of selection after setup is picked
			// up without calling this method again.
			LayoutLayer layer = tablePart.getSelectedLayoutLayerObservable().getValue();
			// With no layer selected, or a layer that is not editable, the action returns quietly.
			// No command is built, the selection is left as it was, and no message is shown.
			if (layer != null && layer.isEditable()) {
				// The command is built from the selected layer and the creator.
				final AddCommand<T> addCommand = CommandFactory.create(layer, creator);
				addCommand.executeInStack();
				// Selection is done after execution so that getObject is read from a command that
				// has already run.
				setSelectionInternal(addCommand.getObject());
			}
		};
		return this;
	}
}
