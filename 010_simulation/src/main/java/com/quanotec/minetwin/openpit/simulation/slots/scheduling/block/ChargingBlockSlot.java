/*
 * Represents a charging job on one block as a scheduled slot that holds its charging tasks, the
 * distinct chargers performing them, and a well count. The mining front comes from the first task,
 * so the task list must not be empty.
 */
package com.quanotec.minetwin.openpit.simulation.slots.scheduling.block;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.block.BlockSlot;
import com.quanotec.minetwin.openpit.simulation.charging.Charger;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingTask;

import java.util.List;
import java.util.stream.Collectors;

public class ChargingBlockSlot extends BlockSlot implements EquipmentsSlot {

    protected List<ChargingTask> tasks;
    protected List<Charger> equipments;
    protected int wellsCount;

    public ChargingBlockSlot(double beginTime,
                             double endTime,
                             List<ChargingTask> tasks) {
        super(beginTime, endTime, tasks.getFirst().getActiveMiningFrontFeature());
        this.tasks = tasks;
        // Sums each task's maximum work amount and truncates the total to an int, so amounts 3.0
        // and 4.5 give 7 wells.
        wellsCount = (int) tasks.stream()
                .mapToDouble(Task::getMaxWorkAmount)
                .sum();
    }

    public int getWellsCount() {
        return wellsCount;
    }

    @Override
    public List<Charger> getEquipments() {
        // Computed on the first call and then cached, so later changes to the task list are not
        // reflected. Duplicates are removed using equals.
        if (equipments == null) {
            equipments = getTasks().stream()
                    .map(EquipmentTask::equipment)
                    .distinct()
                    .toList();
        }
        return equipments;
    }

    @Override
    public List<ChargingTask> getTasks() {
        return tasks;
    }

    @Override
    public ChargingBlockSlot copy() {
        // The copy shares this task list, recounts its wells from it and rebuilds its charger
        // cache lazily.
        ChargingBlockSlot copy = new ChargingBlockSlot(min(), max(), getTasks());
        copy.setMinDuration(minDuration);
        return copy;
    }

    @Override
    public String toString() {
        return "[Charge + " + miningFront().getName()
                + " by " + getEquipments().stream()
                .map(Equipment::getName)
                .collect(Collectors.joining(", "))
                + " " + beginTime()
                + " -> " + endTime()
                + "]";
    }

}
