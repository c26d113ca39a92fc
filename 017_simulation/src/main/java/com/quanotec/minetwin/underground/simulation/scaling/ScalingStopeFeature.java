/*
 * Tracks the scaling of a stope section that runs from the scaled offset to the end offset, with
 * the area to scale equal to width times length. Scalers register while working and credit area.
 * The section completes once the remaining area equals zero and no scaler is registered, whether
 * that happens through a credit or an interrupt. While not INACTIVE the section is reported as
 * impassable, and both activation and completion notify the front's EmptyMiningFrontFeature.
 */
package com.quanotec.minetwin.underground.simulation.scaling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.EmptyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.ProcessingMiningFrontFeature;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ScalingStopeFeature extends ProcessingMiningFrontFeature {
    protected double squareMeters;

    protected double completedSquareMeters;

    protected double width;

    protected double scalingProbability;

    /**
     * Offset up to which the stope counts as scaled; activate starts the section here and complete
     * moves it to the end offset.
     */
    protected double scaledOffset;

    /**
     * Insertion-ordered and free of duplicates, so a scaler added twice is held once.
     */
    protected Set<Scaler> currentScalers;

    public ScalingStopeFeature(MiningFront stope, double beginOffset, double endOffset, double width,
                               double scalingProbability, double scaledOffset, double completedSquareMeters,
                               double squareMeters) {
        super(stope, beginOffset, endOffset);

        currentScalers = new LinkedHashSet<Scaler>();

        this.scalingProbability = scalingProbability;
        this.width = width;
        this.scaledOffset = scaledOffset;
        this.completedSquareMeters = completedSquareMeters;
        this.squareMeters = squareMeters;
    }

    public void activate(double endOffset) {
        setBeginOffset(scaledOffset);
        setEndOffset(endOffset);

        // The area is computed after both offsets are set so that it matches the new span; a width
        // of 5 and a length of 20 give 100 square meters.
        squareMeters = getRequiredSquareMeters(getLength());

        completedSquareMeters = 0;

        super.activate();

        getFeatureContainer().getFeature(EmptyMiningFrontFeature.class).onPassablePathChanged();
    }

    public Interval getImpassableInterval() {
        if (currentState() == ActiveMiningFrontFeature.State.INACTIVE) {
            return Interval.EMPTY;
        }
        // Runs from the scaled offset to the end offset, clamped so the end never falls below the
        // start; for example, a scaled offset of 10 and an end of 30 give 10 to 30.
        return Interval.of(scaledOffset, Math.max(scaledOffset, getEndOffset()));
    }

    public double getRequiredSquareMeters(double length) {
        return width * length;
    }

    public double getScalingProbability() {
        return scalingProbability;
    }

    public double getCompletedSquareMeters() {
        return completedSquareMeters;
    }

    public double getRemainingSquareMeters() {
        return squareMeters - getCompletedSquareMeters();
    }

    public double getScaledOffset() {
        return scaledOffset;
    }

    public void setScaledOffset(double scaledOffset) {
        this.scaledOffset = scaledOffset;
    }

    public void addCompletedSquareMeters(double completedSquareMetersDelta) {
        this.completedSquareMeters += completedSquareMetersDelta;
        this.callProgressChangedHandlers();

        // Completion waits while any scaler is still registered, so a scaler mid-cycle finishes
        // before the section closes.
        if (Compare.equalTo(getRemainingSquareMeters(), 0d) && currentScalers.isEmpty()) {
            complete();
        }
    }

    @Override
    public void complete() {
        // Moving the scaled offset to the end makes a later activate begin where this section
        // stopped.
        scaledOffset = getEndOffset();

        currentScalers.clear();
        super.complete();

        getFeatureContainer().getFeature(EmptyMiningFrontFeature.class).onPassablePathChanged();
    }

    public void addCurrentScaler(Scaler currentScaler) {
        currentScalers.add(currentScaler);
    }

    public void removeCurrentScaler(Scaler currentScaler) {
        currentScalers.remove(currentScaler);
    }

    @Override
    public void interrupt() {
        // Acts only when no scaler is registered: a finished area completes the section, and a
        // STARTED section with area left returns to ACTIVE.
        if (currentScalers.isEmpty()) {
            if (Compare.equalTo(getRemainingSquareMeters(), 0d)) {
                complete();
            }
            else if (currentState() == ActiveMiningFrontFeature.State.STARTED) {
                receiveMessage(ActiveMiningFrontFeature.State.ACTIVE);
            }
        }
    }

    public List<Scaler> getCurrentScalers() {
        return new ArrayList<Scaler>(currentScalers);
    }

    public double getProgress() {
        return Utils.zidz(getCompletedSquareMeters(),
                getCompletedSquareMeters() + getRemainingSquareMeters());
    }

    public IFeature copy() {
        // The copy carries the offsets, areas and state, but its scaler set starts empty because
        // the constructor creates a new one.
        ScalingStopeFeature copy = new ScalingStopeFeature(getMiningFront(),
                getBeginOffset(), getEndOffset(), width,  getScalingProbability(),
                getScaledOffset(), getCompletedSquareMeters(), squareMeters);
        copy.stateMachine().setCurrentState(currentState());

        return copy;
    }
}
