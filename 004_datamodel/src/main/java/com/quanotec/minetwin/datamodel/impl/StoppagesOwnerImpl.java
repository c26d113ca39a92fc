/*
 * Abstract base that adds two reference lists to IdentifiedObjectImpl: maintenance sets (feature
 * 1) and failure sets (feature 2). Each list is created lazily on first access and resolves
 * proxies without owning its elements. The reflective methods replace, clear or test these lists
 * and forward other IDs to the superclass, which owns feature 0, so subclasses number their
 * features from 3.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.StoppagesOwner;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>StoppagesOwner</b></em>'.
 */
public abstract class StoppagesOwnerImpl extends IdentifiedObjectImpl implements StoppagesOwner {

	/**
	 * Stays null until getMaintenanceSets is called, which lets eIsSet answer without allocating
	 * the list.
	 */
	protected EList<MaintenanceSet> maintenanceSets;

	protected EList<FailureSet> failureSets;

	protected StoppagesOwnerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.STOPPAGES_OWNER;
	}

	/**
	 * The list is bound to feature 1, so changes to it notify under that ID. The failure-set list
	 * below is bound to feature 2 in the same way.
	 */
	public EList<MaintenanceSet> getMaintenanceSets() {
		if (maintenanceSets == null) {
			maintenanceSets = new EObjectResolvingEList<MaintenanceSet>(MaintenanceSet.class, this, 1);
		}
		return maintenanceSets;
	}

	public EList<FailureSet> getFailureSets() {
		if (failureSets == null) {
			failureSets = new EObjectResolvingEList<FailureSet>(FailureSet.class, this, 2);
		}
		return failureSets;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getMaintenanceSets();
			case 2:
				return getFailureSets();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Replaces the whole content of either list by clearing it and adding all elements of the
	 * given Collection. A value that is not a Collection throws only after the clear has happened.
	 * Because these lists are unique, duplicates in the input are added once.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				getMaintenanceSets().clear();
				getMaintenanceSets().addAll((Collection<? extends MaintenanceSet>)newValue);
				return;
			case 2:
				getFailureSets().clear();
				getFailureSets().addAll((Collection<? extends FailureSet>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				getMaintenanceSets().clear();
				return;
			case 2:
				getFailureSets().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A list that was never created and a list that is empty both count as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return maintenanceSets != null && !maintenanceSets.isEmpty();
			case 2:
				return failureSets != null && !failureSets.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} // StoppagesOwnerImpl
