package com.quanotec.minetwin.datamodel;

import com.quanotec.timeseriesdatamodel.TimeSeries;

import java.time.LocalDateTime;

import org.eclipse.emf.ecore.EObject;

/**
 * One off-schedule period: a time series, a duration, begin and end dates, a cost, a priority, a
 * description and a hard-stop-at-end-time flag. Nothing here checks that the end date comes after
 * the begin date.
 */
public interface OffschedulePeriodSetRecord extends EObject {
	
	/**
	 * Returns the value of the '<em><b>Offschedule Period Set</b></em>' reference.
	 * 
	 * @return the value of the '<em>Offschedule Period Set</em>' reference.
	 * @see #setOffschedulePeriodSet(OffschedulePeriodSet)
	 */
	OffschedulePeriodSet getOffschedulePeriodSet();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.OffschedulePeriodSetRecord#getOffschedulePeriodSet
	 * <em>Offschedule Period Set</em>}' reference.
	 * 
	 * @param value the new value of the '<em>Offschedule Period Set</em>'
	 *              reference.
	 * @see #getOffschedulePeriodSet()
	 */
	void setOffschedulePeriodSet(OffschedulePeriodSet value);

	TimeSeries getTimeSeries();

	void setTimeSeries(TimeSeries value);

	double getDuration();

	void setDuration(double value);

	String getDescription();

	void setDescription(String value);

	int getPriority();

	void setPriority(int value);

	LocalDateTime getEndDate();

	void setEndDate(LocalDateTime value);

	LocalDateTime getBeginDate();

	void setBeginDate(LocalDateTime value);

	double getCost();

	void setCost(double value);

	boolean isHardStopAtEndTime();

	void setHardStopAtEndTime(boolean value);

} // OffschedulePeriodSetRecord
