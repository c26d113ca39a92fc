/*
 * Builds a shotcrete machine as mobile equipment that moves on the model's road environment, and
 * then attaches its behaviour as features. Movement, availability and cost parameters go to the
 * base class. After that, the constructor adds control, shotcreting and statistics features.
 * Finally it swaps the costs feature for a variant that also charges per installed cubic metre.
 */
package com.quanotec.minetwin.underground.simulation.shotcreting;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.CostsFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.ShotcreteMachineTypeCostsFeature;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class ShotcreteMachine extends MobileEquipment {
    public ShotcreteMachine(
            String name,
            EquipmentType type,
            boolean bypassRequired,
            double availability,
            Model model,
            GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
            ReturnToBasePolicy returnToBasePolicy,
            RealDistribution shotcretingPerformance,
            RealDistribution setupTime,
            RealDistribution teardownTime,
            double reboundRate,
            double speed,
            double workHourCost,
            double costPerDistanceTraveled,
            double costPerActiveShift,
            double costPerMonth,
            double installedCubicMeterCost,
            List<MineArea> mineAreas) {
        // The engine and the road environment both come from the model. The four cost figures
        // passed here are passed again to the replacement costs feature below.
        super(model.engine(), name, type, basePosition, returnToBasePolicy,
                availability, model, model.getRoadsEnvironment(),
                speed, bypassRequired, workHourCost, costPerDistanceTraveled,
                costPerActiveShift, costPerMonth, mineAreas);

        addFeature(new EquipmentControlFeature(this));
        // The performance, setup and teardown distributions and the rebound rate are handed only
        // to ShotcretingFeature. That feature samples them during work.
        addFeature(new ShotcretingFeature(this,
                shotcretingPerformance, setupTime, teardownTime, reboundRate),
                true
        );
        // The slot-type lookups are passed as method references to the model. Utilization and
        // time-usage types are therefore resolved per slot class when needed, rather than fixed
        // here.
        addFeature(new ShotcreteMachineStatsFeature(this,
                model.detailedStatisticsEnabled(),
                model::getUtilizationSlotType,
                model::getTimeUsageSlotTypeSlotType));
        // The CostsFeature entry is replaced by a variant that also takes the installed cubic
        // metre cost. ShotcreteMachineStatsFeature later forwards installed volume into this
        // feature.
        replaceFeature(CostsFeature.class,
                new ShotcreteMachineTypeCostsFeature(this,
                        costPerDistanceTraveled, costPerActiveShift, costPerMonth, workHourCost,
                        installedCubicMeterCost));
    }
}
