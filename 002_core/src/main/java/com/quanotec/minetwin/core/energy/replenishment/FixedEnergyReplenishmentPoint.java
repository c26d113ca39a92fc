/*
 * Tracks which equipment occupies one numbered point of a station. When a replenishment begins, it
 * books the replenished energy into the station's statistics.
 */
package com.quanotec.minetwin.core.energy.replenishment;

import com.quanotec.minetwin.core.equipment.Equipment;

public class FixedEnergyReplenishmentPoint<RE extends AbstractEnergyReplenishmentStation> {
    protected int id;
    protected RE energyReplenishedStation;
    protected Equipment currentEnergyReplenishedEquipment;

    public FixedEnergyReplenishmentPoint(RE energyReplenishedStation, int id) {
        this.id = id;
        this.energyReplenishedStation = energyReplenishedStation;
    }

    /**
     * Ignored while another equipment occupies the point. Otherwise it books duration times rate,
     * for example 6 times 50 giving 300, and then takes the equipment.
     */
    public void startEnergyReplenishment(Equipment energyReplenishedEquipment, double duration, double energyReplenishmentRate) {
        if (currentEnergyReplenishedEquipment == null) {
            energyReplenishedStation.getFeature(EnergyReplenishmentStationStatsFeature.class).addReplenishedEnergy(duration * energyReplenishmentRate);
            currentEnergyReplenishedEquipment = energyReplenishedEquipment;
        }
    }

    public void finishEnergyReplenishment() {
        if (currentEnergyReplenishedEquipment != null) {
            currentEnergyReplenishedEquipment = null;
        }
    }

    public Equipment getCurrentEnergyReplenishedEquipment() {
        return currentEnergyReplenishedEquipment;
    }

    /**
     * Emptiness reflects only an active replenishment. The station feature tracks the reservation
     * made during preparation separately.
     */
    public boolean isEmpty() {
        if (currentEnergyReplenishedEquipment == null) {
            return true;
        }
        return false;
    }

    protected double time() {
        return energyReplenishedStation.time();
    }


}
