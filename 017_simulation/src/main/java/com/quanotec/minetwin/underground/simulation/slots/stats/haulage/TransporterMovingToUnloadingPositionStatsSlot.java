/*
 * Stats slot for a transporter travelling from a source to a destination. The destination becomes
 * the working location and the source is stored on its own, so miningFront() reports the
 * destination only when it is a Stope.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.graph.TransportationLocation;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;

public class TransporterMovingToUnloadingPositionStatsSlot<T extends Transporter> extends TransporterWorkingStatsSlot<T> implements MovingStatsSlot {

    /**
     * The origin of the haul, kept for reporting only, because miningFront() looks at
     * workingLocation alone.
     */
    protected TransportationSource sourceLocation;

    public TransporterMovingToUnloadingPositionStatsSlot(T equipment, TransportationSource sourceLocation, TransportationLocation destLocation) {
        super(equipment, destLocation);
        this.sourceLocation = sourceLocation;
    }

    public TransportationSource getSourceLocation() {
        return sourceLocation;
    }

    @Override
    public TransporterMovingToUnloadingPositionStatsSlot<T> copy() {
        TransporterMovingToUnloadingPositionStatsSlot<T> copy = new TransporterMovingToUnloadingPositionStatsSlot<>(getEquipment(), sourceLocation, workingLocation);
        // The copy shares the original's begin and end accumulators instead of the fresh
        // constructor snapshot.
        copy.beginLoad = this.beginLoad;
        copy.endLoad = this.endLoad;
        return copy;
    }
}
