/*
 * Lists identified objects that live in layout layers and restricts changes to layers that are
 * editable. The constructors pass every argument to LayoutLayerScopedTablePage unchanged. The
 * identifier column is a validated text editor that additionally asks LayoutLayerUtils whether
 * each row may be edited. Excel import opens a dialog for contentsFeature. The stored add action
 * creates an object with the given identifier in the selected layer only when that layer exists
 * and is editable, then selects it.
 */
package com.quanotec.minetwin.application.parts.tables;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.minetwin.application.dialogs.ImportExcelDialog;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.function.Supplier;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Repeats the identifier column, Excel import and identifier-aware add of IdentifierTablePage, but
 * extends the layer-scoped base and adds layer checks to both editing and adding.
 */
public class LayoutLayerIdentifierTablePage<T extends IdentifiedObject> extends LayoutLayerScopedTablePage<T> {

	/**
	 * The first family places visibilityMessage third. All trailing flags are booleans forwarded
	 * in place, so their order must match the super constructor.
	 */
	public LayoutLayerIdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage) {
		super(tablePart, contentsFeature, visibilityMessage);
	}

	public LayoutLayerIdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton);
	}

	public LayoutLayerIdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton);
	}

	public LayoutLayerIdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton);
	}

	public LayoutLayerIdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
			boolean showImportTypes) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes);
	}

	public LayoutLayerIdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
			boolean showImportTypes, boolean showUpDownButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes, showUpDownButton);
	}

	/**
	 * The second family puts showIndexColumn ahead of visibilityMessage. Neither family offers a
	 * showIdentifierColumn parameter.
	 */
	public LayoutLayerIdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage);
	}

	public LayoutLayerIdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton);
	}

	public LayoutLayerIdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton);
	}

	public LayoutLayerIdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton);
	}

	public LayoutLayerIdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton, boolean showImportTypes) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton, showImportTypes);
	}

	public LayoutLayerIdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton, boolean showImportTypes, boolean showUpDownButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton, showImportTypes, showUpDownButton);
	}

	/**
	 * Header and tooltip both use the localized identifier message. Edits go through the
	 * IDENTIFIED_OBJECT__IDENTIFIER feature, and empty text is refused.
	 */
	@Override
	protected void createIdentifierColumn() {
		tableView.column(IdentifiedObject::getIdentifier)
				.name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).width(COLUMN_WIDTH)
				.tooltip(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).emfTextEditor()
				.feature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.strategy(ValidationStrategies.stringIsNotEmpty())
				.canEdit(LayoutLayerUtils::isEditableLayerContent)
				.build();
	}
	
	/**
	 * Builds a new dialog on each call from the shell, class loader, data source, contentsFeature
	 * and showImportDialogColumn, and opens it immediately.
	 */
	@Override
	protected void importTypes() {
		ImportExcelDialog<T> dialog = new ImportExcelDialog<>(getShell(), tablePart.appState.getClassLoader(),
				tablePart.dataSource, contentsFeature, showImportDialogColumn);
		dialog.open();
	}

	/**
	 * Stores the action and returns this for chaining. The captured identifier is reused on every
	 * run.
	 */
	@Override
	public LayoutLayerIdentifierTablePage<T> setAddElementAction(String identifier, Supplier<T> creator) {
		this.addElementAction = () -> {
			// The layer is read from the observable at run time, so the current selection decides
			// where the object goes.
			LayoutLayer layer = tablePart.getSelectedLayoutLayerObservable().getValue();
			// A null or non-editable layer makes the action do nothing: no command and no change
			// of selection.
			if (layer != null && layer.isEditable()) {
				// The cast to EObject makes this call resolve to a CommandFactory.create overload
				// whose second parameter is typed EObject, and that overload takes the identifier
				// first.
				final AddCommand<T> addCommand = CommandFactory.create(identifier, (EObject) layer, creator);
				addCommand.executeInStack();
				// Selection happens after executeInStack, so it uses the object the executed
				// command reports.
				setSelectionInternal(addCommand.getObject());
			}
		};
		return this;
	}
}
