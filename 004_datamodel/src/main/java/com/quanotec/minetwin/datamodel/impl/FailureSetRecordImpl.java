package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FailureSetRecord;

import java.time.LocalDateTime;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Failure Set Record</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FailureSetRecordImpl#getFailureSet <em>Failure Set</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FailureSetRecordImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FailureSetRecordImpl#getTimeBetweenFailures <em>Time Between Failures</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FailureSetRecordImpl#getRepairDuration <em>Repair Duration</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FailureSetRecordImpl#getRepairCost <em>Repair Cost</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FailureSetRecordImpl#isGenerateRandomTimeAfterLastFailure <em>Generate Random Time After Last Failure</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FailureSetRecordImpl#getPriority <em>Priority</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FailureSetRecordImpl#getEndDate <em>End Date</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FailureSetRecordImpl#getBeginDate <em>Begin Date</em>}</li>
 * </ul>
 *
 * @generated
 */
public class FailureSetRecordImpl extends MinimalEObjectImpl.Container implements FailureSetRecord {
	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDescription()
	 * @generated
	 * @ordered
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDescription()
	 * @generated
	 * @ordered
	 */
	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * The default value of the '{@link #getTimeBetweenFailures() <em>Time Between Failures</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeBetweenFailures()
	 * @generated
	 * @ordered
	 */
	protected static final RealDistribution TIME_BETWEEN_FAILURES_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTimeBetweenFailures() <em>Time Between Failures</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTimeBetweenFailures()
	 * @generated
	 * @ordered
	 */
	protected RealDistribution timeBetweenFailures = TIME_BETWEEN_FAILURES_EDEFAULT;

	/**
	 * The default value of the '{@link #getRepairDuration() <em>Repair Duration</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRepairDuration()
	 * @generated
	 * @ordered
	 */
	protected static final RealDistribution REPAIR_DURATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRepairDuration() <em>Repair Duration</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRepairDuration()
	 * @generated
	 * @ordered
	 */
	protected RealDistribution repairDuration = REPAIR_DURATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getRepairCost() <em>Repair Cost</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRepairCost()
	 * @generated
	 * @ordered
	 */
	protected static final double REPAIR_COST_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getRepairCost() <em>Repair Cost</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRepairCost()
	 * @generated
	 * @ordered
	 */
	protected double repairCost = REPAIR_COST_EDEFAULT;

	/**
	 * The default value of the '{@link #isGenerateRandomTimeAfterLastFailure() <em>Generate Random Time After Last Failure</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isGenerateRandomTimeAfterLastFailure()
	 * @generated
	 * @ordered
	 */
	protected static final boolean GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isGenerateRandomTimeAfterLastFailure() <em>Generate Random Time After Last Failure</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isGenerateRandomTimeAfterLastFailure()
	 * @generated
	 * @ordered
	 */
	protected boolean generateRandomTimeAfterLastFailure = GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE_EDEFAULT;

	/**
	 * The default value of the '{@link #getPriority() <em>Priority</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPriority()
	 * @generated
	 * @ordered
	 */
	protected static final int PRIORITY_EDEFAULT = 1000;

	/**
	 * The cached value of the '{@link #getPriority() <em>Priority</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPriority()
	 * @generated
	 * @ordered
	 */
	protected int priority = PRIORITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getEndDate() <em>End Date</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEndDate()
	 * @generated
	 * @ordered
	 */
	protected static final LocalDateTime END_DATE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEndDate() <em>End Date</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEndDate()
	 * @generated
	 * @ordered
	 */
	protected LocalDateTime endDate = END_DATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getBeginDate() <em>Begin Date</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBeginDate()
	 * @generated
	 * @ordered
	 */
	protected static final LocalDateTime BEGIN_DATE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBeginDate() <em>Begin Date</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBeginDate()
	 * @generated
	 * @ordered
	 */
	protected LocalDateTime beginDate = BEGIN_DATE_EDEFAULT;

	protected FailureSetRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.FAILURE_SET_RECORD;
	}

	@Override
	public FailureSet getFailureSet() {
		if (eContainerFeatureID() != 0) return null;
		return (FailureSet)eInternalContainer();
	}

	public NotificationChain basicSetFailureSet(FailureSet newFailureSet, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newFailureSet, 0, msgs);
		return msgs;
	}

	@Override
	public void setFailureSet(FailureSet newFailureSet) {
		if (newFailureSet != eInternalContainer() || (eContainerFeatureID() != 0 && newFailureSet != null)) {
			if (EcoreUtil.isAncestor(this, newFailureSet))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newFailureSet != null)
				msgs = ((InternalEObject)newFailureSet).eInverseAdd(this, 2, FailureSet.class, msgs);
			msgs = basicSetFailureSet(newFailureSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newFailureSet, newFailureSet));
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDescription, description));
	}

	@Override
	public RealDistribution getTimeBetweenFailures() {
		return timeBetweenFailures;
	}

	@Override
	public void setTimeBetweenFailures(RealDistribution newTimeBetweenFailures) {
		RealDistribution oldTimeBetweenFailures = timeBetweenFailures;
		timeBetweenFailures = newTimeBetweenFailures;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldTimeBetweenFailures, timeBetweenFailures));
	}

	@Override
	public RealDistribution getRepairDuration() {
		return repairDuration;
	}

	@Override
	public void setRepairDuration(RealDistribution newRepairDuration) {
		RealDistribution oldRepairDuration = repairDuration;
		repairDuration = newRepairDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldRepairDuration, repairDuration));
	}

	@Override
	public double getRepairCost() {
		return repairCost;
	}

	@Override
	public void setRepairCost(double newRepairCost) {
		double oldRepairCost = repairCost;
		repairCost = newRepairCost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldRepairCost, repairCost));
	}

	@Override
	public boolean isGenerateRandomTimeAfterLastFailure() {
		return generateRandomTimeAfterLastFailure;
	}

	@Override
	public void setGenerateRandomTimeAfterLastFailure(boolean newGenerateRandomTimeAfterLastFailure) {
		boolean oldGenerateRandomTimeAfterLastFailure = generateRandomTimeAfterLastFailure;
		generateRandomTimeAfterLastFailure = newGenerateRandomTimeAfterLastFailure;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldGenerateRandomTimeAfterLastFailure, generateRandomTimeAfterLastFailure));
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public void setPriority(int newPriority) {
		int oldPriority = priority;
		priority = newPriority;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldPriority, priority));
	}

	@Override
	public LocalDateTime getEndDate() {
		return endDate;
	}

	@Override
	public void setEndDate(LocalDateTime newEndDate) {
		LocalDateTime oldEndDate = endDate;
		endDate = newEndDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldEndDate, endDate));
	}

	@Override
	public LocalDateTime getBeginDate() {
		return beginDate;
	}

	@Override
	public void setBeginDate(LocalDateTime newBeginDate) {
		LocalDateTime oldBeginDate = beginDate;
		beginDate = newBeginDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldBeginDate, beginDate));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetFailureSet((FailureSet)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetFailureSet(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 0:
				return eInternalContainer().eInverseRemove(this, 2, FailureSet.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getFailureSet();
			case 1:
				return getDescription();
			case 2:
				return getTimeBetweenFailures();
			case 3:
				return getRepairDuration();
			case 4:
				return getRepairCost();
			case 5:
				return isGenerateRandomTimeAfterLastFailure();
			case 6:
				return getPriority();
			case 7:
				return getEndDate();
			case 8:
				return getBeginDate();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setFailureSet((FailureSet)newValue);
				return;
			case 1:
				setDescription((String)newValue);
				return;
			case 2:
				setTimeBetweenFailures((RealDistribution)newValue);
				return;
			case 3:
				setRepairDuration((RealDistribution)newValue);
				return;
			case 4:
				setRepairCost((Double)newValue);
				return;
			case 5:
				setGenerateRandomTimeAfterLastFailure((Boolean)newValue);
				return;
			case 6:
				setPriority((Integer)newValue);
				return;
			case 7:
				setEndDate((LocalDateTime)newValue);
				return;
			case 8:
				setBeginDate((LocalDateTime)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setFailureSet((FailureSet)null);
				return;
			case 1:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case 2:
				setTimeBetweenFailures(TIME_BETWEEN_FAILURES_EDEFAULT);
				return;
			case 3:
				setRepairDuration(REPAIR_DURATION_EDEFAULT);
				return;
			case 4:
				setRepairCost(REPAIR_COST_EDEFAULT);
				return;
			case 5:
				setGenerateRandomTimeAfterLastFailure(GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE_EDEFAULT);
				return;
			case 6:
				setPriority(PRIORITY_EDEFAULT);
				return;
			case 7:
				setEndDate(END_DATE_EDEFAULT);
				return;
			case 8:
				setBeginDate(BEGIN_DATE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return getFailureSet() != null;
			case 1:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case 2:
				return TIME_BETWEEN_FAILURES_EDEFAULT == null ? timeBetweenFailures != null : !TIME_BETWEEN_FAILURES_EDEFAULT.equals(timeBetweenFailures);
			case 3:
				return REPAIR_DURATION_EDEFAULT == null ? repairDuration != null : !REPAIR_DURATION_EDEFAULT.equals(repairDuration);
			case 4:
				return repairCost != REPAIR_COST_EDEFAULT;
			case 5:
				return generateRandomTimeAfterLastFailure != GENERATE_RANDOM_TIME_AFTER_LAST_FAILURE_EDEFAULT;
			case 6:
				return priority != PRIORITY_EDEFAULT;
			case 7:
				return END_DATE_EDEFAULT == null ? endDate != null : !END_DATE_EDEFAULT.equals(endDate);
			case 8:
				return BEGIN_DATE_EDEFAULT == null ? beginDate != null : !BEGIN_DATE_EDEFAULT.equals(beginDate);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (description: ");
		result.append(description);
		result.append(", timeBetweenFailures: ");
		result.append(timeBetweenFailures);
		result.append(", repairDuration: ");
		result.append(repairDuration);
		result.append(", repairCost: ");
		result.append(repairCost);
		result.append(", generateRandomTimeAfterLastFailure: ");
		result.append(generateRandomTimeAfterLastFailure);
		result.append(", priority: ");
		result.append(priority);
		result.append(", endDate: ");
		result.append(endDate);
		result.append(", beginDate: ");
		result.append(beginDate);
		result.append(')');
		return result.toString();
	}

} //FailureSetRecordImpl
