/*
 * Records mobile equipment waiting to be spotted at a transportation source before loading. It has
 * the same shape as the other waiting slot: equipment plus location, tagged as working and
 * checked-duration time. copy() passes the same equipment and location to a new instance.
 */
package com.quanotec.minetwin.core.slots.stats.loadout;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;

public class WaitingForSpottingStatsSlot<E extends MobileEquipment>
        extends GraphAgentStatsSlot<E>
        implements MiningFrontSlot, WorkingSlot, CheckedDurationSlot {

    protected TransportationSource loadingLocation;

    public WaitingForSpottingStatsSlot(E equipment,
                                       TransportationSource loadingLocation) {
        super(equipment);
        this.loadingLocation = loadingLocation;
    }

    public TransportationSource getLoadingLocation() {
        return loadingLocation;
    }

    @Override
    public MiningFront miningFront() {
        // A location that is not a MiningFront, or is null, gives null instead of throwing a
        // ClassCastException.
        return loadingLocation instanceof MiningFront ? (MiningFront) loadingLocation : null;
    }

    @Override
    public WaitingForSpottingStatsSlot<E> copy() {
        return new WaitingForSpottingStatsSlot<>(getEquipment(), loadingLocation);
    }
}
