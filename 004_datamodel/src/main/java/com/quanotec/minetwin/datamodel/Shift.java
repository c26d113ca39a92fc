/*
 * Describes a shift by its index, its duration and a TimeSeries schedule, with a getter and setter
 * for each and for the Scenario it belongs to.
 */
package com.quanotec.minetwin.datamodel;

import com.quanotec.timeseriesdatamodel.TimeSeries;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Shift</b></em>'.
 */
public interface Shift extends EObject {

	Scenario getScenario();

	void setScenario(Scenario value);

	int getShiftIndex();

	void setShiftIndex(int value);

	double getDuration();

	void setDuration(double value);

	TimeSeries getSchedule();

	void setSchedule(TimeSeries value);

} // Shift
