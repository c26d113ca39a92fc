/*
 * Immutable record of one feature event on a mining front: the time, the feature's name and state,
 * the path segment it covered, a message, and the time since the previous record. Every value is
 * set only in the constructor and read back through getters.
 */
package com.quanotec.minetwin.core.miningfront;

public class MiningFrontLowLevelStatsRecord {
	protected double time;
	protected MiningFront miningFront;
	protected String featureName;
	protected Object featureState;
	/**
	 * Offsets along the front's path are stored as given, with no check that begin is not after
	 * end.
	 */
	protected double beginOffset;
	protected double endOffset;
	protected String featureMessage;
	/**
	 * Stored as supplied by the caller; no value is derived here.
	 */
	protected double timeSincePreviousRecord;

	public MiningFrontLowLevelStatsRecord(double time, MiningFront miningFront, String featureName, Object featureState,
			double beginOffset, double endOffset, String featureMessage, double timeSincePreviousRecord) {
		super();
		this.time = time;
		this.miningFront = miningFront;
		this.featureName = featureName;
		this.featureState = featureState;
		this.beginOffset = beginOffset;
		this.endOffset = endOffset;
		this.featureMessage = featureMessage;
		this.timeSincePreviousRecord = timeSincePreviousRecord;
	}

	public double getTime() {
		return time;
	}

	public MiningFront getMiningFront() {
		return miningFront;
	}

	public String getFeatureName() {
		return featureName;
	}

	public Object getFeatureState() {
		return featureState;
	}

	public double getBeginOffset() {
		return beginOffset;
	}

	public double getEndOffset() {
		return endOffset;
	}

	public String getFeatureMessage() {
		return featureMessage;
	}

	public double getTimeSincePreviousRecord() {
		return timeSincePreviousRecord;
	}

}
