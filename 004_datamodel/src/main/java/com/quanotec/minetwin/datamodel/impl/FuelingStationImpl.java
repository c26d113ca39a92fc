/*
 * Implements a fueling station as an EMF model object with an identifier, membership in a
 * Scenario, a MineNode fueling position, a place count that defaults to 1, and a list of mine
 * areas. Typed setters store the value and, when listeners are attached, send a SET notification
 * tagged with the local feature ID; the reflective eGet, eSet, eUnset and eIsSet switch on the
 * same IDs 3 to 7 and pass any other ID to LocatableObjectImpl. The scenario is not kept in a
 * field but read from the EMF container. Both ends of that link are updated together through
 * eInverseAdd, eInverseRemove and basicSetScenario. The identifier is also mapped to feature 0 of
 * IdentifiedObject.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Fueling Station</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelingStationImpl#getIdentifier <em>Identifier</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelingStationImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelingStationImpl#getFuelingPosition <em>Fueling Position</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelingStationImpl#getFuelingPlaceCount <em>Fueling Place Count</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelingStationImpl#getMineAreas <em>Mine Areas</em>}</li>
 * </ul>
 * </p>
 */
public class FuelingStationImpl extends LocatableObjectImpl implements FuelingStation {
	/**
	 * The default value of the '{@link #getIdentifier() <em>Identifier</em>}' attribute.
	 * @see #getIdentifier()
	 */
	protected static final String IDENTIFIER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIdentifier() <em>Identifier</em>}' attribute.
	 * @see #getIdentifier()
	 */
	protected String identifier = IDENTIFIER_EDEFAULT;

	/**
	 * The cached value of the '{@link #getFuelingPosition() <em>Fueling Position</em>}' reference.
	 * @see #getFuelingPosition()
	 */
	protected MineNode fuelingPosition;

	/**
	 * The default value of the '{@link #getFuelingPlaceCount() <em>Fueling Place Count</em>}' attribute.
	 * @see #getFuelingPlaceCount()
	 */
	protected static final int FUELING_PLACE_COUNT_EDEFAULT = 1;

	/**
	 * The cached value of the '{@link #getFuelingPlaceCount() <em>Fueling Place Count</em>}' attribute.
	 * @see #getFuelingPlaceCount()
	 */
	protected int fuelingPlaceCount = FUELING_PLACE_COUNT_EDEFAULT;

	/**
	 * The cached value of the '{@link #getMineAreas() <em>Mine Areas</em>}' reference list.
	 * @see #getMineAreas()
	 */
	protected EList<MineArea> mineAreas;

	protected FuelingStationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.FUELING_STATION;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public void setIdentifier(String newIdentifier) {
		String oldIdentifier = identifier;
		identifier = newIdentifier;
		// Feature ID 3 here must match the identifier case in eGet, eSet, eUnset and eIsSet.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldIdentifier, identifier));
	}

	@Override
	public Scenario getScenario() {
		// A container held through any feature other than 4 is not a scenario, so null is returned
		// instead of a wrong cast.
		if (eContainerFeatureID() != 4) return null;
		return (Scenario)eInternalContainer();
	}

	/**
	 * Sets only this object's container pointer and queues its notification; the scenario's list
	 * is left alone, so callers must update that side themselves.
	 */
	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 4, msgs);
		return msgs;
	}

	@Override
	public void setScenario(Scenario newScenario) {
		// A real move happens when the container object differs, or is the same object but holds
		// this station through another feature; otherwise only a SET with equal old and new values
		// is sent, for example null to null when not contained.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 4 && newScenario != null)) {
			// Prevents a cycle in which the station would end up containing its own container.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Leaving the old container first removes the station from that scenario's list before
			// the new scenario adds it.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 21, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			// All notifications collected in the chain are sent at once, after both ends are
			// consistent.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newScenario, newScenario));
	}

	@Override
	public MineNode getFuelingPosition() {
		// A proxy is resolved lazily on first read; when resolution returns a different object,
		// the field is replaced and a RESOLVE notification is sent.
		if (fuelingPosition != null && fuelingPosition.eIsProxy()) {
			InternalEObject oldFuelingPosition = (InternalEObject)fuelingPosition;
			fuelingPosition = (MineNode)eResolveProxy(oldFuelingPosition);
			if (fuelingPosition != oldFuelingPosition) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 5, oldFuelingPosition, fuelingPosition));
			}
		}
		return fuelingPosition;
	}

	/**
	 * Returns the stored value without resolving, so it may be a proxy; eGet uses it when resolve
	 * is false.
	 */
	public MineNode basicGetFuelingPosition() {
		return fuelingPosition;
	}

	@Override
	public void setFuelingPosition(MineNode newFuelingPosition) {
		MineNode oldFuelingPosition = fuelingPosition;
		fuelingPosition = newFuelingPosition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldFuelingPosition, fuelingPosition));
	}

	@Override
	public int getFuelingPlaceCount() {
		return fuelingPlaceCount;
	}

	@Override
	public void setFuelingPlaceCount(int newFuelingPlaceCount) {
		int oldFuelingPlaceCount = fuelingPlaceCount;
		fuelingPlaceCount = newFuelingPlaceCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldFuelingPlaceCount, fuelingPlaceCount));
	}

	@Override
	public EList<MineArea> getMineAreas() {
		if (mineAreas == null) {
			// Created lazily, so eIsSet must check for null; the list does not contain the areas
			// and sets no inverse reference.
			mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, 7);
		}
		return mineAreas;
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				// Reached when a scenario adds this station from its side; any current container
				// is left first so the station stays in at most one container.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				// The scenario has already removed the station from its list, so only the
				// container pointer is cleared.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 4:
				// Asks the containing scenario to drop this station from its feature 21.
				return eInternalContainer().eInverseRemove(this, 21, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getIdentifier();
			case 4:
				return getScenario();
			case 5:
				if (resolve) return getFuelingPosition();
				return basicGetFuelingPosition();
			case 6:
				return getFuelingPlaceCount();
			case 7:
				return getMineAreas();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setIdentifier((String)newValue);
				return;
			case 4:
				setScenario((Scenario)newValue);
				return;
			case 5:
				setFuelingPosition((MineNode)newValue);
				return;
			case 6:
				setFuelingPlaceCount((Integer)newValue);
				return;
			case 7:
				// Replaces the whole list: the old areas are cleared before the new collection is
				// added.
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
				// Goes through setScenario so the station is also removed from the scenario's
				// list, not just detached locally.
				setScenario((Scenario)null);
				return;
			case 5:
				setFuelingPosition((MineNode)null);
				return;
			case 6:
				// Unsetting restores 1, not 0.
				setFuelingPlaceCount(FUELING_PLACE_COUNT_EDEFAULT);
				return;
			case 7:
				getMineAreas().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return IDENTIFIER_EDEFAULT == null ? identifier != null : !IDENTIFIER_EDEFAULT.equals(identifier);
			case 4:
				// Uses getScenario, so containment through another feature counts as not set.
				return getScenario() != null;
			case 5:
				return fuelingPosition != null;
			case 6:
				// A count of 1 reads as not set; 2 or 0 reads as set.
				return fuelingPlaceCount != FUELING_PLACE_COUNT_EDEFAULT;
			case 7:
				return mineAreas != null && !mineAreas.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Translates the local identifier ID 3 to IdentifiedObject's feature 0; any other ID gives
		// -1 for that interface.
		if (baseClass == IdentifiedObject.class) {
			switch (derivedFeatureID) {
				case 3: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == IdentifiedObject.class) {
			switch (baseFeatureID) {
				// Reverse of eBaseStructuralFeatureID: IdentifiedObject's feature 0 maps back to
				// local ID 3.
				case 0: return 3;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy shows only the base text, since its own fields are not loaded.
		if (eIsProxy()) return super.toString();

		// Only the identifier and place count are added; the scenario, fueling position and mine
		// areas are left out.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (identifier: ");
		result.append(identifier);
		result.append(", fuelingPlaceCount: ");
		result.append(fuelingPlaceCount);
		result.append(')');
		return result.toString();
	}

} //FuelingStationImpl
