/*
 * Gathers statistics for a skip hoist. It records time slots from the states of the one-skip and
 * two-skip hoisting features, the total loaded and dumped material, a running step function of
 * dumped tonnes, and flow rates on a shared flow graph. State changes of other features go to the
 * superclass. Loads and dumps are reported with their material and duration, and each one is
 * recorded as a rate over the interval that ends at the current simulation time.
 */
package com.quanotec.minetwin.underground.simulation.skiphoist;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.InstantMaterialTransporterStatsFeature;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.flows.FlowGraph;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist.SkipHoistUnableToDumpStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist.SkipHoistUnableToLoadStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist.SkipHoistWorkingSlot;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Function;

public class SkipHoistStatsFeature extends InstantMaterialTransporterStatsFeature<SkipHoist> {
    protected Accumulator<Material> loadedMaterial;
    protected Accumulator<Material> dumpedMaterial;
    /**
     * Gains one step at the current time for each dump, equal to that dump's summed material.
     */
    protected PiecewiseFunction hoistedTonnesCumulative;
    /**
     * A shared graph that receives inflow rates from the loading source and outflow rates toward
     * the dumping destination.
     */
    protected FlowGraph flowGraph;

    public SkipHoistStatsFeature(SkipHoist container, boolean detailedStatisticsEnabled, Function<Class<?>, UtilizationSlotType> utilizationExtractor, Function<Class<?>, TimeUsageSlotType> timeUsageExctractor, FlowGraph flowGraph) {
        super(container, detailedStatisticsEnabled, utilizationExtractor, timeUsageExctractor);

        loadedMaterial = new Accumulator<>();
        dumpedMaterial = new Accumulator<>();
        hoistedTonnesCumulative = new PiecewiseFunction();
        this.flowGraph = flowGraph;
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        // States of the two-skip feature that are not listed open no slot and do not reach the
        // superclass. This feature has no unable-to-dump branch.
        if (feature instanceof SkipHoistingTwoSkipsFeature) {
            if (state == SkipHoistingTwoSkipsFeature.State.UNABLE_TO_LOAD) {
                slotsStatistics.accept(new SkipHoistUnableToLoadStatsSlot(equipment()));
            } else if (state == SkipHoistingTwoSkipsFeature.State.HOISTING_AND_LOWERING
                    || state == SkipHoistingTwoSkipsFeature.State.LOADING_AND_DUMPING) {
                // Consecutive working states, such as hoisting followed by loading, share one
                // working slot. A new slot opens only if the current slot is not already a working
                // slot, so lifted tonnes collect in one place.
                if (!(slotsStatistics.currentInterval() instanceof SkipHoistWorkingSlot)) {
                    slotsStatistics.accept(new SkipHoistWorkingSlot(equipment()));
                }
            }
        } else if (feature instanceof SkipHoistingOneSkipFeature) {
            if (state == SkipHoistingOneSkipFeature.State.UNABLE_TO_LOAD) {
                slotsStatistics.accept(new SkipHoistUnableToLoadStatsSlot(equipment()));
            } else if (state == SkipHoistingOneSkipFeature.State.UNABLE_TO_DUMP) {
                slotsStatistics.accept(new SkipHoistUnableToDumpStatsSlot(equipment()));
            } else if (state == SkipHoistingOneSkipFeature.State.LOADING
                    || state == SkipHoistingOneSkipFeature.State.DUMPING
                    || state == SkipHoistingOneSkipFeature.State.HOISTING
                    || state == SkipHoistingOneSkipFeature.State.LOWERING
            ) {
                if (!(slotsStatistics.currentInterval() instanceof SkipHoistWorkingSlot)) {
                    slotsStatistics.accept(new SkipHoistWorkingSlot(equipment()));
                }
            }
        } else {
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }

    public void addDumpedTonnes(Accumulator<Material> dumpedMaterials, double dumpingDuration) {
        // The step is recorded even when the dumped sum is zero; only the flow graph entry below
        // is guarded.
        hoistedTonnesCumulative.addStepChange(container().time(), dumpedMaterials.getSum());
        this.dumpedMaterial.add(dumpedMaterials);

        if (Compare.moreThan(dumpedMaterials.getSum(), 0.0)) {
            // The destination is the hoisting feature's dumping connected object, cast to
            // Destination. The material is multiplied by Utils.zidz(1.0, dumpingDuration) and
            // recorded over the interval ending now. For example, at time 100 with a duration of
            // 20, the interval is [80, 100].
            flowGraph.addOutFlowRate(((Destination)container().getFeature(AbstractSkipHoistingFeature.class).getDumpingConnectedObject()), getEquipment(), dumpedMaterials.getMultiplied(Utils.zidz(1.0, dumpingDuration)), Interval.of(time() - dumpingDuration, time()));
        }
    }

    public void addLoadedTonnes(Accumulator<Material> loadedMaterials, double loadingDuration) {
        this.loadedMaterial.add(loadedMaterials);

        if (Compare.moreThan(loadedMaterials.getSum(), 0.0)) {
            // The source is the hoisting feature's loading connected object, cast to Source, and
            // the rate is recorded in the same way as for dumping. Unlike dumping, loading adds no
            // step to hoistedTonnesCumulative.
            flowGraph.addInFlowRate(((Source)container().getFeature(AbstractSkipHoistingFeature.class).getLoadingConnectedObject()), getEquipment(), loadedMaterials.getMultiplied(Utils.zidz(1.0, loadingDuration)), Interval.of(time() - loadingDuration, time()));
        }
    }

    /**
     * Lifted tonnes are added only when the current slot is a SkipHoistWorkingSlot; at any other
     * time the quantity is not recorded.
     */
    public void addLiftedTonnes(double quantity) {
        ExtendableStatsSlot slot = slotsStatistics.currentInterval();

        if (slot instanceof SkipHoistWorkingSlot) {
            var workingSlot = (SkipHoistWorkingSlot) slot;
            workingSlot.addLiftedTonnes(quantity);
        }
    }

    /**
     * Returns the accumulator field itself, so changes by a caller affect these statistics.
     */
    public Accumulator<Material> getDumpedMaterial() {
        return dumpedMaterial;
    }

    public Accumulator<Material> getLoadedMaterial() {
        return loadedMaterial;
    }

    public PiecewiseFunction getHoistedTonnesCumulative() {
        return hoistedTonnesCumulative;
    }

}
