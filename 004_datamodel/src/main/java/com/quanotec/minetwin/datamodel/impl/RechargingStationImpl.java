/*
 * A concrete recharging station that adds two features to RechargingEquipmentImpl. Feature 7 is a
 * containment link back to its owning Scenario, which is kept in step with the Scenario's own list
 * (that list is feature 58 on the Scenario side). Feature 8 is a list of FixedBattery references.
 * Changes to the scenario link always go through the bidirectional steps of removing from the old
 * container, adding inversely to the new one and setting the container field. All notifications
 * from one such change are collected and dispatched together.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FixedBattery;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>RechargingStation</b></em>'.
 */
public class RechargingStationImpl extends RechargingEquipmentImpl implements RechargingStation {

	/**
	 * Created on first access. Holds references only; the batteries are not contained here.
	 */
	protected EList<FixedBattery> allowedBatteries;

	protected RechargingStationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.RECHARGING_STATION;
	}

	/**
	 * Returns the container only when this object sits in it under feature 7. If it is held by
	 * some other containment feature, the answer is null.
	 */
	public Scenario getScenario() {
		if (eContainerFeatureID() != 7) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 7, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// Real work happens only if the container changes, or if the same object holds this
		// station under a different feature. Otherwise only a touch notification with identical
		// old and new values is sent.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 7 && newScenario != null)) {
			// Rejects a scenario that is itself contained, directly or indirectly, inside this
			// station, because that would create a containment cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Detaching from the current container first keeps the station in at most one
			// container.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// Adds this station to the scenario's feature-58 list. That list calls eInverseAdd
			// here, and the resulting notifications are merged into msgs.
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 58, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			// Dispatching once at the end delivers the remove, add and set events together, after
			// every link is already consistent.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newScenario, newScenario));
	}

	public EList<FixedBattery> getAllowedBatteries() {
		if (allowedBatteries == null) {
			allowedBatteries = new EObjectResolvingEList<FixedBattery>(FixedBattery.class, this, 8);
		}
		return allowedBatteries;
	}

	/**
	 * Called when the Scenario side adds this station to its list. The station leaves any previous
	 * container before recording the new one, so a single add call is enough to move it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 7:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Called when the Scenario side removes this station. Only the container field is cleared
	 * here; the list has already been updated by the caller.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 7:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Asks the current Scenario to drop this station from its feature-58 list when the station is
	 * being moved out of it.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 7:
				return eInternalContainer().eInverseRemove(this, 58, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 7:
				return getScenario();
			case 8:
				return getAllowedBatteries();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 7:
				setScenario((Scenario)newValue);
				return;
			case 8:
				getAllowedBatteries().clear();
				getAllowedBatteries().addAll((Collection<? extends FixedBattery>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 7:
				setScenario((Scenario)null);
				return;
			case 8:
				getAllowedBatteries().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 7:
				// The check uses getScenario, so containment under any feature other than 7
				// reports as unset.
				return getScenario() != null;
			case 8:
				return allowedBatteries != null && !allowedBatteries.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} // RechargingStationImpl
