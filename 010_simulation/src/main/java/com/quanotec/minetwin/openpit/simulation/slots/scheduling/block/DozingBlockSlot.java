/*
 * Represents a dozing job on one block as a scheduled slot that holds its dozing tasks and the
 * distinct dozers assigned to them. The block's active mining front feature is taken from the
 * first task, so an empty task list fails in the constructor.
 */
package com.quanotec.minetwin.openpit.simulation.slots.scheduling.block;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.MiningFrontScheduleSlot;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.openpit.simulation.block.BlockSlot;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingTask;

import java.util.List;
import java.util.stream.Collectors;

public class DozingBlockSlot extends BlockSlot implements EquipmentsSlot {

    protected List<DozingTask> tasks;
    protected List<Dozer> equipments;

    public DozingBlockSlot(double beginTime,
                           double endTime,
                           List<DozingTask> tasks) {
        super(beginTime, endTime, tasks.getFirst().getActiveMiningFrontFeature());
        this.tasks = tasks;
    }


    @Override
    public List<Dozer> getEquipments() {
        // Built once on first use from the tasks' equipment with duplicates removed, then cached
        // as an unmodifiable list; it does not follow later changes to the task list.
        if (equipments == null) {
            equipments = getTasks().stream()
                    .map(EquipmentTask::equipment)
                    .distinct()
                    .toList();
        }
        return equipments;
    }

    @Override
    public List<DozingTask> getTasks() {
        return tasks;
    }

    /**
     * The copy shares the original's task list and keeps minDuration.
     */
    @Override
    public MiningFrontScheduleSlot copy() {
        DozingBlockSlot copy = new DozingBlockSlot(min(), max(), getTasks());
        copy.setMinDuration(minDuration);
        return copy;
    }

    @Override
    public String toString() {
        // Lists the dozer names, separated by commas, between the front name and the begin and end
        // times.
        return "[Dozing + " + miningFront().getName()
                + " by " + getEquipments().stream()
                .map(Equipment->Equipment.getName())
                .collect(Collectors.joining(", "))
                + " " + beginTime()
                + " -> " + endTime()
                + "]";
    }
}
