/*
 * Measures one load-out, in which mobile equipment loads another piece of equipment at a
 * transportation source. The constructor samples the loaded equipment's bunker total and the
 * loading equipment's own bunker contents. close() turns these samples into the excavated mass and
 * the loading equipment's own unload, and open() clears both results so the slot can be reused.
 * Until close() runs, getExcavatedMass() is computed live from the current bunker total.
 */
package com.quanotec.minetwin.core.slots.stats.loadout;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.LoadOutFeature;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.slots.stats.CheckedDurationSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.utils.container.Accumulator;

import java.util.function.Supplier;

public class LoadOutStatsSlot<E extends MobileEquipment>
        extends GraphAgentStatsSlot<E>
        implements MiningFrontSlot, WorkingSlot, CheckedDurationSlot {
    protected TransportationSource loadingLocation;
    protected Equipment loadedEquipment;
    protected double excavatedMass = Double.NaN;
    protected int currentLoadingShovelsCount;
    protected double beginTruckLoad;
    protected Accumulator<Material> beginEquipmentLoad;
    protected Accumulator<Material> equipmentLoadOwnUnload;

    public LoadOutStatsSlot(E equipment, TransportationSource loadingLocation, Equipment loadedEquipment) {
        super(equipment);
        this.loadingLocation = loadingLocation;
        this.loadedEquipment = loadedEquipment;
        // The loaded equipment's BunkerFeature is read here without a presence check, unlike in
        // getEquipmentContent(). This sum is the baseline that close() and getExcavatedMass()
        // subtract: a truck holding 20 at the start and 95 at close gives an excavated mass of 75.
        this.beginTruckLoad = loadedEquipment.getFeature(BunkerFeature.class).bunker().getContentsDescriptor().getSum();
        beginEquipmentLoad = getEquipmentContent();
        // The shovel count is captured once, at construction, and neither open() nor close()
        // refreshes it.
        currentLoadingShovelsCount = equipment.getFeature(LoadOutFeature.class).getCurrentLoadingShovelsCount();
    }

    public double getExcavatedMass() {
        // NaN until close(): measure against the current load of the loaded equipment
        return Double.isNaN(excavatedMass) ? loadedEquipment.getFeature(BunkerFeature.class).bunker().getContentsDescriptor().getSum() - beginTruckLoad : excavatedMass;
    }

    public int getCurrentLoadingShovelsCount() {
        return currentLoadingShovelsCount;
    }

    public Equipment getLoadedEquipment() {
        return loadedEquipment;
    }

    public TransportationSource getLoadingLocation() {
        return loadingLocation;
    }

    @Override
    public MiningFront miningFront() {
        return loadingLocation instanceof MiningFront ? (MiningFront) loadingLocation : null;
    }

    @Override
    public void close() {
        excavatedMass = loadedEquipment.getFeature(BunkerFeature.class).bunker().getContentsDescriptor().getSum() - beginTruckLoad;
        // The start contents are compared with the end contents to give what the loading
        // equipment's own bunker changed by during the slot. This result stays null until close()
        // runs.
        equipmentLoadOwnUnload = beginEquipmentLoad.getDifference(getEquipmentContent());
        super.close();
    }


    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        // Reopening discards the earlier results, so getExcavatedMass() falls back to the live
        // value. The baseline loads taken at construction are kept and not sampled again.
        this.excavatedMass = Double.NaN;
        this.equipmentLoadOwnUnload = null;
    }

    private Accumulator<Material> getEquipmentContent() {
        return equipment
                .calculateIfFeaturePresent(
                        BunkerFeature.class,
                        b -> b.bunker().getContentsDescriptor(),
                        new Accumulator<Material>());
    }

    public Accumulator<Material> getEquipmentOwnUnload() {
        return equipmentLoadOwnUnload;
    }

    @Override
    public LoadOutStatsSlot<E> copy() {
        // The constructor samples fresh loads. The assignments below replace them with
        // this slot's values.
        LoadOutStatsSlot<E> clone = new LoadOutStatsSlot<>(getEquipment(), loadingLocation, loadedEquipment);
        clone.excavatedMass = excavatedMass;
        clone.beginTruckLoad = beginTruckLoad;
        clone.beginEquipmentLoad = beginEquipmentLoad;
        clone.equipmentLoadOwnUnload = equipmentLoadOwnUnload;
        clone.currentLoadingShovelsCount = currentLoadingShovelsCount;
        return clone;
    }
}
