/*
 * Identified model object for a blast period in a Scenario, with a list of MineAreas, a TimeSeries
 * and a duration number; the area list has no setter and is edited in place.
 */
package com.quanotec.minetwin.datamodel;

import com.quanotec.timeseriesdatamodel.TimeSeries;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>BlastPeriod</b></em>'.
 */
public interface BlastPeriod extends IdentifiedObject {

	Scenario getScenario();

	void setScenario(Scenario value);

	EList<MineArea> getMineAreas();

	TimeSeries getTimeSeries();

	void setTimeSeries(TimeSeries value);

	double getDuration();

	void setDuration(double value);

} // BlastPeriod
