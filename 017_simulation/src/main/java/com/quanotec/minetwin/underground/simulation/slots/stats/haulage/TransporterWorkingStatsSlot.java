/*
 * Adds a working location to the transporter stats base. The haulage phase slots here pass their
 * location in, and miningFront() derives the front from it.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.graph.TransportationLocation;
import com.quanotec.minetwin.core.slots.stats.HaulageStatsSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

public class TransporterWorkingStatsSlot<T extends Transporter> extends TransporterStatsSlot<T> implements MiningFrontSlot, WorkingSlot, HaulageStatsSlot {

    protected TransportationLocation workingLocation;

    public TransporterWorkingStatsSlot(T equipment, TransportationLocation workingLocation) {
        super(equipment);
        this.workingLocation = workingLocation;
    }

    @Override
    public Stope miningFront() {
        // Returns the location as a Stope when it is one, and null otherwise, for example at a
        // destination that is not a stope.
        return workingLocation instanceof Stope ? (Stope) workingLocation : null;
    }

    public TransportationLocation getWorkingLocation() {
        return workingLocation;
    }

}
