/*
 * Adds an enum feature, drillType, to the inherited drilling-machine-type model object. The
 * feature is reachable through a typed getter and setter and through EMF reflective access keyed
 * by feature ID 15. All writes go through setDrillType, which maps null to HORIZONTAL and notifies
 * listeners when notification is required. Every other feature ID is handled by
 * DrillingMachineTypeImpl.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.DrillingMachineTypeImpl;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Underground Drilling Machine Type</b></em>'.
 */
public class UndergroundDrillingMachineTypeImpl extends DrillingMachineTypeImpl implements UndergroundDrillingMachineType {
	protected static final DrillType DRILL_TYPE_EDEFAULT = DrillType.HORIZONTAL;

	protected DrillType drillType = DRILL_TYPE_EDEFAULT;

	protected UndergroundDrillingMachineTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.UNDERGROUND_DRILLING_MACHINE_TYPE;
	}

	@Override
	public DrillType getDrillType() {
		return drillType;
	}

	@Override
	public void setDrillType(DrillType newDrillType) {
		DrillType oldDrillType = drillType;
		// Because null falls back to HORIZONTAL, drillType always holds a constant. For example,
		// eSet(15, null) stores HORIZONTAL, and eIsSet(15) then answers false.
		drillType = newDrillType == null ? DRILL_TYPE_EDEFAULT : newDrillType;
		// ID 15 in this notification must stay equal to the case labels in the reflective methods
		// below.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldDrillType, drillType));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 15:
				return getDrillType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 15:
				setDrillType((DrillType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 15:
				// Unset is simply a set to the default, so it also fires a SET notification rather
				// than an UNSET one.
				setDrillType(DRILL_TYPE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 15:
				// This is true only when the value differs from HORIZONTAL, so a stored HORIZONTAL
				// is indistinguishable from never set.
				return drillType != DRILL_TYPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies skip the drillType suffix and show only the superclass text.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (drillType: ");
		result.append(drillType);
		result.append(')');
		return result.toString();
	}

} //UndergroundDrillingMachineTypeImpl
