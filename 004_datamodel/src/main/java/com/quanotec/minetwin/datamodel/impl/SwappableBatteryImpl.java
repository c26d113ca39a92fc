/*
 * Holds a swappable battery's cooldown duration, stored as a RealDistribution, and its optional
 * containment in a Scenario, on top of BatteryImpl, which handles feature IDs below 4. The typed
 * setters send SET notifications when listeners are attached. The reflective eGet, eSet, eUnset
 * and eIsSet switches route feature IDs 4 and 5 to those accessors. The scenario link is stored
 * only as this object's container, so setScenario, eInverseAdd, eInverseRemove and
 * eBasicRemoveFromContainerFeature together keep both ends of that link in step.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SwappableBattery;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>SwappableBattery</b></em>'.
 */
public class SwappableBatteryImpl extends BatteryImpl implements SwappableBattery {

	/**
	 * The default is built once, at class load, by parsing a literal through the ecoreutils
	 * factory. eUnset restores it and eIsSet compares against it with equals.
	 */
	protected static final RealDistribution COOLDOWN_DURATION_EDEFAULT = (RealDistribution)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getRealDistribution(), "0");

	protected RealDistribution cooldownDuration = COOLDOWN_DURATION_EDEFAULT;

	protected SwappableBatteryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.SWAPPABLE_BATTERY;
	}

	/**
	 * The container counts as the scenario only when it holds this battery under feature 4. A
	 * battery contained through any other feature reports null.
	 */
	public Scenario getScenario() {
		if (eContainerFeatureID() != 4) return null;
		return (Scenario)eInternalContainer();
	}

	/**
	 * Updates only this side of the link and appends any notification to msgs. The caller must
	 * update the scenario's side and dispatch the chain.
	 */
	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 4, msgs);
		return msgs;
	}

	/**
	 * Does the full move when the container changes, or when the same object already holds this
	 * battery through another feature. It rejects a scenario that lies inside this battery, then
	 * detaches from the old container so the battery never has two parents. It then lets the new
	 * scenario add it under that scenario's feature 57, records the container and dispatches the
	 * combined notifications once. Setting the same scenario again only sends a SET whose old and
	 * new values are equal.
	 */
	public void setScenario(Scenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 4 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 57, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newScenario, newScenario));
	}

	public RealDistribution getCooldownDuration() {
		return cooldownDuration;
	}

	/**
	 * No null check is made, so null is stored as given. eIsSet compares with equals, so null then
	 * counts as set whenever the default is non-null.
	 */
	public void setCooldownDuration(RealDistribution newCooldownDuration) {
		RealDistribution oldCooldownDuration = cooldownDuration;
		cooldownDuration = newCooldownDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldCooldownDuration, cooldownDuration));
	}

	/**
	 * A scenario calls this when it adopts this battery under feature 4. Any previous container is
	 * released first so the battery keeps a single parent.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Clears only this side of the link when the scenario releases the battery under feature 4.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Runs when the battery is detached from its container. For a scenario parent it asks the
	 * scenario to drop the battery from feature 57; other container features go to BatteryImpl.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 4:
				return eInternalContainer().eInverseRemove(this, 57, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getScenario();
			case 5:
				return getCooldownDuration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 4:
				setScenario((Scenario)newValue);
				return;
			case 5:
				setCooldownDuration((RealDistribution)newValue);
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
			case 5:
				setCooldownDuration(COOLDOWN_DURATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 4:
				return getScenario() != null;
			case 5:
				// Uses equals rather than identity, so a distinct distribution that equals the
				// default still reads as unset.
				return COOLDOWN_DURATION_EDEFAULT == null ? cooldownDuration != null : !COOLDOWN_DURATION_EDEFAULT.equals(cooldownDuration);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies skip the field dump and print only the superclass form.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (cooldownDuration: ");
		result.append(cooldownDuration);
		result.append(')');
		return result.toString();
	}

} // SwappableBatteryImpl
