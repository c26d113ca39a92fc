/*
 * Estimates how long a truck takes to load at a source and which material it would carry. When the
 * source needs a loader, the estimate is the spotting time at the given percentile plus the scoop
 * count times the average loader cycle; otherwise it is the source's chute unloading time. The
 * average cycle and average scoop mass over the matching loaders are computed on first use and
 * cached, so later changes to those loaders are not reflected.
 */
package com.quanotec.minetwin.underground.simulation.haulage.truck;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.LoadOutFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.features.SpottingFeature;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderLoadingFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

public class TruckLoadingFeature extends LoadingFeature {

    /**
     * NaN marks a value as not yet computed; a computed 0 is cached like any other value.
     */
    private double averageLoadingCycleDurationCache = Double.NaN;
    private double averageScoopMassCache = Double.NaN;

    public TruckLoadingFeature(Truck container) {
        super(container);
    }

    @Override
    public Truck container() {
        return (Truck) super.container();
    }

    @Override
    public double getEstimatedLoadingDuration(TransportationSource source, double percentile) {
        var loadingMaterial = getEstimatedMaxLoadingMaterial(source);
        if (source.needsLoader()) {
            // Spotting time is 0 when the truck has no SpottingFeature; the scoop count is the
            // material sum divided via Utils.zidz. For example, a sum of 40 with a scoop mass of
            // 10 and a cycle of 60 adds 4 × 60 = 240 to the spotting time.
            return container().calculateIfFeaturePresent(
                            SpottingFeature.class,
                            f -> f.getSpottingAtLoadingDuration().inverseCumulativeProbability(percentile),
                            0.)
                    + Utils.zidz(loadingMaterial.getSum(), getEstimatedAverageScoopMass())
                    * getEstimatedAverageLoadingCycleDuration();
        } else {
            return source.getChuteUnloadingDuration(loadingMaterial.getSum());
        }
    }

    public double getEstimatedLoadingDuration(TransportationSource source, LoadOutFeature loadOutFeature) {
        // Multiplies the load-out equipment's maximum cycle duration by its required shovel count
        // for the estimated material.
        return loadOutFeature.getMaxCycleDuration() * loadOutFeature.getRequiredShovelsCount(getEstimatedMaxLoadingMaterial(source), 1);
    }

    public Accumulator<Material> getEstimatedMaxLoadingMaterial(TransportationSource source) {
        // Uses a stope's remaining fragmented material, otherwise the bunker contents when the
        // amount is above 0, and falls back to the model's materials sample.
        return getEstimatedMaxLoadingMaterial(
                source instanceof Stope stope ? stope.getTotalRemainingFragmentedMaterial() :
                Compare.moreThan(source.getBunker().getContentsAmount(), 0) ?
                        source.getBunker().getContentsDescriptor() : container().getModel().getMaterialsSample());
    }

    private double getEstimatedAverageLoadingCycleDuration() {
        if (Double.isNaN(averageLoadingCycleDurationCache)) {
            // Averages the support upper bound of each matching loader's loading duration
            // distribution, and gives 0 when no loader matches.
            averageLoadingCycleDurationCache = container().getModel()
                    .loadersMathcingMineAreas(getFeature(AssignmentFeature.class)).stream()
                    .mapToDouble(e -> e.getFeature(LoaderLoadingFeature.class).getLoadingDurationDistribution().getSupportUpperBound())
                    .average().orElse(0);
        }
        return averageLoadingCycleDurationCache;
    }

    private double getEstimatedAverageScoopMass() {
        if (Double.isNaN(averageScoopMassCache)) {
            // Takes each matching loader's bunker capacity as its scoop mass; with no matching
            // loader the average is 0.
            averageScoopMassCache = container().getModel()
                    .loadersMathcingMineAreas(getFeature(AssignmentFeature.class)).stream()
                    .mapToDouble(e -> e.getBunker().getCapacity())
                    .average().orElse(0);
        }
        return averageScoopMassCache;
    }

    public double getSelfLoadingDuration(TransportationSource source, double materialMass) {
        return source.getChuteUnloadingDuration(materialMass);
    }

    public boolean canLoadItself(TransportationSource source) {
        return !source.needsLoader();
    }
}
