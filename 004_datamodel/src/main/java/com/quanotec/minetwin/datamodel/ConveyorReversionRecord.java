/*
 * One reversion entry for a Conveyor: a duration, a TimeSeries schedule and the Conveyor it refers
 * to, whose getReversionRecords list holds such records.
 */
package com.quanotec.minetwin.datamodel;

import com.quanotec.timeseriesdatamodel.TimeSeries;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>ConveyorReversionRecord</b></em>'.
 */
public interface ConveyorReversionRecord extends EObject {

	double getDuration();

	void setDuration(double value);

	TimeSeries getSchedule();

	void setSchedule(TimeSeries value);

	Conveyor getConveyor();

	void setConveyor(Conveyor value);

} // ConveyorReversionRecord
