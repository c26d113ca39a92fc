/*
 * Holds one prerequisite: the front it refers to and the offset range on that front that must be
 * cleared.
 */
package com.quanotec.minetwin.core.miningfront;

/**
 * With no equals override, removing a record from a list matches only the same instance.
 */
public class DependencyRecord {
    protected MiningFront miningFront;
    protected double beginOffset, endOffset;

    public DependencyRecord(MiningFront miningFront, double beginOffset, double endOffset) {
        this.miningFront = miningFront;
        this.beginOffset = beginOffset;
        this.endOffset = endOffset;
    }

    public MiningFront getMiningFront() {
        return miningFront;
    }

    public double getBeginOffset() {
        return beginOffset;
    }

    public double getEndOffset() {
        return endOffset;
    }
}
