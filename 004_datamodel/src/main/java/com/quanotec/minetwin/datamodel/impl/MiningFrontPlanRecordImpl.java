/*
 * A plan record holds a begin date, an end date and a planned mass, plus a reference to a
 * MiningFront and an optional owning Scenario. Dates and mass are plain attributes, written with a
 * notification when listeners are attached. The mining front is a cross-reference that may hold a
 * proxy and is resolved lazily on read. The scenario is this record's container, kept two-sided
 * with feature 40 on the Scenario. Reflective access switches on IDs 0 to 4, and these IDs must
 * match the ones the setters put in their notifications.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.datamodel.Scenario;

import java.time.LocalDateTime;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>MiningFrontPlanRecord</b></em>'.
 */
public class MiningFrontPlanRecordImpl extends MinimalEObjectImpl.Container implements MiningFrontPlanRecord {

	/**
	 * Both date defaults come from the ecoreutils factory converting the same literal for its
	 * LocalDateTime data type. eUnset restores them, and eIsSet compares against them with equals,
	 * or with a null check if the conversion yields null.
	 */
	protected static final LocalDateTime BEGIN_DATE_EDEFAULT = (LocalDateTime)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getLocalDateTime(), "");

	protected LocalDateTime beginDate = BEGIN_DATE_EDEFAULT;

	protected static final LocalDateTime END_DATE_EDEFAULT = (LocalDateTime)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getLocalDateTime(), "");

	protected LocalDateTime endDate = END_DATE_EDEFAULT;

	/**
	 * A non-containment reference: the record points to a front owned elsewhere and may keep an
	 * unresolved proxy until getMiningFront is called.
	 */
	protected MiningFront miningFront;

	protected static final double PLANNED_MASS_EDEFAULT = 0.0;

	/**
	 * A planned mass of exactly 0.0 equals the default and so reports as unset.
	 */
	protected double plannedMass = PLANNED_MASS_EDEFAULT;

	protected MiningFrontPlanRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD;
	}

	public LocalDateTime getBeginDate() {
		return beginDate;
	}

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

	public MiningFront getMiningFront() {
		// Only a proxy is resolved. The field is replaced by whatever eResolveProxy returns, and a
		// RESOLVE notification is sent only when that object differs from the proxy.
		if (miningFront != null && miningFront.eIsProxy()) {
			InternalEObject oldMiningFront = (InternalEObject)miningFront;
			miningFront = (MiningFront)eResolveProxy(oldMiningFront);
			if (miningFront != oldMiningFront) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldMiningFront, miningFront));
			}
		}
		return miningFront;
	}

	/**
	 * Returns the field as it is, proxy or not; eGet uses this when the caller asks not to
	 * resolve.
	 */
	public MiningFront basicGetMiningFront() {
		return miningFront;
	}

	/**
	 * A one-way reference, so unlike setScenario no inverse call is made on the front.
	 */
	public void setMiningFront(MiningFront newMiningFront) {
		MiningFront oldMiningFront = miningFront;
		miningFront = newMiningFront;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldMiningFront, miningFront));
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

	public Scenario getScenario() {
		// A record held under any container feature other than 4 reports no scenario.
		if (eContainerFeatureID() != 4) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 4, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// Proceeds when the scenario object changes or the record sits under another feature;
		// re-setting the same scenario only sends a SET with equal old and new values.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 4 && newScenario != null)) {
			// Refuses a scenario contained inside this record, which would form a cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 40, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newScenario, newScenario));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// Reached when the scenario adds this record from its side; any old container gives it
			// up first.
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

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 4:
				// Leaving a scenario goes through the scenario's feature 40 so its list drops this
				// record.
				return eInternalContainer().eInverseRemove(this, 40, Scenario.class, msgs);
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
				// With resolve false the stored value is returned even if it is a proxy, so the
				// referenced object is not loaded.
				if (resolve) return getMiningFront();
				return basicGetMiningFront();
			case 3:
				return getPlannedMass();
			case 4:
				return getScenario();
		}
		return super.eGet(featureID, resolve, coreType);
	}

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
				setMiningFront((MiningFront)newValue);
				return;
			case 3:
				// Unboxing cast: a null value throws NullPointerException.
				setPlannedMass((Double)newValue);
				return;
			case 4:
				setScenario((Scenario)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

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
				setMiningFront((MiningFront)null);
				return;
			case 3:
				setPlannedMass(PLANNED_MASS_EDEFAULT);
				return;
			case 4:
				setScenario((Scenario)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Equality, not identity, decides whether a date is set, so a distinct
				// LocalDateTime equal to the default reads as unset.
				return BEGIN_DATE_EDEFAULT == null ? beginDate != null : !BEGIN_DATE_EDEFAULT.equals(beginDate);
			case 1:
				return END_DATE_EDEFAULT == null ? endDate != null : !END_DATE_EDEFAULT.equals(endDate);
			case 2:
				// Checks the field directly, so asking whether it is set never triggers proxy
				// resolution.
				return miningFront != null;
			case 3:
				return plannedMass != PLANNED_MASS_EDEFAULT;
			case 4:
				return getScenario() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has no loaded values, so only the superclass text is used.
		if (eIsProxy()) return super.toString();

		// The front and the scenario are left out of the text; for a mass of 1500.0 the text ends
		// with ", plannedMass: 1500.0)".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (beginDate: ");
		result.append(beginDate);
		result.append(", endDate: ");
		result.append(endDate);
		result.append(", plannedMass: ");
		result.append(plannedMass);
		result.append(')');
		return result.toString();
	}

} // MiningFrontPlanRecordImpl
