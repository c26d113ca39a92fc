/*
 * Base settings of an equipment type, which is both an identified object and a stoppages owner:
 * four cost rates (monthly fixed, per active shift, per work hour and per distance traveled) and a
 * bypassing flag.
 */
package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>EquipmentType</b></em>'.
 */
public interface EquipmentType extends IdentifiedObject, StoppagesOwner {

	double getMonthlyFixedCost();

	void setMonthlyFixedCost(double value);

	double getActiveShiftCost();

	void setActiveShiftCost(double value);

	double getWorkHourCost();

	void setWorkHourCost(double value);

	double getDistanceTraveledCost();

	void setDistanceTraveledCost(double value);

	boolean isBypassingEnabled();

	void setBypassingEnabled(boolean value);

} // EquipmentType
