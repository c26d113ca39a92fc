/*
 * Adapts the generic graph-agent statistics part to drilling machines: the machine list comes from
 * the model, twelve slot classes are named for the bar chart, and extra columns are added to the
 * summary table and the per-slot table. Summary columns read each machine's assignment feature and
 * drilling statistics feature. Per-slot columns read values that only drilling slots carry, using
 * the helper getters below, and fall back to null or NaN for any other slot type. The 2D part
 * class links these statistics to the underground map animation.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentStatsPart;
import com.quanotec.minetwin.core.MineArea;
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
import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingMachineStatsFeature;
import com.quanotec.minetwin.underground.simulation.slots.stats.drilling.DrillingMachineDrillingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.drilling.DrillingMachineMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.drilling.DrillingMachineStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The type arguments bind the base part to DrillingMachine rows and the underground Model, so
 * every table row and slot here is typed to drilling machines.
 */
public class DrillingMachinesStatsPart extends GraphAgentStatsPart<DrillingMachine, Model> {

    /**
     * Builds a new fixed-size list of twelve slot Class objects on each call; Arrays.asList
     * rejects add and remove on the result, so a caller that needs to change the list must copy it
     * first.
     */
    public List<Object> getBarChartStates() {
        return Arrays.asList(
                GraphAgentIdlingStatsSlot.class,
                GraphAgentMovingToIdleStatsSlot.class,
                GraphAgentOffScheduleStatsSlot.class,
                GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
                DrillingMachineMovingStatsSlot.class,
                DrillingMachineDrillingStatsSlot.class,
                GraphAgentWaitingForPassbyStatsSlot.class,
                GraphAgentStoppedOvertakingStatsSlot.class,
                GraphAgentWayUnblockedWaitingStatsSlot.class,
                GraphAgentFailureStatsSlot.class,
                GraphAgentMaintenanceStatsSlot.class,
                GraphAgentMovingToMaintenanceStatsSlot.class
        );
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<DrillingMachine> tableView) {
        // Joins the names of all mine areas assigned to the machine with ", ", so areas North and
        // South give "North, South"; a machine with no assigned areas gets an empty string,
        // because joining an empty stream yields "".
        tableView.column(md -> md.getFeature(AssignmentFeature.class).getMineAreas().stream()
                .map(MineArea::getName)
                .collect(Collectors.joining(", ")))
                .name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS)
                .width(100);

        // The superclass call sits between the mine-area column and the drilling totals, so its
        // columns are added after the first one and before the three below; moving this call
        // changes the column order.
        super.addExtendedTableViewColumns(tableView);

        // Drilled well meters use the no-decimals formatter, while the cycle and well counts that
        // follow are added without any formatter.
        tableView.column(md -> md.getFeature(DrillingMachineStatsFeature.class).getDrilledWellMeters()).name(UndergroundMessages.messages().DRILLED_WELL_METERS)
                .width(100)
                .format(Formats.getDefaultFormats()::noDecimals);
        tableView.column(md -> md.getFeature(DrillingMachineStatsFeature.class).getDrillingCyclesCount()).name(UndergroundMessages.messages().DRILLING_CYCLES_COMPLETED)
                .width(100);
        tableView.column(md -> md.getFeature(DrillingMachineStatsFeature.class).getDrilledWellsCount()).name(UndergroundMessages.messages().DRILLED_WELLS_COUNT)
                .width(100);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<DrillingMachine>> tableView) {
        super.addDetailedTableViewColumns(tableView);
        // Any DrillingMachineStatsSlot supplies its mining front; every other slot yields null,
        // which the formatter turns into an empty cell instead of calling getName on null.
        tableView.column(element -> element instanceof DrillingMachineStatsSlot ? ((DrillingMachineStatsSlot) element).miningFront() : null)
                .name(UndergroundMessages.messages().OBJECT_STOPE)
                .width(100)
                .format(miningFront -> miningFront != null ? miningFront.getName() : "");
        // The begin offset, end offset and completed-wells columns each delegate to a helper
        // below, and those helpers return NaN for every slot that is not a
        // DrillingMachineDrillingStatsSlot.
        tableView.column(element -> getBeginOffset(element))
                .name(UndergroundMessages.messages().STATS_BEGIN_OFFSET)
                .width(80)
                .format(Formats.getDefaultFormats()::noDecimals);
        tableView.column(element -> getEndOffset(element))
                .name(UndergroundMessages.messages().STATS_END_OFFSET)
                .width(80)
                .format(Formats.getDefaultFormats()::noDecimals);
        tableView.column(element -> getCompletedWellsCount(element))
                .name(UndergroundMessages.messages().DRILLED_WELLS_COUNT)
                .width(120)
                .format(Formats.getDefaultFormats()::noDecimals);
    }

    /**
     * Returns a primitive double so that a non-drilling slot can report NaN; with the primitive
     * type, null is not possible.
     */
    protected double getBeginOffset(GraphAgentStatsSlot<DrillingMachine> element) {
        return element instanceof DrillingMachineDrillingStatsSlot ?
                ((DrillingMachineDrillingStatsSlot) element).getBeginOffset() :
                Double.NaN;
    }

    protected double getEndOffset(GraphAgentStatsSlot<DrillingMachine> element) {
        return element instanceof DrillingMachineDrillingStatsSlot ?
                ((DrillingMachineDrillingStatsSlot) element).getEndOffset() :
                Double.NaN;
    }

    /**
     * Returned as double like the two offsets, so the same NaN fallback can cover slots that are
     * not drilling slots.
     */
    protected double getCompletedWellsCount(GraphAgentStatsSlot<DrillingMachine> element) {
        return element instanceof DrillingMachineDrillingStatsSlot ?
                ((DrillingMachineDrillingStatsSlot) element).getCompletedWellsCount() :
                Double.NaN;
    }

    /**
     * The body is empty, so the visual set passed in is returned to the caller exactly as it came
     * in.
     */
    public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<DrillingMachine>> visualSet) {
    }

    @Override
    protected List<DrillingMachine> getElements(Model model) {
        // The rows are the model's own drilling machine list, returned without filtering.
        return model.getDrillingMachines();
    }

    public String getObjectTypeName() {
        return UndergroundMessages.messages().OBJECT_DRILLING_MACHINE;
    }

    /**
     * Names the underground two-dimensional map animation part as the 2D view for this statistics
     * part.
     */
    protected Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }

}
