/*
 * Adds a cross-docking policy feature to the tasks scheduling policy. The setter stores the value,
 * with null replaced by the default, and notifies listeners with feature ID 1. The reflective
 * eGet, eSet, eUnset and eIsSet methods handle that ID themselves and pass every other ID to the
 * superclass. A proxy prints only the superclass text in toString.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.TasksSchedulingPolicyImpl;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTasksSchedulingPolicy;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Underground Tasks Scheduling Policy</b></em>'.
 */
public class UndergroundTasksSchedulingPolicyImpl extends TasksSchedulingPolicyImpl implements UndergroundTasksSchedulingPolicy {
	/**
	 * Default value used by eUnset and eIsSet, and in place of a null argument to the setter.
	 */
	protected static final CrossDockingPolicy CROSS_DOCKING_POLICY_EDEFAULT = CrossDockingPolicy.WAIT_FOR_TRUCK;

	/**
	 * Never null after construction or after any call to the setter.
	 */
	protected CrossDockingPolicy crossDockingPolicy = CROSS_DOCKING_POLICY_EDEFAULT;

	protected UndergroundTasksSchedulingPolicyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.UNDERGROUND_TASKS_SCHEDULING_POLICY;
	}

	@Override
	public CrossDockingPolicy getCrossDockingPolicy() {
		return crossDockingPolicy;
	}

	@Override
	public void setCrossDockingPolicy(CrossDockingPolicy newCrossDockingPolicy) {
		CrossDockingPolicy oldCrossDockingPolicy = crossDockingPolicy;
		// A null argument stores the default, so the getter never returns null.
		crossDockingPolicy = newCrossDockingPolicy == null ? CROSS_DOCKING_POLICY_EDEFAULT : newCrossDockingPolicy;
		// The notification is built only when listeners are attached.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCrossDockingPolicy, crossDockingPolicy));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// ID 1 must match the ID used in the setter's notification and in the other reflective
		// methods.
		switch (featureID) {
			case 1:
				return getCrossDockingPolicy();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setCrossDockingPolicy((CrossDockingPolicy)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				// Resets through the setter, so listeners see the change back to the default.
				setCrossDockingPolicy(CROSS_DOCKING_POLICY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Explicitly setting the default value also reports the feature as unset.
				return crossDockingPolicy != CROSS_DOCKING_POLICY_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Appends " (crossDockingPolicy: X)" to the superclass text.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (crossDockingPolicy: ");
		result.append(crossDockingPolicy);
		result.append(')');
		return result.toString();
	}

} //UndergroundTasksSchedulingPolicyImpl
