/*
 * Locatable ore-flow node in a scenario whose node type is an ArcType.
 */
package com.quanotec.minetwin.datamodel;

public interface MineNode extends OreFlowNode, LocatableObject {

	Scenario getScenario();

	void setScenario(Scenario value);

	ArcType getMineNodeType();

} // MineNode
