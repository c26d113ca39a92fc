/*
 * Locatable, identified fueling station in a Scenario, holding the MineNode used as the fueling
 * position, the number of fueling places, and a list of MineAreas that is edited in place.
 */
package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>FuelingStation</b></em>'.
 */
public interface FuelingStation extends LocatableObject, IdentifiedObject {

	Scenario getScenario();

	void setScenario(Scenario value);

	MineNode getFuelingPosition();

	void setFuelingPosition(MineNode value);

	int getFuelingPlaceCount();

	void setFuelingPlaceCount(int value);

	EList<MineArea> getMineAreas();

} // FuelingStation
