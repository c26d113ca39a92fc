/*
 * Enumerates five utilization slot categories, with no data or behaviour attached.
 */
package com.quanotec.minetwin.core.slots.timeusage;

public enum UtilizationSlotType {
    UNAVAILABLE,
    LOST_TIME,
    ACTUAL_WORKING,
    OTHER,
    UNSCHEDULED
}
