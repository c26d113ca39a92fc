package com.quanotec.minetwin.core.energy.battery.types;

/**
 * Describes parameters of a certain type of battery.
 *
 * It is shared by all batteries of the same type.
 */
public abstract class BatteryType {

    protected String name;
    protected double capacity;
    protected double minCapacity;
    protected double rechargingRate;

    /**
     * Values are stored as given; nothing here checks that minCapacity is below capacity or that
     * the recharging rate is positive.
     */
    public BatteryType(String name, double capacity, double minCapacity, double rechargingRate) {
        this.name = name;
        this.capacity = capacity;
        this.minCapacity = minCapacity;
        this.rechargingRate = rechargingRate;
    }

    public String getName() {
        return name;
    }

    public double getCapacity() {
        return capacity;
    }

    public double getMinCapacity() {
        return minCapacity;
    }

    public double getRechargingRate() {
        return rechargingRate;
    }
}
