/*
 * Declares a marker interface that has no methods of its own.
 */
package com.quanotec.minetwin.core.slots.timeusage;

public interface TimeUsageSlot {

}
