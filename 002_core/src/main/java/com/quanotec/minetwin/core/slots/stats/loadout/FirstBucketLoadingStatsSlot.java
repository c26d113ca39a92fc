/*
 * Records a stretch in which mobile equipment loads its first bucket at a transportation source.
 * It reports that source as its mining front only when the source is one. The slot keeps just the
 * equipment and the location, so copy() builds an equal slot from those two values.
 */
package com.quanotec.minetwin.core.slots.stats.loadout;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;

public class FirstBucketLoadingStatsSlot<E extends MobileEquipment>
        extends GraphAgentStatsSlot<E>
        implements MiningFrontSlot, WorkingSlot, CheckedDurationSlot {

    protected TransportationSource loadingLocation;

    public FirstBucketLoadingStatsSlot(E equipment,
                                       TransportationSource loadingLocation) {
        super(equipment);
        this.loadingLocation = loadingLocation;
    }

    public TransportationSource getLoadingLocation() {
        return loadingLocation;
    }

    @Override
    public MiningFront miningFront() {
        // Any location that is not a MiningFront, including a null location, yields null instead
        // of a failed cast.
        return loadingLocation instanceof MiningFront ? (MiningFront) loadingLocation : null;
    }

    @Override
    public FirstBucketLoadingStatsSlot<E> copy() {
        return new FirstBucketLoadingStatsSlot<>(getEquipment(), loadingLocation);
    }
}
