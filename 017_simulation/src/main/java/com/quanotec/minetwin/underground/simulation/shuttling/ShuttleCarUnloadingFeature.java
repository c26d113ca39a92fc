/*
 * Unloading behaviour for a shuttle car whose rate comes from a distribution. The bunkers are
 * looked up through the shuttling feature: its container's bunker, and the inbound bunker of the
 * current task's destination. The duration estimate is a spotting time plus the full bunker
 * capacity divided by a percentile of the rate.
 */
package com.quanotec.minetwin.underground.simulation.shuttling;

import com.quanotec.discreterate.Bunker;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.SpottingFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.utils.Utils;

import org.apache.commons.math3.distribution.RealDistribution;

public class ShuttleCarUnloadingFeature extends UnloadingFeature<Material> {

    /**
     * Distribution of the unloading rate; it is queried by percentile for estimates and sampled
     * for actual unloading.
     */
    protected RealDistribution unloadingRate;


    public ShuttleCarUnloadingFeature(Transporter container, RealDistribution unloadingRate) {
        super(container);
        this.unloadingRate = unloadingRate;
    }

    /**
     * Returns bunker interface of source location of the transporter
     */
    public Bunker<Material> getSourceBunker() {
        return getFeature(ShuttlingFeature.class).container().getBunker();
    }

    @SuppressWarnings("unchecked")
    /**
     * Returns bunker interface of dest location of the transporter
     */
    public Bunker<Material> getDestBunker() {
        // Returns null when there is no shuttling task or the task has no current destination.
        if ((getFeature(ShuttlingFeature.class).currentTask() == null) || (getFeature(ShuttlingFeature.class).currentTask().getCurrentDestination() == null))
            return null;
        return getFeature(ShuttlingFeature.class).currentTask().getCurrentDestination().getInboundBunker();
    }

    @Override
    public double getEstimatedUnloadingDuration(double percentile) {
        // The spotting term is 0 without a SpottingFeature, and full capacity is assumed whatever
        // the current load; for example, 60 + 20 / 0.1 = 260.
        return container().calculateIfFeaturePresent(
                SpottingFeature.class,
                f -> f.getSpottingAtLoadingDuration().inverseCumulativeProbability(percentile),
                0d
        ) + Utils.zidz(getFeatureOrThrow(BunkerFeature.class).bunker().getCapacity(), unloadingRate.inverseCumulativeProbability(percentile));
    }

    protected double getUnloadingRate(double loadingVolume) {
        // The volume argument is ignored; each call draws an independent sample.
        return unloadingRate.sample();
    }

}
