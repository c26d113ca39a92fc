/*
 * Fills in the charger-specific hooks of the generic graph-agent statistics part. The model's
 * chargers are the rows, and a fixed list of slot classes defines the bar-chart states. Extra
 * columns go into two tables. The per-charger summary table gets a mine-areas column ahead of the
 * inherited columns and a charged-wells count after them. The per-slot detail table gets stope,
 * offset and completed-wells columns after the inherited ones. Each detail value is read by
 * casting the slot only when it is the matching charger slot type, and any other slot gives null
 * or NaN.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentStatsPart;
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
import com.quanotec.minetwin.underground.simulation.charging.Charger;
import com.quanotec.minetwin.underground.simulation.charging.ChargerStatsFeature;
import com.quanotec.minetwin.underground.simulation.slots.stats.charging.ChargerChargingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.charging.ChargerMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.charging.ChargerStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ChargersStatsPart extends GraphAgentStatsPart<Charger, Model> {

    @Override
    protected List<Charger> getElements(Model model) {
        return model.getChargers();
    }

    @Override
    public List<Object> getBarChartStates() {
        // These are slot classes, not instances. The generic waiting, failure and maintenance
        // states are mixed with the two charger-only states, moving and charging. Arrays.asList
        // returns a fixed-size list, so a caller cannot add states to it or remove states from it.
        return Arrays.asList(
                GraphAgentIdlingStatsSlot.class,
                GraphAgentMovingToIdleStatsSlot.class,
                GraphAgentOffScheduleStatsSlot.class,
                GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
                ChargerMovingStatsSlot.class,
                ChargerChargingStatsSlot.class,
                GraphAgentWaitingForPassbyStatsSlot.class,
                GraphAgentStoppedOvertakingStatsSlot.class,
                GraphAgentWayUnblockedWaitingStatsSlot.class,
                GraphAgentFailureStatsSlot.class,
                GraphAgentMaintenanceStatsSlot.class,
                GraphAgentMovingToMaintenanceStatsSlot.class
        );
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<Charger> tableView){

        // Joins the names of every mine area assigned to the charger with ", ". Areas named A and
        // B show as "A, B", and a charger with no areas shows an empty cell. The column is
        // registered before the super call, so it comes ahead of the inherited columns.
        tableView
                .column(
                        charger -> charger.getFeature(AssignmentFeature.class).getMineAreas()
                                .stream()
                                .map(mineArea -> mineArea.getName())
                                .collect(Collectors.joining(", "))
                ).name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS)
                .width(100);

        // The inherited columns land between the mine-area column and the charged-wells column.
        super.addExtendedTableViewColumns(tableView);

        // Total number of wells this charger has charged, read from its stats feature and shown
        // with no formatter.
        tableView
                .column(
                        charger -> charger.getFeature(ChargerStatsFeature.class).getChargedWellsCount()
                )
                .name(UndergroundMessages.messages().CHARGED_WELLS_COUNT)
                .width(100);

    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<Charger>> tableView) {

        // The inherited detail columns come first, and the charger columns below are appended
        // after them.
        super.addDetailedTableViewColumns(tableView);

        // Any ChargerStatsSlot carries a mining front, not only charging slots. Every other slot
        // yields null, which the formatter turns into an empty cell.
        tableView.column(
                        slot -> slot instanceof ChargerStatsSlot ? ((ChargerStatsSlot) slot).miningFront() : null
                )
                .name(UndergroundMessages.messages().OBJECT_STOPE)
                .width(100)
                .format(miningFront -> {
                    if(miningFront != null){
                        return miningFront.getName();
                    } else {
                        return "";
                    }
                });

        // Only charging slots have offsets; every other slot gives NaN, so the column stays
        // numeric.
        tableView.column(
                slot -> slot instanceof ChargerChargingStatsSlot ? ((ChargerChargingStatsSlot) slot).getBeginOffset() : Double.NaN
        )
                .name(UndergroundMessages.messages().STATS_BEGIN_OFFSET)
                .width(80)
                .format(Formats.getDefaultFormats()::noDecimals);

        tableView.column(
                slot -> slot instanceof ChargerChargingStatsSlot ? ((ChargerChargingStatsSlot) slot).getEndOffset() : Double.NaN
        )
                .name(UndergroundMessages.messages().STATS_END_OFFSET)
                .width(80)
                .format(Formats.getDefaultFormats()::noDecimals);

        // The cast makes the count a double like the NaN fallback, so the same noDecimals
        // formatter used for the offset columns applies.
        tableView.column(
                slot -> slot instanceof ChargerChargingStatsSlot ? (double)((ChargerChargingStatsSlot) slot).getCompletedWellsCount() : Double.NaN
        )
                .name(UndergroundMessages.messages().CHARGED_WELLS_COUNT)
                .width(120)
                .format(Formats.getDefaultFormats()::noDecimals);

    }

    /**
     * Nothing is changed on the Gantt visual set for chargers.
     */
    @Override
    public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<Charger>> visualSet) {
        //NOP
    }

    @Override
    public String getObjectTypeName() {
        return UndergroundMessages.messages().OBJECT_CHARGER;
    }

    @Override
    protected Class<?> getPart2DClass() {
        // The two-dimensional map animation part class is returned as the 2D view tied to these
        // charger statistics.
        return TwoDimensionalMapAnimationPart.class;
    }
}
