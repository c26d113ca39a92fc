/*
 * Supplies the shuttle-car specifics to the generic graph-agent statistics view: which cars to
 * list from the model, which state slots the bar chart shows, and which extra columns the summary
 * and per-slot tables carry. The summary table reads each car's bunker for loaded mass and
 * quality, and reads its energy-consumption feature for fuel or battery figures. The per-slot
 * table pulls tonnes and working location from haulage slots. Both energy column groups read the
 * same feature and are told apart only by the fuel-powered or energy-powered check, and each group
 * shows NaN when its check fails.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.discreterate.Bunker;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentStatsPart;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.slots.stats.GraphAgentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToIdleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToOffSchedulePeriodStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStoppedOvertakingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWaitingForPassbyStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWayUnblockedWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryMovingToRechargingStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingPreparationStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryWaitForRechargingStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryWaitingForRechargingStationStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingPreparationStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.MovingToFuelingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.WaitForFuelingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.WaitingForFuelingStationStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryDismountStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryMountStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryMovingToRechargingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryWaitForRechargingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryWaitingForRechargingBayStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttleCar;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterSpottingAtUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWorkingStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;
import com.google.common.base.Function;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Binds the generic statistics part to ShuttleCar elements taken from the underground Model.
 */
public class ShuttleCarStatsPart extends
		GraphAgentStatsPart<ShuttleCar, Model> {

	/**
	 * Enabled together with the power plot, since the table columns below cover both fuel-powered
	 * and energy-powered cars.
	 */
	protected boolean showFuelConsumptionPlot() {
		return true;
	}

	protected boolean showPowerConsumptionPlot() {
		return true;
	}

	/**
	 * Identifies the 2D map animation part class to the base part.
	 */
	protected Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}

	/**
	 * Lists slot classes rather than instances, grouped as idle and off-schedule, haulage, traffic
	 * waits, maintenance and failure, then fuel, fixed-battery and swappable-battery energy
	 * states. Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
	 */
	public List<Object> getBarChartStates() {
		return Arrays.asList(
				GraphAgentIdlingStatsSlot.class,
				GraphAgentMovingToIdleStatsSlot.class, 
				GraphAgentOffScheduleStatsSlot.class,
				GraphAgentMovingToOffSchedulePeriodStatsSlot.class,

				//Transporter 
				TransporterMovingToLoadingPositionStatsSlot.class,
				TransporterMovingToUnloadingPositionStatsSlot.class,
				TransporterUnloadingStatsSlot.class,
				TransporterLoadingStatsSlot.class,
				TransporterWaitingForLoadingStatsSlot.class,
				TransporterWaitingForUnloadingStatsSlot.class,
				TransporterSpottingAtUnloadingStatsSlot.class,
				
				//Vehicle
				GraphAgentWaitingForPassbyStatsSlot.class,
				GraphAgentStoppedOvertakingStatsSlot.class, 
				GraphAgentWayUnblockedWaitingStatsSlot.class,

				//Maintenance/Failure
				GraphAgentFailureStatsSlot.class,
				GraphAgentMaintenanceStatsSlot.class, 
				GraphAgentMovingToMaintenanceStatsSlot.class, 

				//Fuel
				MovingToFuelingStatsSlot.class,
				WaitingForFuelingStationStatsSlot.class, 
				WaitForFuelingStatsSlot.class,
				FuelingPreparationStatsSlot.class, 
				FuelingStatsSlot.class,

				//Fixed Battery
				FixedBatteryMovingToRechargingStatSlot.class,
				FixedBatteryWaitingForRechargingStationStatsSlot.class,
				FixedBatteryWaitForRechargingStatSlot.class,
				FixedBatteryRechargingPreparationStatSlot.class,
				FixedBatteryRechargingStatSlot.class,

				//Swappable Battery
				SwappableBatteryMovingToRechargingStatsSlot.class,
				SwappableBatteryWaitingForRechargingBayStatsSlot.class,
				SwappableBatteryWaitForRechargingStatsSlot.class,
				SwappableBatteryMountStatsSlot.class,
				SwappableBatteryDismountStatsSlot.class
				);
	}


	@Override
	protected void addExtendedTableViewColumns(
			EditableTable<ShuttleCar> tableView) {

		// Joins the names of the mine areas the car is assigned to with ", ", e.g. areas North and
		// South give "North, South", and no areas give an empty string. The car must carry an
		// AssignmentFeature, because getFeature's result is used without a check.
		tableView.column(e -> e.getFeature(AssignmentFeature.class).getMineAreas().stream()
						.map(MineArea::getName)
						.collect(Collectors.joining(", ")))
				.name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS).width(100);

		// Inherited columns are added here, after the mine-area column and before the bunker and
		// energy columns below.
		super.addExtendedTableViewColumns(tableView);
		// Loaded mass is read as the bunker's total inflow amount, shown with no decimals.
		tableView.column(e -> e.getBunker().getTotalInflowAmount()).name(UndergroundMessages.messages().TOTAL_LOADED_MASS_T)
				.width(100).format(Formats.getDefaultFormats()::noDecimals);
		// Quality is derived by Material.getQuality from the descriptor of everything that has
		// flowed into the bunker, and is shown as a percentage with two decimals.
		tableView.column(e -> Material.getQuality(e.getBunker().getTotalInflowDescriptor()))
				.name(UndergroundMessages.messages().QUALITY).width(100).format(Formats.getDefaultFormats()::percentTwoDecimals);

		// Each energy column asks the EnergyConsumptionFeature for one figure. The third argument,
		// NaN, is the value for a car without the feature, and the fuel check also yields NaN, so
		// fuel columns stay NaN for cars that are not fuel powered.
		tableView.column(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> isEquipmentFuelPowered(e) ?
						f.getPowerSourceRecord().getRemainingEnergy() : Double.NaN,
				Double.NaN))
				.name(MineTwinMessages.messages().FUEL_REMAINING).width(70).format(Formats.getDefaultFormats()::kmb);
		// Consumed energy counts as fuel consumption only when the fuel check passes, and it uses
		// the same kmb format as the other energy columns.
		tableView.column(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> isEquipmentFuelPowered(e) ?
						f.getConsumedEnergy() : Double.NaN,
				Double.NaN))
				.name(MineTwinMessages.messages().FUEL_CONSUMPTION).width(70).format(Formats.getDefaultFormats()::kmb);
		// The shortage amount uses the same gating; it is a quantity, not the event count added at
		// the end.
		tableView.column(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> isEquipmentFuelPowered(e) ?
						f.getEnergyShortageAmount() : Double.NaN,
				Double.NaN))
				.name(MineTwinMessages.messages().FUEL_SHORTAGE_AMOUNT).width(70).format(Formats.getDefaultFormats()::kmb);

		// The three power columns mirror the fuel ones and read the same feature methods, but gate
		// on the energy-powered check instead.
		tableView.column(e -> 
				e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> isEquipmentEnergyPowered(e) ?
						f.getPowerSourceRecord().getRemainingEnergy() : Double.NaN,
				Double.NaN))
				.name(MineTwinMessages.messages().POWER_REMAINING).width(70).format(Formats.getDefaultFormats()::kmb);
		tableView.column(e ->
				e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> isEquipmentEnergyPowered(e) ?
						f.getConsumedEnergy() : Double.NaN,
				Double.NaN))
				.name(MineTwinMessages.messages().POWER_CONSUMPTION).width(70).format(Formats.getDefaultFormats()::kmb);
		tableView.column(e ->
				e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> isEquipmentEnergyPowered(e) ?
						f.getEnergyShortageAmount() : Double.NaN,
				Double.NaN))
				.name(MineTwinMessages.messages().POWER_SHORTAGE_AMOUNT).width(70).format(Formats.getDefaultFormats()::kmb);
		
		// Shortage events are not gated by power type and default to 0 rather than NaN, so a car
		// without the feature shows a count of 0. The column sets no format.
		tableView.column(e -> 
				e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> f.getEnergyShortageEvents(), 0))
		.name(MineTwinMessages.messages().ENERGY_SHORTAGE_EVENTS).width(70);
	}

	@Override
	protected void addDetailedTableViewColumns(
			EditableTable<GraphAgentStatsSlot<ShuttleCar>> tableView) {

		// Base columns come first, and the three below add haulage details per slot.
		super.addDetailedTableViewColumns(tableView);

		// Only loading slots carry loaded tonnes. Every other slot yields NaN, which keeps the
		// column numeric for the noDecimals format.
		tableView.column(e -> (e instanceof TransporterLoadingStatsSlot)
				? ((TransporterLoadingStatsSlot<?>) e).getLoadedTonnes() : Double.NaN)
				.name(UndergroundMessages.messages().LOADED_MASS_T).width(100).format(Formats.getDefaultFormats()::noDecimals);

		// Same pattern for unloading slots: unloaded tonnes or NaN.
		tableView.column(e -> (e instanceof TransporterUnloadingStatsSlot)
				? ((TransporterUnloadingStatsSlot<?>) e).getUnloadedTonnes() : Double.NaN)
				.name(UndergroundMessages.messages().UNLOADED_MASS_T).width(100).format(Formats.getDefaultFormats()::noDecimals);

		// Working slots yield their working location and all others give null. The formatter turns
		// null into an empty string and otherwise shows the location's name.
		tableView.column(
				e -> (e instanceof TransporterWorkingStatsSlot)
						? ((TransporterWorkingStatsSlot<?>) e).getWorkingLocation() : null)
				.name(UndergroundMessages.messages().OBJECT_BLOCK).width(100).format(wl -> wl != null ? wl.getName() : "");
	}

	/**
	 * Returns a Guava Function reading each car's bunker, the same bunker the loaded-mass and
	 * quality columns use.
	 */
	public Function<ShuttleCar, Bunker<Material>> getBunkerExtractor() {
		return shuttleCar -> shuttleCar.getBunker();
	}

	@Override
	protected List<ShuttleCar> getElements(Model model) {
		// Supplies the model's shuttle cars as this part's elements.
		return model.getShuttleCars();
	}

	/**
	 * Leaves the Gantt visual set unchanged for shuttle cars.
	 */
	public void modifyGanttVisualSet(
			SlotsVisualSet<GraphAgentStatsSlot<ShuttleCar>> visualSet) {
	}

	/**
	 * Uses the same OBJECT_SHUTTLE_CAR message that the route part shows for the shuttle-car
	 * transport mode.
	 */
	public String getObjectTypeName() {
		return UndergroundMessages.messages().OBJECT_SHUTTLE_CAR;
	}

}
