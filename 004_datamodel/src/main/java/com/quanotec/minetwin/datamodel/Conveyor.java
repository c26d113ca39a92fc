/*
 * Conveyor asset in a Scenario that is also a stoppages owner: performance and speed, its
 * MineArcs, maintenance runs, an output bunker capacity and blockage threshold, and a reversible
 * flag with ConveyorReversionRecords. The list features have no setter and are edited in place.
 */
package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Conveyor</b></em>'.
 */
public interface Conveyor extends Asset, StoppagesOwner {

	double getPerformance();

	void setPerformance(double value);

	double getSpeed();

	void setSpeed(double value);

	EList<MineArc> getMineArcs();

	Scenario getScenario();

	void setScenario(Scenario value);

	EList<MaintenanceRun> getMaintenanceRuns();

	double getOutputBunkerCapacity();

	void setOutputBunkerCapacity(double value);

	double getOutputBunkerBlockageTreshold();

	void setOutputBunkerBlockageTreshold(double value);

	boolean isReversible();

	void setReversible(boolean value);

	EList<ConveyorReversionRecord> getReversionRecords();

} // Conveyor
