/*
 * Builds an excavator as mobile equipment on the model's road network and attaches its working
 * features in the constructor. The features cover equipment control, loading out with sampled
 * bucket and cycle timings, relocation with a sampled setup duration, and statistics wired to the
 * model's slot-type lookups. Downtime and maintenance features, when present, are allowed to run
 * where the excavator stands. The graph movement feature is not attached by the constructor and is
 * added only when addGraphAgentFeature is called.
 */
package com.quanotec.minetwin.openpit.simulation.excavation;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.StartLoadingPolicy;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.loadout.OpenpitLoadOutFeature;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class Excavator extends MobileEquipment {

    /**
     * Whether this excavator is used for excavating or for load-out; it is set once and only read
     * afterwards.
     */
    private ExcavatorTaskType excavatorTaskType;

    public Excavator(Model model,
                     String name,
                     EquipmentType type,
                     boolean bypassRequired,
                     double availability,
                     GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
                     ReturnToBasePolicy returnToBasePolicy,
                     double speed,
                     double shovelVolume,
                     RealDistribution bucketFillCoef,
                     StartLoadingPolicy startLoadingPolicy,
                     RealDistribution loadingCycleDuration,
                     RealDistribution bucketDumpingDuration,
                     double workHourCost,
                     double costPerDistanceTraveled,
                     double costPerActiveShift,
                     double costPerMonth,
                     RealDistribution setupDurationAfterRelocation,
                     ExcavatorTaskType excavatorTaskType,
                     List<MineArea> mineAreas) {
        // The engine and road environment both come from the model, so the excavator runs on the
        // same clock and network as the rest of the simulation.
        super(
                model.engine(),
                name,
                type,
                basePosition,
                returnToBasePolicy,
                availability,
                model,
                model.getRoadsEnvironment(),
                speed,
                bypassRequired,
                workHourCost,
                costPerDistanceTraveled,
                costPerActiveShift,
                costPerMonth,
                mineAreas
        );
        this.excavatorTaskType = excavatorTaskType;

        // Each feature is adjusted only if it is already present; an absent feature is simply
        // skipped.
        doIfFeaturePresent(ScheduledDowntimeFeature.class, f -> f.setCanDoActivityAtCurrentPosition(true));
        doIfFeaturePresent(MaintenanceFeature.class, f -> f.setCanDoActivityAtCurrentPosition(true));

        // Only with the DEFAULT policy does idling no longer require returning to the base
        // position; other policies leave the idling feature untouched.
        if (returnToBasePolicy == ReturnToBasePolicy.DEFAULT) {
            doIfFeaturePresent(IdlingFeature.class, f -> f.setMustReturnToBasePositionForIdling(false));
        }

        addFeature(new EquipmentControlFeature(this));

        // Timings are passed as suppliers, so each call samples the distribution anew. The upper
        // bound and the inverse CDF let the load-out feature reason about cycle-duration limits
        // and percentiles without holding the distribution.
        addFeature(new OpenpitLoadOutFeature(
                this,
                shovelVolume,
                bucketFillCoef,
                startLoadingPolicy,
                () -> loadingCycleDuration.sample(),
                () -> bucketDumpingDuration.sample(),
                () -> loadingCycleDuration.getSupportUpperBound(),
                (percentile) -> loadingCycleDuration.inverseCumulativeProbability(percentile)
        ), true);

        addFeature(new ExcavatorRelocationFeature(this, setupDurationAfterRelocation), true);

        // The stats feature receives method references, so slot types are resolved through the
        // model each time a class is mapped.
        addFeature(new ExcavatorStatsFeature(this,
                model.detailedStatisticsEnabled(),
                model::getUtilizationSlotType,
                model::getTimeUsageSlotTypeSlotType
        ));
    }

    public ExcavatorTaskType getExcavatorTaskType() {
        return excavatorTaskType;
    }

    /**
     * Uses the basePosition, defaultSpeed, environment and passbyLogicRequired values set by the
     * superclass constructor. It therefore must run after construction, and calling it twice adds
     * a second graph agent feature instance.
     */
    public void addGraphAgentFeature() {
        addFeature(new ExcavatorGraphAgentFeature(
                this,
                new MineGraphAgent(engine()),
                environment,
                basePosition,
                defaultSpeed,
                passbyLogicRequired));
    }

}
