/*
 * Energy record for equipment whose battery can be taken off and replaced. The base receives the
 * rate, capacity and minimum capacity of the initial battery's type, but the energy level always
 * lives in whichever battery is mounted. mountBattery and dismountBattery must alternate, each
 * throwing if called out of turn. Mount and dismount durations are only stored here for callers to
 * read.
 */
package com.quanotec.minetwin.core.energy.replenishment.battery.swappable;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.energy.EnergySourceRecord;
import com.quanotec.minetwin.core.energy.battery.types.SwappableBatteryType;
import com.quanotec.minetwin.core.energy.battery.units.SwappableBattery;

import java.util.List;

public class SwappableBatteryEnergySourceRecord extends EnergySourceRecord<SwappableBatteryRechargingBay> {
    protected SwappableBatteryType swappableBatteryType;
    protected SwappableBattery swappableBattery;
    /**
     * Mount and dismount durations are stored as given; this class does not use them itself.
     */
    protected double mountDuration;
    protected double dismountDuration;

    public SwappableBatteryEnergySourceRecord(SwappableBattery swappableBattery,
                                              PiecewiseFunction emptyPowerConsumptionRate,
                                              PiecewiseFunction loadedPowerConsumptionRate,
                                              double initialEnergyValue,
                                              double idlingPowerConsumptionRate,
                                              boolean useRefueling,
                                              double mountDuration,
                                              double dismountDuration,
                                              List<SwappableBatteryRechargingBay> suitableRefuelingStations) {
        super(useRefueling,
                emptyPowerConsumptionRate,
                loadedPowerConsumptionRate,
                idlingPowerConsumptionRate,
                swappableBattery.getBatteryType().getRechargingRate(),
                initialEnergyValue,
                swappableBattery.getBatteryType().getCapacity(),
                swappableBattery.getBatteryType().getMinCapacity(),
                suitableRefuelingStations);
        this.mountDuration = mountDuration;
        this.dismountDuration = dismountDuration;
        // Taken from the first battery and not updated by mountBattery, so later matching uses
        // this type.
        swappableBatteryType = swappableBattery.getBatteryType();
        this.swappableBattery = swappableBattery;
        // Same adjustment as in the constructor of the fixed record. If the battery starts full,
        // capacity 100 and initialEnergyValue 80 add -20, leaving 80.
        swappableBattery.addRemainingPower(initialEnergyValue - swappableBattery.getBatteryType().getCapacity());
    }

    /**
     * Requires an empty slot, so a battery must be dismounted first. The mounted battery's type is
     * not checked against swappableBatteryType.
     */
    public void mountBattery(SwappableBattery mountedBattery) {
        if (swappableBattery != null)
            throw new RuntimeException("Inconsistent state");

        this.swappableBattery = mountedBattery;
    }

    /**
     * Hands the battery to the caller and leaves the record without a battery until mountBattery.
     */
    public SwappableBattery dismountBattery() {
        if (swappableBattery == null)
             throw new RuntimeException("Inconsistent state");

        SwappableBattery dismountedBattery = swappableBattery;
        swappableBattery = null;
        return dismountedBattery;
    }

    public double getMountDuration() {
        return mountDuration;
    }

    public double getDismountDuration() {
        return dismountDuration;
    }

    public SwappableBattery getSwappableBattery() {
        return swappableBattery;
    }

    @Override
    public void changeEnergyValue(double delta) {
        swappableBattery.addRemainingPower(delta);
    }

    @Override
    public double getRemainingEnergy() {
        // NaN while dismounted, and any comparison with NaN is false, so threshold checks on it
        // never pass.
        return swappableBattery == null ? Double.NaN : swappableBattery.getRemainingPower();
    }

    public SwappableBatteryType getSwappableBatteryType() {
        return swappableBatteryType;
    }
}
