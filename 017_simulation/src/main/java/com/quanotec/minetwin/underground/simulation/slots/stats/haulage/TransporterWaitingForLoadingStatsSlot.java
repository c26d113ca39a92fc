/*
 * Stats slot for a transporter waiting at a location before loading, with no state beyond the
 * working base.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.graph.TransportationLocation;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;

public class TransporterWaitingForLoadingStatsSlot<T extends Transporter> extends TransporterWorkingStatsSlot<T> {

    public TransporterWaitingForLoadingStatsSlot(T equipment, TransportationLocation workingLocation) {
        super(equipment, workingLocation);
    }

    @Override
    public TransporterWaitingForLoadingStatsSlot<T> copy() {
        TransporterWaitingForLoadingStatsSlot<T> copy = new TransporterWaitingForLoadingStatsSlot<>(getEquipment(), workingLocation);
        // The copy keeps the original's load accumulators rather than its own fresh snapshot.
        copy.beginLoad = this.beginLoad;
        copy.endLoad = this.endLoad;
        return copy;
    }

}
