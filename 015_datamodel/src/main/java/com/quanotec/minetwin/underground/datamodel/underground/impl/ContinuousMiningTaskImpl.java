/*
 * Holds a task's two plain references, a continuous miner and a stope, and exposes them both
 * through typed getters and setters and through the reflective eGet, eSet, eUnset and eIsSet
 * switches keyed by feature IDs 3 and 4. Getters resolve a proxy on first read and cache the
 * result in the field. Setters only replace the field and notify listeners; they make no inverse
 * calls, so the referenced objects are not updated. Any other feature ID falls through to
 * TaskImpl.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiner;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiningTask;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Continuous Mining Task</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMiningTaskImpl#getContinuousMiner <em>Continuous Miner</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMiningTaskImpl#getStope <em>Stope</em>}</li>
 * </ul>
 */
public class ContinuousMiningTaskImpl extends TaskImpl implements ContinuousMiningTask {
	/**
	 * The cached value of the '{@link #getContinuousMiner() <em>Continuous Miner</em>}' reference.
	 * @see #getContinuousMiner()
	 */
	protected ContinuousMiner continuousMiner;

	/**
	 * The cached value of the '{@link #getStope() <em>Stope</em>}' reference.
	 * @see #getStope()
	 */
	protected Stope stope;

	protected ContinuousMiningTaskImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.CONTINUOUS_MINING_TASK;
	}

	@Override
	public ContinuousMiner getContinuousMiner() {
		// If the stored miner is an unloaded proxy, eResolveProxy tries to load the real object.
		// Overwriting the field means later reads skip this step. A RESOLVE notification fires
		// only when resolution returned a different object; a proxy that could not be resolved is
		// returned unchanged and silently.
		if (continuousMiner != null && continuousMiner.eIsProxy()) {
			InternalEObject oldContinuousMiner = (InternalEObject)continuousMiner;
			continuousMiner = (ContinuousMiner)eResolveProxy(oldContinuousMiner);
			if (continuousMiner != oldContinuousMiner) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldContinuousMiner, continuousMiner));
			}
		}
		return continuousMiner;
	}

	/**
	 * Returns the field without proxy resolution, so the result may still be a proxy; eGet uses it
	 * when resolve is false.
	 */
	public ContinuousMiner basicGetContinuousMiner() {
		return continuousMiner;
	}

	@Override
	public void setContinuousMiner(ContinuousMiner newContinuousMiner) {
		// There is no equality check, so a SET notification is sent even when the same miner is
		// set again.
		ContinuousMiner oldContinuousMiner = continuousMiner;
		continuousMiner = newContinuousMiner;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldContinuousMiner, continuousMiner));
	}

	@Override
	public Stope getStope() {
		// Same lazy proxy resolution as for the miner, reported under feature ID 4.
		if (stope != null && stope.eIsProxy()) {
			InternalEObject oldStope = (InternalEObject)stope;
			stope = (Stope)eResolveProxy(oldStope);
			if (stope != oldStope) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldStope, stope));
			}
		}
		return stope;
	}

	public Stope basicGetStope() {
		return stope;
	}

	@Override
	public void setStope(Stope newStope) {
		Stope oldStope = stope;
		stope = newStope;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldStope, stope));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				// The resolve flag chooses between loading a proxied target and returning the raw
				// cached reference.
				if (resolve) return getContinuousMiner();
				return basicGetContinuousMiner();
			case 4:
				if (resolve) return getStope();
				return basicGetStope();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setContinuousMiner((ContinuousMiner)newValue);
				return;
			case 4:
				setStope((Stope)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				// Unsetting stores null, which is what eIsSet treats as the unset state.
				setContinuousMiner((ContinuousMiner)null);
				return;
			case 4:
				setStope((Stope)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return continuousMiner != null;
			case 4:
				return stope != null;
		}
		return super.eIsSet(featureID);
	}

} //ContinuousMiningTaskImpl
