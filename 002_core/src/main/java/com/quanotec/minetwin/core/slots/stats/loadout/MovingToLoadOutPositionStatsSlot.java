/*
 * Marks mobile equipment travelling toward a load-out position at a transportation source, tagged
 * with the working and moving slot interfaces. Unlike the other load-out slots, it is fixed to
 * MobileEquipment rather than generic and offers no mining front. copy() builds a new slot from
 * the same equipment and location.
 */
package com.quanotec.minetwin.core.slots.stats.loadout;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;

public class MovingToLoadOutPositionStatsSlot extends GraphAgentStatsSlot<MobileEquipment>
        implements WorkingSlot, MovingStatsSlot {
    protected TransportationSource loadingLocation;

    public MovingToLoadOutPositionStatsSlot(MobileEquipment equipment,
                                            TransportationSource loadingLocation) {
        super(equipment);
        this.loadingLocation = loadingLocation;
    }

    public TransportationSource getLoadingLocation() {
        return loadingLocation;
    }

    @Override
    public MovingToLoadOutPositionStatsSlot copy() {
        return new MovingToLoadOutPositionStatsSlot(equipment, loadingLocation);
    }
}
