/*
 * Extends the generic fixed replenishment station feature, which is given the recharging point
 * count, with the set of battery types the station accepts. FixedBatteryRechargingFeature reads
 * this set to decide whether a station is suitable.
 */
package com.quanotec.minetwin.core.energy.replenishment.battery.fixed;

import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.battery.types.BatteryType;
import com.quanotec.minetwin.core.energy.replenishment.FixedEnergyReplenishmentStationFeature;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FixedBatteryRechargingStationFeature extends FixedEnergyReplenishmentStationFeature<FixedBatteryRechargingStation> {
    /**
     * Copied from the constructor list, so duplicate types collapse. The getter returns this live
     * set, not a copy.
     */
    protected Set<BatteryType> allowedBatteryTypes = new HashSet<>();

    public FixedBatteryRechargingStationFeature(FixedBatteryRechargingStation refuelingStation,
                                             Model model,
                                             List<BatteryType> allowedBatteryTypes,
                                             int rechargingPointsCount) {
        super(refuelingStation, model, rechargingPointsCount);
        this.allowedBatteryTypes.addAll(allowedBatteryTypes);
    }

    public Set<BatteryType> getAllowedBatteryTypes() {
        return allowedBatteryTypes;
    }
}
