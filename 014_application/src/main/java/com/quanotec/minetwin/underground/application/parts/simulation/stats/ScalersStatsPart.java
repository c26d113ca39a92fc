/*
 * Adapts the generic graph-agent statistics view to the model's scalers. getElements supplies the
 * scalers as rows of the per-scaler table, and addExtendedTableViewColumns adds a mine-area column
 * there. addDetailedTableViewColumns adds mining-front, offset and completed-area columns to the
 * per-slot table, filling them only for slots of the matching scaler slot types. The remaining
 * methods supply the bar-chart state classes, a localized object-type name, the 2D part class and
 * an empty Gantt hook.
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
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.minetwin.underground.simulation.slots.stats.scaling.ScalerMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.scaling.ScalerScalingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.scaling.ScalerStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ScalersStatsPart extends GraphAgentStatsPart<Scaler, Model> {

    @Override
    protected List<Scaler> getElements(Model model) {
        // The model's scaler list is returned without filtering or sorting, so the table rows
        // follow the model's own order.
        return model.getScalers();
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<Scaler> tableView) {
        // Each scaler's mine-area names are joined with ", ", so areas North and South give
        // "North, South" and a scaler with no areas gives an empty string; this column is
        // registered before the superclass call below.
        tableView.column(
                (Scaler s) -> s.getFeature(AssignmentFeature.class)
                        .getMineAreas().stream()
                        .map(MineArea::getName)
                        .collect(Collectors.joining(", "))
        ).name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS).width(100);
        super.addExtendedTableViewColumns(tableView);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<Scaler>> tableView) {
        // The superclass columns are registered first, so the scaler-specific columns below follow
        // them in registration order.
        super.addDetailedTableViewColumns(tableView);

        // Any ScalerStatsSlot carries a mining front; every other slot yields null, which the
        // formatter turns into an empty cell instead of calling getName on null.
        tableView.column(e -> e instanceof ScalerStatsSlot
                ? ((ScalerStatsSlot) e).miningFront()
                : null
        ).name(UndergroundMessages.messages().OBJECT_BLOCK).width(100)
                .format((MiningFront miningFront) -> miningFront != null ? miningFront.getName() : "");

        // Offsets exist only for scaling slots; an idling or moving slot yields NaN here, and the
        // same rule holds for the end-offset column.
        tableView.column(e -> e instanceof ScalerScalingStatsSlot
                ? ((ScalerScalingStatsSlot) e).getBeginOffset()
                : Double.NaN
        ).name(UndergroundMessages.messages().STATS_BEGIN_OFFSET).width(80)
                .format(Formats.getDefaultFormats()::noDecimals);

        tableView.column(e -> e instanceof ScalerScalingStatsSlot
                ? ((ScalerScalingStatsSlot) e).getEndOffset()
                : Double.NaN
        ).name(UndergroundMessages.messages().STATS_END_OFFSET).width(80)
                .format(Formats.getDefaultFormats()::noDecimals);

        // Completed square metres are likewise read only from scaling slots and are formatted with
        // no decimals, so 12.6 is shown rounded or truncated by noDecimals rather than with its
        // fraction.
        tableView.column(e -> e instanceof ScalerScalingStatsSlot
                ? ((ScalerScalingStatsSlot) e).getCompletedSquareMeters()
                : Double.NaN
        ).name(UndergroundMessages.messages().SQUARE_METERS_COMPLETED).width(120)
                .format(Formats.getDefaultFormats()::noDecimals);
    }

    /**
     * Intentionally empty: the Gantt visual set passes through unchanged for scalers.
     */
    public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<Scaler>> visualSet) {
    }

    public List<Object> getBarChartStates() {
        // Twelve slot classes in a fixed-size list; only ScalerMovingStatsSlot and
        // ScalerScalingStatsSlot are scaler-specific, the rest are shared graph-agent states, and
        // the list order is the order callers receive.
        return Arrays.asList(
                GraphAgentIdlingStatsSlot.class,
                GraphAgentMovingToIdleStatsSlot.class,
                GraphAgentOffScheduleStatsSlot.class,
                GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
                ScalerMovingStatsSlot.class,
                ScalerScalingStatsSlot.class,
                GraphAgentWaitingForPassbyStatsSlot.class,
                GraphAgentStoppedOvertakingStatsSlot.class,
                GraphAgentWayUnblockedWaitingStatsSlot.class,
                GraphAgentFailureStatsSlot.class,
                GraphAgentMaintenanceStatsSlot.class,
                GraphAgentMovingToMaintenanceStatsSlot.class
        );
    }

    public String getObjectTypeName() {
        // Localized label naming the kind of object shown, taken from the underground message
        // bundle.
        return UndergroundMessages.messages().OBJECT_SCALER;
    }

    protected Class<?> getPart2DClass() {
        // Names the 2D map animation part class as the one linked to this statistics part.
        return TwoDimensionalMapAnimationPart.class;
    }

}
