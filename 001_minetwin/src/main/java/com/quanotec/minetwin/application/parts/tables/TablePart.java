package com.quanotec.minetwin.application.parts.tables;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.MenuUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.MiningFrontPatternsManager;
import com.quanotec.minetwin.application.dialogs.SelectIdentifiedObjectsDialog;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.CurrentLayoutLayerService;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.utils.format.Formats;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * The table editor: one table page per list of the scenario, of which the page of the group
 * selected in the editor tree is shown. Selections go both ways through the event broker.
 * Products add their pages in {@link #registerPages()}.
 */
public class TablePart {

	protected static final int EQUIPMENT_TYPE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(150);

	@Inject
	protected IEventBroker eventBroker;
	@Inject
	protected AppState appState;
	@Inject
	protected IDataSource dataSource;
	@Inject
	protected RedrawRestrictionManager redrawRestrictionManager;
	@Inject
	protected MiningFrontPatternsManager<MiningFront> miningFrontPatternsManager;

	/**
	 * Set once the part's controls exist; selections before that are ignored.
	 */
	protected MPart mPart;

	protected TreeElementType visibilityGroup;

	protected IObservableValue<Scenario> scenarioObservable = new WritableValue<>();
	protected IObservableValue<LayoutLayer> selectedLayoutLayerObservable = new WritableValue<>();

	protected IObservableList<MineNode> mineNodes = EMFProperties
			.<Scenario, MineNode>list(DatamodelPackage.Literals.SCENARIO__MINE_NODES).observeDetail(scenarioObservable);
	protected IObservableList<Truck> trucks = EMFProperties
			.<Scenario, Truck>list(DatamodelPackage.Literals.SCENARIO__TRUCKS).observeDetail(scenarioObservable);
	protected IObservableList<DrillingMachineType> drillingMachineTypes = EMFProperties
			.<Scenario, DrillingMachineType>list(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES)
			.observeDetail(scenarioObservable);
	protected IObservableList<DrillingMachine> drillingMashines = EMFProperties
			.<Scenario, DrillingMachine>list(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINES)
			.observeDetail(scenarioObservable);
	protected IObservableList<Train> trains = EMFProperties
			.<Scenario, Train>list(DatamodelPackage.Literals.SCENARIO__TRAINS).observeDetail(scenarioObservable);
	protected IObservableList<MineArea> mineAreas = EMFProperties
			.<Scenario, MineArea>list(DatamodelPackage.Literals.SCENARIO__MINE_AREAS).observeDetail(scenarioObservable);
	protected IObservableList<MiningFrontPlanRecord> miningFrontPlanRecords = EMFProperties
			.<Scenario, MiningFrontPlanRecord>list(DatamodelPackage.Literals.SCENARIO__MINING_FRONT_PLAN_RECORDS)
			.observeDetail(scenarioObservable);
	/**
	 * Where ore can flow to; set by {@link #initoreFlowDestinationsObservableList()}.
	 */
	protected IObservableList<OreFlowDestination> oreFlowDestinations;

	protected List<AbstractTablePage<?>> pages = new ArrayList<>();
	protected Map<AbstractTablePage<?>, Composite> pageComposites = new LinkedHashMap<>();
	protected Composite pagesComposite;
	protected StackLayout pagesLayout = new StackLayout();

	public TablePart() {
		initoreFlowDestinationsObservableList();
	}

	/**
	 * The scenario's storages; products add their own kinds of destinations.
	 */
	protected void initoreFlowDestinationsObservableList() {
		oreFlowDestinations = EMFProperties
				.<Scenario, OreFlowDestination>list(DatamodelPackage.Literals.SCENARIO__STORAGES)
				.observeDetail(scenarioObservable);
	}

	@PostConstruct
	public void createControls(Composite parent, MPart mPart) {
		registerPages();
		pagesComposite = new Composite(parent, SWT.NONE);
		pagesComposite.setLayout(pagesLayout);
		for (AbstractTablePage<?> page : pages) {
			Composite pageComposite = new Composite(pagesComposite, SWT.NONE);
			pageComposite.setLayout(new FillLayout());
			page.createControls(pageComposite);
			pageComposites.put(page, pageComposite);
		}
		this.mPart = mPart;

		eventBroker.subscribe("NEW_SCENARIO_LOADED", event -> onNewScenarioLoaded());
		eventBroker.subscribe("CHANGE_VISIBILITY_GROUP",
				event -> setVisibilityGroup((TreeElementType) event.getProperty(IEventBroker.DATA)));
		eventBroker.subscribe("PROPERTY_SELECTION_CHANGED",
				event -> onSelectionChanged(event.getProperty(IEventBroker.DATA)));
		onNewScenarioLoaded();
	}

	/**
	 * Creates the pages; each page registers itself. Subclasses add theirs after these.
	 */
	protected void registerPages() {
		new LayoutLayersTablePage(this, DatamodelPackage.Literals.SCENARIO__LAYOUT_LAYERS, true,
				TreeElementType.LAYOUT_LAYER, false, true, true, false, true)
				.setAddElementAction(messages().OBJECT_LAYOUT_LAYER, DatamodelFactory.eINSTANCE::createLayoutLayer)
				.addTableRefreshBindings(DatamodelPackage.Literals.LAYOUT_LAYER__VISIBLE,
						DatamodelPackage.Literals.LAYOUT_LAYER__EDITABLE)
				.setOnTableCreate(table -> {
					table.column(LayoutLayer::isVisible).name(messages().LAYOUT_LAYER__VISIBLE)
							.format(Utils::getBooleanLabel).emfCheckBoxEditor()
							.feature(DatamodelPackage.Literals.LAYOUT_LAYER__VISIBLE).build();
					table.column(LayoutLayer::isEditable).name(messages().LAYOUT_LAYER__EDITABLE)
							.format(Utils::getBooleanLabel).emfCheckBoxEditor()
							.feature(DatamodelPackage.Literals.LAYOUT_LAYER__EDITABLE).build();
					table.column(layer -> layer.getLayoutPolylines().size())
							.name(messages().LAYOUT_LAYER__POLYLINES_COUNT).build();
				});
		new LayoutLayerIdentifierTablePage<LayoutPolyline>(this, DatamodelPackage.Literals.LAYOUT_LAYER__LAYOUT_POLYLINES,
				TreeElementType.LAYOUT_POLYLINES, true)
				.setAddElementAction(messages().OBJECT_LAYOUT_POLYLINE, DatamodelFactory.eINSTANCE::createLayoutPolyline)
				.addTableRefreshBinding(DatamodelPackage.Literals.LAYOUT_POLYLINE__WIDTH)
				.setOnTableCreate(table -> table.column(LayoutPolyline::getWidth)
						.name(messages().LAYOUT_POLYLINE__WIDTH).format(Formats.getDefaultFormats()::twoDecimals)
						.emfTextEditor().feature(DatamodelPackage.Literals.LAYOUT_POLYLINE__WIDTH)
						.strategy(ValidationStrategies.doublePositive()).build());
		new LayoutLayerDetailTablePage<TextLabel>(this, DatamodelPackage.Literals.LAYOUT_LAYER__TEXT_LABELS,
				TreeElementType.LAYOUT_TEXT_LABELS, true)
				.setAddElementAction(messages().OBJECT_TEXT_LABEL, DatamodelFactory.eINSTANCE::createTextLabel)
				.addTableRefreshBindings(DatamodelPackage.Literals.TEXT_LABEL__TEXT,
						DatamodelPackage.Literals.TEXT_LABEL__FONT_SIZE)
				.setOnTableCreate(table -> {
					table.column(TextLabel::getText).name(messages().TEXT_LABEL__TEXT).emfTextEditor()
							.feature(DatamodelPackage.Literals.TEXT_LABEL__TEXT)
							.strategy(ValidationStrategies.stringAny()).build();
					table.column(TextLabel::getFontSize).name(messages().TEXT_LABEL__FONT_SIZE).emfTextEditor()
							.feature(DatamodelPackage.Literals.TEXT_LABEL__FONT_SIZE)
							.strategy(ValidationStrategies.integerPositive()).build();
				});
		new LayoutLayerSurfaceRecordsTablePage(this, DatamodelPackage.Literals.LAYOUT_LAYER__SURFACE_RECORDS, true,
				TreeElementType.SURFACE_RECORDS, true, true, true, false, true)
				.setAddElementAction(messages().OBJECT_OBJECT3D_RECORD, DatamodelFactory.eINSTANCE::createSurfaceRecord)
				.addTableRefreshBinding(DatamodelPackage.Literals.OBJECT3_DRECORD__FILE_PATH)
				.setOnTableCreate(table -> table.column(SurfaceRecord::getFilePath)
						.name(messages().OBJECT_OBJECT3D_RECORD).build());
		createDrillingMachinePage();
		// A chosen shift shows its property page, whose schedule opens the time series editor.
		new TablePage<Shift>(this, DatamodelPackage.Literals.SCENARIO__SHIFTS, TreeElementType.SHIFTS)
				.setAddElementAction(messages().OBJECT_SHIFT, DatamodelFactory.eINSTANCE::createShift)
				.addTableRefreshBindings(DatamodelPackage.Literals.SHIFT__SHIFT_INDEX, DatamodelPackage.Literals.SHIFT__DURATION)
				.setOnTableCreate(table -> {
					table.column(Shift::getShiftIndex).name(messages().SHIFT__SHIFT_INDEX).emfTextEditor()
							.feature(DatamodelPackage.Literals.SHIFT__SHIFT_INDEX)
							.strategy(ValidationStrategies.integerPositiveWithZero()).build();
					table.column(Shift::getDuration).name(messages().SHIFT__DURATION)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.SHIFT__DURATION)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
				});
	}

	protected TablePage<? extends DrillingMachine> createDrillingMachinePage() {
		return new IdentifierTablePage<DrillingMachine>(this, DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINES,
				TreeElementType.DRILLING_MACHINES, true)
				.setAddElementAction(messages().OBJECT_DRILLING_MACHINE, () -> {
					DrillingMachine drillingMachine = DatamodelFactory.eINSTANCE.createDrillingMachine();
					if (!drillingMachineTypes.isEmpty())
						drillingMachine.setDrillingMachineType(drillingMachineTypes.get(0));
					return drillingMachine;
				})
				.addTableRefreshBinding(DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE)
				.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
				.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
				.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__AVAILABILITY)
				.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
						DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.setOnTableCreate(tableView -> {
					tableView.column(DrillingMachine::getDrillingMachineType)
							.name(messages().DRILLING_MACHINE__DRILLING_MACHINE_TYPE).width(EQUIPMENT_TYPE_COLUMN_WIDTH)
							.tooltip(messages().COLUMN_TOOLTIP_DRILLING_MACHINE__DRILLING_MACHINE_TYPE)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(drillingMachineTypes)
							.feature(DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					Utils.createEquipmentUnitColumns(tableView, mineNodes);
				});
	}

	/**
	 * Adds to a table of equipment types the column of the units of each type. Its button chooses
	 * the units of the type: the chosen ones get it, the others of this type lose it, in one
	 * command.
	 *
	 * @param unitsOfScenario the units of the type's scenario
	 * @param units           the units of the current scenario, whose type changes redraw the table
	 * @param typeOfUnit      the type of a unit
	 * @param typeFeature     the unit's reference to its type
	 */
	protected <T extends IdentifiedObject, U extends IdentifiedObject> void createColumnWithUnits(EMFTable<T> table,
			Function<T, List<U>> unitsOfScenario, IObservableList<U> units, Function<U, T> typeOfUnit,
			EReference typeFeature) {
		table.column(type -> unitsOfScenario.apply(type).stream().filter(unit -> typeOfUnit.apply(unit) == type)
				.map(IdentifiedObject::getIdentifier).collect(Collectors.joining(", ")))
				.name(messages().TREE_ELEMENT_TYPE__GROUP_EQUIPMENT_UNITS)
				.width(EQUIPMENT_TYPE_COLUMN_WIDTH).buttonActionEditor().handler((T type) -> {
					List<U> all = unitsOfScenario.apply(type);
					List<U> ofType = all.stream().filter(unit -> typeOfUnit.apply(unit) == type).toList();
					SelectIdentifiedObjectsDialog<U> dialog = new SelectIdentifiedObjectsDialog<>(
							table.getControl().getShell(), all, ofType);
					if (dialog.open() == Window.OK) {
						List<U> chosen = dialog.getSelectedObjects();
						CompoundCommand command = new CompoundCommand();
						for (U unit : all) {
							if (chosen.contains(unit) && typeOfUnit.apply(unit) != type)
								command.append(SetCommand.create(CommandsManager.getEditingDomain(), unit, typeFeature, type));
							else if (!chosen.contains(unit) && typeOfUnit.apply(unit) == type)
								command.append(SetCommand.create(CommandsManager.getEditingDomain(), unit, typeFeature, null));
						}
						if (!command.isEmpty())
							CommandsManager.getEditingDomain().getCommandStack().execute(command);
					}
				}).build();
		new ListContentsChangeManager<>(units).addStructuralFeature(typeFeature)
				.addListContentStateChangeListener(e -> refreshTable(table))
				.addListContentsChangeListener(e -> refreshTable(table)).initialize();
	}

	/**
	 * Adds to the context menu of a table of mining fronts the items that make the clicked front
	 * the current pattern and that copy the pattern onto the selected fronts.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends MiningFront> void addTableOnCreatePatternsAction(EMFTable<T> table, String createPatternText,
			String applyPatternText) {
		table.addContextMenuHandler(context -> {
			if (context.item() == null)
				return;
			MenuUtils.addCommandMenuItem(context.menu(), createPatternText,
					() -> miningFrontPatternsManager.setCurrentPattern(context.item()));
			if (miningFrontPatternsManager.getCurrentPattern() != null)
				MenuUtils.addCommandMenuItem(context.menu(), applyPatternText,
						() -> miningFrontPatternsManager.applyCurrentPattern(
								(List<T>) table.getStructuredSelection().toList(), () -> refreshTable(table)));
		});
	}

	/**
	 * Adds to the page's toolbar the check item that turns the pattern mode on and off: while it is
	 * on, a Ctrl-click in the graphical editor applies the current pattern.
	 */
	protected <T extends MiningFront> void addMiningFrontPatternsToolbarItem(TablePage<T> tablePage, String tooltip) {
		addToolbarAction(tablePage, toolBar -> ToolbarUtils.addCheckItem(toolBar,
				PlatformImages.getImage("/icons/template.png", this), tooltip,
				miningFrontPatternsManager::setUseStopePatterns, miningFrontPatternsManager.isUseStopePatterns()));
	}

	/**
	 * Adds to the page's toolbar the item that clears the prerequisites of the given mining fronts,
	 * in one command.
	 */
	@SuppressWarnings("rawtypes")
	protected <T extends MiningFront> void addDeletePrerequisitesItem(TablePage<T> tablePage,
			Supplier<List> miningFronts) {
		addToolbarAction(tablePage, toolBar -> ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("/icons/removeAll.png", this),
				messages().COLUMN_TOOLTIP_MINING_FRONT__DELETE_PREREQUISITES, () -> {
					if (scenarioObservable.getValue() == null)
						return;
					CompoundCommand command = new CompoundCommand();
					for (Object front : miningFronts.get())
						if (!((MiningFront) front).getPrerequisites().isEmpty())
							command.append(RemoveCommand.create(CommandsManager.getEditingDomain(), front,
									DatamodelPackage.Literals.MINING_FRONT__PREREQUISITES,
									List.copyOf(((MiningFront) front).getPrerequisites())));
					if (!command.isEmpty())
						CommandsManager.getEditingDomain().getCommandStack().execute(command);
				}));
	}

	private void addToolbarAction(AbstractTablePage<?> tablePage, Consumer<ToolBar> item) {
		BiConsumer<Composite, ToolBar> previous = tablePage.initToolbarAction;
		tablePage.initToolbarAction = (parent, toolBar) -> {
			if (previous != null)
				previous.accept(parent, toolBar);
			item.accept(toolBar);
		};
	}

	private void refreshTable(EMFTable<?> table) {
		if (!table.isDisposed())
			table.refresh(true);
	}

	/**
	 * The group of the tree that the object belongs to.
	 */
	public TreeElementType getTreeElementType(Object object) {
		return TreeElementType.getTreeElementType(object);
	}

	public void registerPage(AbstractTablePage<?> page) {
		pages.add(page);
	}

	public boolean isTablePageVisible(AbstractTablePage<?> page) {
		return pagesLayout.topControl != null && pageComposites.get(page) == pagesLayout.topControl;
	}

	public IObservableValue<Scenario> getScenarioObservable() {
		return scenarioObservable;
	}

	public IObservableValue<LayoutLayer> getSelectedLayoutLayerObservable() {
		return selectedLayoutLayerObservable;
	}

	public RedrawRestrictionManager getRedrawRestrictionManager() {
		return redrawRestrictionManager;
	}

	public void setCurrentLayoutLayer(LayoutLayer layer) {
		CurrentLayoutLayerService.setCurrentLayer(layer);
		eventBroker.send("CURRENT_LAYOUT_LAYER_CHANGED", layer);
	}

	protected void onNewScenarioLoaded() {
		selectedLayoutLayerObservable.setValue(null);
		scenarioObservable.setValue(dataSource.getAppData().getScenario());
	}

	/**
	 * Shows the first page of the group and lets each page follow the group.
	 */
	protected void setVisibilityGroup(TreeElementType group) {
		visibilityGroup = group;
		AbstractTablePage<?> shown = pageOf(group);
		pagesLayout.topControl = shown == null ? null : pageComposites.get(shown);
		pagesComposite.layout(true, true);
		pages.forEach(page -> page.setVisibilityGroup(group, page == shown));
	}

	/**
	 * A selection made elsewhere shows the object's page and selects it there. Selections that the
	 * pages send themselves come back here while their updateSelection flag is off.
	 */
	protected void onSelectionChanged(Object selection) {
		if (!(selection instanceof EObject) || pages.stream().anyMatch(page -> !page.updateSelection))
			return;
		TreeElementType group = getTreeElementType(selection);
		if (group != null && !group.equals(visibilityGroup) && pageOf(group) != null)
			setVisibilityGroup(group);
		pages.stream().filter(this::isTablePageVisible).forEach(page -> page.setSelection(selection));
	}

	private AbstractTablePage<?> pageOf(TreeElementType group) {
		return pages.stream().filter(page -> page.getVisibilityMessage() != null && page.isVisible(group)).findFirst()
				.orElse(null);
	}
}
