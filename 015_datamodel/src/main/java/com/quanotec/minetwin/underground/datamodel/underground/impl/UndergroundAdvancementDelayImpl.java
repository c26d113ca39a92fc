/*
 * Holds one enum feature, afterStep, on top of the inherited advancement-delay model object. It
 * exposes that feature through a typed getter and setter and through EMF's reflective feature-ID
 * dispatch (eGet, eSet, eUnset, eIsSet). Every write path ends in setAfterStep, so null is
 * replaced by DRILLING and listeners get a SET notification under feature ID 3. Any other feature
 * ID falls through to the superclass.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.AdvancementDelayImpl;
import com.quanotec.minetwin.underground.datamodel.underground.AdvancementStep;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundAdvancementDelay;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Underground Advancement Delay</b></em>'.
 */
public class UndergroundAdvancementDelayImpl extends AdvancementDelayImpl implements UndergroundAdvancementDelay {
	protected static final AdvancementStep AFTER_STEP_EDEFAULT = AdvancementStep.DRILLING;

	protected AdvancementStep afterStep = AFTER_STEP_EDEFAULT;

	protected UndergroundAdvancementDelayImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.UNDERGROUND_ADVANCEMENT_DELAY;
	}

	@Override
	public AdvancementStep getAfterStep() {
		return afterStep;
	}

	@Override
	public void setAfterStep(AdvancementStep newAfterStep) {
		AdvancementStep oldAfterStep = afterStep;
		// Null is coerced to the default, so the field is never null: setAfterStep(null) leaves
		// afterStep at DRILLING, and eIsSet(3) then returns false.
		afterStep = newAfterStep == null ? AFTER_STEP_EDEFAULT : newAfterStep;
		// The notification uses ID 3, which must match the case labels in eGet, eSet, eUnset and
		// eIsSet below.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldAfterStep, afterStep));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getAfterStep();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				// A value of another type throws ClassCastException here, while null passes the
				// cast and becomes DRILLING in the setter.
				setAfterStep((AdvancementStep)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setAfterStep(AFTER_STEP_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// Enum constants are singletons, so reference comparison is enough. Explicitly
				// setting DRILLING therefore reads as unset.
				return afterStep != AFTER_STEP_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited form, without afterStep.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (afterStep: ");
		result.append(afterStep);
		result.append(')');
		return result.toString();
	}

} //UndergroundAdvancementDelayImpl
