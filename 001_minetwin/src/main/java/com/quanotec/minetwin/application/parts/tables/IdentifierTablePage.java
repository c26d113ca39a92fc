/*
 * Presents objects that carry an identifier as table rows and adds identifier-specific behaviour
 * on top of TablePage. Every constructor hands its arguments unchanged to the matching super
 * constructor. The three overrides build an identifier column that can be edited as text, open an
 * Excel import dialog for contentsFeature, and store an add action. That action creates a command
 * from the current scenario and the given identifier, runs it through executeInStack and then
 * selects the new object. The action and the columns share tableView, tablePart and
 * contentsFeature, which all come from the superclass.
 */
package com.quanotec.minetwin.application.parts.tables;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.minetwin.application.dialogs.ImportExcelDialog;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.function.Supplier;

import org.eclipse.emf.ecore.EReference;

/**
 * TablePage for objects with Identifier. 
 * @see {@link TablePage}
 * @param <T> Type of object in page.
 * @implSpec
 * 	Implements feature: User can modify Identifier by {@link EMFTextEditor}
 * @implNote
 *  Can create objects with defined Identifier
 *  Can import contentsFeature objects from Excel
 */
public class IdentifierTablePage<T extends IdentifiedObject> extends TablePage<T> {

	/**
	 * Constructors in this first family take visibilityMessage third and pass each trailing
	 * boolean flag to the super constructor of the same shape. Because every flag is a boolean, a
	 * caller who swaps two of them still compiles, so argument order is the only guard.
	 */
	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage) {
		super(tablePart, contentsFeature, visibilityMessage);
	}

	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton);
	}

	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton);
	}

	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton);
	}

	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
			boolean showImportTypes) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes);
	}

	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
			boolean showImportTypes, boolean showUpDownButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes, showUpDownButton);
	}

	/**
	 * Within this class, showIdentifierColumn can be set only through this overload, which has no
	 * showIndexColumn parameter. A page that needs both flags set has no constructor here.
	 */
	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
			boolean showImportTypes, boolean showUpDownButton, boolean showIdentifierColumn) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes, showUpDownButton, showIdentifierColumn);
	}

	/**
	 * The second family puts showIndexColumn before visibilityMessage. The position of the
	 * TreeElementType argument is the only thing that separates the two families at a call site.
	 */
	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage);
	}

	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton);
	}

	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton);
	}

	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton);
	}

	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton, boolean showImportTypes) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton, showImportTypes);
	}

	public IdentifierTablePage(TablePart tablePart, EReference contentsFeature,
			boolean showIndexColumn, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton, boolean showImportTypes, boolean showUpDownButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton, showImportTypes, showUpDownButton);
	}

	/**
	 * Cells read through getIdentifier and write through the IDENTIFIED_OBJECT__IDENTIFIER feature
	 * with an EMF text editor. The same localized message serves as header and tooltip. The
	 * stringIsNotEmpty strategy refuses empty text, so the table cannot clear an identifier.
	 */
	@Override
	protected void createIdentifierColumn() {
		tableView.column(IdentifiedObject::getIdentifier)
				.name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).width(COLUMN_WIDTH)
				.tooltip(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).emfTextEditor()
				.feature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.strategy(ValidationStrategies.stringIsNotEmpty()).build();
	}
	
	/**
	 * A new dialog is built on each call and opened at once. It receives the shell, the
	 * application class loader, the part's data source, this page's contentsFeature and the
	 * inherited showImportDialogColumn setting. The result of open() is not used here.
	 */
	@Override
	protected void importTypes() {
		ImportExcelDialog<T> dialog = new ImportExcelDialog<>(getShell(), tablePart.appState.getClassLoader(),
				tablePart.dataSource, contentsFeature, showImportDialogColumn);
		dialog.open();
	}
	
	/**
	 * Only stores the action and returns this, so the call can be chained after construction. Both
	 * identifier and creator are captured by the lambda, and every run of the action reuses the
	 * same identifier.
	 */
	@Override
	public IdentifierTablePage<T> setAddElementAction(String identifier, Supplier<T> creator) {
		this.addElementAction = () -> {
			// The scenario is read from the observable when the action runs, not when it is set.
			// An add therefore targets whichever scenario is current at that moment.
			final AddCommand<T> addCommand = CommandFactory.create(tablePart.getScenarioObservable().getValue(), identifier,
					creator);
			addCommand.executeInStack();
			// Selection comes after executeInStack, so setSelectionInternal receives whatever
			// getObject returns once the command has run.
			setSelectionInternal(addCommand.getObject());
		};
		return this;
	}
}
