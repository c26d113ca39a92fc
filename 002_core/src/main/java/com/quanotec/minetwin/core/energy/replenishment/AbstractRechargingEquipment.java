/*
 * Abstract recharging station that adds no state and passes every constructor argument unchanged
 * to the station base, which attaches the standard station features.
 */
package com.quanotec.minetwin.core.energy.replenishment;

import com.quanotec.geometry.Point;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;

import java.util.List;

public abstract class AbstractRechargingEquipment extends AbstractEnergyReplenishmentStation {

    public AbstractRechargingEquipment(Model model, String name, Point point, double z, EquipmentType type, GeometricGraphPosition<RoadNode, RoadGraphArc> position, List<MineArea> mineAreas) {
        super(model, name, point, z, type, position, mineAreas);
    }

}
