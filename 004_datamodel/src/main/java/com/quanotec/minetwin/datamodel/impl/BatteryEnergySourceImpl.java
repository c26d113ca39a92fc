/*
 * Adds three power consumption rates, for empty, loaded and idling operation, to the energy source
 * state inherited from EnergySourceImpl. They are EMF double attributes with feature IDs 1, 2 and
 * 3. Each setter stores its value and notifies listeners. The reflective switches handle those
 * three IDs and pass every other ID, including 0, to the superclass. The class is abstract, so
 * only subclasses are instantiated.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.BatteryEnergySource;
import com.quanotec.minetwin.datamodel.DatamodelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>BatteryEnergySource</b></em>'.
 */
public abstract class BatteryEnergySourceImpl extends EnergySourceImpl implements BatteryEnergySource {

	/**
	 * All three rates default to 0.0. That value is what a new object holds, what eUnset restores
	 * and what eIsSet treats as unset.
	 */
	protected static final double EMPTY_POWER_CONSUMPTION_RATE_EDEFAULT = 0.0;

	protected double emptyPowerConsumptionRate = EMPTY_POWER_CONSUMPTION_RATE_EDEFAULT;

	protected static final double LOADED_POWER_CONSUMPTION_RATE_EDEFAULT = 0.0;

	protected double loadedPowerConsumptionRate = LOADED_POWER_CONSUMPTION_RATE_EDEFAULT;

	protected static final double IDLING_POWER_CONSUMPTION_RATE_EDEFAULT = 0.0;

	protected double idlingPowerConsumptionRate = IDLING_POWER_CONSUMPTION_RATE_EDEFAULT;

	protected BatteryEnergySourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.BATTERY_ENERGY_SOURCE;
	}

	public double getEmptyPowerConsumptionRate() {
		return emptyPowerConsumptionRate;
	}

	public void setEmptyPowerConsumptionRate(double newEmptyPowerConsumptionRate) {
		// No range check is made, so negative or NaN rates are stored exactly as given.
		double oldEmptyPowerConsumptionRate = emptyPowerConsumptionRate;
		emptyPowerConsumptionRate = newEmptyPowerConsumptionRate;
		// The ID 1 in the notification must match the eGet case for this rate, or listeners would
		// attribute the change to the wrong feature.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEmptyPowerConsumptionRate, emptyPowerConsumptionRate));
	}

	public double getLoadedPowerConsumptionRate() {
		return loadedPowerConsumptionRate;
	}

	public void setLoadedPowerConsumptionRate(double newLoadedPowerConsumptionRate) {
		double oldLoadedPowerConsumptionRate = loadedPowerConsumptionRate;
		loadedPowerConsumptionRate = newLoadedPowerConsumptionRate;
		// The notification is sent even when the rate does not change, as long as any listener is
		// attached.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldLoadedPowerConsumptionRate, loadedPowerConsumptionRate));
	}

	public double getIdlingPowerConsumptionRate() {
		return idlingPowerConsumptionRate;
	}

	public void setIdlingPowerConsumptionRate(double newIdlingPowerConsumptionRate) {
		double oldIdlingPowerConsumptionRate = idlingPowerConsumptionRate;
		idlingPowerConsumptionRate = newIdlingPowerConsumptionRate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldIdlingPowerConsumptionRate, idlingPowerConsumptionRate));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getEmptyPowerConsumptionRate();
			case 2:
				return getLoadedPowerConsumptionRate();
			case 3:
				return getIdlingPowerConsumptionRate();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// Unboxing a null value throws NullPointerException, so these rates cannot be set
				// to null reflectively. Use eUnset to restore 0.0 instead.
				setEmptyPowerConsumptionRate((Double)newValue);
				return;
			case 2:
				setLoadedPowerConsumptionRate((Double)newValue);
				return;
			case 3:
				setIdlingPowerConsumptionRate((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setEmptyPowerConsumptionRate(EMPTY_POWER_CONSUMPTION_RATE_EDEFAULT);
				return;
			case 2:
				setLoadedPowerConsumptionRate(LOADED_POWER_CONSUMPTION_RATE_EDEFAULT);
				return;
			case 3:
				setIdlingPowerConsumptionRate(IDLING_POWER_CONSUMPTION_RATE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Compares by exact value, so a rate set back to 0.0 reads as unset. NaN always
				// reads as set, because NaN != 0.0 is true.
				return emptyPowerConsumptionRate != EMPTY_POWER_CONSUMPTION_RATE_EDEFAULT;
			case 2:
				return loadedPowerConsumptionRate != LOADED_POWER_CONSUMPTION_RATE_EDEFAULT;
			case 3:
				return idlingPowerConsumptionRate != IDLING_POWER_CONSUMPTION_RATE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the base text, without the rates.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		// After the superclass text, the output takes the form " (emptyPowerConsumptionRate: 1.5,
		// loadedPowerConsumptionRate: 2.0, idlingPowerConsumptionRate: 0.0)".
		result.append(" (emptyPowerConsumptionRate: ");
		result.append(emptyPowerConsumptionRate);
		result.append(", loadedPowerConsumptionRate: ");
		result.append(loadedPowerConsumptionRate);
		result.append(", idlingPowerConsumptionRate: ");
		result.append(idlingPowerConsumptionRate);
		result.append(')');
		return result.toString();
	}

} // BatteryEnergySourceImpl
