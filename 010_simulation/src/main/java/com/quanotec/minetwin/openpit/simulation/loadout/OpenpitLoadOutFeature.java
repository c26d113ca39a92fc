/*
 * Adds open-pit excavation to the generic load-out cycle at mining fronts. When an excavator
 * starts a load-out at a mining front, the block's excavated offset advances by the share of stock
 * just loaded. The empty front's end moves to the same point, and the excavator's graph agent
 * starts moving there at a velocity derived from the loading rate; finishing the load-out stops
 * that movement. Seizing the loader service tries to start the front's excavation block, and an
 * interruption that leaves the state NONE completes it.
 */
package com.quanotec.minetwin.openpit.simulation.loadout;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.StartLoadingPolicy;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.LoadOutFeature;
import com.quanotec.minetwin.core.miningfront.EmptyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavationBlockFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorGraphAgentFeature;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.service.Service;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.math3.distribution.RealDistribution;

public class OpenpitLoadOutFeature extends LoadOutFeature {
    public OpenpitLoadOutFeature(MobileEquipment equipment, double shovelVolume, RealDistribution fillFactor,
                                 StartLoadingPolicy startLoadingPolicy,
                                 Supplier<Double> cycleDurationExtractor, Supplier<Double> bucketDumpingDurationExtractor,
                                 Supplier<Double> maxCycleDurationExtractor, Function<Double, Double> cycleDurationCumulativeProbabilityExtractor) {
        super(equipment, shovelVolume, fillFactor, startLoadingPolicy, cycleDurationExtractor, bucketDumpingDurationExtractor,
                maxCycleDurationExtractor, cycleDurationCumulativeProbabilityExtractor);
    }

    @Override
    protected void onLoadOutStarted(Accumulator<Material> loadedMaterial, double loadingDuration) {
        super.onLoadOutStarted(loadedMaterial, loadingDuration);

        // Advancing the front applies only when an Excavator loads at a MiningFront; other pairs
        // keep the base behaviour.
        if (currentTask.getLoadingLocation() instanceof MiningFront miningFront) {
            if (container() instanceof Excavator) {
                // Loading rate in material per time unit; a zero loading duration makes it
                // infinite.
                double loadedMaterialPerTimeUnit = loadedMaterial.getSum() / loadingDuration;
                HaulageBlockFeature haulageBlockFeature = miningFront.getFeature(HaulageBlockFeature.class);
                // For example, with actual offset 40 and end 100, the length is 60; loading 30 of
                // 300 in stock moves the target to 46, and the target is capped at the end offset
                // 100.
                double excavatedLength = haulageBlockFeature.getEndOffset() - haulageBlockFeature.getActualExcavatedOffset();

                // Remaining path over the time to dig all remaining material at this rate. A path
                // of 200 at current offset 50 leaves 150; 3000 remaining at 10 per unit takes 300;
                // so the velocity is 0.5.
                double currentLoadingExcavationVelocity = (miningFront.getPath().getLength() - haulageBlockFeature.getCurrentExcavatedOffset())
                        / (miningFront.getTotalRemainingMaterial().getSum() / loadedMaterialPerTimeUnit);

                // Advance the excavated offset in proportion to the loaded share of the block stocks
                double targetOffset = Math.min(
                        haulageBlockFeature.getEndOffset(),
                        haulageBlockFeature.getActualExcavatedOffset()
                                + excavatedLength * (loadedMaterial.getSum() / haulageBlockFeature.getStocks().getSum())
                );
                // The block's current offset and the empty front's end are set to the same target
                // so both describe one excavation face.
                haulageBlockFeature.setCurrentExcavatedOffset(targetOffset);
                miningFront.getFeature(EmptyMiningFrontFeature.class).setEndOffset(targetOffset);

                // The container must carry an ExcavatorGraphAgentFeature, or this throws.
                getFeatureOrThrow(ExcavatorGraphAgentFeature.class).startExcavation(
                        miningFront.getPath().getPositionAtOffset(targetOffset),
                        currentLoadingExcavationVelocity
                );
            }
        }
    }

    @Override
    protected void onLoadOutFinished(Accumulator<Material> loadedMaterial) {
        super.onLoadOutFinished(loadedMaterial);
        // Uses the same MiningFront and Excavator condition as the start, so only a started
        // excavation is stopped.
        if (currentTask.getLoadingLocation() instanceof MiningFront && container() instanceof Excavator) {
            getFeatureOrThrow(ExcavatorGraphAgentFeature.class).stopExcavation();
        }
    }

    @Override
    protected void onLoaderServiceSeized(Service<Equipment> loaderService) {
        super.onLoaderServiceSeized(loaderService);
        // Runs on every service seizure at a mining front, whatever the loading equipment.
        if (currentTask.getLoadingLocation() instanceof MiningFront miningFront) {
            miningFront.getFeature(ExcavationBlockFeature.class).tryStart();
        }
    }

    @Override
    protected void interruptStepInternal() {
        super.interruptStepInternal();
        // The block is completed only when the interruption left no load-out state active.
        if (currentState() == State.NONE
            && currentTask.getLoadingLocation() instanceof MiningFront miningFront
        ) {
            miningFront.getFeature(ExcavationBlockFeature.class).complete();
        }
    }

    @Override
    public OpenpitLoadOutTask currentTask() { return (OpenpitLoadOutTask) currentTask; }
}
