/*
 * Lets a caller choose each step. schedule only stores the sequence, and it must run before
 * pointer. pointer builds the Pointer lazily and caches it. applyAlternative applies one
 * alternative and drops that cache, so the next pointer call recomputes. No steps are counted.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

public class ManualStrategy extends SchedulingStrategy {

    private Pointer pointer;
    private BlocksSequence blocksSequence;

    public ManualStrategy() {
        super("Manual");
    }

    @Override
    public void schedule(BlocksSequence blocksSequence) {
        this.blocksSequence = blocksSequence;
    }

    public Pointer pointer() {
        if (pointer == null) {
            this.pointer = new Pointer(blocksSequence);
        }
        return pointer;
    }

    public void applyAlternative(Alternative alternative) {
        alternative.apply();
        pointer = null;
    }

    @Override
    public void schedule(BlocksSequence blocksSequence, int stepCount) {
        this.blocksSequence = blocksSequence;
    }
}
