/*
 * Handles a truck's unloading stage. The destination, its inbound bunker and the truck's own
 * bunker are all resolved through TruckHaulageFeature's current destination and container. A
 * duration distribution drives both the percentile estimate and the sampled unloading rate.
 */
package com.quanotec.minetwin.openpit.simulation.haulage;

import com.quanotec.discreterate.Bunker;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.SpottingFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.minetwin.core.graph.TransportationDestination;

import org.apache.commons.math3.distribution.RealDistribution;

public class TruckUnloadingFeature extends UnloadingFeature<Material> {
    protected RealDistribution unloadingDuration;

    public TruckUnloadingFeature(Truck truck, RealDistribution unloadingDuration) {
        super(truck);
        this.unloadingDuration = unloadingDuration;
    }

    public Bunker<Material> getDestBunker() {
        return getCurrentDestination().getInboundBunker();
    }

    public TransportationDestination getCurrentDestination() {
        return getFeature(TruckHaulageFeature.class).currentDestination();
    }

    @Override
    protected void onUnloadingStateEntered(Object msg) {
        super.onUnloadingStateEntered(msg);
        // Once unloading begins, the destination bunker's inflow limit is set to positive
        // infinity, so the truck's rate is the only limit.
        getDestBunker().setMaxInflowRate(Double.POSITIVE_INFINITY);
    }

    public Bunker<Material> getSourceBunker() {
        return getFeature(TruckHaulageFeature.class).container().getBunker();
    }

    /**
     * Spotting at dump takes the same percentile when a SpottingFeature is present and adds zero
     * otherwise.
     */
    public double getEstimatedUnloadingDuration(double percentile) {
        return container().calculateIfFeaturePresent(SpottingFeature.class, f -> f.getSpottingAtDumpingDuration().inverseCumulativeProbability(percentile), 0d) +
                unloadingDuration.inverseCumulativeProbability(percentile);
    }

    /**
     * A fresh duration is sampled on each call, so repeated calls for the same volume can give
     * different rates.
     */
    protected double getUnloadingRate(double loadingVolume) {
        return loadingVolume / unloadingDuration.sample();
    }
}
