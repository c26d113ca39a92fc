/*
 * Drilling machine type settings within a Scenario: a drill count, speed, maximum drilling depth
 * and performance, and two setup times, per drill set and per drilling session. The setup times
 * are Commons Math RealDistributions, so each use draws a sample; DrillingMachine refers to one
 * such type.
 */
package com.quanotec.minetwin.datamodel;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * A representation of the model object '<em><b>DrillingMachineType</b></em>'.
 */
public interface DrillingMachineType extends EquipmentType {

	Scenario getScenario();

	void setScenario(Scenario value);

	int getDrillsCount();

	void setDrillsCount(int value);

	double getSpeed();

	void setSpeed(double value);

	RealDistribution getSetupTimePerDrillSet();

	void setSetupTimePerDrillSet(RealDistribution value);

	RealDistribution getSetupTimePerDrillingSession();

	void setSetupTimePerDrillingSession(RealDistribution value);

	double getMaxDrillingDepth();

	void setMaxDrillingDepth(double value);

	double getMaxDrillingPerformance();

	void setMaxDrillingPerformance(double value);

} // DrillingMachineType
