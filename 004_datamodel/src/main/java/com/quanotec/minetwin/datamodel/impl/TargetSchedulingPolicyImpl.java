/*
 * Extends SchedulingPolicyImpl with a HaulageSchedulingMode and two owned lists, haulage sorting
 * records and haulage filtering records, under feature IDs 1 to 3; lower IDs go to the superclass.
 * The lists are created on first access as containment lists, so adding a record makes this policy
 * its container. The reflective eGet, eSet, eUnset and eIsSet map the feature IDs onto the typed
 * accessors. toString reports only the mode.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.HaulageFilteringRecord;
import com.quanotec.minetwin.datamodel.HaulageSchedulingMode;
import com.quanotec.minetwin.datamodel.HaulageSortingRecord;
import com.quanotec.minetwin.datamodel.TargetSchedulingPolicy;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>TargetSchedulingPolicy</b></em>'.
 */
public class TargetSchedulingPolicyImpl extends SchedulingPolicyImpl implements TargetSchedulingPolicy {

	/**
	 * The default mode is SHIFTWISE_ONLY, and setHaulageSchedulingMode maps null back to it, so
	 * that setter never stores null.
	 */
	protected static final HaulageSchedulingMode HAULAGE_SCHEDULING_MODE_EDEFAULT = HaulageSchedulingMode.SHIFTWISE_ONLY;

	protected HaulageSchedulingMode haulageSchedulingMode = HAULAGE_SCHEDULING_MODE_EDEFAULT;

	/**
	 * Both list fields stay null until their getter first runs. eIsSet reads the fields directly,
	 * so checking a feature does not create an empty list.
	 */
	protected EList<HaulageSortingRecord> haulageSortingRecords;

	protected EList<HaulageFilteringRecord> haulageFilteringRecords;

	protected TargetSchedulingPolicyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.TARGET_SCHEDULING_POLICY;
	}

	public HaulageSchedulingMode getHaulageSchedulingMode() {
		return haulageSchedulingMode;
	}

	public void setHaulageSchedulingMode(HaulageSchedulingMode newHaulageSchedulingMode) {
		HaulageSchedulingMode oldHaulageSchedulingMode = haulageSchedulingMode;
		haulageSchedulingMode = newHaulageSchedulingMode == null ? HAULAGE_SCHEDULING_MODE_EDEFAULT : newHaulageSchedulingMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldHaulageSchedulingMode, haulageSchedulingMode));
	}

	/**
	 * Builds the list lazily, bound to this object and feature 2, so that records added to it are
	 * contained by this policy.
	 */
	public EList<HaulageSortingRecord> getHaulageSortingRecords() {
		if (haulageSortingRecords == null) {
			haulageSortingRecords = new EObjectContainmentEList<HaulageSortingRecord>(HaulageSortingRecord.class, this, 2);
		}
		return haulageSortingRecords;
	}

	public EList<HaulageFilteringRecord> getHaulageFilteringRecords() {
		if (haulageFilteringRecords == null) {
			haulageFilteringRecords = new EObjectContainmentEList<HaulageFilteringRecord>(HaulageFilteringRecord.class, this, 3);
		}
		return haulageFilteringRecords;
	}

	/**
	 * Runs when a contained record is detached. basicRemove drops the record from the matching
	 * list without starting another inverse call.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return ((InternalEList<?>)getHaulageSortingRecords()).basicRemove(otherEnd, msgs);
			case 3:
				return ((InternalEList<?>)getHaulageFilteringRecords()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getHaulageSchedulingMode();
			case 2:
				return getHaulageSortingRecords();
			case 3:
				return getHaulageFilteringRecords();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The list features replace their contents: each list is cleared, then addAll is called, so
	 * newValue must be a Collection of the right record type. Clearing removes the old records
	 * from this policy's containment.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setHaulageSchedulingMode((HaulageSchedulingMode)newValue);
				return;
			case 2:
				getHaulageSortingRecords().clear();
				getHaulageSortingRecords().addAll((Collection<? extends HaulageSortingRecord>)newValue);
				return;
			case 3:
				getHaulageFilteringRecords().clear();
				getHaulageFilteringRecords().addAll((Collection<? extends HaulageFilteringRecord>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting a list clears it but keeps the list object, so a later get returns the same list,
	 * now empty.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setHaulageSchedulingMode(HAULAGE_SCHEDULING_MODE_EDEFAULT);
				return;
			case 2:
				getHaulageSortingRecords().clear();
				return;
			case 3:
				getHaulageFilteringRecords().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A list counts as set only when it exists and holds at least one record; an empty list reads
	 * as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return haulageSchedulingMode != HAULAGE_SCHEDULING_MODE_EDEFAULT;
			case 2:
				return haulageSortingRecords != null && !haulageSortingRecords.isEmpty();
			case 3:
				return haulageFilteringRecords != null && !haulageFilteringRecords.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Only the mode is printed; the two record lists are left out.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (haulageSchedulingMode: ");
		result.append(haulageSchedulingMode);
		result.append(')');
		return result.toString();
	}

} // TargetSchedulingPolicyImpl
