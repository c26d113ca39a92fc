/*
 * Supplies the roof bolter stats table: it takes the model's roof bolters as its elements, names
 * the object type, points at the 2D map animation part, lists the slot classes the bar chart
 * shows, and adds columns to the two inherited table views. The extended view gets a mine areas
 * column before the inherited columns are added. The detailed view, whose rows are stats slots,
 * gets the inherited columns first and then four columns that carry values only for roof bolter
 * slots.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.desktop.ui.columndescriptors.IEditableColumn;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentStatsPart;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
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
import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBolter;
import com.quanotec.minetwin.underground.simulation.slots.stats.roofbolting.RoofBolterMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.roofbolting.RoofBolterRoofBoltingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.roofbolting.RoofBolterStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Part that shows roof bolters statistics in the table.
 */
public class RoofBoltersStatsPart extends GraphAgentStatsPart<RoofBolter, Model> {

    /**
     * Left empty, so the Gantt visual set passed in is not changed here.
     */
    @Override
    public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<RoofBolter>> visualSet) {
    }

    @Override
    protected List<RoofBolter> getElements(Model model) {
        return model.getRoofBolters();
    }

    @Override
    public String getObjectTypeName() {
        return UndergroundMessages.messages().OBJECT_ROOF_BOLTER;
    }

    @Override
    protected Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }

    @Override
    public List<Object> getBarChartStates() {
        // Slot classes, not instances, returned as Object entries: ten shared graph agent states
        // plus the roof bolter moving and roof bolting states. The list from Arrays.asList is
        // fixed-size, so callers cannot add states to it or remove states from it.
        return Arrays.asList(
                GraphAgentIdlingStatsSlot.class,
                GraphAgentMovingToIdleStatsSlot.class,
                GraphAgentOffScheduleStatsSlot.class,
                GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
                RoofBolterMovingStatsSlot.class,
                RoofBolterRoofBoltingStatsSlot.class,
                GraphAgentWaitingForPassbyStatsSlot.class,
                GraphAgentStoppedOvertakingStatsSlot.class,
                GraphAgentWayUnblockedWaitingStatsSlot.class,
                GraphAgentFailureStatsSlot.class,
                GraphAgentMaintenanceStatsSlot.class,
                GraphAgentMovingToMaintenanceStatsSlot.class
        );
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<RoofBolter> tableView) {
        // Joins the names of the bolter's assigned mine areas with a comma and a space, so areas
        // named North and East give "North, East". A bolter with no areas gets an empty string,
        // because joining an empty stream yields "".
        tableView.column(roofBolter -> roofBolter.getFeature(AssignmentFeature.class)
                        .getMineAreas().stream()
                        .map(MineArea::getName)
                        .collect(Collectors.joining(", ")))
                .<String>name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS)
                .width(100);

        // Called after the mine areas column is added, so that column is registered ahead of the
        // inherited ones.
        super.addExtendedTableViewColumns(tableView);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<RoofBolter>> tableView) {
        // Inherited columns come first here, the reverse of the order in the extended view.
        super.addDetailedTableViewColumns(tableView);
        // Matches any RoofBolterStatsSlot, including the roof bolting slot. Other slot types give
        // null, which the format turns into an empty cell.
        tableView.column(e -> e instanceof RoofBolterStatsSlot slot ? slot.miningFront() : null)
                .<MiningFront>name(UndergroundMessages.messages().OBJECT_BLOCK)
                .width(100)
                .format(w -> w != null ? w.getName() : "");
        // Only roof bolting slots carry offsets, and every other slot gives NaN. The value is
        // shown with no decimal places.
        tableView.column(e -> e instanceof RoofBolterRoofBoltingStatsSlot slot ? slot.getBeginOffset() : Double.NaN)
                .<Double>name(UndergroundMessages.messages().STATS_BEGIN_OFFSET)
                .width(80)
                .format(Formats.getDefaultFormats()::noDecimals);
        // Follows the same rule as the begin offset column but reads the end offset.
        tableView.column(e -> e instanceof RoofBolterRoofBoltingStatsSlot slot ? slot.getEndOffset() : Double.NaN)
                .<Double>name(UndergroundMessages.messages().STATS_END_OFFSET)
                .width(80)
                .format(Formats.getDefaultFormats()::noDecimals);
        // The cast widens the count to double, which matches the <Double> column type and
        // Double.NaN.
        tableView.column(e -> e instanceof RoofBolterRoofBoltingStatsSlot slot ? (double) slot.getCompletedBoltsCount() : Double.NaN)
                .<Double>name(UndergroundMessages.messages().BLOCK__ROOFBOLTED_BOLTS_COUNT)
                .width(120)
                .format(Formats.getDefaultFormats()::noDecimals);
    }
}
