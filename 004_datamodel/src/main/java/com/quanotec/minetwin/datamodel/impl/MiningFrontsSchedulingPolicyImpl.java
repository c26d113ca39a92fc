/*
 * Model object for a mining-fronts scheduling policy; it adds no features to SchedulingPolicyImpl
 * and only reports its own EClass, so reflection sees the specific type.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningFrontsSchedulingPolicy;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>MiningFrontsSchedulingPolicy</b></em>'.
 */
public class MiningFrontsSchedulingPolicyImpl extends SchedulingPolicyImpl implements MiningFrontsSchedulingPolicy {

	protected MiningFrontsSchedulingPolicyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MINING_FRONTS_SCHEDULING_POLICY;
	}

} // MiningFrontsSchedulingPolicyImpl
