/*
 * Estimates, for a truck, how much material it would take from a source and how long loading would
 * take. A block with serviced loaders is timed with its first serviced unit's load-out data. Other
 * sources that need a loader use averages over excavators matching the truck's mine areas. Sources
 * without a loader are timed by their chute. Spotting time is added only when the truck has a
 * SpottingFeature, and only in the loader cases.
 */
package com.quanotec.minetwin.openpit.simulation.haulage;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.LoadOutFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.features.SpottingFeature;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.loadout.OpenpitLoadOutFeature;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

public class TruckLoadingFeature extends LoadingFeature {

    /**
     * NaN marks "not yet computed". The first computed average, including 0 when no excavator
     * matches, is reused for the feature's lifetime.
     */
    private double averageLoadingCycleDurationCache = Double.NaN;

    public TruckLoadingFeature(Truck container) {
        super(container);
    }

    @Override
    public double getEstimatedLoadingDuration(TransportationSource source, double percentile) {
        final var estimatedLoadingMaterial = getEstimatedMaxLoadingMaterial(source);

        // Serviced units at the block take precedence over the generic needsLoader path.
        if (
                source instanceof Block
                &&
                !((Block) source).getLoaderService().getServicedUnits().isEmpty()
        ) {
            // Spotting time at the requested percentile, plus the loading duration from the first
            // serviced unit's load-out feature.
            return container().calculateIfFeaturePresent(
                    SpottingFeature.class,
                    f -> f.getSpottingAtLoadingDuration().inverseCumulativeProbability(percentile),
                    0.0
            )
            +
            getEstimatedLoadingDuration(
                    estimatedLoadingMaterial,
                    ((Block) source)
                            .getLoaderService()
                            .getServicedUnits()
                            .getFirst()
                            .getFeatureOrThrow(OpenpitLoadOutFeature.class)
            );
        } else if (source.needsLoader()) {
            // Scoop count times the average cycle, e.g. 90 t at 30 t per scoop is 3 scoops, which
            // at 40 s per cycle gives 120 s plus spotting.
            return container().calculateIfFeaturePresent(
                    SpottingFeature.class,
                    f -> f.getSpottingAtLoadingDuration().inverseCumulativeProbability(percentile),
                    0.0
            )
            +
                    Utils.zidz(
                            estimatedLoadingMaterial.getSum(),
                            getEstimatedAverageScoopMass(source)
                    )
                            *
                            getEstimatedAverageLoadingCycleDuration();
        } else {
            // Without a loader, the truck fills from the source's chute, so the chute duration for
            // the estimated mass is used.
            return source.getChuteUnloadingDuration(
                    estimatedLoadingMaterial.getSum()
            );
        }
    }

    protected double getEstimatedAverageLoadingCycleDuration() {
        if (Double.isNaN(averageLoadingCycleDurationCache)) {
            averageLoadingCycleDurationCache = ((Model) container().getModel())
                    .excavatorsMathcingMineAreas((MineAreasClosureOwner) getFeature(AssignmentFeature.class))
                    .stream()
                    .mapToDouble(
                            e -> e
                                .getFeature(OpenpitLoadOutFeature.class)
                                .getMaxCycleDuration()
                    )
                    .average()
                    .orElse(0);
        }

        return averageLoadingCycleDurationCache;
    }

    protected double getEstimatedAverageScoopMass(TransportationSource source) {
        // Average scoop mass is shovel volume times the density of the estimated loading material.
        // It is 0 when no excavator matches.
        double density = Material.getDensity(getEstimatedMaxLoadingMaterial(source));
        return ((Model) container().getModel())
                .excavatorsMathcingMineAreas((MineAreasClosureOwner) getFeature(AssignmentFeature.class))
                .stream()
                .mapToDouble(
                        e -> e
                                .getFeature(OpenpitLoadOutFeature.class)
                                .getShovelVolume()
                                * density
                )
                .average()
                .orElse(0);
    }

    /**
     * A block uses its total remaining fragmented material. Other sources use their bunker
     * contents when the amount exceeds zero, and otherwise the model's materials sample.
     */
    public Accumulator<Material> getEstimatedMaxLoadingMaterial(TransportationSource source) {
        return getEstimatedMaxLoadingMaterial(
                source instanceof Block
                    ? ((Block) source).getTotalRemainingFragmentedMaterial()
                    : Compare.moreThan(source.getBunker().getContentsAmount(), 0.0)
                    ? source.getBunker().getContentsDescriptor()
                    : container().getModel().getMaterialsSample()
        );
    }

    /**
     * Cycle duration times the shovel count needed for the estimate derived from the sample.
     */
    protected double getEstimatedLoadingDuration(Accumulator<Material> materialSample, LoadOutFeature loadOutFeature) {
        return loadOutFeature.getMaxCycleDuration()
                *
                loadOutFeature.getRequiredShovelsCount(
                        getEstimatedMaxLoadingMaterial(materialSample),
                        1.0
                );
    }

    /**
     * A truck loads itself only at sources that need no loader.
     */
    public boolean canLoadItself(TransportationSource source) {
        return !source.needsLoader();
    }

    public double getSelfLoadingDuration(TransportationSource source, double materialMass) {
        return source.getChuteUnloadingDuration(materialMass);
    }

    @Override
    public Truck container() {
        return (Truck) super.container();
    }
}
