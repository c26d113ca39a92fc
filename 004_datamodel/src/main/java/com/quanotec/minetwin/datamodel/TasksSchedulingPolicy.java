package com.quanotec.minetwin.datamodel;

/**
 * A representation of the model object '<em><b>TasksSchedulingPolicy</b></em>'.
 */
public interface TasksSchedulingPolicy extends SchedulingPolicy {

} // TasksSchedulingPolicy
