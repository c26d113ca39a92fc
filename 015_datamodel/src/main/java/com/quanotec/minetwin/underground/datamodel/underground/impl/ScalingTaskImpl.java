package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.underground.datamodel.underground.Scaler;
import com.quanotec.minetwin.underground.datamodel.underground.ScalingTask;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '
 * <em><b>Scaling Task</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ScalingTaskImpl#getScaler <em>Scaler</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ScalingTaskImpl#getStope <em>Stope</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ScalingTaskImpl#getSquareMetersCompleted <em>Square Meters Completed</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ScalingTaskImpl extends TaskImpl implements ScalingTask {
	/**
	 * The cached value of the '{@link #getScaler() <em>Scaler</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getScaler()
	 * @generated
	 * @ordered
	 */
	protected Scaler scaler;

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
	 * The default value of the '{@link #getSquareMetersCompleted() <em>Square Meters Completed</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSquareMetersCompleted()
	 * @generated
	 * @ordered
	 */
	protected static final double SQUARE_METERS_COMPLETED_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getSquareMetersCompleted() <em>Square Meters Completed</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSquareMetersCompleted()
	 * @generated
	 * @ordered
	 */
	protected double squareMetersCompleted = SQUARE_METERS_COMPLETED_EDEFAULT;

	protected ScalingTaskImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.SCALING_TASK;
	}

	@Override
	public Scaler getScaler() {
		if (scaler != null && scaler.eIsProxy()) {
			InternalEObject oldScaler = (InternalEObject)scaler;
			scaler = (Scaler)eResolveProxy(oldScaler);
			if (scaler != oldScaler) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldScaler, scaler));
			}
		}
		return scaler;
	}

	public Scaler basicGetScaler() {
		return scaler;
	}

	@Override
	public void setScaler(Scaler newScaler) {
		Scaler oldScaler = scaler;
		scaler = newScaler;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldScaler, scaler));
	}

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
	public double getSquareMetersCompleted() {
		return squareMetersCompleted;
	}

	@Override
	public void setSquareMetersCompleted(double newSquareMetersCompleted) {
		double oldSquareMetersCompleted = squareMetersCompleted;
		squareMetersCompleted = newSquareMetersCompleted;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldSquareMetersCompleted, squareMetersCompleted));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				if (resolve) return getScaler();
				return basicGetScaler();
			case 4:
				if (resolve) return getStope();
				return basicGetStope();
			case 5:
				return getSquareMetersCompleted();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setScaler((Scaler)newValue);
				return;
			case 4:
				setStope((Stope)newValue);
				return;
			case 5:
				setSquareMetersCompleted((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setScaler((Scaler)null);
				return;
			case 4:
				setStope((Stope)null);
				return;
			case 5:
				setSquareMetersCompleted(SQUARE_METERS_COMPLETED_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return scaler != null;
			case 4:
				return stope != null;
			case 5:
				return squareMetersCompleted != SQUARE_METERS_COMPLETED_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (squareMetersCompleted: ");
		result.append(squareMetersCompleted);
		result.append(')');
		return result.toString();
	}

} //ScalingTaskImpl
