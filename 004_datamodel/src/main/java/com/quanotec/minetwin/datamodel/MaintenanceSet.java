package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A named group of maintenance set records in a scenario. Each record points back to its set
 * through getMaintenanceSet.
 */
public interface MaintenanceSet extends IdentifiedObject {

	/**
	 * Returns the value of the '<em><b>Scenario</b></em>' reference.
	 * 
	 * @return the value of the '<em>Scenario</em>' reference.
	 * @see #setScenario(Scenario)
	 */
	Scenario getScenario();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MaintenanceSet#getScenario
	 * <em>Scenario</em>}' reference.
	 * 
	 * @param value the new value of the '<em>Scenario</em>' reference.
	 * @see #getScenario()
	 */
	void setScenario(Scenario value);

	/**
	 * Returns the value of the '<em><b>Maintenance Set Records</b></em>' list. The
	 * list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.MaintenanceSetRecord}.
	 * 
	 * @return the value of the '<em>Maintenance Set Records</em>' list.
	 */
	EList<MaintenanceSetRecord> getMaintenanceSetRecords();

} // MaintenanceSet
