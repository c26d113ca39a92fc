/*
 * Adapts the shared graph-agent statistics view to haul trucks by overriding hooks of
 * GraphAgentStatsPart. It turns on the speed, power and fuel plots and lists the stats slot
 * classes offered to the bar chart. It adds truck columns to the per-truck summary table and to
 * the per-slot detail table. It takes its rows from the model's truck list and names the 2D map
 * animation part. Each summary column reads a feature from the truck, mostly TruckStatsFeature,
 * AssignmentFeature or EnergyConsumptionFeature, and formats it with the default Formats instance.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.desktop.ui.columndescriptors.IEditableColumn;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentStatsPart;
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
import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckStatsFeature;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckSpottingAtLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckSpottingAtUnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckUnloadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.haulage.TruckWaitingForUnloadingStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Truck-specific settings of the generic stats part, typed on Truck agents and the open-pit Model.
 */
public class TrucksStatsPart extends GraphAgentStatsPart<Truck, Model> {

    /**
     * All three plot hooks below return a constant true, so trucks always get speed, power and
     * fuel plots whatever their power source.
     */
    @Override
    protected boolean showSpeedProfilePlot() {
        return true;
    }

    @Override
    protected boolean showPowerConsumptionPlot() {
        return true;
    }

    @Override
    protected boolean showFuelConsumptionPlot() {
        return true;
    }

    @Override
    public List<Object> getBarChartStates() {
        // Slot classes are returned as plain Objects in five groups: general agent states, truck
        // haulage states, fueling, fixed-battery recharging and swappable-battery handling. Every
        // energy family is listed for every truck, so a fuel-only fleet still offers the battery
        // states to the chart.
        return Arrays.asList(
                GraphAgentIdlingStatsSlot.class,
                GraphAgentMovingToIdleStatsSlot.class,
                GraphAgentOffScheduleStatsSlot.class,
                GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
                TruckMovingToLoadingPositionStatsSlot.class,
                TruckMovingToUnloadingPositionStatsSlot.class,
                TruckUnloadingStatsSlot.class,
                TruckLoadingStatsSlot.class,
                TruckWaitingForLoadingStatsSlot.class,
                TruckWaitingForUnloadingStatsSlot.class,
                TruckSpottingAtLoadingStatsSlot.class,
                TruckSpottingAtUnloadingStatsSlot.class,
                GraphAgentWaitingForPassbyStatsSlot.class,
                GraphAgentStoppedOvertakingStatsSlot.class,
                GraphAgentWayUnblockedWaitingStatsSlot.class,
                GraphAgentFailureStatsSlot.class,
                GraphAgentMaintenanceStatsSlot.class,
                GraphAgentMovingToMaintenanceStatsSlot.class,

                MovingToFuelingStatsSlot.class,
                WaitingForFuelingStationStatsSlot.class,
                WaitForFuelingStatsSlot.class,
                FuelingPreparationStatsSlot.class,
                FuelingStatsSlot.class,

                FixedBatteryMovingToRechargingStatSlot.class,
                FixedBatteryWaitingForRechargingStationStatsSlot.class,
                FixedBatteryWaitForRechargingStatSlot.class,
                FixedBatteryRechargingPreparationStatSlot.class,
                FixedBatteryRechargingStatSlot.class,

                SwappableBatteryMovingToRechargingStatsSlot.class,
                SwappableBatteryWaitingForRechargingBayStatsSlot.class,
                SwappableBatteryWaitForRechargingStatsSlot.class,
                SwappableBatteryMountStatsSlot.class,
                SwappableBatteryDismountStatsSlot.class
        );
    }

    /**
     * Left empty on purpose: the Gantt visual set passed in is returned to the caller unchanged,
     * with no truck-specific styling.
     */
    @Override
    public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<Truck>> visualSet) {
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<Truck> tableView) {

        // Joins the names of the truck's assigned mine areas with ", ", so a truck with no areas
        // shows an empty cell. This column is added before the call to super, while all the others
        // come after the base class's columns.
        tableView.column(truck -> truck.<AssignmentFeature>getFeature(AssignmentFeature.class).getMineAreas().stream().map(MineArea::getName).collect(Collectors.joining(", ")))
                .name(OpenPitMessages.messages().EQUIPMENT_MINE_AREAS)
                .width(100);

        // Inserts the base class's columns between the mine-area column and the truck statistics
        // that follow.
        super.addExtendedTableViewColumns(tableView);

        // The run count is a whole number, so noDecimals shows it with no fraction digits.
        tableView.column(truck -> truck.getFeature(TruckStatsFeature.class).getRunsCount())
                .name(OpenPitMessages.messages().STATS_TOTAL_RUNS_COUNT)
                .width(70)
                .format(Formats.getDefaultFormats()::noDecimals);
        // The cell shows the average of the haulage distance statistic, not the total; the total
        // distance has its own column further down.
        tableView.column(truck -> truck.getFeature(TruckStatsFeature.class).getHaulageDistance().getAverage())
                .name(OpenPitMessages.messages().AVERAGE_HAULAGE_DISTANCE_M)
                .width(70)
                .format(Formats.getDefaultFormats()::noDecimals);
        // The duration is formatted in the model's time unit. Before a model is set, the field is
        // null and hours are used instead, so an average of 1.5 is read as one and a half hours.
        tableView.column(truck -> truck.getFeature(TruckStatsFeature.class).getHaulageCycleDuration().getAverage())
                .name(OpenPitMessages.messages().AVERAGE_HAULAGE_CYCLE_DURATION)
                .width(70)
                .format(v -> Formats.getDefaultFormats().duration(v, model == null ? ChronoUnit.HOURS : model.timeUnit()));
        // Total mass moved by this truck, rounded to a whole number for display.
        tableView.column(truck -> truck.getFeature(TruckStatsFeature.class).getMassMoved())
                .name(OpenPitMessages.messages().TOTAL_MOVED_MASS_T)
                .width(70)
                .format(Formats.getDefaultFormats()::noDecimals);

        // The three fuel columns give NaN when the truck has no EnergyConsumptionFeature, through
        // the default argument. They also give NaN when isEquipmentFuelPowered is false, so a
        // battery truck shows no fuel figures. Remaining energy is read from the power source
        // record, not from the feature itself.
        tableView.column(equipment -> equipment.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
                        energyFeature -> isEquipmentFuelPowered(equipment) ? energyFeature.getPowerSourceRecord().getRemainingEnergy() : Double.NaN, Double.NaN))
                .name(MineTwinMessages.messages().FUEL_REMAINING)
                .width(70)
                .format(Formats.getDefaultFormats()::kmb);

        // Energy consumed so far, under the same fuel-only gate and NaN default as the column
        // above.
        tableView.column(equipment -> equipment.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
                        energyFeature -> isEquipmentFuelPowered(equipment) ? energyFeature.getConsumedEnergy() : Double.NaN, Double.NaN))
                .name(MineTwinMessages.messages().FUEL_CONSUMPTION)
                .width(70)
                .format(Formats.getDefaultFormats()::kmb);

        // Amount of energy the truck lacked, shown only for fuel-powered trucks.
        tableView.column(equipment -> equipment.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
                        energyFeature -> isEquipmentFuelPowered(equipment) ? energyFeature.getEnergyShortageAmount() : Double.NaN, Double.NaN))
                .name(MineTwinMessages.messages().FUEL_SHORTAGE_AMOUNT)
                .width(70)
                .format(Formats.getDefaultFormats()::kmb);

        // The same three values as the fuel group are repeated here, gated by
        // isEquipmentEnergyPowered instead. Fuel and power figures therefore sit in separate
        // columns, and a truck gets NaN in a group whose check fails.
        tableView.column(equipment -> equipment.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
                        energyFeature -> isEquipmentEnergyPowered(equipment) ? energyFeature.getPowerSourceRecord().getRemainingEnergy() : Double.NaN, Double.NaN))
                .name(MineTwinMessages.messages().POWER_REMAINING)
                .width(70)
                .format(Formats.getDefaultFormats()::kmb);

        // Consumed energy for trucks that pass isEquipmentEnergyPowered; NaN for all others.
        tableView.column(equipment -> equipment.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
                        energyFeature -> isEquipmentEnergyPowered(equipment) ? energyFeature.getConsumedEnergy() : Double.NaN, Double.NaN))
                .name(MineTwinMessages.messages().POWER_CONSUMPTION)
                .width(70)
                .format(Formats.getDefaultFormats()::kmb);

        // Shortage amount for trucks that pass isEquipmentEnergyPowered, with the same NaN default
        // as the power columns above.
        tableView.column(equipment -> equipment.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
                        energyFeature -> isEquipmentEnergyPowered(equipment) ? energyFeature.getEnergyShortageAmount() : Double.NaN, Double.NaN))
                .name(MineTwinMessages.messages().POWER_SHORTAGE_AMOUNT)
                .width(70)
                .format(Formats.getDefaultFormats()::kmb);

        // Unlike the columns above, the event count has no power-type check and defaults to 0, not
        // NaN, when the feature is missing. It has no format call, so it uses the table's default
        // rendering.
        tableView.column(equipment -> equipment.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
                        EnergyConsumptionFeature::getEnergyShortageEvents, 0))
                .name(MineTwinMessages.messages().ENERGY_SHORTAGE_EVENTS)
                .width(70);


        // Reads the running total from TruckStatsFeature, unlike the average haulage distance
        // column, and formats it with kmb like the energy columns.
        tableView.column(t -> t.<TruckStatsFeature>getFeature(TruckStatsFeature.class).getTotalHaulageDistance())
                .name(OpenPitMessages.messages().TOTAL_DISTANCE_TRAVELED_KM)
                .width(70)
                .format(Formats.getDefaultFormats()::kmb);

        // Total haulage volume from the same feature, also shown in kmb form.
        tableView.column(t -> t.<TruckStatsFeature>getFeature(TruckStatsFeature.class).getTotalHaulageVolume())
                .name(OpenPitMessages.messages().TOTAL_HAULAGE_VOLUME_TKM)
                .width(70)
                .format(Formats.getDefaultFormats()::kmb);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<Truck>> tableView) {
        // Base columns come first, so the truck-only columns are appended at the right of the
        // detail table.
        super.addDetailedTableViewColumns(tableView);
        // Only TruckStatsSlot rows have a source; every other slot gives null, which the format
        // step turns into an empty string so the column can hold all kinds of slot.
        tableView.column(slot -> slot instanceof TruckStatsSlot ? ((TruckStatsSlot)slot).getSource() : null)
                .name(OpenPitMessages.messages().TRANSPORTATION_SOURCE)
                .width(200)
                .format(s -> s != null ? s.getName() : "");
        // Destination follows the same rule as source: null for non-truck slots, rendered as an
        // empty string.
        tableView.column(slot -> slot instanceof TruckStatsSlot ? ((TruckStatsSlot)slot).getDestination() : null)
                .name(OpenPitMessages.messages().TRANSPORTATION_DESTINATION)
                .width(200)
                .format(s -> s != null ? s.getName() : "");
        // Non-truck slots give NaN instead of 0 so that they are not read as an empty load. The
        // cast relies on the instanceof test.
        tableView.column(slot -> slot instanceof TruckStatsSlot ? ((TruckStatsSlot) slot).getBeginLoad().getSum() : Double.NaN)
                .name(OpenPitMessages.messages().STATS_BEGIN_LOAD_TONNES)
                .width(200)
                .format(Formats.getDefaultFormats()::twoDecimals);
        // Sum of the end-load statistic, with the same NaN rule for non-truck slots as the begin
        // load, shown with two decimals.
        tableView.column(slot -> slot instanceof TruckStatsSlot ? ((TruckStatsSlot) slot).getEndLoad().getSum() : Double.NaN)
                .name(OpenPitMessages.messages().STATS_END_LOAD_TONNES)
                .width(200)
                .format(Formats.getDefaultFormats()::twoDecimals);
    }

    @Override
    protected List<Truck> getElements(Model model) {
        // Rows of the summary table are the model's trucks, as returned by getTrucks.
        return model.getTrucks();
    }

    @Override
    public String getObjectTypeName() {
        // Localized label for the kind of object listed in this part.
        return OpenPitMessages.messages().OBJECT_TRUCK;
    }

    @Override
    protected Class<?> getPart2DClass() {
        // Class of the 2D part tied to this stats part, given to the base class through this hook.
        return TwoDimensionalMapAnimationPart.class;
    }
}
