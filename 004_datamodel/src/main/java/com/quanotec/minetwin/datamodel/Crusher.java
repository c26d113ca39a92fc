package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>Crusher</b></em>'.
 */
public interface Crusher extends Asset, LocatableObject, OreFlowNode, LabelObject {

	double getPerformance();

	void setPerformance(double value);

	Scenario getScenario();

	void setScenario(Scenario value);

} // Crusher
