/*
 * Builds the open-pit table editor: it registers extra table pages after those of TablePart and
 * names the open-pit load-out equipment, load-out locations and mining fronts. An instance
 * initializer derives six detail lists from scenarioObservable. The page builders use these lists
 * as combo candidates, as unit lists for the type pages and as default types for new equipment.
 * Each page pairs a scenario list feature with a tree element type, refresh bindings that redraw
 * the table when a listed feature changes, and editable columns with validation strategies. The
 * equipment type pages also define read-only import dialog columns, and the task pages go through
 * the inherited createTaskPage and referenceColumn helpers.
 */
package com.quanotec.minetwin.openpit.application.parts.tables;

import static com.quanotec.minetwin.openpit.localization.OpenPitMessages.messages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.minetwin.application.parts.tables.IdentifierTablePage;
import com.quanotec.minetwin.application.parts.tables.TablePage;
import com.quanotec.minetwin.application.parts.tables.TablePart;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;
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


import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Table editor for open-pit scenarios: adds pages for blocks, dump areas, the open-pit equipment,
 * equipment types and tasks to the pages that TablePart registers, and names the open-pit mining
 * fronts and load-out lists.
 */
public class OpenpitTablePart extends TablePart {

	/**
	 * Declared as a MiningFront list although it holds the scenario's blocks, so
	 * getMiningFrontObservable can return it as is. Task columns also use it for block references.
	 */
	protected IObservableList<MiningFront> blocks;
	/**
	 * Candidates for the dump area columns of haulage, leveling dozing and train run tasks.
	 */
	protected IObservableList<DumpArea> dumpAreas;
	/**
	 * Feeds the excavator type combo and gives new excavators their default type.
	 */
	protected IObservableList<ExcavatorType> excavatorTypes;
	/**
	 * Passed to createColumnWithUnits on the excavator type page, and used as the candidates in
	 * relocation task rows.
	 */
	protected IObservableList<Excavator> excavators;
	/**
	 * Feeds the dozer type combo and gives new dozers their default type.
	 */
	protected IObservableList<DozerType> dozerTypes;
	/**
	 * Used for the unit column of the dozer type page and for the dozer columns of both dozing
	 * task pages.
	 */
	protected IObservableList<Dozer> dozers;

	{
		// Runs as part of construction, so TablePart must already have set scenarioObservable.
		// Each list is a detail view of one scenario feature: it follows whichever scenario the
		// observable holds, and its contents change when that scenario is replaced.
		blocks = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__BLOCKS).observeDetail(scenarioObservable);
		dumpAreas = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS)
				.observeDetail(scenarioObservable);
		excavatorTypes = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATOR_TYPES)
				.observeDetail(scenarioObservable);
		excavators = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATORS)
				.observeDetail(scenarioObservable);
		dozerTypes = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZER_TYPES)
				.observeDetail(scenarioObservable);
		// Changes made through these lists go to the scenario's own feature lists, because EMF
		// detail lists write through to the model.
		dozers = EMFProperties.list(OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZERS).observeDetail(scenarioObservable);
	}

	/**
	 * The return values of the create methods are dropped. Each page gets this part as its first
	 * constructor argument, and the pages are built in the order of the calls below.
	 */
	@Override
	protected void registerPages() {
		// The base pages must be registered first; the open-pit pages are added after them.
		super.registerPages();
		createBlockPage();
		createDumpAreaPage();
		// The drilling machine and truck type pages are built here with OpenpitFactory add
		// actions, so new types are open-pit subclasses.
		createDrillingMachineTypePage();
		createTruckTypePage();
		createExcavatorTypePage();
		createDozerTypePage();
		createExcavatorPage();
		createDozerPage();

		//task pages
		createHaulageTaskPage();
		// The task pages follow all equipment pages. Their reference columns draw on lists set up
		// in the initializer, such as blocks, dozers and dumpAreas.
		createExcavatorRelocationTaskPage();
		createDozingTaskPage();
		createLevelingDozingTaskPage();
		createTrainRunTaskPage();
	}

	/**
	 * Open-pit ore is loaded out by excavators and loaders.
	 */
	@Override
	protected EStructuralFeature[] getLoadOutEquipmentFeatures() {
		// Excavators come from the open-pit package and loaders from the shared scenario features.
		// A new array is built on each call.
		return new EStructuralFeature[] { OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATORS,
				DatamodelPackage.Literals.SCENARIO__LOADERS };
	}

	/**
	 * Open-pit ore is loaded out at blocks and dump areas.
	 */
	@Override
	protected EStructuralFeature[] getLoadOutLocationFeatures() {
		// Both features are open-pit scenario lists. A new array is returned on each call, so
		// callers may change it without effect here.
		return new EStructuralFeature[] { OpenpitPackage.Literals.OPENPIT_SCENARIO__BLOCKS,
				OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS };
	}

	/**
	 * In an open-pit scenario the mining fronts are the blocks.
	 */
	@Override
	protected IObservableList<MiningFront> getMiningFrontObservable() {
		// Returns the live detail list itself, so callers see blocks added or removed later
		// without calling again.
		return blocks;
	}

	/**
	 * Blocks are drawn in the graphical editor, so this page neither adds nor copies them.
	 */
	protected TablePage<? extends Block> createBlockPage() {
		// No setAddElementAction follows, unlike the other pages here, so this table has no add
		// action. A change to the ore type, density or priority of any block refreshes the table.
		return new IdentifierTablePage<Block>(this, OpenpitPackage.Literals.OPENPIT_SCENARIO__BLOCKS,
				OpenPitTreeElementType.BLOCKS, false, false, true)
				.addTableRefreshBindings(DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE,
						DatamodelPackage.Literals.MINING_FRONT__DENSITY, DatamodelPackage.Literals.MINING_FRONT__PRIORITY)
				.setOnTableCreate(table -> {
					// The cell text and the combo entries both use the identifier, so an ore type
					// with identifier A shows as A in either place. The candidates come from the
					// inherited oreTypes list.
					table.column(Block::getOreType).name(messages().MINING_FRONT__ORE_TYPE)
							.tooltip(messages().COLUMN_TOOLTIP_MINING_FRONT__ORE_TYPE).format(IdentifiedObject::getIdentifier)
							.emfComboEditor().elements(oreTypes).feature(DatamodelPackage.Literals.MINING_FRONT__ORE_TYPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// Density is shown with two decimals and checked by doublePositive. Dump area
					// capacity, further down, uses doublePositiveWithZero instead.
					table.column(Block::getDensity).name(messages().MINING_FRONT__DENSITY)
							.tooltip(messages().COLUMN_TOOLTIP_MINING_FRONT__DENSITY)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.MINING_FRONT__DENSITY)
							.strategy(ValidationStrategies.doublePositive()).build();
					// Priority has no format and is checked by integerAny, the one integer
					// strategy in this class that is not integerPositive.
					table.column(Block::getPriority).name(messages().MINING_FRONT__PRIORITY)
							.tooltip(messages().COLUMN_TOOLTIP_MINING_FRONT__PRIORITY).emfTextEditor()
							.feature(DatamodelPackage.Literals.MINING_FRONT__PRIORITY)
							.strategy(ValidationStrategies.integerAny()).build();
				});
	}

	/**
	 * Unlike blocks, dump areas get an add action, which creates a plain DumpArea from
	 * OpenpitFactory. The five refresh bindings match the five columns below.
	 */
	protected TablePage<? extends DumpArea> createDumpAreaPage() {
		return new IdentifierTablePage<DumpArea>(this, OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS,
				OpenPitTreeElementType.DUMP_AREAS, false, true, true)
				.setAddElementAction(messages().OBJECT_DUMP_AREA, OpenpitFactory.eINSTANCE::createDumpArea)
				.addTableRefreshBindings(OpenpitPackage.Literals.DUMP_AREA__INCLUDED,
						OpenpitPackage.Literals.DUMP_AREA__CAPACITY, OpenpitPackage.Literals.DUMP_AREA__UNLOADING_POINTS_COUNT,
						OpenpitPackage.Literals.DUMP_AREA__SHOULD_BE_LEVELING,
						OpenpitPackage.Literals.DUMP_AREA__LEVELING_THRESHOLD)
				.setOnTableCreate(table -> {
					// Edited with a checkbox. The cell text comes from Utils.getBooleanLabel
					// rather than the raw boolean.
					table.column(DumpArea::isIncluded).name(messages().EQUIPMENT_UNIT__INCLUDED)
							.tooltip(messages().COLUMN_TOOLTIP_EQUIPMENT_UNIT__INCLUDED).format(Utils::getBooleanLabel)
							.emfCheckBoxEditor().feature(OpenpitPackage.Literals.DUMP_AREA__INCLUDED).build();
					// Capacity and leveling threshold share doublePositiveWithZero and the
					// two-decimal format.
					table.column(DumpArea::getCapacity).name(messages().DUMP_AREA__CAPACITY)
							.tooltip(messages().COLUMN_TOOLTIP_DUMP_AREA__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(OpenpitPackage.Literals.DUMP_AREA__CAPACITY)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					// Unloading points count is an integer column without a format, checked by
					// integerPositive.
					table.column(DumpArea::getUnloadingPointsCount).name(messages().DUMP_AREA__UNLOADING_POINTS_COUNT)
							.tooltip(messages().COLUMN_TOOLTIP_DUMP_AREA__UNLOADING_POINTS_COUNT).emfTextEditor()
							.feature(OpenpitPackage.Literals.DUMP_AREA__UNLOADING_POINTS_COUNT)
							.strategy(ValidationStrategies.integerPositive()).build();
					// The leveling flag uses the same checkbox editor and boolean label as the
					// Included column.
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
	 * Four flags are passed here, one more than on the block and dump area pages. New rows are
	 * OpenpitDrillingMachineType instances, and the four refresh bindings match the four value
	 * columns.
	 */
	protected TablePage<? extends DrillingMachineType> createDrillingMachineTypePage() {
		return new IdentifierTablePage<DrillingMachineType>(this, DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES,
				TreeElementType.DRILLING_MACHINE_TYPES, true, true, true, true)
				.setAddElementAction(messages().OBJECT_DRILLING_MACHINE_TYPE,
						OpenpitFactory.eINSTANCE::createOpenpitDrillingMachineType)
				.addTableRefreshBindings(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__DRILLS_COUNT,
						DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SPEED,
						DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH,
						DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_PERFORMANCE)
				.setOnTableCreate(table -> {
					// Adds the unit column through createColumnWithUnits. It passes how to reach
					// the scenario's drilling machines from a type, the observed drillingMashines
					// list, the unit-to-type getter and the unit's type feature.
					createColumnWithUnits(table, type -> type.getScenario().getDrillingMachines(), drillingMashines,
							unit -> unit.getDrillingMachineType(),
							DatamodelPackage.Literals.DRILLING_MACHINE__DRILLING_MACHINE_TYPE);
					// Drills count uses integerPositive. The three double columns after it use
					// doublePositive and two decimals.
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
				}).addColumnsInImportDialog(table -> {
					// Import dialog columns carry only a name and an optional format, with no
					// editor, feature or strategy, so they are display-only. The same pattern
					// holds on every type page here.
					table.column(DrillingMachineType::getDrillsCount).name(messages().DRILLING_MACHINE_TYPE__DRILLS_COUNT);
					table.column(DrillingMachineType::getSpeed).name(messages().DRILLING_MACHINE_TYPE__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals);
					table.column(DrillingMachineType::getMaxDrillingDepth)
							.name(messages().DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
							.format(Formats.getDefaultFormats()::twoDecimals);
					table.column(DrillingMachineType::getMaxDrillingPerformance)
							.name(messages().DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE)
							.format(Formats.getDefaultFormats()::twoDecimals);
					// The shared equipment type columns from Utils are appended after the
					// type-specific ones.
					Utils.<DrillingMachineType>createEquipmentTypeColumnsTable().accept(table);
				});
	}

	protected TablePage<? extends TruckType> createTruckTypePage() {
		// New truck types are OpenpitTruckType instances. Three of the six refresh bindings are
		// HAULER_TYPE features, read through TruckType getters.
		return new IdentifierTablePage<TruckType>(this, DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES,
				TreeElementType.TRUCK_TYPES, true, true, true, true)
				.setAddElementAction(messages().OBJECT_TRUCK_TYPE, OpenpitFactory.eINSTANCE::createOpenpitTruckType)
				.addTableRefreshBindings(DatamodelPackage.Literals.TRUCK_TYPE__CAPACITY,
						DatamodelPackage.Literals.TRUCK_TYPE__VOLUME, DatamodelPackage.Literals.TRUCK_TYPE__DUMPING_DURATION,
						DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT,
						DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED,
						DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
				.setOnTableCreate(table -> {
					// Unit column: trucks are reached through the type's scenario, observed
					// through the inherited trucks list, and matched to types by
					// Truck::getTruckType with TRUCK__TRUCK_TYPE.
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
					// Dumping duration is a distribution: it is shown as Distributions.toString
					// text, edited with realDistributionEditor and given no validation strategy.
					table.column(TruckType::getDumpingDuration).name(messages().TRUCK_TYPE__DUMPING_DURATION)
							.tooltip(messages().COLUMN_TOOLTIP_TRUCK_TYPE__DUMPING_DURATION)
							.format(Distributions::toString).realDistributionEditor()
							.feature(DatamodelPackage.Literals.TRUCK_TYPE__DUMPING_DURATION).build();
					table.column(TruckType::getEmptyWeight).name(messages().TRUCK_TYPE__EMPTY_WEIGHT)
							.tooltip(messages().COLUMN_TOOLTIP_HAULER_TYPE__EMPTY_WEIGHT)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
							.strategy(ValidationStrategies.doublePositive()).build();
					// Both speed columns take their tooltips from HAULER_TYPE keys.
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
				}).addColumnsInImportDialog(table -> {
					table.column(TruckType::getCapacity).name(messages().TRUCK_TYPE__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals);
					table.column(TruckType::getVolume).name(messages().TRUCK_TYPE__VOLUME)
							.format(Formats.getDefaultFormats()::twoDecimals);
					// In the import dialog the getter already converts the distribution to text,
					// so this column holds a String and needs no format.
					table.column(type -> Distributions.toString(type.getDumpingDuration()))
							.name(messages().TRUCK_TYPE__DUMPING_DURATION);
					// The hauler-type column set is appended here, where the other type pages
					// append the equipment-type set.
					Utils.<TruckType>createHaulerTypeColumnsTable().accept(table);
				});
	}

	protected TablePage<? extends ExcavatorType> createExcavatorTypePage() {
		// New rows are ExcavatorType instances. The four refresh bindings cover shovel capacity,
		// loading cycle duration, speed and setup duration, matching the value columns.
		return new IdentifierTablePage<ExcavatorType>(this, OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATOR_TYPES,
				OpenPitTreeElementType.EXCAVATOR_TYPES, true, true, true, true)
				.setAddElementAction(messages().OBJECT_EXCAVATOR_TYPE, OpenpitFactory.eINSTANCE::createExcavatorType)
				.addTableRefreshBindings(OpenpitPackage.Literals.EXCAVATOR_TYPE__SHOVEL_CAPACITY,
						OpenpitPackage.Literals.EXCAVATOR_TYPE__LOADING_CYCLE_DURATION,
						OpenpitPackage.Literals.EXCAVATOR_TYPE__SPEED, OpenpitPackage.Literals.EXCAVATOR_TYPE__SETUP_DURATION)
				.setOnTableCreate(table -> {
					// Unit column for excavators, matched to types through
					// Excavator::getExcavatorType and EXCAVATOR__EXCAVATOR_TYPE.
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
					// Speed and setup duration set no tooltip, unlike the columns before them.
					table.column(ExcavatorType::getSpeed).name(messages().EXCAVATOR_TYPE__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__SPEED)
							.strategy(ValidationStrategies.doublePositive()).build();
					// Setup duration is a distribution with no validation strategy, shown through
					// Distributions.toString.
					table.column(ExcavatorType::getSetupDuration).name(messages().SETUP_DURATION)
							.format(Distributions::toString).realDistributionEditor()
							.feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__SETUP_DURATION).build();
				}).addColumnsInImportDialog(table -> {
					table.column(ExcavatorType::getShovelCapacity).name(messages().EXCAVATOR_TYPE__SHOVEL_CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals);
					table.column(ExcavatorType::getLoadingCycleDuration)
							.name(messages().EXCAVATOR_TYPE__LOADING_CYCLE_DURATION)
							.format(Formats.getDefaultFormats()::twoDecimals);
					table.column(ExcavatorType::getSpeed).name(messages().EXCAVATOR_TYPE__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals);
					// As on the truck page, the setup duration is converted to text inside the
					// getter for the import dialog.
					table.column(type -> Distributions.toString(type.getSetupDuration())).name(messages().SETUP_DURATION);
					Utils.<ExcavatorType>createEquipmentTypeColumnsTable().accept(table);
				});
	}

	protected TablePage<? extends DozerType> createDozerTypePage() {
		// New rows are DozerType instances. The refresh bindings cover speed and the two
		// performance distributions.
		return new IdentifierTablePage<DozerType>(this, OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZER_TYPES,
				OpenPitTreeElementType.DOZER_TYPES, true, true, true, true)
				.setAddElementAction(messages().OBJECT_DOZER_TYPE, OpenpitFactory.eINSTANCE::createDozerType)
				.addTableRefreshBindings(OpenpitPackage.Literals.DOZER_TYPE__SPEED,
						OpenpitPackage.Literals.DOZER_TYPE__DOZING_PERFORMANCE,
						OpenpitPackage.Literals.DOZER_TYPE__LEVELING_PERFORMANCE)
				.setOnTableCreate(table -> {
					// Unit column for dozers, using the dozers detail list and Dozer::getDozerType
					// with DOZER__DOZER_TYPE.
					createColumnWithUnits(table, type -> type.getScenario().getDozers(), dozers, Dozer::getDozerType,
							OpenpitPackage.Literals.DOZER__DOZER_TYPE);
					table.column(DozerType::getSpeed).name(messages().DOZER_TYPE__SPEED)
							.tooltip(messages().COLUMN_TOOLTIP_DOZER_TYPE__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(OpenpitPackage.Literals.DOZER_TYPE__SPEED)
							.strategy(ValidationStrategies.doublePositive()).build();
					// Both performance columns are distributions edited by realDistributionEditor.
					// The leveling column uses the LEVELING_DOZING labels, while its feature is
					// DOZER_TYPE__LEVELING_PERFORMANCE.
					table.column(DozerType::getDozingPerformance).name(messages().DOZER_TYPE__DOZING_PERFORMANCE)
							.tooltip(messages().COLUMN_TOOLTIP_DOZER_TYPE__DOZING_PERFORMANCE)
							.format(Distributions::toString).realDistributionEditor()
							.feature(OpenpitPackage.Literals.DOZER_TYPE__DOZING_PERFORMANCE).build();
					table.column(DozerType::getLevelingPerformance)
							.name(messages().DOZER_TYPE__LEVELING_DOZING_PERFORMANCE)
							.tooltip(messages().COLUMN_TOOLTIP_DOZER_TYPE__LEVELING_DOZING_PERFORMANCE)
							.format(Distributions::toString).realDistributionEditor()
							.feature(OpenpitPackage.Literals.DOZER_TYPE__LEVELING_PERFORMANCE).build();
				}).addColumnsInImportDialog(table -> {
					table.column(DozerType::getSpeed).name(messages().DOZER_TYPE__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals);
					// The two performance distributions are turned into text in their getters for
					// the import dialog, while speed keeps the two-decimal format.
					table.column(type -> Distributions.toString(type.getDozingPerformance()))
							.name(messages().DOZER_TYPE__DOZING_PERFORMANCE);
					table.column(type -> Distributions.toString(type.getLevelingPerformance()))
							.name(messages().DOZER_TYPE__LEVELING_DOZING_PERFORMANCE);
					Utils.<DozerType>createEquipmentTypeColumnsTable().accept(table);
				});
	}

	protected TablePage<? extends Excavator> createExcavatorPage() {
		// A single flag is passed here. The add action gives a new excavator the first entry of
		// excavatorTypes: with types [E1, E2] it gets E1, and with no types it starts without one.
		return new IdentifierTablePage<Excavator>(this, OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATORS,
				OpenPitTreeElementType.EXCAVATORS, true).setAddElementAction(messages().OBJECT_EXCAVATOR, () -> {
					Excavator excavator = OpenpitFactory.eINSTANCE.createExcavator();
					// The isEmpty check keeps get(0) from throwing IndexOutOfBoundsException when
					// no excavator types exist.
					if (!excavatorTypes.isEmpty())
						excavator.setExcavatorType(excavatorTypes.get(0));
					return excavator;
				}).addTableRefreshBinding(OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TYPE)
				.addTableRefreshBinding(OpenpitPackage.Literals.EXCAVATOR__FILL_FACTOR)
				.addTableRefreshBindings(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED,
						DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
				.setOnTableCreate(table -> {
					// The type combo lists excavatorTypes by identifier, and the cell text uses
					// getIdentifier, so both read the same.
					table.column(Excavator::getExcavatorType).name(messages().EXCAVATOR__EXCAVATOR_TYPE)
							.width(EQUIPMENT_TYPE_COLUMN_WIDTH).tooltip(messages().COLUMN_TOOLTIP_EXCAVATOR__EXCAVATOR_TYPE)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(excavatorTypes)
							.feature(OpenpitPackage.Literals.EXCAVATOR__EXCAVATOR_TYPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					// Fill factor is a distribution with no validation strategy. Changes to it
					// refresh the table through the FILL_FACTOR binding.
					table.column(Excavator::getFillFactor).name(messages().FILL_FACTOR)
							.tooltip(messages().COLUMN_TOOLTIP_FILL_FACTOR).format(Distributions::toString)
							.realDistributionEditor().feature(OpenpitPackage.Literals.EXCAVATOR__FILL_FACTOR).build();
					// The shared unit columns come last and receive the inherited mineNodes list.
					// The INCLUDED and BASE_NODE refresh bindings are registered for this page as
					// well.
					Utils.createEquipmentUnitColumns(table, mineNodes);
				});
	}

	protected TablePage<? extends Dozer> createDozerPage() {
		// Same shape as the excavator page: with dozerTypes [D1, D2] a new dozer gets D1, and an
		// empty list leaves the type unset.
		return new IdentifierTablePage<Dozer>(this, OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZERS,
				OpenPitTreeElementType.DOZERS, true).setAddElementAction(messages().OBJECT_DOZER, () -> {
					Dozer dozer = OpenpitFactory.eINSTANCE.createDozer();
					// Guards get(0) against an empty dozer type list.
					if (!dozerTypes.isEmpty())
						dozer.setDozerType(dozerTypes.get(0));
					return dozer;
				}).addTableRefreshBinding(OpenpitPackage.Literals.DOZER__DOZER_TYPE)
				.addTableRefreshBindings(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED,
						DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
				.setOnTableCreate(table -> {
					// Type combo over dozerTypes, shown and listed by identifier. The column width
					// is the shared EQUIPMENT_TYPE_COLUMN_WIDTH.
					table.column(Dozer::getDozerType).name(messages().DOZER__DOZER_TYPE)
							.width(EQUIPMENT_TYPE_COLUMN_WIDTH).tooltip(messages().COLUMN_TOOLTIP_DOZER__DOZER_TYPE)
							.format(IdentifiedObject::getIdentifier).emfComboEditor().elements(dozerTypes)
							.feature(OpenpitPackage.Literals.DOZER__DOZER_TYPE)
							.nameFeature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER).build();
					Utils.createEquipmentUnitColumns(table, mineNodes);
				});
	}

	protected TablePage<? extends Task> createHaulageTaskPage() {
		// createTaskPage receives the tree element type, the task class, the object name, the
		// factory and a column builder. It also receives four trailing features, which match the
		// four columns.
		return createTaskPage(OpenPitTreeElementType.HAULAGE_TASKS, HaulageTask.class, messages().OBJECT_HAULAGE_TASK,
				OpenpitFactory.eINSTANCE::createHaulageTask, table -> {
					// Source blocks come from blocks and trucks from the inherited trucks list.
					// Each referenceColumn call gets the task class along with the getter, label,
					// candidates and feature.
					referenceColumn(table, HaulageTask.class, HaulageTask::getSourceBlock,
							messages().HAULAGE_TASK__SOURCE_BLOCK, blocks, OpenpitPackage.Literals.HAULAGE_TASK__SOURCE_BLOCK);
					referenceColumn(table, HaulageTask.class, HaulageTask::getTruck, messages().HAULAGE_TASK__TRUCK,
							trucks, OpenpitPackage.Literals.HAULAGE_TASK__TRUCK);
					// The instanceof pattern makes any row that is not a HaulageTask show 0.0
					// instead of failing on a cast. Real runs counts get two decimals, width 120
					// and doublePositiveWithZero.
					table.column(task -> task instanceof HaulageTask haulageTask ? haulageTask.getRunsCount() : 0.0)
							.name(messages().HAULAGE_TASK__RUNS_COUNT).width(120)
							.format(Formats.getDefaultFormats()::twoDecimals).emfTextEditor()
							.feature(OpenpitPackage.Literals.HAULAGE_TASK__RUNS_COUNT)
							.strategy(ValidationStrategies.doublePositiveWithZero()).build();
					// Destination dump areas are chosen from dumpAreas.
					referenceColumn(table, HaulageTask.class, HaulageTask::getDestDumpArea,
							messages().HAULAGE_TASK__DEST_DUMP_AREA, dumpAreas,
							OpenpitPackage.Literals.HAULAGE_TASK__DEST_DUMP_AREA);
				}, OpenpitPackage.Literals.HAULAGE_TASK__SOURCE_BLOCK, OpenpitPackage.Literals.HAULAGE_TASK__TRUCK,
				OpenpitPackage.Literals.HAULAGE_TASK__RUNS_COUNT, OpenpitPackage.Literals.HAULAGE_TASK__DEST_DUMP_AREA);
	}

	protected TablePage<? extends Task> createExcavatorRelocationTaskPage() {
		// Relocation rows pick an excavator from excavators and a destination from blocks. The two
		// trailing features match these columns.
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
		// The block column uses the mining front label, because blocks serve as this scenario's
		// mining fronts.
		return createTaskPage(OpenPitTreeElementType.DOZING_TASKS, DozingTask.class, messages().OBJECT_DOZING_TASK,
				OpenpitFactory.eINSTANCE::createDozingTask, table -> {
					referenceColumn(table, DozingTask.class, DozingTask::getDozer, messages().DOZING_TASK__DOZER, dozers,
							OpenpitPackage.Literals.DOZING_TASK__DOZER);
					referenceColumn(table, DozingTask.class, DozingTask::getBlock, messages().OBJECT_MINING_FRONT, blocks,
							OpenpitPackage.Literals.DOZING_TASK__BLOCK);
				}, OpenpitPackage.Literals.DOZING_TASK__DOZER, OpenpitPackage.Literals.DOZING_TASK__BLOCK);
	}

	protected TablePage<? extends Task> createLevelingDozingTaskPage() {
		// Leveling rows reuse the dozing task dozer label. They pick their dump area from
		// dumpAreas, the same candidates as haulage destinations.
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
		// Trains come from the inherited trains list. The source and destination columns both draw
		// on dumpAreas but write separate features.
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
}
