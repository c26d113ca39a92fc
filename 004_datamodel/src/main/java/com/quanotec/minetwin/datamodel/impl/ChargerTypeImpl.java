/*
 * Holds the attributes of a charger type (a speed, three RealDistribution-valued durations and a
 * setup mode) on top of the inherited equipment-type features, and keeps the object as a contained
 * child of a Scenario. Each setter stores its value and, when listeners are attached, fires an EMF
 * SET notification carrying the old value, the new value and a feature ID from 8 to 13. The
 * reflective eGet, eSet, eUnset and eIsSet methods map those same IDs onto the typed accessors and
 * pass any other ID to EquipmentTypeImpl. The Scenario link is a container reference whose
 * opposite end is feature 32 on Scenario, so setScenario, eInverseAdd, eInverseRemove and
 * eBasicRemoveFromContainerFeature work together to keep both ends in step.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Charger Type</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.ChargerTypeImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.ChargerTypeImpl#getSpeed <em>Speed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.ChargerTypeImpl#getWellChargingDuration <em>Well Charging Duration</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.ChargerTypeImpl#getSetupDuration <em>Setup Duration</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.ChargerTypeImpl#getChargingDurationSetupMode <em>Charging Duration Setup Mode</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.ChargerTypeImpl#getChargingDurationPerWellDepth <em>Charging Duration Per Well Depth</em>}</li>
 * </ul>
 */
public class ChargerTypeImpl extends EquipmentTypeImpl implements ChargerType {

	/**
	 * The default value of the '{@link #getSpeed() <em>Speed</em>}' attribute.
	 * @see #getSpeed()
	 */
	protected static final double SPEED_EDEFAULT = 15.0;

	/**
	 * The cached value of the '{@link #getSpeed() <em>Speed</em>}' attribute.
	 * @see #getSpeed()
	 */
	protected double speed = SPEED_EDEFAULT;

	/**
	 * The default value of the '{@link #getWellChargingDuration() <em>Well Charging Duration</em>}' attribute.
	 * @see #getWellChargingDuration()
	 */
	protected static final RealDistribution WELL_CHARGING_DURATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getWellChargingDuration() <em>Well Charging Duration</em>}' attribute.
	 * @see #getWellChargingDuration()
	 */
	protected RealDistribution wellChargingDuration = WELL_CHARGING_DURATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getSetupDuration() <em>Setup Duration</em>}' attribute.
	 * @see #getSetupDuration()
	 */
	protected static final RealDistribution SETUP_DURATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSetupDuration() <em>Setup Duration</em>}' attribute.
	 * @see #getSetupDuration()
	 */
	protected RealDistribution setupDuration = SETUP_DURATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getChargingDurationSetupMode() <em>Charging Duration Setup Mode</em>}' attribute.
	 * @see #getChargingDurationSetupMode()
	 */
	protected static final ChargingDurationSetupMode CHARGING_DURATION_SETUP_MODE_EDEFAULT = ChargingDurationSetupMode.PER_WELL;

	/**
	 * The cached value of the '{@link #getChargingDurationSetupMode() <em>Charging Duration Setup Mode</em>}' attribute.
	 * @see #getChargingDurationSetupMode()
	 */
	protected ChargingDurationSetupMode chargingDurationSetupMode = CHARGING_DURATION_SETUP_MODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getChargingDurationPerWellDepth() <em>Charging Duration Per Well Depth</em>}' attribute.
	 * @see #getChargingDurationPerWellDepth()
	 */
	protected static final RealDistribution CHARGING_DURATION_PER_WELL_DEPTH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getChargingDurationPerWellDepth() <em>Charging Duration Per Well Depth</em>}' attribute.
	 * @see #getChargingDurationPerWellDepth()
	 */
	protected RealDistribution chargingDurationPerWellDepth = CHARGING_DURATION_PER_WELL_DEPTH_EDEFAULT;

	/**
	 * Protected, so only this package and subclasses can create instances; every attribute starts
	 * at the default given in its field initializer.
	 */
	protected ChargerTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties this object to the CHARGER_TYPE metaclass, which reflective EMF code uses to look
		// up its features and their IDs.
		return DatamodelPackage.Literals.CHARGER_TYPE;
	}

	@Override
	public Scenario getScenario() {
		// The container is reported as a Scenario only when this object sits in it through feature
		// 8; in any other container or feature the result is null instead of a failing cast.
		if (eContainerFeatureID() != 8) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		// Only rewrites the local container pointer and queues the change notification in msgs; it
		// does not touch the Scenario's side, so callers must handle that end themselves.
		msgs = eBasicSetContainer((InternalEObject)newScenario, 8, msgs);
		return msgs;
	}

	@Override
	public void setScenario(Scenario newScenario) {
		// The full path runs when the scenario changes, or when the object is in another container
		// feature and a non-null scenario is given; reassigning the current scenario only sends a
		// notification whose old and new values are equal.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 8 && newScenario != null)) {
			// Rejects a scenario that lies inside this object's own containment tree, which would
			// make a cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Detaching from the old container first lets it drop this object before the new link
			// is made.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// Asks the new Scenario to record this object under its opposite feature 32 before the
			// local container pointer is set.
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 32, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			// Notifications gathered from the removal, the inverse add and the local set are all
			// sent together, after both ends are updated.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newScenario, newScenario));
	}

	@Override
	public double getSpeed() {
		return speed;
	}

	@Override
	public void setSpeed(double newSpeed) {
		double oldSpeed = speed;
		// No range check is made: negative values and NaN are stored and reported as given.
		speed = newSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldSpeed, speed));
	}

	@Override
	public RealDistribution getWellChargingDuration() {
		return wellChargingDuration;
	}

	@Override
	public void setWellChargingDuration(RealDistribution newWellChargingDuration) {
		RealDistribution oldWellChargingDuration = wellChargingDuration;
		// Stores the distribution reference as given; passing null returns it to the default, and
		// eIsSet then reports the feature unset.
		wellChargingDuration = newWellChargingDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldWellChargingDuration, wellChargingDuration));
	}

	@Override
	public RealDistribution getSetupDuration() {
		return setupDuration;
	}

	@Override
	public void setSetupDuration(RealDistribution newSetupDuration) {
		RealDistribution oldSetupDuration = setupDuration;
		setupDuration = newSetupDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldSetupDuration, setupDuration));
	}

	@Override
	public ChargingDurationSetupMode getChargingDurationSetupMode() {
		return chargingDurationSetupMode;
	}

	@Override
	public void setChargingDurationSetupMode(ChargingDurationSetupMode newChargingDurationSetupMode) {
		ChargingDurationSetupMode oldChargingDurationSetupMode = chargingDurationSetupMode;
		// Null is replaced by PER_WELL, so this field never holds null; passing null therefore
		// sends a notification whose new value is PER_WELL.
		chargingDurationSetupMode = newChargingDurationSetupMode == null ? CHARGING_DURATION_SETUP_MODE_EDEFAULT : newChargingDurationSetupMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldChargingDurationSetupMode, chargingDurationSetupMode));
	}

	@Override
	public RealDistribution getChargingDurationPerWellDepth() {
		return chargingDurationPerWellDepth;
	}

	@Override
	public void setChargingDurationPerWellDepth(RealDistribution newChargingDurationPerWellDepth) {
		RealDistribution oldChargingDurationPerWellDepth = chargingDurationPerWellDepth;
		chargingDurationPerWellDepth = newChargingDurationPerWellDepth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldChargingDurationPerWellDepth, chargingDurationPerWellDepth));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Runs when the Scenario side adds this object through its opposite end; any
				// previous container is left first so the object is never owned twice.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Runs when the Scenario drops this object; only the local container pointer is
				// cleared here.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 8:
				// When held through feature 8, asks the Scenario to remove this object from its
				// feature 32; other container features are handled by the superclass.
				return eInternalContainer().eInverseRemove(this, 32, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// The resolve and coreType flags are ignored for IDs 8 to 13, since Scenario is a
		// container and the rest are attributes.
		switch (featureID) {
			case 8:
				return getScenario();
			case 9:
				return getSpeed();
			case 10:
				return getWellChargingDuration();
			case 11:
				return getSetupDuration();
			case 12:
				return getChargingDurationSetupMode();
			case 13:
				return getChargingDurationPerWellDepth();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setScenario((Scenario)newValue);
				return;
			case 9:
				// newValue must be a Double; unboxing a null here throws NullPointerException, so
				// speed is reset through eUnset instead.
				setSpeed((Double)newValue);
				return;
			case 10:
				setWellChargingDuration((RealDistribution)newValue);
				return;
			case 11:
				setSetupDuration((RealDistribution)newValue);
				return;
			case 12:
				setChargingDurationSetupMode((ChargingDurationSetupMode)newValue);
				return;
			case 13:
				setChargingDurationPerWellDepth((RealDistribution)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				setScenario((Scenario)null);
				return;
			case 9:
				setSpeed(SPEED_EDEFAULT);
				return;
			case 10:
				setWellChargingDuration(WELL_CHARGING_DURATION_EDEFAULT);
				return;
			case 11:
				setSetupDuration(SETUP_DURATION_EDEFAULT);
				return;
			case 12:
				// Resets to PER_WELL, the same value setChargingDurationSetupMode substitutes for
				// null.
				setChargingDurationSetupMode(CHARGING_DURATION_SETUP_MODE_EDEFAULT);
				return;
			case 13:
				setChargingDurationPerWellDepth(CHARGING_DURATION_PER_WELL_DEPTH_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				return getScenario() != null;
			case 9:
				// Compared by value against 15.0, so explicitly setting 15.0 still counts as
				// unset, while NaN always counts as set because NaN != 15.0 is true.
				return speed != SPEED_EDEFAULT;
			case 10:
				// With a null default this reduces to a non-null check; the equals branch would
				// apply only to a non-null default.
				return WELL_CHARGING_DURATION_EDEFAULT == null ? wellChargingDuration != null : !WELL_CHARGING_DURATION_EDEFAULT.equals(wellChargingDuration);
			case 11:
				return SETUP_DURATION_EDEFAULT == null ? setupDuration != null : !SETUP_DURATION_EDEFAULT.equals(setupDuration);
			case 12:
				// PER_WELL counts as unset, including after setting null, which the setter turns
				// into PER_WELL.
				return chargingDurationSetupMode != CHARGING_DURATION_SETUP_MODE_EDEFAULT;
			case 13:
				return CHARGING_DURATION_PER_WELL_DEPTH_EDEFAULT == null ? chargingDurationPerWellDepth != null : !CHARGING_DURATION_PER_WELL_DEPTH_EDEFAULT.equals(chargingDurationPerWellDepth);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the inherited description, since its attribute values are not loaded.
		if (eIsProxy()) return super.toString();

		// Appends the five attributes after the inherited text; for a fresh object speed reads
		// 15.0 and the three distributions read null, and the Scenario container is not included.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (speed: ");
		result.append(speed);
		result.append(", wellChargingDuration: ");
		result.append(wellChargingDuration);
		result.append(", setupDuration: ");
		result.append(setupDuration);
		result.append(", chargingDurationSetupMode: ");
		result.append(chargingDurationSetupMode);
		result.append(", chargingDurationPerWellDepth: ");
		result.append(chargingDurationPerWellDepth);
		result.append(')');
		return result.toString();
	}

} //ChargerTypeImpl
