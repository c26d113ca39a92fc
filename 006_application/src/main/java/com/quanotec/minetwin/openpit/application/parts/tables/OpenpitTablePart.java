package com.quanotec.minetwin.openpit.application.parts.tables;

import static com.quanotec.minetwin.openpit.localization.OpenPitMessages.messages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.minetwin.application.parts.tables.IdentifierTablePage;
import com.quanotec.minetwin.application.parts.tables.TablePage;
import com.quanotec.minetwin.application.parts.tables.TablePart;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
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
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.DrillingTask;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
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
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.datamodel.Zone;
import com.quanotec.minetwin.openpit.application.parts.tree.OpenPitTreeElementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozerType;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.LevelingDozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.TrainRunTask;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Table editor for open-pit scenarios: adds pages for the ore, the material flow, the open-pit
 * equipment and equipment types, the schedules, the plans and the tasks to the pages that
 * TablePart registers.
 */
public class OpenpitTablePart extends TablePart {

	protected IObservableList<OreType> oreTypes;
	protected IObservableList<Block> blocks;
	protected IObservableList<DumpArea> dumpAreas;
	protected IObservableList<ExcavatorType> excavatorTypes;
	protected IObservableList<Excavator> excavators;
	protected IObservableList<DozerType> dozerTypes;
	protected IObservableList<Dozer> dozers;
	protected IObservableList<TruckType> truckTypes;
	protected IObservableList<LoaderType> loaderTypes;
	protected IObservableList<Loader> loaders;
	protected IObservableList<ChargerType> chargerTypes;
	protected IObservableList<Charger> chargers;
	protected IObservableList<TransportationSource> loadOutLocations;
	protected IObservableList<EquipmentUnit> loadOutEquipments;

	{
		oreTypes = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__ORE_TYPES).observeDetail(scenarioObservable);
		blocks = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__BLOCKS).observeDetail(scenarioObservable);
		dumpAreas = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS)
				.observeDetail(scenarioObservable);
		excavatorTypes = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATOR_TYPES)
				.observeDetail(scenarioObservable);
		excavators = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATORS)
				.observeDetail(scenarioObservable);
		dozerTypes = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZER_TYPES)
				.observeDetail(scenarioObservable);
		dozers = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZERS).observeDetail(scenarioObservable);
		truckTypes = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES).observeDetail(scenarioObservable);
		loaderTypes = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__LOADER_TYPES)
				.observeDetail(scenarioObservable);
		loaders = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__LOADERS).observeDetail(scenarioObservable);
		chargerTypes = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__CHARGER_TYPES)
				.observeDetail(scenarioObservable);
		chargers = EMFProperties.list(DatamodelPackage.Literals.SCENARIO__CHARGERS).observeDetail(scenarioObservable);
		// Open-pit ore is loaded out at blocks and dump areas, by excavators and loaders.
		loadOutLocations = EMFProperties.multiList(new EStructuralFeature[] {
				OpenpitPackage.Literals.OPENPIT_SCENARIO__BLOCKS, OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS })
				.observeDetail(scenarioObservable);
		loadOutEquipments = EMFProperties.multiList(new EStructuralFeature[] {
				OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATORS, DatamodelPackage.Literals.SCENARIO__LOADERS })
				.observeDetail(scenarioObservable);
	}

	@Override
	protected void registerPages() {
		// The base pages must be registered first; the open-pit pages are added after them.
		super.registerPages();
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
		createBlockPage();
		createDumpAreaPage();
		createStoragePage();
		createCrusherPage();
		createConveyorPage();
		createProcessingPlantPage();
		createDrillingMachineTypePage();
		createChargerTypePage();
		createLoaderTypePage();
		createTruckTypePage();
		createExcavatorTypePage();
		createDozerTypePage();
		createChargerPage();
		createLoaderPage();
		createTruckPage();
		createExcavatorPage();
		createDozerPage();
		createTrainPage();
		createBlastPeriodPage();
		createStoppageSetPages();
		createTargetPlanRecordPage();

		//task pages
		createDrillingTaskPage();
		createChargingTaskPage();
		createHaulageTaskPage();
		createLoadOutTaskPage();
		createExcavatorRelocationTaskPage();
		createDozingTaskPage();
		createLevelingDozingTaskPage();
		createTrainRunTaskPage();
	}

	/**
	 * Mine nodes, arcs and segments are drawn in the graphical editor, so their pages neither add
	 * nor copy them.
	 */
	protected TablePage<? extends MineNode> createMineNodePage() {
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
					table.column(MineArc::getLength).name(messages().MINE_SEGMENT__LENGTH)
							.tooltip(messages().COLUMN_TOOLTIP_MINE_SEGMENT__LENGTH)
							.format(Formats.getDefaultFormats()::twoDecimals).build();
					table.column(MineArc::isBidirectional).name(messages().MINE_SEGMENT__BIDIRECTIONAL)
							.tooltip(messages().COLUMN_TOOLTIP_MINE_SEGMENT__BIDIRECTIONAL).format(Utils::getBooleanLabel)
							.emfCheckBoxEditor().feature(DatamodelPackage.Literals.MINE_ARC__BIDIRECTIONAL).build();
					table.column(MineArc::getRoadQuality).name(messages().MINE_SEGMENT__ROAD_QUALITY)
							.tooltip(messages().COLUMN_TOOLTIP_MINE_SEGMENT__ROAD_QUALITY)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.MINE_ARC__ROAD_QUALITY)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
				});
	}

	protected TablePage<? extends Zone> createZonePage() {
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
					table.column(SwappableBattery::getCooldownDuration).name(messages().SWAPPABLE_BATTERY__COOLDOWN_DURATION)
							.format(Distributions::toString).realDistributionEditor()
							.feature(DatamodelPackage.Literals.SWAPPABLE_BATTERY__COOLDOWN_DURATION).build();
				});
	}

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
		return new IdentifierTablePage<OreType>(this, DatamodelPackage.Literals.SCENARIO__ORE_TYPES,
				TreeElementType.ORE_TYPES, true)
				.setAddElementAction(messages().OBJECT_ORE_TYPE, DatamodelFactory.eINSTANCE::createOreType)
				.addTableRefreshBinding(DatamodelPackage.Literals.ORE_TYPE__MINING_TYPE)
				.setOnTableCreate(table -> table.column(OreType::getMiningType).name(messages().ORE_TYPE__MINING_TYPE)
						.tooltip(messages().COLUMN_TOOLTIP_ORE_TYPE__MINING_TYPE).format(Utils::getMiningTypeDescription)
						.emfEnumComboEditor().elements(MiningType.values())
						.feature(DatamodelPackage.Literals.ORE_TYPE__MINING_TYPE)
						.format(type -> Utils.getMiningTypeDescription((MiningType) type)).build());
	}

	protected TablePage<? extends Material> createMaterialPage() {
		return new IdentifierTablePage<Material>(this, DatamodelPackage.Literals.SCENARIO__MATERIALS,
				TreeElementType.MATERIALS, true)
				.setAddElementAction(messages().OBJECT_MATERIAL, DatamodelFactory.eINSTANCE::createMaterial)
				.addTableRefreshBinding(DatamodelPackage.Literals.MATERIAL__MATERIAL_TYPE)
				.setOnTableCreate(table -> table.column(Material::getMaterialType)
						.name(messages().MATERIAL__MATERIAL_TYPE).tooltip(messages().COLUMN_TOOLTIP_MATERIAL__MATERIAL_TYPE)
						.format(Utils::getMaterialTypeDescription).emfEnumComboEditor().elements(MaterialType.values())
						.feature(DatamodelPackage.Literals.MATERIAL__MATERIAL_TYPE)
						.format(type -> Utils.getMaterialTypeDescription((MaterialType) type)).build());
	}

	/**
	 * Blocks are drawn in the graphical editor, so this page neither adds nor copies them.
	 */
	protected TablePage<? extends Block> createBlockPage() {
		return new IdentifierTablePage<Block>(this, OpenpitPackage.Literals.OPENPIT_SCENARIO__BLOCKS,
				OpenPitTreeElementType.BLOCKS, false, false, true)
				.addTableRefreshBindings(DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE,
						DatamodelPackage.Literals.MINING_FRONT__DENSITY, DatamodelPackage.Literals.MINING_FRONT__PRIORITY)
				.setOnTableCreate(table -> {
					table.column(Block::getOreType).name(messages().MINING_FRONT__ORE_TYPE)
							.tooltip(messages().COLUMN_TOOLTIP_MINING_FRONT__ORE_TYPE).format(IdentifiedObject::getIdentifier)
							.emfComboEditor().elements(oreTypes).feature(DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					table.column(Block::getDensity).name(messages().MINING_FRONT__DENSITY)
							.tooltip(messages().COLUMN_TOOLTIP_MINING_FRONT__DENSITY)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.MINING_FRONT__DENSITY)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(Block::getPriority).name(messages().MINING_FRONT__PRIORITY)
							.tooltip(messages().COLUMN_TOOLTIP_MINING_FRONT__PRIORITY).emfTextEditor()
							.feature(DatamodelPackage.Literals.MINING_FRONT__PRIORITY)
							.strategy(ValidationStrategies.integerAny()).build();
				});
	}

	protected TablePage<? extends DumpArea> createDumpAreaPage() {
		return new IdentifierTablePage<DumpArea>(this, OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS,
				OpenPitTreeElementType.DUMP_AREAS, false, true, true)
				.setAddElementAction(messages().OBJECT_DUMP_AREA, OpenpitFactory.eINSTANCE::createDumpArea)
				.addTableRefreshBindings(OpenpitPackage.Literals.DUMP_AREA__INCLUDED,
						OpenpitPackage.Literals.DUMP_AREA__CAPACITY, OpenpitPackage.Literals.DUMP_AREA__UNLOADING_POINTS_COUNT,
						OpenpitPackage.Literals.DUMP_AREA__SHOULD_BE_LEVELING,
						OpenpitPackage.Literals.DUMP_AREA__LEVELING_THRESHOLD)
				.setOnTableCreate(table -> {
					table.column(DumpArea::isIncluded).name(messages().EQUIPMENT_UNIT__INCLUDED)
							.tooltip(messages().COLUMN_TOOLTIP_EQUIPMENT_UNIT__INCLUDED).format(Utils::getBooleanLabel)
							.emfCheckBoxEditor().feature(OpenpitPackage.Literals.DUMP_AREA__INCLUDED).build();
					table.column(DumpArea::getCapacity).name(messages().DUMP_AREA__CAPACITY)
							.tooltip(messages().COLUMN_TOOLTIP_DUMP_AREA__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(OpenpitPackage.Literals.DUMP_AREA__CAPACITY)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					table.column(DumpArea::getUnloadingPointsCount).name(messages().DUMP_AREA__UNLOADING_POINTS_COUNT)
							.tooltip(messages().COLUMN_TOOLTIP_DUMP_AREA__UNLOADING_POINTS_COUNT).emfTextEditor()
							.feature(OpenpitPackage.Literals.DUMP_AREA__UNLOADING_POINTS_COUNT)
							.strategy(ValidationStrategies.integerPositive()).build();
					table.column(DumpArea::isShouldBeLeveling).name(messages().DUMP_AREA__SHOULD_BE_LEVELING)
							.tooltip(messages().COLUMN_TOOLTIP_DUMP_AREA__SHOULD_BE_LEVELING).format(Utils::getBooleanLabel)
							.emfCheckBoxEditor().feature(OpenpitPackage.Literals.DUMP_AREA__SHOULD_BE_LEVELING).build();
					table.column(DumpArea::getLevelingThreshold).name(messages().DUMP_AREA__LEVELING_THRESHOLD)
							.tooltip(messages().COLUMN_TOOLTIP_DUMP_AREA__LEVELING_THRESHOLD)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(OpenpitPackage.Literals.DUMP_AREA__LEVELING_THRESHOLD)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
				});
	}

	/**
	 * Storages, crushers, processing plants and conveyors are placed in the graphical editor.
	 */
	protected TablePage<? extends Storage> createStoragePage() {
		return new IdentifierTablePage<Storage>(this, DatamodelPackage.Literals.SCENARIO__STORAGES,
				TreeElementType.STORAGES, false, false, true)
				.addTableRefreshBinding(DatamodelPackage.Literals.STORAGE__VOLUME)
				.setOnTableCreate(table -> table.column(Storage::getVolume).name(messages().MOBILE_FEEDER_VOLUME)
						.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
						.feature(DatamodelPackage.Literals.STORAGE__VOLUME)
						.strategy(ValidationStrategies.doublePositiveWithZero()).build());
	}

	protected TablePage<? extends Crusher> createCrusherPage() {
		return new IdentifierTablePage<Crusher>(this, DatamodelPackage.Literals.SCENARIO__CRUSHERS,
				TreeElementType.CRUSHERS, false, false, true)
				.addTableRefreshBinding(DatamodelPackage.Literals.CRUSHER__PERFORMANCE)
				.setOnTableCreate(table -> table.column(Crusher::getPerformance).name(messages().CRUSHER__PERFORMANCE)
						.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
						.feature(DatamodelPackage.Literals.CRUSHER__PERFORMANCE)
						.strategy(ValidationStrategies.doublePositive()).build());
	}

	protected TablePage<? extends Conveyor> createConveyorPage() {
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

	protected TablePage<? extends DrillingMachineType> createDrillingMachineTypePage() {
		return new IdentifierTablePage<DrillingMachineType>(this, DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES,
				TreeElementType.DRILLING_MACHINE_TYPES, true)
				.setAddElementAction(messages().OBJECT_DRILLING_MACHINE_TYPE,
						OpenpitFactory.eINSTANCE::createOpenpitDrillingMachineType)
				.addTableRefreshBindings(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__DRILLS_COUNT,
						DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SPEED,
						DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH,
						DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_PERFORMANCE)
				.setOnTableCreate(table -> {
					createColumnWithUnits(table, type -> type.getScenario().getDrillingMachines(), drillingMashines,
							unit -> unit.getDrillingMachineType(),
							DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE);
					table.column(DrillingMachineType::getDrillsCount).name(messages().DRILLING_MACHINE_TYPE__DRILLS_COUNT)
							.tooltip(messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__DRILLS_COUNT).emfTextEditor()
							.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__DRILLS_COUNT)
							.strategy(ValidationStrategies.integerPositive()).build();
					table.column(DrillingMachineType::getSpeed).name(messages().DRILLING_MACHINE_TYPE__SPEED)
							.tooltip(messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SPEED)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(DrillingMachineType::getMaxDrillingDepth)
							.name(messages().DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
							.tooltip(messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(DrillingMachineType::getMaxDrillingPerformance)
							.name(messages().DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE)
							.tooltip(messages().COLUMN_TOOLTIP_DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_PERFORMANCE)
							.strategy(ValidationStrategies.doublePositive()).build();
				});
	}

	protected TablePage<? extends ChargerType> createChargerTypePage() {
		return new IdentifierTablePage<ChargerType>(this, DatamodelPackage.Literals.SCENARIO__CHARGER_TYPES,
				TreeElementType.CHARGER_TYPES, true)
				.setAddElementAction(messages().OBJECT_CHARGER_TYPE, DatamodelFactory.eINSTANCE::createChargerType)
				.addTableRefreshBindings(DatamodelPackage.Literals.CHARGER_TYPE__SPEED,
						DatamodelPackage.Literals.CHARGER_TYPE__WELL_CHARGING_DURATION,
						DatamodelPackage.Literals.CHARGER_TYPE__SETUP_DURATION)
				.setOnTableCreate(table -> {
					createColumnWithUnits(table, type -> type.getScenario().getChargers(), chargers,
							Charger::getChargerType, DatamodelPackage.Literals.CHARGER__CHARGER_TYPE);
					table.column(ChargerType::getSpeed).name(messages().CHARGER_TYPE__SPEED)
							.tooltip(messages().COLUMN_TOOLTIP_CHARGER_TYPE__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.CHARGER_TYPE__SPEED)
							.strategy(ValidationStrategies.doublePositive()).build();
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
		return new IdentifierTablePage<LoaderType>(this, DatamodelPackage.Literals.SCENARIO__LOADER_TYPES,
				TreeElementType.LOADER_TYPES, true)
				.setAddElementAction(messages().OBJECT_LOADER_TYPE, DatamodelFactory.eINSTANCE::createLoaderType)
				.addTableRefreshBindings(DatamodelPackage.Literals.LOADER_TYPE__CAPACITY,
						DatamodelPackage.Literals.LOADER_TYPE__VOLUME, DatamodelPackage.Literals.LOADER_TYPE__LOADING_DURATION,
						DatamodelPackage.Literals.LOADER_TYPE__UNLOADING_DURATION)
				.setOnTableCreate(table -> {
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

	protected TablePage<? extends TruckType> createTruckTypePage() {
		return new IdentifierTablePage<TruckType>(this, DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES,
				TreeElementType.TRUCK_TYPES, true)
				.setAddElementAction(messages().OBJECT_TRUCK_TYPE, OpenpitFactory.eINSTANCE::createOpenpitTruckType)
				.addTableRefreshBindings(DatamodelPackage.Literals.TRUCK_TYPE__CAPACITY,
						DatamodelPackage.Literals.TRUCK_TYPE__VOLUME, DatamodelPackage.Literals.TRUCK_TYPE__DUMPING_DURATION,
						DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT,
						DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED,
						DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
				.setOnTableCreate(table -> {
					createColumnWithUnits(table, type -> type.getScenario().getTrucks(), trucks, Truck::getTruckType,
							DatamodelPackage.Literals.TRUCK__TRUCK_TYPE);
					table.column(TruckType::getCapacity).name(messages().TRUCK_TYPE__CAPACITY)
							.tooltip(messages().COLUMN_TOOLTIP_TRUCK_TYPE__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.TRUCK_TYPE__CAPACITY)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(TruckType::getVolume).name(messages().TRUCK_TYPE__VOLUME)
							.tooltip(messages().COLUMN_TOOLTIP_TRUCK_TYPE__VOLUME)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.TRUCK_TYPE__VOLUME)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(TruckType::getDumpingDuration).name(messages().TRUCK_TYPE__DUMPING_DURATION)
							.tooltip(messages().COLUMN_TOOLTIP_TRUCK_TYPE__DUMPING_DURATION)
							.format(Distributions::toString).realDistributionEditor()
							.feature(DatamodelPackage.Literals.TRUCK_TYPE__DUMPING_DURATION).build();
					table.column(TruckType::getEmptyWeight).name(messages().TRUCK_TYPE__EMPTY_WEIGHT)
							.tooltip(messages().COLUMN_TOOLTIP_HAULER_TYPE__EMPTY_WEIGHT)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(TruckType::getMaxEmptySpeed).name(messages().TRUCK_TYPE__MAX_EMPTY_SPEED)
							.tooltip(messages().HAULER_TYPE__MAX_EMPTY_SPEED__TOOLTIP)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(TruckType::getMaxLoadedSpeed).name(messages().TRUCK_TYPE__MAX_LOADED_SPEED)
							.tooltip(messages().HAULER_TYPE__MAX_LOADED_SPEED__TOOLTIP)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
							.strategy(ValidationStrategies.doublePositive()).build();
				});
	}

	protected TablePage<? extends ExcavatorType> createExcavatorTypePage() {
		return new IdentifierTablePage<ExcavatorType>(this, OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATOR_TYPES,
				OpenPitTreeElementType.EXCAVATOR_TYPES, true)
				.setAddElementAction(messages().OBJECT_EXCAVATOR_TYPE, OpenpitFactory.eINSTANCE::createExcavatorType)
				.addTableRefreshBindings(OpenpitPackage.Literals.EXCAVATOR_TYPE__SHOVEL_CAPACITY,
						OpenpitPackage.Literals.EXCAVATOR_TYPE__LOADING_CYCLE_DURATION,
						OpenpitPackage.Literals.EXCAVATOR_TYPE__SPEED, OpenpitPackage.Literals.EXCAVATOR_TYPE__SETUP_DURATION)
				.setOnTableCreate(table -> {
					createColumnWithUnits(table, type -> type.getScenario().getExcavators(), excavators,
							Excavator::getExcavatorType, OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TYPE);
					table.column(ExcavatorType::getShovelCapacity).name(messages().EXCAVATOR_TYPE__SHOVEL_CAPACITY)
							.tooltip(messages().COLUMN_TOOLTIP_EXCAVATOR_TYPE__SHOVEL_CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__SHOVEL_CAPACITY)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(ExcavatorType::getLoadingCycleDuration)
							.name(messages().EXCAVATOR_TYPE__LOADING_CYCLE_DURATION)
							.tooltip(messages().COLUMN_TOOLTIP_EXCAVATOR_TYPE__LOADING_CYCLE_DURATION)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__LOADING_CYCLE_DURATION)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(ExcavatorType::getSpeed).name(messages().EXCAVATOR_TYPE__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__SPEED)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(ExcavatorType::getSetupDuration).name(messages().SETUP_DURATION)
							.format(Distributions::toString).realDistributionEditor()
							.feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__SETUP_DURATION).build();
				});
	}

	protected TablePage<? extends DozerType> createDozerTypePage() {
		return new IdentifierTablePage<DozerType>(this, OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZER_TYPES,
				OpenPitTreeElementType.DOZER_TYPES, true)
				.setAddElementAction(messages().OBJECT_DOZER_TYPE, OpenpitFactory.eINSTANCE::createDozerType)
				.addTableRefreshBindings(OpenpitPackage.Literals.DOZER_TYPE__SPEED,
						OpenpitPackage.Literals.DOZER_TYPE__DOZING_PERFORMANCE,
						OpenpitPackage.Literals.DOZER_TYPE__LEVELING_PERFORMANCE)
				.setOnTableCreate(table -> {
					createColumnWithUnits(table, type -> type.getScenario().getDozers(), dozers, Dozer::getDozerType,
							OpenpitPackage.Literals.DOZER__DOZER_TYPE);
					table.column(DozerType::getSpeed).name(messages().DOZER_TYPE__SPEED)
							.tooltip(messages().COLUMN_TOOLTIP_DOZER_TYPE__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(OpenpitPackage.Literals.DOZER_TYPE__SPEED)
							.strategy(ValidationStrategies.doublePositive()).build();
					table.column(DozerType::getDozingPerformance).name(messages().DOZER_TYPE__DOZING_PERFORMANCE)
							.tooltip(messages().COLUMN_TOOLTIP_DOZER_TYPE__DOZING_PERFORMANCE)
							.format(Distributions::toString).realDistributionEditor()
							.feature(OpenpitPackage.Literals.DOZER_TYPE__DOZING_PERFORMANCE).build();
					table.column(DozerType::getLevelingPerformance)
							.name(messages().DOZER_TYPE__LEVELING_DOZING_PERFORMANCE)
							.tooltip(messages().COLUMN_TOOLTIP_DOZER_TYPE__LEVELING_DOZING_PERFORMANCE)
							.format(Distributions::toString).realDistributionEditor()
							.feature(OpenpitPackage.Literals.DOZER_TYPE__LEVELING_PERFORMANCE).build();
				});
	}

	protected TablePage<? extends Charger> createChargerPage() {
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
					table.column(Truck::getFillFactor).name(messages().FILL_FACTOR)
							.tooltip(messages().COLUMN_TOOLTIP_FILL_FACTOR).format(Distributions::toString)
							.realDistributionEditor().feature(DatamodelPackage.Literals.TRANSPORTER__FILL_FACTOR).build();
					Utils.createEquipmentUnitColumns(table, mineNodes);
				});
	}

	protected TablePage<? extends Excavator> createExcavatorPage() {
		return new IdentifierTablePage<Excavator>(this, OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATORS,
				OpenPitTreeElementType.EXCAVATORS, true).setAddElementAction(messages().OBJECT_EXCAVATOR, () -> {
					Excavator excavator = OpenpitFactory.eINSTANCE.createExcavator();
					if (!excavatorTypes.isEmpty())
						excavator.setExcavatorType(excavatorTypes.get(0));
					return excavator;
				}).addTableRefreshBinding(OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TYPE)
				.addTableRefreshBinding(OpenpitPackage.Literals.EXCAVATOR__FILL_FACTOR)
				.addTableRefreshBindings(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED,
						DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
				.setOnTableCreate(table -> {
					table.column(Excavator::getExcavatorType).name(messages().EXCAVATOR__EXCAVATOR_TYPE)
							.width(EQUIPMENT_TYPE_COLUMN_WIDTH).tooltip(messages().COLUMN_TOOLTIP_EXCAVATOR__EXCAVATOR_TYPE)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(excavatorTypes)
							.feature(OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TYPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					table.column(Excavator::getFillFactor).name(messages().FILL_FACTOR)
							.tooltip(messages().COLUMN_TOOLTIP_FILL_FACTOR).format(Distributions::toString)
							.realDistributionEditor().feature(OpenpitPackage.Literals.EXCAVATOR__FILL_FACTOR).build();
					Utils.createEquipmentUnitColumns(table, mineNodes);
				});
	}

	protected TablePage<? extends Dozer> createDozerPage() {
		return new IdentifierTablePage<Dozer>(this, OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZERS,
				OpenPitTreeElementType.DOZERS, true).setAddElementAction(messages().OBJECT_DOZER, () -> {
					Dozer dozer = OpenpitFactory.eINSTANCE.createDozer();
					if (!dozerTypes.isEmpty())
						dozer.setDozerType(dozerTypes.get(0));
					return dozer;
				}).addTableRefreshBinding(OpenpitPackage.Literals.DOZER__DOZER_TYPE)
				.addTableRefreshBindings(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED,
						DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
				.setOnTableCreate(table -> {
					table.column(Dozer::getDozerType).name(messages().DOZER__DOZER_TYPE)
							.width(EQUIPMENT_TYPE_COLUMN_WIDTH).tooltip(messages().COLUMN_TOOLTIP_DOZER__DOZER_TYPE)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(dozerTypes)
							.feature(OpenpitPackage.Literals.DOZER__DOZER_TYPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					Utils.createEquipmentUnitColumns(table, mineNodes);
				});
	}

	protected TablePage<? extends Train> createTrainPage() {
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

	protected TablePage<? extends BlastPeriod> createBlastPeriodPage() {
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
					table.column(TargetPlanRecord::getBeginDate).width(120)
							.name(messages().TARGET_PLAN_RECORD__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TARGET_PLAN_RECORD__BEGIN_DATE).build();
					table.column(TargetPlanRecord::getEndDate).width(120).name(messages().TARGET_PLAN_RECORD__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TARGET_PLAN_RECORD__END_DATE).build();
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
		return createTaskPage(TreeElementType.DRILLING_TASKS, DrillingTask.class, messages().OBJECT_DRILLING_TASK,
				DatamodelFactory.eINSTANCE::createDrillingTask, table -> {
					referenceColumn(table, DrillingTask.class, DrillingTask::getMiningFront,
							messages().OBJECT_MINING_FRONT, blocks, DatamodelPackage.Literals.DRILLING_TASK__MINING_FRONT);
					referenceColumn(table, DrillingTask.class, DrillingTask::getDrillingMachine,
							messages().DRILLING_TASK__DRILLING_MACHINE, drillingMashines,
							DatamodelPackage.Literals.DRILLING_TASK__DRILLING_MACHINE);
					table.column(task -> task instanceof DrillingTask drillingTask ? drillingTask.getWellsCount() : 0.0)
							.name(messages().DRILLING_TASK__WELLS_COUNT).width(120)
							.format(Formats.getDefaultFormats()::noDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.DRILLING_TASK__WELLS_COUNT)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
				}, DatamodelPackage.Literals.DRILLING_TASK__MINING_FRONT,
				DatamodelPackage.Literals.DRILLING_TASK__DRILLING_MACHINE, DatamodelPackage.Literals.DRILLING_TASK__WELLS_COUNT);
	}

	protected TablePage<? extends Task> createChargingTaskPage() {
		return createTaskPage(TreeElementType.CHARGING_TASKS, ChargingTask.class, messages().OBJECT_CHARGING_TASK,
				DatamodelFactory.eINSTANCE::createChargingTask, table -> {
					referenceColumn(table, ChargingTask.class, ChargingTask::getMiningFront,
							messages().OBJECT_MINING_FRONT, blocks, DatamodelPackage.Literals.CHARGING_TASK__MINING_FRONT);
					referenceColumn(table, ChargingTask.class, ChargingTask::getCharger, messages().CHARGING_TASK__CHARGER,
							chargers, DatamodelPackage.Literals.CHARGING_TASK__CHARGER);
					table.column(task -> task instanceof ChargingTask chargingTask ? chargingTask.getWellsCount() : 0.0)
							.name(messages().CHARGING_TASK__WELLS_COUNT).width(120)
							.format(Formats.getDefaultFormats()::noDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.CHARGING_TASK__WELLS_COUNT)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
				}, DatamodelPackage.Literals.CHARGING_TASK__MINING_FRONT, DatamodelPackage.Literals.CHARGING_TASK__CHARGER,
				DatamodelPackage.Literals.CHARGING_TASK__WELLS_COUNT);
	}

	protected TablePage<? extends Task> createHaulageTaskPage() {
		return createTaskPage(OpenPitTreeElementType.HAULAGE_TASKS, HaulageTask.class, messages().OBJECT_HAULAGE_TASK,
				OpenpitFactory.eINSTANCE::createHaulageTask, table -> {
					referenceColumn(table, HaulageTask.class, HaulageTask::getSourceBlock,
							messages().HAULAGE_TASK__SOURCE_BLOCK, blocks, OpenpitPackage.Literals.HAULAGE_TASK__SOURCE_BLOCK);
					referenceColumn(table, HaulageTask.class, HaulageTask::getTruck, messages().HAULAGE_TASK__TRUCK,
							trucks, OpenpitPackage.Literals.HAULAGE_TASK__TRUCK);
					table.column(task -> task instanceof HaulageTask haulageTask ? haulageTask.getRunsCount() : 0.0)
							.name(messages().HAULAGE_TASK__RUNS_COUNT).width(120)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(OpenpitPackage.Literals.HAULAGE_TASK__RUNS_COUNT)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					referenceColumn(table, HaulageTask.class, HaulageTask::getDestDumpArea,
							messages().HAULAGE_TASK__DEST_DUMP_AREA, dumpAreas,
							OpenpitPackage.Literals.HAULAGE_TASK__DEST_DUMP_AREA);
				}, OpenpitPackage.Literals.HAULAGE_TASK__SOURCE_BLOCK, OpenpitPackage.Literals.HAULAGE_TASK__TRUCK,
				OpenpitPackage.Literals.HAULAGE_TASK__RUNS_COUNT, OpenpitPackage.Literals.HAULAGE_TASK__DEST_DUMP_AREA);
	}

	protected TablePage<? extends Task> createLoadOutTaskPage() {
		return createTaskPage(TreeElementType.LOAD_OUT_TASKS, LoadOutTask.class, messages().OBJECT_LOAD_OUT_TASK,
				DatamodelFactory.eINSTANCE::createLoadOutTask, table -> {
					referenceColumn(table, LoadOutTask.class, LoadOutTask::getLocation, messages().LOAD_OUT_TASK__LOCATION,
							loadOutLocations, DatamodelPackage.Literals.LOAD_OUT_TASK__LOCATION);
					referenceColumn(table, LoadOutTask.class, LoadOutTask::getEquipment,
							messages().LOAD_OUT_TASK__EQUIPMENT, loadOutEquipments,
							DatamodelPackage.Literals.LOAD_OUT_TASK__EQUIPMENT);
					table.column(task -> task instanceof LoadOutTask loadOutTask ? loadOutTask.getMaxCyclesCount() : 0)
							.name(messages().LOAD_OUT_TASK__MAX_CYCLES_COUNT).width(120).emfTextEditor()
							.feature(DatamodelPackage.Literals.LOAD_OUT_TASK__MAX_CYCLES_COUNT)
							.strategy(ValidationStrategies.integerPositiveWithZero()).build();
				}, DatamodelPackage.Literals.LOAD_OUT_TASK__LOCATION, DatamodelPackage.Literals.LOAD_OUT_TASK__EQUIPMENT,
				DatamodelPackage.Literals.LOAD_OUT_TASK__MAX_CYCLES_COUNT);
	}

	protected TablePage<? extends Task> createExcavatorRelocationTaskPage() {
		return createTaskPage(OpenPitTreeElementType.EXCAVATOR_RELOCATION_TASKS, ExcavatorRelocationTask.class,
				messages().OBJECT_EXCAVATOR_RELOCATION_TASK, OpenpitFactory.eINSTANCE::createExcavatorRelocationTask,
				table -> {
					referenceColumn(table, ExcavatorRelocationTask.class, ExcavatorRelocationTask::getExcavator,
							messages().EXCAVATOR_RELOCATION_TASK__EXCAVATOR, excavators,
							OpenpitPackage.Literals.EXCAVATOR_RELOCATION_TASK__EXCAVATOR);
					referenceColumn(table, ExcavatorRelocationTask.class, ExcavatorRelocationTask::getDestBlock,
							messages().EXCAVATOR_RELOCATION_TASK__DEST_BLOCK, blocks,
							OpenpitPackage.Literals.EXCAVATOR_RELOCATION_TASK__DEST_BLOCK);
				}, OpenpitPackage.Literals.EXCAVATOR_RELOCATION_TASK__EXCAVATOR,
				OpenpitPackage.Literals.EXCAVATOR_RELOCATION_TASK__DEST_BLOCK);
	}

	protected TablePage<? extends Task> createDozingTaskPage() {
		return createTaskPage(OpenPitTreeElementType.DOZING_TASKS, DozingTask.class, messages().OBJECT_DOZING_TASK,
				OpenpitFactory.eINSTANCE::createDozingTask, table -> {
					referenceColumn(table, DozingTask.class, DozingTask::getDozer, messages().DOZING_TASK__DOZER, dozers,
							OpenpitPackage.Literals.DOZING_TASK__DOZER);
					referenceColumn(table, DozingTask.class, DozingTask::getBlock, messages().OBJECT_MINING_FRONT, blocks,
							OpenpitPackage.Literals.DOZING_TASK__BLOCK);
				}, OpenpitPackage.Literals.DOZING_TASK__DOZER, OpenpitPackage.Literals.DOZING_TASK__BLOCK);
	}

	protected TablePage<? extends Task> createLevelingDozingTaskPage() {
		return createTaskPage(OpenPitTreeElementType.LEVELING_DOZING_TASKS, LevelingDozingTask.class,
				messages().OBJECT_LEVELING_DOZING_TASK, OpenpitFactory.eINSTANCE::createLevelingDozingTask, table -> {
					referenceColumn(table, LevelingDozingTask.class, LevelingDozingTask::getDozer,
							messages().DOZING_TASK__DOZER, dozers, OpenpitPackage.Literals.LEVELING_DOZING_TASK__DOZER);
					referenceColumn(table, LevelingDozingTask.class, LevelingDozingTask::getDumpArea,
							messages().LEVELING_DOZING_TASK__DUMP_AREA, dumpAreas,
							OpenpitPackage.Literals.LEVELING_DOZING_TASK__DUMP_AREA);
				}, OpenpitPackage.Literals.LEVELING_DOZING_TASK__DOZER,
				OpenpitPackage.Literals.LEVELING_DOZING_TASK__DUMP_AREA);
	}

	protected TablePage<? extends Task> createTrainRunTaskPage() {
		return createTaskPage(OpenPitTreeElementType.TRAIN_RUN_TASKS, TrainRunTask.class,
				messages().OBJECT_TRAIN_RUN_TASK, OpenpitFactory.eINSTANCE::createTrainRunTask, table -> {
					referenceColumn(table, TrainRunTask.class, TrainRunTask::getTrain, messages().TRAIN_RUN_TASK__TRAIN,
							trains, OpenpitPackage.Literals.TRAIN_RUN_TASK__TRAIN);
					referenceColumn(table, TrainRunTask.class, TrainRunTask::getSourceDumpArea,
							messages().TRAIN_RUN_TASK__SOURCE_DUMP_AREA, dumpAreas,
							OpenpitPackage.Literals.TRAIN_RUN_TASK__SOURCE_DUMP_AREA);
					referenceColumn(table, TrainRunTask.class, TrainRunTask::getDestDumpArea,
							messages().TRAIN_RUN_TASK__DEST_DUMP_AREA, dumpAreas,
							OpenpitPackage.Literals.TRAIN_RUN_TASK__DEST_DUMP_AREA);
				}, OpenpitPackage.Literals.TRAIN_RUN_TASK__TRAIN, OpenpitPackage.Literals.TRAIN_RUN_TASK__SOURCE_DUMP_AREA,
				OpenpitPackage.Literals.TRAIN_RUN_TASK__DEST_DUMP_AREA);
	}

	/**
	 * A page of the scenario's tasks of one kind. All task kinds share SCENARIO__TASKS; the page's
	 * filter keeps the tasks of its kind, and a new task spans the scenario's dates. The columns
	 * of the kind come after the dates.
	 */
	protected <T extends Task> TablePage<Task> createTaskPage(TreeElementType group, Class<T> kind, String objectName,
			Supplier<T> creator, Consumer<EMFTable<Task>> kindColumns, EStructuralFeature... kindFeatures) {
		return new TablePage<Task>(this, DatamodelPackage.Literals.SCENARIO__TASKS, group, true, true, false, false,
				false).setAddElementAction(objectName, () -> {
					T task = creator.get();
					task.setBeginDate(scenarioObservable.getValue().getBeginDate());
					task.setEndDate(scenarioObservable.getValue().getEndDate());
					return task;
				}).addTableRefreshBindings(DatamodelPackage.Literals.TASK__BEGIN_DATE,
						DatamodelPackage.Literals.TASK__END_DATE)
				.addTableRefreshBindings(kindFeatures)
				.setOnTableCreate(table -> {
					table.column(Task::getBeginDate).width(120).name(messages().TASK__BEGIN_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE).build();
					table.column(Task::getEndDate).width(120).name(messages().TASK__END_DATE)
							.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes).emfLocalDateTimeEditor()
							.feature(DatamodelPackage.Literals.TASK__END_DATE).build();
					kindColumns.accept(table);
					// Without this filter the table would show every task in the scenario.
					table.setFilters(new ViewerFilter[] { new TaskKindFilter(kind) });
				});
	}

	/**
	 * Adds to a task table the column of a reference of its kind of task, chosen by identifier
	 * among the given objects. Rows of other kinds show an empty cell.
	 */
	private <T extends Task> void referenceColumn(EMFTable<Task> table, Class<T> kind,
			Function<T, ? extends IdentifiedObject> value, String name, IObservableList<?> elements,
			EStructuralFeature feature) {
		table.column(task -> kind.isInstance(task) ? (IdentifiedObject) value.apply(kind.cast(task)) : null).name(name)
				.width(120).format(IdentifiedObject::getIdentifier).emfComboEditor().elements(elements).feature(feature)
				.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
	}

	/**
	 * Keeps the rows of one kind of task.
	 */
	static class TaskKindFilter extends ViewerFilter {
		private final Class<?> kind;

		TaskKindFilter(Class<?> kind) {
			this.kind = kind;
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			return kind.isInstance(element);
		}
	}
}
