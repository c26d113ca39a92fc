/*
 * Holds one planned target that does not change after construction: a time window from begin to
 * end, a mining type, and the mass and quality aimed for in it.
 */
package com.quanotec.minetwin.core;

public class TargetPlanRecord {
	private double beginTime;
	private double endTime;
	private double mass;
	private double quality;
	private MiningType miningType;

	/**
	 * The arguments come in the order beginTime, endTime, miningType, mass, quality, with
	 * miningType before the two numbers.
	 */
	public TargetPlanRecord(double beginTime, double endTime, MiningType miningType, double mass, double quality) {
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.miningType = miningType;
		this.mass = mass;
		this.quality = quality;
	}

	public MiningType getMiningType() {
		return miningType;
	}

	public double getBeginTime() {
		return beginTime;
	}

	public double getEndTime() {
		return endTime;
	}

	public double getMass() {
		return mass;
	}

	public double getQuality() {
		return quality;
	}

}
