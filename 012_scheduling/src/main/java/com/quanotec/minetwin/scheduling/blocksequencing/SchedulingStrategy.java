/*
 * Base for strategies: it holds a display name, a step counter that subclasses increment once per
 * applied alternative, and two schedule entry points, one unbounded and one capped at a step
 * count.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

public abstract class SchedulingStrategy {

    private String name;
    private int stepsCount;

    protected SchedulingStrategy(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public int stepsCount() {
        return stepsCount;
    }

    protected void incrementStepsCount() {
        stepsCount++;
    }

    protected void resetStepsCount() {
        stepsCount = 0;
    }

    public abstract void schedule(BlocksSequence blocksSequence);

    public abstract void schedule(BlocksSequence blocksSequence, int stepCount);
}
