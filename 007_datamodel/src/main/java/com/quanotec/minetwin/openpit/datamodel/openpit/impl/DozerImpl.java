/*
 * Implements the dozer equipment object of an openpit scenario, with identity inherited from the
 * base class. It owns unavailability records and maintenance runs as two-way containment lists. It
 * refers without ownership to off-schedule period sets, mine areas, a base node and a dozer type,
 * resolving any of these that are still proxies when they are read. Scalar settings such as
 * availability, inclusion, return-to-base policy and commissioning dates and costs are held in
 * fields and start from EDEFAULT constants. Each setter sends a change notification. The
 * reflective eGet, eSet, eUnset and eIsSet switch over feature IDs 1 to 14 and pass any other ID
 * to the base class; the scenario (feature 14) is the EMF container rather than a field.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.MaintenanceRun;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.ReturnToBasePolicy;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;
import com.quanotec.minetwin.datamodel.impl.IdentifiedObjectImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozerType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;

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

public class DozerImpl extends IdentifiedObjectImpl implements Dozer {

	/**
	 * Contained children that know their owner; created lazily, so null means the list has never
	 * been read.
	 */
	protected EList<UnavailabilityRecord> unavailabilityRecords;

	/**
	 * Shared references, not owned; removing a set from this list leaves the set itself unchanged.
	 */
	protected EList<OffschedulePeriodSet> offschedulePeriodSets;

	/**
	 * May hold an unresolved proxy until getBaseNode is called.
	 */
	protected MineNode baseNode;

	/**
	 * Contained children with a back reference, like unavailabilityRecords.
	 */
	protected EList<MaintenanceRun> maintenanceRuns;

	/**
	 * Non-owning references, resolved from proxies on access.
	 */
	protected EList<MineArea> mineAreas;

	/**
	 * eIsSet compares availability with this value, so 1.0 reads as unset even if it was set
	 * explicitly.
	 */
	protected static final double AVAILABILITY_EDEFAULT = 1.0;

	protected double availability = AVAILABILITY_EDEFAULT;

	protected static final boolean INCLUDED_EDEFAULT = true;

	protected boolean included = INCLUDED_EDEFAULT;

	protected static final ReturnToBasePolicy RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT = ReturnToBasePolicy.DEFAULT;

	protected ReturnToBasePolicy returnToBaseWhenIdlePolicy = RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;

	protected static final LocalDateTime COMMISSIONING_DATE_EDEFAULT = null;

	protected LocalDateTime commissioningDate = COMMISSIONING_DATE_EDEFAULT;

	protected static final LocalDateTime DECOMMISSIONING_DATE_EDEFAULT = null;

	protected LocalDateTime decommissioningDate = DECOMMISSIONING_DATE_EDEFAULT;

	protected static final double COMMISSIONING_COST_EDEFAULT = 0.0;

	protected double commissioningCost = COMMISSIONING_COST_EDEFAULT;

	protected static final double DECOMMISSIONING_COST_EDEFAULT = 0.0;

	protected double decommissioningCost = DECOMMISSIONING_COST_EDEFAULT;

	protected DozerType dozerType;

	protected DozerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OpenpitPackage.Literals.DOZER;
	}

	/**
	 * The list adds and removes children through their feature 0, which points back at this dozer,
	 * and sets itself as their container.
	 */
	public EList<UnavailabilityRecord> getUnavailabilityRecords() {
		if (unavailabilityRecords == null) {
			unavailabilityRecords = new EObjectContainmentWithInverseEList<UnavailabilityRecord>(
					UnavailabilityRecord.class, this, 1,
					0);
		}
		return unavailabilityRecords;
	}

	/**
	 * Plain resolving list: elements are not re-parented and no inverse is updated.
	 */
	public EList<OffschedulePeriodSet> getOffschedulePeriodSets() {
		if (offschedulePeriodSets == null) {
			offschedulePeriodSets = new EObjectResolvingEList<OffschedulePeriodSet>(OffschedulePeriodSet.class,
					this, 2);
		}
		return offschedulePeriodSets;
	}

	/**
	 * Replaces a proxy with the resolved node the first time it is read and sends a RESOLVE
	 * notification only if resolution produced a different object.
	 */
	public MineNode getBaseNode() {
		if (baseNode != null && baseNode.eIsProxy()) {
			InternalEObject oldBaseNode = (InternalEObject) baseNode;
			baseNode = (MineNode) eResolveProxy(oldBaseNode);
			if (baseNode != oldBaseNode) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3,
							oldBaseNode, baseNode));
				}
			}
		}
		return baseNode;
	}

	/**
	 * Returns the stored value without resolving, so it may return a proxy; eGet uses it when
	 * resolve is false.
	 */
	public MineNode basicGetBaseNode() {
		return baseNode;
	}

	/**
	 * One-way reference: nothing is updated on the node side.
	 */
	@Override
	public void setBaseNode(MineNode newBaseNode) {
		MineNode oldBaseNode = baseNode;
		baseNode = newBaseNode;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldBaseNode,
					baseNode));
		}
	}

	/**
	 * Children are linked back through their feature 2.
	 */
	public EList<MaintenanceRun> getMaintenanceRuns() {
		if (maintenanceRuns == null) {
			maintenanceRuns = new EObjectContainmentWithInverseEList<MaintenanceRun>(MaintenanceRun.class,
					this, 4,
					2);
		}
		return maintenanceRuns;
	}

	@Override
	public EList<MineArea> getMineAreas() {
		if (mineAreas == null) {
			mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this,
					5);
		}
		return mineAreas;
	}

	public double getAvailability() {
		return availability;
	}

	public void setAvailability(double newAvailability) {
		double oldAvailability = availability;
		availability = newAvailability;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 6,
					oldAvailability, availability));
		}
	}

	public boolean isIncluded() {
		return included;
	}

	public void setIncluded(boolean newIncluded) {
		boolean oldIncluded = included;
		included = newIncluded;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 7,
					oldIncluded, included));
		}
	}

	public ReturnToBasePolicy getReturnToBaseWhenIdlePolicy() {
		return returnToBaseWhenIdlePolicy;
	}

	/**
	 * A null argument is stored as the DEFAULT policy, so the field is never null.
	 */
	public void setReturnToBaseWhenIdlePolicy(ReturnToBasePolicy newReturnToBaseWhenIdlePolicy) {
		ReturnToBasePolicy oldReturnToBaseWhenIdlePolicy = returnToBaseWhenIdlePolicy;
		returnToBaseWhenIdlePolicy = newReturnToBaseWhenIdlePolicy == null ? RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT
				: newReturnToBaseWhenIdlePolicy;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					8, oldReturnToBaseWhenIdlePolicy,
					returnToBaseWhenIdlePolicy));
		}
	}

	public LocalDateTime getCommissioningDate() {
		return commissioningDate;
	}

	public void setCommissioningDate(LocalDateTime newCommissioningDate) {
		LocalDateTime oldCommissioningDate = commissioningDate;
		commissioningDate = newCommissioningDate;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 9,
					oldCommissioningDate, commissioningDate));
		}
	}

	public LocalDateTime getDecommissioningDate() {
		return decommissioningDate;
	}

	public void setDecommissioningDate(LocalDateTime newDecommissioningDate) {
		LocalDateTime oldDecommissioningDate = decommissioningDate;
		decommissioningDate = newDecommissioningDate;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 10,
					oldDecommissioningDate, decommissioningDate));
		}
	}

	public double getCommissioningCost() {
		return commissioningCost;
	}

	public void setCommissioningCost(double newCommissioningCost) {
		double oldCommissioningCost = commissioningCost;
		commissioningCost = newCommissioningCost;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 11,
					oldCommissioningCost, commissioningCost));
		}
	}

	public double getDecommissioningCost() {
		return decommissioningCost;
	}

	public void setDecommissioningCost(double newDecommissioningCost) {
		double oldDecommissioningCost = decommissioningCost;
		decommissioningCost = newDecommissioningCost;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 12,
					oldDecommissioningCost, decommissioningCost));
		}
	}

	/**
	 * Same proxy handling as getBaseNode, notifying with feature 13 when the proxy resolves to a
	 * different object.
	 */
	@Override
	public DozerType getDozerType() {
		if (dozerType != null && dozerType.eIsProxy()) {
			InternalEObject oldDozerType = (InternalEObject) dozerType;
			dozerType = (DozerType) eResolveProxy(oldDozerType);
			if (dozerType != oldDozerType) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 13,
							oldDozerType, dozerType));
				}
			}
		}
		return dozerType;
	}

	public DozerType basicGetDozerType() {
		return dozerType;
	}

	@Override
	public void setDozerType(DozerType newDozerType) {
		DozerType oldDozerType = dozerType;
		dozerType = newDozerType;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldDozerType,
					dozerType));
		}
	}

	/**
	 * Returns the container only while it holds this dozer through feature 14; any other container
	 * yields null.
	 */
	@Override
	public OpenpitScenario getScenario() {
		if (eContainerFeatureID() != (14))
			return null;
		return (OpenpitScenario) eInternalContainer();
	}

	public NotificationChain basicSetScenario(OpenpitScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newScenario, 14, msgs);
		return msgs;
	}

	@Override
	public void setScenario(OpenpitScenario newScenario) {
		if (newScenario != eInternalContainer()
				|| (eContainerFeatureID() != (14) && newScenario != null)) {
			// Blocks the cycle where the chosen scenario is nested under this dozer.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// The scenario registers this dozer under its feature 70, which must match
			// eBasicRemoveFromContainerFeature.
			if (newScenario != null)
				msgs = ((InternalEObject) newScenario).eInverseAdd(this,
						70, OpenpitScenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, newScenario,
					newScenario));
	}

	/**
	 * Called by the other end of a two-way link: feature 1 and 4 add the child into the list
	 * without re-notifying the child, and feature 14 moves this dozer into a new scenario
	 * container.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 1:
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getUnavailabilityRecords())
					.basicAdd(otherEnd, msgs);
		case 4:
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getMaintenanceRuns())
					.basicAdd(otherEnd, msgs);
		case 14:
			// Leaving the old container first keeps this dozer in exactly one container.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetScenario((OpenpitScenario) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Mirror of eInverseAdd: the child or the scenario has already changed its side, so only this
	 * side's list or container pointer is cleared.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 1:
			return ((InternalEList<?>) getUnavailabilityRecords()).basicRemove(otherEnd, msgs);
		case 4:
			return ((InternalEList<?>) getMaintenanceRuns()).basicRemove(otherEnd, msgs);
		case 14:
			return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * When this dozer leaves a scenario, the scenario is told to drop it from its feature 70.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
		case 14:
			return eInternalContainer().eInverseRemove(this, 70,
					OpenpitScenario.class, msgs);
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
			// A caller asking for no resolution gets the raw, possibly proxy, node.
			if (resolve)
				return getBaseNode();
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
			if (resolve)
				return getDozerType();
			return basicGetDozerType();
		case 14:
			return getScenario();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * List features are replaced wholesale: the list is cleared, then every element of the given
	 * collection is added, so containment lists reattach those children here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 1:
			// Clearing a containment list detaches each child before the new elements are added.
			getUnavailabilityRecords().clear();
			getUnavailabilityRecords().addAll((Collection<? extends UnavailabilityRecord>) newValue);
			return;
		case 2:
			getOffschedulePeriodSets().clear();
			getOffschedulePeriodSets().addAll((Collection<? extends OffschedulePeriodSet>) newValue);
			return;
		case 3:
			setBaseNode((MineNode) newValue);
			return;
		case 4:
			getMaintenanceRuns().clear();
			getMaintenanceRuns().addAll((Collection<? extends MaintenanceRun>) newValue);
			return;
		case 5:
			getMineAreas().clear();
			getMineAreas().addAll((Collection<? extends MineArea>) newValue);
			return;
		case 6:
			setAvailability((Double) newValue);
			return;
		case 7:
			setIncluded((Boolean) newValue);
			return;
		case 8:
			setReturnToBaseWhenIdlePolicy((ReturnToBasePolicy) newValue);
			return;
		case 9:
			setCommissioningDate((LocalDateTime) newValue);
			return;
		case 10:
			setDecommissioningDate((LocalDateTime) newValue);
			return;
		case 11:
			setCommissioningCost((Double) newValue);
			return;
		case 12:
			setDecommissioningCost((Double) newValue);
			return;
		case 13:
			setDozerType((DozerType) newValue);
			return;
		case 14:
			setScenario((OpenpitScenario) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each feature returns to its EDEFAULT constant, to null, or to an empty list, matching what
	 * eIsSet treats as unset.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 1:
			getUnavailabilityRecords().clear();
			return;
		case 2:
			getOffschedulePeriodSets().clear();
			return;
		case 3:
			setBaseNode((MineNode) null);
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
			setDozerType((DozerType) null);
			return;
		case 14:
			setScenario((OpenpitScenario) null);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Lists count as set only if they exist and are non-empty; scalars count as set when they
	 * differ from their defaults.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 1:
			return unavailabilityRecords != null && !unavailabilityRecords.isEmpty();
		case 2:
			return offschedulePeriodSets != null && !offschedulePeriodSets.isEmpty();
		case 3:
			return baseNode != null;
		case 4:
			return maintenanceRuns != null && !maintenanceRuns.isEmpty();
		case 5:
			return mineAreas != null && !mineAreas.isEmpty();
		case 6:
			// For example, availability 0.9 reports true, while after eUnset it is 1.0 again and
			// reports false.
			return availability != AVAILABILITY_EDEFAULT;
		case 7:
			return included != INCLUDED_EDEFAULT;
		case 8:
			return returnToBaseWhenIdlePolicy != RETURN_TO_BASE_WHEN_IDLE_POLICY_EDEFAULT;
		case 9:
			// The default date is null, so this reduces to a non-null check.
			return COMMISSIONING_DATE_EDEFAULT == null ? commissioningDate != null
					: !COMMISSIONING_DATE_EDEFAULT.equals(commissioningDate);
		case 10:
			return DECOMMISSIONING_DATE_EDEFAULT == null ? decommissioningDate != null
					: !DECOMMISSIONING_DATE_EDEFAULT.equals(decommissioningDate);
		case 11:
			return commissioningCost != COMMISSIONING_COST_EDEFAULT;
		case 12:
			return decommissioningCost != DECOMMISSIONING_COST_EDEFAULT;
		case 13:
			return dozerType != null;
		case 14:
			return getScenario() != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Lists only the scalar attributes; references, lists and the scenario are left out.
	 */
	@Override
	public String toString() {
		// A proxy has no loaded attribute values, so only the base description is printed.
		if (eIsProxy())
			return super.toString();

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

} //DozerImpl
