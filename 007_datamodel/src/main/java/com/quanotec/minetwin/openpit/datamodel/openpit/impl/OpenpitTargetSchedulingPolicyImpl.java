package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.TargetSchedulingPolicyImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTargetSchedulingPolicy;
import com.quanotec.minetwin.openpit.datamodel.openpit.TargetAdherenceType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Target Scheduling Policy</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.OpenpitTargetSchedulingPolicyImpl#getTargetAdherenceType
 * <em>Target Adherence Type</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.OpenpitTargetSchedulingPolicyImpl#getExcavatorsRelocationDistanceQuantum
 * <em>Excavators Relocation Distance Quantum</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.OpenpitTargetSchedulingPolicyImpl#getMaxGradeDeviation
 * <em>Max Grade Deviation</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.OpenpitTargetSchedulingPolicyImpl#getAlternativeHaulageDestinationsCount
 * <em>Alternative Haulage Destinations Count</em>}</li>
 * </ul>
 *
 * @generated
 */
public class OpenpitTargetSchedulingPolicyImpl extends TargetSchedulingPolicyImpl
		implements OpenpitTargetSchedulingPolicy {
	/**
	 * The default value of the '{@link #getTargetAdherenceType()
	 * <em>Target Adherence Type</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @see #getTargetAdherenceType()
	 * @generated
	 * @ordered
	 */
	protected static final TargetAdherenceType TARGET_ADHERENCE_TYPE_EDEFAULT = TargetAdherenceType.MAX_MASS_PRECISE_GRADE;

	/**
	 * The cached value of the '{@link #getTargetAdherenceType()
	 * <em>Target Adherence Type</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @see #getTargetAdherenceType()
	 * @generated
	 * @ordered
	 */
	protected TargetAdherenceType targetAdherenceType = TARGET_ADHERENCE_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getExcavatorsRelocationDistanceQuantum()
	 * <em>Excavators Relocation Distance Quantum</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getExcavatorsRelocationDistanceQuantum()
	 * @generated
	 * @ordered
	 */
	protected static final double EXCAVATORS_RELOCATION_DISTANCE_QUANTUM_EDEFAULT = 300.0;

	/**
	 * The cached value of the
	 * '{@link #getExcavatorsRelocationDistanceQuantum() <em>Excavators
	 * Relocation Distance Quantum</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @see #getExcavatorsRelocationDistanceQuantum()
	 * @generated
	 * @ordered
	 */
	protected double excavatorsRelocationDistanceQuantum = EXCAVATORS_RELOCATION_DISTANCE_QUANTUM_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxGradeDeviation()
	 * <em>Max Grade Deviation</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @see #getMaxGradeDeviation()
	 * @generated
	 * @ordered
	 */
	protected static final double MAX_GRADE_DEVIATION_EDEFAULT = 1.0;

	/**
	 * The cached value of the '{@link #getMaxGradeDeviation()
	 * <em>Max Grade Deviation</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @see #getMaxGradeDeviation()
	 * @generated
	 * @ordered
	 */
	protected double maxGradeDeviation = MAX_GRADE_DEVIATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getAlternativeHaulageDestinationsCount()
	 * <em>Alternative Haulage Destinations Count</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getAlternativeHaulageDestinationsCount()
	 * @generated
	 * @ordered
	 */
	protected static final int ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT_EDEFAULT = 0;

	/**
	 * The cached value of the
	 * '{@link #getAlternativeHaulageDestinationsCount()
	 * <em>Alternative Haulage Destinations Count</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getAlternativeHaulageDestinationsCount()
	 * @generated
	 * @ordered
	 */
	protected int alternativeHaulageDestinationsCount = ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT_EDEFAULT;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected OpenpitTargetSchedulingPolicyImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return OpenpitPackage.Literals.OPENPIT_TARGET_SCHEDULING_POLICY;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public TargetAdherenceType getTargetAdherenceType() {
		return targetAdherenceType;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setTargetAdherenceType(TargetAdherenceType newTargetAdherenceType) {
		TargetAdherenceType oldTargetAdherenceType = targetAdherenceType;
		targetAdherenceType = newTargetAdherenceType == null ? TARGET_ADHERENCE_TYPE_EDEFAULT
				: newTargetAdherenceType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldTargetAdherenceType,
					targetAdherenceType));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public double getExcavatorsRelocationDistanceQuantum() {
		return excavatorsRelocationDistanceQuantum;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setExcavatorsRelocationDistanceQuantum(double newExcavatorsRelocationDistanceQuantum) {
		double oldExcavatorsRelocationDistanceQuantum = excavatorsRelocationDistanceQuantum;
		excavatorsRelocationDistanceQuantum = newExcavatorsRelocationDistanceQuantum;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5,
					oldExcavatorsRelocationDistanceQuantum, excavatorsRelocationDistanceQuantum));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public double getMaxGradeDeviation() {
		return maxGradeDeviation;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setMaxGradeDeviation(double newMaxGradeDeviation) {
		double oldMaxGradeDeviation = maxGradeDeviation;
		maxGradeDeviation = newMaxGradeDeviation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldMaxGradeDeviation,
					maxGradeDeviation));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public int getAlternativeHaulageDestinationsCount() {
		return alternativeHaulageDestinationsCount;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setAlternativeHaulageDestinationsCount(int newAlternativeHaulageDestinationsCount) {
		int oldAlternativeHaulageDestinationsCount = alternativeHaulageDestinationsCount;
		alternativeHaulageDestinationsCount = newAlternativeHaulageDestinationsCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7,
					oldAlternativeHaulageDestinationsCount, alternativeHaulageDestinationsCount));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 4:
			return getTargetAdherenceType();
		case 5:
			return getExcavatorsRelocationDistanceQuantum();
		case 6:
			return getMaxGradeDeviation();
		case 7:
			return getAlternativeHaulageDestinationsCount();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 4:
			setTargetAdherenceType((TargetAdherenceType) newValue);
			return;
		case 5:
			setExcavatorsRelocationDistanceQuantum((Double) newValue);
			return;
		case 6:
			setMaxGradeDeviation((Double) newValue);
			return;
		case 7:
			setAlternativeHaulageDestinationsCount((Integer) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 4:
			setTargetAdherenceType(TARGET_ADHERENCE_TYPE_EDEFAULT);
			return;
		case 5:
			setExcavatorsRelocationDistanceQuantum(EXCAVATORS_RELOCATION_DISTANCE_QUANTUM_EDEFAULT);
			return;
		case 6:
			setMaxGradeDeviation(MAX_GRADE_DEVIATION_EDEFAULT);
			return;
		case 7:
			setAlternativeHaulageDestinationsCount(ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 4:
			return targetAdherenceType != TARGET_ADHERENCE_TYPE_EDEFAULT;
		case 5:
			return excavatorsRelocationDistanceQuantum != EXCAVATORS_RELOCATION_DISTANCE_QUANTUM_EDEFAULT;
		case 6:
			return maxGradeDeviation != MAX_GRADE_DEVIATION_EDEFAULT;
		case 7:
			return alternativeHaulageDestinationsCount != ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (targetAdherenceType: ");
		result.append(targetAdherenceType);
		result.append(", excavatorsRelocationDistanceQuantum: ");
		result.append(excavatorsRelocationDistanceQuantum);
		result.append(", maxGradeDeviation: ");
		result.append(maxGradeDeviation);
		result.append(", alternativeHaulageDestinationsCount: ");
		result.append(alternativeHaulageDestinationsCount);
		result.append(')');
		return result.toString();
	}

} //OpenpitTargetSchedulingPolicyImpl
