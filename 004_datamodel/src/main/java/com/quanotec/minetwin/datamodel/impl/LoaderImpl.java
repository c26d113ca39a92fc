/*
 * Models a loader as a transporter that is contained by a Scenario and refers to a LoaderType. The
 * scenario link is a container link on feature 15, and its opposite end is the Scenario's feature
 * 33. setScenario, eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature keep both ends
 * in step and gather their notifications into one chain. The loader type is a non-owning reference
 * on feature 16 that is resolved from a proxy when read. Reflective calls for ids 15 and 16 are
 * handled here, and every other id goes to TransporterImpl.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.LoaderType;
import com.quanotec.minetwin.datamodel.Scenario;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Loader</b></em>'.
 */
public class LoaderImpl extends TransporterImpl implements Loader {

	/**
	 * May hold an unresolved proxy. getLoaderType resolves it, while basicGetLoaderType does not.
	 */
	protected LoaderType loaderType;

	protected LoaderImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.LOADER;
	}

	public Scenario getScenario() {
		// Returns null unless the container holds this loader through feature 15, even when the
		// loader has some other container.
		if (eContainerFeatureID() != 15) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 15, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// Skips relinking when the same scenario is given again through the same feature, and then
		// only sends a SET notification whose old and new values are equal.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 15 && newScenario != null)) {
			// Refuses a scenario that lies inside this loader's own containment tree, because that
			// would form a cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// The order matters: leave the old container, have the new scenario add this loader to
			// its feature 33, then store the link. The collected notifications are dispatched
			// once.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 33, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newScenario, newScenario));
	}

	public LoaderType getLoaderType() {
		// Resolving replaces the stored proxy, so later calls return the resolved object. A
		// RESOLVE notification is sent only if the object actually changed.
		if (loaderType != null && loaderType.eIsProxy()) {
			InternalEObject oldLoaderType = (InternalEObject)loaderType;
			loaderType = (LoaderType)eResolveProxy(oldLoaderType);
			if (loaderType != oldLoaderType) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 16, oldLoaderType, loaderType));
			}
		}
		return loaderType;
	}

	public LoaderType basicGetLoaderType() {
		return loaderType;
	}

	public void setLoaderType(LoaderType newLoaderType) {
		LoaderType oldLoaderType = loaderType;
		loaderType = newLoaderType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldLoaderType, loaderType));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				// Reached from the scenario side. The old container is left first, so the loader
				// is never owned twice.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 15:
				// Asks the scenario to remove this loader from its feature 33.
				return eInternalContainer().eInverseRemove(this, 33, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 15:
				return getScenario();
			case 16:
				if (resolve) return getLoaderType();
				return basicGetLoaderType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 15:
				setScenario((Scenario)newValue);
				return;
			case 16:
				setLoaderType((LoaderType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 15:
				setScenario((Scenario)null);
				return;
			case 16:
				setLoaderType((LoaderType)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 15:
				// Relies on getScenario, so a container reached through another feature counts as
				// unset.
				return getScenario() != null;
			case 16:
				// Checks the raw field, so a proxy counts as set without being resolved.
				return loaderType != null;
		}
		return super.eIsSet(featureID);
	}

} // LoaderImpl
