package com.quanotec.minetwin.core.energy.battery.types;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * Describes parameters of a certain type of swappable battery.
 *
 * It is shared by all batteries of the same type.
 */
public class SwappableBatteryType extends BatteryType {
    /**
     * One distribution instance is shared by every battery of this type, and the getter returns
     * that same instance.
     */
    protected RealDistribution cooldownDuration;

    public SwappableBatteryType(String name, double capacity, double minCapacity, double chargingRate, RealDistribution cooldownDuration) {
        super(name, capacity, minCapacity, chargingRate);
        this.cooldownDuration = cooldownDuration;
    }

    public RealDistribution getCooldownDuration() {
        return cooldownDuration;
    }
}
