package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.HaulageFilteringRecord;
import com.quanotec.minetwin.datamodel.HaulageFilteringRule;
import com.quanotec.minetwin.datamodel.Relation;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * An implementation of the model object '<em><b>Haulage Filtering Record</b></em>'.
 * <!-- begin-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulageFilteringRecordImpl#getFilteringRule <em>Filtering Rule</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulageFilteringRecordImpl#getRelation <em>Relation</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.HaulageFilteringRecordImpl#getValue <em>Value</em>}</li>
 * </ul>
 *
 * @generated
 */
public class HaulageFilteringRecordImpl extends MinimalEObjectImpl.Container implements HaulageFilteringRecord {
	/**
	 * The default value of the '{@link #getFilteringRule() <em>Filtering Rule</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFilteringRule()
	 * @generated
	 * @ordered
	 */
	protected static final HaulageFilteringRule FILTERING_RULE_EDEFAULT = HaulageFilteringRule.SOURCE_IDLE_TIME_FRACTION;

	/**
	 * The cached value of the '{@link #getFilteringRule() <em>Filtering Rule</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFilteringRule()
	 * @generated
	 * @ordered
	 */
	protected HaulageFilteringRule filteringRule = FILTERING_RULE_EDEFAULT;

	/**
	 * The default value of the '{@link #getRelation() <em>Relation</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRelation()
	 * @generated
	 * @ordered
	 */
	protected static final Relation RELATION_EDEFAULT = Relation.LESS_EQUAL_THAN;

	/**
	 * The cached value of the '{@link #getRelation() <em>Relation</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRelation()
	 * @generated
	 * @ordered
	 */
	protected Relation relation = RELATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getValue() <em>Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValue()
	 * @generated
	 * @ordered
	 */
	protected static final double VALUE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getValue() <em>Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValue()
	 * @generated
	 * @ordered
	 */
	protected double value = VALUE_EDEFAULT;

	protected HaulageFilteringRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.HAULAGE_FILTERING_RECORD;
	}

	@Override
	public HaulageFilteringRule getFilteringRule() {
		return filteringRule;
	}

	@Override
	public void setFilteringRule(HaulageFilteringRule newFilteringRule) {
		HaulageFilteringRule oldFilteringRule = filteringRule;
		filteringRule = newFilteringRule == null ? FILTERING_RULE_EDEFAULT : newFilteringRule;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldFilteringRule, filteringRule));
	}

	@Override
	public Relation getRelation() {
		return relation;
	}

	@Override
	public void setRelation(Relation newRelation) {
		Relation oldRelation = relation;
		relation = newRelation == null ? RELATION_EDEFAULT : newRelation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldRelation, relation));
	}

	@Override
	public double getValue() {
		return value;
	}

	@Override
	public void setValue(double newValue) {
		double oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldValue, value));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getFilteringRule();
			case 1:
				return getRelation();
			case 2:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setFilteringRule((HaulageFilteringRule)newValue);
				return;
			case 1:
				setRelation((Relation)newValue);
				return;
			case 2:
				setValue((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setFilteringRule(FILTERING_RULE_EDEFAULT);
				return;
			case 1:
				setRelation(RELATION_EDEFAULT);
				return;
			case 2:
				setValue(VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return filteringRule != FILTERING_RULE_EDEFAULT;
			case 1:
				return relation != RELATION_EDEFAULT;
			case 2:
				return value != VALUE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (filteringRule: ");
		result.append(filteringRule);
		result.append(", relation: ");
		result.append(relation);
		result.append(", value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}

} //HaulageFilteringRecordImpl
