/*
 * Tracks one battery unit's remaining power, starting from its type's full capacity; the type
 * object holds the shared parameters.
 */
package com.quanotec.minetwin.core.energy.battery.units;

import com.quanotec.minetwin.core.energy.battery.types.BatteryType;

public abstract class Battery<BT extends BatteryType> {
    private double remainingPower;
    private BT batteryType;

    public Battery(BT batteryType) {
        this.batteryType = batteryType;
        remainingPower = batteryType.getCapacity();
    }

    /**
     * The delta is signed, so negative values drain and positive values recharge; no bounds are
     * applied.
     */
    public void addRemainingPower(double delta) {
        remainingPower += delta;
    }

    public double getRemainingPower() {
        return remainingPower;
    }

    public BT getBatteryType() {
        return batteryType;
    }
}
