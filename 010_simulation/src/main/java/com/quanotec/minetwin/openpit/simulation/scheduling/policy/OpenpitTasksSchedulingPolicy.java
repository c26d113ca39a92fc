/*
 * Task scheduling policy set only by a percentile, which goes to the base policy unchanged.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.policy;

import com.quanotec.minetwin.core.scheduling.policy.SchedulingPolicy;

public class OpenpitTasksSchedulingPolicy extends SchedulingPolicy {
    public OpenpitTasksSchedulingPolicy(double percentile) {
        super(percentile);
    }
}
