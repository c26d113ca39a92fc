/*
 * Generic idling statistics slot for any replenishment station type RS, marked with IdlingSlot. It
 * defines no copy, so each concrete station subclass supplies one that returns its own type.
 */
package com.quanotec.minetwin.core.slots.stats.energy;

import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStation;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;

public abstract class AbstractEnergyReplenishmentStationIdlingStatsSlot<RS extends AbstractEnergyReplenishmentStation>
        extends EquipmentStatsSlot<RS> implements IdlingSlot {

    public AbstractEnergyReplenishmentStationIdlingStatsSlot(RS equipment) {
        super(equipment);
    }
}
