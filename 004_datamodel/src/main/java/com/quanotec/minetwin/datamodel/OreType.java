/*
 * Identified ore type scoped to a scenario and tagged with a mining type.
 */
package com.quanotec.minetwin.datamodel;

public interface OreType extends IdentifiedObject {
	
	Scenario getScenario();

	void setScenario(Scenario value);

	MiningType getMiningType();

	void setMiningType(MiningType value);

} // OreType
