package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.datamodel.Scenario;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Drilling Machine Type</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.DrillingMachineTypeImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.DrillingMachineTypeImpl#getDrillsCount <em>Drills Count</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.DrillingMachineTypeImpl#getSpeed <em>Speed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.DrillingMachineTypeImpl#getSetupTimePerDrillSet <em>Setup Time Per Drill Set</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.DrillingMachineTypeImpl#getSetupTimePerDrillingSession <em>Setup Time Per Drilling Session</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.DrillingMachineTypeImpl#getMaxDrillingDepth <em>Max Drilling Depth</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.DrillingMachineTypeImpl#getMaxDrillingPerformance <em>Max Drilling Performance</em>}</li>
 * </ul>
 * <p>
 * Feature IDs: 8 scenario, 9 drills count, 10 speed, 11 setup time per drill set,
 * 12 setup time per drilling session, 13 max drilling depth, 14 max drilling performance;
 * 30 is the opposite feature in {@link Scenario}.
 */
public abstract class DrillingMachineTypeImpl extends EquipmentTypeImpl implements DrillingMachineType {
	/**
	 * The default value of the '{@link #getDrillsCount() <em>Drills Count</em>}' attribute.
	 * @see #getDrillsCount()
	 */
	protected static final int DRILLS_COUNT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getDrillsCount() <em>Drills Count</em>}' attribute.
	 * @see #getDrillsCount()
	 */
	protected int drillsCount = DRILLS_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getSpeed() <em>Speed</em>}' attribute.
	 * @see #getSpeed()
	 */
	protected static final double SPEED_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getSpeed() <em>Speed</em>}' attribute.
	 * @see #getSpeed()
	 */
	protected double speed = SPEED_EDEFAULT;

	/**
	 * The default value of the '{@link #getSetupTimePerDrillSet() <em>Setup Time Per Drill Set</em>}' attribute.
	 * @see #getSetupTimePerDrillSet()
	 */
	protected static final RealDistribution SETUP_TIME_PER_DRILL_SET_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSetupTimePerDrillSet() <em>Setup Time Per Drill Set</em>}' attribute.
	 * @see #getSetupTimePerDrillSet()
	 */
	protected RealDistribution setupTimePerDrillSet = SETUP_TIME_PER_DRILL_SET_EDEFAULT;

	/**
	 * The default value of the '{@link #getSetupTimePerDrillingSession() <em>Setup Time Per Drilling Session</em>}' attribute.
	 * @see #getSetupTimePerDrillingSession()
	 */
	protected static final RealDistribution SETUP_TIME_PER_DRILLING_SESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSetupTimePerDrillingSession() <em>Setup Time Per Drilling Session</em>}' attribute.
	 * @see #getSetupTimePerDrillingSession()
	 */
	protected RealDistribution setupTimePerDrillingSession = SETUP_TIME_PER_DRILLING_SESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxDrillingDepth() <em>Max Drilling Depth</em>}' attribute.
	 * @see #getMaxDrillingDepth()
	 */
	protected static final double MAX_DRILLING_DEPTH_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getMaxDrillingDepth() <em>Max Drilling Depth</em>}' attribute.
	 * @see #getMaxDrillingDepth()
	 */
	protected double maxDrillingDepth = MAX_DRILLING_DEPTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxDrillingPerformance() <em>Max Drilling Performance</em>}' attribute.
	 * @see #getMaxDrillingPerformance()
	 */
	protected static final double MAX_DRILLING_PERFORMANCE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getMaxDrillingPerformance() <em>Max Drilling Performance</em>}' attribute.
	 * @see #getMaxDrillingPerformance()
	 */
	protected double maxDrillingPerformance = MAX_DRILLING_PERFORMANCE_EDEFAULT;

	/**
	 * The constructor is protected and the class is abstract, so only subclasses create instances.
	 */
	protected DrillingMachineTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.DRILLING_MACHINE_TYPE;
	}

	@Override
	public Scenario getScenario() {
		// The scenario is this object's container, not a stored field. It is returned only while
		// this object is held through feature 8; under any other containing feature the result is
		// null.
		if (eContainerFeatureID() != 8) return null;
		return (Scenario)eInternalContainer();
	}

	/**
	 * This only moves the container pointer and appends notifications to msgs. The scenario's list
	 * is left untouched, so callers must do the inverse add or remove themselves and dispatch the
	 * returned chain.
	 */
	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 8, msgs);
		return msgs;
	}

	@Override
	public void setScenario(Scenario newScenario) {
		// The full re-parenting path runs when the scenario changes, or when the same object holds
		// this through another feature. Setting the current scenario again only fires a SET
		// notification whose old and new values are equal.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 8 && newScenario != null)) {
			// This rejects a scenario that sits inside this object's own containment tree, which
			// would make a cycle. The check comes before any detach, so a rejected call leaves the
			// model unchanged.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Leave the old container first, so this object is never held by two containers at
			// once.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 30, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			// Notifications from the detach, the inverse add and the container change are
			// delivered together, only after the whole move is done.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newScenario, newScenario));
	}

	@Override
	public int getDrillsCount() {
		return drillsCount;
	}

	@Override
	public void setDrillsCount(int newDrillsCount) {
		// There is no range or equality check. Any value, including a negative or an unchanged
		// one, is stored, and a SET notification goes out whenever listeners are attached. The
		// other attribute setters follow the same rule.
		int oldDrillsCount = drillsCount;
		drillsCount = newDrillsCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldDrillsCount, drillsCount));
	}

	@Override
	public double getSpeed() {
		return speed;
	}

	@Override
	public void setSpeed(double newSpeed) {
		double oldSpeed = speed;
		speed = newSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldSpeed, speed));
	}

	@Override
	public RealDistribution getSetupTimePerDrillSet() {
		return setupTimePerDrillSet;
	}

	@Override
	public void setSetupTimePerDrillSet(RealDistribution newSetupTimePerDrillSet) {
		RealDistribution oldSetupTimePerDrillSet = setupTimePerDrillSet;
		// The distribution reference is stored as given; null is accepted and equals the default.
		setupTimePerDrillSet = newSetupTimePerDrillSet;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldSetupTimePerDrillSet, setupTimePerDrillSet));
	}

	@Override
	public RealDistribution getSetupTimePerDrillingSession() {
		return setupTimePerDrillingSession;
	}

	@Override
	public void setSetupTimePerDrillingSession(RealDistribution newSetupTimePerDrillingSession) {
		RealDistribution oldSetupTimePerDrillingSession = setupTimePerDrillingSession;
		setupTimePerDrillingSession = newSetupTimePerDrillingSession;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldSetupTimePerDrillingSession, setupTimePerDrillingSession));
	}

	@Override
	public double getMaxDrillingDepth() {
		return maxDrillingDepth;
	}

	@Override
	public void setMaxDrillingDepth(double newMaxDrillingDepth) {
		double oldMaxDrillingDepth = maxDrillingDepth;
		maxDrillingDepth = newMaxDrillingDepth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldMaxDrillingDepth, maxDrillingDepth));
	}

	@Override
	public double getMaxDrillingPerformance() {
		return maxDrillingPerformance;
	}

	@Override
	public void setMaxDrillingPerformance(double newMaxDrillingPerformance) {
		double oldMaxDrillingPerformance = maxDrillingPerformance;
		maxDrillingPerformance = newMaxDrillingPerformance;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldMaxDrillingPerformance, maxDrillingPerformance));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// This is reached when a scenario adds this object from its side. Any previous
				// container is left first, which also removes this object from that container's
				// list.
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
				// Only the container pointer is cleared; the scenario has already dropped this
				// object from its own list.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 8:
				// The current scenario is told to drop this object from its feature 30 list.
				return eInternalContainer().eInverseRemove(this, 30, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getScenario();
			case 9:
				return getDrillsCount();
			case 10:
				return getSpeed();
			case 11:
				return getSetupTimePerDrillSet();
			case 12:
				return getSetupTimePerDrillingSession();
			case 13:
				return getMaxDrillingDepth();
			case 14:
				return getMaxDrillingPerformance();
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
				setDrillsCount((Integer)newValue);
				return;
			case 10:
				setSpeed((Double)newValue);
				return;
			case 11:
				setSetupTimePerDrillSet((RealDistribution)newValue);
				return;
			case 12:
				setSetupTimePerDrillingSession((RealDistribution)newValue);
				return;
			case 13:
				setMaxDrillingDepth((Double)newValue);
				return;
			case 14:
				setMaxDrillingPerformance((Double)newValue);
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
				setDrillsCount(DRILLS_COUNT_EDEFAULT);
				return;
			case 10:
				setSpeed(SPEED_EDEFAULT);
				return;
			case 11:
				setSetupTimePerDrillSet(SETUP_TIME_PER_DRILL_SET_EDEFAULT);
				return;
			case 12:
				setSetupTimePerDrillingSession(SETUP_TIME_PER_DRILLING_SESSION_EDEFAULT);
				return;
			case 13:
				setMaxDrillingDepth(MAX_DRILLING_DEPTH_EDEFAULT);
				return;
			case 14:
				setMaxDrillingPerformance(MAX_DRILLING_PERFORMANCE_EDEFAULT);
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
				return drillsCount != DRILLS_COUNT_EDEFAULT;
			case 10:
				return speed != SPEED_EDEFAULT;
			case 11:
				// Both defaults are null, so these cases reduce to a non-null check.
				return SETUP_TIME_PER_DRILL_SET_EDEFAULT == null ? setupTimePerDrillSet != null : !SETUP_TIME_PER_DRILL_SET_EDEFAULT.equals(setupTimePerDrillSet);
			case 12:
				return SETUP_TIME_PER_DRILLING_SESSION_EDEFAULT == null ? setupTimePerDrillingSession != null : !SETUP_TIME_PER_DRILLING_SESSION_EDEFAULT.equals(setupTimePerDrillingSession);
			case 13:
				return maxDrillingDepth != MAX_DRILLING_DEPTH_EDEFAULT;
			case 14:
				return maxDrillingPerformance != MAX_DRILLING_PERFORMANCE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy only the base description is printed.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (drillsCount: ");
		result.append(drillsCount);
		result.append(", speed: ");
		result.append(speed);
		result.append(", setupTimePerDrillSet: ");
		// Distributions print through their own toString, and a null one prints as "null".
		result.append(setupTimePerDrillSet);
		result.append(", setupTimePerDrillingSession: ");
		result.append(setupTimePerDrillingSession);
		result.append(", maxDrillingDepth: ");
		result.append(maxDrillingDepth);
		result.append(", maxDrillingPerformance: ");
		result.append(maxDrillingPerformance);
		result.append(')');
		return result.toString();
	}

} //DrillingMachineTypeImpl
