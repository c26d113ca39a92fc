/*
 * Builds a drilling machine on the model's engine and roads environment, then adjusts and adds the
 * features that drive its behaviour. Downtime activity is allowed where the machine stands, and
 * under the DEFAULT return policy idling no longer requires travelling to basePosition. The
 * control, drilling and statistics features are then attached; DrillingFeature receives the drill
 * count, depth, performance and both setup distributions, and the statistics feature receives the
 * model's slot-type lookups.
 */
package com.quanotec.minetwin.openpit.simulation.drilling;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.openpit.simulation.Model;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class DrillingMachine extends MobileEquipment {

    public DrillingMachine(String name,
                           EquipmentType type,
                           boolean bypassRequired,
                           double availability,
                           Model model,
                           GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
                           ReturnToBasePolicy returnToBasePolicy,
                           double speed,
                           int drillsCount,
                           double maxDrillingDepth,
                           double maxDrillingPerformance,
                           RealDistribution setupTimePerDrillSet,
                           RealDistribution setupTimePerDrillingSession,
                           double workHourCost,
                           double costPerDistanceTraveled,
                           double costPerActiveShift,
                           double costPerMonth,
                           List<MineArea> mineAreas) {
        super(model.engine(), name, type, basePosition, returnToBasePolicy, availability, model, model.getRoadsEnvironment(),
                speed, bypassRequired,
                workHourCost, costPerDistanceTraveled,  costPerActiveShift, costPerMonth, mineAreas);

        // Only takes effect when the superclass has registered a ScheduledDowntimeFeature;
        // otherwise the call does nothing.
        doIfFeaturePresent(ScheduledDowntimeFeature.class, f -> f.setCanDoActivityAtCurrentPosition(true));
        // Other return policies keep the idling behaviour exactly as the superclass configured it.
        if (returnToBasePolicy == ReturnToBasePolicy.DEFAULT) {
            getFeature(IdlingFeature.class).setMustReturnToBasePositionForIdling(false);
        }


        addFeature(new EquipmentControlFeature(this));
        // setupTimePerDrillSet is sampled once per drill cycle and setupTimePerDrillingSession
        // once per session; the cycle length adds the well depth divided by
        // maxDrillingPerformance.
        addFeature(new DrillingFeature(this, drillsCount, maxDrillingDepth, maxDrillingPerformance, setupTimePerDrillSet, setupTimePerDrillingSession), true);
        // Added after DrillingFeature, which reports setup and cycle results to this feature
        // through doIfFeaturePresent.
        addFeature(new DrillingMachineStatsFeature(this, model.detailedStatisticsEnabled(),
                model::getUtilizationSlotType, model::getTimeUsageSlotTypeSlotType));
    }
}
