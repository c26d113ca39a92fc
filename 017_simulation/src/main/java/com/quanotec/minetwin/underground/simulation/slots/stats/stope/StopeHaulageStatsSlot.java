/*
 * Measures the haulage done at a stope over one slot. The constructor records three things from
 * the stope's haulage feature: a copy of its current loaders, its hauled-material sum as a
 * baseline, and the distinct destinations of those loaders' current tasks. While the slot is open,
 * getHauledMass returns the live sum minus the baseline. Close freezes that value before the
 * parent stores the end offset, and open clears it so reads are live again.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.stope;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class StopeHaulageStatsSlot extends StopeProcessingStatsSlot implements EquipmentsSlot {

    protected double hauledMass = Double.NaN;
    /**
     * Set once in the constructor and never reset by open, so a reopened slot still counts from
     * construction.
     */
    protected double initialHauledMass = 0;
    protected List<Transporter> equipments;
    protected List<TransportationDestination> destinations;

    public StopeHaulageStatsSlot(MiningFront stope) {
        super(stope);
        equipments = new ArrayList<>(miningFront().getFeature(HaulageStopeFeature.class).getCurrentLoaders());
        initialHauledMass = miningFront().getFeature(HaulageStopeFeature.class).getHauledMaterial().getSum();
        // Every loader must carry a LoaderHaulageFeature with a current task, because both are
        // used without checks. distinct() keeps one copy of a destination shared by several
        // loaders.
        destinations = equipments.stream()
                .flatMap(l -> l.getFeature(LoaderHaulageFeature.class).currentTask().getDestinations().stream())
                .distinct()
                .toList();
    }

    @Override
    protected double getCurrentEndOffset() {
        return miningFront().getFeature(HaulageStopeFeature.class).getEndOffset();
    }

    public double getHauledMass() {
        // Example: a baseline of 100 and a live sum of 250 give 150 while the slot is open.
        return Double.isNaN(hauledMass) ?
                miningFront().getFeature(HaulageStopeFeature.class).getHauledMaterial().getSum() - initialHauledMass :
                hauledMass;
    }

    public List<TransportationDestination> getDestinations() {
        return destinations;
    }

    @Override
    public void close() {
        hauledMass = getHauledMass();
        super.close();
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        hauledMass = Double.NaN;
    }

    public List<Transporter> getEquipments() {
        return equipments;
    }

}
