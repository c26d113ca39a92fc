package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * One maintenance entry in a set: an interval and a duration on a given basis, a cost, a priority,
 * a description and a flag for generating random runs.
 */
public interface MaintenanceSetRecord extends EObject {

	/**
	 * Returns the value of the '<em><b>Maintenance Set</b></em>' reference.
	 * 
	 * @return the value of the '<em>Maintenance Set</em>' reference.
	 * @see #setMaintenanceSet(MaintenanceSet)
	 */
	MaintenanceSet getMaintenanceSet();

	/**
	 * Sets the value of the
	 * '{@link com.quanotec.minetwin.datamodel.MaintenanceSetRecord#getMaintenanceSet
	 * <em>Maintenance Set</em>}' reference.
	 * 
	 * @param value the new value of the '<em>Maintenance Set</em>' reference.
	 * @see #getMaintenanceSet()
	 */
	void setMaintenanceSet(MaintenanceSet value);

	String getDescription();

	void setDescription(String value);

	double getInterval();

	void setInterval(double value);

	double getDuration();

	void setDuration(double value);

	MaintenanceBasis getBasis();

	void setBasis(MaintenanceBasis value);

	double getMaintenanceCost();

	void setMaintenanceCost(double value);

	boolean isGenerateRandomRuns();

	void setGenerateRandomRuns(boolean value);

	int getPriority();

	void setPriority(int value);

} // MaintenanceSetRecord
