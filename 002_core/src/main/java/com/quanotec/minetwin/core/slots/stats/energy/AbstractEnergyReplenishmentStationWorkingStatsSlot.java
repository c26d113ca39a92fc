/*
 * Measures how much energy a replenishment station hands out during one slot. It reads the
 * station's cumulative replenished-energy counter from its stats feature and keeps the value taken
 * at construction as a baseline. While the slot is open, getReplenishedEnergy computes the live
 * difference from that baseline. close freezes that difference, and open clears the frozen value
 * back to NaN. The slot also collects the equipment served during it.
 */
package com.quanotec.minetwin.core.slots.stats.energy;

import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStation;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public abstract class AbstractEnergyReplenishmentStationWorkingStatsSlot<RS extends AbstractEnergyReplenishmentStation>
        extends EquipmentStatsSlot<RS> {

    private List<Equipment> energyReplehishedEquipments = new ArrayList<>();

    /**
     * NaN in replenishedEnergy means no value is frozen. For example, a baseline of 100 and a
     * counter reading of 130 give 30, both live and after close.
     */
    private double initialRefueledEnergy = Double.NaN;
    private double replenishedEnergy = Double.NaN;

    public AbstractEnergyReplenishmentStationWorkingStatsSlot(RS equipment) {
        super(equipment);
        initialRefueledEnergy = getEquipment().getFeature(EnergyReplenishmentStationStatsFeature.class).getReplenishedEnergy();
    }

    public void addEnergyReplenishmentEquipment(Equipment equipment) {
        energyReplehishedEquipments.add(equipment);
    }

    public List<Equipment> getEnergyReplehishedEquipments() {
        return energyReplehishedEquipments;
    }


    public double getReplenishedEnergy() {
        return Double.isNaN(replenishedEnergy) ?
                getEquipment().getFeature(EnergyReplenishmentStationStatsFeature.class).getReplenishedEnergy() - initialRefueledEnergy :
                replenishedEnergy;
    }

    @Override
    public void close() {
        super.close();
        replenishedEnergy = getEquipment().getFeature(EnergyReplenishmentStationStatsFeature.class).getReplenishedEnergy() - initialRefueledEnergy;
    }

    @Override
    public void open(Supplier<Double> timeSupplier) {
        super.open(timeSupplier);
        // Reopening keeps the baseline taken at construction, so readings after reopening still
        // count from construction rather than from this open.
        this.replenishedEnergy = Double.NaN;
    }

    @Override
    public RS getEquipment() {
        return super.getEquipment();
    }
}
