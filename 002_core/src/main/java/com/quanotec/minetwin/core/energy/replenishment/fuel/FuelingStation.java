/*
 * Models a fueling station as equipment placed on the road graph. It has a fixed number of fueling
 * points and gathers its own statistics. Both behaviours come from features attached in the
 * constructor, so a station works only through those features and needs no extra setup call to get
 * them.
 */
package com.quanotec.minetwin.core.energy.replenishment.fuel;

import com.quanotec.geometry.Point;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStation;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;

import java.util.List;

public class FuelingStation extends AbstractEnergyReplenishmentStation {

    public FuelingStation(
            Model model,
            String name,
            Point point,
            double z,
            int fuelingPointsCount,
            GeometricGraphPosition<RoadNode, RoadGraphArc> graphPosition,
            List<MineArea> mineAreas
    ) {
        // The equipment type is always FUELING_STATION, whatever the caller passes.
        super(model, name, point, z, EquipmentType.FUELING_STATION, graphPosition, mineAreas);
        // The number of fueling points goes into the station feature, and that feature's state
        // changes drive the stats feature added next.
        addFeature(new FuelingStationFeature(this, model, fuelingPointsCount));
        // Passing method references rather than values means the model resolves slot types when
        // the stats feature asks for them.
        addFeature(new FuelingStationStatsFeature(
                this, model.detailedStatisticsEnabled(),
                model::getUtilizationSlotType,
                model::getTimeUsageSlotTypeSlotType));
    }
}
