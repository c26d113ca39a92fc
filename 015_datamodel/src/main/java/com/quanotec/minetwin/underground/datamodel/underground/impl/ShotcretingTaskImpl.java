package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcretingTask;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Shotcreting Task</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShotcretingTaskImpl#getShotcretingVolume <em>Shotcreting Volume</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ShotcretingTaskImpl extends TaskImpl implements ShotcretingTask {
	/**
	 * The cached value of the '{@link #getShotcreteMachine() <em>Shotcrete Machine</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getShotcreteMachine()
	 * @generated
	 * @ordered
	 */
	protected ShotcreteMachine shotcreteMachine;

	/**
	 * The cached value of the '{@link #getStope() <em>Stope</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStope()
	 * @generated
	 * @ordered
	 */
	protected Stope stope;

	/**
	 * The default value of the '{@link #getShotcretingVolume() <em>Shotcreting Volume</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getShotcretingVolume()
	 * @generated
	 * @ordered
	 */
	protected static final double SHOTCRETING_VOLUME_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getShotcretingVolume() <em>Shotcreting Volume</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getShotcretingVolume()
	 * @generated
	 * @ordered
	 */
	protected double shotcretingVolume = SHOTCRETING_VOLUME_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ShotcretingTaskImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.SHOTCRETING_TASK;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ShotcreteMachine getShotcreteMachine() {
		if (shotcreteMachine != null && shotcreteMachine.eIsProxy()) {
			InternalEObject oldShotcreteMachine = (InternalEObject)shotcreteMachine;
			shotcreteMachine = (ShotcreteMachine)eResolveProxy(oldShotcreteMachine);
			if (shotcreteMachine != oldShotcreteMachine) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldShotcreteMachine, shotcreteMachine));
			}
		}
		return shotcreteMachine;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ShotcreteMachine basicGetShotcreteMachine() {
		return shotcreteMachine;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setShotcreteMachine(ShotcreteMachine newShotcreteMachine) {
		ShotcreteMachine oldShotcreteMachine = shotcreteMachine;
		shotcreteMachine = newShotcreteMachine;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldShotcreteMachine, shotcreteMachine));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Stope getStope() {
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

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Stope basicGetStope() {
		return stope;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setStope(Stope newStope) {
		Stope oldStope = stope;
		stope = newStope;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldStope, stope));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public double getShotcretingVolume() {
		return shotcretingVolume;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setShotcretingVolume(double newShotcretingVolume) {
		double oldShotcretingVolume = shotcretingVolume;
		shotcretingVolume = newShotcretingVolume;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldShotcretingVolume, shotcretingVolume));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				if (resolve) return getShotcreteMachine();
				return basicGetShotcreteMachine();
			case 4:
				if (resolve) return getStope();
				return basicGetStope();
			case 5:
				return getShotcretingVolume();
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
			case 3:
				setShotcreteMachine((ShotcreteMachine)newValue);
				return;
			case 4:
				setStope((Stope)newValue);
				return;
			case 5:
				setShotcretingVolume((Double)newValue);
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
			case 3:
				setShotcreteMachine((ShotcreteMachine)null);
				return;
			case 4:
				setStope((Stope)null);
				return;
			case 5:
				setShotcretingVolume(SHOTCRETING_VOLUME_EDEFAULT);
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
			case 3:
				return shotcreteMachine != null;
			case 4:
				return stope != null;
			case 5:
				return shotcretingVolume != SHOTCRETING_VOLUME_EDEFAULT;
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
		result.append(" (shotcretingVolume: ");
		result.append(shotcretingVolume);
		result.append(')');
		return result.toString();
	}

} //ShotcretingTaskImpl
