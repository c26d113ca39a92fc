/*
 * Base stats slot for a skip hoist. It passes the hoist to the generic equipment slot, and the
 * unable-to-dump, unable-to-load and working hoist slots extend it.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist;

import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;

public class SkipHoistStatsSlot extends EquipmentStatsSlot<SkipHoist> {
    public SkipHoistStatsSlot(SkipHoist equipment) {
        super(equipment);
    }
}
