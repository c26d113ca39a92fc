package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A mining asset that is also a transportation source and holds a material mix. It is tied to one
 * mine segment and may list other mining fronts as prerequisites.
 */
public interface MiningFront extends Asset, MaterialMixContainer, TransportationSource {

	/**
	 * Returns the value of the '<em><b>Mine Segment</b></em>' reference.
	 * 
	 * @return the value of the '<em>Mine Segment</em>' reference.
	 * @see #setMineSegment(MineSegment)
	 */
	MineSegment getMineSegment();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MiningFront#getMineSegment
	 * <em>Mine Segment</em>}' reference.
	 * 
	 * @param value the new value of the '<em>Mine Segment</em>' reference.
	 * @see #getMineSegment()
	 */
	void setMineSegment(MineSegment value);

	OreType getOreType();

	void setOreType(OreType value);

	double getFragmentationRate();

	void setFragmentationRate(double value);

	double getDensity();

	void setDensity(double value);

	double getOreQuantityCoeff();

	void setOreQuantityCoeff(double value);

	/**
	 * Returns the value of the '<em><b>Prerequisites</b></em>' reference list. The
	 * list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.MiningFront}.
	 * 
	 * @return the value of the '<em>Prerequisites</em>' reference list.
	 */
	EList<MiningFront> getPrerequisites();

	boolean isUnminedPassageAllowed();

	void setUnminedPassageAllowed(boolean value);

	int getPriority();

	void setPriority(int value);

	

} // MiningFront
