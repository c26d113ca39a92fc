/*
 * Builds the scenario table editor as one e4 part: registerPages creates the table pages, which
 * land in pages through registerPage, and createControls then gives each page its own composite
 * inside a stack layout, so only one page sits on top at a time. The scenario comes from the data
 * source into scenarioObservable, and the EMF detail lists derived from it feed the combo editors
 * and default values of the pages, following every newly loaded scenario without being rebuilt.
 * Broker events switch the shown group and carry selections made elsewhere into the visible page.
 * Protected factory and hook methods let products change or add pages, columns, toolbar items and
 * the lists that reference combos offer.
 */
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
import com.quanotec.minetwin.datamodel.Battery;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingTask;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.DrillingTask;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;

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
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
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

	/**
	 * Scaled once, when the class loads, through DisplayUtils from a base of 150. The type columns
	 * of drilling machines, chargers, loaders and trucks share it, and so does the units column of
	 * equipment types, so changing it widens all of them together.
	 */
	protected static final int EQUIPMENT_TYPE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(150);

	/**
	 * Injected before the PostConstruct method runs, so createControls can subscribe through it;
	 * it carries the three subscriptions made there and the layer change that
	 * setCurrentLayoutLayer sends.
	 */
	@Inject
	protected IEventBroker eventBroker;
	@Inject
	protected AppState appState;
	/**
	 * Read only in onNewScenarioLoaded, which takes the scenario from its app data each time one
	 * is loaded.
	 */
	@Inject
	protected IDataSource dataSource;
	/**
	 * Handed to the pages through getRedrawRestrictionManager.
	 */
	@Inject
	protected RedrawRestrictionManager redrawRestrictionManager;
	/**
	 * Holds the current mining front pattern and the pattern mode flag, which the context menu and
	 * toolbar items built below read and change.
	 */
	@Inject
	protected MiningFrontPatternsManager<MiningFront> miningFrontPatternsManager;

	/**
	 * Set once the part's controls exist; selections before that are ignored.
	 */
	protected MPart mPart;

	/**
	 * The group last passed to setVisibilityGroup; it is null until the first group event or
	 * selection. onSelectionChanged compares against it, so a selection inside the group already
	 * shown does not lay the pages out again.
	 */
	protected TreeElementType visibilityGroup;

	/**
	 * Master of every detail list below. Setting it in onNewScenarioLoaded makes each list follow
	 * the matching list of the new scenario, so combos and default values switch scenarios without
	 * any page rebuilding its bindings.
	 */
	protected IObservableValue<Scenario> scenarioObservable = new WritableValue<>();
	/**
	 * Shared with the pages through getSelectedLayoutLayerObservable and cleared to null each time
	 * a scenario is loaded.
	 */
	protected IObservableValue<LayoutLayer> selectedLayoutLayerObservable = new WritableValue<>();

	/**
	 * Passed to Utils.createEquipmentUnitColumns by the drilling machine, charger, loader, truck,
	 * train and rail veyor pages, so all of them work on the same list of the current scenario.
	 */
	protected IObservableList<MineNode> mineNodes = EMFProperties
			.<Scenario, MineNode>list(DatamodelPackage.Literals.SCENARIO__MINE_NODES).observeDetail(scenarioObservable);
	protected IObservableList<Truck> trucks = EMFProperties
			.<Scenario, Truck>list(DatamodelPackage.Literals.SCENARIO__TRUCKS).observeDetail(scenarioObservable);
	/**
	 * Supplies both the truck type combo and the type that a new truck gets; both read the list
	 * when they run, so they see the types of the scenario loaded at that moment.
	 */
	protected IObservableList<TruckType> truckTypes = EMFProperties
			.<Scenario, TruckType>list(DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES).observeDetail(scenarioObservable);
	/**
	 * Watched by the units column of the loader type page, so adding, removing or retyping a
	 * loader redraws that column.
	 */
	protected IObservableList<Loader> loaders = EMFProperties
			.<Scenario, Loader>list(DatamodelPackage.Literals.SCENARIO__LOADERS).observeDetail(scenarioObservable);
	/**
	 * Gives the choices of the loader type combo and the first entry that a new loader receives.
	 */
	protected IObservableList<LoaderType> loaderTypes = EMFProperties
			.<Scenario, LoaderType>list(DatamodelPackage.Literals.SCENARIO__LOADER_TYPES).observeDetail(scenarioObservable);
	/**
	 * Watched by the units column of the charger type page, and offered as choices by the charger
	 * column of the charging task page.
	 */
	protected IObservableList<Charger> chargers = EMFProperties
			.<Scenario, Charger>list(DatamodelPackage.Literals.SCENARIO__CHARGERS).observeDetail(scenarioObservable);
	/**
	 * Gives the choices of the charger type combo and the first entry that a new charger receives.
	 */
	protected IObservableList<ChargerType> chargerTypes = EMFProperties
			.<Scenario, ChargerType>list(DatamodelPackage.Literals.SCENARIO__CHARGER_TYPES).observeDetail(scenarioObservable);
	protected IObservableList<OreType> oreTypes = EMFProperties
			.<Scenario, OreType>list(DatamodelPackage.Literals.SCENARIO__ORE_TYPES).observeDetail(scenarioObservable);
	/**
	 * Gives the choices of the drilling machine type combo and the first entry that a new drilling
	 * machine receives.
	 */
	protected IObservableList<DrillingMachineType> drillingMachineTypes = EMFProperties
			.<Scenario, DrillingMachineType>list(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES)
			.observeDetail(scenarioObservable);
	/**
	 * Choices of the drilling machine column on the drilling task page.
	 */
	protected IObservableList<DrillingMachine> drillingMashines = EMFProperties
			.<Scenario, DrillingMachine>list(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINES)
			.observeDetail(scenarioObservable);
	protected IObservableList<Train> trains = EMFProperties
			.<Scenario, Train>list(DatamodelPackage.Literals.SCENARIO__TRAINS).observeDetail(scenarioObservable);
	/**
	 * Choices of the mine area combo on the mine segment page.
	 */
	protected IObservableList<MineArea> mineAreas = EMFProperties
			.<Scenario, MineArea>list(DatamodelPackage.Literals.SCENARIO__MINE_AREAS).observeDetail(scenarioObservable);
	protected IObservableList<MiningFrontPlanRecord> miningFrontPlanRecords = EMFProperties
			.<Scenario, MiningFrontPlanRecord>list(DatamodelPackage.Literals.SCENARIO__MINING_FRONT_PLAN_RECORDS)
			.observeDetail(scenarioObservable);
	/**
	 * Where ore can flow to; set by {@link #initoreFlowDestinationsObservableList()}.
	 */
	protected IObservableList<OreFlowDestination> oreFlowDestinations;

	/**
	 * Filled by registerPage in creation order. That order decides which page pageOf picks when
	 * several pages accept one group, and it is the order in which createControls builds their
	 * composites.
	 */
	protected List<AbstractTablePage<?>> pages = new ArrayList<>();
	/**
	 * Every page gets a composite of its own in createControls, so at most one page's composite
	 * can be the stack's top control at a time. The LinkedHashMap keeps registration order.
	 */
	protected Map<AbstractTablePage<?>, Composite> pageComposites = new LinkedHashMap<>();
	/**
	 * Parent of all page composites; setVisibilityGroup lays it out again after it changes the top
	 * control.
	 */
	protected Composite pagesComposite;
	/**
	 * Shows only its topControl. While topControl is null, no page is shown and isTablePageVisible
	 * answers false for every page.
	 */
	protected StackLayout pagesLayout = new StackLayout();

	/**
	 * Runs before injection. An override of initoreFlowDestinationsObservableList therefore runs
	 * before the subclass's own field initializers; it can rely on fields of this class such as
	 * scenarioObservable, whose initializer has already run.
	 */
	public TablePart() {
		initoreFlowDestinationsObservableList();
	}

	/**
	 * The scenario's storages; products add their own kinds of destinations.
	 */
	protected void initoreFlowDestinationsObservableList() {
		// Observes the storages of whichever scenario scenarioObservable holds, so the list
		// changes with every loaded scenario.
		oreFlowDestinations = EMFProperties
				.<Scenario, OreFlowDestination>list(DatamodelPackage.Literals.SCENARIO__STORAGES)
				.observeDetail(scenarioObservable);
	}

	/**
	 * Called once, after injection, with the part's parent composite. Pages must be registered
	 * before the loop, because only pages already in pages get a composite and controls here. A
	 * page registered later gets none, and the stack cannot show it.
	 */
	@PostConstruct
	public void createControls(Composite parent, MPart mPart) {
		registerPages();
		pagesComposite = new Composite(parent, SWT.NONE);
		pagesComposite.setLayout(pagesLayout);
		for (AbstractTablePage<?> page : pages) {
			// The fill layout lets the page's controls take the whole composite, and this
			// composite is the unit that the stack layout brings to the top.
			Composite pageComposite = new Composite(pagesComposite, SWT.NONE);
			pageComposite.setLayout(new FillLayout());
			page.createControls(pageComposite);
			pageComposites.put(page, pageComposite);
		}
		this.mPart = mPart;

		// The subscriptions are made only after every registered page has its controls, so no
		// handler reaches a page that has none. Event data is read from the DATA property.
		eventBroker.subscribe("NEW_SCENARIO_LOADED", event -> onNewScenarioLoaded());
		eventBroker.subscribe("CHANGE_VISIBILITY_GROUP",
				event -> setVisibilityGroup((TreeElementType) event.getProperty(IEventBroker.DATA)));
		eventBroker.subscribe("PROPERTY_SELECTION_CHANGED",
				event -> onSelectionChanged(event.getProperty(IEventBroker.DATA)));
		// A subscription sees only later events, so the scenario that the data source holds now is
		// taken here directly.
		onNewScenarioLoaded();
	}

	/**
	 * Creates the pages; each page registers itself. Subclasses add theirs after these.
	 */
	protected void registerPages() {
		// Creation order is registration order. pageOf returns the first page that accepts a
		// group, so for a shared group a page created earlier here wins over a later one, and so
		// do these pages over any that a subclass adds after calling this method.
		new LayoutLayersTablePage(this, DatamodelPackage.Literals.SCENARIO__LAYOUT_LAYERS, true,
				TreeElementType.LAYOUT_LAYER, false, true, true, false, true)
				.setAddElementAction(messages().OBJECT_LAYOUT_LAYER, DatamodelFactory.eINSTANCE::createLayoutLayer)
				.addTableRefreshBindings(DatamodelPackage.Literals.LAYOUT_LAYER__VISIBLE,
						DatamodelPackage.Literals.LAYOUT_LAYER__EDITABLE)
				.setOnTableCreate(table -> {
					// The check box editors write the boolean feature straight into the layer, and
					// Utils.getBooleanLabel gives the text shown in the cell.
					table.column(LayoutLayer::isVisible).name(messages().LAYOUT_LAYER__VISIBLE)
							.format(Utils::getBooleanLabel).emfCheckBoxEditor()
							.feature(DatamodelPackage.Literals.LAYOUT_LAYER__VISIBLE).build();
					table.column(LayoutLayer::isEditable).name(messages().LAYOUT_LAYER__EDITABLE)
							.format(Utils::getBooleanLabel).emfCheckBoxEditor()
							.feature(DatamodelPackage.Literals.LAYOUT_LAYER__EDITABLE).build();
					// Derived value with no editor and no feature, so it cannot be edited from the
					// table.
					table.column(layer -> layer.getLayoutPolylines().size())
							.name(messages().LAYOUT_LAYER__POLYLINES_COUNT).build();
				});
		// Polylines, text labels and surface records are lists owned by a layout layer, not by the
		// scenario, so these pages take LAYOUT_LAYER features instead of SCENARIO ones.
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
					// The text uses the stringAny strategy and the font size uses integerPositive,
					// so of these two columns only the size can refuse an input.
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
		// Each create method returns its page so that an override can chain more settings onto it;
		// the returned values are not used here.
		createDrillingMachinePage();
		// A chosen shift shows its property page, whose schedule opens the time series editor.
		new TablePage<Shift>(this, DatamodelPackage.Literals.SCENARIO__SHIFTS, TreeElementType.SHIFTS)
				.setAddElementAction(messages().OBJECT_SHIFT, DatamodelFactory.eINSTANCE::createShift)
				.addTableRefreshBindings(DatamodelPackage.Literals.SHIFT__SHIFT_INDEX, DatamodelPackage.Literals.SHIFT__DURATION)
				.setOnTableCreate(table -> {
					// The shift index may be zero and the duration may be zero, since both use
					// WithZero strategies.
					table.column(Shift::getShiftIndex).name(messages().SHIFT__SHIFT_INDEX).emfTextEditor()
							.feature(DatamodelPackage.Literals.SHIFT__SHIFT_INDEX)
							.strategy(ValidationStrategies.integerPositiveWithZero()).build();
					table.column(Shift::getDuration).name(messages().SHIFT__DURATION)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.SHIFT__DURATION)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
				});
		createMineNodePage();
		createMineArcPage();
		createZonePage();
		createMineAreaPage();
		createMineSegmentPage();
		createFuelingStationPage();
		createRechargingEquipmentPages();
		createBatteryPages();
		createOreTypePage();
		createMaterialPage();
		createStoragePage();
		createCrusherPage();
		createConveyorPage();
		createProcessingPlantPage();
		createChargerTypePage();
		createLoaderTypePage();
		createChargerPage();
		createLoaderPage();
		createTruckPage();
		createTrainPage();
		createRailVeyorPage();
		createRailVeyorRoutePage();
		createBlastPeriodPage();
		createStoppageSetPages();
		createTargetPlanRecordPage();
		createDrillingTaskPage();
		createChargingTaskPage();
		createLoadOutTaskPage();
	}


	/**
	 * Returns the configured page, so an override can call this method and add columns or bindings
	 * to the result.
	 */
	protected TablePage<? extends DrillingMachine> createDrillingMachinePage() {
		return new IdentifierTablePage<DrillingMachine>(this, DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINES,
				TreeElementType.DRILLING_MACHINES, true)
				.setAddElementAction(messages().OBJECT_DRILLING_MACHINE, () -> {
					// A new machine takes the first drilling machine type of the current scenario.
					// With types [A, B] it gets A; with no types it is added without one, and the
					// type is chosen later in the combo.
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
					// The combo lists the scenario's drilling machine types by identifier and sets
					// the DRILLING_MACHINE_TYPE reference of the row.
					tableView.column(DrillingMachine::getDrillingMachineType)
							.name(messages().DRILLING_MACHINE__DRILLING_MACHINE_TYPE).width(EQUIPMENT_TYPE_COLUMN_WIDTH)
							.tooltip(messages().COLUMN_TOOLTIP_DRILLING_MACHINE__DRILLING_MACHINE_TYPE)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(drillingMachineTypes)
							.feature(DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// The charger, loader, truck, train and rail veyor pages make the same call
					// with the same mineNodes list.
					Utils.createEquipmentUnitColumns(tableView, mineNodes);
				});
	}

	/**
	 * Mine nodes, arcs and segments are drawn in the graphical editor, so their pages neither add
	 * nor copy them.
	 */
	protected TablePage<? extends MineNode> createMineNodePage() {
		// Coordinates use doubleAny, so negative values are accepted. The X, Y and Z refresh
		// bindings redraw a row when any of them changes, wherever the change is made.
		return new IdentifierTablePage<MineNode>(this, DatamodelPackage.Literals.SCENARIO__MINE_NODES,
				TreeElementType.MINE_NODES, false, false, true)
				.addTableRefreshBindings(DatamodelPackage.Literals.LOCATABLE_OBJECT__X,
						DatamodelPackage.Literals.LOCATABLE_OBJECT__Y, DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
				.setOnTableCreate(table -> {
					table.column(MineNode::getX).name(messages().X).format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor().feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__X)
							.strategy(ValidationStrategies.doubleAny()).build();
					table.column(MineNode::getY).name(messages().Y).format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor().feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y)
							.strategy(ValidationStrategies.doubleAny()).build();
					table.column(MineNode::getZ).name(messages().Z).format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor().feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
							.strategy(ValidationStrategies.doubleAny()).build();
				});
	}

	protected TablePage<? extends MineArc> createMineArcPage() {
		return new IdentifierTablePage<MineArc>(this, DatamodelPackage.Literals.SCENARIO__MINE_ARCS,
				TreeElementType.MINE_ARCS, false, false, true)
				.addTableRefreshBindings(DatamodelPackage.Literals.MINE_ARC__LENGTH,
						DatamodelPackage.Literals.MINE_ARC__BIDIRECTIONAL, DatamodelPackage.Literals.MINE_ARC__ROAD_QUALITY)
				.setOnTableCreate(table -> {
					// Length has no editor, so it is shown read only, with two decimals.
					table.column(MineArc::getLength).name(messages().MINE_SEGMENT__LENGTH)
							.tooltip(messages().COLUMN_TOOLTIP_MINE_SEGMENT__LENGTH)
							.format(Formats.getDefaultFormats()::twoDecimals).build();
					table.column(MineArc::isBidirectional).name(messages().MINE_SEGMENT__BIDIRECTIONAL)
							.tooltip(messages().COLUMN_TOOLTIP_MINE_SEGMENT__BIDIRECTIONAL).format(Utils::getBooleanLabel)
							.emfCheckBoxEditor().feature(DatamodelPackage.Literals.MINE_ARC__BIDIRECTIONAL).build();
					// Road quality may be zero, as it uses doublePositiveWithZero.
					table.column(MineArc::getRoadQuality).name(messages().MINE_SEGMENT__ROAD_QUALITY)
							.tooltip(messages().COLUMN_TOOLTIP_MINE_SEGMENT__ROAD_QUALITY)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.MINE_ARC__ROAD_QUALITY)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
				});
	}

	protected TablePage<? extends Zone> createZonePage() {
		// No columns or refresh bindings are added beyond those that IdentifierTablePage gives
		// itself.
		return new IdentifierTablePage<Zone>(this, DatamodelPackage.Literals.SCENARIO__ZONES, TreeElementType.ZONES, true)
				.setAddElementAction(messages().OBJECT_ZONE, DatamodelFactory.eINSTANCE::createZone);
	}

	protected TablePage<? extends MineArea> createMineAreaPage() {
		return new IdentifierTablePage<MineArea>(this, DatamodelPackage.Literals.SCENARIO__MINE_AREAS,
				TreeElementType.MINE_AREAS, true)
				.setAddElementAction(messages().OBJECT_MINE_AREA, DatamodelFactory.eINSTANCE::createMineArea)
				.addTableRefreshBinding(DatamodelPackage.Literals.MINE_AREA__MAX_ACTIVE_MINING_FRONTS_COUNT)
				.setOnTableCreate(table -> table.column(MineArea::getMaxActiveMiningFrontsCount)
						.name(messages().MINE_AREA__MAX_ACTIVE_MINING_FRONTS_COUNT)
						.tooltip(messages().COLUMN_TOOLTIP_MINE_AREA__MAX_ACTIVE_MINING_FRONTS_COUNT).emfTextEditor()
						.feature(DatamodelPackage.Literals.MINE_AREA__MAX_ACTIVE_MINING_FRONTS_COUNT)
						.strategy(ValidationStrategies.integerPositiveWithZero()).build());
	}

	protected TablePage<? extends MineSegment> createMineSegmentPage() {
		return new IdentifierTablePage<MineSegment>(this, DatamodelPackage.Literals.SCENARIO__MINE_SEGMENTS,
				TreeElementType.MINE_SEGMENTS, false, false, true)
				.addTableRefreshBindings(DatamodelPackage.Literals.MINE_SEGMENT__LENGTH,
						DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA)
				.setOnTableCreate(table -> {
					table.column(MineSegment::getLength).name(messages().MINE_SEGMENT__LENGTH)
							.tooltip(messages().COLUMN_TOOLTIP_MINE_SEGMENT__LENGTH)
							.format(Formats.getDefaultFormats()::twoDecimals).build();
					// The area is picked from mineAreas, which follows the current scenario, so
					// areas added on the mine area page are offered in this combo.
					table.column(MineSegment::getMineArea).name(messages().MINE_SEGMENT__MINE_AREA)
							.tooltip(messages().COLUMN_TOOLTIP_MINE_SEGMENT__MINE_AREA).format(IdentifiedObject::getIdentifier)
							.emfComboEditor().elements(mineAreas).feature(DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
				});
	}

	/**
	 * Fueling stations and recharging equipment stand on mine nodes and are placed in the
	 * graphical editor.
	 */
	protected TablePage<? extends FuelingStation> createFuelingStationPage() {
		// At least one fueling place is required, since the strategy is integerPositive.
		return new IdentifierTablePage<FuelingStation>(this, DatamodelPackage.Literals.SCENARIO__FUELING_STATIONS,
				TreeElementType.FUELING_STATIONS, false, false, true)
				.addTableRefreshBinding(DatamodelPackage.Literals.FUELING_STATION__FUELING_PLACE_COUNT)
				.setOnTableCreate(table -> table.column(FuelingStation::getFuelingPlaceCount)
						.name(messages().FUELING_STATION__FUELING_PLACE_COUNT)
						.tooltip(messages().COLUMN_TOOLTIP_FUELING_STATION__FUELING_PLACE_COUNT).emfTextEditor()
						.feature(DatamodelPackage.Literals.FUELING_STATION__FUELING_PLACE_COUNT)
						.strategy(ValidationStrategies.integerPositive()).build());
	}

	protected void createRechargingEquipmentPages() {
		// Stations and bays share the RECHARGING_EQUIPMENT place count feature; each page shows it
		// under its own message and requires a positive integer.
		new IdentifierTablePage<RechargingStation>(this, DatamodelPackage.Literals.SCENARIO__RECHARGING_STATIONS,
				TreeElementType.RECHARGING_STATIONS, false, false, true)
				.addTableRefreshBinding(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_PLACE_COUNT)
				.setOnTableCreate(table -> table.column(RechargingStation::getRechargingPlaceCount)
						.name(messages().RECHARGING_STATION__RECHARGING_PLACE_COUNT).emfTextEditor()
						.feature(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_PLACE_COUNT)
						.strategy(ValidationStrategies.integerPositive()).build());
		new IdentifierTablePage<RechargingBay>(this, DatamodelPackage.Literals.SCENARIO__RECHARGING_BAYS,
				TreeElementType.RECHARGING_BAYS, false, false, true)
				.addTableRefreshBinding(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_PLACE_COUNT)
				.setOnTableCreate(table -> table.column(RechargingBay::getRechargingPlaceCount)
						.name(messages().RECHARGING_BAY__RECHARGING_PLACE_COUNT).emfTextEditor()
						.feature(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_PLACE_COUNT)
						.strategy(ValidationStrategies.integerPositive()).build());
	}

	protected void createBatteryPages() {
		// Fixed and swappable batteries share the capacity and charging rate columns of
		// createBatteryColumns; swappable ones add the cooldown distribution after them.
		new IdentifierTablePage<FixedBattery>(this, DatamodelPackage.Literals.SCENARIO__FIXED_BATTERIES,
				TreeElementType.FIXED_BATTERIES, true)
				.setAddElementAction(messages().OBJECT_FIXED_BATTERY, DatamodelFactory.eINSTANCE::createFixedBattery)
				.addTableRefreshBindings(DatamodelPackage.Literals.BATTERY__CAPACITY,
						DatamodelPackage.Literals.BATTERY__CHARGING_RATE)
				.setOnTableCreate(this::createBatteryColumns);
		new IdentifierTablePage<SwappableBattery>(this, DatamodelPackage.Literals.SCENARIO__SWAPPABLE_BATTERIES,
				TreeElementType.SWAPPABLE_BATTERIES, true)
				.setAddElementAction(messages().OBJECT_SWAPPABLE_BATTERY,
						DatamodelFactory.eINSTANCE::createSwappableBattery)
				.addTableRefreshBindings(DatamodelPackage.Literals.BATTERY__CAPACITY,
						DatamodelPackage.Literals.BATTERY__CHARGING_RATE,
						DatamodelPackage.Literals.SWAPPABLE_BATTERY__COOLDOWN_DURATION)
				.setOnTableCreate(table -> {
					createBatteryColumns(table);
					// The cooldown is a distribution: Distributions.toString gives the cell text,
					// and the distribution editor is used instead of a text field.
					table.column(SwappableBattery::getCooldownDuration).name(messages().SWAPPABLE_BATTERY__COOLDOWN_DURATION)
							.format(Distributions::toString).realDistributionEditor()
							.feature(DatamodelPackage.Literals.SWAPPABLE_BATTERY__COOLDOWN_DURATION).build();
				});
	}

	/**
	 * Generic over the battery kind, so one method serves both battery pages. Both columns use
	 * doublePositive, not the WithZero strategy used for some other values.
	 */
	private <T extends Battery> void createBatteryColumns(EMFTable<T> table) {
		table.column(Battery::getCapacity).name(messages().BATTERY__BATTERY_CAPACITY)
				.tooltip(messages().COLUMN_TOOLTIP_BATTERY__BATTERY_CAPACITY)
				.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
				.feature(DatamodelPackage.Literals.BATTERY__CAPACITY).strategy(ValidationStrategies.doublePositive())
				.build();
		table.column(Battery::getChargingRate).name(messages().BATTERY__CHARGING_RATE)
				.tooltip(messages().COLUMN_TOOLTIP_BATTERY__CHARGING_RATE)
				.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
				.feature(DatamodelPackage.Literals.BATTERY__CHARGING_RATE).strategy(ValidationStrategies.doublePositive())
				.build();
	}

	protected TablePage<? extends OreType> createOreTypePage() {
		// The first format gives the cell label. The second, which comes after emfEnumComboEditor
		// in the chain, gives the labels of the combo entries, which are all MiningType values.
		return new IdentifierTablePage<OreType>(this, DatamodelPackage.Literals.SCENARIO__ORE_TYPES,
				TreeElementType.ORE_TYPES, true)
				.setAddElementAction(messages().OBJECT_ORE_TYPE, DatamodelFactory.eINSTANCE::createOreType)
				.addTableRefreshBinding(DatamodelPackage.Literals.ORE_TYPE__MINING_TYPE)
				.setOnTableCreate(table -> table.column(OreType::getMiningType).name(messages().ORE_TYPE__MINING_TYPE)
						.tooltip(messages().COLUMN_TOOLTIP_ORE_TYPE__MINING_TYPE).format(Utils::getMiningTypeDescription)
						.emfEnumComboEditor().elements(MiningType.values())
						.feature(DatamodelPackage.Literals.ORE_TYPE__MINING_TYPE)
						.format(type -> Utils.getMiningTypeDescription(type)).build());
	}

	protected TablePage<? extends Material> createMaterialPage() {
		// Built like the ore type column: the first format gives the cell label, and the one after
		// the editor gives the labels of the MaterialType entries.
		return new IdentifierTablePage<Material>(this, DatamodelPackage.Literals.SCENARIO__MATERIALS,
				TreeElementType.MATERIALS, true)
				.setAddElementAction(messages().OBJECT_MATERIAL, DatamodelFactory.eINSTANCE::createMaterial)
				.addTableRefreshBinding(DatamodelPackage.Literals.MATERIAL__MATERIAL_TYPE)
				.setOnTableCreate(table -> table.column(Material::getMaterialType)
						.name(messages().MATERIAL__MATERIAL_TYPE).tooltip(messages().COLUMN_TOOLTIP_MATERIAL__MATERIAL_TYPE)
						.format(Utils::getMaterialTypeDescription).emfEnumComboEditor().elements(MaterialType.values())
						.feature(DatamodelPackage.Literals.MATERIAL__MATERIAL_TYPE)
						.format(type -> Utils.getMaterialTypeDescription(type)).build());
	}

	/**
	 * Storages, crushers, processing plants and conveyors are placed in the graphical editor.
	 */
	protected TablePage<? extends Storage> createStoragePage() {
		// Volume may be zero, since doublePositiveWithZero is used; the column takes its name from
		// MOBILE_FEEDER_VOLUME.
		return new IdentifierTablePage<Storage>(this, DatamodelPackage.Literals.SCENARIO__STORAGES,
				TreeElementType.STORAGES, false, false, true)
				.addTableRefreshBinding(DatamodelPackage.Literals.STORAGE__VOLUME)
				.setOnTableCreate(table -> table.column(Storage::getVolume).name(messages().MOBILE_FEEDER_VOLUME)
						.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
						.feature(DatamodelPackage.Literals.STORAGE__VOLUME)
						.strategy(ValidationStrategies.doublePositiveWithZero()).build());
	}

	protected TablePage<? extends Crusher> createCrusherPage() {
		// Performance must be positive; the cell shows two decimals.
		return new IdentifierTablePage<Crusher>(this, DatamodelPackage.Literals.SCENARIO__CRUSHERS,
				TreeElementType.CRUSHERS, false, false, true)
				.addTableRefreshBinding(DatamodelPackage.Literals.CRUSHER__PERFORMANCE)
				.setOnTableCreate(table -> table.column(Crusher::getPerformance).name(messages().CRUSHER__PERFORMANCE)
						.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
						.feature(DatamodelPackage.Literals.CRUSHER__PERFORMANCE)
						.strategy(ValidationStrategies.doublePositive()).build());
	}

	protected TablePage<? extends Conveyor> createConveyorPage() {
		// Performance and speed must both be positive, and both have refresh bindings, so edits
		// made elsewhere redraw the row.
		return new IdentifierTablePage<Conveyor>(this, DatamodelPackage.Literals.SCENARIO__CONVEYORS,
				TreeElementType.CONVEYORS, false, false, true)
				.addTableRefreshBindings(DatamodelPackage.Literals.CONVEYOR__PERFORMANCE,
						DatamodelPackage.Literals.CONVEYOR__SPEED)
				.setOnTableCreate(table -> {
					table.column(Conveyor::getPerformance).name(messages().CONVEYOR__PERFORMANCE)
							.tooltip(messages().COLUMN_TOOLTIP_CONVEYOR__PERFORMANCE)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.CONVEYOR__PERFORMANCE)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(Conveyor::getSpeed).name(messages().CONVEYOR__SPEED)
							.tooltip(messages().COLUMN_TOOLTIP_CONVEYOR__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.CONVEYOR__SPEED)
							.strategy(ValidationStrategies.doublePositive()).build();
				});
	}

	protected TablePage<? extends ProcessingPlant> createProcessingPlantPage() {
		// Performance must be positive; the cell shows two decimals.
		return new IdentifierTablePage<ProcessingPlant>(this, DatamodelPackage.Literals.SCENARIO__PROCESSING_PLANTS,
				TreeElementType.PROCESSING_PLANTS, false, false, true)
				.addTableRefreshBinding(DatamodelPackage.Literals.PROCESSING_PLANT__PERFORMANCE)
				.setOnTableCreate(table -> table.column(ProcessingPlant::getPerformance)
						.name(messages().PROCESSING_PLANT__PERFORMANCE)
						.tooltip(messages().COLUMN_TOOLTIP_PROCESSING_PLANT__PERFORMANCE)
						.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
						.feature(DatamodelPackage.Literals.PROCESSING_PLANT__PERFORMANCE)
						.strategy(ValidationStrategies.doublePositive()).build());
	}

	protected TablePage<? extends ChargerType> createChargerTypePage() {
		// The units column comes first, before speed and the two duration distributions.
		return new IdentifierTablePage<ChargerType>(this, DatamodelPackage.Literals.SCENARIO__CHARGER_TYPES,
				TreeElementType.CHARGER_TYPES, true)
				.setAddElementAction(messages().OBJECT_CHARGER_TYPE, DatamodelFactory.eINSTANCE::createChargerType)
				.addTableRefreshBindings(DatamodelPackage.Literals.CHARGER_TYPE__SPEED,
						DatamodelPackage.Literals.CHARGER_TYPE__WELL_CHARGING_DURATION,
						DatamodelPackage.Literals.CHARGER_TYPE__SETUP_DURATION)
				.setOnTableCreate(table -> {
					// Cells and the dialog read the units of the type's own scenario, while the
					// chargers of the current scenario drive redraws; CHARGER__CHARGER_TYPE is the
					// reference that the dialog's command sets.
					createColumnWithUnits(table, type -> type.getScenario().getChargers(), chargers,
							Charger::getChargerType, DatamodelPackage.Literals.CHARGER__CHARGER_TYPE);
					table.column(ChargerType::getSpeed).name(messages().CHARGER_TYPE__SPEED)
							.tooltip(messages().COLUMN_TOOLTIP_CHARGER_TYPE__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.CHARGER_TYPE__SPEED)
							.strategy(ValidationStrategies.doublePositive()).build();
					// Both durations are distributions, edited with the distribution editor rather
					// than as numbers.
					table.column(ChargerType::getWellChargingDuration).name(messages().CHARGER_TYPE__WELL_CHARGING_DURATION)
							.tooltip(messages().COLUMN_TOOLTIP_CHARGER_TYPE__WELL_CHARGING_DURATION)
							.format(Distributions::toString).realDistributionEditor()
							.feature(DatamodelPackage.Literals.CHARGER_TYPE__WELL_CHARGING_DURATION).build();
					table.column(ChargerType::getSetupDuration).name(messages().CHARGER_TYPE__SETUP_DURATION)
							.tooltip(messages().COLUMN_TOOLTIP_CHARGER_TYPE__SETUP_DURATION)
							.format(Distributions::toString).realDistributionEditor()
							.feature(DatamodelPackage.Literals.CHARGER_TYPE__SETUP_DURATION).build();
				});
	}

	protected TablePage<? extends LoaderType> createLoaderTypePage() {
		// Capacity and volume must be positive; loading and unloading durations are distributions.
		return new IdentifierTablePage<LoaderType>(this, DatamodelPackage.Literals.SCENARIO__LOADER_TYPES,
				TreeElementType.LOADER_TYPES, true)
				.setAddElementAction(messages().OBJECT_LOADER_TYPE, DatamodelFactory.eINSTANCE::createLoaderType)
				.addTableRefreshBindings(DatamodelPackage.Literals.LOADER_TYPE__CAPACITY,
						DatamodelPackage.Literals.LOADER_TYPE__VOLUME, DatamodelPackage.Literals.LOADER_TYPE__LOADING_DURATION,
						DatamodelPackage.Literals.LOADER_TYPE__UNLOADING_DURATION)
				.setOnTableCreate(table -> {
					// Same units column as for charger types, but over loaders and
					// LOADER__LOADER_TYPE.
					createColumnWithUnits(table, type -> type.getScenario().getLoaders(), loaders, Loader::getLoaderType,
							DatamodelPackage.Literals.LOADER__LOADER_TYPE);
					table.column(LoaderType::getCapacity).name(messages().LOADER_TYPE__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.LOADER_TYPE__CAPACITY)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(LoaderType::getVolume).name(messages().LOADER_TYPE__VOLUME)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.LOADER_TYPE__VOLUME)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(LoaderType::getLoadingDuration).name(messages().LOADER_TYPE__LOADING_DURATION)
							.format(Distributions::toString).realDistributionEditor()
							.feature(DatamodelPackage.Literals.LOADER_TYPE__LOADING_DURATION).build();
					table.column(LoaderType::getUnloadingDuration).name(messages().LOADER_TYPE__UNLOADING_DURATION)
							.format(Distributions::toString).realDistributionEditor()
							.feature(DatamodelPackage.Literals.LOADER_TYPE__UNLOADING_DURATION).build();
				});
	}

	protected TablePage<? extends Charger> createChargerPage() {
		// A new charger takes the first charger type of the current scenario if there is one;
		// otherwise it has none until one is picked in the combo.
		return new IdentifierTablePage<Charger>(this, DatamodelPackage.Literals.SCENARIO__CHARGERS,
				TreeElementType.CHARGERS, true)
				.setAddElementAction(messages().OBJECT_CHARGER, () -> {
					Charger charger = DatamodelFactory.eINSTANCE.createCharger();
					if (!chargerTypes.isEmpty())
						charger.setChargerType(chargerTypes.get(0));
					return charger;
				}).addTableRefreshBinding(DatamodelPackage.Literals.CHARGER__CHARGER_TYPE)
				.addTableRefreshBindings(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED,
						DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
				.setOnTableCreate(table -> {
					table.column(Charger::getChargerType).name(messages().CHARGER__CHARGER_TYPE)
							.width(EQUIPMENT_TYPE_COLUMN_WIDTH).tooltip(messages().COLUMN_TOOLTIP_CHARGER__CHARGER_TYPE)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(chargerTypes)
							.feature(DatamodelPackage.Literals.CHARGER__CHARGER_TYPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					Utils.createEquipmentUnitColumns(table, mineNodes);
				});
	}

	protected TablePage<? extends Loader> createLoaderPage() {
		// A new loader takes the first loader type of the current scenario if there is one;
		// otherwise it starts without a type.
		return new IdentifierTablePage<Loader>(this, DatamodelPackage.Literals.SCENARIO__LOADERS, TreeElementType.LOADERS,
				true).setAddElementAction(messages().OBJECT_LOADER, () -> {
					Loader loader = DatamodelFactory.eINSTANCE.createLoader();
					if (!loaderTypes.isEmpty())
						loader.setLoaderType(loaderTypes.get(0));
					return loader;
				}).addTableRefreshBinding(DatamodelPackage.Literals.LOADER__LOADER_TYPE)
				.addTableRefreshBindings(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED,
						DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
				.setOnTableCreate(table -> {
					table.column(Loader::getLoaderType).name(messages().LOADER__LOADER_TYPE)
							.width(EQUIPMENT_TYPE_COLUMN_WIDTH).tooltip(messages().COLUMN_TOOLTIP_LOADER__LOADER_TYPE)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(loaderTypes)
							.feature(DatamodelPackage.Literals.LOADER__LOADER_TYPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					Utils.createEquipmentUnitColumns(table, mineNodes);
				});
	}

	protected TablePage<? extends Truck> createTruckPage() {
		// A new truck takes the first truck type of the current scenario if there is one;
		// otherwise it starts without a type.
		return new IdentifierTablePage<Truck>(this, DatamodelPackage.Literals.SCENARIO__TRUCKS, TreeElementType.TRUCKS,
				true).setAddElementAction(messages().OBJECT_TRUCK, () -> {
					Truck truck = DatamodelFactory.eINSTANCE.createTruck();
					if (!truckTypes.isEmpty())
						truck.setTruckType(truckTypes.get(0));
					return truck;
				}).addTableRefreshBinding(DatamodelPackage.Literals.TRUCK__TRUCK_TYPE)
				.addTableRefreshBinding(DatamodelPackage.Literals.TRANSPORTER__FILL_FACTOR)
				.addTableRefreshBindings(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED,
						DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
				.setOnTableCreate(table -> {
					table.column(Truck::getTruckType).name(messages().TRUCK__TRUCK_TYPE)
							.width(EQUIPMENT_TYPE_COLUMN_WIDTH).tooltip(messages().COLUMN_TOOLTIP_TRUCK__TRUCK_TYPE)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(truckTypes)
							.feature(DatamodelPackage.Literals.TRUCK__TRUCK_TYPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// Fill factor is a distribution of the TRANSPORTER feature, shown through
					// Distributions.toString.
					table.column(Truck::getFillFactor).name(messages().FILL_FACTOR)
							.tooltip(messages().COLUMN_TOOLTIP_FILL_FACTOR).format(Distributions::toString)
							.realDistributionEditor().feature(DatamodelPackage.Literals.TRANSPORTER__FILL_FACTOR).build();
					Utils.createEquipmentUnitColumns(table, mineNodes);
				});
	}

	protected TablePage<? extends Train> createTrainPage() {
		// Unlike trucks, loaders and chargers, a new train gets no default from any list; the
		// factory method is used as it is.
		return new IdentifierTablePage<Train>(this, DatamodelPackage.Literals.SCENARIO__TRAINS, TreeElementType.TRAINS,
				true).setAddElementAction(messages().OBJECT_TRAIN, DatamodelFactory.eINSTANCE::createTrain)
				.addTableRefreshBindings(DatamodelPackage.Literals.TRAIN__SPEED, DatamodelPackage.Literals.TRAIN__RAIL_CARS_COUNT,
						DatamodelPackage.Literals.TRAIN__RAIL_CAR_CAPACITY)
				.addTableRefreshBindings(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED,
						DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
				.setOnTableCreate(table -> {
					table.column(Train::getSpeed).name(messages().TRAIN__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.TRAIN__SPEED)
							.strategy(ValidationStrategies.doublePositive()).build();
					// Rail car count must be a positive integer, while speed and rail car capacity
					// must be positive doubles.
					table.column(Train::getRailCarsCount).name(messages().TRAIN__RAIL_CARS_COUNT)
							.tooltip(messages().COLUMN_TOOLTIP_TRAIN__RAIL_CARS_COUNT).emfTextEditor()
							.feature(DatamodelPackage.Literals.TRAIN__RAIL_CARS_COUNT)
							.strategy(ValidationStrategies.integerPositive()).build();
					table.column(Train::getRailCarCapacity).name(messages().TRAIN__RAIL_CAR_CAPACITY)
							.tooltip(messages().COLUMN_TOOLTIP_TRAIN__RAIL_CAR_CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.TRAIN__RAIL_CAR_CAPACITY)
							.strategy(ValidationStrategies.doublePositive()).build();
					Utils.createEquipmentUnitColumns(table, mineNodes);
				});
	}

	protected TablePage<? extends RailVeyor> createRailVeyorPage() {
		// Only the equipment unit columns are added; the included and base node refresh bindings
		// keep them current.
		return new IdentifierTablePage<RailVeyor>(this, DatamodelPackage.Literals.SCENARIO__RAIL_VEYORS,
				TreeElementType.RAIL_VEYORS, true)
				.setAddElementAction(messages().OBJECT_RAIL_VEYOR, DatamodelFactory.eINSTANCE::createRailVeyor)
				.addTableRefreshBindings(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED,
						DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
				.setOnTableCreate(table -> Utils.createEquipmentUnitColumns(table, mineNodes));
	}

	protected TablePage<? extends RailVeyorRoute> createRailVeyorRoutePage() {
		// Only an add action is set, with no extra columns or refresh bindings.
		return new IdentifierTablePage<RailVeyorRoute>(this, DatamodelPackage.Literals.SCENARIO__RAIL_VEYOR_ROUTES,
				TreeElementType.RAIL_VEYOR_ROUTES, true).setAddElementAction(messages().OBJECT_RAIL_VEYOR_ROUTE,
						DatamodelFactory.eINSTANCE::createRailVeyorRoute);
	}

	protected TablePage<? extends BlastPeriod> createBlastPeriodPage() {
		// Duration may be zero, since doublePositiveWithZero is used.
		return new IdentifierTablePage<BlastPeriod>(this, DatamodelPackage.Literals.SCENARIO__BLAST_PERIODS,
				TreeElementType.BLAST_PERIODS, true)
				.setAddElementAction(messages().OBJECT_BLAST_PERIOD, DatamodelFactory.eINSTANCE::createBlastPeriod)
				.addTableRefreshBinding(DatamodelPackage.Literals.BLAST_PERIOD__DURATION)
				.setOnTableCreate(table -> table.column(BlastPeriod::getDuration).name(messages().BLAST_PERIOD__DURATION)
						.tooltip(messages().COLUMN_TOOLTIP_BLAST_PERIOD__DURATION)
						.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
						.feature(DatamodelPackage.Literals.BLAST_PERIOD__DURATION)
						.strategy(ValidationStrategies.doublePositiveWithZero()).build());
	}

	/**
	 * The failure, maintenance and off-schedule period sets: lists of named sets whose records are
	 * edited on their property pages.
	 */
	protected void createStoppageSetPages() {
		// Each set page only adds and lists sets; nothing beyond the IdentifierTablePage defaults
		// is configured.
		new IdentifierTablePage<FailureSet>(this, DatamodelPackage.Literals.SCENARIO__FAILURE_SETS,
				TreeElementType.FAILURE_SETS, true)
				.setAddElementAction(messages().OBJECT_FAILURE_SET, DatamodelFactory.eINSTANCE::createFailureSet);
		new IdentifierTablePage<MaintenanceSet>(this, DatamodelPackage.Literals.SCENARIO__MAINTENANCE_SETS,
				TreeElementType.MAINTENANCE_SETS, true)
				.setAddElementAction(messages().OBJECT_MAINTENANCE, DatamodelFactory.eINSTANCE::createMaintenanceSet);
		new IdentifierTablePage<OffschedulePeriodSet>(this, DatamodelPackage.Literals.SCENARIO__OFFSCHEDULE_PERIOD_SETS,
				TreeElementType.OFFSCHEDULE_PERIOD_SETS, true).setAddElementAction(
						messages().OBJECT_OFFSCHEDULE_PERIOD_SET, DatamodelFactory.eINSTANCE::createOffschedulePeriodSet);
	}

	protected TablePage<? extends TargetPlanRecord> createTargetPlanRecordPage() {
		// Built on TablePage rather than IdentifierTablePage, and each new record spans the
		// scenario's begin and end dates, which requires a loaded scenario.
		return new TablePage<TargetPlanRecord>(this, DatamodelPackage.Literals.SCENARIO__TARGET_PLAN_RECORDS,
				TreeElementType.TARGET_PLAN_RECORDS, true)
				.setAddElementAction(messages().OBJECT_TARGET_PLAN_RECORD, () -> {
					TargetPlanRecord record = DatamodelFactory.eINSTANCE.createTargetPlanRecord();
					record.setBeginDate(scenarioObservable.getValue().getBeginDate());
					record.setEndDate(scenarioObservable.getValue().getEndDate());
					return record;
				}).addTableRefreshBindings(DatamodelPackage.Literals.TARGET_PLAN_RECORD__BEGIN_DATE,
						DatamodelPackage.Literals.TARGET_PLAN_RECORD__END_DATE,
						DatamodelPackage.Literals.TARGET_PLAN_RECORD__PLANNED_MASS,
						DatamodelPackage.Literals.TARGET_PLAN_RECORD__QUALITY)
				.setOnTableCreate(table -> {
					// Date columns use a fixed width of 120, not scaled through DisplayUtils like
					// EQUIPMENT_TYPE_COLUMN_WIDTH.
					table.column(TargetPlanRecord::getBeginDate).width(120)
							.name(messages().TARGET_PLAN_RECORD__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TARGET_PLAN_RECORD__BEGIN_DATE).build();
					table.column(TargetPlanRecord::getEndDate).width(120).name(messages().TARGET_PLAN_RECORD__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TARGET_PLAN_RECORD__END_DATE).build();
					// Planned mass and quality may both be zero.
					table.column(TargetPlanRecord::getPlannedMass).name(messages().TARGET_PLAN_RECORD__PLANNED_MASS)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.TARGET_PLAN_RECORD__PLANNED_MASS)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					table.column(TargetPlanRecord::getQuality).name(messages().TARGET_PLAN_RECORD__QUALITY)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.TARGET_PLAN_RECORD__QUALITY)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
				});
	}

	protected TablePage<? extends Task> createDrillingTaskPage() {
		// The trailing features become the kind's refresh bindings; createTaskPage binds the two
		// dates itself.
		return createTaskPage(TreeElementType.DRILLING_TASKS, DrillingTask.class, messages().OBJECT_DRILLING_TASK,
				DatamodelFactory.eINSTANCE::createDrillingTask, table -> {
					// Mining fronts come from getMiningFrontObservable, whose base version returns
					// an empty list, so this combo offers nothing unless a product overrides it.
					referenceColumn(table, DrillingTask.class, DrillingTask::getMiningFront,
							messages().OBJECT_MINING_FRONT, getMiningFrontObservable(), DatamodelPackage.Literals.DRILLING_TASK__MINING_FRONT);
					referenceColumn(table, DrillingTask.class, DrillingTask::getDrillingMachine,
							messages().DRILLING_TASK__DRILLING_MACHINE, drillingMashines,
							DatamodelPackage.Literals.DRILLING_TASK__DRILLING_MACHINE);
					// The column function receives any Task, so rows of another kind would read
					// 0.0; the kind filter keeps them out. The value is shown with no decimals but
					// validated as a double that may be zero.
					table.column(task -> task instanceof DrillingTask drillingTask ? drillingTask.getWellsCount() : 0.0)
							.name(messages().DRILLING_TASK__WELLS_COUNT).width(120)
							.format(Formats.getDefaultFormats()::noDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.DRILLING_TASK__WELLS_COUNT)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
				}, DatamodelPackage.Literals.DRILLING_TASK__MINING_FRONT,
				DatamodelPackage.Literals.DRILLING_TASK__DRILLING_MACHINE, DatamodelPackage.Literals.DRILLING_TASK__WELLS_COUNT);
	}

	protected TablePage<? extends Task> createChargingTaskPage() {
		// Built like the drilling task page, with a charger chosen from chargers instead of a
		// drilling machine.
		return createTaskPage(TreeElementType.CHARGING_TASKS, ChargingTask.class, messages().OBJECT_CHARGING_TASK,
				DatamodelFactory.eINSTANCE::createChargingTask, table -> {
					referenceColumn(table, ChargingTask.class, ChargingTask::getMiningFront,
							messages().OBJECT_MINING_FRONT, getMiningFrontObservable(), DatamodelPackage.Literals.CHARGING_TASK__MINING_FRONT);
					referenceColumn(table, ChargingTask.class, ChargingTask::getCharger, messages().CHARGING_TASK__CHARGER,
							chargers, DatamodelPackage.Literals.CHARGING_TASK__CHARGER);
					// As on the drilling task page, other kinds read 0.0, and the count is shown
					// without decimals.
					table.column(task -> task instanceof ChargingTask chargingTask ? chargingTask.getWellsCount() : 0.0)
							.name(messages().CHARGING_TASK__WELLS_COUNT).width(120)
							.format(Formats.getDefaultFormats()::noDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.CHARGING_TASK__WELLS_COUNT)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
				}, DatamodelPackage.Literals.CHARGING_TASK__MINING_FRONT, DatamodelPackage.Literals.CHARGING_TASK__CHARGER,
				DatamodelPackage.Literals.CHARGING_TASK__WELLS_COUNT);
	}

	/**
	 * Load-out tasks choose their location and equipment among the lists that the product names.
	 */
	protected TablePage<? extends Task> createLoadOutTaskPage() {
		// Both lists join every scenario list named by the overridable feature methods and follow
		// the current scenario. Each call of this method builds them anew, when the page is
		// created.
		IObservableList<EObject> locations = EMFProperties.<Scenario, EObject>multiList(getLoadOutLocationFeatures())
				.observeDetail(scenarioObservable);
		IObservableList<EObject> equipment = EMFProperties.<Scenario, EObject>multiList(getLoadOutEquipmentFeatures())
				.observeDetail(scenarioObservable);
		return createTaskPage(TreeElementType.LOAD_OUT_TASKS, LoadOutTask.class, messages().OBJECT_LOAD_OUT_TASK,
				DatamodelFactory.eINSTANCE::createLoadOutTask, table -> {
					referenceColumn(table, LoadOutTask.class, LoadOutTask::getLocation, messages().LOAD_OUT_TASK__LOCATION,
							locations, DatamodelPackage.Literals.LOAD_OUT_TASK__LOCATION);
					referenceColumn(table, LoadOutTask.class, LoadOutTask::getEquipment,
							messages().LOAD_OUT_TASK__EQUIPMENT, equipment,
							DatamodelPackage.Literals.LOAD_OUT_TASK__EQUIPMENT);
					// Other kinds read 0; the maximum cycle count may be zero and must be an
					// integer.
					table.column(task -> task instanceof LoadOutTask loadOutTask ? loadOutTask.getMaxCyclesCount() : 0)
							.name(messages().LOAD_OUT_TASK__MAX_CYCLES_COUNT).width(120).emfTextEditor()
							.feature(DatamodelPackage.Literals.LOAD_OUT_TASK__MAX_CYCLES_COUNT)
							.strategy(ValidationStrategies.integerPositiveWithZero()).build();
				}, DatamodelPackage.Literals.LOAD_OUT_TASK__LOCATION, DatamodelPackage.Literals.LOAD_OUT_TASK__EQUIPMENT,
				DatamodelPackage.Literals.LOAD_OUT_TASK__MAX_CYCLES_COUNT);
	}

	/**
	 * A page of the scenario's tasks of one kind. All task kinds share SCENARIO__TASKS; the page's
	 * filter keeps the tasks of its kind, and a new task spans the scenario's dates. The columns
	 * of the kind come after the dates.
	 */
	protected <T extends Task> TablePage<Task> createTaskPage(TreeElementType group, Class<T> kind, String objectName,
			Supplier<T> creator, Consumer<EMFTable<Task>> kindColumns, EStructuralFeature... kindFeatures) {
		// Every task page reads the same SCENARIO__TASKS list, so adding or deleting on one page
		// changes the list behind all of them.
		return new TablePage<Task>(this, DatamodelPackage.Literals.SCENARIO__TASKS, group, true, true, false, false,
				false).setAddElementAction(objectName, () -> {
					// The task of the page's kind is created and given both dates of the current
					// scenario before the page adds it, so the add action requires a loaded
					// scenario.
					T task = creator.get();
					task.setBeginDate(scenarioObservable.getValue().getBeginDate());
					task.setEndDate(scenarioObservable.getValue().getEndDate());
					return task;
				}).addTableRefreshBindings(DatamodelPackage.Literals.TASK__BEGIN_DATE,
						DatamodelPackage.Literals.TASK__END_DATE)
				.addTableRefreshBindings(kindFeatures)
				.setOnTableCreate(table -> {
					// Both dates are shown day, month, long year, hours and minutes, and are
					// edited with the local date-time editor.
					table.column(Task::getBeginDate).width(120).name(messages().TASK__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE).build();
					table.column(Task::getEndDate).width(120).name(messages().TASK__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__END_DATE).build();
					// The kind columns follow the two date columns, so every task page starts with
					// the same columns.
					kindColumns.accept(table);
					// Without this filter the table would show every task in the scenario.
					table.setFilters(new ViewerFilter[] { new TaskKindFilter(kind) });
				});
	}

	/**
	 * Adds to a task table the column of a reference of its kind of task, chosen by identifier
	 * among the given objects. Rows of other kinds show an empty cell.
	 */
	protected <T extends Task> void referenceColumn(EMFTable<Task> table, Class<T> kind,
			Function<T, ? extends IdentifiedObject> value, String name, IObservableList<?> elements,
			EStructuralFeature feature) {
		// Rows of another kind yield null. The cast gives both branches of the conditional the
		// single type that the column needs, and because the filter keeps other kinds out, such
		// rows normally never reach the cell.
		table.column(task -> kind.isInstance(task) ? (IdentifiedObject) value.apply(kind.cast(task)) : null).name(name)
				.width(120).format(IdentifiedObject::getIdentifier).emfComboEditor().elements(elements).feature(feature)
				.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
	}

	/**
	 * Keeps the rows of one kind of task.
	 */
	static class TaskKindFilter extends ViewerFilter {
		/**
		 * Class whose instances the filter keeps; it is fixed when the page's table is created.
		 */
		private final Class<?> kind;

		TaskKindFilter(Class<?> kind) {
			this.kind = kind;
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// isInstance also accepts subclasses of the kind and refuses null, so a page shows
			// tasks of any subtype of its kind.
			return kind.isInstance(element);
		}
	}

	/**
	 * The scenario lists of the equipment that loads out; products name theirs.
	 */
	protected EStructuralFeature[] getLoadOutEquipmentFeatures() {
		// Read by createLoadOutTaskPage; the base version offers loaders only.
		return new EStructuralFeature[] { DatamodelPackage.Literals.SCENARIO__LOADERS };
	}

	/**
	 * The scenario lists of the places where ore is loaded out; products name theirs.
	 */
	protected EStructuralFeature[] getLoadOutLocationFeatures() {
		// Read by createLoadOutTaskPage; the base version offers storages only.
		return new EStructuralFeature[] { DatamodelPackage.Literals.SCENARIO__STORAGES };
	}

	/**
	 * The scenario's mining fronts, which drilling and charging tasks work on; products name
	 * theirs.
	 */
	protected IObservableList<MiningFront> getMiningFrontObservable() {
		// Each call returns a new, empty list, so the drilling and charging task pages do not
		// share one, and neither offers fronts unless this is overridden.
		return new WritableList<>();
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
		// A type's cell joins the identifiers of the units that point to that very type, compared
		// by identity. With units T1 of type A, T2 of type B and T3 of type A, row A shows "T1,
		// T3" and row B shows "T2".
		table.column(type -> unitsOfScenario.apply(type).stream().filter(unit -> typeOfUnit.apply(unit) == type)
				.map(IdentifiedObject::getIdentifier).collect(Collectors.joining(", ")))
				.name(messages().TREE_ELEMENT_TYPE__GROUP_EQUIPMENT_UNITS)
				.width(EQUIPMENT_TYPE_COLUMN_WIDTH).buttonActionEditor().handler((T type) -> {
					// The lists are read when the button is pressed, so the dialog reflects the
					// units as they are at that moment.
					List<U> all = unitsOfScenario.apply(type);
					List<U> ofType = all.stream().filter(unit -> typeOfUnit.apply(unit) == type).toList();
					// The dialog offers every unit of the scenario and starts with the units of
					// this type selected.
					SelectIdentifiedObjectsDialog<U> dialog = new SelectIdentifiedObjectsDialog<>(
							table.getControl().getShell(), all, ofType);
					// Cancelling leaves every unit unchanged.
					if (dialog.open() == Window.OK) {
						List<U> chosen = dialog.getSelectedObjects();
						CompoundCommand command = new CompoundCommand();
						// With A holding T1 and T3 and the choice T2, T3: T2 is set to A and so
						// leaves B, T1 is set to null, and T3 gets no command because it already
						// has A.
						for (U unit : all) {
							if (chosen.contains(unit) && typeOfUnit.apply(unit) != type)
								command.append(SetCommand.create(CommandsManager.getEditingDomain(), unit, typeFeature, type));
							else if (!chosen.contains(unit) && typeOfUnit.apply(unit) == type)
								command.append(SetCommand.create(CommandsManager.getEditingDomain(), unit, typeFeature, null));
						}
						// When nothing changes, the empty compound command is not executed, so
						// nothing is put on the command stack; otherwise all changes run as one
						// command and undo together.
						if (!command.isEmpty())
							CommandsManager.getEditingDomain().getCommandStack().execute(command);
					}
				}).build();
		// The table's own refresh bindings watch the type rows, but this column is derived from
		// the units. So any change to the units list, or to a unit's type reference, must redraw
		// the table.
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
		// The handler runs each time the context menu is built, so its items follow the clicked
		// row and the current pattern at that moment.
		table.addContextMenuHandler(context -> {
			// A click outside any row adds no items.
			if (context.item() == null)
				return;
			// The clicked front becomes the current pattern.
			MenuUtils.addCommandMenuItem(context.menu(), createPatternText,
					() -> miningFrontPatternsManager.setCurrentPattern(context.item()));
			// The apply item appears only once a pattern exists. It applies the pattern to the
			// selected rows and refreshes the table afterwards through the callback.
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
		// The check item starts from the manager's current mode and writes every toggle back
		// through setUseStopePatterns.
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
		// The supplier is read each time the item is pressed, so the fronts it yields must be
		// MiningFront objects; any other element fails the cast below.
		addToolbarAction(tablePage, toolBar -> ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("/icons/removeAll.png", this),
				messages().COLUMN_TOOLTIP_MINING_FRONT__DELETE_PREREQUISITES, () -> {
					// Without a loaded scenario the item does nothing.
					if (scenarioObservable.getValue() == null)
						return;
					CompoundCommand command = new CompoundCommand();
					// Fronts without prerequisites get no command, so a press with nothing to
					// clear leaves the command empty.
					for (Object front : miningFronts.get())
						if (!((MiningFront) front).getPrerequisites().isEmpty())
							command.append(RemoveCommand.create(CommandsManager.getEditingDomain(), front,
									DatamodelPackage.Literals.MINING_FRONT__PREREQUISITES,
									List.copyOf(((MiningFront) front).getPrerequisites())));
					// All removals run as one command, so a single undo restores every front's
					// prerequisites together.
					if (!command.isEmpty())
						CommandsManager.getEditingDomain().getCommandStack().execute(command);
				}));
	}

	/**
	 * Chains a toolbar item onto the page's existing initToolbarAction instead of replacing it.
	 */
	private void addToolbarAction(AbstractTablePage<?> tablePage, Consumer<ToolBar> item) {
		// The previous action is captured now, so items added earlier run first, and the toolbar
		// shows them in the order this method was called.
		BiConsumer<Composite, ToolBar> previous = tablePage.initToolbarAction;
		tablePage.initToolbarAction = (parent, toolBar) -> {
			// A page without an earlier action starts the chain with this item.
			if (previous != null)
				previous.accept(parent, toolBar);
			item.accept(toolBar);
		};
	}

	/**
	 * The change listeners can outlive the table's control, so a disposed table is skipped instead
	 * of refreshed.
	 */
	private void refreshTable(EMFTable<?> table) {
		if (!table.isDisposed())
			table.refresh(true);
	}

	/**
	 * The group of the tree that the object belongs to.
	 */
	public TreeElementType getTreeElementType(Object object) {
		// Delegates to TreeElementType, so the table and the tree map objects to groups the same
		// way.
		return TreeElementType.getTreeElementType(object);
	}

	/**
	 * Appends without checking for duplicates. A page registered after createControls has run gets
	 * no composite and can never be shown.
	 */
	public void registerPage(AbstractTablePage<?> page) {
		pages.add(page);
	}

	public boolean isTablePageVisible(AbstractTablePage<?> page) {
		// The null check matters: a page with no composite maps to null, which would otherwise
		// equal an empty top control and count as visible.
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
		// The service is updated before the event goes out, and send delivers synchronously, so
		// subscribers that read the service see the new layer.
		CurrentLayoutLayerService.setCurrentLayer(layer);
		eventBroker.send("CURRENT_LAYOUT_LAYER_CHANGED", layer);
	}

	protected void onNewScenarioLoaded() {
		// The layer is cleared first, so nothing observes a layer of the old scenario together
		// with the new scenario.
		selectedLayoutLayerObservable.setValue(null);
		// Setting the master makes every detail list follow the new scenario's lists.
		scenarioObservable.setValue(dataSource.getAppData().getScenario());
	}

	/**
	 * Shows the first page of the group and lets each page follow the group.
	 */
	protected void setVisibilityGroup(TreeElementType group) {
		// Recorded before the layout changes, so onSelectionChanged compares against the group now
		// shown.
		visibilityGroup = group;
		// A group that no page accepts leaves the stack with no top control, and so shows no page.
		AbstractTablePage<?> shown = pageOf(group);
		pagesLayout.topControl = shown == null ? null : pageComposites.get(shown);
		// The stack layout changes what it shows only when laid out again; the true flags also lay
		// out the page composites and their children.
		pagesComposite.layout(true, true);
		// Every page learns the group, and only the page on top is told that it is the shown one.
		pages.forEach(page -> page.setVisibilityGroup(group, page == shown));
	}

	/**
	 * A selection made elsewhere shows the object's page and selects it there. Selections that the
	 * pages send themselves come back here while their updateSelection flag is off.
	 */
	protected void onSelectionChanged(Object selection) {
		// Non-EObjects, null included, are ignored. While any page has updateSelection off, every
		// selection is ignored, so a page's own selection does not come back into the pages.
		if (!(selection instanceof EObject) || pages.stream().anyMatch(page -> !page.updateSelection))
			return;
		// A group is switched only when it differs from the current one and some page accepts it.
		// A selected object that has no page therefore leaves the current page in place.
		TreeElementType group = getTreeElementType(selection);
		if (group != null && !group.equals(visibilityGroup) && pageOf(group) != null)
			setVisibilityGroup(group);
		// At most one page's composite is on top, so at most one page receives the selection.
		pages.stream().filter(this::isTablePageVisible).forEach(page -> page.setSelection(selection));
	}

	private AbstractTablePage<?> pageOf(TreeElementType group) {
		// Pages without a visibility message are skipped; among the rest, registration order
		// decides, and the first page that accepts the group wins.
		return pages.stream().filter(page -> page.getVisibilityMessage() != null && page.isVisible(group)).findFirst()
				.orElse(null);
	}
}
