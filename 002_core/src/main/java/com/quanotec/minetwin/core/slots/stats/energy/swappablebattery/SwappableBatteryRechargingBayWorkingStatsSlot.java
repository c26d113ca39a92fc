/*
 * Working stats slot for a swappable-battery recharging bay. It fixes the generic station working
 * base to SwappableBatteryRechargingBay and adds only a typed copy.
 */
package com.quanotec.minetwin.core.slots.stats.energy.swappablebattery;

import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;
import com.quanotec.minetwin.core.slots.stats.energy.AbstractEnergyReplenishmentStationWorkingStatsSlot;

public class SwappableBatteryRechargingBayWorkingStatsSlot
        extends AbstractEnergyReplenishmentStationWorkingStatsSlot<SwappableBatteryRechargingBay> {
    public SwappableBatteryRechargingBayWorkingStatsSlot(SwappableBatteryRechargingBay equipment) {
        super(equipment);
    }

    /**
     * Rebuilds the slot from the inherited equipment field, so the copy refers to the same bay
     * object.
     */
    @Override
    public SwappableBatteryRechargingBayWorkingStatsSlot copy() {
        return new SwappableBatteryRechargingBayWorkingStatsSlot(equipment);
    }
}
