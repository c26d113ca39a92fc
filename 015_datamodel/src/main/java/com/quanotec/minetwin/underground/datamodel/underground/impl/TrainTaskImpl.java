/*
 * Extends a task with a train, a list of transportation sources and one destination. All three are
 * plain cross-references that this task does not own and that have no inverse. Single references
 * resolve proxies lazily on read, replace the field with the resolved object and fire RESOLVE only
 * when the object changes. The sources list is created on first read and resolves proxies element
 * by element. Reflective eGet, eSet, eUnset and eIsSet map feature IDs 3 to 5 onto these accessors
 * and pass other IDs to TaskImpl.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.underground.datamodel.underground.TrainTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>Train Task</b></em>'.
 */
public class TrainTaskImpl extends TaskImpl implements TrainTask {
	protected Train train;

	protected EList<TransportationSource> sources;

	protected TransportationDestination destination;

	protected TrainTaskImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.TRAIN_TASK;
	}

	@Override
	public Train getTrain() {
		// A proxy is resolved once and the result cached. If loading fails, eResolveProxy returns
		// the proxy itself, so no notification is sent and the next read tries again.
		if (train != null && train.eIsProxy()) {
			InternalEObject oldTrain = (InternalEObject)train;
			train = (Train)eResolveProxy(oldTrain);
			if (train != oldTrain) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldTrain, train));
			}
		}
		return train;
	}

	/**
	 * Returns the field without resolving, for eGet with resolve false and for callers that must
	 * not trigger loading.
	 */
	public Train basicGetTrain() {
		return train;
	}

	@Override
	public void setTrain(Train newTrain) {
		// Plain reference: the train is not updated to point back at this task.
		Train oldTrain = train;
		train = newTrain;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldTrain, train));
	}

	@Override
	public EList<TransportationSource> getSources() {
		if (sources == null) {
			// Created on first read, which is why eIsSet checks the field and does not allocate
			// the list.
			sources = new EObjectResolvingEList<TransportationSource>(TransportationSource.class, this, 4);
		}
		return sources;
	}

	@Override
	public TransportationDestination getDestination() {
		// Same lazy proxy resolution as the train, reported under feature 5.
		if (destination != null && destination.eIsProxy()) {
			InternalEObject oldDestination = (InternalEObject)destination;
			destination = (TransportationDestination)eResolveProxy(oldDestination);
			if (destination != oldDestination) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 5, oldDestination, destination));
			}
		}
		return destination;
	}

	public TransportationDestination basicGetDestination() {
		return destination;
	}

	@Override
	public void setDestination(TransportationDestination newDestination) {
		TransportationDestination oldDestination = destination;
		destination = newDestination;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDestination, destination));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				// With resolve false, a possible proxy is returned without being loaded.
				if (resolve) return getTrain();
				return basicGetTrain();
			case 4:
				return getSources();
			case 5:
				if (resolve) return getDestination();
				return basicGetDestination();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setTrain((Train)newValue);
				return;
			case 4:
				// newValue must be a non-null Collection. Old entries are only dropped, since the
				// list owns nothing.
				getSources().clear();
				getSources().addAll((Collection<? extends TransportationSource>)newValue);
				return;
			case 5:
				setDestination((TransportationDestination)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setTrain((Train)null);
				return;
			case 4:
				getSources().clear();
				return;
			case 5:
				setDestination((TransportationDestination)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// Tests the field directly, so an unresolved proxy counts as set.
				return train != null;
			case 4:
				return sources != null && !sources.isEmpty();
			case 5:
				return destination != null;
		}
		return super.eIsSet(featureID);
	}

} //TrainTaskImpl
