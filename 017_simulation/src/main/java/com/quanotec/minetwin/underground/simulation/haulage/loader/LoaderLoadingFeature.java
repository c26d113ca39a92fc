/*
 * Supplies a loader's loading times from one RealDistribution. Actual durations are random
 * samples, while estimates use the inverse cumulative probability at a given percentile, so 0.5
 * gives the median duration. Source and material mass do not affect any result.
 */
package com.quanotec.minetwin.underground.simulation.haulage.loader;

import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.graph.TransportationSource;

import org.apache.commons.math3.distribution.RealDistribution;

public class LoaderLoadingFeature extends LoadingFeature {

    protected RealDistribution loadingDurationDistribution;

    public LoaderLoadingFeature(Loader container, RealDistribution loadingDurationDistribution) {
        super(container);
        this.loadingDurationDistribution = loadingDurationDistribution;
    }

    /**
     * Each call draws a new sample, so repeated calls usually return different durations.
     */
    public double getLoadingDuration() {
        return loadingDurationDistribution.sample();
    }

    public RealDistribution getLoadingDurationDistribution() {
        return loadingDurationDistribution;
    }

    /**
     * The percentile is a probability in [0, 1], and commons-math rejects values outside that
     * range.
     */
    public double getEstimatedLoadingDuration(double percentile) {
        return loadingDurationDistribution.inverseCumulativeProbability(percentile);
    }

    @Override
    public double getEstimatedLoadingDuration(TransportationSource source, double percentile) {
        return loadingDurationDistribution.inverseCumulativeProbability(percentile);
    }

    /**
     * The source and mass are ignored. The duration is one fresh sample, as in getLoadingDuration.
     */
    public double getSelfLoadingDuration(TransportationSource source, double materialMass) {
        return getLoadingDuration();
    }

    /**
     * Returns true for every source, including null.
     */
    public boolean canLoadItself(TransportationSource source) {
        return true;
    }
}
