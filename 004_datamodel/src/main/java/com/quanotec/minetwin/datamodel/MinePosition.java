/*
 * Identified place in a scenario's mine network, given by a node, an arc and a double offset along
 * that arc.
 */
package com.quanotec.minetwin.datamodel;

public interface MinePosition extends IdentifiedObject {
	
	MineNode getMineNode();

	void setMineNode(MineNode value);

	MineArc getMineArc();

	void setMineArc(MineArc value);

	double getMineArcOffset();

	void setMineArcOffset(double value);

	Scenario getScenario();

	void setScenario(Scenario value);

} // MinePosition
