/*
 * EMF model object pairing a grade in percent with an empty and a loaded fuel consumption rate,
 * linked to a FuelEnergySource, whose getAngularFuelConsumptionRecords list holds such records.
 */
package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>AngularFuelConsumptionRecord</b></em>'.
 */
public interface AngularFuelConsumptionRecord extends EObject {

	double getGradePercent();

	void setGradePercent(double value);

	double getEmptyFuelConsumptionRate();

	void setEmptyFuelConsumptionRate(double value);

	double getLoadedFuelConsumptionRate();

	void setLoadedFuelConsumptionRate(double value);

	FuelEnergySource getFuelEnergySource();

	void setFuelEnergySource(FuelEnergySource value);

} // AngularFuelConsumptionRecord
