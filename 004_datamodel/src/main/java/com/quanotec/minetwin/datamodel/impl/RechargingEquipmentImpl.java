/*
 * Abstract base for recharging equipment. It adds four features on top of LocatableObjectImpl: an
 * identifier string (ID 3), a recharging position MineNode that is resolved lazily from a proxy
 * (ID 4), a place count defaulting to 1 (ID 5), and a list of MineArea references (ID 6).
 * Reflective eGet, eSet, eUnset and eIsSet handle those IDs and pass all others to the superclass,
 * so subclasses must number their own features from 7. The identifier also stands in for feature 0
 * of IdentifiedObject, and the two ID-mapping overrides translate between the two numberings.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.RechargingEquipment;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>RechargingEquipment</b></em>'.
 */
public abstract class RechargingEquipmentImpl extends LocatableObjectImpl implements RechargingEquipment {

	/**
	 * A null default means any non-null identifier, including an empty string, counts as set.
	 */
	protected static final String IDENTIFIER_EDEFAULT = null;

	protected String identifier = IDENTIFIER_EDEFAULT;

	protected MineNode rechargingPosition;

	/**
	 * The default is 1, not 0. Unsetting restores 1, and a count of exactly 1 reports as not set.
	 */
	protected static final int RECHARGING_PLACE_COUNT_EDEFAULT = 1;

	protected int rechargingPlaceCount = RECHARGING_PLACE_COUNT_EDEFAULT;

	/**
	 * Created on first call to getMineAreas. While it is still null, eIsSet treats the feature as
	 * empty without allocating the list.
	 */
	protected EList<MineArea> mineAreas;

	protected RechargingEquipmentImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.RECHARGING_EQUIPMENT;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String newIdentifier) {
		String oldIdentifier = identifier;
		identifier = newIdentifier;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldIdentifier, identifier));
	}

	/**
	 * Replaces a proxy node with its resolved object and caches it. A RESOLVE notification under
	 * feature 4 fires only if the resolved object differs from the proxy.
	 */
	public MineNode getRechargingPosition() {
		if (rechargingPosition != null && rechargingPosition.eIsProxy()) {
			InternalEObject oldRechargingPosition = (InternalEObject)rechargingPosition;
			rechargingPosition = (MineNode)eResolveProxy(oldRechargingPosition);
			if (rechargingPosition != oldRechargingPosition) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldRechargingPosition, rechargingPosition));
			}
		}
		return rechargingPosition;
	}

	public MineNode basicGetRechargingPosition() {
		return rechargingPosition;
	}

	/**
	 * Plain cross-reference assignment. The node is neither contained nor told about this
	 * equipment, and a notification is sent even when the value is unchanged.
	 */
	public void setRechargingPosition(MineNode newRechargingPosition) {
		MineNode oldRechargingPosition = rechargingPosition;
		rechargingPosition = newRechargingPosition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldRechargingPosition, rechargingPosition));
	}

	public int getRechargingPlaceCount() {
		return rechargingPlaceCount;
	}

	public void setRechargingPlaceCount(int newRechargingPlaceCount) {
		int oldRechargingPlaceCount = rechargingPlaceCount;
		rechargingPlaceCount = newRechargingPlaceCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldRechargingPlaceCount, rechargingPlaceCount));
	}

	/**
	 * The list is bound to feature 6, so adds and removes notify under that ID. It resolves
	 * proxies on access and does not take containment of the areas.
	 */
	public EList<MineArea> getMineAreas() {
		if (mineAreas == null) {
			mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, 6);
		}
		return mineAreas;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getIdentifier();
			case 4:
				if (resolve) return getRechargingPosition();
				return basicGetRechargingPosition();
			case 5:
				return getRechargingPlaceCount();
			case 6:
				return getMineAreas();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * For feature 6 the list content is replaced: it is cleared first, then every element of the
	 * given collection is added. The value must be a Collection, otherwise the cast fails after
	 * the list has already been emptied.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setIdentifier((String)newValue);
				return;
			case 4:
				setRechargingPosition((MineNode)newValue);
				return;
			case 5:
				setRechargingPlaceCount((Integer)newValue);
				return;
			case 6:
				getMineAreas().clear();
				getMineAreas().addAll((Collection<? extends MineArea>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setIdentifier(IDENTIFIER_EDEFAULT);
				return;
			case 4:
				setRechargingPosition((MineNode)null);
				return;
			case 5:
				setRechargingPlaceCount(RECHARGING_PLACE_COUNT_EDEFAULT);
				return;
			case 6:
				getMineAreas().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// The comparison is written generally, but with a null default it reduces to
				// identifier != null.
				return IDENTIFIER_EDEFAULT == null ? identifier != null : !IDENTIFIER_EDEFAULT.equals(identifier);
			case 4:
				return rechargingPosition != null;
			case 5:
				return rechargingPlaceCount != RECHARGING_PLACE_COUNT_EDEFAULT;
			case 6:
				// A list that was never created and a list that is empty both read as unset.
				return mineAreas != null && !mineAreas.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Local feature 3 corresponds to IdentifiedObject feature 0. Any other local ID has no
	 * counterpart in IdentifiedObject, so -1 is returned.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == IdentifiedObject.class) {
			switch (derivedFeatureID) {
				case 3: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Inverse of the mapping above: IdentifiedObject feature 0 is local feature 3, for example
	 * when the identifier is accessed through the IdentifiedObject interface.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == IdentifiedObject.class) {
			switch (baseFeatureID) {
				case 0: return 3;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * Adds the two attribute values to the superclass text, for example " (identifier: RS1,
	 * rechargingPlaceCount: 2)". A null identifier prints as "null".
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (identifier: ");
		result.append(identifier);
		result.append(", rechargingPlaceCount: ");
		result.append(rechargingPlaceCount);
		result.append(')');
		return result.toString();
	}

} // RechargingEquipmentImpl
