/*
 * Maps scheduling tasks to the slot objects placed in equipment and mining-front sequences. For
 * equipment, each task yields exactly one slot whose type follows the task's runtime class, with a
 * generic slot as the fallback. For mining fronts, a list of tasks yields a possibly shorter list
 * of per-task block slots, covering only the task types handled there. Both methods copy the
 * interval's min and max into each slot as its begin and end times.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.rail.TrainTask;
import com.quanotec.minetwin.core.railveyor.RailVeyorTask;
import com.quanotec.minetwin.core.scheduling.SchedulingSlotsFactory;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.RailVeyorScheduleSlot;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.charging.ChargingTask;
import com.quanotec.minetwin.openpit.simulation.dozing.DozingTask;
import com.quanotec.minetwin.openpit.simulation.dozing.LevelingDozingTask;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingTask;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckHaulageTask;
import com.quanotec.minetwin.openpit.simulation.loadout.OpenpitLoadOutTask;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.ChargingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DozingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DrillingBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.HaulageBlockSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.TrainScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.ChargingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.DozingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.DrillingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.ExcavatorRelocationScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.HaulageScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.LevelingDozingScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.OpenpitLoadOutScheduleSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenpitSchedulingSlotsFactory extends SchedulingSlotsFactory {
    @Override
    public GraphAgentScheduleSlot<?> createGraphAgentScheduleSlot(Task task, Interval slotInterval) {
        // Branches are tested top to bottom and the first match wins, so a subtype placed after
        // its supertype would never reach its own branch.
        if (task instanceof DrillingTask drillingTask)
            return new DrillingScheduleSlot(slotInterval.min(), slotInterval.max(), drillingTask);
        else if (task instanceof ChargingTask chargingTask)
            return new ChargingScheduleSlot(slotInterval.min(), slotInterval.max(), chargingTask);
        else if (task instanceof DozingTask dozingTask)
            return new DozingScheduleSlot(slotInterval.min(), slotInterval.max(), dozingTask);
        else if (task instanceof LevelingDozingTask levelingDozingTask)
            return new LevelingDozingScheduleSlot(slotInterval.min(), slotInterval.max(), levelingDozingTask);
        else if (task instanceof TruckHaulageTask haulageTask)
            return new HaulageScheduleSlot(slotInterval.min(), slotInterval.max(), haulageTask);
        else if (task instanceof OpenpitLoadOutTask loadOutTask)
            return new OpenpitLoadOutScheduleSlot(slotInterval.min(), slotInterval.max(), loadOutTask);
        else if (task instanceof ExcavatorRelocationTask relocationTask)
            return new ExcavatorRelocationScheduleSlot(slotInterval.min(), slotInterval.max(), relocationTask);
        else if (task instanceof TrainTask trainTask)
            return new TrainScheduleSlot(slotInterval.min(), slotInterval.max(), trainTask);
        else if (task instanceof RailVeyorTask railVeyorTask)
            return new RailVeyorScheduleSlot(slotInterval.min(), slotInterval.max(), railVeyorTask);
        // A null task matches no branch and fails here with a NullPointerException on getClass().
        System.out.println("WARNING: Unable to create graph agent slot for task '" + task.getClass().getSimpleName() + "' (" + task + ")");
        // Unmatched tasks still get a plain slot, so the caller always receives a slot, and the
        // warning on standard output is the only trace of the miss.
        return new GraphAgentScheduleSlot<>(slotInterval.min(), slotInterval.max(), task);
    }

    /**
     * Returns a new list; an empty task list gives an empty result, and tasks matching none of the
     * four types below add nothing.
     */
    @Override
    public <AMFF extends ActiveMiningFrontFeature> List<ActiveMiningFrontSlot> createActiveMiningFrontSlots(List<EquipmentTask<?>> tasks,
                                                                                                             Interval slotInterval) {
        List<ActiveMiningFrontSlot> result = new ArrayList<>();
        for (EquipmentTask<?> task : tasks) {
            // Each matched task gets its own slot wrapping a one-element list, so two charging
            // tasks give two slots over the same interval rather than one shared slot.
            if (task instanceof ChargingTask chargingTask)
                result.add(new ChargingBlockSlot(slotInterval.min(), slotInterval.max(), Collections.singletonList(chargingTask)));
            else if (task instanceof DrillingTask drillingTask)
                result.add(new DrillingBlockSlot(slotInterval.min(), slotInterval.max(), Collections.singletonList(drillingTask)));
            else if (task instanceof DozingTask dozingTask)
                result.add(new DozingBlockSlot(slotInterval.min(), slotInterval.max(), Collections.singletonList(dozingTask)));
            else if (task instanceof OpenpitLoadOutTask loadOutTask) {
                // A load-out task yields a haulage block slot only when its loading location is a
                // Block; any other source, or null, is skipped without notice.
                TransportationSource source = loadOutTask.getLoadingLocation();
                if (source instanceof Block loadingBlock)
                    result.add(new HaulageBlockSlot(slotInterval.min(), slotInterval.max(), loadOutTask, loadingBlock));
            }
        }
        return result;
    }
}
