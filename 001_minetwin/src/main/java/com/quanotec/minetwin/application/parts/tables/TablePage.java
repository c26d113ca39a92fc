/*
 * Shows one list of the current scenario as an editable table. initializeData fills elementsList
 * once from an observable of the scenario's contentsFeature list and then applies each list diff
 * to it, so the table input is never replaced. initContents builds the table, the optional index
 * and identifier columns, the caller's columns and the double-click and selection listeners, then
 * binds the data. Row redraws asked for while redrawing is restricted are queued in
 * pendingRedrawRequirements instead of run. Adding and moving elements go through the editing
 * domain's command stack, and the fluent overrides at the end only narrow the return type so that
 * call chains keep TablePage.
 */
package com.quanotec.minetwin.application.parts.tables;

import com.quanotec.desktop.binding.SelectionBinding;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.CommandFactory;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A page of the table part that shows one list of the scenario (the contentsFeature) as a table
 * whose columns the caller declares in {@link #setOnTableCreate}.
 * <p>
 * The page's elementsList keeps its identity for the page's life and follows the scenario's list,
 * so the refresh bindings added before the table exists keep working when scenarios change.
 */
public class TablePage<T extends EObject> extends AbstractTablePage<T> {

	/**
	 * This is null until initContents runs; the accessors below return null or do nothing while it
	 * is null or disposed.
	 */
	protected EMFTable<T> tableView;
	protected SelectionBinding selectionBinding;
	/**
	 * initContents replaces a null value with a no-op, and setOnTableCreate runs it at once if the
	 * table already exists.
	 */
	protected Consumer<EMFTable<T>> onTableCreate;
	/**
	 * Extra columns of the Excel import dialog.
	 */
	protected Consumer<EMFTable<T>> showImportDialogColumn;
	/**
	 * If the caller sets nothing, initContents makes this a full refresh that updates labels;
	 * redrawTable runs it.
	 */
	protected Runnable refreshAction;

	/**
	 * Moves the element one place up in the scenario's list.
	 */
	protected Consumer<T> upElementAction = element -> {
		EObject scenario = tablePart.getScenarioObservable().getValue();
		// The index comes from elementsList, which mirrors the order of the scenario's list, so it
		// is valid as the target position of the move. For example, index 3 moves to 2; the first
		// element (0) or one not in the list (-1) is left alone.
		int index = elementsList.indexOf(element);
		if (scenario != null && index > 0) {
			CommandsManager.getEditingDomain().getCommandStack().execute(MoveCommand
					.create(CommandsManager.getEditingDomain(), scenario, contentsFeature, element, index - 1));
		}
	};

	/**
	 * Moves the element one place down in the scenario's list.
	 */
	protected Consumer<T> downElementAction = element -> {
		EObject scenario = tablePart.getScenarioObservable().getValue();
		int index = elementsList.indexOf(element);
		// For example, with 5 elements index 2 moves to 3, while index 4 (the last) or -1 (absent)
		// does nothing.
		if (scenario != null && index >= 0 && index < elementsList.size() - 1) {
			CommandsManager.getEditingDomain().getCommandStack().execute(MoveCommand
					.create(CommandsManager.getEditingDomain(), scenario, contentsFeature, element, index + 1));
		}
	};

	/**
	 * Each constructor passes its arguments unchanged to AbstractTablePage; a flag left out takes
	 * whatever default that class gives.
	 */
	public TablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage) {
		super(tablePart, contentsFeature, visibilityMessage);
	}

	public TablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage, boolean showCopyButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton);
	}

	public TablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton);
	}

	public TablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton);
	}

	public TablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton, boolean showImportTypes) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes);
	}

	public TablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton, boolean showImportTypes, boolean showUpDownButton) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes, showUpDownButton);
	}

	public TablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton, boolean showImportTypes, boolean showUpDownButton, boolean showIdentifierColumn) {
		super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes, showUpDownButton, showIdentifierColumn);
	}

	/**
	 * In this family, showIndexColumn comes before visibilityMessage, which keeps these overloads
	 * apart from the ones above.
	 */
	public TablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn, TreeElementType visibilityMessage) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage);
	}

	public TablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn, TreeElementType visibilityMessage,
			boolean showCopyButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton);
	}

	public TablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn, TreeElementType visibilityMessage,
			boolean showCopyButton, boolean showAddButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton);
	}

	public TablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn, TreeElementType visibilityMessage,
			boolean showCopyButton, boolean showAddButton, boolean showRedrawButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton);
	}

	public TablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn, TreeElementType visibilityMessage,
			boolean showCopyButton, boolean showAddButton, boolean showRedrawButton, boolean showImportTypes) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton, showImportTypes);
	}

	public TablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn, TreeElementType visibilityMessage,
			boolean showCopyButton, boolean showAddButton, boolean showRedrawButton, boolean showImportTypes,
			boolean showUpDownButton) {
		super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton, showImportTypes, showUpDownButton);
	}

	/**
	 * The identifier column, for rows that have one; IdentifierTablePage makes it editable.
	 */
	protected void createIdentifierColumn() {
	}

	@Override
	protected void initContents(Composite parent) {
		// The defaults are installed only if the caller set nothing before the table is built; the
		// refresh lambda reads tableView when it runs, so it needs the assignment just below.
		if (onTableCreate == null)
			onTableCreate = t -> {};
		if (refreshAction == null)
			refreshAction = () -> tableView.refresh(true);
		tableView = Tables.emf(elementsList).parent(parent).create();
		// The index column's text comes from getIndexObjectInTable, so it shows the displayed
		// position rather than the position in the list.
		if (showIndexColumn)
			tableView.column(this::getIndexObjectInTable).name("#").width(COLUMN_WIDTH / 3).build();
		if (showIdentifierColumn)
			createIdentifierColumn();
		// The caller's columns are added after the built-in ones, so the index and identifier
		// columns come first.
		onTableCreate.accept(tableView);
		tableView.setQuickFilterAllowed(true);
		// Only the first selected element is handed to doubleClickAction; a click with an empty
		// selection is ignored.
		tableView.addDoubleClickListener(event -> {
			@SuppressWarnings("unchecked")
			T element = (T) ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (element != null)
				doubleClickAction.accept(element);
		});
		tableView.addSelectionChangedListener(event -> {
			Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (copyItem != null)
				copyItem.setEnabled(selected != null);
			removeItem.setEnabled(selected != null);
			if (upItem != null) {
				// With 3 elements, selecting the last (index 2) enables up and disables down;
				// selecting the first does the reverse.
				upItem.setEnabled(selected != null && elementsList.indexOf(selected) > 0);
				downItem.setEnabled(selected != null && elementsList.indexOf(selected) < elementsList.size() - 1);
			}
			// When updateSelection is false, the selection only sets the toolbar items and is not
			// passed on.
			if (updateSelection)
				onSelectionChanged(selected);
		});
		// Removing the listener on dispose stops the restriction manager from calling into a page
		// whose table is gone.
		tableView.getControl().addDisposeListener(
				e -> redrawRestrictionManager.removePreStateChangeListener(redrawRestrictedListener));
		// This comes last because initializeData calls setInput on the table created above.
		initializeData();
	}

	/**
	 * Binds the table to the scenario's list, once.
	 */
	@Override
	protected void initializeData() {
		// The flag keeps a second call from adding another list listener, which would apply every
		// diff to elementsList twice.
		if (!initialized) {
			// observeDetail follows the scenario observable, so when the scenario changes the
			// detail list reports the change as a diff, and the listener applies it without
			// rebinding the table.
			IObservableList<T> scenarioList = EMFProperties.<EObject, T>list(contentsFeature)
					.observeDetail(tablePart.getScenarioObservable());
			elementsList.clear();
			// The current contents are copied before listening starts, so each diff applied later
			// starts from the same state as the scenario's list.
			elementsList.addAll(scenarioList);
			scenarioList.addListChangeListener(event -> event.diff.applyTo(elementsList));
			tableView.setInput(elementsList);
			selectionBinding = new SelectionBinding(tableView, elementsList, redrawRestrictionManager);
			initialized = true;
		}
	}

	/**
	 * The row number of the element as shown (filters and sorting applied), from 1; empty when it
	 * is not shown.
	 */
	protected String getIndexObjectInTable(T element) {
		// This scans the shown items by identity, which costs one pass per cell. For example, an
		// element shown third after sorting gives "3"; one hidden by a filter gives "".
		if (tableView == null || tableView.isDisposed())
			return "";
		var items = tableView.getTable().getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getData() == element)
				return "" + (i + 1);
		}
		return "";
	}

	@Override
	protected Runnable getRefreshAction() {
		return refreshAction;
	}

	@Override
	protected void setSelectionInternal(Object object) {
		if (tableView != null && !tableView.isDisposed() && updateSelection) {
			// The second argument, true, also scrolls the row into view; a null object clears the
			// selection.
			tableView.setSelection(object != null ? new StructuredSelection(object) : StructuredSelection.EMPTY, true);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T getFirstObject() {
		if (tableView == null || tableView.isDisposed())
			return null;
		// Index 0 is the first element in the viewer's displayed order, after sorting and
		// filtering.
		return (T) tableView.getElementAt(0);
	}

	@Override
	protected Shell getShell() {
		if (tableView == null || tableView.isDisposed())
			return null;
		return tableView.getControl().getShell();
	}

	@Override
	protected IStructuredSelection getSelection() {
		if (tableView == null || tableView.isDisposed())
			return null;
		return tableView.getStructuredSelection();
	}

	@Override
	protected void redrawTable() {
		refreshAction.run();
	}

	/**
	 * Redraws the element's row; while redrawing is restricted this waits until it is allowed.
	 */
	@Override
	protected void update(Object object) {
		if (initialized && object != null) {
			// The queued runnable checks for disposal when it runs, because the table may be gone
			// by the time the restriction is lifted.
			Runnable update = () -> {
				if (!tableView.isDisposed())
					tableView.update(object, null);
			};
			// Nothing is queued or run before initialized, since the table then has no input.
			if (redrawRestricted)
				pendingRedrawRequirements.add(update);
			else
				update.run();
		}
	}

	@Override
	protected void refresh(Object object, boolean updateLabels) {
		if (initialized) {
			// The refresh is deferred the same way as update; updateLabels is captured for the
			// run.
			Runnable refresh = () -> {
				if (!tableView.isDisposed())
					tableView.refresh(object, updateLabels);
			};
			if (redrawRestricted)
				pendingRedrawRequirements.add(refresh);
			else
				refresh.run();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void removeElement() {
		// The whole selection goes to removeElementAction as one list; no table, or an empty
		// selection, removes nothing.
		IStructuredSelection tableSelection = getSelection();
		if (tableSelection != null && !tableSelection.isEmpty()) {
			removeElementAction.accept(tableSelection.toList());
		}
	}

	@Override
	protected void importTypes() {
	}

	@Override
	protected Consumer<T> getUpElementAction() {
		return upElementAction;
	}

	@Override
	protected Consumer<T> getDownElementAction() {
		return downElementAction;
	}

	/**
	 * Declares the table's columns and filters. If the table already exists they are added at
	 * once, else when it is built.
	 */
	public TablePage<T> setOnTableCreate(Consumer<EMFTable<T>> onTableCreate) {
		this.onTableCreate = onTableCreate;
		// An existing table receives the new callback at once, without removing anything an
		// earlier callback added.
		if (tableView != null)
			onTableCreate.accept(tableView);
		return this;
	}

	public TablePage<T> addColumnsInImportDialog(Consumer<EMFTable<T>> additionalColumns) {
		this.showImportDialogColumn = additionalColumns;
		return this;
	}

	/**
	 * The new element is created in the scenario's list through the command stack and selected.
	 */
	@Override
	public TablePage<T> setAddElementAction(String selectionDialogMessage, Supplier<T> creator) {
		this.addElementAction = () -> {
			// The scenario is read when the action runs, not when it is set, so the element goes
			// into whichever scenario is then current; it is selected after the command has run.
			AddCommand<T> addCommand = CommandFactory.create(tablePart.getScenarioObservable().getValue(), creator);
			addCommand.executeInStack();
			setSelectionInternal(addCommand.getObject());
		};
		return this;
	}

	/**
	 * This override and the ones after it only cast the superclass result, so chained calls keep
	 * the TablePage type.
	 */
	@Override
	public TablePage<T> addTableRefreshBinding(EStructuralFeature eStructuralFeature) {
		return (TablePage<T>) super.addTableRefreshBinding(eStructuralFeature);
	}

	@Override
	public TablePage<T> addTableRefreshBindings(EStructuralFeature... eStructuralFeature) {
		return (TablePage<T>) super.addTableRefreshBindings(eStructuralFeature);
	}

	@Override
	public TablePage<T> addTableRefreshBinding(EStructuralFeature eStructuralFeature,
			EStructuralFeature... additionalStructuralFeatures) {
		return (TablePage<T>) super.addTableRefreshBinding(eStructuralFeature, additionalStructuralFeatures);
	}

	@Override
	public TablePage<T> addTableRefreshBinding(FeaturePath featurePath) {
		return (TablePage<T>) super.addTableRefreshBinding(featurePath);
	}

	@Override
	public TablePage<T> addTableRefreshBinding(FeaturePath featurePath, FeaturePath... featurePaths) {
		return (TablePage<T>) super.addTableRefreshBinding(featurePath, featurePaths);
	}

	@Override
	public <E extends EObject> TablePage<T> addTableRefreshBinding(IObservableList<E> values,
			EStructuralFeature eStructuralFeature) {
		return (TablePage<T>) super.addTableRefreshBinding(values, eStructuralFeature);
	}

	@Override
	public TablePage<T> setSelectable(Function<Object, Boolean> selectable) {
		return (TablePage<T>) super.setSelectable(selectable);
	}

	@Override
	public TablePage<T> setVisibilityMessage(TreeElementType visibilityMessage) {
		return (TablePage<T>) super.setVisibilityMessage(visibilityMessage);
	}

	@Override
	public TablePage<T> setDoubleClickAction(Consumer<T> onDoubleClick) {
		return (TablePage<T>) super.setDoubleClickAction(onDoubleClick);
	}

	@Override
	public TablePage<T> setSelectElementAction(String selectionDialogMessage, Consumer<Object> selectionListener,
			Predicate<Object> selectionFilter, Consumer<Object> unsuitableSelectedObjectNotice,
			IEventBroker eventBroker) {
		return (TablePage<T>) super.setSelectElementAction(selectionDialogMessage, selectionListener,
				selectionFilter, unsuitableSelectedObjectNotice, eventBroker);
	}

	@Override
	public TablePage<T> setRemoveElementAction(Consumer<List<T>> removeElementAction) {
		return (TablePage<T>) super.setRemoveElementAction(removeElementAction);
	}
}
