/*
 * A battery energy source whose battery can be exchanged. It extends BatteryEnergySourceImpl with
 * a SwappableBattery cross-reference (feature 4) and two swap timings, dismount and mount duration
 * (features 5 and 6), both defaulting to 0.0. The battery reference may be a proxy, which
 * getSwappableBattery resolves and caches, while basicGetSwappableBattery returns the raw value.
 * The reflective methods handle IDs 4 to 6 and pass lower IDs to the superclass.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.SwappableBattery;
import com.quanotec.minetwin.datamodel.SwappableBatteryEnergySource;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>SwappableBatteryEnergySource</b></em>'.
 */
public class SwappableBatteryEnergySourceImpl extends BatteryEnergySourceImpl implements SwappableBatteryEnergySource {

	/**
	 * Cross-reference only; setting it does not update anything on the battery side.
	 */
	protected SwappableBattery swappableBattery;

	/**
	 * Both durations default to 0.0. Unsetting returns them to 0.0, and a stored 0.0 reports as
	 * unset.
	 */
	protected static final double DISMOUNT_DURATION_EDEFAULT = 0.0;

	protected double dismountDuration = DISMOUNT_DURATION_EDEFAULT;

	protected static final double MOUNT_DURATION_EDEFAULT = 0.0;

	protected double mountDuration = MOUNT_DURATION_EDEFAULT;

	protected SwappableBatteryEnergySourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.SWAPPABLE_BATTERY_ENERGY_SOURCE;
	}

	/**
	 * When the stored battery is a proxy, it is resolved and the field is overwritten with the
	 * result. A RESOLVE notification under feature 4 is sent only if resolution produced a
	 * different object.
	 */
	public SwappableBattery getSwappableBattery() {
		if (swappableBattery != null && swappableBattery.eIsProxy()) {
			InternalEObject oldSwappableBattery = (InternalEObject)swappableBattery;
			swappableBattery = (SwappableBattery)eResolveProxy(oldSwappableBattery);
			if (swappableBattery != oldSwappableBattery) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldSwappableBattery, swappableBattery));
			}
		}
		return swappableBattery;
	}

	public SwappableBattery basicGetSwappableBattery() {
		return swappableBattery;
	}

	/**
	 * Notifies even when the same battery is assigned again. Null clears the reference.
	 */
	public void setSwappableBattery(SwappableBattery newSwappableBattery) {
		SwappableBattery oldSwappableBattery = swappableBattery;
		swappableBattery = newSwappableBattery;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldSwappableBattery, swappableBattery));
	}

	public double getDismountDuration() {
		return dismountDuration;
	}

	/**
	 * Stores any double without a range check. Negative values are kept as given.
	 */
	public void setDismountDuration(double newDismountDuration) {
		double oldDismountDuration = dismountDuration;
		dismountDuration = newDismountDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDismountDuration, dismountDuration));
	}

	public double getMountDuration() {
		return mountDuration;
	}

	public void setMountDuration(double newMountDuration) {
		double oldMountDuration = mountDuration;
		mountDuration = newMountDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldMountDuration, mountDuration));
	}

	/**
	 * With resolve=false the raw field is returned, so a caller may receive an unresolved proxy
	 * for feature 4.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				if (resolve) return getSwappableBattery();
				return basicGetSwappableBattery();
			case 5:
				return getDismountDuration();
			case 6:
				return getMountDuration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Durations must arrive as non-null Double objects, and the battery value must be a
	 * SwappableBattery or null. Anything else fails the cast.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 4:
				setSwappableBattery((SwappableBattery)newValue);
				return;
			case 5:
				setDismountDuration((Double)newValue);
				return;
			case 6:
				setMountDuration((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 4:
				setSwappableBattery((SwappableBattery)null);
				return;
			case 5:
				setDismountDuration(DISMOUNT_DURATION_EDEFAULT);
				return;
			case 6:
				setMountDuration(MOUNT_DURATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * The battery is set when non-null. Each duration is set only when it is exactly not 0.0.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				return swappableBattery != null;
			case 5:
				return dismountDuration != DISMOUNT_DURATION_EDEFAULT;
			case 6:
				return mountDuration != MOUNT_DURATION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Prints only the two durations, for example " (dismountDuration: 30.0, mountDuration: 45.0)",
	 * after the superclass text. The battery reference is not printed.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (dismountDuration: ");
		result.append(dismountDuration);
		result.append(", mountDuration: ");
		result.append(mountDuration);
		result.append(')');
		return result.toString();
	}

} // SwappableBatteryEnergySourceImpl
