package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.FixedBatteryEnergySource;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object
 * '<em><b>Fixed Battery Energy Source</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.
 * FixedBatteryEnergySourceImpl#getFixedBattery <em>Fixed Battery</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.
 * FixedBatteryEnergySourceImpl#getRechargingPreparationDuration <em>Recharging
 * Preparation Duration</em>}</li>
 * </ul>
 *
 * @generated
 */
public class FixedBatteryEnergySourceImpl extends BatteryEnergySourceImpl
		implements FixedBatteryEnergySource {
	/**
	 * The cached value of the '{@link #getFixedBattery() <em>Fixed
	 * Battery</em>}' reference. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getFixedBattery()
	 * @generated
	 * @ordered
	 */
	protected FixedBattery fixedBattery;

	/**
	 * The default value of the '{@link #getRechargingPreparationDuration()
	 * <em>Recharging Preparation Duration</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getRechargingPreparationDuration()
	 * @generated
	 * @ordered
	 */
	protected static final RealDistribution RECHARGING_PREPARATION_DURATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRechargingPreparationDuration()
	 * <em>Recharging Preparation Duration</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getRechargingPreparationDuration()
	 * @generated
	 * @ordered
	 */
	protected RealDistribution rechargingPreparationDuration = RECHARGING_PREPARATION_DURATION_EDEFAULT;

	protected FixedBatteryEnergySourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.FIXED_BATTERY_ENERGY_SOURCE;
	}

	@Override
	public FixedBattery getFixedBattery() {
		if (fixedBattery != null && fixedBattery.eIsProxy()) {
			InternalEObject oldFixedBattery = (InternalEObject) fixedBattery;
			fixedBattery = (FixedBattery) eResolveProxy(oldFixedBattery);
			if (fixedBattery != oldFixedBattery) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE,
							4,
							oldFixedBattery, fixedBattery));
			}
		}
		return fixedBattery;
	}

	public FixedBattery basicGetFixedBattery() {
		return fixedBattery;
	}

	@Override
	public void setFixedBattery(FixedBattery newFixedBattery) {
		FixedBattery oldFixedBattery = fixedBattery;
		fixedBattery = newFixedBattery;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4,
					oldFixedBattery, fixedBattery));
	}

	@Override
	public RealDistribution getRechargingPreparationDuration() {
		return rechargingPreparationDuration;
	}

	@Override
	public void setRechargingPreparationDuration(
			RealDistribution newRechargingPreparationDuration) {
		RealDistribution oldRechargingPreparationDuration = rechargingPreparationDuration;
		rechargingPreparationDuration = newRechargingPreparationDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5,
					oldRechargingPreparationDuration,
					rechargingPreparationDuration));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 4:
			if (resolve)
				return getFixedBattery();
			return basicGetFixedBattery();
		case 5:
			return getRechargingPreparationDuration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 4:
			setFixedBattery((FixedBattery) newValue);
			return;
		case 5:
			setRechargingPreparationDuration((RealDistribution) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 4:
			setFixedBattery((FixedBattery) null);
			return;
		case 5:
			setRechargingPreparationDuration(
					RECHARGING_PREPARATION_DURATION_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 4:
			return fixedBattery != null;
		case 5:
			return RECHARGING_PREPARATION_DURATION_EDEFAULT == null
					? rechargingPreparationDuration != null
					: !RECHARGING_PREPARATION_DURATION_EDEFAULT
							.equals(rechargingPreparationDuration);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (rechargingPreparationDuration: ");
		result.append(rechargingPreparationDuration);
		result.append(')');
		return result.toString();
	}

} // FixedBatteryEnergySourceImpl
