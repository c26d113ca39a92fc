/*
 * Stores one rimpull curve point as two doubles, speed (feature 0) and force (feature 1), both
 * defaulting to 0.0. Setters notify listeners with old and new values. The reflective eGet, eSet,
 * eUnset and eIsSet map those two IDs to the accessors and forward all other IDs upward.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.RimpullCurveRecord;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>RimpullCurveRecord</b></em>'.
 */
public class RimpullCurveRecordImpl extends MinimalEObjectImpl.Container implements RimpullCurveRecord {

	/**
	 * Because 0.0 is the default, storing 0.0 is indistinguishable from never setting it when
	 * eIsSet is asked.
	 */
	protected static final double SPEED_EDEFAULT = 0.0;

	protected double speed = SPEED_EDEFAULT;

	protected static final double FORCE_EDEFAULT = 0.0;

	protected double force = FORCE_EDEFAULT;

	protected RimpullCurveRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.RIMPULL_CURVE_RECORD;
	}

	public double getSpeed() {
		return speed;
	}

	/**
	 * The value is stored without validation. The notification is sent even if the value is
	 * unchanged.
	 */
	public void setSpeed(double newSpeed) {
		double oldSpeed = speed;
		speed = newSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldSpeed, speed));
	}

	public double getForce() {
		return force;
	}

	public void setForce(double newForce) {
		double oldForce = force;
		force = newForce;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldForce, force));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSpeed();
			case 1:
				return getForce();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The value must be a non-null Double. A boxed Integer such as 5 fails the cast instead of
	 * being widened.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setSpeed((Double)newValue);
				return;
			case 1:
				setForce((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setSpeed(SPEED_EDEFAULT);
				return;
			case 1:
				setForce(FORCE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Uses exact != against 0.0. -0.0 compares equal and reads as unset, and NaN compares unequal
	 * and reads as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return speed != SPEED_EDEFAULT;
			case 1:
				return force != FORCE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Skips attribute output for proxies. Otherwise it yields text such as " (speed: 2.5, force:
	 * 80000.0)" after the superclass text.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (speed: ");
		result.append(speed);
		result.append(", force: ");
		result.append(force);
		result.append(')');
		return result.toString();
	}

} // RimpullCurveRecordImpl
