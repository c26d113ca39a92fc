/*
 * Blocks a conveyor when the bunker it discharges into becomes full, and releases it once the
 * bunker drains to a fraction of its capacity. The constructor wires the conveyor's forward or
 * backward output into the bunker and registers a full handler. blockConveyor stops the conveyor
 * output, opens an overflow record and adds a bunker threshold at capacity × blockageTreshold.
 * When that threshold is crossed, it calls unblockConveyor, which reverses those steps.
 * tryUnblockConveyor checks the same level on demand.
 */
package com.quanotec.minetwin.core.conveyor.connections;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.Tank;
import com.quanotec.minetwin.core.ConnectionTresholdOverflowSlot;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.conveyor.ConveyorControlFeature;
import com.quanotec.minetwin.core.conveyor.ConveyorStatsFeature;

public class OutputConnectionDescriptor {

    protected Conveyor conveyor;
    protected Bunker<Material> outputBunker;
    protected double blockageTreshold;
    protected boolean reversed;
    protected Tank.Threshold currentThreshold;
    protected Runnable blockConveyorHandler;
    protected Runnable unblockConveyorHandler;

    public OutputConnectionDescriptor(Conveyor conveyor, Bunker<Material> outputBunker, double blockageTreshold, boolean reversed, Runnable blockConveyorHandler, Runnable unblockConveyorHandler) {
        // The threshold is a fraction of capacity in [0, 1). For example, capacity 500 with 0.8
        // releases the conveyor once contents fall to 400.
        assert blockageTreshold >= 0.0 && blockageTreshold < 1.0;
        this.conveyor = conveyor;
        this.outputBunker = outputBunker;
        this.blockageTreshold = blockageTreshold;
        this.reversed = reversed;
        this.blockConveyorHandler = blockConveyorHandler;
        this.unblockConveyorHandler = unblockConveyorHandler;
        if (reversed) {
            conveyor.backwardOutputConnectToElement(outputBunker);
        } else {
            conveyor.forwardOutputConnectToElement(outputBunker);
        }

        // The full event is the only trigger for blocking; nothing here blocks when the bunker is
        // below capacity.
        outputBunker.addFullHandler(b -> {
            blockConveyor();
        });
    }

    public void tryUnblockConveyor() {
        // Uses the same release level as the threshold: with capacity 500 and 0.8, contents of 400
        // unblock, while 401 does not.
        if (outputBunker.getContentsAmount() <= outputBunker.getCapacity() * blockageTreshold) {
            unblockConveyor();
        }
    }

    protected void unblockConveyor() {
        // Clears the overflow record opened in blockConveyor, ending the overflow period in the
        // stats.
        conveyor.getFeature(ConveyorStatsFeature.class).setCurrentOverflowRecord(null);

        conveyor.getFeature(ConveyorControlFeature.class).unblockOutput();
        unblockConveyorHandler.run();
        outputBunker.removeThreshold(currentThreshold);
    }

    protected void blockConveyor() {
        conveyor.getFeature(ConveyorControlFeature.class).blockOutput();
        conveyor.getFeature(ConveyorStatsFeature.class).setCurrentOverflowRecord(
                new ConnectionTresholdOverflowSlot<>(conveyor, conveyor.time(), outputBunker.getCapacity()));
        blockConveyorHandler.run();
        // The returned threshold is kept so that unblockConveyor can remove it.
        currentThreshold = outputBunker.addThreshold(this.outputBunker.getCapacity() * blockageTreshold, () -> {
            this.unblockConveyor();
        });
    }

    public boolean isReversed() {
        return this.reversed;
    }

    public Bunker<Material> getOutputBunker() {
        return this.outputBunker;
    }

    public double getBlockageTreshold() {
        return this.blockageTreshold;
    }

    public Conveyor getConveyor() {
        return this.conveyor;
    }
}
