// Stand-in for the com.quanotec.core library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.core.scheduling;

/**
 * A time interval occupied in a schedule. minDuration is the least length the slot must keep.
 */
public class Slot extends TimeInterval implements Cloneable {

	protected double minDuration;

	public Slot(double beginTime, double endTime) {
		this(beginTime, endTime, 0);
	}

	public Slot(double beginTime, double endTime, double minDuration) {
		super(beginTime, endTime);
		this.minDuration = minDuration;
	}

	public void setMinDuration(double minDuration) {
		this.minDuration = minDuration;
	}

	/** Makes the slot begin at the time, keeping its length. */
	void moveTo(double beginTime) {
		max = beginTime + (max - min);
		min = beginTime;
	}

	/** A shallow copy. */
	public Slot copy() {
		try {
			return (Slot) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + super.toString();
	}
}
