/*
 * Stores one fuel-consumption sample for an EMF model: three double attributes (feature IDs 0 to
 * 2) and a container reference to its FuelEnergySource (feature 3), and answers EMF's reflective
 * get, set, unset and isSet calls by feature ID. The container reference has no field of its own;
 * it is read from the EMF container and counts only while this object sits under container feature
 * 3. setFuelEnergySource changes it by leaving the old container, asking the new one to add this
 * record to its feature 9 list, then recording the new container, and it sends all collected
 * notifications at the end.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.AngularFuelConsumptionRecord;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FuelEnergySource;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Angular Fuel Consumption Record</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AngularFuelConsumptionRecordImpl#getGradePercent <em>Grade Percent</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AngularFuelConsumptionRecordImpl#getEmptyFuelConsumptionRate <em>Empty Fuel Consumption Rate</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AngularFuelConsumptionRecordImpl#getLoadedFuelConsumptionRate <em>Loaded Fuel Consumption Rate</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AngularFuelConsumptionRecordImpl#getFuelEnergySource <em>Fuel Energy Source</em>}</li>
 * </ul>
 */
public class AngularFuelConsumptionRecordImpl extends MinimalEObjectImpl.Container implements AngularFuelConsumptionRecord {
	/**
	 * The default value of the '{@link #getGradePercent() <em>Grade Percent</em>}' attribute.
	 * @see #getGradePercent()
	 */
	protected static final double GRADE_PERCENT_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getGradePercent() <em>Grade Percent</em>}' attribute.
	 * @see #getGradePercent()
	 */
	protected double gradePercent = GRADE_PERCENT_EDEFAULT;

	/**
	 * The default value of the '{@link #getEmptyFuelConsumptionRate() <em>Empty Fuel Consumption Rate</em>}' attribute.
	 * @see #getEmptyFuelConsumptionRate()
	 */
	protected static final double EMPTY_FUEL_CONSUMPTION_RATE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getEmptyFuelConsumptionRate() <em>Empty Fuel Consumption Rate</em>}' attribute.
	 * @see #getEmptyFuelConsumptionRate()
	 */
	protected double emptyFuelConsumptionRate = EMPTY_FUEL_CONSUMPTION_RATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getLoadedFuelConsumptionRate() <em>Loaded Fuel Consumption Rate</em>}' attribute.
	 * @see #getLoadedFuelConsumptionRate()
	 */
	protected static final double LOADED_FUEL_CONSUMPTION_RATE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getLoadedFuelConsumptionRate() <em>Loaded Fuel Consumption Rate</em>}' attribute.
	 * @see #getLoadedFuelConsumptionRate()
	 */
	protected double loadedFuelConsumptionRate = LOADED_FUEL_CONSUMPTION_RATE_EDEFAULT;

	protected AngularFuelConsumptionRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.ANGULAR_FUEL_CONSUMPTION_RECORD;
	}

	@Override
	public double getGradePercent() {
		return gradePercent;
	}

	@Override
	public void setGradePercent(double newGradePercent) {
		double oldGradePercent = gradePercent;
		gradePercent = newGradePercent;
		// The old value is kept so the SET notification carries both values; the notification is
		// only built when listeners are attached, otherwise a set is just an assignment.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldGradePercent, gradePercent));
	}

	@Override
	public double getEmptyFuelConsumptionRate() {
		return emptyFuelConsumptionRate;
	}

	@Override
	public void setEmptyFuelConsumptionRate(double newEmptyFuelConsumptionRate) {
		double oldEmptyFuelConsumptionRate = emptyFuelConsumptionRate;
		emptyFuelConsumptionRate = newEmptyFuelConsumptionRate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEmptyFuelConsumptionRate, emptyFuelConsumptionRate));
	}

	@Override
	public double getLoadedFuelConsumptionRate() {
		return loadedFuelConsumptionRate;
	}

	@Override
	public void setLoadedFuelConsumptionRate(double newLoadedFuelConsumptionRate) {
		double oldLoadedFuelConsumptionRate = loadedFuelConsumptionRate;
		loadedFuelConsumptionRate = newLoadedFuelConsumptionRate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldLoadedFuelConsumptionRate, loadedFuelConsumptionRate));
	}

	@Override
	public FuelEnergySource getFuelEnergySource() {
		// Any other container feature, or no container, gives null instead of a wrong cast; for
		// example, container feature 3 returns the container, 5 returns null.
		if (eContainerFeatureID() != 3) return null;
		return (FuelEnergySource)eInternalContainer();
	}

	public NotificationChain basicSetFuelEnergySource(FuelEnergySource newFuelEnergySource, NotificationChain msgs) {
		// Only sets the container pointer and feature ID and adds its notification to msgs; it
		// leaves the FuelEnergySource's list alone, so callers handle that side, as
		// setFuelEnergySource and eInverseAdd do.
		msgs = eBasicSetContainer((InternalEObject)newFuelEnergySource, 3, msgs);
		return msgs;
	}

	@Override
	public void setFuelEnergySource(FuelEnergySource newFuelEnergySource) {
		// Work is needed when the container changes, or when it is the same object reached through
		// another feature; passing the current container while already under feature 3 takes the
		// else branch and sends a notification with equal old and new values.
		if (newFuelEnergySource != eInternalContainer() || (eContainerFeatureID() != 3 && newFuelEnergySource != null)) {
			// Rejects a container that is this record or lies inside it, which would form a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newFuelEnergySource))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Order matters: the old container drops this record first, then the new one adds it,
			// and only then is the container pointer set.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newFuelEnergySource != null)
				msgs = ((InternalEObject)newFuelEnergySource).eInverseAdd(this, 9, FuelEnergySource.class, msgs);
			msgs = basicSetFuelEnergySource(newFuelEnergySource, msgs);
			// Notifications from all steps are sent together, after the whole change is in place.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newFuelEnergySource, newFuelEnergySource));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				// When the FuelEnergySource adds this record from its side, any earlier container
				// must release it first, since an object has one container.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetFuelEnergySource((FuelEnergySource)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				// The container has already taken this record out of its list; only the pointer is
				// cleared here.
				return basicSetFuelEnergySource(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 3:
				// Asks the current FuelEnergySource to remove this record from its feature 9 list
				// when it leaves that container.
				return eInternalContainer().eInverseRemove(this, 9, FuelEnergySource.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getGradePercent();
			case 1:
				return getEmptyFuelConsumptionRate();
			case 2:
				return getLoadedFuelConsumptionRate();
			case 3:
				return getFuelEnergySource();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// newValue must be a non-null Double; unboxing null throws NullPointerException.
				setGradePercent((Double)newValue);
				return;
			case 1:
				setEmptyFuelConsumptionRate((Double)newValue);
				return;
			case 2:
				setLoadedFuelConsumptionRate((Double)newValue);
				return;
			case 3:
				setFuelEnergySource((FuelEnergySource)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setGradePercent(GRADE_PERCENT_EDEFAULT);
				return;
			case 1:
				setEmptyFuelConsumptionRate(EMPTY_FUEL_CONSUMPTION_RATE_EDEFAULT);
				return;
			case 2:
				setLoadedFuelConsumptionRate(LOADED_FUEL_CONSUMPTION_RATE_EDEFAULT);
				return;
			case 3:
				// The cast picks the FuelEnergySource overload for null, so unsetting detaches
				// through the same path as a set.
				setFuelEnergySource((FuelEnergySource)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Unset means equal to the default 0.0, so an explicitly stored 0.0 also reads as
				// unset.
				return gradePercent != GRADE_PERCENT_EDEFAULT;
			case 1:
				return emptyFuelConsumptionRate != EMPTY_FUEL_CONSUMPTION_RATE_EDEFAULT;
			case 2:
				return loadedFuelConsumptionRate != LOADED_FUEL_CONSUMPTION_RATE_EDEFAULT;
			case 3:
				return getFuelEnergySource() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Only the three attributes are appended; the container reference is left out.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (gradePercent: ");
		result.append(gradePercent);
		result.append(", emptyFuelConsumptionRate: ");
		result.append(emptyFuelConsumptionRate);
		result.append(", loadedFuelConsumptionRate: ");
		result.append(loadedFuelConsumptionRate);
		result.append(')');
		return result.toString();
	}

} //AngularFuelConsumptionRecordImpl
