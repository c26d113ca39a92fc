/*
 * Holds one candidate move for scheduling: an excavator's relocation slot plus its excavation of a
 * block, scored against a shared BlocksSequence, with apply() committing it. Scoring methods read
 * the sequence's scheduled and target mass series at the later of the sequence's end and this
 * candidate's end, add this excavation's mass, and compare the two; composite scores build on the
 * simpler ones. Each result is computed on first call and kept in a NaN-initialised field, a null
 * field or a map, and nothing here resets those caches, so scores reflect the sequence as it stood
 * when first asked. apply() writes slots into excavator and block sequences, marks the block
 * excavated, adds mass rates, then notifies the sequence.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.core.intervals.Interval;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Segment;
import com.quanotec.graph.Algorithm;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.scheduling.TargetAdherenceType;
import com.quanotec.minetwin.scheduling.TargetType;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;

import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class Alternative {
    private int id;
    private BlocksSequence blocksSequence;
    private RelocationSlot relocationSlot;
    private ExcavationSlot excavationSlot;
    /**
     * Union span of relocation and excavation, filled lazily by interval().
     */
    private Interval interval;
    private List<Double> distancesToOtherExcavators;

    /**
     * NaN marks each metric below as not yet computed; a metric whose real value is NaN is
     * recomputed on every call.
     */
    private double minDistanceToOtherExcavator = Double.NaN;
    private double totalMassTemporalDeviation = Double.NaN;
    private double substanceMassTemporalDeviation = Double.NaN;
    private double relocationDistance = Double.NaN;
    private double relocationVerticalDistance = Double.NaN;
    private double substanceMassRelativeDeviation = Double.NaN;
    private double gradePercentagePointsDeviation = Double.NaN;
    private double relativeClosenessToTarget = Double.NaN;
    private double relativeTargetFulfilment = Double.NaN;
    /**
     * Cached per mining type, since this deviation is asked for production and development
     * separately.
     */
    private Map<MiningType, Double> totalMassRelativeDeviation = new HashMap<>();

    /**
     * Only stores references; block and excavator are read from excavationSlot, and no score is
     * computed until asked.
     */
    public Alternative(int id, BlocksSequence blocksSequence, RelocationSlot relocationSlot, ExcavationSlot excavationSlot) {
        this.id = id;
        this.blocksSequence = blocksSequence;
        this.relocationSlot = relocationSlot;
        this.excavationSlot = excavationSlot;
    }

    /**
     * Block state is set before onLocationBecameExcavated is called, and onMutated comes last,
     * after every write to the sequence.
     */
    public void apply() {
        // Both slots go into the excavator's sequence keyed by their begin times.
        blocksSequence.excavatorSequence(this.excavator()).insert(relocationSlot.beginTime(), relocationSlot);
        blocksSequence.excavatorSequence(this.excavator()).insert(excavationSlot.beginTime(), excavationSlot);
        // The block's own sequence gets an UNEXCAVATED slot from time 0 to the start of
        // excavation, keyed at 0, then a BEING_EXCAVATED slot spanning the excavation.
        blocksSequence.blockSequence(this.block())
                .insert(0, new BlockSlot(
                        blocksSequence.nextSlotId(),
                        0,
                        excavationSlot.beginTime(),
                        this.block(),
                        Block.State.UNEXCAVATED
                ));
        blocksSequence.blockSequence(this.block())
                .insert(excavationSlot.beginTime(), new BlockSlot(
                        blocksSequence.nextSlotId(),
                        excavationSlot.beginTime(),
                        excavationSlot.endTime(),
                        this.block(),
                        Block.State.BEING_EXCAVATED
                ));
        // The excavation slot itself serves as the block's excavation interval.
        block().setExcavationInterval(excavationSlot);
        // A fraction of 1 makes Block.isExcavated true, which drops this block's node weight to
        // zero in distancesToOtherExcavators.
        block().setExcavatedFraction(1);
        blocksSequence.onLocationBecameExcavated(block());
        // Mass is spread as a constant rate over the slot: 1200 total mass over a duration of 4
        // adds a rate of 300 across the slot.
        blocksSequence.scheduledMass(miningType(), TargetType.TOTAL_MASS)
                .addRate(excavationSlot, excavationSlot.totalMass() / excavationSlot.duration());
        blocksSequence.scheduledMass(miningType(), TargetType.SUBSTANCE_MASS)
                .addRate(excavationSlot, excavationSlot.substanceMass() / excavationSlot.duration());
        blocksSequence.onMutated();
    }

    public BlocksSequence blocksSequence() {
        return this.blocksSequence;
    }

    public int id() {
        return id;
    }

    public MiningType miningType() {
        return this.block().type();
    }

    public Interval interval() {
        if (interval == null) {
            // Takes the first interval of the relocation and excavation union; orElseThrow raises
            // NoSuchElementException if there is none.
            interval = relocationSlot.union(excavationSlot).firstInterval().orElseThrow();
        }
        return interval;
    }

    public Block block() {
        return excavationSlot.block();
    }

    public Excavator excavator() {
        return excavationSlot.excavator();
    }

    public List<Double> distancesToOtherExcavators() {
        if (distancesToOtherExcavators == null) {
            // Locations where each excavator other than this one currently stands; the set merges
            // excavators sharing a location.
            Set<Location> excavatorLocations = blocksSequence.excavators().stream()
                    .filter(e -> e != this.excavator())
                    .map(blocksSequence::currentExcavatorPosition)
                    .map(Graph<Location, Link>.Node::getValue)
                    .collect(Collectors.toSet());
            // Shortest-path search over the reachable graph from this block's node to those
            // locations. Connection arcs cost their distance, other arcs and unexcavated nodes
            // cost UNEXCAVATED_WEIGHT, excavated nodes cost nothing, so routes through unexcavated
            // blocks look long. Only the distance of each found pair is kept.
            distancesToOtherExcavators = Algorithm.getClosestNodes(blocksSequence.reachableGraph(),
                            block().node(),
                            n -> excavatorLocations.contains(n.getValue()),
                            100_000,
                            a -> a.getValue() instanceof Connection c ? c.distance() : BlocksSequence.UNEXCAVATED_WEIGHT,
                            n -> n.getValue().isExcavated() ? 0.0 : BlocksSequence.UNEXCAVATED_WEIGHT
                    )
                    .stream()
                    .map(Pair::second)
                    .toList();
        }
        return distancesToOtherExcavators;
    }

    public double minDistanceToOtherExcavator() {
        if (Double.isNaN(minDistanceToOtherExcavator)) {
            // No other excavator reached gives 0.0, the same value as an excavator at distance
            // zero.
            minDistanceToOtherExcavator = distancesToOtherExcavators()
                    .stream().min(Double::compare).orElse(0.0);
        }
        return minDistanceToOtherExcavator;
    }

    public double totalMassRelativeDeviation(MiningType miningType) {
        // Evaluated at the later of the sequence end and this candidate's end; this excavation's
        // mass is added only when its block's type matches the requested type. Example: scheduled
        // 800, slot 200, target 1250 gives (1000 - 1250) / 1250 = -0.2.
        return totalMassRelativeDeviation.computeIfAbsent(miningType, (x) -> {
            double time = Math.max(blocksSequence.interval().max(), this.interval().max());
            double scheduledMass = blocksSequence.scheduledMass(miningType, TargetType.TOTAL_MASS)
                    .valueAt(time) + (this.miningType() == miningType ? excavationSlot.totalMass() : 0);
            double targetMass = blocksSequence.targetMass(miningType, TargetType.TOTAL_MASS)
                    .valueAt(time);
            return axidz(scheduledMass - targetMass, targetMass);
        });
    }

    public double totalMassRelativeDeviationOwnMiningType() {
        return totalMassRelativeDeviation(this.miningType());
    }

    public double substanceMassRelativeDeviation() {
        if (Double.isNaN(substanceMassRelativeDeviation)) {
            double time = Math.max(blocksSequence.interval().max(), this.interval().max());
            // Unlike the total mass variant, only the candidate's own mining type is used, so the
            // slot's substance mass is always added.
            double scheduledMass = blocksSequence.scheduledMass(this.miningType(), TargetType.SUBSTANCE_MASS)
                    .valueAt(time) + excavationSlot.substanceMass();
            double targetMass = blocksSequence.targetMass(this.miningType(), TargetType.SUBSTANCE_MASS)
                    .valueAt(time);
            substanceMassRelativeDeviation = axidz(scheduledMass - targetMass, targetMass);
        }
        return substanceMassRelativeDeviation;
    }

    public double gradePercentagePointsDeviation() {
        if (Double.isNaN(gradePercentagePointsDeviation)) {
            double time = Math.max(blocksSequence.interval().max(), this.interval().max());
            double scheduledTotalMass = blocksSequence.scheduledMass(this.miningType(), TargetType.TOTAL_MASS)
                    .valueAt(time) + excavationSlot.totalMass();
            double scheduledSubstanceMass = blocksSequence.scheduledMass(this.miningType(), TargetType.SUBSTANCE_MASS)
                    .valueAt(time) + excavationSlot.substanceMass();
            // Example: 50 substance in 1000 total gives 0.05; against a target of 40 in 1000,
            // which is 0.04, the deviation is 0.01 as a plain difference of fractions.
            double scheduledGrade = Utils.zidz(scheduledSubstanceMass, scheduledTotalMass);
            double targetTotalMass = blocksSequence.targetMass(this.miningType(), TargetType.TOTAL_MASS)
                    .valueAt(time);
            double targetSubstanceMass = blocksSequence.targetMass(this.miningType(), TargetType.SUBSTANCE_MASS)
                    .valueAt(time);
            // Target grade goes through axidz, so a zero target total with nonzero target
            // substance gives a grade of 1.
            double targetGrade = axidz(targetSubstanceMass, targetTotalMass);
            gradePercentagePointsDeviation = scheduledGrade - targetGrade;
        }
        return gradePercentagePointsDeviation;
    }

    public double totalMassTemporalDeviation() {
        if (Double.isNaN(totalMassTemporalDeviation)) {
            // Total over the whole schedule, read at positive infinity, plus this slot's mass.
            double totalMass = blocksSequence.scheduledMass(this.miningType(), TargetType.TOTAL_MASS)
                    .valueAt(Double.POSITIVE_INFINITY) + excavationSlot.totalMass();
            double targetTime = blocksSequence.targetMass(this.miningType(), TargetType.TOTAL_MASS)
                    .firstArgumentWithValueMoreEqualThan(totalMass, 0);
            // If the target has mass but the search returns POSITIVE_INFINITY, the time is capped
            // to Double.MAX_VALUE so the deviation stays finite; a zero target keeps infinity.
            if (blocksSequence.targetMass(this.miningType(), TargetType.TOTAL_MASS).valueAt(Double.POSITIVE_INFINITY) > 0
                    && targetTime == Double.POSITIVE_INFINITY) {
                targetTime = Double.MAX_VALUE;
            }
            // Positive when this excavation ends before the target time: target reached at 50 and
            // slot ending at 40 give +10.
            totalMassTemporalDeviation = targetTime - excavationSlot.endTime();
        }
        return totalMassTemporalDeviation;
    }

    public double substanceMassTemporalDeviation() {
        if (Double.isNaN(substanceMassTemporalDeviation)) {
            double substanceMass = blocksSequence.scheduledMass(this.miningType(), TargetType.SUBSTANCE_MASS)
                    .valueAt(Double.POSITIVE_INFINITY) + excavationSlot.substanceMass();
            // Same search as totalMassTemporalDeviation but with no cap, so a POSITIVE_INFINITY
            // result gives an infinite deviation.
            double targetTime = blocksSequence.targetMass(this.miningType(), TargetType.SUBSTANCE_MASS)
                    .firstArgumentWithValueMoreEqualThan(substanceMass, 0);
            substanceMassTemporalDeviation = targetTime - excavationSlot.endTime();
        }
        return substanceMassTemporalDeviation;
    }

    public double relocationDuration() {
        return relocationSlot.duration();
    }

    public double excavationDuration() {
        return excavationSlot.duration();
    }

    public double relocationDistance() {
        if (Double.isNaN(relocationDistance)) {
            // Only Connection arcs add distance; any other arc counts zero here, unlike the
            // UNEXCAVATED_WEIGHT it carries in distancesToOtherExcavators.
            relocationDistance = relocationSlot.path().getArcs().stream()
                    .mapToDouble(a -> a.getValue() instanceof Connection c ? c.distance() : 0).sum();
        }
        return relocationDistance;
    }

    public double relocationVerticalDistance() {
        if (Double.isNaN(relocationVerticalDistance)) {
            // Spread of levels along the whole path, not the net change: levels 10, 4, 8 give 6. A
            // path with no nodes gives infinity from the empty statistics.
            DoubleSummaryStatistics stats = relocationSlot.path().getNodes().stream()
                    .mapToDouble(n -> n.getValue().level())
                    .summaryStatistics();
            relocationVerticalDistance = Math.abs(stats.getMax() - stats.getMin());
        }
        return relocationVerticalDistance;
    }

    public double relativeClosenessToTarget() {
        if (Double.isNaN(relativeClosenessToTarget)) {
            double time = Math.max(
                    blocksSequence.interval().max(),
                    this.interval().max()
            );

            double productionClosenessToTarget = 0;
            double productionTargetMass = blocksSequence.targetMass(MiningType.PRODUCTION, TargetType.TOTAL_MASS)
                    .valueAt(time);
            // Deviations are scaled by the configured precisions into a point with grade adherence
            // first and mass adherence second; a zero precision turns any nonzero deviation into 1
            // through axidz.
            double productionMassRelativeAdherence = axidz(this.totalMassRelativeDeviation(MiningType.PRODUCTION), blocksSequence.targetAdherenceMassPrecision());
            double productionGradeRelativeAdherence = axidz(this.gradePercentagePointsDeviation(), blocksSequence.targetAdherenceGradePrecision());
            Point productionPoint = new Point(productionGradeRelativeAdherence, productionMassRelativeAdherence);
            // With no production target, or under MAX_MASS_PRECISE_GRADE, closeness is the
            // distance from the origin, so (0.3, 0.4) gives 0.5; under MAX_MASS_AND_GRADE it is
            // the distance to the Segment built from (1, 1, 100, 100).
            if (productionTargetMass == 0.0 || blocksSequence.targetAdherenceType() == TargetAdherenceType.MAX_MASS_PRECISE_GRADE) {
                productionClosenessToTarget = new Point(0, 0).distanceTo(productionPoint);
            } else {
                if (blocksSequence.targetAdherenceType() == TargetAdherenceType.MAX_MASS_AND_GRADE) {
                    Segment segment = new Segment(1, 1, 100, 100);
                    productionClosenessToTarget = segment.distanceToPoint(productionPoint);
                } else {
                    // Reached only when the adherence type is neither value, for example null.
                    throw new IllegalStateException();
                }
            }

            double developmentClosenessToTarget = 0;
            double developmentTargetMass = blocksSequence.targetMass(MiningType.DEVELOPMENT, TargetType.TOTAL_MASS)
                    .valueAt(time);
            double developmentMassRelativeAdherence = axidz(this.totalMassRelativeDeviation(MiningType.DEVELOPMENT), blocksSequence.targetAdherenceMassPrecision());
            // Development has no grade term, so its grade coordinate is fixed at 0 and only mass
            // adherence counts.
            int developmentGradeRelativeAdherence = 0;
            Point developmentPoint = new Point(developmentGradeRelativeAdherence, developmentMassRelativeAdherence);
            if (developmentTargetMass == 0.0 || blocksSequence.targetAdherenceType() == TargetAdherenceType.MAX_MASS_PRECISE_GRADE) {
                developmentClosenessToTarget = new Point(0, 0).distanceTo(developmentPoint);
            } else {
                if (blocksSequence.targetAdherenceType() == TargetAdherenceType.MAX_MASS_AND_GRADE) {
                    Segment segment = new Segment(1, 1, 100, 100);
                    developmentClosenessToTarget = segment.distanceToPoint(developmentPoint);
                } else {
                    throw new IllegalStateException();
                }
            }

            // Production and development closeness combine as a Euclidean norm: 0.5 and 1.2 give
            // 1.3.
            relativeClosenessToTarget = Math.sqrt(productionClosenessToTarget * productionClosenessToTarget + developmentClosenessToTarget * developmentClosenessToTarget);
        }
        return relativeClosenessToTarget;
    }

    /**
     * Measures progress along the Segment built from (1, 1, 100, 100): each point is projected
     * onto it and the distance from its begin point is taken. Under MAX_MASS_PRECISE_GRADE both
     * parts are 0, and unlike relativeClosenessToTarget there is no zero-target case.
     */
    public double relativeTargetFulfilment() {
        if (Double.isNaN(relativeTargetFulfilment)) {
            double productionTargetFulfilment = 0;
            double productionMassRelativeAdherence = axidz(this.totalMassRelativeDeviation(MiningType.PRODUCTION), blocksSequence.targetAdherenceMassPrecision());
            double productionGradeRelativeAdherence = axidz(this.gradePercentagePointsDeviation(), blocksSequence.targetAdherenceGradePrecision());
            Point productionPoint = new Point(productionGradeRelativeAdherence, productionMassRelativeAdherence);
            if (blocksSequence.targetAdherenceType() == TargetAdherenceType.MAX_MASS_PRECISE_GRADE) {
                productionTargetFulfilment = 0;
            } else {
                if (blocksSequence.targetAdherenceType() == TargetAdherenceType.MAX_MASS_AND_GRADE) {
                    Segment segment = new Segment(1, 1, 100, 100);
                    productionTargetFulfilment = segment.getClosestPointTo(productionPoint).distanceTo(segment.getBeginPoint());
                } else {
                    throw new IllegalStateException();
                }
            }

            double developmentTargetFulfilment = 0;
            double developmentMassRelativeAdherence = axidz(this.totalMassRelativeDeviation(MiningType.DEVELOPMENT), blocksSequence.targetAdherenceMassPrecision());
            int developmentGradeRelativeAdherence = 0;
            Point developmentPoint = new Point(developmentGradeRelativeAdherence, developmentMassRelativeAdherence);
            if (blocksSequence.targetAdherenceType() == TargetAdherenceType.MAX_MASS_PRECISE_GRADE) {
                developmentTargetFulfilment = 0;
            } else {
                if (blocksSequence.targetAdherenceType() == TargetAdherenceType.MAX_MASS_AND_GRADE) {
                    Segment segment = new Segment(1, 1, 100, 100);
                    developmentTargetFulfilment = segment.getClosestPointTo(developmentPoint).distanceTo(segment.getBeginPoint());
                } else {
                    throw new IllegalStateException();
                }
            }

            // Average of the two parts: production 4 and development 2 give 3.
            relativeTargetFulfilment = (productionTargetFulfilment + developmentTargetFulfilment) / 2;
        }
        return relativeTargetFulfilment;
    }

    // Division giving 0 for 0/0 and 1 for a nonzero value divided by 0
    private static double axidz(double a, double b) {
        // Examples: axidz(-250, 1250) = -0.2, axidz(0, 0) = 0, and axidz(-5, 0) = 1, so the sign
        // of a deviation against a zero target is lost.
        if (Compare.equalTo(a, 0) && Compare.equalTo(b, 0)) {
            return 0;
        }
        if (Compare.equalTo(b, 0)) {
            return 1;
        }
        return a / b;
    }

    /**
     * Combines closeness x with y = 1 / (1 + fulfilment); smaller x and greater fulfilment both
     * lower the result. Example: x = 0.5 and fulfilment 0 give y = 1 and sqrt(1.25), about 1.118.
     * Under MAX_MASS_PRECISE_GRADE fulfilment is 0, so y is always 1. Not cached itself, though
     * its inputs are.
     */
    public double targetFulfilment() {
        double x = relativeClosenessToTarget();
        double y = 1 / (1 + relativeTargetFulfilment());
        return Math.sqrt(x * x + y * y);
    }
}
