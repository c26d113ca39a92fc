/*
 * A session that runs the primitive and the comparison strategies together on copies of one
 * sequence. Results are ranked by the smallest relative unsigned scheduled target deviation. When
 * deviations tie, the sequence whose overall interval is shorter ranks first.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.core.combinatorics.Combinatorics;

import java.util.Comparator;
import java.util.List;

public class FullSchedulingSession extends SchedulingSession {

    public static final Comparator<BlocksSequence> BLOCK_SEQUENCE_COMPARATOR
            = Comparator.comparingDouble((BlocksSequence s) -> s.relativeUnsignedScheduledTargetDeviation())
            .thenComparingDouble(s -> s.interval().length());

    public FullSchedulingSession(BlocksSequence initialSequence) {
        super(
                initialSequence,
                Combinatorics.union(new List[]{
                        PrimitiveStrategy.allStrategies(),
                        ComparisonStrategy.allStrategies()
                }),
                BLOCK_SEQUENCE_COMPARATOR
        );
    }
}
