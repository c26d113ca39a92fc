/*
 * Records a transporter's loading interval at a transportation source. The loaded amount comes
 * from the bunker contents snapshotted at construction and at close, or read live while the slot
 * is open.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.slots.stats.LoadingStatsSlot;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.utils.container.Accumulator;

public class TransporterLoadingStatsSlot<T extends Transporter> extends TransporterWorkingStatsSlot<T> implements LoadingStatsSlot {

    public TransporterLoadingStatsSlot(T equipment, TransportationSource loadingLocation) {
        super(equipment, loadingLocation);
    }

    public double getLoadedTonnes() {
        // Example: 10 t at begin and 35 t at end gives 25 t loaded.
        return getEndLoad().getSum() - getBeginLoad().getSum();
    }

    public Accumulator<Material> getLoadedAccumulator() {
        // Per-material difference, found by adding the begin load scaled by -1 to the end load.
        return getEndLoad().getSum(getBeginLoad().getMultiplied(-1d));
    }

    @Override
    public TransporterLoadingStatsSlot<T> copy() {
        TransporterLoadingStatsSlot<T> copy = new TransporterLoadingStatsSlot<>(getEquipment(), (TransportationSource) workingLocation);
        // These lines overwrite the constructor's snapshot, so the copy shares this slot's
        // accumulator objects and reports the same interval.
        copy.beginLoad = this.beginLoad;
        copy.endLoad = this.endLoad;
        return copy;
    }

    public TransportationSource getSource() {
        // The cast holds because the constructor accepts only a TransportationSource.
        return (TransportationSource) workingLocation;
    }

}
