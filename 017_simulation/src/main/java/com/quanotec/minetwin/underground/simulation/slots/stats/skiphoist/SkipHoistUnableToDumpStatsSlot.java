/*
 * Marks a period in which the skip hoist cannot dump. It adds no state to the base hoist slot.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist;

import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;

public class SkipHoistUnableToDumpStatsSlot extends SkipHoistStatsSlot {
    public SkipHoistUnableToDumpStatsSlot(SkipHoist equipment) {
        super(equipment);
    }
}
