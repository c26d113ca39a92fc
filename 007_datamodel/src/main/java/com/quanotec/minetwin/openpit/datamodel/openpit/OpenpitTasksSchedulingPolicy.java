/*
 * Open-pit subtype of TasksSchedulingPolicy that adds no members.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.TasksSchedulingPolicy;

public interface OpenpitTasksSchedulingPolicy extends TasksSchedulingPolicy {


} // OpenpitTasksSchedulingPolicy
