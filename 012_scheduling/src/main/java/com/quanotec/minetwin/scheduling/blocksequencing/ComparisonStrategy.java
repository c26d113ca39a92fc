/*
 * Schedules a blocks sequence greedily, one step at a time. Each step asks a fresh Pointer for the
 * candidate alternatives and takes the minimum under a chain of named comparators. It applies that
 * alternative and repeats. The chain is built once in the constructor, so one instance can
 * schedule any number of sequences. Each applied alternative adds to the inherited step counter.
 * allStrategies supplies three fixed chains for use in a session.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.minetwin.scheduling.TargetAdherenceType;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class ComparisonStrategy extends SchedulingStrategy {

    /**
     * Each constant pairs a display name with a key read from an alternative. The names also
     * become part of the strategy name built in the constructor.
     */
    public static final AlternativesComparator MIN_RELOCATION_DURATION =
            new AlternativesComparator(
                    "Min relocation duration",
                    Alternative::relocationDuration
                    );

    public static final AlternativesComparator MIN_VERTICAL_DISTANCE =
            new AlternativesComparator(
                    "Min vertical distance",
                    Alternative::relocationVerticalDistance
            );

    public static final AlternativesComparator MIN_TOTAL_MASS_TEMPORAL_DEVIATION =
            new AlternativesComparator(
                    "Min total mass temporal deviation",
                    Alternative::totalMassTemporalDeviation
            );

    public static final AlternativesComparator MIN_SUBSTANCE_MASS_TEMPORAL_DEVIATION =
            new AlternativesComparator(
                    "Min substance mass temporal deviation",
                    Alternative::substanceMassTemporalDeviation
            );

    public static final AlternativesComparator MIN_EXCAVATION_BEGIN_TIME =
            new AlternativesComparator(
                    "Min excavation begin time",
                    alternative -> alternative.interval().min()
            );

    public static final AlternativesComparator MIN_EXCAVATION_END_TIME =
            new AlternativesComparator(
                    "Min excavation end time",
                    alternative -> alternative.interval().max()
            );

    public static final AlternativesComparator MIN_EXCAVATION_DURATION =
            new AlternativesComparator(
                    "Min excavation duration",
                    alternative -> alternative.interval().length()
            );

    public static final AlternativesComparator TARGET_FULFILLMENT_PRECISE =
            new AlternativesComparator(
                    "Target fulfillment precise",
                    Alternative::targetFulfilment
            );

    /**
     * Flooring to steps of 0.1 makes nearby fulfilment values tie, so the later comparators in the
     * chain decide between them. For example, 0.43 and 0.47 both become 4.
     */
    public static final AlternativesComparator TARGET_FULFILLMENT_01 =
            new AlternativesComparator(
                    "Target fulfillment 0.1",
                    alternative -> discretization(alternative.targetFulfilment(), 0.1)
            );

    public static final AlternativesComparator RELATIVE_CLOSENESS_TO_TARGET_PRECISE =
            new AlternativesComparator(
                    "Relative closeness to target precise",
                    Alternative::relativeClosenessToTarget
            );

    public static final AlternativesComparator RELATIVE_CLOSENESS_TO_TARGET_01 =
            new AlternativesComparator(
                    "Relative closeness to target 0.1",
                    alternative -> discretization(alternative.relativeClosenessToTarget(), 0.1)
            );

    /**
     * The key is negated, which reverses its order relative to the un-negated keys above.
     */
    public static final AlternativesComparator RELATIVE_TARGET_FULFILLMENT =
            new AlternativesComparator(
                    "Relative target fulfillment",
                    alternative -> -alternative.relativeTargetFulfilment()
            );

    /**
     * Returns the index of the quantum-wide bucket that holds the value. With quantum 0.1, the
     * value 0.25 gives 2 and -0.05 gives -1, because floor rounds towards negative infinity.
     */
    private static double discretization(double value, double quantum) {
        return Math.floor(value / quantum);
    }

    /**
     * All three chains start with vertical distance and end with end time and then total mass
     * deviation; they differ in how target fulfilment is weighed in between. Each call builds new
     * instances, so each caller gets its own step counters.
     */
    public static List<? extends SchedulingStrategy> allStrategies() {
        return List.of(
                new ComparisonStrategy(
                        List.of(MIN_VERTICAL_DISTANCE, TARGET_FULFILLMENT_PRECISE, MIN_EXCAVATION_END_TIME, MIN_TOTAL_MASS_TEMPORAL_DEVIATION)
                ),
                new ComparisonStrategy(
                        List.of(MIN_VERTICAL_DISTANCE, TARGET_FULFILLMENT_01, MIN_RELOCATION_DURATION, MIN_EXCAVATION_END_TIME, MIN_TOTAL_MASS_TEMPORAL_DEVIATION)
                ),
                new ComparisonStrategy(
                        List.of(MIN_VERTICAL_DISTANCE, RELATIVE_CLOSENESS_TO_TARGET_01, RELATIVE_TARGET_FULFILLMENT, MIN_EXCAVATION_END_TIME, MIN_TOTAL_MASS_TEMPORAL_DEVIATION)
                )
        );
    }

    /**
     * Stays null when the constructor receives an empty list.
     */
    private Comparator<Alternative> combinedComparator;

    public ComparisonStrategy(List<AlternativesComparator> comparators) {
        // The name lists the comparator names in chain order, for example "Comparison: Min
        // vertical distance, Target fulfillment precise".
        super("Comparison: " + comparators.stream().map(AlternativesComparator::name).collect(Collectors.joining(", ")));
        for (var comparator : comparators) {
            // The first comparator seeds the chain, and each later one only breaks ties left by
            // all the earlier ones.
            combinedComparator = combinedComparator == null
                    ? comparator
                    : combinedComparator.thenComparing(comparator);
        }
    }

    @Override
    public void schedule(BlocksSequence blocksSequence) {
        // A Pointer computes its alternatives once and caches them. A new Pointer is therefore
        // created after every applied alternative, so the next step sees the changed sequence.
        var alternatives = new Pointer(blocksSequence).getAlternatives();
        while (!alternatives.isEmpty()) {
            // Alternatives with an infinite total mass temporal deviation are never chosen.
            var validAlternatives =
                    alternatives.stream()
                            .filter(
                                    alternative ->
                                            alternative.totalMassTemporalDeviation() < Double.POSITIVE_INFINITY
                            )
                            .toList();
            // Under MAX_MASS_PRECISE_GRADE adherence, finite deviations at or above half of
            // Double.MAX_VALUE are rejected as well.
            if (blocksSequence.targetAdherenceType() == TargetAdherenceType.MAX_MASS_PRECISE_GRADE) {
                validAlternatives = validAlternatives.stream()
                        .filter(
                                alternative ->
                                        alternative.totalMassTemporalDeviation() < Double.MAX_VALUE / 2.0
                        )
                        .toList();
            }
            // Scheduling stops once nothing passes the filters, even if unfiltered alternatives
            // remain. Past this check the list is non-empty, so the min below has a result.
            if (validAlternatives.isEmpty()) break;
            validAlternatives.stream().min(combinedComparator).orElseThrow().apply();
            incrementStepsCount();
            alternatives = new Pointer(blocksSequence).getAlternatives();
        }
    }

    /**
     * This step-limited variant resets the counter and then applies at most stepCount choices. It
     * applies none of the deviation filters above, so it may pick alternatives that the unlimited
     * variant skips.
     */
    @Override
    public void schedule(BlocksSequence blocksSequence, int stepCount) {
        resetStepsCount();
        var alternatives = new Pointer(blocksSequence).getAlternatives();
        while (!alternatives.isEmpty() && stepsCount() < stepCount) {
            alternatives.stream().min(combinedComparator).orElseThrow().apply();
            incrementStepsCount();
            alternatives = new Pointer(blocksSequence).getAlternatives();
        }
    }
}
