/*
 * Represents a drilling job on one block as a scheduled slot that holds its drilling tasks, the
 * distinct drilling machines and a well count derived from the tasks. The first task supplies the
 * active mining front feature, so the list must hold at least one task.
 */
package com.quanotec.minetwin.openpit.simulation.slots.scheduling.block;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.block.BlockSlot;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingTask;

import java.util.List;
import java.util.stream.Collectors;

public class DrillingBlockSlot extends BlockSlot implements EquipmentsSlot {

    protected List<DrillingTask> tasks;
    protected List<DrillingMachine> equipments;
    protected int wellsCount;

    public DrillingBlockSlot(double beginTime,
                             double endTime,
                             List<DrillingTask> tasks) {
        super(beginTime, endTime, tasks.getFirst().getActiveMiningFrontFeature());
        this.tasks = tasks;
        // Totals every task's maximum work amount and cuts it to an int; for example, 2.5 + 2.5 +
        // 1.8 = 6.8 gives 6.
        wellsCount = (int) tasks.stream()
                .mapToDouble(Task::getMaxWorkAmount)
                .sum();
    }

    /**
     * Casts the slot's active feature, so it throws ClassCastException unless the slot was built
     * on a drilling block feature.
     */
    public DrillingBlockFeature drillingBlockFeature() {
        return (DrillingBlockFeature) activeFeature();
    }

    public int getWellsCount() {
        return wellsCount;
    }

    @Override
    public List<DrillingMachine> getEquipments() {
        // Cached lazily, with duplicates removed; the result stays fixed after the first call.
        if (equipments == null) {
            equipments = getTasks().stream()
                    .map(EquipmentTask::equipment)
                    .distinct()
                    .toList();
        }
        return equipments;
    }

    @Override
    public List<DrillingTask> getTasks() {
        return tasks;
    }

    @Override
    public DrillingBlockSlot copy() {
        // Shares the task list with the original; the well count is recomputed and minDuration is
        // copied.
        DrillingBlockSlot copy = new DrillingBlockSlot(min(), max(), getTasks());
        copy.setMinDuration(minDuration);
        return copy;
    }

    @Override
    public String toString() {
        return "[Drill + " + miningFront().getName()
                + " by " + getEquipments().stream()
                .map(Equipment::getName)
                .collect(Collectors.joining(", "))
                + " " + beginTime()
                + " -> " + endTime()
                + "]";
    }
}
