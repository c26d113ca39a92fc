/*
 * Abstract base for energy sources; its only feature here is the EnergySourceEquipmentType that
 * contains them. The container link is kept consistent on both ends: setEnergySourceEquipmentType
 * leaves any old container, registers with the new one through that type's feature 8, then records
 * the container locally and dispatches all notifications together. The reflective methods route
 * feature 0 to this link and pass other IDs to the superclass.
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
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>EnergySource</b></em>'.
 */
public abstract class EnergySourceImpl extends MinimalEObjectImpl.Container implements EnergySource {

	protected EnergySourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.ENERGY_SOURCE;
	}

	public EnergySourceEquipmentType getEnergySourceEquipmentType() {
		// Returns null unless the object is contained through feature 0, so an energy source held
		// by another container through a different feature reports no equipment type.
		if (eContainerFeatureID() != 0) return null;
		return (EnergySourceEquipmentType)eInternalContainer();
	}

	public NotificationChain basicSetEnergySourceEquipmentType(EnergySourceEquipmentType newEnergySourceEquipmentType, NotificationChain msgs) {
		// Updates only this side's container pointer and feature ID. The equipment type's own
		// feature is updated by setEnergySourceEquipmentType beforehand, or it has already changed
		// when this is reached from eInverseAdd.
		msgs = eBasicSetContainer((InternalEObject)newEnergySourceEquipmentType, 0, msgs);
		return msgs;
	}

	public void setEnergySourceEquipmentType(EnergySourceEquipmentType newEnergySourceEquipmentType) {
		// The move runs only when the target changes or when the same container holds this object
		// through another feature. A null target on an uncontained object skips straight to the
		// touch notification.
		if (newEnergySourceEquipmentType != eInternalContainer() || (eContainerFeatureID() != 0 && newEnergySourceEquipmentType != null)) {
			// Guards against making this object contain itself indirectly, throwing
			// IllegalArgumentException before anything is changed.
			if (EcoreUtil.isAncestor(this, newEnergySourceEquipmentType))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newEnergySourceEquipmentType != null)
				msgs = ((InternalEObject)newEnergySourceEquipmentType).eInverseAdd(this, 8, EnergySourceEquipmentType.class, msgs);
			msgs = basicSetEnergySourceEquipmentType(newEnergySourceEquipmentType, msgs);
			// A single dispatch here delivers the old container's removal, the new container's
			// addition and this object's SET notification as one batch.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newEnergySourceEquipmentType, newEnergySourceEquipmentType));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// Called by the equipment type after it has added this object; leaving any
				// previous container first keeps the object in at most one container.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetEnergySourceEquipmentType((EnergySourceEquipmentType)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetEnergySourceEquipmentType(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 0:
				// Used when leaving the container: the equipment type removes this object from its
				// feature 8 and adds its notification to msgs.
				return eInternalContainer().eInverseRemove(this, 8, EnergySourceEquipmentType.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getEnergySourceEquipmentType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setEnergySourceEquipmentType((EnergySourceEquipmentType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unsetting detaches the object from its equipment type, which also removes it
				// from that container's feature.
				setEnergySourceEquipmentType((EnergySourceEquipmentType)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return getEnergySourceEquipmentType() != null;
		}
		return super.eIsSet(featureID);
	}

} // EnergySourceImpl
