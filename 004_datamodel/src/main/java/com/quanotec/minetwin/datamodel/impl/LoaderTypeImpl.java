/*
 * Holds the parameters of a loader type on top of the acceleration settings from
 * AccelerationTypeImpl. These are payload capacity and volume, distributions for loading and
 * unloading durations, and the policy that decides when loading starts. Each instance is contained
 * by a Scenario through feature 22, whose opposite is the Scenario's feature 34. setScenario and
 * the eInverse methods keep both ends matched. Every setter stores its value and, when adapters
 * are attached, sends a SET notification with the old and new values. Reflective access maps ids
 * 22 to 27 onto these accessors and hands other ids to the superclass.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.StartLoadingPolicy;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>LoaderType</b></em>'.
 */
public class LoaderTypeImpl extends AccelerationTypeImpl implements LoaderType {

	/**
	 * Capacity and volume both start at 0.0. eIsSet reports them as set only when they differ from
	 * 0.0 exactly.
	 */
	protected static final double CAPACITY_EDEFAULT = 0.0;

	protected double capacity = CAPACITY_EDEFAULT;

	protected static final double VOLUME_EDEFAULT = 0.0;

	protected double volume = VOLUME_EDEFAULT;

	/**
	 * There is no default distribution, so a new loader type has null loading and unloading
	 * durations until they are assigned.
	 */
	protected static final RealDistribution LOADING_DURATION_EDEFAULT = null;

	protected RealDistribution loadingDuration = LOADING_DURATION_EDEFAULT;

	protected static final RealDistribution UNLOADING_DURATION_EDEFAULT = null;

	protected RealDistribution unloadingDuration = UNLOADING_DURATION_EDEFAULT;

	/**
	 * The default policy. It is also stored whenever null is passed to setStartLoadingPolicy or
	 * eUnset runs on feature 27.
	 */
	protected static final StartLoadingPolicy START_LOADING_POLICY_EDEFAULT = StartLoadingPolicy.ON_TRANSPORTER_SPOTTING_END;

	protected StartLoadingPolicy startLoadingPolicy = START_LOADING_POLICY_EDEFAULT;

	protected LoaderTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.LOADER_TYPE;
	}

	public Scenario getScenario() {
		// Returns the container only if it holds this type through feature 22, and null otherwise.
		if (eContainerFeatureID() != 22) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 22, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// Relinks only when the scenario or the containing feature differs. Passing the current
		// scenario again just sends a SET notification with identical old and new values.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 22 && newScenario != null)) {
			// Guards against containment cycles by rejecting, with IllegalArgumentException, a
			// scenario nested under this type.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Leaves the old container, asks the new scenario to add this type to its feature 34,
			// and then stores the link. The notifications gathered in msgs are dispatched
			// together.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 34, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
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

	public RealDistribution getLoadingDuration() {
		return loadingDuration;
	}

	/**
	 * Null is accepted and clears the distribution, after which eIsSet reports it as unset.
	 */
	public void setLoadingDuration(RealDistribution newLoadingDuration) {
		RealDistribution oldLoadingDuration = loadingDuration;
		loadingDuration = newLoadingDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 25, oldLoadingDuration, loadingDuration));
	}

	public RealDistribution getUnloadingDuration() {
		return unloadingDuration;
	}

	public void setUnloadingDuration(RealDistribution newUnloadingDuration) {
		RealDistribution oldUnloadingDuration = unloadingDuration;
		unloadingDuration = newUnloadingDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 26, oldUnloadingDuration, unloadingDuration));
	}

	public StartLoadingPolicy getStartLoadingPolicy() {
		return startLoadingPolicy;
	}

	public void setStartLoadingPolicy(StartLoadingPolicy newStartLoadingPolicy) {
		StartLoadingPolicy oldStartLoadingPolicy = startLoadingPolicy;
		// Null falls back to ON_TRANSPORTER_SPOTTING_END. The field therefore never holds null,
		// and the notification carries the default instead of null.
		startLoadingPolicy = newStartLoadingPolicy == null ? START_LOADING_POLICY_EDEFAULT : newStartLoadingPolicy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 27, oldStartLoadingPolicy, startLoadingPolicy));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 22:
				// Reached from the scenario side. Any current container is left first, so only one
				// owner remains.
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
				// Clears only the local container link, because the scenario handles its own side.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 22:
				// Has the scenario drop this type from its feature 34.
				return eInternalContainer().eInverseRemove(this, 34, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 22:
				return getScenario();
			case 23:
				return getCapacity();
			case 24:
				return getVolume();
			case 25:
				return getLoadingDuration();
			case 26:
				return getUnloadingDuration();
			case 27:
				return getStartLoadingPolicy();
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
				// Capacity and volume need a non-null Double here, because unboxing null throws
				// NullPointerException.
				setCapacity((Double)newValue);
				return;
			case 24:
				setVolume((Double)newValue);
				return;
			case 25:
				setLoadingDuration((RealDistribution)newValue);
				return;
			case 26:
				setUnloadingDuration((RealDistribution)newValue);
				return;
			case 27:
				// A null policy passed reflectively is replaced with the default by the setter.
				setStartLoadingPolicy((StartLoadingPolicy)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 22:
				setScenario((Scenario)null);
				return;
			case 23:
				setCapacity(CAPACITY_EDEFAULT);
				return;
			case 24:
				setVolume(VOLUME_EDEFAULT);
				return;
			case 25:
				setLoadingDuration(LOADING_DURATION_EDEFAULT);
				return;
			case 26:
				setUnloadingDuration(UNLOADING_DURATION_EDEFAULT);
				return;
			case 27:
				setStartLoadingPolicy(START_LOADING_POLICY_EDEFAULT);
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
				// With a null default, this reduces to loadingDuration != null. The same holds for
				// the unloading case below.
				return LOADING_DURATION_EDEFAULT == null ? loadingDuration != null : !LOADING_DURATION_EDEFAULT.equals(loadingDuration);
			case 26:
				return UNLOADING_DURATION_EDEFAULT == null ? unloadingDuration != null : !UNLOADING_DURATION_EDEFAULT.equals(unloadingDuration);
			case 27:
				// Enum literals compare by identity, so the default policy counts as unset even
				// when it was assigned explicitly.
				return startLoadingPolicy != START_LOADING_POLICY_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Appends the attributes only. The distributions print through their own toString, and a
		// null one prints as "null".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (capacity: ");
		result.append(capacity);
		result.append(", volume: ");
		result.append(volume);
		result.append(", loadingDuration: ");
		result.append(loadingDuration);
		result.append(", unloadingDuration: ");
		result.append(unloadingDuration);
		result.append(", startLoadingPolicy: ");
		result.append(startLoadingPolicy);
		result.append(')');
		return result.toString();
	}

} // LoaderTypeImpl
