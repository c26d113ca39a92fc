package com.quanotec.minetwin.underground.application.parts.tables;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.minetwin.application.parts.tables.IdentifierTablePage;
import com.quanotec.minetwin.application.parts.tables.TablePage;
import com.quanotec.minetwin.application.parts.tables.TablePart;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreeElementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;

/**
 * Table part for an underground scenario. It adds pages for continuous miner types and shuttle car
 * types.
 */
public class UndergroundTablePart extends TablePart {

	/**
	 * Follows whichever scenario scenarioObservable currently holds, so the list switches when the
	 * scenario changes. It is handed to the units column of the shuttle car type page.
	 */
	protected IObservableList<ShuttleCar> shuttleCars = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CARS).observeDetail(scenarioObservable);
	
	/**
	 * Live list of the current scenario's continuous miners, used by the units column of the miner
	 * type page.
	 */
	protected IObservableList<ContinuousMiner> continuousMiners = EMFProperties.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINERS).observeDetail(scenarioObservable);

	/**
	 * Builds the page for continuous miner types. Every editable column has a matching refresh
	 * binding; keep the two in step when adding or removing a column.
	 */
	protected TablePage<? extends ContinuousMinerType> createContinuousMinerTypePage() {
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINER_TYPES, UndergroundTreeElementType.CONTINUOUS_MINER_TYPES, true, true, false, true)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER_TYPE, UndergroundFactory.eINSTANCE::createContinuousMinerType)
				.addTableRefreshBinding(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
				.addTableRefreshBinding(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__PERFORMANCE)
				.addTableRefreshBinding(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA)
				.addTableRefreshBinding(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
	
				.setOnTableCreate(table -> {
					// Adds the column of units that use this type. The arguments are the miners of
					// the type's scenario, the live list of miners, how a miner names its type,
					// and the reference feature that links a miner to its type.
					createColumnWithUnits(table, 
										type -> type.getScenario().getContinuousMiners(),
										continuousMiners,
										tr -> tr.getContinuousMinerType(),
										UndergroundPackage.Literals.CONTINUOUS_MINER__CONTINUOUS_MINER_TYPE);
					//COLUMNS CREATE:
					table.column(ContinuousMinerType::getRelocationSpeed)
							.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__RELOCATION_SPEED).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					table.column(ContinuousMinerType::getPerformance)
							.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__PERFORMANCE).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__PERFORMANCE)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__PERFORMANCE)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					table.column(ContinuousMinerType::getCrossSectionArea)
							.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();					
					// Time per bolt is a distribution, so it is shown as text and edited with the
					// distribution editor, with no numeric validation strategy.
					table.column(ContinuousMinerType::getTimePerBolt)
							.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__TIME_PER_BOLT).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
							.format(Distributions::toString)
							.realDistributionEditor()
								.feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
							.build();
				}).addColumnsInImportDialog(tableView ->{
								// The import dialog repeats the table's columns in the same order,
								// with display formats only and no editors.
								tableView.column(ContinuousMinerType::getRelocationSpeed)
										.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__RELOCATION_SPEED).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
										.format(Formats.getDefaultFormats()::twoDecimals);
								tableView.column(ContinuousMinerType::getPerformance)
										.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__PERFORMANCE).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__PERFORMANCE)
										.format(Formats.getDefaultFormats()::twoDecimals)
										;
								tableView.column(ContinuousMinerType::getCrossSectionArea)
										.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA)
										.format(Formats.getDefaultFormats()::twoDecimals)
										;					
								tableView.column(ContinuousMinerType::getTimePerBolt)
										.name(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__TIME_PER_BOLT).tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
										.format(Distributions::toString)
										;
								// The shared equipment-type columns are appended after the
								// type-specific ones.
								Utils.createEquipmentTypeColumnsTable().accept(tableView);
												
						});
	}

	/**
	 * Builds the page for shuttle car types. As on the miner page, each edited feature also has a
	 * refresh binding.
	 */
	protected TablePage<? extends ShuttleCarType> createShuttleCarTypePage() {
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CAR_TYPES, UndergroundTreeElementType.SHUTTLE_CAR_TYPES, true, true, false, true)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_SHUTTLE_CAR_TYPE, () -> {
					// New shuttle car types start with a fuel energy source rather than none. Its
					// fueling preparation time is a constant zero distribution, so every sample is
					// 0 until the user edits it.
					ShuttleCarType type = UndergroundFactory.eINSTANCE.createShuttleCarType();
					FuelEnergySource powerSource = DatamodelFactory.eINSTANCE.createFuelEnergySource();
					powerSource.setFuelingPreparationDuration(new ConstantRealDistribution(0));
					type.setEnergySource(powerSource);
					return type;
				}).addTableRefreshBinding(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__UNLOADING_RATE)
				.addTableRefreshBinding(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__CAPACITY)
				.addTableRefreshBinding(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__VOLUME)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
				.setOnTableCreate(table -> {
					// Adds the column of shuttle cars that use this type, built the same way as
					// the miner type page.
					createColumnWithUnits(table, 
							type-> type.getScenario().getShuttleCars(),
							shuttleCars,
							tr -> tr.getShuttleCarType(),
							UndergroundPackage.Literals.SHUTTLE_CAR__SHUTTLE_CAR_TYPE);
					//COLUMNS CREATE:
					table.column(ShuttleCarType::getUnloadingRate)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__UNLOADING_RATE).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__UNLOADING_RATE)
							.format(Distributions::toString)
							.realDistributionEditor()
								.feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__UNLOADING_RATE)
							.build();
					table.column(ShuttleCarType::getCapacity)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__CAPACITY).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__CAPACITY)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					table.column(ShuttleCarType::getVolume)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__VOLUME).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__VOLUME)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__VOLUME)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					// Empty weight and the two speeds are HaulerType features, so their editors
					// and refresh bindings use DatamodelPackage literals, not UndergroundPackage.
					table.column(HaulerType::getEmptyWeight)
							.name(UndergroundMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.tooltip(UndergroundMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT)
							.emfTextEditor()
								.feature(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					table.column(HaulerType::getMaxLoadedSpeed)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__LOADED_SPEED).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__LOADED_SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					table.column(HaulerType::getMaxEmptySpeed)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__EMPTY_SPEED).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__EMPTY_SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
								.feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
								.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
				}).addColumnsInImportDialog(tableView -> {
					// Read-only copies of the table columns for the import dialog, in the same
					// order as above.
					tableView.column(ShuttleCarType::getUnloadingRate)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__UNLOADING_RATE).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__UNLOADING_RATE)
							.format(Distributions::toString);
					tableView.column(ShuttleCarType::getCapacity)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__CAPACITY).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals);
					tableView.column(ShuttleCarType::getVolume)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__VOLUME).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__VOLUME)
							.format(Formats.getDefaultFormats()::twoDecimals);
					tableView.column(HaulerType::getEmptyWeight)
							.name(UndergroundMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT).tooltip(UndergroundMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT)
							.format(Formats.getDefaultFormats()::twoDecimals);
					tableView.column(HaulerType::getMaxLoadedSpeed)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__LOADED_SPEED).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__LOADED_SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals);
					tableView.column(HaulerType::getMaxEmptySpeed)
							.name(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__EMPTY_SPEED).tooltip(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__EMPTY_SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals);
					// The shared equipment-type columns come last here too, matching the miner
					// type page.
					Utils.createEquipmentTypeColumnsTable().accept(tableView);
								
				});
	}
}
