package com.quanotec.minetwin.underground.application.parts.tables;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.columndescriptors.IEMFColumn;
import com.quanotec.minetwin.application.parts.tables.IdentifierTablePage;
import com.quanotec.minetwin.application.parts.tables.TablePage;
import com.quanotec.minetwin.application.parts.tables.TablePart;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreeElementType;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTruckType;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;

public class UndergroundTablePart extends TablePart {

	
	/**
	 * The field initializer runs after the TablePart constructor has returned. So
	 * scenarioObservable must already be assigned by then. The list tracks the scalers of whatever
	 * scenario that observable currently holds.
	 */
	protected IObservableList<Scaler> scalers = EMFProperties
			.list(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALERS).observeDetail(scenarioObservable);
	
	
	
	/**
	 * Builds the scaler type page. It pairs each type with its scalers, shows editable performance
	 * and speed columns, and exposes read-only import-dialog columns.
	 */
	protected TablePage<? extends ScalerType> createScalerTypePage() {
		return new IdentifierTablePage(this, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALER_TYPES,
				UndergroundTreeElementType.SCALER_TYPES, true, true, true, true)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_SCALER_TYPE,
						UndergroundFactory.eINSTANCE::createScalerType)
				.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
				.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__MAINTENANCE_SETS)
				.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__FAILURE_SETS)
				.addTableRefreshBinding(UndergroundPackage.Literals.SCALER_TYPE__PERFORMANCE)
				.addTableRefreshBinding(UndergroundPackage.Literals.SCALER_TYPE__SPEED)

				.setOnTableCreate(tableView -> {
					// Links each scaler type to the scalers that point to it through
					// SCALER__SCALER_TYPE. The live scalers list is passed so the column follows
					// scalers being added or removed.
					createColumnWithUnits(tableView, type -> type.getScenario().getScalers(),
							scalers, tr -> tr.getScalerType(), UndergroundPackage.Literals.SCALER__SCALER_TYPE);

					tableView.column(ScalerType::getPerformance)
					.name(UndergroundMessages.messages().SCALER_TYPE__PERFORMANCE)
					.tooltip(UndergroundMessages.messages().SCALER_TYPE__PERFORMANCE)
					.width(100)
					.format(p -> Distributions.toString(p))
					.realDistributionEditor()
					.feature(UndergroundPackage.Literals.SCALER_TYPE__PERFORMANCE)
					.build();

					tableView.column(ScalerType::getSpeed)
					.name(UndergroundMessages.messages().SCALER_TYPE__SPEED)
					.tooltip(UndergroundMessages.messages().SCALER_TYPE__SPEED)
					.format(Formats.getDefaultFormats()::twoDecimals)
					.emfTextEditor()
					.feature(UndergroundPackage.Literals.SCALER_TYPE__SPEED)
					.strategy(ValidationStrategies.doublePositiveWithZero())
					.build();	

					})
				
				.addColumnsInImportDialog(table -> {
					// Import-dialog columns only display values and have no editors. The
					// performance distribution is shown as text, the same way the main table
					// renders it.
					table.column(roofbolterType -> Distributions.toString(roofbolterType.getPerformance()))
							.tooltip(UndergroundMessages.messages().SCALER_TYPE__PERFORMANCE)
							.name(UndergroundMessages.messages().SCALER_TYPE__PERFORMANCE)
							.width(100);
					table.column(ScalerType::getSpeed)
							.name(UndergroundMessages.messages().SCALER_TYPE__SPEED)
							.tooltip(UndergroundMessages.messages().SCALER_TYPE__SPEED)
							.format(Formats.getDefaultFormats()::twoDecimals);
					// Appends the shared equipment-type columns after the scaler-specific ones, so
					// column order puts those two first.
					Utils.createEquipmentTypeColumnsTable().accept(table);
				});

	}
	
	
	/**
	 * Builds the truck type page. It pairs each type with its trucks, shows editable capacity,
	 * volume, dumping, weight and speed columns, and exposes read-only import-dialog columns.
	 */
	protected TablePage<? extends UndergroundTruckType> createUndergroundTruckTypePage() {
		// The truck types live in the base scenario's TRUCK_TYPES list, yet they are created here
		// as UndergroundTruckType. The cast used for the unit column depends on this.
		return new IdentifierTablePage(this, DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES, UndergroundTreeElementType.TRUCK_TYPES, true, true, true, true)
				.setAddElementAction(UndergroundMessages.messages().OBJECT_TRUCK_TYPE, () -> {
		            UndergroundTruckType type = UndergroundFactory.eINSTANCE.createUndergroundTruckType();
		            FuelEnergySource energySource = DatamodelFactory.eINSTANCE.createFuelEnergySource();
		            // A new truck type starts with a fuel energy source, not none. Its fueling
		            // preparation duration is a constant zero distribution, so every sampled value
		            // is 0 until the user edits it.
		            energySource.setFuelingPreparationDuration(new ConstantRealDistribution(0));
		            type.setEnergySource(energySource);
		            return type;
		        })
				.addTableRefreshBinding(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
				.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__MAINTENANCE_SETS)
				.addTableRefreshBinding(DatamodelPackage.Literals.STOPPAGES_OWNER__FAILURE_SETS)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__SPEED_CALCULATION_RULE)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
				.addTableRefreshBinding(DatamodelPackage.Literals.TRUCK_TYPE__CAPACITY)
				.addTableRefreshBinding(DatamodelPackage.Literals.TRUCK_TYPE__VOLUME)
				.addTableRefreshBinding(DatamodelPackage.Literals.TRUCK_TYPE__DUMPING_DURATION)
				.addTableRefreshBinding(DatamodelPackage.Literals.HAULER_TYPE__VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
				.setOnTableCreate(tableView -> {
					
					// The cast assumes every truck in the scenario has an UndergroundTruckType. A
					// truck whose type is some other TruckType would make this throw a
					// ClassCastException when the column reads it.
					createColumnWithUnits(tableView, type -> type.getScenario().getTrucks(),
							trucks, tr -> (UndergroundTruckType) tr.getTruckType(), DatamodelPackage.Literals.TRUCK__TRUCK_TYPE);
					
					// Numeric columns shown with two decimals. Input goes through the
					// doublePositiveWithZero strategy before it is written to the model.
					tableView.column(TruckType::getCapacity)
							.name(UndergroundMessages.messages().TRUCK_TYPE__CAPACITY)
							.tooltip(UndergroundMessages.messages().TRUCK_TYPE__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
							.feature(DatamodelPackage.Literals.TRUCK_TYPE__CAPACITY)
							.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					tableView.column(TruckType::getVolume)
							.name(UndergroundMessages.messages().TRUCK_TYPE__VOLUME)
							.tooltip(UndergroundMessages.messages().TRUCK_TYPE__VOLUME)
							.format(Formats.getDefaultFormats()::twoDecimals)
							.emfTextEditor()
							.feature(DatamodelPackage.Literals.TRUCK_TYPE__VOLUME)
							.strategy(ValidationStrategies.doublePositiveWithZero())
							.build();
					
					// Distribution-valued features use the distribution editor, and
					// Distributions.toString is their cell text.
					tableView.column(TruckType::getDumpingDuration)
					.name(UndergroundMessages.messages().TRUCK_TYPE__DUMPING_DURATION)
					.tooltip(UndergroundMessages.messages().TRUCK_TYPE__DUMPING_DURATION)
					.format(p -> Distributions.toString(p))
					.realDistributionEditor()
					.feature(DatamodelPackage.Literals.TRUCK_TYPE__DUMPING_DURATION)
					.build();		
					
					tableView.column(HaulerType::getEmptyWeight)
					.name(UndergroundMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT)
					.format(Formats.getDefaultFormats()::twoDecimals)
					.tooltip(UndergroundMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT)
					.emfTextEditor()
					.feature(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
					.strategy(ValidationStrategies.doublePositiveWithZero())
					.build();

					tableView.column(HaulerType::getVehicleRunSpeedFactorDistribution)
					.name(UndergroundMessages.messages().VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
					.tooltip(UndergroundMessages.messages().VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
					.format(p -> Distributions.toString(p))
					.realDistributionEditor()
					.feature(DatamodelPackage.Literals.HAULER_TYPE__VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
					.build();

					// format is set twice. The first call sits before emfEnumComboEditor() and
					// labels the cell. The second sits after it and labels the combo entries, so
					// both show the same description text.
					tableView.column(HaulerType::getSpeedCalculationRule)
					.name(MineTwinMessages.messages().HAULER_TYPE__SPEED_CALCULATION_RULE)
					.format(m -> Utils.getSpeedCalculationRuleDescription(m))
					.tooltip(MineTwinMessages.messages().HAULER_TYPE__SPEED_CALCULATION_RULE)
					.width(100)
					.emfEnumComboEditor()
					.elements(SpeedCalculationRule.values())
					.feature(DatamodelPackage.Literals.HAULER_TYPE__SPEED_CALCULATION_RULE)
					.format(m -> Utils.getSpeedCalculationRuleDescription(m))
					.build();						
					
					tableView.column(HaulerType::getMaxEmptySpeed)
					.name(UndergroundMessages.messages().TRUCK_TYPE__MAX_EMPTY_SPEED)
					.format(Formats.getDefaultFormats()::twoDecimals)
					.tooltip(UndergroundMessages.messages().TRUCK_TYPE__MAX_EMPTY_SPEED)
					.emfTextEditor()
					.feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
					.strategy(ValidationStrategies.doublePositiveWithZero())
					.build();

					tableView.column(HaulerType::getMaxLoadedSpeed)
					.name(UndergroundMessages.messages().TRUCK_TYPE__MAX_LOADED_SPEED)
					.tooltip(UndergroundMessages.messages().TRUCK_TYPE__MAX_LOADED_SPEED)
					.format(Formats.getDefaultFormats()::twoDecimals)
					.emfTextEditor()
					.feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
					.strategy(ValidationStrategies.doublePositiveWithZero())
					.build();

				})
				.addColumnsInImportDialog(table -> {
					table.column(TruckType::getCapacity)
							.name(UndergroundMessages.messages().TRUCK_TYPE__CAPACITY)
							.tooltip(UndergroundMessages.messages().TRUCK_TYPE__CAPACITY)
							.format(Formats.getDefaultFormats()::twoDecimals);
					table.column(TruckType::getVolume)
							.name(UndergroundMessages.messages().TRUCK_TYPE__VOLUME)
							.tooltip(UndergroundMessages.messages().TRUCK_TYPE__VOLUME)
							.format(Formats.getDefaultFormats()::twoDecimals);
					// Shown as text here because the import dialog column has no distribution
					// formatter of its own.
					table.column(undergroundTruckType -> Distributions.toString(undergroundTruckType.getDumpingDuration()))
					.name(UndergroundMessages.messages().TRUCK_TYPE__DUMPING_DURATION)
					.tooltip(UndergroundMessages.messages().TRUCK_TYPE__DUMPING_DURATION);
					// Appends the shared hauler-type columns after the truck-specific ones.
					Utils.createHaulerTypeColumnsTable().accept(table);					
				});
	}
	

}
