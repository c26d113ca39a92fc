package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * Shared base of recharging bays and stations: a located object at a recharging node, with a
 * number of places and the mine areas it serves.
 */
public interface RechargingEquipment extends LocatableObject, IdentifiedObject {
	
	MineNode getRechargingPosition();

	void setRechargingPosition(MineNode value);

	int getRechargingPlaceCount();

	void setRechargingPlaceCount(int value);

	/**
	 * Returns the value of the '<em><b>Mine Areas</b></em>' reference list.
	 * The list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.MineArea}.
	 * @return the value of the '<em>Mine Areas</em>' reference list.
	 */
	EList<MineArea> getMineAreas();

} // RechargingEquipment
