/*
 * Unloads a loader's bunker into the inbound bunker of its current haulage destination. The
 * unloading duration comes from a distribution: each actual unloading draws a fresh sample, while
 * estimates use a chosen percentile.
 */
package com.quanotec.minetwin.underground.simulation.haulage.loader;

import com.quanotec.discreterate.Bunker;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.minetwin.core.graph.TransportationDestination;

import org.apache.commons.math3.distribution.RealDistribution;

public class LoaderUnloadingFeature extends UnloadingFeature<Material> {

    protected RealDistribution unloadingDuration;

    public LoaderUnloadingFeature(Loader equipment, RealDistribution unloadingDuration) {
        super(equipment);
        this.unloadingDuration = unloadingDuration;
    }

    /**
     * Throws IllegalStateException when the haulage feature has no current LoaderHaulageTask; a
     * null task also fails the instanceof test.
     */
    public TransportationDestination getCurrentDestination() {
        LoaderHaulageTask task;
        LoaderHaulageFeature haulageFeature = getFeature(LoaderHaulageFeature.class);
        if ((task = haulageFeature.currentTask()) instanceof LoaderHaulageTask) {
            LoaderHaulageTask loaderHaulageTask = task;
            return loaderHaulageTask.getCurrentDestination();
        } else {
            throw new IllegalStateException("Inconsistent state");
        }
    }


    public Bunker<Material> getSourceBunker() {
        BunkerFeature bunkerFeature = getFeature(BunkerFeature.class);

        return bunkerFeature.bunker();
    }

    public Bunker<Material> getDestBunker() {
        return getCurrentDestination().getInboundBunker();
    }

    /**
     * Every call draws a new sample, so repeated calls return different durations.
     */
    public double getUnloadingDuration() {
        return unloadingDuration.sample();
    }

    @Override
    public double getEstimatedUnloadingDuration(double percentile) {
        // Example: a percentile of 0.9 returns the duration that 90% of samples stay below.
        return unloadingDuration.inverseCumulativeProbability(percentile);
    }

    protected double getUnloadingRate(double loadingVolume) {
        // Uses a fresh sample each time; for example, a volume of 12 over a sampled 60 gives a
        // rate of 0.2.
        return loadingVolume / getUnloadingDuration();
    }

    @Override
    public Loader container() {
        return (Loader) super.container();
    }
}
