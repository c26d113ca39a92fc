/*
 * Holds one stock record: a SwappableBattery reference paired with an int quantity. Callers can
 * use the typed getters and setters, or reflective EMF access through eGet, eSet, eUnset and
 * eIsSet, where feature 0 is the battery and feature 1 is the quantity. Every setter stores the
 * value first and then, if eNotificationRequired() reports listeners, sends a SET notification
 * carrying the old and new values. The battery reference is not a containment, so it may hold an
 * unresolved proxy until getBattery resolves it.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.RechargingBayInitialStockRecord;
import com.quanotec.minetwin.datamodel.SwappableBattery;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>RechargingBayInitialStockRecord</b></em>'.
 */
public class RechargingBayInitialStockRecordImpl extends MinimalEObjectImpl.Container implements RechargingBayInitialStockRecord {

	/**
	 * Cross-reference to a battery that this record does not contain. After loading it can be a
	 * proxy, so read it through getBattery unless the raw value is wanted.
	 */
	protected SwappableBattery battery;

	/**
	 * A quantity of 0 counts as "not set": eIsSet reports false, and eUnset restores this value.
	 */
	protected static final int QUANTITY_EDEFAULT = 0;

	protected int quantity = QUANTITY_EDEFAULT;

	protected RechargingBayInitialStockRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.RECHARGING_BAY_INITIAL_STOCK_RECORD;
	}

	/**
	 * Resolves a proxy battery in place and caches the result in the field. A RESOLVE notification
	 * is sent only when resolution actually returns a different object. If the proxy cannot be
	 * resolved, eResolveProxy hands back the proxy itself and that is what gets returned.
	 */
	public SwappableBattery getBattery() {
		if (battery != null && battery.eIsProxy()) {
			InternalEObject oldBattery = (InternalEObject)battery;
			battery = (SwappableBattery)eResolveProxy(oldBattery);
			if (battery != oldBattery) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldBattery, battery));
			}
		}
		return battery;
	}

	/**
	 * Returns the stored value without triggering proxy resolution. eGet uses this when it is
	 * called with resolve=false.
	 */
	public SwappableBattery basicGetBattery() {
		return battery;
	}

	/**
	 * Sends a SET notification even when the new battery is the same object as the old one.
	 * Passing null clears the reference.
	 */
	public void setBattery(SwappableBattery newBattery) {
		SwappableBattery oldBattery = battery;
		battery = newBattery;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldBattery, battery));
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int newQuantity) {
		int oldQuantity = quantity;
		quantity = newQuantity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldQuantity, quantity));
	}

	/**
	 * Maps feature IDs to accessors. Any ID other than 0 or 1 falls through to the superclass.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				if (resolve) return getBattery();
				return basicGetBattery();
			case 1:
				return getQuantity();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setBattery((SwappableBattery)newValue);
				return;
			case 1:
				// Unboxing the value means a null or non-Integer argument throws here before the
				// field changes.
				setQuantity((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setBattery((SwappableBattery)null);
				return;
			case 1:
				setQuantity(QUANTITY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Battery is set when non-null. Quantity is set only when it differs from 0, so an explicit
	 * setQuantity(0) still reads as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return battery != null;
			case 1:
				return quantity != QUANTITY_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy has no loaded attributes, so only the superclass text is shown for it. Otherwise the
	 * output gets " (quantity: 3)" appended, for example.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (quantity: ");
		result.append(quantity);
		result.append(')');
		return result.toString();
	}

} // RechargingBayInitialStockRecordImpl
