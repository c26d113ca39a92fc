/*
 * Holds a scaler type's speed and performance distribution and its membership in an
 * UndergroundScenario, on top of the equipment-type features inherited from EquipmentTypeImpl.
 * Each setter stores the value and sends an EMF SET notification only when adapters are listening.
 * The scenario is not a field but the EMF container slot. setScenario, eInverseAdd, eInverseRemove
 * and eBasicRemoveFromContainerFeature keep that slot in step with the scenario's feature 79. The
 * reflective eGet, eSet, eUnset and eIsSet route feature IDs 8 to 10 to these accessors and pass
 * every other ID to the superclass.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.EquipmentTypeImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Scaler Type</b></em>'.
 */
public class ScalerTypeImpl extends EquipmentTypeImpl implements ScalerType {
	/**
	 * Default speed. A speed equal to 15.0 reads as unset in eIsSet, so after setSpeed(15.0)
	 * feature 9 reports false.
	 */
	protected static final double SPEED_EDEFAULT = 15.0;

	protected double speed = SPEED_EDEFAULT;

	/**
	 * The default is null, so performance counts as set exactly when it is non-null.
	 */
	protected static final RealDistribution PERFORMANCE_EDEFAULT = null;

	protected RealDistribution performance = PERFORMANCE_EDEFAULT;

	protected ScalerTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.SCALER_TYPE;
	}

	@Override
	public UndergroundScenario getScenario() {
		// Returns the container only when it holds this object under feature 8. If another
		// container feature holds it, the result is null even though eInternalContainer is not.
		if (eContainerFeatureID() != 8) return null;
		return (UndergroundScenario)eInternalContainer();
	}

	/**
	 * Only records the container and feature 8 and appends any notification to msgs. It does not
	 * touch the scenario's side, so callers must handle that themselves.
	 */
	public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 8, msgs);
		return msgs;
	}

	@Override
	public void setScenario(UndergroundScenario newScenario) {
		// Reparents when the target is a different object, or when it is the same object but this
		// sits under another feature. Otherwise only a SET notification with equal old and new
		// values goes out.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 8 && newScenario != null)) {
			// Rejects a scenario that is this object or lies inside it, because that would make a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Detaching from the old container first makes that container drop this from its own
			// feature.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// The scenario adds this under its feature 79 without calling back here, so
			// basicSetScenario must still set the container slot afterwards.
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 79, UndergroundScenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			// Notifications from both sides are collected and sent together only after the link is
			// complete.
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
		double oldSpeed = speed;
		speed = newSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldSpeed, speed));
	}

	@Override
	public RealDistribution getPerformance() {
		return performance;
	}

	@Override
	public void setPerformance(RealDistribution newPerformance) {
		RealDistribution oldPerformance = performance;
		performance = newPerformance;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldPerformance, performance));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Reached when the scenario adds this from its side: leave any old container
				// first, then record the new one.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((UndergroundScenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 8:
				// Asks the scenario to drop this from its feature 79 before the container slot is
				// cleared.
				return eInternalContainer().eInverseRemove(this, 79, UndergroundScenario.class, msgs);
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
				return getPerformance();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setScenario((UndergroundScenario)newValue);
				return;
			case 9:
				// newValue must be a non-null Double, because unboxing null throws
				// NullPointerException.
				setSpeed((Double)newValue);
				return;
			case 10:
				setPerformance((RealDistribution)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setScenario((UndergroundScenario)null);
				return;
			case 9:
				setSpeed(SPEED_EDEFAULT);
				return;
			case 10:
				setPerformance(PERFORMANCE_EDEFAULT);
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
				return PERFORMANCE_EDEFAULT == null ? performance != null : !PERFORMANCE_EDEFAULT.equals(performance);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form and skips its own feature values.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (speed: ");
		result.append(speed);
		result.append(", performance: ");
		result.append(performance);
		result.append(')');
		return result.toString();
	}

} //ScalerTypeImpl
