/*
 * Describes a load-out task that links to an equipment unit and a transportation source and limits
 * the number of cycles, which is 100 unless changed. Both links are non-owning references that may
 * hold unresolved proxies. The get methods resolve a proxy on demand and send a RESOLVE
 * notification when the stored object changes, while the basicGet methods return whatever is
 * stored. The reflective methods handle feature ids 3 to 5 and pass every other id to TaskImpl.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.TransportationSource;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>LoadOutTask</b></em>'.
 */
public class LoadOutTaskImpl extends TaskImpl implements LoadOutTask {

	/**
	 * May be a proxy until getEquipment resolves it. eIsSet only checks this field for null and
	 * does not resolve it.
	 */
	protected EquipmentUnit equipment;

	protected TransportationSource location;

	/**
	 * The default limit of 100 cycles, which eUnset restores and eIsSet compares against.
	 */
	protected static final int MAX_CYCLES_COUNT_EDEFAULT = 100;

	protected int maxCyclesCount = MAX_CYCLES_COUNT_EDEFAULT;

	protected LoadOutTaskImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.LOAD_OUT_TASK;
	}

	public EquipmentUnit getEquipment() {
		// Only proxies are resolved. The result replaces the field, so later calls return it
		// directly. If eResolveProxy returns the same object, no notification is sent.
		if (equipment != null && equipment.eIsProxy()) {
			InternalEObject oldEquipment = (InternalEObject)equipment;
			equipment = (EquipmentUnit)eResolveProxy(oldEquipment);
			if (equipment != oldEquipment) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldEquipment, equipment));
			}
		}
		return equipment;
	}

	/**
	 * Returns the stored value without resolving it, so the result may be a proxy. eGet uses this
	 * method when resolve is false.
	 */
	public EquipmentUnit basicGetEquipment() {
		return equipment;
	}

	public void setEquipment(EquipmentUnit newEquipment) {
		EquipmentUnit oldEquipment = equipment;
		equipment = newEquipment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldEquipment, equipment));
	}

	public TransportationSource getLocation() {
		// Resolves the location the same way getEquipment does, but reports the change under
		// feature 4.
		if (location != null && location.eIsProxy()) {
			InternalEObject oldLocation = (InternalEObject)location;
			location = (TransportationSource)eResolveProxy(oldLocation);
			if (location != oldLocation) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldLocation, location));
			}
		}
		return location;
	}

	public TransportationSource basicGetLocation() {
		return location;
	}

	public void setLocation(TransportationSource newLocation) {
		TransportationSource oldLocation = location;
		location = newLocation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLocation, location));
	}

	public int getMaxCyclesCount() {
		return maxCyclesCount;
	}

	public void setMaxCyclesCount(int newMaxCyclesCount) {
		int oldMaxCyclesCount = maxCyclesCount;
		maxCyclesCount = newMaxCyclesCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldMaxCyclesCount, maxCyclesCount));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				// The resolve flag decides whether a proxy reference is resolved before it is
				// returned.
				if (resolve) return getEquipment();
				return basicGetEquipment();
			case 4:
				if (resolve) return getLocation();
				return basicGetLocation();
			case 5:
				return getMaxCyclesCount();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setEquipment((EquipmentUnit)newValue);
				return;
			case 4:
				setLocation((TransportationSource)newValue);
				return;
			case 5:
				// Expects a non-null Integer, because unboxing null throws NullPointerException.
				setMaxCyclesCount((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setEquipment((EquipmentUnit)null);
				return;
			case 4:
				setLocation((TransportationSource)null);
				return;
			case 5:
				setMaxCyclesCount(MAX_CYCLES_COUNT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return equipment != null;
			case 4:
				return location != null;
			case 5:
				// Counts as set only when the value differs from 100. A count of 50 reports true,
				// while 100 reports false even if it was assigned explicitly.
				return maxCyclesCount != MAX_CYCLES_COUNT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Appends only maxCyclesCount. The equipment and location references do not appear in the
		// text.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (maxCyclesCount: ");
		result.append(maxCyclesCount);
		result.append(')');
		return result.toString();
	}

} // LoadOutTaskImpl
