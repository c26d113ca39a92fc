/*
 * Abstract base for scheduling policies that holds a single double, percentile, as feature 0, with
 * a default of 0.8. The typed setter notifies listeners, and the reflective methods route ID 0 to
 * the accessors and defer every other ID to the superclass, so subclasses number their features
 * from 1.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.SchedulingPolicy;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>SchedulingPolicy</b></em>'.
 */
public abstract class SchedulingPolicyImpl extends MinimalEObjectImpl.Container implements SchedulingPolicy {

	/**
	 * Unsetting returns the value to 0.8, and only a value other than 0.8 reports as set.
	 */
	protected static final double PERCENTILE_EDEFAULT = 0.8;

	protected double percentile = PERCENTILE_EDEFAULT;

	protected SchedulingPolicyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.SCHEDULING_POLICY;
	}

	public double getPercentile() {
		return percentile;
	}

	/**
	 * Accepts any double. Nothing restricts the value to a 0..1 or 0..100 range.
	 */
	public void setPercentile(double newPercentile) {
		double oldPercentile = percentile;
		percentile = newPercentile;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldPercentile, percentile));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getPercentile();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setPercentile((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setPercentile(PERCENTILE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Compares exactly. A computed value such as 0.1 * 8 is 0.8000000000000002, which differs from
	 * 0.8 and so counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return percentile != PERCENTILE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (percentile: ");
		result.append(percentile);
		result.append(')');
		return result.toString();
	}

} // SchedulingPolicyImpl
