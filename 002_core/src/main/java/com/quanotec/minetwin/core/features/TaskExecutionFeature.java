package com.quanotec.minetwin.core.features;

import com.quanotec.minetwin.core.tasks.Task;

/**
 * A feature of an equipment that executes tasks.
 */
public interface TaskExecutionFeature {
    /**
     * Checks is it allowed to start the specified task
     */
    boolean canStartTask(Task task);

    /**
     * Starts the specified task.
     * If this task only have one step, it must finish it after invocation.
     * In other case necessary to call {@link TaskExecutionFeature#startNextStep()} after each step completion
     */
    void startTask(Task task);

    /**
     * Starts the next step of the current task.
     * After the completion of this step one of the following methods must be called:
     * - finishCurrentTask() to end it.
     * - startNextStep() to complete this step and start the next.
     *
     * @throws IllegalStateException if there is no current task or the next step is undefined.
     */
    void startNextStep();

    /**
     * Checks if the current task needs to be finished because execution at all of its steps was completed.
     *
     * @return True if execution of all steps of the current task is complete and the execution of this task should be finished.
     * @throws IllegalStateException if there is no current task.
     */
    boolean needsToFinishTask();

    /**
     * Checks that a task step is in progress.
     */
    boolean isInsideStep();

    /**
     * Returns true if the task can be interrupted at the current moment
     * Ex. the task can be interrupted in the middle of the step, if there is an "interruption point" marked
     * @throws IllegalStateException if there is no current task.
     */
    boolean canInterruptStep();

    /**
     * Interrupts current task step.
     *
     * @throws IllegalStateException if there is no current task to interrupt or it cannot be interrupted at the current moment.
     */
    void interruptStep();

    /**
     * Called after task is over its life cycle.
     * Interrupted task can be over its life cycle
     * in different states for different types of tasks
     */
    void finishCurrentTask();

    /**
     * Returns current task.
     */
    Task currentTask();

    /**
     * Acts on the whole current task, while interruptStep acts on the current step.
     */
    void interruptCurrentTask();

    /**
     * Query to pair with startNextStep, whose contract throws IllegalStateException when there is
     * no current task or the next step is undefined.
     */
    boolean canStartNextStep();
}
