/*
 * Names the three haulage scheduling modes: shiftwise, dynamic, or both.
 */
package com.quanotec.minetwin.core.scheduling;

public enum HaulageSchedulingMode {
	SHIFTWISE_ONLY,
	DYNAMIC_ONLY,
	SHIFTWISE_AND_DYNAMIC
}
