/*
 * Baseline strategies that ignore the quality of alternatives. At each step they apply the first
 * or the last alternative in Pointer order, then create a new Pointer to see the updated sequence.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import java.util.List;

public class PrimitiveStrategy extends SchedulingStrategy{

    private Type type;

    /**
     * Selects which end of the alternatives list is applied at each step.
     */
    public enum Type {
        ALWAYS_FIRST_ALTERNATIVE,
        ALWAYS_LAST_ALTERNATIVE
    }

    public static List<? extends SchedulingStrategy> allStrategies() {
        return List.of(
                new PrimitiveStrategy(Type.ALWAYS_FIRST_ALTERNATIVE),
                new PrimitiveStrategy(Type.ALWAYS_LAST_ALTERNATIVE)
        );
    }

    public PrimitiveStrategy() {
        this(Type.ALWAYS_FIRST_ALTERNATIVE);
    }

    public PrimitiveStrategy(Type type) {
        super(
                "Primitive: " + type.toString()
        );
        this.type = type;
    }

    /**
     * The unlimited run goes on until the Pointer finds no alternative. It adds to the step
     * counter without resetting it first, unlike the limited variant.
     */
    @Override
    public void schedule(BlocksSequence blocksSequence) {
        var alternatives = new Pointer(blocksSequence).getAlternatives();
        while (!alternatives.isEmpty()) {
            if (type == Type.ALWAYS_FIRST_ALTERNATIVE) {
                alternatives.getFirst().apply();
            } else {
                alternatives.getLast().apply();
            }
            incrementStepsCount();
            alternatives = new Pointer(blocksSequence).getAlternatives();
        }
    }

    /**
     * The limited run starts counting from zero and stops after stepCount applications or when the
     * alternatives run out; a stepCount of 0 applies nothing.
     */
    @Override
    public void schedule(BlocksSequence blocksSequence, int stepCount) {
        resetStepsCount();
        var alternatives = new Pointer(blocksSequence).getAlternatives();
        while (!alternatives.isEmpty() && stepsCount() < stepCount) {
            if (type == Type.ALWAYS_FIRST_ALTERNATIVE) {
                alternatives.getFirst().apply();
            } else {
                alternatives.getLast().apply();
            }
            incrementStepsCount();
            alternatives = new Pointer(blocksSequence).getAlternatives();
        }
    }
}
