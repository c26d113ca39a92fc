package com.quanotec.minetwin.core.slots.stats;

/**
 * Base interface for all slots that are used for recording idling periods.
 */
public interface IdlingSlot {

}
