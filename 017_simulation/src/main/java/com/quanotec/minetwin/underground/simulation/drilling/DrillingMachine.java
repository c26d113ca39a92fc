/*
 * A mobile drilling unit that passes movement, cost, base and area settings to MobileEquipment. It
 * then attaches an equipment control feature, the DrillingFeature that performs the drilling, and
 * a statistics feature. The drill type is kept both here and in the DrillingFeature, which uses it
 * to split statistics.
 */
package com.quanotec.minetwin.underground.simulation.drilling;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.underground.simulation.Model;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class DrillingMachine extends MobileEquipment {

    private DrillType drillType;

    public DrillingMachine(
            String name,
            EquipmentType type,
            boolean bypassRequired,
            double availability,
            Model model,
            GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
            ReturnToBasePolicy returnToBasePolicy,
            double speed,
            DrillType drillType,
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
        // Both the simulation engine and the roads environment come from the model.
        super(model.engine(), name, type, basePosition, returnToBasePolicy,
                availability, model, model.getRoadsEnvironment(), speed, bypassRequired, workHourCost, costPerDistanceTraveled, costPerActiveShift, costPerMonth, mineAreas);

        this.drillType = drillType;
        // Runs before the features below are added, so it only affects a ScheduledDowntimeFeature
        // already present after the superclass constructor. It allows that downtime activity at
        // the machine's current position.
        doIfFeaturePresent(ScheduledDowntimeFeature.class, f -> f.setCanDoActivityAtCurrentPosition(true));

        addFeature(new EquipmentControlFeature(this));
        // Only this feature is added with the extra true argument.
        addFeature(new DrillingFeature(
                this,
                drillsCount,
                maxDrillingDepth,
                maxDrillingPerformance,
                setupTimePerDrillSet,
                setupTimePerDrillingSession,
                drillType), true);

        // Uses the model's detailed-statistics flag and its slot-type lookups. DrillingFeature
        // reaches this feature through doIfFeaturePresent, so drilling still works if it is
        // absent.
        addFeature(new DrillingMachineStatsFeature(this, model.detailedStatisticsEnabled(), model::getUtilizationSlotType, model::getTimeUsageSlotTypeSlotType));
    }

    public DrillType getDrillType() {
        return drillType;
    }
}
