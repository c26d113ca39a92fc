/*
 * Statistics view for fueling stations, built on a generic energy-replenishment stats part that
 * calls these overrides. It narrows the bar chart to working and idling slots, adds a
 * fueled-quantity column to the per-station table, and builds the per-slot table with times,
 * durations, fuel delivered and the served equipment. The stacked chart sums, across all given
 * stations, the count of equipment being fueled and the count waiting, each plotted from time zero
 * to the model's current time. Subclasses still supply the members left abstract.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStationIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStationWorkingStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public abstract class FuelingStationStatsPart extends EnergyReplenishmentStatsPart<FuelingStation, Model, EquipmentStatsSlot<FuelingStation>> {

    @Override
    public List<Object> getBarChartStates() {
        // Only these two slot classes feed the bar chart; other slot kinds of a station are left
        // out of it.
        return Arrays.asList(FuelingStationWorkingStatsSlot.class, FuelingStationIdlingStatsSlot.class);
    }
    
    /**
     * Left empty, so the Gantt visual set is not changed here.
     */
    @Override
    public void modifyGanttVisualSet(SlotsVisualSet<EquipmentStatsSlot<FuelingStation>> visualSet) {

    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<FuelingStation> tableView) {
        // Keeps the inherited columns first; the fueled quantity is appended after them, read from
        // each station's replenishment stats feature.
        super.addExtendedTableViewColumns(tableView);
        tableView.column(fp -> fp.getFeature(EnergyReplenishmentStationStatsFeature.class).getReplenishedEnergy())
            .name(MineTwinMessages.messages().FUELED_QUANTITY)
            .width(150)
            .format(Formats.getDefaultFormats()::twoDecimals);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<EquipmentStatsSlot<FuelingStation>> tableView) {
        tableView.column(e->e.getEquipment().getName()).name(getObjectTypeName()).width(100);
        // The column value is the slot itself, so both its text and its background color are
        // derived from the slot's type by the inherited mappers.
        tableView.column(e-> e).name(MineTwinMessages.messages().SLOT_TYPE).width(150)
                .format(equipmentSlotsToTexts()::apply)
                .backgroundColor(equipmentSlotsToColors()::apply);
        tableView.column(e->e.getEquipment().timeToDate(e.beginTime())).name(MineTwinMessages.messages().BEGIN_TIME).width(100).
                format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
        tableView.column(e->e.getEquipment().timeToDate(e.endTime())).name(MineTwinMessages.messages().END_TIME).width(100).
                format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
            //Длительность в часах
        tableView.column(e-> e.duration()).name(MineTwinMessages.messages().DURATION_TIME).width(100).
                format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));
            //Длительность в днях
        tableView.column(e-> e.duration() / e.getEquipment().day()).name(MineTwinMessages.messages().DURATION_DAYS).width(0);
        // Only working slots carry fuel data; idling and other slots show 0.0 here and an empty
        // string in the next column.
        tableView.column(slot -> {
            return (slot instanceof FuelingStationWorkingStatsSlot) ?
                    ((FuelingStationWorkingStatsSlot) slot).getReplenishedEnergy() : 0.0;
        }).name(MineTwinMessages.messages().TOTAL_FUELED).width(150).format(Formats.getDefaultFormats()::twoDecimals);
        // Names of the equipment fueled during the slot, joined with commas in the order the slot
        // returns them.
        tableView.column(slot -> {
            return (slot instanceof FuelingStationWorkingStatsSlot) ?
                    ((FuelingStationWorkingStatsSlot) slot).getEnergyReplehishedEquipments().stream().map(e -> e.getName()).collect(Collectors.joining(", "))
                    : "";
        }).name(MineTwinMessages.messages().FUELED_EQUIPMENTS).width(250);
    }

    @Override
    protected List<FuelingStation> getElements(Model model) {
        return model.getFuelingStations();
    }

    @Override
    public String getObjectTypeName() {
        return MineTwinMessages.messages().OBJECT_FUELING_STATION;
    }

    @Override
    protected List<StackDataRecord> getStackData(List<FuelingStation> elements) {
        var result = new ArrayList<StackDataRecord>();

        // Sum of all stations' active-fueling functions; for example, if station A fuels 2
        // machines and station B fuels 1 over the same span, the plotted value there is 3. With no
        // stations the function stays empty.
        PiecewiseFunction activeRefuelingEquipmentsFunction = new PiecewiseFunction();
        for (FuelingStation element : elements) {
            // The result of plus is assigned back, so the accumulated function is the returned
            // one, not the receiver.
            activeRefuelingEquipmentsFunction = activeRefuelingEquipmentsFunction.plus(
                    element.getFeature(EnergyReplenishmentStationStatsFeature.class).getActiveReplenishmentObjectsFunction());
        }
        result.add(new StackDataRecord(MineTwinMessages.messages().BEING_FUELED,
                ColorScheme.REFUELING,
                activeRefuelingEquipmentsFunction.plotPoints(
                        new Interval(0.0, model.time()))));

        // Same summation for queued equipment, giving the second stacked series, drawn in the
        // queue color.
        PiecewiseFunction waitingEquipmentsFunction = new PiecewiseFunction();
        for (FuelingStation element : elements) {
            waitingEquipmentsFunction = waitingEquipmentsFunction.plus(
                    element.getFeature(EnergyReplenishmentStationStatsFeature.class).getWaitingObjectsFunction());
        }
        result.add(new StackDataRecord(MineTwinMessages.messages().WAIT_FOR_FUELING,
                ColorScheme.REFUELING_QUEUE,
                waitingEquipmentsFunction.plotPoints(
                        new Interval(0.0, model.time()))));

        return result;
    }

    @Override
    protected String getAverageEnergyReplenishmentTitle() {
        return MineTwinMessages.messages().AVERAGE_FUELING_TIME;
    }
}
