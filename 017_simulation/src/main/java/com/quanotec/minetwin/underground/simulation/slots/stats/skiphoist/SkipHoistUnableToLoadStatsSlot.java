/*
 * Marks a period in which the skip hoist cannot load. It adds no state to the base hoist slot.
 */
package com.quanotec.minetwin.underground.simulation.slots.stats.skiphoist;

import com.quanotec.minetwin.underground.simulation.skiphoist.SkipHoist;

public class SkipHoistUnableToLoadStatsSlot extends SkipHoistStatsSlot {
    public SkipHoistUnableToLoadStatsSlot(SkipHoist equipment) {
        super(equipment);
    }
}
