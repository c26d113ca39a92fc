/*
 * Holds the truck-specific settings of an EMF model object on top of AccelerationTypeImpl: payload
 * capacity, volume, three RealDistribution durations for dumping and for spotting at loading and
 * dumping, and the container link to the owning Scenario. Each setter stores the new value and,
 * when listeners are attached, fires a SET notification tagged with the feature number, 22 to 27,
 * so editors and bindings see the change. The reflective eGet, eSet, eUnset and eIsSet map those
 * same numbers to the typed accessors and pass every other number to the superclass, which keeps
 * the inherited features working. The scenario link is kept consistent on both ends through
 * setScenario, eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TruckType;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>TruckType</b></em>'.
 */
public abstract class TruckTypeImpl extends AccelerationTypeImpl implements TruckType {

	/**
	 * Capacity and volume both default to 0.0; eIsSet reports them as set only when they differ
	 * from this exact value, so explicitly setting 0.0 counts as unset.
	 */
	protected static final double CAPACITY_EDEFAULT = 0.0;

	protected double capacity = CAPACITY_EDEFAULT;

	protected static final double VOLUME_EDEFAULT = 0.0;

	protected double volume = VOLUME_EDEFAULT;

	/**
	 * No default dumping duration: the field starts null, and eIsSet then treats any non-null
	 * distribution as set.
	 */
	protected static final RealDistribution DUMPING_DURATION_EDEFAULT = null;

	protected RealDistribution dumpingDuration = DUMPING_DURATION_EDEFAULT;

	/**
	 * Built once when the class loads, by parsing literal text through the ecoreutils factory;
	 * every new truck type shares this one instance until a setter replaces it, and eUnset puts
	 * the same instance back.
	 */
	protected static final RealDistribution SPOTTING_AT_LOADING_DURATION_EDEFAULT = (RealDistribution)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getRealDistribution(), "0");

	protected RealDistribution spottingAtLoadingDuration = SPOTTING_AT_LOADING_DURATION_EDEFAULT;

	/**
	 * Made and used the same way as the loading spotting default: one shared parsed instance,
	 * compared with equals in eIsSet.
	 */
	protected static final RealDistribution SPOTTING_AT_DUMPING_DURATION_EDEFAULT = (RealDistribution)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getRealDistribution(), "0");

	protected RealDistribution spottingAtDumpingDuration = SPOTTING_AT_DUMPING_DURATION_EDEFAULT;

	protected TruckTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Metaclass that EMF reflection uses for this object.
		return DatamodelPackage.Literals.TRUCK_TYPE;
	}

	public Scenario getScenario() {
		// The container counts as a Scenario only while this object sits in container feature 22;
		// under any other container the method returns null instead of casting the wrong type.
		if (eContainerFeatureID() != 22) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		// Only records the new container and queues its notification in msgs; the caller must also
		// update the scenario's side and dispatch the chain.
		msgs = eBasicSetContainer((InternalEObject)newScenario, 22, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// Real work happens when the container changes, or when the same container holds this
		// object under another feature; setting the current scenario again only sends a SET whose
		// old and new values are equal.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 22 && newScenario != null)) {
			// Rejects a scenario that lies inside this object's own containment tree, since
			// adopting it would form a cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Leave the old container first, so the object never sits in two containment lists at
			// once.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 22, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			// Notifications collected along the way go out together, only after both ends agree.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22, newScenario, newScenario));
	}

	public double getCapacity() {
		return capacity;
	}

	public void setCapacity(double newCapacity) {
		double oldCapacity = capacity;
		capacity = newCapacity;
		// The notification carries old and new values; nothing here rejects a negative or repeated
		// capacity.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 23, oldCapacity, capacity));
	}

	public double getVolume() {
		return volume;
	}

	public void setVolume(double newVolume) {
		double oldVolume = volume;
		volume = newVolume;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 24, oldVolume, volume));
	}

	public RealDistribution getDumpingDuration() {
		return dumpingDuration;
	}

	public void setDumpingDuration(RealDistribution newDumpingDuration) {
		RealDistribution oldDumpingDuration = dumpingDuration;
		dumpingDuration = newDumpingDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 25, oldDumpingDuration, dumpingDuration));
	}

	public RealDistribution getSpottingAtLoadingDuration() {
		return spottingAtLoadingDuration;
	}

	public void setSpottingAtLoadingDuration(RealDistribution newSpottingAtLoadingDuration) {
		RealDistribution oldSpottingAtLoadingDuration = spottingAtLoadingDuration;
		spottingAtLoadingDuration = newSpottingAtLoadingDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 26, oldSpottingAtLoadingDuration, spottingAtLoadingDuration));
	}

	public RealDistribution getSpottingAtDumpingDuration() {
		return spottingAtDumpingDuration;
	}

	public void setSpottingAtDumpingDuration(RealDistribution newSpottingAtDumpingDuration) {
		RealDistribution oldSpottingAtDumpingDuration = spottingAtDumpingDuration;
		spottingAtDumpingDuration = newSpottingAtDumpingDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 27, oldSpottingAtDumpingDuration, spottingAtDumpingDuration));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 22:
				// Reached from the scenario's side when it adopts this object: detach from any
				// previous container before recording the new one.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 22:
				// Only clears the back pointer, because the scenario is the side removing this
				// object from its own list.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 22:
				// Asks the current scenario to drop this object from its feature 22.
				return eInternalContainer().eInverseRemove(this, 22, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 22:
				return getScenario();
			case 23:
				// Primitive features come back boxed, e.g. a capacity of 12.5 is returned as a
				// Double.
				return getCapacity();
			case 24:
				return getVolume();
			case 25:
				return getDumpingDuration();
			case 26:
				return getSpottingAtLoadingDuration();
			case 27:
				return getSpottingAtDumpingDuration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 22:
				setScenario((Scenario)newValue);
				return;
			case 23:
				// The value must be a non-null Double: null fails on unboxing and an Integer fails
				// the cast.
				setCapacity((Double)newValue);
				return;
			case 24:
				setVolume((Double)newValue);
				return;
			case 25:
				setDumpingDuration((RealDistribution)newValue);
				return;
			case 26:
				setSpottingAtLoadingDuration((RealDistribution)newValue);
				return;
			case 27:
				setSpottingAtDumpingDuration((RealDistribution)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 22:
				// Unsetting the scenario goes through setScenario, so this object is also removed
				// from the scenario's list.
				setScenario((Scenario)null);
				return;
			case 23:
				setCapacity(CAPACITY_EDEFAULT);
				return;
			case 24:
				setVolume(VOLUME_EDEFAULT);
				return;
			case 25:
				setDumpingDuration(DUMPING_DURATION_EDEFAULT);
				return;
			case 26:
				setSpottingAtLoadingDuration(SPOTTING_AT_LOADING_DURATION_EDEFAULT);
				return;
			case 27:
				setSpottingAtDumpingDuration(SPOTTING_AT_DUMPING_DURATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 22:
				return getScenario() != null;
			case 23:
				return capacity != CAPACITY_EDEFAULT;
			case 24:
				return volume != VOLUME_EDEFAULT;
			case 25:
				// Null-safe comparison with the default: with a null default any non-null value
				// counts as set, otherwise any value not equal to the default does.
				return DUMPING_DURATION_EDEFAULT == null ? dumpingDuration != null : !DUMPING_DURATION_EDEFAULT.equals(dumpingDuration);
			case 26:
				return SPOTTING_AT_LOADING_DURATION_EDEFAULT == null ? spottingAtLoadingDuration != null : !SPOTTING_AT_LOADING_DURATION_EDEFAULT.equals(spottingAtLoadingDuration);
			case 27:
				return SPOTTING_AT_DUMPING_DURATION_EDEFAULT == null ? spottingAtDumpingDuration != null : !SPOTTING_AT_DUMPING_DURATION_EDEFAULT.equals(spottingAtDumpingDuration);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy prints only the superclass text, since its own fields hold no loaded
		// data.
		if (eIsProxy()) return super.toString();

		// Appends the own fields after the superclass text, e.g. " (capacity: 90.0, volume: 60.0,
		// dumpingDuration: null, ...)" for a truck type whose dumping duration was never set.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (capacity: ");
		result.append(capacity);
		result.append(", volume: ");
		result.append(volume);
		result.append(", dumpingDuration: ");
		result.append(dumpingDuration);
		result.append(", spottingAtLoadingDuration: ");
		result.append(spottingAtLoadingDuration);
		result.append(", spottingAtDumpingDuration: ");
		result.append(spottingAtDumpingDuration);
		result.append(')');
		return result.toString();
	}

} // TruckTypeImpl
