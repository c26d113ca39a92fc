/*
 * Holds the display settings of a label object as features 3 to 8 of this class: font size,
 * colour, an x/y/z offset and a visibility flag. Each setter stores the value and, when adapters
 * listen, sends a SET notification with the old and new value. The reflective methods route IDs 3
 * to 8 to these accessors and pass any other ID, such as those of LocatableObjectImpl, to the
 * superclass. eUnset restores the static default declared beside each field, and eIsSet reports a
 * feature as set whenever its value differs from that default.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LabelObject;

import java.awt.Color;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>LabelObject</b></em>'.
 */
public abstract class LabelObjectImpl extends LocatableObjectImpl implements LabelObject {

	protected static final int FONT_SIZE_EDEFAULT = 8;

	protected int fontSize = FONT_SIZE_EDEFAULT;

	/**
	 * Built once at class load by converting a string through the ecoreutils factory with the
	 * package's color data type; every new instance starts out holding this same Color object.
	 */
	protected static final Color COLOR_EDEFAULT = (Color)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getColor(), "0, 0, 0");

	protected Color color = COLOR_EDEFAULT;

	/**
	 * The default offsets are -20 for x, 11 for y and 0 for z; new labels start there, and eUnset
	 * returns them there.
	 */
	protected static final double OFFSET_X_EDEFAULT = -20.0;

	protected double offsetX = OFFSET_X_EDEFAULT;

	protected static final double OFFSET_Y_EDEFAULT = 11.0;

	protected double offsetY = OFFSET_Y_EDEFAULT;

	protected static final double OFFSET_Z_EDEFAULT = 0.0;

	protected double offsetZ = OFFSET_Z_EDEFAULT;

	protected static final boolean VISIBLE_EDEFAULT = true;

	protected boolean visible = VISIBLE_EDEFAULT;

	protected LabelObjectImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.LABEL_OBJECT;
	}

	public int getFontSize() {
		return fontSize;
	}

	/**
	 * There is no range check, so any int, including zero or a negative size, is stored and
	 * reported.
	 */
	public void setFontSize(int newFontSize) {
		int oldFontSize = fontSize;
		fontSize = newFontSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldFontSize, fontSize));
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color newColor) {
		Color oldColor = color;
		color = newColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldColor, color));
	}

	public double getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(double newOffsetX) {
		double oldOffsetX = offsetX;
		offsetX = newOffsetX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldOffsetX, offsetX));
	}

	public double getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(double newOffsetY) {
		double oldOffsetY = offsetY;
		offsetY = newOffsetY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldOffsetY, offsetY));
	}

	public double getOffsetZ() {
		return offsetZ;
	}

	public void setOffsetZ(double newOffsetZ) {
		double oldOffsetZ = offsetZ;
		offsetZ = newOffsetZ;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldOffsetZ, offsetZ));
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean newVisible) {
		boolean oldVisible = visible;
		visible = newVisible;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldVisible, visible));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getFontSize();
			case 4:
				return getColor();
			case 5:
				return getOffsetX();
			case 6:
				return getOffsetY();
			case 7:
				return getOffsetZ();
			case 8:
				return isVisible();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				// Each cast unboxes, so newValue must be a non-null Integer, Double or Boolean
				// matching the feature; a null value or the wrong wrapper type throws.
				setFontSize((Integer)newValue);
				return;
			case 4:
				setColor((Color)newValue);
				return;
			case 5:
				setOffsetX((Double)newValue);
				return;
			case 6:
				setOffsetY((Double)newValue);
				return;
			case 7:
				setOffsetZ((Double)newValue);
				return;
			case 8:
				setVisible((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setFontSize(FONT_SIZE_EDEFAULT);
				return;
			case 4:
				setColor(COLOR_EDEFAULT);
				return;
			case 5:
				setOffsetX(OFFSET_X_EDEFAULT);
				return;
			case 6:
				setOffsetY(OFFSET_Y_EDEFAULT);
				return;
			case 7:
				setOffsetZ(OFFSET_Z_EDEFAULT);
				return;
			case 8:
				setVisible(VISIBLE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return fontSize != FONT_SIZE_EDEFAULT;
			case 4:
				// Compared with equals rather than identity, so a separately created Color equal
				// to the default counts as unset.
				return COLOR_EDEFAULT == null ? color != null : !COLOR_EDEFAULT.equals(color);
			case 5:
				// This is an exact double comparison: -20.0 is unset, while -20.000001 or NaN
				// counts as set.
				return offsetX != OFFSET_X_EDEFAULT;
			case 6:
				return offsetY != OFFSET_Y_EDEFAULT;
			case 7:
				return offsetZ != OFFSET_Z_EDEFAULT;
			case 8:
				return visible != VISIBLE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the superclass text. Otherwise all six settings follow it, so an
		// untouched label ends with ' (fontSize: 8, color: ' plus the colour's own text, then ',
		// offsetX: -20.0, offsetY: 11.0, offsetZ: 0.0, visible: true)'.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (fontSize: ");
		result.append(fontSize);
		result.append(", color: ");
		result.append(color);
		result.append(", offsetX: ");
		result.append(offsetX);
		result.append(", offsetY: ");
		result.append(offsetY);
		result.append(", offsetZ: ");
		result.append(offsetZ);
		result.append(", visible: ");
		result.append(visible);
		result.append(')');
		return result.toString();
	}

} // LabelObjectImpl
