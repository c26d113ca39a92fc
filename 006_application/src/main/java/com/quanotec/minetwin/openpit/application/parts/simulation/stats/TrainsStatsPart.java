/*
 * Specializes the graph-agent statistics part for mine trains in the open-pit Model. getElements
 * supplies model.getTrains() as the rows of the extended table, and getBarChartStates lists the
 * slot classes for the bar chart. The two column hooks call the parent first and then add
 * train-specific columns: source, destination and begin and end loads for the detailed slot table,
 * and current and total moved load for the per-train table.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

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
import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;

public class TrainsStatsPart extends GraphAgentStatsPart<MineTrain, Model> {

    /**
     * Returns slot classes, not slot instances, typed as Object; generic graph-agent states and
     * train-specific loading and unloading states are mixed in one fixed list.
     */
    public List<Object> getBarChartStates() {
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
            GraphAgentMovingToMaintenanceStatsSlot.class);
    }

    /**
     * Leaves the Gantt visual set exactly as the parent configured it.
     */
    public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<MineTrain>> visualSet) {
        //nothing
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<MineTrain>> tableView) {
        // Parent columns are added before the train columns, so the train columns come after them.
        super.addDetailedTableViewColumns(tableView);
        // The detailed table can hold any GraphAgentStatsSlot; rows that are not TrainStatsSlot
        // give null here, and the formatter shows that as an empty cell.
        tableView.column(e -> e instanceof TrainStatsSlot ? ((TrainStatsSlot) e).getSource() : null)
                .name(OpenPitMessages.messages().STATS_SOURCE)
                .width(200)
                .format(source -> source != null ? source.getName() : "");
        tableView.column(e -> e instanceof TrainStatsSlot ? ((TrainStatsSlot) e).getDestination() : null)
                .name(OpenPitMessages.messages().STATS_DESTINATION)
                .width(200)
                .format(source -> source != null ? source.getName() : "");
        // Non-train slots give NaN instead of null so the value stays a double; the shown code
        // does not say how twoDecimals renders NaN.
        tableView.column(e -> e instanceof TrainStatsSlot ? ((TrainStatsSlot) e).getBeginLoad().getSum() : Double.NaN)
                .name(OpenPitMessages.messages().STATS_BEGIN_LOAD_TONNES)
                .width(200)
                .format(Formats.getDefaultFormats()::twoDecimals);
        // The end-load column follows the same pattern as the begin load, summing the slot's
        // end-load value.
        tableView.column(e -> e instanceof TrainStatsSlot ? ((TrainStatsSlot) e).getEndLoad().getSum() : Double.NaN)
                .name(OpenPitMessages.messages().STATS_END_LOAD_TONNES)
                .width(200)
                .format(Formats.getDefaultFormats()::twoDecimals);
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<MineTrain> tableView) {
        // Per-train columns are added after the parent's.
        super.addExtendedTableViewColumns(tableView);
        // Reads the bunker's animation contents amount, so the value reflects the current
        // animation state rather than a per-slot figure, rounded to whole numbers.
        tableView.column(t -> t.getBunker().getAnimationContentsAmount())
                .name(OpenPitMessages.messages().STATS_CURRENT_LOAD_TONNES)
                .width(70)
                .format(Formats.getDefaultFormats()::noDecimals);
        // Total outflow from the train's bunker is used as the amount the train has moved;
        // noDecimals drops the fraction, so 1234.6 shows as a whole number.
        tableView.column(t -> t.getBunker().getTotalOutflowAmount())
                .name(OpenPitMessages.messages().STATS_TOTAL_LOAD_MOVED_TONNES)
                .width(70)
                .format(Formats.getDefaultFormats()::noDecimals);
    }

    @Override
    protected List<MineTrain> getElements(Model model) {
        // The extended table's rows are exactly the model's train list.
        return model.getTrains();
    }

    public String getObjectTypeName() {
        // Localized label used wherever the parent needs the type name of these objects.
        return OpenPitMessages.messages().OBJECT_TRAIN;
    }

    /**
     * Points the part at the open-pit 2D map part.
     */
    protected Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }

}
