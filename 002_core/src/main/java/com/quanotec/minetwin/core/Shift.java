/*
 * A work shift identified by its index, with a duration.
 */
package com.quanotec.minetwin.core;

public class Shift {

	private int shiftIndex;
	private double duration;

	public Shift(int shiftIndex, double duration) {
		this.shiftIndex = shiftIndex;
		this.duration = duration;
	}

	public int getShiftIndex() {
		return shiftIndex;
	}

	public double getDuration() {
		return duration;
	}

	@Override
	public String toString() {
		return "Shift " + shiftIndex;
	}

}
