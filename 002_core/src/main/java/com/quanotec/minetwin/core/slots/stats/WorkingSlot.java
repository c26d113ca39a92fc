package com.quanotec.minetwin.core.slots.stats;

/**
 * Common interface for slots that are used for
 * recording productive machine working periods.
 */
public interface WorkingSlot {

}
