/*
 * Locatable, labelled ore-flow asset in a scenario with a double performance value.
 */
package com.quanotec.minetwin.datamodel;

public interface ProcessingPlant extends Asset, LocatableObject, OreFlowNode, LabelObject {
	
	double getPerformance();

	void setPerformance(double value);

	Scenario getScenario();

	void setScenario(Scenario value);

} // ProcessingPlant
