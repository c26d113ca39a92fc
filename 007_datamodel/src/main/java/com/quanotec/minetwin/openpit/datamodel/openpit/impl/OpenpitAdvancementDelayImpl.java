package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.AdvancementDelayImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.AdvancementStep;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitAdvancementDelay;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Advancement Delay</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.OpenpitAdvancementDelayImpl#getAfterStep
 * <em>After Step</em>}</li>
 * </ul>
 *
 * @generated
 */
public class OpenpitAdvancementDelayImpl extends AdvancementDelayImpl implements OpenpitAdvancementDelay {
	/**
	 * The default value of the '{@link #getAfterStep() <em>After Step</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getAfterStep()
	 * @generated
	 * @ordered
	 */
	protected static final AdvancementStep AFTER_STEP_EDEFAULT = AdvancementStep.DRILLING;

	/**
	 * The cached value of the '{@link #getAfterStep() <em>After Step</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getAfterStep()
	 * @generated
	 * @ordered
	 */
	protected AdvancementStep afterStep = AFTER_STEP_EDEFAULT;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected OpenpitAdvancementDelayImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return OpenpitPackage.Literals.OPENPIT_ADVANCEMENT_DELAY;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public AdvancementStep getAfterStep() {
		return afterStep;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void setAfterStep(AdvancementStep newAfterStep) {
		AdvancementStep oldAfterStep = afterStep;
		afterStep = newAfterStep == null ? AFTER_STEP_EDEFAULT : newAfterStep;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldAfterStep, afterStep));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 3:
			return getAfterStep();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 3:
			setAfterStep((AdvancementStep) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 3:
			setAfterStep(AFTER_STEP_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 3:
			return afterStep != AFTER_STEP_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (afterStep: ");
		result.append(afterStep);
		result.append(')');
		return result.toString();
	}

} //OpenpitAdvancementDelayImpl
