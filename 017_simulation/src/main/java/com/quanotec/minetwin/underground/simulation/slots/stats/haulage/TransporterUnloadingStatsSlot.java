/*
 * Records a transporter's unloading interval from a source to a transportation destination.
 * Unloaded tonnes are the begin load minus the end load, the reverse of the loading slot.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.slots.stats.UnloadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.utils.container.Accumulator;

public class TransporterUnloadingStatsSlot<T extends Transporter> extends TransporterWorkingStatsSlot<T> implements UnloadingStatsSlot {

    /**
     * The origin of the material being unloaded, kept apart from the destination, which is the
     * working location.
     */
    protected TransportationSource sourceLocation;

    public TransporterUnloadingStatsSlot(T equipment, TransportationSource sourceLocation, TransportationDestination destLocation) {
        super(equipment, destLocation);
        this.sourceLocation = sourceLocation;
    }

    public TransportationSource getSourceLocation() {
        return sourceLocation;
    }

    public double getUnloadedTonnes() {
        // Example: 30 t at begin and 5 t at end gives 25 t; if the bunker gained material, the
        // result is negative.
        return getBeginLoad().getSum() - getEndLoad().getSum();
    }

    public Accumulator<Material> getUnloadedAccumulator() {
        // Per-material difference, found by adding the end load scaled by -1 to the begin load.
        return getBeginLoad().getSum(getEndLoad().getMultiplied(-1d));
    }

    @Override
    public TransporterUnloadingStatsSlot<T> copy() {
        // The cast holds because the constructor accepts only a TransportationDestination as the
        // working location.
        TransporterUnloadingStatsSlot<T> copy = new TransporterUnloadingStatsSlot<>(getEquipment(), sourceLocation, (TransportationDestination) workingLocation);
        copy.beginLoad = this.beginLoad;
        copy.endLoad = this.endLoad;
        return copy;
    }

    public TransportationDestination getDestination() {
        return (TransportationDestination) workingLocation;
    }

}
