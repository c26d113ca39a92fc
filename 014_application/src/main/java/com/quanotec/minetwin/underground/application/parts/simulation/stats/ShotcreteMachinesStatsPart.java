/*
 * Adapts the generic graph-agent statistics view to the model's shotcrete machines. getElements
 * supplies the machines as rows of the per-machine table, and addExtendedTableViewColumns adds a
 * mine-area column there. addDetailedTableViewColumns adds mining-front, offset and
 * shotcreted-volume columns to the per-slot table, filling them only for slots of the matching
 * shotcrete slot types. The remaining methods supply the bar-chart state classes, a localized
 * object-type name, the 2D part class and an empty Gantt hook.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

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
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcreteMachine;
import com.quanotec.minetwin.underground.simulation.slots.stats.shotcreting.ShotcreteMachineMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.shotcreting.ShotcreteMachineShotcretingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.shotcreting.ShotcreteMachineStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ShotcreteMachinesStatsPart extends GraphAgentStatsPart<ShotcreteMachine, Model> {

    @Override
    protected List<ShotcreteMachine> getElements(Model model) {
        // The model's shotcrete machine list is returned without filtering or sorting, so table
        // rows follow the model's order.
        return model.getShotcreteMachines();
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<ShotcreteMachine> tableView) {
        // Mine-area names of each machine are joined with ", ", so areas A and B give "A, B" and
        // no areas give an empty string; the column is registered before the superclass adds its
        // own.
        tableView.column(
                (ShotcreteMachine s) -> s.getFeature(AssignmentFeature.class)
                        .getMineAreas().stream()
                        .map(MineArea::getName)
                        .collect(Collectors.joining(", "))
        ).name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS).width(100);
        super.addExtendedTableViewColumns(tableView);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<ShotcreteMachine>> tableView) {
        // Shared slot columns are registered first, so the shotcrete-specific ones below are
        // appended after them.
        super.addDetailedTableViewColumns(tableView);

        // Every ShotcreteMachineStatsSlot carries a mining front; other slots yield null, which
        // the formatter renders as an empty string so getName is never called on null.
        tableView.column(e -> e instanceof ShotcreteMachineStatsSlot
                ? ((ShotcreteMachineStatsSlot) e).miningFront()
                : null
        ).name(UndergroundMessages.messages().OBJECT_BLOCK).width(100)
                .format((MiningFront miningFront) -> miningFront != null ? miningFront.getName() : "");

        // Begin and end offsets are read only from shotcreting slots; moving, idling or failure
        // slots yield NaN instead of a number.
        tableView.column(e -> e instanceof ShotcreteMachineShotcretingStatsSlot
                ? ((ShotcreteMachineShotcretingStatsSlot) e).getBeginOffset()
                : Double.NaN
        ).name(UndergroundMessages.messages().STATS_BEGIN_OFFSET).width(80)
                .format(Formats.getDefaultFormats()::noDecimals);

        tableView.column(e -> e instanceof ShotcreteMachineShotcretingStatsSlot
                ? ((ShotcreteMachineShotcretingStatsSlot) e).getEndOffset()
                : Double.NaN
        ).name(UndergroundMessages.messages().STATS_END_OFFSET).width(80)
                .format(Formats.getDefaultFormats()::noDecimals);

        // The shotcreted volume comes only from shotcreting slots, with NaN for all others, and is
        // shown without decimals; it differs from the scaler table, which reports square metres.
        tableView.column(e -> e instanceof ShotcreteMachineShotcretingStatsSlot
                ? ((ShotcreteMachineShotcretingStatsSlot) e).getCompletedVolume()
                : Double.NaN
        ).name(UndergroundMessages.messages().SHOTCRETED_VOLUME).width(120)
                .format(Formats.getDefaultFormats()::noDecimals);

    }

    /**
     * Left empty, so the Gantt visual set is not altered for shotcrete machines.
     */
    public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<ShotcreteMachine>> visualSet) {
    }

    public List<Object> getBarChartStates() {
        // Twelve slot classes in a fixed-size list; ShotcreteMachineMovingStatsSlot and
        // ShotcreteMachineShotcretingStatsSlot are the only machine-specific ones, and they sit
        // between the off-schedule and the waiting states in the returned order.
        return Arrays.asList(
                GraphAgentIdlingStatsSlot.class,
                GraphAgentMovingToIdleStatsSlot.class,
                GraphAgentOffScheduleStatsSlot.class,
                GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
                ShotcreteMachineMovingStatsSlot.class,
                ShotcreteMachineShotcretingStatsSlot.class,
                GraphAgentWaitingForPassbyStatsSlot.class,
                GraphAgentStoppedOvertakingStatsSlot.class,
                GraphAgentWayUnblockedWaitingStatsSlot.class,
                GraphAgentFailureStatsSlot.class,
                GraphAgentMaintenanceStatsSlot.class,
                GraphAgentMovingToMaintenanceStatsSlot.class
        );
    }

    public String getObjectTypeName() {
        // Localized label for the kind of object shown, read from the underground message bundle.
        return UndergroundMessages.messages().OBJECT_SHOTCRETE_MACHINE;
    }

    protected Class<?> getPart2DClass() {
        // Links this statistics part to the 2D map animation part by returning its class.
        return TwoDimensionalMapAnimationPart.class;
    }
}
