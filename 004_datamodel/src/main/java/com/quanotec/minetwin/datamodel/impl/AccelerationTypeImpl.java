package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.AccelerationRule;
import com.quanotec.minetwin.datamodel.AccelerationType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Acceleration Type</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AccelerationTypeImpl#getAccelerationRule <em>Acceleration Rule</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AccelerationTypeImpl#getSafeDistanceAtZeroSpeed <em>Safe Distance At Zero Speed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AccelerationTypeImpl#getAttentionDistance <em>Attention Distance</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AccelerationTypeImpl#getMaxAcceleration <em>Max Acceleration</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.AccelerationTypeImpl#getMaxDeceleration <em>Max Deceleration</em>}</li>
 * </ul>
 */
public class AccelerationTypeImpl extends HaulerTypeImpl implements AccelerationType {
	/**
	 * The default value of the '{@link #getAccelerationRule() <em>Acceleration Rule</em>}' attribute.
	 * @see #getAccelerationRule()
	 */
	protected static final AccelerationRule ACCELERATION_RULE_EDEFAULT = AccelerationRule.CONSTANT;

	/**
	 * The cached value of the '{@link #getAccelerationRule() <em>Acceleration Rule</em>}' attribute.
	 * @see #getAccelerationRule()
	 */
	protected AccelerationRule accelerationRule = ACCELERATION_RULE_EDEFAULT;

	/**
	 * The default value of the '{@link #getSafeDistanceAtZeroSpeed() <em>Safe Distance At Zero Speed</em>}' attribute.
	 * @see #getSafeDistanceAtZeroSpeed()
	 */
	protected static final double SAFE_DISTANCE_AT_ZERO_SPEED_EDEFAULT = 20.0;

	/**
	 * The cached value of the '{@link #getSafeDistanceAtZeroSpeed() <em>Safe Distance At Zero Speed</em>}' attribute.
	 * @see #getSafeDistanceAtZeroSpeed()
	 */
	protected double safeDistanceAtZeroSpeed = SAFE_DISTANCE_AT_ZERO_SPEED_EDEFAULT;

	/**
	 * The default value of the '{@link #getAttentionDistance() <em>Attention Distance</em>}' attribute.
	 * @see #getAttentionDistance()
	 */
	protected static final double ATTENTION_DISTANCE_EDEFAULT = 150.0;

	/**
	 * The cached value of the '{@link #getAttentionDistance() <em>Attention Distance</em>}' attribute.
	 * @see #getAttentionDistance()
	 */
	protected double attentionDistance = ATTENTION_DISTANCE_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxAcceleration() <em>Max Acceleration</em>}' attribute.
	 * @see #getMaxAcceleration()
	 */
	protected static final double MAX_ACCELERATION_EDEFAULT = 4.0;

	/**
	 * The cached value of the '{@link #getMaxAcceleration() <em>Max Acceleration</em>}' attribute.
	 * @see #getMaxAcceleration()
	 */
	protected double maxAcceleration = MAX_ACCELERATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxDeceleration() <em>Max Deceleration</em>}' attribute.
	 * @see #getMaxDeceleration()
	 */
	protected static final double MAX_DECELERATION_EDEFAULT = -1.0;

	/**
	 * The cached value of the '{@link #getMaxDeceleration() <em>Max Deceleration</em>}' attribute.
	 * @see #getMaxDeceleration()
	 */
	protected double maxDeceleration = MAX_DECELERATION_EDEFAULT;

	/**
	 * Protected, so only subclasses and classes in this package can create instances directly.
	 */
	protected AccelerationTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Reflective calls resolve feature IDs against this EClass, so IDs 17 to 21 used below
		// must stay in step with its feature order.
		return DatamodelPackage.Literals.ACCELERATION_TYPE;
	}

	@Override
	public AccelerationRule getAccelerationRule() {
		return accelerationRule;
	}

	@Override
	public void setAccelerationRule(AccelerationRule newAccelerationRule) {
		AccelerationRule oldAccelerationRule = accelerationRule;
		// Null is never stored: setting null restores CONSTANT, so the getter never returns null
		// and a null set acts like eUnset.
		accelerationRule = newAccelerationRule == null ? ACCELERATION_RULE_EDEFAULT : newAccelerationRule;
		// The notification is built only when an adapter is listening, so an unobserved object
		// allocates nothing here. ID 17 must match the case used in eGet, eSet, eUnset and eIsSet.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldAccelerationRule, accelerationRule));
	}

	@Override
	public double getSafeDistanceAtZeroSpeed() {
		return safeDistanceAtZeroSpeed;
	}

	@Override
	public void setSafeDistanceAtZeroSpeed(double newSafeDistanceAtZeroSpeed) {
		double oldSafeDistanceAtZeroSpeed = safeDistanceAtZeroSpeed;
		safeDistanceAtZeroSpeed = newSafeDistanceAtZeroSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, oldSafeDistanceAtZeroSpeed, safeDistanceAtZeroSpeed));
	}

	@Override
	public double getAttentionDistance() {
		return attentionDistance;
	}

	@Override
	public void setAttentionDistance(double newAttentionDistance) {
		double oldAttentionDistance = attentionDistance;
		attentionDistance = newAttentionDistance;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19, oldAttentionDistance, attentionDistance));
	}

	@Override
	public double getMaxAcceleration() {
		return maxAcceleration;
	}

	@Override
	public void setMaxAcceleration(double newMaxAcceleration) {
		double oldMaxAcceleration = maxAcceleration;
		maxAcceleration = newMaxAcceleration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, oldMaxAcceleration, maxAcceleration));
	}

	@Override
	public double getMaxDeceleration() {
		return maxDeceleration;
	}

	@Override
	public void setMaxDeceleration(double newMaxDeceleration) {
		double oldMaxDeceleration = maxDeceleration;
		maxDeceleration = newMaxDeceleration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 21, oldMaxDeceleration, maxDeceleration));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// IDs 17 to 21 are this class's own features; every other ID goes to HaulerTypeImpl.
		switch (featureID) {
			case 17:
				return getAccelerationRule();
			case 18:
				return getSafeDistanceAtZeroSpeed();
			case 19:
				return getAttentionDistance();
			case 20:
				return getMaxAcceleration();
			case 21:
				return getMaxDeceleration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 17:
				setAccelerationRule((AccelerationRule)newValue);
				return;
			case 18:
				// The cast unboxes: a null value throws NullPointerException and a non-Double
				// throws ClassCastException, and the field stays unchanged.
				setSafeDistanceAtZeroSpeed((Double)newValue);
				return;
			case 19:
				setAttentionDistance((Double)newValue);
				return;
			case 20:
				setMaxAcceleration((Double)newValue);
				return;
			case 21:
				setMaxDeceleration((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 17:
				// Unset writes the defaults through the setters, so listeners still receive a SET
				// notification.
				setAccelerationRule(ACCELERATION_RULE_EDEFAULT);
				return;
			case 18:
				setSafeDistanceAtZeroSpeed(SAFE_DISTANCE_AT_ZERO_SPEED_EDEFAULT);
				return;
			case 19:
				setAttentionDistance(ATTENTION_DISTANCE_EDEFAULT);
				return;
			case 20:
				setMaxAcceleration(MAX_ACCELERATION_EDEFAULT);
				return;
			case 21:
				setMaxDeceleration(MAX_DECELERATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 17:
				// Set means different from the default, so storing CONSTANT explicitly reads as
				// unset afterwards. Enum constants are singletons, so != is exact here.
				return accelerationRule != ACCELERATION_RULE_EDEFAULT;
			case 18:
				// A plain double comparison: storing 20.0 reads as unset, and NaN always reads as
				// set because NaN never equals itself.
				return safeDistanceAtZeroSpeed != SAFE_DISTANCE_AT_ZERO_SPEED_EDEFAULT;
			case 19:
				return attentionDistance != ATTENTION_DISTANCE_EDEFAULT;
			case 20:
				return maxAcceleration != MAX_ACCELERATION_EDEFAULT;
			case 21:
				return maxDeceleration != MAX_DECELERATION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has no loaded attribute values, so only the base text is printed.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (accelerationRule: ");
		result.append(accelerationRule);
		result.append(", safeDistanceAtZeroSpeed: ");
		result.append(safeDistanceAtZeroSpeed);
		result.append(", attentionDistance: ");
		result.append(attentionDistance);
		result.append(", maxAcceleration: ");
		result.append(maxAcceleration);
		result.append(", maxDeceleration: ");
		result.append(maxDeceleration);
		result.append(')');
		return result.toString();
	}

} //AccelerationTypeImpl
