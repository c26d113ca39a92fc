package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.AngularSpeedRecord;
import com.quanotec.minetwin.datamodel.DatamodelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>Angular Speed Record</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AngularSpeedRecordImpl#getGradePercent <em>Grade Percent</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AngularSpeedRecordImpl#getEmptySpeed <em>Empty Speed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AngularSpeedRecordImpl#getLoadedSpeed <em>Loaded Speed</em>}</li>
 * </ul>
 */
public class AngularSpeedRecordImpl extends MinimalEObjectImpl.Container implements AngularSpeedRecord {
	/**
	 * The default value of the '{@link #getGradePercent() <em>Grade Percent</em>}' attribute.
	 * @see #getGradePercent()
	 */
	protected static final double GRADE_PERCENT_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getGradePercent() <em>Grade Percent</em>}' attribute.
	 * @see #getGradePercent()
	 */
	protected double gradePercent = GRADE_PERCENT_EDEFAULT;

	/**
	 * The default value of the '{@link #getEmptySpeed() <em>Empty Speed</em>}' attribute.
	 * @see #getEmptySpeed()
	 */
	protected static final double EMPTY_SPEED_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getEmptySpeed() <em>Empty Speed</em>}' attribute.
	 * @see #getEmptySpeed()
	 */
	protected double emptySpeed = EMPTY_SPEED_EDEFAULT;

	/**
	 * The default value of the '{@link #getLoadedSpeed() <em>Loaded Speed</em>}' attribute.
	 * @see #getLoadedSpeed()
	 */
	protected static final double LOADED_SPEED_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getLoadedSpeed() <em>Loaded Speed</em>}' attribute.
	 * @see #getLoadedSpeed()
	 */
	protected double loadedSpeed = LOADED_SPEED_EDEFAULT;

	protected AngularSpeedRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.ANGULAR_SPEED_RECORD;
	}

	@Override
	public double getGradePercent() {
		return gradePercent;
	}

	@Override
	public void setGradePercent(double newGradePercent) {
		double oldGradePercent = gradePercent;
		// The notification is built only when an adapter is listening; ID 0 must match the cases
		// in eGet, eSet, eUnset and eIsSet.
		gradePercent = newGradePercent;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldGradePercent, gradePercent));
	}

	@Override
	public double getEmptySpeed() {
		return emptySpeed;
	}

	@Override
	public void setEmptySpeed(double newEmptySpeed) {
		double oldEmptySpeed = emptySpeed;
		emptySpeed = newEmptySpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEmptySpeed, emptySpeed));
	}

	@Override
	public double getLoadedSpeed() {
		return loadedSpeed;
	}

	@Override
	public void setLoadedSpeed(double newLoadedSpeed) {
		double oldLoadedSpeed = loadedSpeed;
		loadedSpeed = newLoadedSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldLoadedSpeed, loadedSpeed));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// IDs 0 to 2 are this class's own features; any other ID goes to
		// MinimalEObjectImpl.Container.
		switch (featureID) {
			case 0:
				return getGradePercent();
			case 1:
				return getEmptySpeed();
			case 2:
				return getLoadedSpeed();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// The cast unboxes: a null value throws NullPointerException and a non-Double
				// throws ClassCastException, and the field stays unchanged.
				setGradePercent((Double)newValue);
				return;
			case 1:
				setEmptySpeed((Double)newValue);
				return;
			case 2:
				setLoadedSpeed((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unset writes 0.0 through the setters, so listeners still receive a SET
				// notification.
				setGradePercent(GRADE_PERCENT_EDEFAULT);
				return;
			case 1:
				setEmptySpeed(EMPTY_SPEED_EDEFAULT);
				return;
			case 2:
				setLoadedSpeed(LOADED_SPEED_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// All three defaults are 0.0, so explicitly storing 0.0, or -0.0, which compares
				// equal, reads as unset; NaN always reads as set.
				return gradePercent != GRADE_PERCENT_EDEFAULT;
			case 1:
				return emptySpeed != EMPTY_SPEED_EDEFAULT;
			case 2:
				return loadedSpeed != LOADED_SPEED_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has no loaded attribute values, so only the base text is printed.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (gradePercent: ");
		result.append(gradePercent);
		result.append(", emptySpeed: ");
		result.append(emptySpeed);
		result.append(", loadedSpeed: ");
		result.append(loadedSpeed);
		result.append(')');
		return result.toString();
	}

} //AngularSpeedRecordImpl
