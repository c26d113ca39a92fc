package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.EquipmentTypeImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Shotcrete Machine Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShotcreteMachineTypeImpl#getShotcretingPerformance <em>Shotcreting Performance</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShotcreteMachineTypeImpl#getSetupTime <em>Setup Time</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShotcreteMachineTypeImpl#getTeardownTime <em>Teardown Time</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShotcreteMachineTypeImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShotcreteMachineTypeImpl#getSpeed <em>Speed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShotcreteMachineTypeImpl#getReboundRate <em>Rebound Rate</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShotcreteMachineTypeImpl#getInstalledCubicMeterCost <em>Installed Cubic Meter Cost</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ShotcreteMachineTypeImpl extends EquipmentTypeImpl implements ShotcreteMachineType {
	/**
	 * The default value of the '{@link #getShotcretingPerformance() <em>Shotcreting Performance</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getShotcretingPerformance()
	 * @generated
	 * @ordered
	 */
	protected static final RealDistribution SHOTCRETING_PERFORMANCE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getShotcretingPerformance() <em>Shotcreting Performance</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getShotcretingPerformance()
	 * @generated
	 * @ordered
	 */
	protected RealDistribution shotcretingPerformance = SHOTCRETING_PERFORMANCE_EDEFAULT;

	/**
	 * The default value of the '{@link #getSetupTime() <em>Setup Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSetupTime()
	 * @generated
	 * @ordered
	 */
	protected static final RealDistribution SETUP_TIME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSetupTime() <em>Setup Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSetupTime()
	 * @generated
	 * @ordered
	 */
	protected RealDistribution setupTime = SETUP_TIME_EDEFAULT;

	/**
	 * The default value of the '{@link #getTeardownTime() <em>Teardown Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTeardownTime()
	 * @generated
	 * @ordered
	 */
	protected static final RealDistribution TEARDOWN_TIME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTeardownTime() <em>Teardown Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTeardownTime()
	 * @generated
	 * @ordered
	 */
	protected RealDistribution teardownTime = TEARDOWN_TIME_EDEFAULT;

	/**
	 * The default value of the '{@link #getSpeed() <em>Speed</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSpeed()
	 * @generated
	 * @ordered
	 */
	protected static final double SPEED_EDEFAULT = 15.0;

	/**
	 * The cached value of the '{@link #getSpeed() <em>Speed</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSpeed()
	 * @generated
	 * @ordered
	 */
	protected double speed = SPEED_EDEFAULT;

	/**
	 * The default value of the '{@link #getReboundRate() <em>Rebound Rate</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getReboundRate()
	 * @generated
	 * @ordered
	 */
	protected static final double REBOUND_RATE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getReboundRate() <em>Rebound Rate</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getReboundRate()
	 * @generated
	 * @ordered
	 */
	protected double reboundRate = REBOUND_RATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getInstalledCubicMeterCost() <em>Installed Cubic Meter Cost</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInstalledCubicMeterCost()
	 * @generated
	 * @ordered
	 */
	protected static final double INSTALLED_CUBIC_METER_COST_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getInstalledCubicMeterCost() <em>Installed Cubic Meter Cost</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInstalledCubicMeterCost()
	 * @generated
	 * @ordered
	 */
	protected double installedCubicMeterCost = INSTALLED_CUBIC_METER_COST_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ShotcreteMachineTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public RealDistribution getShotcretingPerformance() {
		return shotcretingPerformance;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setShotcretingPerformance(RealDistribution newShotcretingPerformance) {
		RealDistribution oldShotcretingPerformance = shotcretingPerformance;
		shotcretingPerformance = newShotcretingPerformance;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldShotcretingPerformance, shotcretingPerformance));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public RealDistribution getSetupTime() {
		return setupTime;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSetupTime(RealDistribution newSetupTime) {
		RealDistribution oldSetupTime = setupTime;
		setupTime = newSetupTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldSetupTime, setupTime));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public RealDistribution getTeardownTime() {
		return teardownTime;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setTeardownTime(RealDistribution newTeardownTime) {
		RealDistribution oldTeardownTime = teardownTime;
		teardownTime = newTeardownTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldTeardownTime, teardownTime));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getReboundRate() {
		return reboundRate;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setReboundRate(double newReboundRate) {
		double oldReboundRate = reboundRate;
		reboundRate = newReboundRate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldReboundRate, reboundRate));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getInstalledCubicMeterCost() {
		return installedCubicMeterCost;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setInstalledCubicMeterCost(double newInstalledCubicMeterCost) {
		double oldInstalledCubicMeterCost = installedCubicMeterCost;
		installedCubicMeterCost = newInstalledCubicMeterCost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldInstalledCubicMeterCost, installedCubicMeterCost));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public UndergroundScenario getScenario() {
		if (eContainerFeatureID() != 11) return null;
		return (UndergroundScenario)eInternalContainer();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 11, msgs);
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setScenario(UndergroundScenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 11 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// 82 is the scenario's containment feature holding this object
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 82, UndergroundScenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, newScenario, newScenario));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getSpeed() {
		return speed;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSpeed(double newSpeed) {
		double oldSpeed = speed;
		speed = newSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldSpeed, speed));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 11:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((UndergroundScenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 11:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 11:
				return eInternalContainer().eInverseRemove(this, 82, UndergroundScenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getShotcretingPerformance();
			case 9:
				return getSetupTime();
			case 10:
				return getTeardownTime();
			case 11:
				return getScenario();
			case 12:
				return getSpeed();
			case 13:
				return getReboundRate();
			case 14:
				return getInstalledCubicMeterCost();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setShotcretingPerformance((RealDistribution)newValue);
				return;
			case 9:
				setSetupTime((RealDistribution)newValue);
				return;
			case 10:
				setTeardownTime((RealDistribution)newValue);
				return;
			case 11:
				setScenario((UndergroundScenario)newValue);
				return;
			case 12:
				setSpeed((Double)newValue);
				return;
			case 13:
				setReboundRate((Double)newValue);
				return;
			case 14:
				setInstalledCubicMeterCost((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setShotcretingPerformance(SHOTCRETING_PERFORMANCE_EDEFAULT);
				return;
			case 9:
				setSetupTime(SETUP_TIME_EDEFAULT);
				return;
			case 10:
				setTeardownTime(TEARDOWN_TIME_EDEFAULT);
				return;
			case 11:
				setScenario((UndergroundScenario)null);
				return;
			case 12:
				setSpeed(SPEED_EDEFAULT);
				return;
			case 13:
				setReboundRate(REBOUND_RATE_EDEFAULT);
				return;
			case 14:
				setInstalledCubicMeterCost(INSTALLED_CUBIC_METER_COST_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return SHOTCRETING_PERFORMANCE_EDEFAULT == null ? shotcretingPerformance != null : !SHOTCRETING_PERFORMANCE_EDEFAULT.equals(shotcretingPerformance);
			case 9:
				return SETUP_TIME_EDEFAULT == null ? setupTime != null : !SETUP_TIME_EDEFAULT.equals(setupTime);
			case 10:
				return TEARDOWN_TIME_EDEFAULT == null ? teardownTime != null : !TEARDOWN_TIME_EDEFAULT.equals(teardownTime);
			case 11:
				return getScenario() != null;
			case 12:
				return speed != SPEED_EDEFAULT;
			case 13:
				return reboundRate != REBOUND_RATE_EDEFAULT;
			case 14:
				return installedCubicMeterCost != INSTALLED_CUBIC_METER_COST_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (shotcretingPerformance: ");
		result.append(shotcretingPerformance);
		result.append(", setupTime: ");
		result.append(setupTime);
		result.append(", teardownTime: ");
		result.append(teardownTime);
		result.append(", speed: ");
		result.append(speed);
		result.append(", reboundRate: ");
		result.append(reboundRate);
		result.append(", installedCubicMeterCost: ");
		result.append(installedCubicMeterCost);
		result.append(')');
		return result.toString();
	}

} //ShotcreteMachineTypeImpl
