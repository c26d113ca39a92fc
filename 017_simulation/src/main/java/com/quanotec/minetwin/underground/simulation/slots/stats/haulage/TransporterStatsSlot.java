/*
 * Base for transporter stats slots that tracks bunker contents over the slot's interval. The
 * constructor stores the bunker's contents as the begin load. While the slot is open, getEndLoad
 * reads the bunker on each call. Close stores a final end load, and open clears it so live reading
 * resumes. The begin load is never retaken on open.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.haulage;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Supplier;

public class TransporterStatsSlot<T extends Transporter> extends GraphAgentStatsSlot<T> implements WorkingSlot, CheckedDurationSlot {

    protected Accumulator<Material> beginLoad;
    protected Accumulator<Material> endLoad;

    public TransporterStatsSlot(T equipment) {
        super(equipment);
        // This is taken once here, so a reopened slot still measures from construction.
        beginLoad = equipment.getBunker().getContentsDescriptor().getCopy();
    }

    public Accumulator<Material> getBeginLoad() {
        return beginLoad;
    }

    public Accumulator<Material> getEndLoad() {
        // null means open, so each call reads the bunker's current contents.
        return endLoad == null ? getEquipment().getBunker().getContentsDescriptor().getCopy() : endLoad;
    }

    public double getEndLoadVolume() {
        // Material.getVolume turns the material amounts into a volume, which may differ from the
        // tonnage sums.
        return Material.getVolume(getEndLoad());
    }

    public double getBeginLoadVolume() {
        return Material.getVolume(getBeginLoad());
    }

    @Override
    public void close() {
        super.close();
        // The end load is captured after super.close, from the bunker's contents at that moment.
        endLoad = getEquipment().getBunker().getContentsDescriptor().getCopy();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        // Clearing the stored end load makes getEndLoad follow the bunker again.
        endLoad = null;
    }
}
