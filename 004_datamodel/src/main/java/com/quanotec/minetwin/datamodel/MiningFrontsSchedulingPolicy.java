/*
 * Scheduling policy subtype that declares no members of its own.
 */
package com.quanotec.minetwin.datamodel;

public interface MiningFrontsSchedulingPolicy extends SchedulingPolicy {
	
} // MiningFrontsSchedulingPolicy
