/*
 * Supplies the train statistics view by specializing a generic graph-agent statistics part for
 * MineTrain objects of the underground Model. It names the slot classes for the bar chart and
 * appends train-specific columns after the superclass columns in both the per-slot detail table
 * and the per-train summary table. It also reports the train list, display name and 2D map part
 * class. Train-only values come from TrainStatsSlot instances and the train's bunker; other
 * graph-agent slots fall back to null, an empty string or NaN.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentStatsPart;
import com.quanotec.minetwin.core.rail.MineTrain;
import com.quanotec.minetwin.core.slots.stats.GraphAgentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToIdleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToOffSchedulePeriodStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWaitingForPassbyStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainUnloadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainWaitingForLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.rail.TrainWaitingForUnloadingStatsSlot;
import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;

public class TrainsStatsPart extends GraphAgentStatsPart<MineTrain, Model> {

	public List<Object> getBarChartStates() {
        // Returns fourteen slot classes covering idle, movement, off-schedule, failure, loading,
        // unloading, waiting and maintenance states, kept in the given order in a fixed-size list.
        return Arrays.asList(
                GraphAgentIdlingStatsSlot.class,
                GraphAgentMovingToIdleStatsSlot.class,
                GraphAgentOffScheduleStatsSlot.class,
                GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
                GraphAgentFailureStatsSlot.class,
                TrainMovingToLoadingPositionStatsSlot.class,
                TrainMovingToUnloadingPositionStatsSlot.class,
                TrainLoadingStatsSlot.class,
                TrainUnloadingStatsSlot.class,
                TrainWaitingForLoadingStatsSlot.class,
                TrainWaitingForUnloadingStatsSlot.class,
                GraphAgentWaitingForPassbyStatsSlot.class,
                GraphAgentMaintenanceStatsSlot.class,
                GraphAgentMovingToMaintenanceStatsSlot.class
        );
    }

    @Override
    public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<MineTrain>> visualSet) {
        // Do nothing
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<MineTrain>> tableView) {
        // Superclass columns come first, and the train columns below are appended after them.
        super.addDetailedTableViewColumns(tableView);
        // Shows the source of a TrainStatsSlot, or null for other graph-agent slots; the formatter
        // turns null into an empty string and otherwise shows the name.
        tableView
                .column(slot -> (slot instanceof TrainStatsSlot) ? ((TrainStatsSlot) slot).getSource() : null)
                .name(UndergroundMessages.messages().STATS_SOURCE)
                .width(200)
                .format(source -> (source != null) ? source.getName() : "");
        // Destination follows the same null rule as source; the formatter parameter is named
        // source but receives the destination.
        tableView
                .column(slot -> (slot instanceof TrainStatsSlot) ? ((TrainStatsSlot) slot).getDestination() : null)
                .name(UndergroundMessages.messages().STATS_DESTINATION)
                .width(200)
                .format(source -> (source != null) ? source.getName() : "");
        // Sums the slot's begin load for train slots, while every other slot gives NaN rather than
        // zero, so it is not mistaken for an empty train.
        tableView
                .column(slot -> (slot instanceof TrainStatsSlot) ? ((TrainStatsSlot) slot).getBeginLoad().getSum() : Double.NaN)
                .name(UndergroundMessages.messages().STATS_BEGIN_LOAD_TONNES)
                .width(200)
                .format(Formats.getDefaultFormats()::twoDecimals);
        // End load uses the same rule, so comparing the two columns shows how much the load
        // changed over one train slot.
        tableView
                .column(slot -> (slot instanceof TrainStatsSlot) ? ((TrainStatsSlot) slot).getEndLoad().getSum() : Double.NaN)
                .name(UndergroundMessages.messages().STATS_END_LOAD_TONNES)
                .width(200)
                .format(Formats.getDefaultFormats()::twoDecimals);

    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<MineTrain> tableView) {
        // Keeps the superclass summary columns and adds two columns read from the train's bunker.
        super.addExtendedTableViewColumns(tableView);
        // Reads the current load from the bunker's animation contents amount rather than from a
        // stats slot, and shows it without decimals.
        tableView
                .column(t -> t.getBunker().getAnimationContentsAmount())
                .name(UndergroundMessages.messages().STATS_CURRENT_LOAD_TONNES)
                .width(70)
                .format(Formats.getDefaultFormats()::noDecimals);
        // Reads the bunker's total outflow amount and labels it as the total load moved.
        tableView
                .column(t -> t.getBunker().getTotalOutflowAmount())
                .name(UndergroundMessages.messages().STATS_TOTAL_LOAD_MOVED_TONNES)
                .width(70)
                .format(Formats.getDefaultFormats()::noDecimals);
    }

    @Override
    protected List<MineTrain> getElements(Model model) {
        // The model's train list supplies the elements that this part works on.
        return model.getTrains();
    }


    @Override
    public String getObjectTypeName() {
        return UndergroundMessages.messages().OBJECT_TRAIN;
    }

    @Override
    protected Class<?> getPart2DClass() {
        // Reports the underground 2D map animation part as the map part for this view.
        return TwoDimensionalMapAnimationPart.class;
    }
}
