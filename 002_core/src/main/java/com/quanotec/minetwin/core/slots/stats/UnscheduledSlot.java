package com.quanotec.minetwin.core.slots.stats;

/**
 * Common interface for slots that represent unscheduled states (including unscheduled maintenance) of the equipment.
 *
 */
public interface UnscheduledSlot {

}
