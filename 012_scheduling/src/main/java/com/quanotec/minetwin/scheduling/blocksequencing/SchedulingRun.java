/*
 * A Runnable that applies one strategy to one blocks sequence and records the wall-clock interval
 * and the thread name of that run. The constructor taking a step count switches run to the
 * step-limited schedule. A run counts as completed once run has stored a non-empty runtime
 * interval. rank keeps Integer.MAX_VALUE until a session assigns one.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.core.intervals.Interval;

public class SchedulingRun implements Runnable {

    private BlocksSequence blocksSequence;
    private SchedulingStrategy schedulingStrategy;
    private Interval runtimeInterval = Interval.EMPTY;
    private String threadName = "";
    private int rank = Integer.MAX_VALUE;
    private boolean isStepsCountLimited = false;
    private int maxStepsCount;

    public SchedulingRun(BlocksSequence blocksSequence, SchedulingStrategy schedulingStrategy) {
        this.blocksSequence = blocksSequence;
        this.schedulingStrategy = schedulingStrategy;
    }

    public SchedulingRun(BlocksSequence blocksSequence, SchedulingStrategy schedulingStrategy, int maxStepsCount) {
        this(blocksSequence, schedulingStrategy);
        isStepsCountLimited = true;
        this.maxStepsCount = maxStepsCount;
    }

    @Override
    public void run() {
        threadName = Thread.currentThread().getName();
        // Milliseconds since the epoch, stored as a double to form the interval.
        double beginTime = System.currentTimeMillis();
        if (isStepsCountLimited) {
            schedulingStrategy.schedule(blocksSequence, maxStepsCount);
        } else {
            schedulingStrategy.schedule(blocksSequence);
        }
        // Set only after scheduling returns, so a strategy that throws leaves the run uncompleted.
        runtimeInterval = Interval.of(beginTime, System.currentTimeMillis());
    }

    public Interval runtimeInterval() {
        return runtimeInterval;
    }

    public String threadName() {
        return threadName;
    }

    public SchedulingStrategy schedulingStrategy() {
        return schedulingStrategy;
    }

    public BlocksSequence blocksSequence() {
        return blocksSequence;
    }

    public boolean isCompleted() {
        return !runtimeInterval().isEmpty();
    }

    public int rank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Reads the strategy's counter, so the value covers only this run as long as the strategy
     * instance is not shared.
     */
    public int stepsCount() {
        return schedulingStrategy.stepsCount();
    }
}
