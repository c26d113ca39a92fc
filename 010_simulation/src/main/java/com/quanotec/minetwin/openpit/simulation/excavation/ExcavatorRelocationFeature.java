/*
 * Restricts the generic relocation feature to excavator relocation tasks. The target position
 * comes from the haulage feature of the task's mining front.
 */
package com.quanotec.minetwin.openpit.simulation.excavation;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.features.RelocationFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;

import org.apache.commons.math3.distribution.RealDistribution;

public class ExcavatorRelocationFeature extends RelocationFeature {

    public ExcavatorRelocationFeature(Excavator miningEquipment, RealDistribution setupDurationAfterRelocation) {
        super(miningEquipment, setupDurationAfterRelocation);
    }

    @Override
    public boolean canStartTask(Task task) {
        // Null tasks and every other task type are refused.
        if (task == null) return false;
        if (!(task instanceof ExcavatorRelocationTask)) return false;
        return true;
    }

    @Override
    public ExcavatorRelocationTask currentTask() {
        return (ExcavatorRelocationTask) super.currentTask();
    }

    /**
     * Requires a current task whose mining front carries a HaulageBlockFeature; the position is
     * read anew on each call.
     */
    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> workingPosition() {
        return currentTask()
                .getMiningFront()
                .getFeature(HaulageBlockFeature.class)
                .getCurrentExcavatedPosition();
    }

    @Override
    public Excavator container() {
        return (Excavator) super.container();
    }
}
