package com.quanotec.minetwin.underground.simulation.shotcreting;

import com.quanotec.core.intervals.Interval;
import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.EmptyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ProcessingMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationStope;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tracks shotcreting of one stope section, from shotcretedOffset to the end offset. The section is
 * impassable while it is active, and each completion moves shotcretedOffset forward so the next
 * section starts where this one ended.
 */
public class ShotcretingStopeFeature extends ProcessingMiningFrontFeature {

    // The total volume of work that needs to be done on this mining front
    protected double requiredVolume;

    // The actual volume of ready shotcreting
    protected double completedVolume;

    // Constant width of the stope
    protected double width;

    // Offset where shotcreting was finished (start of shotcreting)
    protected double shotcretedOffset;

    // Shotcreted perimiter = perimiter x shotcretedPerimeterFraction
    // Perimiter = 2 * height + width
    protected double shotcretedPerimeterFraction;

    // Constant shotcrete thickness arg
    protected double shotcreteThickness;

    // Indicates whether should shotcreting be performed on the last part of the stope
    // if it is less than minimum cuttable length
    protected boolean doShotcretingOnLastPart;

    // The quality indicator for Shotcreting: if there is more unsupported length than the haulage
    // to a shotcreting machine should go to - back to the shotcrete again
    protected double maxUnshotcretedLength;

    // The set of ShotcreteMachines that are shotcreting this stope now
    // Their sum performance is total shotcreting performance
    protected Set<ShotcreteMachine> currentShotcreteMachines = new LinkedHashSet<>();

    public ShotcretingStopeFeature(ExcavationStope ms,
                                   double beginOffset,
                                   double endOffset,
                                   double width,
                                   double shotcretedPerimeterFraction,
                                   double shotcreteThickness,
                                   double shotcretedOffset,
                                   double completedVolume,
                                   double requiredVolume,
                                   boolean doShotcretingOnLastPart,
                                   double maxUnshotcretedLength) {
        super(ms, beginOffset, endOffset);

        this.shotcretedPerimeterFraction = shotcretedPerimeterFraction;
        this.shotcreteThickness = shotcreteThickness;
        this.width = width;
        this.shotcretedOffset = shotcretedOffset;
        this.completedVolume = completedVolume;
        this.requiredVolume = requiredVolume;
        this.doShotcretingOnLastPart = doShotcretingOnLastPart;
        this.maxUnshotcretedLength = maxUnshotcretedLength;
    }

    public static double getRequiredVolume(double length, ExcavationStope stope,
                                           double shotcretedPerimeterFraction, double shotcreteThickness) {
        // Volume = length x (2 x height + width) x fraction x thickness. Length 10, height 4,
        // width 5, fraction 0.5, thickness 0.1 gives 10 x 13 x 0.5 x 0.1 = 6.5. Width comes from
        // the stope, not from the width field.
        return length * (2 * stope.getHeight() + stope.getWidth()) * shotcretedPerimeterFraction * shotcreteThickness;
    }

    /**
     * The offsets must be set before getRequiredVolume, since the length is taken from them.
     * Starting at shotcretedOffset continues from the last completed section, and completed volume
     * restarts at zero for the new section.
     */
    public void activate(double endOffset) {
        setBeginOffset(shotcretedOffset);
        setEndOffset(endOffset);
        this.requiredVolume = getRequiredVolume(getLength());
        this.completedVolume = 0;
        super.activate();
        // Runs after activation, so that path recalculation sees the new impassable interval.
        getFeatureContainer().getFeature(EmptyMiningFrontFeature.class).onPassablePathChanged();
    }

    @Override
    public ExcavationStope getMiningFront() {
        return (ExcavationStope) super.getMiningFront();
    }

    public Interval getImpassableInterval() {
        if (currentState() == ActiveMiningFrontFeature.State.INACTIVE) {
            return Interval.EMPTY;
        }
        // Math.max keeps the interval from inverting when the end offset lies before
        // shotcretedOffset. After complete() both are equal, so the interval has zero length.
        return Interval.of(shotcretedOffset, Math.max(shotcretedOffset, getEndOffset()));
    }

    public double getRequiredVolume(double length) {
        return getRequiredVolume(length, getMiningFront(), shotcretedPerimeterFraction, shotcreteThickness);
    }

    public double getShotcretedPerimeterFraction() {
        return shotcretedPerimeterFraction;
    }

    public double getShotcreteThickness() {
        return shotcreteThickness;
    }

    public double getCompletedVolume() {
        return completedVolume;
    }

    /**
     * Goes negative when more volume is added than was required.
     */
    public double getRemainingVolume() {
        return requiredVolume - getCompletedVolume();
    }

    public double getShotcretedOffset() {
        return shotcretedOffset;
    }

    public boolean isDoShotcretingOnLastPart() {
        return doShotcretingOnLastPart;
    }

    public void setShotcretedOffset(double shotcretedOffset) {
        this.shotcretedOffset = shotcretedOffset;
    }

    public double getMaxUnshotcretedLength() {
        return maxUnshotcretedLength;
    }

    public void addCompletedVolume(double completedVolumeDelta) {
        this.completedVolume += completedVolumeDelta;
        callProgressChangedHandlers();
    }

    /**
     * Tries to complete the process if it is already done.
     */
    public void tryComplete() {
        // Completion waits until every machine has left, even when the volume is already done.
        if (Compare.lessEqualThan(getRemainingVolume(), 0.0) && currentShotcreteMachines.isEmpty()) {
            complete();

        }
    }

    @Override
    public void complete() {
        // The next activation begins at this end offset.
        shotcretedOffset = getEndOffset();
        currentShotcreteMachines.clear();
        super.complete();
        getFeatureContainer().getFeature(EmptyMiningFrontFeature.class).onPassablePathChanged();
    }

    public void addCurrentShotcreteMachine(ShotcreteMachine currentShotcreteMachine) {
        currentShotcreteMachines.add(currentShotcreteMachine);
    }

    public void removeCurrentShotcreteMachine(ShotcreteMachine currentShotcreteMachine) {
        currentShotcreteMachines.remove(currentShotcreteMachine);
    }

    /**
     * Could be called for a currently shotcreted stope
     */
    @Override
    public void interrupt() {
        // We should stop trying to complete process only after the last shotcreter has departed
        if (currentShotcreteMachines.isEmpty()) {
            if (Compare.lessEqualThan(getRemainingVolume(), 0.0)) {
                complete();
            } else if (currentState() == ActiveMiningFrontFeature.State.STARTED) {
                // If something has happened with some of the reserved shotcrete machines
                receiveMessage(ActiveMiningFrontFeature.State.ACTIVE);
            }
        }
    }

    public List<ShotcreteMachine> getCurrentShotcreteMachines() {
        // A copy, so callers cannot change the set of working machines.
        return new ArrayList<>(currentShotcreteMachines);
    }

    /**
     * Completed over required: 3 done with 1 remaining gives 0.75.
     */
    public double getProgress() {
        return Utils.zidz(getCompletedVolume(), getCompletedVolume() + getRemainingVolume());
    }

    public IFeature copy() {
        ShotcretingStopeFeature copy = new ShotcretingStopeFeature(getMiningFront(), getBeginOffset(), getEndOffset(), width,
                shotcretedPerimeterFraction, shotcreteThickness, getShotcretedOffset(), getCompletedVolume(), requiredVolume,
                doShotcretingOnLastPart, maxUnshotcretedLength);
        // The constructor does not set state, so the current state is carried over here.
        copy.stateMachine().setCurrentState(currentState());
        return copy;
    }
}
