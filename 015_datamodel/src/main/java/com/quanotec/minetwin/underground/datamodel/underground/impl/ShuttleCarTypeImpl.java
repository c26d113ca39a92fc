/*
 * Implements the shuttle car type model object. It is a hauler type that adds two
 * distribution-valued attributes (unloading rate and spotting-at-dumping duration), two double
 * attributes (capacity and volume) and a containment link to an owning underground scenario. Each
 * setter stores the value and, when listeners are attached, fires a SET notification with a
 * feature ID from 17 to 21. The reflective eGet, eSet, eUnset and eIsSet switches use the same IDs
 * and pass any other ID to HaulerTypeImpl. The scenario link is kept consistent from both ends by
 * setScenario, eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature, which move the
 * object between containers and batch the resulting notifications.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.impl.HaulerTypeImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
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
 * An implementation of the model object '<em><b>Shuttle Car Type</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShuttleCarTypeImpl#getUnloadingRate <em>Unloading Rate</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShuttleCarTypeImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShuttleCarTypeImpl#getCapacity <em>Capacity</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShuttleCarTypeImpl#getVolume <em>Volume</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShuttleCarTypeImpl#getSpottingAtDumpingDuration <em>Spotting At Dumping Duration</em>}</li>
 * </ul>
 */
public class ShuttleCarTypeImpl extends HaulerTypeImpl implements ShuttleCarType {
	/**
	 * The default value of the '{@link #getUnloadingRate() <em>Unloading Rate</em>}' attribute.
	 * @see #getUnloadingRate()
	 */
	protected static final RealDistribution UNLOADING_RATE_EDEFAULT = (RealDistribution)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getRealDistribution(), "15");

	/**
	 * The cached value of the '{@link #getUnloadingRate() <em>Unloading Rate</em>}' attribute.
	 * @see #getUnloadingRate()
	 */
	protected RealDistribution unloadingRate = UNLOADING_RATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getCapacity() <em>Capacity</em>}' attribute.
	 * @see #getCapacity()
	 */
	protected static final double CAPACITY_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getCapacity() <em>Capacity</em>}' attribute.
	 * @see #getCapacity()
	 */
	protected double capacity = CAPACITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getVolume() <em>Volume</em>}' attribute.
	 * @see #getVolume()
	 */
	protected static final double VOLUME_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getVolume() <em>Volume</em>}' attribute.
	 * @see #getVolume()
	 */
	protected double volume = VOLUME_EDEFAULT;

	/**
	 * The default value of the '{@link #getSpottingAtDumpingDuration() <em>Spotting At Dumping Duration</em>}' attribute.
	 * @see #getSpottingAtDumpingDuration()
	 */
	protected static final RealDistribution SPOTTING_AT_DUMPING_DURATION_EDEFAULT = (RealDistribution)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getRealDistribution(), "0");

	/**
	 * The cached value of the '{@link #getSpottingAtDumpingDuration() <em>Spotting At Dumping Duration</em>}' attribute.
	 * @see #getSpottingAtDumpingDuration()
	 */
	protected RealDistribution spottingAtDumpingDuration = SPOTTING_AT_DUMPING_DURATION_EDEFAULT;

	protected ShuttleCarTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.SHUTTLE_CAR_TYPE;
	}

	@Override
	public RealDistribution getUnloadingRate() {
		return unloadingRate;
	}

	@Override
	public void setUnloadingRate(RealDistribution newUnloadingRate) {
		// The old value is captured before the assignment so the notification can report both
		// values; no notification object is built unless eNotificationRequired reports listeners.
		RealDistribution oldUnloadingRate = unloadingRate;
		unloadingRate = newUnloadingRate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldUnloadingRate, unloadingRate));
	}

	@Override
	public UndergroundScenario getScenario() {
		// Only a container reached through feature 18 counts as the scenario, so if another
		// container holds this object through a different feature, this returns null even though
		// eInternalContainer is non-null.
		if (eContainerFeatureID() != 18) return null;
		return (UndergroundScenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
		// Records newScenario as the container under feature 18 without touching the scenario's
		// side, so the caller must already have updated the opposite end; the change notification
		// is appended to msgs rather than sent.
		msgs = eBasicSetContainer((InternalEObject)newScenario, 18, msgs);
		return msgs;
	}

	@Override
	public void setScenario(UndergroundScenario newScenario) {
		// Work is needed when the new scenario is a different object, or is the same object but
		// currently contains this through another feature; re-setting the current scenario goes to
		// the else branch, which only sends a SET whose old and new values are equal.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 18 && newScenario != null)) {
			// Rejects a scenario that lies inside this object's own containment tree, because
			// adding it would create a containment cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// The object leaves its old container first, so the old owner no longer lists it when
			// the new scenario adds it.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 77, UndergroundScenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			// Notifications gathered from the removal, the insertion and the container change are
			// sent together, only after both ends are consistent.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, newScenario, newScenario));
	}

	@Override
	public double getCapacity() {
		return capacity;
	}

	@Override
	public void setCapacity(double newCapacity) {
		double oldCapacity = capacity;
		capacity = newCapacity;
		// Same notify-on-change pattern as setUnloadingRate, reported as feature 19; the double is
		// boxed into the notification.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19, oldCapacity, capacity));
	}

	@Override
	public double getVolume() {
		return volume;
	}

	@Override
	public void setVolume(double newVolume) {
		double oldVolume = volume;
		volume = newVolume;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, oldVolume, volume));
	}

	@Override
	public RealDistribution getSpottingAtDumpingDuration() {
		return spottingAtDumpingDuration;
	}

	@Override
	public void setSpottingAtDumpingDuration(RealDistribution newSpottingAtDumpingDuration) {
		RealDistribution oldSpottingAtDumpingDuration = spottingAtDumpingDuration;
		spottingAtDumpingDuration = newSpottingAtDumpingDuration;
		// Reported as feature 21; passing null is stored as is, and eIsSet(21) then depends on
		// comparing null against the default.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 21, oldSpottingAtDumpingDuration, spottingAtDumpingDuration));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 18:
				// Reached when the scenario side adds this object; any previous container is left
				// first so the object never has two owners, and then only the local container is
				// set, without calling the scenario back.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((UndergroundScenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 18:
				// The scenario has already dropped this object, so only the local container
				// reference and feature ID are cleared.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 18:
				// Asks the current scenario to remove this object from its feature 77 when the
				// object leaves the scenario through eBasicRemoveFromContainer.
				return eInternalContainer().eInverseRemove(this, 77, UndergroundScenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// The resolve and coreType flags do not affect these five features; capacity and volume
		// come back boxed as Double.
		switch (featureID) {
			case 17:
				return getUnloadingRate();
			case 18:
				return getScenario();
			case 19:
				return getCapacity();
			case 20:
				return getVolume();
			case 21:
				return getSpottingAtDumpingDuration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 17:
				setUnloadingRate((RealDistribution)newValue);
				return;
			case 18:
				setScenario((UndergroundScenario)newValue);
				return;
			case 19:
				// newValue must be a non-null Double because the cast result is unboxed; for
				// example, eSet(19, 2.5) stores 2.5 and notifies.
				setCapacity((Double)newValue);
				return;
			case 20:
				setVolume((Double)newValue);
				return;
			case 21:
				setSpottingAtDumpingDuration((RealDistribution)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 17:
				// Restores the shared default distribution instance, which makes eIsSet(17) false
				// again because the instance equals itself.
				setUnloadingRate(UNLOADING_RATE_EDEFAULT);
				return;
			case 18:
				// Goes through setScenario(null), so the object is also removed from the
				// scenario's feature 77.
				setScenario((UndergroundScenario)null);
				return;
			case 19:
				setCapacity(CAPACITY_EDEFAULT);
				return;
			case 20:
				setVolume(VOLUME_EDEFAULT);
				return;
			case 21:
				setSpottingAtDumpingDuration(SPOTTING_AT_DUMPING_DURATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 17:
				// A distribution counts as set when it does not equal the shared default, for
				// example after setUnloadingRate is called with a different distribution object.
				return UNLOADING_RATE_EDEFAULT == null ? unloadingRate != null : !UNLOADING_RATE_EDEFAULT.equals(unloadingRate);
			case 18:
				return getScenario() != null;
			case 19:
				// Uses numeric comparison, so a capacity explicitly set to 0.0 or -0.0 reports as
				// unset, while NaN reports as set.
				return capacity != CAPACITY_EDEFAULT;
			case 20:
				return volume != VOLUME_EDEFAULT;
			case 21:
				return SPOTTING_AT_DUMPING_DURATION_EDEFAULT == null ? spottingAtDumpingDuration != null : !SPOTTING_AT_DUMPING_DURATION_EDEFAULT.equals(spottingAtDumpingDuration);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited form, without attribute values.
		if (eIsProxy()) return super.toString();

		// Appends the four attribute values to the inherited text; the scenario link is not
		// printed.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (unloadingRate: ");
		result.append(unloadingRate);
		result.append(", capacity: ");
		result.append(capacity);
		result.append(", volume: ");
		result.append(volume);
		result.append(", spottingAtDumpingDuration: ");
		result.append(spottingAtDumpingDuration);
		result.append(')');
		return result.toString();
	}

} //ShuttleCarTypeImpl
