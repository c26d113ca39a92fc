/*
 * Holds one ore type's mining type and its optional link to the Scenario that contains it. The
 * scenario is the object's EMF container under local feature 1, so getScenario reads the container
 * and not a field. setScenario keeps both sides in step: it leaves the old container, calls
 * eInverseAdd on the new Scenario, records the container, and then sends the queued notifications
 * together. The reflective eGet, eSet, eUnset and eIsSet switch on feature IDs 1 and 2 and pass
 * any other ID to IdentifiedObjectImpl.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>OreType</b></em>'.
 */
public class OreTypeImpl extends IdentifiedObjectImpl implements OreType {

	/**
	 * Default mining type. setMiningType puts it in place of null, and eIsSet compares against it,
	 * so a type explicitly set to PRODUCTION reports as unset.
	 */
	protected static final MiningType MINING_TYPE_EDEFAULT = MiningType.PRODUCTION;

	protected MiningType miningType = MINING_TYPE_EDEFAULT;

	protected OreTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.ORE_TYPE;
	}

	public Scenario getScenario() {
		// Returns null unless the current container holds this object through feature 1; a
		// container reached through any other feature does not count.
		if (eContainerFeatureID() != 1) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		// Only records the container and queues a notification in msgs. The Scenario's list is not
		// touched, so callers must update that side themselves, as setScenario and eInverseAdd do.
		msgs = eBasicSetContainer((InternalEObject)newScenario, 1, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// Real work happens only when the target differs from the current container, or is the
		// same object reached through another feature. Otherwise a single SET notification is sent
		// with old and new values equal.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 1 && newScenario != null)) {
			// Refuses a scenario that this object itself contains, which would create a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Detaching first makes the old parent drop this object before the new parent adds it.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 28, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			// Notifications from the removal, the inverse add and the container change are
			// collected in one chain and fired only after all three steps finish.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newScenario, newScenario));
	}

	public MiningType getMiningType() {
		return miningType;
	}

	public void setMiningType(MiningType newMiningType) {
		MiningType oldMiningType = miningType;
		// Null becomes the default, so miningType never holds null, and the notification reports
		// the substituted value.
		miningType = newMiningType == null ? MINING_TYPE_EDEFAULT : newMiningType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldMiningType, miningType));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Runs when the Scenario adds this object from its side. Any current container is left
		// first, so the object is never in two containers.
		switch (featureID) {
			case 1:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				// The Scenario has already removed this object from its list, so only the
				// container pointer is cleared.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 1:
				// Asks the container to drop this object from its list under Scenario feature 28,
				// the same ID setScenario uses when adding.
				return eInternalContainer().eInverseRemove(this, 28, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getScenario();
			case 2:
				return getMiningType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setScenario((Scenario)newValue);
				return;
			case 2:
				setMiningType((MiningType)newValue);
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
				setMiningType(MINING_TYPE_EDEFAULT);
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
				return miningType != MINING_TYPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, since its attributes are not loaded.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (miningType: ");
		result.append(miningType);
		result.append(')');
		return result.toString();
	}

} // OreTypeImpl
