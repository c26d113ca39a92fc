/*
 * Holds the width, thickness and empty length of a dozing advancement on top of
 * AdvancementTypeImpl. Setters fire SET notifications under feature IDs 1 to 3, and the reflective
 * switches use those same IDs, passing any other ID to the superclass.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.AdvancementTypeImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingAdvancementType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Dozing Advancement Type</b></em>'.
 */
public class DozingAdvancementTypeImpl extends AdvancementTypeImpl implements DozingAdvancementType {
	/**
	 * eIsSet compares exactly against 20.0, so setWidth(20.0) after setWidth(25.0) makes eIsSet(1)
	 * false again.
	 */
	protected static final double WIDTH_EDEFAULT = 20.0;

	protected double width = WIDTH_EDEFAULT;

	protected static final double THICKNESS_EDEFAULT = 3.0;

	protected double thickness = THICKNESS_EDEFAULT;

	protected static final double EMPTY_LENGTH_EDEFAULT = 0.0;

	protected double emptyLength = EMPTY_LENGTH_EDEFAULT;

	protected DozingAdvancementTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OpenpitPackage.Literals.DOZING_ADVANCEMENT_TYPE;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public void setWidth(double newWidth) {
		double oldWidth = width;
		width = newWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldWidth, width));
	}

	@Override
	public double getThickness() {
		return thickness;
	}

	@Override
	public void setThickness(double newThickness) {
		double oldThickness = thickness;
		thickness = newThickness;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldThickness, thickness));
	}

	@Override
	public double getEmptyLength() {
		return emptyLength;
	}

	@Override
	public void setEmptyLength(double newEmptyLength) {
		double oldEmptyLength = emptyLength;
		emptyLength = newEmptyLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldEmptyLength, emptyLength));
	}

	/**
	 * The doubles come back boxed as Double, the type eSet expects in return.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getWidth();
			case 2:
				return getThickness();
			case 3:
				return getEmptyLength();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// A null or non-Double value fails in the cast or unboxing before any field
				// changes.
				setWidth((Double)newValue);
				return;
			case 2:
				setThickness((Double)newValue);
				return;
			case 3:
				setEmptyLength((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				// Restores the default through the setter, so listeners see, for example, 25.0 go
				// back to 20.0.
				setWidth(WIDTH_EDEFAULT);
				return;
			case 2:
				setThickness(THICKNESS_EDEFAULT);
				return;
			case 3:
				setEmptyLength(EMPTY_LENGTH_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// An exact comparison, so a thickness of 3.0000001 already counts as set.
				return width != WIDTH_EDEFAULT;
			case 2:
				return thickness != THICKNESS_EDEFAULT;
			case 3:
				return emptyLength != EMPTY_LENGTH_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has no loaded attributes, so only the superclass text is shown.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (width: ");
		result.append(width);
		result.append(", thickness: ");
		result.append(thickness);
		result.append(", emptyLength: ");
		result.append(emptyLength);
		result.append(')');
		return result.toString();
	}

} //DozingAdvancementTypeImpl
