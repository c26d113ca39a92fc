/*
 * Choices for handling material at a cross-dock point.
 */
package com.quanotec.minetwin.underground.simulation;

public enum CrossDockingPolicy {
	WAIT_FOR_TRUCK, DUMP_INTO_CDP, 
}
