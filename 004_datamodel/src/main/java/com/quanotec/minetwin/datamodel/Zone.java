package com.quanotec.minetwin.datamodel;

import java.awt.Color;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Zone</b></em>'.
 */
public interface Zone extends IdentifiedObject {

	Scenario getScenario();

	void setScenario(Scenario value);

	EList<MineArc> getMineArcs();

	Color getColor();

	void setColor(Color value);

} // Zone
