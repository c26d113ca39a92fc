/*
 * Gives the scheduler's view of one excavator: the task it is on, the position it is planned to
 * work from, and the mining front it is tied to. currentTask prefers the task of the last
 * graph-agent working slot, falls back to the live control and relocation features, and treats a
 * completed task as none. calculateCurrentBlock stores its result in currentMiningFront, so it
 * must run before currentMiningFront or isBlockHaulageBeginning. When no task fixes the front, a
 * search looks among blocks next to the planned position.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.IMiningFrontFeatureContainer;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.core.tasks.ILoadOutTask;
import com.quanotec.minetwin.core.tasks.IMiningFrontTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.block.EmptyBlockFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorRelocationFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.minetwin.openpit.simulation.loadout.OpenpitLoadOutTask;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.OpenpitTargetBasedSchedule;

import java.util.Set;
import java.util.stream.Stream;

public class ExcavatorPointer extends EquipmentPointer<Excavator> {

    /**
     * Null until calculateCurrentBlock runs, and also null when no front is found.
     */
    protected MiningFront currentMiningFront;

    public ExcavatorPointer(OpenpitTargetBasedSchedule schedule, Excavator equipment) {
        super(schedule, equipment);
    }

    @Override
    public Task currentTask() {
        Task task = null;

        WorkingSlot slot;
        // Only a graph-agent slot supplies the task here; any other slot, or no slot, falls
        // through to the equipment features.
        if ((slot = lastWorkingSlot()) instanceof GraphAgentScheduleSlot graphAgentScheduleSlot) {
            task = graphAgentScheduleSlot.getTask();
        } else {
            task = equipment().getFeature(EquipmentControlFeature.class).currentTask();
            if (task == null) {
                // The relocation feature is consulted only when the control feature has no task.
                task = equipment().getFeature(ExcavatorRelocationFeature.class).currentTask();
            }
        }

        // A completed task is reported as null, so callers treat the excavator as idle.
        return (task != null) && (task.currentState() != Task.State.COMPLETED) ? task : null;
    }

    /**
     * Relocation returns its target front. A load-out at a Block returns that block while its
     * ControlFeature is not CLEARED, and otherwise searches near the planned position. With no
     * working slot at all it also searches. Any other case gives null.
     */
    private MiningFront calculateCurrentBlockInternal(Set<MiningFront> miningFrontsToExclude) {
        Task currentTask = currentTask();

        if (currentTask instanceof ExcavatorRelocationTask excavatorRelocationTask) {
            return excavatorRelocationTask.getMiningFront();
        } else if (currentTask instanceof OpenpitLoadOutTask loadOutTask) {
            TransportationSource loadingLocation;
            if ((loadingLocation = loadOutTask.getLoadingLocation()) instanceof Block block) {
                // Default false: a block without a ControlFeature counts as cleared and triggers
                // the search.
                if (schedule().getMiningFrontFeatureContainers().get(block)
                        .calculateIfFeaturePresent(ControlFeature.class, f -> f.currentState() != ControlFeature.State.CLEARED, false)) {
                    return block;
                } else {
                    return getBlockAtPlannedPosition(miningFrontsToExclude);
                }
            }
        }
        if (lastWorkingSlot() == null) {
            return getBlockAtPlannedPosition(miningFrontsToExclude);
        }

        return null;
    }

    /**
     * Candidates are blocks on the arcs around positions adjacent to the planned position, minus
     * exclusions. They must match the closure owner's mine areas and have a HaulageBlockFeature
     * that is not INACTIVE; a missing feature rejects a block. The block's excavated position must
     * equal or neighbor the planned position. The first survivor in adjacency order wins, else
     * null.
     */
    protected MiningFront getBlockAtPlannedPosition(Set<MiningFront> miningFrontsToExclude) {
        return getPlannedPosition().getAdjacent(schedule().getModel().getRoadsEnvironment().getGraph()).stream()
                .flatMap(this::getBlocks)
                .filter(b -> !miningFrontsToExclude.contains(b))
                .filter(b -> schedule().getModel().matchMineAreas(b, mineAreasClosureOwner()))
                .map(mf -> schedule().getMiningFrontFeatureContainers().get(mf))
                .filter(mf -> mf.calculateIfFeaturePresent(
                        HaulageBlockFeature.class,
                        f -> f.currentState() != ActiveMiningFrontFeature.State.INACTIVE, false))
                .map(mf -> schedule().getMiningFrontFeatureContainers().key(mf))
                .filter(mf -> getPlannedPosition().equalsOrAdjacent(mf.getFeature(HaulageBlockFeature.class).getCurrentExcavatedPosition(),
                        schedule().getModel().getRoadsEnvironment().getGraph()))
                .findFirst().orElse(null);
    }

    /**
     * A mining-front task, or a load-out at a mining front, plans the excavator at that front's
     * current excavated position. Anything else uses the equipment's actual position.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getPlannedPosition() {
        Task currentTask = currentTask();

        if (currentTask instanceof IMiningFrontTask miningFrontTask) {
            return schedule().getMiningFrontFeatureContainers().get(miningFrontTask.getMiningFront())
                    .getFeature(HaulageBlockFeature.class).getCurrentExcavatedPosition();
        } else if (currentTask instanceof ILoadOutTask loadOutTask) {
            TransportationSource loadingLocation;
            if ((loadingLocation = loadOutTask.getLoadingLocation()) instanceof MiningFront miningFront) {
                return schedule().getMiningFrontFeatureContainers().get(miningFront)
                        .getFeature(HaulageBlockFeature.class).getCurrentExcavatedPosition();
            }
        }

        return equipment().getCurrentPosition();
    }


    public void calculateCurrentBlock(Set<MiningFront> blocksToExclude) {
        currentMiningFront = calculateCurrentBlockInternal(blocksToExclude);
    }

    public MiningFront currentMiningFront() {
        return currentMiningFront;
    }

    public boolean isBlockHaulageBeginning() {
        // Reads the stored currentMiningFront, so calculateCurrentBlock must have been called.
        IMiningFrontFeatureContainer container = schedule().getMiningFrontFeatureContainers().get(currentMiningFront);
        // Example: an empty-block length of 0, or no such feature, with 0 haulage runs, or no
        // haulage feature, gives true. A run count of 3 gives false.
        if (container.calculateIfFeaturePresent(EmptyBlockFeature.class, f -> f.getLength(), 0d) == 0 &&
                container.calculateIfFeaturePresent(
                        HaulageBlockFeature.class,
                        f -> f.getRunsCount() == 0,
                        true)) {
            return true;
        }
        return false;
    }

    public Stream<Block> getBlocks(GeometricGraphPosition<RoadNode, RoadGraphArc> p) {

        // Inside an arc, only that arc's fronts count. At the arc's end, fronts on arcs leaving
        // its destination are added. At a node, the fronts of its outgoing arcs are used. Each
        // front is cast to Block, which throws ClassCastException for other front types.
        if (p.getArc() != null) {
            if (!p.isArcEndPosition()) {
                return p.getArc().getValue().getRoadArc().getMiningFronts().stream().map(Block.class::cast);
            } else {
                return Stream.concat(
                        p.getArc().getValue().getRoadArc().getMiningFronts().stream(),
                        p.getArc().getDest().getArcsOut().stream()
                                .flatMap(a -> a.getValue().getRoadArc().getMiningFronts().stream())
                ).map(Block.class::cast);
            }
        } else {
            return p.getNode().getArcsOut().stream()
                    .flatMap(a -> a.getValue().getRoadArc().getMiningFronts().stream()).map(Block.class::cast);
        }

    }
}
