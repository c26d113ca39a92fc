/*
 * Implements a mining-front block that lives inside an openpit scenario and may own one
 * advancement type. Both links are kept consistent in both directions with the EMF container
 * machinery inherited from the mining-front base class. The public setters take the old and new
 * ends apart and put them back together, collecting every change notification into a single chain.
 * That chain is dispatched once at the end. The reflective methods (eGet, eSet, eUnset, eIsSet)
 * route feature IDs 14 (scenario) and 15 (advancement type) to those setters and hand any other ID
 * to the base class.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.impl.MiningFrontImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class BlockImpl extends MiningFrontImpl implements Block {

	/**
	 * Held as a containment: the block becomes the container of the advancement type it is given,
	 * so an advancement type can belong to only one owner at a time.
	 */
	protected AdvancementType advancementType;

	protected BlockImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OpenpitPackage.Literals.BLOCK;
	}

	/**
	 * The scenario is not stored in a field; it is the EMF container, returned only when this
	 * object sits in it through feature 14, and null when it is uncontained or held by some other
	 * feature.
	 */
	@Override
	public OpenpitScenario getScenario() {
		if (eContainerFeatureID() != (14))
			return null;
		return (OpenpitScenario) eInternalContainer();
	}

	/**
	 * Only repoints the container pointer and queues the notification; the caller must already
	 * have updated the scenario's side.
	 */
	public NotificationChain basicSetScenario(OpenpitScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newScenario, 14, msgs);
		return msgs;
	}

	@Override
	public void setScenario(OpenpitScenario newScenario) {
		// Real work happens when the new scenario differs from the current container, or it is the
		// same object but holds this block through a different feature; otherwise only a SET
		// notification with equal old and new values is sent.
		if (newScenario != eInternalContainer()
				|| (eContainerFeatureID() != (14) && newScenario != null)) {
			// Rejects a scenario that is itself nested somewhere under this block, which would
			// make containment circular.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Detach from the old container first, then register with the new scenario (its
			// feature 71), then set the pointer, so both sides agree before the collected
			// notifications are dispatched together.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject) newScenario).eInverseAdd(this,
						71, OpenpitScenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, newScenario,
					newScenario));
	}

	@Override
	public AdvancementType getAdvancementType() {
		return advancementType;
	}

	/**
	 * When no chain is passed in, the notification itself becomes the chain returned, so callers
	 * must dispatch whatever comes back.
	 */
	public NotificationChain basicSetAdvancementType(AdvancementType newAdvancementType, NotificationChain msgs) {
		Object result = msgs;
		AdvancementType oldAdvancementType = advancementType;
		advancementType = newAdvancementType;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					15, oldAdvancementType, newAdvancementType);
			if (result == null) {
				result = notification;
			} else {
				((NotificationChain) result).add(notification);
			}
		}
		return (NotificationChain) result;
	}

	@Override
	public void setAdvancementType(AdvancementType newAdvancementType) {
		if (newAdvancementType != advancementType) {
			NotificationChain msgs = null;
			// The negative offset from EOPPOSITE_FEATURE_BASE marks a containment without an
			// opposite reference: the old value drops this block as its container and the new
			// value adopts it.
			if (advancementType != null)
				msgs = ((InternalEObject) advancementType).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			if (newAdvancementType != null)
				msgs = ((InternalEObject) newAdvancementType).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - 15, null, msgs);
			msgs = basicSetAdvancementType(newAdvancementType, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15,
					newAdvancementType, newAdvancementType));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		// Called from the scenario side when it adds this block; leaving the previous container
		// first keeps this block in exactly one container.
		case 14:
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetScenario((OpenpitScenario) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 14:
			return basicSetScenario(null, msgs);
		// Reached when the owned advancement type is detached from this block, for example by
		// being moved under another container; only the field is cleared.
		case 15:
			return basicSetAdvancementType(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		// Must use the same scenario-side feature (71) as setScenario so that the scenario removes
		// the block from the right place.
		switch (eContainerFeatureID()) {
		case 14:
			return eInternalContainer().eInverseRemove(this, 71,
					OpenpitScenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 14:
			return getScenario();
		case 15:
			return getAdvancementType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 14:
			setScenario((OpenpitScenario) newValue);
			return;
		case 15:
			setAdvancementType((AdvancementType) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 14:
			setScenario((OpenpitScenario) null);
			return;
		case 15:
			setAdvancementType((AdvancementType) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 14:
			return getScenario() != null;
		case 15:
			return advancementType != null;
		}
		return super.eIsSet(featureID);
	}

} //BlockImpl
