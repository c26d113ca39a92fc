/*
 * Builds the statistics views for fixed-battery recharging stations by filling in the hooks of the
 * energy-replenishment stats base. It names the slot classes the bar chart counts, takes the
 * stations from the model, and adds columns to the per-station and per-slot tables. The stacked
 * chart has two series, equipment being charged and equipment waiting. Each series is summed over
 * all stations and sampled from time zero to the model's current time.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStationIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStationWorkingStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class RechargingStationStatsPart
        extends EnergyReplenishmentStatsPart<FixedBatteryRechargingStation, Model, EquipmentStatsSlot<FixedBatteryRechargingStation>> {

    @Override
    public List<Object> getBarChartStates() {
        // The list holds slot classes rather than instances, with working first and idling second.
        return Arrays.asList(FixedBatteryRechargingStationWorkingStatsSlot.class, FixedBatteryRechargingStationIdlingStatsSlot.class);
    }

    @Override
    public void modifyGanttVisualSet(SlotsVisualSet<EquipmentStatsSlot<FixedBatteryRechargingStation>> visualSet) {

    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<FixedBatteryRechargingStation> tableView) {
        // Because super runs first, the base columns come before the recharged-quantity column,
        // which shows each station's total replenished energy to two decimals.
        super.addExtendedTableViewColumns(tableView);
        tableView.column(object -> object.<EnergyReplenishmentStationStatsFeature>getFeature(EnergyReplenishmentStationStatsFeature.class).getReplenishedEnergy())
                .name(MineTwinMessages.messages().RECHARGED_QUANTITY)
                .width(150)
                .format(Formats.getDefaultFormats()::twoDecimals);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<EquipmentStatsSlot<FixedBatteryRechargingStation>> tableView) {
        // Each row is one stats slot of a station, and the first column is the station's name
        // under the object type heading.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot.getEquipment().getName())
                .name(getObjectTypeName())
                .width(100);
        // The slot itself is the cell value, so the base's text and color mappers can pick the
        // label and the background from the slot.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot)
                .name(MineTwinMessages.messages().SLOT_TYPE)
                .width(150)
                .format(equipmentSlotsToTexts()::apply)
                .backgroundColor(equipmentSlotsToColors()::apply);
        // Slot times are turned into dates through the slot's own equipment, and the end time
        // below works the same way.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot.getEquipment().timeToDate(equipmentStatsSlot.beginTime()))
                .name(MineTwinMessages.messages().BEGIN_TIME)
                .width(100)
                .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot.getEquipment().timeToDate(equipmentStatsSlot.endTime()))
                .name(MineTwinMessages.messages().END_TIME)
                .width(100)
                .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
        // The raw duration goes to the duration formatter with hours as its unit.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot.duration())
                .name(MineTwinMessages.messages().DURATION_TIME)
                .width(100)
                .format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));

        // The duration is divided by the station's day length: 12 over a day() of 24 gives 0.5.
        // The column has zero width and no format.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot.duration() / equipmentStatsSlot.getEquipment().day())
                .name(MineTwinMessages.messages().DURATION_DAYS)
                .width(0);

        // Non-working slots show 0.0 instead of a blank, so every cell stays numeric for the
        // two-decimal format.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot instanceof FixedBatteryRechargingStationWorkingStatsSlot
                        ? ((FixedBatteryRechargingStationWorkingStatsSlot) equipmentStatsSlot).getReplenishedEnergy()
                        : 0.0)
                .name(MineTwinMessages.messages().TOTAL_RECHARGED)
                .width(150)
                .format(Formats.getDefaultFormats()::twoDecimals);
        // Working slots list the served equipment names joined with ", ". Every other slot shows
        // an empty string.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot instanceof FixedBatteryRechargingStationWorkingStatsSlot
                        ? ((FixedBatteryRechargingStationWorkingStatsSlot) equipmentStatsSlot).getEnergyReplehishedEquipments().stream()
                        .map(Equipment::getName)
                        .collect(Collectors.joining(", "))
                        : "")
                .name(MineTwinMessages.messages().FUELED_EQUIPMENTS)
                .width(250);
    }

    @Override
    protected List<FixedBatteryRechargingStation> getElements(Model model) {
        // The elements this part shows are the model's recharging stations.
        return model.getRechargingStations();
    }


    @Override
    public String getObjectTypeName() {
        return MineTwinMessages.messages().OBJECT_RECHARGING_STATION;
    }

    @Override
    protected List<StackDataRecord> getStackData(List<FixedBatteryRechargingStation> elements) {
        // Only two series are built here: being charged, then waiting.
        List<StackDataRecord> stackData = new ArrayList<>();

        // Each series starts empty and adds each station's function, reassigning the plus result
        // each time. An empty station list still yields both records.
        PiecewiseFunction activeReplenishmentEquipmentsFunction = new PiecewiseFunction();
        for (FixedBatteryRechargingStation element : elements)
            activeReplenishmentEquipmentsFunction = activeReplenishmentEquipmentsFunction
                    .plus(element.<EnergyReplenishmentStationStatsFeature>getFeature(EnergyReplenishmentStationStatsFeature.class).getActiveReplenishmentObjectsFunction());
        // Both series are sampled over the same range, from 0 to model.time().
        stackData.add(new StackDataRecord(MineTwinMessages.messages().BEING_CHARGED, ColorScheme.REFUELING, activeReplenishmentEquipmentsFunction.plotPoints(new Interval(0, model.time()))));

        PiecewiseFunction waitingEquipmentsFunction = new PiecewiseFunction();
        for (FixedBatteryRechargingStation element : elements)
            waitingEquipmentsFunction = waitingEquipmentsFunction.plus(
                    element.<EnergyReplenishmentStationStatsFeature>getFeature(EnergyReplenishmentStationStatsFeature.class).getWaitingObjectsFunction());
        stackData.add(new StackDataRecord(MineTwinMessages.messages().WAIT_FOR_CHARGING, ColorScheme.REFUELING_QUEUE, waitingEquipmentsFunction.plotPoints(new Interval(0, model.time()))));

        return stackData;
    }

    @Override
    protected String getAverageEnergyReplenishmentTitle() {
        // Supplies the average-charging-time label as this part's title for average energy
        // replenishment.
        return MineTwinMessages.messages().AVERAGE_CHARGING_TIME;
    }
}
