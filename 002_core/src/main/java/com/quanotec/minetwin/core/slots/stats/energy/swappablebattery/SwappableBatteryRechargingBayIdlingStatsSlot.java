/*
 * Idling stats slot for a swappable-battery recharging bay. It fixes the generic station idling
 * base to SwappableBatteryRechargingBay and adds only a typed copy.
 */
package com.quanotec.minetwin.core.slots.stats.energy.swappablebattery;

import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;
import com.quanotec.minetwin.core.slots.stats.energy.AbstractEnergyReplenishmentStationIdlingStatsSlot;

public class SwappableBatteryRechargingBayIdlingStatsSlot
        extends AbstractEnergyReplenishmentStationIdlingStatsSlot<SwappableBatteryRechargingBay> {
    public SwappableBatteryRechargingBayIdlingStatsSlot(SwappableBatteryRechargingBay equipment) {
        super(equipment);
    }

    /**
     * Rebuilds the slot from the inherited equipment field, so the copy refers to the same bay
     * object.
     */
    @Override
    public SwappableBatteryRechargingBayIdlingStatsSlot copy() {
        return new SwappableBatteryRechargingBayIdlingStatsSlot(equipment);
    }
}
