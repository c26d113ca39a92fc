/*
 * Stats slot for a transporter travelling toward a loading location; it adds only the
 * MovingStatsSlot marker and a copy that keeps the original's loads.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.graph.TransportationLocation;
import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;

public class TransporterMovingToLoadingPositionStatsSlot<T extends Transporter> extends TransporterWorkingStatsSlot<T> implements MovingStatsSlot {

    public TransporterMovingToLoadingPositionStatsSlot(T equipment, TransportationLocation loadingLocation) {
        super(equipment, loadingLocation);
    }

    @Override
    public TransporterMovingToLoadingPositionStatsSlot<T> copy() {
        TransporterMovingToLoadingPositionStatsSlot<T> copy = new TransporterMovingToLoadingPositionStatsSlot<>(getEquipment(), workingLocation);
        // This replaces the begin load the constructor just read from the bunker, so the copy
        // keeps the original baseline.
        copy.beginLoad = this.beginLoad;
        copy.endLoad = this.endLoad;
        return copy;
    }

}
