/*
 * Holds a dozer equipment type's speed and two RealDistribution values, one for dozing and one for
 * leveling performance, and lets the type be contained in an OpenpitScenario. Each setter stores
 * its value and fires an EMF SET notification only when listeners need one. The reflective eGet,
 * eSet, eUnset and eIsSet switches map feature IDs 8 to 11 onto these accessors and pass every
 * other ID to EquipmentTypeImpl. The scenario link is a container reference, kept in step with the
 * scenario's own list through eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.EquipmentTypeImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozerType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Dozer Type</b></em>'.
 */
public class DozerTypeImpl extends EquipmentTypeImpl implements DozerType {
	/**
	 * eIsSet compares speed with this exact default, so a speed set explicitly to 0.0 reads as
	 * unset.
	 */
	protected static final double SPEED_EDEFAULT = 0.0;

	protected double speed = SPEED_EDEFAULT;

	/**
	 * A null default means both distributions count as unset until one is assigned, and eIsSet
	 * reduces to a non-null check.
	 */
	protected static final RealDistribution DOZING_PERFORMANCE_EDEFAULT = null;

	protected RealDistribution dozingPerformance = DOZING_PERFORMANCE_EDEFAULT;

	protected static final RealDistribution LEVELING_PERFORMANCE_EDEFAULT = null;

	protected RealDistribution levelingPerformance = LEVELING_PERFORMANCE_EDEFAULT;

	protected DozerTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OpenpitPackage.Literals.DOZER_TYPE;
	}

	@Override
	public OpenpitScenario getScenario() {
		// Returns null both when the object has no container and when it sits under some feature
		// other than 8.
		if (eContainerFeatureID() != 8) return null;
		return (OpenpitScenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(OpenpitScenario newScenario, NotificationChain msgs) {
		// Records only this side of the containment; the scenario's list is updated by whoever
		// calls this.
		msgs = eBasicSetContainer((InternalEObject)newScenario, 8, msgs);
		return msgs;
	}

	@Override
	public void setScenario(OpenpitScenario newScenario) {
		// Work is needed when the container object changes, or when it stays the same but the
		// feature differs. Otherwise the else branch only sends a SET whose old and new values are
		// the same scenario.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 8 && newScenario != null)) {
			// Rejects a scenario that is already inside this object, which would form a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Detaching from the old container, then adding to the new scenario's list under its
			// feature 68, then recording the container, keeps the object in one place. All
			// notifications gather in msgs and go out together once the steps are done.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 68, OpenpitScenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newScenario, newScenario));
	}

	@Override
	public double getSpeed() {
		return speed;
	}

	@Override
	public void setSpeed(double newSpeed) {
		// The notification carries the old and new speed, for example 0.0 and 12.5 on a first set.
		double oldSpeed = speed;
		speed = newSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldSpeed, speed));
	}

	@Override
	public RealDistribution getDozingPerformance() {
		return dozingPerformance;
	}

	@Override
	public void setDozingPerformance(RealDistribution newDozingPerformance) {
		RealDistribution oldDozingPerformance = dozingPerformance;
		dozingPerformance = newDozingPerformance;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldDozingPerformance, dozingPerformance));
	}

	@Override
	public RealDistribution getLevelingPerformance() {
		return levelingPerformance;
	}

	@Override
	public void setLevelingPerformance(RealDistribution newLevelingPerformance) {
		RealDistribution oldLevelingPerformance = levelingPerformance;
		levelingPerformance = newLevelingPerformance;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldLevelingPerformance, levelingPerformance));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Reached when the scenario side adds this object to its list. Leaving any
				// previous container first means the object never sits in two containers.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((OpenpitScenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// The scenario has already removed this object from its list, so only the
				// container pointer is cleared here.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 8:
				// When this object is removed from feature 8, the scenario is asked to drop it
				// from its feature 68 list so both ends agree.
				return eInternalContainer().eInverseRemove(this, 68, OpenpitScenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getScenario();
			case 9:
				return getSpeed();
			case 10:
				return getDozingPerformance();
			case 11:
				return getLevelingPerformance();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setScenario((OpenpitScenario)newValue);
				return;
			case 9:
				// Casting and unboxing mean a null or non-Double value throws instead of being
				// stored.
				setSpeed((Double)newValue);
				return;
			case 10:
				setDozingPerformance((RealDistribution)newValue);
				return;
			case 11:
				setLevelingPerformance((RealDistribution)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setScenario((OpenpitScenario)null);
				return;
			case 9:
				// Going through the setters makes unset values notify listeners just as an
				// ordinary set does.
				setSpeed(SPEED_EDEFAULT);
				return;
			case 10:
				setDozingPerformance(DOZING_PERFORMANCE_EDEFAULT);
				return;
			case 11:
				setLevelingPerformance(LEVELING_PERFORMANCE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return getScenario() != null;
			case 9:
				return speed != SPEED_EDEFAULT;
			case 10:
				// With a null default this is simply dozingPerformance != null; the equals branch
				// is used only when the default is non-null.
				return DOZING_PERFORMANCE_EDEFAULT == null ? dozingPerformance != null : !DOZING_PERFORMANCE_EDEFAULT.equals(dozingPerformance);
			case 11:
				return LEVELING_PERFORMANCE_EDEFAULT == null ? levelingPerformance != null : !LEVELING_PERFORMANCE_EDEFAULT.equals(levelingPerformance);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has no loaded attribute values, so only the superclass form is printed.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (speed: ");
		result.append(speed);
		result.append(", dozingPerformance: ");
		result.append(dozingPerformance);
		result.append(", levelingPerformance: ");
		result.append(levelingPerformance);
		result.append(')');
		return result.toString();
	}

} //DozerTypeImpl
