/*
 * Unloads a truck's own bunker into the inbound bunker of its haulage task's current destination,
 * with unloading times taken from a distribution. The estimated duration adds the spotting time,
 * when the truck has a spotting feature, to the unloading time at the same quantile.
 */
package com.quanotec.minetwin.underground.simulation.haulage.truck;

import com.quanotec.discreterate.Bunker;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.SpottingFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;

import org.apache.commons.math3.distribution.RealDistribution;

public class TruckUnloadingFeature extends UnloadingFeature<Material> {

    protected RealDistribution unloadingDuration;

    public TruckUnloadingFeature(Truck truck, RealDistribution unloadingDuration) {
        super(truck);
        this.unloadingDuration = unloadingDuration;
    }

    public Bunker<Material> getSourceBunker() {
        return getFeature(BunkerFeature.class).bunker();
    }

    public Bunker<Material> getDestBunker() {
        // Returns null when there is no haulage task or the task has no current destination.
        if (getFeature(TruckHaulageFeature.class).currentTask() == null) {
            return null;
        }

        if (getFeature(TruckHaulageFeature.class).currentTask().getCurrentDestination() == null) {
            return null;
        }

        return getFeature(TruckHaulageFeature.class).currentTask().getCurrentDestination().getInboundBunker();
    }

    @Override
    public Truck container() {
        return (Truck) super.container();
    }

    @Override
    public double getEstimatedUnloadingDuration(double quantile) {
        // A truck without a SpottingFeature adds 0 for spotting.
        return container().calculateIfFeaturePresent(
                SpottingFeature.class,
                spotting -> spotting.getSpottingAtDumpingDuration().inverseCumulativeProbability(quantile),
                0.0
        ) + unloadingDuration.inverseCumulativeProbability(quantile);
    }

    /**
     * Each call draws a new duration sample; for example, 40 with a sample of 8 gives a rate of 5.
     */
    protected double getUnloadingRate(double loadingVolume) {
        return loadingVolume / unloadingDuration.sample();
    }
}
