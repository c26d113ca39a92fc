/*
 * Tracks a loading machine for the target-based schedule, reporting its active task and the
 * loading figures that route estimates use.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers;

import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.WorkingSlot;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.loadout.OpenpitLoadOutFeature;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.OpenpitTargetBasedSchedule;
import com.quanotec.utils.container.Accumulator;

public class LoaderPointer extends EquipmentPointer<MobileEquipment> {


    public LoaderPointer(OpenpitTargetBasedSchedule schedule,
                                   MobileEquipment equipment) {
        super(schedule, equipment);
    }

    /**
     * Prefers the task of the last working slot when that slot is a graph-agent slot. Otherwise,
     * including when there is no last slot at all, it asks the equipment's control feature. A
     * completed task is reported as null, the same as having no task.
     */
    @Override
    public Task currentTask() {
        Task task = null;
        WorkingSlot slot;
        if ((slot = lastWorkingSlot()) instanceof GraphAgentScheduleSlot) {
            GraphAgentScheduleSlot<?> graphAgentScheduleSlot = (GraphAgentScheduleSlot<?>) slot;
            task = graphAgentScheduleSlot.getTask();
        } else {
            task = equipment().getFeature(EquipmentControlFeature.class).currentTask();
        }
        return task == null || task.currentState() == Task.State.COMPLETED ? null : task;
    }

    public double loadingCycleDuration() {
        return equipment().getFeature(OpenpitLoadOutFeature.class).getMaxCycleDuration();
    }

    /**
     * Shovel volume times the density of the given material mix; for example, volume 10 and
     * density 2.5 give a scoop mass of 25.
     */
    public double scoopMass(Accumulator<Material> material) {
        return equipment().getFeature(OpenpitLoadOutFeature.class).getShovelVolume() * Material.getDensity(material);
    }
}
