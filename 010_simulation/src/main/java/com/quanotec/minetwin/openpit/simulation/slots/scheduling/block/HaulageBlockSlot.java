/*
 * Represents hauling from one block as a scheduled slot carrying exactly one load-out task. The
 * block's haulage feature serves as the slot's active mining front feature, and the block itself
 * is kept so that copies can be rebuilt around it.
 */
package com.quanotec.minetwin.openpit.simulation.slots.scheduling.block;

import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.block.BlockSlot;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.minetwin.openpit.simulation.loadout.OpenpitLoadOutTask;

import java.util.List;
import java.util.stream.Collectors;

public class HaulageBlockSlot extends BlockSlot implements EquipmentsSlot {

    protected List<OpenpitLoadOutTask> tasks;
    protected List<MobileEquipment> equipments;
    protected Block block;

    public HaulageBlockSlot(double beginTime,
                            double endTime,
                            OpenpitLoadOutTask task,
                            Block block) {
        // The explicit cast throws ClassCastException if the block's haulage feature is not an
        // ActiveMiningFrontFeature.
        super(beginTime, endTime, (ActiveMiningFrontFeature) block.getFeature(HaulageBlockFeature.class));
        this.block = block;
        // List.of gives an immutable single-element list and throws NullPointerException for a
        // null task.
        tasks = List.of(task);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public List<MobileEquipment> getEquipments() {
        // Cached on the first call; with a single task it holds just that task's equipment.
        if (equipments == null) {
            equipments = getTasks().stream()
                    .map(EquipmentTask::equipment)
                    .distinct()
                    .toList();
        }
        return equipments;
    }

    @Override
    public List<OpenpitLoadOutTask> getTasks() {
        return tasks;
    }

    @Override
    public HaulageBlockSlot copy() {
        // Rebuilt from the single task and the same block, keeping minDuration.
        HaulageBlockSlot copy = new HaulageBlockSlot(min(), max(), getTasks().getFirst(), getBlock());
        copy.setMinDuration(minDuration);
        return copy;
    }

    @Override
    public String toString() {
        return "[Haul + " + miningFront().getName()
                + " by " + getEquipments().stream()
                .map(f -> f.getName())
                .collect(Collectors.joining(", "))
                + " " + beginTime()
                + " -> " + endTime()
                + "]";
    }

}
