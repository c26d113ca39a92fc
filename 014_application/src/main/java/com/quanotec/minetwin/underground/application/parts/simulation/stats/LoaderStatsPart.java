/*
 * Adapts the generic graph-agent statistics part to loaders. The loader list comes from the model,
 * and 36 slot classes are named for the bar chart: movement, loading, load-out, fueling,
 * fixed-battery, swappable-battery, failure and maintenance states. The summary table gains
 * columns for mine areas, loaded scoops, and fuel and power energy. The energy columns read the
 * EnergyConsumptionFeature and show NaN when a value does not apply to the machine's power type.
 * The per-slot table gains the working location and the begin and end load. The part also supplies
 * a bunker extractor and three plot flags.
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
import com.quanotec.minetwin.core.slots.stats.loadout.FirstBucketLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.LoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.MovingToLoadOutPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForLoadOutStatsSlot;
import com.quanotec.minetwin.core.slots.stats.loadout.WaitingForSpottingStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderStatsFeature;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.haulage.TransporterWorkingStatsSlot;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The type arguments tie the base part to Loader rows and the underground Model, so the columns
 * and slots below are typed to loaders.
 */
public class LoaderStatsPart extends GraphAgentStatsPart<Loader, Model> {

    /**
     * Returns a new fixed-size Arrays.asList of 36 slot classes on each call. It mixes generic
     * graph-agent states, transporter haulage states, load-out states and the three energy
     * families, so one loader's chart can show whichever of these states apply to it.
     */
    public List<Object> getBarChartStates() {
        return Arrays.asList(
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
                GraphAgentWaitingForPassbyStatsSlot.class,
                GraphAgentStoppedOvertakingStatsSlot.class,
                GraphAgentWayUnblockedWaitingStatsSlot.class,
                GraphAgentFailureStatsSlot.class,
                GraphAgentMaintenanceStatsSlot.class,
                GraphAgentMovingToMaintenanceStatsSlot.class,
                MovingToLoadOutPositionStatsSlot.class,
                WaitingForLoadOutStatsSlot.class,
                WaitingForSpottingStatsSlot.class,
                FirstBucketLoadingStatsSlot.class,
                LoadOutStatsSlot.class,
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
     * The body is empty, so the Gantt visual set is left exactly as the caller passed it.
     */
    public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<Loader>> visualSet) {
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<Loader> tableView) {
        // Joins the names of the assigned mine areas with ", "; with no assigned areas the cell is
        // an empty string.
        tableView.column(md -> md.getFeature(AssignmentFeature.class).getMineAreas().stream()
                .map(MineArea::getName)
                .collect(Collectors.joining(", ")))
                .name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS)
                .width(100);

        // Called after the mine-area column and before the scoop and energy columns, so the
        // inherited columns are added in between those two groups.
        super.addExtendedTableViewColumns(tableView);

        // The cast makes the column's value a double before it reaches the no-decimals formatter.
        tableView.column(md -> (double) md.getFeature(LoaderStatsFeature.class).getScoopsLoaded())
                .name(UndergroundMessages.messages().TOTAL_SCOOPS_LOADED)
                .width(120)
                .format(Formats.getDefaultFormats()::noDecimals);
        // The second argument to Utils.zidz is elapsed model time in day units: with time 72 and
        // day 24 it is 3, so 150 scoops are passed as zidz(150, 3).
        tableView.column(md -> Utils.zidz(
                md.getFeature(LoaderStatsFeature.class).getScoopsLoaded(),
                md.getModel().time() / md.getModel().day()))
                .name(UndergroundMessages.messages().AVERAGE_LOADED_SCOOPS_PER_DAY)
                .width(120)
                .format(Formats.getDefaultFormats()::noDecimals);

        // The three fuel columns return a value only when isEquipmentFuelPowered is true for the
        // loader; otherwise the lambda returns NaN. NaN is also passed as the third argument to
        // calculateIfFeaturePresent for machines without the feature.
        tableView.column(md -> md.calculateIfFeaturePresent(
                EnergyConsumptionFeature.class,
                f -> isEquipmentFuelPowered(md) ? f.getPowerSourceRecord().getRemainingEnergy() : Double.NaN,
                Double.NaN
        )).name(MineTwinMessages.messages().FUEL_REMAINING)
                .width(70).format(Formats.getDefaultFormats()::kmb);

        // Same pattern as the fuel-remaining column, but reports the total energy the feature
        // records as consumed.
        tableView.column(md -> md.calculateIfFeaturePresent(
                EnergyConsumptionFeature.class,
                f -> isEquipmentFuelPowered(md) ? f.getConsumedEnergy() : Double.NaN,
                Double.NaN
        )).name(MineTwinMessages.messages().FUEL_CONSUMPTION)
                .width(70).format(Formats.getDefaultFormats()::kmb);

        // Reports the energy shortage amount, but only for fuel-powered loaders; for all others
        // the cell is NaN.
        tableView.column(md -> md.calculateIfFeaturePresent(
                EnergyConsumptionFeature.class,
                f -> isEquipmentFuelPowered(md) ? f.getEnergyShortageAmount() : Double.NaN,
                Double.NaN
        )).name(MineTwinMessages.messages().FUEL_SHORTAGE_AMOUNT)
                .width(70).format(Formats.getDefaultFormats()::kmb);

        // The three power columns mirror the fuel columns, but they check isEquipmentEnergyPowered
        // instead, so a loader normally fills only one of the two groups.
        tableView.column(md -> md.calculateIfFeaturePresent(
                EnergyConsumptionFeature.class,
                f -> isEquipmentEnergyPowered(md) ? f.getPowerSourceRecord().getRemainingEnergy() : Double.NaN,
                Double.NaN
        )).name(MineTwinMessages.messages().POWER_REMAINING)
                .width(70).format(Formats.getDefaultFormats()::kmb);

        tableView.column(md -> md.calculateIfFeaturePresent(
                EnergyConsumptionFeature.class,
                f -> isEquipmentEnergyPowered(md) ? f.getConsumedEnergy() : Double.NaN,
                Double.NaN
        )).name(MineTwinMessages.messages().POWER_CONSUMPTION)
                .width(70).format(Formats.getDefaultFormats()::kmb);

        tableView.column(md -> md.calculateIfFeaturePresent(
                EnergyConsumptionFeature.class,
                f -> isEquipmentEnergyPowered(md) ? f.getEnergyShortageAmount() : Double.NaN,
                Double.NaN
        )).name(MineTwinMessages.messages().POWER_SHORTAGE_AMOUNT)
                .width(70).format(Formats.getDefaultFormats()::kmb);

        // The shortage-event count does not depend on the power type. It passes 0 rather than NaN
        // as the third argument and adds no formatter.
        tableView.column(md -> md.calculateIfFeaturePresent(
                EnergyConsumptionFeature.class,
                f -> f.getEnergyShortageEvents(),
                0
        )).name(MineTwinMessages.messages().ENERGY_SHORTAGE_EVENTS)
                .width(70);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<Loader>> tableView) {
        super.addDetailedTableViewColumns(tableView);
        // Only a TransporterWorkingStatsSlot has a working location; any other slot yields null,
        // which the formatter shows as an empty string.
        tableView.column(element -> element instanceof TransporterWorkingStatsSlot ?
                ((TransporterWorkingStatsSlot) element).getWorkingLocation() :
                null
        ).name(UndergroundMessages.messages().WORKING_LOCATION)
                .width(200)
                .format(source -> source != null ? source.getName() : "");
        // For any TransporterStatsSlot, the begin load is shown as the sum of its load, with two
        // decimals; other slot types get NaN.
        tableView.column(element -> element instanceof TransporterStatsSlot ?
                ((TransporterStatsSlot) element).getBeginLoad().getSum() :
                Double.NaN
        ).name(UndergroundMessages.messages().STATS_BEGIN_LOAD_TONNES)
                .width(200)
                .format(Formats.getDefaultFormats()::twoDecimals);
        // Mirrors the begin-load column, using the end load's sum instead.
        tableView.column(element -> element instanceof TransporterStatsSlot ?
                ((TransporterStatsSlot) element).getEndLoad().getSum() :
                Double.NaN
        ).name(UndergroundMessages.messages().STATS_END_LOAD_TONNES)
                .width(200)
                .format(Formats.getDefaultFormats()::twoDecimals);
    }

    /**
     * Returns a Guava Function built from the Loader::getBunker method reference, which maps each
     * loader to its material bunker.
     */
    public com.google.common.base.Function<Loader, Bunker<Material>> getBunkerExtractor() {
        return Loader::getBunker;
    }

    @Override
    protected List<Loader> getElements(Model model) {
        // The rows are the model's loader list, returned without filtering.
        return model.getLoaders();
    }

    public String getObjectTypeName() {
        return UndergroundMessages.messages().OBJECT_LOADER;
    }

    /**
     * Uses the underground two-dimensional map animation part as the 2D view for loader
     * statistics.
     */
    protected Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }

    /**
     * This method and the two flags below each return a constant true for loaders, with no check
     * on the individual machine.
     */
    protected boolean showFuelConsumptionPlot() {
        return true;
    }

    protected boolean showPowerConsumptionPlot() {
        return true;
    }

    protected boolean showSpeedProfilePlot() {
        return true;
    }

}
