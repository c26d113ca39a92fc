/*
 * Load-out behaviour for underground mobile equipment. After the inherited finishing steps, it
 * records mass taken from a cross-dock point on that point's cumulative hauled function.
 */
package com.quanotec.minetwin.underground.simulation.haulage.loader;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.StartLoadingPolicy;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.LoadOutFeature;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.math3.distribution.RealDistribution;

public class UndergroundLoadOutFeature extends LoadOutFeature {
    public UndergroundLoadOutFeature(MobileEquipment equipment,
                                     double shovelVolume,
                                     RealDistribution fillFactor,
                                     StartLoadingPolicy startLoadingPolicy,
                                     Supplier<Double> cycleDurationExtractor,
                                     Supplier<Double> bucketDumpingDurationExtractor,
                                     Supplier<Double> maxCycleDurationExtractor,
                                     Function<Double, Double> cycleDurationCumulativeProbabilityExtractor) {
        super(equipment, shovelVolume, fillFactor, startLoadingPolicy, cycleDurationExtractor, bucketDumpingDurationExtractor, maxCycleDurationExtractor, cycleDurationCumulativeProbabilityExtractor);
    }

    @Override
    protected void onLoadOutFinished(Accumulator<Material> loadedMaterial) {
        // The base handling runs first, and the cross-dock record below is added on top of it.
        super.onLoadOutFinished(loadedMaterial);
        TransportationSource loadingLocation;
        // Only loads taken at a CrossDockPoint are recorded; other loading locations add nothing
        // here.
        if((loadingLocation = currentTask().getLoadingLocation()) instanceof CrossDockPoint) {
            CrossDockPoint cdp = (CrossDockPoint) loadingLocation;
            // Adds a step at the current time equal to the total loaded mass, so the cumulative
            // curve rises by that sum.
            cdp.getHauledFromCDPsCumulative().addStepChange(time(), loadedMaterial.getSum());
        }
    }
}
