package com.quanotec.minetwin.datamodel;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.util.EList;

/**
 * Hauler equipment type. It has separate top speeds for empty and loaded travel, a speed
 * calculation rule, rimpull, retarding and angular speed record lists, and a random speed factor
 * distribution for vehicle runs.
 */
public interface HaulerType extends EnergySourceEquipmentType {
	
	double getEmptyWeight();

	void setEmptyWeight(double emptyWeight);

	double getMaxEmptySpeed();

	void setMaxEmptySpeed(double maxEmptySpeed);

	double getMaxLoadedSpeed();

	void setMaxLoadedSpeed(double maxLoadedSpeed);

	SpeedCalculationRule getSpeedCalculationRule();

	void setSpeedCalculationRule(SpeedCalculationRule value);

	/**
	 * Returns the value of the '<em><b>Angular Speed Records</b></em>' list. The
	 * list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.AngularSpeedRecord}.
	 * 
	 * @return the value of the '<em>Angular Speed Records</em>' list.
	 */
	EList<AngularSpeedRecord> getAngularSpeedRecords();

	/**
	 * Returns the value of the '<em><b>Rimpull Curve Records</b></em>' list. The
	 * list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.RimpullCurveRecord}.
	 * 
	 * @return the value of the '<em>Rimpull Curve Records</em>' list.
	 */
	EList<RimpullCurveRecord> getRimpullCurveRecords();

	/**
	 * Returns the value of the '<em><b>Retarding Curve Records</b></em>' list. The
	 * list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.RetardingCurveRecord}.
	 * 
	 * @return the value of the '<em>Retarding Curve Records</em>' list.
	 */
	EList<RetardingCurveRecord> getRetardingCurveRecords();

	RealDistribution getVehicleRunSpeedFactorDistribution();

	void setVehicleRunSpeedFactorDistribution(RealDistribution value);

} // HaulerType
