package com.quanotec.minetwin.core.energy.battery.units;

import com.quanotec.minetwin.core.energy.battery.types.SwappableBatteryType;

/**
 * A unit of swappable battery.
 *
 * Describes a specific battery that can be transferred around the simulation.
 */
public class SwappableBattery extends Battery<SwappableBatteryType> {

    /**
     * Starts at full capacity like any Battery; the type argument fixes BT to
     * SwappableBatteryType.
     */
    public SwappableBattery(SwappableBatteryType batteryType) {
        super(batteryType);
    }
}
