/*
 * Lists where a continuous miner's output goes: a conveyor or a shuttle car.
 */
package com.quanotec.minetwin.underground.simulation.continuousmining;

public enum ContinuousMinerOutputType {
	CONVEYOR, SHUTTLE_CAR
}
