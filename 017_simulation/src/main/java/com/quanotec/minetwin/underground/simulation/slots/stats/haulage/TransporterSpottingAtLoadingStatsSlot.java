/*
 * Stats slot for a transporter spotting at a loading point. It holds a source location beside the
 * working location, which is passed in as the destination.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.graph.TransportationLocation;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;

public class TransporterSpottingAtLoadingStatsSlot<T extends Transporter> extends TransporterWorkingStatsSlot<T> {

    /**
     * This is stored separately from the working location, and the two are not checked against
     * each other.
     */
    protected TransportationSource sourceLocation;

    public TransporterSpottingAtLoadingStatsSlot(T equipment, TransportationSource sourceLocation, TransportationLocation destLocation) {
        super(equipment, destLocation);
        this.sourceLocation = sourceLocation;
    }

    public TransportationSource getSourceLocation() {
        return sourceLocation;
    }

    @Override
    public TransporterSpottingAtLoadingStatsSlot<T> copy() {
        TransporterSpottingAtLoadingStatsSlot<T> copy = new TransporterSpottingAtLoadingStatsSlot<>(getEquipment(), sourceLocation, workingLocation);
        // This keeps the original's load accumulators, because the constructor would otherwise
        // snapshot the bunker's current contents.
        copy.beginLoad = this.beginLoad;
        copy.endLoad = this.endLoad;
        return copy;
    }
}
