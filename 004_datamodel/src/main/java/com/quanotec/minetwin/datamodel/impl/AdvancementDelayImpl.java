/*
 * Holds an advancement delay as an EMF object: a duration distribution, a text description and the
 * advancement type that contains it. Setters store the value and fire EMF notifications. The
 * reflective eGet, eSet, eUnset and eIsSet switches route feature ID 0 to the duration, 1 to the
 * description and 2 to the container, and these IDs must match the ones the setters put in their
 * notifications. The container link has two sides. setAdvancementType, eInverseAdd, eInverseRemove
 * and eBasicRemoveFromContainerFeature together keep this object's container slot and the type's
 * inverse feature 0 in agreement. The class is abstract, so objects exist only as subclass
 * instances.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.AdvancementDelay;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>AdvancementDelay</b></em>'.
 */
public abstract class AdvancementDelayImpl extends MinimalEObjectImpl.Container implements AdvancementDelay {

	/**
	 * The default is null, so a new delay has no distribution, and eIsSet counts any non-null
	 * distribution as set.
	 */
	protected static final RealDistribution DURATION_EDEFAULT = null;

	protected RealDistribution duration = DURATION_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected AdvancementDelayImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.ADVANCEMENT_DELAY;
	}

	public RealDistribution getDuration() {
		return duration;
	}

	public void setDuration(RealDistribution newDuration) {
		// The old value is kept so listeners receive both values. The notification fires on every
		// call while listeners exist, even when the new value equals the old.
		RealDistribution oldDuration = duration;
		duration = newDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldDuration, duration));
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDescription, description));
	}

	public AdvancementType getAdvancementType() {
		// Returns null when the object is contained under any other feature, so a non-null
		// eContainer does not imply an advancement type.
		if (eContainerFeatureID() != 2) return null;
		return (AdvancementType)eInternalContainer();
	}

	/**
	 * Only records the container on this side and appends the resulting notice to msgs. The caller
	 * must dispatch the chain and must already have updated the type's side.
	 */
	public NotificationChain basicSetAdvancementType(AdvancementType newAdvancementType, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newAdvancementType, 2, msgs);
		return msgs;
	}

	public void setAdvancementType(AdvancementType newAdvancementType) {
		// Work is needed when the target differs from the current container, or when it is the
		// same object but holds this delay under another feature. Otherwise only a touch
		// notification, with equal old and new values, is sent.
		if (newAdvancementType != eInternalContainer() || (eContainerFeatureID() != 2 && newAdvancementType != null)) {
			// Rejects a new container that lies inside this delay's own subtree, since that would
			// form a containment cycle.
			if (EcoreUtil.isAncestor(this, newAdvancementType))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Leaves the previous container first, so the delay is never held by two containers at
			// once.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newAdvancementType != null)
				msgs = ((InternalEObject)newAdvancementType).eInverseAdd(this, 0, AdvancementType.class, msgs);
			msgs = basicSetAdvancementType(newAdvancementType, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newAdvancementType, newAdvancementType));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// Reached when the type adds this delay from its own side: the delay leaves any old
			// container, then records the new one without calling back.
			case 2:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetAdvancementType((AdvancementType)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return basicSetAdvancementType(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 2:
				// Detaches by asking the current advancement type to drop this delay from its
				// feature 0.
				return eInternalContainer().eInverseRemove(this, 0, AdvancementType.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getDuration();
			case 1:
				return getDescription();
			case 2:
				return getAdvancementType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Casts without checks, so a value of the wrong type throws ClassCastException.
				setDuration((RealDistribution)newValue);
				return;
			case 1:
				setDescription((String)newValue);
				return;
			case 2:
				setAdvancementType((AdvancementType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setDuration(DURATION_EDEFAULT);
				return;
			case 1:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case 2:
				// Unsetting the container takes the delay out of its advancement type through the
				// full two-sided path.
				setAdvancementType((AdvancementType)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Because the default is null, this reduces to duration != null.
				return DURATION_EDEFAULT == null ? duration != null : !DURATION_EDEFAULT.equals(duration);
			case 1:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case 2:
				return getAdvancementType() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy prints only the base text. Otherwise the two attributes are
		// appended, and the container is left out.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (duration: ");
		result.append(duration);
		result.append(", description: ");
		result.append(description);
		result.append(')');
		return result.toString();
	}

} // AdvancementDelayImpl
