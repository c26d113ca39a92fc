/*
 * Holds one auxiliary work item: the advance offset at which it falls due, its duration and its
 * type.
 */
package com.quanotec.minetwin.underground.simulation.continuousmining;

public class AuxWork {

	protected double offset;
	protected double duration;
	protected AuxWorkType auxWorkType;

	public AuxWork(double offset, double duration, AuxWorkType auxWorkType) {
		this.offset = offset;
		this.duration = duration;
		this.auxWorkType = auxWorkType;
	}

	public double getOffset() {
		return offset;
	}

	public double getDuration() {
		return duration;
	}

	public AuxWorkType getAuxWorkType() {
		return auxWorkType;
	}

}
