/*
 * Holds a maintenance set as an EMF object that lives inside a Scenario and owns an ordered list
 * of maintenance set records, and keeps both links two-way. setScenario detaches the object from
 * its old container, asks the new Scenario to add it on the Scenario-side feature 36, then records
 * the new container; the notifications from all three steps are chained and sent once. The record
 * list is built on first use, and changing it updates each record's container link, which is
 * feature 0 on the record. The reflective eGet, eSet, eUnset and eIsSet map feature IDs 1 and 2
 * onto these accessors and pass any other ID to the superclass.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MaintenanceSetRecord;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>MaintenanceSet</b></em>'.
 */
public class MaintenanceSetImpl extends IdentifiedObjectImpl implements MaintenanceSet {

	/**
	 * Created lazily by getMaintenanceSetRecords and null until then; eIsSet treats null the same
	 * as an empty list.
	 */
	protected EList<MaintenanceSetRecord> maintenanceSetRecords;

	protected MaintenanceSetImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MAINTENANCE_SET;
	}

	public Scenario getScenario() {
		// The container counts as the scenario only when this object sits in it through feature 1;
		// any other container, or none, gives null.
		if (eContainerFeatureID() != 1) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 1, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// The full move runs when the target differs from the current container, or when it is the
		// same object reached through another feature; otherwise only a SET notification with
		// identical old and new values is sent.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 1 && newScenario != null)) {
			// Refuses a scenario that is itself contained, at any depth, under this object,
			// because that would make a containment cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 36, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newScenario, newScenario));
	}

	public EList<MaintenanceSetRecord> getMaintenanceSetRecords() {
		if (maintenanceSetRecords == null) {
			// Feature 2 here pairs with feature 0 on each record, so adding a record to this list
			// also makes this set the record's container.
			maintenanceSetRecords = new EObjectContainmentWithInverseEList<MaintenanceSetRecord>(MaintenanceSetRecord.class, this, 2, 0);
		}
		return maintenanceSetRecords;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// Reached when a Scenario adds this object from its side; the object leaves any
				// old container first so that only one container holds it.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
			case 2:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getMaintenanceSetRecords()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return basicSetScenario(null, msgs);
			case 2:
				return ((InternalEList<?>)getMaintenanceSetRecords()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 1:
				// Asks the current Scenario to drop this object from its feature 36 list,
				// mirroring the add in setScenario.
				return eInternalContainer().eInverseRemove(this, 36, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getScenario();
			case 2:
				return getMaintenanceSetRecords();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setScenario((Scenario)newValue);
				return;
			case 2:
				// Clearing first detaches every existing record; newValue must be a Collection of
				// records, which are then added in its order.
				getMaintenanceSetRecords().clear();
				getMaintenanceSetRecords().addAll((Collection<? extends MaintenanceSetRecord>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setScenario((Scenario)null);
				return;
			case 2:
				getMaintenanceSetRecords().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return getScenario() != null;
			case 2:
				// Reads the field directly so that asking whether the list is set never creates
				// it.
				return maintenanceSetRecords != null && !maintenanceSetRecords.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} // MaintenanceSetImpl
