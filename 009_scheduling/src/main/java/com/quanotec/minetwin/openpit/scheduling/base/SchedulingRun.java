/*
 * Drives a scheduling strategy over one schedule. It applies the alternative the strategy picks,
 * step by step, then runs the schedule's post-calculation, and tracks a status that getProgress
 * reports.
 */
package com.quanotec.minetwin.openpit.scheduling.base;

import java.util.function.Supplier;

public class SchedulingRun {
    private Schedule schedule;
    private SchedulingStrategy schedulingStrategy;


    private enum Status {
        NOT_STARTED,
        IN_PROGRESS,
        POST_SCHEDULE_CALCULATION,
        COMPLETED
    }

    private Status status = Status.NOT_STARTED;

    public SchedulingRun(Schedule schedule, SchedulingStrategy schedulingStrategy) {
        this.schedule = schedule;
        this.schedulingStrategy = schedulingStrategy;
    }

    public void run(int stepsCount, Supplier<Boolean> isCancelled) {
        status = Status.IN_PROGRESS;

        Alternative nextAlternative = this.schedulingStrategy.selectNextAlternative(schedule);

        // Stops when the strategy has no alternative, the step budget is spent or cancellation is
        // signalled; the budget is tested first, so isCancelled is not polled once the steps run
        // out.
        while (nextAlternative != null && stepsCount-- > 0 && !isCancelled.get()) {
            nextAlternative.apply();

            nextAlternative = this.schedulingStrategy.selectNextAlternative(schedule);
        }

        status = Status.POST_SCHEDULE_CALCULATION;

        schedule.postScheduleCalculation();

        status = Status.COMPLETED;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public SchedulingStrategy getSchedulingStrategy() {
        return schedulingStrategy;
    }

    /**
     * Returns 0 before run, 1 after it, and in between the value of calculateScheduleProgress,
     * which returns 0.
     */
    public double getProgress() {
        return status == Status.NOT_STARTED
                ? 0
                : status == Status.COMPLETED
                ? 1.0
                : calculateScheduleProgress();
    }

    public double calculateScheduleProgress() {
        return 0;
    }
}
