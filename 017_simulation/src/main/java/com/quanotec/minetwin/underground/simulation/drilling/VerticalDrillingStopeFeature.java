/*
 * Models a stope drilled in rings by vertical machines. The per-ring well count from the
 * constructor is scaled on each activation by the ring count (the feature's length over the ring
 * spacing), and `getWellsCount()` returns that scaled total, so remaining wells and progress in
 * the base class count every ring. While the feature is STARTED its interval is reported as
 * impassable, and the state machine notifies the mining front on entering and leaving STARTED so
 * its passable path can be recomputed.
 */
package com.quanotec.minetwin.underground.simulation.drilling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.engine.StateMachine;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.utils.Utils;

public class VerticalDrillingStopeFeature extends DrillingStopeFeature {

    // --- Fields ---
    protected double ringLength;
    protected double wellDepth;
    /**
     * Scaled well total for all rings, while the inherited `wellsCount` keeps the per-ring figure
     * used to compute it.
     */
    protected int currentWellsCount;

    // --- Constructors ---
    public VerticalDrillingStopeFeature(MiningFront miningFront, double beginOffset, double endOffset, double surfaceArea, double ringLength, int wellsCount, double wellDepth, int completedWellsCount) {
        super(miningFront, beginOffset, endOffset, surfaceArea, wellsCount, completedWellsCount);
        this.ringLength = ringLength;
        this.wellDepth = wellDepth;
        // Until the first activation, the total equals the unscaled per-ring count.
        currentWellsCount = wellsCount;
    }

    // --- Methods ---
    @Override
    protected StateMachine<Object> createStateMachine() {
        return super.createStateMachine()
                .addEnterAction(
                        ActiveMiningFrontFeature.State.STARTED,
                        msg -> {
                            // Entering or leaving STARTED changes `getImpassableInterval()`, so
                            // the mining front is told in both cases.
                            getMiningFront().onPassablePathChanged();
                        })
                .addExitAction(
                        ActiveMiningFrontFeature.State.STARTED,
                        msg -> {
                            getMiningFront().onPassablePathChanged();
                        });
    }

    @Override
    public double getOffsetDelta() {
        return ringLength;
    }

    public Interval getImpassableInterval() {
        return currentState() == ActiveMiningFrontFeature.State.STARTED ? getInterval() : Interval.EMPTY;
    }

    @Override
    public boolean isEquipmentSuitable(Equipment equipment) {
        // Checks if a drilling machine is suitable for the drilling stope
        if (equipment instanceof DrillingMachine drillingMachine) {
            if (drillingMachine.getFeature(DrillingFeature.class).getDrillType() == DrillType.VERTICAL) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void activate() {
        // Moves to ACTIVE through the state machine rather than `super.activate()`, then resets
        // progress and rescales the well total.
        receiveMessage(ActiveMiningFrontFeature.State.ACTIVE);
        this.completedWellsCount = 0;
        this.currentWellsCount = calculateCurrentWellsCount();
        callProgressChangedHandlers();
    }

    @Override
    public void activate(double beginOffset, double endOffset) {
        receiveMessage(ActiveMiningFrontFeature.State.ACTIVE);
        setOffsets(beginOffset, endOffset);
        this.completedWellsCount = 0;
        // Computed after `setOffsets` so the count follows the new offsets.
        this.currentWellsCount = calculateCurrentWellsCount();
        callProgressChangedHandlers();
    }

    protected int calculateCurrentWellsCount(){
        // Rounds up so a partial ring still gets all its wells, e.g. a ratio of 3.6 with 6 wells
        // per ring gives 21.6, which becomes 22.
        return (int) Math.ceil(Utils.zidz(getLength(), getOffsetDelta()) * wellsCount);
    }


    @Override
    public int getWellsCount() {
        return currentWellsCount;
    }

    @Override
    public double getDrillingDepth() {
        return wellDepth;
    }

    @Override
    public double getCurrentDrillingDepth() {
        // Unlike horizontal drilling, the depth is not capped by the feature length.
        return getDrillingDepth();
    }

    public IFeature copy() {
        VerticalDrillingStopeFeature copy = new VerticalDrillingStopeFeature((Stope) getMiningFront(), getBeginOffset(), getEndOffset(), getSurfaceArea(), ringLength, wellsCount, getDrillingDepth(), getCompletedWellsCount());
        // Set explicitly because the constructor would reset the total to the per-ring count.
        copy.currentWellsCount = currentWellsCount;
        copy.stateMachine().setCurrentState(currentState());
        return copy;
    }
}
