/*
 * A link joining a previous block to a next block; unlike Connection, Pointer counts it as zero
 * relocation distance.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

public class Dependency extends Link {

    private Block previousBlock;

    private Block nextBlock;

    public Dependency(Block previousBlock, Block nextBlock) {
        this.previousBlock = previousBlock;
        this.nextBlock = nextBlock;
    }

    public Block getPreviousBlock() {
        return previousBlock;
    }

    public Block getNextBlock() {
        return nextBlock;
    }
}
