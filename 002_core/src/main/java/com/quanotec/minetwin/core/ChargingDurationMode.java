/*
 * Two charging duration modes: PER_WELL and PER_WELL_DEPTH.
 */
package com.quanotec.minetwin.core;

public enum ChargingDurationMode {
	PER_WELL, PER_WELL_DEPTH;
}
