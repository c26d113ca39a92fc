package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A named group of mine arcs in one mine area, linked to a mining front, with its own length.
 */
public interface MineSegment extends IdentifiedObject {

	Scenario getScenario();

	void setScenario(Scenario value);

	/**
	 * Returns the value of the '<em><b>Mine Arcs</b></em>' reference list. The list
	 * contents are of type
	 * {@link com.quanotec.minetwin.datamodel.MineArc}.
	 * 
	 * @return the value of the '<em>Mine Arcs</em>' reference list.
	 */
	EList<MineArc> getMineArcs();

	MineArea getMineArea();

	void setMineArea(MineArea value);

	/**
	 * Returns the value of the '<em><b>Mining Front</b></em>' reference.
	 * 
	 * @return the value of the '<em>Mining Front</em>' reference.
	 * @see #setMiningFront(MiningFront)
	 */
	MiningFront getMiningFront();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MineSegment#getMiningFront
	 * <em>Mining Front</em>}' reference.
	 * 
	 * @param value the new value of the '<em>Mining Front</em>' reference.
	 * @see #getMiningFront()
	 */
	void setMiningFront(MiningFront value);

	/**
	 * The length is stored, not computed from the arcs, so it can differ from their total after
	 * the arcs change.
	 */
	double getLength();

	void setLength(double value);

} // MineSegment
