/*
 * Builds the statistics views for swappable-battery recharging bays by filling in the hooks of the
 * energy-replenishment stats base. It names the slot classes the bar chart counts, takes the bays
 * from the model, and adds columns to the per-bay and per-slot tables. The stacked chart gets four
 * series. Each series adds one stats function up across all bays and samples it from time zero to
 * the model's current time. Slot columns read working-slot data only after an instanceof check, so
 * idling slots fall back to zero or an empty string.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBayStatsFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryRechargingBayIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryRechargingBayWorkingStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class RechargingBayStatsPart
        extends EnergyReplenishmentStatsPart<SwappableBatteryRechargingBay, Model, EquipmentStatsSlot<SwappableBatteryRechargingBay>> {

    /**
     * The bar chart states are slot classes, not slot instances, listed with working first and
     * idling second.
     */
    @Override
    public List<Object> getBarChartStates() {
        return Arrays.asList(SwappableBatteryRechargingBayWorkingStatsSlot.class, SwappableBatteryRechargingBayIdlingStatsSlot.class);
    }

    @Override
    public void modifyGanttVisualSet(SlotsVisualSet<EquipmentStatsSlot<SwappableBatteryRechargingBay>> visualSet) {

    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<SwappableBatteryRechargingBay> tableView) {
        // The super call runs first, so the base columns come before the recharged-quantity
        // column, which reads each bay's total replenished energy from its station stats feature.
        super.addExtendedTableViewColumns(tableView);
        tableView.column(object -> object.<EnergyReplenishmentStationStatsFeature>getFeature(EnergyReplenishmentStationStatsFeature.class).getReplenishedEnergy())
                .name(MineTwinMessages.messages().RECHARGED_QUANTITY)
                .width(150)
                .format(Formats.getDefaultFormats()::twoDecimals);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<EquipmentStatsSlot<SwappableBatteryRechargingBay>> tableView) {
        // Each row is one stats slot of a bay, showing the bay name, slot type, begin and end
        // dates, duration, duration in days, recharged energy and the names of the equipment
        // served.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot.getEquipment().getName())
                .name(getObjectTypeName())
                .width(100);
        // The whole slot is the cell value, so the text and color mappers from the base can choose
        // both the label and the background from the slot itself.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot)
                .name(MineTwinMessages.messages().SLOT_TYPE)
                .width(150)
                .format(equipmentSlotsToTexts()::apply)
                .backgroundColor(equipmentSlotsToColors()::apply);
        // Begin and end times become dates through the slot's own equipment before the date format
        // is applied.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot.getEquipment().timeToDate(equipmentStatsSlot.beginTime()))
                .name(MineTwinMessages.messages().BEGIN_TIME)
                .width(100)
                .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot.getEquipment().timeToDate(equipmentStatsSlot.endTime()))
                .name(MineTwinMessages.messages().END_TIME)
                .width(100)
                .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot.duration())
                .name(MineTwinMessages.messages().DURATION_TIME)
                .width(100)
                .format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));

        // The raw duration is divided by the equipment's day length: a duration of 36 with day()
        // returning 24 gives 1.5. The column gets zero width and no format.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot.duration() / equipmentStatsSlot.getEquipment().day())
                .name(MineTwinMessages.messages().DURATION_DAYS)
                .width(0);

        // Only working slots carry recharged energy. Other slots show 0.0, which keeps the column
        // numeric so the two-decimal format still applies.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot instanceof SwappableBatteryRechargingBayWorkingStatsSlot
                        ? ((SwappableBatteryRechargingBayWorkingStatsSlot) equipmentStatsSlot).getReplenishedEnergy()
                        : 0.0)
                .name(MineTwinMessages.messages().TOTAL_RECHARGED)
                .width(150)
                .format(Formats.getDefaultFormats()::twoDecimals);
        // For a working slot the served equipment names are joined with a comma and a space,
        // giving "A, B". Other slots, and a working slot with no served equipment, give an empty
        // string.
        tableView.column(equipmentStatsSlot -> equipmentStatsSlot instanceof SwappableBatteryRechargingBayWorkingStatsSlot
                        ? ((SwappableBatteryRechargingBayWorkingStatsSlot) equipmentStatsSlot).getEnergyReplehishedEquipments().stream()
                        .map(Equipment::getName)
                        .collect(Collectors.joining(", "))
                        : "")
                .name(MineTwinMessages.messages().FUELED_EQUIPMENTS)
                .width(250);
    }

    @Override
    protected List<SwappableBatteryRechargingBay> getElements(Model model) {
        // The elements this part shows are the model's recharging bays.
        return model.getRechargingBays();
    }

    @Override
    public String getObjectTypeName() {
        return MineTwinMessages.messages().OBJECT_RECHARGING_BAY;
    }

    @Override
    protected List<StackDataRecord> getStackData(List<SwappableBatteryRechargingBay> elements) {
        // Records are added in the order charged, being charged, on cooldown, waiting.
        List<StackDataRecord> stackData = new ArrayList<>();

        // Each series starts from an empty PiecewiseFunction and adds every bay's function in
        // turn, assigning each plus result back. If two bays count 2 and 3 charged batteries at
        // the same moment, the series reads 5 there. An empty bay list still yields all four
        // records.
        PiecewiseFunction chargedFunction = new PiecewiseFunction();
        for (SwappableBatteryRechargingBay element : elements)
            chargedFunction = chargedFunction.plus(
                    element.<SwappableBatteryRechargingBayStatsFeature>getFeature(SwappableBatteryRechargingBayStatsFeature.class).getChargedBatteriesFunction());
        // All four series are sampled over the same interval, from 0 to model.time().
        stackData.add(new StackDataRecord(MineTwinMessages.messages().CHARGED, Color.green, chargedFunction.plotPoints(new Interval(0, model.time()))));

        // The active and waiting counts come from the generic station stats feature. The charged
        // and cooldown counts come from the bay-specific feature.
        PiecewiseFunction activeReplenishmentEquipmentsFunction = new PiecewiseFunction();
        for (SwappableBatteryRechargingBay element : elements)
            activeReplenishmentEquipmentsFunction = activeReplenishmentEquipmentsFunction
                    .plus(element.<EnergyReplenishmentStationStatsFeature>getFeature(EnergyReplenishmentStationStatsFeature.class).getActiveReplenishmentObjectsFunction());
        stackData.add(new StackDataRecord(MineTwinMessages.messages().BEING_CHARGED, ColorScheme.REFUELING, activeReplenishmentEquipmentsFunction.plotPoints(new Interval(0, model.time()))));

        PiecewiseFunction cooldownFunction = new PiecewiseFunction();
        for (SwappableBatteryRechargingBay element : elements)
            cooldownFunction = cooldownFunction.plus(
                    element.<SwappableBatteryRechargingBayStatsFeature>getFeature(SwappableBatteryRechargingBayStatsFeature.class).getCooldownBatteriesFunction());
        stackData.add(new StackDataRecord(MineTwinMessages.messages().ON_COOLDOWN, ColorScheme.COOLDOWN, cooldownFunction.plotPoints(new Interval(0, model.time()))));

        PiecewiseFunction waitingEquipmentsFunction = new PiecewiseFunction();
        for (SwappableBatteryRechargingBay element : elements)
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
