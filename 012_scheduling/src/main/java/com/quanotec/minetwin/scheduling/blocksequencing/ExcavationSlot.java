/*
 * An excavator slot in which one block is dug, recording the block and the total and substance
 * masses taken. Its position is the block's graph node. Pointer reads that position as the
 * starting point of the excavator's next relocation when this is its last slot.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.graph.Graph;

public class ExcavationSlot extends ExcavatorSlot {

    private Block block;
    private double totalMass;
    private double substanceMass;

    public ExcavationSlot(
            int id,
            double beginTime,
            double endTime,
            Excavator excavator,
            Block block,
            double totalMass,
            double substanceMass
    ) {
        super(id, beginTime, endTime, excavator);
        this.block = block;
        this.totalMass = totalMass;
        this.substanceMass = substanceMass;
    }

    public Block block() {
        return block;
    }

    public double totalMass() {
        return totalMass;
    }

    public double substanceMass() {
        return substanceMass;
    }

    @Override
    public Graph<Location, Link>.Node position() {
        return block.node();
    }
}
