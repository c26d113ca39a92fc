/*
 * Records the state a block is in over one time span; Alternative.apply writes such slots into the
 * block's own sequence.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

public class BlockSlot extends AbstractBlockSequencingSlot {

    private Block block;
    private Block.State state;

    public BlockSlot(int id, double beginTime, double endTime, Block block, Block.State state) {
        super(id, beginTime, endTime);
        this.block = block;
        this.state = state;
    }

    public Block block() {
        return block;
    }

    public Block.State state() {
        return state;
    }
}
