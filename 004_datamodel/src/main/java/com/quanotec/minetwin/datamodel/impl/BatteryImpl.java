/*
 * Keeps a battery's capacity, minimum recharging level and charging rate as EMF double attributes
 * with feature IDs 1 to 3, on top of the state from IdentifiedObjectImpl. Setters store the value
 * and notify listeners. eGet, eSet, eUnset and eIsSet dispatch on those IDs and defer every other
 * ID to the superclass. The three values are stored independently, and no setter checks one
 * against another.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.Battery;
import com.quanotec.minetwin.datamodel.DatamodelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Battery</b></em>'.
 */
public abstract class BatteryImpl extends IdentifiedObjectImpl implements Battery {

	/**
	 * Every default is 0.0, which is also the value eUnset restores and the one eIsSet reports as
	 * unset.
	 */
	protected static final double CAPACITY_EDEFAULT = 0.0;

	protected double capacity = CAPACITY_EDEFAULT;

	protected static final double MIN_RECHARGING_LEVEL_EDEFAULT = 0.0;

	protected double minRechargingLevel = MIN_RECHARGING_LEVEL_EDEFAULT;

	protected static final double CHARGING_RATE_EDEFAULT = 0.0;

	protected double chargingRate = CHARGING_RATE_EDEFAULT;

	protected BatteryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.BATTERY;
	}

	public double getCapacity() {
		return capacity;
	}

	public void setCapacity(double newCapacity) {
		double oldCapacity = capacity;
		// The notification goes out on every call while listeners exist, whether or not the value
		// changed.
		capacity = newCapacity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCapacity, capacity));
	}

	public double getMinRechargingLevel() {
		return minRechargingLevel;
	}

	public void setMinRechargingLevel(double newMinRechargingLevel) {
		double oldMinRechargingLevel = minRechargingLevel;
		minRechargingLevel = newMinRechargingLevel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldMinRechargingLevel, minRechargingLevel));
	}

	public double getChargingRate() {
		return chargingRate;
	}

	public void setChargingRate(double newChargingRate) {
		double oldChargingRate = chargingRate;
		chargingRate = newChargingRate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldChargingRate, chargingRate));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getCapacity();
			case 2:
				return getMinRechargingLevel();
			case 3:
				return getChargingRate();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// A null value fails on unboxing with NullPointerException, so eUnset is the way
				// to reset an attribute.
				setCapacity((Double)newValue);
				return;
			case 2:
				setMinRechargingLevel((Double)newValue);
				return;
			case 3:
				setChargingRate((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setCapacity(CAPACITY_EDEFAULT);
				return;
			case 2:
				setMinRechargingLevel(MIN_RECHARGING_LEVEL_EDEFAULT);
				return;
			case 3:
				setChargingRate(CHARGING_RATE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Exact comparison: a capacity set back to 0.0 is reported as unset.
				return capacity != CAPACITY_EDEFAULT;
			case 2:
				return minRechargingLevel != MIN_RECHARGING_LEVEL_EDEFAULT;
			case 3:
				return chargingRate != CHARGING_RATE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// The superclass text comes first, then the three values in feature order.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (capacity: ");
		result.append(capacity);
		result.append(", minRechargingLevel: ");
		result.append(minRechargingLevel);
		result.append(", chargingRate: ");
		result.append(chargingRate);
		result.append(')');
		return result.toString();
	}

} // BatteryImpl
