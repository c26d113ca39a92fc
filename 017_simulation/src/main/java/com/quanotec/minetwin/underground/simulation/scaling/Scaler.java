/*
 * Builds a scaling machine as a MobileEquipment created on the model's engine and roads
 * environment. It is given an equipment-control feature, a ScalingFeature driven by the given
 * performance distribution, and a ScalerStatsFeature whose slot types come from the model.
 */
package com.quanotec.minetwin.underground.simulation.scaling;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.underground.simulation.Model;

import java.util.List;

import org.apache.commons.math3.distribution.RealDistribution;

public class Scaler extends MobileEquipment {

    public Scaler(String name, EquipmentType type, boolean bypassRequired, double availability,
                  Model model,
                  GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
                  ReturnToBasePolicy returnToBasePolicy, double speed, RealDistribution performance,
                  double workHourCost, double costPerDistanceTraveled, double costPerActiveShift,
                  double costPerMonth, List<MineArea> mineAreas) {

        // The model supplies the engine and road environment, and all other settings pass straight
        // through to MobileEquipment.
        super(model.engine(), name, type, basePosition, returnToBasePolicy, availability, model,
                model.getRoadsEnvironment(), speed, bypassRequired, workHourCost, costPerDistanceTraveled,
                costPerActiveShift, costPerMonth, mineAreas);

        addFeature(new EquipmentControlFeature(this));
        addFeature(new ScalingFeature(this, performance), true);
        // The level of statistics detail follows the model's setting, and the slot types are
        // passed as method references on the model rather than as fixed values.
        addFeature(new ScalerStatsFeature(
                this,
                model.detailedStatisticsEnabled(),
                model::getUtilizationSlotType,
                model::getTimeUsageSlotTypeSlotType));
    }
}
