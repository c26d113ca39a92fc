/*
 * Extends HaulerType with the settings of an acceleration model: the AccelerationRule in use, a
 * safe distance at zero speed, an attention distance, and upper limits on acceleration and
 * deceleration, each as a get/set pair.
 */
package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>AccelerationType</b></em>'.
 */
public interface AccelerationType extends HaulerType {

	AccelerationRule getAccelerationRule();

	void setAccelerationRule(AccelerationRule value);

	double getSafeDistanceAtZeroSpeed();

	void setSafeDistanceAtZeroSpeed(double value);

	double getAttentionDistance();

	void setAttentionDistance(double value);

	double getMaxAcceleration();

	void setMaxAcceleration(double value);

	double getMaxDeceleration();

	void setMaxDeceleration(double value);

} // AccelerationType
