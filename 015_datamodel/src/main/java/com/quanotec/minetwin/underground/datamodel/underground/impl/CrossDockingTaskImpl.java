/*
 * Stores a cross-docking task's truck, source cross dock point and destination references on top
 * of the features inherited from TaskImpl, using the EMF pattern. Each getter swaps a cached proxy
 * for its resolved object and reports a RESOLVE event. Each setter reports a SET event under
 * feature IDs 3, 4 and 5. The reflective eGet, eSet, eUnset and eIsSet methods route those same
 * IDs to the typed accessors and pass any other ID up to TaskImpl.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Cross Docking Task</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockingTaskImpl#getTruck <em>Truck</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockingTaskImpl#getSourceCrossDockPoint <em>Source Cross Dock Point</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockingTaskImpl#getDestination <em>Destination</em>}</li>
 * </ul>
 */
public class CrossDockingTaskImpl extends TaskImpl implements CrossDockingTask {
	/**
	 * The cached value of the '{@link #getTruck() <em>Truck</em>}' reference.
	 * @see #getTruck()
	 */
	protected Truck truck;

	/**
	 * The cached value of the '{@link #getSourceCrossDockPoint() <em>Source Cross Dock Point</em>}' reference.
	 * @see #getSourceCrossDockPoint()
	 */
	protected CrossDockPoint sourceCrossDockPoint;

	/**
	 * The cached value of the '{@link #getDestination() <em>Destination</em>}' reference.
	 * @see #getDestination()
	 */
	protected TransportationDestination destination;

	/**
	 * Protected, so only subclasses or code in this package can call it directly.
	 */
	protected CrossDockingTaskImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Reflective lookups use this metaclass literal to map feature IDs to features.
		return UndergroundPackage.Literals.CROSS_DOCKING_TASK;
	}

	@Override
	public Truck getTruck() {
		// Only a non-null proxy is resolved. If eResolveProxy cannot load the target, it returns
		// the same proxy, so the field keeps the proxy and no event fires.
		if (truck != null && truck.eIsProxy()) {
			InternalEObject oldTruck = (InternalEObject)truck;
			truck = (Truck)eResolveProxy(oldTruck);
			if (truck != oldTruck) {
				// Events are built only when adapters are listening. ID 3 must match the truck
				// case in eGet so listeners can identify the feature.
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldTruck, truck));
			}
		}
		return truck;
	}

	/**
	 * Returns the cached field without resolving, so the result may still be a proxy. eGet uses it
	 * when resolve is false.
	 */
	public Truck basicGetTruck() {
		return truck;
	}

	@Override
	public void setTruck(Truck newTruck) {
		// The old value is kept so the SET event carries both values. The event is sent even when
		// the new value equals the old one.
		Truck oldTruck = truck;
		truck = newTruck;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldTruck, truck));
	}

	@Override
	public CrossDockPoint getSourceCrossDockPoint() {
		// Same lazy resolution as getTruck, reported under feature ID 4.
		if (sourceCrossDockPoint != null && sourceCrossDockPoint.eIsProxy()) {
			InternalEObject oldSourceCrossDockPoint = (InternalEObject)sourceCrossDockPoint;
			sourceCrossDockPoint = (CrossDockPoint)eResolveProxy(oldSourceCrossDockPoint);
			if (sourceCrossDockPoint != oldSourceCrossDockPoint) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldSourceCrossDockPoint, sourceCrossDockPoint));
			}
		}
		return sourceCrossDockPoint;
	}

	public CrossDockPoint basicGetSourceCrossDockPoint() {
		return sourceCrossDockPoint;
	}

	@Override
	public void setSourceCrossDockPoint(CrossDockPoint newSourceCrossDockPoint) {
		// Keeps the old value for the SET event under ID 4.
		CrossDockPoint oldSourceCrossDockPoint = sourceCrossDockPoint;
		sourceCrossDockPoint = newSourceCrossDockPoint;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldSourceCrossDockPoint, sourceCrossDockPoint));
	}

	@Override
	public TransportationDestination getDestination() {
		// Same lazy resolution as getTruck, reported under feature ID 5.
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
		// Keeps the old value for the SET event under ID 5.
		TransportationDestination oldDestination = destination;
		destination = newDestination;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDestination, destination));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// These IDs must stay in step with the IDs used in the notifications above.
		switch (featureID) {
			case 3:
				// With resolve false, a caller can inspect the reference without triggering a
				// proxy load.
				if (resolve) return getTruck();
				return basicGetTruck();
			case 4:
				if (resolve) return getSourceCrossDockPoint();
				return basicGetSourceCrossDockPoint();
			case 5:
				if (resolve) return getDestination();
				return basicGetDestination();
		}
		// An ID not handled here falls through to the inherited task features.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				// A value of the wrong type fails the cast with a ClassCastException.
				setTruck((Truck)newValue);
				return;
			case 4:
				setSourceCrossDockPoint((CrossDockPoint)newValue);
				return;
			case 5:
				setDestination((TransportationDestination)newValue);
				return;
		}
		// An ID not handled here goes to TaskImpl.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				// Unsetting stores null, so eIsSet afterwards returns false and listeners receive
				// a SET event with null as the new value.
				setTruck((Truck)null);
				return;
			case 4:
				setSourceCrossDockPoint((CrossDockPoint)null);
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
				// A reference counts as set whenever it is non-null, even if it is an unresolved
				// proxy.
				return truck != null;
			case 4:
				return sourceCrossDockPoint != null;
			case 5:
				return destination != null;
		}
		return super.eIsSet(featureID);
	}

} //CrossDockingTaskImpl
