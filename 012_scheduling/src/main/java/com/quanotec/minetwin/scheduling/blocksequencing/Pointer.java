/*
 * Lists the possible next moves for a blocks sequence. For each excavator and each available
 * block, an alternative is a relocation slot followed by an excavation slot. Alternatives are
 * computed on the first getAlternatives call and then cached, so a Pointer reflects the sequence
 * only as it was at that moment. Creating a Pointer draws an id from the sequence, and building
 * alternatives draws slot and alternative ids, so even unused Pointers advance those counters.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.core.scheduling.Sequence;
import com.quanotec.graph.Graph;
import com.quanotec.graph.GraphPath;
import com.quanotec.minetwin.scheduling.TargetType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Pointer {

    private int id;
    private BlocksSequence blocksSequence;
    private List<Alternative> alternatives;

    public Pointer(BlocksSequence blocksSequence) {
        this.blocksSequence = blocksSequence;
        this.id = blocksSequence.nextPointerId();
    }

    public int getId() {
        return id;
    }

    public List<Alternative> getAlternatives() {
        if (alternatives == null) {
            alternatives = new ArrayList<>();
            for (Excavator excavator : blocksSequence.excavators()) {
                Sequence<ExcavatorSlot> sequence = blocksSequence.excavatorSequence(excavator);
                // The excavator starts from its initial node when nothing is scheduled for it yet;
                // otherwise it starts from the position of its last slot.
                Graph<Location, Link>.Node excavatorPosition = sequence.slots().isEmpty() ?
                        excavator.initialPosition()
                        : sequence.slots().getLast().position();
                Set<Block> reachableUnexcavatedBlocks = blocksSequence.getAvailableBlocks();
                for (Block block : reachableUnexcavatedBlocks) {
                    GraphPath<Location, Link> relocationPath = blocksSequence
                            .getShortestPath(excavatorPosition.getValue(), block);
                    // Only Connection arcs add distance; every other link value counts as zero.
                    double relocationDistance = relocationPath.getArcs().stream()
                            .mapToDouble(arc -> arc.getValue() instanceof Connection ? ((Connection) arc.getValue()).distance() : 0).sum();
                    // For example, a distance of 1200 at speed 40 gives a relocation of 30, and a
                    // mass of 600 at performance 200 gives an excavation of 3.
                    double relocationDuration = relocationDistance / excavator.relocationSpeed();
                    double excavationDuration = block.totalMass() / excavator.maxExcavationPerformance();
                    // The mass already scheduled for the block's type at the end of time is used
                    // to read a target time from that type's target mass curve.
                    double totalMassAfterScheduled = blocksSequence.scheduledMass(block.type(), TargetType.TOTAL_MASS).valueAt(Double.POSITIVE_INFINITY);
                    double targetTime = blocksSequence.targetMass(block.type(), TargetType.TOTAL_MASS).firstArgumentWithValueMoreEqualThan(totalMassAfterScheduled, 0);
                    // An infinite target time produces no alternative for this block.
                    if (targetTime < Double.POSITIVE_INFINITY) {
                        // Windows are the excavator's availability limited to the gaps in its own
                        // sequence. A window is kept only if it fits relocation plus excavation,
                        // for example at least 33 for durations 30 and 3. It must also contain the
                        // target time or start at or after it.
                        IntervalSet excavatorAvailableIntervalSet = excavator.availability()
                                .intersection(new IntervalSet(blocksSequence.excavatorSequence(excavator).gaps()))
                                .withIntervalsMatching(interval -> interval.length() >= relocationDuration + excavationDuration)
                                .withIntervalsMatching(interval -> interval.contains(targetTime) || interval.min() >= targetTime);
                        // Only the earliest remaining window is used; when none remains, this
                        // excavator gets no alternative for this block.
                        if (excavatorAvailableIntervalSet.firstInterval().isPresent()){
                            Interval timeInterval = excavatorAvailableIntervalSet.firstInterval().orElseThrow();
                            // Starts so that relocation ends at targetTime, but never before the
                            // interval opens nor so late that the work runs past its end. For
                            // example, interval [100, 500], target 200 and relocation 30 give 170;
                            // a target of 110 gives 100.
                            double beginTime = timeInterval.contains(targetTime) ?
                                    Math.min(
                                            Math.max(timeInterval.min(), targetTime - relocationDuration),
                                            timeInterval.max() - relocationDuration - excavationDuration)
                                    : timeInterval.min();
                            // Excavation begins exactly when relocation ends, so the two slots run
                            // back to back.
                            Interval relocationTimeInterval =
                                    Interval.of(beginTime, beginTime + relocationDuration);
                            Interval excavaionTimeInterval =
                                    Interval.of(
                                            relocationTimeInterval.max(),
                                            relocationTimeInterval.max() + excavationDuration
                                    );
                            // Both slots draw fresh ids from the sequence even if this alternative
                            // is never applied.
                            RelocationSlot relocationSlot = new RelocationSlot(blocksSequence.nextSlotId(),
                                    relocationTimeInterval.min(), relocationTimeInterval.max(), excavator,
                                    relocationPath);
                            ExcavationSlot excavationSlot = new ExcavationSlot(blocksSequence.nextSlotId(),
                                    excavaionTimeInterval.min(), excavaionTimeInterval.max(), excavator,
                                    block, block.totalMass(), block.substanceMass());
                            alternatives.add(new Alternative(blocksSequence.nextAlternativeId(),
                                    blocksSequence, relocationSlot, excavationSlot));
                        }
                    }
                }
            }
        }
        return alternatives;
    }
}
