package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.AngularSpeedRecord;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.RetardingCurveRecord;
import com.quanotec.minetwin.datamodel.RimpullCurveRecord;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;

import java.util.Collection;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Hauler Type</b></em>'.
 * <!-- begin-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulerTypeImpl#getEmptyWeight <em>Empty Weight</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulerTypeImpl#getMaxEmptySpeed <em>Max Empty Speed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulerTypeImpl#getMaxLoadedSpeed <em>Max Loaded Speed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulerTypeImpl#getSpeedCalculationRule <em>Speed Calculation Rule</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulerTypeImpl#getAngularSpeedRecords <em>Angular Speed Records</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulerTypeImpl#getRimpullCurveRecords <em>Rimpull Curve Records</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulerTypeImpl#getRetardingCurveRecords <em>Retarding Curve Records</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulerTypeImpl#getVehicleRunSpeedFactorDistribution <em>Vehicle Run Speed Factor Distribution</em>}</li>
 * </ul>
 *
 * @generated
 */
public class HaulerTypeImpl extends EnergySourceEquipmentTypeImpl implements HaulerType {
	/**
	 * The default value of the '{@link #getEmptyWeight() <em>Empty Weight</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEmptyWeight()
	 * @generated
	 * @ordered
	 */
	protected static final double EMPTY_WEIGHT_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getEmptyWeight() <em>Empty Weight</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEmptyWeight()
	 * @generated
	 * @ordered
	 */
	protected double emptyWeight = EMPTY_WEIGHT_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxEmptySpeed() <em>Max Empty Speed</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxEmptySpeed()
	 * @generated
	 * @ordered
	 */
	protected static final double MAX_EMPTY_SPEED_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getMaxEmptySpeed() <em>Max Empty Speed</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxEmptySpeed()
	 * @generated
	 * @ordered
	 */
	protected double maxEmptySpeed = MAX_EMPTY_SPEED_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxLoadedSpeed() <em>Max Loaded Speed</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxLoadedSpeed()
	 * @generated
	 * @ordered
	 */
	protected static final double MAX_LOADED_SPEED_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getMaxLoadedSpeed() <em>Max Loaded Speed</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxLoadedSpeed()
	 * @generated
	 * @ordered
	 */
	protected double maxLoadedSpeed = MAX_LOADED_SPEED_EDEFAULT;

	/**
	 * The default value of the '{@link #getSpeedCalculationRule() <em>Speed Calculation Rule</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSpeedCalculationRule()
	 * @generated
	 * @ordered
	 */
	protected static final SpeedCalculationRule SPEED_CALCULATION_RULE_EDEFAULT = SpeedCalculationRule.SIMPLE;

	/**
	 * The cached value of the '{@link #getSpeedCalculationRule() <em>Speed Calculation Rule</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSpeedCalculationRule()
	 * @generated
	 * @ordered
	 */
	protected SpeedCalculationRule speedCalculationRule = SPEED_CALCULATION_RULE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAngularSpeedRecords() <em>Angular Speed Records</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAngularSpeedRecords()
	 * @generated
	 * @ordered
	 */
	protected EList<AngularSpeedRecord> angularSpeedRecords;

	/**
	 * The cached value of the '{@link #getRimpullCurveRecords() <em>Rimpull Curve Records</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRimpullCurveRecords()
	 * @generated
	 * @ordered
	 */
	protected EList<RimpullCurveRecord> rimpullCurveRecords;

	/**
	 * The cached value of the '{@link #getRetardingCurveRecords() <em>Retarding Curve Records</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRetardingCurveRecords()
	 * @generated
	 * @ordered
	 */
	protected EList<RetardingCurveRecord> retardingCurveRecords;

	/**
	 * The default value of the '{@link #getVehicleRunSpeedFactorDistribution() <em>Vehicle Run Speed Factor Distribution</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVehicleRunSpeedFactorDistribution()
	 * @generated
	 * @ordered
	 */
	protected static final RealDistribution VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION_EDEFAULT = (RealDistribution)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getRealDistribution(), "1");

	/**
	 * The cached value of the '{@link #getVehicleRunSpeedFactorDistribution() <em>Vehicle Run Speed Factor Distribution</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVehicleRunSpeedFactorDistribution()
	 * @generated
	 * @ordered
	 */
	protected RealDistribution vehicleRunSpeedFactorDistribution = VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION_EDEFAULT;

	protected HaulerTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.HAULER_TYPE;
	}

	@Override
	public double getEmptyWeight() {
		return emptyWeight;
	}

	@Override
	public void setEmptyWeight(double newEmptyWeight) {
		double oldEmptyWeight = emptyWeight;
		emptyWeight = newEmptyWeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldEmptyWeight, emptyWeight));
	}

	@Override
	public double getMaxEmptySpeed() {
		return maxEmptySpeed;
	}

	@Override
	public void setMaxEmptySpeed(double newMaxEmptySpeed) {
		double oldMaxEmptySpeed = maxEmptySpeed;
		maxEmptySpeed = newMaxEmptySpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldMaxEmptySpeed, maxEmptySpeed));
	}

	@Override
	public double getMaxLoadedSpeed() {
		return maxLoadedSpeed;
	}

	@Override
	public void setMaxLoadedSpeed(double newMaxLoadedSpeed) {
		double oldMaxLoadedSpeed = maxLoadedSpeed;
		maxLoadedSpeed = newMaxLoadedSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldMaxLoadedSpeed, maxLoadedSpeed));
	}

	@Override
	public SpeedCalculationRule getSpeedCalculationRule() {
		return speedCalculationRule;
	}

	@Override
	public void setSpeedCalculationRule(SpeedCalculationRule newSpeedCalculationRule) {
		SpeedCalculationRule oldSpeedCalculationRule = speedCalculationRule;
		speedCalculationRule = newSpeedCalculationRule == null ? SPEED_CALCULATION_RULE_EDEFAULT : newSpeedCalculationRule;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldSpeedCalculationRule, speedCalculationRule));
	}

	@Override
	public EList<AngularSpeedRecord> getAngularSpeedRecords() {
		if (angularSpeedRecords == null) {
			angularSpeedRecords = new EObjectContainmentEList<AngularSpeedRecord>(AngularSpeedRecord.class, this, 13);
		}
		return angularSpeedRecords;
	}

	@Override
	public EList<RimpullCurveRecord> getRimpullCurveRecords() {
		if (rimpullCurveRecords == null) {
			rimpullCurveRecords = new EObjectContainmentEList<RimpullCurveRecord>(RimpullCurveRecord.class, this, 14);
		}
		return rimpullCurveRecords;
	}

	@Override
	public EList<RetardingCurveRecord> getRetardingCurveRecords() {
		if (retardingCurveRecords == null) {
			retardingCurveRecords = new EObjectContainmentEList<RetardingCurveRecord>(RetardingCurveRecord.class, this, 15);
		}
		return retardingCurveRecords;
	}

	@Override
	public RealDistribution getVehicleRunSpeedFactorDistribution() {
		return vehicleRunSpeedFactorDistribution;
	}

	@Override
	public void setVehicleRunSpeedFactorDistribution(RealDistribution newVehicleRunSpeedFactorDistribution) {
		RealDistribution oldVehicleRunSpeedFactorDistribution = vehicleRunSpeedFactorDistribution;
		vehicleRunSpeedFactorDistribution = newVehicleRunSpeedFactorDistribution;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldVehicleRunSpeedFactorDistribution, vehicleRunSpeedFactorDistribution));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 13:
				return ((InternalEList<?>)getAngularSpeedRecords()).basicRemove(otherEnd, msgs);
			case 14:
				return ((InternalEList<?>)getRimpullCurveRecords()).basicRemove(otherEnd, msgs);
			case 15:
				return ((InternalEList<?>)getRetardingCurveRecords()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 9:
				return getEmptyWeight();
			case 10:
				return getMaxEmptySpeed();
			case 11:
				return getMaxLoadedSpeed();
			case 12:
				return getSpeedCalculationRule();
			case 13:
				return getAngularSpeedRecords();
			case 14:
				return getRimpullCurveRecords();
			case 15:
				return getRetardingCurveRecords();
			case 16:
				return getVehicleRunSpeedFactorDistribution();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 9:
				setEmptyWeight((Double)newValue);
				return;
			case 10:
				setMaxEmptySpeed((Double)newValue);
				return;
			case 11:
				setMaxLoadedSpeed((Double)newValue);
				return;
			case 12:
				setSpeedCalculationRule((SpeedCalculationRule)newValue);
				return;
			case 13:
				getAngularSpeedRecords().clear();
				getAngularSpeedRecords().addAll((Collection<? extends AngularSpeedRecord>)newValue);
				return;
			case 14:
				getRimpullCurveRecords().clear();
				getRimpullCurveRecords().addAll((Collection<? extends RimpullCurveRecord>)newValue);
				return;
			case 15:
				getRetardingCurveRecords().clear();
				getRetardingCurveRecords().addAll((Collection<? extends RetardingCurveRecord>)newValue);
				return;
			case 16:
				setVehicleRunSpeedFactorDistribution((RealDistribution)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 9:
				setEmptyWeight(EMPTY_WEIGHT_EDEFAULT);
				return;
			case 10:
				setMaxEmptySpeed(MAX_EMPTY_SPEED_EDEFAULT);
				return;
			case 11:
				setMaxLoadedSpeed(MAX_LOADED_SPEED_EDEFAULT);
				return;
			case 12:
				setSpeedCalculationRule(SPEED_CALCULATION_RULE_EDEFAULT);
				return;
			case 13:
				getAngularSpeedRecords().clear();
				return;
			case 14:
				getRimpullCurveRecords().clear();
				return;
			case 15:
				getRetardingCurveRecords().clear();
				return;
			case 16:
				setVehicleRunSpeedFactorDistribution(VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 9:
				return emptyWeight != EMPTY_WEIGHT_EDEFAULT;
			case 10:
				return maxEmptySpeed != MAX_EMPTY_SPEED_EDEFAULT;
			case 11:
				return maxLoadedSpeed != MAX_LOADED_SPEED_EDEFAULT;
			case 12:
				return speedCalculationRule != SPEED_CALCULATION_RULE_EDEFAULT;
			case 13:
				return angularSpeedRecords != null && !angularSpeedRecords.isEmpty();
			case 14:
				return rimpullCurveRecords != null && !rimpullCurveRecords.isEmpty();
			case 15:
				return retardingCurveRecords != null && !retardingCurveRecords.isEmpty();
			case 16:
				return VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION_EDEFAULT == null ? vehicleRunSpeedFactorDistribution != null : !VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION_EDEFAULT.equals(vehicleRunSpeedFactorDistribution);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (emptyWeight: ");
		result.append(emptyWeight);
		result.append(", maxEmptySpeed: ");
		result.append(maxEmptySpeed);
		result.append(", maxLoadedSpeed: ");
		result.append(maxLoadedSpeed);
		result.append(", speedCalculationRule: ");
		result.append(speedCalculationRule);
		result.append(", vehicleRunSpeedFactorDistribution: ");
		result.append(vehicleRunSpeedFactorDistribution);
		result.append(')');
		return result.toString();
	}

} //HaulerTypeImpl
