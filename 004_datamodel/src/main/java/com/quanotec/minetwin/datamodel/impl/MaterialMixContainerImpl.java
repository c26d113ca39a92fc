/*
 * Abstract EMF base for objects that own an ordered list of MaterialMixRecord entries on feature
 * 0. The list is a containment list with no inverse feature on the record side, so added records
 * get this object as their container but keep no typed back-reference. Only eInverseRemove is
 * overridden, which lets a record leave the list when it moves elsewhere. The reflective methods
 * expose the list under feature 0 and pass any other ID to the superclass.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>MaterialMixContainer</b></em>'.
 */
public abstract class MaterialMixContainerImpl extends MinimalEObjectImpl.Container implements MaterialMixContainer {

	/**
	 * Built on first access by getMaterialMix; eIsSet reads the field directly, so a query never
	 * creates the list.
	 */
	protected EList<MaterialMixRecord> materialMix;

	protected MaterialMixContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MATERIAL_MIX_CONTAINER;
	}

	public EList<MaterialMixRecord> getMaterialMix() {
		if (materialMix == null) {
			materialMix = new EObjectContainmentEList<MaterialMixRecord>(MaterialMixRecord.class, this, 0);
		}
		return materialMix;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList<?>)getMaterialMix()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getMaterialMix();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Clearing detaches the old records before the new collection is added in its
				// order.
				getMaterialMix().clear();
				getMaterialMix().addAll((Collection<? extends MaterialMixRecord>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getMaterialMix().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return materialMix != null && !materialMix.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} // MaterialMixContainerImpl
