package com.quanotec.minetwin.datamodel;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.util.EList;

/**
 * A road arc in the mine network from a source node to a destination node, drawn through
 * bendpoints. It carries road properties, overtaking and opposite-direction permissions, a speed
 * limit, and equipment types that may not use it.
 */
public interface MineArc extends IdentifiedObject {

Scenario getScenario();

	void setScenario(Scenario value);

	/**
	 * Returns the value of the '<em><b>Bendpoints</b></em>' list. The list
	 * contents are of type
	 * {@link com.quanotec.minetwin.datamodel.Bendpoint}.
	 * 
	 * @return the value of the '<em>Bendpoints</em>' list.
	 */
	EList<Bendpoint> getBendpoints();

	/**
	 * Returns the value of the '<em><b>Source Node</b></em>' reference.
	 * 
	 * @return the value of the '<em>Source Node</em>' reference.
	 * @see #setSourceNode(MineNode)
	 */
	MineNode getSourceNode();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MineArc#getSourceNode
	 * <em>Source Node</em>}' reference.
	 * 
	 * @param value the new value of the '<em>Source Node</em>' reference.
	 * @see #getSourceNode()
	 */
	void setSourceNode(MineNode value);

	/**
	 * Returns the value of the '<em><b>Dest Node</b></em>' reference.
	 * 
	 * @return the value of the '<em>Dest Node</em>' reference.
	 * @see #setDestNode(MineNode)
	 */
	MineNode getDestNode();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MineArc#getDestNode
	 * <em>Dest Node</em>}' reference.
	 * 
	 * @param value the new value of the '<em>Dest Node</em>' reference.
	 * @see #getDestNode()
	 */
	void setDestNode(MineNode value);

	Zone getZone();

	void setZone(Zone value);

	/**
	 * Besides this length, the arc also stores a custom-length flag and a custom length value.
	 * Code outside this interface decides which length is read.
	 */
	double getLength();

	void setLength(double value);

	/**
	 * Source and dest nodes give the arc a direction; this flag marks an arc that can also be used
	 * the other way.
	 */
	boolean isBidirectional();

	void setBidirectional(boolean value);

	/**
	 * MineNode.getMineNodeType returns the same ArcType enumeration, so arcs and nodes share one
	 * classification.
	 */
	ArcType getType();

	void setType(ArcType value);

	/**
	 * Returns the value of the '<em><b>Road Quality</b></em>' attribute.
	 * 
	 * @return the value of the '<em>Road Quality</em>' attribute.
	 * @see #setRoadQuality(double)
	 */
	double getRoadQuality();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MineArc#getRoadQuality
	 * <em>Road Quality</em>}' attribute.
	 * 
	 * @param value the new value of the '<em>Road Quality</em>' attribute.
	 * @see #getRoadQuality()
	 */
	void setRoadQuality(double value);

	/**
	 * Returns the value of the '<em><b>Rolling Resistance</b></em>' attribute.
	 * 
	 * @return the value of the '<em>Rolling Resistance</em>' attribute.
	 * @see #setRollingResistance(double)
	 */
	double getRollingResistance();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MineArc#getRollingResistance
	 * <em>Rolling Resistance</em>}' attribute.
	 * 
	 * @param value the new value of the '<em>Rolling Resistance</em>' attribute.
	 * @see #getRollingResistance()
	 */
	void setRollingResistance(double value);

	/**
	 * Returns the value of the '<em><b>Average Gradient</b></em>' attribute.
	 * 
	 * @return the value of the '<em>Average Gradient</em>' attribute.
	 * @see #setAverageGradient(double)
	 */
	double getAverageGradient();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MineArc#getAverageGradient
	 * <em>Average Gradient</em>}' attribute.
	 * 
	 * @param value the new value of the '<em>Average Gradient</em>' attribute.
	 * @see #getAverageGradient()
	 */
	void setAverageGradient(double value);

	/**
	 * Returns the value of the '<em><b>Mine Segments</b></em>' reference list. The
	 * list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.MineSegment}.
	 * 
	 * @return the value of the '<em>Mine Segments</em>' reference list.
	 */
	EList<MineSegment> getMineSegments();

	/**
	 * Returns the value of the '<em><b>Moving Overtaking Allowed</b></em>'
	 * attribute.
	 * 
	 * @return the value of the '<em>Moving Overtaking Allowed</em>' attribute.
	 * @see #setMovingOvertakingAllowed(boolean)
	 */
	boolean isMovingOvertakingAllowed();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MineArc#isMovingOvertakingAllowed
	 * <em>Moving Overtaking Allowed</em>}' attribute.
	 * 
	 * @param value the new value of the '<em>Moving Overtaking Allowed</em>'
	 *              attribute.
	 * @see #isMovingOvertakingAllowed()
	 */
	void setMovingOvertakingAllowed(boolean value);

	/**
	 * Returns the value of the '<em><b>Opposite Moving Allowed</b></em>' attribute.
	 * 
	 * @return the value of the '<em>Opposite Moving Allowed</em>' attribute.
	 * @see #setOppositeMovingAllowed(boolean)
	 */
	boolean isOppositeMovingAllowed();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MineArc#isOppositeMovingAllowed
	 * <em>Opposite Moving Allowed</em>}' attribute.
	 * 
	 * @param value the new value of the '<em>Opposite Moving Allowed</em>'
	 *              attribute.
	 * @see #isOppositeMovingAllowed()
	 */
	void setOppositeMovingAllowed(boolean value);

	/**
	 * Returns the value of the '<em><b>Stopped Overtaking Allowed</b></em>'
	 * attribute.
	 * 
	 * @return the value of the '<em>Stopped Overtaking Allowed</em>' attribute.
	 * @see #setStoppedOvertakingAllowed(boolean)
	 */
	boolean isStoppedOvertakingAllowed();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MineArc#isStoppedOvertakingAllowed
	 * <em>Stopped Overtaking Allowed</em>}' attribute.
	 * 
	 * @param value the new value of the '<em>Stopped Overtaking Allowed</em>'
	 *              attribute.
	 * @see #isStoppedOvertakingAllowed()
	 */
	void setStoppedOvertakingAllowed(boolean value);

	/**
	 * A random delay held as a commons-math distribution, not a fixed time.
	 */
	RealDistribution getStoppedOvertakingDelay();

	void setStoppedOvertakingDelay(RealDistribution value);

	/**
	 * The accessor names repeat "Set": isSetCustomLength reads the flag and setSetCustomLength
	 * writes it.
	 */
	boolean isSetCustomLength();

	void setSetCustomLength(boolean value);

	/**
	 * Stored separately from the flag, so a value can remain here while the flag is false.
	 */
	double getCustomLength();

	void setCustomLength(double value);

	/**
	 * Returns the value of the '<em><b>Prohibited Equipment Types</b></em>'
	 * reference list. The list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.EquipmentType}.
	 * 
	 * @return the value of the '<em>Prohibited Equipment Types</em>' reference
	 *         list.
	 */
	EList<EquipmentType> getProhibitedEquipmentTypes();

	/**
	 * One limit for the whole arc. Per-type bans are kept in the prohibited equipment types list.
	 */
	double getSpeedLimit();

	void setSpeedLimit(double value);

	


} // MineArc
