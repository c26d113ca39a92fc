/*
 * Stores a point in three-dimensional space as x, y and z doubles on feature ids 0, 1 and 2, each
 * starting at 0.0. Each setter records the new coordinate and, when adapters are attached, sends a
 * SET notification with the old and new values. The reflective methods route those three ids to
 * the matching getters and setters and pass other ids to the superclass.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LocatableObject;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>LocatableObject</b></em>'.
 */
public class LocatableObjectImpl extends MinimalEObjectImpl.Container implements LocatableObject {

	/**
	 * All three coordinates default to 0.0, which is also what eUnset restores.
	 */
	protected static final double X_EDEFAULT = 0.0;

	protected double x = X_EDEFAULT;

	protected static final double Y_EDEFAULT = 0.0;

	protected double y = Y_EDEFAULT;

	protected static final double Z_EDEFAULT = 0.0;

	protected double z = Z_EDEFAULT;

	protected LocatableObjectImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.LOCATABLE_OBJECT;
	}

	public double getX() {
		return x;
	}

	public void setX(double newX) {
		// The old value is captured before the assignment, so the notification can report both
		// values.
		double oldX = x;
		x = newX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldX, x));
	}

	public double getY() {
		return y;
	}

	public void setY(double newY) {
		double oldY = y;
		y = newY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldY, y));
	}

	public double getZ() {
		return z;
	}

	public void setZ(double newZ) {
		double oldZ = z;
		z = newZ;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldZ, z));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getX();
			case 1:
				return getY();
			case 2:
				return getZ();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// newValue must be a non-null Double, because unboxing null throws
				// NullPointerException.
				setX((Double)newValue);
				return;
			case 1:
				setY((Double)newValue);
				return;
			case 2:
				setZ((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setX(X_EDEFAULT);
				return;
			case 1:
				setY(Y_EDEFAULT);
				return;
			case 2:
				setZ(Z_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Compares exactly against 0.0. A point at (0, 0, 5) reports only z as set, and a
				// point at the origin reports no coordinate as set.
				return x != X_EDEFAULT;
			case 1:
				return y != Y_EDEFAULT;
			case 2:
				return z != Z_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// For a point at (1.5, 2.0, 0.0), the suffix reads " (x: 1.5, y: 2.0, z: 0.0)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (x: ");
		result.append(x);
		result.append(", y: ");
		result.append(y);
		result.append(", z: ");
		result.append(z);
		result.append(')');
		return result.toString();
	}

} // LocatableObjectImpl
