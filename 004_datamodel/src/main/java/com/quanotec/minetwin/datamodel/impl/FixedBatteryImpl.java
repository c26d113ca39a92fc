/*
 * Adds to BatteryImpl a single containment link to a Scenario, which is feature 4 of this class.
 * The setter moves the battery out of any former container, asks the Scenario to add it to that
 * class's feature 56, then stores the container locally and dispatches the collected
 * notifications. The reflective overrides handle ID 4 and delegate every other ID to BatteryImpl.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.Scenario;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>FixedBattery</b></em>'.
 */
public class FixedBatteryImpl extends BatteryImpl implements FixedBattery {

	protected FixedBatteryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.FIXED_BATTERY;
	}

	public Scenario getScenario() {
		// Yields null when the battery is uncontained or is contained through any feature other
		// than 4.
		if (eContainerFeatureID() != 4) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 4, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// The condition is also true when the Scenario already holds this battery but through
		// another feature, so the battery is re-registered under feature 4.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 4 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Removal from the old container comes first so the battery never sits in two
			// containers; doing the steps the other way round would leave a stale entry in the
			// former owner.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 56, Scenario.class, msgs);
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
			// Scenario-side add: the Scenario has already inserted the battery, so this only
			// releases the old container and updates the pointer.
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
				// Scenario-side removal clears only the local container, because the Scenario has
				// already removed its own entry.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 4:
				return eInternalContainer().eInverseRemove(this, 56, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getScenario();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 4:
				setScenario((Scenario)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 4:
				setScenario((Scenario)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				// This is derived from the container, so eIsSet is true only while a Scenario
				// holds the battery through feature 4.
				return getScenario() != null;
		}
		return super.eIsSet(featureID);
	}

} // FixedBatteryImpl
