/*
 * Holds one drilling task's link to a drilling machine, its link to a mining front and a numeric
 * wells count, extending the task base class with feature IDs 3 to 5. Typed getters and setters
 * store values and fire change notifications, while the reflective eGet, eSet, eUnset and eIsSet
 * map those IDs onto them and pass every other ID to the superclass. Both references are one-way
 * and are resolved from proxies lazily on first typed access.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.DrillingTask;
import com.quanotec.minetwin.datamodel.MiningFront;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Drilling Task</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.DrillingTaskImpl#getDrillingMachine <em>Drilling Machine</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.DrillingTaskImpl#getMiningFront <em>Mining Front</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.DrillingTaskImpl#getWellsCount <em>Wells Count</em>}</li>
 * </ul>
 * <p>
 * Feature IDs: 3 drilling machine, 4 mining front, 5 wells count.
 */
public class DrillingTaskImpl extends TaskImpl implements DrillingTask {
	/**
	 * The cached value of the '{@link #getDrillingMachine() <em>Drilling Machine</em>}' reference.
	 * @see #getDrillingMachine()
	 */
	protected DrillingMachine drillingMachine;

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

	protected DrillingTaskImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.DRILLING_TASK;
	}

	@Override
	public DrillingMachine getDrillingMachine() {
		// A proxy stored here is replaced in the field by its resolved object, so later calls skip
		// resolution; a RESOLVE notification fires only if resolution produced a different object
		// and listeners are attached.
		if (drillingMachine != null && drillingMachine.eIsProxy()) {
			InternalEObject oldDrillingMachine = (InternalEObject)drillingMachine;
			drillingMachine = (DrillingMachine)eResolveProxy(oldDrillingMachine);
			if (drillingMachine != oldDrillingMachine) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldDrillingMachine, drillingMachine));
			}
		}
		return drillingMachine;
	}

	/**
	 * Returns the stored value as it is, possibly an unresolved proxy; reflective reads with
	 * resolve set to false use this.
	 */
	public DrillingMachine basicGetDrillingMachine() {
		return drillingMachine;
	}

	/**
	 * Only this side changes: no inverse call is made on the machine, so the machine keeps no
	 * record of this task.
	 */
	@Override
	public void setDrillingMachine(DrillingMachine newDrillingMachine) {
		DrillingMachine oldDrillingMachine = drillingMachine;
		drillingMachine = newDrillingMachine;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDrillingMachine, drillingMachine));
	}

	@Override
	public MiningFront getMiningFront() {
		// Same lazy proxy resolution as the drilling machine, reported under feature 4.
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
		wellsCount = newWellsCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldWellsCount, wellsCount));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				// The resolve flag chooses between resolving a proxy through the typed getter and
				// returning the raw field untouched.
				if (resolve) return getDrillingMachine();
				return basicGetDrillingMachine();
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
				setDrillingMachine((DrillingMachine)newValue);
				return;
			case 4:
				setMiningFront((MiningFront)newValue);
				return;
			case 5:
				// The value must be a Double; an Integer such as 3 fails the cast, and null fails
				// when it is unboxed.
				setWellsCount((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setDrillingMachine((DrillingMachine)null);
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
				// Reads the field directly, so an unresolved proxy counts as set without being
				// loaded.
				return drillingMachine != null;
			case 4:
				return miningFront != null;
			case 5:
				// Compared with the 0.0 default: 2.0 is set, while -0.0 equals 0.0 under != and so
				// counts as unset.
				return wellsCount != WELLS_COUNT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text; otherwise only wellsCount is appended, because
		// the two references are left out.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (wellsCount: ");
		result.append(wellsCount);
		result.append(')');
		return result.toString();
	}

} //DrillingTaskImpl
