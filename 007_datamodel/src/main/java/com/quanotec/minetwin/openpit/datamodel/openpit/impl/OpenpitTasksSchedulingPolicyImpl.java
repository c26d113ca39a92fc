/*
 * Ties the inherited task scheduling policy behaviour of TasksSchedulingPolicyImpl to the open-pit
 * package's own EClass, adding no fields or logic of its own.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.TasksSchedulingPolicyImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTasksSchedulingPolicy;

import org.eclipse.emf.ecore.EClass;

public class OpenpitTasksSchedulingPolicyImpl extends TasksSchedulingPolicyImpl implements OpenpitTasksSchedulingPolicy {
    
	protected OpenpitTasksSchedulingPolicyImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return OpenpitPackage.Literals.OPENPIT_TASKS_SCHEDULING_POLICY;
    }
}
