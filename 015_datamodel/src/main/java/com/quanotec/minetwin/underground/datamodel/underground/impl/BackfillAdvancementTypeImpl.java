/*
 * Implements the backfill advancement type as an EMF object holding three time distributions:
 * solidification, backfill and setup. Each value starts at a shared static default parsed from a
 * string. It changes through its setter, which notifies listeners with the old and new value, and
 * it is also reached through the reflective eGet, eSet, eUnset and eIsSet switches under feature
 * IDs 1 to 3. Any other ID falls through to AdvancementTypeImpl, so these three IDs must stay in
 * step across the setters and every switch.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.impl.AdvancementTypeImpl;
import com.quanotec.minetwin.underground.datamodel.underground.BackfillAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class BackfillAdvancementTypeImpl extends AdvancementTypeImpl implements BackfillAdvancementType {

	/**
	 * Each default is built once by parsing a fixed string through the ecoreutils factory, and all
	 * instances share that same default object until a setter replaces it.
	 */
	protected static final RealDistribution SOLIDIFICATION_TIME_EDEFAULT = (RealDistribution) EcoreutilsFactory.eINSTANCE
			.createFromString(EcoreutilsPackage.eINSTANCE.getRealDistribution(), "14");

	protected RealDistribution solidificationTime = SOLIDIFICATION_TIME_EDEFAULT;

	protected static final RealDistribution BACKFILL_TIME_EDEFAULT = (RealDistribution) EcoreutilsFactory.eINSTANCE
			.createFromString(EcoreutilsPackage.eINSTANCE.getRealDistribution(), "2");

	protected RealDistribution backfillTime = BACKFILL_TIME_EDEFAULT;

	protected static final RealDistribution SETUP_TIME_EDEFAULT = (RealDistribution) EcoreutilsFactory.eINSTANCE
			.createFromString(EcoreutilsPackage.eINSTANCE.getRealDistribution(), "0");

	protected RealDistribution setupTime = SETUP_TIME_EDEFAULT;

	/**
	 * The constructor is protected, so code outside this package and its subclasses creates
	 * instances through the underground factory.
	 */
	protected BackfillAdvancementTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.BACKFILL_ADVANCEMENT_TYPE;
	}

	public RealDistribution getSolidificationTime() {
		return solidificationTime;
	}

	/**
	 * The old value is captured before assigning so that the SET notification carries both values,
	 * and eNotificationRequired skips building the event when no adapter is listening. A null
	 * value is accepted.
	 */
	public void setSolidificationTime(RealDistribution newSolidificationTime) {
		RealDistribution oldSolidificationTime = solidificationTime;
		solidificationTime = newSolidificationTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldSolidificationTime, solidificationTime));
	}

	public RealDistribution getBackfillTime() {
		return backfillTime;
	}

	public void setBackfillTime(RealDistribution newBackfillTime) {
		RealDistribution oldBackfillTime = backfillTime;
		backfillTime = newBackfillTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldBackfillTime, backfillTime));
	}

	public RealDistribution getSetupTime() {
		return setupTime;
	}

	public void setSetupTime(RealDistribution newSetupTime) {
		RealDistribution oldSetupTime = setupTime;
		setupTime = newSetupTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldSetupTime, setupTime));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 1:
			return getSolidificationTime();
		case 2:
			return getBackfillTime();
		case 3:
			return getSetupTime();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 1:
			setSolidificationTime((RealDistribution) newValue);
			return;
		case 2:
			setBackfillTime((RealDistribution) newValue);
			return;
		case 3:
			setSetupTime((RealDistribution) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 1:
			// Unsetting goes through the setter, so listeners see a SET notification back to the
			// default.
			setSolidificationTime(SOLIDIFICATION_TIME_EDEFAULT);
			return;
		case 2:
			setBackfillTime(BACKFILL_TIME_EDEFAULT);
			return;
		case 3:
			setSetupTime(SETUP_TIME_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 1:
			// A value counts as set when it differs from the default by equals, so a value equal
			// to the default, such as after eUnset(1), reports false; if the default were null,
			// any non-null value would count as set.
			return SOLIDIFICATION_TIME_EDEFAULT == null ? solidificationTime != null
					: !SOLIDIFICATION_TIME_EDEFAULT.equals(solidificationTime);
		case 2:
			return BACKFILL_TIME_EDEFAULT == null ? backfillTime != null
					: !BACKFILL_TIME_EDEFAULT.equals(backfillTime);
		case 3:
			return SETUP_TIME_EDEFAULT == null ? setupTime != null : !SETUP_TIME_EDEFAULT.equals(setupTime);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited form, without the three distributions.
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (solidificationTime: ");
		result.append(solidificationTime);
		result.append(", backfillTime: ");
		result.append(backfillTime);
		result.append(", setupTime: ");
		result.append(setupTime);
		result.append(')');
		return result.toString();
	}

}
