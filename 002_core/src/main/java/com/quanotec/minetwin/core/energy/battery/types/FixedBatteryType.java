package com.quanotec.minetwin.core.energy.battery.types;

/**
 * Describes parameters of a certain type of fixed battery.
 *
 * It is shared by all batteries of the same type.
 */
public class FixedBatteryType extends BatteryType {
    /**
     * The charging rate becomes the base type's rechargingRate.
     */
    public FixedBatteryType(String name, double capacity, double minCapacity, double chargingRate) {
        super(name, capacity, minCapacity, chargingRate);
    }
}
