/*
 * Records mobile equipment waiting to be loaded at a transportation source, tagged as working and
 * checked-duration time. It holds only the equipment and the location, and copy() builds an equal
 * slot from both, so a copy refers to the same location object.
 */
package com.quanotec.minetwin.core.slots.stats.loadout;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;

public class WaitingForLoadOutStatsSlot<E extends MobileEquipment>
        extends GraphAgentStatsSlot<E>
        implements MiningFrontSlot, WorkingSlot, CheckedDurationSlot {

    protected TransportationSource loadingLocation;

    public WaitingForLoadOutStatsSlot(E equipment,
                                      TransportationSource loadingLocation) {
        super(equipment);
        this.loadingLocation = loadingLocation;
    }

    public TransportationSource getLoadingLocation() {
        return loadingLocation;
    }


    @Override
    public MiningFront miningFront() {
        // Returns null for any location that is not a mining front, a null location included, so
        // callers must handle a missing front.
        return loadingLocation instanceof MiningFront ? (MiningFront) loadingLocation : null;
    }

    @Override
    public WaitingForLoadOutStatsSlot<E> copy() {
        return new WaitingForLoadOutStatsSlot<>(getEquipment(), loadingLocation);
    }
}
