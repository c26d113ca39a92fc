/*
 * Describes a roof bolting task in an EMF model: one-way references to the RoofBolter and the
 * Stope involved, and a bolt count held as a double that defaults to 0.0. Feature IDs 3, 4 and 5
 * key these in both the typed accessors and the reflective switches, and other IDs fall through to
 * TaskImpl. Either reference may hold a proxy: the getters resolve it lazily, while the basicGet
 * variants return the stored value unchanged.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolter;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBoltingTask;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Roof Bolting Task</b></em>'.
 */
public class RoofBoltingTaskImpl extends TaskImpl implements RoofBoltingTask {
	/**
	 * May hold an unresolved proxy until getRoofBolter is called.
	 */
	protected RoofBolter roofBolter;

	protected Stope stope;

	protected static final double BOLTS_COUNT_EDEFAULT = 0.0;

	protected double boltsCount = BOLTS_COUNT_EDEFAULT;

	protected RoofBoltingTaskImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.ROOF_BOLTING_TASK;
	}

	@Override
	public RoofBolter getRoofBolter() {
		// The resolved object replaces the proxy in the field, so later calls return it directly.
		// A RESOLVE notification goes out only when resolution produced a different object.
		if (roofBolter != null && roofBolter.eIsProxy()) {
			InternalEObject oldRoofBolter = (InternalEObject)roofBolter;
			roofBolter = (RoofBolter)eResolveProxy(oldRoofBolter);
			if (roofBolter != oldRoofBolter) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldRoofBolter, roofBolter));
			}
		}
		return roofBolter;
	}

	/**
	 * Returns the stored reference without resolving, so the result may be a proxy. eGet uses this
	 * when resolve is false.
	 */
	public RoofBolter basicGetRoofBolter() {
		return roofBolter;
	}

	@Override
	public void setRoofBolter(RoofBolter newRoofBolter) {
		RoofBolter oldRoofBolter = roofBolter;
		// The reference is one-way: nothing is updated on the RoofBolter side.
		roofBolter = newRoofBolter;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldRoofBolter, roofBolter));
	}

	@Override
	public Stope getStope() {
		// Same lazy resolution as getRoofBolter, notifying under feature 4.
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
	public double getBoltsCount() {
		return boltsCount;
	}

	@Override
	public void setBoltsCount(double newBoltsCount) {
		double oldBoltsCount = boltsCount;
		boltsCount = newBoltsCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldBoltsCount, boltsCount));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				// The resolve flag chooses between the resolving getter and the raw field.
				if (resolve) return getRoofBolter();
				return basicGetRoofBolter();
			case 4:
				if (resolve) return getStope();
				return basicGetStope();
			case 5:
				return getBoltsCount();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setRoofBolter((RoofBolter)newValue);
				return;
			case 4:
				setStope((Stope)newValue);
				return;
			case 5:
				// Unboxing cast: a null value throws NullPointerException.
				setBoltsCount((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setRoofBolter((RoofBolter)null);
				return;
			case 4:
				setStope((Stope)null);
				return;
			case 5:
				setBoltsCount(BOLTS_COUNT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// Checks the raw field, so an unresolved proxy still counts as set and this check
				// does not resolve it.
				return roofBolter != null;
			case 4:
				return stope != null;
			case 5:
				// The comparison with 0.0 is exact, so an explicit zero bolt count reads as unset.
				return boltsCount != BOLTS_COUNT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the inherited text, without boltsCount.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (boltsCount: ");
		result.append(boltsCount);
		result.append(')');
		return result.toString();
	}

} //RoofBoltingTaskImpl
