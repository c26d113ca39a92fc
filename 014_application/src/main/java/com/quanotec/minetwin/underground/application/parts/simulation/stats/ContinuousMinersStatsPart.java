/*
 * Adapts the generic graph-agent statistics part to continuous miners. The rows are the model's
 * continuous miners, and sixteen slot classes define the bar-chart states. Extra table columns
 * show mine areas, loaded mass and quality for each miner, and stope and offsets for each mining
 * slot. Loaded mass and quality both come from the same total inflow descriptor of a miner. A
 * bunker extractor maps each miner to its bunker, and the 2D view is the underground map animation
 * part.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.discreterate.Bunker;
import com.quanotec.minetwin.application.parts.simulation.GraphAgentStatsPart;
import com.quanotec.minetwin.core.Material;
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
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiner;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerAuxWorkStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerBlockedStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerFinishingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerMiningStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerMovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.continuousmining.ContinuousMinerRoofboltingStatsSlot;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.SlotsVisualSet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ContinuousMinersStatsPart extends GraphAgentStatsPart<ContinuousMiner, Model> {

    @Override
    protected List<ContinuousMiner> getElements(Model model) {
        return model.getContinuousMiners();
    }

    @Override
    public String getObjectTypeName() {
        return UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER;
    }

    @Override
    public List<Object> getBarChartStates() {
        // Six continuous-miner states (moving, mining, roofbolting, aux work, blocked and
        // finishing) sit among the generic idle, off-schedule, waiting, failure and maintenance
        // states. Arrays.asList makes the list fixed-size.
        return Arrays.asList(
                GraphAgentIdlingStatsSlot.class,
                GraphAgentMovingToIdleStatsSlot.class,
                GraphAgentOffScheduleStatsSlot.class,
                GraphAgentMovingToOffSchedulePeriodStatsSlot.class,
                ContinuousMinerMovingStatsSlot.class,
                ContinuousMinerMiningStatsSlot.class,
                ContinuousMinerRoofboltingStatsSlot.class,
                ContinuousMinerAuxWorkStatsSlot.class,
                ContinuousMinerBlockedStatsSlot.class,
                ContinuousMinerFinishingStatsSlot.class,
                GraphAgentWaitingForPassbyStatsSlot.class,
                GraphAgentStoppedOvertakingStatsSlot.class,
                GraphAgentWayUnblockedWaitingStatsSlot.class,
                GraphAgentFailureStatsSlot.class,
                GraphAgentMaintenanceStatsSlot.class,
                GraphAgentMovingToMaintenanceStatsSlot.class
        );
    }

    @Override
    protected void addExtendedTableViewColumns(EditableTable<ContinuousMiner> tableView){
        // Mine-area names are joined with ", ", and a miner with no areas gets an empty string.
        // The column is added before the super call, so it comes ahead of the inherited columns.
        tableView
                .column(
                        cm -> cm
                                .getFeature(AssignmentFeature.class)
                                .getMineAreas()
                                .stream()
                                .map(mineArea -> mineArea.getName())
                                .collect(Collectors.joining(", "))
                ).name(UndergroundMessages.messages().EQUIPMENT_MINE_AREAS)
                .width(100);

        // The inherited columns fall between the mine-area column and the two inflow columns
        // below.
        super.addExtendedTableViewColumns(tableView);

        // Sum of the miner's total inflow descriptor, shown with no decimals under the loaded-mass
        // label.
        tableView
                .column(cm -> cm.getTotalInflowDescriptor().getSum())
                .name(UndergroundMessages.messages().TOTAL_LOADED_MASS_T)
                .width(100)
                .format(Formats.getDefaultFormats()::noDecimals);

        // Material.getQuality reads the same inflow descriptor as the mass column, so both cells
        // describe the same material total. The value is formatted as a percentage with two
        // decimals.
        tableView
                .column(cm -> Material.getQuality(cm.getTotalInflowDescriptor()))
                .name(UndergroundMessages.messages().QUALITY)
                .width(100)
                .format(Formats.getDefaultFormats()::percentTwoDecimals);
    }

    @Override
    protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<ContinuousMiner>> tableView) {

        // The inherited detail columns come first, and the miner columns below are appended after
        // them.
        super.addDetailedTableViewColumns(tableView);

        // Only mining slots carry a front here. All other slots, including roofbolting and aux
        // work, give null and show an empty cell.
        tableView.column(
                        slot -> slot instanceof ContinuousMinerMiningStatsSlot ? ((ContinuousMinerMiningStatsSlot) slot).miningFront() : null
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

        // Offsets exist only on mining slots; other slots give NaN, so the begin and end columns
        // share the double type and the noDecimals formatter.
        tableView.column(
                slot -> slot instanceof ContinuousMinerMiningStatsSlot ? ((ContinuousMinerMiningStatsSlot) slot).getBeginOffset() : Double.NaN
        )
                .name(UndergroundMessages.messages().STATS_BEGIN_OFFSET)
                .width(80)
                .format(Formats.getDefaultFormats()::noDecimals);

        tableView.column(
                slot -> slot instanceof ContinuousMinerMiningStatsSlot ? ((ContinuousMinerMiningStatsSlot) slot).getEndOffset() : Double.NaN
        )
                .name(UndergroundMessages.messages().STATS_END_OFFSET)
                .width(80)
                .format(Formats.getDefaultFormats()::noDecimals);

    }

    /**
     * Returns a Guava Function, which is the type the overridden method declares, rather than
     * java.util.function.Function. It maps each miner to its own bunker of material.
     */
    @Override
    public com.google.common.base.Function<ContinuousMiner, Bunker<Material>> getBunkerExtractor() {
        return cm -> cm.getBunker();
    }

    /**
     * Nothing is changed on the Gantt visual set for continuous miners.
     */
    @Override
    public void modifyGanttVisualSet(SlotsVisualSet<GraphAgentStatsSlot<ContinuousMiner>> visualSet) {
        //NOP
    }

    @Override
    protected Class<?> getPart2DClass() {
        return TwoDimensionalMapAnimationPart.class;
    }
}
