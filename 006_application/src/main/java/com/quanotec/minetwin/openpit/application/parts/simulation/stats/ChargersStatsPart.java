/*
 * Adds charger-specific parts to the generic graph-agent statistics view for the model's chargers.
 * The summary table puts a mine-areas column before the inherited extended columns and a
 * charged-wells count after them. The detailed slot table adds the block, begin and end offsets,
 * and completed wells. Numeric cells are NaN and the block is blank for slots that do not carry
 * that data. getBarChartStates lists the slot classes shown as bar segments, and the Gantt set
 * keeps its base-class form.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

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
import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.charging.Charger;
import com.quanotec.minetwin.openpit.simulation.charging.ChargerStatsFeature;
import com.quanotec.minetwin.openpit.simulation.slots.stats.charging.ChargerChargingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.charging.ChargerMovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.slots.stats.charging.ChargerStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ChargersStatsPart extends GraphAgentStatsPart<Charger, Model> {

    /**
     * The order of this list sets the order of the bar segments. It mixes the charger's own moving
     * and charging slots with the shared graph-agent idle, off-schedule, traffic, failure and
     * maintenance slots.
     */
    public List<Object> getBarChartStates() {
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
    protected void addExtendedTableViewColumns(EditableTable<Charger> chargersTableView) {

        // This column is added before calling super so it comes ahead of the inherited columns. It
        // joins the names of the charger's assigned mine areas with ", ".
        chargersTableView.column(a -> a.getFeature(AssignmentFeature.class).getMineAreas().stream()
                        .map(mineArea -> mineArea.getName())
                        .collect(Collectors.joining(", "))
                )
                .name(OpenPitMessages.messages().EQUIPMENT_MINE_AREAS)
                .width(100);

        super.addExtendedTableViewColumns(chargersTableView);

        // Added after super, so the charged-wells count ends the row.
        chargersTableView.column(a -> a.getFeature(ChargerStatsFeature.class)
                        .getChargedWellsCount()
                )
                .name(OpenPitMessages.messages().CHARGED_WELLS_COUNT)
                .width(100);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<Charger>> tableView) {
        super.addDetailedTableViewColumns(tableView);
        // Only ChargerStatsSlot rows carry a mining front. Other slots give null, which the
        // formatter shows as an empty string.
        tableView
                .column(e -> e instanceof ChargerStatsSlot ? ((ChargerStatsSlot) e).miningFront() : null)
                .name(OpenPitMessages.messages().OBJECT_BLOCK)
                .width(100)
                .format(miningFront -> miningFront != null ? miningFront.getName() : "");

        // Begin and end offsets exist only on charging slots; rows of other slot types get NaN.
        tableView
                .column(e -> e instanceof ChargerChargingStatsSlot ? ((ChargerChargingStatsSlot) e).getBeginOffset() : Double.NaN)
                .name(OpenPitMessages.messages().STATS_BEGIN_OFFSET)
                .width(80)
                .format(Formats.getDefaultFormats()::noDecimals);

        tableView
                .column(e -> e instanceof ChargerChargingStatsSlot ? ((ChargerChargingStatsSlot) e).getEndOffset() : Double.NaN)
                .name(OpenPitMessages.messages().STATS_END_OFFSET)
                .width(80)
                .format(Formats.getDefaultFormats()::noDecimals);

        // Shows the wells completed within one charging slot, while the summary column shows the
        // charger's total.
        tableView
                .column(e -> e instanceof ChargerChargingStatsSlot ? ((ChargerChargingStatsSlot) e).getCompletedWellsCount() * 1.0 : Double.NaN)
                .name(OpenPitMessages.messages().CHARGED_WELLS_COUNT)
                .width(120)
                .format(Formats.getDefaultFormats()::noDecimals);
    }

    @Override
    protected List<Charger> getElements(Model model) {
        return model.getChargers();
    }

    public String getObjectTypeName() {
        return OpenPitMessages.messages().OBJECT_CHARGER;
    }

    protected Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }

    /**
     * Leaves the Gantt set as the base part built it.
     */
    public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<Charger>> ganttVisualSet) {
    }
}
