/*
 * Stores the two underground settings of a target scheduling policy, the cross-docking policy and
 * the count of alternative haulage destinations, on top of the inherited target policy features.
 * Each setter records the old value, stores the new one and, when listeners are attached, sends a
 * SET notification carrying the feature ID. The reflective methods eGet, eSet, eUnset and eIsSet
 * route those same feature IDs to the setters and fields, and pass any other ID to the superclass.
 * A feature counts as set only while its value differs from its default.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.TargetSchedulingPolicyImpl;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTargetSchedulingPolicy;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Underground Target Scheduling Policy</b></em>'.
 */
public class UndergroundTargetSchedulingPolicyImpl extends TargetSchedulingPolicyImpl implements UndergroundTargetSchedulingPolicy {
	/**
	 * Default cross-docking policy; eUnset restores it, eIsSet compares against it, and a null
	 * passed to the setter is replaced by it.
	 */
	protected static final CrossDockingPolicy CROSS_DOCKING_POLICY_EDEFAULT = CrossDockingPolicy.WAIT_FOR_TRUCK;

	/**
	 * Never null, because the setter swaps a null argument for the default.
	 */
	protected CrossDockingPolicy crossDockingPolicy = CROSS_DOCKING_POLICY_EDEFAULT;

	/**
	 * Default count of alternative haulage destinations; eIsSet reports the feature as unset
	 * whenever the count equals it.
	 */
	protected static final int ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT_EDEFAULT = 0;

	protected int alternativeHaulageDestinationsCount = ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT_EDEFAULT;

	protected UndergroundTargetSchedulingPolicyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.UNDERGROUND_TARGET_SCHEDULING_POLICY;
	}

	@Override
	public CrossDockingPolicy getCrossDockingPolicy() {
		return crossDockingPolicy;
	}

	@Override
	public void setCrossDockingPolicy(CrossDockingPolicy newCrossDockingPolicy) {
		// The old value is kept so the notification can carry both the old and the new value.
		CrossDockingPolicy oldCrossDockingPolicy = crossDockingPolicy;
		// A null argument stores the default, so getCrossDockingPolicy never returns null.
		crossDockingPolicy = newCrossDockingPolicy == null ? CROSS_DOCKING_POLICY_EDEFAULT : newCrossDockingPolicy;
		// The notification is built only when something listens, so setting the value costs
		// nothing extra otherwise.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldCrossDockingPolicy, crossDockingPolicy));
	}

	@Override
	public int getAlternativeHaulageDestinationsCount() {
		return alternativeHaulageDestinationsCount;
	}

	@Override
	public void setAlternativeHaulageDestinationsCount(int newAlternativeHaulageDestinationsCount) {
		// Any int is stored as given; no range is checked here.
		int oldAlternativeHaulageDestinationsCount = alternativeHaulageDestinationsCount;
		alternativeHaulageDestinationsCount = newAlternativeHaulageDestinationsCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldAlternativeHaulageDestinationsCount, alternativeHaulageDestinationsCount));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// IDs 4 and 5 here must match the IDs in eSet, eUnset, eIsSet and the setters'
		// notifications; all other IDs go to the superclass.
		switch (featureID) {
			case 4:
				return getCrossDockingPolicy();
			case 5:
				return getAlternativeHaulageDestinationsCount();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 4:
				// A null value ends up as the default through the setter.
				setCrossDockingPolicy((CrossDockingPolicy)newValue);
				return;
			case 5:
				setAlternativeHaulageDestinationsCount((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 4:
				// Unsetting goes through the setter, so listeners get a SET notification back to
				// the default.
				setCrossDockingPolicy(CROSS_DOCKING_POLICY_EDEFAULT);
				return;
			case 5:
				setAlternativeHaulageDestinationsCount(ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				// Enum constants are compared by identity, so setting WAIT_FOR_TRUCK explicitly
				// also reads as unset.
				return crossDockingPolicy != CROSS_DOCKING_POLICY_EDEFAULT;
			case 5:
				return alternativeHaulageDestinationsCount != ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text, without the field values.
		if (eIsProxy()) return super.toString();

		// The result looks like the superclass text followed by " (crossDockingPolicy: X,
		// alternativeHaulageDestinationsCount: N)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (crossDockingPolicy: ");
		result.append(crossDockingPolicy);
		result.append(", alternativeHaulageDestinationsCount: ");
		result.append(alternativeHaulageDestinationsCount);
		result.append(')');
		return result.toString();
	}

} //UndergroundTargetSchedulingPolicyImpl
