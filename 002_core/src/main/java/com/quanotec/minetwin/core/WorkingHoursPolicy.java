package com.quanotec.minetwin.core;

/**
 * Determines whether moving should be counted as working, or as idling for
 * working hours calculation
 */
public enum WorkingHoursPolicy {
    /**
     * Moving time counts toward working hours. The other value counts it as idling.
     */
    COUNT_MOVING_AS_WORKING_HOURS,
    NOT_COUNT_MOVING_AS_WORKING_HOURS
}
