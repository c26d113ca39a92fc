package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A named mine area in a scenario. It forms a tree through its parent and child references and
 * caps how many mining fronts may be active.
 */
public interface MineArea extends IdentifiedObject {
	
	Scenario getScenario();

	void setScenario(Scenario value);

	int getMaxActiveMiningFrontsCount();

	void setMaxActiveMiningFrontsCount(int value);

	/**
	 * Returns the value of the '<em><b>Parent Mine Area</b></em>' reference.
	 * 
	 * @return the value of the '<em>Parent Mine Area</em>' reference.
	 * @see #setParentMineArea(MineArea)
	 */
	MineArea getParentMineArea();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MineArea#getParentMineArea
	 * <em>Parent Mine Area</em>}' reference.
	 * 
	 * @param value the new value of the '<em>Parent Mine Area</em>' reference.
	 * @see #getParentMineArea()
	 */
	void setParentMineArea(MineArea value);

	/**
	 * Returns the value of the '<em><b>Child Mine Areas</b></em>' reference list.
	 * The list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.MineArea}.
	 * 
	 * @return the value of the '<em>Child Mine Areas</em>' reference list.
	 */
	EList<MineArea> getChildMineAreas();

} // MineArea
