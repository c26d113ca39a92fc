/*
 * Runs several strategies in parallel and ranks the resulting sequences with a comparator; each
 * run gets its own copy of an initial sequence. run must finish before bestSequence,
 * schedulingRuns or the count methods are used; schedulingRuns is null until then. Ranks are
 * written back into the runs, and rank 0 is the best.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.core.intervals.Interval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

public class SchedulingSession implements Runnable {

    private BlocksSequence initialSequence;
    private List<SchedulingStrategy> strategies = Collections.emptyList();
    private Comparator<BlocksSequence> sequencesComparator = (a1, a2) -> 0;

    private Optional<BlocksSequence> bestSequence = Optional.empty();
    private List<SchedulingRun> schedulingRuns;

    private Interval runtimeInterval = Interval.EMPTY;
    private boolean isStepsCountLimited = false;
    private int maxStepsCount;

    public SchedulingSession(
            BlocksSequence initialSequence,
            List<SchedulingStrategy> strategies,
            Comparator<BlocksSequence> sequencesComparator
    ) {
        this.initialSequence = initialSequence;
        this.strategies = strategies;
        this.sequencesComparator = sequencesComparator;
    }

    public SchedulingSession(
            BlocksSequence initialSequence,
            List<SchedulingStrategy> strategies,
            Comparator<BlocksSequence> sequencesComparator,
            int maxStepsCount
    ) {
        this(initialSequence, strategies, sequencesComparator);
        isStepsCountLimited = true;
        this.maxStepsCount = maxStepsCount;
    }

    public BlocksSequence initialSequence() {
        return initialSequence;
    }

    public Optional<BlocksSequence> bestSequence() {
        return bestSequence;
    }

    @Override
    public void run() {
        double startTime = System.currentTimeMillis();
        // Each run receives initialSequence.copy() rather than the initial sequence itself.
        schedulingRuns = strategies.stream()
                .map(
                        strategy -> isStepsCountLimited ?
                                new SchedulingRun(initialSequence.copy(), strategy, maxStepsCount) :
                                new SchedulingRun(initialSequence.copy(), strategy)
                )
                .toList();
        // The parallel stream executes the runs on the common fork-join pool; forEach returns only
        // after every run has finished.
        schedulingRuns.stream().parallel().forEach(SchedulingRun::run);

        // Stream.toList returns an unmodifiable list, so the runs are copied into an ArrayList
        // before sorting.
        schedulingRuns = new ArrayList<>(schedulingRuns);
        // Sorted in ascending order under the session comparator. With FullSchedulingSession's
        // comparator, a deviation of 0.05 ranks ahead of 0.2.
        schedulingRuns.sort(Comparator.comparing(run -> run.blocksSequence(), sequencesComparator));
        for (int rank = 0; rank < schedulingRuns.size(); rank++) {
            schedulingRuns.get(rank).setRank(rank);
        }

        // Stays empty when the session was given no strategies.
        bestSequence = Optional.ofNullable(
                schedulingRuns.isEmpty() ? null : schedulingRuns.getFirst().blocksSequence()
        );

        runtimeInterval = Interval.of(startTime, System.currentTimeMillis());
    }

    public List<SchedulingRun> schedulingRuns() {
        return schedulingRuns;
    }

    /**
     * Counts the distinct thread names the runs recorded, which is how many threads the parallel
     * stream actually used.
     */
    public int threadsCount() {
        return (int) schedulingRuns.stream()
                .map(SchedulingRun::threadName)
                .distinct()
                .count();
    }

    public int runsCount() {
        return schedulingRuns.size();
    }

    /**
     * Sums the steps reported by every run's strategy.
     */
    public int stepsCount() {
        return schedulingRuns.stream()
                .mapToInt(SchedulingRun::stepsCount)
                .sum();
    }

    public Interval runtimeInterval() {
        return runtimeInterval;
    }
}
