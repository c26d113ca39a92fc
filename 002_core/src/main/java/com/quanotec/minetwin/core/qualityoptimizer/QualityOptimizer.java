/*
 * Chooses how much mass to take from each of several sources so that the blend reaches a target
 * mass and average quality, favouring sources by priority. Callers add sources, may cap the number
 * of sources used, and then call solve. solve asks Solution for a linear-programming blend at the
 * full mass. If that fails it tries shifted quality targets, and then smaller masses.
 * solveInternal enforces the source cap by dropping the smallest allocation and solving again, and
 * the winning Solution is read back through getSolution.
 */
package com.quanotec.minetwin.core.qualityoptimizer;

import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class QualityOptimizer<T> {

    /**
     * Solution turns each rank into an objective weight taken from its ordinal, so the order of
     * declaration here decides which sources are preferred.
     */
    public enum SourcePriority {
        MUST_USE,       //these sources are used first
        PREFERRED_USE,  //these sources will be used before CAN_USE
        CAN_USE         //these sources will be used only if really necessary to achieve the target tonnage and grade
    }

    private double targetMass;
    private double targetQuality;
    //an upper bound for the number of sources used in a solution
    private int maxSourcesCount = Integer.MAX_VALUE;
    private List<SourceDescriptor<T>> sourceDescriptors = new ArrayList<>();
    /**
     * Null until a solve call finds a blend.
     */
    private Solution<T> solution;
    /**
     * Allowed distance from targetQuality. When it is above zero, solve also tries targetQuality
     * plus and minus this value, and Solution accepts a take-everything blend that lies within
     * this distance.
     */
    private double maxAbsoluteQualityDeviation;

    public QualityOptimizer(double targetMass, double targetQuality, double maxAbsoluteQualityDeviation) {
        if (targetMass < 0) {
            throw new IllegalArgumentException("Cannot create an instance of QualityOptimizer with a negative target mass of " + targetMass);
        }
        if (targetQuality < 0) {
            throw new IllegalArgumentException("Cannot create an instance of QualityOptimizer with a negative target quality of " + targetQuality);
        }
        this.targetMass = targetMass;
        this.targetQuality = targetQuality;
        this.maxAbsoluteQualityDeviation = maxAbsoluteQualityDeviation;
    }

    public QualityOptimizer(double targetMass, double targetQuality) {
        this(targetMass, targetQuality, 0);
    }

    public void addSource(T source, double availableMass, double quality, SourcePriority priority) {
        if (availableMass < 0) {
            throw new IllegalArgumentException("Cannot add a source with a negative available mass of " + availableMass);
        }
        if (quality < 0) {
            throw new IllegalArgumentException("Cannot add a source with a negative quality of " + quality);
        }
        sourceDescriptors.add(new SourceDescriptor<>(source, availableMass, quality, priority));
    }

    public void setMaxSourcesCount(int maxSourcesCount) {
        this.maxSourcesCount = maxSourcesCount;
    }

    public double getTargetMass() {
        return targetMass;
    }

    public double getTargetQuality() {
        return targetQuality;
    }

    public Solution<T> getSolution() {
        return solution;
    }

    public List<T> getSources() {
        return sourceDescriptors.stream().map(SourceDescriptor::getSource).collect(Collectors.toList());
    }

    /**
     * Tries mass levels from min(targetMass, total available) downwards, in steps of a tenth of
     * that starting value. Example: a target of 100 with 80 available starts at 80 with a step of
     * 8 and tries 80, 72 and so on down to 8. After 8 the value is about 0, which is not above 4,
     * so the loop ends after ten levels. At each level the exact quality is tried before the
     * shifted ones. With a zero target or no stock the step is 0, and the loop never runs.
     */
    public boolean solve() {
        double totalAvailableMass = sourceDescriptors.stream().mapToDouble(s -> s.getAvailableMass()).sum();
        double currentTargetMass = Math.min(targetMass, totalAvailableMass);
        double massStep = currentTargetMass / 10;
        // Using half a step as the bound absorbs rounding from the repeated subtraction. The level
        // near one step still runs, and the level near zero does not.
        while (currentTargetMass > massStep / 2) {
            solution = solveInternal(currentTargetMass, targetQuality, true);
            if (solution != null) {
                break;
            }

            if (maxAbsoluteQualityDeviation > 0) {
                solution = solveInternal(currentTargetMass, targetQuality + maxAbsoluteQualityDeviation, true);
                if (solution != null) {
                    break;
                }

                solution = solveInternal(currentTargetMass, targetQuality - maxAbsoluteQualityDeviation, true);
                if (solution != null) {
                    break;
                }
            }
            currentTargetMass -= massStep;
        }
        if (solution != null) {
            return true;
        }
        return false;
    }

    /**
     * When the cap is below the number of sources, this solves again after removing the smallest
     * allocated source until the count of non-zero sources fits. Any failed solve ends the search
     * with null. Example: with a cap of 2, a blend of A 50, B 30 and C 20 drops C and solves A and
     * B again for the target minus 20. When the cap does not bind, a single solve decides.
     */
    private Solution<T> solveInternal(double targetTons, double targetGrade, boolean considerMaxSourcesCount) {
        if (considerMaxSourcesCount && maxSourcesCount < sourceDescriptors.size()) {
            Solution<T> solution = new Solution<>(sourceDescriptors, targetTons, targetGrade, maxAbsoluteQualityDeviation);
            while (solution.solve()) {
                if (solution.getNonZeroSourcesCount() <= maxSourcesCount) {
                    return solution;
                }
                solution = removeMinimalSource(solution);
            }
            return null;
        } else {
            Solution<T> solution = new Solution<>(sourceDescriptors, targetTons, targetGrade, maxAbsoluteQualityDeviation);
            if (solution.solve()) {
                return solution;
            } else {
                return null;
            }
        }
    }

    /**
     * Drops the source with the smallest positive allocation, or the first source if none is
     * positive. The target mass is lowered by that source's allocation, not by its whole available
     * mass. Example: target 100 and dropped source available 40 with 5 allocated give a new
     * target of 95. The quality target stays the same.
     */
    private Solution<T> removeMinimalSource(Solution<T> otherSolution) {
        SourceDescriptor<T> mininmalSourceDescriptor = otherSolution.getSourceDescriptors().stream()
                .filter(sd -> otherSolution.getSourceQuantity(sd.getSource()) > 0)
                .min(Comparator.comparingDouble(sd -> otherSolution.getSourceQuantity(sd.getSource())))
                .orElse(null);
        // Falls back to the first descriptor when no source has a positive allocation, so that one
        // source is still removed and the list shrinks.
        if (mininmalSourceDescriptor == null && !otherSolution.getSourceDescriptors().isEmpty()) {
            mininmalSourceDescriptor = otherSolution.getSourceDescriptors().get(0);
        }
        // A final copy is needed because the filter lambda cannot capture the reassigned variable.
        SourceDescriptor<T> mininmalSourceDescriptorFinal = mininmalSourceDescriptor;
        List<SourceDescriptor<T>> newSourceDescriptors = new ArrayList<>(otherSolution.getSourceDescriptors().stream()
                .filter(sd -> sd != mininmalSourceDescriptorFinal)
                .collect(Collectors.toList()));
        return new Solution<>(newSourceDescriptors,
            otherSolution.getTargetMass() - otherSolution.getSourceQuantity(mininmalSourceDescriptor.getSource()), otherSolution.getTargetQuality(), maxAbsoluteQualityDeviation);
    }

    /**
     * Builds Java statements that recreate this optimizer's constructor arguments and sources,
     * with each source written as a quoted string from its toString, so that a case can be
     * replayed.
     */
    public String toCodeString() {
        StringBuilder result = new StringBuilder("var optimizer = new QualityOptimizer<String>(" + targetMass + ", " + targetQuality + ", " + maxAbsoluteQualityDeviation + ");");
        sourceDescriptors.forEach(sd -> {
            result.append(Formats.NEW_LINE + "optimizer.addSource(\"" + sd.getSource() + "\", " + sd.getAvailableMass() + ", " + sd.getQuality() + ", SourcePriority." + sd.getPriority().toString() + ");");
        });
        return result.toString();
    }

}
