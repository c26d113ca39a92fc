/*
 * Holds a task's links to a Charger and a MiningFront, plus a wells count, on top of TaskImpl's
 * features, using feature IDs 3 to 5. Both links are one-way references whose setters update only
 * this side, and they may hold unresolved proxies. The get methods resolve those proxies lazily
 * and cache the result, while the basicGet methods return whatever is stored. Setters fire an EMF
 * SET notification when listeners are attached, and eGet, eSet, eUnset and eIsSet route IDs 3 to 5
 * to these accessors and any other ID to TaskImpl.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.Charger;
import com.quanotec.minetwin.datamodel.ChargingTask;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningFront;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Charging Task</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.ChargingTaskImpl#getCharger <em>Charger</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.ChargingTaskImpl#getMiningFront <em>Mining Front</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.ChargingTaskImpl#getWellsCount <em>Wells Count</em>}</li>
 * </ul>
 */
public class ChargingTaskImpl extends TaskImpl implements ChargingTask {
	/**
	 * The cached value of the '{@link #getCharger() <em>Charger</em>}' reference.
	 * @see #getCharger()
	 */
	protected Charger charger;

	/**
	 * The cached value of the '{@link #getMiningFront() <em>Mining Front</em>}' reference.
	 * @see #getMiningFront()
	 */
	protected MiningFront miningFront;

	/**
	 * The default value of the '{@link #getWellsCount() <em>Wells Count</em>}' attribute.
	 * @see #getWellsCount()
	 */
	protected static final double WELLS_COUNT_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getWellsCount() <em>Wells Count</em>}' attribute.
	 * @see #getWellsCount()
	 */
	protected double wellsCount = WELLS_COUNT_EDEFAULT;

	protected ChargingTaskImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.CHARGING_TASK;
	}

	@Override
	public Charger getCharger() {
		// A proxy is replaced by the resolved object in the field itself, so later calls skip
		// resolution; if resolution fails, eResolveProxy returns the proxy and the field stays
		// unchanged.
		if (charger != null && charger.eIsProxy()) {
			InternalEObject oldCharger = (InternalEObject)charger;
			charger = (Charger)eResolveProxy(oldCharger);
			// A RESOLVE notification, distinct from SET, is sent only when the stored object
			// actually changed.
			if (charger != oldCharger) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldCharger, charger));
			}
		}
		return charger;
	}

	/**
	 * Returns the stored reference without resolving it, so the result may be a proxy; eGet uses
	 * it when resolve is false.
	 */
	public Charger basicGetCharger() {
		return charger;
	}

	@Override
	public void setCharger(Charger newCharger) {
		Charger oldCharger = charger;
		// Only this side is updated; the Charger is not told about the task.
		charger = newCharger;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldCharger, charger));
	}

	@Override
	public MiningFront getMiningFront() {
		// Same lazy resolution as getCharger, with notifications under feature 4.
		if (miningFront != null && miningFront.eIsProxy()) {
			InternalEObject oldMiningFront = (InternalEObject)miningFront;
			miningFront = (MiningFront)eResolveProxy(oldMiningFront);
			if (miningFront != oldMiningFront) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldMiningFront, miningFront));
			}
		}
		return miningFront;
	}

	public MiningFront basicGetMiningFront() {
		return miningFront;
	}

	@Override
	public void setMiningFront(MiningFront newMiningFront) {
		MiningFront oldMiningFront = miningFront;
		miningFront = newMiningFront;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldMiningFront, miningFront));
	}

	@Override
	public double getWellsCount() {
		return wellsCount;
	}

	@Override
	public void setWellsCount(double newWellsCount) {
		double oldWellsCount = wellsCount;
		// Stored as a double, so fractional counts such as 2.5 are kept unchanged, and negative
		// values are not checked.
		wellsCount = newWellsCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldWellsCount, wellsCount));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				if (resolve) return getCharger();
				return basicGetCharger();
			case 4:
				if (resolve) return getMiningFront();
				return basicGetMiningFront();
			case 5:
				return getWellsCount();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setCharger((Charger)newValue);
				return;
			case 4:
				setMiningFront((MiningFront)newValue);
				return;
			case 5:
				// newValue must be a Double; a null would fail on unboxing.
				setWellsCount((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setCharger((Charger)null);
				return;
			case 4:
				setMiningFront((MiningFront)null);
				return;
			case 5:
				setWellsCount(WELLS_COUNT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// Tests the stored field, so a proxy counts as set without being resolved.
				return charger != null;
			case 4:
				return miningFront != null;
			case 5:
				// Exactly 0.0 counts as unset, and so does -0.0, since -0.0 != 0.0 is false.
				return wellsCount != WELLS_COUNT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Only the wells count is shown; the charger and mining front references are left out.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (wellsCount: ");
		result.append(wellsCount);
		result.append(')');
		return result.toString();
	}

} //ChargingTaskImpl
