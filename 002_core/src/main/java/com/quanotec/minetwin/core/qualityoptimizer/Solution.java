/*
 * Holds one blending problem, made of a list of sources with a target mass and quality. solve
 * works out the blend, and the getters then read the per-source quantities from the result
 * accumulator. solve first takes every source in full when that already fits. Otherwise it builds
 * a linear program for the Apache Commons Math SimplexSolver. The descriptor list is the one
 * passed in, not a copy. result is assigned only inside solve, so solve must run before the
 * quantity getters.
 */
package com.quanotec.minetwin.core.qualityoptimizer;

import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.math3.optim.OptimizationData;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

public class Solution<T> {

    private double targetMass;
    private double targetQuality;
    private double maxAbsQualityDeviation;
    private List<SourceDescriptor<T>> sourceDescriptors;
    private Accumulator<T> result;

    Solution(List<SourceDescriptor<T>> sourceDescriptors, double targetMass, double targetQuality, double maxAbsQualityDeviation) {
        this.sourceDescriptors = sourceDescriptors;
        this.targetMass = targetMass;
        this.targetQuality = targetQuality;
        this.maxAbsQualityDeviation = maxAbsQualityDeviation;
    }

    boolean solve() {
        // Shortcut: everything is taken if the mass-weighted quality of all stock is within the
        // deviation of the target and the target mass is at least the total stock. Example: 30 t
        // at 1.0 and 20 t at 2.0 give 70 / 50 = 1.4. A target of 60 t at 1.4 therefore takes all
        // 50 t, which is less than the target mass.
        double actualTotalMass = sourceDescriptors.stream().mapToDouble(sd -> sd.getAvailableMass()).sum();
        double actualSubstanceMass = sourceDescriptors.stream().mapToDouble(sd -> sd.getAvailableMass() * sd.getQuality()).sum();
        if (Compare.lessEqualThan(Math.abs((actualSubstanceMass / actualTotalMass) - targetQuality), maxAbsQualityDeviation) && Compare.moreEqualThan(targetMass, actualTotalMass)) {
            result = new Accumulator<>();
            sourceDescriptors.stream().forEach(sd -> {
                result.add(sd.getSource(), sd.getAvailableMass());
            });
            return true;
        }

        double[] volumes = sourceDescriptors.stream().mapToDouble(d -> d.getAvailableMass()).toArray();
        double[] grades = sourceDescriptors.stream().mapToDouble(d -> d.getQuality()).toArray();

        // Each weight is 10 raised to the number of priorities minus the ordinal: MUST_USE gets
        // 1000, PREFERRED_USE 100 and CAN_USE 10. The mass constraint fixes the total, so
        // maximising this weighted sum moves mass toward higher-ranked sources.
        double[] priorities = sourceDescriptors.stream().mapToDouble(d -> Math.pow(10, QualityOptimizer.SourcePriority.values().length - d.getPriority().ordinal())).toArray();
        //auxiliary array - filled with 1
        double[] ones = new double[sourceDescriptors.size()];
        for (int i = 0; i < sourceDescriptors.size(); i ++) {
            ones[i] = 1;
        }

        LinearObjectiveFunction objective = new LinearObjectiveFunction(priorities, 0);
        Collection<LinearConstraint> constraints = new ArrayList<LinearConstraint>();

        // The variables are the tons taken from each source. Their sum must equal the target mass,
        // and the sum of quality times tons must equal target quality times target mass, which
        // fixes the blend's average quality exactly. Example: 10 t at 1.5 from sources of quality
        // 1 and 2 forces 5 t from each.
        constraints.add(new LinearConstraint(ones, Relationship.EQ, targetMass));
        constraints.add(new LinearConstraint(grades, Relationship.EQ, targetQuality * targetMass));
        for (int sourceDescriptorIndex = 0; sourceDescriptorIndex < sourceDescriptors.size(); sourceDescriptorIndex ++) {
            double[] zeroes = new double[sourceDescriptors.size()];
            zeroes[sourceDescriptorIndex] = 1;
            // Each source gets its own pair of rows that bound its tons between 0 and its
            // available mass.
            constraints.add(new LinearConstraint(zeroes, Relationship.LEQ, volumes[sourceDescriptorIndex]));
            constraints.add(new LinearConstraint(zeroes, Relationship.GEQ, 0));
        }

        SimplexSolver solver = new SimplexSolver();
        result = new Accumulator<>();
        try {
            PointValuePair solution = solver.optimize(
                new OptimizationData[]{
                    objective,
                    new LinearConstraintSet(constraints),
                    GoalType.MAXIMIZE,
                    new NonNegativeConstraint(true)
                });

            for (int sourceDescriptorIndex = 0; sourceDescriptorIndex < sourceDescriptors.size(); sourceDescriptorIndex ++) {
                result.add(sourceDescriptors.get(sourceDescriptorIndex).getSource(), solution.getPoint()[sourceDescriptorIndex]);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "Solution, total sources: " +sourceDescriptors.size() + " target mass: " + getTargetMass() + " target quality: " + getTargetQuality() + Formats.NEW_LINE +
                sourceDescriptors.stream()
                        .filter(sd -> getSourceQuantity(sd.getSource()) > 0)
                        .map(sd -> "\t" + sd.getSource() + ": " + getSourceQuantity(sd.getSource()))
                        .collect(Collectors.joining(Formats.NEW_LINE));
    }

    List<SourceDescriptor<T>> getSourceDescriptors() {
        return sourceDescriptors;
    }

    /**
     * Counts allocations above zero through Compare.moreThan. QualityOptimizer compares this count
     * with its source cap.
     */
    public int getNonZeroSourcesCount() {
        return (int) result.getPairs().stream().filter(p -> Compare.moreThan(p.second, 0)).count();
    }

    public double getSourceQuantity(T source) {
        return result.get(source);
    }

    public double getActualMass() {
        return result.getSum();
    }

    /**
     * Mass-weighted average quality of the chosen amounts, divided by the total chosen mass
     * through Utils.zidz.
     */
    public double getActuaQuality() {
        return Utils.zidz(sourceDescriptors.stream().mapToDouble(d -> d.getQuality() * result.get(d.getSource())).sum(), result.getSum());
    }

    public double getTargetMass() {
        return targetMass;
    }

    public double getTargetQuality() {
        return targetQuality;
    }

}
