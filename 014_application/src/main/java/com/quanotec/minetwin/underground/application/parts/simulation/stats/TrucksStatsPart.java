/*
 * Sets up the truck-specific statistics view on top of the generic graph-agent statistics part.
 * The summary table gets columns for mine areas, run counts, haulage averages, moved mass, and
 * fuel and power figures. The per-slot detail table gets a source column and load columns for
 * transporter slots. getElements supplies the trucks from the model, and getBunkerExtractor reads
 * each truck's bunker. The remaining overrides name the slot classes used for bar-chart states and
 * switch the base part's plots and 2D link on.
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
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckStatsFeature;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterSpottingAtLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterSpottingAtUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWorkingStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The type arguments bind the generic part to Truck agents and the underground simulation Model,
 * so every row and lambda below works on a Truck.
 */
public class TrucksStatsPart extends GraphAgentStatsPart<Truck, Model> {

	@Override
	protected void addExtendedTableViewColumns(EditableTable<Truck> tableView) {
		// Joins the names of the truck's assigned mine areas with ", ". Areas named A and B give
		// "A, B", and no areas give an empty string. It is added before the super call, so it is
		// registered ahead of the base part's columns.
		tableView.column(
				truck -> truck.getFeature(AssignmentFeature.class).getMineAreas().stream().map(MineArea::getName)
						.collect(Collectors.joining(", ")))
				.name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS).width(100);
		// The base part's columns are inserted here, between the mine-areas column and the
		// truck-specific columns that follow.
		super.addExtendedTableViewColumns(tableView);
		// Run count comes from TruckStatsFeature, which every column below also reads through
		// getFeature without a presence check.
		tableView
				.column(agent -> agent.getFeature(TruckStatsFeature.class).getRunsCount())
				.name(UndergroundMessages.messages().STATS_TOTAL_RUNS_COUNT)
				.width(70)
				.format(
						Formats.getDefaultFormats()::noDecimals);
		// Shows the average of the recorded haulage distances with no decimals; the label key
		// marks the unit as metres.
		tableView
				.column(agent -> agent.getFeature(TruckStatsFeature.class).getHaulageDistance().getAverage())
				.name(UndergroundMessages.messages().AVERAGE_HAULAGE_DISTANCE_M)
				.width(70)
				.format(Formats.getDefaultFormats()::noDecimals);
		// Formats the average cycle duration in the model's time unit. While the inherited model
		// field is still null, it falls back to hours so the table can render before a model is
		// bound.
		tableView
				.column(agent -> agent.getFeature(TruckStatsFeature.class).getHaulageCycleDuration().getAverage())
				.name(UndergroundMessages.messages().AVERAGE_HAULAGE_CYCLE_DURATION)
				.width(70)
				.format(value -> Formats.getDefaultFormats().duration(
						value,
						model == null ? ChronoUnit.HOURS : model.timeUnit()));
		// Total moved mass, tonnes per the label key, shown with no decimals.
		tableView
				.column(agent -> agent.getFeature(TruckStatsFeature.class).getMassMoved())
				.name(UndergroundMessages.messages().TOTAL_MOVED_MASS_T)
				.width(70)
				.format(Formats.getDefaultFormats()::noDecimals);
		// Fuel columns have two NaN paths. calculateIfFeaturePresent returns the NaN default when
		// the truck has no EnergyConsumptionFeature, and the lambda returns NaN when the truck is
		// not fuel powered. The next two columns repeat this pattern for consumed energy and
		// shortage amount.
		tableView
				.column(agent ->
						agent.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
								consumptionFeature -> isEquipmentFuelPowered(agent)
										? consumptionFeature.getPowerSourceRecord().getRemainingEnergy()
										: Double.NaN,
								Double.NaN))
				.name(MineTwinMessages.messages().FUEL_REMAINING)
				.width(70)
				.format(Formats.getDefaultFormats()::kmb);
		tableView
				.column(agent ->
						agent.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
								consumptionFeature -> isEquipmentFuelPowered(agent)
										? consumptionFeature.getConsumedEnergy()
										: Double.NaN,
								Double.NaN))
				.name(MineTwinMessages.messages().FUEL_CONSUMPTION)
				.width(70)
				.format(Formats.getDefaultFormats()::kmb);
		tableView
				.column(agent ->
						agent.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
								consumptionFeature -> isEquipmentFuelPowered(agent)
										? consumptionFeature.getEnergyShortageAmount()
										: Double.NaN,
								Double.NaN))
				.name(MineTwinMessages.messages().FUEL_SHORTAGE_AMOUNT)
				.width(70)
				.format(Formats.getDefaultFormats()::kmb);
		// Power columns mirror the fuel ones but are gated by isEquipmentEnergyPowered instead of
		// isEquipmentFuelPowered. A truck that fails the check shows NaN in all three.
		tableView
				.column(agent ->
						agent.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
								consumptionFeature -> isEquipmentEnergyPowered(agent)
										? consumptionFeature.getPowerSourceRecord().getRemainingEnergy()
										: Double.NaN,
								Double.NaN))
				.name(MineTwinMessages.messages().POWER_REMAINING)
				.width(70)
				.format(Formats.getDefaultFormats()::kmb);
		tableView
				.column(agent ->
						agent.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
								consumptionFeature -> isEquipmentEnergyPowered(agent)
										? consumptionFeature.getConsumedEnergy()
										: Double.NaN,
								Double.NaN))
				.name(MineTwinMessages.messages().POWER_CONSUMPTION)
				.width(70)
				.format(Formats.getDefaultFormats()::kmb);
		tableView
				.column(agent ->
						agent.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
								consumptionFeature -> isEquipmentEnergyPowered(agent)
										? consumptionFeature.getEnergyShortageAmount()
										: Double.NaN,
								Double.NaN))
				.name(MineTwinMessages.messages().POWER_SHORTAGE_AMOUNT)
				.width(70)
				.format(Formats.getDefaultFormats()::kmb);
		// Shortage events are counted whatever the power source, with a default of 0 rather than
		// NaN when the feature is absent. No format call is made, so the table's default rendering
		// applies.
		tableView
				.column(agent ->
						agent.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
								consumptionFeature -> consumptionFeature.getEnergyShortageEvents(),
								0))
				.name(MineTwinMessages.messages().ENERGY_SHORTAGE_EVENTS)
				.width(70);
	}

	/**
	 * Extends the per-slot detail table after the base columns, adding data that only transporter
	 * slots carry.
	 */
	@Override
	protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<Truck>> tableView) {
		super.addDetailedTableViewColumns(tableView);
		// Only TransporterWorkingStatsSlot has a working location; any other slot yields null. The
		// formatter turns null into an empty cell instead of calling getName on it.
		tableView.column(slot -> {
			if (slot instanceof TransporterWorkingStatsSlot) {
				TransporterWorkingStatsSlot workingSlot = (TransporterWorkingStatsSlot) slot;
				return workingSlot.getWorkingLocation();
			} else {
				return null;
			}
		})
				.name(UndergroundMessages.messages().TRANSPORTATION_SOURCE)
				.width(200)
				.format(source -> source != null ? source.getName() : "");
		// Sum of the begin-load statistic for transporter slots, tonnes per the label.
		// Non-transporter slots get NaN and are formatted with two decimals like the rest.
		tableView.column(slot -> slot instanceof TransporterStatsSlot
													  ? ((TransporterStatsSlot) slot).getBeginLoad().getSum()
													  : Double.NaN)
				.name(UndergroundMessages.messages().STATS_BEGIN_LOAD_TONNES)
				.width(200)
				.format(Formats.getDefaultFormats()::twoDecimals);
		// Same rule as the begin-load column, applied to the end-load statistic.
		tableView.column(slot -> slot instanceof TransporterStatsSlot
													  ? ((TransporterStatsSlot) slot).getEndLoad().getSum()
													  : Double.NaN)
				.name(UndergroundMessages.messages().STATS_END_LOAD_TONNES)
				.width(200)
				.format(Formats.getDefaultFormats()::twoDecimals);
	}

	/**
	 * Turns on the base part's fuel-consumption plot; the fuel columns above fill only for
	 * fuel-powered trucks.
	 */
	@Override
	protected boolean showFuelConsumptionPlot() {
		return true;
	}

	/**
	 * Turns on the power-consumption plot, matching the power columns above.
	 */
	@Override
	protected boolean showPowerConsumptionPlot() {
		return true;
	}

	/**
	 * Returns a Guava Function, as the base signature requires, that hands back each truck's own
	 * bunker.
	 */
	@Override
	public com.google.common.base.Function<Truck, Bunker<Material>> getBunkerExtractor() {
		return truck -> {
			return truck.getBunker();
		};
	}

	/**
	 * The trucks listed by the part are taken straight from the given model.
	 */
	@Override
	protected List<Truck> getElements(Model model) {
		return model.getTrucks();
	}

	/**
	 * Returns slot classes, not slot instances. The states cover work, failures and maintenance,
	 * fueling, fixed-battery recharging and battery swapping. Arrays.asList makes the list
	 * fixed-size, so callers that add or remove entries get UnsupportedOperationException.
	 */
	@Override
	public List<Object> getBarChartStates() {
		return Arrays
				.asList(
						GraphAgentIdlingStatsSlot.class,
						GraphAgentMovingToIdleStatsSlot.class,
						GraphAgentOffScheduleStatsSlot.class,
						GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
						TransporterMovingToLoadingPositionStatsSlot.class,
						TransporterMovingToUnloadingPositionStatsSlot.class,
						TransporterUnloadingStatsSlot.class,
						TransporterLoadingStatsSlot.class,
						TransporterWaitingForLoadingStatsSlot.class,
						TransporterWaitingForUnloadingStatsSlot.class,
						TransporterSpottingAtLoadingStatsSlot.class,
						TransporterSpottingAtUnloadingStatsSlot.class,
						GraphAgentWaitingForPassbyStatsSlot.class,
						GraphAgentStoppedOvertakingStatsSlot.class,
						GraphAgentWayUnblockedWaitingStatsSlot.class,
						// Failures: breakdowns and maintenance
						GraphAgentFailureStatsSlot.class,
						GraphAgentMaintenanceStatsSlot.class,
						GraphAgentMovingToMaintenanceStatsSlot.class,
						// Fueling: stats slots for equipments fueling.
						MovingToFuelingStatsSlot.class,
						WaitingForFuelingStationStatsSlot.class,
						WaitForFuelingStatsSlot.class,
						FuelingPreparationStatsSlot.class,
						FuelingStatsSlot.class,
						// Fixed battery
						FixedBatteryMovingToRechargingStatSlot.class,
						FixedBatteryWaitingForRechargingStationStatsSlot.class,
						FixedBatteryWaitForRechargingStatSlot.class,
						FixedBatteryRechargingPreparationStatSlot.class,
						FixedBatteryRechargingStatSlot.class,
						// Battery swapping
						SwappableBatteryMovingToRechargingStatsSlot.class,
						SwappableBatteryWaitingForRechargingBayStatsSlot.class,
						SwappableBatteryWaitForRechargingStatsSlot.class,
						SwappableBatteryMountStatsSlot.class,
						SwappableBatteryDismountStatsSlot.class
				);
	}

	/**
	 * Turns on the speed profile plot for trucks.
	 */
	@Override
	protected boolean showSpeedProfilePlot() {
		return true;
	}

	/**
	 * The empty body leaves the Gantt visual set exactly as it is passed in.
	 */
	@Override
	public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<Truck>> visualSet) {

	}

	/**
	 * The 2D map animation part is the view class this statistics part is linked to.
	 */
	@Override
	protected Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}

	/**
	 * Supplies the localized truck label used as the object type name.
	 */
	@Override
	public String getObjectTypeName() {
		return UndergroundMessages.messages().OBJECT_TRUCK;
	}
}
