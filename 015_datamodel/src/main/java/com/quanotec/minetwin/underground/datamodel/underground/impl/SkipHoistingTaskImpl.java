/*
 * Implements the skip hoisting task model object. It is a task with one non-containment reference
 * to a skip hoist and uses feature ID 3 for notifications and reflective access, passing other IDs
 * to TaskImpl. getSkipHoist resolves a proxy on first access and caches the result,
 * basicGetSkipHoist returns the field unresolved, and eGet chooses between them by its resolve
 * flag.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoistingTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Skip Hoisting Task</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SkipHoistingTaskImpl#getSkipHoist <em>Skip Hoist</em>}</li>
 * </ul>
 */
public class SkipHoistingTaskImpl extends TaskImpl implements SkipHoistingTask {
	/**
	 * The cached value of the '{@link #getSkipHoist() <em>Skip Hoist</em>}' reference.
	 * @see #getSkipHoist()
	 */
	protected SkipHoist skipHoist;

	protected SkipHoistingTaskImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.SKIP_HOISTING_TASK;
	}

	@Override
	public SkipHoist getSkipHoist() {
		// After resolution the field holds the resolved hoist; a RESOLVE notification goes out
		// only when the object actually changed and listeners exist.
		if (skipHoist != null && skipHoist.eIsProxy()) {
			InternalEObject oldSkipHoist = (InternalEObject)skipHoist;
			skipHoist = (SkipHoist)eResolveProxy(oldSkipHoist);
			if (skipHoist != oldSkipHoist) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldSkipHoist, skipHoist));
			}
		}
		return skipHoist;
	}

	public SkipHoist basicGetSkipHoist() {
		return skipHoist;
	}

	@Override
	public void setSkipHoist(SkipHoist newSkipHoist) {
		SkipHoist oldSkipHoist = skipHoist;
		// Stores the reference as given, proxy or not, without resolving it.
		skipHoist = newSkipHoist;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldSkipHoist, skipHoist));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				// With resolve false, the caller may receive an unresolved proxy.
				if (resolve) return getSkipHoist();
				return basicGetSkipHoist();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setSkipHoist((SkipHoist)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setSkipHoist((SkipHoist)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// Checks the raw field, so a proxy counts as set without being resolved.
				return skipHoist != null;
		}
		return super.eIsSet(featureID);
	}

} //SkipHoistingTaskImpl
