/*
 * Holds one shotcrete machine's data. This covers containment lists of unavailability records and
 * maintenance runs, cross-reference lists of off-schedule period sets and mine areas, and single
 * references to a base node and a machine type. It also holds scalar settings for availability,
 * inclusion, return-to-base policy, and commissioning dates and costs. Lists are created on first
 * read. Single references resolve proxies on read and fire RESOLVE only when the object changes.
 * Scenario membership is the EMF container slot under feature 13, kept in step with the scenario's
 * feature 81 by setScenario and the inverse methods. Reflective eGet, eSet, eUnset and eIsSet map
 * feature IDs 1 to 14 onto these accessors and pass the rest to IdentifiedObjectImpl.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.ReturnToBasePolicy;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.minetwin.datamodel.impl.IdentifiedObjectImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import java.time.LocalDateTime;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Shotcrete Machine</b></em>'.
 */
public class ShotcreteMachineImpl extends IdentifiedObjectImpl implements ShotcreteMachine {
	/**
	 * Containment list with an inverse. It stays null until getUnavailabilityRecords first runs.
	 */
	protected EList<UnavailabilityRecord> unavailabilityRecords;

	/**
	 * Plain cross-reference list: its entries are not owned and get no back-pointer.
	 */
	protected EList<OffschedulePeriodSet> offschedulePeriodSets;

	/**
	 * May hold an unresolved proxy. Read it through getBaseNode to resolve it, or through
	 * basicGetBaseNode to avoid loading.
	 */
	protected MineNode baseNode;

	protected EList<MaintenanceRun> maintenanceRuns;

	protected EList<MineArea> mineAreas;

	/**
	 * Default 1.0. The setter applies no range check, and a value of 1.0 reads as unset in eIsSet.
	 */
	protected static final double AVAILABILITY_EDEFAULT = 1.0;

	protected double availability = AVAILABILITY_EDEFAULT;

	/**
	 * Default true, so only false counts as set in eIsSet.
	 */
	protected static final boolean INCLUDED_EDEFAULT = true;

	protected boolean included = INCLUDED_EDEFAULT;

	/**
	 * Used in place of null: setReturnToBaseWhenIdlePolicy stores this constant when given null,
	 * so the field never holds null.
	 */
	protected static final ReturnToBasePolicy RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT = ReturnToBasePolicy.DEFAULT;

	protected ReturnToBasePolicy returnToBaseWhenIdlePolicy = RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;

	/**
	 * Both dates default to null, so each counts as set exactly when it is non-null.
	 */
	protected static final LocalDateTime COMMISSIONING_DATE_EDEFAULT = null;

	protected LocalDateTime commissioningDate = COMMISSIONING_DATE_EDEFAULT;

	protected static final LocalDateTime DECOMMISSIONING_DATE_EDEFAULT = null;

	protected LocalDateTime decommissioningDate = DECOMMISSIONING_DATE_EDEFAULT;

	/**
	 * Costs default to 0.0. Because == treats -0.0 as equal to 0.0, either value reads as unset.
	 */
	protected static final double COMMISSIONING_COST_EDEFAULT = 0.0;

	protected double commissioningCost = COMMISSIONING_COST_EDEFAULT;

	protected static final double DECOMMISSIONING_COST_EDEFAULT = 0.0;

	protected double decommissioningCost = DECOMMISSIONING_COST_EDEFAULT;

	protected ShotcreteMachineType shotcreteMachineType;

	protected ShotcreteMachineImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.SHOTCRETE_MACHINE;
	}

	@Override
	public EList<UnavailabilityRecord> getUnavailabilityRecords() {
		if (unavailabilityRecords == null) {
			// Feature 1 here pairs with feature 0 on the record. Adding a record moves it out of
			// any previous container and makes this machine its container; removing it clears that
			// link.
			unavailabilityRecords = new EObjectContainmentWithInverseEList<UnavailabilityRecord>(UnavailabilityRecord.class, this, 1, 0);
		}
		return unavailabilityRecords;
	}

	@Override
	public EList<OffschedulePeriodSet> getOffschedulePeriodSets() {
		if (offschedulePeriodSets == null) {
			// Entries are proxy-resolved when read from the list, and the list adds no inverse
			// link.
			offschedulePeriodSets = new EObjectResolvingEList<OffschedulePeriodSet>(OffschedulePeriodSet.class, this, 2);
		}
		return offschedulePeriodSets;
	}

	@Override
	public MineNode getBaseNode() {
		// A proxy is resolved in place and the result cached in the field. RESOLVE fires only if a
		// different object comes back; if loading fails, eResolveProxy returns the same proxy,
		// nothing is sent, and the next read tries again.
		if (baseNode != null && baseNode.eIsProxy()) {
			InternalEObject oldBaseNode = (InternalEObject)baseNode;
			baseNode = (MineNode)eResolveProxy(oldBaseNode);
			if (baseNode != oldBaseNode) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldBaseNode, baseNode));
			}
		}
		return baseNode;
	}

	/**
	 * Returns the field without resolving. eGet uses it when resolve is false, and any caller that
	 * must not trigger loading should use it too.
	 */
	public MineNode basicGetBaseNode() {
		return baseNode;
	}

	@Override
	public void setBaseNode(MineNode newBaseNode) {
		// Plain reference, so no inverse side is updated.
		MineNode oldBaseNode = baseNode;
		baseNode = newBaseNode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldBaseNode, baseNode));
	}

	@Override
	public EList<MaintenanceRun> getMaintenanceRuns() {
		if (maintenanceRuns == null) {
			// Feature 4 pairs with feature 2 on each run, with the same move-on-add behaviour as
			// the unavailability records.
			maintenanceRuns = new EObjectContainmentWithInverseEList<MaintenanceRun>(MaintenanceRun.class, this, 4, 2);
		}
		return maintenanceRuns;
	}

	@Override
	public EList<MineArea> getMineAreas() {
		if (mineAreas == null) {
			mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, 5);
		}
		return mineAreas;
	}

	@Override
	public double getAvailability() {
		return availability;
	}

	@Override
	public void setAvailability(double newAvailability) {
		double oldAvailability = availability;
		availability = newAvailability;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldAvailability, availability));
	}

	@Override
	public boolean isIncluded() {
		return included;
	}

	@Override
	public void setIncluded(boolean newIncluded) {
		boolean oldIncluded = included;
		included = newIncluded;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldIncluded, included));
	}

	@Override
	public ReturnToBasePolicy getReturnToBaseWhenIdlePolicy() {
		return returnToBaseWhenIdlePolicy;
	}

	@Override
	public void setReturnToBaseWhenIdlePolicy(ReturnToBasePolicy newReturnToBaseWhenIdlePolicy) {
		ReturnToBasePolicy oldReturnToBaseWhenIdlePolicy = returnToBaseWhenIdlePolicy;
		// Null maps to the default, so setReturnToBaseWhenIdlePolicy(null) and eUnset(8) have the
		// same effect. The notification carries the stored value, not null.
		returnToBaseWhenIdlePolicy = newReturnToBaseWhenIdlePolicy == null ? RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT : newReturnToBaseWhenIdlePolicy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldReturnToBaseWhenIdlePolicy, returnToBaseWhenIdlePolicy));
	}

	@Override
	public LocalDateTime getCommissioningDate() {
		return commissioningDate;
	}

	@Override
	public void setCommissioningDate(LocalDateTime newCommissioningDate) {
		LocalDateTime oldCommissioningDate = commissioningDate;
		commissioningDate = newCommissioningDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldCommissioningDate, commissioningDate));
	}

	@Override
	public LocalDateTime getDecommissioningDate() {
		return decommissioningDate;
	}

	@Override
	public void setDecommissioningDate(LocalDateTime newDecommissioningDate) {
		LocalDateTime oldDecommissioningDate = decommissioningDate;
		decommissioningDate = newDecommissioningDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldDecommissioningDate, decommissioningDate));
	}

	@Override
	public double getCommissioningCost() {
		return commissioningCost;
	}

	@Override
	public void setCommissioningCost(double newCommissioningCost) {
		double oldCommissioningCost = commissioningCost;
		commissioningCost = newCommissioningCost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldCommissioningCost, commissioningCost));
	}

	@Override
	public double getDecommissioningCost() {
		return decommissioningCost;
	}

	@Override
	public void setDecommissioningCost(double newDecommissioningCost) {
		double oldDecommissioningCost = decommissioningCost;
		decommissioningCost = newDecommissioningCost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldDecommissioningCost, decommissioningCost));
	}

	@Override
	public UndergroundScenario getScenario() {
		// Null unless this machine is contained under feature 13.
		if (eContainerFeatureID() != 13) return null;
		return (UndergroundScenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 13, msgs);
		return msgs;
	}

	@Override
	public void setScenario(UndergroundScenario newScenario) {
		// When the container and feature are unchanged, only a SET touch notification is sent.
		// Otherwise the machine is detached from the old container and attached to the new one.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 13 && newScenario != null)) {
			// Rejects a scenario that is this machine or lies inside it, because that would create
			// a containment cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 81, UndergroundScenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			// Notifications from both sides are sent together after the link is complete.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, newScenario, newScenario));
	}

	@Override
	public ShotcreteMachineType getShotcreteMachineType() {
		if (shotcreteMachineType != null && shotcreteMachineType.eIsProxy()) {
			InternalEObject oldShotcreteMachineType = (InternalEObject)shotcreteMachineType;
			shotcreteMachineType = (ShotcreteMachineType)eResolveProxy(oldShotcreteMachineType);
			if (shotcreteMachineType != oldShotcreteMachineType) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 14, oldShotcreteMachineType, shotcreteMachineType));
			}
		}
		return shotcreteMachineType;
	}

	public ShotcreteMachineType basicGetShotcreteMachineType() {
		return shotcreteMachineType;
	}

	@Override
	public void setShotcreteMachineType(ShotcreteMachineType newShotcreteMachineType) {
		ShotcreteMachineType oldShotcreteMachineType = shotcreteMachineType;
		shotcreteMachineType = newShotcreteMachineType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldShotcreteMachineType, shotcreteMachineType));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// Called from the record's side when the record is given this machine as its
				// container. basicAdd inserts without calling back, which avoids an endless loop.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getUnavailabilityRecords()).basicAdd(otherEnd, msgs);
			case 4:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getMaintenanceRuns()).basicAdd(otherEnd, msgs);
			case 13:
				// Reached when the scenario adds this from its side: leave any old container
				// first, then record the new one.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((UndergroundScenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return ((InternalEList<?>)getUnavailabilityRecords()).basicRemove(otherEnd, msgs);
			case 4:
				return ((InternalEList<?>)getMaintenanceRuns()).basicRemove(otherEnd, msgs);
			case 13:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 13:
				// Asks the scenario to remove this from its feature 81 before the container slot
				// is cleared.
				return eInternalContainer().eInverseRemove(this, 81, UndergroundScenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getUnavailabilityRecords();
			case 2:
				return getOffschedulePeriodSets();
			case 3:
				// With resolve false, a proxy is returned as is and nothing is loaded.
				if (resolve) return getBaseNode();
				return basicGetBaseNode();
			case 4:
				return getMaintenanceRuns();
			case 5:
				return getMineAreas();
			case 6:
				return getAvailability();
			case 7:
				return isIncluded();
			case 8:
				return getReturnToBaseWhenIdlePolicy();
			case 9:
				return getCommissioningDate();
			case 10:
				return getDecommissioningDate();
			case 11:
				return getCommissioningCost();
			case 12:
				return getDecommissioningCost();
			case 13:
				return getScenario();
			case 14:
				if (resolve) return getShotcreteMachineType();
				return basicGetShotcreteMachineType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// Replaces the whole list. clear detaches every current record, then each element
				// of newValue, which must be a non-null Collection, is added and moved under this
				// machine.
				getUnavailabilityRecords().clear();
				getUnavailabilityRecords().addAll((Collection<? extends UnavailabilityRecord>)newValue);
				return;
			case 2:
				// For cross-reference lists, old entries are only dropped from the list and are
				// otherwise unaffected.
				getOffschedulePeriodSets().clear();
				getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>)newValue);
				return;
			case 3:
				setBaseNode((MineNode)newValue);
				return;
			case 4:
				getMaintenanceRuns().clear();
				getMaintenanceRuns().addAll((Collection<? extends MaintenanceRun>)newValue);
				return;
			case 5:
				getMineAreas().clear();
				getMineAreas().addAll((Collection<? extends MineArea>)newValue);
				return;
			case 6:
				// newValue must be a non-null Double, because unboxing null throws
				// NullPointerException.
				setAvailability((Double)newValue);
				return;
			case 7:
				setIncluded((Boolean)newValue);
				return;
			case 8:
				// A null policy ends up as the default through the setter.
				setReturnToBaseWhenIdlePolicy((ReturnToBasePolicy)newValue);
				return;
			case 9:
				setCommissioningDate((LocalDateTime)newValue);
				return;
			case 10:
				setDecommissioningDate((LocalDateTime)newValue);
				return;
			case 11:
				setCommissioningCost((Double)newValue);
				return;
			case 12:
				setDecommissioningCost((Double)newValue);
				return;
			case 13:
				setScenario((UndergroundScenario)newValue);
				return;
			case 14:
				setShotcreteMachineType((ShotcreteMachineType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				// Clearing a containment list detaches every entry. For example, with three
				// records all three end with a null container.
				getUnavailabilityRecords().clear();
				return;
			case 2:
				getOffschedulePeriodSets().clear();
				return;
			case 3:
				setBaseNode((MineNode)null);
				return;
			case 4:
				getMaintenanceRuns().clear();
				return;
			case 5:
				getMineAreas().clear();
				return;
			case 6:
				setAvailability(AVAILABILITY_EDEFAULT);
				return;
			case 7:
				setIncluded(INCLUDED_EDEFAULT);
				return;
			case 8:
				setReturnToBaseWhenIdlePolicy(RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT);
				return;
			case 9:
				setCommissioningDate(COMMISSIONING_DATE_EDEFAULT);
				return;
			case 10:
				setDecommissioningDate(DECOMMISSIONING_DATE_EDEFAULT);
				return;
			case 11:
				setCommissioningCost(COMMISSIONING_COST_EDEFAULT);
				return;
			case 12:
				setDecommissioningCost(DECOMMISSIONING_COST_EDEFAULT);
				return;
			case 13:
				setScenario((UndergroundScenario)null);
				return;
			case 14:
				setShotcreteMachineType((ShotcreteMachineType)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Checks the field instead of calling the getter, so a query does not create an
				// empty list.
				return unavailabilityRecords != null && !unavailabilityRecords.isEmpty();
			case 2:
				return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
			case 3:
				// Reads the field directly, so an unresolved proxy counts as set.
				return baseNode != null;
			case 4:
				return maintenanceRuns != null && !maintenanceRuns.isEmpty();
			case 5:
				return mineAreas != null && !mineAreas.isEmpty();
			case 6:
				return availability != AVAILABILITY_EDEFAULT;
			case 7:
				return included != INCLUDED_EDEFAULT;
			case 8:
				// An identity test is enough because the field holds enum constants and is never
				// null.
				return returnToBaseWhenIdlePolicy != RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;
			case 9:
				return COMMISSIONING_DATE_EDEFAULT == null ? commissioningDate != null : !COMMISSIONING_DATE_EDEFAULT.equals(commissioningDate);
			case 10:
				return DECOMMISSIONING_DATE_EDEFAULT == null ? decommissioningDate != null : !DECOMMISSIONING_DATE_EDEFAULT.equals(decommissioningDate);
			case 11:
				return commissioningCost != COMMISSIONING_COST_EDEFAULT;
			case 12:
				return decommissioningCost != DECOMMISSIONING_COST_EDEFAULT;
			case 13:
				return getScenario() != null;
			case 14:
				return shotcreteMachineType != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form and skips its own feature values.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (availability: ");
		result.append(availability);
		result.append(", included: ");
		result.append(included);
		result.append(", returnToBaseWhenIdlePolicy: ");
		result.append(returnToBaseWhenIdlePolicy);
		result.append(", commissioningDate: ");
		result.append(commissioningDate);
		result.append(", decommissioningDate: ");
		result.append(decommissioningDate);
		result.append(", commissioningCost: ");
		result.append(commissioningCost);
		result.append(", decommissioningCost: ");
		result.append(decommissioningCost);
		result.append(')');
		return result.toString();
	}

} //ShotcreteMachineImpl
