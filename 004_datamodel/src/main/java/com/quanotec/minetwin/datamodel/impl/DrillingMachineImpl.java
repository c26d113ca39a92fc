/*
 * Holds one drilling machine's state as an EMF model object: scalar attributes with defaults,
 * shared references (base node, machine type, off-schedule sets, mine areas) that may be proxies
 * resolved on read, contained unavailability records and maintenance runs, and a container link to
 * a Scenario. Each plain setter stores the value and fires a SET notification only when listeners
 * are attached. The reflective eGet, eSet, eUnset and eIsSet dispatch by feature ID to the typed
 * accessors and pass unknown IDs to IdentifiedObjectImpl for inherited features. The lists are
 * created lazily on first access, so eIsSet reads the fields directly rather than the getters.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.ReturnToBasePolicy;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;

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
 * Inherits identity handling from IdentifiedObjectImpl; every switch below falls through to super
 * for any feature ID it does not list.
 */
public class DrillingMachineImpl extends IdentifiedObjectImpl implements DrillingMachine {
	
	/**
	 * Null until getUnavailabilityRecords first runs; the list owns its records, so adding one
	 * here detaches it from whatever contained it before.
	 */
	protected EList<UnavailabilityRecord> unavailabilityRecords;	
	/**
	 * Non-containment list: entries stay owned elsewhere and may be proxies until read.
	 */
	protected EList<OffschedulePeriodSet> offschedulePeriodSets;	
	/**
	 * May hold an unresolved proxy; getBaseNode resolves it, basicGetBaseNode returns it as
	 * stored.
	 */
	protected MineNode baseNode;	
	protected EList<MaintenanceRun> maintenanceRuns;
	protected EList<MineArea> mineAreas;
	/**
	 * eIsSet treats the field as unset whenever it equals this value, so an explicit 1.0 is
	 * reported as not set.
	 */
	protected static final double AVAILABILITY_EDEFAULT = 1.0;
	protected double availability = AVAILABILITY_EDEFAULT;
	protected static final boolean INCLUDED_EDEFAULT = true;
	protected boolean included = INCLUDED_EDEFAULT;
	/**
	 * setReturnToBaseWhenIdlePolicy maps null to this constant, so the field does not become null
	 * through that setter.
	 */
	protected static final ReturnToBasePolicy RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT = ReturnToBasePolicy.DEFAULT;
	protected ReturnToBasePolicy returnToBaseWhenIdlePolicy = RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;
	/**
	 * Both dates default to null, and eIsSet treats any non-null date as set.
	 */
	protected static final LocalDateTime COMMISSIONING_DATE_EDEFAULT = null;
	protected LocalDateTime commissioningDate = COMMISSIONING_DATE_EDEFAULT;
	protected static final LocalDateTime DECOMMISSIONING_DATE_EDEFAULT = null;
	protected LocalDateTime decommissioningDate = DECOMMISSIONING_DATE_EDEFAULT;
	protected static final double COMMISSIONING_COST_EDEFAULT = 0.0;
	protected double commissioningCost = COMMISSIONING_COST_EDEFAULT;
	protected static final double DECOMMISSIONING_COST_EDEFAULT = 0.0;
	protected double decommissioningCost = DECOMMISSIONING_COST_EDEFAULT;
	/**
	 * Handled like baseNode: lazily proxy-resolved by the getter, raw via
	 * basicGetDrillingMachineType.
	 */
	protected DrillingMachineType drillingMachineType;	
	
	
	/**
	 * Protected, so only subclasses and code in this package can construct instances directly.
	 */
	protected DrillingMachineImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The metaclass literal that the reflective machinery uses to map feature IDs to this
		// class's features.
		return DatamodelPackage.Literals.DRILLING_MACHINE;
	}

	
	/**
	 * The trailing 0 is the feature ID on the record side that the list updates to point back at
	 * this machine when records are added or removed.
	 */
	public EList<UnavailabilityRecord> getUnavailabilityRecords() {
		if (unavailabilityRecords == null) {
			unavailabilityRecords = new EObjectContainmentWithInverseEList<UnavailabilityRecord>(UnavailabilityRecord.class, this, DatamodelPackage.DRILLING_MACHINE__UNAVAILABILITY_RECORDS, 0);
		}
		return unavailabilityRecords;
	}

	
	/**
	 * A resolving list replaces proxy entries with their targets as they are read, but does not
	 * own or back-link them.
	 */
	public EList<OffschedulePeriodSet> getOffschedulePeriodSets() {
		if (offschedulePeriodSets == null) {
			offschedulePeriodSets = new EObjectResolvingEList<OffschedulePeriodSet>(OffschedulePeriodSet.class, this, DatamodelPackage.DRILLING_MACHINE__OFFSCHEDULE_PERIOD_SETS);
		}
		return offschedulePeriodSets;
	}

	
	/**
	 * When the stored node is a proxy, it is resolved through the resource set; if that yields a
	 * different object, the field is overwritten and a RESOLVE notification carries the proxy and
	 * the resolved node.
	 */
	public MineNode getBaseNode() {
		if (baseNode != null && baseNode.eIsProxy()) {
			InternalEObject oldBaseNode = (InternalEObject)baseNode;
			baseNode = (MineNode)eResolveProxy(oldBaseNode);
			// An unresolvable proxy comes back unchanged, so the field keeps the proxy and nothing
			// is sent.
			if (baseNode != oldBaseNode) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DatamodelPackage.DRILLING_MACHINE__BASE_NODE, oldBaseNode, baseNode));
			}
		}
		return baseNode;
	}
	
	/**
	 * Returns the stored value without resolving, possibly a proxy; eGet uses it when resolve is
	 * false.
	 */
	public MineNode basicGetBaseNode() {
		return baseNode;
	}

	
	/**
	 * Plain one-way reference: no inverse is updated on the node, only the notification with old
	 * and new values.
	 */
	public void setBaseNode(MineNode newBaseNode) {
		MineNode oldBaseNode = baseNode;
		baseNode = newBaseNode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.DRILLING_MACHINE__BASE_NODE, oldBaseNode, baseNode));
	}

	
	public EList<MaintenanceRun> getMaintenanceRuns() {
		if (maintenanceRuns == null) {
			// The trailing 2 is the feature ID on the run side that this containment list keeps
			// pointing back at this machine.
			maintenanceRuns = new EObjectContainmentWithInverseEList<MaintenanceRun>(MaintenanceRun.class, this, DatamodelPackage.DRILLING_MACHINE__MAINTENANCE_RUNS, 2);
		}
		return maintenanceRuns;
	}

	
	public EList<MineArea> getMineAreas() {
		if (mineAreas == null) {
			// Mine areas are shared references; clearing this list leaves the areas themselves
			// untouched.
			mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, DatamodelPackage.DRILLING_MACHINE__MINE_AREAS);
		}
		return mineAreas;
	}

	
	public double getAvailability() {
		return availability;
	}

	
	/**
	 * The value is stored exactly as given; listeners receive the old and new doubles in the
	 * notification.
	 */
	public void setAvailability(double newAvailability) {
		double oldAvailability = availability;
		availability = newAvailability;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.DRILLING_MACHINE__AVAILABILITY, oldAvailability, availability));
	}

	
	public boolean isIncluded() {
		return included;
	}

	
	public void setIncluded(boolean newIncluded) {
		boolean oldIncluded = included;
		included = newIncluded;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.DRILLING_MACHINE__INCLUDED, oldIncluded, included));
	}

	
	public ReturnToBasePolicy getReturnToBaseWhenIdlePolicy() {
		return returnToBaseWhenIdlePolicy;
	}

	
	public void setReturnToBaseWhenIdlePolicy(ReturnToBasePolicy newReturnToBaseWhenIdlePolicy) {
		ReturnToBasePolicy oldReturnToBaseWhenIdlePolicy = returnToBaseWhenIdlePolicy;
		// Example: passing null stores RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT, and the
		// notification's new value is that default, not null.
		returnToBaseWhenIdlePolicy = newReturnToBaseWhenIdlePolicy == null ? RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT : newReturnToBaseWhenIdlePolicy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.DRILLING_MACHINE__RETURN_TO_BASE_WHEN_IDLE_POLICY, oldReturnToBaseWhenIdlePolicy, returnToBaseWhenIdlePolicy));
	}

	
	public LocalDateTime getCommissioningDate() {
		return commissioningDate;
	}

	
	/**
	 * Null is accepted and restores the unset state that eIsSet reports.
	 */
	public void setCommissioningDate(LocalDateTime newCommissioningDate) {
		LocalDateTime oldCommissioningDate = commissioningDate;
		commissioningDate = newCommissioningDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.DRILLING_MACHINE__COMMISSIONING_DATE, oldCommissioningDate, commissioningDate));
	}

	
	public LocalDateTime getDecommissioningDate() {
		return decommissioningDate;
	}

	
	public void setDecommissioningDate(LocalDateTime newDecommissioningDate) {
		LocalDateTime oldDecommissioningDate = decommissioningDate;
		decommissioningDate = newDecommissioningDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.DRILLING_MACHINE__DECOMMISSIONING_DATE, oldDecommissioningDate, decommissioningDate));
	}

	
	public double getCommissioningCost() {
		return commissioningCost;
	}

	
	public void setCommissioningCost(double newCommissioningCost) {
		double oldCommissioningCost = commissioningCost;
		commissioningCost = newCommissioningCost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.DRILLING_MACHINE__COMMISSIONING_COST, oldCommissioningCost, commissioningCost));
	}

	
	public double getDecommissioningCost() {
		return decommissioningCost;
	}

	
	public void setDecommissioningCost(double newDecommissioningCost) {
		double oldDecommissioningCost = decommissioningCost;
		decommissioningCost = newDecommissioningCost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.DRILLING_MACHINE__DECOMMISSIONING_COST, oldDecommissioningCost, decommissioningCost));
	}

	
	public Scenario getScenario() {
		// Returns null both when uncontained and when contained through some other container
		// feature, so the cast below only runs for a Scenario container.
		if (eContainerFeatureID() != DatamodelPackage.DRILLING_MACHINE__SCENARIO) return null;
		return (Scenario)eInternalContainer();
	}

	
	/**
	 * Only updates this object's container pointer and feature ID; the scenario's own list is not
	 * touched, so callers must update that end themselves.
	 */
	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, DatamodelPackage.DRILLING_MACHINE__SCENARIO, msgs);
		return msgs;
	}

	
	public void setScenario(Scenario newScenario) {
		// Acts when the new scenario differs from the current container, or is the same object but
		// this machine sits under a different feature of it; otherwise only a touch notification
		// is sent.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != DatamodelPackage.DRILLING_MACHINE__SCENARIO && newScenario != null)) {
			// Rejects a scenario that is itself inside this machine, which would create a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 29, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			// Notifications from removal, insertion and the container change are collected in one
			// chain and dispatched together once all ends agree.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.DRILLING_MACHINE__SCENARIO, newScenario, newScenario));
	}

	
	public DrillingMachineType getDrillingMachineType() {
		// Same resolve-and-notify sequence as getBaseNode, applied to the machine type reference.
		if (drillingMachineType != null && drillingMachineType.eIsProxy()) {
			InternalEObject oldDrillingMachineType = (InternalEObject)drillingMachineType;
			drillingMachineType = (DrillingMachineType)eResolveProxy(oldDrillingMachineType);
			if (drillingMachineType != oldDrillingMachineType) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DatamodelPackage.DRILLING_MACHINE__DRILLING_MACHINE_TYPE, oldDrillingMachineType, drillingMachineType));
			}
		}
		return drillingMachineType;
	}
	
	public DrillingMachineType basicGetDrillingMachineType() {
		return drillingMachineType;
	}

	
	/**
	 * One-way reference like setBaseNode; the type object is not informed.
	 */
	public void setDrillingMachineType(DrillingMachineType newDrillingMachineType) {
		DrillingMachineType oldDrillingMachineType = drillingMachineType;
		drillingMachineType = newDrillingMachineType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.DRILLING_MACHINE__DRILLING_MACHINE_TYPE, oldDrillingMachineType, drillingMachineType));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DatamodelPackage.DRILLING_MACHINE__UNAVAILABILITY_RECORDS:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getUnavailabilityRecords()).basicAdd(otherEnd, msgs);
			case DatamodelPackage.DRILLING_MACHINE__MAINTENANCE_RUNS:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getMaintenanceRuns()).basicAdd(otherEnd, msgs);
			case DatamodelPackage.DRILLING_MACHINE__SCENARIO:
				// A machine has one container, so joining a scenario first removes it from any
				// current container.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DatamodelPackage.DRILLING_MACHINE__UNAVAILABILITY_RECORDS:
				return ((InternalEList<?>)getUnavailabilityRecords()).basicRemove(otherEnd, msgs);
			case DatamodelPackage.DRILLING_MACHINE__MAINTENANCE_RUNS:
				return ((InternalEList<?>)getMaintenanceRuns()).basicRemove(otherEnd, msgs);
			case DatamodelPackage.DRILLING_MACHINE__SCENARIO:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case DatamodelPackage.DRILLING_MACHINE__SCENARIO:
				return eInternalContainer().eInverseRemove(this, 29, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DatamodelPackage.DRILLING_MACHINE__UNAVAILABILITY_RECORDS:
				return getUnavailabilityRecords();
			case DatamodelPackage.DRILLING_MACHINE__OFFSCHEDULE_PERIOD_SETS:
				return getOffschedulePeriodSets();
			case DatamodelPackage.DRILLING_MACHINE__BASE_NODE:
				if (resolve) return getBaseNode();
				return basicGetBaseNode();
			case DatamodelPackage.DRILLING_MACHINE__MAINTENANCE_RUNS:
				return getMaintenanceRuns();
			case DatamodelPackage.DRILLING_MACHINE__MINE_AREAS:
				return getMineAreas();
			case DatamodelPackage.DRILLING_MACHINE__AVAILABILITY:
				return getAvailability();
			case DatamodelPackage.DRILLING_MACHINE__INCLUDED:
				return isIncluded();
			case DatamodelPackage.DRILLING_MACHINE__RETURN_TO_BASE_WHEN_IDLE_POLICY:
				return getReturnToBaseWhenIdlePolicy();
			case DatamodelPackage.DRILLING_MACHINE__COMMISSIONING_DATE:
				return getCommissioningDate();
			case DatamodelPackage.DRILLING_MACHINE__DECOMMISSIONING_DATE:
				return getDecommissioningDate();
			case DatamodelPackage.DRILLING_MACHINE__COMMISSIONING_COST:
				return getCommissioningCost();
			case DatamodelPackage.DRILLING_MACHINE__DECOMMISSIONING_COST:
				return getDecommissioningCost();
			case DatamodelPackage.DRILLING_MACHINE__SCENARIO:
				return getScenario();
			case DatamodelPackage.DRILLING_MACHINE__DRILLING_MACHINE_TYPE:
				if (resolve) return getDrillingMachineType();
				return basicGetDrillingMachineType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DatamodelPackage.DRILLING_MACHINE__UNAVAILABILITY_RECORDS:
				// List features are replaced wholesale: clear first, then add the given collection
				// in order.
				getUnavailabilityRecords().clear();
				// Adding to a containment list moves each record out of any previous container
				// into this machine.
				getUnavailabilityRecords().addAll((Collection<? extends UnavailabilityRecord>)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__OFFSCHEDULE_PERIOD_SETS:
				getOffschedulePeriodSets().clear();
				getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__BASE_NODE:
				setBaseNode((MineNode)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__MAINTENANCE_RUNS:
				getMaintenanceRuns().clear();
				getMaintenanceRuns().addAll((Collection<? extends MaintenanceRun>)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__MINE_AREAS:
				getMineAreas().clear();
				getMineAreas().addAll((Collection<? extends MineArea>)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__AVAILABILITY:
				setAvailability((Double)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__INCLUDED:
				setIncluded((Boolean)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__RETURN_TO_BASE_WHEN_IDLE_POLICY:
				setReturnToBaseWhenIdlePolicy((ReturnToBasePolicy)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__COMMISSIONING_DATE:
				setCommissioningDate((LocalDateTime)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__DECOMMISSIONING_DATE:
				setDecommissioningDate((LocalDateTime)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__COMMISSIONING_COST:
				setCommissioningCost((Double)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__DECOMMISSIONING_COST:
				setDecommissioningCost((Double)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__SCENARIO:
				setScenario((Scenario)newValue);
				return;
			case DatamodelPackage.DRILLING_MACHINE__DRILLING_MACHINE_TYPE:
				setDrillingMachineType((DrillingMachineType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DatamodelPackage.DRILLING_MACHINE__UNAVAILABILITY_RECORDS:
				getUnavailabilityRecords().clear();
				return;
			case DatamodelPackage.DRILLING_MACHINE__OFFSCHEDULE_PERIOD_SETS:
				getOffschedulePeriodSets().clear();
				return;
			case DatamodelPackage.DRILLING_MACHINE__BASE_NODE:
				setBaseNode((MineNode)null);
				return;
			case DatamodelPackage.DRILLING_MACHINE__MAINTENANCE_RUNS:
				// Clearing the containment list detaches every run from this machine.
				getMaintenanceRuns().clear();
				return;
			case DatamodelPackage.DRILLING_MACHINE__MINE_AREAS:
				getMineAreas().clear();
				return;
			case DatamodelPackage.DRILLING_MACHINE__AVAILABILITY:
				setAvailability(AVAILABILITY_EDEFAULT);
				return;
			case DatamodelPackage.DRILLING_MACHINE__INCLUDED:
				setIncluded(INCLUDED_EDEFAULT);
				return;
			case DatamodelPackage.DRILLING_MACHINE__RETURN_TO_BASE_WHEN_IDLE_POLICY:
				setReturnToBaseWhenIdlePolicy(RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT);
				return;
			case DatamodelPackage.DRILLING_MACHINE__COMMISSIONING_DATE:
				setCommissioningDate(COMMISSIONING_DATE_EDEFAULT);
				return;
			case DatamodelPackage.DRILLING_MACHINE__DECOMMISSIONING_DATE:
				setDecommissioningDate(DECOMMISSIONING_DATE_EDEFAULT);
				return;
			case DatamodelPackage.DRILLING_MACHINE__COMMISSIONING_COST:
				setCommissioningCost(COMMISSIONING_COST_EDEFAULT);
				return;
			case DatamodelPackage.DRILLING_MACHINE__DECOMMISSIONING_COST:
				setDecommissioningCost(DECOMMISSIONING_COST_EDEFAULT);
				return;
			case DatamodelPackage.DRILLING_MACHINE__SCENARIO:
				setScenario((Scenario)null);
				return;
			case DatamodelPackage.DRILLING_MACHINE__DRILLING_MACHINE_TYPE:
				setDrillingMachineType((DrillingMachineType)null);
				return;
		}
		super.eUnset(featureID);
	}

	
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DatamodelPackage.DRILLING_MACHINE__UNAVAILABILITY_RECORDS:
				return unavailabilityRecords != null && !unavailabilityRecords.isEmpty();
			case DatamodelPackage.DRILLING_MACHINE__OFFSCHEDULE_PERIOD_SETS:
				return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
			case DatamodelPackage.DRILLING_MACHINE__BASE_NODE:
				return baseNode != null;
			case DatamodelPackage.DRILLING_MACHINE__MAINTENANCE_RUNS:
				return maintenanceRuns != null && !maintenanceRuns.isEmpty();
			case DatamodelPackage.DRILLING_MACHINE__MINE_AREAS:
				return mineAreas != null && !mineAreas.isEmpty();
			case DatamodelPackage.DRILLING_MACHINE__AVAILABILITY:
				// Exact double comparison: availability 1.0 gives false, 0.5 gives true.
				return availability != AVAILABILITY_EDEFAULT;
			case DatamodelPackage.DRILLING_MACHINE__INCLUDED:
				return included != INCLUDED_EDEFAULT;
			case DatamodelPackage.DRILLING_MACHINE__RETURN_TO_BASE_WHEN_IDLE_POLICY:
				return returnToBaseWhenIdlePolicy != RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;
			case DatamodelPackage.DRILLING_MACHINE__COMMISSIONING_DATE:
				// With a null default this reduces to a null check; the equals branch is only used
				// if the default is non-null.
				return COMMISSIONING_DATE_EDEFAULT == null ? commissioningDate != null : !COMMISSIONING_DATE_EDEFAULT.equals(commissioningDate);
			case DatamodelPackage.DRILLING_MACHINE__DECOMMISSIONING_DATE:
				return DECOMMISSIONING_DATE_EDEFAULT == null ? decommissioningDate != null : !DECOMMISSIONING_DATE_EDEFAULT.equals(decommissioningDate);
			case DatamodelPackage.DRILLING_MACHINE__COMMISSIONING_COST:
				return commissioningCost != COMMISSIONING_COST_EDEFAULT;
			case DatamodelPackage.DRILLING_MACHINE__DECOMMISSIONING_COST:
				return decommissioningCost != DECOMMISSIONING_COST_EDEFAULT;
			case DatamodelPackage.DRILLING_MACHINE__SCENARIO:
				// Goes through getScenario, so a machine contained under another feature of its
				// container reports false.
				return getScenario() != null;
			case DatamodelPackage.DRILLING_MACHINE__DRILLING_MACHINE_TYPE:
				return drillingMachineType != null;
		}
		return super.eIsSet(featureID);
	}

	
	@Override
	public String toString() {
		// Proxies print only the superclass form, so their attribute fields are not shown.
		if (eIsProxy()) return super.toString();

		// Only attributes are appended; references and lists are left out, so printing never
		// resolves proxies or walks the model. With defaults, the dates print as null and the
		// costs as 0.0.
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

}
