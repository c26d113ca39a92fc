package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.EquipmentTypeImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerOutputType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Continuous Miner Type</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerTypeImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerTypeImpl#getPerformance <em>Performance</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerTypeImpl#getCuttingPerformance <em>Cutting Performance</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerTypeImpl#getUndercutPerformance <em>Undercut Performance</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerTypeImpl#getRelocationSpeed <em>Relocation Speed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerTypeImpl#getTimePerBolt <em>Time Per Bolt</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerTypeImpl#getUnloadingRateToShuttleCar <em>Unloading Rate To Shuttle Car</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerTypeImpl#getOutputType <em>Output Type</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerTypeImpl#getCrossSectionArea <em>Cross Section Area</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousMinerTypeImpl#getReverseSpeed <em>Reverse Speed</em>}</li>
 * </ul>
 */
public class ContinuousMinerTypeImpl extends EquipmentTypeImpl implements ContinuousMinerType {
	/**
	 * The default value of the '{@link #getPerformance() <em>Performance</em>}' attribute.
	 * @see #getPerformance()
	 */
	protected static final double PERFORMANCE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getPerformance() <em>Performance</em>}' attribute.
	 * @see #getPerformance()
	 */
	protected double performance = PERFORMANCE_EDEFAULT;

	/**
	 * The default value of the '{@link #getCuttingPerformance() <em>Cutting Performance</em>}' attribute.
	 * @see #getCuttingPerformance()
	 */
	protected static final double CUTTING_PERFORMANCE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getCuttingPerformance() <em>Cutting Performance</em>}' attribute.
	 * @see #getCuttingPerformance()
	 */
	protected double cuttingPerformance = CUTTING_PERFORMANCE_EDEFAULT;

	/**
	 * The default value of the '{@link #getUndercutPerformance() <em>Undercut Performance</em>}' attribute.
	 * @see #getUndercutPerformance()
	 */
	protected static final double UNDERCUT_PERFORMANCE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getUndercutPerformance() <em>Undercut Performance</em>}' attribute.
	 * @see #getUndercutPerformance()
	 */
	protected double undercutPerformance = UNDERCUT_PERFORMANCE_EDEFAULT;

	/**
	 * The default value of the '{@link #getRelocationSpeed() <em>Relocation Speed</em>}' attribute.
	 * @see #getRelocationSpeed()
	 */
	protected static final double RELOCATION_SPEED_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getRelocationSpeed() <em>Relocation Speed</em>}' attribute.
	 * @see #getRelocationSpeed()
	 */
	protected double relocationSpeed = RELOCATION_SPEED_EDEFAULT;

	/**
	 * The default value of the '{@link #getTimePerBolt() <em>Time Per Bolt</em>}' attribute.
	 * @see #getTimePerBolt()
	 */
	protected static final RealDistribution TIME_PER_BOLT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTimePerBolt() <em>Time Per Bolt</em>}' attribute.
	 * @see #getTimePerBolt()
	 */
	protected RealDistribution timePerBolt = TIME_PER_BOLT_EDEFAULT;

	/**
	 * The default value of the '{@link #getUnloadingRateToShuttleCar() <em>Unloading Rate To Shuttle Car</em>}' attribute.
	 * @see #getUnloadingRateToShuttleCar()
	 */
	protected static final double UNLOADING_RATE_TO_SHUTTLE_CAR_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getUnloadingRateToShuttleCar() <em>Unloading Rate To Shuttle Car</em>}' attribute.
	 * @see #getUnloadingRateToShuttleCar()
	 */
	protected double unloadingRateToShuttleCar = UNLOADING_RATE_TO_SHUTTLE_CAR_EDEFAULT;

	/**
	 * The default value of the '{@link #getOutputType() <em>Output Type</em>}' attribute.
	 * @see #getOutputType()
	 */
	protected static final ContinuousMinerOutputType OUTPUT_TYPE_EDEFAULT = ContinuousMinerOutputType.CONVEYOR;

	/**
	 * The cached value of the '{@link #getOutputType() <em>Output Type</em>}' attribute.
	 * @see #getOutputType()
	 */
	protected ContinuousMinerOutputType outputType = OUTPUT_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getCrossSectionArea() <em>Cross Section Area</em>}' attribute.
	 * @see #getCrossSectionArea()
	 */
	protected static final double CROSS_SECTION_AREA_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getCrossSectionArea() <em>Cross Section Area</em>}' attribute.
	 * @see #getCrossSectionArea()
	 */
	protected double crossSectionArea = CROSS_SECTION_AREA_EDEFAULT;

	/**
	 * The default value of the '{@link #getReverseSpeed() <em>Reverse Speed</em>}' attribute.
	 * @see #getReverseSpeed()
	 */
	protected static final double REVERSE_SPEED_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getReverseSpeed() <em>Reverse Speed</em>}' attribute.
	 * @see #getReverseSpeed()
	 */
	protected double reverseSpeed = REVERSE_SPEED_EDEFAULT;

	/**
	 * Protected, so only subclasses and classes in this package can create instances directly.
	 */
	protected ContinuousMinerTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Reflective access and the feature IDs used in this class are tied to this metaclass.
		return UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE;
	}

	@Override
	public UndergroundScenario getScenario() {
		// 8 is the feature ID of the scenario container reference
		if (eContainerFeatureID() != 8) return null;
		// This is reached only while contained through feature 8, so the cast holds. When held
		// under any other containment feature, the method returns null even though a container
		// exists.
		return (UndergroundScenario)eInternalContainer();
	}

	/**
	 * Sets only this end of the containment. The caller must keep the scenario's side in step, as
	 * setScenario and eInverseAdd do.
	 */
	public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 8, msgs);
		return msgs;
	}

	@Override
	public void setScenario(UndergroundScenario newScenario) {
		// Rewiring runs only when the container object changes, or when this object already sits
		// in the same scenario under another containment feature. Setting the current scenario
		// again falls through to a touch notification whose old and new values are equal.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 8 && newScenario != null)) {
			// Rejects cycles: if this object already contains newScenario at any depth, making it
			// the container would loop the tree. A null newScenario passes this check.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			// Events from detaching, attaching and the container change are gathered in one chain
			// and sent together, so listeners only see the state once both sides agree.
			NotificationChain msgs = null;
			// Leaving the old container first means the object never has two containers at once.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// 74 is the opposite feature ID on the scenario side
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 74, UndergroundScenario.class, msgs);
			// Records the new container after the scenario side has taken this object. With null
			// it only clears the container.
			msgs = basicSetScenario(newScenario, msgs);
			// The chain stays null when no step produced an event.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newScenario, newScenario));
	}

	@Override
	public double getPerformance() {
		return performance;
	}

	@Override
	public void setPerformance(double newPerformance) {
		double oldPerformance = performance;
		performance = newPerformance;
		// The event fires even when the value does not change. Each setter's feature ID, here 9,
		// must match its case in eGet, eSet, eUnset and eIsSet.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldPerformance, performance));
	}

	@Override
	public double getCuttingPerformance() {
		return cuttingPerformance;
	}

	@Override
	public void setCuttingPerformance(double newCuttingPerformance) {
		double oldCuttingPerformance = cuttingPerformance;
		cuttingPerformance = newCuttingPerformance;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldCuttingPerformance, cuttingPerformance));
	}

	@Override
	public double getUndercutPerformance() {
		return undercutPerformance;
	}

	@Override
	public void setUndercutPerformance(double newUndercutPerformance) {
		double oldUndercutPerformance = undercutPerformance;
		undercutPerformance = newUndercutPerformance;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldUndercutPerformance, undercutPerformance));
	}

	@Override
	public double getRelocationSpeed() {
		return relocationSpeed;
	}

	@Override
	public void setRelocationSpeed(double newRelocationSpeed) {
		double oldRelocationSpeed = relocationSpeed;
		relocationSpeed = newRelocationSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldRelocationSpeed, relocationSpeed));
	}

	@Override
	public RealDistribution getTimePerBolt() {
		return timePerBolt;
	}

	@Override
	public void setTimePerBolt(RealDistribution newTimePerBolt) {
		RealDistribution oldTimePerBolt = timePerBolt;
		timePerBolt = newTimePerBolt;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldTimePerBolt, timePerBolt));
	}

	@Override
	public double getUnloadingRateToShuttleCar() {
		return unloadingRateToShuttleCar;
	}

	@Override
	public void setUnloadingRateToShuttleCar(double newUnloadingRateToShuttleCar) {
		double oldUnloadingRateToShuttleCar = unloadingRateToShuttleCar;
		unloadingRateToShuttleCar = newUnloadingRateToShuttleCar;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldUnloadingRateToShuttleCar, unloadingRateToShuttleCar));
	}

	@Override
	public ContinuousMinerOutputType getOutputType() {
		return outputType;
	}

	@Override
	public void setOutputType(ContinuousMinerOutputType newOutputType) {
		ContinuousMinerOutputType oldOutputType = outputType;
		// A null output type is replaced with CONVEYOR, so the field is never null and eIsSet can
		// compare by identity.
		outputType = newOutputType == null ? OUTPUT_TYPE_EDEFAULT : newOutputType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldOutputType, outputType));
	}

	@Override
	public double getCrossSectionArea() {
		return crossSectionArea;
	}

	@Override
	public void setCrossSectionArea(double newCrossSectionArea) {
		double oldCrossSectionArea = crossSectionArea;
		crossSectionArea = newCrossSectionArea;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldCrossSectionArea, crossSectionArea));
	}

	@Override
	public double getReverseSpeed() {
		return reverseSpeed;
	}

	@Override
	public void setReverseSpeed(double newReverseSpeed) {
		double oldReverseSpeed = reverseSpeed;
		reverseSpeed = newReverseSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldReverseSpeed, reverseSpeed));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// Runs when the scenario side adds this object. Any existing container is left first,
			// so ownership moves rather than doubles.
			case 8:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((UndergroundScenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// The scenario side is already removing this object, so only the container link on
				// this end is cleared.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 8:
				// Detaching goes through the scenario's feature 74, the inverse of container
				// feature 8.
				return eInternalContainer().eInverseRemove(this, 74, UndergroundScenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Feature IDs 8 to 17 belong to this class. Any other ID is passed to EquipmentTypeImpl.
		switch (featureID) {
			case 8:
				return getScenario();
			// Primitive attribute values come back boxed as Double.
			case 9:
				return getPerformance();
			case 10:
				return getCuttingPerformance();
			case 11:
				return getUndercutPerformance();
			case 12:
				return getRelocationSpeed();
			case 13:
				return getTimePerBolt();
			case 14:
				return getUnloadingRateToShuttleCar();
			case 15:
				return getOutputType();
			case 16:
				return getCrossSectionArea();
			case 17:
				return getReverseSpeed();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				setScenario((UndergroundScenario)newValue);
				return;
			case 9:
				// Unboxing throws NullPointerException when newValue is null. Use eUnset to
				// restore the default instead.
				setPerformance((Double)newValue);
				return;
			case 10:
				setCuttingPerformance((Double)newValue);
				return;
			case 11:
				setUndercutPerformance((Double)newValue);
				return;
			case 12:
				setRelocationSpeed((Double)newValue);
				return;
			case 13:
				setTimePerBolt((RealDistribution)newValue);
				return;
			case 14:
				setUnloadingRateToShuttleCar((Double)newValue);
				return;
			case 15:
				setOutputType((ContinuousMinerOutputType)newValue);
				return;
			case 16:
				setCrossSectionArea((Double)newValue);
				return;
			case 17:
				setReverseSpeed((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				// Clearing goes through setScenario, so the object is also removed from the
				// scenario's side.
				setScenario((UndergroundScenario)null);
				return;
			case 9:
				// Restoring 0.0 makes eIsSet report the feature as unset again.
				setPerformance(PERFORMANCE_EDEFAULT);
				return;
			case 10:
				setCuttingPerformance(CUTTING_PERFORMANCE_EDEFAULT);
				return;
			case 11:
				setUndercutPerformance(UNDERCUT_PERFORMANCE_EDEFAULT);
				return;
			case 12:
				setRelocationSpeed(RELOCATION_SPEED_EDEFAULT);
				return;
			case 13:
				setTimePerBolt(TIME_PER_BOLT_EDEFAULT);
				return;
			case 14:
				setUnloadingRateToShuttleCar(UNLOADING_RATE_TO_SHUTTLE_CAR_EDEFAULT);
				return;
			case 15:
				setOutputType(OUTPUT_TYPE_EDEFAULT);
				return;
			case 16:
				setCrossSectionArea(CROSS_SECTION_AREA_EDEFAULT);
				return;
			case 17:
				setReverseSpeed(REVERSE_SPEED_EDEFAULT);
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
				// A double feature counts as set only when it differs from 0.0, so an explicit 0.0
				// reads as unset. -0.0 also compares equal and reads as unset, while NaN reads as
				// set.
				return performance != PERFORMANCE_EDEFAULT;
			case 10:
				return cuttingPerformance != CUTTING_PERFORMANCE_EDEFAULT;
			case 11:
				return undercutPerformance != UNDERCUT_PERFORMANCE_EDEFAULT;
			case 12:
				return relocationSpeed != RELOCATION_SPEED_EDEFAULT;
			case 13:
				// The default is null, so this reduces to timePerBolt != null and the equals
				// branch never runs.
				return TIME_PER_BOLT_EDEFAULT == null ? timePerBolt != null : !TIME_PER_BOLT_EDEFAULT.equals(timePerBolt);
			case 14:
				return unloadingRateToShuttleCar != UNLOADING_RATE_TO_SHUTTLE_CAR_EDEFAULT;
			case 15:
				// Enum constants are singletons, so identity comparison is enough. Setting
				// CONVEYOR explicitly still reads as unset.
				return outputType != OUTPUT_TYPE_EDEFAULT;
			case 16:
				return crossSectionArea != CROSS_SECTION_AREA_EDEFAULT;
			case 17:
				return reverseSpeed != REVERSE_SPEED_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy only the base text is returned, without attribute values.
		if (eIsProxy()) return super.toString();

		// The scenario container is not listed, so the text never reaches into the parent.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (performance: ");
		result.append(performance);
		result.append(", cuttingPerformance: ");
		result.append(cuttingPerformance);
		result.append(", undercutPerformance: ");
		result.append(undercutPerformance);
		result.append(", relocationSpeed: ");
		result.append(relocationSpeed);
		result.append(", timePerBolt: ");
		result.append(timePerBolt);
		result.append(", unloadingRateToShuttleCar: ");
		result.append(unloadingRateToShuttleCar);
		result.append(", outputType: ");
		result.append(outputType);
		result.append(", crossSectionArea: ");
		result.append(crossSectionArea);
		result.append(", reverseSpeed: ");
		result.append(reverseSpeed);
		result.append(')');
		return result.toString();
	}

} //ContinuousMinerTypeImpl
