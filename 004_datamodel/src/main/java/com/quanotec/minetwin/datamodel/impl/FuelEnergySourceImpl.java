package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.AngularFuelConsumptionRecord;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FuelEnergySource;

import java.util.Collection;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Fuel Energy Source</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelEnergySourceImpl#getEmptyFuelConsumptionRate <em>Empty Fuel Consumption Rate</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelEnergySourceImpl#getLoadedFuelConsumptionRate <em>Loaded Fuel Consumption Rate</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelEnergySourceImpl#getIdlingFuelConsumptionRate <em>Idling Fuel Consumption Rate</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelEnergySourceImpl#getFuelingRate <em>Fueling Rate</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelEnergySourceImpl#isUseAngularFuelConsumptionSetup <em>Use Angular Fuel Consumption Setup</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelEnergySourceImpl#getFuelTankVolume <em>Fuel Tank Volume</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelEnergySourceImpl#getFuelTankMinLevel <em>Fuel Tank Min Level</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelEnergySourceImpl#getFuelingPreparationDuration <em>Fueling Preparation Duration</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.FuelEnergySourceImpl#getAngularFuelConsumptionRecords <em>Angular Fuel Consumption Records</em>}</li>
 * </ul>
 * </p>
 */
public class FuelEnergySourceImpl extends EnergySourceImpl implements FuelEnergySource {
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

	/**
	 * The default value of the '{@link #getIdlingFuelConsumptionRate() <em>Idling Fuel Consumption Rate</em>}' attribute.
	 * @see #getIdlingFuelConsumptionRate()
	 */
	protected static final double IDLING_FUEL_CONSUMPTION_RATE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getIdlingFuelConsumptionRate() <em>Idling Fuel Consumption Rate</em>}' attribute.
	 * @see #getIdlingFuelConsumptionRate()
	 */
	protected double idlingFuelConsumptionRate = IDLING_FUEL_CONSUMPTION_RATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getFuelingRate() <em>Fueling Rate</em>}' attribute.
	 * @see #getFuelingRate()
	 */
	protected static final double FUELING_RATE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getFuelingRate() <em>Fueling Rate</em>}' attribute.
	 * @see #getFuelingRate()
	 */
	protected double fuelingRate = FUELING_RATE_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseAngularFuelConsumptionSetup() <em>Use Angular Fuel Consumption Setup</em>}' attribute.
	 * @see #isUseAngularFuelConsumptionSetup()
	 */
	protected static final boolean USE_ANGULAR_FUEL_CONSUMPTION_SETUP_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseAngularFuelConsumptionSetup() <em>Use Angular Fuel Consumption Setup</em>}' attribute.
	 * @see #isUseAngularFuelConsumptionSetup()
	 */
	protected boolean useAngularFuelConsumptionSetup = USE_ANGULAR_FUEL_CONSUMPTION_SETUP_EDEFAULT;

	/**
	 * The default value of the '{@link #getFuelTankVolume() <em>Fuel Tank Volume</em>}' attribute.
	 * @see #getFuelTankVolume()
	 */
	protected static final double FUEL_TANK_VOLUME_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getFuelTankVolume() <em>Fuel Tank Volume</em>}' attribute.
	 * @see #getFuelTankVolume()
	 */
	protected double fuelTankVolume = FUEL_TANK_VOLUME_EDEFAULT;

	/**
	 * The default value of the '{@link #getFuelTankMinLevel() <em>Fuel Tank Min Level</em>}' attribute.
	 * @see #getFuelTankMinLevel()
	 */
	protected static final double FUEL_TANK_MIN_LEVEL_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getFuelTankMinLevel() <em>Fuel Tank Min Level</em>}' attribute.
	 * @see #getFuelTankMinLevel()
	 */
	protected double fuelTankMinLevel = FUEL_TANK_MIN_LEVEL_EDEFAULT;

	/**
	 * The default value of the '{@link #getFuelingPreparationDuration() <em>Fueling Preparation Duration</em>}' attribute.
	 * @see #getFuelingPreparationDuration()
	 */
	protected static final RealDistribution FUELING_PREPARATION_DURATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getFuelingPreparationDuration() <em>Fueling Preparation Duration</em>}' attribute.
	 * @see #getFuelingPreparationDuration()
	 */
	protected RealDistribution fuelingPreparationDuration = FUELING_PREPARATION_DURATION_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAngularFuelConsumptionRecords() <em>Angular Fuel Consumption Records</em>}' containment reference list.
	 * @see #getAngularFuelConsumptionRecords()
	 */
	protected EList<AngularFuelConsumptionRecord> angularFuelConsumptionRecords;

	/**
	 * Protected, so only this package and subclasses can construct instances directly.
	 */
	protected FuelEnergySourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The numeric feature IDs used throughout this class (1 to 9) must match the feature order
		// of this metaclass. Reordering the model without regenerating breaks eGet and eSet.
		return DatamodelPackage.Literals.FUEL_ENERGY_SOURCE;
	}

	@Override
	public double getEmptyFuelConsumptionRate() {
		return emptyFuelConsumptionRate;
	}

	@Override
	public void setEmptyFuelConsumptionRate(double newEmptyFuelConsumptionRate) {
		double oldEmptyFuelConsumptionRate = emptyFuelConsumptionRate;
		emptyFuelConsumptionRate = newEmptyFuelConsumptionRate;
		// The old value is captured before assignment so listeners receive both old and new. The
		// field is updated even when no one listens; only the notification object is skipped.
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
	public double getIdlingFuelConsumptionRate() {
		return idlingFuelConsumptionRate;
	}

	@Override
	public void setIdlingFuelConsumptionRate(double newIdlingFuelConsumptionRate) {
		double oldIdlingFuelConsumptionRate = idlingFuelConsumptionRate;
		idlingFuelConsumptionRate = newIdlingFuelConsumptionRate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldIdlingFuelConsumptionRate, idlingFuelConsumptionRate));
	}

	@Override
	public double getFuelingRate() {
		return fuelingRate;
	}

	@Override
	public void setFuelingRate(double newFuelingRate) {
		double oldFuelingRate = fuelingRate;
		fuelingRate = newFuelingRate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldFuelingRate, fuelingRate));
	}

	@Override
	public boolean isUseAngularFuelConsumptionSetup() {
		return useAngularFuelConsumptionSetup;
	}

	@Override
	public void setUseAngularFuelConsumptionSetup(boolean newUseAngularFuelConsumptionSetup) {
		boolean oldUseAngularFuelConsumptionSetup = useAngularFuelConsumptionSetup;
		useAngularFuelConsumptionSetup = newUseAngularFuelConsumptionSetup;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldUseAngularFuelConsumptionSetup, useAngularFuelConsumptionSetup));
	}

	@Override
	public double getFuelTankVolume() {
		return fuelTankVolume;
	}

	@Override
	public void setFuelTankVolume(double newFuelTankVolume) {
		double oldFuelTankVolume = fuelTankVolume;
		fuelTankVolume = newFuelTankVolume;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldFuelTankVolume, fuelTankVolume));
	}

	@Override
	public double getFuelTankMinLevel() {
		return fuelTankMinLevel;
	}

	@Override
	public void setFuelTankMinLevel(double newFuelTankMinLevel) {
		double oldFuelTankMinLevel = fuelTankMinLevel;
		fuelTankMinLevel = newFuelTankMinLevel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldFuelTankMinLevel, fuelTankMinLevel));
	}

	@Override
	public RealDistribution getFuelingPreparationDuration() {
		return fuelingPreparationDuration;
	}

	@Override
	public void setFuelingPreparationDuration(RealDistribution newFuelingPreparationDuration) {
		RealDistribution oldFuelingPreparationDuration = fuelingPreparationDuration;
		fuelingPreparationDuration = newFuelingPreparationDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldFuelingPreparationDuration, fuelingPreparationDuration));
	}

	@Override
	public EList<AngularFuelConsumptionRecord> getAngularFuelConsumptionRecords() {
		if (angularFuelConsumptionRecords == null) {
			// The list is created on first access. 9 is this side's feature ID and 3 is the
			// inverse feature on AngularFuelConsumptionRecord. Adding a record therefore also sets
			// the record's container to this object, and a record can sit in only one containment
			// list at a time.
			angularFuelConsumptionRecords = new EObjectContainmentWithInverseEList<AngularFuelConsumptionRecord>(AngularFuelConsumptionRecord.class, this, 9, 3);
		}
		return angularFuelConsumptionRecords;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Only feature 9 has an inverse end here. Every other ID is passed to the superclass.
		switch (featureID) {
			case 9:
				// This is reached when the link is set from the record side. basicAdd inserts
				// without calling back into the record, which would otherwise recurse. The double
				// cast is needed because the list is typed to AngularFuelConsumptionRecord, not
				// InternalEObject.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getAngularFuelConsumptionRecords()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 9:
				// Counterpart of eInverseAdd: basicRemove drops the record without calling back
				// into it.
				return ((InternalEList<?>)getAngularFuelConsumptionRecords()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getEmptyFuelConsumptionRate();
			case 2:
				return getLoadedFuelConsumptionRate();
			case 3:
				return getIdlingFuelConsumptionRate();
			case 4:
				return getFuelingRate();
			case 5:
				return isUseAngularFuelConsumptionSetup();
			case 6:
				return getFuelTankVolume();
			case 7:
				return getFuelTankMinLevel();
			case 8:
				return getFuelingPreparationDuration();
			case 9:
				return getAngularFuelConsumptionRecords();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				// Unboxing a null newValue throws NullPointerException. A value that is not a
				// Double throws ClassCastException.
				setEmptyFuelConsumptionRate((Double)newValue);
				return;
			case 2:
				setLoadedFuelConsumptionRate((Double)newValue);
				return;
			case 3:
				setIdlingFuelConsumptionRate((Double)newValue);
				return;
			case 4:
				setFuelingRate((Double)newValue);
				return;
			case 5:
				setUseAngularFuelConsumptionSetup((Boolean)newValue);
				return;
			case 6:
				setFuelTankVolume((Double)newValue);
				return;
			case 7:
				setFuelTankMinLevel((Double)newValue);
				return;
			case 8:
				setFuelingPreparationDuration((RealDistribution)newValue);
				return;
			case 9:
				// The whole list is replaced. Records not in newValue are removed from
				// containment, and those added are moved out of any previous container.
				getAngularFuelConsumptionRecords().clear();
				getAngularFuelConsumptionRecords().addAll((Collection<? extends AngularFuelConsumptionRecord>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				// Defaults are restored through the setters, so listeners are notified of the
				// reset.
				setEmptyFuelConsumptionRate(EMPTY_FUEL_CONSUMPTION_RATE_EDEFAULT);
				return;
			case 2:
				setLoadedFuelConsumptionRate(LOADED_FUEL_CONSUMPTION_RATE_EDEFAULT);
				return;
			case 3:
				setIdlingFuelConsumptionRate(IDLING_FUEL_CONSUMPTION_RATE_EDEFAULT);
				return;
			case 4:
				setFuelingRate(FUELING_RATE_EDEFAULT);
				return;
			case 5:
				setUseAngularFuelConsumptionSetup(USE_ANGULAR_FUEL_CONSUMPTION_SETUP_EDEFAULT);
				return;
			case 6:
				setFuelTankVolume(FUEL_TANK_VOLUME_EDEFAULT);
				return;
			case 7:
				setFuelTankMinLevel(FUEL_TANK_MIN_LEVEL_EDEFAULT);
				return;
			case 8:
				setFuelingPreparationDuration(FUELING_PREPARATION_DURATION_EDEFAULT);
				return;
			case 9:
				getAngularFuelConsumptionRecords().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// Being set means differing from the default. An explicit 0.0 counts as unset, and
				// so does -0.0, because primitive -0.0 != 0.0 is false. NaN counts as set.
				return emptyFuelConsumptionRate != EMPTY_FUEL_CONSUMPTION_RATE_EDEFAULT;
			case 2:
				return loadedFuelConsumptionRate != LOADED_FUEL_CONSUMPTION_RATE_EDEFAULT;
			case 3:
				return idlingFuelConsumptionRate != IDLING_FUEL_CONSUMPTION_RATE_EDEFAULT;
			case 4:
				return fuelingRate != FUELING_RATE_EDEFAULT;
			case 5:
				return useAngularFuelConsumptionSetup != USE_ANGULAR_FUEL_CONSUMPTION_SETUP_EDEFAULT;
			case 6:
				return fuelTankVolume != FUEL_TANK_VOLUME_EDEFAULT;
			case 7:
				return fuelTankMinLevel != FUEL_TANK_MIN_LEVEL_EDEFAULT;
			case 8:
				// The default is null, so this reduces to fuelingPreparationDuration != null.
				return FUELING_PREPARATION_DURATION_EDEFAULT == null ? fuelingPreparationDuration != null : !FUELING_PREPARATION_DURATION_EDEFAULT.equals(fuelingPreparationDuration);
			case 9:
				// The field is read instead of the getter, so the query never creates the list. A
				// null list and an empty list both count as unset.
				return angularFuelConsumptionRecords != null && !angularFuelConsumptionRecords.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without reading its unresolved attribute
		// fields.
		if (eIsProxy()) return super.toString();

		// The records list is not printed; only the scalar attributes and the distribution appear.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (emptyFuelConsumptionRate: ");
		result.append(emptyFuelConsumptionRate);
		result.append(", loadedFuelConsumptionRate: ");
		result.append(loadedFuelConsumptionRate);
		result.append(", idlingFuelConsumptionRate: ");
		result.append(idlingFuelConsumptionRate);
		result.append(", fuelingRate: ");
		result.append(fuelingRate);
		result.append(", useAngularFuelConsumptionSetup: ");
		result.append(useAngularFuelConsumptionSetup);
		result.append(", fuelTankVolume: ");
		result.append(fuelTankVolume);
		result.append(", fuelTankMinLevel: ");
		result.append(fuelTankMinLevel);
		result.append(", fuelingPreparationDuration: ");
		result.append(fuelingPreparationDuration);
		result.append(')');
		return result.toString();
	}

} //FuelEnergySourceImpl
