/*
 * Marks a truck's travel toward an unloading point as a moving stats slot, and lets the unloading
 * destination be replaced after the slot is built. The base reads the destination from the task
 * once, in its constructor. setDestination overwrites that stored value, and getDestination
 * returns whichever value was stored last.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.slots.stats.MovingStatsSlot;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckHaulageTask;

public class TruckMovingToUnloadingPositionStatsSlot extends TruckStatsSlot implements MovingStatsSlot {

    public TruckMovingToUnloadingPositionStatsSlot(Truck equipment, TruckHaulageTask haulageTask) {
        super(equipment, haulageTask);
    }

    @Override
    public TransportationDestination getDestination() {
        return destination;
    }

    /**
     * Replaces the unloading destination of this slot.
     */
    public void setDestination(TransportationDestination destination) {
        // This changes only this slot's record; the task's own current destination is left
        // untouched.
        this.destination = destination;
    }

    @Override
    public TruckMovingToUnloadingPositionStatsSlot copy() {
        // The destination carried over here includes any value set through setDestination, not the
        // task's original destination.
        TruckMovingToUnloadingPositionStatsSlot copy = new TruckMovingToUnloadingPositionStatsSlot(getEquipment(), haulageTask);
        copy.beginLoad = beginLoad;
        copy.endLoad = endLoad;
        copy.destination = destination;
        return copy;
    }
}
