/*
 * Provides the shared base for one page of a tabbed table: it keeps the page's EMF objects in an
 * observable list, builds a toolbar whose buttons run replaceable add, copy, remove and move
 * actions, and decides whether the page applies to a given TreeElementType mode. The constructor
 * registers the page with its TablePart and subscribes to that part's redraw restriction manager,
 * so work queued while redraw is restricted runs once it is lifted. Refresh bindings watch model
 * features of the listed objects and call the subclass refresh or update methods when they change.
 * Selection is filtered through the selectable predicate, and hidden pages record their selection
 * without broadcasting it.
 */
package com.quanotec.minetwin.application.parts.tables;

import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Represents one page of tabbed list. Each page contains elements list, based
 * on current visibility mode and list EReference.
 * <p>
 * May contain the following actions:
 * <p>
 * <li>Add element to list
 * <li>Copy element
 * <li>Remove element from list
 * <p>
 * Adding elements runs only when scenario is loaded.
 *
 */
public abstract class AbstractTablePage<T extends EObject> {

	/**
	 * Width of 150 passed through DisplayUtils.getRelativeSize; static and not final, so one value
	 * is shared by every page subclass.
	 */
	protected static int COLUMN_WIDTH = DisplayUtils.getRelativeSize(150);

	/**
	 * Owning part; it supplies the redraw restriction manager, event broker, scenario observable
	 * and page visibility used below, so it must not be null.
	 */
	protected TablePart tablePart;

	/**
	 * Copied from tablePart in the constructor; the default remove action passes it to the
	 * remove-all command.
	 */
	protected RedrawRestrictionManager redrawRestrictionManager;

	/**
	 * Tool bar that contains common elements of list manipulating like copy and
	 * remove button.
	 */
	protected ToolBar toolBar;

	/**
	 * Set only when showCopyButton is true, so it stays null otherwise.
	 */
	protected ToolItem copyItem;
	/**
	 * Unlike the other items, always created by initializaToolBar.
	 */
	protected ToolItem removeItem;
	/**
	 * Set together with downItem only when showUpDownButton is true.
	 */
	protected ToolItem upItem;
	protected ToolItem downItem;

	/**
	 * Contains all elements of the list.
	 */
	protected IObservableList<T> elementsList = new WritableList<>();

	/**
	 * Determine in this list should be shown based on visibility mode. If null
	 * visibility message is undefined and page is shown in any visibility mode.
	 */
	protected TreeElementType visibilityMessage;

	/**
	 * Determine whether index column with elements number should be shown or not.
	 * Visible by default.
	 */
	protected boolean showIndexColumn = true;

	/**
	 * Reference to the list of elements shown on this page.
	 */
	protected EReference contentsFeature;

	/**
	 * Add action invoked when user click Add button on toolbar
	 */
	protected Runnable addElementAction;

	/**
	 * Init custom actions on toolbar. Common actions will be initialized in
	 * {@link #initializaToolBar} method.
	 */
	protected BiConsumer<Composite, ToolBar> initToolbarAction;

	/**
	 * Copy action invoked when user click Copy button on toolbar.
	 * <p>
	 * Default behavior is to copy element and to insert copied element after
	 * lastly selected one.
	 */
	protected Consumer<T> copyElementAction = element ->
	// Command directly inserts in needed place.
	CommandFactory.copy(element, elementsList.indexOf(element) + 1, true, false).executeInStack();

	/**
	 * Remove action invoked when user click Remove button on toolbar.
	 * <p>
	 * Default behavior is to remove specified elements list.
	 */
	protected Consumer<List<T>> removeElementAction = elements -> CommandsManager.getEditingDomain().getCommandStack()
			.execute(CommandFactory.removeAll(elements, true, this.redrawRestrictionManager));

	/**
	 * Action that occurs when double clicked on row with specific object.
	 * <p>
	 * Default behavior is to highlight double clicked element.
	 */
	protected Consumer<T> doubleClickAction = element -> tablePart.eventBroker.send("HIGHLIGHT", element);

	/**
	 * Defines is this object selectable or not.
	 */
	protected Function<Object, Boolean> selectable = element -> elementsList.contains(element);

	/**
	 * One change manager is appended per add...Binding call, in call order.
	 */
	protected List<ListContentsChangeManager<?>> refreshBindings = new ArrayList<ListContentsChangeManager<?>>();

	/**
	 * These flags are fixed by the constructor and read when initializaToolBar builds the buttons.
	 */
	protected boolean showCopyButton = false;
	protected boolean showAddButton = true;
	protected boolean showRedrawButton = true;
	protected boolean showUpDownButton = true;
	protected boolean showImportTypes = false;
	protected boolean showIdentifierColumn = true;

	/**
	 * Last selection reported by onSelectionChanged; setVisibilityGroup reuses it while it is
	 * still in elementsList.
	 */
	protected Object selection;

	/**
	 * While false, setVisibilityGroup calls initializeData before restoring the selection.
	 */
	protected boolean initialized = false;
	/**
	 * Cleared only for the duration of the PROPERTY_SELECTION_CHANGED send in onSelectionChanged;
	 * setVisibilityGroup has a parameter of the same name that shadows this field.
	 */
	protected boolean updateSelection = true;
	/**
	 * Runnables here run once, in insertion order, when redraw restriction switches off, and the
	 * list is then emptied.
	 */
	protected List<Runnable> pendingRedrawRequirements = new ArrayList<Runnable>();
	/**
	 * Mirror of the manager's state, kept current by redrawRestrictedListener.
	 */
	protected boolean redrawRestricted = false;
	/**
	 * Repeated reports of the same state are ignored; for example false then true only sets the
	 * flag, true again does nothing, and the next false runs and clears the queued runnables.
	 */
	protected Consumer<Boolean> redrawRestrictedListener = restricted -> {
		if (redrawRestricted != restricted) {
			redrawRestricted = restricted;
			if (!restricted && !pendingRedrawRequirements.isEmpty()) {
				pendingRedrawRequirements.forEach(a -> a.run());
				pendingRedrawRequirements.clear();
			}
		}

	};

	/**
	 * Defaults used by the shorter overloads: index column shown, copy hidden, add shown, redraw
	 * shown, import hidden, up/down shown, identifier column shown.
	 */
	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage) {
		this(tablePart, contentsFeature, true, visibilityMessage, false, true, true, false, true, true);
	}

	/**
	 * The overloads without showIndexColumn all pass true for it and fill the parameters they omit
	 * with the defaults listed above.
	 */
	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage,
			boolean showCopyButton) {
		this(tablePart, contentsFeature, true, visibilityMessage, showCopyButton, true, true, false, true, true);
	}

	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage,
			boolean showCopyButton, boolean showAddButton) {
		this(tablePart, contentsFeature, true, visibilityMessage, showCopyButton, showAddButton, true, false, true,
				true);
	}

	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage,
			boolean showCopyButton, boolean showAddButton, boolean showRedrawButton) {
		this(tablePart, contentsFeature, true, visibilityMessage, showCopyButton, showAddButton, showRedrawButton, false,
				true, true);
	}

	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage,
			boolean showCopyButton, boolean showAddButton, boolean showRedrawButton, boolean showImportTypes) {
		this(tablePart, contentsFeature, true, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes, true, true);
	}

	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage,
			boolean showCopyButton, boolean showAddButton, boolean showRedrawButton, boolean showImportTypes,
			boolean showUpDownButton) {
		this(tablePart, contentsFeature, true, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes, showUpDownButton, true);
	}

	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage,
			boolean showCopyButton, boolean showAddButton, boolean showRedrawButton, boolean showImportTypes,
			boolean showUpDownButton, boolean showIdentifierColumn) {
		this(tablePart, contentsFeature, true, visibilityMessage, showCopyButton, showAddButton, showRedrawButton,
				showImportTypes, showUpDownButton, showIdentifierColumn);
	}

	/**
	 * This family takes showIndexColumn explicitly and uses the same defaults for the flags it
	 * omits.
	 */
	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn,
			TreeElementType visibilityMessage) {
		this(tablePart, contentsFeature, showIndexColumn, visibilityMessage, false, true, true, false, true, true);
	}

	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn,
			TreeElementType visibilityMessage, boolean showCopyButton) {
		this(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, true, true, false, true,
				true);
	}

	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton) {
		this(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton, true, false,
				true, true);
	}

	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton,
			boolean showRedrawButton) {
		this(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton, false, true, true);
	}

	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
			boolean showImportTypes) {
		this(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton, showImportTypes, true, true);
	}

	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
			boolean showImportTypes, boolean showUpDownButton) {
		this(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
				showRedrawButton, showImportTypes, showUpDownButton, true);
	}

	public AbstractTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn,
			TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
			boolean showImportTypes, boolean showUpDownButton, boolean showIdentifierColumn) {
		// Dereferenced right away by getRedrawRestrictionManager, so a null part fails here.
		this.tablePart = tablePart;
		this.redrawRestrictionManager = tablePart.getRedrawRestrictionManager();
		this.showIndexColumn = showIndexColumn;
		this.contentsFeature = contentsFeature;
		this.visibilityMessage = visibilityMessage;
		this.showCopyButton = showCopyButton;
		this.showAddButton = showAddButton;
		this.showRedrawButton = showRedrawButton;
		this.showImportTypes = showImportTypes;
		this.showUpDownButton = showUpDownButton;
		this.showIdentifierColumn = showIdentifierColumn;

		// Both registrations run before any subclass constructor body, so callbacks triggered by
		// them would see subclass fields still unset.
		tablePart.registerPage(this);
		this.redrawRestrictionManager.addPreStateChangeListener(redrawRestrictedListener);
	}

	protected abstract Runnable getRefreshAction();

	protected abstract void setSelectionInternal(Object selection);

	protected abstract T getFirstObject();

	protected abstract void initializeData();

	protected abstract void initContents(Composite parent);

	protected abstract Shell getShell();

	protected abstract void redrawTable();

	protected abstract void update(Object selected);

	protected abstract void refresh(Object selection, boolean tableRebind);

	protected abstract IStructuredSelection getSelection();

	protected abstract void removeElement();

	public IObservableList<T> getElementsList() {
		return elementsList;
	}

	/**
	 * Whether this page should be visible in selected visibility mode or not.
	 * 
	 */
	public boolean isVisible(TreeElementType message) {
		// A null visibilityMessage matches every mode; otherwise only an equal mode does, so a
		// page set to one type returns false for any other.
		if (visibilityMessage != null && !visibilityMessage.equals(message))
			return false;
		return true;
	}

	public AbstractTablePage<T> addTableRefreshBinding(final EStructuralFeature eStructuralFeature) {
		// Watches the feature on each element of elementsList and calls refresh with the changed
		// observable's value and tableRebind true; it returns this so calls can be chained.
		refreshBindings.add(new ListContentsChangeManager<>(elementsList)
				.addStructuralFeature(eStructuralFeature)
				.addListContentStateChangeListener(e -> refresh(e.getObservable().getValue(), true))
				.initialize());
		return this;
	}

	public AbstractTablePage<T> addTableRefreshBindings(final EStructuralFeature... eStructuralFeature) {
		// Same as the single-feature form, but one manager watches all the given features.
		refreshBindings.add(new ListContentsChangeManager<>(elementsList).addStructuralFeatures(eStructuralFeature)
				.addListContentStateChangeListener(e -> refresh(e.getObservable().getValue(), true))
				.initialize());
		return this;
	}

	public AbstractTablePage<T> addTableRefreshBinding(final EStructuralFeature eStructuralFeature,
			final EStructuralFeature... additionalStructuralFeatures) {
		// Besides the state listener, child list changes also trigger refresh; the list contents
		// listener is registered with an empty body.
		refreshBindings.add(new ListContentsChangeManager<>(elementsList)
				.addStructuralFeature(eStructuralFeature, additionalStructuralFeatures)
				.addListContentStateChangeListener(e -> refresh(e.getObservable().getValue(), true))
				.addChildListContentsChangeListeners(e -> refresh(e.getObservable().getValue(), true))
				.addListContentsChangeListener(e -> {
				}).initialize());
		return this;
	}

	public AbstractTablePage<T> addTableRefreshBinding(final FeaturePath featurePath) {
		// Same refresh behaviour, driven by an EMF feature path instead of a single feature.
		refreshBindings.add(new ListContentsChangeManager<>(elementsList)
				.addFeaturePath(featurePath)
				.addListContentStateChangeListener(e -> refresh(e.getObservable().getValue(), true))
				.initialize());
		return this;
	}

	public AbstractTablePage<T> addTableRefreshBinding(final FeaturePath featurePath,
			final FeaturePath... featurePaths) {
		// The first path and any extra ones go into one manager, so a change along any of them
		// calls refresh.
		refreshBindings.add(new ListContentsChangeManager<>(elementsList)
				.addFeaturePath(featurePath)
				.addFeaturePaths(featurePaths)
				.addListContentStateChangeListener(e -> refresh(e.getObservable().getValue(), true))
				.initialize());
		return this;
	}

	public <E extends EObject> AbstractTablePage<T> addTableRefreshBinding(final IObservableList<E> values,
			final EStructuralFeature eStructuralFeature) {
		// Watches an outside list rather than elementsList, and calls update per element instead
		// of refreshing the whole table.
		refreshBindings.add(new ListContentsChangeManager<>(values).addStructuralFeature(eStructuralFeature)
				.addListContentsChangeListener(e -> Utils.union(e.getAdditions(), e.getRemovals())
						.forEach(element -> update(element)))
				.addListContentStateChangeListener(e -> {
					// Both the old and the new value are updated, for example a reference changed
					// from A to B updates A, then B.
					update(e.getOldValue());
					update(e.getNewValue());
				})
				.initialize());
		return this;
	}

	/**
	 * Set object selectable criterion. Non-selectable objects are ignored when
	 * setting the selection.
	 * 
	 */
	public AbstractTablePage<T> setSelectable(Function<Object, Boolean> selectable) {
		// The default predicate accepts only objects present in elementsList.
		this.selectable = selectable;
		return this;
	}

	/**
	 * Set visibility message that identifies when table page should be shown. Null
	 * value means table page is shown in any mode.
	 * 
	 */
	public AbstractTablePage<T> setVisibilityMessage(TreeElementType visibilityMessage) {
		// Changing this later affects isVisible and setVisibilityGroup on their next call.
		this.visibilityMessage = visibilityMessage;
		return this;
	}

	public abstract AbstractTablePage<T> setAddElementAction(String selectionDialogMessage,
			Supplier<T> elementCreator);

	/**
	 * Set action that occurs when double clicked on row with specific object.
	 * <p>
	 * Default behavior is to highlight double clicked element.
	 * 
	 */
	public AbstractTablePage<T> setDoubleClickAction(Consumer<T> onDoubleClick) {
		this.doubleClickAction = onDoubleClick;
		return this;
	}

	/**
	 * Makes the add action request a filtered object selection.
	 *
	 * @param selectionListener              - call back for processing selected
	 *                                       object
	 * @param selectionFilter                - filter for model elements that are
	 *                                       suitable for selection
	 * @param unsuitableSelectedObjectNotice - handler called with the selected
	 *                                       object if it doesn't fit the filter
	 * @param eventBroker                    - broker used to send the selection
	 *                                       request
	 * @return this page
	 */
	public AbstractTablePage<T> setSelectElementAction(String selectionDialogMessage, Consumer<Object> selectionListener,
			Predicate<Object> selectionFilter, Consumer<Object> unsuitableSelectedObjectNotice,
			IEventBroker eventBroker) {
		// The request carries the filter and a callback in a Pair; it is sent only when the
		// toolbar add runs, which addElement limits to a loaded scenario.
		addElementAction = () -> eventBroker.send("WAITING_FOR_FILTERED_OBJECT_SELECTION",
				new Pair<Object, Consumer<Object>>(selectionFilter, new Consumer<Object>() {
					@Override
					public void accept(Object t) {
						// Objects passing the filter go to selectionListener, all others to the
						// notice handler.
						if (selectionFilter.test(t)) {
							selectionListener.accept(t);
						} else {
							unsuitableSelectedObjectNotice.accept(t);
						}
						// Runs for accepted and rejected objects alike, so the picked object is
						// selected either way.
						setSelectionInternal(t);
					}
				}));
		return this;
	}

	/**
	 * Set remove action that occurs on clicking remove button.
	 * 
	 */
	public AbstractTablePage<T> setRemoveElementAction(Consumer<List<T>> removeElementAction) {
		this.removeElementAction = removeElementAction;
		return this;
	}

	public void setVisibilityGroup(TreeElementType visibilityGroup, boolean updateSelection) {
		// Pages with a null visibilityMessage return here at once, even though isVisible would
		// report them visible.
		if (visibilityMessage != null) {
			if (isVisible(visibilityGroup)) {
				if (!initialized)
					initializeData();
				if (updateSelection) {
					// A stored selection that is null or no longer in elementsList is replaced by
					// getFirstObject when the list has elements; with an empty list it stays as it
					// was.
					if (this.selection == null || !this.elementsList.contains(selection)) {
						if (!this.elementsList.isEmpty()) {
							this.selection = getFirstObject();
						}
					}

					// A non-null selection still passes through the selectable check in
					// setSelection, while null clears the selection directly.
					if (selection != null) {
						setSelection(selection, true);
					} else {
						setSelectionInternal(null);
					}
				}
			}
		}
	}

	public void setSelection(Object selection, boolean internalSelection) {
		// Does nothing while the part's mPart is null or the predicate rejects the object; the
		// internalSelection argument does not affect the result.
		if (tablePart.mPart != null)
			if (selectable.apply(selection))
				setSelectionInternal(selection);
	}

	public void setSelection(Object selection) {
		// Single-argument form, same as passing true.
		setSelection(selection, true);
	}

	/**
	 * Creates the toolbar and the contents of the table page.
	 */
	protected void createControls(Composite parent) {
		// Hands the toolbar builder and the subclass content builder to ToolBarComposite, which
		// lays out the page.
		new ToolBarComposite(parent, this::initializaToolBar, this::initContents);
	}

	public TreeElementType getVisibilityMessage() {
		return this.visibilityMessage;
	}

	protected void onSelectionChanged(Object selection) {
		// Stored before the visibility check, so a hidden page still keeps its selection for
		// setVisibilityGroup to restore.
		this.selection = selection;
		if (!tablePart.isTablePageVisible(this))
			return;
		// IEventBroker.send delivers synchronously, so handlers reached by this event see
		// updateSelection as false.
		updateSelection = false;
		tablePart.eventBroker.send("PROPERTY_SELECTION_CHANGED", selection);
		updateSelection = true;
	}

	/**
	 * Buttons are added in a fixed order: add, remove, copy, separator with up and down, refresh,
	 * import, then a separator before any custom items.
	 */
	protected void initializaToolBar(Composite parent) {
		toolBar = new ToolBar(parent, SWT.HORIZONTAL);

		if (showAddButton) {
			ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("/icons/add.png", this),
					MineTwinMessages.messages().COLUMN_TOOLTIP_ADD, this::addElement);
		}
		removeItem = ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("/icons/remove.png", this),
				MineTwinMessages.messages().COLUMN_TOOLTIP_REMOVE, this::removeElement);

		if (showCopyButton) {
			copyItem = ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("/icons/copy.png", this),
					MineTwinMessages.messages().COLUMN_TOOLTIP_COPY, this::copyElement);
		}
		if (showUpDownButton) {
			ToolbarUtils.addSeparator(toolBar);
			upItem = ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("/icons/up.png", this),
					MineTwinMessages.messages().COLUMN_TOOLTIP_UP, this::upElement);
			downItem = ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("/icons/down.png", this),
					MineTwinMessages.messages().COLUMN_TOOLTIP_DOWN, this::downElement);
		}
		if (showRedrawButton) {
			ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("/icons/refresh.png", this),
					MineTwinMessages.messages().COLUMN_TOOLTIP_REFRESH, this::redrawTable);
		}
		if (showImportTypes) {
			ToolbarUtils.addCommandItem(toolBar,
					PlatformImages.getImage("/icons/importFromLibrary.png", this),
					MineTwinMessages.messages().COLUMN_TOOLTIP_IMPORT_FROM_LIBLARY, this::importTypes);
		}

		ToolbarUtils.addSeparator(toolBar);

		// Custom items from initToolbarAction go after the common buttons and the trailing
		// separator.
		if (initToolbarAction != null) {
			initToolbarAction.accept(parent, toolBar);
		}
	}

	protected abstract void importTypes();

	protected abstract Consumer<T> getUpElementAction();

	protected abstract Consumer<T> getDownElementAction();

	/**
	 * Add runs only when a scenario is loaded; when the scenario observable holds null the click
	 * does nothing.
	 */
	protected void addElement() {
		if (tablePart.getScenarioObservable().getValue() != null) {
			addElementAction.run();
		}
	}

	protected void copyElement() {
		// Only the first selected element is used; the cast is unchecked, so a non-T selection
		// fails when the action uses it.
		@SuppressWarnings("unchecked")
		T selectedElement = (T) getSelection().getFirstElement();
		// An empty selection returns null here, so the button then does nothing.
		if (selectedElement != null) {
			copyElementAction.accept(selectedElement);
		}
	}

	protected void upElement() {
		// Moves act on the first selected element only, through the action the subclass supplies.
		@SuppressWarnings("unchecked")
		T selectedElement = (T) getSelection().getFirstElement();
		if (selectedElement != null) {
			getUpElementAction().accept(selectedElement);
		}
	}

	protected void downElement() {
		// Same first-element rule as upElement, with the subclass's down action.
		@SuppressWarnings("unchecked")
		T selectedElement = (T) getSelection().getFirstElement();
		if (selectedElement != null) {
			getDownElementAction().accept(selectedElement);
		}
	}

}
