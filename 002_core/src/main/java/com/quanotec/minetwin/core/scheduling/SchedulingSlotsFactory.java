/*
 * Abstract factory that subclasses implement to create scheduling slots: one agent schedule slot
 * for a task over an interval, and active mining front slots for a list of equipment tasks within
 * an available interval.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.Task;

import java.util.List;

public abstract class SchedulingSlotsFactory {
    public abstract GraphAgentScheduleSlot<?> createGraphAgentScheduleSlot(Task task, Interval interval);
    public abstract <AMFF extends ActiveMiningFrontFeature> List<? extends ActiveMiningFrontSlot> createActiveMiningFrontSlots(
        List<EquipmentTask<?>> equipmentTasks, Interval availableInterval);

}
