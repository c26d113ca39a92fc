/*
 * Holds one candidate source for QualityOptimizer: the caller's source object, its available mass,
 * its quality and its priority, with mass and quality checked as non-negative by addSource.
 * Nothing in this class changes them after construction.
 */
package com.quanotec.minetwin.core.qualityoptimizer;

class SourceDescriptor<T> {
    private T source;
    private double availableMass;
    private double quality;
    /**
     * Solution reads only its ordinal, to weight the objective.
     */
    private QualityOptimizer.SourcePriority priority;

    SourceDescriptor(T source, double availableMass, double quality, QualityOptimizer.SourcePriority priority) {
        this.source = source;
        this.availableMass = availableMass;
        this.quality = quality;
        this.priority = priority;
    }

    public T getSource() {
        return source;
    }

    public double getAvailableMass() {
        return availableMass;
    }

    public double getQuality() {
        return quality;
    }

    public QualityOptimizer.SourcePriority getPriority() {
        return priority;
    }

}
