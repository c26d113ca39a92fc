package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.TransporterImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Shuttle Car</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShuttleCarImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShuttleCarImpl#getShuttleCarType <em>Shuttle Car Type</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShuttleCarImpl#getMaxHaulageDistance <em>Max Haulage Distance</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ShuttleCarImpl extends TransporterImpl implements ShuttleCar {
	/**
	 * The cached value of the '{@link #getShuttleCarType() <em>Shuttle Car Type</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getShuttleCarType()
	 * @generated
	 * @ordered
	 */
	protected ShuttleCarType shuttleCarType;

	/**
	 * The default value of the '{@link #getMaxHaulageDistance() <em>Max Haulage Distance</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxHaulageDistance()
	 * @generated
	 * @ordered
	 */
	protected static final double MAX_HAULAGE_DISTANCE_EDEFAULT = 400.0;

	/**
	 * The cached value of the '{@link #getMaxHaulageDistance() <em>Max Haulage Distance</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaxHaulageDistance()
	 * @generated
	 * @ordered
	 */
	protected double maxHaulageDistance = MAX_HAULAGE_DISTANCE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ShuttleCarImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.SHUTTLE_CAR;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public UndergroundScenario getScenario() {
		if (eContainerFeatureID() != 15) return null;
		return (UndergroundScenario)eInternalContainer();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 15, msgs);
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setScenario(UndergroundScenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 15 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// 76 is the scenario's containment feature holding this object
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 76, UndergroundScenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, newScenario, newScenario));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ShuttleCarType getShuttleCarType() {
		if (shuttleCarType != null && shuttleCarType.eIsProxy()) {
			InternalEObject oldShuttleCarType = (InternalEObject)shuttleCarType;
			shuttleCarType = (ShuttleCarType)eResolveProxy(oldShuttleCarType);
			if (shuttleCarType != oldShuttleCarType) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 16, oldShuttleCarType, shuttleCarType));
			}
		}
		return shuttleCarType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ShuttleCarType basicGetShuttleCarType() {
		return shuttleCarType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setShuttleCarType(ShuttleCarType newShuttleCarType) {
		ShuttleCarType oldShuttleCarType = shuttleCarType;
		shuttleCarType = newShuttleCarType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldShuttleCarType, shuttleCarType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getMaxHaulageDistance() {
		return maxHaulageDistance;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMaxHaulageDistance(double newMaxHaulageDistance) {
		double oldMaxHaulageDistance = maxHaulageDistance;
		maxHaulageDistance = newMaxHaulageDistance;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldMaxHaulageDistance, maxHaulageDistance));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((UndergroundScenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 15:
				return eInternalContainer().eInverseRemove(this, 76, UndergroundScenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 15:
				return getScenario();
			case 16:
				if (resolve) return getShuttleCarType();
				return basicGetShuttleCarType();
			case 17:
				return getMaxHaulageDistance();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 15:
				setScenario((UndergroundScenario)newValue);
				return;
			case 16:
				setShuttleCarType((ShuttleCarType)newValue);
				return;
			case 17:
				setMaxHaulageDistance((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 15:
				setScenario((UndergroundScenario)null);
				return;
			case 16:
				setShuttleCarType((ShuttleCarType)null);
				return;
			case 17:
				setMaxHaulageDistance(MAX_HAULAGE_DISTANCE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 15:
				return getScenario() != null;
			case 16:
				return shuttleCarType != null;
			case 17:
				return maxHaulageDistance != MAX_HAULAGE_DISTANCE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (maxHaulageDistance: ");
		result.append(maxHaulageDistance);
		result.append(')');
		return result.toString();
	}

} //ShuttleCarImpl
