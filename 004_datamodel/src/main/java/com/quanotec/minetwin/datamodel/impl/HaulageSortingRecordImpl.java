package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.HaulageSortingRecord;
import com.quanotec.minetwin.datamodel.HaulageSortingRule;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>Haulage Sorting Record</b></em>'.
 * <!-- begin-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulageSortingRecordImpl#getSortingRule <em>Sorting Rule</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulageSortingRecordImpl#getDiscretization <em>Discretization</em>}</li>
 * </ul>
 *
 * @generated
 */
public class HaulageSortingRecordImpl extends MinimalEObjectImpl.Container implements HaulageSortingRecord {
	/**
	 * The default value of the '{@link #getSortingRule() <em>Sorting Rule</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSortingRule()
	 * @generated
	 * @ordered
	 */
	protected static final HaulageSortingRule SORTING_RULE_EDEFAULT = HaulageSortingRule.MAX_SOURCE_IDLE_TIME_FRACTION;

	/**
	 * The cached value of the '{@link #getSortingRule() <em>Sorting Rule</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSortingRule()
	 * @generated
	 * @ordered
	 */
	protected HaulageSortingRule sortingRule = SORTING_RULE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDiscretization() <em>Discretization</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDiscretization()
	 * @generated
	 * @ordered
	 */
	protected static final double DISCRETIZATION_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getDiscretization() <em>Discretization</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDiscretization()
	 * @generated
	 * @ordered
	 */
	protected double discretization = DISCRETIZATION_EDEFAULT;

	protected HaulageSortingRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.HAULAGE_SORTING_RECORD;
	}

	@Override
	public HaulageSortingRule getSortingRule() {
		return sortingRule;
	}

	@Override
	public void setSortingRule(HaulageSortingRule newSortingRule) {
		HaulageSortingRule oldSortingRule = sortingRule;
		sortingRule = newSortingRule == null ? SORTING_RULE_EDEFAULT : newSortingRule;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldSortingRule, sortingRule));
	}

	@Override
	public double getDiscretization() {
		return discretization;
	}

	@Override
	public void setDiscretization(double newDiscretization) {
		double oldDiscretization = discretization;
		discretization = newDiscretization;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDiscretization, discretization));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSortingRule();
			case 1:
				return getDiscretization();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setSortingRule((HaulageSortingRule)newValue);
				return;
			case 1:
				setDiscretization((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setSortingRule(SORTING_RULE_EDEFAULT);
				return;
			case 1:
				setDiscretization(DISCRETIZATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return sortingRule != SORTING_RULE_EDEFAULT;
			case 1:
				return discretization != DISCRETIZATION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (sortingRule: ");
		result.append(sortingRule);
		result.append(", discretization: ");
		result.append(discretization);
		result.append(')');
		return result.toString();
	}

} //HaulageSortingRecordImpl
