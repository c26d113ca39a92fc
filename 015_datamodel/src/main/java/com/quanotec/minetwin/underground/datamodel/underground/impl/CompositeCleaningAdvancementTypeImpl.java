/*
 * Holds a composite cleaning advance as two numeric settings, a drilling ring length defaulting to
 * 2.0 and an ore mass to haul defaulting to 0.0, plus an owned list of Section objects. Setters
 * store the value and, only when listeners are attached, send a SET notification carrying the old
 * and new value under the feature's number. The reflective eGet, eSet, eUnset and eIsSet methods
 * route feature numbers 1 to 3 to these accessors and hand any other number to the superclass, so
 * these numbers must match the ones used in the notifications. The sections list is created on
 * first access and kept in step with each Section's link back to this object through the inverse
 * add and remove hooks.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.AdvancementTypeImpl;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.Section;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Composite Cleaning Advancement Type</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CompositeCleaningAdvancementTypeImpl#getDrillingRingLength <em>Drilling Ring Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CompositeCleaningAdvancementTypeImpl#getSections <em>Sections</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CompositeCleaningAdvancementTypeImpl#getOreMassToHaul <em>Ore Mass To Haul</em>}</li>
 * </ul>
 */
public class CompositeCleaningAdvancementTypeImpl extends AdvancementTypeImpl implements CompositeCleaningAdvancementType {
	/**
	 * The default value of the '{@link #getDrillingRingLength() <em>Drilling Ring Length</em>}' attribute.
	 * @see #getDrillingRingLength()
	 */
	protected static final double DRILLING_RING_LENGTH_EDEFAULT = 2.0;

	/**
	 * The cached value of the '{@link #getDrillingRingLength() <em>Drilling Ring Length</em>}' attribute.
	 * @see #getDrillingRingLength()
	 */
	protected double drillingRingLength = DRILLING_RING_LENGTH_EDEFAULT;

	/**
	 * The cached value of the '{@link #getSections() <em>Sections</em>}' containment reference list.
	 * @see #getSections()
	 */
	protected EList<Section> sections;

	/**
	 * The default value of the '{@link #getOreMassToHaul() <em>Ore Mass To Haul</em>}' attribute.
	 * @see #getOreMassToHaul()
	 */
	protected static final double ORE_MASS_TO_HAUL_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getOreMassToHaul() <em>Ore Mass To Haul</em>}' attribute.
	 * @see #getOreMassToHaul()
	 */
	protected double oreMassToHaul = ORE_MASS_TO_HAUL_EDEFAULT;

	protected CompositeCleaningAdvancementTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.COMPOSITE_CLEANING_ADVANCEMENT_TYPE;
	}

	@Override
	public double getDrillingRingLength() {
		return drillingRingLength;
	}

	@Override
	public void setDrillingRingLength(double newDrillingRingLength) {
		double oldDrillingRingLength = drillingRingLength;
		drillingRingLength = newDrillingRingLength;
		// The old value is captured before assignment so the notification can report both; with no
		// adapter listening, no notification object is built at all.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDrillingRingLength, drillingRingLength));
	}

	@Override
	public EList<Section> getSections() {
		// The list is built lazily, which is why eIsSet reads the field and checks for null
		// instead of calling getSections, which would allocate an empty list.
		if (sections == null) {
			// feature 2 of this class, inverse feature 6 of Section
			sections = new EObjectContainmentWithInverseEList<Section>(Section.class, this, 2, 6);
		}
		return sections;
	}

	@Override
	public double getOreMassToHaul() {
		return oreMassToHaul;
	}

	@Override
	public void setOreMassToHaul(double newOreMassToHaul) {
		double oldOreMassToHaul = oreMassToHaul;
		oreMassToHaul = newOreMassToHaul;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldOreMassToHaul, oreMassToHaul));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Runs when a Section makes this object its container from its own side; basicAdd inserts
		// it without calling back into the Section, which would otherwise recurse.
		switch (featureID) {
			case 2:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getSections()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// Counterpart of eInverseAdd: drops the Section from the list without notifying it
			// back as it leaves this container.
			case 2:
				return ((InternalEList<?>)getSections()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getDrillingRingLength();
			case 2:
				return getSections();
			case 3:
				return getOreMassToHaul();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// The cast unboxes, so a null newValue throws NullPointerException here.
				setDrillingRingLength((Double)newValue);
				return;
			case 2:
				// The whole list is replaced: clearing removes, and thereby detaches, every
				// current Section before the given collection is added in its order.
				getSections().clear();
				getSections().addAll((Collection<? extends Section>)newValue);
				return;
			case 3:
				setOreMassToHaul((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setDrillingRingLength(DRILLING_RING_LENGTH_EDEFAULT);
				return;
			case 2:
				// Unsetting empties the list instead of discarding it, so eIsSet afterwards
				// reports false through its isEmpty check.
				getSections().clear();
				return;
			case 3:
				setOreMassToHaul(ORE_MASS_TO_HAUL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Set means differing from 2.0 by exact comparison, so a value explicitly set to
				// 2.0 reads as unset.
				return drillingRingLength != DRILLING_RING_LENGTH_EDEFAULT;
			case 2:
				return sections != null && !sections.isEmpty();
			case 3:
				return oreMassToHaul != ORE_MASS_TO_HAUL_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For an unresolved proxy only the superclass text is shown.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		// The sections list is left out; only the two numeric settings are appended.
		result.append(" (drillingRingLength: ");
		result.append(drillingRingLength);
		result.append(", oreMassToHaul: ");
		result.append(oreMassToHaul);
		result.append(')');
		return result.toString();
	}

} //CompositeCleaningAdvancementTypeImpl
