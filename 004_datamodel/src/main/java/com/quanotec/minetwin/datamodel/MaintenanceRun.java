package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * One maintenance run for an equipment unit: a run amount paired with the maintenance basis it is
 * measured on.
 */
public interface MaintenanceRun extends EObject {

	double getRun();

	void setRun(double value);

	MaintenanceBasis getBasis();

	void setBasis(MaintenanceBasis value);

	/**
	 * Returns the value of the '<em><b>Equipment Unit</b></em>' reference.
	 * 
	 * @return the value of the '<em>Equipment Unit</em>' reference.
	 * @see #setEquipmentUnit(EquipmentUnit)
	 */
	EquipmentUnit getEquipmentUnit();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MaintenanceRun#getEquipmentUnit
	 * <em>Equipment Unit</em>}' reference.
	 * 
	 * @param value the new value of the '<em>Equipment Unit</em>' reference.
	 * @see #getEquipmentUnit()
	 */
	void setEquipmentUnit(EquipmentUnit value);

} // MaintenanceRun
