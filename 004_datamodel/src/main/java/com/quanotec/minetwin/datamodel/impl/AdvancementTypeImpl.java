/*
 * Holds the contained list of advancement delays for an abstract EMF model class and answers EMF's
 * reflective calls for feature 0 from that list. The list is created lazily and binds each delay
 * back to this owner through the delay's opposite feature 2. eInverseAdd and eInverseRemove are
 * the callbacks EMF uses when a delay's own container side changes; they use basic list operations
 * so the two-way update does not loop back. Any other feature ID goes to the superclass.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.AdvancementDelay;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Advancement Type</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AdvancementTypeImpl#getAdvancementDelays <em>Advancement Delays</em>}</li>
 * </ul>
 */
public abstract class AdvancementTypeImpl extends MinimalEObjectImpl.Container implements AdvancementType {
	/**
	 * The cached value of the '{@link #getAdvancementDelays() <em>Advancement Delays</em>}' containment reference list.
	 * @see #getAdvancementDelays()
	 */
	protected EList<AdvancementDelay> advancementDelays;

	protected AdvancementTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.ADVANCEMENT_TYPE;
	}

	@Override
	public EList<AdvancementDelay> getAdvancementDelays() {
		if (advancementDelays == null) {
			// Created on first access, so the field stays null until then and direct readers such
			// as eIsSet must allow for null; 0 is this feature's ID and 2 the opposite feature's
			// ID on AdvancementDelay.
			advancementDelays = new EObjectContainmentWithInverseEList<AdvancementDelay>(AdvancementDelay.class, this, 0, 2);
		}
		return advancementDelays;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// basicAdd inserts the delay without calling back its inverse; the cast goes
				// through a wildcard because the list is typed to AdvancementDelay.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getAdvancementDelays()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList<?>)getAdvancementDelays()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getAdvancementDelays();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Clearing first makes newValue the whole new contents rather than an addition; a
				// delay in both old and new collections is removed and then added again.
				getAdvancementDelays().clear();
				getAdvancementDelays().addAll((Collection<? extends AdvancementDelay>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getAdvancementDelays().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// A list never created and an emptied list both count as unset, which matches
				// eUnset clearing it.
				return advancementDelays != null && !advancementDelays.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //AdvancementTypeImpl
