package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>Storage</b></em>'.
 */
public interface Storage extends LocatableObject, ConveyorOutputBunker, TransportationDestination, OreFlowDestination, OreFlowNode, LabelObject {

	double getVolume();

	void setVolume(double value);

	Scenario getScenario();

	void setScenario(Scenario value);

} // Storage
