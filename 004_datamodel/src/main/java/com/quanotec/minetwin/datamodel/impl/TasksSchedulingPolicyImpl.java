/*
 * A SchedulingPolicyImpl subtype that adds no features or behaviour of its own. It only reports
 * the TASKS_SCHEDULING_POLICY class, so all feature handling comes from the superclass.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.TasksSchedulingPolicy;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>TasksSchedulingPolicy</b></em>'.
 */
public class TasksSchedulingPolicyImpl extends SchedulingPolicyImpl implements TasksSchedulingPolicy {

	protected TasksSchedulingPolicyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.TASKS_SCHEDULING_POLICY;
	}

} // TasksSchedulingPolicyImpl
