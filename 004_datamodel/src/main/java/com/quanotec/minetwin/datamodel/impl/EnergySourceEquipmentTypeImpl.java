/*
 * Keeps a two-way, non-containment link from an equipment type to an energy source, stored under
 * feature ID 8. The typed setter updates the old source, the new source and this object, then
 * dispatches all resulting notifications together in a single chain. eInverseAdd and
 * eInverseRemove are the entry points the energy source side calls to keep this end consistent,
 * and the reflective methods route ID 8 to the typed accessors.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EnergySource;
import com.quanotec.minetwin.datamodel.EnergySourceEquipmentType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Energy Source Equipment Type</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.EnergySourceEquipmentTypeImpl#getEnergySource <em>Energy Source</em>}</li>
 * </ul>
 * <p>
 * Feature IDs: 8 energy source; 0 is the feature used on the {@link EnergySource} side.
 */
public abstract class EnergySourceEquipmentTypeImpl extends EquipmentTypeImpl implements EnergySourceEquipmentType {
	/**
	 * The cached value of the '{@link #getEnergySource() <em>Energy Source</em>}' reference.
	 * @see #getEnergySource()
	 */
	protected EnergySource energySource;

	protected EnergySourceEquipmentTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.ENERGY_SOURCE_EQUIPMENT_TYPE;
	}

	@Override
	public EnergySource getEnergySource() {
		// Returns the field directly, without resolving proxies.
		return energySource;
	}

	/**
	 * Builds the notification into the caller's chain instead of sending it, so that one dispatch
	 * covers both ends of the link.
	 */
	public NotificationChain basicSetEnergySource(EnergySource newEnergySource, NotificationChain msgs) {
		EnergySource oldEnergySource = energySource;
		energySource = newEnergySource;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldEnergySource, newEnergySource);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setEnergySource(EnergySource newEnergySource) {
		// Detaches this from the old source and attaches it to the new one, using the source-side
		// feature 0, before storing the new value here. Setting the current value again skips all
		// inverse calls but still sends a SET notification with equal old and new values.
		if (newEnergySource != energySource) {
			NotificationChain msgs = null;
			if (energySource != null)
				msgs = ((InternalEObject)energySource).eInverseRemove(this, 0, EnergySource.class, msgs);
			if (newEnergySource != null)
				msgs = ((InternalEObject)newEnergySource).eInverseAdd(this, 0, EnergySource.class, msgs);
			msgs = basicSetEnergySource(newEnergySource, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newEnergySource, newEnergySource));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Reached when a source adds this object from its side: any previous source is
				// told to drop this through the opposite feature ID derived from 8, so this
				// equipment type is linked to at most one source.
				if (energySource != null)
					msgs = ((InternalEObject)energySource).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
				return basicSetEnergySource((EnergySource)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Clears only this end; the source that called this has already handled its own
				// side.
				return basicSetEnergySource(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getEnergySource();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setEnergySource((EnergySource)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setEnergySource((EnergySource)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return energySource != null;
		}
		return super.eIsSet(featureID);
	}

} //EnergySourceEquipmentTypeImpl
