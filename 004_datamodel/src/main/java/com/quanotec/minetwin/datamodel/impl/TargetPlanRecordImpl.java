/*
 * Records one target plan entry with these fields: a begin and an end LocalDateTime, a quality
 * value, a planned mass, a MiningType and an optional Scenario container. Each setter stores its
 * value and, when listeners are attached, sends a SET notification carrying the old and new values
 * under feature IDs 0 to 5. The reflective eGet, eSet, eUnset and eIsSet switches use the same
 * IDs. The scenario exists only as this object's container, so setScenario and the inverse-add,
 * inverse-remove and container-removal overrides keep the scenario's side (its feature 41) and
 * this side in step.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;

import java.time.LocalDateTime;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>TargetPlanRecord</b></em>'.
 */
public class TargetPlanRecordImpl extends MinimalEObjectImpl.Container implements TargetPlanRecord {

	/**
	 * Both date defaults come from parsing a literal through the ecoreutils factory at class load.
	 * eUnset restores them and eIsSet compares against them with equals.
	 */
	protected static final LocalDateTime BEGIN_DATE_EDEFAULT = (LocalDateTime)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getLocalDateTime(), "");

	protected LocalDateTime beginDate = BEGIN_DATE_EDEFAULT;

	protected static final LocalDateTime END_DATE_EDEFAULT = (LocalDateTime)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getLocalDateTime(), "");

	protected LocalDateTime endDate = END_DATE_EDEFAULT;

	/**
	 * eIsSet compares these numeric values with !=. So -0.0 counts as unset, because -0.0 != 0.0
	 * is false, while NaN counts as set, because NaN != 0.0 is true.
	 */
	protected static final double QUALITY_EDEFAULT = 0.0;

	protected double quality = QUALITY_EDEFAULT;

	protected static final double PLANNED_MASS_EDEFAULT = 0.0;

	protected double plannedMass = PLANNED_MASS_EDEFAULT;

	/**
	 * The mining type starts as PRODUCTION, and setMiningType maps null back to it, so that setter
	 * never stores null.
	 */
	protected static final MiningType MINING_TYPE_EDEFAULT = MiningType.PRODUCTION;

	protected MiningType miningType = MINING_TYPE_EDEFAULT;

	protected TargetPlanRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.TARGET_PLAN_RECORD;
	}

	public LocalDateTime getBeginDate() {
		return beginDate;
	}

	/**
	 * Stores null or any date without checking it against endDate; the record does not enforce any
	 * order between the two dates.
	 */
	public void setBeginDate(LocalDateTime newBeginDate) {
		LocalDateTime oldBeginDate = beginDate;
		beginDate = newBeginDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldBeginDate, beginDate));
	}

	public LocalDateTime getEndDate() {
		return endDate;
	}

	public void setEndDate(LocalDateTime newEndDate) {
		LocalDateTime oldEndDate = endDate;
		endDate = newEndDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEndDate, endDate));
	}

	public double getQuality() {
		return quality;
	}

	public void setQuality(double newQuality) {
		double oldQuality = quality;
		quality = newQuality;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldQuality, quality));
	}

	public double getPlannedMass() {
		return plannedMass;
	}

	public void setPlannedMass(double newPlannedMass) {
		double oldPlannedMass = plannedMass;
		plannedMass = newPlannedMass;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldPlannedMass, plannedMass));
	}

	/**
	 * Returns the container only when it holds this record under feature 4; otherwise it returns
	 * null.
	 */
	public Scenario getScenario() {
		if (eContainerFeatureID() != 4) return null;
		return (Scenario)eInternalContainer();
	}

	/**
	 * Updates only this side of the containment and appends to msgs. The caller handles the
	 * scenario's side and the dispatch.
	 */
	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 4, msgs);
		return msgs;
	}

	/**
	 * Acts when the container object changes, or when the same object holds this record under
	 * another feature. It first refuses a scenario nested inside this record. It then detaches
	 * from the old container, asks the new scenario to add it under feature 41, records the new
	 * container and dispatches all gathered notifications together. Setting the current scenario
	 * again changes nothing and sends one SET with equal old and new values.
	 */
	public void setScenario(Scenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 4 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 41, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newScenario, newScenario));
	}

	public MiningType getMiningType() {
		return miningType;
	}

	/**
	 * Example: setMiningType(null) on a record holding another type stores PRODUCTION and sends a
	 * notification with the old type as the previous value.
	 */
	public void setMiningType(MiningType newMiningType) {
		MiningType oldMiningType = miningType;
		miningType = newMiningType == null ? MINING_TYPE_EDEFAULT : newMiningType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldMiningType, miningType));
	}

	/**
	 * A scenario calls this when it adopts this record under feature 4. The record leaves any
	 * prior container first, so it has one parent at a time.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Detaching from a scenario calls back into the scenario's eInverseRemove for feature 41; any
	 * other container feature is handled by the superclass.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 4:
				return eInternalContainer().eInverseRemove(this, 41, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getBeginDate();
			case 1:
				return getEndDate();
			case 2:
				return getQuality();
			case 3:
				return getPlannedMass();
			case 4:
				return getScenario();
			case 5:
				return getMiningType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The numeric features need a non-null Double, because the cast is followed by unboxing and a
	 * null throws NullPointerException. A null mining type falls back to PRODUCTION through
	 * setMiningType.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setBeginDate((LocalDateTime)newValue);
				return;
			case 1:
				setEndDate((LocalDateTime)newValue);
				return;
			case 2:
				setQuality((Double)newValue);
				return;
			case 3:
				setPlannedMass((Double)newValue);
				return;
			case 4:
				setScenario((Scenario)newValue);
				return;
			case 5:
				setMiningType((MiningType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resetting the scenario goes through setScenario(null), so the record is also removed from
	 * the scenario's side.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setBeginDate(BEGIN_DATE_EDEFAULT);
				return;
			case 1:
				setEndDate(END_DATE_EDEFAULT);
				return;
			case 2:
				setQuality(QUALITY_EDEFAULT);
				return;
			case 3:
				setPlannedMass(PLANNED_MASS_EDEFAULT);
				return;
			case 4:
				setScenario((Scenario)null);
				return;
			case 5:
				setMiningType(MINING_TYPE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * The scenario counts as set only while it is the container under feature 4. The mining type
	 * is compared by identity, which matches equals for enum constants.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return BEGIN_DATE_EDEFAULT == null ? beginDate != null : !BEGIN_DATE_EDEFAULT.equals(beginDate);
			case 1:
				return END_DATE_EDEFAULT == null ? endDate != null : !END_DATE_EDEFAULT.equals(endDate);
			case 2:
				return quality != QUALITY_EDEFAULT;
			case 3:
				return plannedMass != PLANNED_MASS_EDEFAULT;
			case 4:
				return getScenario() != null;
			case 5:
				return miningType != MINING_TYPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the superclass form. The scenario is left out of the field list.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (beginDate: ");
		result.append(beginDate);
		result.append(", endDate: ");
		result.append(endDate);
		result.append(", quality: ");
		result.append(quality);
		result.append(", plannedMass: ");
		result.append(plannedMass);
		result.append(", miningType: ");
		result.append(miningType);
		result.append(')');
		return result.toString();
	}

} // TargetPlanRecordImpl
