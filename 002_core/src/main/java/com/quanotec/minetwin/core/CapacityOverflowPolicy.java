/*
 * Two capacity overflow policies: KEEP_WORKING and DROP_TASK.
 */
package com.quanotec.minetwin.core;

public enum CapacityOverflowPolicy {
	KEEP_WORKING, DROP_TASK;
}
