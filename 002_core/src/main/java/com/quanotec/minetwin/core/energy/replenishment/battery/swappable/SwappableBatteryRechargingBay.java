/*
 * Builds a swappable-battery recharging bay as equipment of type RECHARGING_BAY. It attaches a
 * feature that holds the allowed battery types and recharging points, plus its statistics feature.
 */
package com.quanotec.minetwin.core.energy.replenishment.battery.swappable;

import com.quanotec.geometry.Point;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.battery.types.BatteryType;
import com.quanotec.minetwin.core.energy.replenishment.AbstractRechargingEquipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;

import java.util.List;

public class SwappableBatteryRechargingBay extends AbstractRechargingEquipment {
    public SwappableBatteryRechargingBay(Model model,
                                         String name,
                                         Point point,
                                         double z,
                                         List<BatteryType> allowedBatteryTypes,
                                         int rechargingPointsCount,
                                         GeometricGraphPosition<RoadNode, RoadGraphArc> position,
                                         List<MineArea> mineAreas) {
        // The base constructor must run first so the equipment exists before features are attached
        // to it.
        super(model, name, point, z, EquipmentType.RECHARGING_BAY, position, mineAreas);
        addFeature(new SwappableBatteryRechargingBayFeature(this, model, allowedBatteryTypes, rechargingPointsCount));
        // The slot-type lookups are passed as method references to the model, so they are resolved
        // when the stats feature calls them.
        addFeature(new SwappableBatteryRechargingBayStatsFeature(
                this,
                model.detailedStatisticsEnabled(),
                model::getUtilizationSlotType,
                model::getTimeUsageSlotTypeSlotType));
    }
}
