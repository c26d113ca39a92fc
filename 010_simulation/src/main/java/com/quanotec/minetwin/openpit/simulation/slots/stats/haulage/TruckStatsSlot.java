/*
 * Base truck stats slot. It snapshots the truck's bunker contents when it is built and again on
 * close, and keeps the task's source and current destination from construction time. While the
 * slot is open, getEndLoad returns a fresh copy of the live bunker contents. close freezes that
 * value, and open clears it so readings are live again. Subclasses subtract the two snapshots to
 * get the amount loaded or unloaded, and the volume getters pass the same snapshots to
 * Material.getVolume.
 */
package com.quanotec.minetwin.openpit.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.HaulageStatsSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckHaulageTask;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Supplier;

public class TruckStatsSlot extends GraphAgentStatsSlot<Truck>
        implements WorkingSlot, CheckedDurationSlot, HaulageStatsSlot {

    protected TransportationSource source;
    protected TransportationDestination destination;
    protected Accumulator<Material> beginLoad;
    protected Accumulator<Material> endLoad;
    protected TruckHaulageTask haulageTask;

    public TruckStatsSlot(Truck equipment, TruckHaulageTask haulageTask) {
        super(equipment);
        this.haulageTask = haulageTask;
        this.source = haulageTask.getSource();
        // Copying the contents descriptor keeps the begin snapshot from following later changes to
        // the bunker.
        this.beginLoad = equipment.getBunker().getContentsDescriptor().getCopy();
        this.destination = haulageTask.getCurrentDestination();
    }

    public TransportationSource getSource() {
        return source;
    }

    public TransportationDestination getDestination() {
        return destination;
    }

    public Accumulator<Material> getBeginLoad() {
        return beginLoad;
    }

    public Accumulator<Material> getEndLoad() {
        // A null end load means the slot is open or was never closed, so the live contents are
        // copied on each call.
        return endLoad == null ? getEquipment().getBunker().getContentsDescriptor().getCopy() : endLoad;
    }

    public double getBeginLoadVolume() {
        return Material.getVolume(getBeginLoad());
    }

    public double getEndLoadVolume() {
        return Material.getVolume(getEndLoad());
    }

    @Override
    public void close() {
        super.close();
        // Freezes the end snapshot, so later bunker changes no longer affect this slot's figures.
        endLoad = getEquipment().getBunker().getContentsDescriptor().getCopy();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        // Clearing the end snapshot makes getEndLoad live again. beginLoad is not taken again
        // here, so it keeps the constructor's snapshot.
        endLoad = null;
    }

    public TruckHaulageTask getHaulageTask() {
        return haulageTask;
    }
}
