/*
 * Shows RailVeyor statistics on top of the generic graph-agent statistics part. It takes the
 * rail-veyor list from the model, orders the bar-chart states and extends both tables. The
 * per-slot table adds route, endpoints and begin/end load, which only RailVeyorStatsSlot rows
 * carry, so other graph-agent slots show null or NaN there. The per-vehicle table adds bunker
 * load, total tonnes moved and the current route.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.railveyor.RailVeyor;
import com.quanotec.minetwin.core.railveyor.RailVeyorTransportationFeature;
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
import com.quanotec.minetwin.core.slots.stats.railveyor.EmptyingDestBunkerWaitingSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorLoadingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorMovingToLoadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorMovingToUnloadingPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorStatsSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorUnbookWaitingSlot;
import com.quanotec.minetwin.core.slots.stats.railveyor.RailVeyorUnloadingStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;

public class RailVeyorsStatsPart extends GraphAgentStatsPart<RailVeyor, Model> {
    @Override
    public List<Object> getBarChartStates() {
        // Lists the generic graph-agent states first, then the rail-veyor travel, loading,
        // unloading and waiting states. This is the order handed to the bar chart.
        return Arrays.asList((GraphAgentIdlingStatsSlot.class),
                GraphAgentMovingToIdleStatsSlot.class,
                GraphAgentOffScheduleStatsSlot.class,
                GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
                GraphAgentFailureStatsSlot.class,
                GraphAgentWaitingForPassbyStatsSlot.class,
                GraphAgentStoppedOvertakingStatsSlot.class,
                GraphAgentWayUnblockedWaitingStatsSlot.class,
                GraphAgentMaintenanceStatsSlot.class,
                GraphAgentMovingToMaintenanceStatsSlot.class,
                RailVeyorMovingToLoadingPositionStatsSlot.class,
                RailVeyorLoadingStatsSlot.class,
                RailVeyorMovingToUnloadingPositionStatsSlot.class,
                RailVeyorUnloadingStatsSlot.class,
                EmptyingDestBunkerWaitingSlot.class,
                RailVeyorUnbookWaitingSlot.class);
    }

    /**
     * Leaves the Gantt visual set unchanged.
     */
    @Override
    public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<RailVeyor>> visualSet) {

    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<RailVeyor>> tableView) {
        // The parent's columns stay first, and the columns below are appended after them.
        super.addDetailedTableViewColumns(tableView);
        // Gives null when the row is not a RailVeyorStatsSlot or its route is unset. The null
        // check comes before getName(), so getName() is never called on a null route.
        tableView.column(e -> e instanceof RailVeyorStatsSlot rs && rs.getRailVeyorRoute() != null ? rs.getRailVeyorRoute().getName() : null)
                .name(MineTwinMessages.messages().OBJECT_RAIL_VEYOR_ROUTE)
                .width(200);
        // The identity format shows the source name exactly as the slot returns it.
        tableView.column(e -> e instanceof RailVeyorStatsSlot rs ? rs.getSourceName() : null)
                .name(MineTwinMessages.messages().STATS_SOURCE)
                .width(200)
                .format(source -> source);
        tableView.column(e -> e instanceof RailVeyorStatsSlot rs ? rs.getDestinationName() : null)
                .name(MineTwinMessages.messages().STATS_DESTINATION)
                .width(200)
                .format(dest -> dest);
        // Shows the sum of the slot's load at its begin. Rows that are not rail-veyor slots get
        // Double.NaN, so the column value stays a double rather than null.
        tableView.column(e -> e instanceof RailVeyorStatsSlot rs ? rs.getBeginLoad().getSum() : Double.NaN)
                .name(MineTwinMessages.messages().STATS_BEGIN_LOAD_TONNES)
                .width(200)
                .format(Formats.getDefaultFormats()::twoDecimals);
        tableView.column(e -> e instanceof RailVeyorStatsSlot rs ? rs.getEndLoad().getSum() : Double.NaN)
                .name(MineTwinMessages.messages().STATS_END_LOAD_TONNES)
                .width(200)
                .format(Formats.getDefaultFormats()::twoDecimals);
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<RailVeyor> tableView) {
        super.addExtendedTableViewColumns(tableView);
        // Shows the bunker's current contents as used by the animation, beside the cumulative
        // amount that has flowed out of the bunker on the next column.
        tableView.column(r -> r.getBunker().getAnimationContentsAmount())
                .name(MineTwinMessages.messages().STATS_CURRENT_LOAD_TONNES)
                .width(70)
                .format(Formats.getDefaultFormats()::noDecimals);
        tableView.column(r -> r.getBunker().getTotalOutflowAmount())
                .name(MineTwinMessages.messages().STATS_TOTAL_LOAD_MOVED_TONNES)
                .width(70)
                .format(Formats.getDefaultFormats()::noDecimals);
        // Gives an empty string when the vehicle has no RailVeyorTransportationFeature or no
        // current route.
        tableView.column(r -> r.calculateIfFeaturePresent(RailVeyorTransportationFeature.class, f -> f.getCurrentRoute() != null ? f.getCurrentRoute().getName() : "", ""))
                .name(MineTwinMessages.messages().OBJECT_RAIL_VEYOR_ROUTE)
                .width(70);
    }

    @Override
    public String getObjectTypeName() {
        return MineTwinMessages.messages().OBJECT_RAIL_VEYOR;
    }

    /**
     * Returns the model's rail veyors as this part's elements.
     */
    @Override
    protected List<RailVeyor> getElements(Model model) {
        return model.getRailVeyors();
    }

}
