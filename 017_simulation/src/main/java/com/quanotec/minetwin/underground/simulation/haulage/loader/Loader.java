/*
 * Builds a loader. Movement, energy, base, cost, emission and area settings go to the Transporter
 * superclass, and everything that lets it load and carry material is attached as features. The
 * haulage alternatives read these back through getFeature and getBunker: the bunker capacity sets
 * run counts and masses, and the loading and unloading features set run durations.
 */
package com.quanotec.minetwin.underground.simulation.haulage.loader;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.HaulerSpeedCalculation;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.StartLoadingPolicy;
import com.quanotec.minetwin.core.energy.EnergySourceRecord;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class Loader extends Transporter {
    public Loader(
            Model model,
            String name,
            EquipmentType type,
            boolean passbyLogicRequired,
            // Common performance
            double availability,
            // Bunker performance
            double capacity,
            double volume,
            RealDistribution fillFactor,
            // Loading policy
            StartLoadingPolicy startLoadingPolicy,
            // Movement performance
            HaulerSpeedCalculation speedCalculation,
            RealDistribution speedFactor,
            // Energy source configuration
            EnergySourceRecord<?> energySource,
            // Loading performance distribution
            RealDistribution bucketLoadingDuration,
            RealDistribution bucketDumpingDuration,
            // Base
            GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
            // Return to base policy
            ReturnToBasePolicy returnToBasePolicy,
            // Costs
            double fuelPrice,
            double powerPrice,
            double workHourCost,
            double costPerDistanceTraveled,
            double costPerActiveShift,
            double costPerMonth,
            // Destinations
            boolean checkAltDestsBeforeMovingToUnloading,
            boolean checkAltDestsBeforeJoiningQueue,
            boolean checkAltDestsBeforeUnloadingStarted,
            // Emission
            double emissionFactor,
            // Areas constrains
            List<MineArea> mineAreas
    ) {
        // Bunker, loading-policy and bucket settings are not passed to the superclass; only the
        // features added below use them.
        super(
            model,
            name,
            type,
            passbyLogicRequired,
            availability,
            // Movement performance
            speedCalculation,
            speedFactor,
            energySource,
            // Base
            basePosition,
            returnToBasePolicy,
            fuelPrice,
            powerPrice,
            workHourCost,
            costPerDistanceTraveled,
            costPerActiveShift,
            costPerMonth,
            emissionFactor,
            mineAreas
        );
        // The bunker holds capacity, volume and the fill factor distribution; its capacity is the
        // per-run mass that the alternatives multiply by run counts.
        this.addFeature(
                new BunkerFeature(
                        this,
                        model.getFlowEnvironment(),
                        capacity,
                        volume,
                        fillFactor
                ),
                true
        );

        // The haulage, loading and unloading features each wrap this loader; the latter two take
        // the bucket loading and dumping distributions that their duration estimates draw on.
        this.addFeature(new LoaderHaulageFeature(this), true);
        this.addFeature(new LoaderLoadingFeature(this, bucketLoadingDuration), true);
        this.addFeature(new LoaderUnloadingFeature(this, bucketDumpingDuration), true);

        // The load-out feature gets duration functions built from the two bucket distributions.
        // These are a sampled load-plus-dump cycle, a sampled dump alone, a worst case from both
        // upper support bounds, and a percentile estimate that sums each distribution's inverse
        // cumulative probability. At 0.9, for example, that estimate is the 90th-percentile load
        // plus the 90th-percentile dump.
        this.addFeature(
                new UndergroundLoadOutFeature(
                        this,
                        volume,
                        fillFactor,
                        startLoadingPolicy,
                        () -> bucketLoadingDuration.sample() + bucketDumpingDuration.sample(),
                        () -> bucketDumpingDuration.sample(),
                        () -> bucketLoadingDuration.getSupportUpperBound() + bucketDumpingDuration.getSupportUpperBound(),
                        (percentile) -> bucketLoadingDuration.inverseCumulativeProbability(percentile) + bucketDumpingDuration.inverseCumulativeProbability(percentile)
                ),
                true
        );

        this.addFeature(new EquipmentControlFeature(this));
        // Statistics take the model's detailed-statistics setting and method references to its two
        // slot-type getters, so those values are read from the model each time they are called.
        this.addFeature(new LoaderStatsFeature(this, model.detailedStatisticsEnabled(), model::getUtilizationSlotType, model::getTimeUsageSlotTypeSlotType));
    }
}
