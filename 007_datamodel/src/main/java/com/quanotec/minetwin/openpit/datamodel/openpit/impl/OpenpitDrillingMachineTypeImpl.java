package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.DrillingMachineTypeImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitDrillingMachineType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Drilling Machine Type</b></em>'. <!-- end-user-doc -->
 *
 * @generated
 */
public class OpenpitDrillingMachineTypeImpl extends DrillingMachineTypeImpl implements OpenpitDrillingMachineType {
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	protected OpenpitDrillingMachineTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return OpenpitPackage.Literals.OPENPIT_DRILLING_MACHINE_TYPE;
	}

} //OpenpitDrillingMachineTypeImpl
