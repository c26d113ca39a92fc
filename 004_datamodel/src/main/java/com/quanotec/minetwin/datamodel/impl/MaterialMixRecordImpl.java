/*
 * Pairs a Material with a fraction as one entry of a material mix, stored as an EMF object. The
 * material is a plain, non-containing reference that may hold an unresolved proxy. getMaterial
 * resolves the proxy on demand and replaces the stored one, while basicGetMaterial returns
 * whatever is stored. The reflective eGet uses its resolve flag to choose between the two.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>MaterialMixRecord</b></em>'.
 */
public class MaterialMixRecordImpl extends MinimalEObjectImpl.Container implements MaterialMixRecord {

	/**
	 * May hold a proxy until getMaterial resolves it; setMaterial changes only this field and
	 * leaves the Material itself untouched.
	 */
	protected Material material;

	protected static final double FRACTION_EDEFAULT = 0.0;

	protected double fraction = FRACTION_EDEFAULT;

	protected MaterialMixRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MATERIAL_MIX_RECORD;
	}

	public Material getMaterial() {
		if (material != null && material.eIsProxy()) {
			InternalEObject oldMaterial = (InternalEObject)material;
			// If resolution fails, the proxy itself comes back, so the field does not change and
			// no RESOLVE notification is sent.
			material = (Material)eResolveProxy(oldMaterial);
			if (material != oldMaterial) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldMaterial, material));
			}
		}
		return material;
	}

	public Material basicGetMaterial() {
		return material;
	}

	public void setMaterial(Material newMaterial) {
		Material oldMaterial = material;
		material = newMaterial;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldMaterial, material));
	}

	public double getFraction() {
		return fraction;
	}

	public void setFraction(double newFraction) {
		double oldFraction = fraction;
		fraction = newFraction;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldFraction, fraction));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				// With resolve false, the stored value is returned as it is, possibly a proxy, and
				// nothing is loaded.
				if (resolve) return getMaterial();
				return basicGetMaterial();
			case 1:
				return getFraction();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setMaterial((Material)newValue);
				return;
			case 1:
				setFraction((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setMaterial((Material)null);
				return;
			case 1:
				setFraction(FRACTION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Checks the field directly, so an unresolved proxy counts as set.
				return material != null;
			case 1:
				// -0.0 equals 0.0 and so reads as unset, while NaN reads as set.
				return fraction != FRACTION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		// The material is left out; for a new record the text ends in " (fraction: 0.0)".
		result.append(" (fraction: ");
		result.append(fraction);
		result.append(')');
		return result.toString();
	}

} // MaterialMixRecordImpl
