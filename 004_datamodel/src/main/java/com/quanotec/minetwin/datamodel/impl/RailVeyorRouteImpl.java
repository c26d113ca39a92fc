/*
 * Models a route with one destination reference, a minimum trigger mass, a list of loading places
 * and an optional containing Scenario. The destination is a single plain reference that may be a
 * proxy. getOreFlowDestination resolves it and stores the result, while basicGetOreFlowDestination
 * returns the stored value unresolved. Scenario membership is the EMF container under local
 * feature 4 and changes through setScenario, eInverseAdd and eInverseRemove. The reflective eGet,
 * eSet, eUnset and eIsSet use feature IDs 1 to 4 and pass others to IdentifiedObjectImpl.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.OreFlowDestination;
import com.quanotec.minetwin.datamodel.RailVeyorRoute;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TransportationSource;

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
 * An implementation of the model object '<em><b>RailVeyorRoute</b></em>'.
 */
public class RailVeyorRouteImpl extends IdentifiedObjectImpl implements RailVeyorRoute {

	/**
	 * May hold an unresolved proxy until getOreFlowDestination replaces it.
	 */
	protected OreFlowDestination oreFlowDestination;

	protected static final double MIN_TRIGGER_MASS_EDEFAULT = 3.0;

	protected double minTriggerMass = MIN_TRIGGER_MASS_EDEFAULT;

	protected EList<TransportationSource> loadingPlaces;

	protected RailVeyorRouteImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.RAIL_VEYOR_ROUTE;
	}

	public OreFlowDestination getOreFlowDestination() {
		// If the stored destination is a proxy, it is resolved and the field overwritten. A
		// RESOLVE notification goes out only when resolution gave a different object; if
		// resolution fails, the proxy stays and no notification is sent.
		if (oreFlowDestination != null && oreFlowDestination.eIsProxy()) {
			InternalEObject oldOreFlowDestination = (InternalEObject)oreFlowDestination;
			oreFlowDestination = (OreFlowDestination)eResolveProxy(oldOreFlowDestination);
			if (oreFlowDestination != oldOreFlowDestination) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldOreFlowDestination, oreFlowDestination));
			}
		}
		return oreFlowDestination;
	}

	public OreFlowDestination basicGetOreFlowDestination() {
		return oreFlowDestination;
	}

	public void setOreFlowDestination(OreFlowDestination newOreFlowDestination) {
		OreFlowDestination oldOreFlowDestination = oreFlowDestination;
		// No inverse is updated, so the destination holds no link back to this route.
		oreFlowDestination = newOreFlowDestination;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldOreFlowDestination, oreFlowDestination));
	}

	public double getMinTriggerMass() {
		return minTriggerMass;
	}

	public void setMinTriggerMass(double newMinTriggerMass) {
		double oldMinTriggerMass = minTriggerMass;
		minTriggerMass = newMinTriggerMass;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldMinTriggerMass, minTriggerMass));
	}

	public EList<TransportationSource> getLoadingPlaces() {
		if (loadingPlaces == null) {
			// Created on first access, as feature 3. It is a plain reference list, so the loading
			// places are neither owned nor back-linked.
			loadingPlaces = new EObjectResolvingEList<TransportationSource>(TransportationSource.class, this, 3);
		}
		return loadingPlaces;
	}

	public Scenario getScenario() {
		if (eContainerFeatureID() != 4) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 4, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// Acts only when the container or the containing feature changes. It leaves the old
		// container, asks the new Scenario to add the route under its feature 49, records the
		// container, and then dispatches all queued notifications at once.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 4 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 49, Scenario.class, msgs);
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
			case 4:
				// Leaves any current container before taking the Scenario that is adding this
				// route.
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
				// The Scenario has already dropped the route from its list, so only the container
				// pointer is cleared.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 4:
				return eInternalContainer().eInverseRemove(this, 49, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				// With resolve false, the raw field is returned, so a proxy can be read without
				// resolving it.
				if (resolve) return getOreFlowDestination();
				return basicGetOreFlowDestination();
			case 2:
				return getMinTriggerMass();
			case 3:
				return getLoadingPlaces();
			case 4:
				return getScenario();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setOreFlowDestination((OreFlowDestination)newValue);
				return;
			case 2:
				setMinTriggerMass((Double)newValue);
				return;
			case 3:
				// Replaces the whole list by clearing it and then adding the new elements.
				getLoadingPlaces().clear();
				getLoadingPlaces().addAll((Collection<? extends TransportationSource>)newValue);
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
			case 1:
				// Unset means no destination at all; null is stored.
				setOreFlowDestination((OreFlowDestination)null);
				return;
			case 2:
				setMinTriggerMass(MIN_TRIGGER_MASS_EDEFAULT);
				return;
			case 3:
				getLoadingPlaces().clear();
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
			case 1:
				// Tests the raw field, so an unresolved proxy still counts as set.
				return oreFlowDestination != null;
			case 2:
				return minTriggerMass != MIN_TRIGGER_MASS_EDEFAULT;
			case 3:
				return loadingPlaces != null && !loadingPlaces.isEmpty();
			case 4:
				return getScenario() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form; otherwise only minTriggerMass is added.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (minTriggerMass: ");
		result.append(minTriggerMass);
		result.append(')');
		return result.toString();
	}

} // RailVeyorRouteImpl
