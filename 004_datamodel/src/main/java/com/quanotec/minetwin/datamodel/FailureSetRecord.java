/*
 * One failure pattern within a FailureSet: a description, time between failures and repair
 * duration as Commons Math RealDistributions, a repair cost, an int priority, begin and end
 * LocalDateTimes, and a flag for generating a random time after the last failure.
 */
package com.quanotec.minetwin.datamodel;

import java.time.LocalDateTime;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>FailureSetRecord</b></em>'.
 */
public interface FailureSetRecord extends EObject {

	FailureSet getFailureSet();

	void setFailureSet(FailureSet value);

	String getDescription();

	void setDescription(String value);

	RealDistribution getTimeBetweenFailures();

	void setTimeBetweenFailures(RealDistribution value);

	RealDistribution getRepairDuration();

	void setRepairDuration(RealDistribution value);

	double getRepairCost();

	void setRepairCost(double value);

	boolean isGenerateRandomTimeAfterLastFailure();

	void setGenerateRandomTimeAfterLastFailure(boolean value);

	int getPriority();

	void setPriority(int value);

	LocalDateTime getEndDate();

	void setEndDate(LocalDateTime value);

	LocalDateTime getBeginDate();

	void setBeginDate(LocalDateTime value);

} // FailureSetRecord
