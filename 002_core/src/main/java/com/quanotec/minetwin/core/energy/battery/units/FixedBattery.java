/*
 * A battery unit bound to a fixed battery type, starting fully charged at that type's capacity.
 */
package com.quanotec.minetwin.core.energy.battery.units;

import com.quanotec.minetwin.core.energy.battery.types.FixedBatteryType;

/**
 * A unit of fixed battery.
 */
public class FixedBattery extends Battery<FixedBatteryType> {

    public FixedBattery(FixedBatteryType batteryType) {
        super(batteryType);
    }
}
