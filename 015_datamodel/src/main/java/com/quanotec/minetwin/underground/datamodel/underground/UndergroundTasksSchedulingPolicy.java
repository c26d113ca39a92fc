/*
 * Declares a task scheduling policy that only adds a settable cross-docking policy.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.TasksSchedulingPolicy;

public interface UndergroundTasksSchedulingPolicy extends TasksSchedulingPolicy {

	CrossDockingPolicy getCrossDockingPolicy();

	void setCrossDockingPolicy(CrossDockingPolicy value);
}
