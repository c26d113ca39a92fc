/*
 * Stats slot for a transporter waiting before unloading. It stores the haul's source, while the
 * destination is the working location.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.graph.TransportationLocation;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;

public class TransporterWaitingForUnloadingStatsSlot<T extends Transporter> extends TransporterWorkingStatsSlot<T> {

    /**
     * This is kept for reporting; miningFront() ignores it and checks only the destination.
     */
    protected TransportationSource sourceLocation;

    public TransporterWaitingForUnloadingStatsSlot(T equipment, TransportationSource sourceLocation, TransportationLocation destLocation) {
        super(equipment, destLocation);
        this.sourceLocation = sourceLocation;
    }

    public TransportationSource getSourceLocation() {
        return sourceLocation;
    }

    @Override
    public TransporterWaitingForUnloadingStatsSlot<T> copy() {
        TransporterWaitingForUnloadingStatsSlot<T> copy = new TransporterWaitingForUnloadingStatsSlot<>(getEquipment(), sourceLocation, workingLocation);
        // This reuses the original's begin and end load references, so the copy describes the same
        // interval.
        copy.beginLoad = this.beginLoad;
        copy.endLoad = this.endLoad;
        return copy;
    }
}
